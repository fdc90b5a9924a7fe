package ru.brirolor.connect.presentation.main

import android.os.Bundle
import app.snackbar.MessageDispatcher
import app.snackbar.SnackbarMessageHandler
import app.ui.base.BaseActivity
import app.ui.update.ContentNavigator
import app.ui.update.UpdateViewModel
import app.update.Updater
import app.util.queue.ChunkQueue
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.brirolor.connect.R
import java.lang.ref.WeakReference

/**
 * Hosts the screens in flContent; its view model starts the update check and opens the codes
 * list.
 */
class MainActivity : BaseActivity() {

    private val navigatorHolder: ChunkQueue by inject()
    private val dispatcher: MessageDispatcher by inject()
    private val updater: Updater by inject()
    private val navigator by lazy { ContentNavigator(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Made once for this screen: it starts the update check and opens the codes list.
        getViewModel<UpdateViewModel>()
        dispatcher.attach(SnackbarMessageHandler(this))
    }

    override fun onResume() {
        super.onResume()
        // The navigator is attached only from onResume to onPause, so screen changes run on a
        // resumed activity.
        navigatorHolder.attach(navigator)
        // An update found while no screen was shown is shown now.
        val holder = updater.contextHolder
        // A weak reference, so the updater never keeps a destroyed activity alive.
        holder.activity = WeakReference(this)
        holder.resultCallback?.let {
            // Cleared before the call, so the callback runs once, and any callback it sets anew is
            // kept.
            holder.resultCallback = null
            it(this)
        }
    }

    override fun onPause() {
        navigatorHolder.detach()
        updater.contextHolder.activity = null
        super.onPause()
    }

    override fun onDestroy() {
        dispatcher.detach()
        super.onDestroy()
    }
}
