/*
 * Pairs each camera direction with its legacy Camera.CameraInfo facing constant.
 */
package app.barcode.camera

enum class CameraFacing constructor(val value: Int) {
    Back(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK),
    Front(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT)
}
