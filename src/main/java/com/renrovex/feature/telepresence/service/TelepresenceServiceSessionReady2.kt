/*
 * Returns the boolean unchanged, so when it is used as a filter only true passes through.
 */
package com.renrovex.feature.telepresence.service

private object TelepresenceServiceSessionReady2 : Function1<Boolean, Boolean> {
    override fun invoke(it: Boolean): Boolean {
        return it
    }
}
