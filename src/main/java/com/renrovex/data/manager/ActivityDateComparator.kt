/*
 * Orders activity stream models by their date, earliest first, for use by any Comparator-based
 * sort.
 */
package com.renrovex.data.manager

import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import java.util.Comparator

class ActivityDateComparator<T> : Comparator<ActivityStreamModel> {

    override fun compare(a: ActivityStreamModel, b: ActivityStreamModel): Int = compareValues(a.date, b.date)

}
