/*
 * Runs a method of a transport-request class by reflection, on behalf of a caller identified by a
 * session ID. Parameters are, in order, the class name, the method name, JSON text and the session
 * ID. The session's user, client and roles are copied into the context's environment first. Only
 * TRManagerSystemFormula and TrRequestApi pass the class check, and each is built with a
 * RichDocumentContext and the JSON. The named no-argument method's result is returned in a JSON
 * object with isSusses, message and data. Any Exception sets isSusses to false and puts its
 * message in message.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.basis.TRansRequestData.api.TrRequestApi;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class TRRequestRelease4WebService implements IExtService
{
	@Override
	public Object doCmd(DefaultContext paramDefaultContext, ArrayList<Object> paramArrayList) throws Throwable {
		//获取需要执行的类名
		String className  = null;
		//获取需要执行的方法名
		String methodName = null;
		//获取需要执行的formkey
		JSONObject formkey =  null;
		//获取调用方的sessionID
		String sessionID = null;
		//获取调用结果状态
		boolean isSusses = true;
		//获取调用结果信息
		String message = "webservice调用成功";
		//执行方法调用结果
		Object data = null;
		
		try {
			// Fewer than four parameters gives a failure result, not a thrown error.
			if(paramArrayList==null || paramArrayList.size()<4) {
				throw new Exception("WebServiceInvoker 参数错误");
			}
			
			className = TypeConvertor.toString(paramArrayList.get(0));
			methodName = TypeConvertor.toString(paramArrayList.get(1));			
			formkey = new JSONObject(TypeConvertor.toString(paramArrayList.get(2)));
			sessionID = TypeConvertor.toString(paramArrayList.get(3));
			
			if(sessionID==null||sessionID.length()==0) {
				throw new Exception("没有获得SessionID请检查请求中的参数是否设置正确");
			}
			
			DefaultContext defaultContext;
			// False only when the context is null.
			if(paramDefaultContext instanceof DefaultContext) {
				defaultContext = paramDefaultContext;
				setSessionEnv(defaultContext.getEnv(), sessionID);
				try {
					RichDocumentContext richDocumentContext = new RichDocumentContext(defaultContext);
					//只允许调用传输请求的类
					if(!TRManagerSystemFormula.class.getName().equals(className) && !TrRequestApi.class.getName().equals(className)) {
						throw new Exception("不允许调用的类:" + className);
					}
					//获取调用方法类型
					Class<?> cls = Class.forName(className);					
					//实例化类
					Constructor<?> c = cls.getConstructor(RichDocumentContext.class,JSONObject.class);
					Object o = c.newInstance(richDocumentContext,formkey);
					//调用类中的方法
					Method m = cls.getMethod(methodName);
					data = m.invoke(o);
				} catch (InvocationTargetException e) {
					// Unwraps the invoked method's exception so that its own message reaches the
					// result.
					throw e.getTargetException();
				}	
			}else {
				throw new Exception("webservice调用失败");
			}
		} catch(Exception e) {
			isSusses = false;
			message = e.getMessage();
		}
		
		JSONObject json = new JSONObject();
		json.put("isSusses", isSusses);
		json.put("message", message);
		// A null result is sent as an empty JSON object, so data is always present.
		if(data == null) {
			json.put("data", new JSONObject());	
		}else {
			json.put("data", data);
		}
		return json;
	}
	
	/**
	 * 设置会话信息
	 * 
	 * @param sessionID
	 * @throws Throwable
	 */
	private void setSessionEnv(Env env, String sessionID) throws Throwable {

		// The session is looked up in the provider for the environment's mode. An unknown or
		// expired ID fails the call before any class is loaded.
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(env.getMode());
		if (provider == null) {
			throw new Exception("无法校验SessionID");
		}
		ISessionInfo info = provider.getSessionInfoMap().get(sessionID);
		if (info == null) {
			throw new Exception("SessionID无效或会话已过期");
		}

		env.setTime(info.getLoginTime().toLocaleString());
		env.setUserID(info.getOperatorID());
		env.setGuestUserID(info.getUserOperatorID());
		env.setSessionParas(info.getSessionParas());
		env.setClientID(info.getClientID());
		env.setRoleIDList(info.getRoleIDList());

		return;
	}

}
