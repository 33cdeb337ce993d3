package com.renrovex.feature.contacts.details;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

public interface ContactDetailsContract$View extends MvpView {

    /**
     * Accepts a list of any RecyclerViewItem subtype, so headers and entries can mix in one list.
     */
    void showItems(List<? extends RecyclerViewItem> items);

    boolean isRefreshing();
}
