package app.livedata

import g.k.b
import java.io.Serializable

/**
 * The no-argument constructor leaves value null.
 */
class ValueWrapper() : b(), Serializable {

    var value: Any? = null

    constructor(value: String) : this() {
        this.value = value
    }
}
