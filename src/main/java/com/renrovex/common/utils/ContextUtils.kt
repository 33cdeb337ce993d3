package com.renrovex.common.utils

import android.content.Context
import android.content.Intent

/**
 * Starts the given activity class with a plain intent that has no extras or flags.
 */
inline fun Context.startActivity(cls: Class<*>) = startActivity(Intent(this, cls))
