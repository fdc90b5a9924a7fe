package ru.brirolor.connect.extensions

/**
 * Base32 of RFC 4648 without padding: the form TOTP secrets are written in.
 */
object Base32String {

    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    /**
     * True when the text is not empty and every character is one of the alphabet's.
     */
    fun isMatchAlphabet(value: String): Boolean =
        value.isNotEmpty() && value.all { ALPHABET.indexOf(it) >= 0 }

    fun encode(data: ByteArray): String {
        // Rounds up: 10 bytes give 16 characters, and 1 byte gives 2.
        val result = StringBuilder((data.size * 8 + 4) / 5)
        var buffer = 0
        var bits = 0
        for (byte in data) {
            // Only the low bits of buffer are ever read, so its high bits overflowing does no
            // harm.
            buffer = (buffer shl 8) or (byte.toInt() and 0xFF)
            bits += 8
            while (bits >= 5) {
                bits -= 5
                result.append(ALPHABET[(buffer shr bits) and 0x1F])
            }
        }
        if (bits > 0) {
            // Left-aligns the last bits and fills the rest with zero bits. No "=" padding is
            // added.
            result.append(ALPHABET[(buffer shl (5 - bits)) and 0x1F])
        }
        return result.toString()
    }

    /**
     * Leftover bits that don't fill a byte are dropped; a character outside the alphabet throws
     * IllegalArgumentException.
     */
    fun decode(value: String): ByteArray {
        // Rounds down: 16 characters give 10 bytes, and 3 give 1.
        val result = ByteArray(value.length * 5 / 8)
        var buffer = 0
        var bits = 0
        var index = 0
        for (char in value) {
            val digit = ALPHABET.indexOf(char)
            require(digit >= 0) { "Not a Base32 character: $char" }
            buffer = (buffer shl 5) or digit
            bits += 5
            if (bits >= 8) {
                bits -= 8
                result[index++] = (buffer shr bits).toByte()
            }
        }
        return result
    }
}
