/*
 * Wraps one of twenty deferred actions as a Runnable so that it can run later. Each overloaded
 * constructor stores its argument as target and sets kind to the case of run that handles that
 * argument's type. Both fields are final, so the pairing is fixed. When run is called, it switches
 * on kind, casts target back to its type, performs that one action and returns, with nothing kept
 * between runs. The actions clear a view-binding property, release or start media, DRM and surface
 * resources, refresh controllers and presenters, show error dialogs, hide rows of a screen, and
 * show or hide the soft keyboard for chat rows.
 */
package app.binding;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import app.chat.adapter.AnswerViewHolder;
import app.chat.adapter.FieldViewHolder;
import app.chat.adapter.FieldViewHolder2;
import app.chat.adapter.FileRequestViewHolder;
import app.chat.adapter.PhoneVerificationViewHolder;
import app.chat.adapter.VideoVerificationViewHolder;
import app.dispatch.CountryPickerFragment;
import app.services.ServiceLocator;
import app.support.chatbuilder.SupportChatBuilderFragment;

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.material.textfield.TextInputEditText;

import api.errors.ApiError;

import controllers.ControllerHost;

import elrovel.manager.ActivityManager;

import errordialog.ErrorDialogFragment;

import eventlisteners.EventListenerWrapper;

import eventsource.EventSource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import presenters.ListPresenter;

import com.elrovel.databinding.FragmentTransactionMobileTopUpBinding;

import telvito.TelviToFragment;

import videosurface.VideoSurfaceView;

// Runs one posted action on target; kind selects which one.
public final class DispatchRunnable implements Runnable {
    /**
     * Only the constructors set this, each to one value from 0 to 19, and it never changes
     * afterwards.
     */
    public final int kind;
    /**
     * Held as Object and cast back in run to the type its constructor accepted, so the cast in the
     * matching case always fits.
     */
    public final Object target;

