/*
 * Changes a user's password on a remote ERP server. It first logs in with the old password through
 * ERPRemoteLoginUtil and copies the resulting session into the local context environment. It then
 * looks up the operator's OID and fetches the server's RSA public key. Finally it posts a
 * ChangePWD command with both passwords encrypted, sending the login's clientID as a cookie.
 * request is the form-POST helper used for both calls and returns the response's "data" field.
 */
package com.vellelia.erp.login;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.encrypt.RSA;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.session.ISessionInfo;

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
import org.json.JSONObject;

public class ERPChangePassword {
	/**
	 * 修改密码
	 * 
	 * @param address
	 *            远程地址
	 * @param orgCode
	 *            组织编码,查询表SYS_Organization的Code
	 * @param user
	 *            登录用户
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 */
	public static void changePassword(RichDocumentContext _context, String address, String orgCode, String user,
			String oldPassword, String newPassword) throws Throwable {
		// This login must come first: its clientID is used to load the session below and is also
		// sent as the cookie on the final ChangePWD request.
		String clientID = ERPRemoteLoginUtil.login(address, orgCode, user, oldPassword);

		ISessionInfo session = SessionUtils.getLoginSession(clientID);
		// The context takes on the remote session's client, session parameters, user and roles
		// before the operator query below runs.
		_context.getEnv().setClientID(session.getClientID());
		_context.getEnv().setSessionParas(session.getSessionParas());
		_context.getEnv().setUserID(session.getOperatorID());
		_context.getEnv().setRoleIDList(session.getRoleIDList());

		String publicKey = getPublicKey(address);
		JSONObject sendJson = new JSONObject();
		SqlString sql = new SqlString();
		sql.append("select oid from SYS_operator where Code=");
		// The operator code is the org code and user name joined by "_". For example, "000" and
		// "admin" give "000_admin". getLong(0, 0) reads the first column of the first row.
		sql.appendPara(orgCode + "_" + user);
		Long operatorID = EntityContext.getRowSet(_context, sql).getLong(0, 0);
		sendJson.put("operatorID", operatorID);
		// Both passwords are encrypted with the same freshly fetched public key.
		sendJson.put("newPassword", encryptPassword(publicKey, newPassword));
		sendJson.put("password", encryptPassword(publicKey, oldPassword));
		sendJson.put("cmd", "ChangePWD");
		sendJson.put("service", "SessionRights");
		request(address, sendJson, clientID);
	}

	/**
	 * 加密方法，用RSA公钥加密后转为十六进制，再base64编码
	 */
	public static String encryptPassword(String publicKey, String password) throws Throwable {
		// The RSA output bytes become a hex string, and the bytes of that hex text are then
		// Base64-encoded, so the server receives Base64 of hex.
		String passwords = Hex.encodeHexString((new RSA()).encryptByPublic(password.getBytes(), publicKey));
		return new String(Base64.encode(passwords.getBytes()));
	}

	/**
	 * 获取公钥
	 * 
	 * @param address
	 *            远程地址
	 */
	private static String getPublicKey(String address) throws Exception {
		JSONObject sendJson = new JSONObject();
		sendJson.put("service", "GetPublicKey");
		sendJson.put("isWeb", "false");
		return (String) request(address, sendJson, null);
	}

	public static Object request(String address, JSONObject sendJson, String clientID) throws Exception {
		// The trailing slash makes resolving "servlet" append under the path. For example,
		// ".../erp" becomes ".../erp/" and resolves to ".../erp/servlet", not to "servlet" at the
		// host root.
		if (!address.endsWith("/")) {
			address = address + "/";
		}
		URI uri = new URI(address);
		String domain = uri.getHost();
		String path = uri.getPath();
		URI url = URIUtils.resolve(uri, "servlet");
		// These two fields are written into the caller's JSONObject itself before it is turned
		// into form fields.
		sendJson.put("mode", 1);
		sendJson.put("isYES2", true);
		List<NameValuePair> nvps = new ArrayList<>();
		Iterator<String> it = sendJson.keys();
		String key;
		while (it.hasNext()) {
			key = it.next();
			// Each JSON value is flattened to text with TypeConvertor.toString and sent as one
			// form field.
			nvps.add(new BasicNameValuePair(key, TypeConvertor.toString(sendJson.get(key))));
		}
		HttpPost httpPost = new HttpPost(url);
		// 以表单格式提交参数
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
		formEntity.setContentEncoding("UTF-8");
		httpPost.setEntity(formEntity);
		CookieStore cookieStore = new BasicCookieStore();
		// The clientID cookie is added only when an ID is given, and it is scoped to the host and
		// path of the address.
		if (!StringUtil.isBlankOrNull(clientID)) {
			BasicClientCookie cookie = new BasicClientCookie("clientID", clientID);
			cookie.setVersion(0);
			cookie.setDomain(domain);
			cookie.setPath(path);
			cookieStore.addCookie(cookie);
		}
		try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCookieStore(cookieStore).build();
				CloseableHttpResponse response = httpClient.execute(httpPost);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

			String line;
			String result = "";
			// Lines are joined with no separator, so line breaks in the body are dropped.
			for (line = in.readLine(); line != null; line = in.readLine()) {
				result = result + line;
			}
			// A body that is not a JSON object is thrown as the exception message, whatever the
			// status code.
			if (!JSONUtil.isJSONObject(result)) {
				throw new Exception(result);
			}
			JSONObject resultJsonObj = new JSONObject(result);
			// Status 200 returns the "data" value. Any other status throws the error.error_info
			// text, or an empty message when that text is blank.
			if (response.getStatusLine().getStatusCode() == 200) {
				return resultJsonObj.get("data");
			} else {
				result = TypeConvertor.toString(resultJsonObj.getJSONObject("error").get("error_info"));
				throw new Exception(StringUtil.isBlankOrNull(result) ? "" : result);
			}
		}
	}

}
