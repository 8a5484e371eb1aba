/*
 * Answers whether a table key counts as master data by checking the keys of one static
 * HashMapKeyIgnoreCase.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;

/**
 * @title : 必删，但是为主数据，不能一键删除。
 * */
public class ConstMasterData {
	
	private final static HashMapKeyIgnoreCase<String> ALL_MasterData_Map = new HashMapKeyIgnoreCase<String>();
 	
	public static boolean isMasterData(String tableKey){
			return ALL_MasterData_Map.containsKey(tableKey);
	}
	
}
