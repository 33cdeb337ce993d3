/*
 * Returns its Boolean argument unchanged, so used as a filter it keeps only true values.
 */
package com.renrovex.data.manager

internal object IdentityBoolean : (Boolean) -> Boolean {

    override fun invoke(it: Boolean): Boolean = it

}
