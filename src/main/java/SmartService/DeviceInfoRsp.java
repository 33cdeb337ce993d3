/*
 * Holds a return code, error text and a list of DeviceInfo entries, plus an optional session id.
 * Tags 0 to 2 are read as required, so decoding fails when any is missing. writeTo emits those
 * three with no null checks, and only sessionId at tag 3 is optional in both directions.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DeviceInfoRsp extends JceStruct {

	static ArrayList<DeviceInfo> cache_deviceInfoList = new ArrayList<DeviceInfo>();

	public int retCode;
	public String errMsg;
	public ArrayList<DeviceInfo> deviceInfoList;
	public String sessionId;

	static {
		DeviceInfo localDeviceInfo = new DeviceInfo();
		cache_deviceInfoList.add(localDeviceInfo);
	}

	public DeviceInfoRsp() {
		this.retCode = 0;
		this.errMsg = "";
		this.deviceInfoList = null;
		this.sessionId = "";
	}


	public void readFrom(JceInputStream _os) {
		this.retCode = _os.read(this.retCode, 0, true);
		this.errMsg = _os.readString(1, true);
		this.deviceInfoList = ((ArrayList) _os.read(cache_deviceInfoList, 2,
				true));
		this.sessionId = _os.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		_os.write(this.errMsg, 1);
		_os.write(this.deviceInfoList, 2);
		if (this.sessionId != null) {
			_os.write(this.sessionId, 3);
		}
	}

	public DeviceInfoRsp(int retCode, String errMsg,
			ArrayList<DeviceInfo> deviceInfoList, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.deviceInfoList = deviceInfoList;
		this.sessionId = sessionId;
	}
}
