/*
 * Contract for planning data objects that can release what they hold.
 */
package com.vellelia.erp.pp.mrp.Base;

public interface IMRPData {

	/**
	 * 清空属性
	 * */
	void clear() throws Throwable;

}
