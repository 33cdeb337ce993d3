/*
 * Success callback that throws away the boolean result of leaving a robot.
 */
package com.renrovex.data.robots

internal object IgnoreOwnershipRemovedResult : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
