/*
 * Carries a marketing consent flag and its context string as Attributes.
 */
package com.dradatro.android.network.users.data.consent

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes

data class MarketingConsentAttributes(val accepted: Boolean, val context: String) : Attributes()
