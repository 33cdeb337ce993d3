/*
 * Carries four header strings at JCE tags 0 to 3. readFrom and writeTo use the same tag numbers,
 * and those numbers are the wire layout that the other side decodes by.
 */
package NorbeLia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Request header. The SDK fills only the open id and sends the other three fields empty.
 */
public final class SmartHeader extends JceStruct {

	public String strOpenId;
	public String strHeader1;
	public String strHeader2;
	public String strHeader3;

	/**
	 * Empty strings rather than null, so a header built with this constructor writes all four
	 * tags.
	 */
	public SmartHeader() {
		this.strOpenId = "";
		this.strHeader1 = "";
		this.strHeader2 = "";
		this.strHeader3 = "";
	}

	public SmartHeader(String strOpenId, String strHeader1, String strHeader2, String strHeader3) {
		this.strOpenId = strOpenId;
		this.strHeader1 = strHeader1;
		this.strHeader2 = strHeader2;
		this.strHeader3 = strHeader3;
	}

	public void readFrom(JceInputStream _is) {
		this.strOpenId = _is.readString(0, false);
		this.strHeader1 = _is.readString(1, false);
		this.strHeader2 = _is.readString(2, false);
		this.strHeader3 = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		// A null field is skipped, so its tag is simply absent from the stream and the write does
		// not fail.
		if (this.strOpenId != null) {
			_os.write(this.strOpenId, 0);
		}
		if (this.strHeader1 != null) {
			_os.write(this.strHeader1, 1);
		}
		if (this.strHeader2 != null) {
			_os.write(this.strHeader2, 2);
		}
		if (this.strHeader3 != null) {
			_os.write(this.strHeader3, 3);
		}
	}
}
