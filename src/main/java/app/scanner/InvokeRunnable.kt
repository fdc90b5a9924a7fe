/*
 * Adapts a Kotlin function to Runnable, calling it on each run.
 */
package app.scanner

internal class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
