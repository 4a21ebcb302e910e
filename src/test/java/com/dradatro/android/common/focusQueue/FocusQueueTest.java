/*
 * Tests FocusQueue on the main looper with items that log when they are shown and destroyed. Each
 * item keeps the listener it got, so a test can end its focus later by hand. The log shows the
 * order in which the queue hands out focus. Nothing is shown before setEnabled(true), and one item
 * holds the focus until its listener calls loseFocus. loseFocus(false) drops the rest of the
 * queue, and clear discards items, so a listener left from before the clear does not move the new
 * queue on.
 */
package com.dradatro.android.common.focusQueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FocusQueueTest {

    /**
     * Shared by all items of a test; Item is an inner class so it can write to it.
     */
    private final List<String> log = new ArrayList<>();

    /** A dialog-like item that keeps the focus until it is done. */
    private class Item extends FocusQueueItem {
        final String name;
        /**
         * Set when the queue shows the item; tests call loseFocus on it to end the item's turn.
         */
        FocusQueue.FocusQueueCallbackListener listener;

        Item(String name) {
            this.name = name;
        }

        @Override
        public void execute(FocusQueue.FocusQueueCallbackListener listener) {
            this.listener = listener;
            log.add("show " + name);
        }

        @Override
        public void destroy() {
            log.add("destroy " + name);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itemsGetTheFocusOneAfterAnotherOnceEnabled() {
        FocusQueue queue = new FocusQueue(new Handler(Looper.getMainLooper()));
        Item rating = new Item("rating");
        Item permission = new Item("permission");
        queue.add(rating);
        queue.add(permission);
        // Items added to a queue that is not enabled wait; draining the looper shows nothing.
        idle();
        assertEquals(0, log.size());

        queue.setEnabled(true);
        // Enabling shows only the first item; the second waits until the first gives up the focus.
        idle();
        assertEquals("[show rating]", log.toString());

        // a second loseFocus from the same item does not skip the next one
        rating.listener.loseFocus(true);
        rating.listener.loseFocus(true);
        idle();
        assertEquals("[show rating, destroy rating, show permission]", log.toString());
    }

    @Test
    public void losingTheFocusWithoutContinuingDropsTheQueue() {
        FocusQueue queue = new FocusQueue(new Handler(Looper.getMainLooper()));
        queue.setEnabled(true);
        Item rating = new Item("rating");
        queue.add(rating);
        queue.add(new Item("permission"));
        idle();
        // false means the queue does not go on: the waiting item is destroyed without being shown,
        // and then the current one.
        rating.listener.loseFocus(false);
        idle();
        assertEquals("[show rating, destroy permission, destroy rating]", log.toString());
        assertEquals(0, queue.size());
    }

    @Test
    public void anItemAddedAfterTheQueueWasClearedGetsTheFocus() {
        FocusQueue queue = new FocusQueue(new Handler(Looper.getMainLooper()));
        queue.setEnabled(true);
        queue.add(new Item("rating"));
        // the screen stops (and clears the queue) before the rating was shown
        queue.clear();
        // Added after the clear, this item is shown although the discarded rating never was.
        queue.add(new Item("permission"));
        idle();
        assertEquals("[destroy rating, show permission]", log.toString());
    }

    @Test
    public void anItemShownBeforeTheQueueWasClearedDoesNotEndTheNextOne() {
        FocusQueue queue = new FocusQueue(new Handler(Looper.getMainLooper()));
        queue.setEnabled(true);
        Item rating = new Item("rating");
        queue.add(rating);
        idle();
        queue.clear();
        queue.add(new Item("permission"));
        // Two items are queued, so the log would show tip if the listener left from before the
        // clear moved the queue on; permission keeps the focus instead.
        queue.add(new Item("tip"));
        idle();
        // the old rating dialog is closed only now
        rating.listener.loseFocus(true);
        idle();
        assertEquals("[show rating, destroy rating, show permission]", log.toString());
    }
}
