/*
 * Routes HTTP replies through a chain of callbacks, with the integer kind choosing one of thirty
 * routes in accept. Most routes take a RequestState, check its status, read the OkHttp body once
 * as a string and hand that string to a nested handler of kind 1 or 2. That nested handler parses
 * the string with Gson into a JsonArray or JsonObject. A read or parse failure becomes a new
 * ApiError sent to one callback, while a parsed tree goes on to a SwitchResponseHandler, an
 * app.account.list handler or a ResultDispatcher. Kinds 3 and 16 instead decode the body with
 * kotlinx serialization and record decoding failures to Crashlytics, and no route keeps state
 * between calls.
 */
package api.errors;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import elrovel.direction.Direction;
import elrovel.manager.AuthorizationManager;

import java.time.ZoneId;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import aboutme.request.AboutMeJsonConfigKt;
import aboutme.request.HttpRequestAboutMe;
import app.currency.CurrencyAmountHttp;
import app.currency.CurrencyAmountHttpKt;
import app.dispatch2.ResultDispatcher;
import app.money.CurrencyUnit;
import app.money.Money;
import app.p2p.OnIncomingListFailed;
import app.p2p.OnIncomingListLoaded;
import app.p2p.OnIncomingListReloaded;
import app.p2p.P2pIncomingListRequest;
import app.services.ServiceLocator;
import app.transfertype.TransferType;
import app.callback.Callback;
import dashboard.history.DashboardHistoryRequest;
import dashboard.history.DashboardHistoryRequest.InternalDashboardHistoryList;
import dashboard.history.DashboardHistoryRequest.JsonDashboardHistory;
import dashboard.history.DashboardHistoryRequest.JsonDashboardHistory.AccountHistory;
import dashboard.history.DashboardHistoryRequest.JsonDashboardHistory.CardPendingHistory;
import dashboard.history.DashboardHistoryRequest.JsonDashboardHistory.News;
import dashboard.history.DashboardJsonConfigKt;
import model.sync.ItemHeader;
import model.sync.ItemLite;
import model.sync.ItemRecord;
import model.sync.SyncState;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.ResponseBody;

/**
 * The three fields are final and set only in the constructor. What each callback receives depends
 * on kind, so the field names do not always match the role: in kinds 1 and 2, for instance,
 * successCallback receives the ApiError and errorCallback the parsed tree.
 */
public final class ResponseHandler implements Callback<Object> {
	/**
	 * Depending on kind, this receives the untouched RequestState, a new ApiError, or is wrapped
	 * by a nested handler that feeds it later.
	 */
	public final Callback successCallback;
	
	/**
	 * In kinds 1 and 2 this receives the parsed Gson tree, in kind 16 the built history result,
	 * and in kind 25 a new DefaultRequestState after a 200 reply.
	 */
	public final Callback errorCallback;
	
	/**
	 * Selects the branch in accept. Values 0 to 28 each have their own branch, and every other
	 * value, including negatives, runs handleStatusFallback.
	 */
	public final int kind;
	
	/**
	 * Kind 0, the plain authorized reply: any status but 401 reaches the first callback.
	 */
	public ResponseHandler(Callback onResponseConsumer, Callback onErrorConsumer) {
		this(onResponseConsumer, onErrorConsumer, 0);
	}

