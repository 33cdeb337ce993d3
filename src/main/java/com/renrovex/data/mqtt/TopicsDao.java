/*
 * Declares the storage contract for subscribed MQTT topics, implemented in TopicsDao_Impl: writes
 * return a Completable, the read a Single.
 */
package com.renrovex.data.mqtt;

import com.renrovex.data.mqtt.model.TopicModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface TopicsDao {
    Completable insertTopic(TopicModel topic);

    Completable insertTopics(List<TopicModel> topic);

    Single<List<TopicModel>> getSubscribedTopics();

    Completable removeTopic(TopicModel topic);
}
