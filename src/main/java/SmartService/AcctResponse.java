/*
 * Holds an account call's result: a return code and error text, plus login type, JSON text and
 * session id on the same tags (2, 3, 200) that AcctRequest uses. Every read is optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctResponse extends JceStruct {
	public int retCode;
	public String errMsg;
	public String strLoginType;
	public String strJsonBlobInfo;
	public String sessionId;
	
	public AcctResponse() {
		this.retCode = 0;
		this.errMsg = "";
		this.strLoginType = "";
		this.strJsonBlobInfo = "";
		this.sessionId = "";
	}


	public void readFrom(JceInputStream _os) {
		// Passing the current retCode as the default means a stream without tag 0 leaves it at 0.
		this.retCode = _os.read(this.retCode, 0, false);
		this.errMsg = _os.readString(1, false);
		this.strLoginType = _os.readString(2, false);
		this.strJsonBlobInfo = _os.readString(3, false);
		this.sessionId = _os.readString(200, false);
	}

	public void writeTo(JceOutputStream _os) {
		// retCode is a primitive, so it is always written; only the strings need null checks.
		_os.write(this.retCode, 0);
		if (this.errMsg != null) {
			_os.write(this.errMsg, 1);
		}
		if (this.strLoginType != null) {
			_os.write(this.strLoginType, 2);
		}
		if (this.strJsonBlobInfo != null) {
			_os.write(this.strJsonBlobInfo, 3);
		}
		if (this.sessionId != null) {
			_os.write(this.sessionId, 200);
		}
	}

	public AcctResponse(int retCode, String errMsg, String strLoginType,
			String strJsonBlobInfo, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.strLoginType = strLoginType;
		this.strJsonBlobInfo = strJsonBlobInfo;
		this.sessionId = sessionId;
	}
}
