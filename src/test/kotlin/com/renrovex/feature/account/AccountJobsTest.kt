/*
 * Drives the selfie and account screens end to end under Robolectric, against TestApp's backend
 * and preferences. Selfie tests start TakeSelfieActivity with a start type and feed it a camera
 * shot or an answered gallery request. They then accept the crop in SelfieDoneFragment, and the
 * photo path goes on as an extra of the next activity or as the result. Robolectric only records
 * started activities, so each test takes the recorded intent and launches or answers it itself.
 * TestApp.idleUntil polls until the next screen or backend state appears.
 */
package com.renrovex.feature.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.feature.account.edit.AccountEditActivity
import com.renrovex.feature.account.selfie.selfiedone.SelfieDoneFragment
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieActivity
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activation.verifyemail.ConfirmedEmailFragment
import com.renrovex.feature.activation.verifyemail.VerifyEmailFragment
import com.renrovex.testing.TestApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** Account jobs: the selfie (camera or gallery, then crop) and the account screens. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountJobsTest {

    @Before
    fun start() {
        TestApp.start()
    }

    private fun selfieIntent(startType: String): Intent {
        // Camera permission is granted before launch so the screen can take a picture.
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA)
        // The start type extra chooses the flow: REGISTER_STEP goes on to account edit, and
        // ACCOUNT_EDIT returns a result to the caller.
        return Intent(TestApp.app, TakeSelfieActivity::class.java).putExtra("start_type_code", startType)
    }

    private fun selfieScreen(startType: String) = TestApp.launch(TakeSelfieActivity::class.java, selfieIntent(startType))

    private fun acceptCrop(activity: TakeSelfieActivity) {
        // Assigned inside the polling lambda, so the fragment found there is the one clicked
        // below.
        var done: SelfieDoneFragment? = null
        TestApp.idleUntil("the crop screen") {
            done = activity.supportFragmentManager.findFragmentByTag(SelfieDoneFragment.logTag) as SelfieDoneFragment?
            done?.view != null
        }
        // Accepting the crop hands the photo on and finishes the selfie screen, which is then
        // awaited.
        done!!.requireView().findViewById<View>(R.id.acceptPhotoBtn).performClick()
        TestApp.idleUntil("the selfie to be handed on") { activity.isFinishing }
    }

    /**
     * Registration: a camera selfie, cropped, is kept as the user's photo and account edit opens with it; name and
     * e-mail complete the account (the selfie uploaded as its picture) and activation follows.
     */
    @Test(timeout = 120_000)
    fun registrationSelfieIsCroppedThenNameAndEmailLeadToActivation() {
        // Registered with an empty name, so the name is first entered on the edit screen.
        val clientId = TestApp.registerUser(name = "")
        val email = emailOf(clientId)
        val activity = selfieScreen("REGISTER_STEP")
        activity.findViewById<View>(R.id.takePictureBtn).performClick()
        acceptCrop(activity)

        // The recorded start carries the cropped photo's path as an extra.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AccountEditActivity::class.java.name, next.component!!.className)
        val path = next.getStringExtra("photo_path_code")!!
        assertTrue(File(path).length() > 0)
        // The same path is kept in preferences as the registration selfie.
        assertEquals(path, TestApp.prefs.registrationSelfiePhotoPath)

        // The recorded intent is launched by hand to continue the flow.
        val edit = TestApp.launch(AccountEditActivity::class.java, next)
        edit.findViewById<EditText>(R.id.nameEt).setText("Dana Tester")
        edit.findViewById<EditText>(R.id.emailEt).setText(email)
        edit.findViewById<View>(R.id.profileContinueBtn).performClick()
        // peek leaves the recorded start in place for the next line to take.
        TestApp.idleUntil("activation to open") { shadowOf(edit).peekNextStartedActivity() != null }
        assertEquals(ActivationActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
        val user = TestApp.backend.state().user(clientId)
        assertEquals("Dana Tester" to email, user.name to user.email)
        // A non-empty picture shows that the selfie was uploaded.
        assertTrue(user.picture.isNotEmpty())
    }

    /**
     * From account edit: a gallery picture, cropped, goes back to the caller as a copy in the app's media. The
     * screen, remade by the system, still goes back.
     */
    @Test(timeout = 120_000)
    fun galleryPhotoIsCroppedAndReturnedToTheCaller() {
        // recreate rebuilds the activity as after a configuration change. Idling the main looper
        // then runs its posted work before back is pressed.
        val remade = Robolectric.buildActivity(TakeSelfieActivity::class.java, selfieIntent("ACCOUNT_EDIT")).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        remade.findViewById<View>(R.id.backBtn).performClick()
        assertTrue(remade.isFinishing)

        val picked = galleryPicture()
        val activity = selfieScreen("ACCOUNT_EDIT")
        activity.findViewById<View>(R.id.openGalleryBtn).performClick()
        // The gallery button asks for GET_CONTENT, and the request is answered here with the
        // picked file.
        answerGallery(activity, picked)
        acceptCrop(activity)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val path = shadowOf(activity).resultIntent.getStringExtra("photo_path_code")!!
        // The returned path differs from the picked file, so a copy is handed back, and that copy
        // is not empty.
        assertTrue(path != picked.path && File(path).length() > 0)
    }

    /**
     * From the account screen: edit name, e-mail and avatar (a gallery picture through the crop screen); the backend
     * holds them, the new e-mail waits for verification, and the verify / confirmed screens lead back.
     */
    @Test(timeout = 120_000)
    fun accountEditSavesNameEmailAndAvatarThenAsksToVerifyTheEmail() {
        val clientId = TestApp.registerUser(name = "Dana Tester")
        val email = emailOf(clientId)
        // The controller is kept so the screen can be paused and resumed at the end.
        val accountScreen = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val account = accountScreen.get()
        assertTrue(TestApp.visibleTexts(account.window.decorView).contains("Dana Tester"))
        account.findViewById<View>(R.id.optionBtn).performClick()
        // The option button's recorded start is the account edit screen.
        val editIntent = shadowOf(account).nextStartedActivity
        val edit = TestApp.launch(AccountEditActivity::class.java, editIntent)

        edit.findViewById<EditText>(R.id.nameEt).setText("Dana Q")
        edit.findViewById<EditText>(R.id.emailEt).setText(email)
        edit.findViewById<View>(R.id.avatarImg).performClick()
        // Clicking the avatar opens a bottom sheet dialog, whose choose-photo entry asks the
        // gallery.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottomSheetChoosePhotoTxt).performClick()
        answerGallery(edit, galleryPicture())
        // The picked picture goes through the crop screen, whose result comes back to the edit screen.
        var cropRequest: ShadowActivity.IntentForResult? = null
        TestApp.idleUntil("the crop screen to be asked for") {
            cropRequest = shadowOf(edit).nextStartedActivityForResult
            cropRequest != null
        }
        val crop = TestApp.launch(TakeSelfieActivity::class.java, cropRequest!!.intent)
        acceptCrop(crop)
        // The crop screen's result code and intent are delivered to the edit screen as the answer
        // to its request.
        shadowOf(edit).receiveResult(cropRequest!!.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        edit.findViewById<View>(R.id.profileContinueBtn).performClick()
        var verify: Fragment? = null
        // The verify screen appears after saving, so the backend is checked only once it is up.
        TestApp.idleUntil("the verify e-mail screen") {
            verify = edit.supportFragmentManager.findFragmentByTag(VerifyEmailFragment.getTag())
            verify?.view != null
        }
        val user = TestApp.backend.state().user(clientId)
        assertEquals("Dana Q", user.name)
        assertEquals(email, user.email)
        assertTrue(user.picture.isNotEmpty())
        // The verify screen shows the new address.
        assertTrue(TestApp.visibleTexts(verify!!.requireView()).contains(email))

        verify!!.requireView().findViewById<View>(R.id.okBtn).performClick()
        var confirmed: Fragment? = null
        TestApp.idleUntil("the confirmed e-mail screen") {
            confirmed = edit.supportFragmentManager.findFragmentByTag(ConfirmedEmailFragment.getTag())
            confirmed?.view != null
        }
        confirmed!!.requireView().findViewById<View>(R.id.okBtn).performClick()
        // Confirming finishes the edit screen.
        assertTrue(edit.isFinishing)

        // Pause and resume bring the account screen back, as after the edit screen closes. The new
        // name and e-mail are expected to be shown then.
        accountScreen.pause().resume()
        val texts = TestApp.visibleTexts(account.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Dana Q", email)))
        // The verification notice shows because the changed e-mail is not verified yet.
        assertTrue(account.findViewById<View>(R.id.emailVerificationTxt).isShown)
    }

    /** Only the name changes (from the settings menu): it is saved, the verified e-mail stays, the screen closes. */
    @Test(timeout = 120_000)
    fun renamingKeepsTheVerifiedEmailAndClosesTheEditScreen() {
        val clientId = TestApp.registerUser(name = "Dana Tester")
        val email = emailOf(clientId)
        // Backend and preferences are seeded with a verified e-mail, so only the name changes.
        TestApp.backend.state().user(clientId).email = email
        TestApp.prefs.userEmail = email
        TestApp.prefs.isEmailVerified = true
        // An empty photo path and the settings menu entry point; with these extras the test
        // expects the screen to close after saving.
        val intent = Intent(TestApp.app, AccountEditActivity::class.java).putExtra("photo_path_code", "")
            .putExtra("entryPoint", ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION)
        val edit = TestApp.launch(AccountEditActivity::class.java, intent)
        // The e-mail field starts filled with the stored address.
        assertEquals(email, edit.findViewById<EditText>(R.id.emailEt).text.toString())

        edit.findViewById<EditText>(R.id.nameEt).setText("Dana Renamed")
        edit.findViewById<View>(R.id.profileContinueBtn).performClick()
        TestApp.idleUntil("the edit screen to close") { edit.isFinishing }
        val user = TestApp.backend.state().user(clientId)
        assertEquals("Dana Renamed", user.name)
        assertEquals(email, user.email)
        assertEquals("Dana Renamed", TestApp.prefs.getUserName())
        // Keeping the same e-mail leaves it verified.
        assertTrue(TestApp.prefs.isEmailVerified)
    }

    /** One backend serves every test of the JVM: an address no other user has. */
    private fun emailOf(clientId: String) = "dana.$clientId@example.com"

    private fun galleryPicture(): File {
        // The same cache file is written on each call, overwriting the previous one.
        val file = File(TestApp.app.cacheDir, "picked.jpg")
        // A 300 by 200 solid blue JPEG at quality 90 gives the crop screen a real, decodable
        // image.
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** The system picker answers the ACTION_GET_CONTENT request with the picked file. */
    private fun answerGallery(activity: Activity, picked: File) {
        // Takes the activity's recorded request for a result and checks that it is GET_CONTENT. It
        // then answers with RESULT_OK and the file's Uri as data.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
    }
}
