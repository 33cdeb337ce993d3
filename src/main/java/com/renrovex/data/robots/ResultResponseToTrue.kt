/*
 * Maps any ResultResponse to true and ignores its content entirely.
 */
package com.renrovex.data.robots

import com.renrovex.network.ResultResponse

object ResultResponseToTrue : Function1<ResultResponse, @JvmSuppressWildcards Boolean> {
    override fun invoke(p1: ResultResponse): Boolean {
        return true
    }
}
