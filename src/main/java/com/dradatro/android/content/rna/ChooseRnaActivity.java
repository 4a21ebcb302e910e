/*
 * Lets a user either follow the latest content bundle or pin one. The pin is stored in the
 * "fixedRnaJson" preference: the switch starts checked when it is absent, and onSelected writes
 * the chosen bundle there before starting RnaUpdateService. onCreate fetches the list once from
 * AssetsApi, filters it through RnaCurrentVersionFilter and sorts it newest first. The list goes
 * to RnaListLoadedCallback on the main thread, together with the pinned bundle. State broadcasts
 * from the service unlock the list when downloading ends.
 */
package com.dradatro.android.content.rna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.runtasty.lite.R;
import com.github.zafarkhaja.semver.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppUtils;
import app.core.AssetsApi;
import app.core.RnaAdapter;
import app.core.RnaAutoUpdateCheckedListener;
import app.core.RnaBundleHelper;
import app.core.RnaCurrentVersionFilter;
import app.core.RnaFinishClickListener;
import app.core.RnaListLoadedCallback;
import app.core.RnaLoadErrorCallback;
import app.core.RnaToggleClickListener;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Debug screen to pick the content bundle: with auto update on the app follows the latest bundle;
 * with it off, a bundle of the current major version picked from the list is downloaded by
 * {@link RnaUpdateService} and installed.
 */
public class ChooseRnaActivity extends AppCompatActivity implements RnaAdapter.OnRnaSelectedListener {

    public RnaAdapter adapter;
    public RnaBundleHelper bundleHelper;
    public SwitchCompat autoUpdateSwitch;
    private RecyclerView list;
    private TextView currentVersion;
    private Subscription bundlesSubscription;

    /**
     * Any state other than DownloadingBundle or FetchingBundleInfo counts as the end of a
     * download; this includes a missing extra, which reads as null. The adapter is then unlocked
     * and the view refreshed.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RnaUpdateService.BundleState state = (RnaUpdateService.BundleState) intent.getSerializableExtra("state");
            if (state != RnaUpdateService.BundleState.DownloadingBundle && state != RnaUpdateService.BundleState.FetchingBundleInfo) {
                adapter.downloading = false;
                adapter.notifyDataSetChanged();
                updateUi();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_rna);
        bundleHelper = new RnaBundleHelper(this);

        findViewById(R.id.choose_rna_done).setOnClickListener(new RnaFinishClickListener(this));
        findViewById(R.id.choose_rna_auto_update_row).setOnClickListener(new RnaToggleClickListener(this));
        autoUpdateSwitch = findViewById(R.id.choose_rna_auto_update);
        // Auto update is on exactly when no bundle is pinned. The checked state is set before the
        // listener is attached on the next line, so this first setChecked does not trigger it.
        autoUpdateSwitch.setChecked(bundleHelper.preferences.getString("fixedRnaJson", null) == null);
        autoUpdateSwitch.setOnCheckedChangeListener(new RnaAutoUpdateCheckedListener(this));
        currentVersion = findViewById(R.id.choose_rna_current_version);

        adapter = new RnaAdapter();
        adapter.listener = this;
        list = findViewById(R.id.choose_rna_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        String fixedJson = bundleHelper.preferences.getString("fixedRnaJson", null);
        // The pinned bundle, if there is one, is decoded here and handed to the list callback
        // along with the loaded list.
        ReactNativeArchiveAttributes current = fixedJson != null ? AppUtils.fromJson(fixedJson) : null;
        Map<String, String> filters = new HashMap<>();
        // Only content-scope archives for the android platform are requested.
        filters.put("filter[react_native_archives.scope]", "content");
        filters.put("filter[react_native_archives.platform]", "android");
        bundlesSubscription = AssetsApi.getInstance().getBundlesObservableV4(filters)
                .flatMap(new Func1<Object, Observable<RelationshipResource<ReactNativeArchiveAttributes>>>() {
                    @Override
                    public Observable<RelationshipResource<ReactNativeArchiveAttributes>> call(Object structure) {
                        List<RelationshipResource<ReactNativeArchiveAttributes>> included =
                                ((com.dradatro.android.network.assets.data.bundles.BundlesStructure) structure).getIncluded();
                        // A response without included resources becomes an empty stream, so
                        // toSortedList still emits an empty list instead of failing.
                        return included != null ? Observable.from(included) : Observable.<RelationshipResource<ReactNativeArchiveAttributes>>empty();
                    }
                })
                .filter(new RnaCurrentVersionFilter(this))
                .toSortedList(new Func2<RelationshipResource<ReactNativeArchiveAttributes>, RelationshipResource<ReactNativeArchiveAttributes>, Integer>() {
                    // newest version first
                    @Override
                    public Integer call(RelationshipResource<ReactNativeArchiveAttributes> a, RelationshipResource<ReactNativeArchiveAttributes> b) {
                        // Comparing b to a sorts versions as semantic versions in descending
                        // order. For example, 1.10.0 comes before 1.9.0, which a plain string
                        // comparison would reverse.
                        return Version.valueOf(b.getAttributes().version).compareTo(Version.valueOf(a.getAttributes().version));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RnaListLoadedCallback(this, current), new RnaLoadErrorCallback(this));
        // Called at once so that the list's enabled state matches the switch before any result
        // arrives.
        updateUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only between onStart and onStop, so state broadcasts are
        // received only while the activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver,
                new IntentFilter("com.dradatro.android.content.bundle.STATE_CHANGED"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (bundlesSubscription != null) {
            // Unsubscribing drops a pending request, so its callbacks never run against a
            // destroyed activity.
            bundlesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The picked bundle becomes the fixed one and is downloaded; the list is locked meanwhile.
     */
    @Override
    public void onSelected(RelationshipResource<ReactNativeArchiveAttributes> resource) {
        // commit() writes the pin synchronously, before the service is started below.
        bundleHelper.preferences.edit().putString("fixedRnaJson", AppUtils.toJson(resource.getAttributes())).commit();
        // The list stays locked until the receiver sees a final state.
        adapter.downloading = true;
        adapter.notifyDataSetChanged();
        startService(new Intent(this, RnaUpdateService.class));
    }

    /**
     * The list can be picked from only while auto update is off.
     */
    public void updateUi() {
        boolean manual = !autoUpdateSwitch.isChecked();
        list.setEnabled(manual);
        list.setAlpha(manual ? 1f : 0.4f);
        // When no "currentBundleVersion" is stored, the helper's own version is shown.
        currentVersion.setText(bundleHelper.preferences.getString("currentBundleVersion", bundleHelper.version));
    }
}
