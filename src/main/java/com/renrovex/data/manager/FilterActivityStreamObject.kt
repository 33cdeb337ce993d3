/*
 * Wraps the manager's filterActivityStreamObject as a function for RxJava flatMapMaybe, so an
 * activity goes on when the Maybe emits and is dropped when it completes empty.
 */
package com.renrovex.data.manager

import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import io.reactivex.MaybeSource

internal class FilterActivityStreamObject(private val manager: ActivityStreamManager) :
    (ActivityStreamModel) -> MaybeSource<out ActivityStreamModel> {

    override fun invoke(it: ActivityStreamModel): MaybeSource<out ActivityStreamModel> {
        return manager.filterActivityStreamObject(it)
    }

}
