package elrovel.ui.kit.authentication.pin

/** The keys' listener (app.ui.click.PinKeyClickListener) as PinView names its arguments: [index] is the key's selector. */
internal fun PinKeyClickListener(pinView: PinView, index: Int) = app.ui.click.PinKeyClickListener(pinView, index)
