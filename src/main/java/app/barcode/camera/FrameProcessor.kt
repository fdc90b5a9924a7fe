/*
 * Feeds camera frames to an asynchronous detector one at a time and keeps only the newest waiting
 * frame. accept stores a frame as pending and starts work only when no frame is in flight.
 * processNext makes the pending frame the one in flight and runs detectInImageAsync. Each success
 * or failure listener reports to the subclass and then calls processNext again. When nothing is
 * pending, the in-flight slot is cleared, so the next accept restarts the chain.
 */
package app.barcode.camera

import android.graphics.ImageFormat
import app.barcode.listener.FrameConsumer
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

/**
 * Abstract class defining interface/contract methods for passing image frames to the detectorInstance
 */
abstract class FrameProcessor<T>: FrameConsumer {

    /**
     * Listeners run on the main thread; once cancelled is set, queued listeners skip their work,
     * so the chain stops.
     */
    protected val executor = CancellableExecutor(TaskExecutors.MAIN_THREAD)
    private var pendingFrameData: ByteBuffer? = null
    private var pendingFrameMetadata: FrameMetadata? = null
    private var lastFrameData: ByteBuffer? = null
    private var lastFrameMetadata: FrameMetadata? = null
    
    @Synchronized
    override fun accept(data: ByteBuffer, metadata: FrameMetadata) {
        // A newer frame overwrites a pending one that has not been processed, and the older frame
        // is dropped.
        pendingFrameData = data
        pendingFrameMetadata = metadata
        // Both last slots being null means no detection is running.
        if (lastFrameData == null && lastFrameMetadata == null) {
            processNext()
        }
    }

    abstract fun detectInImageAsync(image: InputImage): Task<T>

    @Synchronized
    private fun processNext() {
        val data = pendingFrameData
        val metadata = pendingFrameMetadata
        
        lastFrameData = data
        lastFrameMetadata = metadata
        pendingFrameData = null
        pendingFrameMetadata = null
        
        // Returning here leaves both last slots null, which marks the processor idle.
        if (data == null || metadata == null) return
        
        val image = InputImage.fromByteBuffer(
                data,
                metadata.width,
                metadata.height,
                metadata.rotation,
                ImageFormat.NV21)

        // Success and failure both feed the next pending frame.
        detectInImageAsync(image)
                .addOnSuccessListener(executor, NextFrameListener())
                .addOnFailureListener(executor, FrameDetectionFailureListener())
    }

    /**
     * Class defining actions to perform on completion of detection task.
     */
    inner class NextFrameListener : OnSuccessListener<T> {
        override fun onSuccess(results: T) {
            this@FrameProcessor.onSuccess(results)
            processNext()
        }
    }

    /**
     * Class defining error handling.
     */
    inner class FrameDetectionFailureListener : OnFailureListener {
        override fun onFailure(e: Exception) {
            this@FrameProcessor.onFailure(e)
            processNext()
        }
    }

    abstract fun onSuccess(results: T)
    abstract fun onFailure(e: Exception)
}
