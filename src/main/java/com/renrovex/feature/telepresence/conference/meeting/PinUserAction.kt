/*
 * Pins a participant to full screen by writing a view key into fullScreenView and then setting
 * resetScroll; when the side menu is open, the call only closes it.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import com.renrovex.temitelepresence.model.UserState
import timber.log.Timber

internal class PinUserAction(
    private val userState: UserState,
    private val state: MutableState<Set<Mode>>,
    private val fullScreenView: MutableState<String?>,
    private val resetScroll: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // When the side menu is open, the mode set becomes just DEFAULT and nothing is pinned.
        if (state.value.contains(Mode.SIDE_MENU)) {
            state.value = setOf(Mode.DEFAULT)
            return
        }
        // With no account id there is nothing to pin, and resetScroll stays untouched.
        val accountId = (userState.accountId.value) ?: return
        val uid = userState.uid
        // An account starting with "temi@" maps to "screen" if it also contains "@screen", else
        // "temi"; otherwise uid 0 maps to "local" and anyone else to the account id.
        fullScreenView.value = if (accountId.startsWith("temi@")) {
            if (accountId.contains("@screen")) "screen" else "temi"
        } else if (uid == 0) {
            "local"
        } else {
            accountId
        }
        Timber.d("Pin $accountId, fullScreenView ${fullScreenView.value}")
        resetScroll.value = true
    }
}
