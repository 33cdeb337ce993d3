/*
 * Creates VerifyPhonePresenter instances for Dagger from six stored providers. Four dependencies
 * are resolved inside get(). The two verification APIs are passed as Dagger Lazy wrappers, so the
 * presenter decides when, and whether, those two APIs are created. Each get() call builds a new
 * presenter with its own pair of wrappers.
 */
package com.renrovex.feature.registration.verifyphone;

import android.content.res.Resources;

import com.renrovex.app.approov.ApproovManager;
import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.verification.AccountVerificationApi;
import com.renrovex.data.verification.RequestPinApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerifyPhonePresenter_Factory implements Factory<VerifyPhonePresenter> {
    public final Provider<AccountVerificationApi> accountVerificationApiProvider;
    public final Provider<ApproovManager> approovManagerProvider;
    public final Provider<RequestPinApi> requestPinApiProvider;
    public final Provider<Resources> resourcesProvider;
    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;
    public final Provider<TelephonyUtils> telephonyUtilsProvider;

    /**
     * Parameter order is the presenter constructor's order, which differs from the alphabetical
     * field order.
     */
    public VerifyPhonePresenter_Factory(Provider<AccountVerificationApi> accountVerificationApiProvider2, Provider<RequestPinApi> requestPinApiProvider2, Provider<Resources> resourcesProvider2, Provider<TelephonyUtils> telephonyUtilsProvider2, Provider<SharedPreferencesManager> sharedPreferencesManagerProvider2, Provider<ApproovManager> approovManagerProvider2) {
        this.accountVerificationApiProvider = accountVerificationApiProvider2;
        this.requestPinApiProvider = requestPinApiProvider2;
        this.resourcesProvider = resourcesProvider2;
        this.telephonyUtilsProvider = telephonyUtilsProvider2;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider2;
        this.approovManagerProvider = approovManagerProvider2;
    }

    @Override
    public VerifyPhonePresenter get() {
        // The two verification APIs are wrapped with DoubleCheck.lazy rather than resolved with
        // get(). The presenter therefore receives wrappers, not instances, for those two. The
        // other four dependencies are fetched immediately.
        return new VerifyPhonePresenter(DoubleCheck.lazy(this.accountVerificationApiProvider), DoubleCheck.lazy(this.requestPinApiProvider), this.resourcesProvider.get(), this.telephonyUtilsProvider.get(), this.sharedPreferencesManagerProvider.get(), this.approovManagerProvider.get());
    }

    /**
     * Forwards its six parameters unchanged to the constructor. The first two parameters are the
     * API providers that get() wraps lazily.
     */
    public static VerifyPhonePresenter_Factory create(Provider<AccountVerificationApi> provider, Provider<RequestPinApi> provider2, Provider<Resources> provider3, Provider<TelephonyUtils> provider4, Provider<SharedPreferencesManager> provider5, Provider<ApproovManager> provider6) {
        return new VerifyPhonePresenter_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }
}
