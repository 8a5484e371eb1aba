/*
 * Serves one JSON data query. When the form key names
 * AssetsCardFormula.getValueDataTableByTableKey and exactly five parameters are given, it parses
 * them and returns that formula's data table as JSON. Any other key or parameter count yields
 * null.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.dataInterface.IDataQuery;
import com.vellelia.erp.fi.am.AssetsCardFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;

import org.json.JSONObject;

public class QueryData_AM implements IDataQuery {
	
	public JSONObject queryData(RichDocumentContext envContext, String formKey, HashMap<String, Object> params)
			throws Throwable {
		if (formKey.equalsIgnoreCase("com.vellelia.erp.fi.am.AssetsCardFormula.getValueDataTableByTableKey")) {
			// Only the number of keys is checked, not their names.
			if (params.keySet().size()==5) {
				envContext.setDocument(envContext.newDocument("AM_AssetCard_Rpt",null));
				// Values are cast to String and parsed, so a non-numeric ID or year raises
				// NumberFormatException.
				Long companyCodeID = Long.valueOf((String) params.get("companycodeid"));
				Long assetsCardID = Long.valueOf((String) params.get("assetscardid"));
				Long depreciationAreaID = Long.valueOf((String) params.get("depreciationareaid"));
				Integer fiscalYear = Integer.valueOf((String) params.get("fiscalyear"));
				String tableKey = (String) params.get("tablekey");
				return new AssetsCardFormula(envContext).getValueDataTableByTableKey(companyCodeID,assetsCardID,depreciationAreaID,fiscalYear, tableKey).toJSON();
			}
		}
		
		return null;
	}
}
