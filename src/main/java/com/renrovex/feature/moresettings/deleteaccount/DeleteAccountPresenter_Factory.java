/*
 * Dagger factory for DeleteAccountPresenter, taking six providers: preferences, resources,
 * telephony helpers, the organization repository, the account-verification API and AppCleaner. The
 * constructor and the static create() only store the providers, and nothing is resolved until
 * get(). get() calls each provider once and passes the results to the presenter's constructor.
 * Since a Dagger Factory is a Provider, an AppCleaner_Factory can serve as appCleanerProvider.
 */
package com.renrovex.feature.moresettings.deleteaccount;

import android.content.res.Resources;
import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.verification.AccountVerificationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new DeleteAccountPresenter on each get(), taking dependencies from the providers at that moment.
 */
public final class DeleteAccountPresenter_Factory implements Factory<DeleteAccountPresenter> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<Resources> resourcesProvider;

  public final Provider<TelephonyUtils> telephonyUtilsProvider;

  public final Provider<OrganizationRepository> organizationRepositoryProvider;

  public final Provider<AccountVerificationApi> accountVerificationApiProvider;

  /**
   * Links this presenter to AppCleaner; each get() calls this provider, so every new presenter
   * receives whatever instance it returns at that time.
   */
  public final Provider<AppCleaner> appCleanerProvider;

  /**
   * A null provider is not rejected here; it fails with a NullPointerException on the first get().
   */
  public DeleteAccountPresenter_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<TelephonyUtils> telephonyUtilsProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<AccountVerificationApi> accountVerificationApiProvider,
      Provider<AppCleaner> appCleanerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.telephonyUtilsProvider = telephonyUtilsProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.accountVerificationApiProvider = accountVerificationApiProvider;
    this.appCleanerProvider = appCleanerProvider;
  }

  /**
   * The six provider calls run left to right; an exception from any of them stops the rest and
   * propagates to the caller.
   */
  @Override
  public DeleteAccountPresenter get() {
    // Arguments in the order of the constructor's parameters.
    return new DeleteAccountPresenter(
        sharedPreferencesManagerProvider.get(),
        resourcesProvider.get(),
        telephonyUtilsProvider.get(),
        organizationRepositoryProvider.get(),
        accountVerificationApiProvider.get(),
        appCleanerProvider.get());
  }

  /**
   * Only forwards to the constructor. All six provider types differ, so an argument in the wrong
   * position fails to compile rather than wiring the wrong dependency.
   */
  public static DeleteAccountPresenter_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<TelephonyUtils> telephonyUtilsProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<AccountVerificationApi> accountVerificationApiProvider,
      Provider<AppCleaner> appCleanerProvider) {
    return new DeleteAccountPresenter_Factory(
        sharedPreferencesManagerProvider,
        resourcesProvider,
        telephonyUtilsProvider,
        organizationRepositoryProvider,
        accountVerificationApiProvider,
        appCleanerProvider);
  }
}
