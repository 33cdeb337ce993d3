package com.renrovex.feature.telepresence.conference

import com.renrovex.common.ui.TeleVolumeView

/**
 * Forwards volume changes of the volume view to the presenter
 * [ConferenceFragmentContract.Presenter.onSetRemoteVolume]
 *
 * @param fragment Conference fragment
 */
class ConferenceVolumeChangeListener(private val fragment: ConferenceFragment) : TeleVolumeView.VolumeChangeListner {
    /**
     * The presenter is cast on every change, so it must implement
     * ConferenceFragmentContract.Presenter or this throws.
     */
    override fun onVolumeChanged(volume: Int) {
        (fragment.presenter as ConferenceFragmentContract.Presenter).onSetRemoteVolume(volume)
    }
}
