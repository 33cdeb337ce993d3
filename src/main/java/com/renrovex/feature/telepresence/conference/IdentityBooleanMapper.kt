/*
 * Returns its Boolean argument unchanged, for use where a mapping function is needed.
 */
package com.renrovex.feature.telepresence.conference

internal object IdentityBooleanMapper : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
}
