/*
 * Configures the generic data-interface base class for the AM_AssetsCard form. For that form key
 * it supplies header field keys, field keys for the EAM_AssetsCard_SubDep detail table, and
 * AssetsNo as the field to return. The new and modify operations pass straight to the base class,
 * with an operation type attached to each override.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AMDataInterfaceSet extends DataInterfaceSet {
	public AMDataInterfaceSet(RichDocumentContext context) {
		super(context);
	}

	/**
	 * The map key is the detail table name, and each value lists the fields read for rows of that
	 * table.
	 */
	protected void initFieldKeys() {
		this.setOrderHeadFieldKeys(new String[] { "IsAS91", "CompanyCodeID", "AssetsClassID", "Description", "CapitalizationDate" });

		Map<String, String[]> map = new HashMap<String, String[]>();
		map.put("EAM_AssetsCard_SubDep", new String[] { "SubDepreciationAreaID", "SubStarteDate", "SubDepreciationKeyID" });
		this.setOrderDtlFieldKeys(map);

		this.setReturnFieldKeys(new String[] { "AssetsNo" });
	}

	public String[] relevantFormKeys() {
		return new String[] { "AM_AssetsCard" };
	}

	// 按表单标识初始化字段配置
	protected void setInnerPara(String formKey) {
		// The form key match ignores case. For any other form key this method sets no field keys.
		if (formKey.equalsIgnoreCase("AM_AssetsCard")) {
			this.initFieldKeys();
		} 
	}

	/**
	 * Marked final so a subclass cannot change the operation type attached to this entry point.
	 */
	@Override
	@GetOperationType(value = OperationType.New)
	final public JSONObject newForm(Object _formData, String _formKey) throws Throwable {
		return super.newForm(_formData, _formKey);
	}

	@Override
	@GetOperationType(value = OperationType.Modify)
	final public JSONObject modifyForm(Object _formData, String _formKey) throws Throwable {
		return super.modifyForm(_formData, _formKey);
	}

	@Override
	@GetOperationType(value = OperationType.Delete)
	final public JSONObject deleteForm(Object _formData, String _formKey) throws Throwable {
		if (_formKey.equalsIgnoreCase("AM_AssetsCard")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} 

		return super.deleteForm(_formData, _formKey);
	}

	protected void delete_check(JSONObject _headJo, String _formKey) throws Throwable {
		if (_formKey.equalsIgnoreCase("AM_AssetsCard")) {
		} 
	}
}
