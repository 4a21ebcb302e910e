/*
 * Checks that SimpleIndicatorView invalidates itself, and so asks for a redraw, when its page
 * count or its current page changes after it has been laid out.
 */
package com.dradatro.android.common.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleIndicatorViewTest {

    @Test
    public void aNewPageOrPageCountRedrawsTheLaidOutIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleIndicatorView view = new SimpleIndicatorView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 10));
        // Idling runs the pending layout, so the setters are tried on a view that is already laid
        // out.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowView shadow = Shadows.shadowOf(view);

        // Cleared before each setter, so each assertion sees only that call's invalidation and not
        // one left over from layout or the previous step.
        shadow.clearWasInvalidated();
        view.setNumOfPages(3);
        assertTrue("after setNumOfPages", shadow.wasInvalidated());

        shadow.clearWasInvalidated();
        view.setCurrentPage(1);
        assertTrue("after setCurrentPage", shadow.wasInvalidated());
    }
}
