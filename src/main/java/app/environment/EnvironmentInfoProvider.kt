/*
 * Gathers the app's own package details and the device's Build properties into an EnvironmentInfo.
 * Package info is read once at construction. Each getEnvironmentInfo call builds a new snapshot
 * and passes every text field through sanitize.
 */
package app.environment

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Build.MANUFACTURER
import android.os.Build.MODEL
import android.os.Build.VERSION.RELEASE
import android.os.Build.VERSION.SDK_INT
import java.util.UUID

class EnvironmentInfoProvider(context: Context) {

    private val packageInfo: PackageInfo = context
            .packageManager.getPackageInfo(context.packageName, 0)

    private val idCache: DeviceIdCache = DeviceIdCache(context)

    /**
     * Returns whatever idCache.getOrCreate yields; getEnvironmentInfo also gets its id through
     * here.
     */
    fun getDeviceId(): UUID = idCache.getOrCreate()

    fun getEnvironmentInfo(): EnvironmentInfo {
        val appVersionCode: Long = when {
            // longVersionCode exists only from API 28 (P); older releases expose the int
            // versionCode, widened to Long here.
            SDK_INT >= Build.VERSION_CODES.P -> packageInfo.longVersionCode
            else -> packageInfo.versionCode.toLong()
        }
        return EnvironmentInfo(
                appVersionCode = appVersionCode,
                appVersionName = packageInfo.versionName.sanitize(),
                appPackageName = packageInfo.packageName.sanitize(),
                deviceId = getDeviceId(),
                deviceModel = MODEL.sanitize(),
                devicePlatform = "android",
                deviceManufacturer = MANUFACTURER.sanitize(),
                deviceSystemVersion = RELEASE.sanitize(),
                deviceSystemApiVersion = SDK_INT
        )
    }

    // Maps null and "unknown" (any case) to an empty string
    private fun String?.sanitize(): String {
        // Example: "Unknown" and a null versionName both become "", while "abc" is returned
        // unchanged.
        return if (this == null || equals("unknown", true)) "" else this
    }
}
