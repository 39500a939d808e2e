/*
 * Text with a caret index and a gravity, backward or forward, each carrying a sticky flag.
 */
package input.caret

data class CaretString(
    val text: String,
    val caretPosition: Int,
    val caretGravity: CaretGravity
) {
    sealed class CaretGravity {
        class Backward(val sticky: Boolean) : CaretGravity()
        class Forward(val sticky: Boolean) : CaretGravity()
    }
}
