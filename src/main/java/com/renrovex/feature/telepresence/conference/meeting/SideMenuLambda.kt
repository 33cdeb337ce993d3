/*
 * Does nothing when invoked; the shared INSTANCE serves as an empty callback.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class SideMenuLambda : () -> Unit {
    // No-op callback
    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = SideMenuLambda()
    }
}
