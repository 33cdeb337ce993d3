/*
 * Returns the held organization copied with the counter taken from the database record.
 */
package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class OrgFullCounterLambda(private val orgFull: OrgFull) : (OrgFull) -> OrgFull {

    override operator fun invoke(orgFromDb: OrgFull): OrgFull {
        return orgFull.copy(counter = orgFromDb.counter)

    }

}
