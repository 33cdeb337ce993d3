/*
 * Wires the app's object graph and hands out its objects. The constructor only links
 * `javax.inject` Providers taken from seven modules; no object is built until its first `get()`.
 * Providers wrapped in `DoubleCheck` keep that first object and return it for the life of this
 * component instance, while unwrapped ones go back to their factory on every call. The HTTP layer
 * has three OkHttp clients, each given different interceptor providers, each feeding its own
 * `Retrofit` and the API interfaces built from it. `UserComponentImpl` and `ServiceComponentImpl`
 * are inner classes that read the outer provider fields directly. Screens and services therefore
 * share one set of app-wide objects, and each screen component adds presenters of its own. Callers
 * get an instance through `builder()`, set at least an `AppModule`, then call `build()`.
 */
package com.renrovex.common.dagger.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.renrovex.app.RemoteamyApplication;
import com.renrovex.app.approov.ApproovManager;
import com.renrovex.app.approov.ApproovManager_Factory;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.app.pushy.PushyManager;
import com.renrovex.app.pushy.PushyManager_Factory;
import com.renrovex.common.dagger.component.ServiceComponent;
import com.renrovex.common.dagger.component.UserComponent;
import com.renrovex.common.dagger.module.ApiModule;
import com.renrovex.common.dagger.module.ApiModule_ProvideAccessRequestApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideAccountVerificationApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideActivationApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideActivityStreamApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideBlackListApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideCallLogApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideContactApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideImageApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideInfoApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideLinkBasedApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideMemberInfoApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideMqttDelegateApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideOrganizationApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideOwnersApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvidePublicStoreApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideRequestPinApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideSequenceApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideTeleApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideTeleV3Api$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideTimestampApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ApiModule_ProvideUserInfoApi$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideActivityStreamDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideActivityStreamRepository$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideAppDatabase$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideChatLogDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideChatLogRepository$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideContactsDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideContactsRepository$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideFeatureCompatibilityDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideOrganizationDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvidePhoneNumberUtils$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideRecentCallsDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideRecentCallsRepository$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideRobotsDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideRobotsRepository$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideTelephonyManager$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideTopicsDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideTopicsRepository$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.DatabaseModule_ProvideTutorialSplashDao$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule;
import com.renrovex.common.dagger.module.NetworkModule_ProvideApproovOkHttpClient$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule_ProvideApproovRetrofit$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule_ProvideAuthOkHttpClient$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule_ProvideGenerate204Api$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule_ProvideInsecureRetrofit$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule_ProvideOkHttpClient$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.NetworkModule_ProvideRetrofit$app_productionReleaseFactory;
import com.renrovex.common.dagger.module.ValidatorModule;
import com.renrovex.common.dagger.module.ValidatorModule_ProvideEmailValidatorFactory;
import com.renrovex.common.database.AppDatabase;
import com.renrovex.common.glide.TemiGlideModule;
import com.renrovex.common.glide.TemiGlideModule_MembersInjector;
import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.account.ImageApi;
import com.renrovex.data.account.UserInfoApi;
import com.renrovex.data.activation.ActivationApi;
import com.renrovex.data.activitystream.ActivityStreamApi;
import com.renrovex.data.activitystream.ActivityStreamDao;
import com.renrovex.data.activitystream.ActivityStreamRepository;
import com.renrovex.data.activitystream.ActivityStreamRepositoryImpl;
import com.renrovex.data.activitystream.ActivityStreamRepositoryImpl_Factory;
import com.renrovex.data.chat.ChatLogDao;
import com.renrovex.data.chat.ChatLogRepository;
import com.renrovex.data.chat.model.ChatLogRepositoryImpl;
import com.renrovex.data.chat.model.ChatLogRepositoryImpl_Factory;
import com.renrovex.data.contacts.ContactApi;
import com.renrovex.data.contacts.ContactsDao;
import com.renrovex.data.contacts.ContactsRepository;
import com.renrovex.data.countrycode.model.CountryCode;
import com.renrovex.data.launcherconnection.RobotStatusManager;
import com.renrovex.data.manager.ActivityStreamManager;
import com.renrovex.data.manager.BottomNotificationManager;
import com.renrovex.data.manager.ContactsUpdateManager;
import com.renrovex.data.manager.FeatureCompatibilityManager;
import com.renrovex.data.manager.FeatureCompatibilityManager_Factory;
import com.renrovex.data.manager.ImageManager;
import com.renrovex.data.manager.ImageManager_Factory;
import com.renrovex.data.manager.MarketManager;
import com.renrovex.data.manager.RingerManager;
import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.manager.SharedPreferencesManager_Factory;
import com.renrovex.data.manager.SupportManager;
import com.renrovex.data.manager.SupportManager_Factory;
import com.renrovex.data.manager.TopbarNotificationManager;
import com.renrovex.data.manager.TopbarNotificationManager_Factory;
import com.renrovex.data.manager.UserLocationManager;
import com.renrovex.data.manager.UserLocationManager_Factory;
import com.renrovex.data.mqtt.TopicsDao;
import com.renrovex.data.mqtt.TopicsRepository;
import com.renrovex.data.organization.OrganizationApi;
import com.renrovex.data.organization.data.OrganizationDao;
import com.renrovex.data.organization.data.OrganizationRepository;
import com.renrovex.data.organization.data.OrganizationRepository_Factory;
import com.renrovex.data.owners.OwnersApi;
import com.renrovex.data.recentcalls.RecentCallsDao;
import com.renrovex.data.recentcalls.RecentCallsRepository;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.data.robots.RobotsSubscriberManager;
import com.renrovex.data.robots.RobotsSubscriberManagerV2;
import com.renrovex.data.robots.RobotsSubscriberManagerV2_Factory;
import com.renrovex.data.robots.model.db.RobotsDao;
import com.renrovex.data.robots.model.info.FeatureCompatibilityDao;
import com.renrovex.data.robots.model.info.MemberInfoApi;
import com.renrovex.data.robots.model.info.TemiInfoApi;
import com.renrovex.data.sequence.SequenceApi;
import com.renrovex.data.telepresence.BlackListApi;
import com.renrovex.data.telepresence.CallLogApi;
import com.renrovex.data.telepresence.LinkBasedApi;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.data.verification.RequestPinApi;
import com.renrovex.data.versionmgmt.PublicStoreApi;
import com.renrovex.feature.account.edit.AccountEditComponent;
import com.renrovex.feature.account.edit.AccountEditPresenter;
import com.renrovex.feature.account.edit.AccountEditPresenter_Factory;
import com.renrovex.feature.account.selfie.selfiedone.SelfieDoneComponent;
import com.renrovex.feature.account.selfie.selfiedone.SelfieDonePresenter;
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieComponent;
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfiePresenter;
import com.renrovex.feature.accountbinding.AccountBindingComponent;
import com.renrovex.feature.accountbinding.AccountBindingFragment;
import com.renrovex.feature.accountbinding.AccountBindingFragment_MembersInjector;
import com.renrovex.feature.accountbinding.AccountBindingPresenter;
import com.renrovex.feature.accountbinding.tencent.ConnectToTencentComponent;
import com.renrovex.feature.accountbinding.tencent.ConnectToTencentFragment;
import com.renrovex.feature.accountbinding.tencent.ConnectToTencentFragment_MembersInjector;
import com.renrovex.feature.accountbinding.tencent.DmsdkManager;
import com.renrovex.feature.activation.ActivationInitComponent;
import com.renrovex.feature.activation.ActivationInitFragment;
import com.renrovex.feature.activation.scanqr.ScanQRComponent;
import com.renrovex.feature.activation.scanqr.ScanQRFragment;
import com.renrovex.feature.activation.scanqr.ScanQRPresenter;
import com.renrovex.feature.activitystream.ActivityStreamComponent;
import com.renrovex.feature.activitystream.ActivityStreamPresenter;
import com.renrovex.feature.activitystream.ActivityStreamPresenter_Factory;
import com.renrovex.feature.activitystream.image.MediaStorage;
import com.renrovex.feature.activitystream.image.MediaStorage_Factory;
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryComponent;
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryPresenter;
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryPresenter_Factory;
import com.renrovex.feature.callscontact.CallsContactComponent;
import com.renrovex.feature.callscontact.CallsContactPresenter;
import com.renrovex.feature.callscontact.CallsContactPresenter_Factory;
import com.renrovex.feature.chat.ChatComponent;
import com.renrovex.feature.chat.ChatFragment;
import com.renrovex.feature.chat.ChatPresenter;
import com.renrovex.feature.contacts.details.ContactDetailsComponent;
import com.renrovex.feature.contacts.details.ContactDetailsFragment;
import com.renrovex.feature.contacts.details.ContactDetailsFragment_MembersInjector;
import com.renrovex.feature.contacts.details.ContactDetailsPresenter;
import com.renrovex.feature.contacts.list.ContactsComponent;
import com.renrovex.feature.contacts.list.ContactsFragment;
import com.renrovex.feature.contacts.list.ContactsPresenter;
import com.renrovex.feature.contacts.list.ContactsPresenter_Factory;
import com.renrovex.feature.linkbase.CreateLinkBasedMeetingActivity;
import com.renrovex.feature.linkbase.CreateLinkBasedMeetingActivityComponent;
import com.renrovex.feature.linkbase.CreateLinkPresenter;
import com.renrovex.feature.linkbase.CreateLinkPresenter_Factory;
import com.renrovex.feature.linkbase.StartMeetingDialogFragment;
import com.renrovex.feature.linkbase.StartMeetingDialogFragment_MembersInjector;
import com.renrovex.feature.main.MainComponent;
import com.renrovex.feature.main.MainPresenter;
import com.renrovex.feature.main.MainPresenter_Factory;
import com.renrovex.feature.media.MediaComponent;
import com.renrovex.feature.media.MediaPresenter;
import com.renrovex.feature.media.MediaPresenter_Factory;
import com.renrovex.feature.members.MembersComponent;
import com.renrovex.feature.members.MembersFragment;
import com.renrovex.feature.members.MembersFragment_MembersInjector;
import com.renrovex.feature.members.MembersPresenter;
import com.renrovex.feature.members.owners.add.AddOwnersComponent;
import com.renrovex.feature.members.owners.add.AddOwnersFragment;
import com.renrovex.feature.members.owners.add.AddOwnersPresenter;
import com.renrovex.feature.members.owners.permission.MemberPermissionSettingsComponent;
import com.renrovex.feature.members.owners.permission.MemberPermissionSettingsFragment;
import com.renrovex.feature.members.owners.permission.MemberPermissionSettingsPresenter;
import com.renrovex.feature.members.owners.remove.RemoveOwnersComponent;
import com.renrovex.feature.members.owners.remove.RemoveOwnersFragment;
import com.renrovex.feature.members.owners.remove.RemoveOwnersPresenter;
import com.renrovex.feature.moresettings.MoreSettingsComponent;
import com.renrovex.feature.moresettings.MoreSettingsPresenter;
import com.renrovex.feature.moresettings.MoreSettingsPresenter_Factory;
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner;
import com.renrovex.feature.moresettings.deleteaccount.AppCleaner_Factory;
import com.renrovex.feature.moresettings.deleteaccount.DeleteAccountComponent;
import com.renrovex.feature.moresettings.deleteaccount.DeleteAccountFragment;
import com.renrovex.feature.moresettings.deleteaccount.DeleteAccountPresenter;
import com.renrovex.feature.moresettings.deleteaccount.DeleteAccountPresenter_Factory;
import com.renrovex.feature.moresettings.organization.OrganizationListPresenter;
import com.renrovex.feature.moresettings.organization.OrganizationListPresenter_Factory;
import com.renrovex.feature.recentcalls.RecentCallsComponent;
import com.renrovex.feature.recentcalls.RecentCallsPresenter;
import com.renrovex.feature.recentcalls.RecentCallsPresenter_Factory;
import com.renrovex.feature.registration.PhoneNumberModule;
import com.renrovex.feature.registration.PhoneNumberModule_ProvideCountryCodesList$app_productionReleaseFactory;
import com.renrovex.feature.registration.countrycode.CountryCodeComponent;
import com.renrovex.feature.registration.countrycode.CountryCodePresenter;
import com.renrovex.feature.registration.verifyphone.VerifyPhoneComponent;
import com.renrovex.feature.registration.verifyphone.VerifyPhonePresenter;
import com.renrovex.feature.registration.verifyphone.VerifyPhonePresenter_Factory;
import com.renrovex.feature.registration.verifypin.VerifyPinCodeComponent;
import com.renrovex.feature.registration.verifypin.VerifyPinCodePresenter;
import com.renrovex.feature.registration.verifypin.VerifyPinCodePresenter_Factory;
import com.renrovex.feature.robotdetails.RobotDetailsComponent;
import com.renrovex.feature.robotdetails.RobotDetailsFragment;
import com.renrovex.feature.robotdetails.RobotDetailsPresenter;
import com.renrovex.feature.robotsettings.RobotSettingsComponent;
import com.renrovex.feature.robotsettings.RobotSettingsFragment;
import com.renrovex.feature.robotsettings.RobotSettingsFragment_MembersInjector;
import com.renrovex.feature.robotsettings.RobotSettingsPresenter;
import com.renrovex.feature.robotsettings.screensaver.ScreenSaverComponent;
import com.renrovex.feature.robotsettings.screensaver.ScreenSaverFragment;
import com.renrovex.feature.robotsettings.screensaver.ScreenSaverPresenter;
import com.renrovex.feature.settings.GeneralSettingsComponent;
import com.renrovex.feature.settings.GeneralSettingsPresenter;
import com.renrovex.feature.settings.GeneralSettingsPresenter_Factory;
import com.renrovex.feature.settings.environment.EnvironmentSettingsComponent;
import com.renrovex.feature.settings.environment.EnvironmentSettingsPresenter;
import com.renrovex.feature.settings.environment.EnvironmentSettingsPresenter_Factory;
import com.renrovex.feature.splash.SplashScreenActivity;
import com.renrovex.feature.splash.SplashScreenComponent;
import com.renrovex.feature.splash.SplashScreenPresenter;
import com.renrovex.feature.splash.SplashScreenPresenter_Factory;
import com.renrovex.feature.sync.SyncContactsService;
import com.renrovex.feature.sync.SyncContactsService_MembersInjector;
import com.renrovex.feature.sync.SyncRetainedMsgsService;
import com.renrovex.feature.sync.SyncRetainedMsgsService_MembersInjector;
import com.renrovex.feature.telepresence.CallActivity;
import com.renrovex.feature.telepresence.CallActivity_MembersInjector;
import com.renrovex.feature.telepresence.CallComponent;
import com.renrovex.feature.telepresence.CallPresenter;
import com.renrovex.feature.telepresence.CallPresenter_Factory;
import com.renrovex.feature.telepresence.conference.CallLogUserNote;
import com.renrovex.feature.telepresence.conference.CallLogUserNote_Factory;
import com.renrovex.feature.telepresence.conference.ConferenceComponent;
import com.renrovex.feature.telepresence.conference.ConferencePresenter;
import com.renrovex.feature.telepresence.conference.ConferencePresenter_Factory;
import com.renrovex.feature.telepresence.conference.MultipartyViewModel;
import com.renrovex.feature.telepresence.conference.MultipartyViewModel_Factory;
import com.renrovex.feature.telepresence.conference.RobotModelController;
import com.renrovex.feature.telepresence.conference.RobotModelController_Factory;
import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity;
import com.renrovex.feature.telepresence.conference.usernote.UserNotePresenter;
import com.renrovex.feature.telepresence.conference.usernote.UserNotePresenter_Factory;
import com.renrovex.feature.telepresence.landingpage.LandingPageViewModel;
import com.renrovex.feature.telepresence.network.TeleApi;
import com.renrovex.feature.telepresence.network.TeleV3Api;
import com.renrovex.feature.telepresence.robotselector.RobotSelectorViewModel;
import com.renrovex.feature.telepresence.service.TelepresenceService;
import com.renrovex.feature.telepresence.service.TelepresenceService_MembersInjector;
import com.renrovex.feature.temistatus.OrganizationDialogFragment;
import com.renrovex.feature.temistatus.OrganizationDialogFragment_MembersInjector;
import com.renrovex.feature.temistatus.TemiStatusComponent;
import com.renrovex.feature.temistatus.TemiStatusPresenter;
import com.renrovex.feature.temistatus.TemiStatusPresenter_Factory;
import com.renrovex.feature.temistatus.TemiV3SplashFragment;
import com.renrovex.feature.temistatus.TemiV3SplashFragment_MembersInjector;
import com.renrovex.feature.tutorial.TutorialComponent;
import com.renrovex.feature.tutorial.TutorialInsideFragment;
import com.renrovex.feature.tutorial.TutorialInsideFragment_MembersInjector;
import com.renrovex.feature.tutorial.TutorialStartFragment;
import com.renrovex.feature.tutorial.drive.DriveTutorialComponent;
import com.renrovex.feature.tutorial.drive.DriveTutorialFragment;
import com.renrovex.feature.tutorialsplash.TutorialSplash;
import com.renrovex.feature.tutorialsplash.TutorialSplashDao;
import com.renrovex.feature.tutorialsplash.TutorialSplash_Factory;
import com.renrovex.libraries.inputvalidation.EmailValidator;
import com.renrovex.network.ApproovInterceptor;
import com.renrovex.network.ApproovInterceptor_Factory;
import com.renrovex.network.NetworkController;
import com.renrovex.network.NetworkController_Factory;
import com.renrovex.network.SessionController;
import com.renrovex.network.SessionController_Factory;
import com.renrovex.network.SessionInterceptor;
import com.renrovex.network.SessionInterceptor_Factory;
import com.renrovex.network.TemiHeaderInterceptor;
import com.renrovex.network.TemiHeaderInterceptor_Factory;
import com.renrovex.network.api.AccessRequestApi;
import com.renrovex.network.api.Generate204Api;
import com.renrovex.network.api.TimestampApi;
import com.renrovex.network.mqtt.MessagingModule;
import com.renrovex.network.mqtt.MessagingModule_ProvidesInvitationReceivedManager$app_productionReleaseFactory;
import com.renrovex.network.mqtt.MessagingModule_ProvidesMqttManager$app_productionReleaseFactory;
import com.renrovex.network.mqtt.MessagingModule_ProvidesPushNotificationManager$app_productionReleaseFactory;
import com.renrovex.network.mqtt.MqttDelegateApi;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temimessaging.invitation.InvitationManager;
import com.renrovex.temimessaging.mqtt.MqttManager;
import com.renrovex.temimessaging.push.PushNotificationManager;
import com.renrovex.temitelepresence.ConferenceHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each `provide...` method below returns the memoized app-wide object from the matching provider
 * field. A second `DaggerAppComponent` would hold its own separate set of these objects, because
 * the memoization lives in this instance's fields.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized in `initialize`, so every manager, handler, presenter and service wired with this
   * provider shares one `Gson` instance.
   */
  public Provider<Gson> gsonProvider;

  /**
   * Memoized; `SharedPreferencesManager` and `RxSharedPreferences` are both handed this provider,
   * so both sit over the same preferences object.
   */
  public Provider<SharedPreferences> sharedPreferencesProvider;

  public Provider<Resources> resourcesProvider;

  /**
   * Handed to a large share of the factories in this class (interceptors, repositories, managers,
   * presenters, services), so it has to be assigned near the top of `initialize` before any of
   * them.
   */
  public Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  /**
   * Memoized `Context` from `AppModule`; the database, telephony, `ApproovManager`, image and
   * media storage factories all draw on it.
   */
  public Provider<Context> contextProvider;

  /**
   * Memoized, so each DAO provider below, although not memoized itself, derives its DAO from one
   * shared database object.
   */
  public Provider<AppDatabase> appDatabaseProvider;

  /**
   * Not wrapped in `DoubleCheck`: each `get()` asks the module factory again for a DAO from the
   * shared database.
   */
  public Provider<RobotsDao> robotsDaoProvider;

  public Provider<RecentCallsDao> recentCallsDaoProvider;

  /**
   * Memoized repository over the recent-calls DAO; it is also an input to the robots and contacts
   * repositories and to several presenters and services.
   */
  public Provider<RecentCallsRepository> recentCallsRepositoryProvider;

  public Provider<OrganizationDao> organizationDaoProvider;

  /**
   * Memoized; its factory takes the preferences manager, the robots DAO, the recent-calls
   * repository and the organization DAO, so those must be assigned before it.
   */
  public Provider<RobotsRepository> robotsRepositoryProvider;

  public Provider<TopicsDao> topicsDaoProvider;

  public Provider<TopicsRepository> topicsRepositoryProvider;

  /**
   * Memoized; its factory takes only the `MessagingModule`, so the MQTT manager depends on no
   * other provider in this graph.
   */
  public Provider<MqttManager> mqttManagerProvider;

  /**
   * Memoized header interceptor built from the preferences manager; all three OkHttp clients are
   * handed this same provider.
   */
  public Provider<TemiHeaderInterceptor> temiHeaderInterceptorProvider;

  /**
   * Client whose factory is given only the header interceptor; it backs the `Retrofit` named
   * insecure and the `Generate204Api`.
   */
  public Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Not memoized, so each `get()` goes back to the network module factory. Its consumers here are
   * the public store API, the timestamp API, the MQTT handler and the invitation manager.
   */
  public Provider<Retrofit> insecureRetrofitProvider;

  /**
   * Not memoized. Its only consumer here is the memoized `NetworkController`, so in practice it is
   * asked for once per component.
   */
  public Provider<Generate204Api> generate204ApiProvider;

  /**
   * Memoized network controller built over `Generate204Api`. The Approov client and the
   * authenticated client are both handed it, and so are several presenters.
   */
  public Provider<NetworkController> networkControllerProvider;

  public Provider<ApproovManager> approovManagerProvider;

  public Provider<ApproovInterceptor> approovInterceptorProvider;

  /**
   * Client whose factory receives the network controller, the header interceptor and the Approov
   * interceptor.
   */
  public Provider<OkHttpClient> approovOkHttpClientProvider;

  /**
   * `Retrofit` over the Approov client; not memoized. The access request API, the request PIN API
   * and the MQTT handler are built from it.
   */
  public Provider<Retrofit> approovRetrofitProvider;

  public Provider<AccessRequestApi> accessRequestApiProvider;

  public Provider<SessionInterceptor> sessionInterceptorProvider;

  /**
   * Memoized session controller; its factory takes the network controller, preferences, the access
   * request API, the session interceptor and the `ApproovManager`.
   */
  public Provider<SessionController> sessionControllerProvider;

  public Provider<RxSharedPreferences> rxSharedPreferencesProvider;

  /**
   * Memoized MQTT handler built by `AppModule` from ten providers, among them both the insecure
   * and the Approov `Retrofit` and the session controller.
   */
  public Provider<MqttHandler> mqttHandlerProvider;

  public Provider<MarketManager> marketManagerProvider;

  /**
   * Memoized mediator built from the MQTT handler and the market manager; many presenters and all
   * three services share it.
   */
  public Provider<Mediator> mediatorProvider;

  public Provider<ChatLogDao> chatLogDaoProvider;

  /**
   * Unmemoized implementation provider; it is fed only to the memoized `ChatLogRepository`
   * provider below, which decides the single instance consumers see.
   */
  public Provider<ChatLogRepositoryImpl> chatLogRepositoryImplProvider;

  public Provider<ChatLogRepository> chatLogRepositoryProvider;

  public Provider<SupportManager> supportManagerProvider;

  public Provider<RobotStatusManager> robotStatusManagerProvider;

  public Provider<ConferenceHandler> conferenceHandlerProvider;

  /**
   * Client whose factory receives the network controller, the header interceptor and the session
   * interceptor, and which backs `retrofitProvider`.
   */
  public Provider<OkHttpClient> authOkHttpClientProvider;

  /**
   * `Retrofit` over the session-intercepted client; not memoized. Most API interfaces in this
   * class are created from it, each on its own first use.
   */
  public Provider<Retrofit> retrofitProvider;

  public Provider<OrganizationApi> organizationApiProvider;

  public Provider<PublicStoreApi> publicStoreApiProvider;

  public Provider<UserLocationManager> userLocationManagerProvider;

  public Provider<PushNotificationManager> pushNotificationManagerProvider;

  public Provider<MqttDelegateApi> mqttDelegateApiProvider;

  public Provider<TutorialSplashDao> tutorialSplashDaoProvider;

  /**
   * Memoized object over the tutorial-splash DAO, shared by the organization repository, the
   * status presenter and `TemiV3SplashFragment`.
   */
  public Provider<TutorialSplash> tutorialSplashProvider;

  public Provider<OrganizationRepository> organizationRepositoryProvider;

  public Provider<PushyManager> pushyManagerProvider;

  public Provider<TopbarNotificationManager> topbarNotificationManagerProvider;

  public Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  public Provider<ActivityStreamApi> activityStreamApiProvider;

  /**
   * Not memoized: the country code list is rebuilt from resources on each `get()`. Its only
   * consumer here is the memoized `TelephonyUtils`.
   */
  public Provider<List<CountryCode>> countryCodesProvider;

  public Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  public Provider<TelephonyManager> telephonyManagerProvider;

  public Provider<TelephonyUtils> telephonyUtilsProvider;

  public Provider<ContactsDao> contactsDaoProvider;

  public Provider<ContactsRepository> contactsRepositoryProvider;

  public Provider<ActivityStreamDao> activityStreamDaoProvider;

  public Provider<ActivityStreamRepositoryImpl> activityStreamRepositoryImplProvider;

  /**
   * Memoized; consumers see one `ActivityStreamRepository` even though the implementation provider
   * beneath it is unmemoized.
   */
  public Provider<ActivityStreamRepository> activityStreamRepositoryProvider;

  public Provider<TimestampApi> timestampApiProvider;

  public Provider<ActivityStreamManager> activityStreamManagerProvider;

  public Provider<AccountVerificationApi> accountVerificationApiProvider;

  public Provider<BottomNotificationManager> bottomNotificationManagerProvider;

  public Provider<TemiInfoApi> temiInfoApiProvider;

  public Provider<FeatureCompatibilityDao> featureCompatibilityDaoProvider;

  public Provider<FeatureCompatibilityManager> featureCompatibilityManagerProvider;

  /**
   * Unmemoized provider with the same five inputs as `createRobotsSubscriberManagerV2`; only the
   * `AppCleaner` factory is given it here.
   */
  public Provider<RobotsSubscriberManagerV2> robotsSubscriberManagerV2Provider;

  public Provider<ContactApi> contactApiProvider;

  public Provider<ContactsUpdateManager> contactsUpdateManagerProvider;

  public Provider<AppCleaner> appCleanerProvider;

  public Provider<ImageApi> imageApiProvider;

  public Provider<ImageManager> imageManagerProvider;

  public Provider<MediaStorage> mediaStorageProvider;

  public Provider<EmailValidator> emailValidatorProvider;

  public Provider<SessionDataManager> sessionDataManagerProvider;

  public Provider<OwnersApi> ownersApiProvider;

  public Provider<RequestPinApi> requestPinApiProvider;

  public Provider<MemberInfoApi> memberInfoApiProvider;

  /**
   * Memoized subscriber manager whose factory takes nineteen providers. It is distinct from the V2
   * manager, and both are injected into `TelepresenceService`.
   */
  public Provider<RobotsSubscriberManager> robotsSubscriberManagerProvider;

  public Provider<CallLogApi> callLogApiProvider;

  public Provider<TeleApi> teleApiProvider;

  public Provider<TeleV3Api> teleV3ApiProvider;

  public Provider<RingerManager> ringerManagerProvider;

  public Provider<BlackListApi> blackListApiProvider;

  public Provider<InvitationManager> invitationManagerProvider;

  public Provider<ActivationApi> activationApiProvider;

  public Provider<SequenceApi> sequenceApiProvider;

  public Provider<UserInfoApi> userInfoApiProvider;

  public Provider<DmsdkManager> dmsdkManagerProvider;

  public Provider<LinkBasedApi> linkBasedApiProvider;

  /**
   * Public, but `Builder.build` is the path that fills in default modules before calling it. Every
   * argument is expected non-null.
   */
  public DaggerAppComponent(AppModule appModuleParam, DatabaseModule databaseModuleParam,
      MessagingModule messagingModuleParam, NetworkModule networkModuleParam, ApiModule apiModuleParam,
      PhoneNumberModule phoneNumberModuleParam, ValidatorModule validatorModuleParam) {
    // All wiring happens here. Once the constructor returns, every provider field is set, yet no
    // dependency object has been created.
    initialize(appModuleParam, databaseModuleParam, messagingModuleParam, networkModuleParam, apiModuleParam, phoneNumberModuleParam, validatorModuleParam);
  }

  // Unscoped: every call builds a new instance.
  public final RobotsSubscriberManagerV2 createRobotsSubscriberManagerV2() {
    // Arguments are listed in the same order as the `RobotsSubscriberManagerV2_Factory` wiring in
    // `initialize`. Each dependency comes from the memoized app-wide providers, so a new manager
    // still shares repositories, the handler and the compatibility manager with the rest of the
    // app.
    return new RobotsSubscriberManagerV2(sharedPreferencesManagerProvider.get(), organizationRepositoryProvider.get(), recentCallsRepositoryProvider.get(), mqttHandlerProvider.get(), featureCompatibilityManagerProvider.get());
  }

  /**
   * Assignment order follows dependency order. Each factory is handed the current value of the
   * provider fields it needs, so moving a line above the assignment of a field it reads would hand
   * that factory `null` instead of a provider. For example, the line creating
   * `sharedPreferencesManagerProvider` must come after `gsonProvider`, `sharedPreferencesProvider`
   * and `resourcesProvider` are set.
   */
  public final void initialize(AppModule appModuleParam, DatabaseModule databaseModuleParam,
      MessagingModule messagingModuleParam, NetworkModule networkModuleParam, ApiModule apiModuleParam,
      PhoneNumberModule phoneNumberModuleParam, ValidatorModule validatorModuleParam) {
    // `DoubleCheck.provider` wraps the factory so the first `get()` creates the object under
    // double-checked locking, and every later `get()`, from any thread, returns that same object.
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvidesGson$app_productionReleaseFactory.create(appModuleParam));
    this.sharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvidesSharedPreferences$app_productionReleaseFactory.create(appModuleParam));
    this.resourcesProvider = DoubleCheck.provider(AppModule_ProvideResources$app_productionReleaseFactory.create(appModuleParam));
    // The three inputs assigned just above are the only prerequisites; the manager itself is
    // created lazily on the first `get()` anywhere in the graph.
    this.sharedPreferencesManagerProvider = DoubleCheck.provider(SharedPreferencesManager_Factory.create(this.sharedPreferencesProvider, this.gsonProvider, this.resourcesProvider));
    this.contextProvider = DoubleCheck.provider(AppModule_ProvidesContext$app_productionReleaseFactory.create(appModuleParam));
    // The database factory needs the `DatabaseModule` and the context provider; memoizing it keeps
    // one database object for all DAOs.
    this.appDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideAppDatabase$app_productionReleaseFactory.create(databaseModuleParam, this.contextProvider));
    // DAO providers are left unwrapped. Each `get()` runs the module method against the memoized
    // database, and the memoized repositories above them limit how often that happens.
    this.robotsDaoProvider = DatabaseModule_ProvideRobotsDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    this.recentCallsDaoProvider = DatabaseModule_ProvideRecentCallsDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    this.recentCallsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideRecentCallsRepository$app_productionReleaseFactory.create(databaseModuleParam, this.recentCallsDaoProvider));
    this.organizationDaoProvider = DatabaseModule_ProvideOrganizationDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    // The robots repository receives two unmemoized DAO providers and two memoized ones. Since the
    // repository is memoized, its factory runs only once.
    this.robotsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideRobotsRepository$app_productionReleaseFactory.create(databaseModuleParam, this.sharedPreferencesManagerProvider, this.robotsDaoProvider, this.recentCallsRepositoryProvider, this.organizationDaoProvider));
    this.topicsDaoProvider = DatabaseModule_ProvideTopicsDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    this.topicsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideTopicsRepository$app_productionReleaseFactory.create(databaseModuleParam, this.topicsDaoProvider));
    // MQTT manager creation needs nothing but the messaging module, so its position among the
    // earlier lines carries no dependency.
    this.mqttManagerProvider = DoubleCheck.provider(MessagingModule_ProvidesMqttManager$app_productionReleaseFactory.create(messagingModuleParam));
    this.temiHeaderInterceptorProvider = DoubleCheck.provider(TemiHeaderInterceptor_Factory.create(this.sharedPreferencesManagerProvider));
    // The plain client receives only the header interceptor, so requests through the insecure
    // `Retrofit` and `Generate204Api` do not pass through the Approov or session interceptors
    // wired below.
    this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideOkHttpClient$app_productionReleaseFactory.create(networkModuleParam, this.temiHeaderInterceptorProvider));
    // Left unmemoized. Each memoized API built from it calls this provider on its own first use,
    // so different APIs may receive different `Retrofit` objects.
    this.insecureRetrofitProvider = NetworkModule_ProvideInsecureRetrofit$app_productionReleaseFactory.create(networkModuleParam, this.gsonProvider, this.okHttpClientProvider, this.sharedPreferencesManagerProvider);
    this.generate204ApiProvider = NetworkModule_ProvideGenerate204Api$app_productionReleaseFactory.create(networkModuleParam, this.okHttpClientProvider, this.sharedPreferencesManagerProvider);
    // The network controller needs `Generate204Api`, which must therefore be assigned first.
    // `Generate204Api` in turn sits on the plain client, not on a client that already contains the
    // controller.
    this.networkControllerProvider = DoubleCheck.provider(NetworkController_Factory.create(this.generate204ApiProvider));
    // The `ApproovManager` is shared by the interceptor, the session controller, `PushyManager`,
    // two presenters and `TelepresenceService`, because all of them receive this memoized
    // provider.
    this.approovManagerProvider = DoubleCheck.provider(ApproovManager_Factory.create(this.contextProvider, this.sharedPreferencesManagerProvider));
    this.approovInterceptorProvider = DoubleCheck.provider(ApproovInterceptor_Factory.create(this.sharedPreferencesManagerProvider, this.approovManagerProvider));
    // The Approov client factory takes the network controller, the header interceptor and the
    // Approov interceptor, so those three must be assigned on the lines above.
    this.approovOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideApproovOkHttpClient$app_productionReleaseFactory.create(networkModuleParam, this.networkControllerProvider, this.temiHeaderInterceptorProvider, this.approovInterceptorProvider));
    this.approovRetrofitProvider = NetworkModule_ProvideApproovRetrofit$app_productionReleaseFactory.create(networkModuleParam, this.gsonProvider, this.approovOkHttpClientProvider, this.sharedPreferencesManagerProvider);
    // The access request API is built from the Approov `Retrofit`, not the session one. The
    // session controller wired two lines later depends on it, so this order is required.
    this.accessRequestApiProvider = DoubleCheck.provider(ApiModule_ProvideAccessRequestApi$app_productionReleaseFactory.create(apiModuleParam, this.approovRetrofitProvider));
    this.sessionInterceptorProvider = DoubleCheck.provider(SessionInterceptor_Factory.create(this.sharedPreferencesManagerProvider));
    // The session controller sits above the access request API and the session interceptor. The
    // authenticated client below receives the same memoized interceptor, so both share one
    // interceptor instance.
    this.sessionControllerProvider = DoubleCheck.provider(SessionController_Factory.create(this.networkControllerProvider, this.sharedPreferencesManagerProvider, this.accessRequestApiProvider, this.sessionInterceptorProvider, this.approovManagerProvider));
    this.rxSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideRxSharedPreferencesFactory.create(appModuleParam, this.sharedPreferencesProvider));
    // The MQTT handler joins ten earlier providers, including both the insecure and the Approov
    // `Retrofit`. Any of them assigned after this line would be captured as `null`.
    this.mqttHandlerProvider = DoubleCheck.provider(AppModule_ProvideMqttContract$app_productionReleaseFactory.create(appModuleParam, this.gsonProvider, this.robotsRepositoryProvider, this.sharedPreferencesManagerProvider, this.topicsRepositoryProvider, this.mqttManagerProvider, this.insecureRetrofitProvider, this.approovRetrofitProvider, this.sessionControllerProvider, this.rxSharedPreferencesProvider));
    this.marketManagerProvider = DoubleCheck.provider(AppModule_ProvidesMarketManager$app_productionReleaseFactory.create(appModuleParam, this.contextProvider, this.mqttHandlerProvider, this.sharedPreferencesManagerProvider));
    // The mediator is wired over the MQTT handler and the market manager, and the market manager
    // itself also uses the handler. All three end up sharing one handler instance.
    this.mediatorProvider = DoubleCheck.provider(AppModule_ProvideMediatorFactory.create(appModuleParam, this.mqttHandlerProvider, this.marketManagerProvider));
    this.chatLogDaoProvider = DatabaseModule_ProvideChatLogDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    this.chatLogRepositoryImplProvider = ChatLogRepositoryImpl_Factory.create(this.chatLogDaoProvider);
    // The memoized repository over the unmemoized implementation provider fixes one
    // `ChatLogRepository` instance for the support manager and the chat presenter.
    this.chatLogRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideChatLogRepository$app_productionReleaseFactory.create(databaseModuleParam, this.chatLogRepositoryImplProvider));
    this.supportManagerProvider = DoubleCheck.provider(SupportManager_Factory.create(this.chatLogRepositoryProvider));
    // The robot status manager is built from the mediator and `Gson`, so the mediator line above
    // must come first.
    this.robotStatusManagerProvider = DoubleCheck.provider(AppModule_ProvidesRobotStatusManager$app_productionReleaseFactory.create(appModuleParam, this.mediatorProvider, this.gsonProvider));
    // The conference handler factory takes only `AppModule`; it is memoized and shared by the
    // call, conference and service objects below.
    this.conferenceHandlerProvider = DoubleCheck.provider(AppModule_ProvideConferenceHandler$app_productionReleaseFactory.create(appModuleParam));
    // The authenticated client factory takes the network controller, the header interceptor and
    // the session interceptor. The session interceptor instance is the same one the session
    // controller received.
    this.authOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideAuthOkHttpClient$app_productionReleaseFactory.create(networkModuleParam, this.networkControllerProvider, this.temiHeaderInterceptorProvider, this.sessionInterceptorProvider));
    // Unmemoized, like the other two `Retrofit` providers. Most of the API providers that follow
    // are memoized over it, each built once.
    this.retrofitProvider = NetworkModule_ProvideRetrofit$app_productionReleaseFactory.create(networkModuleParam, this.gsonProvider, this.authOkHttpClientProvider, this.sharedPreferencesManagerProvider);
    this.organizationApiProvider = DoubleCheck.provider(ApiModule_ProvideOrganizationApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // The public store API uses the insecure `Retrofit`, so its requests are handed to the plain
    // client without the session or Approov interceptors.
    this.publicStoreApiProvider = DoubleCheck.provider(ApiModule_ProvidePublicStoreApi$app_productionReleaseFactory.create(apiModuleParam, this.insecureRetrofitProvider));
    this.userLocationManagerProvider = DoubleCheck.provider(UserLocationManager_Factory.create(this.sharedPreferencesManagerProvider));
    // The push notification manager needs only the authenticated `Retrofit` beyond its module.
    this.pushNotificationManagerProvider = DoubleCheck.provider(MessagingModule_ProvidesPushNotificationManager$app_productionReleaseFactory.create(messagingModuleParam, this.retrofitProvider));
    this.mqttDelegateApiProvider = DoubleCheck.provider(ApiModule_ProvideMqttDelegateApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.tutorialSplashDaoProvider = DatabaseModule_ProvideTutorialSplashDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    // The tutorial splash object must be assigned before the organization repository on the next
    // line, which takes it as an input.
    this.tutorialSplashProvider = DoubleCheck.provider(TutorialSplash_Factory.create(this.tutorialSplashDaoProvider));
    // The organization repository needs the organization API, its DAO, both preference wrappers,
    // the MQTT handler, the tutorial splash object and the robots repository, so it comes well
    // after all of them.
    this.organizationRepositoryProvider = DoubleCheck.provider(OrganizationRepository_Factory.create(this.organizationApiProvider, this.organizationDaoProvider, this.sharedPreferencesManagerProvider, this.rxSharedPreferencesProvider, this.mqttHandlerProvider, this.tutorialSplashProvider, this.robotsRepositoryProvider));
    // `PushyManager` draws on seven earlier providers. A first call to `providePushyManager` can
    // therefore create the push notification manager, the authenticated `Retrofit` stack, the
    // session controller and the organization repository, if none of them exists yet.
    this.pushyManagerProvider = DoubleCheck.provider(PushyManager_Factory.create(this.pushNotificationManagerProvider, this.sharedPreferencesManagerProvider, this.sessionInterceptorProvider, this.sessionControllerProvider, this.approovManagerProvider, this.mqttDelegateApiProvider, this.organizationRepositoryProvider));
    this.topbarNotificationManagerProvider = DoubleCheck.provider(TopbarNotificationManager_Factory.create(this.contextProvider, this.sharedPreferencesManagerProvider));
    this.notificationManagerCompatProvider = DoubleCheck.provider(AppModule_ProvidesNotificationManagerCompat$app_productionReleaseFactory.create(appModuleParam));
    this.activityStreamApiProvider = DoubleCheck.provider(ApiModule_ProvideActivityStreamApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // The country code list provider is plain. It must precede `telephonyUtilsProvider`, which is
    // the only consumer here and is memoized.
    this.countryCodesProvider = PhoneNumberModule_ProvideCountryCodesList$app_productionReleaseFactory.create(phoneNumberModuleParam, this.resourcesProvider);
    this.phoneNumberUtilProvider = DoubleCheck.provider(DatabaseModule_ProvidePhoneNumberUtils$app_productionReleaseFactory.create(databaseModuleParam));
    this.telephonyManagerProvider = DoubleCheck.provider(DatabaseModule_ProvideTelephonyManager$app_productionReleaseFactory.create(databaseModuleParam, this.contextProvider));
    // `TelephonyUtils` combines the country codes, preferences, `PhoneNumberUtil` and
    // `TelephonyManager`; all four providers are assigned on the lines just above or earlier.
    this.telephonyUtilsProvider = DoubleCheck.provider(AppModule_ProvidesTelephonyUtils$app_productionReleaseFactory.create(appModuleParam, this.countryCodesProvider, this.sharedPreferencesManagerProvider, this.phoneNumberUtilProvider, this.telephonyManagerProvider));
    this.contactsDaoProvider = DatabaseModule_ProvideContactsDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    // The contacts repository needs `TelephonyUtils`, the contacts DAO and the recent-calls
    // repository, which is why it follows the telephony lines.
    this.contactsRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideContactsRepository$app_productionReleaseFactory.create(databaseModuleParam, this.telephonyUtilsProvider, this.sharedPreferencesManagerProvider, this.contactsDaoProvider, this.recentCallsRepositoryProvider));
    this.activityStreamDaoProvider = DatabaseModule_ProvideActivityStreamDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    this.activityStreamRepositoryImplProvider = ActivityStreamRepositoryImpl_Factory.create(this.activityStreamDaoProvider);
    this.activityStreamRepositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideActivityStreamRepository$app_productionReleaseFactory.create(databaseModuleParam, this.activityStreamRepositoryImplProvider));
    // The timestamp API is built from the insecure `Retrofit`, like the public store API.
    this.timestampApiProvider = DoubleCheck.provider(ApiModule_ProvideTimestampApi$app_productionReleaseFactory.create(apiModuleParam, this.insecureRetrofitProvider));
    // The activity stream manager takes twelve providers, from `Gson` through the MQTT handler.
    // Moving any of them below this line would hand the factory `null` for that input.
    this.activityStreamManagerProvider = DoubleCheck.provider(AppModule_ProvideActivityStreamManager$app_productionReleaseFactory.create(appModuleParam, this.gsonProvider, this.resourcesProvider, this.activityStreamApiProvider, this.contactsRepositoryProvider, this.robotsRepositoryProvider, this.mediatorProvider, this.sharedPreferencesManagerProvider, this.activityStreamRepositoryProvider, this.timestampApiProvider, this.sessionControllerProvider, this.mqttHandlerProvider));
    this.accountVerificationApiProvider = DoubleCheck.provider(ApiModule_ProvideAccountVerificationApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // The bottom notification manager needs the account verification API from the line above, plus
    // `NotificationManagerCompat` and the session controller.
    this.bottomNotificationManagerProvider = DoubleCheck.provider(AppModule_ProvideBottomNotificationManager$app_productionReleaseFactory.create(appModuleParam, this.sharedPreferencesManagerProvider, this.accountVerificationApiProvider, this.notificationManagerCompatProvider, this.sessionControllerProvider));
    this.temiInfoApiProvider = DoubleCheck.provider(ApiModule_ProvideInfoApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.featureCompatibilityDaoProvider = DatabaseModule_ProvideFeatureCompatibilityDao$app_productionReleaseFactory.create(databaseModuleParam, this.appDatabaseProvider);
    // The feature compatibility manager is wired over both the memoized MQTT handler and the
    // unmemoized robots DAO provider. It must precede the V2 subscriber provider on the next line.
    this.featureCompatibilityManagerProvider = DoubleCheck.provider(FeatureCompatibilityManager_Factory.create(this.mqttHandlerProvider, this.temiInfoApiProvider, this.sessionControllerProvider, this.organizationRepositoryProvider, this.featureCompatibilityDaoProvider, this.robotsDaoProvider));
    // This provider is not memoized, so any consumer that calls `get()` more than once receives a
    // new manager each time.
    this.robotsSubscriberManagerV2Provider = RobotsSubscriberManagerV2_Factory.create(this.sharedPreferencesManagerProvider, this.organizationRepositoryProvider, this.recentCallsRepositoryProvider, this.mqttHandlerProvider, this.featureCompatibilityManagerProvider);
    this.contactApiProvider = DoubleCheck.provider(ApiModule_ProvideContactApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.contactsUpdateManagerProvider = DoubleCheck.provider(AppModule_ProvideContactsUpdateManager$app_productionReleaseFactory.create(appModuleParam, this.contactsRepositoryProvider, this.sharedPreferencesManagerProvider, this.contactApiProvider, this.recentCallsRepositoryProvider, this.sessionControllerProvider));
    // `AppCleaner` receives the MQTT manager, context, preferences, database, session controller,
    // V2 subscriber provider, MQTT handler and contacts update manager. It is memoized, so its
    // factory runs once.
    this.appCleanerProvider = DoubleCheck.provider(AppCleaner_Factory.create(this.mqttManagerProvider, this.contextProvider, this.rxSharedPreferencesProvider, this.appDatabaseProvider, this.sessionControllerProvider, this.robotsSubscriberManagerV2Provider, this.mqttHandlerProvider, this.contactsUpdateManagerProvider));
    this.imageApiProvider = DoubleCheck.provider(ApiModule_ProvideImageApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.imageManagerProvider = DoubleCheck.provider(ImageManager_Factory.create(this.imageApiProvider, this.sharedPreferencesManagerProvider, this.contextProvider));
    this.mediaStorageProvider = DoubleCheck.provider(MediaStorage_Factory.create(this.contextProvider));
    // The email validator factory takes only the `ValidatorModule`.
    this.emailValidatorProvider = DoubleCheck.provider(ValidatorModule_ProvideEmailValidatorFactory.create(validatorModuleParam));
    this.sessionDataManagerProvider = DoubleCheck.provider(AppModule_ProvideSessionDataManager$app_productionReleaseFactory.create(appModuleParam, this.robotsRepositoryProvider, this.contactsRepositoryProvider, this.mediatorProvider, this.sharedPreferencesManagerProvider));
    this.ownersApiProvider = DoubleCheck.provider(ApiModule_ProvideOwnersApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // The request PIN API uses the Approov `Retrofit`, matching the access request API rather than
    // the session-based APIs.
    this.requestPinApiProvider = DoubleCheck.provider(ApiModule_ProvideRequestPinApi$app_productionReleaseFactory.create(apiModuleParam, this.approovRetrofitProvider));
    this.memberInfoApiProvider = DoubleCheck.provider(ApiModule_ProvideMemberInfoApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // This factory takes nineteen providers, including `AppCleaner` and the organization
    // repository, so it must stay after every one of their assignments.
    this.robotsSubscriberManagerProvider = DoubleCheck.provider(AppModule_ProvideRobotsSubscriberManager$app_productionReleaseFactory.create(appModuleParam, this.contactsRepositoryProvider, this.sharedPreferencesManagerProvider, this.mqttHandlerProvider, this.sessionDataManagerProvider, this.robotsRepositoryProvider, this.activityStreamRepositoryProvider, this.recentCallsRepositoryProvider, this.resourcesProvider, this.ownersApiProvider, this.activityStreamManagerProvider, this.mqttDelegateApiProvider, this.contactsUpdateManagerProvider, this.mqttManagerProvider, this.sessionControllerProvider, this.memberInfoApiProvider, this.temiInfoApiProvider, this.organizationRepositoryProvider, this.appCleanerProvider));
    this.callLogApiProvider = DoubleCheck.provider(ApiModule_ProvideCallLogApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.teleApiProvider = DoubleCheck.provider(ApiModule_ProvideTeleApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.teleV3ApiProvider = DoubleCheck.provider(ApiModule_ProvideTeleV3Api$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // The memoized `RingerManager` comes from the module method for the audio player and has no
    // dependencies in this graph.
    this.ringerManagerProvider = DoubleCheck.provider(AppModule_ProvideAudioPlayer$app_productionReleaseFactory.create(appModuleParam));
    this.blackListApiProvider = DoubleCheck.provider(ApiModule_ProvideBlackListApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // The invitation manager receives both the authenticated and the insecure `Retrofit`
    // providers, plus the MQTT manager and preferences.
    this.invitationManagerProvider = DoubleCheck.provider(MessagingModule_ProvidesInvitationReceivedManager$app_productionReleaseFactory.create(messagingModuleParam, this.mqttManagerProvider, this.sharedPreferencesManagerProvider, this.retrofitProvider, this.insecureRetrofitProvider));
    this.activationApiProvider = DoubleCheck.provider(ApiModule_ProvideActivationApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.sequenceApiProvider = DoubleCheck.provider(ApiModule_ProvideSequenceApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    this.userInfoApiProvider = DoubleCheck.provider(ApiModule_ProvideUserInfoApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
    // `DmsdkManager` needs the user info API, which must therefore be assigned on the line just
    // above.
    this.dmsdkManagerProvider = DoubleCheck.provider(AppModule_ProvidesDmsdkManager$app_productionReleaseFactory.create(appModuleParam, this.robotsRepositoryProvider, this.mqttHandlerProvider, this.contextProvider, this.sharedPreferencesManagerProvider, this.mediatorProvider, this.userInfoApiProvider, this.gsonProvider));
    this.linkBasedApiProvider = DoubleCheck.provider(ApiModule_ProvideLinkBasedApi$app_productionReleaseFactory.create(apiModuleParam, this.retrofitProvider));
  }

  /**
   * Sets two fields on an instance it did not create and returns that same instance. Both APIs
   * come from memoized providers, so every injected Glide module shares them.
   */
  public final TemiGlideModule injectTemiGlideModule(TemiGlideModule instance) {
    TemiGlideModule_MembersInjector.injectOrganizationApi(instance, organizationApiProvider.get());
    TemiGlideModule_MembersInjector.injectPublicStoreApi(instance, publicStoreApiProvider.get());
    return instance;
  }

  /**
   * The only path that supplies default modules. `build()` still requires an `AppModule`.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public UserComponent getUserComponent() {
    // Each call returns a new `UserComponentImpl`. Objects that user subcomponents keep in their
    // own presenter providers are therefore not shared between two calls.
    return new UserComponentImpl();
  }

  @Override
  public void inject(RemoteamyApplication remoteamyApplication) {
  }

  @Override
  public PushyManager providePushyManager() {
    // The first call triggers creation of `PushyManager` and any of its not-yet-created
    // dependencies; later calls return the same object.
    return pushyManagerProvider.get();
  }

  @Override
  public NetworkController provideNetworkController() {
    return networkControllerProvider.get();
  }

  @Override
  public SupportManager provideSupportManager() {
    return supportManagerProvider.get();
  }

  @Override
  public ServiceComponent getServiceComponent() {
    // Each call returns a new service component. All its injections draw from this component's
    // memoized providers, except the V2 subscriber manager, which is created fresh.
    return new ServiceComponentImpl();
  }

  @Override
  public UserLocationManager provideUserLocationManager() {
    return userLocationManagerProvider.get();
  }

  @Override
  public ConferenceHandler provideConferenceHandler() {
    return conferenceHandlerProvider.get();
  }

  @Override
  public RobotsRepository provideRobotsRepository() {
    return robotsRepositoryProvider.get();
  }

  @Override
  public void inject(TemiGlideModule obj) {
    // Delegates to `injectTemiGlideModule` and discards its return value.
    injectTemiGlideModule(obj);
  }

  @Override
  public Mediator provideMediator() {
    return mediatorProvider.get();
  }

  @Override
  public SharedPreferencesManager provideSharedPreferencesManager() {
    return sharedPreferencesManagerProvider.get();
  }

  @Override
  public RobotStatusManager provideRobotStatusManager() {
    return robotStatusManagerProvider.get();
  }

  @Override
  public MarketManager provideMarketManager() {
    return marketManagerProvider.get();
  }

  @Override
  public DmsdkManager provideDmsdkManager() {
    return dmsdkManagerProvider.get();
  }

  /**
   * Holds the seven module references until `build()`. Modules not supplied by the time `build()`
   * runs are created with their no-argument constructors.
   */
  public static final class Builder {
    public AppModule appModule;

    public DatabaseModule databaseModule;

    public MessagingModule messagingModule;

    public NetworkModule networkModule;

    public ApiModule apiModule;

    public PhoneNumberModule phoneNumberModule;

    public ValidatorModule validatorModule;

    /**
     * Checks the `AppModule` first, then fills in missing modules, then constructs the component.
     * Calling `build()` twice on one builder gives two independent components with separate
     * singletons.
     */
    public AppComponent build() {
      // `Preconditions.checkBuilderRequirement` throws `IllegalStateException` when `appModule` is
      // still `null`. `AppModule` is the one module with no default here.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Defaults are written back into the builder fields, so a second `build()` reuses the same
      // default module objects.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (messagingModule == null) {
        this.messagingModule = new MessagingModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (phoneNumberModule == null) {
        this.phoneNumberModule = new PhoneNumberModule();
      }
      if (validatorModule == null) {
        this.validatorModule = new ValidatorModule();
      }
      // Argument order must match the constructor's parameter order.
      return new DaggerAppComponent(appModule, databaseModule, messagingModule, networkModule, apiModule, phoneNumberModule, validatorModule);
    }

    public Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // `Preconditions.checkNotNull` throws `NullPointerException` on `null`. The builder
      // therefore never records a `null` module this way, and `build()`'s defaults apply only to
      // modules never set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      // Same `null` rule as `appModule`; supplying a module replaces the default `build()` would
      // create.
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder messagingModule(MessagingModule messagingModule) {
      this.messagingModule = Preconditions.checkNotNull(messagingModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder phoneNumberModule(PhoneNumberModule phoneNumberModule) {
      this.phoneNumberModule = Preconditions.checkNotNull(phoneNumberModule);
      return this;
    }
  }

  /**
   * An inner class, so each method reads the enclosing component's provider fields. Every
   * `get...Component` method returns a new subcomponent, and a new subcomponent means new
   * per-screen presenters where those are memoized.
   */
  public final class UserComponentImpl implements UserComponent {
    public UserComponentImpl() {
    }

    @Override
    public ScanQRComponent getScanQRComponent() {
      // A new `ScanQRComponentImpl` per call; its presenter is likewise rebuilt on each
      // `getPresenter()`.
      return new ScanQRComponentImpl();
    }

    @Override
    public MembersComponent getMembersComponent() {
      return new MembersComponentImpl();
    }

    @Override
    public VerifyPhoneComponent getVerifyPhoneComponent() {
      return new VerifyPhoneComponentImpl();
    }

    @Override
    public CountryCodeComponent getCountryCodeComponent() {
      return new CountryCodeComponentImpl();
    }

    @Override
    public PhotoGalleryComponent getPhotoGalleryComponent() {
      return new PhotoGalleryComponentImpl();
    }

    @Override
    public MainComponent getMainComponent() {
      // For example, two calls here give two `MainComponentImpl` objects whose `getPresenter()`
      // results differ, while repeated `getPresenter()` calls on one of them return the same
      // `MainPresenter`.
      return new MainComponentImpl();
    }

    @Override
    public MediaComponent getMediaComponent() {
      return new MediaComponentImpl();
    }

    @Override
    public SplashScreenComponent getSplashScreenComponent() {
      return new SplashScreenComponentImpl();
    }

    @Override
    public AddOwnersComponent getAddOwnersComponent() {
      return new AddOwnersComponentImpl();
    }

    @Override
    public ContactsComponent getContactsComponent() {
      return new ContactsComponentImpl();
    }

    @Override
    public CallComponent getCallComponent() {
      return new CallComponentImpl();
    }

    @Override
    public ScreenSaverComponent getScreenSaverComponent() {
      return new ScreenSaverComponentImpl();
    }

    @Override
    public AccountBindingComponent getAccountBindingComponent() {
      return new AccountBindingComponentImpl();
    }

    @Override
    public EnvironmentSettingsComponent getEnvironmentSettingsComponent() {
      return new EnvironmentSettingsComponentImpl();
    }

    @Override
    public ConnectToTencentComponent getConnectToTencentComponent() {
      return new ConnectToTencentComponentImpl();
    }

    @Override
    public TutorialComponent getTutorialComponent() {
      return new TutorialComponentImpl();
    }

    @Override
    public AccountEditComponent getAccountEditComponent() {
      return new AccountEditComponentImpl();
    }

    @Override
    public GeneralSettingsComponent getGeneralSettingsComponent() {
      return new GeneralSettingsComponentImpl();
    }

    @Override
    public ChatComponent getChatComponent() {
      return new ChatComponentImpl();
    }

    @Override
    public RobotSettingsComponent getRobotSettingsComponent() {
      return new RobotSettingsComponentImpl();
    }

    @Override
    public TemiStatusComponent getTemiStatusComponent() {
      return new TemiStatusComponentImpl();
    }

    @Override
    public RecentCallsComponent getRecentCallsComponent() {
      return new RecentCallsComponentImpl();
    }

    @Override
    public DeleteAccountComponent getDeleteAccountComponent() {
      return new DeleteAccountComponentImpl();
    }

    @Override
    public ConferenceComponent getConferenceComponent() {
      // A new conference component per call, each with its own memoized `RobotModelController` and
      // `ConferencePresenter`.
      return new ConferenceComponentImpl();
    }

    @Override
    public ActivationInitComponent getActivationInitComponent() {
      return new ActivationInitComponentImpl();
    }

    @Override
    public TakeSelfieComponent getTakeSelfieComponent() {
      return new TakeSelfieComponentImpl();
    }

    @Override
    public CallsContactComponent getCallsContactComponent() {
      return new CallsContactComponentImpl();
    }

    @Override
    public RobotDetailsComponent getRobotDetailsComponent() {
      return new RobotDetailsComponentImpl();
    }

    @Override
    public DriveTutorialComponent getDriveTutorialComponent() {
      return new DriveTutorialComponentImpl();
    }

    @Override
    public SelfieDoneComponent getSelfieDoneComponent() {
      return new SelfieDoneComponentImpl();
    }

    @Override
    public MoreSettingsComponent getMoreSettingsComponent() {
      return new MoreSettingsComponentImpl();
    }

    @Override
    public ContactDetailsComponent getContactDetailsComponent() {
      return new ContactDetailsComponentImpl();
    }

    @Override
    public ActivityStreamComponent getActivityStreamComponent() {
      return new ActivityStreamComponentImpl();
    }

    @Override
    public VerifyPinCodeComponent getVerifyPinCodeComponent() {
      return new VerifyPinCodeComponentImpl();
    }

    @Override
    public RemoveOwnersComponent getRemoveOwnersComponent() {
      return new RemoveOwnersComponentImpl();
    }

    @Override
    public CreateLinkBasedMeetingActivityComponent getCreateLinkBasedMeetingActivityComponent() {
      return new CreateLinkBasedMeetingActivityComponentImpl();
    }

    /**
     * Keeps one `MainPresenter` per component instance by wrapping its factory in `DoubleCheck`.
     */
    public final class MainComponentImpl implements MainComponent {
      public Provider<MainPresenter> presenterProvider;

      public MainComponentImpl() {
        // The presenter provider must be assigned here, before `getPresenter` can be called.
        initialize();
      }

      public final void initialize() {
        // All ten inputs are app-wide providers from the outer component, so a new main component
        // gets a new presenter that still shares those objects.
        this.presenterProvider = DoubleCheck.provider(MainPresenter_Factory.create(mediatorProvider, sharedPreferencesManagerProvider, topbarNotificationManagerProvider, networkControllerProvider, notificationManagerCompatProvider, appDatabaseProvider, robotsRepositoryProvider, activityStreamManagerProvider, bottomNotificationManagerProvider, appCleanerProvider));
      }

      @Override
      public MainPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class AccountEditComponentImpl implements AccountEditComponent {
      public Provider<AccountEditPresenter> presenterProvider;

      public AccountEditComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The account edit presenter needs the image manager, media storage, the account
        // verification API and the email validator, among others. It is memoized per component
        // instance.
        this.presenterProvider = DoubleCheck.provider(AccountEditPresenter_Factory.create(sharedPreferencesManagerProvider, imageManagerProvider, mediaStorageProvider, accountVerificationApiProvider, robotsRepositoryProvider, emailValidatorProvider, mqttHandlerProvider, bottomNotificationManagerProvider));
      }

      @Override
      public AccountEditPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class TakeSelfieComponentImpl implements TakeSelfieComponent {
      public TakeSelfieComponentImpl() {
      }

      @Override
      public TakeSelfiePresenter getPresenter() {
        // No provider field here: every `getPresenter()` call constructs a new
        // `TakeSelfiePresenter` over the shared `MediaStorage`.
        return new TakeSelfiePresenter(mediaStorageProvider.get());
      }
    }

    public final class SelfieDoneComponentImpl implements SelfieDoneComponent {
      public SelfieDoneComponentImpl() {
      }

      @Override
      public SelfieDonePresenter getPresenter() {
        // Takes no dependencies, and a new presenter is created on each call.
        return new SelfieDonePresenter();
      }
    }

    public final class PhotoGalleryComponentImpl implements PhotoGalleryComponent {
      public Provider<PhotoGalleryPresenter> presenterProvider;

      public PhotoGalleryComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Same inputs as the media presenter factory further down, in the same order, but a
        // separate per-component instance.
        this.presenterProvider = DoubleCheck.provider(PhotoGalleryPresenter_Factory.create(mediaStorageProvider, accessRequestApiProvider, sharedPreferencesManagerProvider, networkControllerProvider, sessionDataManagerProvider, sessionControllerProvider));
      }

      @Override
      public PhotoGalleryPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class ActivityStreamComponentImpl implements ActivityStreamComponent {
      public Provider<ActivityStreamPresenter> presenterProvider;

      public ActivityStreamComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Nine app-wide inputs, including the organization repository; one presenter is kept per
        // component instance.
        this.presenterProvider = DoubleCheck.provider(ActivityStreamPresenter_Factory.create(robotsRepositoryProvider, activityStreamManagerProvider, sharedPreferencesManagerProvider, accessRequestApiProvider, networkControllerProvider, sessionDataManagerProvider, mediaStorageProvider, sessionControllerProvider, organizationRepositoryProvider));
      }

      @Override
      public ActivityStreamPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class TemiStatusComponentImpl implements TemiStatusComponent {
      public Provider<TemiStatusPresenter> presenterProvider;

      public TemiStatusComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Fifteen inputs; repeated `getPresenter()` calls on this component return one
        // `TemiStatusPresenter`.
        this.presenterProvider = DoubleCheck.provider(TemiStatusPresenter_Factory.create(robotsRepositoryProvider, mqttHandlerProvider, robotStatusManagerProvider, contactsRepositoryProvider, sessionInterceptorProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider, activityStreamManagerProvider, ownersApiProvider, tutorialSplashProvider, featureCompatibilityManagerProvider, mqttDelegateApiProvider, gsonProvider, sessionControllerProvider, rxSharedPreferencesProvider));
      }

      /**
       * Field injection on a fragment the caller created; only the organization repository is set,
       * and it is the app-wide instance.
       */
      public final OrganizationDialogFragment injectOrganizationDialogFragment(OrganizationDialogFragment instance) {
        OrganizationDialogFragment_MembersInjector.injectOrganizationRepository(instance, organizationRepositoryProvider.get());
        return instance;
      }

      /**
       * Sets the feature compatibility manager and preferences on the dialog.
       * `StartMeetingDialogFragment` belongs to the link-based meeting feature, but it is injected
       * through this component.
       */
      public final StartMeetingDialogFragment injectStartMeetingDialogFragment(StartMeetingDialogFragment instance) {
        StartMeetingDialogFragment_MembersInjector.injectFeatureCompatibilityManager(instance, featureCompatibilityManagerProvider.get());
        StartMeetingDialogFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
        return instance;
      }

      /**
       * Sets only the shared tutorial splash object.
       */
      public final TemiV3SplashFragment injectTemiV3SplashFragment(TemiV3SplashFragment instance) {
        TemiV3SplashFragment_MembersInjector.injectTutorialSplash(instance, tutorialSplashProvider.get());
        return instance;
      }

      @Override
      public void inject(OrganizationDialogFragment fragment) {
        // Delegates and drops the returned fragment; the fragment passed in is the one modified.
        injectOrganizationDialogFragment(fragment);
      }

      @Override
      public void inject(StartMeetingDialogFragment fragment) {
        injectStartMeetingDialogFragment(fragment);
      }

      @Override
      public void inject(TemiV3SplashFragment fragment) {
        injectTemiV3SplashFragment(fragment);
      }

      @Override
      public TemiStatusPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class MoreSettingsComponentImpl implements MoreSettingsComponent {
      public Provider<MoreSettingsPresenter> presenterProvider;

      public Provider<OrganizationListPresenter> organizationListPresenterProvider;

      public MoreSettingsComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Two presenters are memoized independently: repeated calls to `getPresenter` or
        // `getOrganizationListPresenter` each return their own single instance.
        this.presenterProvider = DoubleCheck.provider(MoreSettingsPresenter_Factory.create(bottomNotificationManagerProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider));
        // The organization list presenter also needs the organization API, which the settings
        // presenter does not.
        this.organizationListPresenterProvider = DoubleCheck.provider(OrganizationListPresenter_Factory.create(sharedPreferencesManagerProvider, organizationRepositoryProvider, organizationApiProvider));
      }

      @Override
      public OrganizationListPresenter getOrganizationListPresenter() {
        return organizationListPresenterProvider.get();
      }

      @Override
      public MoreSettingsPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class CallsContactComponentImpl implements CallsContactComponent {
      public Provider<CallsContactPresenter> presenterProvider;

      public CallsContactComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Only two inputs: the top bar notification manager and the recent-calls repository.
        this.presenterProvider = DoubleCheck.provider(CallsContactPresenter_Factory.create(topbarNotificationManagerProvider, recentCallsRepositoryProvider));
      }

      @Override
      public CallsContactPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class ContactDetailsComponentImpl implements ContactDetailsComponent {
      public ContactDetailsComponentImpl() {
      }

      /**
       * Sets `TelephonyUtils` and preferences on a caller-created fragment and returns that same
       * fragment.
       */
      public final ContactDetailsFragment injectContactDetailsFragment(ContactDetailsFragment instance) {
        ContactDetailsFragment_MembersInjector.injectTelephonyUtils(instance, telephonyUtilsProvider.get());
        ContactDetailsFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
        return instance;
      }

      @Override
      public ContactDetailsPresenter getPresenter() {
        // Not memoized: each call creates a new `ContactDetailsPresenter` from ten app-wide
        // objects. Callers holding a presenter should reuse it rather than calling again.
        return new ContactDetailsPresenter(contactsRepositoryProvider.get(), recentCallsRepositoryProvider.get(), sharedPreferencesManagerProvider.get(), mediatorProvider.get(), telephonyUtilsProvider.get(), organizationRepositoryProvider.get(), ownersApiProvider.get(), robotsRepositoryProvider.get(), gsonProvider.get(), robotStatusManagerProvider.get());
      }

      @Override
      public void inject(ContactDetailsFragment fragment) {
        injectContactDetailsFragment(fragment);
      }
    }

    public final class ContactsComponentImpl implements ContactsComponent {
      public Provider<ContactsPresenter> presenterProvider;

      public ContactsComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The contacts presenter also receives the context provider, besides preferences, session
        // data and the contacts update manager.
        this.presenterProvider = DoubleCheck.provider(ContactsPresenter_Factory.create(sharedPreferencesManagerProvider, sessionDataManagerProvider, contactsUpdateManagerProvider, contextProvider));
      }

      @Override
      public void inject(ContactsFragment fragment) {
      }

      @Override
      public ContactsPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class RecentCallsComponentImpl implements RecentCallsComponent {
      public Provider<RecentCallsPresenter> presenterProvider;

      public RecentCallsComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Memoized per component; inputs include the mediator and the organization repository.
        this.presenterProvider = DoubleCheck.provider(RecentCallsPresenter_Factory.create(recentCallsRepositoryProvider, mediatorProvider, robotsRepositoryProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider));
      }

      @Override
      public RecentCallsPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class CountryCodeComponentImpl implements CountryCodeComponent {
      public CountryCodeComponentImpl() {
      }

      @Override
      public CountryCodePresenter getPresenter() {
        // Each call builds a new presenter from the shared `Resources`.
        return new CountryCodePresenter(resourcesProvider.get());
      }
    }

    public final class VerifyPhoneComponentImpl implements VerifyPhoneComponent {
      public Provider<VerifyPhonePresenter> presenterProvider;

      public VerifyPhoneComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The phone verification presenter uses both the account verification API and the request
        // PIN API, and the `ApproovManager`.
        this.presenterProvider = DoubleCheck.provider(VerifyPhonePresenter_Factory.create(accountVerificationApiProvider, requestPinApiProvider, resourcesProvider, telephonyUtilsProvider, sharedPreferencesManagerProvider, approovManagerProvider));
      }

      @Override
      public VerifyPhonePresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class VerifyPinCodeComponentImpl implements VerifyPinCodeComponent {
      public Provider<VerifyPinCodePresenter> presenterProvider;

      public VerifyPinCodeComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The PIN presenter also receives the timestamp API and the session controller; memoized
        // per component instance.
        this.presenterProvider = DoubleCheck.provider(VerifyPinCodePresenter_Factory.create(accountVerificationApiProvider, requestPinApiProvider, sharedPreferencesManagerProvider, mediatorProvider, timestampApiProvider, sessionControllerProvider));
      }

      @Override
      public VerifyPinCodePresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class RobotDetailsComponentImpl implements RobotDetailsComponent {
      public RobotDetailsComponentImpl() {
      }

      @Override
      public RobotDetailsPresenter getPresenter() {
        // New presenter per call. Among its inputs is the nineteen-input robots subscriber
        // manager, which is shared app-wide.
        return new RobotDetailsPresenter(robotsRepositoryProvider.get(), mediatorProvider.get(), recentCallsRepositoryProvider.get(), sharedPreferencesManagerProvider.get(), robotStatusManagerProvider.get(), robotsSubscriberManagerProvider.get(), mqttHandlerProvider.get(), organizationRepositoryProvider.get(), featureCompatibilityManagerProvider.get());
      }

      @Override
      public void inject(RobotDetailsFragment fragment) {
      }
    }

    public final class MembersComponentImpl implements MembersComponent {
      public MembersComponentImpl() {
      }

      /**
       * Sets only preferences on the members fragment.
       */
      public final MembersFragment injectMembersFragment(MembersFragment instance) {
        MembersFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
        return instance;
      }

      @Override
      public MembersPresenter getPresenter() {
        // Not memoized; each call constructs a new `MembersPresenter` from ten shared objects.
        return new MembersPresenter(contactsRepositoryProvider.get(), mediatorProvider.get(), sharedPreferencesManagerProvider.get(), robotsRepositoryProvider.get(), ownersApiProvider.get(), activityStreamManagerProvider.get(), robotsSubscriberManagerProvider.get(), mqttHandlerProvider.get(), temiInfoApiProvider.get(), organizationRepositoryProvider.get());
      }

      @Override
      public MemberPermissionSettingsComponent getMemberPermissionSettingsComponent() {
        // Nested one level deeper, inside `MembersComponentImpl`, yet it reads the outermost
        // component's providers directly.
        return new MemberPermissionSettingsComponentImpl();
      }

      @Override
      public void inject(MembersFragment fragment) {
        injectMembersFragment(fragment);
      }

      public final class MemberPermissionSettingsComponentImpl implements MemberPermissionSettingsComponent {
        public MemberPermissionSettingsComponentImpl() {
        }

        @Override
        public MemberPermissionSettingsPresenter getPresenter() {
          // A new permission settings presenter per call, built from seven app-wide objects
          // including the member info API.
          return new MemberPermissionSettingsPresenter(contactsRepositoryProvider.get(), memberInfoApiProvider.get(), mqttHandlerProvider.get(), sessionDataManagerProvider.get(), activityStreamManagerProvider.get(), organizationRepositoryProvider.get(), sharedPreferencesManagerProvider.get());
        }

        @Override
        public void inject(MemberPermissionSettingsFragment fragment) {
        }
      }
    }

    public final class EnvironmentSettingsComponentImpl implements EnvironmentSettingsComponent {
      public Provider<EnvironmentSettingsPresenter> presenterProvider;

      public EnvironmentSettingsComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The only input is the preferences manager.
        this.presenterProvider = DoubleCheck.provider(EnvironmentSettingsPresenter_Factory.create(sharedPreferencesManagerProvider));
      }

      @Override
      public EnvironmentSettingsPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class GeneralSettingsComponentImpl implements GeneralSettingsComponent {
      public Provider<GeneralSettingsPresenter> presenterProvider;

      public GeneralSettingsComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Built from the mediator and preferences; memoized per component.
        this.presenterProvider = DoubleCheck.provider(GeneralSettingsPresenter_Factory.create(mediatorProvider, sharedPreferencesManagerProvider));
      }

      @Override
      public GeneralSettingsPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class SplashScreenComponentImpl implements SplashScreenComponent {
      public Provider<SplashScreenPresenter> presenterProvider;

      public SplashScreenComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The splash presenter needs the public store API (insecure `Retrofit`), the database, the
        // session controller and the `ApproovManager`.
        this.presenterProvider = DoubleCheck.provider(SplashScreenPresenter_Factory.create(sharedPreferencesManagerProvider, publicStoreApiProvider, appDatabaseProvider, sessionControllerProvider, approovManagerProvider));
      }

      @Override
      public void inject(SplashScreenActivity activity) {
      }

      @Override
      public SplashScreenPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class CallComponentImpl implements CallComponent {
      public Provider<CallPresenter> presenterProvider;

      public Provider<UserNotePresenter> userNotePresenterProvider;

      public CallComponentImpl() {
        initialize();
      }

      /**
       * Builds a new view model on every call. It is called once per `injectCallActivity`, so each
       * injected activity gets its own landing page view model.
       */
      public final LandingPageViewModel landingPageViewModel() {
        return new LandingPageViewModel(teleApiProvider.get(), teleV3ApiProvider.get(), mediatorProvider.get(), sharedPreferencesManagerProvider.get(), mqttHandlerProvider.get(), mqttManagerProvider.get(), conferenceHandlerProvider.get());
      }

      /**
       * Also new per call, with eight app-wide inputs; each injected `CallActivity` receives its
       * own instance.
       */
      public final RobotSelectorViewModel robotSelectorViewModel() {
        return new RobotSelectorViewModel(sharedPreferencesManagerProvider.get(), teleApiProvider.get(), teleV3ApiProvider.get(), mediatorProvider.get(), organizationRepositoryProvider.get(), robotsRepositoryProvider.get(), robotStatusManagerProvider.get(), featureCompatibilityManagerProvider.get());
      }

      public final void initialize() {
        // The call presenter and the user note presenter are memoized separately, one of each per
        // `CallComponentImpl`.
        this.presenterProvider = DoubleCheck.provider(CallPresenter_Factory.create(mediatorProvider, resourcesProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider));
        // The user note presenter depends only on the call log API.
        this.userNotePresenterProvider = DoubleCheck.provider(UserNotePresenter_Factory.create(callLogApiProvider));
      }

      /**
       * Fills three members: the shared top bar notification manager plus two view models created
       * on the spot. Injecting the same activity twice replaces them with new view models.
       */
      public final CallActivity injectCallActivity(CallActivity instance) {
        CallActivity_MembersInjector.injectTopbarNotificationManager(instance, topbarNotificationManagerProvider.get());
        CallActivity_MembersInjector.injectLandingPageViewModel(instance, landingPageViewModel());
        CallActivity_MembersInjector.injectRobotSelectorViewModel(instance, robotSelectorViewModel());
        return instance;
      }

      @Override
      public void inject(UserNoteActivity activity) {
      }

      @Override
      public void inject(CallActivity activity) {
        injectCallActivity(activity);
      }

      @Override
      public UserNotePresenter getUserNotePresenter() {
        return userNotePresenterProvider.get();
      }

      @Override
      public CallPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class ConferenceComponentImpl implements ConferenceComponent {
      public Provider<RobotModelController> robotModelControllerProvider;

      public Provider<CallLogUserNote> callLogUserNoteProvider;

      public Provider<MultipartyViewModel> multipartyViewModelProvider;

      public Provider<ConferencePresenter> presenterProvider;

      public ConferenceComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The robot model controller is memoized per component and must be assigned before
        // `presenterProvider`, which is handed it.
        this.robotModelControllerProvider = DoubleCheck.provider(RobotModelController_Factory.create(mqttHandlerProvider, mqttDelegateApiProvider, mqttManagerProvider, gsonProvider, robotsRepositoryProvider, conferenceHandlerProvider, robotStatusManagerProvider, temiInfoApiProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider));
        // Unmemoized: any consumer calling this provider's `get()` more than once receives a new
        // `CallLogUserNote` each time.
        this.callLogUserNoteProvider = CallLogUserNote_Factory.create(mqttManagerProvider, mqttHandlerProvider, organizationRepositoryProvider, sharedPreferencesManagerProvider);
        // Also unmemoized, with eight inputs including both telepresence APIs and `Gson`.
        this.multipartyViewModelProvider = MultipartyViewModel_Factory.create(mqttHandlerProvider, mqttManagerProvider, teleV3ApiProvider, teleApiProvider, sharedPreferencesManagerProvider, organizationRepositoryProvider, sessionDataManagerProvider, gsonProvider);
        // Twenty-one inputs. Because this provider is memoized, its factory runs at most once per
        // `ConferenceComponentImpl`, whatever the unmemoized providers above would give on
        // repeated calls.
        this.presenterProvider = DoubleCheck.provider(ConferencePresenter_Factory.create(conferenceHandlerProvider, ringerManagerProvider, sharedPreferencesManagerProvider, contactsRepositoryProvider, recentCallsRepositoryProvider, robotsRepositoryProvider, topbarNotificationManagerProvider, resourcesProvider, mediatorProvider, gsonProvider, blackListApiProvider, sessionDataManagerProvider, invitationManagerProvider, mqttDelegateApiProvider, robotStatusManagerProvider, robotModelControllerProvider, callLogUserNoteProvider, pushyManagerProvider, organizationRepositoryProvider, rxSharedPreferencesProvider, multipartyViewModelProvider));
      }

      @Override
      public ConferencePresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class TutorialComponentImpl implements TutorialComponent {
      public TutorialComponentImpl() {
      }

      /**
       * Sets only preferences on the fragment and returns it.
       */
      public final TutorialInsideFragment injectTutorialInsideFragment(TutorialInsideFragment instance) {
        TutorialInsideFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
        return instance;
      }

      @Override
      public void inject(TutorialInsideFragment fragment) {
        injectTutorialInsideFragment(fragment);
      }

      @Override
      public void inject(TutorialStartFragment fragment) {
      }
    }

    public final class DriveTutorialComponentImpl implements DriveTutorialComponent {
      public DriveTutorialComponentImpl() {
      }

      @Override
      public void inject(DriveTutorialFragment fragment) {
      }
    }

    public final class MediaComponentImpl implements MediaComponent {
      public Provider<MediaPresenter> presenterProvider;

      public MediaComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Same inputs and order as the photo gallery presenter, but a separate type with its own
        // per-component instance.
        this.presenterProvider = DoubleCheck.provider(MediaPresenter_Factory.create(mediaStorageProvider, accessRequestApiProvider, sharedPreferencesManagerProvider, networkControllerProvider, sessionDataManagerProvider, sessionControllerProvider));
      }

      @Override
      public MediaPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class ScanQRComponentImpl implements ScanQRComponent {
      public ScanQRComponentImpl() {
      }

      @Override
      public ScanQRPresenter getPresenter() {
        // A new `ScanQRPresenter` per call. Its inputs include the activation API, built from the
        // authenticated `Retrofit`.
        return new ScanQRPresenter(activationApiProvider.get(), sharedPreferencesManagerProvider.get(), mediatorProvider.get(), resourcesProvider.get(), robotsRepositoryProvider.get(), activityStreamManagerProvider.get(), gsonProvider.get());
      }

      @Override
      public void inject(ScanQRFragment fragment) {
      }
    }

    public final class AddOwnersComponentImpl implements AddOwnersComponent {
      public AddOwnersComponentImpl() {
      }

      @Override
      public AddOwnersPresenter getPresenter() {
        // Only two inputs: session data and the organization repository; rebuilt on each call.
        return new AddOwnersPresenter(sessionDataManagerProvider.get(), organizationRepositoryProvider.get());
      }

      @Override
      public void inject(AddOwnersFragment fragment) {
      }
    }

    public final class RemoveOwnersComponentImpl implements RemoveOwnersComponent {
      public RemoveOwnersComponentImpl() {
      }

      @Override
      public RemoveOwnersPresenter getPresenter() {
        // A new presenter per call from five app-wide objects, including the owners API and the
        // activity stream manager.
        return new RemoveOwnersPresenter(contactsRepositoryProvider.get(), ownersApiProvider.get(), activityStreamManagerProvider.get(), sharedPreferencesManagerProvider.get(), organizationRepositoryProvider.get());
      }

      @Override
      public void inject(RemoveOwnersFragment fragment) {
      }
    }

    public final class ActivationInitComponentImpl implements ActivationInitComponent {
      public ActivationInitComponentImpl() {
      }

      @Override
      public void inject(ActivationInitFragment fragment) {
      }
    }

    public final class ChatComponentImpl implements ChatComponent {
      public ChatComponentImpl() {
      }

      @Override
      public ChatPresenter getPresenter() {
        // Rebuilt per call; the support manager and chat log repository it receives are the
        // app-wide memoized ones.
        return new ChatPresenter(mediaStorageProvider.get(), supportManagerProvider.get(), chatLogRepositoryProvider.get(), sharedPreferencesManagerProvider.get(), bottomNotificationManagerProvider.get());
      }

      @Override
      public void inject(ChatFragment fragment) {
      }
    }

    public final class RobotSettingsComponentImpl implements RobotSettingsComponent {
      public RobotSettingsComponentImpl() {
      }

      /**
       * Sets preferences and the robots repository, both app-wide instances.
       */
      public final RobotSettingsFragment injectRobotSettingsFragment(RobotSettingsFragment instance) {
        RobotSettingsFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
        RobotSettingsFragment_MembersInjector.injectRobotsRepository(instance, robotsRepositoryProvider.get());
        return instance;
      }

      @Override
      public RobotSettingsPresenter getPresenter() {
        // Not memoized: ten shared inputs go into a fresh presenter on every call.
        return new RobotSettingsPresenter(robotsRepositoryProvider.get(), sequenceApiProvider.get(), mqttHandlerProvider.get(), sharedPreferencesManagerProvider.get(), temiInfoApiProvider.get(), resourcesProvider.get(), featureCompatibilityManagerProvider.get(), robotsSubscriberManagerProvider.get(), imageApiProvider.get(), sessionInterceptorProvider.get());
      }

      @Override
      public void inject(RobotSettingsFragment fragment) {
        injectRobotSettingsFragment(fragment);
      }
    }

    public final class ScreenSaverComponentImpl implements ScreenSaverComponent {
      public ScreenSaverComponentImpl() {
      }

      @Override
      public ScreenSaverPresenter getPresenter() {
        // A fresh presenter per call, sharing the image API, session interceptor and sequence API
        // with the robot settings presenter.
        return new ScreenSaverPresenter(imageApiProvider.get(), sessionInterceptorProvider.get(), sequenceApiProvider.get(), mqttHandlerProvider.get(), sharedPreferencesManagerProvider.get(), robotsSubscriberManagerProvider.get(), robotsRepositoryProvider.get());
      }

      @Override
      public void inject(ScreenSaverFragment fragment) {
      }
    }

    public final class AccountBindingComponentImpl implements AccountBindingComponent {
      public AccountBindingComponentImpl() {
      }

      /**
       * Sets only the preferences manager.
       */
      public final AccountBindingFragment injectAccountBindingFragment(AccountBindingFragment instance) {
        AccountBindingFragment_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
        return instance;
      }

      @Override
      public AccountBindingPresenter getPresenter() {
        // Each call wraps the app-wide `DmsdkManager` in a new presenter.
        return new AccountBindingPresenter(dmsdkManagerProvider.get());
      }

      @Override
      public void inject(AccountBindingFragment fragment) {
        injectAccountBindingFragment(fragment);
      }
    }

    public final class ConnectToTencentComponentImpl implements ConnectToTencentComponent {
      public ConnectToTencentComponentImpl() {
      }

      public final ConnectToTencentFragment injectConnectToTencentFragment(ConnectToTencentFragment instance) {
        // Gives the fragment the same `DmsdkManager` that `AccountBindingPresenter` receives.
        ConnectToTencentFragment_MembersInjector.injectDmsdkManager(instance, dmsdkManagerProvider.get());
        return instance;
      }

      @Override
      public void inject(ConnectToTencentFragment fragment) {
        injectConnectToTencentFragment(fragment);
      }
    }

    public final class DeleteAccountComponentImpl implements DeleteAccountComponent {
      public Provider<DeleteAccountPresenter> presenterProvider;

      public DeleteAccountComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // The delete-account presenter receives `AppCleaner` along with telephony, organization
        // and verification dependencies; one instance per component.
        this.presenterProvider = DoubleCheck.provider(DeleteAccountPresenter_Factory.create(sharedPreferencesManagerProvider, resourcesProvider, telephonyUtilsProvider, organizationRepositoryProvider, accountVerificationApiProvider, appCleanerProvider));
      }

      @Override
      public void inject(DeleteAccountFragment fragment) {
      }

      @Override
      public DeleteAccountPresenter getPresenter() {
        return presenterProvider.get();
      }
    }

    public final class CreateLinkBasedMeetingActivityComponentImpl
        implements CreateLinkBasedMeetingActivityComponent {
      public Provider<CreateLinkPresenter> presenterProvider;

      public CreateLinkBasedMeetingActivityComponentImpl() {
        initialize();
      }

      public final void initialize() {
        // Uses the link-based API and the feature compatibility manager; memoized per component
        // instance.
        this.presenterProvider = DoubleCheck.provider(CreateLinkPresenter_Factory.create(robotsRepositoryProvider, linkBasedApiProvider, sharedPreferencesManagerProvider, featureCompatibilityManagerProvider));
      }

      @Override
      public void inject(CreateLinkBasedMeetingActivity activity) {
      }

      @Override
      public CreateLinkPresenter getPresenter() {
        return presenterProvider.get();
      }
    }
  }

  /**
   * An inner class of the outer component, like `UserComponentImpl`, so services receive the same
   * app-wide objects as screens.
   */
  public final class ServiceComponentImpl implements ServiceComponent {
    public ServiceComponentImpl() {
    }

    @Override
    public InvitationManager getInvitationManager() {
      // Returns the memoized invitation manager, the same one injected into `TelepresenceService`.
      return invitationManagerProvider.get();
    }

    /**
     * Sets five members on a service the caller created, each from an app-wide memoized provider.
     */
    public final SyncContactsService injectSyncContactsService(SyncContactsService instance) {
      SyncContactsService_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
      SyncContactsService_MembersInjector.injectMediator(instance, mediatorProvider.get());
      SyncContactsService_MembersInjector.injectContactsRepository(instance, contactsRepositoryProvider.get());
      SyncContactsService_MembersInjector.injectRobotsRepository(instance, robotsRepositoryProvider.get());
      SyncContactsService_MembersInjector.injectGson(instance, gsonProvider.get());
      return instance;
    }

    /**
     * Eight members, all shared app-wide objects, including the MQTT delegate API and the reactive
     * preferences.
     */
    public final SyncRetainedMsgsService injectSyncRetainedMsgsService(SyncRetainedMsgsService instance) {
      SyncRetainedMsgsService_MembersInjector.injectMediator(instance, mediatorProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectContactsRepository(instance, contactsRepositoryProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectRobotsRepository(instance, robotsRepositoryProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectGson(instance, gsonProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectMqttDelegateApi(instance, mqttDelegateApiProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectRobotStatusManager(instance, robotStatusManagerProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectTemiInfoApi(instance, temiInfoApiProvider.get());
      SyncRetainedMsgsService_MembersInjector.injectRxSharedPreferences(instance, rxSharedPreferencesProvider.get());
      return instance;
    }

    /**
     * Nineteen members are set in sequence. Each `get()` may create its object on first use, so
     * the first injection can trigger a large part of the graph.
     */
    public final TelepresenceService injectTelepresenceService(TelepresenceService instance) {
      TelepresenceService_MembersInjector.injectSharedPreferencesManager(instance, sharedPreferencesManagerProvider.get());
      TelepresenceService_MembersInjector.injectTopbarNotificationManager(instance, topbarNotificationManagerProvider.get());
      TelepresenceService_MembersInjector.injectRecentCallsRepository(instance, recentCallsRepositoryProvider.get());
      TelepresenceService_MembersInjector.injectContactsRepository(instance, contactsRepositoryProvider.get());
      TelepresenceService_MembersInjector.injectRobotsRepository(instance, robotsRepositoryProvider.get());
      TelepresenceService_MembersInjector.injectSessionDataManager(instance, sessionDataManagerProvider.get());
      TelepresenceService_MembersInjector.injectInvitationManager(instance, invitationManagerProvider.get());
      TelepresenceService_MembersInjector.injectSessionController(instance, sessionControllerProvider.get());
      TelepresenceService_MembersInjector.injectMediator(instance, mediatorProvider.get());
      TelepresenceService_MembersInjector.injectRobotsSubscriberManager(instance, robotsSubscriberManagerProvider.get());
      // The V2 subscriber manager is the one member not taken from a memoized provider. Each
      // injected service gets a new one that still shares its five dependencies.
      TelepresenceService_MembersInjector.injectRobotsSubscriberManagerV2(instance, createRobotsSubscriberManagerV2());
      TelepresenceService_MembersInjector.injectTeleApi(instance, teleApiProvider.get());
      TelepresenceService_MembersInjector.injectTeleV3Api(instance, teleV3ApiProvider.get());
      TelepresenceService_MembersInjector.injectConferenceHandler(instance, conferenceHandlerProvider.get());
      TelepresenceService_MembersInjector.injectPushyManager(instance, pushyManagerProvider.get());
      TelepresenceService_MembersInjector.injectOrganizationRepository(instance, organizationRepositoryProvider.get());
      TelepresenceService_MembersInjector.injectApproovManager(instance, approovManagerProvider.get());
      TelepresenceService_MembersInjector.injectFeatureCompatibilityManager(instance, featureCompatibilityManagerProvider.get());
      TelepresenceService_MembersInjector.injectRxSharedPreferences(instance, rxSharedPreferencesProvider.get());
      return instance;
    }

    @Override
    public void inject(SyncRetainedMsgsService service) {
      // Delegates and ignores the returned service; the argument itself is modified.
      injectSyncRetainedMsgsService(service);
    }

    @Override
    public void inject(TelepresenceService service) {
      injectTelepresenceService(service);
    }

    @Override
    public void inject(SyncContactsService service) {
      // Delegates to `injectSyncContactsService`; the services differ only in which members they
      // receive.
      injectSyncContactsService(service);
    }
  }
}
