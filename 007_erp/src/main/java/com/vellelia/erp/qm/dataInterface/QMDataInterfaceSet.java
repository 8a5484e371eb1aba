/*
 * Adapts the generic data-interface set to the inspection-lot form. New-form requests get a
 * default TCodeID on each incoming JSON record before the base class handles them. Modify requests
 * pass straight through, and delete requests for that form are refused with an error result. The
 * form key is matched case-insensitively, and any other key falls through to the inherited
 * behaviour.
 */
package com.vellelia.erp.qm.dataInterface;

import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class QMDataInterfaceSet extends DataInterfaceSet implements IDataInterface {
	public QMDataInterfaceSet(RichDocumentContext _context, Object data, String formKey, String operationKey) throws Throwable {
		super(_context, data, formKey, operationKey);
	}

	public QMDataInterfaceSet() throws Throwable {
		super();
	}

	/**
	 * The single form key this set answers for. setInnerPara, newForm and deleteForm compare
	 * against the same literal, so all of them must change together.
	 */
	public String[] relevantFormKeys() {
		return new String[] { "QM_InspectionLot" };
	}

	protected void setInnerPara(String formKey) {
		if (formKey.equalsIgnoreCase("QM_InspectionLot")) {
			this.prepareInnerPara();
		}
	}

	protected void prepareInnerPara() {

	}

	/**
	 * 新增默认填充 TCodeID 字段
	 */
	@Override
	@GetOperationType(value = OperationType.New)
	public final JSONObject newForm(Object data, String formKey) throws Throwable {
		// Defaults are written into the caller's JSON before delegating, so the base newForm sees
		// the filled records. A single object and an array are both handled, and other data types
		// pass through unchanged. Array elements are cast directly, so a non-object element throws
		// ClassCastException.
		if (formKey.equalsIgnoreCase("QM_InspectionLot")) {
			if (data instanceof JSONObject) {
				this.fillDefaultTCodeID((JSONObject) data);
			} else if (data instanceof JSONArray) {
				JSONArray arr = (JSONArray) data;
				for (int i = 0; i < arr.length(); i++) {
					this.fillDefaultTCodeID((JSONObject) arr.get(i));
				}
			}
		}
		return super.newForm(data, formKey);
	}

	/**
	 * 填充默认TCodeID
	 */
	private void fillDefaultTCodeID(JSONObject json) throws Throwable {
		// In change mode the default is the literal code; otherwise it is the OID of the
		// transaction code loaded by that code. A TCodeID already present is never overwritten.
		if (this.getChangeCode(json)) {
			if (!json.has("TCodeID")) {
				// 如果未填充TCODE则默认填充该字段：QA01
				json.put("TCodeID", "QA01");
			}
		} else {
			// 非change状态下是新建
			if (!json.has("TCodeID")) {
				// 如果未填充TCODE则默认填充该字段：QA01
				json.put("TCodeID", EGS_TCode.loader(this.getDataMidContext()).Code("QA01").load().getOID());
			}
		}
	}

	/**
	 * 修改
	 */
	@Override
	@GetOperationType(value = OperationType.Modify)
	public final JSONObject modifyForm(Object data, String formKey) throws Throwable {
		return super.modifyForm(data, formKey);
	}

	/**
	 * 删除
	 */
	@Override
	@GetOperationType(value = OperationType.Delete)
	public final JSONObject deleteForm(Object data, String formKey) throws Throwable {
		// Returns the error result before the base class runs, so nothing is deleted for this
		// form.
		if (formKey.equalsIgnoreCase("QM_InspectionLot")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持删除。");
		}
		return super.deleteForm(data, formKey);
	}
}
