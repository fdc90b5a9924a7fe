/*
 * Drives a barcode scanner from a fragment: it checks or requests the camera permission, builds a
 * camera controller on first use and hands it to the preview set by the caller. The controller's
 * frame processor turns each detected barcode into a ScanResult for resultListener. Permission
 * results must be passed in through onRequestPermissionsResult, where a grant starts the scanner
 * and a refusal goes to errorListener. preview must be assigned before starting, or startScanner
 * does nothing.
 */
package app.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.scanner.camera.CameraController
import app.scanner.processor.BarcodeProcessor
import app.scanner.processor.ScanResult
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import ru.brirolor.scanner.camera.CameraPreview

class ScannerController(private val config: ScannerConfig, private val fragment: Fragment) {
    private val activity = fragment.requireActivity()
    private val handler = Handler()
    /**
     * Built on first read without thread guarding; if building throws, the next read tries again.
     */
    val scannerLazy = lazy(LazyThreadSafetyMode.NONE) {
        val barcodeScannerOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                config.formats.first(),
                *config.formats.sliceArray(1..config.formats.lastIndex).toIntArray()
            )
            .build()

        CameraController(activity)
            .apply {
                zoom = 15f
                width = 720
                height = 1280
                cameraOrientation = 0
                focusMode = this@ScannerController.config.cameraConfig.value
                setFrameProcessor(BarcodeProcessor(barcodeScannerOptions) {
                    resultListener?.onScanResult(ScanResult(it.displayValue))
                })
            }
    }

    val previewCallback = PreviewErrorForwarder(this)


    var preview: CameraPreview? = null

    var resultListener: ScanResultListener? = null
    var errorListener: ScanCallback? = null


    /**
     * Asks for the camera once the screen is created; with it granted the preview starts on its
     * own.
     */
    fun start() {
        if (!hasCameraPermission()) {
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
        }
    }

    fun startPreview() = startScanner()

    fun resume() {
        // Restarts only when there is no preview camera or that camera has no device.
        if (preview?.camera?.device == null) startScanner()
    }

    fun stop() {
        preview?.camera?.stop()
    }

    /**
     * A refused camera reaches the screen as onTorchChanged, which shows the camera-required
     * dialog.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanner()
        } else {
            errorListener?.onTorchChanged(false)
        }
    }

    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        const val CAMERA_PERMISSION_REQUEST = 1
    }
}
