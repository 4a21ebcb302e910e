/*
 * Builds StackClusterView trees from Parcels written by hand and turns them into views through a
 * Host context, which serves the navigation path and the rule observables. The first test checks
 * that the vertical root becomes a VerticalClusterScrollView wrapping the horizontal row's
 * HorizontalClusterScrollView, and that the row's visibility follows the values pushed into its
 * rule's observable. The second checks that navigateTo refuses a path until the view is laid out
 * and empties the path once it accepts it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.subjects.BehaviorSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterScrollViewTest {

    /** A screen hosting cluster views: supplies the navigation path and the rule observables. */
    static class Host extends ContextWrapper implements ClusterViewProvider, Provider {
        /**
         * Returned as is by getClusterViews; nothing in these tests adds to it.
         */
        final List<ClusterView> path = new ArrayList<>();
        /**
         * Tests register observables here under the same key their VisibilityRule uses.
         */
        final RuleObservableMap rules = new RuleObservableMap();

        Host(Activity activity) {
            super(activity);
        }

        @Override
        public List<ClusterView> getClusterViews() {
            return path;
        }

        @Override
        public RuleObservableMap provide() {
            return rules;
        }
    }

    /**
     * Writes the fields in the order StackClusterView.CREATOR reads them: id, type "stack", the
     * child array, the rule (which may be null) and the StackConfig. Changing this order would
     * make the creator misread the stream.
     */
    private static StackClusterView stack(String id, StackConfig.Orientation orientation, VisibilityRule rule, ClusterView... children) {
        Parcel config = Parcel.obtain();
        // The config parcel holds only the orientation's ordinal, which StackConfig.CREATOR reads
        // back into the orientation.
        config.writeInt(orientation.ordinal());
        // Rewinds to the start; otherwise the creator would read from the end of what was just
        // written.
        config.setDataPosition(0);
        StackConfig stackConfig = StackConfig.CREATOR.createFromParcel(config);
        Parcel p = Parcel.obtain();
        p.writeString(id);
        p.writeString("stack");
        p.writeParcelableArray(children, 0);
        p.writeSerializable(rule);
        p.writeParcelable(stackConfig, 0);
        p.setDataPosition(0);
        return StackClusterView.CREATOR.createFromParcel(p);
    }

    /**
     * Writes the value and reads it back with the given creator, so the result has passed through
     * the Parcel format, nested children included.
     */
    private static <T extends android.os.Parcelable> T roundTrip(T value, android.os.Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    @Test
    public void stackTreeFromParcelBuildsNestedScrollViewsAndFollowsVisibilityRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);
        // A rule whose only value, "loggedIn", is a ConstantRuleResult that also serves as its
        // default result.
        VisibilityRule rule = new VisibilityRule();
        ConstantRuleResult loggedIn = new ConstantRuleResult();
        rule.values = new HashMap<>();
        rule.values.put("loggedIn", loggedIn);
        rule.defaultResult = loggedIn;
        // A BehaviorSubject replays its latest entry, loggedIn = true, to each new subscriber, so
        // the row starts from that value.
        BehaviorSubject<RuleEntry> loggedInValues = BehaviorSubject.create(entry("loggedIn", true));
        host.rules.observables.put("loggedIn", loggedInValues);

        StackClusterView row = stack("row", StackConfig.Orientation.HORIZONTAL, rule);
        // Only the root goes through roundTrip, which means the row is rebuilt from the parent's
        // parcelable array.
        StackClusterView root = roundTrip(stack("root", StackConfig.Orientation.VERTICAL, null, row), StackClusterView.CREATOR);

        View view = root.createView(host, null, LayoutInflater.from(host), null, null);
        assertTrue(view instanceof VerticalClusterScrollView);
        // The row's view is two levels down: the scroll view's first child is a container whose
        // first child is the row.
        View child = ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0);
        assertTrue(child instanceof HorizontalClusterScrollView);
        assertEquals("row", child.getTag());

        activity.setContentView(view);
        // With the initial entry set to true, the row is visible.
        assertEquals(View.VISIBLE, child.getVisibility());
        // Pushing false and then idling the main looper lets the update reach the view, which then
        // hides the row with GONE.
        loggedInValues.onNext(entry("loggedIn", false));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, child.getVisibility());
    }

    @Test
    public void navigationIsRefusedBeforeLayoutAndConsumesThePathAfterwards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);
        StackClusterView row = stack("row", StackConfig.Orientation.HORIZONTAL, null);
        StackClusterView root = stack("root", StackConfig.Orientation.VERTICAL, null, row);
        VerticalClusterScrollView view = (VerticalClusterScrollView) root.createView(host, null, LayoutInflater.from(host), null, null);

        List<ClusterView> path = new ArrayList<>();
        path.add(root);
        path.add(row);
        // Before layout, navigateTo returns false and leaves the path alone.
        assertFalse(view.navigateTo(path));
        // After a layout at 400×800, the same path is accepted and every entry in it is consumed.
        view.layout(0, 0, 400, 800);
        assertTrue(view.navigateTo(path));
        assertTrue(path.isEmpty());
    }

    private static RuleEntry entry(String key, boolean value) {
        RuleEntry entry = new RuleEntry();
        entry.key = key;
        entry.value = value;
        return entry;
    }
}
