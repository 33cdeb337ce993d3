/*
 * Wraps a click callback as a function object that forwards every invocation to it.
 */
package com.renrovex.feature.telepresence.conference.meeting

class ButtonClickListener(private val clickCallback: () -> Unit) : () -> Unit {
    override fun invoke() {
        clickCallback()
    }
}
