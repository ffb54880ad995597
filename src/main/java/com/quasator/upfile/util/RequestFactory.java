/*
 * Builds HttpClient requests from a URL and an optional string map. POST sends the map as a form
 * body and GET appends it as a query string. Both return null when the parameters cannot be turned
 * into a request, so callers must check for null.
 */
package com.quasator.upfile.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

public class RequestFactory {
	private static Logger logger = Logger.getLogger(RequestFactory.class);

	public static HttpRequestBase createPostRequest(String url,
			Map<String, String> params) {
		try {
			HttpPost post = new HttpPost(url);
			if (params == null) {
				return post;
			}
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each value is URL-decoded as UTF-8 before the form entity encodes it again, so a
				// "+" in a value becomes a space and "%41" becomes "A".
				paramList
						.add(new BasicNameValuePair(entry.getKey(), URLDecoder
								.decode(entry.getValue(), "utf-8")));
			}

			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					paramList);
			post.setEntity(formEntity);
			return post;
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getClass().getName() + ": " + e.getMessage()
					+ ": Param error!");
		}
		// Reached only when encoding fails; the error has already been logged.
		return null;
	}

	public static HttpRequestBase createGetRequest(String url,
			Map<String, String> params) {
		if (params == null) {
			return new HttpGet(url);
		}
		String paramStr = QueryStringUtil.createQueryString(params);
		if (paramStr == null) {
			logger.error("Cannot get valid param!" + url);
			return null;
		}
		// Joins the parts with "?", so the url passed in should carry no query string of its own.
		return new HttpGet(String.format("%s?%s", url, paramStr));
	}
}
