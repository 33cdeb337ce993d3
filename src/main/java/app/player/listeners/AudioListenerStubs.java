/*
 * Holds a static onSkipSilenceChanged hook whose empty body ignores the listener and the flag.
 */
package app.player.listeners;

import com.google.android.exoplayer2.audio.AudioListener;

public final class AudioListenerStubs {
    public static void onSkipSilenceChanged(AudioListener listener, boolean skipSilenceEnabled) {
    }
}
