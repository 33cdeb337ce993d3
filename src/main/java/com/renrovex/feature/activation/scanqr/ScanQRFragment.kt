/*
 * Runs a QR scanner on the back camera: CameraX streams frames to an ML Kit analyzer that only
 * looks for QR codes, and each non-empty decoded value goes to the presenter, which reports
 * whether it accepted it. The isShowingDialog flag is shared by the scan handler, the dialogs, the
 * banner animation and startCamera, and it blocks new scans while it is set. Lifecycle order
 * drives the camera: onResume binds it, onPause shuts down the analysis executor, and onStop tells
 * the presenter to stop scanning. The "entry" argument picks the instruction texts and decides
 * whether the camera permission is checked when the view is created.
 */
package com.renrovex.feature.activation.scanqr

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.databinding.ActivationScanqrFragmentBinding
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activation.ActivationCompleteFragment
import com.renrovex.feature.linkbase.StartMeetingDialogFragment
import com.renrovex.feature.sync.SyncContactsService
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.network.TeleApi
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import timber.log.Timber

class ScanQRFragment : BaseMvpFragment<ScanQRContract.View, ScanQRContract.Presenter>(), ScanQRContract.View {

    private lateinit var cameraExecutor: ExecutorService
    private var isShowingDialog = false
    private var disposables = CompositeDisposable()
    private var binding: ActivationScanqrFragmentBinding? = null
    private var entryPoint: String = ""

    override fun createPresenter(): ScanQRContract.Presenter {
        val component = RemoteamyApplication[requireContext()].scanQRComponent()
        component.inject(this)
        return component.presenter
    }

