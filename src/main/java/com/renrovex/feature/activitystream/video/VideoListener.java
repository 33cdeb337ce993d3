/*
 * Package-private callbacks for playback start, seeking to a position, and delete snackbar
 * prompts.
 */
package com.renrovex.feature.activitystream.video;

interface VideoListener {

    void onPlay();

    void showDeleteSnackbar();

    void onSeek(int position);
}
