package com.dradatro.android.gold;

import com.dradatro.android.billing.BillingHelper;

/**
 * A screen that owns a BillingHelper, so purchases started from its fragments and utilities go
 * through it.
 */
public interface BillingProvider {
    BillingHelper getBillingHelper();
}
