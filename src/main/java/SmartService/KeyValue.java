/*
 * Key and value strings with a flag named bJson, mapped to JCE tags 0 to 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KeyValue extends JceStruct {

	public String strKey;

	public String strValue;

	public boolean bJson;

	public KeyValue() {
		strKey = "";
		strValue = "";
		bJson = false;
	}

	public void readFrom(JceInputStream _is) {
		this.strKey = _is.readString(0, true);
		this.strValue = _is.readString(1, true);
		// Tag 2 is optional on read, keeping false if absent, while writeTo always emits it; key
		// and value are required both ways.
		this.bJson = _is.read(this.bJson, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.strKey, 0);
		_os.write(this.strValue, 1);
		_os.write(this.bJson, 2);
	}

	public KeyValue(String strKey, String strValue, boolean bJson) {
		this.strKey = strKey;
		this.strValue = strValue;
		this.bJson = bJson;
	}
}
