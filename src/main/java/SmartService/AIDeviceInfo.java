/*
 * Serialises twenty device fields as a flat JCE struct with tags 0 to 19 in declaration order.
 * readFrom decodes every tag as optional. writeTo writes each string only when it is non-null, and
 * always writes the two longs at tags 5 and 6. AIPushMapInfoReq nests this struct at its tag 8 and
 * decodes it through a shared template instance.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Descriptive fields of a device sent with a push-map request.
 */
public final class AIDeviceInfo extends JceStruct {

	public String strQua;
	public String strIMEI;
	public String strLC;
	public String strMAC;
	public String strQIMEI;
	public long enrollTime;
	public long bindTime;
	public String strDeviceName;
	public String strDeviceOEMUrl;
	public String strDeviceOEM;
	public String strDeviceType;
	public String strDeviceSerial;
	public String strDeviceId;
	public String strDeviceMark;
	public String strProductID;
	public String strDSN;
	public String strDeviceOEMToken;
	public String strDeviceExtra;
	public String strDeviceBusinessExtra;
	public String strDeviceConfigInfo;

	/**
	 * Every string starts empty rather than null, so a default instance encodes all twenty tags,
	 * with empty strings and zero longs.
	 */
	public AIDeviceInfo() {
		this.strQua = "";
		this.strIMEI = "";
		this.strLC = "";
		this.strMAC = "";
		this.strQIMEI = "";
		this.enrollTime = 0;
		this.bindTime = 0;
		this.strDeviceName = "";
		this.strDeviceOEMUrl = "";
		this.strDeviceOEM = "";
		this.strDeviceType = "";
		this.strDeviceSerial = "";
		this.strDeviceId = "";
		this.strDeviceMark = "";
		this.strProductID = "";
		this.strDSN = "";
		this.strDeviceOEMToken = "";
		this.strDeviceExtra = "";
		this.strDeviceBusinessExtra = "";
		this.strDeviceConfigInfo = "";
	}

	/**
	 * Tags are read in ascending order, the same order in which writeTo emits them. On the wire,
	 * each value is identified by its tag number, not by its field name.
	 */
	public void readFrom(JceInputStream _is) {
		this.strQua = _is.readString(0, false);
		this.strIMEI = _is.readString(1, false);
		this.strLC = _is.readString(2, false);
		this.strMAC = _is.readString(3, false);
		this.strQIMEI = _is.readString(4, false);
		// enrollTime and bindTime pass their current values as fallbacks, so an absent tag keeps
		// the existing long instead of resetting it.
		this.enrollTime = _is.read(this.enrollTime, 5, false);
		this.bindTime = _is.read(this.bindTime, 6, false);
		this.strDeviceName = _is.readString(7, false);
		this.strDeviceOEMUrl = _is.readString(8, false);
		this.strDeviceOEM = _is.readString(9, false);
		this.strDeviceType = _is.readString(10, false);
		this.strDeviceSerial = _is.readString(11, false);
		this.strDeviceId = _is.readString(12, false);
		this.strDeviceMark = _is.readString(13, false);
		this.strProductID = _is.readString(14, false);
		this.strDSN = _is.readString(15, false);
		this.strDeviceOEMToken = _is.readString(16, false);
		this.strDeviceExtra = _is.readString(17, false);
		this.strDeviceBusinessExtra = _is.readString(18, false);
		this.strDeviceConfigInfo = _is.readString(19, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.strQua != null) {
			_os.write(this.strQua, 0);
		}
		if (this.strIMEI != null) {
			_os.write(this.strIMEI, 1);
		}
		if (this.strLC != null) {
			_os.write(this.strLC, 2);
		}
		if (this.strMAC != null) {
			_os.write(this.strMAC, 3);
		}
		if (this.strQIMEI != null) {
			_os.write(this.strQIMEI, 4);
		}
		// The longs at tags 5 and 6 have no null check and appear in every encoding, between the
		// optional strings at tags 4 and 7.
		_os.write(this.enrollTime, 5);
		_os.write(this.bindTime, 6);
		if (this.strDeviceName != null) {
			_os.write(this.strDeviceName, 7);
		}
		if (this.strDeviceOEMUrl != null) {
			_os.write(this.strDeviceOEMUrl, 8);
		}
		if (this.strDeviceOEM != null) {
			_os.write(this.strDeviceOEM, 9);
		}
		if (this.strDeviceType != null) {
			_os.write(this.strDeviceType, 10);
		}
		if (this.strDeviceSerial != null) {
			_os.write(this.strDeviceSerial, 11);
		}
		if (this.strDeviceId != null) {
			_os.write(this.strDeviceId, 12);
		}
		if (this.strDeviceMark != null) {
			_os.write(this.strDeviceMark, 13);
		}
		if (this.strProductID != null) {
			_os.write(this.strProductID, 14);
		}
		if (this.strDSN != null) {
			_os.write(this.strDSN, 15);
		}
		if (this.strDeviceOEMToken != null) {
			_os.write(this.strDeviceOEMToken, 16);
		}
		if (this.strDeviceExtra != null) {
			_os.write(this.strDeviceExtra, 17);
		}
		if (this.strDeviceBusinessExtra != null) {
			_os.write(this.strDeviceBusinessExtra, 18);
		}
		if (this.strDeviceConfigInfo != null) {
			_os.write(this.strDeviceConfigInfo, 19);
		}
	}
}
