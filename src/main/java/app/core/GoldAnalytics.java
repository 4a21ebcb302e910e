/*
 * Adds gold and premium conversion events and purchase reporting on top of AnalyticsTracker2,
 * through one lazily created shared instance. Every value or timed event from the parent is also
 * reported as a purchase. trackPurchase logs it and, when tracking is enabled, sends one
 * transaction hit and one item hit to the tracker. When the project configuration enables it,
 * trackPurchase also fires ApptimizeTracker events chosen by days since first launch and by
 * substrings of the product id. The Ex0 and Ex1 variants add _ex0 and _ex1 events for monthly and
 * yearly ids; only the base variant has _6months and _3months branches.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.Map;

public class GoldAnalytics extends AnalyticsTracker2 {

    private static volatile GoldAnalytics instance;
    private static final String TAG = GoldAnalytics.class.getSimpleName();

    private GoldAnalytics() {
    }

    /**
     * Creates the instance on first call; the constructor is private, so this is the only way to
     * obtain one.
     */
    public static GoldAnalytics getInstance() {
        if (instance == null) {
            instance = new GoldAnalytics();
        }
        return instance;
    }

    public final void trackGoldPageConversion(Context context, String label, String category) {
        if (isTrackingEnabled(context)) {
            // Passes 0 as the event value; the event carries only label and category.
            trackEvent(context, "inapp_gold_page_conversion", label, category, Long.valueOf(0));
        }
    }

    public final void trackGoldConversionTrigger(Context context, String action) {
        if (isTrackingEnabled(context)) {
            // Creates the shared GoldManager on demand so its flag can be read even if nothing
            // else has created it yet.
            if (GoldManager.instance == null) {
                GoldManager.instance = new GoldManager();
            }
            GoldManager localGoldManager = GoldManager.instance;
            boolean newGoldUser = localGoldManager.isNewGoldUser.get();
            // The category is "yes" or "no" from GoldManager's isNewGoldUser flag, so trigger
            // events can be split on that flag.
            trackEvent(context, "inapp_gold_conversion_trigger", action, newGoldUser ? "yes" : "no", Long.valueOf(0));
        }
    }

    @Override
    public final void trackTimedEvent(Context context, String str, double d, String str2, String str3, String str4) {
        // Parent reporting runs first, then the same values are reported again as a purchase; str4
        // goes only to the parent.
        super.trackTimedEvent(context, str, d, str2, str3, str4);
        trackPurchase(context, str, d, str2, str3);
    }

    @Override
    public final void trackValueEvent(Context context, String str, double d, String str2, String str3) {
        super.trackValueEvent(context, str, d, str2, str3);
        // Every value event is also reported as a purchase with the same currency code, price,
        // product id and transaction id.
        trackPurchase(context, str, d, str2, str3);
    }

    /**
     * As the message and hit builders show, str is the currency code, d the price, str2 the
     * product id and str3 the transaction id. The message goes to logMessage and the debug log
     * before any tracking check.
     */
    private void trackPurchase(Context context, String str, double d, String str2, String str3) {
        String productName = GoldUtils.stripPackagePrefix(context, str2);
        String sku = GoldUtils.addBranchPrefix(context, str2);
        String message = "purchase: currencyCode: " + str + " price: " + d + " sku: " + sku + " productName: " + productName + " category: iap.android transactionId: " + str3;
        logMessage(context, message);
        Logger.tag(TAG).d(message);
        // The null check runs before isTrackingEnabled, so that check is never reached with a null
        // context.
        if (context != null && isTrackingEnabled(context)) {
            // Revenue is price times 1, with tax and shipping fixed at 0, matching the single item
            // of quantity 1 sent next. Both hits share str3 as transaction id, which ties the item
            // to the transaction.
            Map<String, String> commands = new HitBuilders.TransactionBuilder().setTransactionId(str3).setAffiliation("iap.android").setRevenue(((double) 1) * d).setTax(0).setShipping(0).setCurrencyCode(str).build();
            Map<String, String> commands2 = new HitBuilders.ItemBuilder().setTransactionId(str3).setName(productName).setSku(sku).setCategory("iap.android").setPrice(d).setQuantity(1).setCurrencyCode(str).build();
            this.tracker.send(commands);
            this.tracker.send(commands2);
        }
        // These events do not depend on isTrackingEnabled or on a non-null context, only on the
        // project configuration.
        if (ProjectConfiguration.getInstance().isApptimizeEnabled()) {
            int daysSinceFirstLaunch = CommonUtils.getDaysSinceFirstLaunch();
            // Example: on the first-launch day (0) only base events fire; day 1 adds _ex0 events;
            // day 2 or later adds _ex0 and _ex1 events. A negative count fires none of them.
            if (daysSinceFirstLaunch == 0) {
                trackPremiumPurchased(str2);
            } else if (daysSinceFirstLaunch == 1) {
                trackPremiumPurchasedEx0(str2);
            } else if (daysSinceFirstLaunch >= 2) {
                trackPremiumPurchasedEx1(str2);
            }
            // Checked for every day count, so an id ending in rtpt6 or rtpt7 also sends
            // premium_trial_started_any. str2 must not be null here, since endsWith is called on
            // it.
            boolean trialEnde = str2.endsWith("rtpt6") || str2.endsWith("rtpt7");
            if (trialEnde) {
                // Every ApptimizeTracker use is preceded by the same create-if-null step, so the
                // shared instance exists before track is called.
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_trial_started_any");
            }
        }
    }

    public final void trackPremiumConversionClick(Context context, String label, String category) {
        if (isTrackingEnabled(context)) {
            trackEvent(context, "inapp_premium_conversion_click", label, category, Long.valueOf(0));
        }
    }

    /**
     * Matches the first substring found, in the order _1month, _1year, _6months, _3months, so an
     * id containing both _1month and _1year counts as monthly only. premium_purchased_any is sent
     * for every id, including one matching none of them.
     */
    private static void trackPremiumPurchased(String productId) {
        if (productId.contains("_1month")) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_1m");
        } else if (productId.contains("_1year")) {
            // A yearly id gets one sub-category event (_rtpt4 gives offer, _rtpt6 or _rtpt7 gives
            // ft, anything else gives regular) plus the general premium_purchased_12m event.
            if (productId.contains("_rtpt4")) {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_offer");
            } else if (productId.contains("_rtpt6") || productId.contains("_rtpt7")) {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_ft");
            } else {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_regular");
            }
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_12m");
        } else if (productId.contains("_6months")) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_6m");
        } else if (productId.contains("_3months")) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_3m");
        }
        if (ApptimizeTracker.instance == null) {
            ApptimizeTracker.instance = new ApptimizeTracker();
        }
        ApptimizeTracker.instance.track("premium_purchased_any");
    }

    /**
     * Same as trackPremiumPurchased for monthly and yearly ids, each also sending its _ex0
     * counterpart, but with no _6months or _3months branch. Those ids send only
     * premium_purchased_any and premium_purchased_any_ex0.
     */
    private static void trackPremiumPurchasedEx0(String productId) {
        if (productId.contains("_1month")) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_1m");
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_1m_ex0");
        } else if (productId.contains("_1year")) {
            if (productId.contains("_rtpt4")) {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_offer");
            } else if (productId.contains("_rtpt6") || productId.contains("_rtpt7")) {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_ft");
            } else {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_regular");
            }
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_12m");
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_12m_ex0");
        }
        if (ApptimizeTracker.instance == null) {
            ApptimizeTracker.instance = new ApptimizeTracker();
        }
        ApptimizeTracker.instance.track("premium_purchased_any");
        if (ApptimizeTracker.instance == null) {
            ApptimizeTracker.instance = new ApptimizeTracker();
        }
        ApptimizeTracker.instance.track("premium_purchased_any_ex0");
    }

    /**
     * A monthly id sends 1m, 1m_ex0 and 1m_ex1; a yearly id sends its sub-category, 12m, 12m_ex0
     * and 12m_ex1. The any events go out in the order any_ex1, any_ex0, any, and there is again no
     * _6months or _3months branch.
     */
    private static void trackPremiumPurchasedEx1(String productId) {
        if (productId.contains("_1month")) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_1m");
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_1m_ex0");
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_1m_ex1");
        } else if (productId.contains("_1year")) {
            if (productId.contains("_rtpt4")) {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_offer");
            } else if (productId.contains("_rtpt6") || productId.contains("_rtpt7")) {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_ft");
            } else {
                if (ApptimizeTracker.instance == null) {
                    ApptimizeTracker.instance = new ApptimizeTracker();
                }
                ApptimizeTracker.instance.track("premium_purchased_12m_regular");
            }
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_12m");
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_12m_ex0");
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.track("premium_purchased_12m_ex1");
        }
        if (ApptimizeTracker.instance == null) {
            ApptimizeTracker.instance = new ApptimizeTracker();
        }
        ApptimizeTracker.instance.track("premium_purchased_any_ex1");
        if (ApptimizeTracker.instance == null) {
            ApptimizeTracker.instance = new ApptimizeTracker();
        }
        ApptimizeTracker.instance.track("premium_purchased_any_ex0");
        if (ApptimizeTracker.instance == null) {
            ApptimizeTracker.instance = new ApptimizeTracker();
        }
        ApptimizeTracker.instance.track("premium_purchased_any");
    }
}
