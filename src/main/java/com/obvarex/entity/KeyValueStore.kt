/*
 * Declares a string-keyed store for strings, booleans, ints and string sets; getters return
 * nullable values, and set members are added or removed in batches under one key.
 */
package com.obvarex.entity

public interface KeyValueStore {
    public fun putString(
        key: String,
        value: String,
    )

    public fun putBoolean(
        key: String,
        value: Boolean,
    )

    public fun putInt(
        key: String,
        value: Int,
    )

    public fun doesKeyExist(key: String): Boolean

    public fun getString(key: String): String?

    public fun getBoolean(key: String): Boolean?

    public fun getInt(key: String): Int?

    public fun removeKey(key: String)

    /**
     * Reads the whole set, while doesStringExistInSet tests a single member.
     */
    public fun getSet(key: String): Set<String>?

    public fun doesStringExistInSet(
        key: String,
        value: String,
    ): Boolean

    public fun addStringsInSet(
        key: String,
        values: Set<String>,
    )

    public fun removeStringsFromSet(
        key: String,
        values: Set<String>,
    )
}
