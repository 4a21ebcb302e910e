/*
 * Shows gold metadata as a list. onCreateView asks GoldProvider for the metadata, and the
 * GoldMetaData event builds or refreshes the adapter; it is delivered on the main thread while the
 * fragment is registered, between onStart and onStop. Because the subscription is sticky,
 * registering in onStart also delivers the last metadata if it was posted sticky, so a recreated
 * screen fills without a new load. After each update, the benefit named in the arguments is looked
 * up and highlighted. Taps on GoldBenefit rows go to the callback set with setCallback.
 */
package com.dradatro.android.gold.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradatro.android.common.R;
import com.dradatro.android.gold.GoldProvider;
import com.dradatro.android.gold.adapter.GoldOverviewAdapter;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.gold.ui.GoldHeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the gold sections with their benefits; a tapped benefit goes to the callback. The benefit
 * named by "extraBenefitKeyHighlight" is highlighted.
 */
public class GoldOverviewFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Argument key whose String value is a benefit key, read each time metadata arrives.
	 */
	public static final String EXTRA_BENEFIT_KEY_HIGHLIGHT = "extraBenefitKeyHighlight";

	/**
	 * Receives the benefit of a tapped row; with no callback set, taps do nothing.
	 */
	public interface Callback {
		void onBenefitSelected(GoldBenefit benefit);
	}

	private Callback callback;
	/**
	 * Null until the first metadata arrives; it is kept across view recreation so a new list can
	 * reuse it.
	 */
	private GoldOverviewAdapter adapter;
	private ListView list;

	/**
	 * args may be null; then nothing is highlighted.
	 */
	public static GoldOverviewFragment newInstance(Bundle args) {
		GoldOverviewFragment fragment = new GoldOverviewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The callback is a plain field, not part of the arguments, so each new instance needs it set
	 * again.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_gold_overview, container, false);
		list = (ListView) root.findViewById(R.id.fragment_gold_overview_list);
		list.setOnItemClickListener(this);
		// a view made again (back from the benefits) lists what the adapter already holds
		list.setAdapter(adapter);
		// loads the metadata once; it arrives through onEventMainThread
		GoldProvider.getInstance(getActivity()).getMetaData();
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration starts in onStart, which runs after onCreateView, so list is already set
		// when a metadata event arrives.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregisters before super, so no event reaches the fragment once it is stopping.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(GoldMetaData metaData) {
		// The first metadata creates the adapter and attaches it to the current list; later
		// metadata updates that adapter in place.
		if (adapter == null) {
			adapter = new GoldOverviewAdapter(getActivity(), metaData);
			list.setAdapter(adapter);
		} else {
			adapter.setGoldMetaData(metaData);
		}
		// Highlighting only changes when the argument holds a key and the metadata has a benefit
		// with that key; otherwise the current highlight is left as it is.
		String highlightKey = getArguments() != null ? getArguments().getString(EXTRA_BENEFIT_KEY_HIGHLIGHT) : null;
		GoldBenefit highlighted = highlightKey != null ? metaData.findBenefit(highlightKey) : null;
		if (highlighted != null) {
			adapter.setHighlightedPosition(adapter.getPosition(highlighted));
		}
	}

	/** The header tells a gold member from a user who may still buy gold. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoldStateChangedEvent event) {
		((GoldHeaderView) getView().findViewById(R.id.fragment_gold_overview_header)).updateGoldStatus();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not a GoldBenefit are skipped.
		if (callback != null && item instanceof GoldBenefit) {
			callback.onBenefitSelected((GoldBenefit) item);
		}
	}
}
