/*
 * Checks rules of single classes directly, mostly without starting a screen. The rules covered are
 * TOTP values, Base32, parsing of scanned texts, the undelivered-id store, the list adapter's
 * updates, the navigation buffer, the choice of error messages and binding errors. http builds a
 * Retrofit HttpException with the given status code and a raw text body, for classes that decide
 * by code or body.
 */
package ru.brirolor.connect

import androidx.databinding.ObservableInt
import app.api.error.ApiErrorType
import app.auth.model.AbortError
import app.auth.model.BindingResult
import app.auth.model.TokenSource
import app.auth.usecase.GsonHolder
import app.auth.usecase.TotpGenerator
import app.livedata.ValueWrapper
import app.passwords.ui.PasswordAdapter
import app.passwords.ui.PasswordItem
import app.push.PushStorage
import app.push.repository.PushMessageRepository
import app.register.presenter.RegisterErrorHandler
import app.register.presenter.TokenRegisterPresenter
import app.snackbar.MessageDispatcher
import app.snackbar.SnackbarMessage
import app.ui.error.ErrorHandler
import app.util.queue.ChunkEmitter
import app.util.queue.ChunkListener
import app.util.queue.chunk.Chunk
import com.google.gson.Gson
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import ru.brirolor.connect.Support.get
import ru.brirolor.connect.extensions.Base32String
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.UUID
import javax.net.ssl.SSLException

@RunWith(StandInRunner::class)
class RulesTest {

    private fun http(code: Int, body: String = "") = HttpException(Response.error<Any>(code, body.toResponseBody()))

    @Test
    fun codesAreThoseOfRfc6238() {
        // The secrets are the ASCII seeds of the RFC 6238 test vectors: 20 bytes for SHA1 and 32
        // for SHA256. They are encoded to the Base32 text the generator takes.
        val sha1 = Base32String.encode("12345678901234567890".toByteArray())
        val sha256 = Base32String.encode("12345678901234567890123456789012".toByteArray())
        val generator = TotpGenerator()
        // codeValue returns the code and the end of its window. 59 000 ms lies in the window from
        // 30 000 to 60 000, so the second value is 60 000. Likewise, 1 111 111 109 000 gives 1 111
        // 111 110 000.
        assertEquals("287082" to 60_000L, generator.codeValue(59_000, sha1, "HmacSHA1"))
        assertEquals("081804" to 1_111_111_110_000L, generator.codeValue(1_111_111_109_000, sha1, "HmacSHA1"))
        assertEquals("119246" to 60_000L, generator.codeValue(59_000, sha256, "HmacSHA256"))
        assertEquals("084774" to 1_111_111_110_000L, generator.codeValue(1_111_111_109_000, sha256, "HmacSHA256"))
    }

    @Test
    fun base32IsRfc4648WithoutPadding() {
        // foobar is 6 bytes, 48 bits, which makes ten characters with no = padding. The last
        // character holds three data bits and two zero bits.
        assertEquals("MZXW6YTBOI", Base32String.encode("foobar".toByteArray()))
        // 10 characters give 10*5/8 = 6 bytes, and the 2 leftover bits are dropped.
        assertEquals("foobar", String(Base32String.decode("MZXW6YTBOI")))
        assertTrue(Base32String.isMatchAlphabet("JBSWY3DPEHPK3PXP"))
        // Empty text, lower case, the digit 1 and the padding sign = are all rejected.
        listOf("", "jbswy3dp", "JBSW1", "JBSW=").forEach { assertFalse(it, Base32String.isMatchAlphabet(it)) }
    }

    @Test
    fun scannedTexts() {
        val parser = GsonHolder(Gson())
        // The issuer comes from the issuer parameter when present, otherwise from the label before
        // the colon. The login is percent-decoded, and without a colon the issuer is empty.
        assertEquals(BindingResult.ExternalBinding("ABC", "Acme", "alice"), parser.parse("otpauth://totp/Label:alice?secret=ABC&issuer=Acme"))
        assertEquals(BindingResult.ExternalBinding("ABC", "Label", "a@b.c"), parser.parse("otpauth://totp/Label:a%40b.c?secret=ABC"))
        assertEquals(BindingResult.ExternalBinding("ABC", "", "alice"), parser.parse("otpauth://totp/alice?secret=ABC"))
        // A missing secret or the hotp type gives null.
        assertNull(parser.parse("otpauth://totp/Label:alice?issuer=Acme"))
        assertNull(parser.parse("otpauth://hotp/Label:alice?secret=ABC&counter=1"))
        val token = UUID.randomUUID()
        assertEquals(BindingResult.InternalBinding(token, "https://h/bind"), parser.parse("""{"bindingToken":"$token","bindDeviceUrl":"https://h/bind"}"""))
        // The JSON form needs a UUID binding token and a bindDeviceUrl. Anything else, like plain
        // text, gives null.
        assertNull(parser.parse("""{"bindingToken":"not-a-uuid","bindDeviceUrl":"https://h/bind"}"""))
        assertNull(parser.parse("""{"bindingToken":"$token"}"""))
        assertNull(parser.parse("just some text"))
    }

