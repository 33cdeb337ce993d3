/*
 * Supplies a TopicsRepository to Dagger from a TopicsDao. get resolves the DAO through its
 * provider and hands it to the static provideTopicsRepository. That method calls
 * DatabaseModule.provideTopicsRepository and throws a NullPointerException if the result is null.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.data.mqtt.TopicsDao;
import com.renrovex.data.mqtt.TopicsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTopicsRepository$app_productionReleaseFactory implements Factory<TopicsRepository> {
  public final DatabaseModule module;

  public final Provider<TopicsDao> topicsDaoProvider;

  public DatabaseModule_ProvideTopicsRepository$app_productionReleaseFactory(
      DatabaseModule module, Provider<TopicsDao> topicsDaoProvider) {
    this.module = module;
    this.topicsDaoProvider = topicsDaoProvider;
  }

  @Override
  public TopicsRepository get() {
    // The DAO is resolved on each call and a repository is requested from the module each time.
    return provideTopicsRepository(module, topicsDaoProvider.get());
  }

  /**
   * Static, so code holding a module and a DAO can build the repository without a Provider; the
   * same null check still applies.
   */
  public static TopicsRepository provideTopicsRepository(DatabaseModule instance,
      TopicsDao topicsDao) {
    return Preconditions.checkNotNull(instance.provideTopicsRepository(topicsDao), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseModule_ProvideTopicsRepository$app_productionReleaseFactory create(
      DatabaseModule module, Provider<TopicsDao> topicsDaoProvider) {
    return new DatabaseModule_ProvideTopicsRepository$app_productionReleaseFactory(module, topicsDaoProvider);
  }
}
