/*
 * Request with an app key, session id and business name, each an optional string under JCE tags 0,
 * 1 and 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetBotAISpeechOptionReq extends JceStruct {

	public String strAppKey;
	public String sessionId;
	public String businessName;

	
	public GetBotAISpeechOptionReq() {
		this.strAppKey = "";
		this.sessionId = "";
		this.businessName = "";
	}


	public void readFrom(JceInputStream _os) {
		this.strAppKey = _os.readString(0, false);
		this.sessionId = _os.readString(1, false);
		this.businessName = _os.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		// Null strings are skipped, so the tag is absent from the stream rather than encoded as an
		// empty string.
		if (this.strAppKey != null) {
			_os.write(this.strAppKey, 0);
		}
		if (this.sessionId != null) {
			_os.write(this.sessionId, 1);
		}
		if (this.businessName != null) {
			_os.write(this.businessName, 2);
		}
	}

	/**
	 * Arguments are assigned directly with no null checks.
	 */
	public GetBotAISpeechOptionReq(String strAppKey, String sessionId,
			String businessName) {
		this.strAppKey = strAppKey;
		this.sessionId = sessionId;
		this.businessName = businessName;
	}
}
