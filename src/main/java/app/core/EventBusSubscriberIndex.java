/*
 * Supplies EventBus with a prebuilt table of subscriber methods, so registering one of the listed
 * classes needs no reflective method scan. A static block fills one map, keyed by subscriber
 * class, with a SimpleSubscriberInfo per class. Each entry names the handler methods, their event
 * types and thread mode, and for some a priority and sticky flag. getSubscriberInfo only reads
 * that map. Every listed handler runs on the Android main thread, and the table is built once when
 * the class loads and is not changed afterward, so a new handler in a subscriber needs a matching
 * entry here.
 */
package app.core;

import com.dradatro.android.common.ui.drawer.MaterialDrawerActivity;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.gold.events.GoldSkusChangedEvent;
import com.dradatro.android.gold.events.GoldStateChangedEvent;
import com.dradatro.android.gold.fragments.GoldBaseFragment;
import com.dradatro.android.gold.fragments.GoldBenefitListFragment;
import com.dradatro.android.gold.fragments.GoldFragment;
import com.dradatro.android.gold.fragments.GoldOverviewFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public final class EventBusSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class; a subclass of a listed class has no key of its own, so
     * looking it up returns null.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfos = new HashMap<>();

    static {
        // The true flag also checks superclasses for subscribers. In SubscriberMethodInfo, the
        // trailing 0, true means priority 0 and sticky, so the last posted GoldMetaData is
        // delivered as soon as the fragment registers.
        SubscriberInfo benefitListInfo = new SimpleSubscriberInfo(GoldOverviewFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoldMetaData.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", GoldStateChangedEvent.class, ThreadMode.MAIN),
        });
        subscriberInfos.put(benefitListInfo.getSubscriberClass(), benefitListInfo);

        // The three-argument SubscriberMethodInfo means priority 0 and not sticky, so
        // AnalyticsTracker only gets BehaviourEvents posted after it registers.
        SubscriberInfo analyticsTrackerInfo = new SimpleSubscriberInfo(AnalyticsTracker.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEvent", BehaviourEvent.class, ThreadMode.MAIN),
        });
        subscriberInfos.put(analyticsTrackerInfo.getSubscriberClass(), analyticsTrackerInfo);

        SubscriberInfo benefitDetailInfo = new SimpleSubscriberInfo(GoldBenefitListFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoldMetaData.class, ThreadMode.MAIN, 0, true),
        });
        subscriberInfos.put(benefitDetailInfo.getSubscriberClass(), benefitDetailInfo);

        // One subscriber mixes both kinds of delivery. GoldStateChangedEvent arrives only when
        // posted while registered, but the purchase, verification and SKU events are sticky and
        // replay their last posted instance on registration.
        SubscriberInfo goldBaseInfo = new SimpleSubscriberInfo(GoldBaseFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoldStateChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", GoldPurchasedEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", GoldPurchaseVerificationDoneEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", GoldSkusChangedEvent.class, ThreadMode.MAIN, 0, true),
        });
        subscriberInfos.put(goldBaseInfo.getSubscriberClass(), goldBaseInfo);

        // All three result types are sticky, so a SharingFragment that registers after a result
        // was posted still receives the latest ErrorResult, SocialPostResult and EmptyModel.
        SubscriberInfo sharingInfo = new SimpleSubscriberInfo(SharingFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ErrorResult.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", SocialPostResult.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", EmptyModel.class, ThreadMode.MAIN, 0, true),
        });
        subscriberInfos.put(sharingInfo.getSubscriberClass(), sharingInfo);

        // EventBus by default posts a SubscriberExceptionEvent when another subscriber's handler
        // throws, so AppBase receives such failures on the main thread.
        SubscriberInfo appBaseInfo = new SimpleSubscriberInfo(AppBase.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", SubscriberExceptionEvent.class, ThreadMode.MAIN),
        });
        subscriberInfos.put(appBaseInfo.getSubscriberClass(), appBaseInfo);

        SubscriberInfo goldExtrasInfo = new SimpleSubscriberInfo(GoldFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", GoldMetaData.class, ThreadMode.MAIN, 0, true),
        });
        subscriberInfos.put(goldExtrasInfo.getSubscriberClass(), goldExtrasInfo);

        SubscriberInfo drawerInfo = new SimpleSubscriberInfo(MaterialDrawerActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", DrawerEvent.class, ThreadMode.MAIN),
        });
        subscriberInfos.put(drawerInfo.getSubscriberClass(), drawerInfo);

    }

    /**
     * Returning null for an unlisted class tells EventBus this index has no entry for it.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> c) {
        SubscriberInfo info = subscriberInfos.get(c);
        if (info != null) {
            return info;
        }
        return null;
    }
}
