/*
 * Static helpers: a six-digit random id, placeholder matching for topic strings, and MD5 hex
 * digests, including a derived data-channel name.
 */
package com.renrovex.temimessaging.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class Utils {
    private Utils() {
    }

    public static String getRandomSessionId() {
        SecureRandom random = new SecureRandom();
        // nextInt(900000) gives 0..899999, so adding 100000 yields 100000..999999 and the string
        // always has six digits.
        return Integer.toString(random.nextInt(900000) + 100000);
    }

    /**
     * Each %s becomes the regex .+ and the whole topic must match, so a/%s/b matches a/x/b but not
     * a//b. A null or empty argument gives false.
     */
    public static boolean isTopicMatch(String topicTemplate, String topic) {
        if(TextUtils.isEmpty(topicTemplate) || TextUtils.isEmpty(topic)) return false;
        return topic.matches(topicTemplate.replace("%s", ".+"));
    }

    public static String generateDataChannel(String s) {
        return md5Converter(s + "789datAChanNel178");
    }

    public static String md5Converter(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            byte[] digest = m.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // Masking with 0xFF stops sign extension: byte -1 gives ff rather than ffffffff,
                // and byte 5 gives 5, which is padded to 05, so the result is 32 hex digits.
                String hex = Integer.toHexString(0xFF & aDigest);
                if (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the result is an empty string.
        return "";
    }
}
