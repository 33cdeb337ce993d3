package com.renrovex.feature.telepresence;

import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity;
import com.renrovex.feature.telepresence.conference.usernote.UserNotePresenter;

/**
 * Supplies the call screen and the user note screen with their presenters and fills the call
 * screen's injected fields.
 */
public interface CallComponent {
    CallPresenter getPresenter();

    UserNotePresenter getUserNotePresenter();

    void inject(CallActivity activity);

    void inject(UserNoteActivity activity);
}
