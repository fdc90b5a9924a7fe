package app.barcode.camera

/**
 * Converts camera sizes at construction; size is optional and stays null when none is given.
 */
class CameraSizes(previewSize: android.hardware.Camera.Size, size: android.hardware.Camera.Size?) {
    val previewSize = h.b.a.d.e.l.a(previewSize.width, previewSize.height)
    val size = size?.let { h.b.a.d.e.l.a(size.width, size.height) }
}
