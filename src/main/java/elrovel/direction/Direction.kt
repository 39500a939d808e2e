/*
 * Enumerates exactly two directions, IN and OUT, carrying no data.
 */
package elrovel.direction

enum class Direction {
    IN, OUT
}
