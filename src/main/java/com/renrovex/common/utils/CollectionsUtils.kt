/*
 * Adds a list removal that skips any index at or past the end.
 */
package com.renrovex.common.utils

fun MutableList<*>.safeRemoveAt(index: Int) {
    if (index < this.size) {
        this.removeAt(index)
    }
}
