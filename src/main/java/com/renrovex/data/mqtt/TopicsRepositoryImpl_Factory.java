/*
 * Dagger factory for TopicsRepositoryImpl. create() only stores the TopicsDao provider; get() asks
 * that provider for a dao on every call and hands it to newTopicsRepositoryImpl, so each get()
 * builds a new repository object.
 */
package com.renrovex.data.mqtt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicsRepositoryImpl_Factory implements Factory<TopicsRepositoryImpl> {
  private final Provider<TopicsDao> topicsDaoProvider;

  public TopicsRepositoryImpl_Factory(Provider<TopicsDao> topicsDaoProvider) {
    this.topicsDaoProvider = topicsDaoProvider;
  }

  @Override
  public TopicsRepositoryImpl get() {
    return newTopicsRepositoryImpl(topicsDaoProvider.get());
  }

  public static TopicsRepositoryImpl_Factory create(Provider<TopicsDao> topicsDaoProvider) {
    return new TopicsRepositoryImpl_Factory(topicsDaoProvider);
  }

  public static TopicsRepositoryImpl newTopicsRepositoryImpl(TopicsDao topicsDao) {
    return new TopicsRepositoryImpl(topicsDao);
  }
}
