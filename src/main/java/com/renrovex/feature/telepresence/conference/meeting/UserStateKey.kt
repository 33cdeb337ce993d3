/*
 * Key function for a UserState list that maps an index to that entry's uid, so items are keyed by
 * uid rather than by position.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.temitelepresence.model.UserState

private class UserStateKey(
    private val thisWith: List<UserState>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return thisWith[index].uid
    }
}
