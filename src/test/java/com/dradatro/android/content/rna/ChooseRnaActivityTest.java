/*
 * Checks the screen for picking a content bundle by hand. setUp signs in and offers three archives
 * through the local backend, two of major version 14 and one of 13. The test waits for the list,
 * checks which versions it shows and in what order, and turns auto update off to unlock the list.
 * It then picks a row and expects the choice to be stored and the update service to start.
 */
package com.dradatro.android.content.rna;

import static com.dradatro.android.runtasty.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.backend.LocalBackend;
import com.dradatro.android.runtasty.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import app.core.SignedInUser;
import app.core.AppUtils;
import app.core.RnaBundleHelper;

@RunWith(RobolectricTestRunner.class)
public class ChooseRnaActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend.reset();
        SignedInUser.signIn();
        // One single-byte archive serves all three versions, since this test checks only what the
        // list shows and stores, not unpacked content.
        byte[] zip = new byte[]{1};
        LocalBackend.addArchive("14.2.0", "android", "content", zip);
        LocalBackend.addArchive("13.9.0", "android", "content", zip);
        // 14.10.0 is added last and would sort below 14.2.0 as plain text, because '1' comes
        // before '2'. The newest-first order asserted below therefore needs the parts compared as
        // numbers.
        LocalBackend.addArchive("14.10.0", "android", "content", zip);
    }

    /**
     * A fixed 1080 by 1920 measure and layout makes the RecyclerView attach its rows; before a
     * layout pass getChildAt has no rows to return.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void bundlesOfTheCurrentMajorVersionArePickedWithAutoUpdateOff() throws Exception {
        ChooseRnaActivity activity = Robolectric.buildActivity(ChooseRnaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.choose_rna_list);
        // The list fills after setup returns, so the test polls for the two 14.x rows before
        // laying it out.
        await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // newest first, other major versions left out
        assertEquals("14.10.0", ((TextView) list.getChildAt(0).findViewById(R.id.list_item_rna_version)).getText().toString());
        assertEquals("14.2.0", ((TextView) list.getChildAt(1).findViewById(R.id.list_item_rna_version)).getText().toString());

        SwitchCompat autoUpdate = activity.findViewById(R.id.choose_rna_auto_update);
        assertTrue(autoUpdate.isChecked());
        assertFalse(list.isEnabled());
        activity.findViewById(R.id.choose_rna_auto_update_row).performClick();
        assertFalse(autoUpdate.isChecked());
        assertTrue(list.isEnabled());

        // Index 1 is 14.2.0 in the newest-first order checked above, which is why that version is
        // expected in the stored JSON.
        list.getChildAt(1).performClick();
        String fixed = new RnaBundleHelper(activity).preferences.getString("fixedRnaJson", null);
        assertEquals("14.2.0", AppUtils.fromJson(fixed).version);
        Intent started = Shadows.shadowOf(activity).getNextStartedService();
        assertEquals(RnaUpdateService.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.choose_rna_done).performClick();
        assertTrue(activity.isFinishing());
    }
}
