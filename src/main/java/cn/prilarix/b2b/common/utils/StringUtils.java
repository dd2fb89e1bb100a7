/*
 * String helpers: a blank check that trims first, a trimmer for trailing decimal zeros, and a
 * splitter that returns null for blank input.
 */
package cn.prilarix.b2b.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class StringUtils {
	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * 去掉小数点后多余的00 value为小数格式的字符串
	 */
	public static String trimTrailingZeros(String value) {
		if (value != null) {
			if (value.indexOf(".") > 0) {
				// Three or more decimals are first rounded to two, so "12.3456" becomes "12.35";
				// "3.10" only loses its zero and becomes "3.1", and "3.0" ends as "3". Strings
				// without a dot, or with the dot first, are returned unchanged.
				if(value.length() - value.indexOf(".") -1 >= 3) {
					value = "" + Double.parseDouble(String.format(Locale.ROOT, "%.2f", Double.parseDouble(value)));
				}
				value = value.replaceAll("0+?$", "");// 去掉多余的0
				value = value.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
		} else
			value = "";

		return value;
	}
	
	/**
	 * 把字符串以splitStrng为分隔符（为null时用","），拆分为List.
	 */
	public static List<String> splitToList(String v,String splitStrng) {
		List<String> result = null;

		if (!isEmpty(v)) {
			// The separator is a regex, and split drops trailing empty pieces: "a,b,," gives [a,
			// b].
			String[] arrV = v.split((splitStrng==null?",":splitStrng));
			if (arrV != null && arrV.length > 0) {
				result = new ArrayList<String>(arrV.length);
				for (String s : arrV) {
					result.add(s);
				}
			}
		}

		return result;
	}
}
