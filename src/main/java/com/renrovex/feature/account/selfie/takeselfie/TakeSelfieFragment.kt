/*
 * Shows a live camera preview for taking a selfie, lets the user flip lenses or pick a gallery
 * image, and hands the captured bitmap or chosen image to the presenter, which answers through
 * showSelfieDone. Two Fotoapparat instances, one per lens, are built once the view exists and
 * camera permission is held. A FotoapparatSwitcher wraps the one chosen by usingBackCamera, and
 * onStart and onStop start and stop it. A null switcher means no camera is set up, so several
 * paths request permission and rebuild. The start type argument decides the toolbar buttons, the
 * header text and whether the back lens is used on a repeat start.
 */
package com.renrovex.feature.account.selfie.takeselfie

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.PermissionsUtil
import com.renrovex.common.utils.SizeSelector
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.databinding.SelfieTakeFragmentBinding
import com.renrovex.feature.account.selfie.SelfieListener
import com.renrovex.feature.account.selfie.selfiedone.SelfieDoneFragment
import com.tbruyelle.rxpermissions2.RxPermissions

import io.fotoapparat.Fotoapparat
import io.fotoapparat.FotoapparatSwitcher
import io.fotoapparat.log.Loggers
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.selector.FlashSelectors
import io.fotoapparat.parameter.selector.FocusModeSelectors
import io.fotoapparat.parameter.selector.LensPositionSelectors
import io.fotoapparat.parameter.selector.Selectors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class TakeSelfieFragment : BaseMvpFragment<TakeSelfieContract.View, TakeSelfieContract.Presenter>(), TakeSelfieContract.View {

  companion object {

    private val TAG = TakeSelfieFragment::class.java.simpleName
    private const val GONE_VISIBILITY = View.GONE
    fun getLogTag() = TAG

    /**
     * The "start_type_code" key must match the one onStart reads back with a non-null assertion.
     */
    fun newInstance(startType: String): TakeSelfieFragment {
      val fragment = TakeSelfieFragment()
      fragment.arguments = bundleOf("start_type_code" to startType)
      return fragment
    }
  }

  private val disposables = CompositeDisposable()
  private var isRegisterStep: Boolean = false
  /**
   * Null means the cameras are not set up; takePicture and onStart test this to decide whether to
   * build them.
   */
  private var switcher: FotoapparatSwitcher? = null
  private var frontCamera: Fotoapparat? = null
  private var backCamera: Fotoapparat? = null
  private var listener: SelfieListener? = null
  private lateinit var startType: String
  private var rxPermissions: RxPermissions? = null
  /**
   * Remembers the chosen lens so selectCamera wraps that lens again whenever setupCameras runs.
   */
  private var usingBackCamera: Boolean = false

  private var binding: SelfieTakeFragmentBinding? = null

  /**
   * Each Selectors.firstAvailable takes the first mode the lens supports in the listed order, e.g.
   * continuous focus, else auto focus, else fixed. The preview is drawn into cameraView, so the
   * binding must exist.
   */
  private fun createFotoapparat(position: LensPosition): Fotoapparat {
    return Fotoapparat.with(requireContext())
      .into(this.getBinding().cameraView)           // view which will draw the camera preview
      .photoSize(SizeSelector.asSelectorFunction())
      .lensPosition(LensPositionSelectors.lensPosition(position))
      .focusMode(Selectors.firstAvailable(FocusModeSelectors.continuousFocus(), FocusModeSelectors.autoFocus(), FocusModeSelectors.fixed()))
      .flash(Selectors.firstAvailable(FlashSelectors.autoRedEye(), FlashSelectors.autoFlash(), FlashSelectors.torch(), FlashSelectors.off()))
      .logger(Loggers.loggers(Loggers.logcat()))                 // enable logging
      .build()
  }

  /**
   * Each lens is built in its own try, so a device where one lens fails still gets the other; a
   * failed lens keeps its previous value. The switcher is not started here, so callers start it.
   */
  private fun setupCameras() {
    try {
      frontCamera = createFotoapparat(LensPosition.FRONT)
    } catch (e: Exception) {
      Timber.e("create front fotoapparat error")
      e.printStackTrace()
    }
    try {
      backCamera = createFotoapparat(LensPosition.BACK)
    } catch (e: Exception) {
      Timber.e("create back fotoapparat error")
      e.printStackTrace()
    }
    selectCamera()
    this.getBinding().noCameraPermissionLay.visibility = GONE_VISIBILITY
    this.getBinding().coverView.visibility = GONE_VISIBILITY
    this.getBinding().toggleCameraBtn.isEnabled = true
  }

  /**
   * Clearing all three makes the null-switcher checks in takePicture and onStart treat the cameras
   * as not set up.
   */
  private fun showNoPermissionView() {
    frontCamera = null
    backCamera = null
    switcher = null

    this.getBinding().noCameraPermissionLay.visibility = View.VISIBLE
    this.getBinding().toggleCameraBtn.isEnabled = false
  }

  /**
   * Asks only when permission is missing. On grant, it builds and starts the preview at once,
   * because onStart has already passed; on denial, the overlay stays.
   */
  private fun requestCameraPermission() {
    if (!PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
      disposables.add(
          rxPermissions!!
              .request(Manifest.permission.CAMERA)
              .subscribe { isGranted ->
                if (isGranted) {
                  setupCameras()
                  switcher?.start()
                }
              })
    }
  }

  /**
   * Permission is requested on every press, so a revoked permission is caught before capture.
   * Results are observed on the main thread because the handler touches the binding.
   */
  private fun takePicture() {
    disposables.add(rxPermissions!!
        .request(Manifest.permission.CAMERA)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { isGranted ->
          if (isGranted) {
            if (null == switcher) {
              setupCameras()
              switcher?.start()
            } else {

              // The lens is read by identity before capture, so a toggle during capture does not
              // change the position sent to the presenter.
              val position = if (switcher?.getCurrentFotoapparat() === frontCamera) LensPosition.FRONT else LensPosition.BACK

              // Disabled while a capture is pending, so repeated taps do not start overlapping
              // captures.
              this.getBinding().takePictureBtn.isEnabled = false
              switcher!!.getCurrentFotoapparat()
                  .takePicture()
                  .toBitmap()
                  .whenAvailable { photo ->
                    val currentBinding = binding ?: return@whenAvailable
                    presenter.processPhoto(photo, position, currentBinding.headerLay.height,
                        currentBinding.footerLay.height, currentBinding.cameraView.height)
                  }
            }
          }
        })
  }

  /**
   * The flag flips even when the target lens is null, which leaves the preview unchanged but makes
   * selectCamera prefer that lens on the next rebuild.
   */
  private fun toggleCamera() {
    if (switcher != null) {
      // Any current camera other than the front instance counts as the back lens and switches to
      // the front.
      if (switcher!!.getCurrentFotoapparat() === frontCamera) {
        if (null != backCamera) {
          switcher!!.switchTo(backCamera!!)
        }
        usingBackCamera = true
      } else {
        if (null != frontCamera) {
          switcher!!.switchTo(frontCamera!!)
        }
        usingBackCamera = false
      }
    }
  }

  private fun openGallery() {
    val intent = Intent()
    intent.type = "image/*"
    intent.action = Intent.ACTION_GET_CONTENT
    // Request code 0 is the value onActivityResult matches.
    startActivityForResult(intent, 0)
  }

  private fun selectCamera() {
    if (usingBackCamera) {
      if (null != backCamera) {
        switcher = FotoapparatSwitcher.withDefault(backCamera!!)
      }
    } else {
      if (null != frontCamera) {
        switcher = FotoapparatSwitcher.withDefault(frontCamera!!)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    // A cancelled pick or another request code is ignored; for an accepted pick, both the intent
    // and its data are asserted non-null.
    if (resultCode == Activity.RESULT_OK && requestCode == 0) {
      presenter.processGalleryImage(intent!!.data!!)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      // The host activity must implement SelfieListener; otherwise attaching fails with a message
      // naming the context.
      listener = context as SelfieListener
    } catch (e: ClassCastException) {
      throw ClassCastException(context.toString() + " must implement SelfieListener")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Created here so it exists before onStart and the click handlers dereference it.
    rxPermissions = RxPermissions(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    binding = SelfieTakeFragmentBinding.inflate(inflater, container, false)
    return getBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so async callbacks such as the photo handler can detect a destroyed view.
    binding = null
  }

  override fun onDetach() {
    listener = null
    // After dispose, the CompositeDisposable disposes any later additions at once.
    disposables.dispose()
    super.onDetach()
  }

  override fun onStart() {
    super.onStart()

    // For example, "ACCOUNT_EDIT" hides the option text and shows the back button, and any other
    // value does the reverse; "CHAT" also swaps the header text.
    arguments?.let{
      startType = requireArguments().getString("start_type_code")!!
      isRegisterStep = startType == "REGISTER_STEP"

      listener!!.setOptionTextVisible(startType != "ACCOUNT_EDIT")
      listener!!.setBackButtonVisible(startType == "ACCOUNT_EDIT")
      if (startType == "CHAT") {
        this.getBinding().headerTxt.text = getString(R.string.take_a_photo)
      }

    }

    // No switcher means onViewCreated lacked permission, so this asks again; a denial hides the
    // cover while the no-permission layout stays visible.
    if (switcher == null){
      disposables.add(rxPermissions!!
          .request(Manifest.permission.CAMERA)
          .subscribe { isGranted ->
            if (isGranted) {
              setupCameras()
              switcher?.start()
            }else{
              this.getBinding().coverView.visibility = GONE_VISIBILITY
            }
          })
    }else {

      // On a repeat start in CHAT mode, the preview moves to the back lens.
      if (startType == "CHAT") {
        if (null != backCamera){
          switcher?.switchTo(backCamera!!)
        }
        usingBackCamera = true
      }

      switcher?.start()
    }

  }

  override fun onStop() {
    super.onStop()
    // The switcher is kept, so the next onStart can restart the same preview without rebuilding.
    if (null != switcher){
      switcher?.stop()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.getBinding().takePictureBtn.setOnClickListener { takePicture() }
    this.getBinding().toggleCameraBtn.setOnClickListener { toggleCamera() }
    this.getBinding().openGalleryBtn.setOnClickListener { openGallery() }
    this.getBinding().allowTxt.setOnClickListener { requestCameraPermission() }

    // Without permission, the no-permission layout is shown, and onStart's request or the allow
    // text decides later.
    if (PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
      setupCameras()
    } else {
      showNoPermissionView()
    }
  }

  override fun showSelfieDone(photoPath: String) {
    // Added to the back stack, so going back returns to this camera screen.
    replaceFragment(R.id.containerLay, SelfieDoneFragment.newInstance(photoPath, startType),
        SelfieDoneFragment.logTag).addToBackStack(null).commit()
  }

  override fun createPresenter(): TakeSelfieContract.Presenter =
      RemoteamyApplication.getUserComponent(requireContext()).takeSelfieComponent().getPresenter()

  /**
   * Throws outside the window between onCreateView and onDestroyView.
   */
  private fun getBinding(): SelfieTakeFragmentBinding = binding!!
}
