/*
 * Bundles account and device sub-structs with a login type, a JSON text field and a session id.
 * readFrom fills the fields from tags 0, 1, 2, 3 and 200, and writeTo emits the same tags,
 * skipping any null field. The no-argument constructor leaves both sub-structs null, so they are
 * simply absent from the output until set.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctRequest extends JceStruct {

	/**
	 * Static prototype instances that tell the JCE reader which struct type to decode for tags 0
	 * and 1.
	 */
	static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
	static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();

	public AIAccountBaseInfo sAccountBaseInfo;
	public AIDeviceBaseInfo sDeviceBaseInfo;
	public String strLoginType;
	public String strJsonBlobInfo;
	public String sessionId;

	public AcctRequest() {
		this.sAccountBaseInfo = null;
		this.sDeviceBaseInfo = null;
		this.strLoginType = "";
		this.strJsonBlobInfo = "";
		this.sessionId = "";
	}


	public void readFrom(JceInputStream _os) {
		this.sAccountBaseInfo = (AIAccountBaseInfo) _os.read(
				cache_sAccountBaseInfo, 0, false);
		this.sDeviceBaseInfo = (AIDeviceBaseInfo) _os.read(
				cache_sDeviceBaseInfo, 1, false);
		this.strLoginType = _os.readString(2, false);
		this.strJsonBlobInfo = _os.readString(3, false);
		// The session id sits at tag 200, well apart from the payload tags, and AcctResponse reads
		// it from the same tag.
		this.sessionId = _os.readString(200, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.sAccountBaseInfo != null) {
			_os.write(this.sAccountBaseInfo, 0);
		}
		if (this.sDeviceBaseInfo != null) {
			_os.write(this.sDeviceBaseInfo, 1);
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

	public AcctRequest(AIAccountBaseInfo sAccountBaseInfo,
			AIDeviceBaseInfo sDeviceBaseInfo, String strLoginType,
			String strJsonBlobInfo, String sessionId) {
		this.sAccountBaseInfo = sAccountBaseInfo;
		this.sDeviceBaseInfo = sDeviceBaseInfo;
		this.strLoginType = strLoginType;
		this.strJsonBlobInfo = strJsonBlobInfo;
		this.sessionId = sessionId;
	}
}
