/*
 * Tells the user that a verification email was sent to the address kept in shared preferences. It
 * offers three exits: done, edit email, and contact support. The entry point read from the
 * arguments decides whether these exits restart MainActivity as a cleared task or only close the
 * current activity. The screen can live in either ActivationActivity or AccountEditActivity, and
 * the final block reports to whichever one is hosting it.
 */
package com.renrovex.feature.activation.verifyemail

import android.os.Bundle
import android.text.Html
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
import com.renrovex.feature.main.MainActivity

class ConfirmedEmailFragment : Fragment() {

    companion object {
        private val TAG: String = ConfirmedEmailFragment::class.java.simpleName

        fun getTag(): String = TAG

        fun newInstance(entryPoint: ActivationActivity.EntryPoint) = ConfirmedEmailFragment().apply {
            arguments = bundleOf("entry" to entryPoint)
        }
    }

    var entryPoint: ActivationActivity.EntryPoint? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.email_confirm_complete_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast needs an "entry" argument, which newInstance always supplies.
        entryPoint = (this.requireArguments().getSerializable("entry") as ActivationActivity.EntryPoint)
        val emailInfo = view.findViewById<TextView>(R.id.confirmEmailInfoTxt)

        // The user's email fills the placeholder in check_email_info, and the result is parsed as
        // HTML. The warning is suppressed because the single-argument fromHtml is deprecated.
        @Suppress("DEPRECATION")
        emailInfo.text = Html.fromHtml(
            String.format(
                getString(R.string.check_email_info),
                RemoteamyApplication.getAppComponent(requireContext()).sharedPreferencesManager().userEmail
            )
        )


        view.findViewById<View>(R.id.okBtn).setOnClickListener {
            // Outside the settings flow, MainActivity is started with clear-top and the whole task
            // is closed. The current activity is then finished in every case, so coming from
            // settings simply returns to the previous screen.
            if (entryPoint != ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION) {
                MainActivity.startClearTop(requireContext())
                activity?.finishAffinity()
            }
            requireActivity().finish()
        }

        // CONFIRM_FRAG tells the edit screen that it was opened from this screen.
        view.findViewById<View>(R.id.editEmailTxt).setOnClickListener {
            (activity as BaseActivity).showAccountEditFragment(ActivationActivity.EntryPoint.CONFIRM_FRAG)
        }

        view.findViewById<View>(R.id.supportTxt).setOnClickListener {
            // The order of steps differs by flow. The non-settings path starts the cleared
            // MainActivity before closing the task, while the settings path closes the task first
            // and then opens the support tab without clear-top.
            if (entryPoint != ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION) {
                MainActivity.startClearTopWithSupportTab(requireContext())
                activity?.finishAffinity()
            } else {
                requireActivity().finishAffinity()
                MainActivity.startWithSupportTab(requireContext())
            }
        }

        // Any host that is not an ActivationActivity is assumed to be an AccountEditActivity.
        if (activity is ActivationActivity) {
            (activity as ActivationActivity).onEmailScreenShown()
        } else {
            (activity as AccountEditActivity).hideBackButton()
        }
    }

}
