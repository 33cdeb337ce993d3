package com.renrovex.feature.activitystream

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrovex.R
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryActivity
import com.renrovex.feature.activitystream.video.VideoActivity
import com.renrovex.feature.main.MainActivity
import com.renrovex.stubs.backend.RobotStandIn
import com.renrovex.testing.TestApp
import com.renrovex.testing.TestApp.frame
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityFeedTest {

    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    private fun jpeg(): ByteArray {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    /** Lets a frame pass on the main thread (layout and drawing, which image loading waits for). */
    /** The pictures the app keeps in its media folder. */
    private fun savedPhotos() =
        TestApp.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.listFiles()?.filter { it.name.endsWith(".jpg") }.orEmpty()

    /** Main screen, More tab, the activity row: the feed as the user opens it. */
    private fun openFeed(): Pair<MainActivity, RecyclerView> {
        val main = TestApp.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.more
        return main to openFeedIn(main)
    }

    private fun openFeedIn(main: MainActivity): RecyclerView {
        TestApp.idleUntil("the More tab") { main.findViewById<View>(R.id.activityLay)?.isShown == true }
        main.findViewById<View>(R.id.activityLay).performClick()
        var list: RecyclerView? = null
        TestApp.idleUntil("the feed") {
            list = main.supportFragmentManager.findFragmentByTag("ActivityStream")?.view?.findViewById(R.id.activityRecyclerView)
            list != null
        }
        return list!!
    }

    private fun awaitCard(list: RecyclerView, title: String): View {
        var card: View? = null
        TestApp.idleUntil("the card '$title'", 30_000) {
            frame()
            card = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.titleTxt)?.text?.toString() == title }
            card != null
        }
        return card!!
    }

    @Test(timeout = 120_000)
    fun robotPhotoShowsInTheFeedOpensInTheViewerIsSharedAndDeletedFromThePhone() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        RobotStandIn.shareMedia(TestApp.backend, robotId, "IMAGE", "image/jpeg", jpeg(), "Photo from the lobby")

        val (main, list) = openFeed()
        val card = awaitCard(list, "Photo from the lobby")
        // the card loads the photo from the backend and keeps it on the phone
        TestApp.idleUntil("the photo's preview", 30_000) { frame(); savedPhotos().isNotEmpty() }
        card.performClick()
        TestApp.idleUntil("the photo viewer") { shadowOf(main).peekNextStartedActivity() != null }
        val viewerIntent = shadowOf(main).nextStartedActivity
        assertEquals(PhotoGalleryActivity::class.java.name, viewerIntent.component!!.className)

        // the viewer's share option hands the stored photo to the system's share sheet
        val viewer = TestApp.launch(PhotoGalleryActivity::class.java, viewerIntent)
        TestApp.idleUntil("the photo page") { frame(); viewer.findViewById<ViewPager>(R.id.viewPager).childCount > 0 }
        viewer.findViewById<View>(R.id.startOptionsBtn).performClick()
        TestApp.idleUntil("the share sheet") { shadowOf(viewer).peekNextStartedActivity() != null }
        val share = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", shared.type)
        assertEquals(savedPhotos().single().name, shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // its delete option removes the photo from the phone once the undo bar has gone
        viewer.findViewById<View>(R.id.endOptionsBtn).performClick()
        TestApp.idleUntil("the photo deleted", 30_000) { frame(); savedPhotos().isEmpty() }
    }

    /**
     * Android's download service, which Robolectric doesn't run: each download the app enqueued is fetched to where
     * it asked, and the completion is broadcast as the system does.
     */
    private fun systemDownloadsComplete(already: Int = 0): Int {
        val manager = shadowOf(TestApp.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        for (id in already until manager.requestCount) {
            val request = shadowOf(manager.getRequest(id.toLong()))
            URL(request.uri.toString()).openStream().use { input ->
                File(request.destination.path!!).outputStream().use { input.copyTo(it) }
            }
            TestApp.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id.toLong()))
        }
        return manager.requestCount
    }

    @Test(timeout = 120_000)
    fun robotVideoIsDownloadedThenPlayed() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        val video = ByteArray(2048) { it.toByte() }
        val activityId = RobotStandIn.shareMedia(TestApp.backend, robotId, "VIDEO", "video/mp4", video, "Video from the hall")

        val (main, list) = openFeed()
        val card = awaitCard(list, "Video from the hall")
        // no copy on the phone yet: a tap downloads it, with a spinner meanwhile
        card.performClick()
        TestApp.idleUntil("the download") { shadowOf(TestApp.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount == 1 }
        assertTrue(card.findViewById<View>(R.id.mediaLoadingProgress).isShown)
        systemDownloadsComplete()
        TestApp.idleUntil("the play button") { frame(); card.findViewById<View>(R.id.playImg).isShown }
        val key = TestApp.backend.state().activity(robotId, activityId)!!
            .getAsJsonObject("media").get("url").asString
        assertTrue(File(TestApp.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), key).readBytes().contentEquals(video))

        card.performClick()
        TestApp.idleUntil("the video player") { shadowOf(main).peekNextStartedActivity() != null }
        val player = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, player.component!!.className)
        assertEquals(key, player.getParcelableExtra<Uri>("uri").toString())
    }

    @Test(timeout = 120_000)
    fun robotAdminDeletesAnActivityForEveryone() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        val activityId = RobotStandIn.shareMedia(TestApp.backend, robotId, "IMAGE", "image/jpeg", jpeg(), "Photo to remove")

        val (main, list) = openFeed()
        val card = awaitCard(list, "Photo to remove")
        // the user is the robot's admin: the card offers the trash
        TestApp.idleUntil("the trash") { frame(); card.findViewById<View>(R.id.trashIcon).isShown }
        card.findViewById<View>(R.id.trashIcon).performClick()
        TestApp.idleUntil("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestApp.idleUntil("the activity removed on the backend") { TestApp.backend.state().activity(robotId, activityId)?.get("active")?.asInt == -1 }
        // The open feed keeps its card (its list tells cards apart by date and title only); opened again, the feed
        // shows the removal.
        val removed = main.getString(R.string.owner_deleted_media_title)
        TestApp.idleUntil("the removal in the feed opened again", 30_000) {
            main.supportFragmentManager.findFragmentByTag("ActivityStream")!!.requireView().findViewById<View>(R.id.backBtn).performClick()
            val feed = openFeedIn(main)
            repeat(3) { frame() }
            (0 until feed.childCount).any { feed.getChildAt(it).findViewById<TextView>(R.id.titleTxt).text.toString() == removed }
        }
        assertTrue(TestApp.visibleTexts(main.window.decorView).none { it == "Photo to remove" })
    }

    @Test(timeout = 120_000)
    fun ownershipItemNamesTheRobotsOwner() {
        val clientId = TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        // a phone tells the robot's feed that this user was added as a member
        TestApp.backend.saveActivity(robotId, mapOf("type" to "ownership", "title" to "Added", "date" to System.currentTimeMillis().toString(),
            "ownership" to mapOf("ownerId" to clientId, "ownerName" to "Dana Tester", "operationType" to "add")))
        // the title names the owner (the organisation's root), not the robot ("Dana Tester's robot")
        awaitCard(openFeed().second, "Dana Tester added you as a member")
    }
}
