package app.navigation

import com.github.terrakok.cicerone.Command

/**
 * The navigation commands are Cicerone's.
 */
typealias Command2 = Command
