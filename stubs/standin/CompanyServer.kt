package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import fi.iki.elonen.NanoHTTPD
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.File
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the company's servers (TOTP API and push API), which can't be had here: one HTTPS
 * server on 127.0.0.1:443 with in-memory state. It answers at the host names the app fixes,
 * which a hosts file (-Djdk.net.hosts.file=stubs/hosts) points at this machine; its certificate,
 * made here for those names, is written to the JVM's trust store (javax.net.ssl.trustStore).
 * Binding tokens are single use, an approval's code is checked against the account's secret
 * (RFC 6238, SHA-1, one step either way), error bodies are the app's ApiErrorType codes.
 */
object CompanyServer {

    const val HOST = "api.testcompany.example"
    val HOSTS = listOf(HOST, "api.company.example", "api.test.service.example", "api.service.example",
        "api.test.push.example", "api.push.example")

    class Account(val userId: String, val login: String, val secret: ByteArray) {
        var deviceId: String? = null
    }

    class Subscription(val id: String, val userId: String, val deviceId: String, val pushToken: String)

    class SignIn(val id: String, val userId: String) {
        /** null while unanswered, then true (approved) or false (declined), with the code sent. */
        var confirmed: Boolean? = null
        var code: String? = null
    }

    private val gson = Gson()
    private val random = SecureRandom()
    private var server: NanoHTTPD? = null

    /** Issued binding tokens with their accounts; a used one keeps the device that used it. */
    val bindings = LinkedHashMap<String, Account>()
    val usedBindings = LinkedHashMap<String, String>()
    val subscriptions = LinkedHashMap<String, Subscription>()
    val signIns = LinkedHashMap<String, SignIn>()
    val deliveries = ArrayList<String>()
    val requests = ArrayList<String>()
    /** The next call whose "METHOD path" contains the key fails with the status. */
    val failures = LinkedHashMap<String, Int>()
    /** How far the Date header runs ahead of this machine's clock. */
    var clockOffsetMillis = 0L

    @Synchronized
    fun start() {
        if (server != null) return
        val certificate = HeldCertificate.Builder().apply { HOSTS.forEach { addSubjectAlternativeName(it) } }.build()
        writeTrustStore(certificate)
        val tls = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        server = object : NanoHTTPD("127.0.0.1", 443) {
            override fun serve(session: IHTTPSession): Response = synchronized(this@CompanyServer) { handle(session) }
            override fun useGzipWhenAccepted(r: Response) = false
        }.apply {
            makeSecure(tls.sslContext().serverSocketFactory, null)
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        }
    }

    @Synchronized
    fun reset() {
        listOf(bindings, usedBindings, subscriptions, signIns, failures).forEach { it.clear() }
        deliveries.clear()
        requests.clear()
        clockOffsetMillis = 0L
    }

    /** A binding QR text for a new account of [login]. */
    @Synchronized
    fun issueBinding(login: String): String {
        val token = UUID.randomUUID().toString()
        bindings[token] = Account(UUID.randomUUID().toString(), login, ByteArray(20).also { random.nextBytes(it) })
        return gson.toJson(mapOf("bindingToken" to token, "bindDeviceUrl" to "https://$HOST/v1/devices/bind"))
    }

    /** The data of a sign-in push for the account of [userId]. */
    @Synchronized
    fun issueSignIn(userId: String): Map<String, String> {
        val signIn = SignIn(UUID.randomUUID().toString(), userId)
        signIns[signIn.id] = signIn
        return mapOf("userId" to userId, "pushapi.messageId" to UUID.randomUUID().toString(),
            "pushAuthId" to signIn.id, "patchPushUrl" to "https://$HOST/v1/push-auth/${signIn.id}")
    }

    fun account(userId: String): Account? = bindings.values.firstOrNull { it.userId == userId }

