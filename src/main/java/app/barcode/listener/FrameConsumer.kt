package app.barcode.listener

import app.barcode.camera.FrameMetadata
import java.nio.ByteBuffer

/**
 * Interface used to define Consumer that may receive frame data and metadata as well
 * as perform stop() action
 */
interface FrameConsumer {
    /**
     * Data is expected as NV21 with matching width, height and rotation.
     */
    fun accept(data: ByteBuffer, metadata: FrameMetadata)
    fun stop()
}
