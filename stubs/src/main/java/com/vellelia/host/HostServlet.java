/*
 * Stand-in for the host platform's servlet (see README, stubs/ and "Start the program"): the command entry
 * <ctx>/servlet that the project's CommonController relays to; written from this project's calls, not from the
 * platform's code.
 */
package com.vellelia.host;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.yes.common.encrypt.SaltHash;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.env.Env;

/**
 * POST with the form field yigoData, base64 of the gzip of {"cmd", "service", "extSvrName", "paras"}: calls the
 * service that the settings name extSvrName (service.NAME) with the paras, in a context of the session that the
 * request's cookie clientID names (of no user without one; refused when no signed-in session has that ID), and
 * answers {"data": result}, or {"error": {"error_info": {"message"}, "error_code"}} when the service fails. The
 * sign-in: the service GetPublicKey answers the public key that the client encrypts its login with, and Authenticate
 * (cmd Login) signs the user that the login names (SYS_Operator.Code) in, checking no password, runs the sign-in's
 * service (service.Login) in the new session with the request's paras as its session values, and answers the
 * session's {"clientID"}; its sign-out (cmd logout) ends the cookie's session, so that a later call with that cookie
 * is refused as not signed in. The password command (service SessionRights, cmd ChangePWD) of a signed-in session
 * stores the new password of the operator.
 */
public class HostServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private final transient HostStart host;
	private final transient KeyPair keys;

	public HostServlet(HostStart host) throws NoSuchAlgorithmException {
		this.host = host;
		this.keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		JSONObject answer = new JSONObject();
		try {
			// the sign-in is answered while a service call waits for it (the gateway signs its user in)
			if ("GetPublicKey".equals(request.getParameter("service"))) {
				answer.put("data", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
			} else if ("Authenticate".equals(request.getParameter("service"))
					&& "Login".equals(request.getParameter("cmd"))) {
				answer.put("data", new JSONObject().put("clientID", signIn(request)));
			} else if ("Authenticate".equals(request.getParameter("service"))
					&& "logout".equals(request.getParameter("cmd"))) {
				SessionUtils.unregisterSession(clientID(request));
				answer.put("data", JSONObject.NULL);
			} else if ("SessionRights".equals(request.getParameter("service"))
					&& "ChangePWD".equals(request.getParameter("cmd"))) {
				changePassword(request);
				answer.put("data", JSONObject.NULL);
			} else {
				answer.put("data", callService(request));
			}
		} catch (Throwable e) {
			answer.put("error", new JSONObject()
					.put("error_info", new JSONObject().put("message", String.valueOf(e.getMessage())).toString())
					.put("error_code",
							e instanceof MessageException ? ((MessageException) e).getCode() : e.getClass().getName()));
		}
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(answer.toString());
	}

	/**
	 * the result of the service that yigoData (or, without it, the form fields extSvrName and paras) names, called with
	 * its paras (an object: key=value arguments; an array of {"value", "dataType"}: the values) in a new context of the
	 * session that the cookie clientID names (of no user without one): committed, or rolled back when it fails
	 */
	private Object callService(HttpServletRequest request) throws Throwable {
		JSONObject call;
		if (request.getParameter("yigoData") != null) {
			byte[] data = Base64.getMimeDecoder().decode(request.getParameter("yigoData"));
			try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
				call = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} else {
			call = new JSONObject().put("extSvrName", request.getParameter("extSvrName")).put("paras",
					new JSONTokener(request.getParameter("paras") == null ? "[]" : request.getParameter("paras")).nextValue());
		}
		List<Object> args = new ArrayList<Object>();
		if (call.get("paras") instanceof JSONObject) {
			JSONObject paras = call.getJSONObject("paras");
			for (String key : paras.keySet()) {
				args.add(key + "=" + paras.get(key));
			}
		} else {
			for (Object para : call.getJSONArray("paras")) {
				args.add(((JSONObject) para).get("value"));
			}
		}
		String clientID = clientID(request);
		if (clientID != null && SessionUtils.getLoginSession(clientID) == null) {
			throw new IllegalStateException("not signed in: " + clientID);
		}
		// a context of its own, as the host gives each request: the request's session does not reach the start's
		RichDocumentContext session = host.openSession(clientID);
		try {
			Object result = host.callService(session, call.getString("extSvrName"), args.toArray());
			return result == null ? JSONObject.NULL : result;
		} catch (Throwable e) {
			session.rollback();
			throw e;
		} finally {
			session.close();
		}
	}

	/** the session that the request's cookie clientID names, or null */
	private static String clientID(HttpServletRequest request) {
		String clientID = null;
		for (Cookie cookie : request.getCookies() == null ? new Cookie[0] : request.getCookies()) {
			clientID = "clientID".equals(cookie.getName()) ? cookie.getValue() : clientID;
		}
		return clientID;
	}

	/** the text that the client encrypted with the public key (RSA, hex, base64) */
	private String decrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		byte[] hex = Base64.getMimeDecoder().decode(value);
		return new String(cipher.doFinal(HexFormat.of().parseHex(new String(hex, StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	}

	/**
	 * the password command (service SessionRights, cmd ChangePWD) of a signed-in session: stores the stored form
	 * (SaltHash) of the new password (encrypted as the login is) as the password of the operator operatorID; like the
	 * sign-in, it checks no password
	 */
	private void changePassword(HttpServletRequest request) throws Throwable {
		String clientID = clientID(request);
		if (clientID == null || SessionUtils.getLoginSession(clientID) == null) {
			throw new IllegalStateException("not signed in: " + clientID);
		}
		RichDocumentContext session = host.openSession(clientID);
		try {
			session.getDBManager().execPrepareUpdate("update SYS_Operator set Password=? where OID=?",
					SaltHash.createHash(decrypt(request.getParameter("newPassword"))), Long.valueOf(request.getParameter("operatorID")));
			session.commit();
		} catch (Throwable e) {
			session.rollback();
			throw e;
		} finally {
			session.close();
		}
	}

	/**
	 * signs in the user that the login (RSA with the public key, hex, base64) names, in a session of its own that holds
	 * the request's paras (JSON) and what the sign-in's service sets
	 */
	private String signIn(HttpServletRequest request) throws Throwable {
		JSONObject login = new JSONObject(decrypt(request.getParameter("logininfo")));
		String clientID = UUID.randomUUID().toString();
		RichDocumentContext session = new RichDocumentContext(host.ve(clientID));
		try {
			HostStart.signIn(session, login.getString("user"));
			JSONObject paras = new JSONObject(request.getParameter("paras") == null ? "{}" : request.getParameter("paras"));
			for (String key : paras.keySet()) {
				session.getEnv().put(key, paras.get(key));
			}
			host.login(session);
			session.commit();
		} catch (Throwable e) {
			session.rollback();
			throw e;
		} finally {
			session.close();
		}
		Env env = session.getEnv();
		Date time = new Date();
		SessionUtils.registerSession(clientID, new ISessionInfo() {
			@Override
			public String getClientID() {
				return clientID;
			}

			@Override
			public String getIP() {
				return request.getRemoteAddr();
			}

			@Override
			public Date getLoginTime() {
				return time;
			}

			@Override
			public long getOperatorID() {
				return env.getUserID();
			}

			@Override
			public long getUserOperatorID() {
				return env.getUserID();
			}

			@Override
			public List<Long> getRoleIDList() {
				return env.getRoleIDList();
			}

			@Override
			public Map<String, Object> getSessionParas() {
				return env.getSessionParas();
			}
		});
		return clientID;
	}
}
