/*
 * Starts the app from the launcher activity and reports its first screen. SplashActivity is set
 * up, and the activity it started is read from its shadow. If it started none, its visible texts
 * are printed and the run stops. Otherwise MainActivity is built from that intent and the looper
 * is drained. Then the visible texts, the CompanyServer description and a PNG of the window are
 * written.
 */
package ru.brirolor.connect

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.brirolor.connect.presentation.main.MainActivity
import ru.brirolor.connect.presentation.splash.SplashActivity
import standin.CompanyServer
import java.io.File

/**
 * The start (mvn -B -Pstart test), not a test: the host's part. It runs the app from its launcher
 * activity with the stand-in server up, prints what the screen shows and writes its picture.
 */
@RunWith(StandInRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun run() {
        // Started before the splash, so the app's first requests find it.
        CompanyServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        if (intent == null) {
            println("SplashActivity stayed: " + texts(splash.window.decorView))
            return
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // About two seconds in all. idle only runs work already posted, and the sleep gives
        // background threads time to post more.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = main.window.decorView
        println("On screen: " + texts(root))
        print(CompanyServer.describe())
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window picture: " + file.absolutePath)
    }

    /**
     * Hidden views add nothing, and neither do their children. Empty texts are dropped, so a blank
     * label doesn't show.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
