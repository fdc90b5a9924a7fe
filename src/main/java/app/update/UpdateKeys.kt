/*
 * Names the remote config keys that hold the supported and recommended version numbers, plus the
 * fetch cache duration. PRODUCTION and STAGING are the two fixed sets, and they differ in key
 * prefix and cache length. Updater uses cacheDuration.seconds both as the minimum fetch interval
 * and as the fetch call's cache expiration.
 */
package app.update

import java.util.concurrent.TimeUnit

interface UpdateKeys {

    val supportedKey: String
    val recommendedKey: String
    val cacheDuration: CacheDuration

    companion object {

        val PRODUCTION: UpdateKeys = object : UpdateKeys {

            // 12 hours is 43200 seconds between remote fetches.
            private val _cacheDuration: CacheDuration =
                    CacheDuration(12, TimeUnit.HOURS)

            private val _supportedKey: String = "droid_version_supported"
            private val _recommendedKey: String = "droid_version_recommended"

            override val cacheDuration: CacheDuration
                get() = _cacheDuration
            override val recommendedKey: String
                get(): String {
                    return _recommendedKey
                }

            override val supportedKey: String
                get(): String {
                    return _supportedKey
                }
        }

        val STAGING: UpdateKeys = object : UpdateKeys {

            // 3 minutes is 180 seconds, so staging values are refetched far more often than
            // production values.
            private val _cacheDuration: CacheDuration =
                    CacheDuration(3, TimeUnit.MINUTES)

            private val _supportedKey: String = "staging_droid_version_supported"
            private val _recommendedKey: String = "staging_droid_version_recommended"

            override val cacheDuration: CacheDuration
                get() = _cacheDuration
            override val recommendedKey: String
                get(): String {
                    return _recommendedKey
                }

            override val supportedKey: String
                get(): String {
                    return _supportedKey
                }
        }
    }
}
