/*
 * Sorts locations through the presenter, handing it a fresh mutable copy rather than the incoming
 * list.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.LocationInfo

internal class LocationsSorter(private val presenter: ConferencePresenter) : (List<LocationInfo>) -> List<LocationInfo> {
    override fun invoke(locations: List<LocationInfo>) = presenter.sortLocations(locations.toMutableList())
}
