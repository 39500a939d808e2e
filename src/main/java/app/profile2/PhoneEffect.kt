/*
 * The only effect is NavigateEffect, which makes PhoneEffectHandler send a phone code request.
 */
package app.profile2

import app.store.Effect

sealed class PhoneEffect : Effect {
  object NavigateEffect : PhoneEffect()
}
