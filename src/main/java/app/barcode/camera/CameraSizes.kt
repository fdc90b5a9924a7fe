/*
 * Converts a preview size and an optional second size to gms Size; a null second size stays null.
 */
package app.barcode.camera

class CameraSizes(previewSize: android.hardware.Camera.Size, size: android.hardware.Camera.Size?) {
    val previewSize = com.google.android.gms.common.images.Size(previewSize.width, previewSize.height)
    val size = size?.let { com.google.android.gms.common.images.Size(size.width, size.height) }
}
