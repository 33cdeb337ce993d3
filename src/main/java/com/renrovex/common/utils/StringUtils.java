package com.renrovex.common.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.renrovex.feature.tutorial.drive.VerticalImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Only the first and last words are capitalized, and middle words are left as they are. Every
     * word, including the last, is followed by a space, e.g. "big red dog" -> "Big red Dog ".
     */
    public static String capitalizeWords(String words) {
        if (!TextUtils.isEmpty(words)) {
            String[] splitPart = words.split(" ");
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < splitPart.length; i++) {
                if (i == 0 || i == splitPart.length - 1) {
                    String word = splitPart[i];
                    if (!word.isEmpty()) {
                        builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                    }
                } else {
                    builder.append(splitPart[i]);
                }
                builder.append(" ");
            }
            return builder.toString();
        }

        return "";
    }

    public static SpannableString joinWithIcon(String first, String second, Drawable icon) {
        // The three spaces let the span replace the middle one, at index first.length() + 1,
        // leaving one space on each side of the icon.
        SpannableString spannableString = new SpannableString(first + "   " + second);
        // Bounds must be set before the span uses the drawable, or it draws at zero size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        VerticalImageSpan span = new VerticalImageSpan(icon);
        spannableString.setSpan(span, first.length() + 1, first.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Get initial letters given a string, used in generated avatar for user image initials
     *
     * @param fullName input string to extract initial letters from.
     * @return two first letters or initial letters of a string
     */
    public static String getInitialLetters(String fullName) {
        String resultCharacter = "";
        String firstCharacter = "";
        String secondCharacter = "";
        int indexOfFirstWord = 0;
        String[] splitFullNameString;
        boolean firstLetterAlphabetIsDetected;
        boolean secondLetterAlphabetIsDetected;

        if (!TextUtils.isEmpty(fullName)) {
            // Splitting on single whitespace characters leaves empty tokens for runs of spaces.
            // Those tokens hold no letter and are skipped.
            splitFullNameString = fullName.split("\\s");//split the full name string with space, we need to get the first and last word

            if (!TextUtils.isEmpty(fullName)) {
                //whenever first letter alphabet is detected break the loop.
                for (int i = 0; i < splitFullNameString.length; i++) {
                    firstLetterAlphabetIsDetected = false;

                    if (firstCharacter.isEmpty()) {
                        for (char a : splitFullNameString[i].toCharArray()) {
                            if (Character.isLetter(a) && TextUtils.isEmpty(firstCharacter)) {//set first letter alphabet.
                                firstCharacter = String.valueOf(a);
                                firstLetterAlphabetIsDetected = true;
                            }
                            if (firstLetterAlphabetIsDetected) { //if first letter is detected, break out from loop.
                                indexOfFirstWord = i;
                                break;
                            }
                        }
                    }
                }

                //whenever second letter alphabet is detected starting from the lasts split string, break the loop.
                if (splitFullNameString.length > 1) { //if full name has only one word, we don't need the initial letters from this loop
                    // Scans backward from the last word down to, but not including, the word that
                    // gave the first initial, so both initials never come from one word. For
                    // example, "Ann Lee Smith" gives "AS".
                    for (int i = splitFullNameString.length - 1; i > indexOfFirstWord; i--) {
                        secondLetterAlphabetIsDetected = false;
                        if (secondCharacter.isEmpty()) {
                            for (char a : splitFullNameString[i].toCharArray()) {
                                if (Character.isLetter(a) && TextUtils.isEmpty(secondCharacter)) {//set second letter alphabet.
                                    secondCharacter = String.valueOf(a);
                                    secondLetterAlphabetIsDetected = true;
                                }
                                if (secondLetterAlphabetIsDetected) { //if second letter is detected, break out from loop.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            //merge the first and second letter together.
            resultCharacter = firstCharacter + secondCharacter;

            //use the first character of the input if no initial letter was found
            if (firstCharacter.isEmpty() && secondCharacter.isEmpty() && !fullName.isEmpty()) {
                // With no letters at all, the first character is returned as is, e.g. "42" -> "4".
                // Letter case is never changed.
                resultCharacter = fullName.substring(0, 1);
            }
        }

        return resultCharacter;
    }

    /**
     * Get initial letters or digits given a string, used in generated avatar for user image initials
     *
     * @param fullName input string to extract initial letters or digits from.
     * @return first letter or digit of the first word and of a following word
     */
    public static String getInitialAlphanumerics(String fullName) {
        String resultCharacter = "";
        String firstCharacter = "";
        String secondCharacter = "";
        int indexOfFirstWord = 0;
        String[] splitFullNameString;

        if (!TextUtils.isEmpty(fullName)) {
            // Unlike getInitialLetters, digits count as initials here, e.g. "R2 d2" -> "Rd".
            splitFullNameString = fullName.split("\\s");//split the full name string with space, we need to get the first and last word

            if (!TextUtils.isEmpty(fullName)) {
                for (int i = 0; i < splitFullNameString.length; i++) {
                    boolean firstLetterAlphabetIsDetected = false;
                    if (firstCharacter.isEmpty()) {
                        for (char a : splitFullNameString[i].toCharArray()) {
                            if (Character.isLetterOrDigit(a) && TextUtils.isEmpty(firstCharacter)) {//set first letter alphabet.
                                firstCharacter = String.valueOf(a);
                                firstLetterAlphabetIsDetected = true;
                            }
                            if (firstLetterAlphabetIsDetected) {
                                indexOfFirstWord = i;
                                break;
                            }
                        }
                    }
                }

                if (splitFullNameString.length > 1) {
                    // Scans forward from the word after the first match, so the second initial
                    // comes from the nearest following word. For example, "Ann Lee Smith" gives
                    // "AL" here but "AS" from getInitialLetters.
                    for (int i = indexOfFirstWord + 1; i < splitFullNameString.length; i++) {
                        boolean secondLetterAlphabetIsDetected = false;
                        if (secondCharacter.isEmpty()) {
                            for (char a : splitFullNameString[i].toCharArray()) {
                                if (Character.isLetterOrDigit(a) && TextUtils.isEmpty(secondCharacter)) {//set second letter alphabet.
                                    secondCharacter = String.valueOf(a);
                                    secondLetterAlphabetIsDetected = true;
                                }
                                if (secondLetterAlphabetIsDetected) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            resultCharacter = firstCharacter + secondCharacter;

            if (firstCharacter.isEmpty() && secondCharacter.isEmpty() && !fullName.isEmpty()) {
                // Falls back to the first character only when there is no letter or digit at all,
                // e.g. "-!" -> "-".
                resultCharacter = fullName.substring(0, 1);
            }
        }

        return resultCharacter;
    }


    public static boolean isValidEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            // The input is trimmed before matching, so surrounding whitespace is accepted. The
            // domain needs at least one dot-separated label after its first part.
            Pattern pattern = Pattern.compile
                    ("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
            Matcher matcher = pattern.matcher(email.trim());

            return matcher.matches();
        }

        return false;
    }

    public static String trimLeadingSpaces(String s) {
        // Recursion stops at length 1, so " " is returned unchanged. Recursion depth equals the
        // number of leading spaces.
        return s.length() > 1 && s.substring(0, 1).equals(" ") ? trimLeadingSpaces(s.substring(1)) : s;
    }

    /**
     * Compare numeric version dot separated version
     *
     * @param version1 version 1
     * @param version2 version 2
     * @return -1 if version1 less than version2
     * 0 if version1 equals to version2
     * 1 if version1 greater than version2
     */
    public static int compareVersions(String version1, String version2) {
        // Parts are compared numerically only at the first position that differs as a string, so
        // "1.10" > "1.9". When one version is a prefix of the other, the longer one is greater, so
        // "1.0" > "1". A differing part that is not a number throws NumberFormatException.
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while ((i < vals1.length) && (i < vals2.length) && (vals1[i].equals(vals2[i]))) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            return Integer.signum(Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i])));
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    /**
     * Null input and values outside int range return false, e.g. "2147483648". A leading sign is
     * accepted, so "+5" returns true.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        return true;
    }
}
