/*
 * Applies navigation chunks to one activity's content container, in the order given. A screen that
 * supplies an activity intent is started as a new activity. Every other screen becomes a fragment
 * that replaces the one in the content container, tagged with the screen's name. Back-stack
 * operations run immediately, so each chunk sees the stack the previous one left. Back on an empty
 * stack closes the activity.
 */
package app.ui.update

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.util.queue.ChunkListener
import app.util.queue.NamedBase
import app.util.queue.chunk.Chunk
import ru.brirolor.connect.R

class ContentNavigator(private val activity: FragmentActivity) : ChunkListener {

    private val fragmentManager = activity.supportFragmentManager

    override fun onChunks(chunks: Array<Chunk>) {
        // Flushes queued transactions so the back-stack counts read below are current.
        fragmentManager.executePendingTransactions()
        for (chunk in chunks) {
            // A screen that is another activity is started on top of this one.
            val intent = chunk.screen?.getActivityIntent(activity)
            if (intent != null) {
                activity.startActivity(intent)
                continue
            }
            when (chunk) {
                is Chunk.Forward -> show(chunk.screen, true)
                is Chunk.Replace -> {
                    // A replaced screen leaves the back stack, so back does not return to it.
                    if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStackImmediate()
                    // A back entry is kept only if one was left after the pop: with stack [A, B],
                    // replacing B leaves one entry, so the new screen gets its own entry; on a
                    // bare root it replaces the root with none.
                    show(chunk.screen, fragmentManager.backStackEntryCount > 0)
                }
                is Chunk.BackToRoot ->
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                is Chunk.Back ->
                    if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStackImmediate()
                    else activity.finish()
            }
        }
    }

    private fun show(screen: NamedBase, addToBackStack: Boolean) {
        val transaction = fragmentManager.beginTransaction()
            .replace(R.id.flContent, screen.getFragment(), screen.name)
        if (addToBackStack) transaction.addToBackStack(screen.name)
        transaction.commit()
        // Running the commit at once lets a later chunk in the same batch see the new back-stack
        // count.
        fragmentManager.executePendingTransactions()
    }
}
