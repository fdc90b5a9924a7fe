/*
 * Builds a one-line environment summary once at construction, joining package/version, platform/OS
 * release and manufacturer/model with semicolons.
 */
package app.environment

import android.content.Context

class EnvironmentInfoSummary(context: Context) {

    private val provider = EnvironmentInfoProvider(context)

    val summary: String

    init {
        val info = provider.getEnvironmentInfo()

        val list = ArrayList<String>(3)
        list.add(info.appPackageName + "/" + info.appVersionName)
        list.add(info.devicePlatform + "/" + info.deviceSystemVersion)
        list.add(info.deviceManufacturer + "/" + info.deviceModel)

        // Example: "com.example/1.0;android/12;maker/m1"; a field emptied by sanitize leaves a
        // bare slash, such as "/m1".
        summary = list.joinToString(";")
    }
}
