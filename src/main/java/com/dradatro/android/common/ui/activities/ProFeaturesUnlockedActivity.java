package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.ui.layout.Dialogs;

import app.core.RedeemPromoCodeConverter;
import app.core.WebService;

/**
 * Redeems the promo code the app holds (the promoCode setting a "redeem-voucher" deep link stores). A code that
 * grants pro shows the unlock: overlay, icon, sparkle and the turning ring. A code that grants single features, or
 * that the server refuses as unknown, used or invalid, closes the screen; a network or server error is shown.
 * Its listeners are the classes beside it (PromoCodeRedeemCallback, UnlockAnimationRunnable, ...), so this class holds no anonymous class.
 */
public class ProFeaturesUnlockedActivity extends AppCompatActivity {

    View overlayView;
    View iconContainer;
    View iconView;
    View sparkleView;
    Binding binding;
    private View progressView;

    /** The views of the layout the animation reaches through the binding. */
    static final class Binding {
        final View ringView;

        Binding(View root) {
            ringView = root.findViewById(R.id.activity_pro_features_unlocked_ring);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_features_unlocked);
        overlayView = findViewById(R.id.activity_pro_features_unlocked_overlay);
        iconContainer = findViewById(R.id.activity_pro_features_unlocked_icon_container);
        iconView = findViewById(R.id.activity_pro_features_unlocked_icon);
        sparkleView = findViewById(R.id.activity_pro_features_unlocked_sparkle);
        progressView = findViewById(R.id.activity_pro_features_unlocked_progress);
        binding = new Binding(overlayView);
        findViewById(R.id.activity_pro_features_unlocked_ok).setOnClickListener(v -> onUnlockFinished());
        tryToUnlockProFeatures();
    }

    /** The stored code is used once: it is cleared as it goes to the server, whatever the answer. */
    private void tryToUnlockProFeatures() {
        String code = Settings.getCommonSettings().promoCode.get();
        if (code.isEmpty()) {
            onUnlockFinished();
            return;
        }
        Settings.getCommonSettings().promoCode.set("");
        WebService.redeemPromoCode(new RedeemPromoCodeConverter(code, this), new PromoCodeRedeemCallback(this));
    }

    void onUnlockFinished() {
        finish();
    }

    void animateIn() {
        new UnlockAnimationRunnable(this).run();
    }

    /** Pro was stored by the redeem callback (its thread): the app's screens show the new state. */
    static void updateAppUi(ProFeaturesUnlockedActivity activity) {
        ApplicationStatus.getInstance().getProjectConfiguration().updateUi(activity);
    }

    /** Shows the unlock once the overlay is laid out, so the animation pivots on measured views. */
    static void showUnlock(ProFeaturesUnlockedActivity activity) {
        activity.progressView.setVisibility(View.GONE);
        activity.overlayView.post(new ProFeaturesUnlockedAnimateInRunnable(activity));
    }

    static void showServerError(ProFeaturesUnlockedActivity activity) {
        activity.showError(R.string.network_error_server);
    }

    static void showNetworkError(ProFeaturesUnlockedActivity activity) {
        activity.showError(R.string.network_error);
    }

    private void showError(int message) {
        progressView.setVisibility(View.GONE);
        Dialogs.showDialog(this, Dialogs.getSingleButtonDialog(this, getString(R.string.error_redeem_promocode_title),
                getString(message), getString(R.string.ok), dialog -> {
                    dialog.dismiss();
                    onUnlockFinished();
                }));
    }
}
