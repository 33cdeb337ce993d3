/*
 * Response holding a UserInfo record with return code, error message and session id on JCE tags 0
 * to 3. Unlike the other responses here, tags 0 and 1 are required when reading.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoResp extends JceStruct {

	static UserInfo cache_userInfo = new UserInfo();

	public int retCode;

	public String errMsg;

	public UserInfo userInfo;

	public String sessionId;

	public GetUserInfoResp() {
		retCode = 0;
		errMsg = "";
		userInfo = null;
		sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		// Required flag true: a stream without tag 0 or tag 1 fails to decode instead of keeping
		// defaults.
		this.retCode = _is.read(this.retCode, 0, true);
		this.errMsg = _is.readString(1, true);
		this.userInfo = (UserInfo) _is.read(cache_userInfo, 2, false);
		this.sessionId = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		// Written without a null check, so errMsg must be non-null before writeTo.
		_os.write(this.errMsg, 1);
		if (null != this.userInfo) {
			_os.write(this.userInfo, 2);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 3);
		}
	}

	public GetUserInfoResp(int retCode, String errMsg, UserInfo userInfo, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.userInfo = userInfo;
		this.sessionId = sessionId;
	}
}
