/*
 * Sends GET, form POST and JSON POST requests through one shared HTTP client and returns the
 * response body as UTF-8 text. It can also stream a GET response into a file. Every request passes
 * through executeForStream, which applies the optional headers and returns the entity stream, or
 * null. executeForString and download then drain that stream with a 1 MiB buffer. Failures are
 * logged through LogSvr rather than thrown: string calls yield "" and download leaves whatever
 * file it managed to create.
 */
package com.vellelia.erp.fi.ocr.http;

import com.vellelia.yes.common.log.LogSvr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
	private static final String UTF8 = "utf-8";

	/**
	 * Each executeForString and download call allocates its own 1 MiB copy buffer.
	 */
	private static final int BYTE_ARRAY_LENGTH = 1024 * 1024;

	/**
	 * Created once when the class loads and shared by every request; it is never closed here.
	 */
	private static final CloseableHttpClient HTTP_CLIENT = HttpClients.createDefault();

	public static String get(String url) {
		return get(url, null);
	}

	public static String get(String url, Map<HttpHeader, String> headers) {
		HttpUriRequest request = new HttpGet(url);
		return executeForString(request, headers);
	}


	public static String post(String url) {
		return post(url, null, null);
	}

	public static String post(String url, Map<String, String> params) {
		return post(url, null, params);
	}

	public static String post(String url, Map<HttpHeader, String> headers, Map<String, String> params) {
		HttpPost request = new HttpPost(url);
		// A null map yields an empty form body.
		HttpEntity entity = createFormEntity(params);
		request.setEntity(entity);
		return executeForString(request, headers);
	}

	public static String postJson(String url, String params) {
		return postJson(url, null, params);
	}

	public static String postJson(String url, Map<HttpHeader, String> headers, String params) {
		HttpPost request = new HttpPost(url);
		// Set before the caller's headers are applied, so a CONTENT_TYPE entry in headers replaces
		// it, because setHeader overwrites.
		request.setHeader(HttpHeader.CONTENT_TYPE.toString(), "application/json");
		HttpEntity entity = new StringEntity(params, UTF8);
		request.setEntity(entity);
		return executeForString(request, headers);
	}



	public static void download(String url, String filePath) {
		// Passing null as the directory makes filePath the whole target path.
		download(url, null, filePath);
	}

	/**
	 * Joins targetDir and fileName with one slash. For example, "tmp" with "a.pdf" gives
	 * "tmp/a.pdf", "tmp/" gives the same, and a null or empty dir gives "a.pdf".
	 */
	public static void download(String url,String targetDir, String fileName){
		HttpUriRequest request = new HttpGet(url);
		if (!Objects.isNull(targetDir)) {
			File dirFile = new File(targetDir);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
		}
		String realPath = null;
		if (!Objects.isNull(targetDir) && !targetDir.isEmpty()) {
			if (targetDir.endsWith("/")) {
				realPath = (new StringBuilder(String.valueOf(targetDir))).append(fileName).toString();
			} else {
				realPath =new StringBuilder()
						.append(targetDir)
						.append("/")
						.append(fileName).toString();
			}
		} else {
			realPath = fileName;
		}
        File file = new File(realPath);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
				LogSvr.getInstance().error(e.getMessage(),e);
            }
        }
        // 使用完成后自动关闭流
        try (FileOutputStream out = new FileOutputStream(file);
             InputStream in = executeForStream(request, null)) {
            if (!Objects.isNull(in)) {
                byte[] byteArrArr = new byte[BYTE_ARRAY_LENGTH];
                int num;
                int readCount = 0;
                while ((num = in.read(byteArrArr)) != -1) {
                    out.write(byteArrArr, 0, num);
                }
            }
        } catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(),e);
        }
    }




	private static HttpEntity createFormEntity(Map<String, String> params) {
		List<BasicNameValuePair> pairs = new ArrayList<>();
		if (Objects.nonNull(params)) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		// If the encoding is rejected, null is returned and set as the request entity.
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(pairs, UTF8);
		} catch (UnsupportedEncodingException e) {
			LogSvr.getInstance().error(e.getMessage(),e);
		}
		return entity;
	}

	private static void setRequestHeaders(HttpUriRequest request, Map<HttpHeader, String> headers) {
		if (Objects.nonNull(headers) && !headers.isEmpty()) {
			for (Map.Entry<HttpHeader, String> entry : headers.entrySet()) {
				request.setHeader(entry.getKey().toString(), entry.getValue());
			}
		}
	}

	/**
	 * The response status is not checked, so the body of an error response is returned like any
	 * other. Null means the request threw or the entity could not be read.
	 */
	private static InputStream executeForStream(HttpUriRequest request, Map<HttpHeader, String> headers) {
		setRequestHeaders(request, headers);
		HttpResponse response = null;
		try {
			// One shared default client serves every request.
			response = HTTP_CLIENT.execute(request);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(),e);
			return null;
		}
		HttpEntity entity = response.getEntity();
		InputStream inputStream = null;
		if (Objects.nonNull(entity)) {
			try {
				inputStream = entity.getContent();
			} catch (Exception e) {
				LogSvr.getInstance().error(e.getMessage(),e);
			}
		}
		return inputStream;
	}

	/**
	 * "" is returned both when no stream was obtained and when reading fails, so callers cannot
	 * tell an empty body from a failure.
	 */
	private static String executeForString(HttpUriRequest request, Map<HttpHeader, String> headers) {
		byte[] byteArrArr = new byte[BYTE_ARRAY_LENGTH];
		int num;
		try (InputStream in = executeForStream(request, headers);
				ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			if (Objects.isNull(in)) {
				return "";
			}

			while ((num = in.read(byteArrArr)) != -1) {
				out.write(byteArrArr, 0, num);
			}

			return out.toString(UTF8);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(),e);
		}

		return "";
	}
}
