/*
 * Defines a material-management check that reports it can run a check but not an update. The check
 * step queues an alert and returns, and the update step returns at once, because each starts with
 * a condition that is always true. The code after the guards compares each material, batch and
 * storage location's latest period in emm_materialbalance with emm_materialbalance_LP and collects
 * matching groups in a result grid. On update, it rolls lagging balance groups forward to their
 * company's current period through PeriodMigration.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;

public class CheckMM extends AbstractCheck {

	static final String cNote = "物料管理，迁移表没有迁到最大期间";

	public CheckMM(RichDocumentContext _context) {
		super(_context, "MM", cNote);
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	public boolean hasUpdate() {
		return false;
	}

	/**
	 * Grid built by pGenResultRst from the column map. It gets one row per group that passes the
	 * haslp test and is then handed to To_TableResult.
	 */
	DataTable tableGrid = null;

	@Override
	public void check() throws Throwable {

		// 6 > 3 is always true, so check queues this alert on the document and returns before any
		// query runs.
		if (6 > 3) {
			this.getDocument().appendUICommand(new UICommand("Alert", "V3后无效！", new Object[0]));
			return;
		}
		// Takes the latest fiscalyearperiod per material, batch and storage location, and pairs
		// each of those groups with LP rows whose period is earlier. fiscalyearperiod1 carries the
		// LP period.
		SqlString sql = new SqlString()
				.append("select bal.*,LP.fiscalyearperiod fiscalyearperiod1 from (select materialid,batchcode,storagelocationid,max(fiscalyearperiod) fiscalyearperiod from emm_materialbalance group by materialid,batchcode,storagelocationid) bal ,emm_materialbalance_LP lp"
						+ " where bal.fiscalyearperiod>lp.fiscalyearperiod order by bal.materialid,bal.batchcode,bal.storagelocationid");

		DataTable rst = _context.getResultSet(sql);
		if (rst == null || rst.size() == 0) {
			finishCheck();
		}

		columns = new HashMapIgnoreCase();
		columns.put("MaterialID", "物料ID");
		columns.put("BatchCode", "批次");
		columns.put("StorageLocationID", "存储地点");
		tableGrid = pGenResultRst(columns);
		for (int i = 0; i < rst.size(); i++) {
			int fiscalYearPeriod = rst.getInt("FiscalYearPeriod");
			int fiscalYearPeriod_LP = rst.getInt("FiscalYearPeriod1");
			// Reads the group's balance rows from the LP period up to the latest period, both
			// inclusive, in period order. For example, LP 202301 and latest 202305 select periods
			// 202301 through 202305.
			SqlString sql1 = new SqlString()
					.append(" select * from emm_materialbalance where  MaterialID = ")
					.appendPara(rst.getLong("MaterialID")).append(" and BatchCode = ")
					.appendPara(rst.getString("BatchCode")).append(" and StorageLocationID = ")
					.appendPara(rst.getLong("StorageLocationID"))
					.append(" And fiscalyearperiod>=").appendPara(fiscalYearPeriod_LP)
					.append(" And fiscalyearperiod<=").appendPara(fiscalYearPeriod)
					.append(" order by fiscalyearperiod");
			DataTable rst1 = _context.getResultSet(sql1);
			if (rst1 != null && rst1.size() != 0) {
				// haslp becomes true only if some row in that range has exactly the LP period,
				// meaning the group still has a balance row at the period LP records.
				boolean haslp = false;
				for (int ii = 0; ii < rst1.size(); ii++) {
					if (rst1.getInt("FiscalYearPeriod") == fiscalYearPeriod_LP) {
						haslp = true;
					}
					rst1.next();
				}
				if (haslp) {
					int rowindex = tableGrid.append();
					tableGrid.setString(rowindex, "MaterialID", rst
							.getLong("MaterialID").toString());
					tableGrid.setString(rowindex, "BatchCode", rst
							.getString("BatchCode"));
					tableGrid.setString(rowindex, "StorageLocationID", rst
							.getLong("StorageLocationID").toString());
					rst.next();
				}
			}
		}

		new To_TableResult(_context).setData(this, tableGrid);
	}

	/**
	 * The twelve columns that identify one balance group, with the same values and order as
	 * MMConst's list. update copies each of them from the row into the map given to rollData.
	 */
	private static final String[] BalanceGroupByColumnName = new String[] {
			"ClientID", "CompanyCodeID", "PlantID", "MaterialID",
			"BaseUnitID", "StorageLocationID", "StoragePointID", "StockType",
			"SpecialIdentity", "DynIdentityID", "BatchCode","GlobalValuationTypeID" };

	@Override
	public void update() throws Throwable {
		// Always-true guard, so update returns before querying or rolling anything.
		if(6>3) {
			return;
		}
		// Groups balances by company, material, batch and storage location. It keeps groups whose
		// latest period is past the matching LP row's period and whose summed QUANTITY_END is
		// above 0, and returns the LP row's columns.
		SqlString sql = new SqlString()
				.append("select lp.* from (select CompanyCodeID,materialid,batchcode,storagelocationid,max(fiscalyearperiod) fiscalyearperiod,sum(QUANTITY_END) QUANTITY_END from emm_materialbalance "
						+ "\tgroup by materialid,batchcode,storagelocationid,CompanyCodeID) bal"
						+ "\t,emm_materialbalance_LP lp"
						+ "\twhere bal.fiscalyearperiod>lp.fiscalyearperiod"
						+ "\tand lp.materialid=bal.materialid and lp.batchcode=bal.batchcode and lp.storagelocationid=bal.storagelocationid and lp.CompanyCodeID = bal.CompanyCodeID and QUANTITY_END>")
				.appendPara(0).append(
						"\torder by bal.materialid,bal.batchcode,bal.storagelocationid");

		DataTable rst = _context.getResultSet(sql);
		if (rst.size() == 0) {
			_context.getDocumentRecordDirty() .appendUICommand(new UICommand("Alert", "调整完成", new Object[0]));
			return;
		}

		// Caches each company's current material period, so MaterialPeriod is asked once per
		// company rather than once per row.
		Map<Long, Integer>  companyPeriod  = new HashMap<Long, Integer>();
		PeriodMigration pm = new PeriodMigration(this.getMidContext()
				.getDefaultContext(), "MM_MaterialBalance");
		// Moves the cursor before the first row so that the first next() lands on row one.
		rst.beforeFirst();
		while (rst.next()) {
			Long companyCodeID = rst.getLong("CompanyCodeID");
			int fiscalYearPeriod = rst.getInt("FiscalYearPeriod");
			int curFiscalYearPeriod = 0;
			if(companyPeriod.containsKey(companyCodeID)) {
				curFiscalYearPeriod = companyPeriod.get(companyCodeID).intValue();
			} else {
				MaterialPeriod mtlPeriod = new MaterialPeriod(this.getMidContext());
				curFiscalYearPeriod = mtlPeriod.getCurrentYearPeriod(companyCodeID);
				companyPeriod.put(companyCodeID, curFiscalYearPeriod);
			}
			// Only groups behind their company's period are rolled. For example, row period 202303
			// with current period 202305 rolls the group to 202305, while a row already at 202305
			// is left alone.
			if (fiscalYearPeriod < curFiscalYearPeriod) {
				Map<String, Object> group = new HashMap<String, Object>();
				for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
					String columnKey = BalanceGroupByColumnName[i];
					Object value = rst.getObject(columnKey);
					group.put(columnKey, value);
				}
				pm
						.rollData(this.getMidContext().getDefaultContext(),
								curFiscalYearPeriod, group);
			}
		}
		
		finishUpdate();
	}

}
