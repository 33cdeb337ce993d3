package com.renrovex.feature.telepresence.conference

import com.renrovex.temitelepresence.model.UserState

internal object ReconnectingFilter : (UserState) -> Boolean {
    /**
     * Keeps only users whose reconnecting value is true.
     */
    override fun invoke(it: UserState) = it.reconnecting.value
}
