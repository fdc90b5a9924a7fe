package app.scanner.camera

import ru.brirolor.scanner.camera.CameraFocusView

/**
 * Puts the focus view into its success state without animation.
 */
class FocusShowTask(private val focusView: CameraFocusView) : Runnable {
    override fun run() {
        focusView.applySuccessState(animate = false)
    }
}
