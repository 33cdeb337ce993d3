/*
 * Encodes the identity and credentials of an account as a JCE struct: two ints at tags 0 and 1,
 * then three strings at tags 2 to 4. Reading and writing use matching tags.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Account of a request: account type (3 WeChat, 2 QQ), token type, account id, access token and app id.
 */
public final class AIAccountBaseInfo extends JceStruct {

	public int eAcctType;
	public int iTokenType;
	public String strAcctId;
	public String strAccessToken;
	public String strAppId;

	public AIAccountBaseInfo() {
		this.eAcctType = 0;
		this.iTokenType = 0;
		this.strAcctId = "";
		this.strAccessToken = "";
		this.strAppId = "";
	}

	public void readFrom(JceInputStream _is) {
		// Each int passes its current value as the fallback for a missing tag, which is 0 on a
		// fresh instance.
		this.eAcctType = _is.read(this.eAcctType, 0, false);
		this.iTokenType = _is.read(this.iTokenType, 1, false);
		this.strAcctId = _is.readString(2, false);
		this.strAccessToken = _is.readString(3, false);
		this.strAppId = _is.readString(4, false);
	}

	public void writeTo(JceOutputStream _os) {
		// Both ints are written every time; only the strings at tags 2 to 4 are left out when they
		// are null.
		_os.write(this.eAcctType, 0);
		_os.write(this.iTokenType, 1);
		if (this.strAcctId != null) {
			_os.write(this.strAcctId, 2);
		}
		if (this.strAccessToken != null) {
			_os.write(this.strAccessToken, 3);
		}
		if (this.strAppId != null) {
			_os.write(this.strAppId, 4);
		}
	}
}
