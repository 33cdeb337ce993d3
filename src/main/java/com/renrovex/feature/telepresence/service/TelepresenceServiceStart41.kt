/*
 * Ignores the incoming boolean and always emits the invitation captured at construction.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.temimessaging.Invitation

private class TelepresenceServiceStart41(
    val invitation: Invitation
) : Function1<Boolean, Invitation> {
    override fun invoke(it: Boolean): Invitation {
        return invitation
    }
}
