/*
 * Declares local storage operations for activity stream records as RxJava types. Flowable serves
 * the latest record and the full list, Single serves one-shot lists, Maybe serves a lookup by id
 * that may find nothing, and Completable serves inserts and deletes.
 */
package com.renrovex.data.activitystream;

import com.renrovex.data.activitystream.model.db.ActivityStreamModel;
import com.renrovex.data.mqtt.model.TopicModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Consumed by [ActivityStreamRepositoryImpl]
 */
public interface ActivityStreamDao {

    Flowable<ActivityStreamModel> getLatestActivity();

    Flowable<List<ActivityStreamModel>> getAllActivities();

    Single<List<ActivityStreamModel>> getAllActivitiesByRobotId(String robotId);

    Single<List<ActivityStreamModel>> getInactiveActivities();

    Maybe<ActivityStreamModel> getActivityById(String id);

    Completable insertActivity(ActivityStreamModel activityStreamModel);

    Completable deleteActivityByTimestamp(ActivityStreamModel activityStreamModel);

    Completable deleteActivities(List<ActivityStreamModel> providedTopicList);

    /**
     * Accepts TopicModel items from the mqtt model package rather than activity records.
     */
    Completable insertTopics(List<TopicModel> topicList);

}
