/*
 * Holds the SharedPreferences file name that KeyValueStoreImpl opens.
 */
package com.obvarex.keyvaluestore

internal const val PREFS_NAME = "obvarex.preferences"
