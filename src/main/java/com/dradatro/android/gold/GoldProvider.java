/*
 * Keeps one process-wide instance that answers which skus are gold products and lazily loads the
 * gold benefit metadata. Sku lookups go to the current project configuration on each call, while
 * the metadata is loaded once through GoldUtils, cached, and posted as a sticky event so
 * subscribers that register later still receive it.
 */
package com.dradatro.android.gold;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gold.data.GoldBenefit;
import com.dradatro.android.gold.data.GoldMetaData;
import com.dradatro.android.gold.util.GoldUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * The app's gold products (skus from the project configuration; type 0 is the yearly, 1 the
 * monthly subscription) and the gold benefit metadata, loaded once and posted sticky as
 * GoldMetaData for screens waiting on it.
 */
public class GoldProvider {
    public static final int PRODUCT_TYPE_YEARLY = 0;
    public static final int PRODUCT_TYPE_MONTHLY = 1;

    private static GoldProvider instance;

    private final Context context;
    private GoldMetaData metaData;

    private GoldProvider(Context context) {
        // The application context is kept so the singleton does not hold on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized GoldProvider getInstance(Context context) {
        if (instance == null) {
            instance = new GoldProvider(context);
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh provider, which loads the metadata again.
     */
    public static synchronized void reset() {
        instance = null;
    }

    private static ProjectConfiguration getConfiguration() {
        return ApplicationStatus.getInstance().getProjectConfiguration();
    }

    public String[] getProductSkus() {
        return getConfiguration().getAllGoldSkus();
    }

    public String getProductSku(int productType) {
        // Any type other than 1 falls through to the yearly sku, so 0 and an unknown 5 both give
        // yearly.
        return productType == PRODUCT_TYPE_MONTHLY ? getConfiguration().getGoldSkuMonthly() : getConfiguration().getGoldSkuYearly();
    }

    public boolean isGoldSku(String sku) {
        return Arrays.asList(getProductSkus()).contains(sku);
    }

    public synchronized GoldMetaData getMetaData() {
        if (metaData == null) {
            metaData = GoldUtils.getMetaData(context);
            // A null result is not cached, so the next call tries again; the sticky post happens
            // once per successful load.
            if (metaData != null) {
                EventBus.getDefault().postSticky(metaData);
            }
        }
        return metaData;
    }

    public GoldBenefit getBenefit(String benefitKey) {
        GoldMetaData data = getMetaData();
        return data != null ? data.findBenefit(benefitKey) : null;
    }
}
