/*
 * Wraps a lambda as a LiveData Observer.
 */
package app.passwords.ui

import androidx.lifecycle.Observer

class LiveDataObserver<T>(
    private val callback: (T) -> Unit
) : Observer<T> {

    override fun onChanged(data: T) = callback(data)
}
