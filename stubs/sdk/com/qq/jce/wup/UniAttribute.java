// Stand-in for Tencent's WUP library, which is not served: named values of a WUP packet.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each value is kept encoded (JCE, at tag 0) together with its class name, so it can be read back
 * either after a prototype (getByClass) or by its recorded class (get).
 */
public class UniAttribute {

    protected final Map<String, byte[]> data = new TreeMap<>();
    protected final Map<String, String> types = new TreeMap<>();
    private final Map<String, Object> decoded = new HashMap<>();

    public <T> void put(String name, T value) {
        if (name == null) {
            throw new IllegalArgumentException("put key can not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("put value can not be null");
        }
        JceOutputStream os = new JceOutputStream();
        os.write((Object) value, 0);
        data.put(name, os.toByteArray());
        types.put(name, value.getClass().getName());
        decoded.remove(name);
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    /** Decodes the value after proto's type; null when the name is absent. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T proto) {
        byte[] bytes = data.get(name);
        if (bytes == null) {
            return null;
        }
        JceInputStream is = new JceInputStream(bytes);
        Object value;
        if (proto instanceof JceStruct) {
            value = is.read((JceStruct) proto, 0, true);
        } else {
            value = is.read((Object) proto, 0, true);
        }
        return (T) value;
    }

    /** Decodes the value after the class it was put with; null when the name is absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        if (!data.containsKey(name)) {
            return null;
        }
        if (decoded.containsKey(name)) {
            return (T) decoded.get(name);
        }
        Object value = getByClass(name, prototypeOf(types.get(name)));
        decoded.put(name, value);
        return (T) value;
    }

    private static Object prototypeOf(String className) {
        if (className == null) {
            return null;
        }
        switch (className) {
            case "java.lang.Boolean":
                return Boolean.FALSE;
            case "java.lang.Byte":
                return (byte) 0;
            case "java.lang.Short":
                return (short) 0;
            case "java.lang.Integer":
                return 0;
            case "java.lang.Long":
                return 0L;
            case "java.lang.Float":
                return 0f;
            case "java.lang.Double":
                return 0d;
            case "java.lang.String":
                return "";
            case "[B":
                return new byte[0];
            default:
                break;
        }
        try {
            Class<?> type = Class.forName(className);
            if (JceStruct.class.isAssignableFrom(type)) {
                java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode a value of " + className, e);
        }
        // Lists and maps without element prototypes decode by their content.
        return null;
    }

    /** All names and their encoded values (with class names), encoded as one buffer. */
    protected byte[] encodeAttributes() {
        JceOutputStream os = new JceOutputStream();
        os.write(data, 0);
        os.write(types, 1);
        return os.toByteArray();
    }

    @SuppressWarnings("unchecked")
    protected void decodeAttributes(byte[] buffer) {
        JceInputStream is = new JceInputStream(buffer);
        HashMap<String, byte[]> dataProto = new HashMap<>();
        dataProto.put("", new byte[0]);
        HashMap<String, String> typesProto = new HashMap<>();
        typesProto.put("", "");
        data.clear();
        types.clear();
        decoded.clear();
        data.putAll((Map<String, byte[]>) is.read(dataProto, 0, true));
        types.putAll((Map<String, String>) is.read(typesProto, 1, true));
    }

    public void decode(byte[] buffer) {
        decodeAttributes(buffer);
    }

    public byte[] encode() {
        return encodeAttributes();
    }
}
