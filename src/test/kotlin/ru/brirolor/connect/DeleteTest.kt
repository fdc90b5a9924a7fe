/*
 * Checks deleting accounts from the codes list by long click and a confirmation dialog. setUp
 * gives a push token, binds bob on CompanyServer, saves the otpauth account alice and waits for
 * both rows. delete finds a row by its login column, checks that the dialog title names that login
 * and clicks a button. Results are read from the list, from TokenRepository through stored, and
 * from CompanyServer's subscriptions and requests. The server's answers are set through failures.
 */
package ru.brirolor.connect

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.push.token.TokenRepository
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import ru.brirolor.connect.Support.get
import ru.brirolor.connect.Support.idle
import ru.brirolor.connect.Support.rows
import ru.brirolor.connect.presentation.main.MainActivity
import standin.CompanyServer

@RunWith(StandInRunner::class)
class DeleteTest {

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Support.reset()
        Support.givePushToken("push-token-1")
        Support.bind("bob")
        Support.save("JBSWY3DPEHPK3PXP", "Example", "alice")
        activity = Support.start()
        assertTrue(idle { rows(activity).size == 2 })
    }

    /**
     * Reads the stored logins on the io scheduler, blocking. They are sorted so storage order
     * doesn't matter.
     */
    private fun stored() = get<TokenRepository>().getTokens().subscribeOn(Schedulers.io()).blockingGet().map { it.userLogin }.sorted()

    /** Long click on the row of [login], then the dialog's [button]. */
    private fun delete(login: String, button: Int): AlertDialog {
        val list = activity.findViewById<RecyclerView>(R.id.rvPasswords)
        // Relies on rows listing rows in the RecyclerView's child order.
        list.getChildAt(rows(activity).indexOfFirst { it[2] == login }).performLongClick()
        assertTrue(idle { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.passwords_dialog_delete_title, login),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(button).performClick()
        return dialog
    }

    @Test
    fun aBoundAccountIsUnsubscribedThenDeleted() {
        // Only bob is bound, so exactly one subscription exists before deleting.
        assertEquals(1, CompanyServer.subscriptions.size)
        val confirm = delete("bob", DialogInterface.BUTTON_POSITIVE)
        assertTrue(idle { rows(activity).size == 1 })
        // The progress dialog showed while the deletion ran, and went when it ended.
        val progress = ShadowDialog.getShownDialogs().last()
        assertTrue(progress !== confirm)
        assertFalse(progress.isShowing)
        assertEquals(listOf("alice"), stored())
        assertTrue(CompanyServer.subscriptions.isEmpty())
    }

    @Test
    fun aBoundAccountIsDeletedWhenTheServerKnowsNoSubscription() {
        // A 404 on DELETE still removes the account, unlike the 500 in the next test.
        CompanyServer.failures["DELETE"] = 404
        delete("bob", DialogInterface.BUTTON_POSITIVE)
        assertTrue(idle { rows(activity).size == 1 })
        assertEquals(listOf("alice"), stored())
    }

    @Test
    fun aServerErrorKeepsTheAccountAndSaysSo() {
        CompanyServer.failures["DELETE"] = 500
        delete("bob", DialogInterface.BUTTON_POSITIVE)
        // A 500 keeps both accounts and shows the internal network error.
        assertTrue(idle { activity.getString(R.string.error_network_internal) in Support.snackbars(activity) })
        assertEquals(listOf("alice", "bob"), stored())
    }

    @Test
    fun declinedKeepsTheAccountAndAnOtpauthAccountGoesWithoutTheServer() {
        delete("alice", DialogInterface.BUTTON_NEGATIVE)
        // Nothing should change here, so a fixed wait replaces polling.
        idle(1_000)
        assertEquals(2, rows(activity).size)
        delete("alice", DialogInterface.BUTTON_POSITIVE)
        assertTrue(idle { rows(activity).size == 1 })
        assertEquals(listOf("bob"), stored())
        // alice came from otpauth text, and deleting it sent no DELETE to the server.
        assertTrue(CompanyServer.requests.none { it.startsWith("DELETE") })
    }
}
