package app.scanner.camera

import ru.brirolor.scanner.camera.CameraFocusView

/**
 * Puts the focus view into its error state without animation.
 */
class FocusHideTask(private val focusView: CameraFocusView) : Runnable {
    override fun run() {
        focusView.applyErrorState(animate = false)
    }
}
