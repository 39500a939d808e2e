/*
 * Store that combines a new PhoneVerificationState with PhoneEffectHandler and PhoneReducer.
 */
package app.profile2

import app.store.StorePresenter

class PhoneStore : StorePresenter(PhoneVerificationState(), PhoneEffectHandler(), PhoneReducer())
