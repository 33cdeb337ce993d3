package com.renrovex.network

/**
 * Four values taken together, as one emission of combineLatest over four sources.
 */
data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
