/*
 * Throwable that carries a trace id and a reportable flag; toString adds a "Caused by" line when a
 * cause exists.
 */
package app.crash

class TracedException(
    message: String,
    cause: Throwable?,
    val traceId: String,
    val reportable: Boolean
) : Throwable(message, cause) {

    override fun toString(): String {
        return cause
            ?.let { "${super.toString()}\nCaused by: $it" }
            ?: super.toString()
    }

}
