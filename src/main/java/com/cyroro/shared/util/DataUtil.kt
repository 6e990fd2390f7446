/*
 * Top-level helpers over SharedPreferences files opened by name in private mode: string and
 * boolean reads, string writes, objects stored as JSON strings through JsonUtil, and removal of
 * one key or of the whole file.
 */
package com.cyroro.shared.util

import android.content.Context

/**
 * Reads and writes SharedPreferences files by name; objects are stored as JSON.
 */
fun GetPreference(context: Context, prefsName: String, key: String?): String? =
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null)

fun GetPreference(context: Context, prefsName: String, key: String?, defaultValue: Boolean): Boolean =
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue)

/**
 * apply() updates the in-memory values at once and writes to disk in the background, so a read
 * right after already sees the new value.
 */
fun SetPreference(context: Context, prefsName: String, key: String?, value: String?) {
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}

/**
 * An absent key reads as null, and that null is handed to JsonUtil as it is.
 */
fun <T> GetPreferenceObject(context: Context, prefsName: String, key: String?, objClass: Class<T>): T? =
    JsonUtil.jsonStr2Obj(GetPreference(context, prefsName, key), objClass)

fun SetPreferenceObject(context: Context, prefsName: String, key: String?, obj: Any?) {
    SetPreference(context, prefsName, key, JsonUtil.obj2JsonStr(obj))
}

fun ClearSinglePreference(context: Context, prefsName: String, key: String?) {
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply()
}

fun ClearPreference(context: Context, prefsName: String) {
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply()
}
