/*
 * Success callback that throws away the boolean result of adding an ownership.
 */
package com.renrovex.data.robots

internal object IgnoreOwnershipAddedResult : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}
