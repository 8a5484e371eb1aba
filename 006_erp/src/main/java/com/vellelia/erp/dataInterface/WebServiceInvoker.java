/*
 * Runs a data-interface request inside the ERP server on behalf of a configured service user.
 * doCmd checks the request map and sets the context's locale from the static settings. It then
 * reuses the service user's cached login session, or logs in remotely and caches the new session
 * id, and copies that session into the context. A Query with a JSON object goes to IDataQuery
 * providers found by the service loader. Any other request builds a document for the form key and
 * reflectively calls the operation on the interface set that DataInterfaceSetUtil picks, once per
 * JSON object, with idempotence checks, external-data saving and optional test rollback.
 */
package com.vellelia.erp.dataInterface;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.erp.login.ERPRemoteLoginUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IUnsafeExtService2;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;
import com.vellelia.yigo.struct.env.Env;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebServiceInvoker implements IUnsafeExtService2 {
	
	/**
	 * Static settings shared by every instance; doCmd reads them directly, so they must be set
	 * through the setters below before any request runs.
	 */
	private static String ServiceUserCode = "";
	private static String ServiceUserPassWord = "";
	private static String ServiceERPClientIDCode = "";
	private static String ServiceProtocol = "";
	private static String ServiceLocale = "";
	
	public static void setServiceUserCode(String s) {
		ServiceUserCode = s;
	}
	public static void setServiceUserPassWord(String s) {
		ServiceUserPassWord = s;
	}
	public static void setServiceERPClientIDCode(String s) {
		ServiceERPClientIDCode = s;
	}
	public static void setServiceProtocol(String s) {
		ServiceProtocol = s;
	}
	public static void setServiceLoacle(String s) {
		ServiceLocale = s;
	}
	
	@Override
	public Object doCmd(DefaultContext context, Map<String, Object> map) throws Throwable {
		// flag becomes true only when both the operation and the JSON text are present and, for
		// operations other than Query (compared ignoring case), the form key too.
		boolean flag = false;
		if (map.containsKey("Service_Operation") && map.containsKey("Service_JSONObject")) {
			// a form key is required for every operation except Query
			if (TypeConvertor.toString(map.get("Service_Operation")).equalsIgnoreCase(OperationType.Query.toString())) {
				flag = true;
			} else {
				flag = (map.containsKey("Service_FormKey"));
			}
		}
		if (!flag) {
			MessageFacade.throwException("WEBSERVICEINVOKER000");
		}
		
		Env env = context.getEnv();
		env.setLocale(ServiceLocale);
		// The locale must contain a hyphen: for "zh-CN" the index is 2, so the language becomes
		// "zh" and the country "CN".
		int index = ServiceLocale.indexOf('-');
		env.setLanguage(ServiceLocale.substring(0, index));
		env.setCountry(ServiceLocale.substring(index + 1));
		
		String port = env.getPort();
		if ("https".equalsIgnoreCase(ServiceProtocol) && "80".equalsIgnoreCase(port)) {
			port = "443";
		}
		String url = new StringBuilder(String.valueOf(ServiceProtocol)).append("://").append(env.getHost()).append(":").append(port).append("/").append(env.getContextName()).toString();
		
		String jsonStr = TypeConvertor.toString(map.get("Service_JSONObject"));
		
		// Defaults to 1; only the value 2 lets an array request keep going after a failed item.
		int transactionType = 1;
		if (map.containsKey("Service_TransactionType")) {
			transactionType = TypeConvertor.toInteger(map.get("Service_TransactionType"));
		}
		
		ICache cache = CacheFactory.getInstance().createCache("dataInterfaceUser");
		// The key joins the class and the service user code, so each configured user keeps one
		// cached session id; when no session is found for it, a fresh login replaces the entry.
		String sbKey = new StringBuilder().append(WebServiceInvoker.class).append(".").append(ServiceUserCode).toString();
		ISessionInfo sessionInfo = SessionUtils.getLoginSession((String) cache.get(sbKey));
		
		if (sessionInfo == null) {
			// login
			String sessionID = ERPRemoteLoginUtil.login(url, ServiceERPClientIDCode, ServiceUserCode, ServiceUserPassWord);
			cache.put(sbKey, sessionID);
			sessionInfo = SessionUtils.getLoginSession(sessionID);
		}
		
		// Copying the session's client, parameters, operator and roles makes all following
		// document work run as the service user.
		context.getEnv().setClientID(sessionInfo.getClientID());
		context.getEnv().setSessionParas(sessionInfo.getSessionParas());
		context.getEnv().setUserID(sessionInfo.getOperatorID());
		context.getEnv().setRoleIDList(sessionInfo.getRoleIDList());
		
		// nextValue yields an object or an array depending on the JSON text; only those two shapes
		// are handled below.
		Object obj = new JSONTokener(jsonStr).nextValue();
		String operation = TypeConvertor.toString(map.get("Service_Operation"));
		
		RichDocumentContext richDocCont = new RichDocumentContext(context);
		JSONObject returnJson = null;
		
		// A Query whose JSON is an array skips this branch and continues on the form-based path
		// below.
		if (operation.equalsIgnoreCase(OperationType.Query.toString()) && obj instanceof JSONObject) {
			richDocCont.applyNewBizLockFormInfo();
			JSONObject jsonObj = (JSONObject)obj;
			
			if (!jsonObj.has("QueryMethod")) {
				MessageFacade.throwException("WEBSERVICEINVOKER000");
			}
			String queryMethod = jsonObj.getString("QueryMethod");
			
			HashMap<String, Object> queryMethodArgs = new HashMap<String, Object>();
			if (jsonObj.has("QueryMethodArgs")) {
				// QueryMethodArgs can be optional, so can not throw any exception if it does not contains.
				if (jsonObj.get("QueryMethodArgs") instanceof JSONObject) {
					JSONObject queryMethodArgsJson = jsonObj.getJSONObject("QueryMethodArgs");
					for (String key: queryMethodArgsJson.keySet()) {
						// Argument names are lower-cased, so providers see them in lower case, and
						// two keys differing only in case collapse into one.
						queryMethodArgs.put(key.toLowerCase(), queryMethodArgsJson.get(key));
					}
				} else {
					// QueryMethodArgs should be a JSONObject only
					MessageFacade.throwException("WEBSERVICEINVOKER000");
				}
			}
			
			Iterable<IDataQuery> dataQuerys = YigoServiceLoader.load(IDataQuery.class);
			Object dataQueryInstance = null;
			Class<?> dataQueryClass = null;
			Method queryDataMethod = null;
			// Each provider is created afresh through its public no-arg constructor; the first
			// non-null queryData result is returned, providers lacking that method are skipped,
			// and null comes back if none answers.
			for (IDataQuery dataQuery: dataQuerys) {
				dataQueryClass = dataQuery.getClass();
				dataQueryInstance = dataQueryClass.getConstructor().newInstance();
				try {
					queryDataMethod = dataQueryClass.getMethod("queryData", RichDocumentContext.class, String.class, HashMap.class);
					returnJson = (JSONObject) queryDataMethod.invoke(dataQueryInstance, richDocCont, queryMethod, queryMethodArgs);
					if (returnJson == null) {
						continue;
					}
					return returnJson;
				} catch (NoSuchMethodException e) {
					continue;
				}
			}
			return returnJson;
		}
		
		DataInterfaceSetUtil.init();
		
		String formKey = TypeConvertor.toString(map.get("Service_FormKey"));
		if(!context.getVE().getMetaFactory().hasMetaForm(formKey)){
			MessageFacade.throwException("WEBSERVICEINVOKER001");
		}
		// The document must be set on the context before the interface set is chosen and
		// constructed, since both receive this context.
		richDocCont.setDocument(richDocCont.newDocument(formKey, null));
		richDocCont.applyNewBizLockFormInfo();		
		Class<?> dataInterfaceSet = DataInterfaceSetUtil.getDataInterfaceSetClass(richDocCont, obj, formKey, operation);		
		Object interfaceSetInstance = dataInterfaceSet.getConstructor(RichDocumentContext.class, Object.class, String.class, String.class).newInstance(richDocCont, obj, formKey, operation);
		Method superMethod = null;
		try {
			// The operation name doubles as the method name, taking (Object, String); an unknown
			// name raises WEBSERVICEINVOKER002.
			superMethod = dataInterfaceSet.getMethod(operation, Object.class, String.class);
		} catch (NoSuchMethodException ne) {
			MessageFacade.throwException("WEBSERVICEINVOKER002", operation);
		}
		
		// if test, roll back all changes
		boolean isTest = false;
		if (map.containsKey("Service_Test")) {
			isTest = TypeConvertor.toBoolean(map.get("Service_Test"));
		}
		
		// invokeFlag ties the idempotence lookup and the saved external data to this set class and
		// operation.
		String invokeFlag = DataInterfaceSetUtil.getInvokeFlag(env, dataInterfaceSet.getSimpleName(), operation);
		if (obj instanceof JSONObject) {
			JSONObject beIdempotent = null;			
			// Sets other than BasicDataInterfaceSet get primary-value checks and idempotence: a
			// non-null beIdempotent is an earlier stored result returned instead of calling the
			// operation again.
			if (!"BasicDataInterfaceSet".equalsIgnoreCase(dataInterfaceSet.getSimpleName())) {
				DataInterfaceSetUtil.checkPrimaryValue(env, (JSONObject)obj);
				beIdempotent = DataInterfaceSetUtil.idempotence(richDocCont, (JSONObject) obj, formKey, invokeFlag);
				if (beIdempotent == null) {
					DataInterfaceSetUtil.modifyExternalData(richDocCont, (JSONObject) obj, formKey);
				}
			}
			
			returnJson = (beIdempotent == null) ? invoke(superMethod, interfaceSetInstance, obj, formKey) : beIdempotent;
			
			// save external data
			if (returnJson.getBoolean("IsSuccess") && beIdempotent == null) {
				DataInterfaceSetUtil.saveExternalData(richDocCont, (JSONObject) obj, formKey, invokeFlag);
			}
			
			// In test mode a successful result gets a formatted prefix line before its
			// SuccessInfo, and the context is rolled back so nothing persists.
			if (returnJson.getBoolean("IsSuccess") && isTest) {
				String successInfo = returnJson.getString("SuccessInfo");
				returnJson.put("SuccessInfo", ERPStringUtil.formatMessage(env, "测试环境下：", new Object[] {}).concat("\n").concat(successInfo));
				richDocCont.rollback();
			}
		} else if (obj instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) obj;
			JSONObject retjson = new JSONObject();
			// Once an item fails, later successes still save their external data but no longer
			// merge into retjson, which keeps the latest failure.
			boolean isFiald = false;
			for (int i = 0; i < jsonArray.length(); i++) {				
				JSONObject beIdempotent = null;
				if (!"BasicDataInterfaceSet".equalsIgnoreCase(dataInterfaceSet.getSimpleName())) {
					DataInterfaceSetUtil.checkPrimaryValue(env, jsonArray.getJSONObject(i));
					beIdempotent = DataInterfaceSetUtil.idempotence(richDocCont, jsonArray.getJSONObject(i), formKey, invokeFlag);				
					if (beIdempotent == null) {
						DataInterfaceSetUtil.modifyExternalData(richDocCont, jsonArray.getJSONObject(i), formKey);
					}
				}
				
				JSONObject returnJson_new = (beIdempotent == null) ? invoke(superMethod, interfaceSetInstance, jsonArray.get(i), formKey) : beIdempotent;
				if (returnJson_new.getBoolean("IsSuccess")) {
					if (beIdempotent == null) {
						DataInterfaceSetUtil.saveExternalData(richDocCont, jsonArray.getJSONObject(i), formKey, invokeFlag);
					}
					// Error: Return Error Messages; or Continue: Save Right Ones and ignore Wrong Ones 
					if (!isFiald) {
						// The first success becomes the result and later ones are merged into it;
						// for items ok, ok, fail with type 2, retjson is the merge of both oks,
						// then replaced by the failure.
						if (retjson.isEmpty()) {
							retjson = returnJson_new;
						} else {
							DataInterfaceSetUtil.mergeResult(retjson, returnJson_new);
						}
					}
				} else {
					retjson = returnJson_new;
					isFiald = true;
					// Any type other than 2 stops at the first failure; with 2 the remaining items
					// are still processed.
					if (transactionType != 2) {
						break;
					}
				}
			}
			if (isTest) {
				if (retjson.optBoolean("IsSuccess")) {
					String successInfo = retjson.getString("SuccessInfo");
					retjson.put("SuccessInfo", ERPStringUtil.formatMessage(env, "测试环境下：", new Object[] {}).concat("\n").concat(successInfo));
				}
				// For arrays in test mode the rollback happens whether or not the items succeeded.
				richDocCont.rollback();
			}
			returnJson = retjson;
		} else {
			MessageFacade.throwException("WEBSERVICEINVOKER003");
		}		
		return returnJson;
	}

	// the set's operation called by reflection, its own exception (a refusal) passed on unwrapped
	private static JSONObject invoke(Method method, Object interfaceSet, Object data, String formKey) throws Throwable {
		try {
			return (JSONObject) method.invoke(interfaceSet, data, formKey);
		} catch (InvocationTargetException ite) {
			// Callers of doCmd thus receive the same exception type the operation itself raised.
			throw ite.getTargetException();
		}
	}
}
