package ru.brirolor.connect

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.model.BindingResult
import app.auth.model.PushResult
import app.auth.usecase.GsonHolder
import app.auth.usecase.TokenManager
import app.push.token.PushTokenSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertNotNull
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.brirolor.connect.presentation.main.MainActivity
import ru.brirolor.connect.presentation.splash.SplashActivity
import standin.CompanyServer

/** What the tests share: the stand-in, the app's objects, waiting for its threads. */
object Support {

    /**
     * Version keys read from remote config; each test starts with them cleared.
     */
    val remoteKeys = listOf("staging_droid_version_supported", "staging_droid_version_recommended")

    fun reset() {
        // Started before the reset, so the first test of a run also finds the server running.
        CompanyServer.start()
        CompanyServer.reset()
        // Published as null, so no test sees a version set by another.
        remoteKeys.forEach { FirebaseRemoteConfig.publish(it, null) }
        // Material's snackbar queue is one for the process; a snackbar of an earlier test, whose
        // looper is gone, would hold it forever.
        val manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
            .getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        listOf("currentSnackbar", "nextSnackbar").forEach {
            manager.javaClass.getDeclaredField(it).apply { isAccessible = true }.set(manager, null)
        }
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Runs the main looper and lets the app's threads work until [done] or the time is up. */
    fun idle(millis: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        // Each round moves the looper's clock 100 ms but sleeps only 50 ms, so the app's
        // clock-driven timers run ahead of wall time.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Timers on the main thread (the codes' ticker) move with the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        // A last check, so a condition met during the final sleep still counts.
        return done()
    }

    /** The app as its users start it: the launcher activity, then the one it opens. */
    fun start(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The intent SplashActivity started is passed on, so MainActivity gets its extras as on a
        // device.
        val intent = shadowOf(splash).nextStartedActivity
        assertNotNull("SplashActivity opened nothing", intent)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** The push token the host (Firebase) hands the app, once givePushToken was called. */
    @Volatile
    var pushToken = ""

    /** Plays the host's part: Firebase hands the app this push token. */
    fun givePushToken(token: String) {
        pushToken = token
        loadKoinModules(module {
            single<PushTokenSource> {
                object : PushTokenSource {
                    /**
                     * Reads pushToken on each call, so a later assignment changes the token
                     * without loading the module again.
                     */
                    override fun getPushToken(): Single<PushResult> = Single.just(PushResult.Registered(pushToken))
                }
            }
        })
    }

    /** Runs [block] on a worker thread, as Firebase calls the messaging service. */
    fun <T> onWorker(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().let {
        // A fresh executor per call, shut down even when the block throws; get() rethrows its
        // exception wrapped in an ExecutionException.
        try { it.submit(java.util.concurrent.Callable(block)).get() } finally { it.shutdown() }
    }

    /** Runs the app's work off the main thread (Room refuses it there) and waits for it. */
    fun Completable.await() = subscribeOn(Schedulers.io()).blockingAwait()

    /** Stores an account as a scanned otpauth code does. */
    fun save(secret: String, issuer: String, login: String) = get<TokenManager>().saveTotpToken(secret, issuer, login).await()

    /** The rows of the codes list: issuer, code, login. */
    fun rows(activity: MainActivity): List<List<String>> {
        // No list on screen, for example while the scanner is shown, gives no rows.
        val list = activity.findViewById<RecyclerView>(R.id.rvPasswords) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            listOf(R.id.tvIssuer, R.id.tvCode, R.id.tvLogin).map { row.findViewById<TextView>(it).text.toString() }
        }
    }

    /** The texts of the snackbars on screen (one going may still be there). */
    fun snackbars(activity: MainActivity): List<String> {
        fun find(view: View): List<String> = when {
            // Snackbar texts are found by Material's snackbar_text id, wherever they sit in the
            // view tree.
            view.id == com.google.android.material.R.id.snackbar_text -> listOf((view as TextView).text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        return find(activity.window.decorView)
    }

    /** Binds this device from a QR text the stand-in issued, as the scanner screen does. */
    fun bind(login: String): CompanyServer.Account {
        val qr = CompanyServer.issueBinding(login)
        get<TokenManager>().bindDevice(get<GsonHolder>().parse(qr) as BindingResult.InternalBinding).await()
        // Fails if the login is bound more than once.
        return CompanyServer.bindings.values.single { it.login == login }
    }
}
