/*
 * Encodes a request to map a device to an account as a JCE struct. The account fields sit at tags
 * 0 to 2, three int selectors at tags 3 to 5, the id strings at tags 6 and 7 and a nested
 * AIDeviceInfo at tag 8. readFrom decodes the nested struct through the static cache_devInfo
 * template, and writeTo leaves it out when it is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Maps a device (push id and device info) to an account, or looks that mapping up.
 */
public final class AIPushMapInfoReq extends JceStruct {

	/**
	 * Shared templates that tell the stream which struct type to decode at their tags.
	 */
	static AIDeviceInfo cache_devInfo = new AIDeviceInfo();

	public int eAcctType;
	public String strAcctId;
	public String strAcctAppId;
	public int ePlatformType;
	public int eBindState;
	public int eIdType;
	public String strId;
	public String strIdExtra;
	public AIDeviceInfo devInfo;

	public AIPushMapInfoReq() {
		this.eAcctType = 0;
		this.strAcctId = "";
		this.strAcctAppId = "";
		this.ePlatformType = 0;
		this.eBindState = 0;
		this.eIdType = 0;
		this.strId = "";
		this.strIdExtra = "";
		// devInfo starts null, so a default request carries no tag 8 until a caller sets one.
		this.devInfo = null;
	}

	public void readFrom(JceInputStream _is) {
		this.eAcctType = _is.read(this.eAcctType, 0, false);
		this.strAcctId = _is.readString(1, false);
		this.strAcctAppId = _is.readString(2, false);
		this.ePlatformType = _is.read(this.ePlatformType, 3, false);
		this.eBindState = _is.read(this.eBindState, 4, false);
		this.eIdType = _is.read(this.eIdType, 5, false);
		this.strId = _is.readString(6, false);
		this.strIdExtra = _is.readString(7, false);
		// The cached instance only tells the stream which type to decode; the field receives the
		// decoded result.
		this.devInfo = (AIDeviceInfo) _is.read(cache_devInfo, 8, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.eAcctType, 0);
		if (this.strAcctId != null) {
			_os.write(this.strAcctId, 1);
		}
		if (this.strAcctAppId != null) {
			_os.write(this.strAcctAppId, 2);
		}
		// The three int fields are always written, so a value of 0 is sent explicitly rather than
		// left out.
		_os.write(this.ePlatformType, 3);
		_os.write(this.eBindState, 4);
		_os.write(this.eIdType, 5);
		if (this.strId != null) {
			_os.write(this.strId, 6);
		}
		if (this.strIdExtra != null) {
			_os.write(this.strIdExtra, 7);
		}
		if (this.devInfo != null) {
			_os.write(this.devInfo, 8);
		}
	}
}
