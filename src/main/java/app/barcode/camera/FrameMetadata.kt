package app.barcode.camera

/**
 * Size and rotation of one preview frame.
 */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
