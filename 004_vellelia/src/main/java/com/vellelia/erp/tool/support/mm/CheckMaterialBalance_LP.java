/*
 * Defines a material-management check on emm_materialbalance_LP, built on the twelve balance-group
 * columns it inherits from MMConst; hasCheck and hasUpdate both report false. check writes two
 * result sets to one To_TableResult. The first lists balance groups that have no LP row at all
 * (getSql1). The second lists LP rows older than the loaded material period whose balance row at
 * that same period still holds a nonzero end quantity. update follows the same pattern: update1
 * inserts the getSql1 rows into LP, and update2 rolls the stale groups forward through
 * PeriodMigration.
 */
package com.vellelia.erp.tool.support.mm;

import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;

public class CheckMaterialBalance_LP extends AbstractCheck implements MMConst{

	static final String cNote = "检查物料迁移LP表数据正常";
	
	Map<Integer, Integer> balPeriodMap;

	public CheckMaterialBalance_LP(RichDocumentContext _context) {
		super(_context, "MM", cNote);
	}

	@Override
	public boolean hasCheck() {
		return false;
	}

	
	public void check() throws Throwable {
		
		// Maps column keys to display captions and stores them in the inherited columns field
		// before any result is written.
		columns = new HashMapIgnoreCase();
		columns.put("title", "项目");
		columns.put("MaterialID", "物料ID");
		columns.put("BaseQuantity", "物料凭证数量");
		columns.put("QuantityBalance", "物料余额数据");
		
		To_TableResult result = new To_TableResult(this._context);
		this.check1(result);
		this.check2(result);
	}
	
	private void check1( To_TableResult result) throws Throwable{
		DataTable rst = _context.getResultSet(this.getSql1());
		
		// The result set is passed on even when empty, unlike check2, which writes only when rows
		// exist.
		result.setData(this, rst);
	}
	
	private void check2( To_TableResult result) throws Throwable{
		// The period of the loaded EMM_MaterialPeriod record marks which LP rows count as old.
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).load();
		int FiscalYearPeriod = materialPeriod.getFiscalYearPeriod();
		SqlString sql = new SqlString()
		.append("select a.*,b.Quantity_end from emm_materialbalance_LP  a left join emm_materialbalance b on ");
		// Each pass appends "a.X= b.X And ", so the ON clause ends with the period equality after
		// the twelve column matches.
		for (int i = 0; i < BalanceGroupByColumnName.length; i++){
			sql.append("a.").append(BalanceGroupByColumnName[i]).append("=").append(" b.").append(BalanceGroupByColumnName[i]).append(" And ");
		}	
		sql.append(" a.FiscalYearPeriod=b.FiscalYearPeriod  where a.FiscalYearPeriod<")
		.append(FiscalYearPeriod).append(" and b.Quantity_end<>0");
		
		DataTable rst = _context.getResultSet(sql);
		
		// A null or empty result adds nothing to the output.
		if (rst == null || rst.size() == 0){
			;
		}else{
			result.setData(this, rst);
		}
	}

	/**
	 * Selects balance groups that have no LP row: the left join matches on all twelve columns, and
	 * "b.oid is null" keeps only the unmatched rows, skipping OID -1. Each group, further split by
	 * IdentityIDItemKey, yields one row with FiscalYearPeriod 0, the max OID and SOID, and zeros
	 * for the version and lock columns. The "1=1" closes the trailing " And " left by the join
	 * loop.
	 */
	private SqlString getSql1() {
		
		SqlString periodSql = new SqlString().append(" select ");
		for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
			periodSql.append("a.").append(BalanceGroupByColumnName[i]).append(",");
		}
		
		periodSql.append("0 as FiscalYearPeriod,max(a.OID) as OID,max(a.SOID) as soid,0 as VERID,0 as DVERID,0 as POID,0 as Slock,a.IdentityIDItemKey from EMM_MaterialBalance  a")
				.append(" left join emm_materialbalance_LP b on ");
		
		for (int i = 0; i < BalanceGroupByColumnName.length; i++){
			periodSql.append("a.").append(BalanceGroupByColumnName[i])
			.append("=").append(" b.").append(BalanceGroupByColumnName[i]).
			append(" And ");
		}
		periodSql.append("  1=1 where a.OID<>-1 and  b.oid is null");
		periodSql.append(" Group By ");
		for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
			periodSql.append("a.").append(BalanceGroupByColumnName[i]).append(",");
		}
		periodSql.append("a.IdentityIDItemKey");
		return periodSql;
	}

	public boolean hasUpdate() {
		return false;
	}
	
	
	public void update() throws Throwable {
		this.update1();
		this.update2();
		// finishUpdate runs only after both steps return; an exception in either step skips it.
		finishUpdate();
	}
	
	public void update1() throws Throwable {
		// Prefixes the getSql1 select with an insert into emm_materialbalance_LP. The column list
		// follows the select's order: the twelve group columns, then period, ids, version and lock
		// columns, then IdentityIDItemKey.
		SqlString periodSql = new SqlString().append(" insert emm_materialbalance_LP (");
		for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
			periodSql.append(BalanceGroupByColumnName[i]).append(",");
		}
		periodSql.append("FiscalYearPeriod,OID,soid,VERID,DVERID,POID,a.Slock,a.IdentityIDItemKey)");
		
		periodSql.append(this.getSql1());
		
		this._context.executeUpdate(periodSql);
	}

	public void update2() throws Throwable{
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).load();
		int curPeriod = materialPeriod.getFiscalYearPeriod();
		
		// Matches LP rows to balance rows at the same period on material, valuation type, batch,
		// storage location, identity and stock type. It keeps rows older than curPeriod whose
		// balance end quantity is nonzero.
		SqlString sql = new SqlString()
		.append("select a.*,b.Quantity_end from emm_materialbalance_LP  a left join emm_materialbalance b on a.MaterialID=b.MaterialID and ")
		.append("a.ValuationTypeID=b.ValuationTypeID and a.BatchCode=b.BatchCode and a.FiscalYearPeriod=b.FiscalYearPeriod and ")
		.append("a.StorageLocationID=b.StorageLocationID and a.IdentityID=b.IdentityID and a.StockType=b.StockType ")
		.append("where a.FiscalYearPeriod<")
		.append(curPeriod).append(" and b.Quantity_end<>0");

		DataTable rst = _context.getResultSet(sql);
		if (rst.size() == 0) {
			return;
		} 

		// Per-company period cache, giving one MaterialPeriod lookup per company.
		Map<Long, Integer>  companyPeriod  = new HashMap<Long, Integer>();
		PeriodMigration pm = new PeriodMigration(this.getMidContext()
				.getDefaultContext(), "MM_MaterialBalance");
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
			// A row is rolled only if its period is below the company's current period. The group
			// map carries the twelve column values read from the LP row.
			if (fiscalYearPeriod < curFiscalYearPeriod) {
				Map<String, Object> group = new HashMap<String, Object>();
				for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
					String columnKey = BalanceGroupByColumnName[i];
					Object value = rst.getObject(columnKey);
					group.put(columnKey, value);
				}
				pm.rollData(this.getMidContext().getDefaultContext(), curFiscalYearPeriod, group);
			}
		}
	}
}
