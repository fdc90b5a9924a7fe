/*
 * Message pairing its text, resolved when shown, with a duration that defaults to Default.
 */
package app.snackbar

class SnackbarMessage(
        val text: MessageText,
        val duration: SnackbarDuration = SnackbarDuration.Default) : Message
