/*
 * Shows the first activation screen, whose scan button opens the host's QR scanner with the
 * REGISTRATION entry point. After wiring the button it tells the host that the init screen is
 * visible, then injects itself through the user component's activation component. Both the button
 * and the notification cast the host, so it has to be an ActivationActivity.
 */
package com.renrovex.feature.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication

class ActivationInitFragment : Fragment() {

    companion object {
        val TAG: String = ActivationInitFragment::class.java.simpleName

        fun newInstance() = ActivationInitFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activation_init_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.scanQRBtn).setOnClickListener {
            (activity as ActivationActivity).openScanQr(ActivationActivity.EntryPoint.REGISTRATION)
        }

        (activity as ActivationActivity).onInitScreenShown()

        val component = RemoteamyApplication.getUserComponent(requireContext())
        // Injection runs only after the listener is set and the host has been notified.
        component.activationComponent().inject(this)
    }
}
