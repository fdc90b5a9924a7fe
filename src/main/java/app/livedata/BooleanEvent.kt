/*
 * SingleLiveEvent fixed to Boolean values, each delivered once per set.
 */
package app.livedata

class BooleanEvent : SingleLiveEvent<Boolean>()
