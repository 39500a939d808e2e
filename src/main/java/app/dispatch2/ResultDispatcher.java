package app.dispatch2;

import com.google.gson.Gson;

import app.cardorder.CardOrderActivationStep2Fragment;
import app.dispatch.CountryPickerFragment;
import app.realm.RealmRepository;
import app.services.ServiceLocator;
import app.support.chatbuilder.SupportChatBuilderFragment;
import app.transfer.list.TransferListFragment;

import api.errors.ApiError;
import api.errors.HttpResponse;

import eb.Intrinsics;

import elrovel.manager.ActivityManager;

import fm.KProperty;

import model.realm.Tag;

import java.util.ArrayList;

import ui.development.DeveloperFragment;

/**
 * One callback class whose behaviour is chosen by kind; each shared instance below fixes one kind.
 */
public final class ResultDispatcher implements a3.a_2 {
    // Selects which callback behaviour this instance runs
    public final int kind;

    public ResultDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * How obj is cast depends on kind, so passing the wrong type to an instance throws
     * ClassCastException.
     */
    @Override
    public final void b(Object obj) {
        switch(this.kind) {
            case 0: {
                be.e_2 jsonArray = (be.e_2) obj;
                Intrinsics.e((Object) jsonArray, "jsonArray");
                // Elements that deserialize to null are skipped, so the stored list can be shorter
                // than the array; an empty array stores an empty list.
                ArrayList<Tag> list = new ArrayList<>();

                for (be.h_2 jsonElement : jsonArray) {
                    Tag tag = new Gson().b(jsonElement, Tag.class);
                    if (tag != null) {
                        list.add(tag);
                    }
                }
                // The repository is read from ServiceLocator each time this runs, not captured
                // when the instance is built.
                RealmRepository realmRepository = ServiceLocator.supportTicketThemeRepository;
                Intrinsics.c(realmRepository);
                // writeBlocking is called on whichever thread delivers this callback.
                realmRepository.writeBlocking(new ThemeListCoroutine(list, null));
                return;
            }
            case 1: {
                ApiError apiError = (ApiError) obj;
                return;
            }
            case 2: {
                HttpResponse httpResponse = (HttpResponse) obj;
                KProperty[] properties = CardOrderActivationStep2Fragment.properties;
                return;
            }
            case 3: {
                ApiError apiError = (ApiError) obj;
                KProperty[] properties = CardOrderActivationStep2Fragment.properties;
                return;
            }
            case 4: {
                ApiError apiError = (ApiError) obj;
                KProperty[] properties = DeveloperFragment.properties;
                return;
            }
            case 5: {
                ApiError apiError = (ApiError) obj;
                KProperty[] properties = CountryPickerFragment.BINDING_PROPERTIES;
                return;
            }
            case 6: {
                HttpResponse httpResponse = (HttpResponse) obj;
                KProperty[] properties = SupportChatBuilderFragment.bindingProperties;
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.c(activityManager);
                activityManager.deactivate();
                return;
            }
            // Any kind outside 0 to 6, including 7, takes this branch and deactivates the activity
            // manager.
            default: {
                ApiError apiError = (ApiError) obj;
                KProperty[] propertyArr = TransferListFragment.bindingProperties;
                ActivityManager activityManager2 = ServiceLocator.activityManager;
                Intrinsics.c(activityManager2);
                activityManager2.deactivate();
            }
        }

    }

    /**
     * Shared instances; kind is final, so one instance can be reused for every call.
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
