/*
 * Pairs a Mosby MVP view that only offers finish() with a presenter whose single action,
 * createCallLog, takes a UserNote and a string.
 */
package com.renrovex.feature.telepresence.conference.usernote;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.renrovex.data.telepresence.UserNote;

public interface UserNoteContract {
    public interface View extends MvpView {
        void finish();
    }

    public interface Presenter extends MvpPresenter<View> {
        void createCallLog(UserNote userNote, String str);
    }
}
