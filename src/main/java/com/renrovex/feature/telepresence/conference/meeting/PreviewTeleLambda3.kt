/*
 * Always answers false, giving previews a fixed result through one shared INSTANCE.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class PreviewTeleLambda3 : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val INSTANCE = PreviewTeleLambda3()
    }
}
