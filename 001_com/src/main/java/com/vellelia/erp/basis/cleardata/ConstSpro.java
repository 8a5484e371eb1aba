/*
 * Decides whether a table key is a setting form. The static map is checked first, and only when it
 * lacks the key is GlobalSetting.isGlobalForm asked.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.yes.mid.dbcache.config.GlobalSetting;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

public class ConstSpro {
	
		private final static HashMapKeyIgnoreCase<String> ALL_Spro_Map = new HashMapKeyIgnoreCase<String>();
	 	
	 	/**
		 * @title : 不必删，但是为设置表单。
		 * */
		public static boolean isSpro(String tableKey)throws Throwable{
			
			return ALL_Spro_Map.containsKey(tableKey)||GlobalSetting.isGlobalForm(tableKey);
			
		}
}
