package com.renrovex.libraries.inputvalidation;

import java.util.regex.Pattern;

/**
 * Checks that a string is an http or https URL with a host; a null or blank string is not valid.
 */
public final class URLValidator {

    private static final Pattern URL_PATTERN = Pattern.compile(
            "^https?://[A-Za-z0-9](?:[A-Za-z0-9.\\-]*[A-Za-z0-9])?(?::\\d{1,5})?(?:[/?#]\\S*)?$");

    public boolean isValid(String url) {
        return url != null && URL_PATTERN.matcher(url.trim()).matches();
    }
}
