/*
 * Handles a dialog's positive click by dismissing the fragment's reposeFailedDialog, doing nothing
 * when it is null.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper

class ConferenceReposeFailedDialogListener(private val fragment: ConferenceFragment) : ConferenceUiHelper.DialogClickListener {
    override fun onPositiveClick() {
        fragment.reposeFailedDialog?.dismiss()
    }
}
