/*
 * Sends one call to a remote log-download extension service through ERPRemoteLoginUtil and returns
 * the JSON reply. The call's target class, method, argument object and session id are packed into
 * a JSON command. A refused connection passes through unchanged, and every other failure becomes a
 * RuntimeException.
 */
package com.vellelia.erp.tool.support.server;

import com.vellelia.erp.login.ERPRemoteLoginUtil;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogRequestUtil {
	
	/**
	 * @param sessionID 登入用户sessionId
	 * @param className 扩展类名
	 * @param function 扩展方法
	 * @param dataObject 接口所需参数
	 */
	public static JSONObject invokeWebService(String sessionID, String url, String className, String function, JSONObject dataObject) throws HttpHostConnectException {
		// Four entries, each shaped {value, dataType 2}, go in the order
		// LogsDownload4WebService.doCmd reads them: 0 class name, 1 method name, 2 argument
		// object, 3 session id.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("value", className);
		jsonObject.put("dataType", 2);
		jsonArray.put(jsonObject);
		
		jsonObject = new JSONObject();
		jsonObject.put("value", function);
		jsonObject.put("dataType", 2);
		jsonArray.put(jsonObject);
		
		jsonObject = new JSONObject();
		jsonObject.put("value", dataObject);
		jsonObject.put("dataType", 2);
		jsonArray.put(jsonObject);
		
		jsonObject = new JSONObject();
		jsonObject.put("value", sessionID);
		jsonObject.put("dataType", 2);
		jsonArray.put(jsonObject);
		
		String value = jsonArray.toString();
		JSONObject paras = new JSONObject();
		paras.put("cmd", "InvokeExtServiceCmd");
		paras.put("service", "InvokeService");
		paras.put("extSvrName", "ServerLogsDownloadWebService");
		paras.put("paras", value);
		
		try {
			JSONObject json = (JSONObject) ERPRemoteLoginUtil.request(url, paras, sessionID);
			return json;
		} catch (HttpHostConnectException hhce) {
			throw hhce;
		} catch (Throwable t) {
			throw new RuntimeException(t.getMessage());
		}
	}

}
