/*
 * Checks the codes list that PasswordsFragment shows in MainActivity's flContent. Each test starts
 * from Support.reset(), seeds accounts or the database, starts the activity through
 * Support.start() and polls with idle until the screen matches. Support.rows gives each row as a
 * list of texts: index 0 is the name given to save, 1 the code in groups of three and 2 the login.
 * Codes are checked against TotpGenerator for the window each row claims. Time is moved with
 * DateCorrection or CompanyServer.clockOffsetMillis instead of by waiting.
 */
package ru.brirolor.connect

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.auth.usecase.TimeCorrector
import app.auth.usecase.TotpGenerator
import app.passwords.ui.PasswordsFragment
import app.register.presenter.ScannerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ru.brirolor.connect.Support.get
import ru.brirolor.connect.Support.idle
import ru.brirolor.connect.Support.rows
import ru.brirolor.connect.extensions.Base32String
import standin.CompanyServer

@RunWith(StandInRunner::class)
class CodesListTest {

    @Before
    fun setUp() = Support.reset()

    /** The code a row shows must be the one of the 30-second window it says it expires with. */
    private fun assertCodeOfItsWindow(activity: ru.brirolor.connect.presentation.main.MainActivity, index: Int, secret: String, algorithm: String) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.flContent) as PasswordsFragment
        val item = fragment.viewModel.differ[index]
        // expirationTime is the end of the window, so subtracting 30 000 ms gives its start. For
        // example, an expiry of 60 000 gives 30 000, and the row must show that window's code. The
        // pair's first value is the code.
        val expected = TotpGenerator().codeValue(item.expirationTime - 30_000, secret, algorithm).first
        // The row groups the six digits by three, so 287082 shows as "287 082".
        assertEquals(expected.chunked(3).joinToString(" "), rows(activity)[index][1])
        val now = get<TimeCorrector>().currentCorrectedTimeMillis
        // The expiry must fall within the current window on the corrected clock: at most 30 s
        // ahead, with 2 s of slack behind.
        assertTrue(item.expirationTime > now - 2_000 && item.expirationTime <= now + 30_000)
    }

    @Test
    fun withoutAccountsTheEmptyStateShowsAndItsButtonOpensTheScanner() {
        val activity = Support.start()
        assertTrue(idle { activity.findViewById<View>(R.id.llEmpty)?.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.passwords_empty_hint), activity.findViewById<TextView>(R.id.tvEmptyHint).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnAdd).visibility)
        activity.findViewById<View>(R.id.tvEmptyStart).performClick()
        assertTrue(idle { activity.supportFragmentManager.findFragmentById(R.id.flContent) is ScannerFragment })
    }

    @Test
    fun storedAccountsShowSortedWithCodesThatRenewWhenTheirPeriodEnds() {
        // bind returns the account made on the server. Its secret is raw bytes, hence
        // Base32String.encode before codes are compared.
        val bound = Support.bind("zed")
        Support.save("JBSWY3DPEHPK3PXP", "Example", "alice")
        val activity = Support.start()
        // The bound account was added first yet shows second: the rows are ordered, with Example
        // before testacme.
        assertTrue(idle { rows(activity).size == 2 })
        assertEquals(listOf("Example", "alice"), rows(activity)[0].let { listOf(it[0], it[2]) })
        assertEquals(listOf("testacme", "zed"), rows(activity)[1].let { listOf(it[0], it[2]) })
        // The saved otpauth account is checked with HmacSHA256 and the bound one with HmacSHA1.
        assertCodeOfItsWindow(activity, 0, "JBSWY3DPEHPK3PXP", "HmacSHA256")
        assertCodeOfItsWindow(activity, 1, Base32String.encode(bound.secret), "HmacSHA1")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnAdd).visibility)

        // Three periods later every row has a new window and the code of it.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.flContent) as PasswordsFragment
        val before = fragment.viewModel.differ[0].expirationTime
        // Moves the corrected clock 90 s ahead, three 30 s periods. Each expiry must then pass the
        // old one by more than 60 s, without waiting in real time.
        get<app.push.token.DateCorrection>().setCorrectionTime(90_000)
        assertTrue(idle { fragment.viewModel.differ.all { it.expirationTime > before + 60_000 } })
        assertCodeOfItsWindow(activity, 0, "JBSWY3DPEHPK3PXP", "HmacSHA256")
        assertCodeOfItsWindow(activity, 1, Base32String.encode(bound.secret), "HmacSHA1")
    }

    @Test
    fun codesFollowTheServersClock() {
        // The server's clock runs 600 s ahead. The first expiry must then be more than 570 s past
        // the device clock: the offset less one 30 s window.
        CompanyServer.clockOffsetMillis = 600_000
        Support.save("JBSWY3DPEHPK3PXP", "Example", "alice")
        val activity = Support.start()
        val fragment = { activity.supportFragmentManager.findFragmentById(R.id.flContent) as? PasswordsFragment }
        assertTrue(idle { fragment()?.viewModel?.differ?.firstOrNull()?.let { it.expirationTime > System.currentTimeMillis() + 570_000 } == true })
        // The ping must have been sent, so the server's clock was asked for.
        assertTrue(CompanyServer.requests.contains("HEAD /totp/ping"))
        assertCodeOfItsWindow(activity, 0, "JBSWY3DPEHPK3PXP", "HmacSHA256")
    }

    @Test
    fun aVersion1DatabaseIsMigratedWithItsAccounts() {
        val context = RuntimeEnvironment.getApplication()
        // The file is created at the path named database before the app starts.
        val file = context.getDatabasePath("database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE Token (id TEXT NOT NULL, value TEXT NOT NULL, issuer TEXT NOT NULL, source TEXT NOT NULL, userId TEXT NOT NULL, userLogin TEXT NOT NULL, PRIMARY KEY(id))")
            it.execSQL("INSERT INTO Token VALUES ('1', 'JBSWY3DPEHPK3PXP', 'Old', 'External', '', 'bob')")
            // Version 1 makes the app's startup migrate this table. The old row must then show
            // with its name and login.
            it.version = 1
        }
        val activity = Support.start()
        assertTrue(idle { rows(activity).size == 1 })
        assertEquals(listOf("Old", "bob"), rows(activity)[0].let { listOf(it[0], it[2]) })
    }
}
