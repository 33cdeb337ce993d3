/*
 * Logs a failed organization counter bump at error level, with the throwable and the org id.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal class OrganizationCounterBumpErrorFunction(private val orgId: String) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to bump org counter, $orgId")
    }
}
