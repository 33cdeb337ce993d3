/*
 * Covers two robot settings flows under Robolectric, starting from TestApp's registered user,
 * activated robot and bound telepresence service. The first test opens a robot's details and waits
 * for its stored name and its online status. It then renames the robot through the settings dialog
 * and waits for the trimmed name both on the backend and back on the details screen. The second
 * test opens settings directly and picks two photos through a hand-delivered picker result. It
 * waits for both photos in the robot's screen-saver configuration on the backend, then resets that
 * configuration to an empty list. Every asynchronous effect is awaited with idleUntil.
 */
package com.renrovex.feature.robotdetails

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.robotsettings.RobotSettingsActivity
import com.renrovex.testing.TestApp
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RobotDetailsTest {

    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    @Test(timeout = 120_000)
    fun detailsShowTheRobotAndRenamingItInSettingsReachesTheBackendAndTheScreens() {
        TestApp.registerUser()
        TestApp.activateRobot()
        // Two robots are activated, and the rest of the test uses the second; awaitOrganisationOf
        // holds off until that robot belongs to an organisation.
        val robotId = TestApp.activateRobot()
        TestApp.awaitOrganisationOf(robotId)
        val details = TestApp.openRobotDetails(robotId)
        val name = details.findViewById<TextView>(R.id.robotNameTxt)
        val robots = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository()
        // The expected name is read from the app's own robots repository, blocking on the single,
        // so the check matches whatever the backend assigned.
        val stored = robots.getRobotModelById(robotId).blockingGet().name
        TestApp.idleUntil("the robot's name") { name.text.toString() == stored }

        // the robot's status messages are written back with the whole stored row, so a rename that lands first
        // would be lost: rename once its status is stored
        TestApp.idleUntil("the robot's status") { robots.getRobotModelById(robotId).blockingGet().status == "online" }
        val customise = details.findViewById<View>(R.id.customiseLay)
        // The row's alpha reaching 1.0 is taken as the sign that the settings permission has
        // arrived, so the click below starts the settings screen.
        TestApp.idleUntil("settings permission") { customise.alpha == 1.0f }
        customise.performClick()
        val settingsIntent = shadowOf(details).nextStartedActivity
        assertEquals(RobotSettingsActivity::class.java.name, settingsIntent.component!!.className)
        val settings = TestApp.launch(RobotSettingsActivity::class.java, settingsIntent)
        val temiName = settings.findViewById<TextView>(R.id.temi_name)
        // The edit button is pressed only once the current name is shown and the field is enabled.
        TestApp.idleUntil("the name in settings") { temiName.text.isNotEmpty() && temiName.isEnabled }
        settings.findViewById<View>(R.id.edit_btn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The spaces around the name test trimming: the backend and the details screen must both
        // end up with exactly "Front Desk".
        dialog.findViewById<EditText>(R.id.nameEt)!!.setText("  Front Desk  ")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        TestApp.idleUntil("the new name on the backend") { TestApp.backend.state().robot(robotId).name == "Front Desk" }
        // The details activity is still open underneath, so this wait shows the rename coming back
        // from the settings flow.
        TestApp.idleUntil("the new name in details") { name.text.toString() == "Front Desk" }
    }

    @Test(timeout = 120_000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo is decoded and scaled for real
    fun screenSaverPhotosPickedInSettingsReachTheBackendAndResetRestoresTheDefault() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        TestApp.awaitOrganisationOf(robotId)
        // RobotSettingsActivity.start needs an activity to start from, so a bare Activity is set
        // up; the intent it records is then launched.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RobotSettingsActivity.start(host, robotId)
        val settings = TestApp.launch(RobotSettingsActivity::class.java, shadowOf(host).nextStartedActivity)
        // a photo the picker hands over (a gallery without a provider here: it is read as a stream)
        val photo = Uri.parse("content://gallery.standin/photos/1000")
        val photo2 = Uri.parse("content://gallery.standin/photos/1001")
        // A real 64 by 48 PNG is encoded, so the app's decoding and scaling under native graphics
        // get valid bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Each URI gets its own stream, because an input stream can only be read through once.
        shadowOf(TestApp.app.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        shadowOf(TestApp.app.contentResolver).registerInputStream(photo2, ByteArrayInputStream(png.toByteArray()))

        settings.findViewById<View>(R.id.customLay).performClick()
        val picker = shadowOf(settings).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.action)
        // Both photos arrive as items of one ClipData, the shape a multi-select picker result
        // takes. The result is then delivered by hand with RESULT_OK.
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, photo).apply { addItem(ClipData.Item(photo2)) } }
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, picked)

        // The screen-saver configuration is keyed by organisation id, a hyphen and robot id; for
        // example, organisation "o1" and robot "r7" give "o1-r7".
        val key = "${TestApp.prefs.getSelectedOrgId()}-$robotId"
        // Null-safe all the way through, so the waits below simply fail and retry while the
        // configuration or its mediaUrl array does not exist yet.
        fun mediaKeys() = TestApp.backend.state().conf("robot_screen_saver", key)?.asJsonObject?.getAsJsonArray("mediaUrl")
        TestApp.idleUntil("the photo saved as the robot's screen saver") { mediaKeys()?.size() == 2 }

        settings.findViewById<View>(R.id.resetLay).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Reset must leave an empty mediaUrl array, not a missing one, and must also close the
        // settings screen.
        TestApp.idleUntil("the default screen saver") { mediaKeys()?.size() == 0 && settings.isFinishing }
    }
}
