/*
 * Acknowledgement for setting device speech options: return code, error message and session id on
 * JCE tags 0 to 2, all optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAISpeechResp extends JceStruct {

	public int retCode;

	public String errMsg;

	public String sessionId;

	public SetDeviceAISpeechResp() {
		retCode = 0;
		errMsg = "";
		sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		this.retCode = _is.read(this.retCode, 0, false);
		this.errMsg = _is.readString(1, false);
		this.sessionId = _is.readString(2, false);
	}

	/**
	 * The int is always written, while the strings are written only when non-null, so a null
	 * errMsg or sessionId is simply absent from the stream.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 1);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 2);
		}
	}

	public SetDeviceAISpeechResp(int retCode, String errMsg, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.sessionId = sessionId;
	}
}
