/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.authority;

import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;
import java.util.Set;

/** The structured (organisation based) authority that a project plugs into the server. */
public interface IStructuredAuthorityProvider {
	String getUserParamValue(DefaultContext context, String paramKey) throws Throwable;

	String getVariableRights(DefaultContext context, String variableKey, String value) throws Throwable;

	Boolean getStructuredEnabled(DefaultContext context) throws Throwable;

	Boolean getAdminEnabled(DefaultContext context) throws Throwable;

	LinkedHashMap<String, StructuredAuthorityPara> getStructuredParaMap(DefaultContext context) throws Throwable;

	DataTable getStructuredData(DefaultContext context, DataTable dataTable) throws Throwable;

	Set<Long> getStructuredOidSet(DefaultContext context, DataTable dataTable) throws Throwable;
}
