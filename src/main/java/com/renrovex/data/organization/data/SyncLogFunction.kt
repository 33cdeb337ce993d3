/*
 * Logs the given org id at debug level as a full sync after selection.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal object SyncLogFunction : (String) -> Unit { override fun invoke(orgId: String) { Timber.d("Full sync organization after selection $orgId") } }
