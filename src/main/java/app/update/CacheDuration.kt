/*
 * Normalizes a duration to whole seconds; for example, 12 HOURS yields 43200.
 */
package app.update

import java.util.concurrent.TimeUnit

class CacheDuration constructor(duration: Long, timeUnit: TimeUnit) {

    private val inSeconds: Long =
            TimeUnit.SECONDS.convert(duration, timeUnit)

    val seconds: Long
        get() = inSeconds
}
