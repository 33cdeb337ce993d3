package com.renrovex.feature.activitystream.gifs;

/**
 * Host of GifFragment: shows the progress of a download or delete in its top bar.
 */
public interface GifListener {

  void onStart2();

  void onFinish();

  void onProgress(int progressIcon);
}
