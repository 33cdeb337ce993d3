/*
 * Overwrites presenter.locationsList in place by clearing it and then filling it, so an empty
 * input leaves it empty.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.LocationInfo

internal class LocationsListUpdater(private val presenter: ConferencePresenter) : (List<LocationInfo>) -> Unit {
    override fun invoke(list: List<LocationInfo>) {
        with(presenter.locationsList) {
            clear()
            addAll(list)
        }
    }
}
