/*
 * A location name is rejected if it contains any listed punctuation, is all whitespace, or has an
 * apostrophe that is not between two word characters. For example, "O'Brien" passes, "'Brien"
 * fails, and an empty string passes.
 */
package com.renrovex.libraries.inputvalidation.userinputvalidator

import java.util.regex.Pattern

class LocationNameValidator {

    private val specialCharPattern = Pattern.compile("[\"#\$%&()*+,\\\\\\-./:;<=>?@\\[\\]^_`{|}~!]+")
    private val whitespacePattern = Pattern.compile("^[\\s]+\$")
    private val apostrophePattern = Pattern.compile("\\B\\'\\w+|\\w+\\'\\B|\\s'|'\\s|\\B'\\B")

    fun isValid(input: String): Boolean {
        val specialCharMatcher = specialCharPattern.matcher(input)
        val whitespaceMatcher = whitespacePattern.matcher(input)
        val apostropheMatcher = apostrophePattern.matcher(input)
        return !specialCharMatcher.find() && !whitespaceMatcher.find() && !apostropheMatcher.find()
    }
}
