/*
 * A single Callback class whose behaviour is picked by an integer kind; eight shared instances
 * expose kinds 0 to 7 as named constants. Kind 0 turns a JsonArray into Tag objects and writes
 * them through the support ticket theme repository, kinds 6 and 7 deactivate the activity manager,
 * and kinds 1 to 5 only cast the argument and return. The cast in each branch fixes the argument
 * type a caller must pass, so a mismatched object throws ClassCastException.
 */
package app.dispatch2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.realm.RealmRepository;
import app.services.ServiceLocator;

import api.errors.ApiError;
import api.errors.RequestState;
import app.callback.Callback;

import kotlin.jvm.internal.Intrinsics;

import elrovel.manager.ActivityManager;

import model.realm.Tag;

import java.util.ArrayList;

public final class ResultDispatcher implements Callback {
    // Selects which callback behaviour this instance runs
    public final int kind;

    public ResultDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.kind) {
            case 0: {
                JsonArray jsonArray = (JsonArray) obj;
                Intrinsics.checkNotNullParameter((Object) jsonArray, "jsonArray");
                ArrayList<Tag> list = new ArrayList<>();

                // Each element is parsed separately; elements that Gson maps to null, such as JSON
                // null, are skipped, so the list can be shorter than the array.
                for (JsonElement jsonElement : jsonArray) {
                    Tag tag = new Gson().fromJson(jsonElement, Tag.class);
                    if (tag != null) {
                        list.add(tag);
                    }
                }
                RealmRepository realmRepository = ServiceLocator.supportTicketThemeRepository;
                Intrinsics.checkNotNull(realmRepository);
                // The whole list goes to one write, so an empty array still causes a write with an
                // empty list.
                realmRepository.writeBlocking(new ThemeListCoroutine(list));
                return;
            }
            case 1: {
                ApiError apiError = (ApiError) obj;
                return;
            }
            case 2: {
                RequestState httpResponse = (RequestState) obj;
                return;
            }
            case 3: {
                ApiError apiError = (ApiError) obj;
                return;
            }
            case 4: {
                ApiError apiError = (ApiError) obj;
                return;
            }
            case 5: {
                ApiError apiError = (ApiError) obj;
                return;
            }
            case 6: {
                RequestState httpResponse = (RequestState) obj;
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                return;
            }
            // Reached by CLOSE_CARD and by any kind outside 0 to 6.
            default: {
                ApiError apiError = (ApiError) obj;
                ActivityManager activityManager2 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager2);
                activityManager2.deactivate();
            }
        }

    }

    /**
     * Shared instances holding only their kind; the kind number, not the constant name, decides
     * what accept does.
     */
    public static final ResultDispatcher LIST_CARDS = new ResultDispatcher(0);
    public static final ResultDispatcher CARD_DETAILS = new ResultDispatcher(1);

    public static final ResultDispatcher ACTIVATE_CARD = new ResultDispatcher(2);
    public static final ResultDispatcher BLOCK_CARD = new ResultDispatcher(3);
    public static final ResultDispatcher UNBLOCK_CARD = new ResultDispatcher(4);
    public static final ResultDispatcher SET_LIMIT = new ResultDispatcher(5);

    public static final ResultDispatcher CHANGE_PIN = new ResultDispatcher(6);

    public static final ResultDispatcher CLOSE_CARD = new ResultDispatcher(7);
}
