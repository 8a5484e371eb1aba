/*
 * Supplies this module's registration lists through the IBusinessSetting contract: functionClsInit
 * returns an array of exactly four function classes, ToolsFormula, PressureTestTool,
 * UpdateMultilingualData and Upgrade_V6_V6Plus. The short function class, form key, global cache
 * form key and parameter definition methods all return null rather than empty arrays or maps.
 */
package com.vellelia.erp;

import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.tool.Multilingual.UpdateMultilingualData;
import com.vellelia.erp.tool.pressure.PressureTestTool;
import com.vellelia.erp.tools.function.ToolsFormula;
import com.vellelia.erp.upgrade.Upgrade_V6_V6Plus;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_Tool implements IBusinessSetting {

	@Override
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		return new Class[] { ToolsFormula.class, PressureTestTool.class, UpdateMultilingualData.class ,Upgrade_V6_V6Plus.class};
	}

    public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
        return null;
    }
    
    @Override
    public String[] initializeFormKeys() throws ClassNotFoundException {
        return null;
    }

    @Override
    public String[] globalCacheFormKeys() throws ClassNotFoundException {
        return null;
    }

    public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
    	return null;
    }
}
