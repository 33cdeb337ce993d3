/*
 * Declares activity stream access for callers: two Flowable reads and three void writes whose
 * completion or failure callers cannot observe.
 */
package com.renrovex.data.activitystream;

import com.renrovex.data.activitystream.model.db.ActivityStreamModel;

import io.reactivex.Flowable;

import java.util.List;

public interface ActivityStreamRepository {

    Flowable<ActivityStreamModel> getLatestActivity();

    Flowable<List<ActivityStreamModel>> allActivityStream();

    void saveActivityStream(ActivityStreamModel activityStreamModel);

    void deleteInactiveActivities();

    void removeActivityStreamByRobot(String robotId);

}
