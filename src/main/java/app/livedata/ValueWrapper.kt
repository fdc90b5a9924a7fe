package app.livedata

import androidx.databinding.BaseObservable
import java.io.Serializable

/**
 * The no-argument constructor leaves value null.
 */
class ValueWrapper() : BaseObservable(), Serializable {

    var value: Any? = null

    fun get(): String? = value as String?

    /**
     * Bound views read the new value on the change notice.
     */
    fun set(value: String) {
        this.value = value
        notifyChange()
    }

    constructor(value: String) : this() {
        this.value = value
    }
}
