/*
 * Extends the base conference handler so that each remote user joining triggers a delayed ping
 * over an Agora data stream. The stream is created on the first join, and its id is kept until
 * leave resets it, so the next call creates a fresh stream. Each join restarts a two-second timer,
 * so joins that arrive less than two seconds apart send just one ping.
 */
package com.renrovex.temitelepresence

import android.content.Context
import com.renrovex.temitelepresence.model.DataStreamObject
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit
import timber.log.Timber

class MobileConferenceImpl(context: Context) : ConferenceHandlerImpl(context) {

    /**
     * Zero means no stream exists yet for the current call.
     */
    private var connectivityStreamId = 0

    /**
     * Starts already disposed, so the first call has no timer to cancel.
     */
    private var connectivityDisposable: Disposable = Disposables.disposed()

    val uidFlow: Flowable<Int> = Flowable.empty()

    val lastmileProbeFlow: Flowable<IRtcEngineEventHandler.LastmileProbeResult> =
        Flowable.empty()

    private fun sendConnectivityCommand() {
        Timber.d("sendConnectivityCommand")
        // Cancels a ping that is still pending, so at most one timer runs at a time.
        if (!connectivityDisposable.isDisposed) {
            connectivityDisposable.dispose()
        }
        connectivityDisposable = Flowable.timer(2, TimeUnit.SECONDS)
            .doOnNext {
                Timber.i("sendConnectivityCommand")
            }
            .subscribe(
                {
                    Timber.i("sending ping")
                    val engine = rtcEngine!!
                    val streamId = connectivityStreamId
                    val data = DataStreamObject("ping", "sipCommands")
                    // The ping travels as the JSON bytes of the DataStreamObject.
                    val message = gson.toJson(data).toByteArray()
                    engine.sendStreamMessage(streamId, message)
                }, {
                    Timber.d("SendingCommand connectivity - failed")
                }
            )
        disposables.add(connectivityDisposable)
    }

    override fun setUserAccount(userAccount: String) = registerUserAccount(userAccount)

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        // For example, after leave sets the id back to 0, the next join creates a new stream
        // before sending.
        if (connectivityStreamId == 0) {
            val engine = rtcEngine!!
            connectivityStreamId = engine.createDataStream(true, true)
            Timber.d("connectivityStreamId - $connectivityStreamId")
        }
        sendConnectivityCommand()
    }

    override fun leave(): Boolean {
        connectivityStreamId = 0
        return super.leave()
    }

    override fun setRemoteAudioMuted(audible: Boolean) {
        rtcEngine?.apply {
            // When audible is false, every remote audio stream is muted; nothing happens without
            // an engine.
            muteAllRemoteAudioStreams(!audible)
        }
    }
}
