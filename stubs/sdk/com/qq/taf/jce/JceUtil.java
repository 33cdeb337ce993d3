// Stand-in for Tencent's JCE (TAF) library, which is not served: field comparison for struct equals().
package com.qq.taf.jce;

import java.util.Arrays;
import java.util.Objects;

public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(boolean l, boolean r) {
        return l == r;
    }

    public static boolean equals(long l, long r) {
        return l == r;
    }

    public static boolean equals(double l, double r) {
        return Double.compare(l, r) == 0;
    }

    /** Arrays compare by content, other values by equals; null equals only null. */
    public static boolean equals(Object l, Object r) {
        if (l instanceof Object[] && r instanceof Object[]) {
            return Arrays.deepEquals((Object[]) l, (Object[]) r);
        }
        if (l instanceof byte[] && r instanceof byte[]) {
            return Arrays.equals((byte[]) l, (byte[]) r);
        }
        return Objects.equals(l, r);
    }
}
