/*
 * Shows a tutorial bubble on the sharing screen when that screen is created for the second time
 * while both share switches are off. Its trigger id is the sharing-screen creation behaviour, and
 * matchesConditions checks that behaviour's count and the switches. createDialog builds the bubble
 * with fixed title and description strings.
 */
package app.core;

import com.dradatro.android.common.R;
import com.dradatro.android.common.behaviour.BehaviourConstants;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;

@SuppressLint("NewApi")
public final class ShareSwitchesPromoTrigger extends OverlayPromoTrigger {

    private final SwitchCompat firstSwitch;
    private final SwitchCompat secondSwitch;

    public ShareSwitchesPromoTrigger(Window window, View maskedContainer, Context appContext, SwitchCompat firstSwitch, SwitchCompat secondSwitch) {
        // The id passed up joins the SHOW action and the introduction screen with a bitwise OR,
        // the same way the trigger id below joins CREATE with the sharing screen.
        super(window, maskedContainer, appContext, BehaviourConstants.Action.SHOW | BehaviourConstants.Screens.FRAGMENT_SHARE_VIEW_SHARE_AND_HAVE_FUN_INTRODUCTION);
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
    }

    @Override
    public boolean matchesConditions(LongSparseArray<Behaviour> behaviourMap) {
        // Requires exactly 2, so a count of 3 or more no longer shows the promo. The map must hold
        // this id, or get returns null before count is read.
        return behaviourMap.get(BehaviourConstants.Action.CREATE | BehaviourConstants.Screens.FRAGMENT_SHARING).count == 2L && !firstSwitch.isChecked() && !secondSwitch.isChecked();
    }

    @Override
    public TutorialBubble createDialog(TutorialBubble.BubbleContent bubbleContent) {
        //setup dialog
        bubbleContent.title = R.string.share_your_sucesss;
        bubbleContent.description = R.string.show_friends;

        TutorialBubble dialog = new TutorialBubble(bubbleContent.context);
        dialog.setup(bubbleContent.title, bubbleContent.description, bubbleContent.listener);

        return dialog;
    }

    @Override
    public Long[] getTriggerIds() {
        return new Long[] {
            BehaviourConstants.Action.CREATE | BehaviourConstants.Screens.FRAGMENT_SHARING,
        };
    }

    @Override
    public long getDelay() {
        // Returns a fixed 1000, ignoring the inherited delay field.
        return 1000L;
    }
}
