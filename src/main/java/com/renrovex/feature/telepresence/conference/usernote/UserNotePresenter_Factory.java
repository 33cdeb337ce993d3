/*
 * Dagger factory that builds a new UserNotePresenter on every get() call, pulling a CallLogApi
 * from its stored provider each time. create only wraps a provider, while newUserNotePresenter
 * builds straight from a CallLogApi that is already in hand.
 */
package com.renrovex.feature.telepresence.conference.usernote;

import com.renrovex.data.telepresence.CallLogApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserNotePresenter_Factory implements Factory<UserNotePresenter> {
    private final Provider<CallLogApi> callLogApiProvider;

    public UserNotePresenter_Factory(Provider<CallLogApi> provider) {
        this.callLogApiProvider = provider;
    }

    @Override
    public UserNotePresenter get() {
        return newUserNotePresenter(this.callLogApiProvider.get());
    }

    public static final UserNotePresenter_Factory create(Provider<CallLogApi> provider) {
        return new UserNotePresenter_Factory(provider);
    }

    public static final UserNotePresenter newUserNotePresenter(CallLogApi callLogApi) {
        return new UserNotePresenter(callLogApi);
    }
}
