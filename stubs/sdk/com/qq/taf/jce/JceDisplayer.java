// Stand-in for Tencent's JCE (TAF) library, which is not served: prints struct fields for logs.
package com.qq.taf.jce;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * display(value, name) writes one "name: value" line indented by level; displaySimple(value, sep)
 * writes the bare value followed by "|" when sep is true.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer(StringBuilder sb) {
        this(sb, 0);
    }

    public JceDisplayer display(boolean value, String fieldName) {
        return line(fieldName, String.valueOf(value));
    }

    public JceDisplayer display(long value, String fieldName) {
        return line(fieldName, String.valueOf(value));
    }

    public JceDisplayer display(double value, String fieldName) {
        return line(fieldName, String.valueOf(value));
    }

    public JceDisplayer display(byte[] value, String fieldName) {
        return line(fieldName, value == null ? "null" : Arrays.toString(value));
    }

    public JceDisplayer display(Object value, String fieldName) {
        return line(fieldName, text(value));
    }

    public JceDisplayer displaySimple(boolean value, boolean bSep) {
        return simple(String.valueOf(value), bSep);
    }

    public JceDisplayer displaySimple(long value, boolean bSep) {
        return simple(String.valueOf(value), bSep);
    }

    public JceDisplayer displaySimple(double value, boolean bSep) {
        return simple(String.valueOf(value), bSep);
    }

    public JceDisplayer displaySimple(byte[] value, boolean bSep) {
        return simple(value == null ? "null" : Arrays.toString(value), bSep);
    }

    public JceDisplayer displaySimple(Object value, boolean bSep) {
        return simple(text(value), bSep);
    }

    private JceDisplayer line(String fieldName, String text) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        sb.append(text).append('\n');
        return this;
    }

    private JceDisplayer simple(String text, boolean bSep) {
        sb.append(text);
        if (bSep) {
            sb.append('|');
        }
        return this;
    }

    private static String text(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        }
        // A struct is shown on one line by reflecting over its public instance fields, e.g.
        // "Name{retCode=0, errMsg=}", whereas JCE's displayer has the struct print itself through
        // its display method, one indented line per field between braces.
        if (value instanceof JceStruct) {
            return value.getClass().getSimpleName() + "{" + fields((JceStruct) value) + "}";
        }
        if (value instanceof Collection || value instanceof Map) {
            return String.valueOf(value);
        }
        return String.valueOf(value);
    }

    /** A struct's public fields by reflection, e.g. "retCode=0, errMsg=". */
    private static String fields(JceStruct struct) {
        StringBuilder out = new StringBuilder();
        for (java.lang.reflect.Field f : struct.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (out.length() > 0) {
                out.append(", ");
            }
            try {
                out.append(f.getName()).append('=').append(text(f.get(struct)));
            } catch (IllegalAccessException e) {
                out.append(f.getName()).append("=?");
            }
        }
        return out.toString();
    }
}
