package app.navigation

/**
 * screenKey is the only member a screen must provide.
 */
interface Screen {
    val screenKey: String

}
