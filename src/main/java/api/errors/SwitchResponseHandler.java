/*
 * Turns one server reply or error value into a single call on a wrapped callback, with the
 * conversion picked by an integer id fixed at construction. Most ids read an error JSON object: a
 * string "message_error" wins, then a string "error", and otherwise the callback gets a plain
 * ApiError. Id 2 instead builds a RegisterError from "error" and the per-field
 * "invalid_attributes" object, and id 14 maps a validation reply to either DefaultRequestState or
 * a RequestPayload of its errors. Ids 10 and 18 deserialize a JSON array with a registered Gson
 * adapter, hand the list to a repository taken from ServiceLocator, and only then report
 * DefaultRequestState. The other ids forward an ApiError, replace it with a new one, or, for id 9,
 * report DefaultRequestState; id 4 first empties the order flow held by CardOrderRepository.
 */
package api.errors;

import app.callback.Callback;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import model.InputP2P;
import kotlin.jvm.internal.Intrinsics;
import elrovel.data.http.serialization.JsonDeserializerOfInternalTransfer;
import elrovel.data.http.serialization.JsonDeserializerOfTicket;
import elrovel.data.repository.CardOrderRepository;
import app.services.ServiceLocator;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.realm.RealmRepository;
import kotlin.collections.CollectionsKt;
import app.dispatch2.TicketListCoroutine;
import app.p2p.P2pIncomingSaveCoroutine;
import model.realm.Post;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shared callback whose behaviour is selected by {@code callbackId}; most ids turn an error
 * JSON object into an error and pass it on to the wrapped callback.
 */
public final class SwitchResponseHandler implements Callback<Object> {

	/**
	 * Receives the converted value. Every branch of accept except id 14 checks it with Intrinsics,
	 * which throws on a null callback before anything is forwarded; id 14 calls it without a
	 * check.
	 */
	public final Callback delegate;
	/**
	 * Picks the branch in accept. Ids 1 to 28 each have their own case there, while 29, 0,
	 * negatives and any larger id run the default branch, which applies the shared JsonObject
	 * error parsing.
	 */
	public final int callbackId;

	/**
	 * Every case, the default included, stores the given callback and id unchanged, so any int is
	 * accepted and no id is rejected or remapped here; the id is only acted on when accept runs.
	 */
	public SwitchResponseHandler(Callback callback, int callbackId) {
		switch (callbackId) {
			default:
				this.callbackId = callbackId;
				delegate = callback;
				break;
			case 1:
				this.callbackId = 1;
				delegate = callback;
				break;
			case 2:
				this.callbackId = 2;
				delegate = callback;
				break;
			case 3:
				this.callbackId = 3;
				delegate = callback;
				break;
			case 4:
				this.callbackId = 4;
				delegate = callback;
				break;
			case 5:
				this.callbackId = 5;
				delegate = callback;
				break;
			case 6:
				this.callbackId = 6;
				delegate = callback;
				break;
			case 7:
				this.callbackId = 7;
				delegate = callback;
				break;
			case 8:
				this.callbackId = 8;
				delegate = callback;
				break;
			case 9:
				this.callbackId = 9;
				delegate = callback;
				break;
			case 10:
				this.callbackId = 10;
				delegate = callback;
				break;
			case 11:
				this.callbackId = 11;
				delegate = callback;
				break;
			case 12:
				this.callbackId = 12;
				delegate = callback;
				break;
			case 13:
				this.callbackId = 13;
				delegate = callback;
				break;
			case 14:
				this.callbackId = 14;
				delegate = callback;
				break;
			case 15:
				this.callbackId = 15;
				delegate = callback;
				break;
			case 16:
				this.callbackId = 16;
				delegate = callback;
				break;
			case 17:
				this.callbackId = 17;
				delegate = callback;
				break;
			case 18:
				this.callbackId = 18;
				delegate = callback;
				break;
			case 19:
				this.callbackId = 19;
				delegate = callback;
				break;
			case 20:
				this.callbackId = 20;
				delegate = callback;
				break;
			case 21:
				this.callbackId = 21;
				delegate = callback;
				break;
			case 22:
				this.callbackId = 22;
				delegate = callback;
				break;
			case 23:
				this.callbackId = 23;
				delegate = callback;
				break;
			case 24:
				this.callbackId = 24;
				delegate = callback;
				break;
			case 25:
				this.callbackId = 25;
				delegate = callback;
				break;
			case 26:
				this.callbackId = 26;
				delegate = callback;
				break;
			case 27:
				this.callbackId = 27;
				delegate = callback;
				break;
			case 28:
				this.callbackId = 28;
				delegate = callback;
				break;
			case 29:
				this.callbackId = 29;
				delegate = callback;
				break;
		}
	}

