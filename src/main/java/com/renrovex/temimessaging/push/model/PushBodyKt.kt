/*
 * Maps push type strings to Action; any other string yields INIT.
 */
@file:JvmName("PushBodyKt")

package com.renrovex.temimessaging.push.model

internal fun String.toAction() = when (this) {
    "abort" -> Action.ABORT
    "declined" -> Action.DECLINE
    else -> Action.INIT
}
