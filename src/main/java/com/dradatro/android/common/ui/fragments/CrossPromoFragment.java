/*
 * Shows a grid of cross-promotion entries from CrossPromoUtil and opens an app store link when one
 * is tapped. onCreate reads the origin argument, loads the item list once and reports tracking
 * events. onCreateView then picks a message from the list size and wires the grid adapter, so the
 * list must exist before the view is built. A click picks a campaign by comparing the item's
 * target branch with the running app's branch, builds the store link, reports the click and opens
 * the URL. While the screen is resumed, the host toolbar shadow is shown if the host supports it.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.ui.layout.CardGridItem;
import com.dradatro.android.common.util.AppLinkUtil;
import com.dradatro.android.common.util.CrossPromoUtil;
import com.dradatro.android.common.util.CrossPromoUtil.CrossPromoItem;
import com.dradatro.android.common.behaviour2.queue.BehaviourHandler;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.util.UrlUtil;

import java.util.List;

public class CrossPromoFragment extends DradatroFragment {
    /**
     * Read from the host activity's intent, not from the fragment arguments; when true, onCreate
     * reports a behaviour.
     */
    public static final String EXTRA_AFTER_SESSION = "extraAfterSession";
    public static final String KEY_ORIGIN = "origin";

    private List<CrossPromoItem> items;
    protected GridView itemGrid;
    protected TextView congratsText;
    private View root;

    /**
     * Reassigned on every grid click before the store link is built.
     */
    private String campaign = "cross_promo";
    /**
     * Tracking label for where the screen was opened from; after onCreate it is never null.
     */
    private String origin;

    /**
     * Tags the origin as "cross_promo_page"; the "settings" fallback in onCreate applies only when
     * the argument is absent or null.
     */
    public static CrossPromoFragment newInstance() {
        final CrossPromoFragment f = new CrossPromoFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_ORIGIN, "cross_promo_page");
        f.setArguments(args);

        return f;
    }

    /**
     * A null origin is allowed here; onCreate then replaces it with "settings".
     */
    public static CrossPromoFragment newInstance(final String origin) {
        final CrossPromoFragment f = new CrossPromoFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_ORIGIN, origin);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The title is set only when the host is the empty activity; other hosts keep their own
        // title.
        if (activity instanceof DradatroEmptyFragmentActivity) {
            activity.setTitle(R.string.drawer_dradatro_apps);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            origin = getArguments().getString(KEY_ORIGIN);
        if (origin == null)
            origin = "settings";

        setHasOptionsMenu(true);

        // Both checks must hold: an extra that is present but false reports nothing.
        if (getActivity().getIntent().hasExtra(EXTRA_AFTER_SESSION) && getActivity().getIntent().getBooleanExtra(EXTRA_AFTER_SESSION, false)) {
            BehaviourHandler.getGeneralInstance().reportBehaviour(17196646403L);
        }

        // Loaded once per creation; the adapter and the click listener both index into this same
        // list, so grid positions map directly to list entries.
        items = CrossPromoUtil.getCrossPromoItemList(getActivity());

        if (googleAnalyticsTrackingEnabled()) {
            CommonTrackingHelper.getTracker().reportScreenView(getActivity(), "cross_promo");
            CommonTrackingHelper.getTracker().reportEvent(getActivity(), "cross_promo", "show", origin, null);
            // Reports one show event per item with action "show.<branch>.<featureSet>"; for
            // example, branch "x" and feature set "pro" give "show.x.pro".
            for (CrossPromoItem item : items) {
                CommonTrackingHelper.getTracker().reportEvent(getActivity(), "cross_promo", "show." + item.getTargetBranch() + "." + item.getFeatureSet(), origin, null);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_cross_promo, menu);

        // The play store entry is hidden for any market other than "GOOGLE", compared
        // case-insensitively.
        String market = ApplicationStatus.getInstance().getAppMarket();
        if (!"GOOGLE".equalsIgnoreCase(market)) {
            MenuItem menuItem = menu.findItem(R.id.action_play_store);
            if (menu != null) {
                menuItem.setVisible(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;

        // Only the play store entry is handled here; every other item goes to the default
        // handling.
        if (item.getItemId() == R.id.action_play_store) {
            AppLinkUtil.goToDradatroPageInMarket(getActivity());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_cross_promo, container, false);

        itemGrid = (GridView) root.findViewById(R.id.fragment_cross_promo_gridview);
        congratsText = (TextView) root.findViewById(R.id.fragment_cross_promo_congratulations);
        // Message choice: an empty list gives "downloaded all", 1 to 4 items give "nearly all",
        // and 5 or more leave the text and visibility as the layout defines them.
        if (items.isEmpty()) {
            congratsText.setText(R.string.downloaded_all_apps);
            congratsText.setVisibility(View.VISIBLE);
        } else if (items.size() < 5) {
            congratsText.setText(R.string.downloaded_nearly_all_apps);
            congratsText.setVisibility(View.VISIBLE);
        }

        // Depends on items having been loaded in onCreate, because the adapter reads items.size().
        initializeAdapter();

        return root;
    }

    /**
     * An inner class, so it always reads the fragment's current items field.
     */
    public class CrossPromoItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid shows at most CrossPromoUtil.MAX_ITEMS entries; for example, 7 items with a
            // limit of 6 show 6, and higher positions are never requested.
            return Math.min(items.size(), CrossPromoUtil.MAX_ITEMS);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardGridItem imageView;
            // Recycled views come from this adapter, so they can be reused as CardGridItem and
            // rebound with new text and image.
            if (convertView == null) {
                imageView = new CardGridItem(getActivity());
            } else {
                imageView = (CardGridItem) convertView;
            }

            CrossPromoItem item = items.get(position);
            imageView.setText(item.getText());
            imageView.setImageRessource(item.getImageResource());
            return imageView;
        }
    }

    private void initializeAdapter() {
        CrossPromoItemAdapter adapter = new CrossPromoItemAdapter();

        itemGrid.setAdapter(adapter);

        itemGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CrossPromoItem crossPromoItem = items.get(position);

                // An item that targets the same branch as the running app gets campaign "gopro";
                // any other item gets "cross_promo".
                if (ApplicationStatus.getInstance().getProjectConfiguration().getTargetAppBranch().equals(crossPromoItem.getTargetBranch())) {
                    campaign = "gopro";
                } else {
                    campaign = "cross_promo";
                }

                final String url = AppLinkUtil.generateAppStoreLink(
                        getActivity(), campaign, origin, crossPromoItem.getTargetBranch(), crossPromoItem.getFeatureSet()
                );

                // The click event is sent whatever googleAnalyticsTrackingEnabled returns, and
                // uses the same "click.<branch>.<featureSet>" action pattern as the show events.
                CommonTrackingHelper.getTracker().reportEvent(getActivity(), "cross_promo",
                        "click." + crossPromoItem.getTargetBranch() + "." + crossPromoItem.getFeatureSet(), origin, null);

                UrlUtil.openUrlNoError(getActivity(), url);
            }
        });
    }

    /**
     * The shadow under the host's toolbar shows while this screen is resumed.
     */
    private void enableElevation() {
        setToolbarShadowVisible(true);
    }

    private void disableElevation() {
        setToolbarShadowVisible(false);
    }

    /**
     * Acts only when the host is a DradatroBaseFragmentActivity whose showToolbar() returns true;
     * otherwise it does nothing.
     */
    private void setToolbarShadowVisible(boolean visible) {
        if (getActivity() instanceof DradatroBaseFragmentActivity && ((DradatroBaseFragmentActivity) getActivity()).showToolbar()) {
            ((DradatroBaseFragmentActivity) getActivity()).setToolbarShadowVisible(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the shadow is visible only while this screen is in the
        // foreground.
        enableElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        disableElevation();
    }

    /**
     * Subclasses can return false to skip the screen view and the show events in onCreate; click
     * events are not affected.
     */
    protected boolean googleAnalyticsTrackingEnabled() {
        return true;
    }
}
