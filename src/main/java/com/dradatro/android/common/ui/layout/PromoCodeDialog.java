/*
 * Lets the user enter and redeem a promotion code, and adds static entry points that act on a code
 * stored in settings. The root view lists the currently valid promo features and a submit button.
 * Clicking submit runs redeemPromoCode, which checks the network and the input, tries the
 * project's special-code check, and otherwise calls the webservice while a modal progress dialog
 * is shown. The webservice callbacks clear the stored code and post their UI work with
 * runOnUiThread; they either show an error dialog chosen by status or hand the response to
 * validatePromotionResponse, which builds the summary dialog.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.data.PromoFeature;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.common.util.promotion.PromotionHelper;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.util.NetworkUtil;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.WebserviceHelper;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PromoCodeDialog extends DradatroDialog implements View.OnClickListener {
    private static final String TAG = "PromoCodeDialog";
    /**
     * Progress dialog for the pending request: created in redeemPromoCode and dismissed from the
     * error callback, the empty-result path or validatePromotionResponse.
     */
    private ProgressDialog dialog;

    @Override
    public void show() {
        super.show();
        // An empty stored code leaves the input field as it is.
        if (!Settings.getCommonSettings().promoCode.get().isEmpty()) {
            setPromoCode(Settings.getCommonSettings().promoCode.get());
        }
        // Requests the soft keyboard as always visible so the code can be typed immediately.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public PromoCodeDialog(Activity activity) {
        super(activity, true);
    }

    @Override
    protected View addRootViewAndSetTouchEvents() {
        // Inflates the redeem layout and registers this dialog as the submit button's click
        // listener. The feature summary is computed here at inflation time only.
        View v = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.popup_redeem_promo, null);
        v.findViewById(R.id.popup_redeem_promo_submit).setOnClickListener(this);
        TextView activeFeaturesTxt = (TextView) v.findViewById(R.id.popup_redeem_promo_active_features_txt);
        String features = getActiveFeatures();
        activeFeaturesTxt.setText(features);
        return v;
    }

    /**
     * Builds one line per valid feature, such as "* Name (valid-until text and date)" for a
     * time-limited feature and "* Name" for an endless one. Invalid features are skipped, and the
     * line order follows the map's key iteration.
     */
    private String getActiveFeatures() {
        StringBuilder s = new StringBuilder();
        Map<String, PromoFeature> features = PromotionHelper.getInstance(activity).getPromoFeatures();
        for (String key : features.keySet()) {
            PromoFeature feature = features.get(key);
            if (feature.isValid()) {
                s.append("* " + PromotionHelper.getFeatureName(activity, key));
                if (!feature.isEndlessValid()) {
                    s.append(" (" + activity.getString(R.string.valid_until) + " " +
                            StringUtil.toDateString(feature.getValidTo()) + ")");
                }
                s.append("\n");
            }
        }

        // The "-" placeholder appears only for an empty map; a map whose features are all invalid
        // yields an empty string.
        if (features.isEmpty()) {
            s.append("-\n");
        }
        return s.toString();
    }

    @Override
    public void onClick(View v) {
        Logger.e("dradatro", "promo::onclick");
        if (v.getId() == R.id.popup_redeem_promo_submit) {
            redeemPromoCode();
        }
    }

    public void redeemPromoCode() {
        // Without a connection only a short toast appears, and the dialog stays open with its
        // input.
        if (!NetworkUtil.isInternetConnectionAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            String code;
            code = ((EditText) rootView.findViewById(R.id.popup_redeem_promo_edt_code)).getText().toString();
            // A blank field shows the invalid-code toast and sends no request.
            if (code == null || code.equals("")) {
                Toast.makeText(getContext(), R.string.promocode_invalid, Toast.LENGTH_SHORT).show();
            } else {
                // check if promo code is a "special code"
                boolean isValidSpecialCode = ApplicationStatus.getInstance().getProjectConfiguration().checkAndValidateSpecialPromo(code);
                // A special code accepted locally closes this dialog without calling the
                // webservice or showing a progress dialog.
                if (isValidSpecialCode) {
                    Dialogs.dismissDialog(activity, this);
                } else {
                    // Non-cancelable, so it blocks input until one of the completion paths
                    // dismisses it.
                    dialog = new ProgressDialog(activity);
                    dialog.setMessage(activity.getString(R.string.promocode_validating));
                    dialog.setCancelable(false);
                    dialog.show();

                    WebserviceHelper<RedeemPromoCodeRequest, RedeemPromoCodeResponse> callHelper = WebserviceDataWrapper
                            .getPromoCodeHelper(code, activity);
                    // Every view and dialog change inside these callbacks is posted with
                    // runOnUiThread.
                    Webservice.redeemPromotionCode(callHelper, true, new NetworkListener() {

                        @Override
                        public void onError(final int status, final Exception e, final String message) {
                            Logger.e(TAG, "promoCodeDialog::onError!");
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Any error also clears the stored code, so neither show() nor
                                    // startPromoCodeDialog offers the failed code again.
                                    Settings.getCommonSettings().promoCode.set("");
                                    setPromoCode("");
                                    ((EditText) rootView.findViewById(R.id.popup_redeem_promo_edt_code)).setHint(activity.getString(R.string.promocode_input_hint));
                                    Dialogs.dismissDialog(activity, dialog);
                                    // The status selects the message: -500 gives a network error,
                                    // 1 an unknown code, 2 an already used code, 3 an invalid
                                    // code, and any other value a generic server error.
                                    switch (status) {
                                        case -500:
                                            Dialogs.getSingleButtonDialog(activity, R.string.error_redeem_promocode_title, R.string.network_error, R.string.ok)
                                                    .show();
                                            break;
                                        case 1:
                                            Dialogs.getSingleButtonDialog(activity, R.string.error_redeem_promocode_title, R.string.promocode_unknown, R.string.ok)
                                                    .show();
                                            break;
                                        case 2:
                                            Dialogs.getSingleButtonDialog(activity, R.string.error_redeem_promocode_title, R.string.promocode_used, R.string.ok)
                                                    .show();
                                            break;
                                        case 3:
                                            Dialogs.getSingleButtonDialog(activity, R.string.error_redeem_promocode_title, R.string.promocode_invalid, R.string.ok)
                                                    .show();
                                            break;
                                        default:
                                            Dialogs.getSingleButtonDialog(activity, R.string.error_redeem_promocode_title, R.string.network_error_server, R.string.ok).show();
                                            break;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(int status, Object result) {
                            RedeemPromoCodeResponse data = null;
                            // Only a RedeemPromoCodeResponse counts as success. The stored code is
                            // cleared at once on the callback's thread, while the input reset is
                            // posted to the UI thread.
                            if (result != null && result instanceof RedeemPromoCodeResponse) {
                                data = (RedeemPromoCodeResponse) result;
                                Settings.getCommonSettings().promoCode.set("");
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setPromoCode("");
                                        ((EditText) rootView.findViewById(R.id.popup_redeem_promo_edt_code)).setHint(activity.getString(R.string.promocode_input_hint));
                                    }
                                });
                            }
                            // Any other result, null included, is handled like a server error and
                            // returns before validation.
                            if (data == null) {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Dialogs.dismissDialog(activity, dialog);
                                        Dialogs.getSingleButtonDialog(activity, R.string.error_redeem_promocode_title, R.string.network_error_server, R.string.ok).show();
                                    }
                                });
                                return;
                            }
                            // Passes null, so the summary lists only the features from the
                            // response plus a possible gold membership.
                            validatePromotionResponse(data, null);
                        }
                    });
                }
            }
        }
    }

    /**
     * PromotionHelper applies the response, and the keys of the map it returns are listed as the
     * newly granted features. additionalNewFeatureSet supplies extra display lines and may be
     * null. The text is assembled on the calling thread; dismissing both dialogs and showing the
     * summary are posted to the UI thread.
     */
    public void validatePromotionResponse(RedeemPromoCodeResponse data, Set<String> additionalNewFeatureSet) {
        Logger.d(TAG, "PromoCodeDialog::validatePromoFeatures!");
        PromotionHelper promotionHelper = PromotionHelper.getInstance(activity);
        HashMap<String, Long> tempFeatureSet = promotionHelper.validatePromoFeatures(data);
        final Set<String> newFeatures = tempFeatureSet.keySet();
        StringBuffer buf = new StringBuffer();
        buf.append(activity.getString(R.string.dialog_promocode_top) + "\n\n");
        for (String f : newFeatures) {
            buf.append("* " + PromotionHelper.getFeatureName(activity, f) + "\n");
        }

        //add feature to display list
        if (data.getProducts() != null && data.getProducts().getGold() != null) {
            if (additionalNewFeatureSet == null) {
                additionalNewFeatureSet = new HashSet<String>();
            }
            additionalNewFeatureSet.add(getContext().getString(R.string.settings_gold_membership));
        }

        // display possible more new features
        if (additionalNewFeatureSet != null) {
            for (String f : additionalNewFeatureSet) {
                buf.append("* " + f + "\n");
            }
        }

        buf.append("\n" + activity.getString(R.string.dialog_promocode_bot));

        final String featureString = buf.toString();

        // update view
        ApplicationStatus.getInstance().getProjectConfiguration().updateUi(getContext());

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Dialogs.dismissDialog(activity, dialog);
                Dialogs.dismissDialog(activity, PromoCodeDialog.this);
                // For example, two new features produce the top text, a blank line, two "* name"
                // lines, a blank line and the bottom text.
                Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, activity.getString(R.string.settings_promocode), featureString, activity.getString(R.string.ok)));
            }
        });
    }

    /**
     * Writes straight into the code field of rootView, so rootView must already exist when this is
     * called.
     */
    public void setPromoCode(String promoCode) {
        ((EditText) rootView.findViewById(R.id.popup_redeem_promo_edt_code)).setText(
                promoCode);
    }

    /**
     * this method checks if a promocode is stored in the settings and shows an alert to the user asking to log in
     * so it can be redeemed. if there is no promocode stored nothing is done
     *
     * @param activity
     * @return true if a promocode is stored and the dialog is shown, so no intent should be created in the caller of this method
     */
    public static boolean startLoginActivityDialog(final Activity activity) {

        // The return value reflects only whether a code is stored, not whether the user goes on to
        // log in.
        boolean showDialog = false;
        if (!Settings.getCommonSettings().promoCode.get().isEmpty()) {
            showDialog = true;

            DradatroAlertDialog dialog = new DradatroAlertDialog(activity);
            // Uses the two-button createDialog with image 0, so the alert has no image and no
            // neutral button.
            dialog.createDialog(activity.getApplicationContext().getString(R.string.login),
                    activity.getApplicationContext().getString(R.string.login_first_promocode_deeplink),
                    activity.getApplicationContext().getString(R.string.login),
                    activity.getApplicationContext().getString(R.string.cancel),
                    0,
                    new DradatroAlertDialog.PositiveButtonClickListener() {

                        @Override
                        public void onClicked(DradatroAlertDialog dialog) {
                            dialog.dismiss();

                            // The login activity class comes from the project configuration.
                            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                            // instance of it in the task.
                            Class<? extends Activity> loginActivityClass = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration().getLoginActivityClassName();
                            Intent startLogin = new Intent(activity, loginActivityClass);

                            startLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(startLogin);


                        }
                    },
                    new DradatroAlertDialog.NegativeButtonClickListener() {

                        @Override
                        public void onClicked(DradatroAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.show();

        }

        return showDialog;
    }

    /**
     * Fills the stored code into a new dialog and submits it at once without showing it;
     * validatePromotionResponse later dismisses it together with the progress dialog. Nothing
     * happens when no code is stored.
     */
    public static void startPromoCodeDialog(Activity activity) {
        if (!Settings.getCommonSettings().promoCode.get().isEmpty()) {
            PromoCodeDialog dialog = new PromoCodeDialog(activity);
            dialog.setPromoCode(Settings.getCommonSettings().promoCode.get());
            dialog.redeemPromoCode();
        }
    }
}
