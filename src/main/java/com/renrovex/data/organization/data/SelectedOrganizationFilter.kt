/*
 * Accepts a string only when it contains at least one non-whitespace character.
 */
package com.renrovex.data.organization.data

internal object SelectedOrganizationFilter : (String) -> Boolean { override fun invoke(it: String): Boolean = it.isNotBlank() }
