/*
 * Status payload: a state defaulting to COMPLETE plus optional extra details.
 */
package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep

@Keep
data class ActivityStatusSubModel(
    val status: Status = Status.COMPLETE,
    val extra: Extra? = null,
)
