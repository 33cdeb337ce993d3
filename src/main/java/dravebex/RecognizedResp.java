/*
 * Holds a response message made of a result struct, a guid string and a long currentTime, and
 * converts it to and from JCE tagged streams on tags 0, 1 and 2. The no-argument constructor keeps
 * the initializer defaults of null, an empty string and 0, and the three-argument constructor
 * stores its values as given.
 */
package dravebex;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RecognizedResp extends JceStruct implements Cloneable {
    /**
     * Static template handed to jceInputStream.read for tag 0, and shared by all instances.
     */
    static DravebexResult cache_result = new DravebexResult();
    public long currentTime = 0;
    public String guid = "";
    public DravebexResult result = null;

    public RecognizedResp() {
    }

    @Override
    public final void display(StringBuilder sb, int i) {
        // Fields appear in tag order: result, then guid, then currentTime.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.result, "result");
        jceDisplayer.display(this.guid, "guid");
        jceDisplayer.display(this.currentTime, "currentTime");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.result, true);
        jceDisplayer.displaySimple(this.guid, true);
        // Only the last field passes false.
        jceDisplayer.displaySimple(this.currentTime, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RecognizedResp)) {
            return false;
        }
        RecognizedResp recognizedResp = (RecognizedResp) obj;
        // Each field, including the long currentTime, is compared through JceUtil.equals.
        return JceUtil.equals(this.result, recognizedResp.result) && JceUtil.equals(this.guid, recognizedResp.guid) && JceUtil.equals(this.currentTime, recognizedResp.currentTime);
    }

    @Override
    public final int hashCode() {
        // Each call prints a caught exception's stack trace and returns 0, so all instances hash
        // alike.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream jceInputStream) {
        this.result = (DravebexResult) jceInputStream.read(cache_result, 0, true);
        this.guid = jceInputStream.readString(1, true);
        // Tag 2 is optional: when it is absent, the existing currentTime value, 0 unless set
        // earlier, is passed as the fallback and kept, while tags 0 and 1 stay required.
        this.currentTime = jceInputStream.read(this.currentTime, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream jceOutputStream) {
        // The write order and tags match readFrom: 0, then 1, then 2.
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.guid, 1);
        jceOutputStream.write(this.currentTime, 2);
    }

    public RecognizedResp(DravebexResult dravebexResult, String str, long j) {
        this.result = dravebexResult;
        this.guid = str;
        this.currentTime = j;
    }

    public final String className() {
        return "dravebex.RecognizedResp";
    }

    @Override
    public final Object clone() {
        // This is a shallow copy, so the clone shares the same DravebexResult object; the catch
        // returns null.
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public final String fullClassName() {
        return "dravebex.RecognizedResp";
    }

    public final long getCurrentTime() {
        return this.currentTime;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final DravebexResult getResult() {
        return this.result;
    }

    public final void setCurrentTime(long j) {
        this.currentTime = j;
    }

    public final void setGuid(String str) {
        this.guid = str;
    }

    public final void setResult(DravebexResult dravebexResult) {
        this.result = dravebexResult;
    }
}
