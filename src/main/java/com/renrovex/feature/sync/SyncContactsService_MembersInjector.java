/*
 * Static setters that assign five dependencies to a SyncContactsService: preferences, the
 * mediator, the contacts and robots repositories, and Gson. Each method does one plain field
 * write, with no null check and no required order among them.
 */
package com.renrovex.feature.sync;

import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.robots.RobotsRepository;

/**
 * Writes dependencies straight into the instance's fields. Those fields must therefore not be
 * private.
 */
public final class SyncContactsService_MembersInjector {

  /**
   * Overwrites any earlier value; calling it twice leaves the second manager in place.
   */
  public static void injectSharedPreferencesManager(SyncContactsService instance, SharedPreferencesManager sharedPreferencesManager) {
    instance.sharedPreferencesManager = sharedPreferencesManager;
  }

  public static void injectMediator(SyncContactsService instance, Mediator mediator) {
    instance.mediator = mediator;
  }

  public static void injectContactsRepository(SyncContactsService instance, ContactsRepository contactsRepository) {
    instance.contactsRepository = contactsRepository;
  }

  public static void injectRobotsRepository(SyncContactsService instance, RobotsRepository robotsRepository) {
    instance.robotsRepository = robotsRepository;
  }

  /**
   * A null Gson is stored as is, without error here.
   */
  public static void injectGson(SyncContactsService instance, Gson gson) {
    instance.gson = gson;
  }
}
