/*
 * Reply to setting user info: return code and error message on required JCE tags 0 and 1, and an
 * optional session id on tag 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetUserInfoResp extends JceStruct {

	public int retCode;

	public String errMsg;

	public String sessionId;

	public SetUserInfoResp() {
		retCode = 0;
		errMsg = "";
		sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		this.retCode = _is.read(this.retCode, 0, true);
		this.errMsg = _is.readString(1, true);
		this.sessionId = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		// No null check, so errMsg must be set; the constructor with arguments can store null
		// here.
		_os.write(this.errMsg, 1);
		if (null != this.sessionId) {
			_os.write(this.sessionId, 2);
		}
	}

	public SetUserInfoResp(int retCode, String errMsg, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.sessionId = sessionId;
	}
}
