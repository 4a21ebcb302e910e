/*
 * Process-wide singleton that shows onboarding hints, either as overlays pointing at views or as
 * alert dialogs, and remembers which ones the user has seen. On first use it instantiates an
 * OnboardingProvider whose class name comes from the application's manifest metadata, and it
 * caches the provider's items by id. Seen state lives in one SharedPreferences file, one boolean
 * per id, keyed by the id's decimal string. View requests drop seen ids and append the rest to a
 * shared queue and listener list. An OnboardingView opens unless queueing is on, and it reports
 * its closing through onOnboardingClosed, which clears that shared state.
 */
package com.dradatro.android.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.dradatro.android.onboarding.data.OnboardingDialogItem;
import com.dradatro.android.onboarding.data.OnboardingItem;
import com.dradatro.android.onboarding.data.OnboardingViewItem;
import com.dradatro.android.onboarding.view.OnboardingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnboardingManager implements OnboardingView.Callbacks {

    /**
     * Name of the SharedPreferences file that holds the seen flags; getSeenOnboardings treats
     * every key in it as an onboarding id.
     */
    public static final String ONBOARDING_PREF_KEY = "onboarding_seen";
    /**
     * Manifest meta-data key whose string value is the fully qualified provider class name.
     */
    private static final String META_TAG_ONBOARDING_PROVIDER = "ONBOARDING_PROVIDER";

    public interface OnboardingDialogCallback {
        void onOnboardingDialogPositiveClicked();

        void onOnboardingDialogNegativeClicked();
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile OnboardingManager instance;

    private OnboardingProvider provider;

    /**
     * Items by id, filled once from the provider; a later item with a duplicate id replaces the
     * earlier one.
     */
    private HashMap<Integer, OnboardingItem> items = new HashMap<>();

    /**
     * Pending view items in insertion order; the list grows across calls while queueing is on and
     * is emptied only by reset.
     */
    private List<OnboardingViewItem> onboardingItemQueue = new ArrayList<>();

    /**
     * Listeners collected across requests and handed to OnboardingView.show; they stay here until
     * reset.
     */
    private ArrayList<OnboardingView.OnboardingViewListener> onboardingListener = new ArrayList<>();

    /**
     * onboardingComplete is recomputed on each getSeenOnboardings call; queueOnboardings defers
     * showing the view while items keep accumulating.
     */
    private boolean onboardingCanceled, queueOnboardings, onboardingComplete;

    private OnboardingView onboardingView;

    private int[] requestedOnboardingIds;

    private OnboardingManager() {
    }

    public static OnboardingManager getInstance() {
        if (instance == null) {
            synchronized (OnboardingManager.class) {
                if (instance == null) {
                    instance = new OnboardingManager();
                }
            }
        }
        return instance;
    }

    public void showLightOnboardingView(FragmentActivity activity, int onboardingId, View targetView, OnboardingView.OnboardingViewListener onboardingViewListener) {
        showOnboardingView(activity, onboardingId, targetView, false, onboardingViewListener);
    }

    public void showDarkOnboardingView(FragmentActivity activity, int onboardingId, View targetView, OnboardingView.OnboardingViewListener onboardingViewListener) {
        showOnboardingView(activity, onboardingId, targetView, true, onboardingViewListener);
    }

    /**
     * Wraps a single id and target into a one-entry map so that single-target and multi-target
     * requests share one path.
     */
    private void showOnboardingView(FragmentActivity activity, int onboardingId, View targetView, boolean showDarkOverlay, OnboardingView.OnboardingViewListener onboardingViewListener) {
        LinkedHashMap<Integer, View> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(onboardingId, targetView);
        showOnboardingView(activity, linkedHashMap, showDarkOverlay, onboardingViewListener);
    }

    public void showDarkOnboardingView(FragmentActivity activity, LinkedHashMap<Integer, View> onboardingViews) {
        showOnboardingView(activity, onboardingViews, true, null);
    }

    public void showDarkOnboardingView(FragmentActivity activity, LinkedHashMap<Integer, View> onboardingViews, OnboardingView.OnboardingViewListener preOnboardingViewListener) {
        showOnboardingView(activity, onboardingViews, true, preOnboardingViewListener);
    }

    public void showLightOnboardingView(FragmentActivity activity, LinkedHashMap<Integer, View> onboardingViews) {
        showOnboardingView(activity, onboardingViews, false, null);
    }

    public void showLightOnboardingView(FragmentActivity activity, LinkedHashMap<Integer, View> onboardingViews, OnboardingView.OnboardingViewListener preOnboardingViewListener) {
        showOnboardingView(activity, onboardingViews, false, preOnboardingViewListener);
    }

    /**
     * Iteration follows the LinkedHashMap's insertion order, which becomes the order of the queued
     * items. A FragmentActivity is needed because the view is shown through its support fragment
     * manager.
     */
    private void showOnboardingView(FragmentActivity activity, LinkedHashMap<Integer, View> onboardingViews, boolean showDarkOverlay, OnboardingView.OnboardingViewListener preOnboardingViewListener) {

        // A finishing activity or a pending cancel aborts the request; the cancel flag is cleared
        // here, so only this one request is dropped.
        if (activity == null || activity.isFinishing() || onboardingCanceled) {
            onboardingCanceled = false;
            return;
        }

        //init items from metadata, if not already done
        ensureProviderAvailable(activity);

        // Besides listing the seen ids, this call refreshes onboardingComplete.
        List<Integer> seenOnboardings = getSeenOnboardings(activity);

        //show only onboardings that are not seen
        for (int onboardingId : onboardingViews.keySet()) {
            // Ids that are unknown (also while no provider could be loaded) or not view items are
            // skipped.
            if (!seenOnboardings.contains(onboardingId) && items.get(onboardingId) instanceof OnboardingViewItem) {
                OnboardingViewItem onboardingViewItem = (OnboardingViewItem) items.get(onboardingId);
                // The shared item instance is changed in place, so its target is whichever view
                // was passed most recently for that id.
                onboardingViewItem.setTargetView(onboardingViews.get(onboardingId));
                onboardingItemQueue.add(onboardingViewItem);
            }
        }

        // The listener is added even when nothing ends up shown, and it stays in the list until
        // reset.
        if (preOnboardingViewListener != null) {
            onboardingListener.add(preOnboardingViewListener);
        }

        // show onboarding only if at least one onboarding is not yet seen
        if (onboardingItemQueue.size() > 0) {

            Log.d("CHW", "showOnboardingView: queued" + queueOnboardings);
            // With queueing on, items only accumulate. Example: two queued calls add ids 1 and 2;
            // after setQueueOnboardings(false), the next call shows both together, even if its own
            // ids are all seen, because the queue is already non-empty.
            if (!queueOnboardings) {
                // The reference is kept so that continueOnboarding and onBackPressed can reach the
                // running view.
                onboardingView = OnboardingView.show(activity,
                        activity.getSupportFragmentManager(), onboardingItemQueue,
                        showDarkOverlay, this, onboardingListener);
            }
        }

    }

    /**
     * Shows a dialog item at most once; a null context returns early and clears the cancel flag,
     * as the view path does.
     */
    public void showOnboardingDialog(Context context, int onboardingId, final OnboardingDialogCallback callback) {
        if (context == null) {
            onboardingCanceled = false;
            return;
        }

        //init items from metadata, if not already done
        ensureProviderAvailable(context);

        if (isOnboardingSeen(context, onboardingId)) {
            return;
        }

        // Unknown ids, and ids that map to view items, yield null, and then nothing is shown or
        // marked.
        OnboardingDialogItem onboardingDialogItem = items.get(onboardingId) instanceof OnboardingDialogItem ? (OnboardingDialogItem) items.get(onboardingId) : null;
        if (onboardingDialogItem != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(onboardingDialogItem.getMessage())
                    .setPositiveButton(onboardingDialogItem.getButtonPositiveText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onOnboardingDialogPositiveClicked();
                            }
                            dialog.dismiss();
                        }
                    });
            // A negative text of zero, the field default when the builder never sets it, leaves
            // the dialog with only the positive button.
            if (onboardingDialogItem.getButtonNegativeText() > 0) {
                builder.setNegativeButton(onboardingDialogItem.getButtonNegativeText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onOnboardingDialogNegativeClicked();
                        }
                    }
                });
            }
            builder.show();

            // The item is marked seen as soon as the dialog is shown, whichever button the user
            // later picks.
            setOnboardingSeen(context, onboardingId);
        }
    }


    public void continueOnboarding() {
        if (onboardingView != null) {
            onboardingView.continueOnboarding();
        }
    }

    /**
     * Reads the flag with a default of false; a null context reports the item as not seen.
     */
    public boolean isOnboardingSeen(Context context, int onboardingId) {
        boolean isOnboardingSeen = false;

        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(ONBOARDING_PREF_KEY, 0);
            isOnboardingSeen = prefs.getBoolean(String.valueOf(onboardingId), false);
        }

        return isOnboardingSeen;
    }

    public boolean isOnboardingComplete() {
        return onboardingComplete;
    }

    /**
     * Expects every key in the preferences file to be a decimal integer string, as written by
     * setOnboardingSeen; Integer.parseInt throws on any other key.
     */
    private List<Integer> getSeenOnboardings(Context context) {
        List<Integer> seenOnboardings = new ArrayList<Integer>();
        SharedPreferences prefs;
        if (context != null) {
            prefs = context.getSharedPreferences(ONBOARDING_PREF_KEY, 0);
            Map<String, Boolean> map = (Map<String, Boolean>) prefs.getAll();
            for (String key : map.keySet()) {
                seenOnboardings.add(Integer.parseInt(key));
            }
        }

        // check if onboarding complete
        if (items != null) {
            // Compares counts, not ids: 5 cached items and 5 stored keys give true.
            onboardingComplete = items.size() == seenOnboardings.size();
        }

        return seenOnboardings;
    }

    /**
     * Runs only while provider is null. Missing metadata or a missing class name surfaces as the
     * caught NullPointerException. A failure before the provider is assigned is printed and leaves
     * provider null, so the next call retries and items stays empty.
     */
    private void ensureProviderAvailable(Context context) {
        // if not yet done -> get the onboarding provider
        if (provider == null) {
            try {
                String className = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(META_TAG_ONBOARDING_PROVIDER);
                Class<?> providerClz = Class.forName(className);
                // newInstance requires the provider class to have an accessible no-argument
                // constructor.
                provider = (OnboardingProvider) providerClz.newInstance();

                // init items from the provider
                items.clear();
                for (OnboardingItem item : provider.getOnboardingItems()) {
                    items.put(item.getId(), item);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnboardingSeen(Context context, int onboardingId) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(ONBOARDING_PREF_KEY, 0);
            // commit writes synchronously, so a following isOnboardingSeen sees the flag at once.
            prefs.edit().putBoolean(String.valueOf(onboardingId), true).commit();
        }
    }

    /**
     * Returns true while a view is open, so the caller can consume the back press while the view
     * fades out.
     */
    public boolean onBackPressed() {
        boolean result = false;

        if (onboardingView != null) {
            onboardingView.fadeOut();
            result = true;
        }

        return result;
    }

    /**
     * Called by OnboardingView when it closes; drops the view reference and resets the queue, the
     * listeners and the queueing flag.
     */
    @Override
    public void onOnboardingClosed() {
        onboardingView = null;
        reset();
    }

    public boolean isQueueOnboardings() {
        return queueOnboardings;
    }

    public void setQueueOnboardings(boolean queueOnboardings) {
        Log.d("CHW", "setQueueOnboardings: " + queueOnboardings);
        this.queueOnboardings = queueOnboardings;
    }

    public void setRequestedOnboardingIds(int[] requestedOnboardingIds) {
        this.requestedOnboardingIds = requestedOnboardingIds;
    }

    /**
     * Also turns queueing off, so the next request shows its view immediately.
     */
    public void reset() {
        onboardingItemQueue.clear();
        onboardingListener.clear();
        queueOnboardings = false;
        requestedOnboardingIds = null;
    }

}
