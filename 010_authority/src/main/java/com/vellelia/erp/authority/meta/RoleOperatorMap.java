/*
 * Loads the operators currently assigned to a role from SYS_OperatorRole and keys each entry by
 * operator id.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;

public class RoleOperatorMap extends BaseDataDetailMap<Long, RoleOperator, Role> {
	public static final String TABLE_NAME = "SYS_OperatorRole";

	public RoleOperatorMap(Role parent) {
		super(parent, TABLE_NAME);
	}
	
	@Override
	public void loadAll(DefaultContext context) throws Throwable {
		Role parent = this.getParent();
		String sql = getAllSql(context);
		IDBManager dbm = context.getDBManager();
		// The current time, converted by DateUtil, is bound second, so only rows whose BeginDate
		// to EndDate range includes it are loaded. The role oid is bound first, matching the
		// placeholder order in getAllWhere.
		Date date = new Date();
		Long dateL = DateUtil.dateToLong(date);
		DataTable dataTable = dbm.execPrepareQuery(sql, new Object[] { parent.getOid(), dateL });
		for (int i = 0; i < dataTable.size(); i++) {
			this.loadData(context, dataTable, i, this);
		}
	}

	@Override
	public RoleOperator newInstance(DefaultContext context) throws Throwable {
		return new RoleOperator(this.getParent());
	}

	@Override
	public String getAllWhere() {
		// SQL between is inclusive at both ends, so a row that starts or ends exactly at the bound
		// value still counts.
		return " where Role=? and ? between BeginDate and EndDate order by sequence";
	}

	@Override
	public Long getKey(DefaultContext context, RoleOperator value) {
		return value.getOperatorId();
	}
}
