package app.scanner.camera

import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.Camera
import app.barcode.camera.FrameMetadata
import app.barcode.listener.FrameConsumer
import java.nio.ByteBuffer
import kotlin.math.abs

/**
 * The device camera (android.hardware.Camera): opens it with the wanted parameters and hands its
 * preview frames (NV21) to the frame consumer on a thread of its own.
 */
@Suppress("DEPRECATION")
class CameraController(private val activity: Activity) {

    /**
     * Zoom is cut to whole steps and capped at the camera's maximum when the camera opens.
     */
    var zoom = 0f
    /**
     * Wanted preview size. Orientation doesn't matter: asking for 720 x 1280 picks the same size.
     */
    var width = 1280
    var height = 720
    var cameraOrientation = 0
    /**
     * Null keeps the camera's own focus mode, and so does a mode the camera lacks.
     */
    var focusMode: String? = null

    /**
     * Guards the frame consumer against being stopped while it takes a frame.
     */
    val lock = Object()
    var device: Camera? = null
    var thread: Thread? = null
    var previewSize: Camera.Size? = null
    var frameConsumer: FrameConsumer? = null
        private set
    val startSignal = FrameLoop()

    /**
     * The old consumer is stopped under the lock, so it is never stopped while it is accepting a
     * frame.
     */
    fun setFrameProcessor(consumer: FrameConsumer) {
        synchronized(lock) {
            frameConsumer?.stop()
            frameConsumer = consumer
        }
    }

    /**
     * Opens the back camera with the preview size nearest to width x height (either way round),
     * the focus mode when the camera has it, and zoom as far as it goes.
     */
    fun openCamera(): Camera {
        val camera = Camera.open() ?: throw IllegalStateException("No back camera")
        val parameters = camera.parameters
        // Adds the gap between the long sides to the gap between the short sides. For 1280x720,
        // 1024x768 scores 256+48=304 and beats 1920x1080 at 640+360=1000.
        val size = parameters.supportedPreviewSizes.minByOrNull {
            abs(maxOf(it.width, it.height) - maxOf(width, height)) + abs(minOf(it.width, it.height) - minOf(width, height))
        }
        if (size != null) parameters.setPreviewSize(size.width, size.height)
        parameters.previewFormat = ImageFormat.NV21
        focusMode?.takeIf { parameters.supportedFocusModes?.contains(it) == true }?.let { parameters.focusMode = it }
        if (parameters.isZoomSupported) parameters.zoom = minOf(zoom.toInt(), parameters.maxZoom)
        camera.parameters = parameters
        camera.setDisplayOrientation(cameraOrientation)
        // Read back from the camera, so frame metadata carries the size in force, even when no
        // size was chosen.
        previewSize = camera.parameters.previewSize
        camera.setPreviewCallback(PreviewFrameCallback { data, _ -> if (data != null) startSignal.setNextFrame(data) })
        return camera
    }

    /**
     * Ends the frame thread and releases the device; the consumer stays for a later open.
     */
    fun closeCamera() {
        // Clearing started and notifying wakes a waiting frame loop, so it returns.
        synchronized(startSignal.lock) {
            startSignal.started = false
            startSignal.lock.notifyAll()
        }
        thread = null
        device?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        device = null
    }

    fun stop() = synchronized(lock) { closeCamera() }

    /**
     * Passes the newest frame on; frames that come while one is handled replace each other.
     */
    inner class FrameLoop : Runnable {
        val lock = Object()
        var started = false
        private var pending: ByteArray? = null

        /**
         * Overwrites a frame not yet taken, so only the newest one waits.
         */
        fun setNextFrame(data: ByteArray) {
            synchronized(lock) {
                pending = data
                lock.notifyAll()
            }
        }

        override fun run() {
            while (true) {
                val data: ByteArray
                synchronized(lock) {
                    // started must already be true, or the loop ends at once.
                    while (started && pending == null) lock.wait()
                    if (!started) return
                    data = pending!!
                    pending = null
                }
                // Frames that arrive before a preview size is known are dropped.
                val size = previewSize ?: continue
                synchronized(this@CameraController.lock) {
                    frameConsumer?.accept(ByteBuffer.wrap(data), FrameMetadata(size.width, size.height, cameraOrientation))
                }
            }
        }
    }
}
