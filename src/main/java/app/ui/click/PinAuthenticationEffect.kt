/*
 * Sealed base type for side effects of the PIN authentication store.
 */
package app.ui.click

import app.store.Effect

sealed class PinAuthenticationEffect : Effect
