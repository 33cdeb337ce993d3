/*
 * Returns its Boolean argument unchanged, so true gives true and false gives false.
 */
package com.renrovex.data.robots

object InitManagerFirstBooleanFilter : Function1<Boolean, @JvmSuppressWildcards Boolean> {
    override fun invoke(p1: Boolean): Boolean {
        return p1
    }
}
