/*
 * Command service that logs in as a configured service account and then runs either a query or a
 * form operation. The static settings, set through the setters, supply the credentials, protocol
 * and locale; doCmd reads them on every call. The flow in doCmd is fixed: validate the parameters,
 * set the locale, build the service URL, reuse the cached session or log in, and copy that
 * session's identity into the environment. It then parses the JSON payload. A Query with an object
 * payload is answered by the loaded IDataQuery providers. Everything else calls an operation
 * method on a per-form interface class, once for a single object or per element for an array, with
 * idempotence checks, external-data bookkeeping and test-mode rollback.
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebServiceInvoker implements IUnsafeExtService2 {

	/**
	 * These settings are static, so one value is shared by every instance and every call until a
	 * setter replaces it.
	 */
	private static String ServiceUserCode="";
	private static String ServiceUserPassWord="";
	private static String ServiceERPClientIDCode="";
	private static String ServiceProtocol="";
	private static String ServiceLocale="";
	
	public static void setServiceUserCode(String ServiceUserCode){
		WebServiceInvoker.ServiceUserCode = ServiceUserCode;
	}
	public static void setServiceUserPassWord(String ServiceUserPassWord){
		WebServiceInvoker.ServiceUserPassWord = ServiceUserPassWord;
	}
	public static void setServiceERPClientIDCode(String ServiceERPClientIDCode){
		WebServiceInvoker.ServiceERPClientIDCode = ServiceERPClientIDCode;
	}
	public static void setServiceProtocol(String ServiceProtocol){
		WebServiceInvoker.ServiceProtocol = ServiceProtocol;
	}
	public static void setServiceLoacle(String ServiceLocale){			
		WebServiceInvoker.ServiceLocale = ServiceLocale;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object doCmd(DefaultContext defaultContext, Map<String, Object> params) throws Throwable {
		boolean hasValidParameter = false;
		// Both Service_Operation and Service_JSONObject are required. Operations other than Query
		// (compared case-insensitively) also need Service_FormKey.
		if (params.containsKey("Service_Operation")&& params.containsKey("Service_JSONObject")) { //校验必传参数
			if (TypeConvertor.toString(params.get("Service_Operation")).equalsIgnoreCase(OperationType.Query.toString())){
				hasValidParameter = true;
			}else{
				hasValidParameter = params.containsKey("Service_FormKey");
			}
		}
		if (!hasValidParameter) {
			MessageFacade.throwException("WEBSERVICEINVOKER000");
		}
		//登录
		Env env = defaultContext.getEnv();
		env.setLocale(ServiceLocale);
		// ServiceLocale must contain '-'. It is split at the first one, so "zh-CN" gives language
		// "zh" and country "CN".
		int pos = ServiceLocale.indexOf('-');
		env.setLanguage(ServiceLocale.substring(0, pos));
		env.setCountry(ServiceLocale.substring(pos + 1));
		
		String port = env.getPort();
		if("https".equalsIgnoreCase(WebServiceInvoker	.ServiceProtocol) && "80".equalsIgnoreCase(port)) {
			port = "443";
		}
		String serviceURL = WebServiceInvoker.ServiceProtocol + "://" + env.getHost() + ":" + port + "/" + env.getContextName();
		String serviceJSONObject = TypeConvertor.toString(params.get("Service_JSONObject"));

		
		// The default type is 1. Only type 2 changes the array handling below, letting it continue
		// past a failed element.
		int transactionType = 1;
		if (params.containsKey("Service_TransactionType")) {//获取事物类型
			transactionType=TypeConvertor.toInteger(params.get("Service_TransactionType"));
		}
		
		ICache cache =  CacheFactory.getInstance().createCache("dataInterfaceUser");
		// The key combines the class and the service user code, so each configured user keeps its
		// own cached session ID. A new remote login happens only when SessionUtils no longer finds
		// a session for the cached ID.
		String cacheKey = WebServiceInvoker.class + "."+WebServiceInvoker.ServiceUserCode;
		ISessionInfo session = SessionUtils.getLoginSession((String)cache.get(cacheKey));
		if(session == null) {
			String sessionID = ERPRemoteLoginUtil.login(serviceURL, ServiceERPClientIDCode, ServiceUserCode, ServiceUserPassWord);
			cache.put(cacheKey, sessionID);
			session = SessionUtils.getLoginSession(sessionID);
		}
		// Copies the client, session parameters, operator and roles into the environment, so the
		// following work runs as the service user.
		defaultContext.getEnv().setClientID(session.getClientID());
		defaultContext.getEnv().setSessionParas(session.getSessionParas());
		defaultContext.getEnv().setUserID(session.getOperatorID());
		defaultContext.getEnv().setRoleIDList(session.getRoleIDList());
		
		//解析JSON
		JSONTokener jsontoken=new JSONTokener(serviceJSONObject);
		// nextValue returns a JSONObject for "{...}", a JSONArray for "[...]", or a scalar. A
		// scalar reaches the WEBSERVICEINVOKER003 branch unless the operation is Query.
		Object obj=jsontoken.nextValue();
		//获取Type
		String operation = TypeConvertor.toString(params.get("Service_Operation"));
		RichDocumentContext scontext = new RichDocumentContext(defaultContext);
		// A Query whose payload is not a JSON object does not take this branch; it falls to the
		// form branch below.
		if (operation.equalsIgnoreCase(OperationType.Query.toString())&&obj instanceof JSONObject) {
			//每次调用清空锁列表
			scontext.applyNewBizLockFormInfo();
			JSONObject json=(JSONObject) obj;
			if (!json.has("QueryMethod")) {
				MessageFacade.throwException("WEBSERVICEINVOKER000");
			}
			String queryMethod = json.getString("QueryMethod");
			HashMap<String, Object> queryMethodArgs=new HashMap<String, Object>();
			if (json.has("QueryMethodArgs")) {
				if(json.get("QueryMethodArgs") instanceof JSONObject) {
					JSONObject getQueryMethodArgs = json.getJSONObject("QueryMethodArgs");
					Set<String> key = getQueryMethodArgs.keySet();
					Iterator<String> itr = key.iterator();
					while (itr.hasNext()) {
						String getKey = itr.next();
						// Argument names are lowercased, so keys differing only in case collide,
						// and the one iterated last wins.
						queryMethodArgs.put(getKey.toLowerCase(), getQueryMethodArgs.get(getKey));
					}
				}else {
					MessageFacade.throwException("WEBSERVICEINVOKER000");
				}
			}
			Iterable<IDataQuery> dataQuerys = YigoServiceLoader.load(IDataQuery.class);
			JSONObject backJson = null;
			for (IDataQuery dataQuery : dataQuerys) {
				Class<? extends IDataQuery> dataQueryClass = dataQuery.getClass();
				// Each provider's class is instantiated again through its public no-argument
				// constructor; the loaded instance itself is not used.
				Object dataQueryObject = dataQueryClass.getConstructor().newInstance();
				try {
					// The first provider whose queryData returns non-null answers the query. If
					// none does, null is returned.
					Method dataSourceQueryMethod = dataQueryClass.getMethod("queryData", new Class<?>[]{RichDocumentContext.class, String.class, HashMap.class});
					backJson = (JSONObject) dataSourceQueryMethod.invoke(dataQueryObject, scontext, queryMethod, queryMethodArgs);
					if(backJson!=null) {
						return backJson;
					}
				}catch (NoSuchMethodException ne) {
					// 没有queryData方法的实现类直接跳过
				}
			}
			return backJson;
		}else {
			// 每次请求重新初始化接口配置
			DataInterfaceSetUtil.init();
			
			//获取FormKey
			String formkey = TypeConvertor.toString(params.get("Service_FormKey"));
			//校验表单是否存在
			if(!defaultContext.getVE().getMetaFactory().hasMetaForm(formkey)){
				// The form key must exist in the metadata before a document is created for it.
				MessageFacade.throwException("WEBSERVICEINVOKER001");
			}
			
			//初始化scontext的单据
			scontext.setDocument(scontext.newDocument(formkey, null));
			//每次调用清空锁列表
			scontext.applyNewBizLockFormInfo();
			//获取FormKey对应的接口实现类
			Class<?> dataInterfaceSetClass = DataInterfaceSetUtil.getDataInterfaceSetClass(scontext, obj, formkey, operation);
			// The class chosen for the form must have a public constructor taking
			// (RichDocumentContext, Object, String, String). It receives the context, the payload,
			// the form key and the operation.
			Constructor<?> dataInterfaceSetConstructor = dataInterfaceSetClass.getConstructor(RichDocumentContext.class, Object.class, String.class, String.class);
			Object dataInterfaceSetObject= dataInterfaceSetConstructor.newInstance(scontext, obj, formkey, operation);
			Method dataSourceMethod = null;
			try {
				// The operation name is used directly as the method name, which must take (Object,
				// String). If it is absent, WEBSERVICEINVOKER002 is raised with that name.
				dataSourceMethod = dataInterfaceSetClass.getMethod(operation, new Class<?>[]{Object.class, String.class});
			}catch (NoSuchMethodException ne) {
				MessageFacade.throwException("WEBSERVICEINVOKER002", operation);
			}
			
			//获取是否是测试环境的标识
			boolean isTest = false;
			if(params.containsKey("Service_Test")) {
				isTest=TypeConvertor.toBoolean(params.get("Service_Test"));
			}
			
			//获取当前导入数据的标识
			String iStartFlag = DataInterfaceSetUtil.getInvokeFlag(env, dataInterfaceSetClass.getSimpleName(), operation);
			//可能传输的是一行或者多行数据
			if(obj instanceof JSONObject){
			    //定义集合返回字段
				JSONObject returnput = null;
				// BasicDataInterfaceSet skips the primary check, the idempotence lookup and the
				// external-data update. For every other class, a non-null idempotence result is
				// returned in place of invoking the operation.
				if(!"BasicDataInterfaceSet".equalsIgnoreCase(dataInterfaceSetClass.getSimpleName())) {
					DataInterfaceSetUtil.checkPrimaryValue(env, (JSONObject)obj);
					//查询当前是否是幂等的情况，若是，则不进行任何修改
					returnput = DataInterfaceSetUtil.idempotence(scontext, (JSONObject) obj, formkey, iStartFlag);
					if(returnput == null) {
						DataInterfaceSetUtil.modifyExternalData(scontext, (JSONObject)obj, formkey);								
					}
				}

				JSONObject result = returnput == null ? (JSONObject)dataSourceMethod.invoke(dataInterfaceSetObject, obj, formkey) : returnput;
			    // The result must carry IsSuccess, since getBoolean needs the key. External data
			    // is saved only when the operation actually ran here and succeeded.
			    if (result.getBoolean("IsSuccess")&&returnput == null) {
			    	DataInterfaceSetUtil.saveExternalData(scontext, (JSONObject)obj, formkey, iStartFlag);	
			    }
			    
			    // In test mode, a successful result gets the localized test-environment prefix and
			    // a newline before its SuccessInfo, and the context is rolled back so nothing is
			    // kept. This also applies to a replayed idempotent result.
			    if (result.getBoolean("IsSuccess")&&isTest) {
			    	String message = result.getString("SuccessInfo");
					result.put("SuccessInfo", ERPStringUtil.formatMessage(env, "测试环境下：", new Object[0]).concat("\n").concat(message));
			    	scontext.rollback();
				}
			    
			    return result;
			}else if(obj instanceof JSONArray){
			    //定义集合返回字段
				boolean errorFlag =false;
				// The array branch has no BasicDataInterfaceSet exemption: each element is
				// checked, looked up for idempotence and saved individually. An empty array skips
				// the loop and returns this empty object.
				JSONObject returnput = new JSONObject();
				for (int i = 0; i < ((JSONArray)obj).length(); i++) {
					DataInterfaceSetUtil.checkPrimaryValue(env, ((JSONArray)obj).getJSONObject(i));
					JSONObject ifCallso = DataInterfaceSetUtil.idempotence(scontext, ((JSONArray)obj).getJSONObject(i), formkey, iStartFlag);	
					if(ifCallso == null) {
						DataInterfaceSetUtil.modifyExternalData(scontext, ((JSONArray)obj).getJSONObject(i), formkey);						
					}
					JSONObject resManifest=(ifCallso == null) ? 
							(JSONObject) dataSourceMethod.invoke(dataInterfaceSetObject,((JSONArray)obj).get(i), formkey) : ifCallso;
					//执行失败时，交易类型不为2则中止后续处理
					if(resManifest.getBoolean("IsSuccess")) {
						if(ifCallso == null) {
							DataInterfaceSetUtil.saveExternalData(scontext, ((JSONArray)obj).getJSONObject(i), formkey, iStartFlag);						
						}
						// After the first failure, later successes are still saved but no longer
						// merged. The first success becomes the result, and each later success is
						// merged into it.
						if(!errorFlag) {
							if (returnput.isEmpty()) {
								returnput = resManifest;
							} else {
								DataInterfaceSetUtil.mergeResult(returnput, resManifest);
							}
						}
					}else {
						errorFlag = true;
						// The failing element's result replaces the merged one. With [ok, fail,
						// ok], type 1 stops at index 1 and never processes the third element. Type
						// 2 processes it but still returns the failure; if several elements fail,
						// the last failure is returned.
						returnput = resManifest;
						if(transactionType != 2) {
							break;
						}
					}
				}
				
				if (isTest) {
					// optBoolean yields false when IsSuccess is missing, so the prefix is added
					// only to a successful result. The rollback below happens in test mode
					// regardless of success.
					if (returnput.optBoolean("IsSuccess")) {
						String message = returnput.getString("SuccessInfo");
						returnput.put("SuccessInfo", ERPStringUtil.formatMessage(env, "测试环境下：", new Object[0]).concat("\n").concat(message));
					}
			    	scontext.rollback();
				}
				
				return returnput;				
			}else{
				MessageFacade.throwException("WEBSERVICEINVOKER003");	
			};
			return null;						
		}
	}
}
