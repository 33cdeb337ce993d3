/*
 * Serializes engine commands onto one background thread. Public methods wrap their arguments in an
 * android.os.Message and push it into messageRelay, and the pipeline set up by subscribe handles
 * each message in order on Schedulers.single(), dispatching on what to the AgoraEngine. Messages
 * sent before subscribe are dropped, because PublishRelay keeps nothing. The result of
 * leaveChannel comes back through resultRelay as a Single.
 */
package com.renrovex.temitelepresence.agora;

import android.os.Message;
import android.view.TextureView;

import com.jakewharton.rxrelay2.PublishRelay;

import io.agora.rtc.RtcEngine;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class AgoraEngineInteractor {
    public final AgoraEngine engine;
    public PublishRelay<Message> messageRelay = PublishRelay.create();
    public PublishRelay<Boolean> resultRelay = PublishRelay.create();
    public Disposable disposable = Disposables.disposed();

    public AgoraEngineInteractor(AgoraEngine engine) {
        this.engine = engine;
    }

    /**
     * Unmatched codes, including 0 from the placeholder message in subscribe, are ignored. Each
     * obj must hold exactly the types cast below, or the cast throws and ends the pipeline.
     */
    public final void handleMessage(Message msg) {
        Object[] values;
        switch (msg.what) {
            case 8208: // join channel
                values = (Object[]) msg.obj;
                String channelName = (String) values[0];
                String token = (String) values[1];
                engine.joinChannel(token, channelName, msg.arg1);
                break;

            case 8209: // leave channel
                String peerId = (String) msg.obj;
                // An engine code of 0 gives true; the 99 returned when no engine exists, or any
                // other code, gives false.
                resultRelay.accept(engine.leaveChannel(peerId) == 0);
                break;

            // No method here posts this code, so a sender must put the role and then the profile
            // as Integers in obj.
            case 8210: // configure engine
                values = (Object[]) msg.obj;
                engine.configEngine((Integer) values[0], (Integer) values[1]);
                break;

            case 8212: // start or stop preview
                values = (Object[]) msg.obj;
                engine.setPreview((Boolean) values[0], (TextureView) values[1], (Integer) values[2]);
                break;

            case 4112: // exit
                engine.exit2();
                break;
        }
    }

    /**
     * Any earlier subscription is disposed first, so only one pipeline handles messages.
     */
    public void subscribe() {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = messageRelay
                .observeOn(Schedulers.single())
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnNext(this::handleMessage)
                .doOnError(Timber::e)
                .onErrorResumeNext(Flowable.just(Message.obtain()))
                .subscribe();
    }

    public final void joinChannel(String channelName, String token, int uid) {
        Timber.d("joinChannel()" + channelName + " " + uid);
        Message msg = new Message();
        msg.what = 8208;
        msg.obj = new Object[]{channelName, token};
        msg.arg1 = uid;
        messageRelay.accept(msg);
    }

    public final Single<Boolean> leaveChannel(String peerId) {
        Timber.d("leaveChannel() " + peerId);
        Message msg = new Message();
        msg.what = 8209;
        msg.obj = peerId;
        // Listens before posting, so a result that comes before the caller subscribes is kept.
        ConnectableObservable<Boolean> result = resultRelay.take(1L).replay();
        result.connect();
        messageRelay.accept(msg);
        // Emits only if subscribe has been called; otherwise the message is dropped and the Single
        // never completes.
        return result.singleOrError();
    }

    public final void preview(boolean start, TextureView view, int uid) {
        // uid is logged as unsigned, so -1 prints as 4294967295.
        Timber.d("preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));
        Message msg = new Message();
        msg.what = 8212;
        msg.obj = new Object[]{start, view, uid};
        messageRelay.accept(msg);
    }

    public EngineEventHandler getEventHandler() {
        return engine.getEventHandler();
    }

    public final EngineConfig getConfig() {
        return engine.getConfig();
    }

    public RtcEngine getRtcEngine() {
        return engine.getRtcEngine();
    }
}
