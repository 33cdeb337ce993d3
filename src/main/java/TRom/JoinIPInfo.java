/*
 * Carries an IP type code at tag 0, a list of IP strings at tag 1, an APN type at tag 2 and a
 * network type at tag 3 as a JCE struct. readFrom reads every tag as optional. writeTo always
 * writes the three ints but writes the list only when it is non-null, and it uses the same tag
 * numbers as readFrom. readFrom builds cache_vIPList on the first read and all instances share it.
 * The one-element list tells the stream to decode tag 1 as a list of strings.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class JoinIPInfo extends JceStruct implements Cloneable
{
	static int cache_eApnType;
	static int cache_eIPType;
	static int cache_eNetType;
	static ArrayList<String> cache_vIPList;

	public int eIPType;
	public java.util.ArrayList<String> vIPList;
	public int eApnType;
	public int eNetType;

	public JoinIPInfo()
	{
		this.eIPType = 0;
		this.vIPList = null;
		this.eApnType = 0;
		this.eNetType = 0;
	}

	public JoinIPInfo(int eIPType, java.util.ArrayList<String> vIPList, int eApnType, int eNetType)
	{
		this.eIPType = eIPType;
		this.vIPList = vIPList;
		this.eApnType = eApnType;
		this.eNetType = eNetType;
	}

	public void display(StringBuilder sb, int iLevel)
	{
		JceDisplayer jceDisplayer = new JceDisplayer(sb, iLevel);
		jceDisplayer.display(this.eIPType, "eIPType");
		jceDisplayer.display(this.vIPList, "vIPList");
		jceDisplayer.display(this.eApnType, "eApnType");
		jceDisplayer.display(this.eNetType, "eNetType");
	}

	public void displaySimple(StringBuilder sb, int iLevel)
	{
		JceDisplayer jceDisplayer = new JceDisplayer(sb, iLevel);
		jceDisplayer.displaySimple(this.eIPType, true);
		jceDisplayer.displaySimple(this.vIPList, true);
		jceDisplayer.displaySimple(this.eApnType, true);
		jceDisplayer.displaySimple(this.eNetType, false);
	}

	/**
	 * Equal only when all four fields match through JceUtil.equals; null or a non-JoinIPInfo
	 * argument gives false.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof JoinIPInfo))
		{
			return false;
		}
		JoinIPInfo joinIPInfo = (JoinIPInfo) o;
		if (
			(JceUtil.equals(this.eIPType, joinIPInfo.eIPType))
				&& JceUtil.equals(this.vIPList, joinIPInfo.vIPList)
				&& JceUtil.equals(this.eApnType, joinIPInfo.eApnType)
				&& JceUtil.equals(this.eNetType, joinIPInfo.eNetType))
		{
			return true;
		}
		return false;
	}

	/**
	 * Always prints a stack trace and returns 0, so every instance gets the same hash code.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		} catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	public void readFrom(JceInputStream jceInputStream)
	{
		// The current field value is passed as the default for an optional tag, so when tag 0 is
		// absent a fresh instance keeps 0.
		this.eIPType = jceInputStream.read(this.eIPType, 0, false);

		// Built once and reused by later reads; the single empty string only supplies the element
		// type.
		if (cache_vIPList == null)
		{
			cache_vIPList = new java.util.ArrayList<String>();
			cache_vIPList.add("");
		}
		this.vIPList = ((java.util.ArrayList) jceInputStream.read(cache_vIPList, 1, false));

		this.eApnType = jceInputStream.read(this.eApnType, 2, false);

		this.eNetType = jceInputStream.read(this.eNetType, 3, false);
	}

	public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.eIPType, 0);

		if (this.vIPList != null)
		{
			jceOutputStream.write(this.vIPList, 1);
		}

		jceOutputStream.write(this.eApnType, 2);

		jceOutputStream.write(this.eNetType, 3);
	}

	public String className()
	{
		return "TRom.JoinIPInfo";
	}


	public String fullClassName()
	{
		return "TRom.JoinIPInfo";
	}

	/**
	 * Object.clone makes a shallow copy that shares vIPList with the original; if cloning is
	 * refused the method returns null.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException e)
		{
		}
		return o;
	}

	public int getEApnType()
	{
		return this.eApnType;
	}

	public int getEIPType()
	{
		return this.eIPType;
	}

	public int getENetType()
	{
		return this.eNetType;
	}

	public java.util.ArrayList<String> getVIPList()
	{
		return this.vIPList;
	}


	public void setEApnType(int eApnType)
	{
		this.eApnType = eApnType;
	}

	public void setEIPType(int eIPType)
	{
		this.eIPType = eIPType;
	}

	public void setENetType(int eNetType)
	{
		this.eNetType = eNetType;
	}

	public void setVIPList(java.util.ArrayList<String> vIPList)
	{
		this.vIPList = vIPList;
	}
}
