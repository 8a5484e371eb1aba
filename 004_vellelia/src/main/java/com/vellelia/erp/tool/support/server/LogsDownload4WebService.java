/*
 * Runs a server-side extension command that lets a remote caller invoke one public no-argument
 * method of ServerLogsFormula. doCmd checks the four positional parameters and builds a
 * ServerLogsFormula from a RichDocumentContext and the parsed argument object. It invokes the
 * named method by reflection and replies with a JSON object holding isSusses, message and data.
 */
package com.vellelia.erp.tool.support.server;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class LogsDownload4WebService implements IExtService {

	public Object doCmd(DefaultContext context, ArrayList<Object> paras) throws Throwable {
		boolean isSusses = true;
		String msg = "webservice调用成功";
		Object result = null;

		try {
			if (paras == null || paras.size() < 4) {
				throw new ERPException(context.getEnv(), "WebServiceInvoker 参数错误");
			}

			String className = TypeConvertor.toString(paras.get(0));
			String functionName = TypeConvertor.toString(paras.get(1));
			// The third parameter must be JSON object text; a parse error lands in the catch block
			// like any other failure.
			JSONObject para = new JSONObject(TypeConvertor.toString(paras.get(2)));
			String sessionID = TypeConvertor.toString(paras.get(3));
			if (sessionID == null || sessionID.length() == 0) {
				throw new ERPException(context.getEnv(),
						"没有获得SessionID请检查请求中的参数是否设置正确");
			}

			if (context instanceof DefaultContext) {
				try {

					RichDocumentContext richDocumentContext = new RichDocumentContext(
							context);
					Class<?> clz = ServerLogsFormula.class;
					// Only ServerLogsFormula may be targeted: the class name sent must equal its
					// fully qualified name.
					if (!clz.getName().equals(className)) {
						throw new ERPException(context.getEnv(), "WebServiceInvoker 参数错误");
					}
					Constructor<?> constructor = clz.getConstructor(RichDocumentContext.class,
							JSONObject.class);
					Method method = clz.getMethod(functionName);
					// getMethod also returns inherited public methods, so this check refuses any
					// method not declared by ServerLogsFormula itself, such as those of
					// EntityContextAction or Object.
					if (method.getDeclaringClass() != clz) {
						throw new ERPException(context.getEnv(), "WebServiceInvoker 参数错误");
					}
					result = method
							.invoke(constructor.newInstance(richDocumentContext, para));
				} catch (InvocationTargetException e) {
                    LogSvr.getInstance().error(e.getMessage(), e);
					// The target's own exception is unwrapped, so the reply carries its message
					// rather than the reflection wrapper's.
					throw new Exception(e.getTargetException().getMessage());
				}
			} else {
				throw new ERPException(context.getEnv(), "webservice调用失败");
			}
		} catch (Exception e) {
			isSusses = false;
			// A blank exception message falls back to the generic failure text, so message is
			// never empty.
			if (ERPStringUtil.isNotBlankOrNull(e.getMessage()))
				msg = e.getMessage();
			else
				msg = "webservice调用失败";
            LogSvr.getInstance().error(e.getMessage(), e);
		}

		JSONObject jsObject = new JSONObject();
		jsObject.put("isSusses", isSusses);
		jsObject.put("message", msg);
		// Result is still null after any failure, and a null result is sent as an empty JSON
		// object so data is present.
		if (result == null) {
			JSONObject jsResult = new JSONObject();
			jsObject.put("data", jsResult);
		} else
			jsObject.put("data", result);
		return jsObject;
	}

}
