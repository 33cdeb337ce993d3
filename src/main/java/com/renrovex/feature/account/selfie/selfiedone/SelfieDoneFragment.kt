/*
 * Shows a just-taken selfie in a crop view and lets the user accept or delete it. The photo path
 * and a start type come in as arguments built by newInstance, and initViews reads them once the
 * view exists, loads the image and wires both buttons. Accepting crops the image, and once the
 * crop view reports the save, the saved file's path goes to the host through SelfieListener.
 * Deleting goes through the presenter, which can call navigateBack. The host activity must
 * implement SelfieListener, since onAttach enforces it and onStart and onCropSaved call it.
 */
package com.renrovex.feature.account.selfie.selfiedone

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.databinding.SelfieDoneFragmentBinding
import com.renrovex.feature.account.selfie.SelfieListener
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig
import java.io.File

class SelfieDoneFragment : BaseMvpFragment<SelfieDoneContract.View, SelfieDoneContract.Presenter>(), SelfieDoneContract.View {

    companion object {
        /**
         * The keys written here are the ones initViews reads back, and a start type of "CHAT"
         * changes the title and the accept icon.
         */
        fun newInstance(photoPath: String, startType: String): SelfieDoneFragment {
            val fragment = SelfieDoneFragment()
            val args = Bundle().apply {
                putString("photo_path", photoPath)
                putString("start_type", startType)
            }
            fragment.arguments = args
            return fragment
        }

        val logTag = SelfieDoneFragment::class.java.simpleName
    }

    private var binding: SelfieDoneFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; called outside that window, the non-null
     * assertion throws.
     */
    private fun getBinding(): SelfieDoneFragmentBinding = binding!!

    private var photoFile: File? = null

    private var listener: SelfieListener? = null

    override fun createPresenter(): SelfieDoneContract.Presenter {
        return RemoteamyApplication.getUserComponent(requireContext()).selfieDoneComponent().presenter
    }

    private fun initViews() {
        getBinding().acceptPhotoBtn.setOnClickListener { view -> onAcceptClicked(view) }

        getBinding().deletePhotoBtn.setOnClickListener { view -> onDeleteClicked(view) }

        requireArguments().getString("photo_path")?.let { photoFile = File(it) }

        // Only the "CHAT" start type changes the screen: the title asks the user to tap to send
        // and the accept button gets a send icon. Every other type keeps the layout's defaults.
        if (requireArguments().getString("start_type") == "CHAT") {
            getBinding().titleTxt.text = getString(R.string.tap_to_send_it)
            getBinding().acceptPhotoBtn.setImageResource(R.drawable.ic_send)
        }

        getBinding().cropiwaPhotoImg.setImageUri(Uri.fromFile(photoFile))
        // The accept flow finishes here rather than in onAcceptClicked, because onCropSaved runs
        // only when the crop view reports the saved image.
        getBinding().cropiwaPhotoImg.setCropSaveCompleteListener(::onCropSaved)
    }

    private fun submitPhoto() {
        presenter.deletePhoto(photoFile!!)
    }

    private fun saveCrop() {
        // The save target is the same file URI the image was loaded from, so the cropped result is
        // written to the original photo file.
        getBinding().cropiwaPhotoImg.crop(CropIwaSaveConfig(Uri.fromFile(photoFile)))
    }

    override fun navigateBack() {
        requireActivity().onBackPressed()
    }

    private fun onAcceptClicked(view: View) {
        saveCrop()
    }

    private fun onCropSaved(uri: Uri) {
        listener!!.onSelfieReady(uri.path!!)
    }

    private fun onDeleteClicked(view: View) {
        submitPhoto()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as SelfieListener
        } catch (e: ClassCastException) {
            // Rethrows with a message naming the host, so a wrong host fails at attach time rather
            // than at the first listener call.
            throw ClassCastException("$context must implement SelfieListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelfieDoneFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Hides both topbar controls that the host set up in its own onCreate, so this screen
        // shows neither the option text nor back.
        listener!!.setOptionTextVisible(false)
        listener!!.setBackButtonVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
