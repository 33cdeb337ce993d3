/*
 * Decodes and encodes the reply of the skill service: retCode at tag 0, which is always written,
 * and the error message and session id at tags 1 and 2, which are skipped when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Answer of the skill service.
 */
public final class TskmResponse extends JceStruct {

	public int retCode;
	public String errMsg;
	public String sessionId;

	public TskmResponse() {
		this.retCode = 0;
		this.errMsg = "";
		this.sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		this.retCode = _is.read(this.retCode, 0, false);
		this.errMsg = _is.readString(1, false);
		this.sessionId = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		if (this.errMsg != null) {
			_os.write(this.errMsg, 1);
		}
		if (this.sessionId != null) {
			_os.write(this.sessionId, 2);
		}
	}
}
