package app.register.presenter

import android.content.DialogInterface
import app.ui.Navigation

/**
 * Обработчик нажатия на положительную кнопку диалога о необходимости доступа к камере.
 */
class CameraRequiredDialogListener(

    private val fragment: ScannerFragment

) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        fragment.viewModel.router.replace(Navigation)
    }
}
