/*
 * Shows the end-of-activation screen with the robot's name and decides where the OK button leads,
 * based on how the flow was entered and on stored user data. newInstance packs the robot name and
 * entry point into the arguments, and onViewCreated reads them back and sets the button label. It
 * then installs a click handler that picks one exit: finish the activity, pop the back stack,
 * complete through the phone path, complete through the email path, or move on to email
 * verification. The handler uses the preferences manager fetched at the start of onViewCreated, so
 * that step must run before any click.
 */
package com.renrovex.feature.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.TelephonyUtils
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.data.manager.SharedPreferencesManager

class ActivationCompleteFragment : Fragment() {

    companion object {
        val TAG: String = ActivationCompleteFragment::class.java.simpleName

        fun newInstance(robotName: String, entryPoint: ActivationActivity.EntryPoint): ActivationCompleteFragment {
            return ActivationCompleteFragment().apply {
                // These keys, "temi_name_arg" and "entry", must match the ones read back in
                // onViewCreated.
                this.arguments = bundleOf("temi_name_arg" to robotName, "entry" to entryPoint)
            }
        }

    }

    private var prefsManager: SharedPreferencesManager? = null
    private var entryPoint: ActivationActivity.EntryPoint? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.activation_complete_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefsManager = RemoteamyApplication.getAppComponent(requireContext()).sharedPreferencesManager()
        // entryPoint is only read when the name key is present, so without it entryPoint stays
        // null and the layout's default button label is kept.
        if (arguments != null && requireArguments().containsKey("temi_name_arg")) {
            val temiName = view.findViewById<TextView>(R.id.robotNameTxt)
            temiName.text = requireArguments().getString("temi_name_arg")
            entryPoint = (requireArguments().getSerializable("entry") as ActivationActivity.EntryPoint)
        }
        if (entryPoint != null) {
            // MAIN_TAB and SETTINGS_MENU_ACTIVATION both get the action_complete label, and any
            // other entry point keeps the label from the layout.
            when (entryPoint) {
                ActivationActivity.EntryPoint.MAIN_TAB ->  {
                    view.findViewById<TextView>(R.id.okBtn).text = getString(R.string.action_complete)
                }
                ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION -> {
                    view.findViewById<TextView>(R.id.okBtn).text = getString(R.string.action_complete)
                }
                else -> {}
            }
        }

        // The checks run in order and the first match returns, so the entry point outranks the
        // phone check and the phone check outranks email verification. For example, a REGISTRATION
        // entry with a verified email and a phone that hasChinaPrefix rejects ends in
        // completeActivation.
        view.findViewById<TextView>(R.id.okBtn).setOnClickListener {
            if (entryPoint == ActivationActivity.EntryPoint.SETTINGS_MENU_ACTIVATION) {
                requireActivity().finish()
                return@setOnClickListener
            }

            if (entryPoint == ActivationActivity.EntryPoint.MAIN_TAB) {
                requireFragmentManager().popBackStack()
                return@setOnClickListener
            }

            // Phone numbers that TelephonyUtils.hasChinaPrefix accepts complete activation without
            // any email step.
            if (TelephonyUtils.hasChinaPrefix(prefsManager!!.userPhone)) {
                (activity as ActivationActivity).completeActivationWithPhone()
                return@setOnClickListener
            }

            if (prefsManager!!.isEmailVerified) {
                if (entryPoint == ActivationActivity.EntryPoint.MAIN_TAB) {
                    requireFragmentManager().popBackStack()
                } else {
                    (activity as ActivationActivity).completeActivation()
                }
                return@setOnClickListener
            }

            // Email not verified yet: continue with the email verification screen
            (activity as BaseActivity).showVerifyEmailFragment(entryPoint!!)
        }
    }

}
