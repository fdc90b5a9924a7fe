/*
 * Message subtype that carries no text and no duration.
 */
package app.snackbar

class EmptyMessage : Message
