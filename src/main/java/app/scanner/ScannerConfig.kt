/*
 * Holds scanner settings; only the barcode formats and the focus mode, as cameraConfig, are kept
 * as properties.
 */
package app.scanner

import app.barcode.camera.CameraFacing
import app.barcode.camera.FocusMode

class ScannerConfig(
    zoom: Float,
    facing: CameraFacing,
    focusMode: FocusMode,
    previewWidth: Int,
    previewHeight: Int,
    val formats: Array<Int>,
) {
    val cameraConfig: FocusMode

    init {
        cameraConfig = focusMode
    }
}
