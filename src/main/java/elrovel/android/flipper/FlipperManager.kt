package elrovel.android.flipper

import flipper.FlipperCallback

/**
 * With no body, every FlipperCallback member keeps the interface's own implementation.
 */
class FlipperManager : FlipperCallback {
}
