/*
 * Linear membership test over a string array. A null element never matches, and a null value or
 * null array throws.
 */
package com.elnetec.sdk.utils;

public class Arrays {

	/** True when arr holds a string equal to value. */
	public static boolean contain(String[] arr, String value) {
		for (String s : arr) {
			if (value.equals(s)) {
				return true;
			}
		}
		return false;
	}
}
