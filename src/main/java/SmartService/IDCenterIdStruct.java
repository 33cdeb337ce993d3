/*
 * Pair of an id string and an int type code, both required JCE tags 0 and 1 on read and written
 * unconditionally, so sId must not be null when encoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IDCenterIdStruct extends JceStruct {

	static int cache_eType;

	private static final long serialVersionUID = 0L;

	public String sId;

	public int eType;

	public IDCenterIdStruct() {
		sId = "";
		eType = 0;
	}

	public void readFrom(JceInputStream _is) {
		this.sId = _is.readString(0, true);
		this.eType = _is.read(this.eType, 1, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.sId, 0);
		_os.write(this.eType, 1);
	}

	public IDCenterIdStruct(String sId, int eType) {
		this.sId = sId;
		this.eType = eType;
	}
}
