/*
 * Holds one deprecated static method whose empty body neither calls the given listener nor reads
 * the given format.
 */
package app.player.listeners;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioRendererEventStubs {
    @Deprecated
    public static void notifyAudioInputFormatChanged(AudioRendererEventListener listener, Format format) {
    }
}
