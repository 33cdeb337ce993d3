/*
 * Wraps a Kotlin lambda as a Runnable whose run just invokes it.
 */
package com.renrovex.feature.telepresence.conference.meeting

internal class SamRunnable(private val function: () -> Unit) : Runnable {
    override fun run() = function()
}
