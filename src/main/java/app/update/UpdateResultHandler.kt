package app.update

import android.app.Activity
import java.lang.ref.WeakReference

class UpdateResultHandler constructor(val updater: Updater) : (UpdateResult) -> Unit {

    /**
     * Without a live Activity the action is parked as a weak reference and may be collected before
     * use.
     */
    override fun invoke(result: UpdateResult) {
        val contextHolder = updater.contextHolder
        val dialogAction = UpdateDialogAction(this, result)
        val activity = contextHolder.activity?.get()
        if (activity == null) {
            contextHolder.resultCallback = WeakReference(dialogAction)
        } else {
            dialogAction.invoke(activity)
        }
    }
}
