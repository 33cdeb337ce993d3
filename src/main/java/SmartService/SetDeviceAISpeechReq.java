/*
 * Request that sets a device's speech options: product id, DSN, account, speech id and TTSConfigs,
 * plus session id and business name. Fields use JCE tags 0 to 6, with the account on tag 2 and the
 * TTS settings on tag 4, and readFrom and writeTo must use the same numbers. Every tag is optional
 * on read and writeTo drops null fields, so a request may carry only some of them.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 设置语音相关配置
 */
public final class SetDeviceAISpeechReq extends JceStruct {

	static TVSOCMSAcctBaseInfo cache_userAcctInfo = new TVSOCMSAcctBaseInfo();

	/**
	 * Template telling the decoder to build a TTSConfigs for tag 4.
	 */
	static TTSConfigs cache_ttsConfigs = new TTSConfigs();

	public String strProductID;

	public String strDSN;

	public TVSOCMSAcctBaseInfo userAcctInfo;

	public String strSpeechID;

	public TTSConfigs ttsConfigs;

	public String sessionId;

	/**
	 * 指定客户端应用描述信息
	 */
	public String businessName;

	/**
	 * Both struct fields start null, so writeTo omits tags 2 and 4 until they are set.
	 */
	public SetDeviceAISpeechReq() {
		strProductID = "";
		strDSN = "";
		userAcctInfo = null;
		strSpeechID = "";
		ttsConfigs = null;
		sessionId = "";
		businessName = "";
	}

	public void readFrom(JceInputStream _is) {
		this.strProductID = _is.readString(0, false);
		this.strDSN = _is.readString(1, false);
		this.userAcctInfo = (TVSOCMSAcctBaseInfo) _is.read(cache_userAcctInfo, 2, false);
		this.strSpeechID = _is.readString(3, false);
		this.ttsConfigs = (TTSConfigs) _is.read(cache_ttsConfigs, 4, false);
		this.sessionId = _is.readString(5, false);
		this.businessName = _is.readString(6, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.strProductID) {
			_os.write(this.strProductID, 0);
		}
		if (null != this.strDSN) {
			_os.write(this.strDSN, 1);
		}
		if (null != this.userAcctInfo) {
			_os.write(this.userAcctInfo, 2);
		}
		if (null != this.strSpeechID) {
			_os.write(this.strSpeechID, 3);
		}
		if (null != this.ttsConfigs) {
			_os.write(this.ttsConfigs, 4);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 5);
		}
		if (null != this.businessName) {
			_os.write(this.businessName, 6);
		}
	}

	public SetDeviceAISpeechReq(String strProductID, String strDSN, TVSOCMSAcctBaseInfo userAcctInfo, String strSpeechID, TTSConfigs ttsConfigs, String sessionId, String businessName) {
		this.strProductID = strProductID;
		this.strDSN = strDSN;
		this.userAcctInfo = userAcctInfo;
		this.strSpeechID = strSpeechID;
		this.ttsConfigs = ttsConfigs;
		this.sessionId = sessionId;
		this.businessName = businessName;
	}
}
