/*
 * Composite key that pairs a form key with a transaction code, stored as two MultiKey nodes. The
 * getters read the nodes back by position and convert each to a string.
 */
package com.vellelia.erp.authority.setup.base;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * 忽略授权的单据明细
 * 
 * 以FormKey + TCode 唯一
 */
public class IgnoreAuthorityFormInfo extends MultiKey {

public IgnoreAuthorityFormInfo(String formKey, String tCode) {
		
		// Index 0 must stay the form key and index 1 the code, because getFormKey and getTCode
		// read by position.
		addValue(new MultiKeyNode(1002, formKey));
		addValue(new MultiKeyNode(1002, tCode));
	}
	
	public String getFormKey() {
		
		return TypeConvertor.toString(getValue(0).getValue());
	}
	
	public String getTCode() {
		
		return TypeConvertor.toString(getValue(1).getValue());
	} 
	
	public static IgnoreAuthorityFormInfo newInstance(String formKey, String tCode) {

		return new IgnoreAuthorityFormInfo(formKey, tCode);
	}
}
