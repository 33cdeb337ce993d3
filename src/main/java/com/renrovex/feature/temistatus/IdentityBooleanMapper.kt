/*
 * Returns its Boolean argument unchanged, for use where a Boolean-to-Boolean function is needed.
 */
package com.renrovex.feature.temistatus

internal object IdentityBooleanMapper : (Boolean) -> Boolean {
  override fun invoke(it: Boolean): Boolean = it
}