	/**
	 * The runtime type of o depends on callbackId. Ids 3, 4, 6, 7, 22, 23, 24 and 25 expect an
	 * ApiError. Ids 10 and 18 expect a JsonArray, id 9 expects a RequestState, and all other ids
	 * expect a JsonObject. Any other type fails at the cast with a ClassCastException before the
	 * delegate is called.
	 */
	@Override
	public final void accept(Object o) {
		// Every branch calls the delegate at most once and then returns.
		switch (callbackId) {
			// Shared error parsing: a string "message_error" wins over a string "error". For
			// {"message_error":"Bad card","error":"x"} the delegate gets StringError("Bad card");
			// for {"error":"Timeout"} it gets StringError("Timeout"). A missing key makes get
			// return null and a number fails isString, so {"error":404} falls through to a bare
			// ApiError.
			case 8:
				Callback consumer1 = delegate;
				JsonObject jsonObject = (JsonObject) o;
				// checkNotNullParameter throws a NullPointerException for a null delegate or a
				// null o (the cast lets null through), so no callback runs in that case.
				Intrinsics.checkNotNullParameter(consumer1, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
				JsonElement jsonElement = jsonObject.get("message_error");
				if (jsonElement instanceof JsonPrimitive && ((JsonPrimitive) jsonElement).isString()) {
					String error = ((JsonPrimitive) jsonElement).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1.accept(new StringError(error));
					return;
				}

				// Reached only when "message_error" is absent, JSON null or not a string.
				JsonElement jsonElement1 = jsonObject.get("error");
				if (jsonElement1 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement1).isString()) {
					String error = ((JsonPrimitive) jsonElement1).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1.accept(new StringError(error));
					return;
				}

				// Fallback when neither key holds a string, including an empty object {}; the
				// ApiError carries none of the JSON.
				consumer1.accept(new ApiError());
				return;
			// Same parsing as id 8. checkNotNullExpressionValue on the object also throws on null,
			// only with a different message than the parameter check.
			case 26:
				Callback consumer2 = delegate;
				JsonObject jsonObject1 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2, "$onErrorConsumer");
				Intrinsics.checkNotNullExpressionValue(jsonObject1, "jsonObject");
				JsonElement jsonElement2 = jsonObject1.get("message_error");
				if (jsonElement2 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement2).isString()) {
					String error = ((JsonPrimitive) jsonElement2).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement3 = jsonObject1.get("error");
				if (jsonElement3 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement3).isString()) {
					String error = ((JsonPrimitive) jsonElement3).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2.accept(new StringError(error));
					return;
				}

