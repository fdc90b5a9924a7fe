/*
 * Attaches the lazily built camera controller to the preview and starts it, when the camera
 * permission is held and a preview is set.
 */
package app.scanner

internal fun ScannerController.startScanner() {
    if (hasCameraPermission()) {
        fun init() {
            preview?.let { preview ->
                //create here to catch initialization errors
                val scanner = scannerLazy.value
                val previewCb = previewCallback
                preview.camera?.stop()
                preview.camera = scanner
                preview.errorListener = previewCb
                preview.startPending = true
                preview.startPreview()
            }
        }
        try {
            init()
        } catch (initFailure: Throwable) {
            // On an init error the preview is released; a release error goes to onFailure, and
            // onError still gets the init error afterwards.
            try {
                try {
                    preview?.release()
                } catch (releaseFailure: Throwable) {
                    errorListener?.onFailure(releaseFailure)
                }
            } finally {
                errorListener?.onError(initFailure)
            }
        }
    }
}
