/*
 * SingleLiveEvent for any value type T, each delivered once per set.
 */
package app.livedata

class GenericEvent<T> : SingleLiveEvent<T>()
