/*
 * Handles a dialog's positive click by casting the fragment's presenter to the conference contract
 * and calling onReposeClicked.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper

class ConferenceReposeDialogListener(private val fragment: ConferenceFragment) : ConferenceUiHelper.DialogClickListener {
    override fun onPositiveClick() {
        (fragment.presenter as ConferenceFragmentContract.Presenter).onReposeClicked()
    }
}
