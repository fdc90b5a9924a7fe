/*
 * When created, starts an update check and resets navigation so the password list is the only
 * screen.
 */
package app.ui.update

import app.ui.PasswordListScreen
import app.ui.base.BaseViewModel
import app.update.UpdateResultHandler
import app.update.Updater
import app.util.queue.ChunkEmitter

class UpdateViewModel(
    private val router: ChunkEmitter,
    private val updateManager: Updater
): BaseViewModel() {

    init {
        // The handler receives the same updater that started the check.
        updateManager.checkForUpdates(UpdateResultHandler(updateManager))
        router.newRootScreen(PasswordListScreen)
    }
}
