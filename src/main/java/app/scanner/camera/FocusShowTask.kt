package app.scanner.camera

import ru.brirolor.scanner.camera.CameraFocusView

/**
 * Ends the success feedback of the focus view.
 */
class FocusShowTask(private val focusView: CameraFocusView) : Runnable {
    override fun run() {
        CameraFocusView.applySuccessState(focusView, false)
    }
}
