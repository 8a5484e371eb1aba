/*
 * Lists the material cost estimate vouchers that match selection fields read from the first row of
 * the "CO_MaterialEstimateReorganization_NODB" table, and unless the IsRunTest field is 1 it also
 * deletes them. MaterialEstimateReorganization() sets up the shared result table and then takes
 * one of two paths. When IsNotInMaterialData is 1, collectAdditionalVouchers queries voucher
 * headers directly. Otherwise the plant's valuation area rows are scanned, and for each row the
 * voucher matching the fiscal year and period stored in the chosen slot (future, current or
 * previous) is loaded. In a real run that voucher's cost detail rows are marked invalid, the
 * voucher is deleted, and the slot on the valuation area row is reset to zero.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.CO_MaterialEstimateAdditional;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.ECO_MatEstimateCCSDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialEstimateReorganization extends EntityContextAction {

	public MaterialEstimateReorganization(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Rebuilt by createResultTable on every call; both paths append one row per voucher they
	 * handle and the caller receives this table.
	 */
	private DataTable resultTable;
	private Long PlantID;
	private Long FromMaterialID;
	private Long ToMaterialID;
	/**
	 * These selection flags are stored as ints and only the value 1 counts as set.
	 */
	private int IsNotInMaterialData;
	private int IsFutureCostEstimate;
	private int IsCurrentCostEstimate;
	private int IsPreviousCostEstimate;
	private boolean IsRunTest;
	
	public DataTable MaterialEstimateReorganization() throws Throwable {
		DataTable rowstable = this.getDocument().getDataTable("CO_MaterialEstimateReorganization_NODB");
			
		PlantID = rowstable.getLong(0, "PlantID");
		FromMaterialID = rowstable.getLong(0, "FromMaterialID");
		ToMaterialID = rowstable.getLong(0, "ToMaterialID");
		IsNotInMaterialData = rowstable.getInt(0, "IsNotInMaterialData");
		IsFutureCostEstimate = rowstable.getInt(0, "IsFutureCostEstimate");
		IsCurrentCostEstimate = rowstable.getInt(0, "IsCurrentCostEstimate");
		IsPreviousCostEstimate = rowstable.getInt(0, "IsPreviousCostEstimate");
		// Only an exact 1 makes this a test run, which reports rows without deleting or saving
		// anything.
		if ((rowstable.getInt(0, "IsRunTest") == 1)) {
			IsRunTest = true;
		} else {
			IsRunTest = false;
		}

		// This must run before either path, because both paths insert rows into resultTable.
		createResultTable();
		if (this.IsNotInMaterialData == 1) {
			collectAdditionalVouchers();
			return resultTable;
		}

		// If the material range renders as an empty string, no SOID clause is added below and
		// every qualifying material of the plant is scanned.
		SqlString docId = COCommonUtil.getMaterialFilter(this.FromMaterialID, this.ToMaterialID);
		SqlString sqlString = new SqlString().append("Select * from ", "EGS_MaterialValuationArea", " Where ")
				.append("Status_CO=").appendPara(1)
				.append(" and ", "GlobalValuationTypeID", "=").appendPara(0)
				.append(" and ", "ValuationAreaID", "=").appendPara(this.PlantID);
		
		// Only the first set flag in the order future, current, previous adds a filter. If none is
		// set, no fiscal year restriction applies, and the loop below looks vouchers up with year
		// 0 and period 0.
		if (this.IsFutureCostEstimate == 1) {
			sqlString = sqlString.append(" and ", "FutureFiscalYear", ">").appendPara(0);
		} else if (this.IsCurrentCostEstimate == 1) {
			sqlString = sqlString.append(" and ", "CurrentFiscalYear", ">").appendPara(0);
		} else if (this.IsPreviousCostEstimate == 1) {
			sqlString = sqlString.append(" and ", "PreFiscalYear", ">").appendPara(0);
		}
		
		if (!docId.toString().equalsIgnoreCase("")) {
			sqlString = sqlString.append(" and ", "SOID", " in (", docId, ")");
		}
		DataTable datatable = getMidContext().getResultSet(sqlString);
		for (int i = 0; i < datatable.size(); i++) {
			Long MaterialID = datatable.getLong(i, "SOID");
			int newFiscalYear = 0;
			int newFiscalPeriod = 0;
			// This follows the same priority as the query, so the year and period come from the
			// slot that was filtered on. For example, with both the future and current flags at 1,
			// only the Future columns are read.
			if (this.IsFutureCostEstimate == 1) {
				newFiscalYear = datatable.getInt(i, "FutureFiscalYear");
				newFiscalPeriod = datatable.getInt(i, "FutureFiscalPeriod");
			} else if (this.IsCurrentCostEstimate == 1) {
				newFiscalYear = datatable.getInt(i, "CurrentFiscalYear");
				newFiscalPeriod = datatable.getInt(i, "CurrentFiscalPeriod");
			} else if (this.IsPreviousCostEstimate == 1) {
				newFiscalYear = datatable.getInt(i, "PreFiscalYear");
				newFiscalPeriod = datatable.getInt(i, "PreFiscalPeriod");
			}
			// The lookup keys are plant, material, estimate type "0", the slot's year and period,
			// and IsValid 1. A null result means no valid voucher exists, so the material adds no
			// row and nothing is changed.
			CO_MaterialEstimateVoucher cmev = CO_MaterialEstimateVoucher.loader(getMidContext())
					.PlantID(this.PlantID)
					.MaterialID(MaterialID)
					.EstimateType("0")
					.FiscalYear(newFiscalYear)
					.FiscalPeriod(newFiscalPeriod)
					.IsValid(1)
					.load();
			if (cmev != null) {
				int n = this.resultTable.insert();
				this.resultTable.setLong(n, "PlantID", this.PlantID);
				this.resultTable.setLong(n, "EstimateMaterialID", MaterialID);
				this.resultTable.setString(n, "CostStatus", cmev.getCostStatus());
				this.resultTable.setLong(n, "CostingVariantID", cmev.getCostingVariantID());
				this.resultTable.setInt(n, "CostingVersion", cmev.getCostingVersion());
				this.resultTable.setLong(n, "CostingValidStartDate", cmev.getCostingValidStartDate());
				this.resultTable.setLong(n, "CostingValidEndDate", cmev.getCostingValidEndDate());
				
				if (!IsRunTest) {
					List<ECO_MatEstimateCCSDtl> ccslist = ECO_MatEstimateCCSDtl.loader(getMidContext())
							.EstimateVoucherID(cmev.getSOID())
							.loadList();
					// Detail rows are kept but marked IsValid 0 and saved before their voucher is
					// deleted.
					if (ccslist != null && ccslist.size() > 0) {
						for (ECO_MatEstimateCCSDtl ccs : ccslist) {
							ccs.setIsValid(0);
						}
						save(ccslist);
					}
					delete(cmev);
					// The valuation area row is reloaded as an entity by the same keys the query
					// used, so the cleared slot can be saved.
					EGS_MaterialValuationArea mva = EGS_MaterialValuationArea.loader(getMidContext())
							.ValuationAreaID(this.PlantID)
							.SOID(MaterialID)
							.GlobalValuationTypeID(0L)
							.loadNotNull();
					// Zeroing year, period and plan price in only the processed slot means this
					// material no longer passes that slot's "> 0" filter on a later run.
					if (this.IsFutureCostEstimate == 1) {
						mva.setFutureFiscalYear(0);
						mva.setFutureFiscalPeriod(0);
						mva.setFuturePlanPrice(BigDecimal.ZERO);
					} else if (this.IsCurrentCostEstimate == 1) {
						mva.setCurrentFiscalYear(0);
						mva.setCurrentFiscalPeriod(0);
						mva.setCurrentPlanPrice(BigDecimal.ZERO);
					} else if (this.IsPreviousCostEstimate == 1) {
						mva.setPreFiscalYear(0);
						mva.setPreFiscalPeriod(0);
						mva.setPrePlanPrice(BigDecimal.ZERO);
					}
					save(mva, "V_Material");
				}
			}
		}
		return resultTable;
	}

	/**
	 * Handles the IsNotInMaterialData case by reading voucher headers of estimate type "0" with
	 * status "KA" for the plant. A header qualifies when it is valid or marked additional. Result
	 * rows are copied from the query columns, including IsAdditional, which the other path never
	 * fills.
	 */
	private void collectAdditionalVouchers() throws Throwable {
		SqlString docId = COCommonUtil.getMaterialFilter(this.FromMaterialID, this.ToMaterialID);
		SqlString sqlString = new SqlString().append("Select * from ", "ECO_MatEstimateVoucherH", " Where ")
				.append("EstimateType=").appendPara("0")
				.append(" and ", "CostStatus", "=").appendPara("KA")
				.append(" and (", "IsValid", "=").appendPara(1)
				.append(" or IsAdditional=").appendPara(1)
				.append(") and ", "PlantID", "=").appendPara(this.PlantID);
		if (!docId.isEmpty()) {
			sqlString = sqlString.append(" and ", "MaterialID", " in (", docId, ")");
		}
		DataTable datatable = getMidContext().getResultSet(sqlString);
		// This holds the AdditionalList ids already handled. If three vouchers share list id 7,
		// only the first one is reported and deleted; the other two are skipped entirely. An id of
		// 0 or less is never tracked, so every such voucher is processed.
		Set<Long> addLists = new HashSet<Long>();
		for (int i = 0; i < datatable.size(); i++) {
			CO_MaterialEstimateVoucher cmev = CO_MaterialEstimateVoucher.load(getMidContext(),
					datatable.getLong(i, "OID"));
			Long list = cmev.getAdditionalList();
			if (list > 0) {
				if (addLists.contains(list)) {
					continue;
				} else {
					addLists.add(list);
				}
			}
			int n = this.resultTable.insert();
			this.resultTable.setLong(n, "PlantID", this.PlantID);
			this.resultTable.setLong(n, "EstimateMaterialID", datatable.getLong(i, "MaterialID"));
			this.resultTable.setString(n, "CostStatus", datatable.getString(i, "CostStatus"));
			this.resultTable.setLong(n, "CostingVariantID",
					datatable.getLong(i, "CostingVariantID"));
			this.resultTable.setInt(n, "CostingVersion", datatable.getInt(i, "CostingVersion"));
			this.resultTable.setLong(n, "CostingValidStartDate",
					datatable.getLong(i, "CostingValidStartDate"));
			this.resultTable.setLong(n, "CostingValidEndDate",
					datatable.getLong(i, "CostingValidEndDate"));
			this.resultTable.setInt(n, "IsAdditional", datatable.getInt(i, "IsAdditional"));
			
			// In a real run the linked additional record is removed first, if it still exists, and
			// then the voucher itself.
			if (!IsRunTest) {
				if (list > 0) {
					CO_MaterialEstimateAdditional cma = CO_MaterialEstimateAdditional.loader(getMidContext())
							.OID(list)
							.load();
					if (cma != null) {					
						delete(cma);
					}
				}
				delete(cmev);
			}
		}
	}

	/**
	 * Defines the eight columns that both paths fill by name. The ID and validity date columns
	 * share type code 1010, CostStatus uses 1002, and the two int columns use 1001.
	 */
	private void createResultTable() {
		this.resultTable = new DataTable();
		ColumnInfo plantColumn = new ColumnInfo("PlantID", 1010);
		ColumnInfo materialColumn = new ColumnInfo("EstimateMaterialID", 1010);
		ColumnInfo costStatusColumn = new ColumnInfo("CostStatus", 1002);
		ColumnInfo costingVariantColumn = new ColumnInfo("CostingVariantID", 1010);
		ColumnInfo costingVersionColumn = new ColumnInfo("CostingVersion", 1001);
		ColumnInfo startDateColumn = new ColumnInfo("CostingValidStartDate", 1010);
		ColumnInfo endDateColumn = new ColumnInfo("CostingValidEndDate", 1010);
		ColumnInfo addColumn = new ColumnInfo("IsAdditional", 1001);
		this.resultTable.addColumn(plantColumn);
		this.resultTable.addColumn(materialColumn);
		this.resultTable.addColumn(costStatusColumn);
		this.resultTable.addColumn(costingVariantColumn);
		this.resultTable.addColumn(costingVersionColumn);
		this.resultTable.addColumn(startDateColumn);
		this.resultTable.addColumn(endDateColumn);
		this.resultTable.addColumn(addColumn);
	}

}
