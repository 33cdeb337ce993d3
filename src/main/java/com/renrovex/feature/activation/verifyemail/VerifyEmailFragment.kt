/*
 * Asks the user to verify the email address stored in shared preferences, shows that address, and
 * lets them continue or edit it. The entry point from the arguments is passed unchanged to the
 * host's showConfirmedEmailFragment, so the next screen can choose its exits based on where the
 * flow began. Editing goes to the account edit screen tagged with VERIFY_FRAG. Like the confirmed
 * screen, it notifies an ActivationActivity host or hides an AccountEditActivity host's back
 * button.
 */
package com.renrovex.feature.activation.verifyemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.feature.account.edit.AccountEditActivity
import com.renrovex.feature.activation.ActivationActivity

class VerifyEmailFragment : Fragment() {

    companion object {
        private val TAG: String = VerifyEmailFragment::class.java.simpleName

        fun getTag(): String = TAG

        fun newInstance(entryPoint: ActivationActivity.EntryPoint): VerifyEmailFragment {
            return VerifyEmailFragment().apply {
                arguments = bundleOf("entry" to entryPoint)
            }
        }
    }

    var entryPoint: ActivationActivity.EntryPoint? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.email_confirm_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast relies on the "entry" argument that newInstance writes.
        entryPoint =
            (this.requireArguments().getSerializable("entry") as ActivationActivity.EntryPoint)
        val emailTxt = view.findViewById<TextView>(R.id.emailTxt)
        emailTxt.text = RemoteamyApplication.getAppComponent(requireContext())
            .sharedPreferencesManager().getUserEmail()
        // entryPoint is set just above, before any click can happen, and is forwarded as is.
        view.findViewById<View>(R.id.okBtn)
            .setOnClickListener { (activity as BaseActivity).showConfirmedEmailFragment(
                entryPoint!!
            ) }
        // VERIFY_FRAG marks this screen as the origin of the edit.
        view.findViewById<View>(R.id.editEmailTxt)
            .setOnClickListener { (activity as BaseActivity).showAccountEditFragment(ActivationActivity.EntryPoint.VERIFY_FRAG) }

        // Any host that is not an ActivationActivity is cast to AccountEditActivity, whose back
        // button is then hidden.
        if (activity is ActivationActivity) {
            (activity as ActivationActivity).onEmailScreenShown()
        } else {
            (activity as AccountEditActivity).hideBackButton()
        }
    }


}
