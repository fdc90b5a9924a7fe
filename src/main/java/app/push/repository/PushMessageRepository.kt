/*
 * Keeps a persisted set of message ids whose delivery report is still pending. The set lives under
 * one storage key and holds at most three entries.
 */
package app.push.repository

import app.push.PushStorage

private const val UNDELIVERED_MESSAGES_KEY = "ru_brirolor_push_undelivered_messages"
private const val UNDELIVERED_MESSAGES_LIMIT = 3

class PushMessageRepository(
    private val pushStorage: PushStorage
) {

    private val lock = Any()

    /**
     * Reading, changing and writing happen under the lock, so adds and removes on this instance
     * don't overwrite each other. Storage is written only if the id was present.
     */
    fun removeUndelivered(messageId: String) = synchronized(lock) {
        val undelivered = getUndelivered().toMutableSet()
        if (messageId in undelivered) {
            undelivered.remove(messageId)
            pushStorage.putStringSet(UNDELIVERED_MESSAGES_KEY, undelivered)
        }
    }

    fun getUndelivered(): Set<String> {
        return pushStorage.getStringSet(UNDELIVERED_MESSAGES_KEY, emptySet())
    }

    fun addUndelivered(messageId: String) = synchronized(lock) {
        var undelivered = getUndelivered().toMutableSet()
        if (messageId !in undelivered) {
            // When the set is full, only its last two ids in iteration order are kept. For
            // example, three stored ids drop one, and adding the new id brings the count back to
            // three.
            if (undelivered.size >= UNDELIVERED_MESSAGES_LIMIT) {
                undelivered = undelivered
                    .drop(undelivered.size - UNDELIVERED_MESSAGES_LIMIT + 1)
                    .toMutableSet()
            }
            undelivered.add(messageId)
            pushStorage.putStringSet(UNDELIVERED_MESSAGES_KEY, undelivered)
        }
    }

}
