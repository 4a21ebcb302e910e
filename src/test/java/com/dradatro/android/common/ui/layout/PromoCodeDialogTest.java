/*
 * Tests the promo code dialog against the local backend. redeem types a code, taps submit and
 * polls until the latest shown dialog contains an expected text, and texts gathers every
 * TextView's text in a view tree for that check. The single test adds a no-ads code, redeems it,
 * and checks the unlocked listing and the feature flag in PromotionHelper. It then redeems the
 * same code again and expects the already-used message.
 */
package com.dradatro.android.common.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.common.R;
import com.dradatro.android.common.util.promotion.PromotionHelper;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeDialogTest {

    /** The texts a dialog shows. */
    private static String texts(View view) {
        // Any TextView, including buttons and edit fields, contributes its text plus a newline and
        // ends the descent.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // Groups concatenate their children's texts depth-first in child order; other views add
        // nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Types the code into a new promo code dialog, taps redeem and returns the dialog that shows the answer. */
    private static Dialog redeem(Activity activity, String code, String answer) throws InterruptedException {
        PromoCodeDialog dialog = new PromoCodeDialog(activity);
        dialog.show();
        EditText field = (EditText) dialog.findViewById(R.id.popup_redeem_promo_edt_code);
        // the field says what goes into it
        assertEquals("Enter your promo code", field.getHint().toString());
        field.setText(code);
        dialog.findViewById(R.id.popup_redeem_promo_submit).performClick();
        Dialog shown = null;
        // Up to 250 rounds of 20 ms, about five seconds. The latest dialog is re-read each round
        // because the answer appears in a newer dialog. On timeout the last dialog found, possibly
        // the input dialog or null, is returned and the caller's checks fail.
        for (int i = 0; i < 250 && (shown == null || !texts(shown.getWindow().getDecorView()).contains(answer)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown = ShadowDialog.getLatestDialog();
        }
        return shown;
    }

    @Test
    public void aTypedCodeIsRedeemedOnceAndTheDialogListsWhatItUnlocked() throws Exception {
        LocalBackend.reset();
        LocalBackend.addPromoCode("RT-NOADS", new JsonParser().parse("{\"features\":{\"noAds\":true}}").getAsJsonObject());
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog shown = redeem(activity, "RT-NOADS", "No ads");

        assertTrue(texts(shown.getWindow().getDecorView()).contains("Your promo code unlocked:\n\n* No ads"));
        assertTrue(PromotionHelper.getInstance(activity).isPromoFeatureUnlocked(PromotionHelper.KEY_NOADS));
        // the server grants a code once
        assertTrue(texts(redeem(activity, "RT-NOADS", "used").getWindow().getDecorView()).contains("This promo code has already been used."));
    }
}
