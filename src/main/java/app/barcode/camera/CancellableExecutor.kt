package app.barcode.camera

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds an executor that will run submitted commands until the instance is stopped.
 *
 * @param executor: the executor to make cancellable
 */
class CancellableExecutor(private val executor: Executor) : Executor {

    /**
     * Once set, queued commands that have not started yet are dropped as well as new ones.
     */
    val cancelled = AtomicBoolean()

    /**
     * The flag is checked twice: before queueing and again when the command actually runs.
     */
    override fun execute(command: Runnable) {
        if (cancelled.get()) return
        executor.execute {
            if (cancelled.get())
                return@execute
            command.run()
        }
    }
}
