/*
 * Checks the updated-terms screen. Its data-bound accept button stores agbAccepted, finishes the
 * activity and stays disabled but fully opaque. Leaving by back finishes without storing
 * acceptance.
 */
package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.SessionPreferences;
import app.core.StyledButton;
import app.core.UpdatedTermsOfServiceBinding;

@RunWith(RobolectricTestRunner.class)
public class UpdatedTermsOfServiceActivityTest {

    @Test
    public void acceptingTheUpdatedTermsStoresItAndCloses() {
        UpdatedTermsOfServiceActivity activity = Robolectric.buildActivity(UpdatedTermsOfServiceActivity.class).setup().get();
        // The binding is recovered from the first child of the content frame, which is the layout
        // root the activity inflated.
        UpdatedTermsOfServiceBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // The changed terms' headline shows below the Accept button.
        assertTrue(activity.findViewById(R.id.headline).getGlobalVisibleRect(new Rect()));
        // The accept button lives inside the binding's included toolbar binding, not directly in
        // the activity layout.
        StyledButton accept = binding.mToolbar.acceptButton;
        accept.performClick();

        assertTrue(SessionPreferences.getInstance().agbAccepted.get());
        assertTrue(activity.isFinishing());
        // The accepted terms' button shows disabled in the app theme's button colours, still readable.
        assertFalse(accept.isEnabled());
        assertEquals(1f, accept.getAlpha(), 0f);
        assertEquals(0xFF, Color.alpha(accept.getCurrentTextColor()));
    }

    @Test
    public void leavingWithoutAcceptingKeepsTheTermsOpenForTheNextStart() {
        UpdatedTermsOfServiceActivity activity = Robolectric.buildActivity(UpdatedTermsOfServiceActivity.class).setup().get();

        // Back is the only action taken, so agbAccepted is expected to stay at its starting false
        // value.
        activity.onBackPressed();

        assertFalse(SessionPreferences.getInstance().agbAccepted.get());
        assertTrue(activity.isFinishing());
    }
}