    /**
     * Slides the banner up from 48dp below its resting place and back down again, then re-enables
     * scanning once the whole set ends.
     */
    override fun showPermissionDenied() {
        requireBinding().temiCenterLoginBanner.visibility = View.VISIBLE
        val animationTranslateShow = (ObjectAnimator.ofFloat(requireBinding().temiCenterLoginBanner,
            View.TRANSLATION_Y,
            UiUtils.dpToPx(requireActivity(), 48f).toFloat(), 0f)).setDuration(500)
        val animationTranslateHide = (ObjectAnimator.ofFloat(requireBinding().temiCenterLoginBanner,
            View.TRANSLATION_Y,
            0f, UiUtils.dpToPx(requireActivity(), 48f).toFloat())).setDuration(500)
        // Both animators start together, so the hide waits 3500ms while the 500ms show runs first.
        // The banner rests for about 3s, and the set ends at 4000ms.
        animationTranslateHide.startDelay = 3500

        val animators = AnimatorSet()
        animators.playTogether(
            animationTranslateShow,
            animationTranslateHide)
        animators.start()

        // The listener is attached after start(), but it still receives onAnimationEnd because the
        // set runs asynchronously.
        animators.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                Timber.d("Scanned false 1")
                isShowingDialog = false
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        })


    }

    /**
     * From the main tab, the completion screen replaces the activity content and goes on the back
     * stack. Otherwise the host ActivationActivity shows it, and nothing happens under any other
     * host.
     */
    override fun showToast(robotName: String) {
        if (entryPoint == ActivationActivity.EntryPoint.MAIN_TAB.toString()) {
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(android.R.id.content, ActivationCompleteFragment.newInstance(
                    robotName,
                    ActivationActivity.EntryPoint.MAIN_TAB),
                    ActivationCompleteFragment.TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        } else if (activity is ActivationActivity) {
            (activity as ActivationActivity).showActivationComplete(robotName)
        }
    }

    /**
     * Wraps an ML Kit barcode client limited to QR format and calls the callback once per barcode
     * found in a frame, possibly several times per frame.
     */
    class QRCodeAnalyzer(private val callback: (result: String?) -> Unit) : ImageAnalysis.Analyzer {
        private val scanner: BarcodeScanner
        private var isAnalyzing = false

        init {
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
            scanner = BarcodeScanning.getClient(options)
        }

        @ExperimentalGetImage
        override fun analyze(imageProxy: ImageProxy) {
            val mediaImage = imageProxy.image ?: return
            // isAnalyzing lets only one frame be processed at a time, and it is cleared only in
            // the success or failure listener.
            if (isAnalyzing) return
            val inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            isAnalyzing = true
            // The image proxy is closed only after ML Kit finishes, because the media image must
            // stay open while the scanner reads it.
            scanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    barcodes.forEach {
                        // Task listeners added without an executor run on the main thread, so
                        // handleQRCodeRead and its view checks run there.
                        callback(it.rawValue)
                    }
                    isAnalyzing = false
                    imageProxy.close()
                }
                .addOnFailureListener {
                    Timber.d(it, "Failed to read QR code")
                    isAnalyzing = false
                    imageProxy.close()
                }
        }
    }

    /**
     * Shuts down the analyzer's executor without unbinding the camera. startCamera later creates a
     * fresh executor, so this can be called repeatedly. It does nothing once the view is gone.
     */
    override fun showProgress() {
        if (binding != null) {
            Timber.d("Stop Camera")
            cameraExecutor.shutdown()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ActivationScanqrFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Setting the flag before the dialog appears makes scanned codes be ignored until the user
     * presses OK or the dialog is dismissed.
     */
    override fun showScanProgress(title: Int, description: Int) {
        Timber.d("displayDialog")
        isShowingDialog = true
        requireActivity().runOnUiThread {
            AlertDialog.Builder(requireActivity())
                .setTitle(getString(title))
                .setMessage(getString(description))
                .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                    Timber.d("Scanned false displayDialog OK")
                    isShowingDialog = false
                }
                .setOnDismissListener { _: DialogInterface? ->
                    Timber.d("Scanned false 2")
                    isShowingDialog = false
                }.show().apply {
                    UiUtils.setupDialog(requireActivity(), this)
                }
        }
    }

    /**
     * Binding is cleared after super, and from then on showProgress and the pending
     * camera-provider listener do nothing.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stops frame analysis while the fragment is not in the foreground.
        showProgress()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Binds the camera on each resume, which also re-arms scanning by clearing the flag.
        startCamera()
    }

    override fun onStop() {
        super.onStop()
        presenter.stopScanning()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().helpTxt.setOnClickListener {
            checkNoQrCode()
        }

        requireBinding().allowTxt.setOnClickListener {
            requestCameraPermission()
        }

        if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            handleNoCameraPermission()
        }
        // progressDialog is assigned here for showProgressDialog and dismissProgressDialog to use.
        progressDialog = ProgressDialog(context)
        entryPoint = requireArguments().getString("entry", "")
        // The executor must exist before the permission check below, because that check can reach
        // startCamera. onResume, which also reads it, runs after this.
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Settings and registration entries also show the title and the longer instructions.
        // Main-tab entries only check the permission. Other entries wait for onResume to start the
        // camera, and their preview stays hidden until permission is granted through the allow
        // button.
        if (isSettingsOrRegistrationEntry()) {
            checkCameraPermission()
            requireBinding().scanqrTitleTxt.visibility = View.VISIBLE
            requireBinding().scanqrTxt.setText(R.string.scan_qr_instructions)
        } else if (entryPoint == ActivationActivity.EntryPoint.MAIN_TAB.toString()) {
            checkCameraPermission()
        }
    }

    /**
     * Only the first permission result is used. After a denial, the settings dialog is shown when
     * the system says no rationale is needed, which Android also reports once the user has chosen
     * not to be asked again.
     */
    @SuppressLint("CheckResult")
    private fun requestCameraPermission() {
        disposables.add(RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .doOnNext { granted -> Timber.d("Permission Camera $granted") }
            .firstOrError()
            .subscribe { granted ->
                if (granted) {
                    handleCameraPermissionGranted()
                } else {
                    RxPermissions(this).shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                        .doOnNext { rationaleShown -> Timber.d("Permission Camera Rationale $rationaleShown") }
                        .firstOrError()
                        .subscribe { neverAskShown ->
                            if (!neverAskShown) {
                                showCameraRationaleDialog()
                            }
                        }
                }
            })
    }

    /**
     * Hides the permission prompt, reveals the preview and binds the camera.
     */
    private fun handleCameraPermissionGranted() {
        Timber.d("handleCameraPermissionGranted")
        requireBinding().noCameraPermissionLay.visibility = View.GONE
        UiUtils.setVisibility(0, requireBinding().previewView)
        startCamera()
    }

    private fun handleNoCameraPermission() {
        Timber.d("handleNoCameraPermission")
        requireBinding().noCameraPermissionLay.visibility = View.VISIBLE
    }

    /**
     * Ignores null and empty values and anything read while a dialog is pending. When the
     * presenter accepts a code, the flag stays set so later frames cannot submit again until a
     * dialog or startCamera clears it.
     */
    private fun handleQRCodeRead(text: String?) {
        if (!TextUtils.isEmpty(text) && text != null && !isShowingDialog) {
            Timber.d("QR scan result - %s", text)
            val couldProcess = presenter.processQrCode(text, isSettingsOrRegistrationEntry())
            if (couldProcess) {
                // The verifying dialog is shown only while the fragment is attached, visible and
                // not being removed. The flag is set whether or not the dialog appears.
                if (!isShowingDialog
                    && isAdded
                    && !isRemoving
                    && isVisible
                ) {
                    showProgressDialog(getString(R.string.verifying))
                }
                isShowingDialog = true
            } else {
                Timber.d("scan false onQRCodeRead")
                isShowingDialog = false
            }
        }
    }

    /**
     * Non-cancelable dialog whose positive button opens this app's system details page, where
     * camera access can be granted by hand.
     */
    private fun showCameraRationaleDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.label_permission_camera)
            .setMessage(R.string.label_permission_camera_info)
            .setPositiveButton(R.string.app_settings) { _, _ ->
                val rationaleIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null))
                rationaleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(rationaleIntent)
            }.setCancelable(false)
            .setNegativeButton(R.string.not_now, null)
            .show().apply {
                UiUtils.setupDialog(requireContext(), this)
            }
    }

    /**
     * Shows the "no QR code" help in the same blocking dialog as scan errors, with wording chosen
     * by entry point.
     */
    private fun checkNoQrCode() {
        if (isSettingsOrRegistrationEntry()) {
            showScanProgress(R.string.label_no_qr_title, R.string.label_no_qr_info)
        } else {
            showScanProgress(R.string.label_no_qr_title, R.string.label_cant_find_code_universal)
        }
    }

    private fun checkCameraPermission() {
        if (PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            handleCameraPermissionGranted()
        } else {
            handleNoCameraPermission()
        }
    }

    /**
     * The provider future finishes asynchronously, and its listener runs on the main executor so
     * it can touch views and bind use cases.
     */
    private fun startCamera() {
        Timber.d("startCamera")
        if (binding != null) {
            Timber.d("Scanned false 3")
            isShowingDialog = false
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            cameraProviderFuture.addListener(
                {
                    // The view may be gone by the time the provider is ready
                    if (binding == null) {
                        return@addListener
                    }
                    // If the provider cannot be obtained, the attempt ends after logging and no
                    // camera is bound.
                    val cameraProvider: ProcessCameraProvider = try {
                        cameraProviderFuture.get()
                    } catch (e: ExecutionException) {
                        Timber.d(e, "Unable to get camera provider instance")
                        return@addListener
                    } catch (e: InterruptedException) {
                        Timber.d(e, "Unable to get camera provider instance")
                        return@addListener
                    }

                    // Preview and analysis share one selector, so both aim for 16:9 around
                    // 1280x720 and fall back automatically if needed.
                    val resolutionSelector = ResolutionSelector.Builder()
                        .setAspectRatioStrategy(AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY)
                        .setResolutionStrategy(ResolutionStrategy(Size(1280, 720), 1))
                        .build()

                    val preview = Preview.Builder()
                        .setResolutionSelector(resolutionSelector)
                        .build()
                        .also {
                            it.setSurfaceProvider(requireBinding().previewView.surfaceProvider)
                        }

                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                    val imageAnalysis = ImageAnalysis.Builder()
                        .setResolutionSelector(resolutionSelector)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                    // Each bind gets a new executor, because onPause may already have shut down
                    // the current one and a shut-down executor takes no more analyzer work.
                    val previousExecutor = cameraExecutor
                    cameraExecutor = Executors.newSingleThreadExecutor()
                    imageAnalysis.setAnalyzer(cameraExecutor, QRCodeAnalyzer(::handleQRCodeRead))
                    Timber.d("cameraExecutor " + cameraExecutor.isShutdown + " " + cameraExecutor.isTerminated)

                    try {
                        // Unbinding first avoids binding the same use cases twice after repeated
                        // resumes. The old executor is shut down only after its analyzer is
                        // detached.
                        cameraProvider.unbindAll()
                        previousExecutor.shutdown()
                        // The fragment, not its view lifecycle, owns the binding, so the camera
                        // follows the fragment's start and stop. Binding errors are only logged.
                        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis)
                    } catch (e: Exception) {
                        Timber.d(e, "Use case binding failed")
                    }
                },
                ContextCompat.getMainExecutor(requireContext()))
        }
    }

    override fun showCallLinkInfo(linkInfo: TeleApi.CallLinkInfo) {
        Timber.d("showMeetingsLandingPage")
        CallActivity.startWithLinkInfo(requireContext(), null, linkInfo)
    }

    /**
     * intentRequest must carry a data URI, because the !! throws otherwise. The meeting dialog is
     * built from that URI.
     */
    override fun openIntent(intentRequest: Intent) {
        dismissProgressDialog()
        val meetingId = intentRequest.data!!
        val meetingDialog = StartMeetingDialogFragment.newInstanceFromUri(meetingId)
        meetingDialog.show(requireFragmentManager(),
            "StartMeetingDialogFragment")
        // Closing the meeting dialog re-enables scanning here and asks the presenter to stop
        // scanning.
        meetingDialog.setDismissListener {
            isShowingDialog = false
            presenter.stopScanning()
        }
    }

    /**
     * Starts contact syncing for the given robot id and shows nothing on screen.
     */
    override fun showError(robotId: String) {
        SyncContactsService.startForRobot(
            requireContext(),
            robotId,
        )
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    /**
     * Compares the stored string with each enum's toString(), so the argument must have been built
     * the same way.
     */
    private fun isSettingsOrRegistrationEntry() =
        entryPoint == ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION.toString() || entryPoint == ActivationActivity.EntryPoint.REGISTRATION.toString()

    /**
     * Throws outside the span from onCreateView to onDestroyView, so callers must run only while
     * the view exists.
     */
    private fun requireBinding(): ActivationScanqrFragmentBinding = binding!!

    companion object {
        private val TAG = ScanQRFragment::class.java.simpleName
        fun getTagName(): String = TAG

        /**
         * The value is stored under "entry", which onViewCreated reads back with an empty-string
         * default.
         */
        fun newInstance(activationType: String): ScanQRFragment {
            val fragment = ScanQRFragment()
            fragment.arguments = bundleOf("entry" to activationType)
            return fragment
        }
    }
}
