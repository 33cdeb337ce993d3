/*
 * Returns the first info entry's projectId; an empty list or a null projectId gives an empty
 * string.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.info.TemiInfoApi

object ProjectIdFromInfoExtractor : Function1<List<TemiInfoApi.Info>, String> {
    override fun invoke(info: List<TemiInfoApi.Info>): String {
        return info.firstOrNull()?.projectId.orEmpty()
    }
}
