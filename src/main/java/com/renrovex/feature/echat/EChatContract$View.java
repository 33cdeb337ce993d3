package com.renrovex.feature.echat;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View side of the chat contract, driven by EChatContract$Presenter.
 */
public interface EChatContract$View extends MvpView {
    void showEmptyState();
}
