/*
 * Parses, validates and formats phone numbers with libphonenumber and Android's PhoneNumberUtils.
 * The static helpers stand alone. The instance methods use the region fixed at construction (SIM
 * country, else the stored default) and the supplied country-code list. toE164 and
 * formatNationalNumber move between raw input, E.164 text and a dashed display form.
 * parseCountryAndNational splits a number into its calling code and national part.
 */
package com.renrovex.common.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.renrovex.data.countrycode.model.CountryCode;
import com.renrovex.data.manager.SharedPreferencesManager;

import java.text.ParseException;
import java.util.List;

import timber.log.Timber;

public class TelephonyUtils {
    public final Context context;
    /**
     * Searched in order by formatNationalNumber, and the first entry whose calling code matches
     * wins.
     */
    public final List<CountryCode> countryCodes;
    public final String defaultCountryCode;
    public final PhoneNumberUtil phoneNumberUtil;
    /**
     * Fixed at construction and used by toE164 as the default region. getRegionCode, by contrast,
     * reads the SIM again on each call.
     */
    public final String regionCode;

    public TelephonyUtils(Context context, List<CountryCode> countryCodes,
                          SharedPreferencesManager sharedPreferencesManager,
                          PhoneNumberUtil phoneNumberUtil,
                          TelephonyManager telephonyManager) {
        this.context = context;
        this.countryCodes = countryCodes;
        defaultCountryCode = sharedPreferencesManager.getDefaultCountryCode();
        Timber.d("Default country code = %s", defaultCountryCode);
        this.phoneNumberUtil = phoneNumberUtil;

        // The SIM country is uppercased before it is stored. The stored-default fallback is stored
        // as it is.
        if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) {
            regionCode = telephonyManager.getSimCountryIso().toUpperCase();
        } else {
            regionCode = sharedPreferencesManager.getDefaultCountryCode();
        }
    }

    public static boolean isValidNumber(String phone, CountryCode countryCode) {
        // Seven or more characters after trimming are needed before parsing, and shorter input is
        // rejected at once.
        if (phone.trim().length() > 6) {
            try {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phone, countryCode.getIsoCode());
                return phoneNumberUtil.isValidNumber(phoneNumber);
            } catch (NumberParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String formatPhoneNumber(String phoneNumber, CountryCode countryCode) {
        String result = PhoneNumberUtils.formatNumber(phoneNumber, countryCode.getIsoCode());
        // An empty or null result from Android keeps the input unchanged. Otherwise spaces become
        // dashes.
        result = TextUtils.isEmpty(result) ? phoneNumber : result.replaceAll(" ", "-");
        return result;
    }

    public static String normalizeDigits(String digits) {
        // Removes every non-digit, then at most one leading zero, e.g. "(0)12-345" becomes
        // "012345" and then "12345".
        digits = digits.replaceAll("[\\D]", "");

        if (digits.startsWith("0")) {
            digits = digits.substring(1);
        }

        return digits;
    }

    public static boolean isChinaRegion(String regionCode) {
        return regionCode.equals("CN");
    }

    public static boolean hasChinaPrefix(String phoneNumber) {
        // Checks the text only, so 86 must come first with no + or 00 before it.
        return phoneNumber.startsWith("86");
    }

    public static long[] parseCountryAndNational(String phone) {
        long[] long2s = new long[2];
        String phoneTemp;

        // A leading 00 becomes +. The first replaceFirst drops one zero and the second turns the
        // next zero into +, so "0044123" becomes "+44123". Other input without + gets one added in
        // front.
        if (phone.length() > 1 && phone.substring(0, 2).equals("00")) {
            phoneTemp = phone.replaceFirst(String.valueOf(phone.charAt(0)), "");
            phoneTemp = phoneTemp.replaceFirst(String.valueOf(phoneTemp.charAt(0)), "+");
        } else if (!phone.contains("+")) {
            phoneTemp = "+" + phone;
        } else {
            phoneTemp = phone;
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // An empty region means the number must carry its own calling code, which the rewrite
            // above provides.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phoneTemp, "");
            long2s[0] = phoneNumber.getCountryCode();
            long2s[1] = phoneNumber.getNationalNumber();
        } catch (NumberParseException e) {
            // On failure the code is -1, and the national part is the raw string read as a long.
            // It is 0 if the raw string isn't purely numeric, e.g. when it contains +.
            long2s[0] = -1;

            try {
                long2s[1] = Long.parseLong(phone);
            } catch (NumberFormatException e2) {
                long2s[1] = 0;
            }
        }
        return long2s;
    }

    public String toE164(String phoneNumber) throws ParseException {
        try {
            // Input without + is first read as international with a + added. If that fails, it is
            // parsed as given against regionCode, so "0123…" can still resolve after "+0123…" is
            // rejected.
            if (!phoneNumber.startsWith("+")) {
                String phoneNumberWithPlus = String.format("%s%s", "+", phoneNumber);
                try {
                    Phonenumber.PhoneNumber phoneNumber1 = phoneNumberUtil.parse(phoneNumberWithPlus, regionCode);
                    return phoneNumberUtil.format(phoneNumber1, PhoneNumberUtil.PhoneNumberFormat.E164);
                } catch (NumberParseException ignored) {
                    Phonenumber.PhoneNumber phoneNumber1 = phoneNumberUtil.parse(phoneNumber, regionCode);
                    return phoneNumberUtil.format(phoneNumber1, PhoneNumberUtil.PhoneNumberFormat.E164);
                }
            } else {
                Phonenumber.PhoneNumber phoneNumber1 = phoneNumberUtil.parse(phoneNumber, regionCode);
                return phoneNumberUtil.format(phoneNumber1, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException e) {
            // Library failures are rethrown as java.text.ParseException at offset 0, carrying the
            // library message.
            throw new ParseException(e.getMessage(), 0);
        }
    }

    public String formatNationalNumber(String phoneE164) {
        String isoCode = "";
        long[] longs = parseCountryAndNational(phoneE164);

        for (CountryCode countryCode : countryCodes) {
            // Matches the numeric calling code as text. With no match, or with -1 from a failed
            // parse, isoCode stays empty.
            if (countryCode.getCode().contentEquals(String.valueOf(longs[0]))) {
                isoCode = countryCode.getIsoCode();
                break;
            }
        }

        String result = PhoneNumberUtils.formatNumber(phoneE164, isoCode);
        // If Android returns null, the input is used unchanged.
        char[] resultArray = (result == null ? phoneE164 : result).toCharArray();

        // keep the first space, replace the following ones with dashes
        boolean firstSpaceFound = false;
        // Turns every space after the first into a dash, e.g. "+1 555 123 4567" becomes "+1
        // 555-123-4567".
        for (int i = 0; i < resultArray.length; i++) {
            char digit = resultArray[i];
            if (digit == ' ') {
                if (!firstSpaceFound) {
                    firstSpaceFound = true;
                } else {
                    resultArray[i] = '-';
                }
            }
        }

        return String.valueOf(resultArray);
    }

    public String getRegionCode() {
        // Asks the telephony service again rather than using the regionCode field. The fallback is
        // the stored default, not uppercased.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String regionCode = telephonyManager.getSimCountryIso();
        if (!TextUtils.isEmpty(regionCode)) {
            return regionCode.toUpperCase();
        } else {
            return defaultCountryCode;
        }
    }
}
