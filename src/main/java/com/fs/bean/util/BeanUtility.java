package com.fs.bean.util;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Conversions of field values.
 */
public class BeanUtility {

	/**
	 * Parse a number, or null when the text holds none.
	 */
	public BigDecimal parseBigDecimal(String value) {
		try {
			return value==null ? null : new BigDecimal(value.trim()) ;
		} catch(NumberFormatException ex) {
			return null ;
		}
	}

	/**
	 * Join the values of a String[] with ",", null for null.
	 */
	public static String merge(Object values) {
		if(values instanceof String[]) {
			return String.join(",", (String[])values) ;
		}
		return values==null ? null : values.toString() ;
	}

	/**
	 * True when value is one of the ","-separated values.
	 */
	public boolean isInset(String value, String values) {
		return value!=null && values!=null && Arrays.asList(values.split(",")).contains(value) ;
	}

}
