/*
 * Maps a string to TokenSource by its exact, case-sensitive constant name. An unknown name throws
 * IllegalArgumentException.
 */
package app.token.util

import app.auth.model.TokenSource

class SourceParser {

    companion object {

        @JvmStatic
        fun parse(source: String): TokenSource {
            return TokenSource.valueOf(source)
        }
    }
}
