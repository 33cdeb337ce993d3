/*
 * Returns its Boolean argument unchanged, usable as a Boolean predicate.
 */
package com.renrovex.feature.telepresence.conference

private object IdentityBooleanFilter : Function1<Boolean, Boolean> {
    override fun invoke(value: Boolean): Boolean {
        return value
    }
}
