/*
 * Enumerates API error kinds, each paired with its code string on the wire.
 */
package app.api.error

enum class ApiErrorType(val code: String) {

    DeviceAlreadyExist("deviceAlreadyExist"),

    BadBindingToken("badBindingToken"),

    InternalError("internalError"),

    InfrastructureError("infrastructureError");

    companion object
}
