package com.dradatro.android.network.users.data.consent

import com.dradatro.android.network.base.data.Attributes

/**
 * Has no array fields, so the generated equals and hashCode compare both fields by value.
 */
data class MarketingConsentAttributes(val accepted: Boolean, val context: String) : Attributes()
