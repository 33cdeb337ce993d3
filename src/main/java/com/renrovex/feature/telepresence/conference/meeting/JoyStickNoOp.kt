/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.renrovex.feature.telepresence.conference.meeting

object JoyStickNoOp : () -> Unit {

    override fun invoke() = Unit
}
