/*
 * Converts between item codes and IDs during an import, bound to the file being imported and to
 * its import request. It also records the codes that cannot be resolved, and lets the cache of one
 * item key be reset.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface IItemIDCodeConvertor {
	public void setFileName(InitializeFile fileName) throws Throwable;

	public InitializeFile getFieleName() throws Throwable;

	public void setImportTRRequest(ImportTRansRequest importRequest) throws Throwable;

	public ImportTRansRequest getImportTRRequest() throws Throwable;

	/**
	 * The overloads differ only in the isSelfRef flag, which the four-argument form does not take.
	 */
	public Long getIDByCode(DefaultContext context, String itemKey, String code, Long rowOID, boolean isSelfRef)
			throws Throwable;

	public Long getIDByCode(DefaultContext context, String itemKey, String code, Long rowOID) throws Throwable;

	public String getCodeByID(DefaultContext context, String itemKey, Object ID, Long rowOID, boolean isSelfRef)
			throws Throwable;

	/**
	 * Receives the table key, item key, row and the unresolved code, name and description,
	 * together with an oid.
	 */
	public void markCodeNotFound(DefaultContext context, String tableKey, String itemKey, Long rowOID, String itemCode,
			String itemName, String itemDesc, Long oid) throws Throwable;

	public void setAllCodeNotFound(DefaultContext context, Long oid, ImportTRansRequest request) throws Throwable;

	public void resetCacheByItemKey(String itemKey);

}
