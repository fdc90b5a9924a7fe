package app.livedata

import g.n.j_2
import g.n.o_2
import g.n.p_2
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : o_2<T>() {

    private val pending = AtomicBoolean(false)

    /**
     * Only one observer is allowed, because the pending flag is consumed by the first delivery.
     */
    override fun d(owner: j_2, observer: p_2<in T>) {
        if (c > 0) {
            throw IllegalStateException("Multiple observers registered" +
                    " but only one will be notified of changes.")
        }

        // Only forwards a value once after it has been set
        super.d(owner, p_2 {
            // compareAndSet clears the flag atomically, so a value set once is delivered at most
            // once.
            if (pending.compareAndSet(true, false)) {
                observer.a(it)
            }
        })
    }

    override fun h(value: T) {
        // Set before the base call so the wrapped observer sees the flag when notified.
        pending.set(true)
        super.h(value)
    }
}
