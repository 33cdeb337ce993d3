/*
 * Shows the signed-in user's email, phone, name, avatar and email-verification notice, all read
 * from SharedPreferencesManager. The manager is fetched in onCreate, and the view binding exists
 * only from onCreateView to onDestroyView. bindUserInfo runs on every onResume, so values saved
 * elsewhere appear when the screen comes back. Tapping the avatar image opens a gallery on the
 * user's picture.
 */
package com.renrovex.feature.account

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.databinding.AccountFragmentBinding
import com.renrovex.feature.gallery.GalleryActivity

class AccountFragment : Fragment() {

    companion object {
        private val TAG = AccountFragment::class.java.simpleName
        fun getFragmentTag(): String = TAG

        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }

    /**
     * Set in onCreate, which runs before onResume, so the non-null assertions in bindUserInfo
     * hold.
     */
    private var sharedPreferencesManager: SharedPreferencesManager? = null
    private var _binding: AccountFragmentBinding? = null
    /**
     * Throws if read outside the view lifecycle, because onDestroyView clears _binding.
     */
    private val binding: AccountFragmentBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferencesManager = RemoteamyApplication
            .getAppComponent(requireContext())
            .getSharedPreferencesManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = AccountFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onResume() {
        super.onResume()

        bindUserInfo()
    }

    private fun bindUserInfo() {
        binding.emailTxt.text = sharedPreferencesManager!!.userEmail
        binding.titleTxt.text = sharedPreferencesManager!!.userPhone
        binding.userNameTxt.text = sharedPreferencesManager!!.userName
        UiUtils.setAvatar(
            requireContext(),
            sharedPreferencesManager!!.userPicLocalPath,
            StringUtils.getInitialLetters(sharedPreferencesManager!!.userName),
            binding.avatarTxt,
            binding.avatarImg,
            true,
        )

        // A remote URL takes priority over the local path. For example, with userPicUrl null and
        // userPicLocalPath "/a.jpg", the gallery opens "/a.jpg".
        val userPic =
            if (sharedPreferencesManager!!.userPicUrl != null) {
                sharedPreferencesManager!!.userPicUrl
            } else {
                sharedPreferencesManager!!.userPicLocalPath
            }
        // The listener captures userPic as it was read on this resume, and the next resume
        // replaces the listener.
        binding.avatarImg.setOnClickListener {
            // Taps reach the gallery only while the image view is visible.
            if (binding.avatarImg.visibility == View.VISIBLE) {
                GalleryActivity.start(requireActivity(), Uri.parse(userPic))
            }
        }

        // Passes true for an unverified email, together with the two notice views.
        UiUtils.setEmailVerificationVisible(
            !sharedPreferencesManager!!.isEmailVerified,
            binding.emailVerificationTitle,
            binding.emailVerificationTxt,
        )
    }
}
