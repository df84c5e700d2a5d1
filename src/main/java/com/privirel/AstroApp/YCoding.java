package com.privirel.AstroApp;

import android.content.Context;

import com.github.stuxuhai.jpinyin.ChineseHelper;

/**
 * Converts Chinese text between encodings by number; 7 is traditional and 8 simplified Chinese.
 */
public class YCoding {
	public static final int TRADITIONAL = 7;
	public static final int SIMPLIFIED = 8;

	/**
	 * The context is not kept.
	 */
	public YCoding(Context c) {
	}

	/**
	 * Traditional to simplified goes through jpinyin; any other pair returns the text unchanged.
	 */
	public String convertString(String str, int from, int to) {
		// Only 7 to 8 converts; null and every other pair come back as passed.
		if (str != null && from == TRADITIONAL && to == SIMPLIFIED) {
			return ChineseHelper.convertToSimplifiedChinese(str);
		}
		return str;
	}
}
