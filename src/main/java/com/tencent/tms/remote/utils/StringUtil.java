/*
 * Static string helpers: hex conversion both ways, trimming of plain and no-break spaces, version
 * comparison, emptiness checks, lenient int parsing, an MD5 hex digest and a check for characters
 * above 255. The methods share no state; byteArrayToHex serves only stringMD5.
 */
package com.tencent.tms.remote.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public class StringUtil {
	/**
	 * Lowercase table used by toHexString.
	 */
	private static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
        'e', 'f' };
	
	/**
	 * Each character pair is parsed in base 16, e.g. "0aff" gives {10, -1}. Null, empty or
	 * odd-length input gives null, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexStringToByte(String hex)
	{
		if (hex == null || hex.equals("") || hex.length() % 2 != 0)
			return null;
		
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2)
		{
			ret[i / 2] = (byte) (Integer.parseInt(hex.substring(i, i + 2), 16) & 0xff);
		}
		return ret;
	}
	
	/**
	 * Removes only leading and trailing ' ' and U+00A0, keeping tabs and newlines. It returns the
	 * same instance when nothing is removed.
	 */
	public static String trim(String strData)
    {
        if (TextUtils.isEmpty(strData))
        {
            return strData;
        }

        int iLen = strData.length();
        int iLen2 = iLen;
        int iLenStart = 0;
        while (iLenStart < iLen2 && isSpace(strData.charAt(iLenStart)))
            iLenStart++;
        while (iLenStart < iLen2 && isSpace(strData.charAt(iLen2 - 1)))
            iLen2--;
        return iLenStart > 0 || iLen2 < iLen ? strData.substring(iLenStart, iLen2) : strData;
    }

    private static boolean isSpace(char ch)
    {
        return ch == ' ' || ch == '\u00a0';
    }



	/*
	 * 比较两个版本号.
	 * A>B返回>0, B>A返回<0
	 */
	public static int compare(String strA, String strB) {
        // Splits on runs of non-alphanumerics and compares piece by piece, numerically where both
        // parse, e.g. "1.2.10" vs "1.2.9" gives 10 − 9 = 1. An unparsable piece counts as
        // Integer.MAX_VALUE, so it ranks above any number.
        if(strA == null && strB == null)
			return 0;
		
		if(strA == null)
			return -1;
		if(strB == null)
			return 1;
		
		String[] aulb = strA.split("[^a-zA-Z0-9]+");
		String[] bulb = strB.split("[^a-zA-Z0-9]+");
		
		int nLoop = Math.min(aulb.length, bulb.length);
		// Running to nLoop inclusive lets the length checks decide when one side runs out, so
		// "1.2" vs "1.2.0" gives −1.
		for(int i = 0; i <= nLoop; i++) {
            if(i == aulb.length)
				return (i == bulb.length) ? 0 : -1;
			if(i == bulb.length)
				return 1;
			
			int nA = Integer.MAX_VALUE;
			int nB = Integer.MAX_VALUE;
			try	{ nA = Integer.parseInt(aulb[i]); } catch(Exception ex) { }
			try	{ nB = Integer.parseInt(bulb[i]); } catch(Exception ex) { }
			if(nA != nB)
				return nA - nB;
			
			// Reached when both pieces have equal values, e.g. "01" vs "1" gives '0' − '1' = −1.
			int ret = aulb[i].compareTo(bulb[i]);
			if(ret != 0)
				return ret;
		}
    	return 0;
	}

	public static boolean isEmpty(String filed)
	{
		if (filed == null || filed.length() == 0) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isEmpty(Object[] arr)
	{
		if (arr == null || arr.length == 0) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isEmpty(Collection<?> collection)
	{
		if (collection == null || collection.size() == 0) {
			return true;
		}
		
		return false;
	}
	
	public static int parseInt(String str)
	{
		// −1 is returned both for null or unparsable input and for the text "-1".
		int value = -1;
		try
		{
			value = Integer.parseInt(str);
		}catch(Exception e)
		{

		}
		
		return value;
	}
	
	/**
	 * Uppercase, two characters per byte; masking after >>> drops the sign bits of negative bytes.
	 */
	private static String byteArrayToHex(byte[] barr){  
        char[] c = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};  
        StringBuffer buf = new StringBuffer();  
        for (byte b : barr) {  
            buf.append(c[(b >>> 4) & 0xf]).append(c[b & 0xf]);  
        }  
        return buf.toString();  
    }  
    /**
     * Hashes the bytes of str in the platform default charset and returns 32 uppercase hex digits;
     * null only when MD5 is unavailable.
     */
    public static String stringMD5(String str){  
        MessageDigest messageDigest = null;  
        try {  
            messageDigest = MessageDigest.getInstance("MD5");  
            messageDigest.update(str.getBytes());  
            return byteArrayToHex(messageDigest.digest());   
        } catch (NoSuchAlgorithmException e) {  
        }    
        return null;  
    }  
    
	/**
	 * Only characters above 255 count, so characters 128–255 return false. str must be non-null.
	 */
	public static boolean hasNotAscII(String str) {
		int count = str.length();
		for (int i = 0; i < count; i++) {
			if (str.charAt(i) > 255) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Lowercase, two characters per byte; null or empty input gives null.
	 */
	public static String toHexString(byte[] b) {
	    if (b == null || b.length == 0) {
	        return null;
	    }
        StringBuffer buf = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            buf.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            buf.append(hexDigits[b[i] & 0x0f]);
        }
        return buf.toString();
    }
}
