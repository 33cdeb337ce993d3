/*
 * Maps an organization to the ids of its robots, kept in list order.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal object UpdateRobotDbRobotIdsLambda : (OrgFull) -> List<String> {

    override operator fun invoke(orgFull: OrgFull): List<String> {
        return orgFull.robots.map { it.id }

    }

}
