/*
 * Fetches text from a remote service and returns it DES-decrypted. Each public getter picks a
 * path, getResult joins it to the service URL, issues a GET carrying the token, and decrypts the
 * body. A missing service URL or a null response yields null.
 */
package com.vellelia.yes.mid.xa.dsn;

import com.vellelia.erp.mid.xa.utils.DESUtils;
import com.vellelia.erp.mid.xa.utils.HttpClientUtils;

public class XAClientUtil {
	
	private static final String URL_PATH_MULTI_DSNS = "multidsn/items";
	private static final String URL_PATH_MULTI_TMUNIQUENAME = "multidsn/tmuniquename";
	
	public static String getMultiDSNs(String serviceUrl, String token) {
		return getResult(serviceUrl, URL_PATH_MULTI_DSNS, token);
	}
	
	public static String getTmUniqueName(String serviceUrl, String token) {
		return getResult(serviceUrl, URL_PATH_MULTI_TMUNIQUENAME, token);
	}
	
	public static String getResult(String serviceUrl, String path, String token) {
		String multiDBServiceUrl = parseQueryUrl(serviceUrl, path);
		if (multiDBServiceUrl == null || multiDBServiceUrl.length() == 0) {
			return null;
		}
		
		String dsnsStr = HttpClientUtils.doGetStrWithToken(multiDBServiceUrl, token);
		// A null response skips decryption and yields null.
		if (dsnsStr != null) {
			return DESUtils.decrypt(dsnsStr, "YOUR_DES_KEY");
		}
		return null;
	}
	
	/**
	 * Adds exactly one slash between base and path: "svc" or "svc/" with "multidsn/items" both
	 * give "svc/multidsn/items".
	 */
	private static String parseQueryUrl(String serviceUrl, String path) {
		if (serviceUrl == null || serviceUrl.length() == 0) {
			return null;
		}
		
		if (serviceUrl.endsWith("/")) {
			return new StringBuilder(serviceUrl).append(path).toString();
		}
		return new StringBuilder(serviceUrl).append("/").append(path).toString();
	}
}
