// Stand-in for Tencent's JCE (TAF) library, which is not served: writes tagged fields.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Wire format of this stand-in (self-consistent, read by JceInputStream): every field is
 * {@code varint tag, byte type, varint length, length bytes of value}.
 * <ul>
 * <li>INT: 8 bytes big-endian (byte, short, int, long, boolean as 0/1)</li>
 * <li>STRING: UTF-8 bytes</li>
 * <li>BYTES: the raw bytes</li>
 * <li>STRUCT: the struct's own fields</li>
 * <li>LIST: varint count, then each element as a field with tag 0</li>
 * <li>MAP: varint count, then each entry as key (tag 0) and value (tag 1)</li>
 * <li>DOUBLE: 8 bytes of the IEEE bits (float and double)</li>
 * </ul>
 */
public class JceOutputStream {

    static final int TYPE_INT = 0;
    static final int TYPE_STRING = 1;
    static final int TYPE_BYTES = 2;
    static final int TYPE_STRUCT = 3;
    static final int TYPE_LIST = 4;
    static final int TYPE_MAP = 5;
    static final int TYPE_DOUBLE = 6;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(byte value, int tag) {
        write((long) value, tag);
    }

    public void write(short value, int tag) {
        write((long) value, tag);
    }

    public void write(int value, int tag) {
        write((long) value, tag);
    }

    public void write(long value, int tag) {
        field(tag, TYPE_INT, longBytes(value));
    }

    public void write(float value, int tag) {
        write((double) value, tag);
    }

    public void write(double value, int tag) {
        field(tag, TYPE_DOUBLE, longBytes(Double.doubleToLongBits(value)));
    }

    public void write(String value, int tag) {
        field(tag, TYPE_STRING, value.getBytes(StandardCharsets.UTF_8));
    }

    public void write(byte[] value, int tag) {
        field(tag, TYPE_BYTES, value);
    }

    public void write(JceStruct value, int tag) {
        JceOutputStream inner = new JceOutputStream();
        value.writeTo(inner);
        field(tag, TYPE_STRUCT, inner.toByteArray());
    }

    public <T> void write(Collection<T> value, int tag) {
        JceOutputStream inner = new JceOutputStream();
        inner.varint(value.size());
        for (T element : value) {
            inner.write(element, 0);
        }
        field(tag, TYPE_LIST, inner.toByteArray());
    }

    public <K, V> void write(Map<K, V> value, int tag) {
        JceOutputStream inner = new JceOutputStream();
        inner.varint(value.size());
        for (Map.Entry<K, V> entry : value.entrySet()) {
            inner.write(entry.getKey(), 0);
            inner.write(entry.getValue(), 1);
        }
        field(tag, TYPE_MAP, inner.toByteArray());
    }

    /** Writes any supported value by its runtime type. */
    public void write(Object value, int tag) {
        if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof Float || value instanceof Double) {
            write(((Number) value).doubleValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else {
            throw new IllegalArgumentException("JCE cannot write "
                    + (value == null ? "null" : value.getClass().getName()) + " at tag " + tag);
        }
    }

    private void field(int tag, int type, byte[] payload) {
        varint(tag);
        out.write(type);
        varint(payload.length);
        out.write(payload, 0, payload.length);
    }

    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static byte[] longBytes(long v) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) v;
            v >>>= 8;
        }
        return b;
    }
}
