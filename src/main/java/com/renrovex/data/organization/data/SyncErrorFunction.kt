/*
 * Logs a failed fetch of all user organizations at error level.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal object SyncErrorFunction : (Throwable) -> Unit { override fun invoke(e: Throwable) { Timber.e(e, "Failed to get all user organization") } }
