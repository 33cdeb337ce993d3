/*
 * Builds ContactsPresenter instances for Dagger from four providers: shared preferences, session
 * data, contacts updates and an Android Context. The constructor and the static create method only
 * store the providers, so no dependency is resolved until get runs. Each get call asks every
 * provider again and returns a new presenter, so whether the managers are shared depends on how
 * those providers behave.
 */
package com.renrovex.feature.contacts.list;

import android.content.Context;

import com.renrovex.data.manager.ContactsUpdateManager;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsPresenter_Factory implements Factory<ContactsPresenter> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<SessionDataManager> sessionDataManagerProvider;

  public final Provider<ContactsUpdateManager> contactsUpdateManagerProvider;

  public final Provider<Context> contextProvider;

  public ContactsPresenter_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<ContactsUpdateManager> contactsUpdateManagerProvider,
      Provider<Context> contextProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.sessionDataManagerProvider = sessionDataManagerProvider;
    this.contactsUpdateManagerProvider = contactsUpdateManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsPresenter get() {
    // Argument order must match the ContactsPresenter constructor's parameter order. All four
    // types differ, so a swap fails to compile rather than passing the wrong value.
    return new ContactsPresenter(
        sharedPreferencesManagerProvider.get(),
        sessionDataManagerProvider.get(),
        contactsUpdateManagerProvider.get(),
        contextProvider.get());
  }

  /**
   * Same as calling the constructor. No provider is checked or resolved here, so a null provider
   * only fails later, when get dereferences it.
   */
  public static ContactsPresenter_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<ContactsUpdateManager> contactsUpdateManagerProvider,
      Provider<Context> contextProvider) {
    return new ContactsPresenter_Factory(
        sharedPreferencesManagerProvider,
        sessionDataManagerProvider,
        contactsUpdateManagerProvider,
        contextProvider);
  }
}
