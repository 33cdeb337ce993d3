/*
 * Creates VerifyPinCodePresenter instances for Dagger from six stored providers. Unlike the
 * verify-phone factory, it resolves both verification APIs eagerly along with the other four
 * dependencies on every get() call. Every call constructs a new presenter. The constructor and
 * create take the same parameters in the same order.
 */
package com.renrovex.feature.registration.verifypin;

import com.renrovex.app.mediator.Mediator;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.data.verification.RequestPinApi;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.TimestampApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyPinCodePresenter_Factory implements Factory<VerifyPinCodePresenter> {
    public final Provider<AccountVerificationApi> accountVerificationApiProvider;
    public final Provider<Mediator> mediatorProvider;
    public final Provider<RequestPinApi> requestPinApiProvider;
    public final Provider<SessionController> sessionControllerProvider;
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;
    public final Provider<TimestampApi> timestampApiProvider;

    /**
     * Parameter order follows the presenter constructor: the two APIs, then preferences, mediator,
     * timestamp API, and session controller.
     */
    public VerifyPinCodePresenter_Factory(Provider<AccountVerificationApi> accountVerificationApiProvider2, Provider<RequestPinApi> requestPinApiProvider2, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider2, Provider<Mediator> mediatorProvider2, Provider<TimestampApi> timestampApiProvider2, Provider<SessionController> sessionControllerProvider2) {
        this.accountVerificationApiProvider = accountVerificationApiProvider2;
        this.requestPinApiProvider = requestPinApiProvider2;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider2;
        this.mediatorProvider = mediatorProvider2;
        this.timestampApiProvider = timestampApiProvider2;
        this.sessionControllerProvider = sessionControllerProvider2;
    }

    @Override
    public VerifyPinCodePresenter get() {
        // All six providers are resolved here, in argument order. An exception from any of them
        // aborts construction, because these APIs are not wrapped lazily.
        return new VerifyPinCodePresenter(this.accountVerificationApiProvider.get(), this.requestPinApiProvider.get(), this.sharedPreferencesManagerProvider.get(), this.mediatorProvider.get(), this.timestampApiProvider.get(), this.sessionControllerProvider.get());
    }

    /**
     * Forwards its parameters unchanged to the constructor. provider1 through provider6 correspond
     * to the constructor parameters in the same order.
     */
    public static VerifyPinCodePresenter_Factory create(Provider<AccountVerificationApi> provider, Provider<RequestPinApi> provider2, Provider<SharedPreferencesManager> provider3, Provider<Mediator> provider4, Provider<TimestampApi> provider5, Provider<SessionController> provider6) {
        return new VerifyPinCodePresenter_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }
}
