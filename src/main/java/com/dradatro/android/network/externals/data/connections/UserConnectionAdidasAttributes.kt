/*
 * Holds one external account connection's data (account id, provider, creation time, optional
 * disconnect time and scopes) as an Attributes subtype. equals and hashCode are written by hand
 * because a data class compares array properties by reference.
 */
package com.dradatro.android.network.externals.data.connections

import at.dradatro.server.comm.resources.data.jsonapi.v1.Attributes

data class UserConnectionAdidasAttributes constructor(

    var externalAccountId: String,

    var provider: String,

    var createdAt: Long,

    var disconnectedAt: Long?,

    var scopes: Array<String>
    ) : Attributes() {

    // Compares scopes by content instead of by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass is never equal to this class, even
        // with identical fields.
        if (javaClass != other?.javaClass) return false

        other as UserConnectionAdidasAttributes

        if (externalAccountId != other.externalAccountId) return false
        if (provider != other.provider) return false
        if (createdAt != other.createdAt) return false
        if (disconnectedAt != other.disconnectedAt) return false
        if (!scopes.contentEquals(other.scopes)) return false

        return true
    }

    /**
     * contentHashCode keeps the hash consistent with equals for scopes; a null disconnectedAt adds
     * 0.
     */
    override fun hashCode(): Int {
        var result = externalAccountId.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (disconnectedAt?.hashCode() ?: 0)
        result = 31 * result + scopes.contentHashCode()
        return result
    }
}
