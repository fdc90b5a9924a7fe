/*
 * Hosts the QR-code scanning screen: a lazily built ScannerController drives the camera, and its
 * results and errors are forwarded to TokenRegisterPresenter. Lifecycle callbacks map onto
 * controller calls: start after the activity is created, startPreview on start, resume on resume,
 * stop on pause. The inflated layout binds to the presenter, whose processingState drives
 * focus-view feedback and whose cameraRequired event opens a dialog offering navigation. The
 * preview view and listeners are attached in onViewCreated, which Android runs before
 * onActivityCreated starts the controller.
 */
package app.register.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.barcode.camera.CameraFacing
import app.barcode.camera.FocusMode
import app.scanner.ScannerController
import app.scanner.ScanCallbackAdapter
import app.scanner.ActivityScanListener
import app.scanner.ScannerConfig
import app.scanner.processor.ScanResult
import app.ui.base.BaseFragment
import app.databinding.FragmentScannerBinding
import app.util.showDialog
import com.google.mlkit.vision.barcode.Barcode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.brirolor.connect.R
import ru.brirolor.scanner.camera.CameraFocusView
import ru.brirolor.scanner.camera.CameraPreview

class ScannerFragment : BaseFragment() {

    /**
     * NONE mode skips locking, so the first access is expected from a single thread, as fragment
     * callbacks are.
     */
    val viewModel: TokenRegisterPresenter by lazy(LazyThreadSafetyMode.NONE) { getViewModel<TokenRegisterPresenter>() }

    /**
     * Config values are passed positionally; QR codes are the only barcode format requested, and
     * the fragment itself goes in as the controller's host.
     */
    val cameraController: ScannerController by lazy {
        ScannerController(
            ScannerConfig(
                15f,
                CameraFacing.Back,
                FocusMode.ContinuousPicture,
                1280,
                720,
                arrayOf(Barcode.FORMAT_QR_CODE),
            ), this
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        // By this point onViewCreated has already given the controller its preview and listeners.
        cameraController.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding: FragmentScannerBinding = DataBindingUtil
            .inflate(inflater, R.layout.fragment_scanner, container, false)

        viewBinding.viewModel = viewModel

        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with cameraController.resume() in onResume.
        cameraController.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        cameraController.resume()
    }

    /**
     * Permission results are handed to the controller unchanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        cameraController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        cameraController.startPreview()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // The preview and both listeners are set here, before cameraController.start() runs in
        // onActivityCreated.
        cameraController.preview = requireView().findViewById<CameraPreview>(R.id.cpPreview)
        cameraController.errorListener = CameraErrorCallback()
        cameraController.resultListener = BarcodeCallback()

        // A null state reaches showFeedback as false.
        viewModel.processingState.observe(viewLifecycleOwner, Observer { value ->
            requireView().findViewById<CameraFocusView>(R.id.cfvFocusView).showFeedback(value ?: false)
        })

        // Each emission builds a new dialog; the positive button navigates through
        // CameraRequiredDialogListener, while the negative one has no listener and only closes it.
        viewModel.cameraRequired.observe(viewLifecycleOwner, Observer {
            AlertDialog
                .Builder(requireContext())
                .setTitle(R.string.scanner_camera_required_dialog_title)
                .setMessage(R.string.scanner_camera_required_dialog_message)
                .setPositiveButton(
                    R.string.scanner_camera_required_dialog_positive,
                    CameraRequiredDialogListener(this)
                )
                .setNegativeButton(R.string.scanner_camera_required_dialog_negative, null)
                .showDialog()
        })
    }

    inner class CameraErrorCallback : ScanCallbackAdapter() {

        override fun onError(throwable: Throwable) {
            viewModel.onCameraStartError(throwable)
        }

        /**
         * Any torch change, on or off, sets cameraRequired, which opens the camera-required
         * dialog.
         */
        override fun onTorchChanged(enabled: Boolean) {
            viewModel.cameraRequired.value = true
        }
    }

    /**
     * As an inner class it reads the fragment's viewModel; requireActivity() runs when the
     * instance is created in onViewCreated, while the activity is attached.
     */
    inner class BarcodeCallback : ActivityScanListener(requireActivity()) {

        public override fun onScanResult(barcode: ScanResult) {
            // Results without a value are dropped; the rest go to the presenter's onBarcodeRead.
            barcode.value?.let { value -> viewModel.onBarcodeRead(value) }
        }
    }
}
