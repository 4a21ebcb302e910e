/*
 * Holds a mutable attribute map seeded from the constructor map, with toString, equality and
 * hashing based only on that map.
 */
package app.core

open class CrmAttributes(attr: Map<String, Any> = mutableMapOf<String, Any>()) : CrmPayload(0) {

    companion object;

    @JvmField
    val attributes = mutableMapOf<String, Any>()

    init {
        attributes.putAll(attr)
    }

    override fun toString(): String {
        return javaClass.simpleName + " $attributes"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match means a subclass never equals a plain CrmAttributes, even with
        // identical maps.
        if (javaClass != other?.javaClass) return false

        other as CrmAttributes

        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int {
        return attributes.hashCode()
    }

}
