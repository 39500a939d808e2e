/*
 * Declares one decoding step that turns a JSON object into a parsed result, using the given
 * request context.
 */
package json;

import context.RequestContext;

import model.ParsedResult;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonDecoder {
    ParsedResult fromJson(RequestContext requestContext, JSONObject json) throws JSONException;
}
