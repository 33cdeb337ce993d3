/*
 * Keeps only user states whose isTemiCamera flag is true.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temitelepresence.model.UserState

object TemiCameraFilter : (UserState) -> Boolean {
    override fun invoke(it: UserState) = it.isTemiCamera
}
