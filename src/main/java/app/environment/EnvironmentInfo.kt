/*
 * Immutable snapshot of app and device details filled by EnvironmentInfoProvider, where text
 * fields that were missing or unknown hold empty strings rather than null.
 */
package app.environment

import java.util.UUID

data class EnvironmentInfo(
        val appVersionCode: Long,
        val appVersionName: String,
        val appPackageName: String,
        val deviceId: UUID,
        val deviceModel: String,
        val devicePlatform: String,
        val deviceManufacturer: String,
        val deviceSystemVersion: String,
        val deviceSystemApiVersion: Int
)
