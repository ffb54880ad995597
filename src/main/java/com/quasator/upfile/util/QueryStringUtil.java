/*
 * Builds request query strings from parameter maps: createQueryString sorts and encodes, and
 * createHashedQueryString appends the time and an HMAC-SHA256 of everything before it, computed by
 * hash and rendered with Hashlib.hex.
 */
package com.quasator.upfile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * 生成请求的查询串。签名的查询串为：按参数名排序、值以UTF-8编码的"k=v&..."，再加上"&time=时间"，
 * 最后加上"&hash="和以API Key为密钥对前面全部内容所做的HMAC-SHA256（小写十六进制）；Key本身不随请求发送。
 */
public class QueryStringUtil {
	private static Logger logger = Logger.getLogger(QueryStringUtil.class);

	/**
	 * @return 不带"?"的查询串，编码失败时返回null
	 */
	public static String createQueryString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Copying into a TreeMap sorts the keys, so the same entries give the same string
			// whatever the map's own order; keys are written unencoded.
			for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// URLEncoder writes a space as '+', so {b:"x y", a:"1"} gives "a=1&b=x+y".
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		return sb.toString();
	}

	public static String createHashedQueryString(Map<String, String> params, long time, String key) {
		// With that example and time 5 the signed text is "a=1&b=x+y&time=5"; an empty map gives
		// "&time=5".
		String signed = createQueryString(params) + "&time=" + time;
		return signed + "&hash=" + hash(signed, key);
	}

	/**
	 * 以key为密钥的HMAC-SHA256，小写十六进制
	 */
	public static String hash(String text, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA256"));
			return Hashlib.hex(mac.doFinal(text.getBytes("UTF-8")));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