    @Test
    fun undeliveredIdsKeepTheNewestThree() {
        // LinkedHashSet keeps the order the repository writes, so that order can be checked.
        val storage = object : PushStorage {
            var set: Set<String> = emptySet()
            override fun getStringSet(key: String, defValue: Set<String>) = set
            override fun putStringSet(key: String, value: Set<String>) { set = LinkedHashSet(value) }
        }
        val repository = PushMessageRepository(storage)
        // The repeated 4 counts once, leaving four distinct ids, and only the newest three stay.
        listOf("1", "2", "3", "4", "4").forEach(repository::addUndelivered)
        assertEquals(listOf("2", "3", "4"), repository.getUndelivered().toList())
        repository.removeUndelivered("3")
        assertEquals(listOf("2", "4"), repository.getUndelivered().toList())
    }

    @Test
    fun theListTakesOneInsertOrRemovalAtATime() {
        // c2, made below, has the same fields as c but is a new object.
        fun item(id: String) = PasswordItem(id, id, TokenSource.External, "", id, 0, 30_000, ValueWrapper("000 000"), ObservableInt())
        val (a, b, c) = listOf(item("a"), item("b"), item("c"))
        val adapter = PasswordAdapter()
        // Each setItems call differs from the previous list by one insertion or one removal.
        adapter.setItems(listOf(a, c))
        adapter.setItems(listOf(a, b, c))
        assertEquals(listOf("a", "b", "c"), adapter.map { it.itemId })
        adapter.setItems(listOf(a, c))
        assertEquals(listOf("a", "c"), adapter.map { it.itemId })
        val c2 = item("c")
        adapter.setItems(listOf(a, c2))
        // Replacing an item with a new object of the same fields must put the new object in place.
        assertTrue(adapter[1] === c2)
    }

    @Test
    fun aNavigatorThatDetachesWhileTakingBufferedCommandsLeavesTheRestBuffered() {
        // Two exit commands are buffered before any listener is attached.
        val router = ChunkEmitter()
        router.exit()
        router.exit()
        val taken = mutableListOf<Array<Chunk>>()
        val attach = Thread {
            // The listener detaches while it takes the first batch. attach must still return, and
            // the rest must stay buffered.
            router.buffer.attach(ChunkListener { taken += it; router.buffer.detach() })
        }.apply { isDaemon = true; start(); join(5_000) }
        assertFalse("attach never returned", attach.isAlive)
        assertEquals(1, taken.size)
        // One batch was taken and one is still pending.
        assertEquals(1, router.buffer.pending.size)
    }

    @Test
    fun errorMessagesByKind() {
        val handler = ErrorHandler(RuntimeEnvironment.getApplication())
        // A timeout maps to the unreachable message even when a fallback is given.
        assertEquals(R.string.error_network_unreachable, handler.getErrorMessageRes(SocketTimeoutException(), R.string.passwords_delete_error))
        assertEquals(R.string.error_network_untrusted, handler.getErrorMessageRes(SSLException("x"), null))
        assertEquals(R.string.error_network_disconnected, handler.getErrorMessageRes(IOException(), null))
        // A 504 gives the internal message.
        assertEquals(R.string.error_network_internal, handler.getErrorMessageRes(http(504), null))
        // A 505 isn't mapped, so the fallback passed in is returned.
        assertEquals(R.string.passwords_delete_error, handler.getErrorMessageRes(http(505), R.string.passwords_delete_error))
        // An unknown exception with no fallback gives the default network message.
        assertEquals(R.string.error_network_default, handler.getErrorMessageRes(IllegalStateException(), null))
    }

    @Test
    fun bindingErrorsShowTheirOwnMessages() {
        val presenter = get<TokenRegisterPresenter>()
        val queue = get<MessageDispatcher>().queue
        // Feeds an error to RegisterErrorHandler, removes the last message it queued on the
        // dispatcher and resolves its text.
        val shown = { error: Throwable ->
            RegisterErrorHandler<Throwable>(presenter).accept(error)
            (queue.removeAt(queue.lastIndex) as SnackbarMessage).text.resolve(RuntimeEnvironment.getApplication())
        }
        val app = RuntimeEnvironment.getApplication()
        // A 409 whose body is the error type's code shows that type's own message.
        mapOf(ApiErrorType.DeviceAlreadyExist to R.string.error_token_register_device_already_exists,
            ApiErrorType.BadBindingToken to R.string.error_token_register_bad_binding_token,
            ApiErrorType.InternalError to R.string.error_token_register_internal_error,
            ApiErrorType.InfrastructureError to R.string.error_token_register_infrastructure_error
        ).forEach { (type, message) -> assertEquals(app.getString(message), shown(http(409, type.code))) }
        assertEquals(app.getString(R.string.scanner_wrong_code_token_error), shown(AbortError))
        // A 400 with an unknown body shows the generic device binding error.
        assertEquals(app.getString(R.string.error_token_register_device), shown(http(400, "somethingElse")))
        // A 500 shows the internal network error.
        assertEquals(app.getString(R.string.error_network_internal), shown(http(500)))
    }
}
