/*
 * Two string helpers: a blank test and order-keeping removal of duplicates.
 */
package com.quasator.icc.util;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null、空串或只有空白时为true */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 去掉重复的元素，保留第一次出现的顺序 */
	public static String[] array_unique(String[] array) {
		// For {"a","b","a"}, the LinkedHashSet keeps {"a","b"}; a null array throws.
		return new LinkedHashSet<String>(Arrays.asList(array)).toArray(new String[0]);
	}
}
