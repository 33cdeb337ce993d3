/*
 * Nineteen injectors, one per TelepresenceService dependency, each copying its second argument
 * into the same-named field of the instance passed first. The injector class keeps no state of its
 * own, so one set of static methods serves every service instance and no injector object is
 * needed. Each method sets exactly one field, so filling the service fully takes all nineteen
 * calls, and skipping one leaves that field as it was. The methods return nothing and read no
 * field, so a caller cannot learn from them what was set before.
 */
package com.renrovex.feature.telepresence.service;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.renrovex.app.approov.ApproovManager;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.app.pushy.PushyManager;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.manager.FeatureCompatibilityManager;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.manager.TopbarNotificationManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.robots.RobotsSubscriberManager;
import com.renrovex.data.robots.RobotsSubscriberManagerV2;
import com.renrovex.feature.telepresence.network.TeleApi;
import com.renrovex.feature.telepresence.network.TeleV3Api;
import com.renrovex.network.SessionController;
import com.renrovex.temimessaging.invitation.InvitationManager;
import com.renrovex.temitelepresence.ConferenceHandler;

/**
 * Static injectors that write dependencies straight into TelepresenceService fields. Those fields
 * must stay visible from this package, or these methods stop compiling. No injector checks for null,
 * and calling one again replaces the earlier value.
 */
public final class TelepresenceService_MembersInjector {
    /**
     * Each injector is one plain field write, so the order of these calls does not matter here.
     */
    public static final void injectApproovManager(TelepresenceService instance, ApproovManager insert_approovManager) {
        instance.approovManager = insert_approovManager;
    }

    /**
     * Assigns the reference itself, so the service and whoever supplied the ConferenceHandler end
     * up sharing one object.
     */
    public static final void injectConferenceHandler(TelepresenceService instance, ConferenceHandler insert_conferenceHandler) {
        instance.conferenceHandler = insert_conferenceHandler;
    }

    /**
     * Contacts, organization, recent calls and robots each have their own repository field and
     * method, and none is derived from another here.
     */
    public static final void injectContactsRepository(TelepresenceService instance, ContactsRepository insert_contactsRepository) {
        instance.contactsRepository = insert_contactsRepository;
    }

    /**
     * Writes featureCompatibilityManager and nothing else; the given instance is the only object
     * this changes.
     */
    public static final void injectFeatureCompatibilityManager(TelepresenceService instance, FeatureCompatibilityManager insert_featureCompatibilityManager) {
        instance.featureCompatibilityManager = insert_featureCompatibilityManager;
    }

    public static final void injectInvitationManager(TelepresenceService instance, InvitationManager insert_invitationManager) {
        instance.invitationManager = insert_invitationManager;
    }

    public static final void injectMediator(TelepresenceService instance, Mediator insert_mediator) {
        instance.mediator = insert_mediator;
    }

    /**
     * OrganizationDialogFragment receives the same OrganizationRepository type through its own
     * injector, and the two writes are independent of each other.
     */
    public static final void injectOrganizationRepository(TelepresenceService instance, OrganizationRepository insert_organizationRepository) {
        instance.organizationRepository = insert_organizationRepository;
    }

    /**
     * Sets pushyManager only; ApproovManager and InvitationManager, though also manager types, go
     * in through their own calls above.
     */
    public static final void injectPushyManager(TelepresenceService instance, PushyManager insert_pushyManager) {
        instance.pushyManager = insert_pushyManager;
    }

    public static final void injectRecentCallsRepository(TelepresenceService instance, RecentCallsRepository insert_recentCallsRepository) {
        instance.recentCallsRepository = insert_recentCallsRepository;
    }

    public static final void injectRobotsRepository(TelepresenceService instance, RobotsRepository insert_robotsRepository) {
        instance.robotsRepository = insert_robotsRepository;
    }

    /**
     * Stores the original robots subscriber manager. The field's type is RobotsSubscriberManager,
     * not the V2 type, so one value cannot fill both fields.
     */
    public static final void injectRobotsSubscriberManager(TelepresenceService instance, RobotsSubscriberManager insert_robotsSubscriberManager) {
        instance.robotsSubscriberManager = insert_robotsSubscriberManager;
    }

    /**
     * Kept apart from injectRobotsSubscriberManager: both fields need their own call, and neither
     * fills the other.
     */
    public static final void injectRobotsSubscriberManagerV2(TelepresenceService instance, RobotsSubscriberManagerV2 insert_robotsSubscriberManagerV2) {
        instance.robotsSubscriberManagerV2 = insert_robotsSubscriberManagerV2;
    }

    /**
     * Sets only rxSharedPreferences; sharedPreferencesManager still needs its own injector call.
     */
    public static final void injectRxSharedPreferences(TelepresenceService instance, RxSharedPreferences insert_rxSharedPreferences) {
        instance.rxSharedPreferences = insert_rxSharedPreferences;
    }

    /**
     * sessionController and sessionDataManager are distinct fields of distinct types, each written
     * only by its own method.
     */
    public static final void injectSessionController(TelepresenceService instance, SessionController insert_sessionController) {
        instance.sessionController = insert_sessionController;
    }

    public static final void injectSessionDataManager(TelepresenceService instance, SessionDataManager insert_sessionDataManager) {
        instance.sessionDataManager = insert_sessionDataManager;
    }

    public static final void injectSharedPreferencesManager(TelepresenceService instance, SharedPreferencesManager insert_sharedPreferencesManager) {
        instance.sharedPreferencesManager = insert_sharedPreferencesManager;
    }

    /**
     * TeleApi and TeleV3Api are unrelated parameter types here, so the compiler rejects passing
     * one in place of the other.
     */
    public static final void injectTeleApi(TelepresenceService instance, TeleApi insert_teleApi) {
        instance.teleApi = insert_teleApi;
    }

    /**
     * Sets only teleV3Api; teleApi keeps whatever injectTeleApi gave it, so both calls are needed.
     */
    public static final void injectTeleV3Api(TelepresenceService instance, TeleV3Api insert_teleV3Api) {
        instance.teleV3Api = insert_teleV3Api;
    }

    /**
     * Like every injector above, it returns void, so chaining calls is not possible and each
     * dependency needs its own statement.
     */
    public static final void injectTopbarNotificationManager(TelepresenceService instance, TopbarNotificationManager insert_topbarNotificationManager) {
        instance.topbarNotificationManager = insert_topbarNotificationManager;
    }
}
