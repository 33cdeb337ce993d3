/*
 * Loads the country list from a string-array resource, keeps it, and pushes it or a filtered
 * subset to the attached MVP view. loadCountryCodes must run before filterCountryCodes, because
 * filtering reads the stored countryCodes list.
 */
package com.renrovex.feature.registration.countrycode;

import android.content.res.Resources;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.renrovex.R;
import com.renrovex.data.countrycode.model.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryCodePresenter extends MvpBasePresenter<CountryCodeContract.View> implements CountryCodeContract.Presenter {
    public List<CountryCode> countryCodes;
    public final Resources resources;

    public CountryCodePresenter(Resources resources2) {
        this.resources = resources2;
    }

    @Override
    public void loadCountryCodes() {
        ArrayList arrayList = new ArrayList();
        // Each entry is a comma-separated line with three fields
        for (String countryLine : this.resources.getStringArray(R.array.countries)) {
            // Each line needs at least three comma-separated parts: "a,b,c" yields three fields,
            // while a line with fewer throws ArrayIndexOutOfBoundsException.
            String[] parts = countryLine.split(",");
            arrayList.add(new CountryCode(parts[0], parts[1], parts[2]));
        }
        // The list is kept even when no view is attached, so later filtering still works.
        this.countryCodes = arrayList;
        ifViewAttached(view -> showLoadedCountryCodes(arrayList, view));
    }

    @Override
    public void filterCountryCodes(String query) {
        ArrayList arrayList = new ArrayList();
        // The stored list is null until loadCountryCodes has run, and iterating over it would then
        // throw.
        for (CountryCode countryCode : this.countryCodes) {
            // The name check ignores case, while the code check is case-sensitive and skips null
            // codes. An empty query matches every entry.
            if (countryCode.getName().toLowerCase().contains(query.toLowerCase()) || (countryCode.getCode() != null && countryCode.getCode().contains(query))) {
                arrayList.add(countryCode);
            }
        }
        ifViewAttached(view -> showFilteredCountryCodes(arrayList, view));
    }

    public static void showFilteredCountryCodes(List list, CountryCodeContract.View view) {
        view.showCountryCodes(list);
    }

    public static void showLoadedCountryCodes(List list, CountryCodeContract.View view) {
        view.showCountryCodes(list);
    }
}
