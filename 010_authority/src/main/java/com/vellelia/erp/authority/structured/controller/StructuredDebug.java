/*
 * Provides two debug-only HTTP GET endpoints that return structured-authority data as text. Each
 * endpoint checks the debug flag, runs inside the session found from the clientID cookie, and then
 * calls a context overload. That overload rejects an anonymous user and otherwise returns JSON.
 */
package com.vellelia.erp.authority.structured.controller;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.authority.structured.function.StructuredFunction;
import com.vellelia.erp.authority.structured.util.StructuredUtil;
import com.vellelia.erp.authority.util.AuthorityConfigUtil;
import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class StructuredDebug {

	/**
	 * Reads every row of EAU_StructuredData and passes the table through
	 * StructuredFunction.getStructuredData, so the caller gets that method's result rather than
	 * the raw rows.
	 */
	public static DataTable getDataTable(DefaultContext context) throws Throwable {
		String sql = "select * from EAU_StructuredData";
		DataTable dt = context.getDBManager().execPrepareQuery(sql);
		DataTable dataTable = StructuredFunction.getStructuredData(context, dt);
		return dataTable;
	}

	/**
	 * When debug is off, the endpoint returns an empty string and never opens a session. A missing
	 * cookie yields an empty clientID.
	 */
	@GetMapping("getStructuredParaMap")
	public String getStructuredParaMap(@CookieValue(defaultValue = "") String clientID) {
		if (AuthorityConfigUtil.getDebug()) {
			return (String) SessionUtils.processWithContext(clientID, context -> getStructuredParaMap(context));
		} else {
			return "";
		}
	}

	public String getStructuredParaMap(DefaultContext context) throws Throwable {
		// A user ID of zero or below is treated as not logged in, and a fixed prompt to log in is
		// returned instead of data.
		if (context.getUserID() <= 0) {
			return "当前用户为空，请登录！";
		} else {
			LinkedHashMap<String, StructuredAuthorityPara> structuredParaMap = StructuredFunction
					.getStructuredParaMap(context);
			// The parameter map is keyed by string and preserves insertion order, so the formatted
			// JSON lists entries in the order StructuredFunction produced them.
			String jsonString = StructuredUtil.toFormatJsonString(structuredParaMap);
			return jsonString;
		}
	}

	@GetMapping("getStructuredData")
	public String getStructuredData(@CookieValue(defaultValue = "") String clientID) {
		if (AuthorityConfigUtil.getDebug()) {
			return (String) SessionUtils.processWithContext(clientID, context -> getStructuredData(context));
		} else {
			return "";
		}
	}

	public String getStructuredData(DefaultContext context) throws Throwable {
		if (context.getUserID() <= 0) {
			return "当前用户为空，请登录！";
		} else {
			DataTable dataTable = getDataTable(context);
			return dataTable.toJSON().toString();
		}
	}
}
