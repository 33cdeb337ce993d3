/*
 * Carries a result code, error text and session id. writeTo encodes them under JCE tags 0, 1 and
 * 2, and readFrom decodes the same tags, so the two methods must keep the numbers in step.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoResp extends JceStruct {
	public int retCode;
	public String errMsg;
	public String sessionId;
	
	public AIPushMapInfoResp() {
		this.retCode = 0;
		this.errMsg = "";
		this.sessionId = "";
	}


	public void readFrom(JceInputStream _os) {
		this.retCode = _os.read(this.retCode, 0, false);
		this.errMsg = _os.readString(1, false);
		this.sessionId = _os.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		// A null string is skipped rather than written, so its tag is absent from the stream.
		if (this.errMsg != null) {
			_os.write(this.errMsg, 1);
		}
		if (this.sessionId != null) {
			_os.write(this.sessionId, 2);
		}
	}

	public AIPushMapInfoResp(int retCode, String errMsg, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.sessionId = sessionId;
	}
}
