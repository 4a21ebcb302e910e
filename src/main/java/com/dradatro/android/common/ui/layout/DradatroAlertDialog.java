/*
 * Wraps a DradatroDialog into an alert with a header, body text, an optional image and up to three
 * buttons. createDialog must run first. It stores an anonymous DradatroDialog subclass whose
 * root-view hook inflates the alert layout through getInflatedAlertDialogView, which fills in the
 * texts and image and wires the buttons through prepareDialogButtons. show, dismiss, the cancel
 * and back settings and the dismiss listeners all delegate to that stored dialog. pushDialog
 * inflates a further alert view and pushes it onto the same dialog, and currentView tracks the
 * most recently built view so setDialogImage can change its image afterwards.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;
import com.dradatro.android.common.focusQueue.FocusQueue;
import com.dradatro.android.common.util.StringUtil;

public class DradatroAlertDialog {

    /**
     * Null until a createDialog call passes its check, and every delegating method below
     * dereferences it without testing for null.
     */
    private DradatroDialog customDialog;
    private final Activity activity;
    /**
     * The alert view built most recently, either by the root-view hook or by pushDialog;
     * setDialogImage only ever touches this one.
     */
    private View currentView;

    /**
     * Each listener type receives this wrapper rather than the clicked view, so a handler can call
     * dismiss or setDialogImage on it directly.
     */
    public interface NeutralButtonClickListener {

        public void onClicked(DradatroAlertDialog dialog);
    }


    public interface PositiveButtonClickListener {

        public void onClicked(DradatroAlertDialog dialog);
    }


    public interface NegativeButtonClickListener {

        public void onClicked(DradatroAlertDialog dialog);
    }


    /**
     * Only stores the activity; no view or dialog is created until createDialog.
     */
    public DradatroAlertDialog(Activity activity) {
        this.activity = activity;
    }


    /**
     * Two-button variant: it passes null for the neutral text and listener, so prepareDialogButton
     * hides the neutral button.
     */
    public void createDialog(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final int img, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener) {
        createDialog(headerText, body, positiveButtonText, negativeButtonText, null, img, positiveButtonListener, negativeButtonListener, null);
    }


    public void createDialog(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final int img, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener, final NeutralButtonClickListener neutralButtonListener) {

        // The dialog is created only with a non-empty header and at least one non-empty button
        // text. For example, header "Info" with all three button texts empty leaves customDialog
        // unchanged, which is null on a fresh instance. Callers must meet this condition before
        // calling show or any other delegating method.
        if (!StringUtil.isNullOrEmpty(headerText) && (!StringUtil.isNullOrEmpty(positiveButtonText) || !StringUtil.isNullOrEmpty(negativeButtonText) || !StringUtil.isNullOrEmpty(neutralButtonText))) {

            customDialog = new DradatroDialog(activity, true) {

                @Override
                protected View addRootViewAndSetTouchEvents() {
                    // The view is built only when DradatroDialog asks for its root. Until then
                    // currentView is null and setDialogImage does nothing.
                    currentView = getInflatedAlertDialogView(headerText, body, positiveButtonText, negativeButtonText, neutralButtonText, img, positiveButtonListener, negativeButtonListener, neutralButtonListener);
                    return currentView;
                }
            };

        }
    }


    /**
     * Looks the button up by id and does nothing if the inflated layout lacks that id. A null or
     * empty text hides the button with GONE, so it takes no space; otherwise the text and the
     * shared click handler are set, and the cast assumes the id belongs to a Button.
     */
    private void prepareDialogButton(View inflatedView, int viewId, String buttonText, View.OnClickListener onClickListener) {
        View button = inflatedView.findViewById(viewId);
        if (button != null) {
            if (StringUtil.isNullOrEmpty(buttonText)) {
                button.setVisibility(View.GONE);
            } else {
                ((Button) button).setText(buttonText);
                button.setOnClickListener(onClickListener);
            }
        }
    }


    private void prepareDialogButtons(View inflatedView, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener, final NeutralButtonClickListener neutralButtonListener) {


        // A single handler serves all three buttons and dispatches on the clicked view's id. It
        // never dismisses the dialog itself, so a button with a null listener does nothing when
        // clicked; the listeners call dismiss, as PromoCodeDialog's do.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.popup_default_positive) {
                    if (positiveButtonListener != null) {
                        positiveButtonListener.onClicked(DradatroAlertDialog.this);
                    }
                } else if (view.getId() == R.id.popup_default_negative) {
                    if (negativeButtonListener != null) {
                        negativeButtonListener.onClicked(DradatroAlertDialog.this);
                    }
                } else if (view.getId() == R.id.popup_default_neutral) {
                    if (neutralButtonListener != null) {
                        neutralButtonListener.onClicked(DradatroAlertDialog.this);
                    }
                }
            }
        };

        // Hiding is decided per button, so passing only a positive text leaves exactly one visible
        // button.
        prepareDialogButton(inflatedView, R.id.popup_default_positive, positiveButtonText, onClickListener);
        prepareDialogButton(inflatedView, R.id.popup_default_negative, negativeButtonText, onClickListener);
        prepareDialogButton(inflatedView, R.id.popup_default_neutral, neutralButtonText, onClickListener);
    }


    private View getInflatedAlertDialogView(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final int img, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener, final NeutralButtonClickListener neutralButtonListener) {
        // Inflated with a null parent, so the returned view is unattached and the caller places
        // it.
        View inflatedView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_default_alert, null);
        ((TextView) inflatedView.findViewById(R.id.popup_default_header)).setText(headerText);
        ((TextView) inflatedView.findViewById(R.id.popup_default_alert_body)).setText(body);

        // An image id of 0 means no image and hides the ImageView; setDialogImage can later make
        // it visible again with a drawable.
        if (img != 0) {
            ((ImageView) inflatedView.findViewById(R.id.popup_default_alert_image)).setImageResource(img);
        } else {
            ((ImageView) inflatedView.findViewById(R.id.popup_default_alert_image)).setVisibility(View.GONE);
        }
        prepareDialogButtons(inflatedView, positiveButtonText, negativeButtonText, neutralButtonText, positiveButtonListener, negativeButtonListener, neutralButtonListener);
        return inflatedView;
    }

    private View getInflatedWebView(final String headerText, final String webViewUrl, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener, final NeutralButtonClickListener neutralButtonListener){
        View inflatedView = LayoutInflater.from(activity).inflate(R.layout.popup_default_webview, null);
        ((TextView) inflatedView.findViewById(R.id.popup_default_header)).setText(headerText);
        prepareDialogButtons(inflatedView, positiveButtonText, negativeButtonText, neutralButtonText, positiveButtonListener, negativeButtonListener, neutralButtonListener);
        WebView webView = (WebView) inflatedView.findViewById(R.id.popup_default_webview_webview);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(webViewUrl);
        return inflatedView;
    }


    public void pushDialog(final String headerText, final String body, final String positiveButtonText, final String negativeButtonText, final String neutralButtonText, final int img, final PositiveButtonClickListener positiveButtonListener, final NegativeButtonClickListener negativeButtonListener, final NeutralButtonClickListener neutralButtonListener) {
        if ((headerText != null && !headerText.equals("")) && (positiveButtonText == null || positiveButtonText.equals("")) && (negativeButtonText != null && negativeButtonText.equals(""))) {
        }
        // currentView is replaced before the push, so later setDialogImage calls act on the pushed
        // alert. customDialog must already exist from createDialog.
        currentView = getInflatedAlertDialogView(headerText, body, positiveButtonText, negativeButtonText, neutralButtonText, img, positiveButtonListener, negativeButtonListener, neutralButtonListener);
        customDialog.pushView(currentView);
    }


    public void dismiss() {
        customDialog.dismiss();
    }


    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        customDialog.setOnCancelListener(onCancelListener);
    }


    public void show() {
        customDialog.show();
    }


    public void setCancelable(boolean isCancelable) {
        customDialog.setCancelable(isCancelable);
    }


    public void setBackPossible(boolean backPossible) {
        customDialog.setBackPossible(backPossible);
    }


    /**
     * Exposes the wrapped dialog as a plain Dialog; this is null before a successful createDialog.
     */
    public Dialog getDialog() {
        return customDialog;
    }


    /**
     * Sets the drawable and forces the image visible, which undoes the GONE applied when the alert
     * was built with img 0. It is also a no-op when the current view has no image id.
     */
    public void setDialogImage(final Drawable drawable) {
        if (this.currentView != null) {
            final View view = this.currentView.findViewById(R.id.popup_default_alert_image);
            if (view != null) {
                ((ImageView) view).setImageDrawable(drawable);
                view.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * A null listener leaves any existing dismiss listener untouched; otherwise dismissing the
     * dialog calls loseFocus(true).
     */
    public void setFocusCallbackListener(final FocusQueue.FocusQueueCallbackListener focusCallbackListener) {
        if (focusCallbackListener != null) {
            this.customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    focusCallbackListener.loseFocus(true);
                }
            });
        }
    }


    /**
     * Follows the same pattern for queued callbacks: dismissing the dialog asks the queue to run
     * its next item. This method and setFocusCallbackListener both call setOnDismissListener on
     * the same dialog.
     */
    public void setCallbackExecutionListener(final CallbackExecutionListener callbackExecutionListener) {
        if (callbackExecutionListener != null) {
            this.customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    callbackExecutionListener.nextQueueItem();
                }
            });
        }
    }

}
