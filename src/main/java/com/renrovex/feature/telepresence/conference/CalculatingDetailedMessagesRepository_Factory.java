/*
 * A Dagger factory for CalculatingDetailedMessagesRepository. create wraps a Context provider, and
 * get pulls a Context from it and passes it to newCalculatingDetailedMessagesRepository. That
 * method ignores the argument and returns the shared INSTANCE.
 */
package com.renrovex.feature.telepresence.conference;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalculatingDetailedMessagesRepository_Factory implements Factory<CalculatingDetailedMessagesRepository> {
    private final Provider<Context> contextProvider;

    public CalculatingDetailedMessagesRepository_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public CalculatingDetailedMessagesRepository get() {
        // Each call asks the provider for a Context and returns the one repository object; nothing
        // is cached here.
        return newCalculatingDetailedMessagesRepository(this.contextProvider.get());
    }

    public static CalculatingDetailedMessagesRepository_Factory create(Provider<Context> contextProvider2) {
        return new CalculatingDetailedMessagesRepository_Factory(contextProvider2);
    }

    /**
     * The context parameter goes unused, so callers of get and of this method all receive the same
     * object.
     */
    public static CalculatingDetailedMessagesRepository newCalculatingDetailedMessagesRepository(Context context) {
        return CalculatingDetailedMessagesRepository.INSTANCE;
    }
}
