/*
 * Composite key that pairs a field key with a transaction code, stored as two MultiKey nodes.
 * AuthoritySetupForm adds, removes and tests these in a HashSet using fresh instances, so whether
 * a pair matches depends on how MultiKey compares its nodes.
 */
package com.vellelia.erp.authority.setup.base;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * 忽略的字段信息
 * 
 * 以FieldKey + TCode 唯一
 */
public class IgnoreAuthorityFieldInfo extends MultiKey {

	public IgnoreAuthorityFieldInfo(String fieldKey, String tCode) {

		// Node order is fixed: index 0 holds the field key and index 1 the code, and the getters
		// read them back by position.
		addValue(new MultiKeyNode(1002, fieldKey));
		addValue(new MultiKeyNode(1002, tCode));
	}
	
	public String getFieldKey() {
		
		return TypeConvertor.toString(getValue(0).getValue());
	}
	
	public String getTCode() {
		
		return TypeConvertor.toString(getValue(1).getValue());
	} 
	
	public static IgnoreAuthorityFieldInfo newInstance(String fieldKey, String tCode) {

		return new IgnoreAuthorityFieldInfo(fieldKey, tCode);
	}
}
