/*
 * Error subclass holding eight optional text fields, each null until a caller assigns it.
 */
package api.errors

class ApiErrorDetails : ApiError() {

	var errorCode: String? = null

	var errorMessage: String? = null

	var errorDetail: String? = null

	var description: String? = null

	var errorType: String? = null

	var errorSource: String? = null

	var errorReason: String? = null

	var errorHint: String? = null

}
