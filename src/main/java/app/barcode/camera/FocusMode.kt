/*
 * Maps each focus mode to its android.hardware.Camera.Parameters string constant, so that value
 * can be handed to the legacy camera API's focus-mode setting.
 */
package app.barcode.camera

enum class FocusMode constructor(val value: String) {
    Auto(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO),
    Edof(android.hardware.Camera.Parameters.FOCUS_MODE_EDOF),
    Fixed(android.hardware.Camera.Parameters.FOCUS_MODE_FIXED),
    Macro(android.hardware.Camera.Parameters.FOCUS_MODE_MACRO),
    Infinity(android.hardware.Camera.Parameters.FOCUS_MODE_INFINITY),
    ContinuousVideo(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO),
    ContinuousPicture(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
}
