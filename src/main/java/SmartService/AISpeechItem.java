/*
 * Holds one speech option as five strings and two integers, serialised with JCE tags 0 to 6 in
 * declaration order. readFrom and writeTo must use the same tag for each field. Every read is
 * optional, so a stream lacking some tags still decodes.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AISpeechItem extends JceStruct {
	public String strSpeechID;
	public String strSpeechName;
	public String strSpeechEnum;
	public String strIsDefaultOption;
	public int iSpeed;
	public int iVolume;
	public String strSpeechAlias;
	
	
	public AISpeechItem() {
		this.strSpeechID = "";
		this.strSpeechName = "";
		this.strSpeechEnum = "";
		this.strIsDefaultOption = "";
		this.iSpeed = 0;
		this.iVolume = 0;
		this.strSpeechAlias = "";
	}


	public void readFrom(JceInputStream _os) {
		this.strSpeechID = _os.readString(0, false);
		this.strSpeechName = _os.readString(1, false);
		this.strSpeechEnum = _os.readString(2, false);
		this.strIsDefaultOption = _os.readString(3, false);
		// The current value is passed as the default, so an absent tag 4 keeps the 0 set by the
		// no-argument constructor.
		this.iSpeed = _os.read(this.iSpeed, 4, false);
		this.iVolume = _os.read(this.iVolume, 5, false);
		this.strSpeechAlias = _os.readString(6, false);
	}

	public void writeTo(JceOutputStream _os) {
		// Each string is written only when non-null, while the ints at tags 4 and 5 are always
		// written.
		if (this.strSpeechID != null) {
			_os.write(this.strSpeechID, 0);
		}
		if (this.strSpeechName != null) {
			_os.write(this.strSpeechName, 1);
		}
		if (this.strSpeechEnum != null) {
			_os.write(this.strSpeechEnum, 2);
		}
		if (this.strIsDefaultOption != null) {
			_os.write(this.strIsDefaultOption, 3);
		}
		_os.write(this.iSpeed, 4);
		_os.write(this.iVolume, 5);
		if (this.strSpeechAlias != null) {
			_os.write(this.strSpeechAlias, 6);
		}
	}

	/**
	 * Stores the arguments as given, nulls included; writeTo later leaves any null string out of
	 * the output.
	 */
	public AISpeechItem(String strSpeechID, String strSpeechName,
			String strSpeechEnum, String strIsDefaultOption, int iSpeed,
			int iVolume, String strSpeechAlias) {
		this.strSpeechID = strSpeechID;
		this.strSpeechName = strSpeechName;
		this.strSpeechEnum = strSpeechEnum;
		this.strIsDefaultOption = strIsDefaultOption;
		this.iSpeed = iSpeed;
		this.iVolume = iVolume;
		this.strSpeechAlias = strSpeechAlias;
	}
}