    @Override
    public final void run() {
        // Most cases first pass target to an Intrinsics null check, so a null target fails there
        // before any side effect. Cases without that check reach a method call and throw
        // NullPointerException there instead.
        switch (kind) {
            case 0:
                LifecycleViewBindingProperty property = (LifecycleViewBindingProperty) target;
                Intrinsics.checkNotNullParameter(property, "this$0");
                // The this$0 check above means a null property throws before clear is reached.
                property.clear();
                return;
            case 1:
                EventSource source = (EventSource) target;
                // The source wraps itself in a new EventListenerWrapper and hands it to its own
                // dispatcher. The wrapper is built when the action runs, not when it is created.
                source.dispatcher.dispatch(new EventListenerWrapper(source));
                return;
            case 2:
                AnalyticsCollector player = (AnalyticsCollector) target;
                // release() posts the collector's own release step to its handler.
                player.release();
                return;
            case 3:
                ((ControllerHost) target).controller.update();
                return;
            case 4:
                DrmSessionManager.DrmSessionReference session = (DrmSessionManager.DrmSessionReference) target;
                // The reference releases its session once; repeat releases are ignored.
                session.release();
                return;
            case 5:
                DrmSession session2 = (DrmSession) target;
                // Releases the session without an event dispatcher, so no DRM event listener is
                // given a dispatcher for this release.
                session2.release(null);
                return;
            case 6:
                ((MediaCodec) target).start();
                return;
            case 7:
                DefaultTimeBar manager = (DefaultTimeBar) target;
                // A confirm key ends the current scrub as committed (not canceled).
                manager.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                return;
            case 8:
                StyledPlayerControlView manager2 = (StyledPlayerControlView) target;
                // No extra ad markers are set; setting none again refreshes the time bar and
                // progress.
                manager2.setExtraAdGroupMarkers(null, null);
                return;
            case 9:
                VideoSurfaceView view = (VideoSurfaceView) target;
                Surface surface = view.surface;
                if (surface != null) {
                    // Listeners are told of the destruction while the surface is still valid,
                    // before the texture and the surface are released below.
                    for (VideoSurfaceView.SurfaceListener listener : view.surfaceListeners) {
                        listener.onSurfaceDestroyed(surface);
                    }
                }
                SurfaceTexture surfaceTexture = view.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a second run a no-op: with surface and surfaceTexture
                // null, no listener is called and nothing is released again.
                view.surfaceTexture = null;
                view.surface = null;
                return;
            case 10:
                ListPresenter presenter = (ListPresenter) target;
                Object lock = ListPresenter.LOCK;
                presenter.refresh(false);
                return;
            case 11:
                CountryPickerFragment countryPickerFragment = (CountryPickerFragment) target;
                KProperty[] countryPickerProperties = CountryPickerFragment.BINDING_PROPERTIES;
                Intrinsics.checkNotNullParameter(countryPickerFragment, "$this_run");
                // The error dialog is built from a new ApiError made with no arguments and stored
                // under the ARGUMENT key. The picker fragment only supplies where the dialog is
                // shown.
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("ARGUMENT", new ApiError());
                errorDialogFragment.setArguments(bundle);
                errorDialogFragment.showInFragment(countryPickerFragment);
                return;
            case 12:
                SupportChatBuilderFragment supportChatBuilderFragment = (SupportChatBuilderFragment) target;
                KProperty[] chatBuilderProperties = SupportChatBuilderFragment.bindingProperties;
                Intrinsics.checkNotNullParameter(supportChatBuilderFragment, "this$0");
                // The activity manager is deactivated before the dialog is built. If
                // ServiceLocator.activityManager is still null, checkNotNull throws and no dialog
                // appears.
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                ErrorDialogFragment errorDialogFragment2 = new ErrorDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("ARGUMENT", new ApiError());
                errorDialogFragment2.setArguments(bundle2);
                errorDialogFragment2.showInFragment(supportChatBuilderFragment);
                return;
            case 13:
                TelviToFragment telviToFragment = (TelviToFragment) target;
                Intrinsics.checkNotNullParameter(telviToFragment, "this$0");
                // The value 8 is View.GONE, so each of the eight title, text, fee, limit and total
                // views is hidden and takes no layout space. The binding is fetched and checked
                // again before each view. A null binding throws at the first check, before any
                // view is hidden.
                FragmentTransactionMobileTopUpBinding screenBinding = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(screenBinding);
                screenBinding.infoTitle.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding);
                binding.infoText.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding2 = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding2);
                binding2.feeLabel.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding3 = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding3);
                binding3.feeValue.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding4 = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding4);
                binding4.limitLabel.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding5 = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding5);
                binding5.limitValue.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding6 = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding6);
                binding6.totalLabel.setVisibility(8);
                FragmentTransactionMobileTopUpBinding binding7 = telviToFragment.getScreenBinding();
                Intrinsics.checkNotNull(binding7);
                binding7.totalValue.setVisibility(8);
                return;
            case 14:
                AnswerViewHolder answerViewHolder = (AnswerViewHolder) target;
                int answerNone = AnswerViewHolder.NONE;
                Intrinsics.checkNotNullParameter(answerViewHolder, "this$0");
                View view2 = answerViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view2, "itemView");
                // The keyboard is hidden through the row's window token with no flags. If the
                // context or the input service is missing, hiding is skipped, but focus is still
                // cleared below.
                Context context = view2.getContext();
                if (context != null) {
                    InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }
                }
                // Focus is cleared whether or not the keyboard could be hidden, so the row never
                // keeps focus after this runs.
                answerViewHolder.itemView.clearFocus();
                return;
            case 15:
                FileRequestViewHolder fileRequestViewHolder = (FileRequestViewHolder) target;
                int fileRequestNone = FileRequestViewHolder.NONE;
                Intrinsics.checkNotNullParameter(fileRequestViewHolder, "this$0");
                View view3 = fileRequestViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view3, "itemView");
                // Follows the same steps as case 14, for a file-request row: hide the keyboard if
                // the input service is available, then clear focus.
                Context context2 = view3.getContext();
                if (context2 != null) {
                    InputMethodManager inputMethodManager2 = ContextCompat.getSystemService(context2, InputMethodManager.class);
                    if (inputMethodManager2 != null) {
                        inputMethodManager2.hideSoftInputFromWindow(view3.getWindowToken(), 0);
                    }
                }
                fileRequestViewHolder.itemView.clearFocus();
                return;
            case 16:
                FieldViewHolder fieldViewHolder = (FieldViewHolder) target;
                int fieldNone = FieldViewHolder.NONE;
                Intrinsics.checkNotNullParameter(fieldViewHolder, "this$0");
                // The cast requires binding.imageView (variant 1) to be a TextInputEditText at
                // runtime.
                TextInputEditText textInputEditText = (TextInputEditText) fieldViewHolder.getBinding().imageView;
                Intrinsics.checkNotNullExpressionValue(textInputEditText, "binding.viewInputEditText");
                // requestFocus returns false when the field cannot take focus, for example when it
                // is hidden or not focusable. In that case the keyboard is not shown.
                if (textInputEditText.requestFocus()) {
                    InputMethodManager inputMethodManager3 = ContextCompat.getSystemService(textInputEditText.getContext(), InputMethodManager.class);
                    if (inputMethodManager3 != null) {
                        // Showing input on the field that just took focus opens the keyboard for
                        // that field with no extra flags.
                        inputMethodManager3.showSoftInput(textInputEditText, 0);
                    }
                }
                return;
            case 17:
                FieldViewHolder2 fieldViewHolder2 = (FieldViewHolder2) target;
                int field2None = FieldViewHolder2.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(fieldViewHolder2, "this$0");
                // Works like case 16, but the field comes from getInputEditText and must be a
                // TextInputEditText at runtime for the cast to succeed.
                TextInputEditText textInputEditText2 = (TextInputEditText) fieldViewHolder2.getInputEditText();
                Intrinsics.checkNotNullExpressionValue(textInputEditText2, "binding.viewInputEditText");
                if (textInputEditText2.requestFocus()) {
                    InputMethodManager inputMethodManager4 = ContextCompat.getSystemService(textInputEditText2.getContext(), InputMethodManager.class);
                    if (inputMethodManager4 != null) {
                        inputMethodManager4.showSoftInput(textInputEditText2, 0);
                    }
                }
                return;
            case 18:
                PhoneVerificationViewHolder phoneVerificationViewHolder = (PhoneVerificationViewHolder) target;
                int phoneNone = PhoneVerificationViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(phoneVerificationViewHolder, "this$0");
                View view4 = phoneVerificationViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view4, "itemView");
                // Follows the same steps as case 14, for a phone-verification row.
                Context context3 = view4.getContext();
                if (context3 != null) {
                    InputMethodManager inputMethodManager5 = ContextCompat.getSystemService(context3, InputMethodManager.class);
                    if (inputMethodManager5 != null) {
                        inputMethodManager5.hideSoftInputFromWindow(view4.getWindowToken(), 0);
                    }
                }
                phoneVerificationViewHolder.itemView.clearFocus();
                return;
            default:
                // Among constructor values, only kind 19 reaches here, since every other value
                // from 0 to 18 has its own case. The keyboard is hidden and focus cleared for a
                // video-verification row, as in case 14.
                VideoVerificationViewHolder videoVerificationViewHolder = (VideoVerificationViewHolder) target;
                int videoNone = VideoVerificationViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(videoVerificationViewHolder, "this$0");
                View view5 = videoVerificationViewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view5, "itemView");
                Context context4 = view5.getContext();
                if (context4 != null) {
                    InputMethodManager inputMethodManager6 = ContextCompat.getSystemService(context4, InputMethodManager.class);
                    if (inputMethodManager6 != null) {
                        inputMethodManager6.hideSoftInputFromWindow(view5.getWindowToken(), 0);
                    }
                }
                videoVerificationViewHolder.itemView.clearFocus();
                return;
        }
    }

    /**
     * Each constructor pairs its argument type with exactly one case of run. Adding an action
     * needs a new kind value, a constructor that sets it, and a matching case placed before
     * default, or it would fall into the video-verification branch.
     */
    public DispatchRunnable(MediaCodec mediaCodec) {
        this.kind = 6;
        this.target = mediaCodec;
    }

    public DispatchRunnable(AnswerViewHolder answerViewHolder) {
        this.kind = 14;
        this.target = answerViewHolder;
    }

    public DispatchRunnable(FileRequestViewHolder fileRequestViewHolder) {
        this.kind = 15;
        this.target = fileRequestViewHolder;
    }

    public DispatchRunnable(FieldViewHolder fieldViewHolder) {
        this.kind = 16;
        this.target = fieldViewHolder;
    }

    public DispatchRunnable(FieldViewHolder2 fieldViewHolder2) {
        this.kind = 17;
        this.target = fieldViewHolder2;
    }

    public DispatchRunnable(PhoneVerificationViewHolder phoneVerificationViewHolder) {
        this.kind = 18;
        this.target = phoneVerificationViewHolder;
    }

    public DispatchRunnable(VideoVerificationViewHolder videoVerificationViewHolder) {
        this.kind = 19;
        this.target = videoVerificationViewHolder;
    }

    public DispatchRunnable(LifecycleViewBindingProperty lifecycleViewBindingProperty) {
        this.kind = 0;
        this.target = lifecycleViewBindingProperty;
    }

    public DispatchRunnable(DrmSession session) {
        this.kind = 5;
        this.target = session;
    }

    public DispatchRunnable(DrmSessionManager.DrmSessionReference session) {
        this.kind = 4;
        this.target = session;
    }

    public DispatchRunnable(AnalyticsCollector player) {
        this.kind = 2;
        this.target = player;
    }

    public DispatchRunnable(DefaultTimeBar manager) {
        this.kind = 7;
        this.target = manager;
    }

    public DispatchRunnable(StyledPlayerControlView manager) {
        this.kind = 8;
        this.target = manager;
    }

    public DispatchRunnable(CountryPickerFragment fragment) {
        this.kind = 11;
        this.target = fragment;
    }

    public DispatchRunnable(VideoSurfaceView view) {
        this.kind = 9;
        this.target = view;
    }

    public DispatchRunnable(EventSource source) {
        this.kind = 1;
        this.target = source;
    }

    public DispatchRunnable(ControllerHost host) {
        this.kind = 3;
        this.target = host;
    }

    public DispatchRunnable(ListPresenter presenter) {
        this.kind = 10;
        this.target = presenter;
    }

    public DispatchRunnable(SupportChatBuilderFragment fragment) {
        this.kind = 12;
        this.target = fragment;
    }

    public DispatchRunnable(TelviToFragment fragment) {
        this.kind = 13;
        this.target = fragment;
    }
}
