/*
 * Catalog of telepresence sound effects. Each TelePresenceSoundFx constant pairs a raw audio
 * resource with a loop flag, exposed through the BaseSoundFx interface that the ringer code plays.
 */
package com.renrovex.data.manager;

import com.renrovex.R;

class SoundFxModel {
    /**
     * Readable names for the loop flag given to each constant.
     */
    private static final boolean PLAY_ONE_TIME = false;
    private static final boolean PLAY_LOOP = true;

    private static final int INCOMING_CALL = R.raw.incoming;
    private static final int TERMINATE_CALL = R.raw.end_call;
    private static final int RECONNECTING_CALL = R.raw.reconnecting;
    private static final int OUTGOING_CALL = R.raw.outgoing;
    private static final int BUSY_TONE = R.raw.call_busy;
    private static final int CONNECTION_ESTABLISHED = R.raw.connection_established;

    /**
     * Enum for telepresence sound-fx. Holds resource, and whether or not the sound-fx should be looped.
     */
    public enum TelePresenceSoundFx implements BaseSoundFx {
        INCOMING_CALL_SOUND_FX(INCOMING_CALL, PLAY_LOOP),
        /**
         * Decline and end-call use the same clip and both play once, yet stay distinct constants.
         */
        DECLINE_CALL_SOUND_FX(TERMINATE_CALL, PLAY_ONE_TIME),
        END_CALL_SOUND_FX(TERMINATE_CALL, PLAY_ONE_TIME),
        OUTGOING_CALL_SOUND_FX(OUTGOING_CALL, PLAY_LOOP),
        BUSY_SOUND_FX(BUSY_TONE, PLAY_ONE_TIME),
        RECONNECTING_SOUND_FX(RECONNECTING_CALL, PLAY_LOOP),
        CONNECTION_SOUND_FX(CONNECTION_ESTABLISHED, PLAY_ONE_TIME);

        /**
         * Set once in the constructor; RingerManager passes this id to MediaPlayer.create.
         */
        private int resource;
        private boolean isLoop;

        TelePresenceSoundFx(int resource, boolean isLoop) {
            this.resource = resource;
            this.isLoop = isLoop;
        }

        @Override
        public int getResource() {
            return resource;
        }

        @Override
        public boolean isLoop() {
            return isLoop;
        }
    }

    /**
     * Base sound-fx interface.
     */
    public interface BaseSoundFx {
        /**
         * Implementations return a raw resource id playable by MediaPlayer and whether playback
         * should repeat.
         */
        int getResource();

        boolean isLoop();
    }
}
