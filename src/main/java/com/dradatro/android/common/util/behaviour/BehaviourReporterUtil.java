/*
 * Evaluates behaviour rules on background AsyncTasks and queues the rules that pass into focus
 * queues. The activity path first takes the queued items above the slot for the given id out of
 * FocusQueue. It then waits for the activity to become visible and for any visible dialog to go
 * away. Next it evaluates the given rules and the activity's dynamic rules, and passes the ones
 * that pass, with the removed items, to FocusQueue and DynamicFocusQueue. The context path
 * evaluates the global rules from GlobalBehaviourRuleContainer and queues the ones that pass in
 * GlobalDynamicFocusQueue.
 */
package com.dradatro.android.common.util.behaviour;

import android.content.Context;
import android.os.AsyncTask;

import com.dradatro.android.common.behaviour.BaseRule;
import com.dradatro.android.common.behaviour.GlobalBehaviourRuleContainer;
import com.dradatro.android.common.focusQueue.DynamicFocusQueue;
import com.dradatro.android.common.focusQueue.FocusQueue;
import com.dradatro.android.common.focusQueue.FocusQueueItem;
import com.dradatro.android.common.focusQueue.GlobalDynamicFocusQueue;
import com.dradatro.android.common.ui.activities.base.DradatroBaseActivity;
import com.dradatro.android.common.ui.fragments.GenericDialogFragment;
import com.dradatro.android.common.util.debug.Log;

import java.util.ArrayList;
import java.util.List;

public class BehaviourReporterUtil {
    private static final String TAG = "BehaviourReporterUtil";
    /**
     * Poll interval in milliseconds for both wait loops.
     */
    private static final int TIME_STEP = 200;
    /**
     * Each wait loop gets its own budget under this limit. The check is strict and runs before
     * sleeping, so waitedTime goes 0, 200, … 5000, 5200, and the loop gives up after 26 sleeps
     * (about 5.2 s).
     */
    private static final int MAX_TIME_TO_WAIT_FOR_ACTIVITY_VISIBILITY = 5000;

    /**
     * Returns at once, and all work runs on the AsyncTask. The slot used in every queue is
     * ID_BEHAVIOUR_RULES_START + id, and id is also passed to each rule's evaluate.
     */
    public static <T> void reportBehaviourevaluateRules(final long id, final DradatroBaseActivity activity, final BaseRule... rules) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<BaseRule> finalList = new ArrayList<BaseRule>();
                long waitedTime = 0L;

                // These items are taken out before any waiting and later passed back to both
                // addAllItems calls alongside the new rules.
                List<FocusQueueItem> currentFocusQueueItems = FocusQueue.getInstance().removeAllItemsInQueueAboveId(FocusQueue.ID_BEHAVIOUR_RULES_START + id);
                // If the activity stays invisible past the limit, it is destroyed and no rule is
                // evaluated.
                while (!activity.isVisible()) {
                    if (waitedTime > MAX_TIME_TO_WAIT_FOR_ACTIVITY_VISIBILITY) {
                        activity.destroy();
                        return null;
                    }
                    try {
                        Thread.sleep(TIME_STEP);
                        waitedTime += TIME_STEP;
                    } catch (InterruptedException e) {
                        // An interrupted sleep cancels the task and skips all rule evaluation.
                        cancel(true);
                        return null;
                    }
                }

                GenericDialogFragment currentDialog = activity.getDialog();
                // The counter is reset so the dialog wait gets its own full time limit.
                waitedTime = 0L;
                // Keeps polling while the activity is visible and shows a visible dialog,
                // refetching the dialog on every pass.
                while (activity.isVisible() && currentDialog != null && currentDialog.isVisible()) {
                    currentDialog = activity.getDialog();
                    if (waitedTime > MAX_TIME_TO_WAIT_FOR_ACTIVITY_VISIBILITY) {
                        activity.destroy();
                        return null;
                    }
                    try {
                        Thread.sleep(TIME_STEP);
                        waitedTime += TIME_STEP;
                    } catch (InterruptedException e) {
                        cancel(true);
                        return null;
                    }
                }

                // Rules that pass are kept for queuing, and rules that fail are destroyed at once.
                for (BaseRule rule : rules) {
                    if (rule.evaluate(id)) {
                        finalList.add(rule);
                    } else {
                        rule.destroy();
                    }
                }

                FocusQueue.getInstance().addAllItems(
                        FocusQueue.ID_BEHAVIOUR_RULES_START + id,
                        finalList,
                        currentFocusQueueItems);

                // evaluate DynamicBehaviourRules.
                if (activity != null) {
                    // Dynamic rules are appended to the same finalList, so DynamicFocusQueue
                    // receives the passing static rules as well as the dynamic ones. A
                    // NullPointerException from one rule is logged and that rule is neither queued
                    // nor destroyed.
                    for (BaseRule rule : activity.getDynamicRules()) {
                        try {
                            if (rule.evaluate(id)) {
                                finalList.add(rule);
                            } else {
                                rule.destroy();
                            }
                        } catch (NullPointerException npe) {
                            Log.e(TAG, "Error during the evalutation of the rule " + rule.getClass().getName(), npe);
                        }
                    }

                    DynamicFocusQueue.getInstance().addAllItems(
                            FocusQueue.ID_BEHAVIOUR_RULES_START + id,
                            finalList,
                            currentFocusQueueItems,
                            activity);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Does nothing when context is null. Global rules that fail are not destroyed here, unlike in
     * the activity path. The queue is only touched when at least one rule passes.
     */
    public static void reportBehaviour(final long id, Context context) {
        if (context != null) {
            final Context app = context.getApplicationContext();
            new AsyncTask<Void, Void, ArrayList<BaseRule>>() {
                @Override
                protected ArrayList<BaseRule> doInBackground(Void... arg0) {
                    // evaluate global rules.
                    ArrayList<BaseRule> finalList = new ArrayList<BaseRule>();
                    for (BaseRule rule : GlobalBehaviourRuleContainer.getInstance().getGlobalRule(app)) {
                        if (rule.evaluate(id)) {
                            finalList.add(rule);
                        }
                    }
                    if (!finalList.isEmpty()) {
                        GlobalDynamicFocusQueue.getInstance().addAllItems(
                                FocusQueue.ID_BEHAVIOUR_RULES_START + id,
                                finalList,
                                new ArrayList<FocusQueueItem>());
                    }
                    return finalList;
                }
            }.execute();
        }
    }
}
