/*
 * Supplies the country-code list to Dagger by delegating to PhoneNumberModule.loadCountryCodes
 * with a Resources object taken from a provider. The instance get() resolves Resources, and the
 * static provideCountryCodesList does the actual call and the null check. A new list is requested
 * from the module on each get().
 */
package com.renrovex.feature.registration;

import android.content.res.Resources;

import com.renrovex.data.countrycode.model.CountryCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class PhoneNumberModule_ProvideCountryCodesList$app_productionReleaseFactory implements Factory<List<CountryCode>> {
    public final PhoneNumberModule module;
    public final Provider<Resources> resourcesProvider;

    public PhoneNumberModule_ProvideCountryCodesList$app_productionReleaseFactory(PhoneNumberModule phoneNumberModule, Provider<Resources> resourcesProvider2) {
        this.module = phoneNumberModule;
        this.resourcesProvider = resourcesProvider2;
    }

    @Override
    public List<CountryCode> get() {
        return provideCountryCodesList(this.module, this.resourcesProvider.get());
    }

    public static PhoneNumberModule_ProvideCountryCodesList$app_productionReleaseFactory create(PhoneNumberModule phoneNumberModule, Provider<Resources> resourcesProvider2) {
        return new PhoneNumberModule_ProvideCountryCodesList$app_productionReleaseFactory(phoneNumberModule, resourcesProvider2);
    }

    /**
     * Usable without a factory instance. A null result from loadCountryCodes makes Dagger's
     * Preconditions.checkNotNull throw a NullPointerException carrying the given message, so
     * callers only ever receive a non-null list.
     */
    public static List<CountryCode> provideCountryCodesList(PhoneNumberModule phoneNumberModule, Resources resources) {
        return Preconditions.checkNotNull(phoneNumberModule.loadCountryCodes(resources), "Cannot return null from a non-@Nullable @Provides method");
    }
}
