package ru.brirolor.connect

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.brirolor.connect.presentation.main.MainActivity
import ru.brirolor.connect.presentation.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @org.junit.Before
    fun setUp() {
        standin.CompanyServer.start()
        standin.CompanyServer.reset()
    }

    @Test
    fun splashOpensTheCodesListEmptyState() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = main.findViewById<TextView>(R.id.tvEmptyTitle)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llEmpty).visibility)
        assertEquals(main.getString(R.string.passwords_empty_title), title.text.toString())
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idle()
        println(standin.CompanyServer.requests)
    }
}
