/*
 * Requested display length; SnackbarMessageHandler maps both Default and Long to LENGTH_LONG.
 */
package app.snackbar

enum class SnackbarDuration {
    Default,
    Short,
    Long
}
