/*
 * Stores a new search string in the wrapped state only if it has at most 50 characters; longer
 * input is silently dropped and the previous text stays.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState

internal class InviteUserSearchTextUpdater(
    private val inviteUserSearchTextDelegate: MutableState<String>,
) : Function1<String, Unit> {
    override operator fun invoke(value: String) {
        if (value.length <= 50) {
            inviteUserSearchTextDelegate.value = value
        }
    }
}
