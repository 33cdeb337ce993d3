/*
 * Response to a device-info update, encoded as a JCE struct with a return code at tag 0, an error
 * message at tag 1 and a session id at tag 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * update设备信息回包
 */
public final class UpdateDeviceInfoRsp extends JceStruct
{

	public int retCode;
	public String errMsg;
	public String sessionId;

	public UpdateDeviceInfoRsp()
	{
		this.retCode = 0;
		this.errMsg = "";
		this.sessionId = "";
	}

	public UpdateDeviceInfoRsp(int retCode, String errMsg, String sessionId)
	{
		this.retCode = retCode;
		this.errMsg = errMsg;
		this.sessionId = sessionId;
	}

	public void readFrom(JceInputStream jceInputStream)
	{
		// Tags 0 and 1 are read as required and tag 2 as optional, matching writeTo, which leaves
		// sessionId off the stream when it is null.
		this.retCode = jceInputStream.read(this.retCode, 0, true);
		this.errMsg = jceInputStream.readString(1, true);
		this.sessionId = jceInputStream.readString(2, false);
	}

	public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.retCode, 0);
		jceOutputStream.write(this.errMsg, 1);

		if (this.sessionId != null)
		{
			jceOutputStream.write(this.sessionId, 2);
		}
	}
}
