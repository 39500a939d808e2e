/*
 * App screen type that requires a String screenKey from Cicerone's Screen.
 */
package app.navigation

import com.github.terrakok.cicerone.Screen as CiceroneScreen

interface Screen : CiceroneScreen {
    override val screenKey: String

}
