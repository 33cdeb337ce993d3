/*
 * Holds the outcome of a call at JCE tags 0 to 2; writeTo re-encodes it with the same tags that
 * readFrom decodes.
 */
package NorbeLia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Result of a call: code (0 is success), message and session id.
 */
public final class SmartResult extends JceStruct {

	public int code;
	public String message;
	public String sessionId;

	public SmartResult() {
		this.code = 0;
		this.message = "";
		this.sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		this.code = _is.read(this.code, 0, false);
		this.message = _is.readString(1, false);
		this.sessionId = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		// The int code has no null check, so tag 0 is always written.
		_os.write(this.code, 0);
		if (this.message != null) {
			_os.write(this.message, 1);
		}
		if (this.sessionId != null) {
			_os.write(this.sessionId, 2);
		}
	}
}
