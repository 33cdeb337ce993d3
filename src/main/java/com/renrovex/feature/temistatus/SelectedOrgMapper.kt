/*
 * Finds the cached organization whose id matches the selected id, giving null if none matches.
 * canSwitch is true only when the list holds both global and non-global regions, because
 * distinctBy on that flag keeps at most two entries; regions [global, eu] give size 2, true.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.organization.model.OrgFull

internal object SelectedOrgMapper : (Pair<List<OrgFull>, String>) -> Triple<OrgFull?, String, Boolean> {
  override fun invoke(result: Pair<List<OrgFull>, String>): Triple<OrgFull?, String, Boolean> {
    val (cachedList, selectedId) = result
    val selected = cachedList.firstOrNull { it.id == selectedId }
    val canSwitch = cachedList.distinctBy { it.region == "global" }.size > 1
    return Triple(selected, selectedId, canSwitch)
  }
}
