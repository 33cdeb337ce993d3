package com.renrovex.feature.members

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.feature.members.owners.OwnersActivity
import com.renrovex.testing.TestApp
import com.renrovex.testing.TestApp.texts
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp") // a tall screen, so every list row is laid out
class MembersTest {

    @Before
    fun start() {
        TestApp.start()
    }

    /**
     * The robot's owner opens its members, adds a contact who uses the app (turning on its video), gives it the
     * settings permission from the permissions screen, and removes it again; the list follows the backend each time.
     */
    @Test(timeout = 180_000)
    fun ownerAddsAContactSetsItsPermissionsAndRemovesIt() {
        val robotId = Phones.ownerWithRobotAndContact("Bob Member", "12025550177").robotId

        val members = TestApp.launch(MembersActivity::class.java,
            Intent(TestApp.app, MembersActivity::class.java).putExtra("robotId", robotId))
        TestApp.idleUntil("the owner's own entry") { texts(members).any { it.startsWith("Dana Tester (") } }
        assertFalse(texts(members).contains("Bob Member"))

        // add Bob, turning his video on
        val add = follow(members, R.id.addLay)
        TestApp.idleUntil("Bob among the contacts to add") { rowWith(add, "Bob Member") != null }
        // the missing-contacts help, and back: the contacts are listed again
        rowWith(add, add.getString(R.string.missing_contacts_help_text))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        add.onBackPressed()
        TestApp.idleUntil("Bob among the contacts after the help") { rowWith(add, "Bob Member") != null }
        // a search that finds nobody says so; one that finds only Bob lists him without that label
        val search = add.findViewById<EditText>(R.id.searchEt)
        val noResults = add.findViewById<View>(R.id.noResultsTxt)
        search.setText("Nobody Here")
        TestApp.idleUntil("no results") { noResults.isShown }
        search.setText("Bob")
        TestApp.idleUntil("Bob found alone") { !noResults.isShown && rowWith(add, "Bob Member") != null }
        rowWith(add, "Bob Member")!!.performClick()
        clickEndOption(add)
        TestApp.idleUntil("Bob on the permissions screen") { rowWith(add, "Bob Member")?.findViewById<View>(R.id.switchVideo)?.isShown == true }
        val video = rowWith(add, "Bob Member")!!.findViewById<android.widget.Switch>(R.id.switchVideo)
        assertFalse(video.isChecked)
        video.performClick()
        clickEndOption(add)
        TestApp.idleUntil("the add screen to close") { add.isFinishing }

        TestApp.idleUntil("Bob in the members list") { rowWith(members, "Bob Member") != null }
        val bobRow = { rowWith(members, "Bob Member")!! }
        assertTrue(bobRow().findViewById<View>(R.id.permissionIconVideo).isEnabled)
        assertFalse(bobRow().findViewById<View>(R.id.permissionIconSettings).isEnabled)

        // give Bob the settings permission
        val permissions = follow(members, R.id.permissionLay)
        TestApp.idleUntil("Bob's permissions") { rowWith(permissions, "Bob Member") != null }
        val settings = rowWith(permissions, "Bob Member")!!.findViewById<android.widget.Switch>(R.id.switchSettings)
        assertTrue(settings.isClickable && !settings.isChecked)
        settings.performClick()
        clickEndOption(permissions)
        TestApp.idleUntil("the permissions screen to close") { permissions.isFinishing }
        TestApp.idleUntil("Bob's settings permission in the list") {
            rowWith(members, "Bob Member")?.findViewById<View>(R.id.permissionIconSettings)?.isEnabled == true
        }
        assertTrue(bobRow().findViewById<View>(R.id.permissionIconVideo).isEnabled)

        // remove Bob
        val remove = follow(members, R.id.removeLay)
        TestApp.idleUntil("Bob among the members to remove") { rowWith(remove, "Bob Member") != null }
        rowWith(remove, "Bob Member")!!.performClick()
        clickEndOption(remove)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil("the remove screen to close") { remove.isFinishing }
        TestApp.idleUntil("Bob gone from the members list") { rowWith(members, "Bob Member") == null }
        assertTrue(texts(members).any { it.startsWith("Dana Tester (") })
    }

