/*
 * Maps any Boolean, whether true or false, to UnavailableMessage.CANT_JOIN.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.UnavailableMessage

internal object CantJoinMapper : (Boolean) -> UnavailableMessage {
    override fun invoke(it: Boolean) = UnavailableMessage.CANT_JOIN
}
