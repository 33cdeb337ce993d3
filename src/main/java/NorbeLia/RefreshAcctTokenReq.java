package NorbeLia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for new tokens of an account: header, TVS open id and the token to refresh with.
 */
public final class RefreshAcctTokenReq extends JceStruct {

	/**
	 * Shared templates that tell the stream which struct type to decode at their tags.
	 */
	static SmartHeader cache_header = new SmartHeader();

	public SmartHeader header;
	public String strTVSOpenId;
	public String strAccessToken;

	public RefreshAcctTokenReq() {
		this.header = null;
		this.strTVSOpenId = "";
		this.strAccessToken = "";
	}

	public RefreshAcctTokenReq(SmartHeader header, String strTVSOpenId, String strAccessToken) {
		this.header = header;
		this.strTVSOpenId = strTVSOpenId;
		this.strAccessToken = strAccessToken;
	}

	public void readFrom(JceInputStream _is) {
		this.header = (SmartHeader) _is.read(cache_header, 0, false);
		this.strTVSOpenId = _is.readString(1, false);
		this.strAccessToken = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.header != null) {
			_os.write(this.header, 0);
		}
		if (this.strTVSOpenId != null) {
			_os.write(this.strTVSOpenId, 1);
		}
		if (this.strAccessToken != null) {
			_os.write(this.strAccessToken, 2);
		}
	}
}
