package com.renrovex.feature.temistatus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.renrovex.databinding.DialogSubscriptionSplashBinding

/**
 * One-time splash dialog about robot subscriptions: the organisation splash with its own layout.
 */
class SubscriptionSplashFragment : OrganizationSplashFragment() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        DialogSubscriptionSplashBinding.inflate(inflater, container, false)
}
