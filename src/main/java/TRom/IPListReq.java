/*
 * Request for an IP list, encoded as a JCE struct with five tagged fields: GUID bytes (0), a list
 * of IP type codes (1), APN type (2), network type (3) and an all flag (4). readFrom and writeTo
 * must use the same tag numbers for the same fields. Every field is optional on read, and writeTo
 * leaves out the two reference fields when they are null. readFrom builds the static cache_vGUID
 * and cache_vIPType on first use and passes them to the stream as type samples, and every instance
 * shares them.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IPListReq extends JceStruct implements Cloneable
{

	static int cache_eApnType;
	static int cache_eNetType;
	static byte[] cache_vGUID;
	static ArrayList<Integer> cache_vIPType;

	public byte[] vGUID;
	public java.util.ArrayList<Integer> vIPType;
	public int eApnType;
	public int eNetType;
	public boolean bAll;

	public IPListReq()
	{
		this.vGUID = null;
		this.vIPType = null;
		this.eApnType = 0;
		this.eNetType = 0;
		this.bAll = false;
	}

	public IPListReq(byte[] vGUID, java.util.ArrayList<Integer> vIPType, int eApnType, int eNetType, boolean bAll)
	{
		this.vGUID = vGUID;
		this.vIPType = vIPType;
		this.eApnType = eApnType;
		this.eNetType = eNetType;
		this.bAll = bAll;
	}

	public void display(StringBuilder sb, int iLevel)
	{
		JceDisplayer jceDisplayer = new JceDisplayer(sb, iLevel);
		jceDisplayer.display(this.vGUID, "vGUID");
		jceDisplayer.display(this.vIPType, "vIPType");
		jceDisplayer.display(this.eApnType, "eApnType");
		jceDisplayer.display(this.eNetType, "eNetType");
		jceDisplayer.display(this.bAll, "bAll");
	}

	public void displaySimple(StringBuilder sb, int iLevel)
	{
		JceDisplayer jceDisplayer = new JceDisplayer(sb, iLevel);
		jceDisplayer.displaySimple(this.vGUID, true);
		jceDisplayer.displaySimple(this.vIPType, true);
		jceDisplayer.displaySimple(this.eApnType, true);
		jceDisplayer.displaySimple(this.eNetType, true);
		jceDisplayer.displaySimple(this.bAll, false);
	}

	/**
	 * Two requests are equal only when all five fields match through JceUtil.equals; null or any
	 * object that is not an IPListReq gives false.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof IPListReq))
		{
			return false;
		}
		IPListReq ipListReq = (IPListReq) o;
		if ((JceUtil.equals(this.vGUID, ipListReq.vGUID))
				&& JceUtil.equals(this.vIPType, ipListReq.vIPType)
				&& JceUtil.equals(this.eApnType, ipListReq.eApnType)
				&& JceUtil.equals(this.eNetType, ipListReq.eNetType)
				&& JceUtil.equals(this.bAll, ipListReq.bAll))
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
		// Built only on the first read; the one-byte array tells the stream to decode tag 0 as a
		// byte array.
		if (cache_vGUID == null)
		{
			cache_vGUID = (new byte[] { 0 });
		}
		this.vGUID = jceInputStream.read(cache_vGUID, 0, false);

		// The one-element list's Integer entry tells the stream the element type of the list at
		// tag 1.
		if (cache_vIPType == null)
		{
			cache_vIPType = new java.util.ArrayList<Integer>();
			cache_vIPType.add(Integer.valueOf(0));
		}
		this.vIPType = ((java.util.ArrayList) jceInputStream.read(cache_vIPType, 1, false));
		this.eApnType = jceInputStream.read(this.eApnType, 2, false);
		this.eNetType = jceInputStream.read(this.eNetType, 3, false);
		this.bAll = jceInputStream.read(this.bAll, 4, false);
	}

	/**
	 * Tags 2 to 4 are always written; tags 0 and 1 are skipped when null, so a reader finds them
	 * absent.
	 */
	public void writeTo(JceOutputStream jceOutputStream)
	{
		if (this.vGUID != null)
		{
			jceOutputStream.write(this.vGUID, 0);
		}
		if (this.vIPType != null)
		{
			jceOutputStream.write(this.vIPType, 1);
		}

		jceOutputStream.write(this.eApnType, 2);
		jceOutputStream.write(this.eNetType, 3);
		jceOutputStream.write(this.bAll, 4);
	}

	public String className()
	{
		return "TRom.IPListReq";
	}


	public String fullClassName()
	{
		return "TRom.IPListReq";
	}

	/**
	 * Object.clone makes a shallow copy, so vGUID and vIPType stay shared with the original; if
	 * cloning is refused the method returns null.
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

	public boolean getBAll()
	{
		return this.bAll;
	}

	public int getEApnType()
	{
		return this.eApnType;
	}

	public int getENetType()
	{
		return this.eNetType;
	}

	public byte[] getVGUID()
	{
		return this.vGUID;
	}

	public java.util.ArrayList<Integer> getVIPType()
	{
		return this.vIPType;
	}


	public void setBAll(boolean bAll)
	{
		this.bAll = bAll;
	}

	public void setEApnType(int eApnType)
	{
		this.eApnType = eApnType;
	}

	public void setENetType(int eNetType)
	{
		this.eNetType = eNetType;
	}

	public void setVGUID(byte[] vGUID)
	{
		this.vGUID = vGUID;
	}

	public void setVIPType(java.util.ArrayList<Integer> vIPType)
	{
		this.vIPType = vIPType;
	}
}
