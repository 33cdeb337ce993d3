/*
 * Supplies a ContactsRepository for injection by resolving four dependencies, TelephonyUtils,
 * SharedPreferencesManager, ContactsDao and RecentCallsRepository, and passing them to
 * DatabaseModule.provideContactsRepository. The constructor and create only store the module and
 * the four providers, so none of the dependencies is resolved until get() runs, and each get()
 * resolves all four again. The ContactsDao and RecentCallsRepository inputs can come from the DAO
 * and repository factories in this package, which in turn resolve AppDatabase, so one get() here
 * may open that whole chain.
 */
package com.renrovex.common.dagger.module;

import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.contacts.ContactsDao;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.recentcalls.RecentCallsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideContactsRepository$app_productionReleaseFactory implements Factory<ContactsRepository> {
  public final DatabaseModule module;

  public final Provider<TelephonyUtils> telephonyUtilsProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<ContactsDao> contactsDaoProvider;

  public final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

  public DatabaseModule_ProvideContactsRepository$app_productionReleaseFactory(
      DatabaseModule module, Provider<TelephonyUtils> telephonyUtilsProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider) {
    this.module = module;
    this.telephonyUtilsProvider = telephonyUtilsProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.contactsDaoProvider = contactsDaoProvider;
    this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
  }

  @Override
  public ContactsRepository get() {
    // Java evaluates the arguments left to right, so telephony utils, preferences manager, DAO and
    // recent-calls repository are resolved in that order; if one provider throws, the later ones
    // are not asked and the module is not called.
    return proxyProvideContactsRepository(module, telephonyUtilsProvider.get(), sharedPreferencesManagerProvider.get(), contactsDaoProvider.get(), recentCallsRepositoryProvider.get());
  }

  public static DatabaseModule_ProvideContactsRepository$app_productionReleaseFactory create(
      DatabaseModule module, Provider<TelephonyUtils> telephonyUtilsProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ContactsDao> contactsDaoProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider) {
    return new DatabaseModule_ProvideContactsRepository$app_productionReleaseFactory(module, telephonyUtilsProvider, sharedPreferencesManagerProvider, contactsDaoProvider, recentCallsRepositoryProvider);
  }

  /**
   * Parameter order must match provideContactsRepository's signature, since the four values are
   * passed through positionally.
   */
  public static ContactsRepository proxyProvideContactsRepository(DatabaseModule instance,
      TelephonyUtils telephonyUtils, SharedPreferencesManager sharedPreferencesManager,
      ContactsDao contactsDao, RecentCallsRepository recentCallsRepository) {
    // A null repository from the module throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(instance.provideContactsRepository(telephonyUtils, sharedPreferencesManager, contactsDao, recentCallsRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