	/**
	 * Every branch of the switch assigns the same two callbacks, so any int is accepted here and
	 * only accept interprets the kind.
	 */
	public ResponseHandler(Callback onResponseConsumer, Callback onErrorConsumer,
	                       int kind) {
		this.kind = kind;
		switch (kind) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
				this.successCallback = onResponseConsumer;
				this.errorCallback = onErrorConsumer;
				return;
			default:
				this.successCallback = onResponseConsumer;
				this.errorCallback = onErrorConsumer;
				return;
		}
	}
	
	@Override
	public final void accept(Object obj) {
		// Holds the decoded value for kinds 3 and 16. In kind 16 it may also hold a caught
		// Throwable, which the instanceof test then rejects.
		Object decodedResult;
		switch (this.kind) {
			case 0:
				// Each branch copies the fields into locals named for their role in that kind; the
				// same field plays different roles in different branches.
				Callback onResponseConsumer = this.successCallback;
				Callback onErrorConsumer = this.errorCallback;
				RequestState response = (RequestState) obj;
				// Only 401 is diverted. A 404 or 500 reply, for example, still reaches the first
				// callback as the raw RequestState.
				if (response.status != 401) {
					onResponseConsumer.accept(response);
					return;
				}
				// The logout runs before the body is read, so it happens even when the body is
				// missing or unreadable.
				AuthorizationManager authorizationManager = ServiceLocator.authorizationManager;
				authorizationManager.logout(null);
				Callback switchResponseHandlerTransition = new SwitchResponseHandler(onErrorConsumer, 0);
				// This kind-2 handler parses the body text into a JsonObject. A parse failure
				// sends a new ApiError to onErrorConsumer, and a parsed object goes to the
				// SwitchResponseHandler built just above.
				Callback responseHandler = new ResponseHandler(onErrorConsumer, switchResponseHandlerTransition, 2);
				ResponseBody responseBody = response.body;
				// A null body skips parsing and reports a new ApiError directly to the error
				// callback.
				if (responseBody == null) {
					onErrorConsumer.accept(new ApiError());
					return;
				}
				String str;
				try {
					// A failed read is logged and handled as a missing body
					if (false) {
						throw (IOException) null;
					}
					// An OkHttp body can be read only once, so the text is held in a local and
					// passed on instead of being read again by later handlers.
					str = responseBody.string();
				} catch (IOException e) {
					e.printStackTrace();
					str = null;
				}
				if (str == null) {
					onErrorConsumer.accept(new ApiError());
					return;
				} else {
					// Parsing is delegated to a fresh kind-2 handler, so kind 0 uses the same JSON
					// parsing path as the other kinds.
					responseHandler.accept(str);
					return;
				}
			case 1:
				Callback onErrorConsumer2 = this.successCallback;
				Callback jsonArrayResponseHandlerTransition = this.errorCallback;
				// Kind 1 receives body text, not a RequestState; any other argument type fails
				// this cast with ClassCastException.
				String defaultRequestState = (String) obj;
				JsonArray jsonArrayResponse;
				try {
					// Gson returns null for an empty string instead of throwing, so empty text
					// reaches the same ApiError path as malformed text.
					jsonArrayResponse = new Gson().fromJson(defaultRequestState, JsonArray.class);
				} catch (JsonIOException e2) {
					e2.printStackTrace();
					jsonArrayResponse = null;
				} catch (JsonSyntaxException e3) {
					e3.printStackTrace();
					jsonArrayResponse = null;
				} catch (JsonParseException e4) {
					e4.printStackTrace();
					jsonArrayResponse = null;
				}
				// The ApiError goes to successCallback and the array to errorCallback. Kind 1 is
				// the array-parsing step nested by kinds 13, 14, 23 and 25.
				if (jsonArrayResponse == null) {
					onErrorConsumer2.accept(new ApiError());
					return;
				} else {
					jsonArrayResponseHandlerTransition.accept(jsonArrayResponse);
					return;
				}
			// Kind 2 is the same step for JSON objects and is the parsing stage nested by most
			// other kinds. On failure successCallback gets a new ApiError; on success
			// errorCallback gets the JsonObject.
			case 2:
				Callback onApiErrorConsumer = this.successCallback;
				Callback jsonObjectResponseHandlerTransition = this.errorCallback;
				String defaultRequestState2 = (String) obj;
				JsonObject jsonObject;
				try {
					jsonObject = new Gson().fromJson(defaultRequestState2, JsonObject.class);
				} catch (JsonIOException e5) {
					e5.printStackTrace();
					jsonObject = null;
				} catch (JsonSyntaxException e6) {
					e6.printStackTrace();
					jsonObject = null;
				} catch (JsonParseException e7) {
					e7.printStackTrace();
					jsonObject = null;
				}
				if (jsonObject == null) {
					onApiErrorConsumer.accept(new ApiError());
					return;
				} else {
					jsonObjectResponseHandlerTransition.accept(jsonObject);
					return;
				}
			// Kind 3 decodes a 200 reply itself with kotlinx serialization. Any other status goes
			// through the shared JSON error path, with SwitchResponseHandler kind 1 around
			// errorCallback.
			case 3:
				Callback onParseHelperResponseConsumer = this.successCallback;
				Callback onApiErrorConsumer2 = this.errorCallback;
				RequestState response2 = (RequestState) obj;
				if (response2.status == 200) {
					ResponseBody responseBody2 = response2.body;
					try {
						// A null body makes this call throw NullPointerException. That, a read
						// error or a serialization error all land in the Throwable catch, are
						// recorded to Crashlytics and become an ApiError.
						String body = responseBody2.string();
						// The Json instance is rebuilt from Json.Default plus the about-me
						// configuration on every call.
						HttpRequestAboutMe.ResultSuccess resultSuccess = (HttpRequestAboutMe.ResultSuccess) JsonKt.Json(Json.Default, AboutMeJsonConfigKt.getAboutMeJsonConfig()).decodeFromString(HttpRequestAboutMe.ResultSuccess.Companion.serializer(), body);
						decodedResult = new HttpRequestAboutMe.ResponseSuccess(resultSuccess);
					} catch (Throwable th) {
						FirebaseCrashlytics.getInstance().recordException(th);
						decodedResult = new ApiError();
					}
				} else {
					// Each exit of this non-200 branch returns, so the decoded-result check below
					// is reached only after a 200 reply.
					Callback jsonObjectErrorResponseConsumer = new SwitchResponseHandler(onApiErrorConsumer2, 1);
					Callback responseHandler2 = new ResponseHandler(onApiErrorConsumer2, jsonObjectErrorResponseConsumer, 2);
					ResponseBody responseBody3 = response2.body;
					if (responseBody3 == null) {
						onApiErrorConsumer2.accept(new ApiError());
						return;
					}
					String str2;
					try {
						if (false) {
							throw (IOException) null;
						}
						str2 = responseBody3.string();
					} catch (IOException e8) {
						e8.printStackTrace();
						str2 = null;
					}
					if (str2 == null) {
						onApiErrorConsumer2.accept(new ApiError());
						return;
					} else {
						responseHandler2.accept(str2);
						return;
					}
				}
				// The decoded value reaches the first callback only if it is the about-me reply. A
				// value that is neither that reply nor ApiError throws IllegalStateException.
				if (decodedResult instanceof HttpRequestAboutMe.ResponseSuccess) {
					onParseHelperResponseConsumer.accept(decodedResult);
					return;
				} else if (decodedResult instanceof ApiError) {
					onApiErrorConsumer2.accept(decodedResult);
					return;
				} else {
					throw new IllegalStateException();
				}
			// Kind 4 parses the body as a JsonObject and passes it, with the original RequestState
			// and both callbacks in field order, to variant 0 of app.account.list.ResponseHandler.
			// Read and parse failures send a new ApiError to successCallback.
			case 4:
				Callback onParseHelperResponseConsumer2 = this.successCallback;
				Callback onApiErrorConsumer3 = this.errorCallback;
				RequestState response3 = (RequestState) obj;
				Callback callback = new app.account.list.ResponseHandler(response3, onParseHelperResponseConsumer2, onApiErrorConsumer3, 0);
				Callback responseHandler3 = new ResponseHandler(onParseHelperResponseConsumer2, callback, 2);
				ResponseBody responseBody4 = response3.body;
				if (responseBody4 == null) {
					onParseHelperResponseConsumer2.accept(new ApiError());
					return;
				}
				String str3;
				try {
					if (false) {
						throw (IOException) null;
					}
					str3 = responseBody4.string();
				} catch (IOException e9) {
					e9.printStackTrace();
					str3 = null;
				}
				if (str3 == null) {
					onParseHelperResponseConsumer2.accept(new ApiError());
					return;
				} else {
					responseHandler3.accept(str3);
					return;
				}
			case 5:
				Callback onSuccessConsumer = this.successCallback;
				Callback responseConsumer = this.errorCallback;
				RequestState response4 = (RequestState) obj;
				// Kinds 5 to 10 pass variants 1 to 6 of the list handler errorCallback first and
				// successCallback second, the reverse of kind 4. Each variant number is paired
				// with its own argument order, so changing one without the other changes which
				// callback gets which result.
				Callback callback2 = new app.account.list.ResponseHandler(response4, responseConsumer, onSuccessConsumer, 1);
				Callback responseHandler4 = new ResponseHandler(onSuccessConsumer, callback2, 2);
				ResponseBody responseBody5 = response4.body;
				if (responseBody5 == null) {
					// The ApiError still goes to successCallback, even though the list handler
					// receives that callback as its second argument.
					onSuccessConsumer.accept(new ApiError());
					return;
				}
				String str4;
				try {
					if (false) {
						throw (IOException) null;
					}
					str4 = responseBody5.string();
				} catch (IOException e10) {
					e10.printStackTrace();
					str4 = null;
				}
				if (str4 == null) {
					onSuccessConsumer.accept(new ApiError());
					return;
				} else {
					responseHandler4.accept(str4);
					return;
				}
			case 6:
				Callback onErrorConsumer3 = this.successCallback;
				Callback responseHandlerConsumer = this.errorCallback;
				RequestState response5 = (RequestState) obj;
				// Variant 2 follows the same argument order and failure routing as kind 5.
				Callback callback3 = new app.account.list.ResponseHandler(response5, responseHandlerConsumer, onErrorConsumer3, 2);
				Callback responseHandler5 = new ResponseHandler(onErrorConsumer3, callback3, 2);
				ResponseBody responseBody6 = response5.body;
				if (responseBody6 == null) {
					onErrorConsumer3.accept(new ApiError());
					return;
				}
				String str5;
				try {
					if (false) {
						throw (IOException) null;
					}
					str5 = responseBody6.string();
				} catch (IOException e11) {
					e11.printStackTrace();
					str5 = null;
				}
				if (str5 == null) {
					onErrorConsumer3.accept(new ApiError());
					return;
				} else {
					responseHandler5.accept(str5);
					return;
				}
			case 7:
				Callback responseHandler6 = this.successCallback;
				Callback errorConsumer = this.errorCallback;
				RequestState response6 = (RequestState) obj;
				// Variant 3 uses the same argument order; a failure reaches successCallback as
				// ApiError.
				Callback callback4 = new app.account.list.ResponseHandler(response6, errorConsumer, responseHandler6, 3);
				Callback responseHandler7 = new ResponseHandler(responseHandler6, callback4, 2);
				ResponseBody responseBody7 = response6.body;
				if (responseBody7 == null) {
					responseHandler6.accept(new ApiError());
					return;
				}
				String str6;
				try {
					if (false) {
						throw (IOException) null;
					}
					str6 = responseBody7.string();
				} catch (IOException e12) {
					e12.printStackTrace();
					str6 = null;
				}
				if (str6 == null) {
					responseHandler6.accept(new ApiError());
					return;
				} else {
					responseHandler7.accept(str6);
					return;
				}
			case 8:
				Callback responseHandlerConsumer2 = this.successCallback;
				Callback errorConsumer2 = this.errorCallback;
				RequestState response7 = (RequestState) obj;
				// Variant 4, with the same order and object parsing.
				Callback callback5 = new app.account.list.ResponseHandler(response7, errorConsumer2, responseHandlerConsumer2, 4);
				Callback responseHandler8 = new ResponseHandler(responseHandlerConsumer2, callback5, 2);
				ResponseBody responseBody8 = response7.body;
				if (responseBody8 == null) {
					responseHandlerConsumer2.accept(new ApiError());
					return;
				}
				String str7;
				try {
					if (false) {
						throw (IOException) null;
					}
					str7 = responseBody8.string();
				} catch (IOException e13) {
					e13.printStackTrace();
					str7 = null;
				}
				if (str7 == null) {
					responseHandlerConsumer2.accept(new ApiError());
					return;
				} else {
					responseHandler8.accept(str7);
					return;
				}
			case 9:
				Callback onErrorConsumer4 = this.successCallback;
				Callback responseHandlerConsumer3 = this.errorCallback;
				RequestState response8 = (RequestState) obj;
				// Variant 5, with the same order and object parsing.
				Callback callback6 = new app.account.list.ResponseHandler(response8, responseHandlerConsumer3, onErrorConsumer4, 5);
				Callback responseHandler9 = new ResponseHandler(onErrorConsumer4, callback6, 2);
				ResponseBody responseBody9 = response8.body;
				if (responseBody9 == null) {
					onErrorConsumer4.accept(new ApiError());
					return;
				}
				String str8;
				try {
					if (false) {
						throw (IOException) null;
					}
					str8 = responseBody9.string();
				} catch (IOException e14) {
					e14.printStackTrace();
					str8 = null;
				}
				if (str8 == null) {
					onErrorConsumer4.accept(new ApiError());
					return;
				} else {
					responseHandler9.accept(str8);
					return;
				}
			case 10:
				Callback callback7 = this.successCallback;
				Callback errorResponseHandlerFactory = this.errorCallback;
				RequestState response9 = (RequestState) obj;
				// Variant 6, the last one in this run of kinds with errorCallback passed first.
				Callback callback8 = new app.account.list.ResponseHandler(response9, errorResponseHandlerFactory, callback7, 6);
				Callback responseHandler10 = new ResponseHandler(callback7, callback8, 2);
				ResponseBody responseBody10 = response9.body;
				if (responseBody10 == null) {
					callback7.accept(new ApiError());
					return;
				}
				String str9;
				try {
					if (false) {
						throw (IOException) null;
					}
					str9 = responseBody10.string();
				} catch (IOException e15) {
					e15.printStackTrace();
					str9 = null;
				}
				if (str9 == null) {
					callback7.accept(new ApiError());
					return;
				} else {
					responseHandler10.accept(str9);
					return;
				}
			case 11:
				Callback onResponseConsumer2 = this.successCallback;
				Callback errorResponseHandlerFactory2 = this.errorCallback;
				RequestState response10 = (RequestState) obj;
				// Kind 11 passes a 200 reply on untouched. For any other status the body is parsed
				// as a JsonObject, which goes to SwitchResponseHandler kind 2. Unlike the list
				// kinds, a failure here sends the ApiError to errorCallback.
				if (response10.status == 200) {
					onResponseConsumer2.accept(response10);
					return;
				} else {
					Callback transition = new SwitchResponseHandler(errorResponseHandlerFactory2, 2);
					Callback responseHandler11 = new ResponseHandler(errorResponseHandlerFactory2, transition, 2);
					ResponseBody responseBody11 = response10.body;
					if (responseBody11 == null) {
						errorResponseHandlerFactory2.accept(new ApiError());
						return;
					}
					String str10;
					try {
						if (false) {
							throw (IOException) null;
						}
						str10 = responseBody11.string();
					} catch (IOException e16) {
						e16.printStackTrace();
						str10 = null;
					}
					if (str10 == null) {
						errorResponseHandlerFactory2.accept(new ApiError());
						return;
					} else {
						responseHandler11.accept(str10);
						return;
					}
				}
			case 12:
				Callback onResponseConsumer3 = this.successCallback;
				Callback onErrorConsumer5 = this.errorCallback;
				RequestState dutyReceiverResponseHandler = (RequestState) obj;
				// Variant 7 gets the callbacks in field order. Failures do not reach errorCallback
				// directly: they pass through SwitchResponseHandler kind 3, which is also the
				// failure sink of the nested kind-2 parser.
				Callback callback9 = new app.account.list.ResponseHandler(dutyReceiverResponseHandler, onResponseConsumer3, onErrorConsumer5, 7);
				Callback parseDutyReceiverConsumer = new SwitchResponseHandler(onErrorConsumer5, 3);
				Callback responseHandler12 = new ResponseHandler(parseDutyReceiverConsumer, callback9, 2);
				ResponseBody responseBody12 = dutyReceiverResponseHandler.body;
				if (responseBody12 == null) {
					parseDutyReceiverConsumer.accept(new ApiError());
					return;
				}
				String str11;
				try {
					if (false) {
						throw (IOException) null;
					}
					str11 = responseBody12.string();
				} catch (IOException e17) {
					e17.printStackTrace();
					str11 = null;
				}
				if (str11 == null) {
					parseDutyReceiverConsumer.accept(new ApiError());
					return;
				} else {
					responseHandler12.accept(str11);
					return;
				}
			case 13:
				Callback onResponseConsumer4 = this.successCallback;
				Callback onErrorConsumer6 = this.errorCallback;
				RequestState dutyReceiverResponseHandler2 = (RequestState) obj;
				Callback callback10 = new app.account.list.ResponseHandler(dutyReceiverResponseHandler2, onResponseConsumer4, onErrorConsumer6, 8);
				Callback parseOnlineDutyConsumer = new SwitchResponseHandler(onErrorConsumer6, 4);
				// This is the same as kind 12, except that the body is parsed as a JsonArray by
				// kind 1 and the failure wrapper is SwitchResponseHandler kind 4.
				Callback responseHandler13 = new ResponseHandler(parseOnlineDutyConsumer, callback10, 1);
				ResponseBody responseBody13 = dutyReceiverResponseHandler2.body;
				if (responseBody13 == null) {
					parseOnlineDutyConsumer.accept(new ApiError());
					return;
				}
				String str12;
				try {
					if (false) {
						throw (IOException) null;
					}
					str12 = responseBody13.string();
				} catch (IOException e18) {
					e18.printStackTrace();
					str12 = null;
				}
				if (str12 == null) {
					parseOnlineDutyConsumer.accept(new ApiError());
					return;
				} else {
					responseHandler13.accept(str12);
					return;
				}
			case 14:
				Callback onResponseConsumer5 = this.successCallback;
				Callback onErrorConsumer7 = this.errorCallback;
				RequestState response11 = (RequestState) obj;
				// Variant 9 gets errorCallback first. The body is parsed as an array, and a
				// failure sends the ApiError to successCallback.
				Callback callback11 = new app.account.list.ResponseHandler(response11, onErrorConsumer7, onResponseConsumer5, 9);
				Callback responseHandler14 = new ResponseHandler(onResponseConsumer5, callback11, 1);
				ResponseBody responseBody14 = response11.body;
				if (responseBody14 == null) {
					onResponseConsumer5.accept(new ApiError());
					return;
				}
				String str13;
				try {
					if (false) {
						throw (IOException) null;
					}
					str13 = responseBody14.string();
				} catch (IOException e19) {
					e19.printStackTrace();
					str13 = null;
				}
				if (str13 == null) {
					onResponseConsumer5.accept(new ApiError());
					return;
				} else {
					responseHandler14.accept(str13);
					return;
				}
			case 15:
				Callback onErrorConsumer8 = this.successCallback;
				Callback responseHandlerConsumer4 = this.errorCallback;
				RequestState response12 = (RequestState) obj;
				// Variant 10 gets errorCallback first, and the body is parsed as an object.
				Callback callback12 = new app.account.list.ResponseHandler(response12, responseHandlerConsumer4, onErrorConsumer8, 10);
				Callback responseHandler15 = new ResponseHandler(onErrorConsumer8, callback12, 2);
				ResponseBody responseBody15 = response12.body;
				if (responseBody15 == null) {
					onErrorConsumer8.accept(new ApiError());
					return;
				}
				String str14;
				try {
					if (false) {
						throw (IOException) null;
					}
					str14 = responseBody15.string();
				} catch (IOException e20) {
					e20.printStackTrace();
					str14 = null;
				}
				if (str14 == null) {
					onErrorConsumer8.accept(new ApiError());
					return;
				} else {
					responseHandler15.accept(str14);
					return;
				}
			// Kind 16 decodes a dashboard history reply and splits it into account records,
			// pending card items and news headers. Only status 200 is decoded; any other status
			// yields an ApiError without reading the body.
			case 16:
				Callback onHistoryResponse = this.successCallback;
				Callback onHistoryErrorConsumer = this.errorCallback;
				{
					RequestState jsonHistoryListDispatcherTransition = (RequestState) obj;
					if (jsonHistoryListDispatcherTransition.status != 200) {
						onHistoryResponse.accept(new ApiError());
						return;
					}
					try {
						// A null body and a null string both become ApiError. A read exception
						// falls into the Throwable catch below, like a decode error.
						ResponseBody responseBody16 = jsonHistoryListDispatcherTransition.body;
						String str15;
						if (responseBody16 == null) {
							str15 = null;
						} else {
							str15 = responseBody16.string();
						}
						if (str15 == null) {
							onHistoryResponse.accept(new ApiError());
							return;
						}
						decodedResult = JsonKt.Json(Json.Default, DashboardJsonConfigKt.getDashboardJsonConfig()).decodeFromString(InternalDashboardHistoryList.Companion.serializer(), str15);
					} catch (Throwable th2) {
						// The Throwable itself is stored so that the instanceof check below
						// rejects it, sending an ApiError to successCallback.
						decodedResult = th2;
						FirebaseCrashlytics.getInstance().recordException(th2);
					}
					if (!(decodedResult instanceof InternalDashboardHistoryList)) {
						onHistoryResponse.accept(new ApiError());
						return;
					}
					// Three lists keep the item types apart. Entries of any other
					// JsonDashboardHistory subtype are skipped without error.
					ArrayList<ItemRecord> internalTransactionList = new ArrayList<>();
					ArrayList<ItemLite> cardPending = new ArrayList<>();
					ArrayList<ItemHeader> newsList = new ArrayList<>();
					// Entries are handled in reply order, so each list keeps the reply's order for
					// its item type.
					for (JsonDashboardHistory it : ((InternalDashboardHistoryList) decodedResult).dashboardHistoryList) {
						if (it instanceof AccountHistory) {
							AccountHistory m = (AccountHistory) it;
							String directionValue = m.direction;
							Direction direction;
							// The direction must be exactly "in" or "out". Any other value,
							// including null or "IN", throws IllegalStateException out of accept
							// uncaught, so one bad entry stops the whole list and no callback is
							// called.
							if ("in".equals(directionValue)) {
								direction = Direction.IN;
							} else {
								if (!"out".equals(directionValue)) {
									throw new IllegalStateException();
								}
								direction = Direction.OUT;
							}
							ItemRecord itemRecord = new ItemRecord();
							itemRecord.setId(m.id);
							// The date goes through a ZonedDateTime in the system default zone to
							// give updateAt in epoch milliseconds.
							itemRecord.setUpdateAt(m.date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
							itemRecord.setTitle(m.title);
							itemRecord.setDescription(m.description);
							// TransferType is looked up from the raw type together with the
							// direction. A null lookup stores null rather than a name.
							TransferType transferType = TransferType.Companion.fromValue(m.transferType, direction);
							itemRecord.setTransferType(transferType == null ? null : transferType.name());
							itemRecord.setAccount(m.account);
							itemRecord.setCounterparty(m.counterparty);
							itemRecord.setDirection(direction.name());
							itemRecord.setOrderId(m.orderId);
							// Amount and currency both come from the same CurrencyAmountHttp, and
							// both are null when it is absent.
							CurrencyAmountHttp currencyAmountHttp = m.amount;
							itemRecord.setAmount(currencyAmountHttp == null ? null : currencyAmountHttp.getValue());
							CurrencyAmountHttp currencyAmountHttp2 = m.amount;
							itemRecord.setCurrency(currencyAmountHttp2 == null ? null : currencyAmountHttp2.getCurrency());
							itemRecord.setCategory(m.category);
							itemRecord.setComment(m.comment);
							SyncState syncState = m.status;
							itemRecord.setStatus(syncState == null ? null : syncState.name());
							itemRecord.setReference(m.reference);
							CurrencyAmountHttp currencyAmountHttp3 = m.fee;
							Money fee;
							// The fee is converted to Money and then split into an amount string
							// and a currency code. toPlainString avoids exponent notation, so a
							// BigDecimal of 1E+1 is stored as "10". If the fee, its amount or its
							// currency is missing, the matching field is null.
							if (currencyAmountHttp3 == null) {
								fee = null;
							} else {
								fee = CurrencyAmountHttpKt.toCurrencyAmount(currencyAmountHttp3);
							}
							BigDecimal feeAmount;
							String feeAmountText;
							if (fee != null && (feeAmount = fee.getAmount()) != null) {
								feeAmountText = feeAmount.toPlainString();
							} else {
								feeAmountText = null;
							}
							itemRecord.setFeeAmount(feeAmountText);
							CurrencyUnit feeCurrency;
							String feeCurrencyCode;
							if (fee != null && (feeCurrency = fee.getCurrency()) != null) {
								feeCurrencyCode = feeCurrency.getCode();
							} else {
								feeCurrencyCode = null;
							}
							itemRecord.setFeeCurrency(feeCurrencyCode);
							internalTransactionList.add(itemRecord);
						} else if (it instanceof CardPendingHistory) {
							// Pending card items get fixed values for transfer type, direction and
							// status rather than values from the reply. The id is assigned to the
							// field directly while the other values use setters.
							ItemLite item = new ItemLite();
							CardPendingHistory m2 = (CardPendingHistory) it;
							item.id = m2.id;
							item.setUpdateAt(m2.date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
							item.setTitle(m2.title);
							item.setDescription(m2.description);
							item.setTransferType("EPS_CARD_DEBIT_PAYMENT");
							item.setAccount(m2.account);
							item.setCounterparty(m2.counterparty);
							item.setDirection("OUT");
							item.setComment(m2.comment);
							item.setStatus("Pending");
							cardPending.add(item);
						} else if (it instanceof News) {
							ItemHeader header = new ItemHeader();
							News news = (News) it;
							header.setId(news.id);
							header.setUpdateAt(news.date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
							header.setTitle(news.title);
							header.setText(news.text);
							newsList.add(header);
						}
					}
					// The three lists go, as records, pending items and news, to errorCallback. In
					// this kind, successCallback only ever receives ApiError.
					onHistoryErrorConsumer.accept(new DashboardHistoryRequest.ResponseSuccess(internalTransactionList, cardPending, newsList));
					return;
				}
			case 17:
				Callback onJsonObjectConsumer2 = this.successCallback;
				Callback onStringConsumer = this.errorCallback;
				RequestState transitionResponse = (RequestState) obj;
				// The parsed JsonObject goes to variant 2 of app.account.list.ResponseBodyHandler
				// together with the RequestState and successCallback. Failures are wrapped in
				// SwitchResponseHandler kind 6 around errorCallback. No status check is made, so
				// the body of every reply is parsed.
				Callback callback13 = new app.account.list.ResponseBodyHandler(transitionResponse, onJsonObjectConsumer2, 2);
				Callback responseHandler16 = new SwitchResponseHandler(onStringConsumer, 6);
				Callback responseHandler17 = new ResponseHandler(responseHandler16, callback13, 2);
				ResponseBody responseBody17 = transitionResponse.body;
				if (responseBody17 == null) {
					responseHandler16.accept(new ApiError());
					return;
				}
				String str16;
				try {
					if (false) {
						throw (IOException) null;
					}
					str16 = responseBody17.string();
				} catch (IOException e21) {
					e21.printStackTrace();
					str16 = null;
				}
				if (str16 == null) {
					responseHandler16.accept(new ApiError());
					return;
				} else {
					responseHandler17.accept(str16);
					return;
				}
			case 18:
				Callback onResponseConsumer6 = this.successCallback;
				Callback onWebView = this.errorCallback;
				RequestState response13 = (RequestState) obj;
				// A non-200 reply is reported as ApiError without its body being read.
				if (response13.status == 200) {
					onResponseConsumer6.accept(response13);
					return;
				} else {
					onWebView.accept(new ApiError());
					return;
				}
			case 19:
				Callback onErrorConsumer9 = this.successCallback;
				Callback responseHandlerConsumer5 = this.errorCallback;
				RequestState response14 = (RequestState) obj;
				// Variant 11 gets errorCallback first. The body is parsed as an object, and a
				// failure sends the ApiError to successCallback.
				Callback callback14 = new app.account.list.ResponseHandler(response14, responseHandlerConsumer5, onErrorConsumer9, 11);
				Callback responseHandler18 = new ResponseHandler(onErrorConsumer9, callback14, 2);
				ResponseBody responseBody18 = response14.body;
				if (responseBody18 == null) {
					onErrorConsumer9.accept(new ApiError());
					return;
				}
				String str17;
				try {
					if (false) {
						throw (IOException) null;
					}
					str17 = responseBody18.string();
				} catch (IOException e22) {
					e22.printStackTrace();
					str17 = null;
				}
				if (str17 == null) {
					onErrorConsumer9.accept(new ApiError());
					return;
				} else {
					responseHandler18.accept(str17);
					return;
				}
			case 20:
				Callback onResponseConsumer7 = this.successCallback;
				Callback onErrorConsumer10 = this.errorCallback;
				RequestState loginResponse = (RequestState) obj;
				// This has the same shape as kind 11, with SwitchResponseHandler kind 8 receiving
				// the parsed error object.
				if (loginResponse.status == 200) {
					onResponseConsumer7.accept(loginResponse);
					return;
				}
				Callback onJsonObjectConsumer3 = new SwitchResponseHandler(onErrorConsumer10, 8);
				Callback responseHandler19 = new ResponseHandler(onErrorConsumer10, onJsonObjectConsumer3, 2);
				ResponseBody responseBody19 = loginResponse.body;
				if (responseBody19 == null) {
					onErrorConsumer10.accept(new ApiError());
					return;
				}
				String str18;
				try {
					if (false) {
						throw (IOException) null;
					}
					str18 = responseBody19.string();
				} catch (IOException e23) {
					e23.printStackTrace();
					str18 = null;
				}
				if (str18 == null) {
					onErrorConsumer10.accept(new ApiError());
					return;
				} else {
					responseHandler19.accept(str18);
					return;
				}
			case 21:
				Callback onResponseConsumer8 = this.successCallback;
				Callback onErrorConsumer11 = this.errorCallback;
				RequestState response15 = (RequestState) obj;
				// Kinds 21, 22 and 24 repeat the list pattern with variants 12, 13 and 14:
				// errorCallback is passed first, the body is parsed as an object and a failure
				// sends the ApiError to successCallback.
				Callback callback15 = new app.account.list.ResponseHandler(response15, onErrorConsumer11, onResponseConsumer8, 12);
				Callback responseHandler20 = new ResponseHandler(onResponseConsumer8, callback15, 2);
				ResponseBody responseBody20 = response15.body;
				if (responseBody20 == null) {
					onResponseConsumer8.accept(new ApiError());
					return;
				}
				String str19;
				try {
					if (false) {
						throw (IOException) null;
					}
					str19 = responseBody20.string();
				} catch (IOException e24) {
					e24.printStackTrace();
					str19 = null;
				}
				if (str19 == null) {
					onResponseConsumer8.accept(new ApiError());
					return;
				} else {
					responseHandler20.accept(str19);
					return;
				}
			case 22:
				Callback onJsonObjectErrorConsumer = this.successCallback;
				Callback onErrorConsumer12 = this.errorCallback;
				RequestState response16 = (RequestState) obj;
				Callback callback16 = new app.account.list.ResponseHandler(response16, onErrorConsumer12, onJsonObjectErrorConsumer, 13);
				Callback responseHandler21 = new ResponseHandler(onJsonObjectErrorConsumer, callback16, 2);
				ResponseBody responseBody21 = response16.body;
				if (responseBody21 == null) {
					onJsonObjectErrorConsumer.accept(new ApiError());
					return;
				}
				String str20;
				try {
					if (false) {
						throw (IOException) null;
					}
					str20 = responseBody21.string();
				} catch (IOException e25) {
					e25.printStackTrace();
					str20 = null;
				}
				if (str20 == null) {
					onJsonObjectErrorConsumer.accept(new ApiError());
					return;
				} else {
					responseHandler21.accept(str20);
					return;
				}
			case 23:
				Callback onResponseConsumer9 = this.successCallback;
				Callback errorConsumer3 = this.errorCallback;
				RequestState response17 = (RequestState) obj;
				// Kind 23 parses the body of every reply. A 200 body is parsed as a JsonArray and
				// forwarded through SwitchResponseHandler kind 10 around errorCallback. Any other
				// body is parsed as a JsonObject and forwarded through kind 11 around
				// successCallback. Failures on both paths go to successCallback.
				if (response17.status == 200) {
					Callback jsonArrayConsumer = new SwitchResponseHandler(errorConsumer3, 10);
					Callback responseHandler22 = new ResponseHandler(onResponseConsumer9, jsonArrayConsumer, 1);
					ResponseBody responseBody22 = response17.body;
					if (responseBody22 == null) {
						onResponseConsumer9.accept(new ApiError());
					} else {
						String str21;
						try {
							if (false) {
								throw (IOException) null;
							}
							str21 = responseBody22.string();
						} catch (IOException e26) {
							e26.printStackTrace();
							str21 = null;
						}
						if (str21 == null) {
							onResponseConsumer9.accept(new ApiError());
						} else {
							responseHandler22.accept(str21);
						}
					}
					// The 200 path ends here whatever happened inside it, so the error path below
					// runs only for other statuses.
					return;
				}
				Callback objConsumer = new SwitchResponseHandler(onResponseConsumer9, 11);
				Callback responseHandler23 = new ResponseHandler(onResponseConsumer9, objConsumer, 2);
				ResponseBody responseBody23 = response17.body;
				if (responseBody23 == null) {
					onResponseConsumer9.accept(new ApiError());
					return;
				}
				String str22;
				try {
					if (false) {
						throw (IOException) null;
					}
					str22 = responseBody23.string();
				} catch (IOException e27) {
					e27.printStackTrace();
					str22 = null;
				}
				if (str22 == null) {
					onResponseConsumer9.accept(new ApiError());
					return;
				} else {
					responseHandler23.accept(str22);
					return;
				}
			case 24:
				Callback onErrorConsumer13 = this.successCallback;
				Callback responseHandlerConsumer6 = this.errorCallback;
				RequestState response18 = (RequestState) obj;
				Callback callback17 = new app.account.list.ResponseHandler(response18, responseHandlerConsumer6, onErrorConsumer13, 14);
				Callback responseHandler24 = new ResponseHandler(onErrorConsumer13, callback17, 2);
				ResponseBody responseBody24 = response18.body;
				if (responseBody24 == null) {
					onErrorConsumer13.accept(new ApiError());
					return;
				}
				String str23;
				try {
					if (false) {
						throw (IOException) null;
					}
					str23 = responseBody24.string();
				} catch (IOException e28) {
					e28.printStackTrace();
					str23 = null;
				}
				if (str23 == null) {
					onErrorConsumer13.accept(new ApiError());
					return;
				} else {
					responseHandler24.accept(str23);
					return;
				}
			case 25:
				Callback onListResponse = this.successCallback;
				Callback onListErrorConsumer = this.errorCallback;
				RequestState response19 = (RequestState) obj;
				// A 200 body is parsed as a JsonArray and the array is handed to
				// ResultDispatcher.LIST_CARDS. Read and parse failures go to successCallback as
				// ApiError.
				if (response19.status == 200) {
					ResultDispatcher cardArrayDispatcherTransition = ResultDispatcher.LIST_CARDS;
					Callback responseHandler25 = new ResponseHandler(onListResponse, cardArrayDispatcherTransition, 1);
					ResponseBody responseBody25 = response19.body;
					if (responseBody25 == null) {
						onListResponse.accept(new ApiError());
					} else {
						String str24;
						try {
							if (false) {
								throw (IOException) null;
							}
							str24 = responseBody25.string();
						} catch (IOException e29) {
							e29.printStackTrace();
							str24 = null;
						}
						if (str24 == null) {
							onListResponse.accept(new ApiError());
						} else {
							responseHandler25.accept(str24);
						}
					}
					// errorCallback receives a new DefaultRequestState after the parse step in
					// every 200 case, including when successCallback has just received an
					// ApiError.
					onListErrorConsumer.accept(new DefaultRequestState());
					return;
				}
				// Other statuses parse an error object into SwitchResponseHandler kind 12 around
				// successCallback, so errorCallback is not called on this path.
				Callback onListJsonObjectErrorConsumer = new SwitchResponseHandler(onListResponse, 12);
				Callback responseHandler26 = new ResponseHandler(onListResponse, onListJsonObjectErrorConsumer, 2);
				ResponseBody responseBody26 = response19.body;
				if (responseBody26 == null) {
					onListResponse.accept(new ApiError());
					return;
				}
				String str25;
				try {
					if (false) {
						throw (IOException) null;
					}
					str25 = responseBody26.string();
				} catch (IOException e30) {
					e30.printStackTrace();
					str25 = null;
				}
				if (str25 == null) {
					onListResponse.accept(new ApiError());
					return;
				} else {
					responseHandler26.accept(str25);
					return;
				}
			case 26:
				forwardBodyAsObject(obj);
				return;
			case 27:
				handleStatusOrBody(obj);
				return;
			case 28:
				handleStatusWithLog(obj);
				return;
			// Kind 29 and every value outside 0 to 28 end here.
			default:
				handleStatusFallback(obj);
				return;
		}
	}
	
	/**
	 * Kind 26 parses the body of every reply, whatever its status, as a JsonObject. The object
	 * goes to SwitchResponseHandler kind 14 around successCallback. A missing, unreadable or
	 * unparseable body sends a new ApiError to errorCallback.
	 */
	private final void forwardBodyAsObject(Object obj) {
		Callback onResultConsumer = this.successCallback;
		Callback onObjectConsumer = this.errorCallback;
		RequestState response = (RequestState) obj;
		Callback forwardObjectHandler = new SwitchResponseHandler(onResultConsumer, 14);
		Callback onStringConsumer = new ResponseHandler(onObjectConsumer, forwardObjectHandler, 2);
		ResponseBody responseBody = response.body;
		// The missing-body ApiError goes to errorCallback, the same callback the nested parser
		// uses for its failures.
		if (responseBody == null) {
			onObjectConsumer.accept(new ApiError());
			return;
		}
		String str;
		try {
			if (false) {
				throw (IOException) null;
			}
			str = responseBody.string();
		} catch (IOException e) {
			e.printStackTrace();
			str = null;
		}
		if (str == null) {
			onObjectConsumer.accept(new ApiError());
			return;
		} else {
			onStringConsumer.accept(str);
			return;
		}
	}
	
	/**
	 * Kind 28 calls enqueue2 on a new P2pIncomingListRequest, with the loaded and failed
	 * listeners, before passing a 200 reply to successCallback. Other statuses parse an error
	 * object for SwitchResponseHandler kind 16 around errorCallback, and any failure sends the
	 * ApiError to errorCallback.
	 */
	private final void handleStatusWithLog(Object obj) {
		Callback successTransition = this.successCallback;
		Callback successWithExtract = this.errorCallback;
		RequestState response = (RequestState) obj;
		if (response.status == 200) {
			new P2pIncomingListRequest().enqueue2(OnIncomingListLoaded.INSTANCE, OnIncomingListFailed.INSTANCE);
			successTransition.accept(response);
			return;
		}
		Callback statusFallback = new SwitchResponseHandler(successWithExtract, 16);
		Callback onStringConsumer = new ResponseHandler(successWithExtract, statusFallback, 2);
		ResponseBody responseBody = response.body;
		if (responseBody == null) {
			successWithExtract.accept(new ApiError());
			return;
		}
		String str;
		try {
			if (false) {
				throw (IOException) null;
			}
			str = responseBody.string();
		} catch (IOException e) {
			e.printStackTrace();
			str = null;
		}
		if (str == null) {
			successWithExtract.accept(new ApiError());
			return;
		} else {
			onStringConsumer.accept(str);
			return;
		}
	}
	
	/**
	 * Kind 27 matches kind 11 except that SwitchResponseHandler kind 15 receives the parsed error
	 * object. A 200 reply goes to successCallback untouched.
	 */
	private final void handleStatusOrBody(Object obj) {
		Callback onResultConsumer = this.successCallback;
		Callback onObjectConsumer = this.errorCallback;
		RequestState response = (RequestState) obj;
		if (response.status == 200) {
			onResultConsumer.accept(response);
			return;
		}
		Callback forwardObjectHandler = new SwitchResponseHandler(onObjectConsumer, 15);
		Callback onStringConsumer = new ResponseHandler(onObjectConsumer, forwardObjectHandler, 2);
		ResponseBody responseBody = response.body;
		if (responseBody == null) {
			onObjectConsumer.accept(new ApiError());
			return;
		}
		String str;
		try {
			if (false) {
				throw (IOException) null;
			}
			str = responseBody.string();
		} catch (IOException e) {
			e.printStackTrace();
			str = null;
		}
		if (str == null) {
			onObjectConsumer.accept(new ApiError());
			return;
		} else {
			onStringConsumer.accept(str);
			return;
		}
	}
	
	/**
	 * This route serves kind 29 and any unlisted kind. It works like kind 28, but the 200 path
	 * passes OnIncomingListReloaded and ResultDispatcher.CARD_DETAILS to enqueue2, and error
	 * objects go to SwitchResponseHandler kind 17.
	 */
	private final void handleStatusFallback(Object obj) {
		Callback successTransition = this.successCallback;
		Callback successWithExtract = this.errorCallback;
		RequestState response = (RequestState) obj;
		if (response.status == 200) {
			new P2pIncomingListRequest().enqueue2(OnIncomingListReloaded.INSTANCE, ResultDispatcher.CARD_DETAILS);
			successTransition.accept(response);
			return;
		}
		Callback statusFallback = new SwitchResponseHandler(successWithExtract, 17);
		Callback onStringConsumer = new ResponseHandler(successWithExtract, statusFallback, 2);
		ResponseBody responseBody = response.body;
		if (responseBody == null) {
			successWithExtract.accept(new ApiError());
			return;
		}
		String str;
		try {
			if (false) {
				throw (IOException) null;
			}
			str = responseBody.string();
		} catch (IOException e) {
			e.printStackTrace();
			str = null;
		}
		if (str == null) {
			successWithExtract.accept(new ApiError());
			return;
		} else {
			onStringConsumer.accept(str);
			return;
		}
	}
}
