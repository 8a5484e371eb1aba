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
		String para = (String) _context.getPara("detailPara");
		// A missing or blank detailPara falls back to grouping by MaintPlantID.
		if (StringUtils.isBlank(para)) {
			para = "MaintPlantID";
		}
		// The field is spliced unquoted into both select and group by, so only identifier-shaped
		// names pass; anything else throws.
		if (!para.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("Invalid dimension field: " + para);
		}
		SqlString sqlPara = (SqlString) _context.getPara("PM_SqlPara");
		sql.append("select ").append(this.buildSumSelectList(para));
		sql.append(" from ").append("EPM_LocationAndPlanning");
		sql.append(" where ").append(sqlPara);
		// Grouping by the one unaggregated select column leaves every other column inside an aggregate.
		sql.append(" group by ").append(para);
		return _context.getResultSet(sql);
	}

	// Dimension column followed by "sum(x) as x" (max for the unit ID) for each aggregated column
	private String buildSumSelectList(String DimensionField) {
		String[] sumFileds = new String[] { "BreakdownDurationUnitID", "CreatedNotificationCount",
				"CompletedNotificationCount", "ProcessingDaysCount", "BreakdownCount", "DowntimeCount",
				"DamageCount", "ActivityCount", "CauseCount", "CreatedOrderCount", "ImmediateOrderCount",
				"PlannedOrderCount", "UnplannedOrderCount", "CompletedOrderCount" };
		StringBuilder sb = new StringBuilder();
		sb.append(DimensionField);
		// E.g. "MaintPlantID" gives "MaintPlantID,max(BreakdownDurationUnitID) as
		// BreakdownDurationUnitID,…" across all fourteen columns.
		sb.append(",").append(String.join(",", Arrays.stream(sumFileds).map(column -> ("BreakdownDurationUnitID".equals(column) ? "max(" : "sum(") + column + ") as " + column)
				.toArray(String[]::new)));
		return sb.toString();
	}

}