    /** Clicks a button that starts OwnersActivity and starts that activity from the intent it sent. */
    private fun follow(from: Activity, button: Int): Activity {
        from.findViewById<View>(button).performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(OwnersActivity::class.java.name, intent.component!!.className)
        return TestApp.launch(OwnersActivity::class.java, intent)
    }

    private fun clickEndOption(activity: Activity) {
        val end = activity.findViewById<View>(R.id.endOptionsBtn)
        assertTrue("the top bar's end option is usable", end.isShown && end.isEnabled)
        end.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown list row (a RecyclerView child) holding a text view with exactly this text. */
    private fun rowWith(activity: Activity, text: String): View? = rowWith(activity.window.decorView, text)
}

/** The shown list row (a RecyclerView child) under root holding a text view with exactly this text. */
internal fun rowWith(root: View, text: String): View? {
    fun find(view: View): TextView? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    var child: View = find(root) ?: return null
    while (child.parent !is RecyclerView) child = child.parent as? View ?: return null
    return child
}

/** What a member or contact job starts from: the user's robot and the main screen. */
internal class Start(val robotId: String, val main: MainActivity, val clientId: String, val ownNumber: String)

/**
 * A member or contact job starts with another user registered with the backend (through its HTTP API, as that
 * user's phone would), that user and this user's own number in this phone's address book, then this user registered
 * with a robot, the main screen shown and its calls tab opened, whose contacts page syncs the address book with the
 * backend.
 */
internal object Phones {

    fun ownerWithRobotAndContact(name: String, phone: String): Start {
        registerOtherUser(phone)
        val ownNumber = TestApp.newPhoneNumber()
        AddressBook.rows.clear()
        AddressBook.rows += name to "+" + phone
        AddressBook.rows += "Dana Tester" to "+1" + ownNumber
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val clientId = TestApp.registerUser(ownNumber)
        val robotId = TestApp.activateRobot()
        TestApp.bindTelepresenceService()
        val main = TestApp.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.calls_contact
        TestApp.idleUntil("the organisation selected and the address book synced", 40_000) {
            TestApp.prefs.getSelectedOrgId().isNotEmpty() && TestApp.backend.state().user(clientId).contacts.isNotEmpty()
        }
        return Start(robotId, main, clientId, "1$ownNumber")
    }

    /** Registers a phone number as its owner's phone does: a PIN request, then a key signed request with the PIN. */
    fun registerOtherUser(phone: String): String {
        val pin = post("iam/remote/request/pin/", JsonObject().apply { addProperty("phoneNumber", phone) })
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val request = JsonObject().apply {
            addProperty("phoneNumber", phone)
            addProperty("publicKey", Base64.getEncoder().encodeToString(keys.public.encoded))
        }
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keys.private)
            update(request.toString().toByteArray())
            Base64.getEncoder().encodeToString(sign())
        }
        val body = JsonObject().apply {
            addProperty("requestId", pin.get("requestId").asString)
            addProperty("code", TestApp.backend.state().smsPin(pin.get("requestId").asString))
            add("tcsr", JsonObject().apply { add("request", request); addProperty("signature", signature) })
        }
        return post("iam/remote/submit/tcsr/", body).get("clientId").asString
    }

    private fun post(path: String, body: JsonObject): JsonObject {
        val connection = URL(TestApp.backend.restBaseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        assertEquals(path, 200, connection.responseCode)
        return connection.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}

/** The phone's address book: the contacts provider with one phone number per contact. */
class AddressBook : ContentProvider() {
    companion object {
        val rows = mutableListOf<Pair<String, String>>()
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf()
        val cursor = MatrixCursor(columns)
        rows.forEachIndexed { index, (name, phone) ->
            val values = mapOf(
                ContactsContract.Contacts._ID to index + 1L,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID to index + 1L,
                ContactsContract.Contacts.DISPLAY_NAME to name,
                ContactsContract.CommonDataKinds.Phone.NUMBER to phone
            )
            when (uri) {
                ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_URI ->
                    cursor.addRow(columns.map { values[it] })
            }
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
