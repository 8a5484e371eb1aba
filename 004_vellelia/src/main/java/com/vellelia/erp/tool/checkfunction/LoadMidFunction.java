/*
 * Tells whether a function name is known to the middle tier, either as a registered mid function
 * or as an ERP function name. Both lookups share two static caches loaded together on first use.
 */
package com.vellelia.erp.tool.checkfunction;

import com.vellelia.erp.function.ERPFunctionUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yes.parser.IFunImpl;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class LoadMidFunction {
	private static StringHashMap<IFunImpl> midFunctions;
	private static Set<String> erpFunctions;
	public static void loadFunctions() throws Throwable{
		// The registry's name-to-implementation map is a private field declared in BaseFunImplMap,
		// so it is read through reflection.
		Field functionImplMapField=BaseFunImplMap.class.getDeclaredField("functionImplMap");
		functionImplMapField.setAccessible(true);
		MidFunctionImplMap midFunctionImplMap=MidFunctionImplMap.getMidInstance();
		// Registering the provider before reading the map ensures its functions are in the map.
		midFunctionImplMap.regFunctionProvider(new MidFunctionProvider());
		midFunctions=(StringHashMap<IFunImpl>) functionImplMapField.get(midFunctionImplMap); 
		ERPFunctionUtil.init();
		Set<String> erpFunctionsTmp=new HashSet<String>();
		for(String tmp:ERPFunctionUtil.getERPFunctionNames()){
			erpFunctionsTmp.add(tmp);
		}
		erpFunctions=erpFunctionsTmp;
	}
	
	public static boolean isMidFunction(String functionName) throws Throwable{
		// A null midFunctions means nothing has loaded yet, because both caches are filled in the
		// same call.
		if(midFunctions==null){
			loadFunctions();
		}
		// Also true for ERP function names, so this is a superset of isERPFunction.
		return (midFunctions.containsKey(functionName) || erpFunctions.contains(functionName));
	}
	
	public static boolean isERPFunction(String functionName) throws Throwable{
		if(midFunctions==null){
			loadFunctions();
		}
		return erpFunctions.contains(functionName);
	}
}
