package app.core;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dradatro.android.util.DeviceUtil;

/**
 * A promo shown as a TutorialBubble over the window, pointing at a target view. The trigger fires
 * when the bubble is dismissed, or at once without a target.
 */
public abstract class OverlayPromoTrigger extends PromoTrigger {

    protected final Context context;
    protected final View target;
    private final Window window;
    private final long screenBehaviourId;
    private TutorialBubble bubble;

    public OverlayPromoTrigger(Window window, View target, Context context, long screenBehaviourId) {
        this.window = window;
        this.target = target;
        this.context = context;
        this.screenBehaviourId = screenBehaviourId;
    }

    /**
     * Configures the bubble content and builds the bubble; null shows nothing.
     */
    public abstract TutorialBubble createDialog(TutorialBubble.BubbleContent bubbleContent);

    @Override
    public boolean shouldShow(LongSparseArray<Behaviour> behaviourMap) {
        // No bubble on tablets.
        return !DeviceUtil.isTablet(context) && super.shouldShow(behaviourMap);
    }

    @Override
    public void attach(final ActionQueue.Trigger trigger) {
        if (target == null) {
            trigger.fire();
            return;
        }
        TutorialBubble.BubbleContent content = new TutorialBubble.BubbleContent(context);
        content.listener = new TutorialBubble.DismissListener() {
            @Override
            public void onDismissed() {
                trigger.fire();
            }
        };
        bubble = createDialog(content);
        if (bubble == null) {
            trigger.fire();
            return;
        }
        AnalyticsTracker.trackBehaviour(screenBehaviourId);
        if (bubble != null) {
            ((ViewGroup) window.getDecorView()).addView(bubble,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            bubble.post(new AnchorPositioner(bubble, target));
        }
    }

    @Override
    public void destroy() {
        if (bubble != null) {
            bubble.dismiss();
        }
    }
}
