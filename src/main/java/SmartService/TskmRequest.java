/*
 * Builds a request to the skill service as a JCE struct. It nests AIAccountBaseInfo at tag 0 and
 * AIDeviceBaseInfo at tag 1, followed by the domain, intent and JSON text at tags 2 to 4. readFrom
 * decodes both nested structs through the two static instances, and writeTo skips any field that
 * is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A request to the skill service, routed by domain and intent, with a JSON blob.
 */
public final class TskmRequest extends JceStruct {

	/**
	 * Shared templates that tell the stream which struct type to decode at their tags.
	 */
	static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
	static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();

	public AIAccountBaseInfo sAccountBaseInfo;
	public AIDeviceBaseInfo sDeviceBaseInfo;
	public String strDomain;
	public String strIntent;
	public String strJsonBlobInfo;

	/**
	 * Both nested structs start null, so a default request writes only the three strings at tags 2
	 * to 4.
	 */
	public TskmRequest() {
		this.sAccountBaseInfo = null;
		this.sDeviceBaseInfo = null;
		this.strDomain = "";
		this.strIntent = "";
		this.strJsonBlobInfo = "";
	}

	public void readFrom(JceInputStream _is) {
		// The nested structs are read first, in tag order, before the strings that follow them on
		// the wire.
		this.sAccountBaseInfo = (AIAccountBaseInfo) _is.read(cache_sAccountBaseInfo, 0, false);
		this.sDeviceBaseInfo = (AIDeviceBaseInfo) _is.read(cache_sDeviceBaseInfo, 1, false);
		this.strDomain = _is.readString(2, false);
		this.strIntent = _is.readString(3, false);
		this.strJsonBlobInfo = _is.readString(4, false);
	}

	/**
	 * Nested structs are written whole through their own writeTo under tags 0 and 1.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.sAccountBaseInfo != null) {
			_os.write(this.sAccountBaseInfo, 0);
		}
		if (this.sDeviceBaseInfo != null) {
			_os.write(this.sDeviceBaseInfo, 1);
		}
		if (this.strDomain != null) {
			_os.write(this.strDomain, 2);
		}
		if (this.strIntent != null) {
			_os.write(this.strIntent, 3);
		}
		if (this.strJsonBlobInfo != null) {
			_os.write(this.strJsonBlobInfo, 4);
		}
	}
}
