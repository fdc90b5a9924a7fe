/*
 * LiveData that delivers each set value at most once, to a single observer. setValue raises the
 * pending flag, and the wrapping observer forwards a change only if it can clear that flag.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            // Only one observer is allowed, because the first one to clear pending would use up
            // the value for every other observer.
            throw IllegalStateException("Multiple observers registered" +
                    " but only one will be notified of changes.")
        }

        // Only forwards a value once after it has been set
        super.observe(owner, Observer {
            // Once pending is cleared, an observer that subscribes again does not get the old
            // value a second time.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        // The flag is set before super.setValue dispatches, so it is already true when observers
        // check it.
        pending.set(true)
        super.setValue(value)
    }
}
