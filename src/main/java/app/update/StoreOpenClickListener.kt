/*
 * A dialog button listener that hands each click to Updater.openStore, which starts the store
 * intent only if some activity resolves it.
 */
package app.update

import android.app.Activity
import android.content.DialogInterface

class StoreOpenClickListener constructor(
        private val updater: Updater,
        private val config: UpdateConfig,
        private val activity: Activity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        Updater.openStore(updater, config, activity)
    }
}
