/*
 * Hands out one child component per feature screen, from account editing and registration to
 * calls, robot settings and tutorials. The abstract getters are the real entry points, and an
 * implementing graph supplies them. The default methods only forward to those getters under
 * shorter names, so, unless an implementation overrides a default, both names give the same
 * result. Eleven getters have no short alias and must be called by their get name, while
 * getCallComponent is reachable under two aliases.
 */
package com.renrovex.common.dagger.component;

import com.renrovex.feature.account.edit.AccountEditComponent;
import com.renrovex.feature.account.selfie.selfiedone.SelfieDoneComponent;
import com.renrovex.feature.account.selfie.takeselfie.TakeSelfieComponent;
import com.renrovex.feature.accountbinding.AccountBindingComponent;
import com.renrovex.feature.accountbinding.tencent.ConnectToTencentComponent;
import com.renrovex.feature.activation.ActivationInitComponent;
import com.renrovex.feature.activation.scanqr.ScanQRComponent;
import com.renrovex.feature.activitystream.ActivityStreamComponent;
import com.renrovex.feature.activitystream.photogallery.PhotoGalleryComponent;
import com.renrovex.feature.callscontact.CallsContactComponent;
import com.renrovex.feature.chat.ChatComponent;
import com.renrovex.feature.contacts.details.ContactDetailsComponent;
import com.renrovex.feature.contacts.list.ContactsComponent;
import com.renrovex.feature.linkbase.CreateLinkBasedMeetingActivityComponent;
import com.renrovex.feature.main.MainComponent;
import com.renrovex.feature.media.MediaComponent;
import com.renrovex.feature.members.MembersComponent;
import com.renrovex.feature.members.owners.add.AddOwnersComponent;
import com.renrovex.feature.members.owners.remove.RemoveOwnersComponent;
import com.renrovex.feature.moresettings.MoreSettingsComponent;
import com.renrovex.feature.moresettings.deleteaccount.DeleteAccountComponent;
import com.renrovex.feature.recentcalls.RecentCallsComponent;
import com.renrovex.feature.registration.countrycode.CountryCodeComponent;
import com.renrovex.feature.registration.verifyphone.VerifyPhoneComponent;
import com.renrovex.feature.registration.verifypin.VerifyPinCodeComponent;
import com.renrovex.feature.robotdetails.RobotDetailsComponent;
import com.renrovex.feature.robotsettings.RobotSettingsComponent;
import com.renrovex.feature.robotsettings.screensaver.ScreenSaverComponent;
import com.renrovex.feature.settings.GeneralSettingsComponent;
import com.renrovex.feature.settings.environment.EnvironmentSettingsComponent;
import com.renrovex.feature.splash.SplashScreenComponent;
import com.renrovex.feature.telepresence.CallComponent;
import com.renrovex.feature.telepresence.conference.ConferenceComponent;
import com.renrovex.feature.temistatus.TemiStatusComponent;
import com.renrovex.feature.tutorial.TutorialComponent;
import com.renrovex.feature.tutorial.drive.DriveTutorialComponent;

/**
 * Whether a getter returns a new child component on each call or a kept one is decided by the
 * implementing class, not here.
 */
public interface UserComponent {

    /**
     * Adding a feature means declaring its getter here, plus a short alias below only if screens
     * use one; any concrete implementation must then supply the new getter.
     */
    EnvironmentSettingsComponent getEnvironmentSettingsComponent();

    /**
     * No default alias forwards to this getter, nor to the recent-calls, contacts, chat, tutorial,
     * drive-tutorial, screen-saver, country-code, splash, conference or Tencent getters.
     */
    AccountBindingComponent getAccountBindingComponent();

    AccountEditComponent getAccountEditComponent();

    ActivityStreamComponent getActivityStreamComponent();

    PhotoGalleryComponent getPhotoGalleryComponent();

    AddOwnersComponent getAddOwnersComponent();

    RemoveOwnersComponent getRemoveOwnersComponent();

    MembersComponent getMembersComponent();

    MediaComponent getMediaComponent();

    MoreSettingsComponent getMoreSettingsComponent();

    RecentCallsComponent getRecentCallsComponent();

    MainComponent getMainComponent();

    ContactsComponent getContactsComponent();

    ChatComponent getChatComponent();

    /**
     * Two defaults forward here, callComponent and userNoteComponent, so changing what this getter
     * returns changes both at once.
     */
    CallComponent getCallComponent();

    TutorialComponent getTutorialComponent();

    DriveTutorialComponent getDriveTutorialComponent();

