/*
 * Passes preview errors on to the controller's error listener, when one is set.
 */
package app.scanner

import ru.brirolor.scanner.camera.CameraPreview

class PreviewErrorForwarder(private val scanner: ScannerController) :
    CameraPreview.ErrorListener {
    override fun onError(error: Throwable) {
        scanner.errorListener?.onError(error)
    }
}
