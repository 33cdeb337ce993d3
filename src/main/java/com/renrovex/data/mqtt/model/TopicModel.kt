/*
 * Wraps one topic string for storage and removal through TopicsDao.
 */
package com.renrovex.data.mqtt.model

class TopicModel(val topic: String)
