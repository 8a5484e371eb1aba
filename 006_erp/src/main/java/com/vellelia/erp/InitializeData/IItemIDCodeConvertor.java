/*
 * Converts between dictionary item IDs and their codes or names for a table key, passing an sOID
 * to each lookup. Unresolved codes are recorded with markCodeNotFound, then passed on in one
 * setAllCodeNotFound call; resetCacheByItemKey clears cached lookups for one item.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface IItemIDCodeConvertor {
	/**
	 * Separator between codes in a multi-selection dictionary value.
	 */
	public static final String MultiSelectionDictSeparator = ",";
	Long getIDByCode(DefaultContext dc, String tableKey, String code, Long sOID) throws Throwable;
	String getCodeByID(DefaultContext dc, String tableKey, Long itemID, Long sOID) throws Throwable;
	String getUseCodeOrCodeByID(DefaultContext dc, String tableKey, Long itemID, Long sOID) throws Throwable;
	String getNameByID(DefaultContext dc, String tableKey, Long itemID, Long sOID) throws Throwable;
	void markCodeNotFound(DefaultContext dc, String expKey, String logicTableKey, Long detailOID, String fieldName, String formKey,
			boolean isDictWorkFlow, String nestKeys, String code, Long sOID) throws Throwable;
	void setAllCodeNotFound(DefaultContext dc) throws Throwable;
	public void resetCacheByItemKey(final String itemKey);
}
