/*
 * Computes MD5 and SHA-1 digests of UTF-8 text or of a file's bytes and renders them as lowercase
 * hex through hex, which QueryStringUtil also uses for its HMAC output.
 */
package com.quasator.upfile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * 摘要工具，结果为小写十六进制字符串
 */
public class Hashlib {
	private static Logger logger = Logger.getLogger(Hashlib.class);

	public static String md5(String s) {
		return hex(digest("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	public static String sha1(String s) {
		return hex(digest("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 文件内容的MD5，读取失败时返回null
	 */
	public static String md5(File file) {
		MessageDigest md = digest("MD5");
		// The file is streamed through a 64 KiB buffer, so the file's size does not bound the
		// memory used.
		byte[] buffer = new byte[64 * 1024];
		try (InputStream is = new FileInputStream(file)) {
			int len;
			while ((len = is.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		return hex(md.digest());
	}

	public static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff keeps negative bytes positive, so byte -1 becomes 255 and prints
			// as "ff"; each byte always gives exactly two characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static MessageDigest digest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// MD5 and SHA-1 are required on every Java platform, so this unchecked wrap is not
			// expected to fire.
			throw new IllegalStateException(e);
		}
	}
}
