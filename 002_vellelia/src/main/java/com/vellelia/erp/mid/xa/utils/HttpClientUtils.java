/*
 * Fetches a URL with a GET request and returns the body as text, or null on any failure.
 */
package com.vellelia.erp.mid.xa.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 访问应用服务的HTTP工具
 *
 */
public class HttpClientUtils {
	private static final Logger logger = LoggerFactory.getLogger(HttpClientUtils.class);

	/**
	 * GET请求,token放在请求头中;失败或应答非200时返回null
	 */
	public static String doGetStrWithToken(String url, String token) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// With a null token, the request is sent with no token header at all.
			if (token != null) {
				conn.setRequestProperty("token", token);
			}
			// Any status other than 200, including 204 or a redirect, gives null, just as a
			// failure does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
				// response declares.
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return, so the connection is always
				// released.
				conn.disconnect();
			}
		}
	}
}
