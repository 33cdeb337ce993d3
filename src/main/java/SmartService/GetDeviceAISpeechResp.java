/*
 * Response holding the single AISpeechItem found for a device, with return code, error message and
 * session id on JCE tags 0 to 3. readFrom treats each tag as optional, and writeTo always emits
 * the return code but only the non-null references.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 获取指定设备的配置项
 */
public final class GetDeviceAISpeechResp extends JceStruct {

	static AISpeechItem cache_aiSpeechItem = new AISpeechItem();

	public int retCode;

	public String errMsg;

	public AISpeechItem aiSpeechItem;

	public String sessionId;

	public GetDeviceAISpeechResp() {
		retCode = 0;
		errMsg = "";
		aiSpeechItem = null;
		sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		// Passing the current value as the default keeps 0 from the constructor if tag 0 is
		// absent.
		this.retCode = _is.read(this.retCode, 0, false);
		this.errMsg = _is.readString(1, false);
		this.aiSpeechItem = (AISpeechItem) _is.read(cache_aiSpeechItem, 2, false);
		this.sessionId = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 1);
		}
		if (null != this.aiSpeechItem) {
			_os.write(this.aiSpeechItem, 2);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 3);
		}
	}

	public GetDeviceAISpeechResp(int retCode, String errMsg, AISpeechItem aiSpeechItem, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.aiSpeechItem = aiSpeechItem;
		this.sessionId = sessionId;
	}
}
