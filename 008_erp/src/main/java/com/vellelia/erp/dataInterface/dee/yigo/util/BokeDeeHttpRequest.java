/*
 * Sends one POST with a string body and returns the response body as text, failing on any status
 * other than 200. Each call builds its own request configuration and HTTP client and closes both
 * after reading the response, so no connections are shared between calls.
 */
package com.vellelia.erp.dataInterface.dee.yigo.util;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 调用其他系统接口的HTTP请求
 */
public class BokeDeeHttpRequest {

	/**
	 * 发送POST请求，返回响应报文
	 * @param url 完整url
	 * @param requestParams 请求BODY
	 * @param contentType 请求的Content-Type，为空时不设置
	 * @param encoding 请求和响应报文的字符集编码
	 * @param connectTimeout 建立连接超时时间（毫秒）
	 * @param requestTimeout 从连接池取连接的超时时间（毫秒）
	 * @param readTimeOut 读超时时间（毫秒）
	 */
	public String httpPostRequest(String url, String requestParams, String contentType, String encoding,
			int connectTimeout, int requestTimeout, int readTimeOut) throws Throwable {
		// In Apache HttpClient a zero timeout means no limit and a negative one means the default.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connectTimeout)
				.setConnectionRequestTimeout(requestTimeout).setSocketTimeout(readTimeOut).build();
		HttpPost post = new HttpPost(url);
		post.setConfig(config);
		if (contentType != null && contentType.length() > 0) {
			post.setHeader("Content-Type", contentType);
		}
		// A null body is sent as an empty entity; encoding turns the string into bytes and must be
		// a charset the JVM knows.
		post.setEntity(new StringEntity(requestParams == null ? "" : requestParams, encoding));
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(post)) {
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check so a failure can carry the server's reply,
			// as "HTTP 500: " followed by the body.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), encoding);
			if (status != 200) {
				throw new Exception("HTTP " + status + ": " + body);
			}
			return body;
		}
	}
}
