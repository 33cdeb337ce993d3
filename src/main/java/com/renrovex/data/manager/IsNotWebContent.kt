/*
 * Predicate that is true for any activity whose activityType is not exactly "webContent"; the
 * check is case-sensitive.
 */
package com.renrovex.data.manager

import com.renrovex.data.activitystream.model.db.ActivityStreamModel

internal object IsNotWebContent : (ActivityStreamModel) -> Boolean {

    override fun invoke(model: ActivityStreamModel): Boolean {
        return model.activityType != "webContent"
    }

}
