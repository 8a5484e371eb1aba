/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.authority;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

/** The authority checks that a project plugs into the server. */
public interface IAuthorityProvider {
	JSONObject getEntry(DefaultContext context, JSONObject result) throws Throwable;

	RightsObject getFormRights(RightsContext context, IServiceEvent event) throws Throwable;

	String authorityCheck(DefaultContext context, String tCode, String activity) throws Throwable;

	SqlString dictAuthoritySql(DefaultContext context, String tCode, String activity, String itemKey, String columnKey,
			int formState) throws Throwable;

	void createGlobalRightFilter(DefaultContext context, String formKey, StringBuilder filter, String tableAlias,
			String tableKey);

	SqlString tableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, MetaTable metaTable)
			throws Throwable;

	SqlString getTableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, String tableKey,
			String authorityObjectKey, String authorityFieldKeys, String tableAlias, Boolean emptyHasAuthority)
			throws Throwable;

	Boolean dictIdCheck(DefaultContext context, String tCode, String activity, String itemKey, Long oid) throws Throwable;

	String dataTableCheck(DefaultContext context, String tCode, String activity, DataTable dataTable,
			String authorityObjectKey, String authorityFieldJson) throws Throwable;

	boolean isAuthorityEnabled();
}
