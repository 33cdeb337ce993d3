/*
 * Stores topic strings through TopicsDao, wrapping each one in a TopicModel and running every DAO
 * call on the RxJava io scheduler. Add, save and read return Rx types that the caller must
 * subscribe to before anything runs. Removal subscribes on its own and only logs the result.
 */
package com.renrovex.data.mqtt

import android.annotation.SuppressLint

import com.renrovex.data.mqtt.model.TopicModel

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class TopicsRepositoryImpl(
    private var topicsDao: TopicsDao
) : TopicsRepository {

    /**
     * Builds every model first so the whole list reaches the DAO in a single insert call.
     */
    override fun addBulkTopics(topics: List<String>): Completable {
        val subscribedTopics = mutableListOf<TopicModel>()
        topics.forEach { topic ->
            subscribedTopics.add(TopicModel(topic))
        }

        return topicsDao.insertTopics(subscribedTopics).subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    override fun removeTopic(topic: String) {
        topicsDao.removeTopic(TopicModel(topic)).subscribeOn(Schedulers.io())
            .subscribe({ Timber.d("Successfully removed topic") }, {
                Timber.e(it, "Failed to remove topic")
            })
    }

    override fun saveTopic(topic: String): Completable {
        return topicsDao.insertTopic(TopicModel(topic))
            .subscribeOn(Schedulers.io())
    }

    override fun getSubscribedTopics(): Single<List<TopicModel>> {
        return topicsDao.getSubscribedTopics().subscribeOn(Schedulers.io())
    }
}
