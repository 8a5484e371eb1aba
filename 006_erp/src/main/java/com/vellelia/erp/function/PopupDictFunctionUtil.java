/*
 * Resolves a dictionary key to its implementation class through a fixed chain of case-insensitive
 * names loaded by reflection. It also picks the form field bound to a given dictionary item key,
 * preferring a field of the right kind in the given table.
 */
package com.vellelia.erp.function;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;

import java.util.Map;
import java.util.Set;

/**
 * 创建字典的全局util类，通过dictKey得到字典的实现类
 * 
 * */
public class PopupDictFunctionUtil {
	/**
	 * 通过dictKey得到字典的实现类
	 * 
	 * @param dictKey
	 *            字典key
	 * 
	 * @param classType
	 *            未匹配时返回的默认值
	 * */
	public static Class<?> getaDictionaryClass(String dictKey,
			Class<?> classType) throws ClassNotFoundException {
		// The first case-insensitive match loads its class; a key not listed returns the classType
		// argument unchanged. Class.forName throws ClassNotFoundException if a listed class is not
		// on the classpath.
		if ("Material".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.mm.masterdata.MaterialDictionaryListImpl");
		} else if ("Vendor".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.mm.masterdata.VendorDictionaryListImpl");
		} else if ("Customer".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.sd.masterdata.CustomerDictionaryListImpl");
		} else if (dictKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			classType = Class
					.forName("com.vellelia.erp.mm.masterdata.PurchaseInfoRecordDictionaryTreeImpl");
		} else if ("Account".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl");
		} else if ("CO_SourceStrItem".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.co.dictionary.SourceStrItemDictionaryTreeImpl");
		} else if ("CO_OverheadRate".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.co.dictionary.CO_OverheadRateDictionaryTreeImpl");
		} else if ("CO_CalculationBase".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.co.dictionary.CO_CalculationBaseDictionaryTreeImpl");
		} else if ("COProductOrderType".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.co.dictionary.COProductOrderTypeDictionaryTreeImpl");
		} else if ("PaymentMethods".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.fi.masterdata.PaymentMethodsDictionaryListImpl");
		} else if ("AllocationStructureItem".equalsIgnoreCase(dictKey)) {
			classType = Class
					.forName("com.vellelia.erp.co.dictionary.AllocationStructureItemDictionaryTreeImpl");
		}  else if ("Version".equalsIgnoreCase(dictKey)) {
			classType = Class.forName("com.vellelia.erp.co.dictionary.VersionDictionaryTreeImpl");
		} else if ("CO_CostComponent".equalsIgnoreCase(dictKey)) {
			classType = Class.forName("com.vellelia.erp.co.dictionary.CO_CostComponentDictionaryTreeImpl");
		} else if ("CO_AllocationStrItem".equalsIgnoreCase(dictKey)) {
			classType = Class.forName("com.vellelia.erp.co.dictionary.CO_AllocationStrItemDictionaryTreeImpl");
		} else if ("DepreArea".equalsIgnoreCase(dictKey)) {
			classType = Class.forName("com.vellelia.erp.fi.am.masterdata.DepreAreaDictionaryTreeImpl");
		}
		return classType;
	}

	/**
	 * 
	 * 获得与itemKey匹配的字段key
	 * 
	 * */

	public static String getContainsKey(boolean umCell, String itemKey,
			IDLookup idlookup, String tabKey) throws Exception {

		String containKey = "";
                // Every field-to-item-key pair is scanned. A preferred match is a field in tabKey
                // that is a grid cell when umCell is true, or a component when it is false; any
                // other matching field is only a fallback.
                Set<Map.Entry<String, String>> entrys = idlookup.getAllDicFiledKey2ItemKey().entrySet();
                for (Map.Entry<String, String> entry : entrys) {
			String value = entry.getValue();
                        String key = entry.getKey();
			if (value != null && value.equalsIgnoreCase(itemKey)) {
				String itemKeyTabKey = idlookup.getTableKeyByFieldKey(key);
				if (umCell
						&& idlookup.getGridCellByKey(key) != null
						&& tabKey.equals(itemKeyTabKey)) {
					// A later preferred match replaces an earlier one, so the last preferred field
					// in map order wins; the continue changes nothing, as it is the last step of
					// the loop.
					containKey = key;
					continue;
				} else if (!umCell
						&& idlookup.getComponentByKey(key) != null
						&& tabKey.equals(itemKeyTabKey)) {
					containKey = key;
					continue;
				} else {
					// A fallback only fills an empty result. For example, with fields A (component
					// in another table) then B (component in tabKey) and umCell false, A is taken
					// first and B then replaces it.
					if ("".equals(containKey)) {
						containKey = key;
					}
				}
			}
		}
		return containKey;
	}
}
