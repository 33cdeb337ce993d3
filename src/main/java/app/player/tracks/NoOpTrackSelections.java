/*
 * Provides static no-op track selection callbacks: three have empty bodies, and canCancelChunkLoad
 * returns false whatever arguments it gets.
 */
package app.player.tracks;

import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public final class NoOpTrackSelections {
    /**
     * Returning false here means the chunk being loaded is always reported as not cancellable.
     */
    public static boolean canCancelChunkLoad(ExoTrackSelection selection, long playbackPositionUs, Chunk load, List queue) {
        return false;
    }

    public static void onSelectionEnabled(ExoTrackSelection selection) {
    }

    public static void onPlaybackPausedChanged(ExoTrackSelection selection, boolean playbackPaused) {
    }

    public static void onSelectionReset(ExoTrackSelection selection) {
    }
}
