/*
 * Turns native telephony call-state changes into app status updates. A single listener, created
 * lazily from a Context, caches the MQTT handler, the conference handler and the mediator taken
 * from the application component. Each call-state change is mapped to a status string and an
 * off-hook flag. publishState then sends the status to MQTT once a connection is reported, adjusts
 * the conference audio and passes the flag to the telepresence service.
 */
package com.renrovex.data.manager.phonestate;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.renrovex.app.RemoteamyApplication;
import com.renrovex.app.mediator.Mediator;
import com.renrovex.feature.telepresence.service.TelepresenceService;
import com.renrovex.network.mqtt.MqttHandler;
import com.renrovex.temitelepresence.ConferenceHandler;

import io.reactivex.BackpressureStrategy;

import timber.log.Timber;

public class NativePhoneStateListener extends PhoneStateListener {
    private MqttHandler mqtt;
    private ConferenceHandler conferenceHandler;
    private Mediator mediator;
    /**
     * The same instance is returned to every getInstance caller. The static field is never
     * cleared, so the components fetched at first creation stay in use for the life of the
     * process, and Context arguments passed on later calls are ignored.
     */
    private static NativePhoneStateListener instance = null;

    private NativePhoneStateListener(Context context) {
        mqtt = RemoteamyApplication.getAppComponent(context).getMediator().getMqttHandler();
        conferenceHandler = RemoteamyApplication.getAppComponent(context).getConferenceHandler();
        mediator = RemoteamyApplication.getAppComponent(context).getMediator();
    }

    public static NativePhoneStateListener getInstance(Context context) {
        if (instance == null) {
            instance = new NativePhoneStateListener(context);
        }
        return instance;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);

        // OFFHOOK publishes "busy" with offHook true. RINGING publishes "busy" with offHook false.
        // IDLE publishes "online" with offHook false. Any other state publishes nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                publishState("busy", true);
                Timber.d("Phone state Off hook");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                publishState("busy", false);
                Timber.d("Phone state Ringing");
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                publishState("online", false);
                Timber.d("Phone state Idle");
                break;
        }
    }

    private void publishState(final String state, boolean offHook) {
        if (mqtt != null) {
            // Waits until the mediator's MQTT handler reports a connected state while the cached
            // handler's status is not already "busy", then sends the state once. take(1) ends the
            // chain after that single message, and if no such emission ever comes, the message is
            // never sent.
            mediator.observeMqttHandler()
                    .flatMap(mqttHandler -> mqttHandler.observeConnectionState().toFlowable(BackpressureStrategy.LATEST))
                    .filter(aBoolean -> aBoolean)
                    .filter(aBoolean -> !mqtt.getStatus().equals("busy"))
                    .take(1)
                    .doOnNext(aBoolean -> Timber.d("NativePhoneStateListener - %s", state))
                    .subscribe(aBoolean -> mqtt.handleRawMessage(state));
        }
        // Remote audio is unmuted for "busy" and muted for "online". This step is skipped until
        // the conference engine exists.
        if (conferenceHandler != null && conferenceHandler.getRtcEngine() != null)
            conferenceHandler.setRemoteAudioMuted(!state.equals("busy"));
        if (mediator != null) {
            // Only an off-hook call marks the telepresence service busy; ringing and idle both
            // clear the flag.
            mediator.observeTelepresenceService().subscribe(teleService -> teleService.setNativeCallBusy(offHook),
                    throwable -> Timber.e("Could not get teleService from mediator"));
        }

    }


}
