/*
 * Declares the app-wide Dagger component: getters for the user and service subcomponents, two
 * inject targets and provide methods for managers used across the app. The default methods add
 * alias names that forward to those provide methods. The last three defaults reach feature
 * components through getUserComponent instead of declaring them here.
 */
package com.renrovex.common.dagger.app;

import com.renrovex.app.RemoteamyApplication;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.app.pushy.PushyManager;
import com.renrovex.common.dagger.component.ServiceComponent;
import com.renrovex.common.dagger.component.UserComponent;
import com.renrovex.common.glide.TemiGlideModule;
import com.renrovex.data.launcherconnection.RobotStatusManager;
import com.renrovex.data.manager.MarketManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.manager.SupportManager;
import com.renrovex.data.manager.UserLocationManager;
import com.renrovex.data.robots.RobotsRepository;
import com.renrovex.feature.accountbinding.tencent.DmsdkManager;
import com.renrovex.feature.registration.verifyphone.VerifyPhoneComponent;
import com.renrovex.feature.registration.verifypin.VerifyPinCodeComponent;
import com.renrovex.feature.robotsettings.screensaver.ScreenSaverComponent;
import com.renrovex.network.NetworkController;
import com.renrovex.temitelepresence.ConferenceHandler;

/**
 * App-wide graph built by DaggerAppComponent. The provide methods are what the component
 * implements; the default methods are the other names callers reach the same singletons by.
 */
public interface AppComponent {

    UserComponent getUserComponent();

    ServiceComponent getServiceComponent();

    /**
     * RemoteamyApplication calls this right after building the component, before it reads anything
     * from the graph.
     */
    void inject(RemoteamyApplication remoteamyApplication);

    /**
     * Gives TemiGlideModule its members, since GeneratedAppGlideModuleImpl creates that module
     * with new, outside Dagger.
     */
    void inject(TemiGlideModule obj);

    PushyManager providePushyManager();

    NetworkController provideNetworkController();

    SupportManager provideSupportManager();

    UserLocationManager provideUserLocationManager();

    ConferenceHandler provideConferenceHandler();

    RobotsRepository provideRobotsRepository();

    Mediator provideMediator();

    /**
     * RemoteamyApplication reads the stored night mode through getSharedPreferencesManager, which
     * forwards here.
     */
    SharedPreferencesManager provideSharedPreferencesManager();

    RobotStatusManager provideRobotStatusManager();

    MarketManager provideMarketManager();

    DmsdkManager provideDmsdkManager();

    /**
     * Each alias returns whatever the provide method returns. Whether that is one shared instance
     * depends on the component's scoping, not on these defaults.
     */
    default SharedPreferencesManager sharedPreferencesManager() {
        return provideSharedPreferencesManager();
    }

    default SharedPreferencesManager getSharedPreferencesManager() {
        return provideSharedPreferencesManager();
    }

    /**
     * mediator and getMediator are two names for the same call; either one can be used.
     */
    default Mediator mediator() {
        return provideMediator();
    }

    default Mediator getMediator() {
        return provideMediator();
    }

    default NetworkController getNetworkController() {
        return provideNetworkController();
    }

    /**
     * Like the other pairs, pushyManager and getPushyManager both forward to providePushyManager.
     */
    default PushyManager pushyManager() {
        return providePushyManager();
    }

    default PushyManager getPushyManager() {
        return providePushyManager();
    }

    default SupportManager supportManager() {
        return provideSupportManager();
    }

    default UserLocationManager userLocationManager() {
        return provideUserLocationManager();
    }

    default UserLocationManager getUserLocationManager() {
        return provideUserLocationManager();
    }

    default ConferenceHandler getConferenceHandler() {
        return provideConferenceHandler();
    }

    default RobotsRepository getRobotsRepository() {
        return provideRobotsRepository();
    }

    default MarketManager getMarketManager() {
        return provideMarketManager();
    }

    /**
     * Each call goes through getUserComponent again, so the result follows whatever that getter
     * returns at that moment.
     */
    default VerifyPinCodeComponent verifyPinCodeComponent() {
        return getUserComponent().getVerifyPinCodeComponent();
    }

    default VerifyPhoneComponent verifyPhoneComponent() {
        return getUserComponent().getVerifyPhoneComponent();
    }

    default ScreenSaverComponent screenSaverComponent() {
        return getUserComponent().getScreenSaverComponent();
    }
}
