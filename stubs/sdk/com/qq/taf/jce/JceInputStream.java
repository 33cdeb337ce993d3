// Stand-in for Tencent's JCE (TAF) library, which is not served: reads the tagged fields that JceOutputStream wrote.
package com.qq.taf.jce;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Finds a field by its tag anywhere in the buffer (see JceOutputStream for the format). A missing
 * optional field gives back the default (primitives) or null; a missing required field throws
 * JceDecodeException. Lists, maps and structs are decoded after the prototype value passed in.
 */
public class JceInputStream {

    private final byte[] buf;
    private final int start;
    private final int end;

    public JceInputStream(byte[] buf) {
        this(buf, 0, buf.length);
    }

    JceInputStream(byte[] buf, int offset, int length) {
        this.buf = buf;
        this.start = offset;
        this.end = offset + length;
    }

    /** One field: its tag, type and where its value lies. */
    static final class Field {
        int tag;
        int type;
        int offset;
        int length;
        int next;
    }

    private final class Cursor {
        int pos;

        Cursor(int pos) {
            this.pos = pos;
        }

        long varint() {
            long result = 0;
            int shift = 0;
            while (true) {
                if (pos >= end) {
                    throw new JceDecodeException("truncated varint");
                }
                int b = buf[pos++] & 0xFF;
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
                shift += 7;
                if (shift > 63) {
                    throw new JceDecodeException("varint too long");
                }
            }
        }

        Field field() {
            Field f = new Field();
            f.tag = (int) varint();
            if (pos >= end) {
                throw new JceDecodeException("truncated field head");
            }
            f.type = buf[pos++] & 0xFF;
            f.length = (int) varint();
            f.offset = pos;
            if (f.length < 0 || f.offset + f.length > end) {
                throw new JceDecodeException("field " + f.tag + " runs past the buffer");
            }
            pos = f.offset + f.length;
            f.next = pos;
            return f;
        }
    }

    /**
     * Scans from the start of the buffer on every read, so tags can be read in any order and the
     * first field with the tag wins; JCE's stream reads forward only and does not find a tag that
     * lies behind its current position.
     */
    private Field find(int tag) {
        Cursor cursor = new Cursor(start);
        while (cursor.pos < end) {
            Field f = cursor.field();
            if (f.tag == tag) {
                return f;
            }
        }
        return null;
    }

    private Field require(int tag, boolean isRequire) {
        Field f = find(tag);
        if (f == null && isRequire) {
            throw new JceDecodeException("required field " + tag + " is missing");
        }
        return f;
    }

    /**
     * A DOUBLE field read as an integer type is truncated toward zero here, e.g. 2.9 gives 2,
     * whereas JCE rejects that read with a type mismatch.
     */
    private long intValue(Field f) {
        if (f.type != JceOutputStream.TYPE_INT && f.type != JceOutputStream.TYPE_DOUBLE) {
            throw new JceDecodeException("field " + f.tag + " is not a number");
        }
        long v = 0;
        for (int i = 0; i < f.length; i++) {
            v = (v << 8) | (buf[f.offset + i] & 0xFF);
        }
        if (f.type == JceOutputStream.TYPE_DOUBLE) {
            return (long) Double.longBitsToDouble(v);
        }
        return v;
    }

    /**
     * An INT field read as float or double is converted here, e.g. 7 gives 7.0, whereas JCE
     * accepts only float and double fields for these reads.
     */
    private double doubleValue(Field f) {
        if (f.type == JceOutputStream.TYPE_INT) {
            return intValue(f);
        }
        long v = 0;
        for (int i = 0; i < f.length; i++) {
            v = (v << 8) | (buf[f.offset + i] & 0xFF);
        }
        return Double.longBitsToDouble(v);
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? b : intValue(f) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? c : (byte) intValue(f);
    }

    public short read(short n, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? n : (short) intValue(f);
    }

    public int read(int n, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? n : (int) intValue(f);
    }

    public long read(long n, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? n : intValue(f);
    }

    public float read(float n, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? n : (float) doubleValue(f);
    }

    public double read(double n, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? n : doubleValue(f);
    }

    public String readString(int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? null : string(f);
    }

    public String read(String s, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? s : string(f);
    }

    public byte[] read(byte[] proto, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? null : bytes(f);
    }

    public JceStruct read(JceStruct proto, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? null : struct(proto, f);
    }

    /** Lists, maps and boxed values, decoded after the prototype's shape. */
    public <T> Object read(T proto, int tag, boolean isRequire) {
        Field f = require(tag, isRequire);
        return f == null ? null : value(proto, f);
    }

