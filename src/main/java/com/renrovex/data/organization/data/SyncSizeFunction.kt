/*
 * Logs at debug level only the number of fetched OrgSimple entries, not their contents, and leaves
 * the list untouched.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgSimple
import timber.log.Timber

internal object SyncSizeFunction : (List<OrgSimple>) -> Unit { override fun invoke(organizations: List<OrgSimple>) { Timber.d("Get all user org size: ${organizations.size}") } }
