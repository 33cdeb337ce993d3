/*
 * Builds a TelephonyUtils from a list of CountryCode values, a SharedPreferencesManager, a
 * PhoneNumberUtil and a TelephonyManager via AppModule.providesTelephonyUtils. The constructor or
 * create keeps one Provider for each. get resolves them in that order and passes them to the
 * static proxy, which calls the module and throws a NullPointerException if it returns null. Each
 * get call builds through the module again, because nothing is cached here.
 */
package com.renrovex.common.dagger.app;

import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.renrovex.common.utils.TelephonyUtils;
import com.renrovex.data.countrycode.model.CountryCode;
import com.renrovex.data.manager.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AppModule_ProvidesTelephonyUtils$app_productionReleaseFactory implements Factory<TelephonyUtils> {
    public final AppModule module;

    /**
     * The binding key is the full generic type List<CountryCode>, so it must be provided under
     * exactly that type; a plain List binding would not match.
     */
    public final Provider<List<CountryCode>> countryCodesProvider;

    public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

    public final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

    /**
     * TelephonyManager is an Android system service type, and only its provider is stored here. It
     * is fetched on each get call along with the other dependencies.
     */
    public final Provider<TelephonyManager> telephonyManagerProvider;

    public AppModule_ProvidesTelephonyUtils$app_productionReleaseFactory(AppModule module,
            Provider<List<CountryCode>> countryCodesProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<PhoneNumberUtil> phoneNumberUtilProvider,
            Provider<TelephonyManager> telephonyManagerProvider) {
        this.module = module;
        this.countryCodesProvider = countryCodesProvider;
        this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
        this.phoneNumberUtilProvider = phoneNumberUtilProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
    }

    public static TelephonyUtils proxyProvidesTelephonyUtils(AppModule instance,
            List<CountryCode> countryCodes, SharedPreferencesManager sharedPreferencesManager,
            PhoneNumberUtil phoneNumberUtil, TelephonyManager telephonyManager) {
        // The module receives countryCodes, sharedPreferencesManager, phoneNumberUtil and
        // telephonyManager in that order. A null result throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.providesTelephonyUtils(countryCodes, sharedPreferencesManager, phoneNumberUtil, telephonyManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // javax.inject.Provider
    public TelephonyUtils get() {
        // The country code list is resolved first and the TelephonyManager last. A provider that
        // throws stops the providers after it and the module call.
        return proxyProvidesTelephonyUtils(this.module, this.countryCodesProvider.get(), this.sharedPreferencesManagerProvider.get(), this.phoneNumberUtilProvider.get(), this.telephonyManagerProvider.get());
    }

    public static AppModule_ProvidesTelephonyUtils$app_productionReleaseFactory create(
            AppModule instance, Provider<List<CountryCode>> countryCodesProvider,
            Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
            Provider<PhoneNumberUtil> phoneNumberUtilProvider,
            Provider<TelephonyManager> telephonyManagerProvider) {
        return new AppModule_ProvidesTelephonyUtils$app_productionReleaseFactory(instance, countryCodesProvider, sharedPreferencesManagerProvider, phoneNumberUtilProvider, telephonyManagerProvider);
    }
}
