package com.vellelia.erp.pm.informationSystem;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class LocationAnalysis extends EntityContextAction {

	public LocationAnalysis(RichDocumentContext context) {
		super(context);
	}

	public DataTable loadFormData() throws Throwable {
		SqlString sql = new SqlString();
		String dfielname = (String) this._context.getPara("detailPara");
		// A missing or blank detail parameter falls back to MaintPlantID.
		if (StringUtils.isBlank(dfielname)) {
			dfielname = "MaintPlantID";
		}
		// The column name is spliced into the SQL as plain text, so only identifier characters are
		// accepted and anything else is rejected.
		if (!dfielname.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("Invalid column name: " + dfielname);
		}
		SqlString pmSqlPara = (SqlString) this._context.getPara("PM_SqlPara");
		sql.append("select ");
		sql.append(this.buildSelectColumns(dfielname));
		sql.append(" from ").append("EPM_LocationAndPlanning");
		sql.append(" where ").append(pmSqlPara);
		// One row per distinct value of the detail column, because every other selected column is
		// an aggregate.
		sql.append(" group by ").append(dfielname);
		sql.append(" order by ").append(dfielname);
		return this._context.getResultSet(sql);
	}

	private String buildSelectColumns(String dfielname) {
		String[] sumColumns = new String[] { 
				"CreatedNotificationCount", 
				"CompletedNotificationCount",
				"ProcessingDaysCount", 
				"BreakdownCount", 
				"DowntimeCount", 
				"DamageCount", 
				"ActivityCount",
				"CauseCount", 
				"CreatedOrderCount", 
				"ImmediateOrderCount", 
				"PlannedOrderCount", 
				"UnplannedOrderCount", 
				"CompletedOrderCount" };
		
		String sumCols = String.join(",", Arrays.stream(sumColumns).map(columnName -> 
		{
			return new StringBuilder("sum(").append(columnName).append(") as ").append(columnName).toString();
		}).toArray(String[]::new));
		// The grouping column comes first, then the duration unit (an ID, so max rather than sum),
		// then each sum aliased to its own name, e.g.
		// "MaintPlantID,max(BreakdownDurationUnitID) as BreakdownDurationUnitID,sum(...) as ...".
		return new StringBuilder(dfielname).append(",max(BreakdownDurationUnitID) as BreakdownDurationUnitID,")
				.append(sumCols).toString();
	}

}
