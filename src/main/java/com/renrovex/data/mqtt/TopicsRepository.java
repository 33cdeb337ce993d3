/*
 * Declares topic operations that take raw topic strings rather than TopicModel: saving and bulk
 * adding return a Completable, reading returns a Single list, and removal returns nothing.
 */
package com.renrovex.data.mqtt;

import com.renrovex.data.mqtt.model.TopicModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface TopicsRepository {
    Completable saveTopic(String topic);

    Single<List<TopicModel>> getSubscribedTopics();

    Completable addBulkTopics(List<String> topics);

    void removeTopic(String topic);
}
