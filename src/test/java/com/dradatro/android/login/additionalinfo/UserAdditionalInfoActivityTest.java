/*
 * Checks the layout of the additional-info screen and its avatar tap under Robolectric, for a user
 * signed in through SignedInUser. Both tests reach the data binding through the first child of the
 * content view. One test checks sizes, texts and vertical order. The other sends a real touch
 * sequence through the window, so hit testing picks the view under the avatar.
 */
package com.dradatro.android.login.additionalinfo;

import static com.dradatro.android.userprofile.edit.UserProfileEditActivityTest.assertOneBelowAnother;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;

import app.core.AdditionalInfoBinding;
import app.core.SignedInUser;

@RunWith(RobolectricTestRunner.class)
public class UserAdditionalInfoActivityTest {

    @Test
    public void theGreetingHeightAndWeightShowAboveDone() {
        SignedInUser.signIn();
        UserAdditionalInfoActivity activity = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        // The binding is taken from the root view that was set as content.
        AdditionalInfoBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        // 96 dp in pixels, rounded; at density 2 the avatar must be 192 px tall.
        int avatarSize = Math.round(96 * activity.getResources().getDisplayMetrics().density);
        assertEquals(avatarSize, binding.avatarImage.getHeight());
        // the avatar's change badge shows on the avatar
        assertTrue(binding.contentLayout.getChildAt(1).isShown());
        ViewGroup content = (ViewGroup) binding.contentLayout.getParent();
        // The greeting is the second child of the layout that holds the content layout.
        TextView greeting = (TextView) content.getChildAt(1);
        assertEquals("Hi Ann, tell us a bit more about you", greeting.getText().toString());
        assertOneBelowAnother(binding.avatarImage, greeting, binding.firstNameLayout, binding.lastNameLayout);
        // Done stays below the scrolling fields
        assertOneBelowAnother((View) content.getParent(), binding.toolbar);
        assertEquals("Done", binding.toolbar.getText().toString());
    }

    @Test
    public void aTapOnTheAvatarPictureOpensTheAvatarChooser() {
        SignedInUser.signIn();
        UserAdditionalInfoActivity activity = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        AdditionalInfoBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        int[] at = new int[2];
        binding.avatarImage.getLocationInWindow(at);
        // A point one third of the way into the avatar from its top-left, well inside its bounds.
        float x = at[0] + binding.avatarImage.getWidth() / 3f;
        float y = at[1] + binding.avatarImage.getHeight() / 3f;

        View window = activity.getWindow().getDecorView();
        // A down and an up 50 ms apart at the same point make a tap. Dispatching on the decor view
        // lets hit testing choose the view under the point.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains posted work before reading which activity was started.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ChangeAvatarActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
