/*
 * Forwards each camera preview frame and its camera to the given function, nulls included.
 */
package app.scanner.camera

import android.hardware.Camera

internal class PreviewFrameCallback(private val frameHandler: (ByteArray?, Camera?) -> Unit) :
    Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        frameHandler(data, camera)
    }
}
