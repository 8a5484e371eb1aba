/*
 * Loads the activity's material component rows that are not flagged deleted into the document's
 * EPS_MaterialComponent table, replacing what it held, and orders them by TLeft. Each row then
 * gets copies of its procurement type, required quantity, unit and date in derived columns, and
 * has its state reset before the table is flagged.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PS_MaterialComponentFormula extends EntityContextAction {
	public PS_MaterialComponentFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void queryByActivityID(Long activityID) throws Throwable {
		// An ID of zero or less returns without touching the document table, and a null ID throws
		// on compareTo.
		if(activityID.compareTo(0L) <= 0) {
			return;
		}
		// Besides every stored column, selects the name column supplied by MetaTableCache,
		// labelled Name_NODB.
		DataTable dt = this.getResultSet(new SqlString().append("select ").append("EPS_MaterialComponent").append(".*," + MetaTableCache.getMultilLangCol(this.getMidContext().getDBManager(), "EPS_MaterialComponent", "Name") + "Name_NODB").append(" from ").append("EPS_MaterialComponent").append(" where ").append("ActivityID").append("=").appendPara(activityID).append(" and ").append("IsDeleted").append(" != ").appendPara(1));

		DataTable dtebpp = this.getDocument().getDataTable("EPS_MaterialComponent");
		// The table is cleared before the empty check, so an activity with no rows leaves it
		// empty.
		dtebpp.clear();
		
		if (dt != null && (!dt.isEmpty())) {
			ERPDataTableUtil.appendAllWithoutError(dt, dtebpp, StringUtil.join(",", new String[] { "SelectField", "Enable", "MapCount", "Slock" }));
			// Ascending TLeft order decides the row order the loop below walks through.
			dtebpp.setSort("TLeft", true);
			dtebpp.sort();
		}
		
		for (int i = 0; i < dtebpp.size(); i++) {
			String cProcurementType = dtebpp.getString(i, "ProcurementType");
			dtebpp.setString(i, "TotalProcurementType", cProcurementType);
			dtebpp.setString(i, "PurProcurementType", cProcurementType);

			dtebpp.setNumeric(i, "PDRequirementQuantity_NODB", dtebpp.getNumeric(i, "RequirementQuantity"));
			dtebpp.setLong(i, "PDRequirementUnitID_NODB", dtebpp.getLong(i, "UnitID"));
			dtebpp.setLong(i, "PDRequirementDate_NODB", dtebpp.getLong(i, "RequirementDate"));

			// setPos selects the row so that setState acts on it; state 0 is set after the derived
			// columns were written.
			dtebpp.setPos(i);
			dtebpp.setState(0);
		}
		// Flags the table even when no rows were loaded.
		this.getDocument().addDirtyTableFlag("EPS_MaterialComponent");
	}
}
