/*
 * Maps each organization to its id, keeping input order and any duplicate ids.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal object OrganizationTopicIdsFunction : (List<OrgFull>) -> List<String> { override fun invoke(organizations: List<OrgFull>): List<String> = organizations.map { it.id } }
