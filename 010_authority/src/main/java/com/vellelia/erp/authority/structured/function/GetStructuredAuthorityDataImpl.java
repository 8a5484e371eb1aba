/*
 * Implements the platform's structured-authority provider interface by delegating to the module's
 * utilities. The enabled and admin checks go to the config and util classes, while the parameter
 * map, data filtering and OID set are forwarded to StructuredFunction.
 */
package com.vellelia.erp.authority.structured.function;

import com.vellelia.erp.authority.structured.util.StructuredConfigUtil;
import com.vellelia.erp.authority.structured.util.StructuredUtil;
import com.vellelia.yes.mid.authority.IStructuredAuthorityProvider;
import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;
import java.util.Set;

public class GetStructuredAuthorityDataImpl implements IStructuredAuthorityProvider {

	/**
	 * Always returns an empty string, whatever paramKey is given.
	 */
	@Override
	public String getUserParamValue(DefaultContext context, String paramKey) throws Throwable {
		return "";
	}

	/**
	 * Always returns an empty string, for any authority object or field key.
	 */
	@Override
	public String getVariableRights(DefaultContext context, String authorityObjectKey, String authorityFieldKey)
			throws Throwable {
		return "";
	}

	@Override
	public Boolean getStructuredEnabled(DefaultContext context) throws Throwable {
		return StructuredConfigUtil.getStructuredEnabled(context);
	}

	/**
	 * Admin status comes from StructuredUtil.getAdmin, not from a separate configuration setting.
	 */
	@Override
	public Boolean getAdminEnabled(DefaultContext context) throws Throwable {
		return StructuredUtil.getAdmin(context);
	}

	@Override
	public LinkedHashMap<String, StructuredAuthorityPara> getStructuredParaMap(DefaultContext context)
			throws Throwable {
		return StructuredFunction.getStructuredParaMap(context);
	}

	/**
	 * Both data methods pass the caller's table and context straight through, so their results are
	 * exactly what StructuredFunction returns.
	 */
	@Override
	public DataTable getStructuredData(DefaultContext context, DataTable dataTable) throws Throwable {
		return StructuredFunction.getStructuredData(context, dataTable);
	}

	@Override
	public Set<Long> getStructuredOidSet(DefaultContext context, DataTable dataTable) throws Throwable {
		return StructuredFunction.getStructuredOidSet(context, dataTable);
	}
}
