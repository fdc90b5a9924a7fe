package app.barcode.camera

import android.graphics.ImageFormat
import android.os.SystemClock
import app.barcode.listener.FrameConsumer
import java.nio.ByteBuffer

/**
 * Abstract class defining interface/contract methods for passing image frames to the detectorInstance
 */
abstract class FrameProcessor<T>: FrameConsumer {

    private val executor = CancellableExecutor(h.b.a.d.m.j_2.a)
    private var pendingFrameData: ByteBuffer? = null
    private var pendingFrameMetadata: FrameMetadata? = null
    private var lastFrameData: ByteBuffer? = null
    private var lastFrameMetadata: FrameMetadata? = null
    
    /**
     * Only the newest frame is kept; a frame arriving while detection runs replaces any older
     * pending one.
     */
    @Synchronized
    override fun accept(data: ByteBuffer, metadata: FrameMetadata) {
        pendingFrameData = data
        pendingFrameMetadata = metadata
        // Both last fields are null only when no detection is in flight, so this starts the chain
        // only when idle.
        if (lastFrameData == null && lastFrameMetadata == null) {
            processNext()
        }
    }

    abstract fun detectInImageAsync(image: h.b.d.b.b.a): h.b.a.d.m.h_2<T>

    @Synchronized
    private fun processNext() {
        // Pending frame becomes the in-flight frame; if nothing was pending, the last fields turn
        // null, marking the processor idle.
        val data = pendingFrameData
        val metadata = pendingFrameMetadata
        
        lastFrameData = data
        lastFrameMetadata = metadata
        pendingFrameData = null
        pendingFrameMetadata = null
        
        // Stops the chain when no frame waited; the next accept restarts it.
        if (data == null || metadata == null) return
        
        val firebaseImage = h.b.d.b.b.a.a(
                data,
                metadata.width,
                metadata.height,
                metadata.rotation,
                ImageFormat.NV21)

        SystemClock.elapsedRealtime()
        // Success feeds the next pending frame; failure does not call processNext, so the chain
        // stays stalled.
        detectInImageAsync(firebaseImage)
                .e(executor, NextFrameListener())
                .d(executor, FrameDetectionFailureListener())
    }

    /**
     * Class defining actions to perform on completion of detection task.
     */
    inner class NextFrameListener : h.b.a.d.m.f_2<T> {
        /**
         * Runs the subclass callback first, then pulls the next frame on the same executor.
         */
        override fun e(results: T) {
            onSuccess(results)
            processNext()
        }
    }

    /**
     * Class defining error handling.
     */
    inner class FrameDetectionFailureListener : h.b.a.d.m.e_2 {
        override fun c(e: Exception) {
            onFailure(e)
        }
    }

    abstract fun onSuccess(results: T)
    abstract fun onFailure(e: Exception)
}
