package com.renrovex.feature.echat;

import android.net.Uri;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface EChatContract {
    /**
     * View side of the chat contract, driven by Presenter.
     */
    interface View extends MvpView {
        void showEmptyState();
    }

    /**
     * Presenter side of the chat contract; it drives an View.
     */
    interface Presenter extends MvpPresenter<View> {
        String getDisplayName();

        int getMessageCount();

        String getFileName(Uri uri);

        void loadMessages();

        void onRefresh();

        void selectItem(int position);
    }
}
