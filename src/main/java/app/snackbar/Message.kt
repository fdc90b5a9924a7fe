package app.snackbar

/**
 * Something to show the user.
 */
interface Message
