/*
 * Renders numeric strings for display with an explicit sign: before the value, after it with HTML
 * non-breaking spaces, or on its own. Void input is returned unchanged. Other input goes through
 * Double.parseDouble, so non-numeric text throws NumberFormatException.
 */
package com.pelmevel.wms.util;

import com.pelmevel.util.YFCUtils;

public class WMSNumberFormat {
	
	private static String getSignedDouble(double d){
		StringBuffer signedDouble = new StringBuffer();
		// Double.toString supplies the digits, so 3 becomes +3.0. Negatives keep their own minus,
		// and zero or NaN yields 0.
		if (d>0){
			signedDouble.append("+").append(d);
			return signedDouble.toString();
		}
		else if (d<0){
			signedDouble.append(d);
			return signedDouble.toString();
		}
		return("0");
	}
	
	public static String getSignedString (String s){
		if (YFCUtils.isVoid(s)) return s;
		return (getSignedDouble(Double.parseDouble(s)));
	}

	private static String getFormattedDouble (double d){
		StringBuffer formattedDouble = new StringBuffer();
		if (d>0){
			// The sign goes after the magnitude. For example -2.5 gives "2.5&nbsp;-", and zero
			// gives "0&nbsp;&nbsp;".
			formattedDouble.append(d).append("&nbsp;+");
			return formattedDouble.toString();
		}
		else if (d<0){
			// Negating removes the leading minus so the sign appears only after the magnitude.
			formattedDouble.append(-d).append("&nbsp;-");
			return formattedDouble.toString();
		}
		return "0&nbsp;&nbsp;";
	}
	
	public static String getFormattedString(String s){
		if (YFCUtils.isVoid(s)) return s;
		return (getFormattedDouble(Double.parseDouble(s)));
	}
	
	public static String getSign(String s){
		if (YFCUtils.isVoid(s)) return s;
		double d = Double.parseDouble(s);
		if (d>0) return "+";
		else if (d<0) return "-";
		// Zero gives a single space rather than an empty string.
		return " ";
	}
	
	public static String getUnsignedValue(String s){
		StringBuffer unsigned = new StringBuffer();
		if (YFCUtils.isVoid(s)) return s;
		// Math.abs is followed by Double.toString, so -3 gives 3.0.
		return unsigned.append(Math.abs(Double.parseDouble(s))).toString();
	}
}
