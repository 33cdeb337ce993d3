/*
 * Serialises a reference to an account as a JCE struct: the type int at tag 0, which is always
 * written, and two strings at tags 1 and 2, which are skipped when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An account bound to a device: type, app id and account id.
 */
public final class AIAcctInfo extends JceStruct {

	public int eAcctType;
	public String strAcctAppId;
	public String strAcctId;

	public AIAcctInfo() {
		this.eAcctType = 0;
		this.strAcctAppId = "";
		this.strAcctId = "";
	}

	public void readFrom(JceInputStream _is) {
		// If tag 0 is missing, eAcctType keeps its current value, which is 0 on a fresh instance.
		this.eAcctType = _is.read(this.eAcctType, 0, false);
		this.strAcctAppId = _is.readString(1, false);
		this.strAcctId = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.eAcctType, 0);
		if (this.strAcctAppId != null) {
			_os.write(this.strAcctAppId, 1);
		}
		if (this.strAcctId != null) {
			_os.write(this.strAcctId, 2);
		}
	}
}
