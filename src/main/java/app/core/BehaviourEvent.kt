/*
 * Bundles an activity with a vararg list of PromoTrigger rules under a fixed behaviourId, and
 * gives the holder value semantics, with the rules array compared by content.
 */
package app.core

import android.app.Activity

class BehaviourEvent(
    val activity: Activity,
    vararg val rules: PromoTrigger) {

    val behaviourId = 1025L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BehaviourEvent

        if (activity != other.activity) return false
        if (behaviourId != other.behaviourId) return false
        // Arrays compare by reference by default, so contentEquals is used: two events with equal
        // triggers in the same order are equal.
        if (!rules.contentEquals(other.rules)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activity.hashCode()
        result = 31 * result + behaviourId.hashCode()
        result = 31 * result + rules.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "BehaviourEvent(activity=${activity.javaClass.simpleName}, behaviourId=$behaviourId, rules=${rules.contentToString()})"
    }
}
