/*
 * String-keyed params map. Mode 1 gives a HashMap, and any other mode gives an insertion-ordered
 * LinkedHashMap.
 */
package app.navigation

class ScreenParams(mode: Int) {
    val values: MutableMap<String, Any> =
        if (mode == 1) {
            HashMap()
        } else {
            LinkedHashMap()
        }
}
