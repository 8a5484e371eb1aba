/*
 * Runs a web service call by reflection. It checks the four arguments, then builds one of two
 * permitted classes from a RichDocumentContext wrapping the caller's context and the parsed JSON
 * payload. It then invokes the named public no-argument method on that instance. Any Exception
 * along the way is logged and becomes the reply's message, so the caller gets a JSONObject with
 * isSusses, message and data keys instead of a thrown Exception.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.basis.TRansRequestData.api.TrRequestApi;
import com.vellelia.yes.erp.message.MessageFacade;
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

public class TRRequestRelease4WebService implements IExtService {
	public Object doCmd(DefaultContext context, ArrayList<Object> param)
			throws Throwable {
		boolean isSusscess = true;
		String msg = "webservice调用成功";
		Object returnObj = null;
		try {
			// Arguments are positional: class name, method name, JSON text and token. The token is
			// only checked for being non-empty.
			if (param == null || param.size() < 4) {
				MessageFacade.throwException("TRREQUESTRELEASE4WEBSERVICE000");
			}
			String classPath = TypeConvertor.toString(param.get(0));
			String methodName = TypeConvertor.toString(param.get(1));
			String jsonStr = TypeConvertor.toString(param.get(2));
			JSONObject json = new JSONObject(jsonStr);
			String tokenStr = TypeConvertor.toString(param.get(3));
			if (tokenStr == null || tokenStr.length() == 0) {
				MessageFacade.throwException("TRREQUESTRELEASE4WEBSERVICE001");
			}
			if (context instanceof DefaultContext) {
				try {
					RichDocumentContext _context = new RichDocumentContext(
							context);
					// Only TRManagerSystemFormula and TrRequestApi pass this check; any other name
					// fails before Class.forName loads anything.
					if (!TRManagerSystemFormula.class.getName().equals(classPath)
							&& !TrRequestApi.class.getName().equals(classPath)) {
						throw new Exception("不允许调用的类:" + classPath);
					}
					Class<?> cls = Class.forName(classPath);
					Constructor<?> constructor = cls.getConstructor(
							RichDocumentContext.class,
							JSONObject.class);
					// getMethod finds only public methods with no parameters. A missing
					// constructor or method throws an Exception that the outer catch reports.
					Method method = cls.getMethod(methodName);
					Object obj = constructor.newInstance(_context, json);
					returnObj = method.invoke(obj);
				} catch (InvocationTargetException e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					throw new Exception(e.getTargetException().getMessage());
				}
			} else {
				MessageFacade.throwException("TRREQUESTRELEASE4WEBSERVICE002");
			}
		} catch (Exception e) {
			isSusscess = false;
			if (ERPStringUtil.isNotBlankOrNull(e.getMessage())) {
				msg = e.getMessage();
			} else {
				msg = "webservice调用失败";
			}
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		JSONObject rtnJson = new JSONObject();
		rtnJson.put("isSusses", isSusscess);
		rtnJson.put("message", msg);
		// A void method or a null result still yields an empty data object.
		if (returnObj == null) {
			rtnJson.put("data", new JSONObject());
		} else {
			rtnJson.put("data", returnObj);
		}
		return rtnJson;
	}
}
