/*
 * Response carrying a return code, an error message, a list of AISpeechItem entries and a session
 * id, encoded and decoded as JCE tags 0 to 3 in a fixed order. readFrom fills the fields from an
 * input stream, with every tag optional. writeTo emits the return code and skips any null
 * reference field. The static one-element list gives the reader the element type for tag 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 获取配置项
 */
public final class GetBotAISpeechOptionResp extends JceStruct {

	/**
	 * Shared by all instances as a decoding template; it must hold one element so the item type of
	 * the list is known.
	 */
	static ArrayList<AISpeechItem> cache_aiSpeechLists = new ArrayList<AISpeechItem>();
	static {
		AISpeechItem tmp = new AISpeechItem();
		cache_aiSpeechLists.add(tmp);
	}

	public int retCode;

	public String errMsg;

	public ArrayList<AISpeechItem> aiSpeechLists;

	public String sessionId;

	public GetBotAISpeechOptionResp() {
		retCode = 0;
		errMsg = "";
		aiSpeechLists = null;
		sessionId = "";
	}

	public void readFrom(JceInputStream _is) {
		this.retCode = _is.read(this.retCode, 0, false);
		this.errMsg = _is.readString(1, false);
		this.aiSpeechLists = (ArrayList<AISpeechItem>) _is.read(cache_aiSpeechLists, 2, false);
		this.sessionId = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.retCode, 0);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 1);
		}
		if (null != this.aiSpeechLists) {
			_os.write(this.aiSpeechLists, 2);
		}
		if (null != this.sessionId) {
			_os.write(this.sessionId, 3);
		}
	}

	public GetBotAISpeechOptionResp(int retCode, String errMsg, ArrayList<AISpeechItem> aiSpeechLists, String sessionId) {
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.aiSpeechLists = aiSpeechLists;
		this.sessionId = sessionId;
	}
}
