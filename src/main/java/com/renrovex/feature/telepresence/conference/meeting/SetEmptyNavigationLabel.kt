/*
 * Callback that sets emptyNavigationLabel to true; nothing here sets it back.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState

class SetEmptyNavigationLabel(
    private val emptyNavigationLabel: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        emptyNavigationLabel.value = true
    }
}
