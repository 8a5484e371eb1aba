/*
 * Stores a transaction code and its text as the two ordered nodes of a MultiKey. The getters read
 * them back by position.
 */
package com.vellelia.erp.authority.setup.entity;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yigo.common.util.TypeConvertor;

public class SetupOptTCode extends MultiKey {

	public SetupOptTCode(String tcode,String text) {
		// 1002: string node type
		this.addValue(new MultiKeyNode(1002, tcode));
		this.addValue(new MultiKeyNode(1002, text));
	}
	
	/**
	 * Index 0 holds the code because the constructor adds it first, and getText reads index 1.
	 */
	public String getTCode() {
		return TypeConvertor.toString(this.getValue(0).getValue());
	}
	
	public String getText() {
		return TypeConvertor.toString(this.getValue(1).getValue());
	}
	
	public static SetupOptTCode newInstance(String tcode,String text) {
		return new SetupOptTCode(tcode, text);
	}
}
