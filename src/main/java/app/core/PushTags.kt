/*
 * Converts a loosely typed map into a push-tags bundle, picking the builder method by each value's
 * runtime type. A null map yields an empty bundle. An unsupported value type throws
 * IllegalArgumentException and ends the whole conversion.
 */
package app.core

import com.pushwoosh.tags.TagsBundle
import java.util.Date

class PushTags {

    companion object {

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun toTagsBundle(tags: Map<String, Any?>?): TagsBundle {

            val builder = TagsBundle.Builder()

            tags?.let {
                for ((key, value) in it) {
                    // A null value and an empty string both become a null string tag, so {"city":
                    // ""} and {"city": null} build the same tag.
                    when (value) {
                        null -> {
                            builder.putString(key, null)
                        }

                        is String -> {
                            if (value.isNotEmpty()) {
                                builder.putString(key, value)
                            } else {
                                builder.putString(key, null)
                            }
                        }

                        is Int -> {
                            builder.putInt(key, value)
                        }

                        is Long -> {
                            builder.putLong(key, value)
                        }

                        is Boolean -> {
                            builder.putBoolean(key, value)
                        }

                        is Date -> {
                            builder.putDate(key, value)
                        }

                        is List<*> -> {
                            // Any list is passed on as List<String>; its elements are not
                            // inspected here.
                            @Suppress("UNCHECKED_CAST")
                            builder.putList(key, value as List<String>)
                        }

                        else -> {
                            // Any other type, such as a Float or a nested map, ends the
                            // conversion, and the builder with the entries added so far is
                            // discarded.
                            throw IllegalArgumentException("Illegal argument ${value.javaClass} type, only String, List<String>, Number, Boolean or Date is allowed!")
                        }
                    }
                }
            }

            return builder.build()
        }
    }
}
