package app.auth.usecase

import ru.brirolor.connect.extensions.Base32String
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time passwords of RFC 6238: six digits, a new one every 30 seconds.
 */
class TotpGenerator {

    val refreshPeriodMillis: Long = 30_000L

    /**
     * The code for the moment [time] (epoch millis) and the moment it expires.
     */
    fun codeValue(time: Long, base32Secret: String, algorithm: String): Pair<String, Long> {
        // Counts whole 30-second steps since the epoch, e.g. 59_999 gives 1.
        val counter = time / refreshPeriodMillis
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(Base32String.decode(base32Secret), algorithm))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        // Dynamic truncation of RFC 4226: four bytes from the offset the last nibble gives.
        val offset = hash[hash.size - 1].toInt() and 0x0F
        // Clearing the sign bit keeps the modulo result from going negative.
        val binary = ByteBuffer.wrap(hash, offset, 4).int and 0x7FFFFFFF
        val code = (binary % 1_000_000).toString().padStart(6, '0')
        // Expiry is the next step's start: counter 1 expires at 60_000.
        return code to (counter + 1) * refreshPeriodMillis
    }
}
