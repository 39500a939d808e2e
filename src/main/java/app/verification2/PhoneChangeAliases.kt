package app.verification2

// The phone change request and its answer under the names the phone change screen uses.
internal typealias PhoneChangeRequest = HttpRequestUserVerificationDialogPhoneChange
internal typealias PhoneChangeResponse = HttpResponseVerificationPhoneChange

// The phone verification answer under the name the currency converter's dispatcher checks for.
typealias PhoneVerificationResponse = HttpResponseVerificationPhone
