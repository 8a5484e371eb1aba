/*
 * Adapter that exposes the permission functions through the IAuthorityProvider interface by
 * forwarding each call to the matching static method in AuthorityFunction, with that method's
 * default err setting. Arguments the static methods do not take are dropped: the service event,
 * the dictionary column key and the form state. The MetaTable is reduced to its key.
 */
package com.vellelia.erp.authority.function;

import com.vellelia.yes.mid.authority.IAuthorityProvider;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public class AuthorityProviderImpl implements IAuthorityProvider {
	@Override
	public JSONObject getEntry(DefaultContext context, JSONObject result) throws Throwable {
		return AuthorityFunction.getEntry(context, result);
	}

	@Override
	public RightsObject getFormRights(RightsContext context, IServiceEvent event) throws Throwable {
		return AuthorityFunction.getFormRights(context);
	}

	@Override
	public String authorityCheck(DefaultContext context, String tCode, String activity) throws Throwable {
		return AuthorityFunction.authorityCheck(context, tCode, activity);
	}

	@Override
	public SqlString dictAuthoritySql(DefaultContext context, String tCode, String activity, String itemKey, String columnKey, int formState) throws Throwable {
		// Because the four-argument static overload defaults err to true, a failed dictionary
		// check throws here.
		return AuthorityFunction.dictAuthoritySql(context, tCode, activity, itemKey);
	}

	/**
	 * The body is empty, so the filter builder is left untouched and no global filter text is
	 * added.
	 */
	@Override
	public void createGlobalRightFilter(DefaultContext defaultContext, String formKey, StringBuilder filter, String tableAlias, String tableKey) {

	}

	@Override
	public SqlString tableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, MetaTable metaTable) throws Throwable {
		// metaTable must be non-null, because its key is read before the call.
		return AuthorityFunction.tableAuthoritySql(context, tCode, activity, formKey, metaTable.getKey());
	}

	@Override
	public SqlString getTableAuthoritySql(DefaultContext context, String tCode, String activity, String formKey, String tableKey, String authorityObjectKey,
			String authorityFieldKeys, String tableAlias, Boolean emptyHasAuthority) throws Throwable {
		// The static overload used here defaults err to true, so a failed check throws.
		return AuthorityFunction.getTableAuthoritySql(context, tCode, activity, formKey, tableKey, authorityObjectKey, authorityFieldKeys, tableAlias, emptyHasAuthority);
	}

	@Override
	public Boolean dictIdCheck(DefaultContext context, String tCode, String activity, String itemKey, Long oid) throws Throwable {
		return AuthorityFunction.dictIdCheck(context, tCode, activity, itemKey, oid);
	}

	@Override
	public String dataTableCheck(DefaultContext context, String tCode, String activity, DataTable dataTable, String authorityObjectKey, String authorityFieldJson) throws Throwable {
		// A failure comes back as message text rather than as an exception, since err defaults to
		// false.
		return AuthorityFunction.dataTableCheck(context, tCode, activity, dataTable, authorityObjectKey, authorityFieldJson);
	}

	@Override
	public boolean isAuthorityEnabled() {
		return AuthorityFunction.getAuthorityEnabled();
	}
}
