/*
 * Reports device and app details (hardware model, SDK level, locale and package version) from
 * Build constants and, for app and locale values, from a Context. The Context is cast lazily on
 * first use, so the members that touch only Build work even when no Context was passed.
 */
package com.obvarex.database

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Locale

class DeviceInfo(context: Any? = null) {

    /**
     * The cast runs on first access, so a null or non-Context argument throws only when a
     * Context-based member is read.
     */
    private val androidContext: Context by lazy { context as Context }

    val model: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Avoids repeating the maker, e.g. maker "Zeta" with model "Zeta Z9" gives "Zeta Z9",
            // and with model "Z9" also gives "Zeta Z9".
            return if (model.startsWith(manufacturer)) {
                model.capitalize(Locale.getDefault())
            } else {
                manufacturer.capitalize(Locale.getDefault()) + " " + model
            }
        }

    val version: String
        get() = Build.VERSION.SDK_INT.toString()

    val versionInt: Int
        get() = Build.VERSION.SDK_INT

    val appVersion: String
        get() {
            var version = "unknown"
            try {
                val p = androidContext.packageManager.getPackageInfo(androidContext.packageName, 0)
                // Gives e.g. "1.2 (34)", using longVersionCode from API 28 on.
                version = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    "${p.versionName} (${p.longVersionCode})"
                } else {
                    "${p.versionName} (${p.versionCode})"
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // Stays "unknown" when the package lookup fails.
            return version
        }

    val locale: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            androidContext.resources.configuration.locales[0].toString()
        } else {
            @Suppress("DEPRECATION")
            androidContext.resources.configuration.locale.toString()
        }

    /**
     * Unlike appVersion, a failed lookup here propagates NameNotFoundException.
     */
    val productVersion: String?
        get() = androidContext.packageManager.getPackageInfo(androidContext.packageName, 0).versionName

    val productBuild: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val packageInfo = androidContext.packageManager.getPackageInfo(androidContext.packageName, 0)
            // toInt keeps only the low 32 bits of the long code.
            packageInfo.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            androidContext.packageManager.getPackageInfo(androidContext.packageName, 0).versionCode
        }

    val systemName: String
        get() = "Android"
}
