/*
 * Dagger factory for SessionDataManager, which needs the robots and contacts repositories, the
 * Mediator, a Context and SharedPreferencesManager. An instance holds a Provider for each of the
 * five and resolves them only in get(). The static create() builds the factory, and
 * newSessionDataManager builds the manager straight from instances.
 */
package com.renrovex.data.manager;

import android.content.Context;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.robots.RobotsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionDataManager_Factory implements Factory<SessionDataManager> {
  private final Provider<RobotsRepository> robotsRepositoryProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<Mediator> mediatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Stores the five providers without resolving any of them.
   */
  public SessionDataManager_Factory(Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider, Provider<Mediator> mediatorProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.mediatorProvider = mediatorProvider;
    this.contextProvider = contextProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  /**
   * Resolves each provider once per call, in the constructor's parameter order, and returns a new
   * SessionDataManager every time.
   */
  @Override
  public SessionDataManager get() {
    return new SessionDataManager(robotsRepositoryProvider.get(), contactsRepositoryProvider.get(), mediatorProvider.get(), contextProvider.get(), sharedPreferencesManagerProvider.get());
  }

  /**
   * Static way to get the factory; it passes the providers through unchanged.
   */
  public static SessionDataManager_Factory create(
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<ContactsRepository> contactsRepositoryProvider, Provider<Mediator> mediatorProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new SessionDataManager_Factory(robotsRepositoryProvider, contactsRepositoryProvider, mediatorProvider, contextProvider, sharedPreferencesManagerProvider);
  }

  /**
   * Constructs the manager from instances the caller already has, with no provider involved.
   */
  public static SessionDataManager newSessionDataManager(RobotsRepository robotsRepository,
      ContactsRepository contactsRepository, Mediator mediator, Context context,
      SharedPreferencesManager sharedPreferencesManager) {
    return new SessionDataManager(robotsRepository, contactsRepository, mediator, context, sharedPreferencesManager);
  }
}
