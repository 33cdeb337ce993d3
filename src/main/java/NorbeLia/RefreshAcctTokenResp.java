/*
 * Decodes and encodes the reply to a token refresh as a JCE struct. readFrom reads tags 0 to 4 in
 * order, with a nested SmartResult at tag 0, and writeTo writes the same tags back, so the two
 * stay a matched pair.
 */
package NorbeLia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * New tokens of an account. result.code 0 means success.
 */
public final class RefreshAcctTokenResp extends JceStruct {

	/**
	 * Shared templates that tell the stream which struct type to decode at their tags.
	 */
	static SmartResult cache_result = new SmartResult();

	public SmartResult result;
	public String strTVSOpenId;
	public String strAccessToken;
	public String strRefreshToken;
	public long expireTime;

	public RefreshAcctTokenResp() {
		this.result = null;
		this.strTVSOpenId = "";
		this.strAccessToken = "";
		this.strRefreshToken = "";
		this.expireTime = 0;
	}

	public void readFrom(JceInputStream _is) {
		this.result = (SmartResult) _is.read(cache_result, 0, false);
		this.strTVSOpenId = _is.readString(1, false);
		this.strAccessToken = _is.readString(2, false);
		this.strRefreshToken = _is.readString(3, false);
		// expireTime is a primitive, so its current value goes in as the fallback for an absent
		// tag 4; after the constructor that value is 0.
		this.expireTime = _is.read(this.expireTime, 4, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.result != null) {
			_os.write(this.result, 0);
		}
		if (this.strTVSOpenId != null) {
			_os.write(this.strTVSOpenId, 1);
		}
		if (this.strAccessToken != null) {
			_os.write(this.strAccessToken, 2);
		}
		if (this.strRefreshToken != null) {
			_os.write(this.strRefreshToken, 3);
		}
		// A long cannot be null, so tag 4 is always written, even when its value is 0.
		_os.write(this.expireTime, 4);
	}
}
