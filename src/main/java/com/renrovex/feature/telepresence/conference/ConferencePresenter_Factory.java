/*
 * Wires the conference presenter from twenty-one providers. The constructor and the static
 * create() only store them; get() resolves them in the presenter constructor's parameter order;
 * and newConferencePresenter builds the same presenter from values the caller already holds.
 * Nothing is cached, so a presenter that must be shared has to be kept outside this class. Every
 * dependency except the robot model controller is fetched eagerly inside get(), so if any of those
 * providers throws, get() fails before a presenter exists.
 */
package com.renrovex.feature.telepresence.conference;

import android.content.res.Resources;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.app.pushy.PushyManager;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.launcherconnection.RobotStatusManager;
import com.renrovex.data.manager.RingerManager;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.manager.TopbarNotificationManager;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.telepresence.BlackListApi;
import com.renrovex.network.mqtt.MqttDelegateApi;
import com.renrovex.temimessaging.invitation.InvitationManager;
import com.renrovex.temitelepresence.ConferenceHandler;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ConferencePresenter on each get(), pulling a fresh value from every provider at
 * that moment. The robot model controller is handed over lazily, so it is built on first use.
 */
public final class ConferencePresenter_Factory implements Factory<ConferencePresenter> {
  private final Provider<ConferenceHandler> conferenceHandlerProvider;

  /**
   * Despite its name, this supplies the RingerManager passed as the presenter's second argument.
   */
  private final Provider<RingerManager> audioPlayerProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<ContactsRepository> contactsRepositoryProvider;

  private final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

  private final Provider<RobotsRepository> robotsRepositoryProvider;

  private final Provider<TopbarNotificationManager> topbarNotificationManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Mediator> mediatorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<BlackListApi> blackListApiProvider;

  private final Provider<SessionDataManager> sessionDataManagerProvider;

  private final Provider<InvitationManager> invitationManagerProvider;

  private final Provider<MqttDelegateApi> mqttDelegateApiProvider;

  private final Provider<RobotStatusManager> robotStatusManagerProvider;

  /**
   * This is the only provider that get() never calls directly. It is wrapped with
   * DoubleCheck.lazy, which calls it on the Lazy's first get() and returns that same instance on
   * every later call.
   */
  private final Provider<RobotModelController> robotModelControllerProvider;

  /**
   * If this provider is a CallLogUserNote_Factory, it builds a new CallLogUserNote each time, so
   * every presenter gets its own.
   */
  private final Provider<CallLogUserNote> callLogUserNoteProvider;

  private final Provider<PushyManager> pushyManagerProvider;

  private final Provider<OrganizationRepository> organizationRepositoryProvider;

  private final Provider<RxSharedPreferences> rxSharedPreferencesProvider;

  /**
   * The view model comes from this plain provider, so its lifetime is whatever the provider gives:
   * a new one per presenter unless the provider itself returns a shared instance.
   */
  private final Provider<MultipartyViewModel> multipartyViewModelProvider;

  /**
   * Takes the twenty-one providers in the same order as the presenter's constructor parameters and
   * stores each one; it calls none of them.
   */
  public ConferencePresenter_Factory(Provider<ConferenceHandler> conferenceHandlerProvider,
      Provider<RingerManager> audioPlayerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<TopbarNotificationManager> topbarNotificationManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<Mediator> mediatorProvider,
      Provider<Gson> gsonProvider,
      Provider<BlackListApi> blackListApiProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<InvitationManager> invitationManagerProvider,
      Provider<MqttDelegateApi> mqttDelegateApiProvider,
      Provider<RobotStatusManager> robotStatusManagerProvider,
      Provider<RobotModelController> robotModelControllerProvider,
      Provider<CallLogUserNote> callLogUserNoteProvider,
      Provider<PushyManager> pushyManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<MultipartyViewModel> multipartyViewModelProvider) {
    this.conferenceHandlerProvider = conferenceHandlerProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.contactsRepositoryProvider = contactsRepositoryProvider;
    this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
    this.robotsRepositoryProvider = robotsRepositoryProvider;
    this.topbarNotificationManagerProvider = topbarNotificationManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.mediatorProvider = mediatorProvider;
    this.gsonProvider = gsonProvider;
    this.blackListApiProvider = blackListApiProvider;
    this.sessionDataManagerProvider = sessionDataManagerProvider;
    this.invitationManagerProvider = invitationManagerProvider;
    this.mqttDelegateApiProvider = mqttDelegateApiProvider;
    this.robotStatusManagerProvider = robotStatusManagerProvider;
    // This class never calls the stored provider itself; only the Lazy built from it in get()
    // does.
    this.robotModelControllerProvider = robotModelControllerProvider;
    this.callLogUserNoteProvider = callLogUserNoteProvider;
    this.pushyManagerProvider = pushyManagerProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.rxSharedPreferencesProvider = rxSharedPreferencesProvider;
    this.multipartyViewModelProvider = multipartyViewModelProvider;
  }

