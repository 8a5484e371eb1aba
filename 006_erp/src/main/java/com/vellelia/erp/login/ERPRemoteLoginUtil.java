/*
 * Client for a remote platform's Authenticate service, sent as form posts to the servlet under a
 * base address. Both login flows fetch the server's RSA public key, encrypt a JSON of the
 * org-prefixed user and the password, and send it with OrgCode as paras. login returns the
 * clientID from the response data. loginBeforeCheck returns the first SessionInfo entry, or null
 * or "" when there is none. logout sends the clientID as a cookie. request is shared by every call
 * and turns non-JSON replies and error replies into exceptions.
 */
package com.vellelia.erp.login;

import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ERPRemoteLoginUtil {
	/**
	 * 登录平台
	 * 
	 * @param address
	 *            远程地址
	 * @param orgCode
	 *            组织编码,查询表SYS_Organization的Code
	 * @param user
	 *            登录用户
	 * @param password
	 *            登录密码
	 * @return 登录成功的clientID
	 */
	public static String login(String address, String orgCode, String user, String password) throws Throwable {
		JSONObject loginfo = login_fullInfo(address, orgCode, user, password);
		// Takes clientID from the returned data object; org.json's getString throws if that key is
		// missing.
		return loginfo.getString("clientID");
	}

	/**
	 * 登录平台
	 * 
	 * @param address
	 *            远程地址
	 * @param orgCode
	 *            组织编码,查询表SYS_Organization的Code
	 * @param user
	 *            登录用户
	 * @param password
	 *            登录密码
	 * @return 登录成功的信息
	 */
	public static JSONObject login_fullInfo(String address, String orgCode, String user, String password)
			throws Throwable {
		JSONObject loginfo = new JSONObject();
		// The user becomes orgCode + "_" + user. For example, "000" and "administrator" give
		// "000_administrator", which LoginProcess.before leaves as it is because the prefix is
		// already there.
		loginfo.put("user", orgCode + "_" + user);
		loginfo.put("password", password);

		JSONObject paras = new JSONObject();
		paras.put("OrgCode", orgCode);

		String publicKey = getPublicKey(address);
		// The whole JSON text, user name and password together, is encrypted as one string with
		// the fetched key.
		String encryptedInfo = encryptWithPublicKey(publicKey, loginfo.toString());

		JSONObject params = new JSONObject();
		params.put("logininfo", encryptedInfo);
		// paras travels as JSON text inside a form field, not as a nested object.
		params.put("paras", paras.toString());
		params.put("cmd", "Login");
		params.put("service", "Authenticate");
		// The response data must be a JSON object, or the cast fails.
		return (JSONObject) request(address, params, null);
	}

	/**
	 * 登录前检查平台
	 * 
	 * @param address
	 *            远程地址
	 * @param orgCode
	 *            组织编码,查询表SYS_Organization的Code
	 * @param user
	 *            登录用户
	 * @param password
	 *            登录密码
	 * @return 登录成功的clientID，不能登录为""
	 */
	public static String loginBeforeCheck(String address, String orgCode, String user, String password)
			throws Throwable {
		JSONObject loginfo = loginBeforeCheck_fullInfo(address, orgCode, user, password);
		if (loginfo != null) {
			// A null session result from the check becomes "" instead of an exception.
			return loginfo.getString("clientID");
		} else {
			return "";
		}
	}

	/**
	 * 登录前检查平台
	 * 
	 * @param address
	 *            远程地址
	 * @param orgCode
	 *            组织编码,查询表SYS_Organization的Code
	 * @param user
	 *            登录用户
	 * @param password
	 *            登录密码
	 * @return 登录成功的会话信息，不能登录为null
	 */
	public static JSONObject loginBeforeCheck_fullInfo(String address, String orgCode, String user, String password)
			throws Throwable {
		JSONObject loginfo = new JSONObject();
		loginfo.put("user", orgCode + "_" + user);
		loginfo.put("password", password);

		JSONObject paras = new JSONObject();
		paras.put("OrgCode", orgCode);

		String publicKey = getPublicKey(address);
		String encryptedInfo = encryptWithPublicKey(publicKey, loginfo.toString());

		JSONObject params = new JSONObject();
		params.put("logininfo", encryptedInfo);
		params.put("paras", paras.toString());
		params.put("cmd", "LoginCheck");
		params.put("service", "Authenticate");
		JSONObject jo = (JSONObject) request(address, params, null);
		// Only the first SessionInfo element is returned. A missing key, an empty array or null
		// data all give null.
		if (jo != null && jo.has("SessionInfo")) {
			JSONArray array = jo.getJSONArray("SessionInfo");
			if (array.length() > 0) {
				return array.getJSONObject(0);
			}
		}
		return null;
	}

	/**
	 * 注销登录
	 * 
	 * @param address
	 *            远程地址
	 * @param clientID
	 *            登录成功的clientID
	 */
	public static void logout(String address, String clientID) throws Exception {
		JSONObject params = new JSONObject();
		params.put("cmd", "logout");
		params.put("service", "Authenticate");
		// No credentials are sent; the session is identified only by the clientID cookie.
		request(address, params, clientID);
	}

	private static String encryptWithPublicKey(String publicKey, String passwords) throws Throwable {
		// Same encoding as ERPChangePassword.encryptPassword: RSA bytes to hex text, then Base64
		// of that text.
		passwords = Hex.encodeHexString((new RSA()).encryptByPublic(passwords.getBytes(), publicKey));
		return new String(Base64.encode(passwords.getBytes()));
	}

	private static String getPublicKey(String address) throws Exception {
		JSONObject sendJson = new JSONObject();
		sendJson.put("service", "GetPublicKey");
		sendJson.put("isWeb", "false");
		// The response data is cast to String and used as the key text for encryptWithPublicKey.
		return (String) request(address, sendJson, null);
	}

	public static Object request(String address, JSONObject sendJson, String clientID) throws Exception {
		// Without the trailing slash, resolving "servlet" would replace the last path segment
		// instead of appending under it.
		if (!address.endsWith("/")) {
			address = address + "/";
		}
		URI uri = new URI(address);
		String domain = uri.getHost();
		String path = uri.getPath();
		URI url = URIUtils.resolve(uri, "servlet");

		sendJson.put("mode", 1);
		sendJson.put("isYES2", true);
		List<NameValuePair> nvps = new ArrayList<>();
		Iterator<String> it = sendJson.keys();
		String key;
		while (it.hasNext()) {
			key = it.next();
			nvps.add(new BasicNameValuePair(key, TypeConvertor.toString(sendJson.get(key))));
		}
		HttpPost httpPost = new HttpPost(url);
		// 以表单格式提交参数
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
		formEntity.setContentEncoding("UTF-8");
		httpPost.setEntity(formEntity);
		CookieStore cookieStore = new BasicCookieStore();
		if (!StringUtil.isBlankOrNull(clientID)) {
			BasicClientCookie cookie = new BasicClientCookie("clientID", clientID);
			cookie.setVersion(0);
			cookie.setDomain(domain);
			cookie.setPath(path);
			cookieStore.addCookie(cookie);
		}
		String line;
		String result = "";
		int statusCode;
		try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCookieStore(cookieStore).build();
				CloseableHttpResponse response = httpClient.execute(httpPost);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
			for (line = in.readLine(); line != null; line = in.readLine()) {
				result = result + line;
			}
			// The status code is read while the response is still open, and the body is parsed
			// only after the resources are closed.
			statusCode = response.getStatusLine().getStatusCode();
		}
		if (!JSONUtil.isJSONObject(result)) {
			throw new Exception(result);
		}
		JSONObject resultJsonObj = new JSONObject(result);
		if (statusCode == 200) {
			// Some status-200 replies carry no "data". For these, error_info is itself JSON text
			// whose "message" becomes the exception. For example, error_info {"message":"x"}
			// throws Exception("x").
			if (resultJsonObj.has("data")) {
				return resultJsonObj.get("data");
			} else {
				result = TypeConvertor.toString(resultJsonObj.getJSONObject("error").get("error_info"));
				JSONObject erroInfo = new JSONObject(result);
				result = TypeConvertor.toString(erroInfo.get("message"));
				throw new Exception(StringUtil.isBlankOrNull(result) ? "" : result);
			}
		} else {
			// A non-200 reply throws the error_info text directly, without parsing it further.
			result = TypeConvertor.toString(resultJsonObj.getJSONObject("error").get("error_info"));
			throw new Exception(StringUtil.isBlankOrNull(result) ? "" : result);
		}
	}
	
	/**
	 * Logs in and then immediately logs out against a fixed local address, passing the returned
	 * clientID to logout.
	 */
	public static void main(String[] args) throws Throwable {
		String address = "http://localhost:8089/erp/";
		String sessionID = login(address, "000", "administrator", "");
		logout(address, sessionID);
	}
}
