package app.update

import android.app.Activity

class UpdateResultHandler constructor(val updater: Updater) : (UpdateResult) -> Unit {

    /**
     * Without a live Activity the action is parked until an Activity is given.
     */
    override fun invoke(result: UpdateResult) {
        val contextHolder = updater.contextHolder
        val dialogAction = UpdateDialogAction(this, result)
        val activity = contextHolder.activity?.get()
        if (activity == null) {
            contextHolder.resultCallback = dialogAction
        } else {
            dialogAction.invoke(activity)
        }
    }
}