    ScreenSaverComponent getScreenSaverComponent();

    TakeSelfieComponent getTakeSelfieComponent();

    SelfieDoneComponent getSelfieDoneComponent();

    ContactDetailsComponent getContactDetailsComponent();

    CountryCodeComponent getCountryCodeComponent();

    VerifyPhoneComponent getVerifyPhoneComponent();

    VerifyPinCodeComponent getVerifyPinCodeComponent();

    SplashScreenComponent getSplashScreenComponent();

    RobotSettingsComponent getRobotSettingsComponent();

    GeneralSettingsComponent getGeneralSettingsComponent();

    ConferenceComponent getConferenceComponent();

    /**
     * Its alias is activationComponent, without the Init, so a search for the short name must
     * leave that part out.
     */
    ActivationInitComponent getActivationInitComponent();

    ConnectToTencentComponent getConnectToTencentComponent();

    RobotDetailsComponent getRobotDetailsComponent();

    TemiStatusComponent getTemiStatusComponent();

    DeleteAccountComponent getDeleteAccountComponent();

    CallsContactComponent getCallsContactComponent();

    /**
     * Its only alias is activityComponent, a name that differs from this getter's by more than the
     * get prefix.
     */
    CreateLinkBasedMeetingActivityComponent getCreateLinkBasedMeetingActivityComponent();

    ScanQRComponent getScanQRComponent();

    // The names screens call their components by; each is the getter above under another name.

    default AccountEditComponent accountEditComponent() {
        // Each default only forwards, holding no state and adding no check; whatever the getter
        // returns or throws reaches the caller unchanged.
        return getAccountEditComponent();
    }

    default ActivityStreamComponent activityStreamComponent() {
        return getActivityStreamComponent();
    }

    default PhotoGalleryComponent photoGalleryComponent() {
        return getPhotoGalleryComponent();
    }

    default AddOwnersComponent addOwnersComponent() {
        return getAddOwnersComponent();
    }

    default RemoveOwnersComponent removeOwnersComponent() {
        return getRemoveOwnersComponent();
    }

    default MembersComponent membersComponent() {
        return getMembersComponent();
    }

    default MediaComponent mediaComponent() {
        return getMediaComponent();
    }

    default MoreSettingsComponent moreSettingsComponent() {
        return getMoreSettingsComponent();
    }

    default MainComponent mainComponent() {
        return getMainComponent();
    }

    /**
     * Same target as userNoteComponent further down; both call getCallComponent.
     */
    default CallComponent callComponent() {
        return getCallComponent();
    }

    default TakeSelfieComponent takeSelfieComponent() {
        return getTakeSelfieComponent();
    }

    default SelfieDoneComponent selfieDoneComponent() {
        return getSelfieDoneComponent();
    }

    default ContactDetailsComponent contactDetailsComponent() {
        return getContactDetailsComponent();
    }

    default VerifyPhoneComponent verifyPhoneComponent() {
        return getVerifyPhoneComponent();
    }

    default VerifyPinCodeComponent verifyPinCodeComponent() {
        return getVerifyPinCodeComponent();
    }

    default RobotSettingsComponent robotSettingsComponent() {
        return getRobotSettingsComponent();
    }

    default GeneralSettingsComponent generalSettingsComponent() {
        return getGeneralSettingsComponent();
    }

    default EnvironmentSettingsComponent environmentSettingsComponent() {
        return getEnvironmentSettingsComponent();
    }

    default RobotDetailsComponent robotDetailsComponent() {
        return getRobotDetailsComponent();
    }

    default TemiStatusComponent temiStatusComponent() {
        return getTemiStatusComponent();
    }

    default DeleteAccountComponent deleteAccountComponent() {
        return getDeleteAccountComponent();
    }

    default CallsContactComponent callsContactComponent() {
        return getCallsContactComponent();
    }

    default ScanQRComponent scanQRComponent() {
        return getScanQRComponent();
    }

    /**
     * The alias drops Init from the getter's name but still returns ActivationInitComponent.
     */
    default ActivationInitComponent activationComponent() {
        return getActivationInitComponent();
    }

    /**
     * Returns the link-based meeting component, not an activity-stream one;
     * activityStreamComponent is the alias for that.
     */
    default CreateLinkBasedMeetingActivityComponent activityComponent() {
        return getCreateLinkBasedMeetingActivityComponent();
    }

    /**
     * A second alias of getCallComponent, returning the same CallComponent result as
     * callComponent.
     */
    default CallComponent userNoteComponent() {
        return getCallComponent();
    }
}
