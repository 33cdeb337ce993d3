/*
 * A full-screen, transparent dialog shows a splash card that the user closes by tapping the done
 * button or the area outside the card. When skipping is requested, the card appears at once and
 * the splash is logged as shown through the injected tutorial splash service on an io thread.
 * Otherwise the card scales in and an animated GIF plays once. Injection happens in onCreateView,
 * so tutorialSplash is ready by onViewCreated. The view binding exists only between onCreateView
 * and onDestroyView.
 */
package com.renrovex.feature.temistatus

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.databinding.DialogTemiV3SplashBinding
import com.renrovex.feature.tutorialsplash.Splash
import com.renrovex.feature.tutorialsplash.TutorialSplash
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TemiV3SplashFragment : DialogFragment() {

  private var _binding: DialogTemiV3SplashBinding? = null
  /**
   * Reading this outside the window between onCreateView and onDestroyView throws, because the
   * backing field is null there.
   */
  private val binding get() = _binding!!

  @Inject
  lateinit var tutorialSplash: TutorialSplash

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.window?.attributes?.windowAnimations = R.style.TutorialSplashAlertStyle
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog?.window?.run {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // Must run before onViewCreated, which reads tutorialSplash on the skip path.
    RemoteamyApplication.getUserComponent(requireContext()).temiStatusComponent.inject(this)
    _binding = DialogTemiV3SplashBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding releases the view hierarchy while the fragment instance lives on.
    _binding = null
  }

  override fun onPause() {
    // Hides the GIF when the dialog leaves the foreground; the binding is still valid here because
    // onPause precedes onDestroyView.
    binding.splashGifView.visibility = GONE
    super.onPause()
  }

  override fun onStart() {
    super.onStart()
    // Stretches the window over the whole screen so the background view can catch taps outside the
    // card.
    dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.background.setOnClickListener { dialog?.dismiss() }
    binding.buttonDone.setOnClickListener { dialog?.dismiss() }
    binding.dialogGroup.setOnClickListener { /* consume clicks so they don't reach the background and dismiss the dialog */ }

    // A missing key reads as false, which gives the animated path.
    val skipSplash = requireArguments().getBoolean(KEY_SKIP_SPLASH, false)
    if (skipSplash) {
      // The card is shown at full size with no entrance animation and no GIF.
      binding.dialogGroup.scaleX = 1f
      binding.dialogGroup.scaleY = 1f
      // Records the splash as shown and not skipped; subscribeOn moves the logging work onto the
      // io scheduler, off the main thread.
      tutorialSplash
        .log(Splash.TEMI_V3, shown = true, skipped = false)
        .subscribeOn(Schedulers.io())
        .subscribe()
    } else {
      binding.dialogGroup.scaleX = 0f
      binding.dialogGroup.scaleY = 0f
      // Grows the card from zero to full size over 500 ms.
      binding.dialogGroup.animate().scaleX(1f).scaleY(1f).setDuration(500).start()

      Glide.with(view)
        .asGif()
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        .load(R.drawable.splash)
        .listener(GifRequestListener())
        .into(binding.splashGifView)
    }
  }

  companion object {
    private const val KEY_SKIP_SPLASH = "KEY_SKIP_SPLASH"

    /**
     * With the default false the dialog animates and plays the GIF; true shows the card
     * immediately and logs the splash.
     */
    fun newInstance(skipSplash: Boolean = false): DialogFragment {
      return TemiV3SplashFragment().apply {
        arguments = bundleOf(KEY_SKIP_SPLASH to skipSplash)
      }
    }
  }

}
