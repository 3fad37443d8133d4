/*
 * Converts between strings and numbers. ToString maps null to null, and the numeric methods map
 * null to zero. Non-numeric text is not caught, so ToInt("abc") throws NumberFormatException while
 * ToInt(null) returns 0.
 */
package com.ixdevel.games.utils;

public class DataConvert {

	public static String ToString(Object obj)
    {
        if (obj != null)
            return String.valueOf(obj);
        else
            return null;
    }
	
	public static long ToLong(String val)
    {
        if (val != null)
            return Long.valueOf(val);
        else
            return 0;
    }
	
	public static int ToInt(String val)
    {
        if (val != null)
            return Integer.valueOf(val);
        else
            return 0;
    }
	
	public static float ToFloat(String val)
    {
        if (val != null)
            return Float.valueOf(val);
        else
            return 0;
    }
	
	public static double ToDouble(String val)
    {
        if (val != null)
            return Double.valueOf(val);
        else
            return 0;
    }
}
