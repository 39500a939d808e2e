package app.videoverification

/** The video verification screen is UserVideoVerificationFragment. */
typealias VideoVerificationFragment = elrovel.ui.userVerification.videoVerification.UserVideoVerificationFragment
