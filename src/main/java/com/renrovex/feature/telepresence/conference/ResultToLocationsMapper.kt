/*
 * Turns a ResultResponse into a single-value source of locations by calling
 * presenter.mapLocationList and passing that result to A with an empty list.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.network.ResultResponse
import com.renrovex.temimessaging.LocationInfo
import io.reactivex.SingleSource

internal class ResultToLocationsMapper(private val presenter: ConferencePresenter) : (ResultResponse) -> SingleSource<out List<LocationInfo>> {
    override fun invoke(responseBody: ResultResponse) = presenter.mapLocationList(responseBody).A(emptyList())
}
