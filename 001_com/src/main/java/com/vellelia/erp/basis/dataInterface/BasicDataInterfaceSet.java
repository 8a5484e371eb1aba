/*
 * Exposes a password change as a data interface, alongside the inherited new, modify and delete
 * form operations. A request is one JSON object or an array of them. changePassWordItem handles
 * each object: it reads the four request fields and calls ERPChangePassword with a base URL built
 * from the environment. It then returns a result carrying IsSuccess, SOID, ErrorInfo and
 * SuccessInfo, and array requests fold these item results into one object.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.login.ERPChangePassword;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.env.Env;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BasicDataInterfaceSet extends DataInterfaceSet implements IDataInterface {

	public BasicDataInterfaceSet(RichDocumentContext context, Object dolleyEntity, String dataObjectKey, String method)
			throws Throwable {
		super(context, dolleyEntity, dataObjectKey, method);
	}

	public BasicDataInterfaceSet() throws Throwable {
	}

	/**
	 * This key matches the default data object key that the one-argument changePassWord passes on.
	 */
	public String[] relevantFormKeys() {
		return new String[] { "ChangePassWord" };
	}

	protected void setInnerPara(String dataObjectKey) {

	}

	//接口基础对象 接口一：更改密码
	public final JSONObject changePassWord(Object dolleyEntity) throws Throwable {
		return changePassWord(dolleyEntity, "ChangePassWord");
	}
    
	@GetOperationType(OperationType.Modify)
	public final JSONObject changePassWord(Object dolleyEntity, String dataObjectKey) throws Throwable {
		// A single object is handled directly and an array item by item; any other input goes to
		// MessageFacade with key BASICDATAINTERFACESET000.
		if (dolleyEntity instanceof JSONObject) {
			return changePassWordItem((JSONObject)dolleyEntity);
		}
		else if (dolleyEntity instanceof JSONArray) {
			// An empty array returns this empty object. Successes before the first failure are
			// merged into it through DataInterfaceSetUtil, and later successes are ignored.
			JSONObject mergeJsonObj = new JSONObject();
			boolean isFail = false;
			for (int i = 0; i < ((JSONArray)dolleyEntity).length(); i++) {
				JSONObject result = changePassWordItem((JSONObject) ((JSONArray)dolleyEntity).get(i));
				
				// IsSuccess is stored as the string "true" or "false", which org.json getBoolean
				// accepts. From the first failure on, each later failed item's result replaces the
				// merged one, so the returned object is the last failed item's result.
				if(!result.getBoolean("IsSuccess")) {
					mergeJsonObj = result;
					isFail = true;
				}
				else if (!isFail) {
					if(mergeJsonObj.isEmpty())
						mergeJsonObj = result;
					else
						DataInterfaceSetUtil.mergeResult(mergeJsonObj, result);
				}
			}
			
			return mergeJsonObj;
		}
		MessageFacade.throwException("BASICDATAINTERFACESET000");
		return null;
	}
	
	//修改单个用户的密码，返回处理结果
	private JSONObject changePassWordItem(JSONObject superRequestData) throws Throwable {
		Env env = this.getDataMidContext().getEnv();
		String hosCode = "http://" + env.getHost() + ":" + env.getPort() + "/" + env.getContextName() + "/"; 		
		
		String ClientCode = "";
		String OperatorCode = "";
		String Password = "";
		String New_Password = "";
		try {
			// getString throws on a missing field, which lands in the catch below and yields a
			// failure result instead of propagating.
			ClientCode = superRequestData.getString("ClientCode");
			OperatorCode = superRequestData.getString("OperatorCode");
			Password = superRequestData.getString("Password");
			New_Password = superRequestData.getString("New_Password");
			
			ERPChangePassword.changePassword(this.getDataMidContext(), hosCode, ClientCode, OperatorCode, Password,
					New_Password);
	
			//返回信息拼接
			JSONObject result = new JSONObject();
			result.put("IsSuccess", "true");
			result.put("SOID", "0");
			result.put("ErrorInfo", "");
			result.put("SuccessInfo", "用户" + OperatorCode + "的密码修改成功。");
	
			return result;
		} catch (Exception e) {
			JSONObject errorResult = new JSONObject();
			errorResult.put("IsSuccess", "false");
			errorResult.put("SOID", "0");
			// The raw exception message is the default error text. If it parses as a JSON object
			// with a message field, that field replaces it, so {"message":"bad"} gives ErrorInfo
			// bad, and any parse failure keeps the raw text.
			errorResult.put("ErrorInfo", e.getMessage());

			Object jsonException;
			try {
				jsonException = new JSONTokener(e.getMessage()).nextValue();
			} catch (Exception parseError) {
				jsonException = null;
			}
			if (jsonException instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) jsonException;
				if (jsonObject.has("message")) {
					errorResult.put("ErrorInfo", jsonObject.get("message"));
				}
			}
			errorResult.put("SuccessInfo", "");

			return errorResult;
		
		}
		
	}

	/**
	 * These overrides only mark the inherited operations with an operation type and make them
	 * final; the behaviour stays the superclass's.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object obj, String dataObjectKey) throws Throwable {
		return super.newForm(obj, dataObjectKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object obj, String dataObjectKey) throws Throwable {
		return super.modifyForm(obj, dataObjectKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object obj, String dataObjectKey) throws Throwable {
		return super.deleteForm(obj, dataObjectKey);
	}

}
