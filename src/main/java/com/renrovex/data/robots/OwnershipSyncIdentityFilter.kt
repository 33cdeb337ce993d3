/*
 * Hands back its Boolean argument as is: true for true, false for false.
 */
package com.renrovex.data.robots

object OwnershipSyncIdentityFilter : Function1<Boolean, @JvmSuppressWildcards Boolean> {
    override fun invoke(p1: Boolean): Boolean {
        return p1
    }
}
