/*
 * Request asking for one speech setting of a device, identified by GUID, product id, DSN, speech
 * id and account, plus session id and business name. Fields map to JCE tags 0 to 6 in declaration
 * order, and readFrom and writeTo must keep the same numbers. No tag is required on read, and
 * writeTo skips null fields.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 获取指定语音的应用设置
 */
public final class GetDeviceAISpeechReq extends JceStruct {

	/**
	 * Static template passed to the decoder so it knows to build a TVSOCMSAcctBaseInfo for tag 1.
	 */
	static TVSOCMSAcctBaseInfo cache_userAcctInfo = new TVSOCMSAcctBaseInfo();

	public String strDeviceGUID;

	public TVSOCMSAcctBaseInfo userAcctInfo;

	public String strProductID;

	public String strDSN;

	public String strSpeechID;

	public String sessionId;

	/**
	 * 指定客户端应用描述信息
	 */
	public String businessName;

	/**
	 * Strings start empty and the account starts null, so a fresh request writes tags 0 and 2 to 6
	 * but not tag 1.
	 */
	public GetDeviceAISpeechReq() {
		strDeviceGUID = "";
		userAcctInfo = null;
		strProductID = "";
		strDSN = "";
		strSpeechID = "";
		sessionId = "";
		businessName = "";
	}

	public void readFrom(JceInputStream _is) {
		this.strDeviceGUID = _is.readString(0, false);
		this.userAcctInfo = (TVSOCMSAcctBaseInfo) _is.read(cache_userAcctInfo, 1, false);
		this.strProductID = _is.readString(2, false);
		this.strDSN = _is.readString(3, false);
		this.strSpeechID = _is.readString(4, false);
		this.sessionId = _is.readString(5, false);
		this.businessName = _is.readString(6, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.strDeviceGUID) {
			_os.write(this.strDeviceGUID, 0);
		}
		if (null != this.userAcctInfo) {
			_os.write(this.userAcctInfo, 1);
		}
		if (null != this.strProductID) {
			_os.write(this.strProductID, 2);
		}
		if (null != this.strDSN) {
			_os.write(this.strDSN, 3);
		}
		if (null != this.strSpeechID) {
			_os.write(this.strSpeechID, 4);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 5);
		}
		if (null != this.businessName) {
			_os.write(this.businessName, 6);
		}
	}

	public GetDeviceAISpeechReq(String strDeviceGUID, TVSOCMSAcctBaseInfo userAcctInfo, String strProductID, String strDSN, String strSpeechID, String sessionId, String businessName) {
		this.strDeviceGUID = strDeviceGUID;
		this.userAcctInfo = userAcctInfo;
		this.strProductID = strProductID;
		this.strDSN = strDSN;
		this.strSpeechID = strSpeechID;
		this.sessionId = sessionId;
		this.businessName = businessName;
	}
}
