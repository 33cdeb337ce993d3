/*
 * Speech speed and volume as JCE tags 0 and 1, each defaulting to 50.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * TTS的相关配置
 */
public final class TTSConfigs extends JceStruct {

	public int iSpeed;


	public int iVolume;

	public TTSConfigs() {
		iSpeed = 50;
		iVolume = 50;
	}

	public void readFrom(JceInputStream _is) {
		// The current value is the read default, so a stream lacking a tag leaves 50 from the
		// no-argument constructor.
		this.iSpeed = _is.read(this.iSpeed, 0, false);
		this.iVolume = _is.read(this.iVolume, 1, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.iSpeed, 0);
		_os.write(this.iVolume, 1);
	}

	public TTSConfigs(int iSpeed, int iVolume) {
		this.iSpeed = iSpeed;
		this.iVolume = iVolume;
	}
}
