/*
 * Factory that builds a SequenceRepositoryImpl around a SequencesDao. create() only stores the
 * provider. No repository exists until get() is called.
 */
package com.renrovex.data.sequence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SequenceRepositoryImpl_Factory implements Factory<SequenceRepositoryImpl> {
  private final Provider<SequencesDao> sequencesDaoProvider;

  public SequenceRepositoryImpl_Factory(Provider<SequencesDao> sequencesDaoProvider) {
    this.sequencesDaoProvider = sequencesDaoProvider;
  }

  @Override
  public SequenceRepositoryImpl get() {
    // Each get() asks the provider for a DAO again and builds a new repository around it, so
    // repeated calls give separate instances.
    return newSequenceRepositoryImpl(sequencesDaoProvider.get());
  }

  public static SequenceRepositoryImpl_Factory create(Provider<SequencesDao> sequencesDaoProvider) {
    return new SequenceRepositoryImpl_Factory(sequencesDaoProvider);
  }

  public static SequenceRepositoryImpl newSequenceRepositoryImpl(SequencesDao sequencesDao) {
    return new SequenceRepositoryImpl(sequencesDao);
  }
}
