/*
 * Contract for turning dictionary codes into IDs and back, recording codes that could not be
 * resolved, retrying them later, and holding the current import file and request used when
 * recording; ItemIDCodeConvertor implements it.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.yigo.mid.base.DefaultContext;

public interface IItemIDCodeConvertor {
	public abstract InitializeFile getFieleName() throws Throwable;

	public abstract void setFileName(InitializeFile initFile) throws Throwable;

	 public void setImportTRRequest(ImportTRansRequest importRequest)
			throws Throwable;

	 public ImportTRansRequest getImportTRRequest()
			throws Throwable;

	public abstract Long getIDByCode(DefaultContext context, String itemKey, String code,
			Long clientID) throws Throwable;

	public abstract String getCodeByID(DefaultContext context, String dataKey, Long id,
			Long clientID) throws Throwable;

	public abstract void markCodeNotFound(DefaultContext context, String tableName,
			String primaryColumn, Long primaryValue, String fieldColumn, String itemKey, String codeValue,
			Long clientID) throws Throwable;

	/**
	 * Retries the recorded misses and clears those that now resolve.
	 */
	public abstract void setAllCodeNotFound(DefaultContext context, Long clientID, ImportTRansRequest importRequest)
			throws Throwable;

	public abstract void resetCacheByItemKey(String itemKey);
}
