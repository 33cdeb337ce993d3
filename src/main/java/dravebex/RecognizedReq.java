/*
 * Holds a request message made of a header struct and a product id string, and converts it to and
 * from JCE tagged streams. readFrom and writeTo must agree on the tags: 0 for the header and 1 for
 * the product id. display and displaySimple render the same two fields as text.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RecognizedReq extends JceStruct implements Cloneable {
    /**
     * Static template handed to jceInputStream.read in readFrom when decoding tag 0, and shared by
     * every instance.
     */
    static DravebexHeader cache_header = new DravebexHeader();
    public DravebexHeader header;
    public String productId;

    public RecognizedReq() {
        this.header = null;
        this.productId = "";
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.header, "header");
        jceDisplayer.display(this.productId, "productId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        // Every field but the last passes true, and the last one passes false.
        jceDisplayer.displaySimple(this.header, true);
        jceDisplayer.displaySimple(this.productId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RecognizedReq)) {
            return false;
        }
        RecognizedReq recognizedReq = (RecognizedReq) obj;
        return JceUtil.equals(this.header, recognizedReq.header) && JceUtil.equals(this.productId, recognizedReq.productId);
    }

    @Override
    public final int hashCode() {
        // Each call creates, catches and prints an exception, then returns 0, so every instance
        // hashes alike.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream jceInputStream) {
        // Both tags are read as required, so a stream lacking tag 0 or tag 1 fails to decode here.
        this.header = (DravebexHeader) jceInputStream.read(cache_header, 0, true);
        this.productId = jceInputStream.readString(1, true);
    }

    @Override
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.header, 0);
        jceOutputStream.write(this.productId, 1);
    }

    public RecognizedReq(DravebexHeader dravebexHeader, String str) {
        this.header = dravebexHeader;
        this.productId = str;
    }

    public final String className() {
        return "dravebex.RecognizedReq";
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same header object; the
            // catch returns null.
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public final String fullClassName() {
        return "dravebex.RecognizedReq";
    }

    public final DravebexHeader getHeader() {
        return this.header;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final void setHeader(DravebexHeader dravebexHeader) {
        this.header = dravebexHeader;
    }

    public final void setProductId(String str) {
        this.productId = str;
    }
}
