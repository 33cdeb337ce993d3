package com.renrovex.feature.telepresence.conference

import com.renrovex.temitelepresence.model.UserState

internal object MirroredFilter : (UserState) -> Boolean {
    /**
     * Keeps only users whose mirrored value is true.
     */
    override fun invoke(it: UserState) = it.mirrored.value
}