    /** The code of RFC 6238 (SHA-1, 30 s, 6 digits) for the account at [timeMillis]. */
    fun code(secret: ByteArray, timeMillis: Long): String {
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret, "HmacSHA1")) }
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 30_000L).array())
        val offset = hash.last().toInt() and 0x0F
        val value = (ByteBuffer.wrap(hash, offset, 4).int and 0x7FFFFFFF) % 1_000_000
        return String.format(Locale.ROOT, "%06d", value)
    }

    @Synchronized
    fun describe(): String = buildString {
        appendLine("stand-in: ${bindings.size} accounts, ${usedBindings.size} bound, ${subscriptions.size} subscriptions")
        bindings.values.forEach { appendLine("  account ${it.login} (${it.userId}) device=${it.deviceId}") }
        subscriptions.values.forEach { appendLine("  subscription ${it.id} user=${it.userId} push=${it.pushToken}") }
        signIns.values.forEach { appendLine("  sign-in ${it.id} user=${it.userId} confirmed=${it.confirmed}") }
        if (deliveries.isNotEmpty()) appendLine("  delivered: $deliveries")
    }

    private fun writeTrustStore(certificate: HeldCertificate) {
        val path = System.getProperty("javax.net.ssl.trustStore") ?: return
        val password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray()
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        store.setCertificateEntry("stand-in", certificate.certificate)
        File(path).apply { parentFile?.mkdirs() }.outputStream().use { store.store(it, password) }
    }

    private fun handle(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val method = session.method.name
        val path = session.uri
        val call = "$method $path"
        requests.add(call)
        val length = session.headers["content-length"]?.toInt() ?: 0
        val body = ByteArray(length).also { java.io.DataInputStream(session.inputStream).readFully(it) }.toString(Charsets.UTF_8)
        val failure = failures.keys.firstOrNull { call.contains(it) }
        val (status, answer) = if (failure != null) {
            failures.remove(failure)!! to "infrastructureError"
        } else {
            route(method, path, session.queryParameterString, body)
        }
        val response = NanoHTTPD.newFixedLengthResponse(
            NanoHTTPD.Response.Status.values().firstOrNull { it.requestStatus == status } ?: Status(status),
            "application/json", answer ?: "")
        response.addHeader("Date", SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date(System.currentTimeMillis() + clockOffsetMillis)))
        response.addHeader("x-kontur-trace-id", UUID.randomUUID().toString())
        return response
    }

    private class Status(private val code: Int) : NanoHTTPD.Response.IStatus {
        override fun getDescription() = "$code Status"
        override fun getRequestStatus() = code
    }

    private fun route(method: String, path: String, query: String?, body: String): Pair<Int, String?> {
        val json = if (body.isBlank()) JsonObject() else gson.fromJson(body, JsonObject::class.java)
        fun field(name: String) = json.get(name)?.takeUnless { it.isJsonNull }?.asString
        return when {
            method == "HEAD" -> 200 to null
            method == "POST" && path.endsWith("/devices/bind") -> bind(field("bindingToken"), field("deviceId"))
            method == "POST" && path.endsWith("/push-subscriptions") -> subscribe(field("userId"), field("deviceId"), field("fcmToken"))
            method == "DELETE" && path.contains("/push-subscriptions/") -> unsubscribe(path.substringAfterLast('/'), query)
            method == "PATCH" && path.contains("/push-auth/") ->
                answerSignIn(path.substringAfterLast('/'), field("deviceId"), json.get("confirmed")?.asBoolean, field("totpCode"))
            method == "PUT" && path.startsWith("/push/v2/messages/") && path.endsWith("/delivery") -> {
                deliveries.add(path.removePrefix("/push/v2/messages/").removeSuffix("/delivery"))
                200 to null
            }
            else -> 404 to null
        }
    }

    private fun bind(token: String?, deviceId: String?): Pair<Int, String?> {
        val account = bindings[token]
        if (token == null || deviceId == null || account == null) return 400 to "badBindingToken"
        usedBindings[token]?.let { return (if (it == deviceId) 409 to "deviceAlreadyExist" else 400 to "badBindingToken") }
        usedBindings[token] = deviceId
        account.deviceId = deviceId
        return 200 to gson.toJson(mapOf("userId" to account.userId, "userLogin" to account.login,
            "totpToken" to Base64.getEncoder().encodeToString(account.secret),
            "subscribeUrl" to "https://$HOST/v1.2/push-subscriptions"))
    }

    private fun subscribe(userId: String?, deviceId: String?, pushToken: String?): Pair<Int, String?> {
        val account = bindings.values.firstOrNull { it.userId == userId }
        if (account == null || pushToken == null || account.deviceId != deviceId) return 403 to "internalError"
        val subscription = Subscription(UUID.randomUUID().toString(), account.userId, deviceId!!, pushToken)
        subscriptions[subscription.id] = subscription
        return 200 to gson.toJson(mapOf("unsubscribeUrl" to "https://$HOST/v1.2/push-subscriptions/${subscription.id}"))
    }

    private fun unsubscribe(id: String, query: String?): Pair<Int, String?> {
        // The app's fallback address names the push token with userId and deviceId parameters.
        val found = subscriptions[id] ?: subscriptions.values.firstOrNull {
            it.pushToken == id && query != null && query.contains("userId=${it.userId}") && query.contains("deviceId=${it.deviceId}")
        }
        return if (found != null && subscriptions.remove(found.id) != null) 200 to null else 404 to null
    }

    private fun answerSignIn(id: String, deviceId: String?, confirmed: Boolean?, code: String?): Pair<Int, String?> {
        val signIn = signIns[id] ?: return 404 to null
        val account = account(signIn.userId)
        if (account == null || account.deviceId != deviceId || confirmed == null) return 403 to "internalError"
        if (confirmed) {
            val now = System.currentTimeMillis()
            if ((-1..1).none { code(account.secret, now + it * 30_000L) == code }) return 400 to "badTotpCode"
        }
        signIn.confirmed = confirmed
        signIn.code = code
        return 200 to null
    }
}
