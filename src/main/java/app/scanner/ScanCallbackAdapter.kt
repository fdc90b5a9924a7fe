package app.scanner

/**
 * Leaves onError and onTorchChanged abstract, so subclasses must implement them.
 */
abstract class ScanCallbackAdapter : ScanCallback {
    override fun onStart() {
        // do nothing
    }

    override fun onWarning(error: Throwable) {
        // do nothing
    }


    override fun onFailure(error: Throwable) {
        // do nothing
    }
}
