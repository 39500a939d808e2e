/*
 * Stateless Command2 that NavigationRouter.exit sends to go back.
 */
package app.navigation

class BackCommand : Command2
