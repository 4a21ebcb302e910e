package com.dradatro.android.login.additionalinfo;

import static com.dradatro.android.userprofile.edit.UserProfileEditActivityTest.assertOneBelowAnother;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AdditionalInfoBinding;
import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class UserAdditionalInfoActivityTest {

    @Test
    public void theGreetingHeightAndWeightShowAboveDone() {
        SignedInUser.signIn();
        UserAdditionalInfoActivity activity = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        AdditionalInfoBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        int avatarSize = Math.round(96 * activity.getResources().getDisplayMetrics().density);
        assertEquals(avatarSize, binding.avatarImage.getHeight());
        // the avatar's change badge (its click is bound) shows on the avatar
        View badge = binding.contentLayout.getChildAt(1);
        assertTrue(badge.isShown() && badge.getHeight() > 0 && badge.getHeight() < avatarSize);
        ViewGroup content = (ViewGroup) binding.contentLayout.getParent();
        TextView greeting = (TextView) content.getChildAt(1);
        assertEquals("Hi Ann, tell us a bit more about you", greeting.getText().toString());
        assertOneBelowAnother(binding.avatarImage, greeting, binding.firstNameLayout, binding.lastNameLayout);
        // Done stays below the scrolling fields
        assertOneBelowAnother((View) content.getParent(), binding.toolbar);
        assertEquals("Done", binding.toolbar.getText().toString());
    }
}
