// Stand-in for Tencent's JCE (TAF) library, which is not served: the base of the tagged wire structs.
package com.qq.taf.jce;

/**
 * A struct writes its fields under numbered tags and reads them back by tag (see JceOutputStream
 * for the wire format of this stand-in).
 */
public abstract class JceStruct {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /** This struct encoded on its own (its fields at their tags). */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        new JceDisplayer(sb, 0).displaySimple(this, false);
        return sb.toString();
    }
}
