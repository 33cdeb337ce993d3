/*
 * A full-screen splash dialog. Its content group scales in over 500 ms while a splash GIF plays
 * once, and the Done button or a tap on the background closes it. Views are looked up by id
 * through ViewBinding extension properties, so a subclass that overrides inflateBinding with a
 * layout carrying the same ids keeps all of this behavior. binding exists only between
 * onCreateView and onDestroyView.
 */
package com.renrovex.feature.temistatus

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.renrovex.R
import com.renrovex.databinding.DialogOrganizationSplashBinding

open class OrganizationSplashFragment : DialogFragment() {

    private var binding: ViewBinding? = null
    private val requireBinding: ViewBinding get() = binding!!

    // The views this dialog works with, found by id so that a subclass's layout with the same ids
    // serves too.
    private val ViewBinding.background: View get() = root.findViewById(R.id.background)
    private val ViewBinding.buttonDone: View get() = root.findViewById(R.id.buttonDone)
    private val ViewBinding.dialogGroup: View get() = root.findViewById(R.id.dialogGroup)
    private val ViewBinding.splashGifView: ImageView get() = root.findViewById(R.id.splashGifView)

    /**
     * The splash's layout; a subclass gives its own.
     */
    protected open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        DialogOrganizationSplashBinding.inflate(inflater, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the window's enter and exit animation style once the dialog window exists.
        dialog?.window?.attributes?.windowAnimations = R.style.TutorialSplashAlertStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = inflateBinding(inflater, container)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // The GIF view is hidden every time the fragment pauses.
        requireBinding.splashGifView.visibility = View.GONE
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.background.setOnClickListener(this::onBackgroundClick)
        requireBinding.buttonDone.setOnClickListener(this::onDoneClick)
        requireBinding.dialogGroup.setOnClickListener(this::onDialogGroupClick)
        // The group starts at zero scale and grows to full size in 500 ms, so it pops in from its
        // center.
        requireBinding.dialogGroup.scaleX = 0.0f
        requireBinding.dialogGroup.scaleY = 0.0f
        requireBinding.dialogGroup.animate()
            .scaleX(1.0f).scaleY(1.0f)
            .setDuration(500)
            .start()

        // The GIF comes from a resource, with DATA disk caching storing the retrieved data before
        // decoding.
        Glide.with(view).asGif()
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
            .load(R.drawable.splash)
            .listener(object : RequestListener<GifDrawable> {
                // Returning false leaves failure handling to Glide as usual.
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any, target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A loop count of 1 plays the GIF once; returning false still lets Glide set
                    // it on the view.
                    resource?.setLoopCount(1)
                    return false
                }
            })
            .into(requireBinding.splashGifView)
    }

    /**
     * Both the background and the Done button close the dialog the same way.
     */
    private fun onBackgroundClick(view: View) {
        dialog?.dismiss()
    }

    private fun onDoneClick(view: View) {
        dialog?.dismiss()
    }

    /**
     * Having a listener at all makes the group consume its taps, so they never reach the
     * background view.
     */
    private fun onDialogGroupClick(view: View) {
        // prevent onBackgroundClick()
    }

}
