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
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

import com.vellelia.yes.erp.message.MessageException;

/**
 * POST with the form field yigoData, base64 of the gzip of {"cmd", "service", "extSvrName", "paras"}: calls the
 * service that the settings name extSvrName (service.NAME) with the paras, on the start's context, and answers
 * {"data": result}, or {"error": {"error_info", "error_code"}} when the service fails.
 */
public class HostServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private final transient HostStart host;

	public HostServlet(HostStart host) {
		this.host = host;
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		JSONObject answer = new JSONObject();
		synchronized (host) {
			try {
				byte[] data = Base64.getMimeDecoder().decode(request.getParameter("yigoData"));
				JSONObject call;
				try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
					call = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				JSONObject paras = call.getJSONObject("paras");
				List<Object> args = new ArrayList<Object>();
				for (String key : paras.keySet()) {
					args.add(key + "=" + paras.get(key));
				}
				Object result = host.callService(call.getString("extSvrName"), args.toArray());
				host.getContext().commit();
				answer.put("data", result == null ? JSONObject.NULL : result);
			} catch (Throwable e) {
				try {
					host.getContext().rollback();
				} catch (Throwable ignored) {
					// the failure itself is what is answered
				}
				answer.put("error", new JSONObject().put("error_info", String.valueOf(e.getMessage())).put("error_code",
						e instanceof MessageException ? ((MessageException) e).getCode() : e.getClass().getName()));
			}
		}
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(answer.toString());
	}
}
