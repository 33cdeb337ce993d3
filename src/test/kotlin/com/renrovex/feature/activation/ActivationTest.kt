/*
 * Drives robot activation from the start screen through QR scanning to completion and then the
 * e-mail step, against TestApp's backend. The backend is asked for a robot's activation code,
 * camera permission is granted, and ActivationActivity is launched for registration; the helper
 * shown polls for each fragment by tag. Scans need no camera. QrFrame renders text as a QR image
 * in a YUV frame, and showToCamera passes it to QRCodeAnalyzer, whose callback calls the
 * fragment's private handleQRCodeRead by reflection. A random code first brings up the can't-scan
 * dialog. The real code then activates the robot, which must appear in the robots repository with
 * the user as admin and owner.
 */
package com.renrovex.feature.activation

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.feature.activation.scanqr.ScanQRFragment
import com.renrovex.feature.activation.verifyemail.VerifyEmailFragment
import com.renrovex.stubs.backend.RobotStandIn
import com.renrovex.testing.TestApp
import java.nio.ByteBuffer
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** Activation of a robot: the start screen, scanning the robot's QR code, the completion screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ActivationTest {

    @Before
    fun start() {
        TestApp.start()
    }

    private inline fun <reified T : Fragment> ActivationActivity.shown(tag: String): T {
        var fragment: T? = null
        // Polls until the fragment with that tag is attached and its view is on screen. The
        // reified cast throws ClassCastException if the tag names a fragment of another type.
        TestApp.idleUntil("$tag on screen") {
            fragment = supportFragmentManager.findFragmentByTag(tag) as T?
            fragment?.view?.isShown == true
        }
        return fragment!!
    }

    /** The camera sees a frame: the fragment's analyzer decodes it and hands the text to the fragment. */
    private fun showToCamera(scanner: ScanQRFragment, text: String) {
        // handleQRCodeRead is private, so it is opened by reflection and called from the
        // analyzer's callback.
        val onRead = ScanQRFragment::class.java.getDeclaredMethod("handleQRCodeRead", String::class.java)
            .apply { isAccessible = true }
        val frame = QrFrame(text)
        ScanQRFragment.QRCodeAnalyzer { onRead.invoke(scanner, it) }.analyze(frame)
        // The frame records its close, so the test waits until the read is done before moving on.
        TestApp.idleUntil("the frame to be read") { frame.closed }
    }

    /** Registration: the user scans the QR code of a robot; it becomes theirs and the e-mail step follows. */
    @Test(timeout = 120_000)
    fun scanningTheRobotsQrActivatesItAndGoesOnToTheEmailStep() {
        val clientId = TestApp.registerUser(name = "Dana Tester")
        TestApp.prefs.setActivationCompleted(false) // a user who is registering has no robot yet
        // requestActivation returns the QR text the backend accepts for this serial. The nanoTime
        // suffix makes the serial differ from other tests'.
        val qrCode = RobotStandIn.requestActivation(TestApp.backend, "0012" + System.nanoTime() % 10_000_000)
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(TestApp.app, ActivationActivity::class.java)
            .putExtra("entryPoint", ActivationActivity.EntryPoint.REGISTRATION)
        val activity = TestApp.launch(ActivationActivity::class.java, intent)

        activity.shown<ActivationInitFragment>(ActivationInitFragment.TAG).requireView()
            .findViewById<View>(R.id.scanQRBtn).performClick()
        val scanner = activity.shown<ScanQRFragment>(ScanQRFragment.getTagName())
        // A code no robot asked for: the scan fails; after OK the camera reads on.
        showToCamera(scanner, UUID.randomUUID().toString())
        var cantScan: AlertDialog? = null
        TestApp.idleUntil("the can't-scan message") {
            // The latest dialog is polled until it is an AlertDialog that is showing.
            cantScan = ShadowDialog.getLatestDialog() as? AlertDialog
            cantScan?.isShowing == true
        }
        val cantScanTexts = TestApp.visibleTexts(cantScan!!.window!!.decorView)
        assertTrue(cantScanTexts.toString(), cantScanTexts.contains(activity.getString(R.string.label_cant_scan_code)))
        // OK dismisses the message, and the same scanner reads the next frame.
        cantScan!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        showToCamera(scanner, qrCode)

        val complete = activity.shown<ActivationCompleteFragment>(ActivationCompleteFragment.TAG).requireView()
        // The robot is named after the user, with the suffix string appended.
        val robotName = "Dana Tester" + activity.getString(R.string.robot_name_suffix)
        assertEquals(robotName, complete.findViewById<TextView>(R.id.robotNameTxt).text.toString())
        val robots = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository().getAllRobots()
            .blockingGet()
        // The activated robot is listed with the registering user as both admin and owner.
        assertTrue(robots.any { it.name == robotName && it.adminId == clientId && it.ownerId == clientId })
        assertTrue(TestApp.prefs.isActivationCompleted)

        complete.findViewById<View>(R.id.okBtn).performClick()
        // OK on the completion screen leads to the verify e-mail fragment.
        activity.shown<VerifyEmailFragment>(VerifyEmailFragment.getTag())
    }

    /**
     * What camera-camera2's manifest adds to the app's when the manifests are merged: CameraX's default configuration
     * (the Camera2 one), which ProcessCameraProvider looks up. The manifest here is not merged with the libraries'.
     */
    /** A camera frame (YUV, luminance plane only) showing the QR code of text, as CameraX hands it to an analyzer. */
    private class QrFrame(text: String) : ImageProxy {
        private val side = 300
        /**
         * The encoder returns a side by side bit matrix. Byte i holds the cell at column i % side
         * and row i / side, so rows follow one another as the row stride of side expects; for
         * example, i = 301 is column 1, row 1. Set cells become 0, black; the others become -1,
         * which read unsigned is 255, white.
         */
        private val luminance: ByteBuffer = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side).let { m ->
            ByteBuffer.wrap(ByteArray(side * side) { i -> if (m[i % side, i / side]) 0 else -1 })
        }
        /**
         * A minimal android.media.Image exposing the luminance buffer as its one plane, with pixel
         * stride 1 and row stride side.
         */
        private val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = side
            override fun getHeight() = side
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun close() {}
            override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
                override fun getRowStride() = side
                override fun getPixelStride() = 1
                override fun getBuffer() = luminance
            })
        }
        /**
         * Set by close; showToCamera waits on it.
         */
        var closed = false

        override fun close() {
            closed = true
        }
        override fun getCropRect() = Rect(0, 0, side, side)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = side
        override fun getWidth() = side
        /**
         * The proxy's own planes are empty, so the pixels are reachable only through getImage.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
        override fun getImage() = image
        /**
         * Timestamp and rotation are 0, and no tags or Exif data are supplied.
         */
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }
}
