/*
 * Identity function on Boolean: the result is always exactly the input value.
 */
package com.renrovex.data.robots

object InitManagerSecondBooleanFilter : Function1<Boolean, @JvmSuppressWildcards Boolean> {
    override fun invoke(p1: Boolean): Boolean {
        return p1
    }
}
