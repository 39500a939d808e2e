/*
 * Handles clicks for many unrelated screens through one class. Each constructor stores its screen
 * object together with a kind number, and onClick casts target back to that screen's type and runs
 * the action for that kind. Most kinds only forward a back press to the hosting activity. The
 * others open account pickers or an options sheet, validate and store a PIN, navigate to a ticket,
 * submit a TOTP code, reset a form, retry, submit document pages, or invoke a coroutine object for
 * the phone-change screen. Each cast relies on the kind and the target having been set together by
 * the matching constructor.
 */
package elrovel.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ui.AccountFilterLambda;
import app.account.ui.AccountPickerFragment;
import app.account.ui.AccountSelectionLambda;
import additionaloptions.AdditionalOptionsFragment;
import app.auth.request.ProlongSignInRequest;
import app.cardorder.CardOrderActivationStep1Fragment;
import app.cardorder.notification.CardOrderNotificationFragment;
import app.chat.adapter.ChatFragment;
import app.closable.ClosableFragment;
import app.country2.CountryPickerFragment;
import app.dashboard.AccountSelector;
import app.dashboard.AlwaysTrueFilter;
import app.dashboard.DashboardFragment;
import app.dialog.TransferIncomingP2PAcceptOrRejectFragment;
import app.dispatch.CallbackDispatcher;
import app.network.PdfDocumentFragment;
import app.options.AdditionalOptionsDialogFragment;
import incoming.TransferIncomingP2PListFragment;
import app.realm.RealmRepository;
import app.receipt.ui.ContactRemittanceEvent;
import app.receipt.ui.OutgoingEvtaTroContactFragment;
import app.request.RequestCallbacks;
import app.request.RequestHandlers;
import app.services.ServiceLocator;
import app.mvi.MviView;
import app.support.chatbuilder.SupportChatBuilderFragment;
import app.supportchat.TicketViewHolder;
import app.transfer.payout.NorteTraFragment;
import app.transfer.precheck.TransferPrecheckFragment;
import app.transfer.webmoney.TransferOutgoingWebmoneyFragment;
import app.ui.phonechange.PhoneChangeFragment;
import app.ui.phonechange.SendCodeCoroutine;
import app.upload.FileUploadCallback;
import app.upload.FileUploadFragment;
import chat.ChatEntityDocument;
import chat.ChatEntityDocumentPage;
import app.verification2.SubmitUserInputRequest;

import com.elrovel.R;
import com.google.android.material.textfield.TextInputEditText;

import elrovel.manager.ActivityManager;
import elrovel.manager.CiceroneManager;
import elrovel.ui.totp.verification.TotpVerificationFragment;
import screens.Screen;
import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import twofactor.TotpTwoFactorRequest;
import twofactor.TwoFactorAuthRequest;
import ui.SupportChatFragment;
import ui.accountpicker.AccountPickerDialogFragment;
import ui.news.NewsFragment;
import ui.pinsetup.GoToNextScreenCoroutine;
import ui.pinsetup.PinSetupFragment;
import ui.pinsetup.SavePinCoroutine;

import java.util.Collection;
import java.util.Objects;

