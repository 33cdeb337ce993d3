/*
 * Confirms a successful binding and, when OK is pressed, hands control back according to the entry
 * point stored in its arguments.
 */
package com.renrovex.feature.accountbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.feature.activation.ActivationActivity
import com.renrovex.feature.activation.ActivationActivity.EntryPoint.SIDE_MENU

class BindingSuccessFragment : Fragment() {

    companion object {

        /**
         * The entry point is stored under the key "entry" as a Serializable, and onViewCreated
         * reads it back.
         */
        fun newInstance(activationType: ActivationActivity.EntryPoint) = BindingSuccessFragment().apply {
            arguments = bundleOf("entry" to activationType)
        }
    }

    private var entryPoint: ActivationActivity.EntryPoint? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.binding_success_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        entryPoint = requireArguments().getSerializable("entry") as ActivationActivity.EntryPoint

        view.findViewById<View>(R.id.okBtn).setOnClickListener(::onOkClicked)
    }

    /**
     * From the side menu, the host must be AccountBindingActivity, which returns to the status
     * screen. Any other entry point assumes ActivationActivity is the host and tells it binding
     * finished.
     */
    private fun onOkClicked(view: View) {
        if (entryPoint == SIDE_MENU) {
            (activity as AccountBindingActivity).showAccountBindingFragment()
        } else {
            (activity as ActivationActivity).onBindingCompleted()
        }
    }
}
