/*
 * Called once for each barcode the detector finds in a frame.
 */
package app.scanner.processor

import com.google.mlkit.vision.barcode.Barcode

fun interface BarcodeListener {
    fun onBarcodeDetected(barcode: Barcode)
}
