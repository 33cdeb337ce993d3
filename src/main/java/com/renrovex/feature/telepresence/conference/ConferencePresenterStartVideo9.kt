package com.renrovex.feature.telepresence.conference

import com.renrovex.temitelepresence.model.UserState

/**
 * May return null when videoMuted holds no value yet.
 */
internal object ConferencePresenterStartVideo9 : (UserState) -> Boolean? {
    override fun invoke(state: UserState): Boolean? {
        return state.videoMuted.value
    }
}
