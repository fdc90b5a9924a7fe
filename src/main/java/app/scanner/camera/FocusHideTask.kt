package app.scanner.camera

import ru.brirolor.scanner.camera.CameraFocusView

/**
 * Ends the error feedback of the focus view.
 */
class FocusHideTask(private val focusView: CameraFocusView) : Runnable {
    override fun run() {
        CameraFocusView.applyErrorState(focusView, false)
    }
}
