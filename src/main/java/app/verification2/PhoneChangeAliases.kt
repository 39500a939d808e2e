package app.verification2

// The phone change request and its answer under the names the phone change screen uses.
internal typealias PhoneChangeRequest = HttpRequestUserVerificationDialogPhoneChange
internal typealias PhoneChangeResponse = HttpResponseVerificationPhoneChange
