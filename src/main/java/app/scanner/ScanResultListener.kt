/*
 * Listener for a scan start event and each decoded scan result.
 */
package app.scanner

import app.scanner.processor.ScanResult

interface ScanResultListener {
    fun onStart()

    fun onScanResult(result: ScanResult)
}
