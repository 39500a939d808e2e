/*
 * A request state that carries named headers, each mapped to a pair of strings.
 */
package api.rates

import api.errors.RequestState

class HeaderMap(val headers: Map<String, Pair<String, String>>) : RequestState()