    private String string(Field f) {
        if (f.type != JceOutputStream.TYPE_STRING) {
            throw new JceDecodeException("field " + f.tag + " is not a string");
        }
        return new String(buf, f.offset, f.length, StandardCharsets.UTF_8);
    }

    private byte[] bytes(Field f) {
        if (f.type != JceOutputStream.TYPE_BYTES) {
            throw new JceDecodeException("field " + f.tag + " is not a byte array");
        }
        byte[] b = new byte[f.length];
        System.arraycopy(buf, f.offset, b, 0, f.length);
        return b;
    }

    private JceStruct struct(JceStruct proto, Field f) {
        if (f.type != JceOutputStream.TYPE_STRUCT) {
            throw new JceDecodeException("field " + f.tag + " is not a struct");
        }
        JceStruct instance = newInstance(proto.getClass());
        instance.readFrom(new JceInputStream(buf, f.offset, f.length));
        return instance;
    }

    static JceStruct newInstance(Class<? extends JceStruct> type) {
        try {
            Constructor<? extends JceStruct> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("cannot create " + type.getName() + ": " + e);
        }
    }

    private Object value(Object proto, Field f) {
        if (proto instanceof Boolean) {
            return intValue(f) != 0;
        } else if (proto instanceof Byte) {
            return (byte) intValue(f);
        } else if (proto instanceof Short) {
            return (short) intValue(f);
        } else if (proto instanceof Integer) {
            return (int) intValue(f);
        } else if (proto instanceof Long) {
            return intValue(f);
        } else if (proto instanceof Float) {
            return (float) doubleValue(f);
        } else if (proto instanceof Double) {
            return doubleValue(f);
        } else if (proto instanceof String) {
            return string(f);
        } else if (proto instanceof byte[]) {
            return bytes(f);
        } else if (proto instanceof JceStruct) {
            return struct((JceStruct) proto, f);
        } else if (proto instanceof List) {
            return list((List<?>) proto, f);
        } else if (proto instanceof Map) {
            return map((Map<?, ?>) proto, f);
        }
        return valueByType(f);
    }

    /** Without a prototype: numbers come back as Long or Double, lists and maps by their content. */
    private Object valueByType(Field f) {
        switch (f.type) {
            case JceOutputStream.TYPE_INT:
                return intValue(f);
            case JceOutputStream.TYPE_DOUBLE:
                return doubleValue(f);
            case JceOutputStream.TYPE_STRING:
                return string(f);
            case JceOutputStream.TYPE_BYTES:
                return bytes(f);
            case JceOutputStream.TYPE_LIST:
                return list(new ArrayList<Object>(), f);
            case JceOutputStream.TYPE_MAP:
                return map(new HashMap<Object, Object>(), f);
            default:
                throw new JceDecodeException("field " + f.tag + " needs a prototype to decode");
        }
    }

    private ArrayList<Object> list(List<?> proto, Field f) {
        if (f.type != JceOutputStream.TYPE_LIST) {
            throw new JceDecodeException("field " + f.tag + " is not a list");
        }
        Object elementProto = proto.isEmpty() ? null : proto.get(0);
        JceInputStream inner = new JceInputStream(buf, f.offset, f.length);
        Cursor cursor = inner.new Cursor(f.offset);
        long count = cursor.varint();
        ArrayList<Object> result = new ArrayList<>();
        for (long i = 0; i < count; i++) {
            result.add(inner.value(elementProto, cursor.field()));
        }
        return result;
    }

    private HashMap<Object, Object> map(Map<?, ?> proto, Field f) {
        if (f.type != JceOutputStream.TYPE_MAP) {
            throw new JceDecodeException("field " + f.tag + " is not a map");
        }
        Object keyProto = null;
        Object valueProto = null;
        Iterator<? extends Map.Entry<?, ?>> it = proto.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<?, ?> first = it.next();
            keyProto = first.getKey();
            valueProto = first.getValue();
        }
        JceInputStream inner = new JceInputStream(buf, f.offset, f.length);
        Cursor cursor = inner.new Cursor(f.offset);
        long count = cursor.varint();
        HashMap<Object, Object> result = new HashMap<>();
        for (long i = 0; i < count; i++) {
            Object key = inner.value(keyProto, cursor.field());
            Object value = inner.value(valueProto, cursor.field());
            result.put(key, value);
        }
        return result;
    }
}
