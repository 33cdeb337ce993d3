/*
 * Builds the list of CountryCode objects from the countries string array resource, where each
 * entry holds comma-separated fields.
 */
package com.renrovex.feature.registration

import android.content.res.Resources
import com.renrovex.R
import com.renrovex.data.countrycode.model.CountryCode

class PhoneNumberModule {
    fun loadCountryCodes(resources: Resources): List<CountryCode> {
        val countryCodes: MutableList<CountryCode> = ArrayList()
        val countryCodesQueryString =
            resources.getStringArray(R.array.countries)

        for (s in countryCodesQueryString) {
            val words =
                s.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // Only the first three fields are used, and an entry with fewer than three throws
            // ArrayIndexOutOfBoundsException.
            countryCodes.add(CountryCode(words[0], words[1], words[2]))
        }

        return countryCodes
    }
}
