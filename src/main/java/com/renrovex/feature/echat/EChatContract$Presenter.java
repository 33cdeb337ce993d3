package com.renrovex.feature.echat;

import android.net.Uri;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Presenter side of the chat contract; it drives an EChatContract$View.
 */
public interface EChatContract$Presenter extends MvpPresenter<EChatContract$View> {
    String getDisplayName();

    int getMessageCount();

    String getFileName(Uri uri);

    void loadMessages();

    void onRefresh();

    void selectItem(int position);
}
