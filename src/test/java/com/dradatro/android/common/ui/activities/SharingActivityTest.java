/*
 * Tests the sharing screen, which reads ShareData and ImageOptions from the sharingInfo and
 * sharingOptions extras. With both extras, the predefined and user texts appear in their views and
 * the sharing panel is visible. The panel's content also reaches the bottom of the share layout.
 * Back finishes the screen once the looper has run. Without extras, the screen finishes during
 * setup and leaves shareLayout unset.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradatro.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.ImageOptions;
import app.core.ShareData;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    @Test
    public void showsTheShareTextsInThePanelAndBackClosesIt() {
        ShareData share = new ShareData();
        share.text = "Pancakes";
        ImageOptions options = new ImageOptions();
        options.predefinedTextVisible = true;
        options.predefinedText = "I cooked Pancakes";
        options.userTextVisible = true;
        options.userTextEditable = true;
        options.userText = "Delicious";
        // Both extras are required; the second test shows the screen closing at once without them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingActivity.class)
                .putExtra("sharingInfo", share).putExtra("sharingOptions", options);

        // visible() attaches the window so views are laid out and their tops and heights can be
        // compared.
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals("I cooked Pancakes", ((TextView) activity.findViewById(R.id.fragment_sharing_predefined_message)).getText().toString());
        assertEquals("Delicious", ((EditText) activity.findViewById(R.id.fragment_sharing_user_message)).getText().toString());
        View panel = activity.findViewById(R.id.fragment_session_detail_sharing);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the panel opens only as far as its short content: that content reaches the screen's bottom edge
        assertTrue(panel.getTop() + ((android.view.ViewGroup) panel).getChildAt(0).getHeight() >= activity.shareLayout.getHeight());

        activity.onBackPressed();
        // Back is checked only after five seconds of looper time, so delayed work it posts runs
        // before isFinishing is read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasTheScreenClosesAtOnce() {
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(activity.shareLayout != null);
    }
}
