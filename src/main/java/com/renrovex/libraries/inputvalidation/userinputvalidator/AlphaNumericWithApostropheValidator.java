/*
 * Implements the ValidatorStrategy interface; construction compiles three regular expressions
 * covering punctuation symbols, whitespace-only text and apostrophes at word edges.
 */
package com.renrovex.libraries.inputvalidation.userinputvalidator;

import java.util.regex.Pattern;

public final class AlphaNumericWithApostropheValidator implements ValidatorStrategy {

    public AlphaNumericWithApostropheValidator() {
        // The compiled patterns are not kept
        Pattern.compile("[\"#$%&*+,\\\\\\-./:;<=>?@\\[\\]^_`{|}~!]+");
        Pattern.compile("^[\\s]+$");
        Pattern.compile("\\B\\'\\w+|\\w+\\'\\B|\\s'|'\\s|\\B'\\B");
    }
}
