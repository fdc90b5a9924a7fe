/*
 * Runs ML Kit barcode detection on frames handed over by the FrameProcessor base, passing each
 * detected barcode to the listener in list order and only logging detection failures.
 */
package app.scanner.processor

import android.util.Log
import app.barcode.camera.FrameProcessor
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.Task
import java.io.IOException

class BarcodeProcessor(
    options: BarcodeScannerOptions,
    private val barcodeListener: BarcodeListener
) : FrameProcessor<List<Barcode>>() {

    private val detector = BarcodeScanning.getClient(options)

    override fun detectInImageAsync(image: InputImage): Task<List<Barcode>> = detector.process(image)

    override fun onSuccess(results: List<Barcode>) {
        // An empty result list calls the listener zero times.
        results.forEach(barcodeListener::onBarcodeDetected)
    }

    override fun onFailure(e: Exception) {
        Log.e("BarcodeProcessor", "Barcode detection failed", e)
    }

    override fun stop() {
        // Marks the base executor cancelled before closing the detector; a close IOException is
        // logged, not rethrown.
        executor.cancelled.set(true)
        try {
            detector.close()
        } catch (e: IOException) {
            Log.e("BarcodeProcessor", "Failed to close barcode detector!", e)
        }
    }
}
