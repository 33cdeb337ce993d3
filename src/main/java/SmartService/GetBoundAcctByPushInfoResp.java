/*
 * Response returning a bound AIAcctInfo account record with a return code, error message and
 * session id, as JCE tags 0 to 3. Every tag is optional on read, and writeTo leaves out any field
 * whose reference is null, so a default-built instance still writes tags 0, 1 and 3.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBoundAcctByPushInfoResp extends JceStruct {

	/**
	 * Prototype that tells the decoder which struct type to build for tag 2.
	 */
	static AIAcctInfo cache_acctInfo = new AIAcctInfo();

	public int retCode;

	public String errMsg;

	public AIAcctInfo acctInfo;

	public String sessionId;

	public GetBoundAcctByPushInfoResp() {
		retCode = 0;
		errMsg = "";
		acctInfo = null;
		sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		this.retCode = _is.read(this.retCode, 0, false);
		this.errMsg = _is.readString(1, false);
		this.acctInfo = (AIAcctInfo) _is.read(cache_acctInfo, 2, false);
		this.sessionId = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 1);
		}
		if (null != this.acctInfo) {
			_os.write(this.acctInfo, 2);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 3);
		}
	}

	public GetBoundAcctByPushInfoResp(int retCode, String errMsg, AIAcctInfo acctInfo, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.acctInfo = acctInfo;
		this.sessionId = sessionId;
	}
}
