/*
 * Sends one GET or POST built by RequestFactory, with a single timeout, and returns the body as
 * UTF-8 text; null stands for a request that could not be built or one that failed on the network.
 */
package com.quasator.upfile.util;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * 发送HTTP请求并以UTF-8文本返回响应内容
 */
public class HttpWrapper {
	private static Logger logger = Logger.getLogger(HttpWrapper.class);

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * @param timeout 连接和读取的超时，毫秒
	 * @return 响应内容，网络失败时返回null
	 */
	public String retrieve(String url, HttpMethod method, HashMap<String, String> param, int timeout) {
		HttpRequestBase request = method == HttpMethod.POST ? RequestFactory.createPostRequest(url, param)
				: RequestFactory.createGetRequest(url, param);
		if (request == null) {
			return null;
		}
		// The one timeout bounds connecting, waiting for a pooled connection and each socket read.
		request.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setConnectionRequestTimeout(timeout)
				.setSocketTimeout(timeout).build());
		// A new client is created and closed on each call; the response is closed first, then the
		// client.
		try (CloseableHttpClient client = HttpClients.createDefault();
			 CloseableHttpResponse response = client.execute(request)) {
			HttpEntity entity = response.getEntity();
			// A body is returned whatever the HTTP status is, and a response without an entity
			// gives "", so only null marks a failure.
			return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} catch (IOException e) {
			logger.error(url + ": " + e.getMessage());
			return null;
		}
	}
}