  /**
   * Twenty providers run here, left to right, on every call. The sixteenth argument is a new
   * DoubleCheck Lazy each time, so the memoising is per presenter. Example: two get() calls run
   * each eager provider twice and create two separate Lazy wrappers. Each presenter's first use of
   * its wrapper then calls the robot model controller provider once, giving two controllers unless
   * that provider returns a shared instance.
   */
  @Override
  public ConferencePresenter get() {
    // Argument order matches the ConferencePresenter constructor.
    return new ConferencePresenter(conferenceHandlerProvider.get(), audioPlayerProvider.get(), sharedPreferencesManagerProvider.get(), contactsRepositoryProvider.get(), recentCallsRepositoryProvider.get(), robotsRepositoryProvider.get(), topbarNotificationManagerProvider.get(), resourcesProvider.get(), mediatorProvider.get(), gsonProvider.get(), blackListApiProvider.get(), sessionDataManagerProvider.get(), invitationManagerProvider.get(), mqttDelegateApiProvider.get(), robotStatusManagerProvider.get(), DoubleCheck.lazy(robotModelControllerProvider), callLogUserNoteProvider.get(), pushyManagerProvider.get(), organizationRepositoryProvider.get(), rxSharedPreferencesProvider.get(), multipartyViewModelProvider.get());
  }

  /**
   * Static form of the constructor, with the same twenty-one parameters in the same order.
   */
  public static ConferencePresenter_Factory create(Provider<ConferenceHandler> conferenceHandlerProvider,
      Provider<RingerManager> audioPlayerProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<ContactsRepository> contactsRepositoryProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider,
      Provider<RobotsRepository> robotsRepositoryProvider,
      Provider<TopbarNotificationManager> topbarNotificationManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<Mediator> mediatorProvider,
      Provider<Gson> gsonProvider,
      Provider<BlackListApi> blackListApiProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<InvitationManager> invitationManagerProvider,
      Provider<MqttDelegateApi> mqttDelegateApiProvider,
      Provider<RobotStatusManager> robotStatusManagerProvider,
      Provider<RobotModelController> robotModelControllerProvider,
      Provider<CallLogUserNote> callLogUserNoteProvider,
      Provider<PushyManager> pushyManagerProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<RxSharedPreferences> rxSharedPreferencesProvider,
      Provider<MultipartyViewModel> multipartyViewModelProvider) {
    return new ConferencePresenter_Factory(conferenceHandlerProvider, audioPlayerProvider, sharedPreferencesManagerProvider, contactsRepositoryProvider, recentCallsRepositoryProvider, robotsRepositoryProvider, topbarNotificationManagerProvider, resourcesProvider, mediatorProvider, gsonProvider, blackListApiProvider, sessionDataManagerProvider, invitationManagerProvider, mqttDelegateApiProvider, robotStatusManagerProvider, robotModelControllerProvider, callLogUserNoteProvider, pushyManagerProvider, organizationRepositoryProvider, rxSharedPreferencesProvider, multipartyViewModelProvider);
  }

  /**
   * Takes ready values for twenty parameters, but the robot model controller still arrives as a
   * Lazy, despite the parameter's name. The caller therefore decides when that Lazy builds
   * anything, and whether it is shared between presenters.
   */
  public static ConferencePresenter newConferencePresenter(ConferenceHandler conferenceHandler,
      RingerManager audioPlayer,
      SharedPreferencesManager sharedPreferencesManager,
      ContactsRepository contactsRepository,
      RecentCallsRepository recentCallsRepository,
      RobotsRepository robotsRepository,
      TopbarNotificationManager topbarNotificationManager,
      Resources resources,
      Mediator mediator,
      Gson gson,
      BlackListApi blackListApi,
      SessionDataManager sessionDataManager,
      InvitationManager invitationManager,
      MqttDelegateApi mqttDelegateApi,
      RobotStatusManager robotStatusManager,
      Lazy<RobotModelController> robotModelControllerProvider,
      CallLogUserNote callLogUserNote,
      PushyManager pushyManager,
      OrganizationRepository organizationRepository,
      RxSharedPreferences rxSharedPreferences,
      MultipartyViewModel multipartyViewModel) {
    // Passes the Lazy through unchanged, so no controller is created here.
    return new ConferencePresenter(conferenceHandler, audioPlayer, sharedPreferencesManager, contactsRepository, recentCallsRepository, robotsRepository, topbarNotificationManager, resources, mediator, gson, blackListApi, sessionDataManager, invitationManager, mqttDelegateApi, robotStatusManager, robotModelControllerProvider, callLogUserNote, pushyManager, organizationRepository, rxSharedPreferences, multipartyViewModel);
  }
}