/** Click listener shared by several screens; the constructor used selects the action by kind. */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * Fixed by the constructor, with one value per target type from 3 to 24. onClick picks its
     * branch from this value and casts target to the matching type.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(TransferOutgoingWebmoneyFragment target) {
        kind = 21;
        this.target = target;
    }

    public DialogClickListener(TransferPrecheckFragment target) {
        kind = 15;
        this.target = target;
    }

    public DialogClickListener(ChatFragment target) {
        kind = 22;
        this.target = target;
    }

    public DialogClickListener(FileUploadFragment target) {
        kind = 23;
        this.target = target;
    }
    public DialogClickListener(PhoneChangeFragment target) {
        kind = 24;
        this.target = target;
    }

    public DialogClickListener(TotpVerificationFragment target) {
        kind = 13;
        this.target = target;
    }

    public DialogClickListener(PdfDocumentFragment target) {
        kind = 7;
        this.target = target;
    }

    public DialogClickListener(TransferIncomingP2PAcceptOrRejectFragment target) {
        kind = 16;
        this.target = target;
    }

    public DialogClickListener(TransferIncomingP2PListFragment target) {
        kind = 17;
        this.target = target;
    }

    public DialogClickListener(AccountPickerFragment target) {
        kind = 3;
        this.target = target;
    }

    public DialogClickListener(NewsFragment target) {
        kind = 8;
        this.target = target;
    }

    public DialogClickListener(AdditionalOptionsFragment target) {
        kind = 4;
        this.target = target;
    }

    public DialogClickListener(PinSetupFragment target) {
        kind = 9;
        this.target = target;
    }

    public DialogClickListener(OutgoingEvtaTroContactFragment target) {
        kind = 18;
        this.target = target;
    }

    public DialogClickListener(CardOrderNotificationFragment target) {
        kind = 5;
        this.target = target;
    }

    public DialogClickListener(CountryPickerFragment target) {
        kind = 19;
        this.target = target;
    }

    public DialogClickListener(DashboardFragment target) {
        kind = 6;
        this.target = target;
    }

    public DialogClickListener(SupportChatFragment target) {
        kind = 10;
        this.target = target;
    }

    public DialogClickListener(SupportChatBuilderFragment target) {
        kind = 11;
        this.target = target;
    }

    public DialogClickListener(NorteTraFragment target) {
        kind = 20;
        this.target = target;
    }

    public DialogClickListener(TicketViewHolder target) {
        kind = 12;
        this.target = target;
    }

    public DialogClickListener(ClosableFragment target) {
        kind = 14;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        int index;
        // Kind 24 has no case of its own and is handled by the default branch.
        switch (kind) {
            // Builds a fresh picker on every click, with filter and selection callbacks bound to
            // this fragment, and shows it in the parent fragment. requireParentFragment throws
            // IllegalStateException when there is no parent fragment.
            case 3:{
                AccountPickerFragment this$0 = (AccountPickerFragment)target;

                AccountPickerDialogFragment dialog = new AccountPickerDialogFragment();
                dialog.setAccountFilter(new AccountFilterLambda(this$0));
                dialog.setAccountSelectedListener(new AccountSelectionLambda(this$0));

                Fragment parentFragment = this$0.requireParentFragment();

                dialog.showInFragment(parentFragment);
                return;
            }

            case 4:{
                AdditionalOptionsFragment this$0 = (AdditionalOptionsFragment)target;

                AdditionalOptionsDialogFragment sheet = new AdditionalOptionsDialogFragment();
                // The fragment serves both as the sheet's listener and as the host passed to show.
                sheet.listener = this$0;

                sheet.show(this$0);
                return;
            }

            case 5:{
                CardOrderNotificationFragment this$0 = (CardOrderNotificationFragment)target;

                // Every click creates a new first-step fragment and shows it in the notification
                // fragment.
                new CardOrderActivationStep1Fragment().showInFragment(this$0);
                return;
            }

            // Uses the same picker type as kind 3, but with shared singleton filter and selection
            // objects instead of ones bound to a fragment. It is shown in the dashboard itself
            // rather than in a parent.
            case 6:{
                DashboardFragment this$0 = (DashboardFragment)target;

                AccountPickerDialogFragment dialog = new AccountPickerDialogFragment();

                dialog.setAccountFilter(AlwaysTrueFilter.INSTANCE);
                dialog.setAccountSelectedListener(AccountSelector.INSTANCE);

                dialog.showInFragment(this$0);
                return;
            }

            // Kinds 7, 8, 10, 11, 14, 15, 16, 17, 19, 21 and 22 all do only this. requireActivity
            // throws IllegalStateException if the fragment is not attached.
            case 7:{
                PdfDocumentFragment this$0 = (PdfDocumentFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 8:{
                NewsFragment this$0 = (NewsFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 9:{
                PinSetupFragment this$0 = (PinSetupFragment)target;

                Context context;
                InputMethodManager inputMethodManager;
                IBinder windowToken;
                String pin;

                Activity activity = this$0.requireActivity();

                // Hides the soft keyboard of the focused view first. With no focused view, no
                // context or no input method service, this step is skipped and the PIN is still
                // checked.
                View currentFocus = activity.getCurrentFocus();

                if (currentFocus != null) {
                    context = currentFocus.getContext();

                    if (context != null) {
                        inputMethodManager = androidx.core.content.ContextCompat.getSystemService(context, InputMethodManager.class);

                        if (inputMethodManager != null) {
                            windowToken = currentFocus.getWindowToken();
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                        }
                    }
                }

                pin = String.valueOf(this$0.getBinding().pinTextInputEditText.getText());

                // Accepts 4 to 10 characters inclusive. "1234" passes, while "123" or an
                // 11-character entry shows the length dialog and stores nothing.
                if ((4 <= pin.length() && pin.length() <= 10)) {

                    RealmRepository authorizationDataRepository;
                    // For a valid PIN, three steps run in this order: a prolong sign-in request is
                    // enqueued with the PIN-setup callback and handler, the PIN is written through
                    // the authorization repository, and then a read on that repository runs the
                    // step bound to this fragment.
                    new ProlongSignInRequest().enqueueProlong(RequestCallbacks.pinSetupCallback, RequestHandlers.pinSetupHandler);

                    authorizationDataRepository = ServiceLocator.authorizationDataRepository;
                    authorizationDataRepository.writeBlocking(new SavePinCoroutine(pin));

                    authorizationDataRepository = ServiceLocator.authorizationDataRepository;
                    authorizationDataRepository.readBlocking(new GoToNextScreenCoroutine(this$0));

                } else {
                    context = this$0.requireContext();

                    // The dialog has only a message and can be cancelled, and the entered PIN
                    // stays in the field.
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setMessage(R.string.fragment_authentication_pin_setup__dialog_invalid_pin_code_length);
                    alertDialogBuilder.show();
                }
                return;
            }

            case 10:{
                SupportChatFragment this$0 = (SupportChatFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 11:{
                SupportChatBuilderFragment this$0 = (SupportChatBuilderFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 12:{
                TicketViewHolder this$0 = (TicketViewHolder)target;

                CharSequence text = this$0.idView.getText();

                // The id text must be longer than one character, and a shorter text makes the
                // click do nothing. Its first character is dropped and the rest is parsed, so
                // "#42" gives ticket 42. A remainder that is not a decimal long makes
                // Long.parseLong throw NumberFormatException.
                if (text != null && text.length() > 1) {
                    String ticketIdString = text.subSequence(1, text.length()).toString();
                    long ticketId = Long.parseLong(ticketIdString);


                    Router router;
                    // The ticket screen for the parsed id is sent to the router of the Cicerone
                    // instance held by the service locator's manager.
                    CiceroneManager ciceroneManager = ServiceLocator.ciceroneManager;

                    Cicerone<Router> navigatorHolder = ciceroneManager.getNavigatorHolder();

                    router = navigatorHolder.getRouter();
                    router.navigateTo(new Screen.TicketScreen(ticketId));
                }
                return;
            }

            case 13:{
                TotpVerificationFragment this$0 = (TotpVerificationFragment)target;

                View view0 = this$0.getView();

                // getView returns null before the view exists or after it is destroyed, and the
                // click is then ignored.
                if (view0 != null) {
                    TextInputEditText view1 = view0.findViewById(R.id.Fragment_SignInTOTP_TextInputEditText_TOTP);
                    AppCompatEditText view2 = view1;

                    ActivityManager activityManager = ServiceLocator.activityManager;
                    // As in kind 23, activate is called on the shared activity manager before the
                    // request is built.
                    activityManager.activate();
                    TwoFactorAuthRequest request = new TotpTwoFactorRequest();

                    // The code is read from the TOTP field at click time and set before
                    // withCallbacks is given the TOTP handler and a dispatcher bound to this
                    // fragment.
                    request.code = view2.getText().toString();
                    request.withCallbacks(RequestHandlers.totpHandler, new CallbackDispatcher(this$0));
                }
                return;
            }

            case 14:{
                ClosableFragment this$0 = (ClosableFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 15:{
                TransferPrecheckFragment this$0 = (TransferPrecheckFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 16:{
                TransferIncomingP2PAcceptOrRejectFragment this$0 = (TransferIncomingP2PAcceptOrRejectFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 17:{
                TransferIncomingP2PListFragment this$0 = (TransferIncomingP2PListFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 18:{
                MviView listenerPresenter;
                ContactRemittanceEvent.ResetForm event;

                OutgoingEvtaTroContactFragment this$0 = (OutgoingEvtaTroContactFragment)target;

                // Sends the single shared ResetForm event to the fragment's view callback, which
                // must be non-null here.
                listenerPresenter = this$0.getViewCallback();
                event = ContactRemittanceEvent.ResetForm.INSTANCE;

                listenerPresenter.dispatch(event);
                return;
            }

            case 19:{
                CountryPickerFragment this$0 = (CountryPickerFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 20:{
                NorteTraFragment this$0 = (NorteTraFragment)target;

                kotlin.jvm.functions.Function0<kotlin.Unit> onRetry = this$0.getOnRetry();

                // The retry action is optional, and when none is set the click does nothing.
                if (onRetry != null) {
                    onRetry.invoke();
                }
                return;
            }

            case 21:{
                TransferOutgoingWebmoneyFragment this$0 = (TransferOutgoingWebmoneyFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 22:{
                ChatFragment this$0 = (ChatFragment)target;

                this$0.requireActivity().onBackPressed();
                return;
            }

            case 23:{
                Context context;
                ChatEntityDocument doc;
                FileUploadFragment this$0 = (FileUploadFragment)target;

                doc = this$0.document;

                // Every page must have at least one URI. The first page with a null or empty URI
                // collection shows a long toast and returns before any request is made. A document
                // with no pages passes this check.
                for (ChatEntityDocumentPage file : doc.pages) {
                    Collection files = file.uris;

                    if (files == null || files.isEmpty()) {
                        context = this$0.requireContext();

                        Toast.makeText(context, R.string.user_verification__dialog_photo_picker__error, Toast.LENGTH_LONG).show();

                        return;
                    }
                }

                ActivityManager activityManager = ServiceLocator.activityManager;
                activityManager.activate();

                String stepId = this$0.stepId;

                ChatEntityDocument document = this$0.document;

                // Only the step id and the whole document are passed, and the other three
                // arguments are null.
                SubmitUserInputRequest request = new SubmitUserInputRequest(stepId, null, null, document, null);
                // Both consumers are FileUploadCallback instances bound to this fragment, told
                // apart only by the numbers 0 and 1.
                request.withConsumers(new FileUploadCallback(this$0, 0), new FileUploadCallback(this$0, 1));

                return;
            }

            default:{
                // Reached only by kind 24, from the PhoneChangeFragment constructor. A new
                // coroutine object is created and invoked on every click.
                PhoneChangeFragment this$0 = (PhoneChangeFragment)target;

                new SendCodeCoroutine(this$0).invoke();
            }
        }
    }
}
