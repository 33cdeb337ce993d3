/*
 * Drives a new user's registration end to end under Robolectric. The splash's terms lead to the
 * phone screen, and the country picker fills in the dialling code. A short number is refused, and
 * a full number plus the SMS PIN, read back from the test backend, registers the user. Robolectric
 * only records the activities the app starts, so each one is taken from the shadow's
 * started-activity queue and launched by hand with that intent. Every asynchronous step is awaited
 * with TestApp.idleUntil on a condition the screen or the backend can show.
 */
package com.renrovex.feature.registration

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.feature.registration.countrycode.CountryCodeActivity
import android.view.View
import com.renrovex.feature.splash.SplashScreenActivity
import android.widget.EditText
import android.widget.TextView
import com.renrovex.R
import com.renrovex.feature.registration.verifypin.VerifyPinCodeFragment
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import com.renrovex.testing.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RegistrationTest {

    @Before
    fun start() {
        TestApp.start()
    }

    @Test(timeout = 120_000)
    fun phoneAndSmsPinRegisterTheUserAndConnectMqtt() {
        // from the launcher: the splash makes the key pair, agreeing to the terms opens the phone screen
        val splash = TestApp.launch(SplashScreenActivity::class.java)
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        TestApp.idleUntil("the terms") { splash.findViewById<View>(R.id.agreeBtn)?.isShown == true }
        splash.findViewById<View>(R.id.agreeBtn).performClick()
        TestApp.idleUntil("the phone screen") { shadowOf(splash).peekNextStartedActivity() != null }
        // The recorded intent is handed to TestApp.launch, so the phone screen gets whatever
        // extras the splash put on it.
        val activity = TestApp.launch(VerifyPhoneActivity::class.java, shadowOf(splash).nextStartedActivity)
        // the country picker: search, pick the row, back on the phone screen
        activity.findViewById<View>(R.id.countryCodeEt).performClick()
        // The picker is started for a result, so its request is kept and passed to receiveResult
        // once a country has been picked.
        val pickerIntent = shadowOf(activity).nextStartedActivityForResult
        val picker = TestApp.launch(CountryCodeActivity::class.java, pickerIntent.intent)
        picker.findViewById<EditText>(R.id.searchEt).setText("United States")
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // a letter header, then the country
        TestApp.idleUntil("the search result") { list.adapter!!.itemCount == 2 }
        // A RecyclerView creates no child views until it is measured and laid out, so it is given
        // a fixed 1080 by 1920 size here; without this, getChildAt(1) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Child 0 is the letter header and child 1 is the United States row, matching the item
        // count of 2 awaited above.
        list.getChildAt(1).findViewById<View>(R.id.countryLay).performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are fed back to the phone screen here.
        shadowOf(activity).receiveResult(pickerIntent.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(activity.findViewById<EditText>(R.id.countryCodeEt).text.contains("+1"))

        // a number too short for the country: the error under the field says so
        activity.findViewById<EditText>(R.id.phoneNumberEt).setText("202")
        // "202" is only three digits, so the click must show the invalid-number error under the
        // field instead of going on.
        activity.findViewById<TextView>(R.id.verifyBtn).performClick()
        val error = activity.findViewById<TextView>(R.id.phoneNumberErrorTxt)
        assertTrue(error.isShown && error.text.toString() == activity.getString(R.string.invalid_phone_number))

        activity.findViewById<EditText>(R.id.phoneNumberEt).setText("2025550143")
        activity.findViewById<TextView>(R.id.verifyBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button confirms the number in the dialog that the verify click opened. The
        // PIN fragment then appears asynchronously, so it is looked up by its tag on each idle
        // pass until its view exists.
        var pinScreen: VerifyPinCodeFragment? = null
        TestApp.idleUntil("the PIN screen") {
            pinScreen = activity.supportFragmentManager.findFragmentByTag(VerifyPinCodeFragment.logTag) as VerifyPinCodeFragment?
            pinScreen?.view != null
        }
        // The second element of the stored request info is the request id, which the backend state
        // maps to the SMS PIN; that PIN is typed in as if it had come by SMS.
        val requestId = TestApp.prefs.getVerifyNumberRequestInfo().second
        pinScreen!!.requireView().findViewById<EditText>(R.id.pincodeEt).setText(TestApp.backend.state().smsPin(requestId))

        TestApp.idleUntil("registration") { TestApp.prefs.isUserRegistered() }
        val clientId = TestApp.prefs.clientId
        assertTrue(TestApp.backend.state().user(clientId).phone.endsWith("2025550143"))
        // The session is awaited on its own after the registered flag, so registration and the
        // connection are both checked.
        TestApp.idleUntil("a session") { TestApp.backend.state().hasSession(clientId) }
        TestApp.idleUntil("the selfie step") { shadowOf(activity).peekNextStartedActivity() != null }
        // The step after registration is the selfie screen, checked by the class name of the next
        // started intent.
        assertEquals(TakeSelfieActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
