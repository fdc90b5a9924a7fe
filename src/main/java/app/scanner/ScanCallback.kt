/*
 * Receives scanner errors, failures, warnings, start and torch state changes.
 */
package app.scanner

interface ScanCallback {
    fun onError(error: Throwable)
    fun onFailure(error: Throwable)
    fun onWarning(error: Throwable)
    fun onStart()
    fun onTorchChanged(enabled: Boolean)
}