				consumer2.accept(new ApiError());
				return;
			// Id 28 repeats the id 8 order; the branches share no helper, so a change to the error
			// keys has to be made in every copy of this block.
			case 28:
				Callback consumer2_1 = delegate;
				JsonObject jsonObject2 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_1, "$onErrorConsumer");
				Intrinsics.checkNotNullExpressionValue(jsonObject2, "jsonObject");
				JsonElement jsonElement4 = jsonObject2.get("message_error");
				if (jsonElement4 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement4).isString()) {
					String error = ((JsonPrimitive) jsonElement4).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_1.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement5 = jsonObject2.get("error");
				if (jsonElement5 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement5).isString()) {
					String error = ((JsonPrimitive) jsonElement5).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_1.accept(new StringError(error));
					return;
				}

				consumer2_1.accept(new ApiError());
				return;
			// Pass-through: the delegate gets the same ApiError object. Only the delegate is
			// null-checked, so a null o is forwarded as null rather than rejected.
			case 25:
				Callback consumer1_1 = delegate;
				ApiError error1 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_1, "$onErrorConsumer");
				consumer1_1.accept(error1);
				return;
			// Id 3 behaves like id 25: any ApiError value, or null, is forwarded untouched.
			case 3:
				Callback consumer1_2 = delegate;
				ApiError error2 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_2, "$onErrorConsumer");
				consumer1_2.accept(error2);
				return;
			// Id 6 is the same pass-through; a value of another type throws ClassCastException at
			// the cast before the delegate runs.
			case 6:
				Callback consumer1_3 = delegate;
				ApiError error3 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_3, "$onErrorConsumer");
				consumer1_3.accept(error3);
				return;
			// Id 24 reads no JSON, so the caller must already have built the ApiError it forwards.
			case 24:
				Callback consumer1_4 = delegate;
				ApiError error4 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_4, "$onErrorConsumer");
				consumer1_4.accept(error4);
				return;
			// Id 17 runs the shared message_error-then-error parsing with the same ApiError
			// fallback.
			case 17:
				Callback consumer2_2 = delegate;
				JsonObject jsonObject3 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_2, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject3, "jsonObject");
				JsonElement jsonElement6 = jsonObject3.get("message_error");
				if (jsonElement6 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement6).isString()) {
					String error = ((JsonPrimitive) jsonElement6).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_2.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement7 = jsonObject3.get("error");
				if (jsonElement7 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement7).isString()) {
					String error = ((JsonPrimitive) jsonElement7).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_2.accept(new StringError(error));
					return;
				}

				consumer2_2.accept(new ApiError());
				return;
			case 14:
				Callback consumer1_5 = delegate;
				JsonObject jsonObject4 = (JsonObject) o;
				// {"valid":true} gives DefaultRequestState, while {"valid":false,"errors":{...}}
				// moves on to the errors branch. getAsBoolean parses a string value, so "true"
				// also passes and any other string counts as false; a JSON null value throws
				// UnsupportedOperationException. With no Intrinsics check here, a null o fails
				// with NullPointerException at has.
				if (jsonObject4.has("valid") && jsonObject4.get("valid").getAsBoolean()) {
					consumer1_5.accept(new DefaultRequestState());
					return;
				} else if (jsonObject4.has("errors")) {
					// getAsJsonObject needs an object: for {"errors":{"email":"taken"}} the
					// payload wraps the inner object, while an array, string or JSON null there
					// throws IllegalStateException.
					JsonObject jsonObject5 = jsonObject4.get("errors").getAsJsonObject();
					consumer1_5.accept(new RequestPayload(jsonObject5));
					return;
				}

				// With neither a true "valid" nor an "errors" key, the delegate gets a payload with
				// an empty errors object.
				consumer1_5.accept(new RequestPayload(new JsonObject()));
				return;
			// Id 27 uses the shared parsing: string "message_error", then string "error", then
			// ApiError.
			case 27:
				Callback consumer2_3 = delegate;
				JsonObject jsonObject6 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_3, "$onErrorConsumer");
				Intrinsics.checkNotNullExpressionValue(jsonObject6, "jsonObject");
				JsonElement jsonElement8 =jsonObject6.get("message_error");
				if (jsonElement8 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement8).isString()) {
					String error = ((JsonPrimitive) jsonElement8).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_3.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement9 = jsonObject6.get("error");
				if (jsonElement9 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement9).isString()) {
					String error = ((JsonPrimitive) jsonElement9).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_3.accept(new StringError(error));
					return;
				}

				consumer2_3.accept(new ApiError());
				return;
			// Id 19 applies the same shared error parsing as id 8.
			case 19:
				Callback consumer2_4 = delegate;
				JsonObject jsonObject7 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_4, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject7, "jsonObject");
				JsonElement jsonElement10 = jsonObject7.get("message_error");
				if (jsonElement10 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement10).isString()) {
					String error = ((JsonPrimitive) jsonElement10).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_4.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement11 = jsonObject7.get("error");
				if (jsonElement11 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement11).isString()) {
					String error = ((JsonPrimitive) jsonElement11).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_4.accept(new StringError(error));
					return;
				}

				consumer2_4.accept(new ApiError());
				return;
			// Id 11 applies the same shared error parsing as id 8.
			case 11:
				Callback consumer1_6 = delegate;
				JsonObject jsonObject8 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer1_6, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject8, "jsonObject");
				JsonElement jsonElement12 = jsonObject8.get("message_error");
				if (jsonElement12 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement12).isString()) {
					String error = ((JsonPrimitive) jsonElement12).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_6.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement13 = jsonObject8.get("error");
				if (jsonElement13 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement13).isString()) {
					String error = ((JsonPrimitive) jsonElement13).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_6.accept(new StringError(error));
					return;
				}

				consumer1_6.accept(new ApiError());
				return;
			// Id 21 applies the same shared error parsing, with the expression-style null check on
			// the object.
			case 21:
				Callback consumer2_5 = delegate;
				JsonObject jsonObject9 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_5, "$onErrorConsumer");
				Intrinsics.checkNotNullExpressionValue(jsonObject9, "jsonObject");
				JsonElement jsonElement14 = jsonObject9.get("message_error");
				if (jsonElement14 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement14).isString()) {
					String error = ((JsonPrimitive) jsonElement14).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_5.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement15 = jsonObject9.get("error");
				if (jsonElement15 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement15).isString()) {
					String error = ((JsonPrimitive) jsonElement15).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_5.accept(new StringError(error));
					return;
				}

				consumer2_5.accept(new ApiError());
				return;
			// Id 15 applies the same shared error parsing as id 8.
			case 15:
				Callback consumer2_6 = delegate;
				JsonObject jsonObject10 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_6, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject10, "jsonObject");
				JsonElement jsonElement16 = jsonObject10.get("message_error");
				if (jsonElement16 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement16).isString()) {
					String error = ((JsonPrimitive) jsonElement16).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_6.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement17 = jsonObject10.get("error");
				if (jsonElement17 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement17).isString()) {
					String error = ((JsonPrimitive) jsonElement17).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_6.accept(new StringError(error));
					return;
				}

				consumer2_6.accept(new ApiError());
				return;
			// Registration errors: unlike the other JSON branches, a string "error" is checked
			// before "message_error" and decides which error type the delegate gets.
			case 2:
				Callback consumer1_7 = delegate;
				JsonObject jsonObject11 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer1_7, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject11, "jsonObject");
				// Collects the general error and the per-field registration errors
				RegisterError registerError = new RegisterError();
				if (jsonObject11.has("error")) {
					JsonElement errorElement = jsonObject11.get("error");
					// A non-string "error", such as a number or object, is ignored and leaves
					// registerError.error null.
					if (errorElement instanceof JsonPrimitive && ((JsonPrimitive) errorElement).isString()) {
						registerError.error = errorElement.getAsString();
					}
				}
				if (jsonObject11.has("invalid_attributes")) {
					JsonElement invalidAttributesElement = jsonObject11.get("invalid_attributes");
					// get returns JSON null as a JsonNull object, not Java null, so this check
					// passes for {"invalid_attributes":null}; getAsJsonObject then throws
					// IllegalStateException, as it does for any non-object value.
					if (invalidAttributesElement != null) {
						JsonObject invalidAttributes = invalidAttributesElement.getAsJsonObject();
						if (invalidAttributes.has("username")) {
							JsonElement username = invalidAttributes.get("username");
							if (username != null) {
								// getAsString accepts a primitive (numbers come back as their
								// text) or an array of exactly one element, so
								// {"username":["taken"]} stores "taken"; an object, JSON null or
								// an array of another size throws.
								registerError.username = username.getAsString();
							}
						}
						// Each further field follows the same pattern; keys not listed here are
						// ignored.
						if (invalidAttributes.has("email")) {
							JsonElement email = invalidAttributes.get("email");
							if (email != null) {
								registerError.email = email.getAsString();
							}
						}
						if (invalidAttributes.has("password")) {
							JsonElement password = invalidAttributes.get("password");
							if (password != null) {
								registerError.password = password.getAsString();
							}
						}
						if (invalidAttributes.has("password_confirmation")) {
							JsonElement passwordConfirmation = invalidAttributes.get("password_confirmation");
							if (passwordConfirmation != null) {
								registerError.passwordConfirmation = passwordConfirmation.getAsString();
							}
						}
						if (invalidAttributes.has("birthday")) {
							JsonElement birthday = invalidAttributes.get("birthday");
							if (birthday != null) {
								registerError.birthday = birthday.getAsString();
							}
						}
						if (invalidAttributes.has("nowcountry")) {
							JsonElement nowCountry = invalidAttributes.get("nowcountry");
							if (nowCountry != null) {
								registerError.nowCountry = nowCountry.getAsString();
							}
						}
						if (invalidAttributes.has("mobile")) {
							JsonElement mobile = invalidAttributes.get("mobile");
							if (mobile != null) {
								registerError.mobile = mobile.getAsString();
							}
						}
					}
				}
				// Field errors are forwarded only alongside a string "error".
				// {"error":"Invalid","invalid_attributes":{"email":"taken"}} yields a
				// RegisterError with both set, but {"invalid_attributes":{"email":"taken"}} drops
				// the field text and falls to message_error or a bare ApiError.
				if (registerError.error != null) {
					consumer1_7.accept(registerError);
				} else {
					// A string "message_error" is consulted only when "error" was not a string, so
					// {"error":"a","message_error":"b"} gives a RegisterError, not
					// StringError("b").
					JsonElement jsonElement18 = jsonObject11.get("message_error");
					if (jsonElement18 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement18).isString()) {
						String error = ((JsonPrimitive) jsonElement18).getAsString();
						Intrinsics.checkNotNullExpressionValue(error, "error");
						consumer1_7.accept(new StringError(error));
						return;
					}

					JsonElement jsonElement19 = jsonObject11.get("error");
					if (jsonElement19 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement19).isString()) {
						String error = ((JsonPrimitive) jsonElement19).getAsString();
						Intrinsics.checkNotNullExpressionValue(error, "error");
						consumer1_7.accept(new StringError(error));
						return;
					}

					consumer1_7.accept(new ApiError());
				}
				return;
			// checkNotNull on the object throws a NullPointerException without a parameter name,
			// unlike the named checks in most other branches.
			case 5:
				Callback consumer1_8 = delegate;
				JsonObject jsonObject12 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer1_8, "$onErrorConsumer");
				Intrinsics.checkNotNull(jsonObject12);
				JsonElement jsonElement20 = jsonObject12.get("message_error");
				if (jsonElement20 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement20).isString()) {
					String error = ((JsonPrimitive) jsonElement20).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_8.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement21 = jsonObject12.get("error");
				if (jsonElement21 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement21).isString()) {
					String error = ((JsonPrimitive) jsonElement21).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_8.accept(new StringError(error));
					return;
				}

				consumer1_8.accept(new ApiError());
				return;
			case 13:
				Callback consumer2_7 = delegate;
				JsonObject jsonObject13 = (JsonObject) o;
				// The object is checked before the delegate here, so a null o is reported first
				// even when the delegate is also null.
				Intrinsics.checkNotNullParameter(jsonObject13, "jsonObject");
				Intrinsics.checkNotNullParameter(consumer2_7, "onErrorConsumer");
				JsonElement jsonElement22 = jsonObject13.get("message_error");
				if (jsonElement22 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement22).isString()) {
					String error = ((JsonPrimitive) jsonElement22).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_7.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement23 = jsonObject13.get("error");
				if (jsonElement23 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement23).isString()) {
					String error = ((JsonPrimitive) jsonElement23).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_7.accept(new StringError(error));
					return;
				}

				consumer2_7.accept(new ApiError());
				return;
			// Id 12 applies the same shared error parsing as id 8.
			case 12:
				Callback consumer1_9 = delegate;
				JsonObject jsonObject14 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer1_9, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject14, "jsonObject");
				JsonElement jsonElement24 = jsonObject14.get("message_error");
				if (jsonElement24 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement24).isString()) {
					String error = ((JsonPrimitive) jsonElement24).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_9.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement25 = jsonObject14.get("error");
				if (jsonElement25 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement25).isString()) {
					String error = ((JsonPrimitive) jsonElement25).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_9.accept(new StringError(error));
					return;
				}

				consumer1_9.accept(new ApiError());
				return;
			case 10:
				Callback consumer1_10 = delegate;
				JsonArray jsonArray = (JsonArray) o;
				Intrinsics.checkNotNullParameter(consumer1_10, "$onResponseConsumer");
				Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
				// Collects each element that the adapter turns into a non-null Post, in array
				// order; an empty array leaves the list empty, yet it is still written and success
				// is still reported.
				ArrayList _transactions = new ArrayList();
				Iterator ticketIterator = jsonArray.iterator();
				while (ticketIterator.hasNext()) {
					JsonElement jsonElement26 = (JsonElement)ticketIterator.next();
					// A new Gson with JsonDeserializerOfTicket registered for Post is built for
					// each element, so every element is parsed through that adapter.
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(Post.class, new JsonDeserializerOfTicket());
					Post transaction = (Post)gsonBuilder.create().fromJson(jsonElement26, Post.class);
					// A null result, as for a JSON null element or an adapter that returns null,
					// is skipped instead of stored.
					if (transaction != null) {
						_transactions.add(transaction);
					}
				}
				RealmRepository supportTicketRepository = ServiceLocator.supportTicketRepository;
				// ServiceLocator.supportTicketRepository must be set before this runs; if it is
				// null, checkNotNull throws after parsing, nothing is written and the delegate is
				// not called.
				Intrinsics.checkNotNull(supportTicketRepository);
				// The write is issued before the delegate is told, so code reacting to
				// DefaultRequestState runs after the save call has returned.
				supportTicketRepository.writeBlocking(new TicketListCoroutine(_transactions));

				// The delegate gets only a completion signal; the parsed list reaches other code
				// through the repository.
				consumer1_10.accept(new DefaultRequestState());
				return;
			// Id 20 applies the shared error parsing, with an unnamed checkNotNull on the object.
			case 20:
				Callback consumer1_12 = delegate;
				JsonObject jsonObject16 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer1_12, "$onErrorConsumer");
				Intrinsics.checkNotNull(jsonObject16);
				JsonElement jsonElement29 = jsonObject16.get("message_error");
				if (jsonElement29 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement29).isString()) {
					String error = ((JsonPrimitive) jsonElement29).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_12.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement30 = jsonObject16.get("error");
				if (jsonElement30 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement30).isString()) {
					String error = ((JsonPrimitive) jsonElement30).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_12.accept(new StringError(error));
					return;
				}

				consumer1_12.accept(new ApiError());
				return;
			// Id 1 applies the same shared error parsing as id 8.
			case 1:
				Callback consumer1_13 = delegate;
				JsonObject jsonObject17 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer1_13, "$onErrorConsumer");
				Intrinsics.checkNotNullExpressionValue(jsonObject17, "jsonObject");
				JsonElement jsonElement31 = jsonObject17.get("message_error");
				if (jsonElement31 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement31).isString()) {
					String error = ((JsonPrimitive) jsonElement31).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_13.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement32 = jsonObject17.get("error");
				if (jsonElement32 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement32).isString()) {
					String error = ((JsonPrimitive) jsonElement32).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer1_13.accept(new StringError(error));
					return;
				}

				consumer1_13.accept(new ApiError());
				return;
			case 4:
				Callback consumer1_14 = delegate;
				ApiError error5 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_14, "$onErrorConsumer");
				// The repository and its orders flow are read from ServiceLocator and must both be
				// non-null, or checkNotNull throws and the error is never forwarded.
				CardOrderRepository cardOrderRepository = ServiceLocator.cardOrderRepository;
				Intrinsics.checkNotNull(cardOrderRepository);
				java.util.List value = CollectionsKt.emptyList();
				MutableStateFlow liveData = cardOrderRepository.getOrders();
				Intrinsics.checkNotNull(liveData);
				// Orders are set to an empty list before the error is passed on, so anything
				// observing the flow sees no orders by the time the delegate runs.
				liveData.setValue(value);
				consumer1_14.accept(error5);
				return;
			// Id 16 applies the same shared error parsing as id 8.
			case 16:
				Callback consumer2_8 = delegate;
				JsonObject jsonObject18 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer2_8, "$onErrorConsumer");
				Intrinsics.checkNotNullParameter(jsonObject18, "jsonObject");
				JsonElement jsonElement33 = jsonObject18.get("message_error");
				if (jsonElement33 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement33).isString()) {
					String error = ((JsonPrimitive) jsonElement33).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_8.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement34 = jsonObject18.get("error");
				if (jsonElement34 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement34).isString()) {
					String error = ((JsonPrimitive) jsonElement34).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer2_8.accept(new StringError(error));
					return;
				}

				consumer2_8.accept(new ApiError());
				return;
			case 18:
				Callback consumer1_15 = delegate;
				JsonArray jsonArray_ = (JsonArray) o;
				Intrinsics.checkNotNullParameter(consumer1_15, "$onResponseConsumer");
				Intrinsics.checkNotNullParameter(jsonArray_, "jsonArray");
				ArrayList _transactions_ = new ArrayList();
				Iterator transferIterator = jsonArray_.iterator();
				while (transferIterator.hasNext()) {
					JsonElement jsonElement35 = (JsonElement)transferIterator.next();
					// Only JsonObject elements are parsed; JSON null, primitives and nested arrays
					// are skipped, so [{...}, null, 3] yields at most one InputP2P. Id 10, by
					// contrast, hands every element to Gson.
					if (jsonElement35 instanceof JsonObject) {
						GsonBuilder gsonBuilder_ = new GsonBuilder();
						gsonBuilder_.registerTypeAdapter(InputP2P.class, new JsonDeserializerOfInternalTransfer());
						InputP2P transaction = (InputP2P)gsonBuilder_.create().fromJson(jsonElement35, InputP2P.class);
						if(transaction != null){
							_transactions_.add(transaction);
						}
					}

				}
				// ServiceLocator.transferIncomingP2PRepository must be set; as in id 10, the save
				// is issued before success is reported.
				RealmRepository incomingRepository = ServiceLocator.transferIncomingP2PRepository;
				Intrinsics.checkNotNull(incomingRepository);
				incomingRepository.writeBlocking(new P2pIncomingSaveCoroutine(_transactions_));

				consumer1_15.accept(new DefaultRequestState());
				return;
			case 7:
				Callback consumer1_16 = delegate;
				// The incoming ApiError only has to pass the cast; the delegate receives a new,
				// empty ApiError, so any detail in the original is not passed on.
				ApiError error6 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_16, "$onErrorConsumer");
				consumer1_16.accept(new ApiError());
				return;
			// Ids 23 and 22 forward the ApiError object as is, null included.
			case 23:
				Callback consumer1_17 = delegate;
				ApiError error7 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_17, "$onErrorConsumer");
				consumer1_17.accept(error7);
				return;
			case 22:
				Callback consumer1_18 = delegate;
				ApiError error8 = (ApiError) o;
				Intrinsics.checkNotNullParameter(consumer1_18, "$onErrorConsumer");
				consumer1_18.accept(error8);
				return;
			case 9:
				Callback consumer1_19 = delegate;
				// The RequestState is cast but never read; whatever it holds, the delegate
				// receives a new DefaultRequestState.
				RequestState httpResponse = (RequestState) o;
				Intrinsics.checkNotNullParameter(consumer1_19, "$onResponseConsumer");
				consumer1_19.accept(new DefaultRequestState());
				return;
			// Handles id 29 and every id without a case above, including 0 and negatives, with the
			// shared message_error-then-error parsing on a JsonObject.
			default:
				Callback consumer0 = delegate;
				JsonObject jsonObject19 = (JsonObject) o;
				Intrinsics.checkNotNullParameter(consumer0, "$onErrorConsumer");
				Intrinsics.checkNotNull(jsonObject19);
				JsonElement jsonElement36 = jsonObject19.get("message_error");
				if (jsonElement36 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement36).isString()) {
					String error = ((JsonPrimitive) jsonElement36).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer0.accept(new StringError(error));
					return;
				}

				JsonElement jsonElement37 = jsonObject19.get("error");
				if (jsonElement37 instanceof JsonPrimitive && ((JsonPrimitive) jsonElement37).isString()) {
					String error = ((JsonPrimitive) jsonElement37).getAsString();
					Intrinsics.checkNotNullExpressionValue(error, "error");
					consumer0.accept(new StringError(error));
					return;
				}

				// As the last statement of the switch, this needs no return after it.
				consumer0.accept(new ApiError());
		}
	}
}
