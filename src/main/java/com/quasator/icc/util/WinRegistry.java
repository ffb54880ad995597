/*
 * Writes or deletes string values under a registry key by calling private methods of
 * WindowsPreferences through reflection. Each operation opens the key with full access, calls the
 * native method, checks its return code and closes the handle in finally.
 */
package com.quasator.icc.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 读写Windows注册表，通过JDK自带的注册表桥java.util.prefs.WindowsPreferences（反射调用其私有方法，
 * JDK 17需要--add-opens java.prefs/java.util.prefs=ALL-UNNAMED）
 */
public class WinRegistry {

	private static final int KEY_ALL_ACCESS = 0xf003f;

	private static final int REG_SUCCESS = 0;

	/** 在key下写入字符串值valueName=value */
	public static void writeStringValue(int hkey, String key, String valueName, String value)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// If the open fails, the exception is thrown before the try, so no close is attempted for
		// a handle that was never obtained.
		long handle = openKey(hkey, key);
		try {
			// A nonzero return code becomes an IllegalArgumentException naming the key and value,
			// and the key is still closed.
			check(bridge("WindowsRegSetValueEx", long.class, byte[].class, byte[].class).invoke(null, handle,
					toCstr(valueName), toCstr(value)), key + "\\" + valueName);
		} finally {
			bridge("WindowsRegCloseKey", long.class).invoke(null, handle);
		}
	}

	/** 删除key下的值valueName */
	public static void deleteValue(int hkey, String key, String valueName)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		long handle = openKey(hkey, key);
		try {
			check(bridge("WindowsRegDeleteValue", long.class, byte[].class).invoke(null, handle, toCstr(valueName)),
					key + "\\" + valueName);
		} finally {
			bridge("WindowsRegCloseKey", long.class).invoke(null, handle);
		}
	}

	private static long openKey(int hkey, String key) throws IllegalAccessException, InvocationTargetException {
		long[] result = (long[]) bridge("WindowsRegOpenKey", long.class, byte[].class, int.class).invoke(null,
				(long) hkey, toCstr(key), KEY_ALL_ACCESS);
		// The open call returns the handle first and the error code second; the code is checked
		// before the handle is used.
		check((int) result[1], key);
		return result[0];
	}

	private static void check(Object rc, String what) {
		if (((Number) rc).intValue() != REG_SUCCESS) {
			throw new IllegalArgumentException("rc=" + rc + " " + what);
		}
	}

	private static Method bridge(String name, Class<?>... types) throws IllegalAccessException {
		try {
			// The method is looked up anew on each call, and any lookup or access failure is
			// rethrown as IllegalAccessException carrying the cause's text.
			Method method = Class.forName("java.util.prefs.WindowsPreferences").getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method;
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalAccessException(e.toString());
		}
	}

	/** 以0结尾的字节串，注册表桥要求的格式 */
	private static byte[] toCstr(String s) {
		// The extra byte stays 0 as the terminator. Each char is cast to byte, keeping its low 8
		// bits, so "ab" becomes {97, 98, 0}.
		byte[] result = new byte[s.length() + 1];
		for (int i = 0; i < s.length(); i++) {
			result[i] = (byte) s.charAt(i);
		}
		return result;
	}
}
