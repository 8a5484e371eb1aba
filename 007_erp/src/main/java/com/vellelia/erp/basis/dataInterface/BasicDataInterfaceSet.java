/*
 * Exposes a password-change operation to an external data interface, alongside new, modify and
 * delete form operations that pass through to the base class tagged with their operation types. A
 * request is either one JSON object or an array of them. Each object is handed to the platform's
 * password change, using a service URL built from the current server environment. Each result
 * comes back as an object with IsSuccess, SOID, ErrorInfo, BillNum and SuccessInfo fields, and
 * exceptions from a change are reported in that object rather than thrown.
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

	public BasicDataInterfaceSet(RichDocumentContext _context, Object _variant, String _formKey, String _operation) throws Throwable {
		super(_context, _variant, _formKey, _operation);
	}
	public BasicDataInterfaceSet() throws Throwable{
		super();
	}

	/**
	 * The ChangePassWord form key is the only key this set claims.
	 */
	public String[] relevantFormKeys() {
		return new String[]{"ChangePassWord"};
	}

	protected void setInnerPara(String paraName) {
		
	}

	public final JSONObject changePassWord(Object _variant) throws Throwable{
		// The single-argument entry fixes the form key; the two-argument body never reads
		// _formKey.
		return changePassWord(_variant, "ChangePassWord");
	}

	@GetOperationType(OperationType.Modify)
	public final JSONObject changePassWord(Object _variant, String _formKey) throws Throwable{
		// Any other payload type, null included, raises the BASICDATAINTERFACESET000 message.
		if(_variant instanceof JSONObject) {
			return changePassWordForOperator((JSONObject)_variant);
		}
		else if(_variant instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray resultArray = (JSONArray)_variant;
			boolean isSuccess = true;
			// Entries are handled in order and every entry is attempted even after a failure,
			// while an empty array returns an empty object. An entry that is not a JSON object
			// fails the cast here, outside the per-entry catch, so the exception leaves this
			// method.
			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject tmpObject = changePassWordForOperator((JSONObject)resultArray.get(i));
				// getBoolean accepts the string "true" stored below. After the first failure,
				// every later failed entry replaces result. So the array reply is the merged
				// successes only while all entries succeed.
				if(tmpObject.getBoolean("IsSuccess") && isSuccess) {
					if(result.isEmpty()) {
						result = tmpObject;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result, tmpObject);
					}
				}
				else if (!tmpObject.getBoolean("IsSuccess")) {
					result = tmpObject;
					isSuccess = false;
				}
			}
			return result;
		}
		else {
			MessageFacade.throwException("BASICDATAINTERFACESET000");
			return null;
		}
	}

	private JSONObject changePassWordForOperator(JSONObject jsonObject) throws Throwable {
		Env context = this.getDataMidContext().getEnv();
		// The URL points back at this same server, using host, port and context name from Env with
		// a trailing slash.
		String serviceURL = "http://" + context.getHost() + ":" + context.getPort() + "/" + context.getContextName() + "/";
		try {
			// A missing key makes getString throw, and the catch below turns that into a failure
			// result.
			String ClientCode = jsonObject.getString("ClientCode");
			String OperatorCode = jsonObject.getString("OperatorCode");
			String Password = jsonObject.getString("Password");
			String New_Password = jsonObject.getString("New_Password");
			ERPChangePassword.changePassword(this.getDataMidContext(), serviceURL, ClientCode, OperatorCode, Password, New_Password);
			JSONObject result = new JSONObject();
			// IsSuccess is stored as the string "true" or "false" rather than a boolean, and SOID
			// is always "0".
			result.put("IsSuccess", "true");
			result.put("SOID", "0");
			result.put("ErrorInfo", "");
			result.put("BillNum", "");
			StringBuilder sb = new StringBuilder();
			sb.append("用户").append(OperatorCode).append("的密码修改成功。");
			result.put("SuccessInfo", sb.toString());
			return result;
		}
		catch (Exception e) {
			JSONObject result = new JSONObject();
			result.put("IsSuccess", "false");
			result.put("SOID", "0");
			result.put("ErrorInfo", e.getMessage());
			Object jt;
			try {
				// When the exception message is itself a JSON object with a "message" key, that
				// value replaces the raw text. A message that does not parse as JSON leaves
				// ErrorInfo as first set.
				jt = new JSONTokener(e.getMessage()).nextValue();
			} catch (Exception parseError) {
				jt = null;
			}
			if(jt instanceof JSONObject) {
				JSONObject jb = (JSONObject)jt;
				if(jb.has("message")) {
					result.put("ErrorInfo", jb.get("message"));
				}
			}
			result.put("SuccessInfo", "");
			return result;
		}
	}

	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object _variant, String _formKey) throws Throwable{
		// The three form overrides only delegate to the base class, adding the operation-type
		// annotation and making each method final.
		return super.newForm(_variant, _formKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object _variant, String _formKey) throws Throwable{
		return super.modifyForm(_variant, _formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object _variant, String _formKey) throws Throwable{
		return super.deleteForm(_variant, _formKey);
	}
}
