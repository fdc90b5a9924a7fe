/*
 * Robolectric tests that drive the QR scanner screen from a tap on the add control to its outcome.
 * openScanner starts the app once per test, opens the ScannerFragment and fires the creation of
 * its preview surface. show draws a QR code with ZXing into an NV21 frame of the camera's preview
 * size and hands it to the camera's preview callback, where the BarcodeScanner stub decodes it on
 * its own thread, so each outcome is polled with idle.
 */
package ru.brirolor.connect

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.Camera
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.passwords.ui.PasswordsFragment
import app.register.presenter.ScannerFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import ru.brirolor.connect.Support.idle
import ru.brirolor.connect.Support.rows
import ru.brirolor.connect.presentation.main.MainActivity
import ru.brirolor.scanner.camera.CameraPreview
import standin.CompanyServer

@RunWith(StandInRunner::class)
class ScanTest {

    /**
     * The first openScanner call of a test starts the app and stores the activity here; a second
     * call in the same test, as in the binding test, reuses this activity instead of starting the
     * app again.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() = Support.reset()

    private fun openScanner(grant: Boolean = true): ScannerFragment {
        if (grant) shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(Manifest.permission.CAMERA)
        if (!::activity.isInitialized) activity = Support.start()
        idle { activity.findViewById<View>(R.id.tvEmptyStart) != null }
        // btnAdd is clicked when it is VISIBLE; otherwise tvEmptyStart is clicked, and either one
        // leads to the scanner in these tests.
        val button = activity.findViewById<View>(R.id.btnAdd).takeIf { it.visibility == View.VISIBLE } ?: activity.findViewById(R.id.tvEmptyStart)
        button.performClick()
        idle { activity.supportFragmentManager.findFragmentById(R.id.flContent) is ScannerFragment }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.flContent) as ScannerFragment
        // The surface of the preview comes up as on a device.
        val surface = fragment.cameraController.preview!!.surfaceView
        // surfaceCreated goes, with the view's own holder, to every callback registered on the
        // fake holder; no surfaceChanged follows.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        return fragment
    }

    /** The camera sees a QR code of [text]: one NV21 preview frame. */
    private fun show(fragment: ScannerFragment, text: String) {
        val camera = fragment.cameraController.scannerLazy.value
        val size = camera.previewSize!!
        // The code is requested square at half the preview height; a 640×480 preview would ask for
        // 240×240. ZXing may return a larger matrix, so the centering below uses the matrix's own
        // size.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2)
        // NV21 is a full-size luminance plane followed by interleaved chroma at a quarter of the
        // resolution, so it takes width × height × 3 / 2 bytes: 640×480 gives 307200 + 153600 =
        // 460800. Luminance 255 with chroma 128 is a plain white picture.
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) 255.toByte() else 128.toByte() }
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // Each dark module sets one luminance byte to 0, shifted by half of the free space on
            // each axis. With a 640×480 frame and a 240×240 matrix, module (x, y) lands at index
            // (y + 120) × 640 + x + 200, and the chroma plane stays untouched.
            if (matrix[x, y]) frame[(y + (size.height - matrix.height) / 2) * size.width + x + (size.width - matrix.width) / 2] = 0
        }
        // Decoding happens after this call returns, on the stub scanner's worker thread, so
        // callers wait with idle rather than asserting at once.
        shadowOf(camera.device).invokePreviewCallback(frame)
    }


    private fun backOnTheList() = activity.supportFragmentManager.findFragmentById(R.id.flContent) is PasswordsFragment

    @Test
    fun anOtpauthCodeAddsTheAccountAndClosesTheScanner() {
        show(openScanner(), "otpauth://totp/Example:alice?secret=JBFHX9CSUMMI2IFV&issuer=Example")
        assertTrue(idle { backOnTheList() && rows(activity).size == 1 })
        // Each row reads issuer, code and login, so indexes 0 and 2 skip the code, which changes
        // over time.
        assertEquals(listOf("Example", "alice"), rows(activity)[0].let { listOf(it[0], it[2]) })
    }

    @Test
    fun aBindingCodeBindsTheDeviceAndTheSameCodeAgainIsRefused() {
        Support.givePushToken("push-token-1")
        val qr = CompanyServer.issueBinding("bob")
        show(openScanner(), qr)
        assertTrue(idle { backOnTheList() && rows(activity).size == 1 })
        assertEquals(listOf("testacme", "bob"), rows(activity)[0].let { listOf(it[0], it[2]) })
        val account = CompanyServer.bindings.values.single()
        assertEquals(Support.get<app.push.token.DeviceIdStore>().getDeviceId(), account.deviceId)
        assertEquals("push-token-1", CompanyServer.subscriptions.values.single { it.userId == account.userId }.pushToken)

        show(openScanner(), qr)
        assertTrue(idle { activity.getString(R.string.error_token_register_device_already_exists) in Support.snackbars(activity) })
    }

    @Test
    fun aCodeWithASecretOutsideBase32IsRefusedWithItsMessage() {
        show(openScanner(), "otpauth://totp/Example:alice?secret=NOT-BASE32&issuer=Example")
        assertTrue(idle { activity.getString(R.string.scanner_wrong_code_token_error) in Support.snackbars(activity) })
        Thread.sleep(1_100) // reads of one second after another are taken as the same read
        show(activity.supportFragmentManager.findFragmentById(R.id.flContent) as ScannerFragment, "just some text")
        assertTrue(idle { activity.getString(R.string.scanner_wrong_code_error) in Support.snackbars(activity) })
        assertTrue(rows(activity).isEmpty())
    }

    @Test
    fun aFrameWhoseDetectionFailsDoesNotStopTheScanner() {
        val fragment = openScanner()
        // A frame shorter than the preview size: the detector fails on it.
        shadowOf(fragment.cameraController.scannerLazy.value.device).invokePreviewCallback(ByteArray(16))
        // The looper runs for the whole second with no stop condition, which gives the failed
        // detection time to finish before the next frame.
        idle(1_000)
        show(fragment, "otpauth://totp/Example:alice?secret=JBFHX9CSUMMI2IFV&issuer=Example")
        assertTrue(idle { backOnTheList() && rows(activity).size == 1 })
    }

    @Test
    fun thePreviewInPortraitHasTheProportionsOfTheTurnedCameraPicture() {
        val fragment = openScanner()
        val preview = fragment.cameraController.preview!!
        val size = fragment.cameraController.scannerLazy.value.previewSize!!
        preview.requestLayout()
        idle(500)
        // Portrait turns the landscape camera picture by 90 degrees, so the surface's width over
        // height must match the preview's height over width: a 640×480 preview wants 0.75, within
        // 0.01.
        assertEquals(size.height.toFloat() / size.width, preview.surfaceView.width.toFloat() / preview.surfaceView.height, 0.01f)
    }

    /** The camera is held by another app: opening it fails as on a device. */
    @Implements(Camera::class)
    class CameraInUse {
        companion object {
            @JvmStatic
            @Implementation
            fun open(): Camera = throw RuntimeException("Fail to connect to camera service")
        }
    }

    @Test
    @Config(shadows = [CameraInUse::class])
    fun aCameraThatFailsToOpenOnALayoutPassIsReported() {
        val preview = openScanner().cameraController.preview!!
        val errors = mutableListOf<Throwable>()
        preview.errorListener = object : CameraPreview.ErrorListener {
            override fun onError(t: Throwable) { errors += t }
        }
        preview.requestLayout()
        idle(500)
        assertEquals("Fail to connect to camera service", errors.single().message)
    }

    @Test
    fun refusingTheCameraShowsTheDialogThatLeadsToTheAppSettings() {
        val fragment = openScanner(grant = false)
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        fragment.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(idle { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.scanner_camera_required_dialog_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1_000)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)
    }
}
