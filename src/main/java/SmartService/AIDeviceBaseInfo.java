/*
 * Reads and writes the two app credential strings at JCE tags 0 and 1; a null string is left out
 * of the encoded output.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * App credentials of a request.
 */
public final class AIDeviceBaseInfo extends JceStruct {

	public String strAppKey;
	public String strAppAccessToken;

	public AIDeviceBaseInfo() {
		this.strAppKey = "";
		this.strAppAccessToken = "";
	}

	public void readFrom(JceInputStream _is) {
		// These tag numbers must match writeTo, or a round trip would swap the key and the token.
		this.strAppKey = _is.readString(0, false);
		this.strAppAccessToken = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.strAppKey != null) {
			_os.write(this.strAppKey, 0);
		}
		if (this.strAppAccessToken != null) {
			_os.write(this.strAppAccessToken, 1);
		}
	}
}
