/*
 * Plays call sounds and vibration for telepresence calls. Each play method creates a MediaPlayer
 * for one SoundFxModel effect through playSound, which records it in mediaPlayersMap. The matching
 * stop method looks the player up there, stops it and releases it. One-shot effects release
 * themselves on completion, while looping ones stay until stopped. Incoming ringing also starts a
 * repeating vibration that the stop methods cancel.
 */
package com.renrovex.data.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.renrovex.data.manager.SoundFxModel.BaseSoundFx;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

import static com.renrovex.data.manager.SoundFxModel.TelePresenceSoundFx.BUSY_SOUND_FX;
import static com.renrovex.data.manager.SoundFxModel.TelePresenceSoundFx.CONNECTION_SOUND_FX;
import static com.renrovex.data.manager.SoundFxModel.TelePresenceSoundFx.END_CALL_SOUND_FX;
import static com.renrovex.data.manager.SoundFxModel.TelePresenceSoundFx.INCOMING_CALL_SOUND_FX;
import static com.renrovex.data.manager.SoundFxModel.TelePresenceSoundFx.OUTGOING_CALL_SOUND_FX;
import static com.renrovex.data.manager.SoundFxModel.TelePresenceSoundFx.RECONNECTING_SOUND_FX;

/**
 * Manager for managing ringing sound + haptics
 */
public class RingerManager {
    /**
     * Start at once, vibrate 1500 ms, pause 1000 ms; passed with repeat index 0, so it repeats
     * until cancel().
     */
    private static final long[] VIBRATE_PATTERN = {0, 1500, 1000};

    private final Context context;
    /**
     * Holds the player last started for each effect so the stop methods can find it; an entry is
     * removed whenever its player is released.
     */
    private final Map<BaseSoundFx, MediaPlayer> mediaPlayersMap = new HashMap<>();
    private AudioManager audioManager;
    private Vibrator vibrator;
    private boolean incomingToneInProgress = false;
    private int lastRingerMode = AudioManager.RINGER_MODE_NORMAL;

    public RingerManager(Context context, AudioManager audioManager, Vibrator vibrator) {
        this.context = context.getApplicationContext();
        this.audioManager = audioManager;
        this.vibrator = vibrator;
    }

    /**
     * Drops the map entry before reset and release, so the map never hands out a released player.
     */
    private void clearMediaPlayer(MediaPlayer mediaPlayer, BaseSoundFx item) {
        mediaPlayersMap.remove(item);
        mediaPlayer.reset();
        mediaPlayer.release();
    }

    private void playSound(BaseSoundFx item) {
        MediaPlayer mp = MediaPlayer.create(context, item.getResource());

        // Only players not set to loop release themselves on completion; looping ones depend on
        // stopPlaySoundEffect.
        mp.setOnCompletionListener(m -> {
            if (!m.isLooping()) {
                clearMediaPlayer(mp, item);
            }
        });

        mp.setOnErrorListener((m, what, extra) -> {
            clearMediaPlayer(mp, item);
            return false;
        });

        mediaPlayersMap.put(item, mp);
        mp.start();
        mp.setLooping(item.isLoop());
    }

    private void stopPlaySoundEffect(BaseSoundFx item) {
        MediaPlayer mediaPlayer = mediaPlayersMap.get(item);
        // A player that isn't currently playing is left untouched and stays in the map.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            clearMediaPlayer(mediaPlayer, item);
        }
    }

    public void playBusyTone() {
        Timber.d("playOutgoingRingtone");
        playSound(BUSY_SOUND_FX);
    }

    public void playConnectionEstablishedSound() {
        Timber.d("playConnectionEstablishedSound");
        playSound(CONNECTION_SOUND_FX);
    }

    public void playEndCallSound() {
        Timber.d("playEndCallSound");
        stopReconnectingRingtone();
        playSound(END_CALL_SOUND_FX);
    }

    public void playIncomingRingtone() {
        Timber.d("playIncomingRingtone");
        // Silent mode matches no case, so nothing plays or vibrates. Vibrate mode only vibrates,
        // and normal mode plays the looping incoming tone and vibrates.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrator.vibrate(VIBRATE_PATTERN, 0);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playSound(INCOMING_CALL_SOUND_FX);
                vibrator.vibrate(VIBRATE_PATTERN, 0);
                break;
        }
    }

    public void playOutgoingRingtone() {
        Timber.d("playOutgoingRingtone");
        playSound(OUTGOING_CALL_SOUND_FX);
    }

    public void playReconnectingSound() {
        Timber.d("playReconnectingSound");
        // Stops any reconnecting loop that is playing before starting a new one, so only one is
        // heard.
        stopReconnectingRingtone();
        playSound(RECONNECTING_SOUND_FX);
    }

    public void stopIncomingSound() {
        Timber.d("stopIncomingSound");
        stopPlaySoundEffect(INCOMING_CALL_SOUND_FX);
        vibrator.cancel();
    }

    public void stopOutgoingSound() {
        Timber.d("stopOutgoingSound");
        stopPlaySoundEffect(OUTGOING_CALL_SOUND_FX);
        vibrator.cancel();
    }

    public void stopReconnectingRingtone() {
        Timber.d("stopReconnectingRingtone");
        stopPlaySoundEffect(RECONNECTING_SOUND_FX);
    }
}
