package com.renrovex.feature.chat

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrovex.R
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import com.renrovex.feature.chat.items.ItemType
import com.renrovex.feature.main.MainActivity
import com.renrovex.testing.TestApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import zendesk.chat.Chat

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SupportChatTest {

    @Before
    fun start() {
        TestApp.start()
    }

    /** The row kinds the chat list shows, in order. */
    private fun rowTypes(chat: View): List<ItemType> {
        val adapter = chat.findViewById<RecyclerView>(R.id.chatRecycler).adapter!!
        return (0 until adapter.itemCount).map { ItemType.fromViewType(adapter.getItemViewType(it))!! }
    }

    /** The chat log rows the app stored (Room table chat_logs), as their JSON. */
    private fun storedLogs(): List<String> {
        val path = TestApp.app.getDatabasePath("temi-database").path
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT chatLog FROM chat_logs", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }
    }

    /**
     * More → Support opens the chat; a typed message and a photo from the photo screen show in the log and are stored.
     * An agent's answer while the chat is closed shows as unread until the user opens the chat and writes back.
     * A photo that could not be sent is sent again from its row.
     */
    @Test(timeout = 120_000)
    fun supportChatSendsAMessageAndAPhoto() {
        TestApp.registerUser()
        val main = TestApp.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.more
        TestApp.idleUntil("the More tab") { main.findViewById<View>(R.id.supportLay)?.isShown == true }
        main.findViewById<View>(R.id.supportLay).performClick()
        TestApp.idleUntil("the chat") { main.supportFragmentManager.findFragmentByTag("Chat")?.view?.isShown == true }
        val chat = main.supportFragmentManager.findFragmentByTag("Chat")!!.requireView()

        TestApp.idleUntil("sending enabled") { chat.findViewById<View>(R.id.chatAttachmentBtn).isEnabled }
        chat.findViewById<EditText>(R.id.chatInput).setText("The robot does not charge")
        chat.findViewById<View>(R.id.chatSendBtn).performClick()
        TestApp.idleUntil("the message in the log") { TestApp.visibleTexts(chat).contains("The robot does not charge") }

        chat.findViewById<View>(R.id.chatAttachmentBtn).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(TakeSelfieActivity::class.java.name, pick.intent.component!!.className)
        assertEquals("CHAT", pick.intent.getStringExtra("start_type_code"))
        val photo = File(TestApp.app.cacheDir, "support-photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("photo_path_code", photo.path))
        TestApp.idleUntil("the photo in the log") { ItemType.VISITOR_ATTACHMENT in rowTypes(chat) }

        TestApp.idleUntil("the log stored") {
            storedLogs().let { logs -> logs.size == 2 && logs.any { "The robot does not charge" in it } && logs.any { photo.name in it } }
        }

        // Back closes the chat; an agent's answer that arrives meanwhile shows as unread on More and on the bottom bar
        main.onBackPressed()
        TestApp.idleUntil("the More tab again") { main.findViewById<View>(R.id.supportLay).isShown }
        val more = main.findViewById<View>(R.id.unreadAlertLay)
        Chat.INSTANCE.providers().chatProvider().postAgentMessage("Sam", "Is it on its dock?")
        TestApp.idleUntil("the unread badge") { more.isShown }
        assertEquals("1", main.findViewById<TextView>(R.id.unreadTxt).text.toString())
        assertTrue(main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).getBadge(R.id.more)!!.isVisible)

        // Opening the chat shows the answer; writing back clears the count
        main.findViewById<View>(R.id.supportLay).performClick()
        TestApp.idleUntil("the chat again") { main.supportFragmentManager.findFragmentByTag("Chat")?.view?.isShown == true }
        val reopened = main.supportFragmentManager.findFragmentByTag("Chat")!!.requireView()
        TestApp.idleUntil("the agent's answer") { TestApp.visibleTexts(reopened).contains("Is it on its dock?") }
        TestApp.idleUntil("sending enabled again") { reopened.findViewById<View>(R.id.chatAttachmentBtn).isEnabled }
        reopened.findViewById<EditText>(R.id.chatInput).setText("Yes, it is")
        reopened.findViewById<View>(R.id.chatSendBtn).performClick()
        TestApp.idleUntil("the badge cleared") { TestApp.prefs.unreadChat == 0 && !more.isShown }

        // A photo that comes back while the chat is down is marked unsent; once the chat is back its retry sends it
        reopened.findViewById<View>(R.id.chatAttachmentBtn).performClick()
        val retake = shadowOf(main).nextStartedActivityForResult
        val connection = Chat.INSTANCE.providers().connectionProvider()
        connection.disconnect()
        TestApp.idleUntil("sending disabled") { !reopened.findViewById<View>(R.id.chatAttachmentBtn).isEnabled }
        val unsent = File(TestApp.app.cacheDir, "unsent-photo.jpg")
        photo.copyTo(unsent, overwrite = true)
        shadowOf(main).receiveResult(retake.intent, Activity.RESULT_OK, Intent().putExtra("photo_path_code", unsent.path))
        val recycler = reopened.findViewById<RecyclerView>(R.id.chatRecycler)
        // the newest rows are at the bottom, where the user scrolls to see them
        val retryButtons = {
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            TestApp.frame()
            (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .filter { it.findViewById<View>(R.id.chatLogVisitorAttachmentImg) != null }
                .map { it.findViewById<View>(R.id.resendBtn) }
                .filter { it.isShown && it.isEnabled && it.width > 0 }
        }
        TestApp.idleUntil("the photo marked unsent") { retryButtons().size == 1 }
        connection.connect()
        TestApp.idleUntil("sending enabled once more") { reopened.findViewById<View>(R.id.chatAttachmentBtn).isEnabled }
        retryButtons().single().performClick()
        TestApp.idleUntil("the retried photo stored") { storedLogs().any { unsent.name in it } }
        TestApp.idleUntil("its unsent row gone") { rowTypes(reopened).count { it == ItemType.VISITOR_ATTACHMENT } == 2 && retryButtons().isEmpty() }
    }
}
