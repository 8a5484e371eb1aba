/*
 * Reorganizes material cost-estimate data for one plant by reporting the matching estimate
 * vouchers and, unless the run is a test, removing them. The entry method reads its parameters
 * into fields from the first row of the parameter table, builds the result table, and then takes
 * one of two paths. The first path takes every valid type-"0" voucher with status "KA" for the
 * plant and material range. The other walks the plant's valuation-area rows whose chosen fiscal
 * slot (future, current or previous) is set and acts on the matching valid voucher. Every voucher
 * is written to the result table before anything is changed, so a test run reports the same rows a
 * real run would act on.
 */
package com.vellelia.erp.co.common;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * 物料成本评估数据重组
 */
public class MaterialEstimateReorganization extends EntityContextAction {

	/**
	 * Holds one row per voucher found by either path and is returned to the caller; it is created
	 * by initResultTable and must exist before any row is inserted.
	 */
	private DataTable resultTable;
	
	private Long companyCodeID;				//公司代码ID
	private Long plantID;					//工厂ID
	private Long materialIDFrom;			//物料ID从
	private Long materialIDTo;				//物料ID到
	
	private int isNotInMaterialData;		//是否只对不在标准价格视图的成本数据进行重组
	/**
	 * Future, current and previous are tested in that order in every if/else chain, so when
	 * several flags are 1 only the first counts; when none is 1 no year filter is added and
	 * vouchers are looked up with year 0 and period 0.
	 */
	private int isFutureCostEstimate;		//是否未来成本评估
	private int isCurrentCostEstimate;		//是否当前成本评估
	private int isPreviousCostEstimate;		//是否以前期间评估
	
	/**
	 * When true, rows are still added to the result table, but no save or delete is run.
	 */
	private boolean isRunTest;				//是否运行测试，测试运行将不对标准价格和成本评估数据进行修改
	
	public MaterialEstimateReorganization(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Returns the result table built from whichever path the parameters select.
	 */
	public DataTable MaterialEstimateReorganization() throws Throwable {
		// Only row 0 of the parameter table is read.
		DataTable dtPara = getDocument().getDataTable("CO_MaterialEstimateReorganization_NODB");
		
		this.companyCodeID = dtPara.getLong(0, "CompanyCodeID");
		this.plantID = dtPara.getLong(0, "PlantID");
		this.materialIDFrom = dtPara.getLong(0, "MaterialIDFrom");
		this.materialIDTo = dtPara.getLong(0, "MaterialIDTo");
		
		this.isNotInMaterialData = dtPara.getInt(0, "IsNotInMaterialData");
		this.isFutureCostEstimate = dtPara.getInt(0, "IsFutureCostEstimate");
		this.isCurrentCostEstimate = dtPara.getInt(0, "IsCurrentCostEstimate");
		this.isPreviousCostEstimate = dtPara.getInt(0, "IsPreviousCostEstimate");
		// Any value other than exactly 1 counts as a real run.
		this.isRunTest = dtPara.getInt(0, "IsRunTest") == 1;
		
		getClientID();
		// Must run before either path, because both insert into resultTable.
		initResultTable();
		
		// This mode returns early and never touches the valuation-area rows or the fiscal-slot
		// fields.
		if (this.isNotInMaterialData == 1) {
			collectEstimateVouchers();		//对标准价格表视图中没有但成本估算却存在的凭证进行删除
			return resultTable;
		}
		
		SqlString materialFilterStr = COCommonUtil.getMaterialFilter(materialIDFrom, materialIDTo);

		// The plant ID is used as the valuation area, and only rows with Status_CO 1 and valuation
		// type 0 are taken.
		SqlString sql = new SqlString()
				.append("Select * from EGS_MaterialValuationArea Where ", "Status_CO", "=1 and ValuationTypeID=0 and ValuationAreaID="
				).appendPara(plantID);
		
		if (this.isFutureCostEstimate == 1) {
			sql = sql.append(" and future_fiscalYear>0");
		}
		else if (this.isCurrentCostEstimate == 1) {
			sql = sql.append(" and current_fiscalYear>0");
		}
		else if (this.isPreviousCostEstimate == 1) {
			sql = sql.append(" and previous_fiscalYear>0");
		}
		// When the material filter text is empty, no SOID restriction is added and every
		// qualifying material of the plant is processed.
		if (!materialFilterStr.toString().equalsIgnoreCase("")) {
			sql = sql.append(" and SOID in (", materialFilterStr, ")");
		}
		DataTable dt = this.getMidContext().getResultSet(sql);

		for (int i = 0; i < dt.size(); i++) {
			Long materialID = dt.getLong(i, "SOID");
			
			// Year and period come from the same slot that filtered the query, so the voucher
			// lookup matches the period that slot records.
			int fiscalYear = 0, fiscalPeriod = 0;
			if (this.isFutureCostEstimate == 1) {
				fiscalYear = dt.getInt(i, "future_fiscalYear");
				fiscalPeriod= dt.getInt(i, "future_fiscalPeriod");
			}
			else if (this.isCurrentCostEstimate == 1) {
				fiscalYear = dt.getInt(i, "current_fiscalYear");
				fiscalPeriod= dt.getInt(i, "current_fiscalPeriod");
			}
			else if (this.isPreviousCostEstimate == 1) {
				fiscalYear = dt.getInt(i, "previous_fiscalYear");
				fiscalPeriod= dt.getInt(i, "previous_fiscalPeriod");
			}

			// The lookup needs estimate type "0", the valid flag and the slot's year and period; a
			// material with no such voucher yields no result row and is not changed.
			CO_MaterialEstimateVoucher materialEstimateVoucher = CO_MaterialEstimateVoucher
					.loader(this.getMidContext())
					.PlantID(plantID).EstimateMaterialID(materialID)
					.EstimateType("0").FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).IsValID(1).load();

			if (materialEstimateVoucher != null) {
				int rowIndex = resultTable.insert();
				resultTable.setLong(rowIndex,"PlantID",plantID);
				resultTable.setLong(rowIndex, "EstimateMaterialID", materialID);
				resultTable.setString(rowIndex, "CostStatus", materialEstimateVoucher.getCostStatus());
				resultTable.setLong(rowIndex,"CostingVariantID",materialEstimateVoucher.getCostingVariantID());
				resultTable.setInt(rowIndex,"CostingVersion",materialEstimateVoucher.getCostingVersion());
				resultTable.setLong(rowIndex,"CostingValidDateFrom",materialEstimateVoucher.getCostingValidDateFrom());
				resultTable.setLong(rowIndex,"CostingValidDateTo",materialEstimateVoucher.getCostingValidDateTo());
				
				//执行删除
				if (!isRunTest) {
					
					//将成本评估中的要素明细数据置为无效
					List<ECO_MatEstimateCostCompStruct> estimateStructList = ECO_MatEstimateCostCompStruct.loader(this.getMidContext()).EstimateVoucherID(materialEstimateVoucher.getID()).loadList();
					// Component structure rows are marked invalid and saved, not deleted, before
					// their voucher is deleted.
					if (estimateStructList != null && estimateStructList.size() > 0) {
						for (ECO_MatEstimateCostCompStruct estimateStruct: estimateStructList) {
							estimateStruct.setIsValID(0)	;
						}
						save(estimateStructList);
					}
					
					//删除成本评估凭证
					delete(materialEstimateVoucher);
					
					//更新物料价格视图中的相关成本字段
					EGS_MaterialValuationArea materialValuationArea = 
							EGS_MaterialValuationArea.loader(this.getMidContext())
							.ValuationAreaID(plantID).SOID(materialID).ValuationTypeID(0L).loadNotNull();
					
					// Zeroing the year of the slot used for selection means the "fiscalYear>0"
					// condition excludes this material on a later run, so a second run does not
					// find it again.
					if (this.isFutureCostEstimate  == 1) {
						materialValuationArea.setFuture_FiscalYear(0);
						materialValuationArea.setFuture_FiscalPeriod(0);
						materialValuationArea.setFuture_PlanPrice(BigDecimal.ZERO);
					}
					else if (this.isCurrentCostEstimate  == 1) {
						materialValuationArea.setCurrent_FiscalYear(0);
						materialValuationArea.setCurrent_FiscalPeriod(0);
						materialValuationArea.setCurrent_PlanPrice(BigDecimal.ZERO);
					}
					else if (this.isPreviousCostEstimate  == 1) {
						materialValuationArea.setPrevious_FiscalYear(0);
						materialValuationArea.setPrevious_FiscalPeriod(0);
						materialValuationArea.setPrevious_Planprice(BigDecimal.ZERO);
					}
					
					// The change is saved through "V_Material".
					save(materialValuationArea,"V_Material");
				}
			}
		}
		
		return resultTable;
	}
	
	/**
	 * 对标准价格表中没有但成本估算却存在的凭证进行删除
	 * @throws Throwable
	 */
	private void collectEstimateVouchers() throws Throwable {
		// The material range is applied to EstimateMaterialID here, not to SOID as in the other
		// path.
		SqlString materialFilterStr = COCommonUtil.getMaterialFilter(materialIDFrom, materialIDTo);

		SqlString sql = new SqlString()
				.append("Select * from ECO_MaterialEstimateVoucherH Where estimateType='0' and CostStatus='KA' and IsValid=1 and plantID=")
				.appendPara(plantID);
		
		if (!materialFilterStr.isEmpty()) {
			sql = sql.append(" and EstimateMaterialID in (", materialFilterStr, ")");
		}
		
		DataTable dt = this.getMidContext().getResultSet(sql);

		for (int i = 0; i < dt.size(); i++) {

			// The row is filled from the query row first, so test runs list the same vouchers.
			int rowIndex = resultTable.insert();
			resultTable.setLong(rowIndex,"PlantID",plantID);
			resultTable.setLong(rowIndex, "EstimateMaterialID", dt.getLong(i,"EstimateMaterialID"));
			resultTable.setString(rowIndex, "CostStatus", dt.getString(i, "CostStatus"));
			resultTable.setLong(rowIndex,"CostingVariantID",dt.getLong(i,"CostingVariantID"));
			resultTable.setInt(rowIndex,"CostingVersion",dt.getInt(i,"CostingVersion"));
			resultTable.setLong(rowIndex,"CostingValidDateFrom",dt.getLong(i,"CostingValidDateFrom"));
			resultTable.setLong(rowIndex,"CostingValidDateTo",dt.getLong(i,"CostingValidDateTo"));
			
			//执行删除
			if (!isRunTest) {
				// The voucher is reloaded by its OID because delete works on the entity, not on
				// the query row.
				CO_MaterialEstimateVoucher materialEstimateVoucher = 
						CO_MaterialEstimateVoucher.load(this.getMidContext(),dt.getLong(i,"OID"));

				Long materialID = dt.getLong(rowIndex, "EstimateMaterialID");
				Long plantID = dt.getLong(rowIndex, "PlantID");

				delete(materialEstimateVoucher);
			}
		}
	}
	
	/**
	 * 检查物料是否存在库存移动
	 * @param voucher
	 * @throws Throwable
	 */
	private void checkMaterialNotMoved(CO_MaterialEstimateVoucher voucher, Long materialID, Long plantID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// Throws when a ledger detail row of transaction type "UP" exists for the material, plant,
		// year, period, the voucher's sales order line and the valuation type of the material's
		// valuation area.
		BK_Material material = BK_Material.load(this.getMidContext(), materialID);
		String materialCode = material.getCode();
		
		EGS_MaterialValuationArea materialVAOut = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(plantID).load();

		ECO_MaterialLedgerDtl materialLedgerDtl = ECO_MaterialLedgerDtl.loader(this.getMidContext()).
				PlantID(plantID).
				MaterialID(materialID).
				FiscalYear(fiscalYear).
				FiscalPeriod(fiscalPeriod).
				SalesOrderDtlID(voucher.getSaleOrderDtlID()).
				ValuationTypeID(materialVAOut.getValuationTypeID()).
				TransactionType("UP").loadFirst();
		if (materialLedgerDtl != null && voucher != null) {
			throw new Exception("物料" + materialCode + "在该工厂中存在库存移动不允许删除");
		}
	}
	
	/**
	 * Builds the seven columns whose names are the keys both paths write into each row.
	 */
	private void initResultTable() throws Throwable {
		resultTable = new DataTable();
		
		ColumnInfo columnInfoCompanyCodeID = new ColumnInfo("PlantID", 1010);
		ColumnInfo columnInfoMaterialID = new ColumnInfo("EstimateMaterialID", 1010);
		ColumnInfo columnInfoCostStatus = new ColumnInfo("CostStatus", 1002);
		ColumnInfo columnInfoCostingVariantID = new ColumnInfo("CostingVariantID", 1010);
		ColumnInfo columnInfoCostingVersion = new ColumnInfo("CostingVersion", 1001);
		ColumnInfo columnInfoCostingValidDateFrom = new ColumnInfo("CostingValidDateFrom", 1010);
		ColumnInfo columnInfoCostingValidDateTo = new ColumnInfo("CostingValidDateTo", 1010);

		resultTable.addColumn(columnInfoCompanyCodeID);
		resultTable.addColumn(columnInfoMaterialID);
		resultTable.addColumn(columnInfoCostStatus);
		resultTable.addColumn(columnInfoCostingVariantID);
		resultTable.addColumn(columnInfoCostingVersion);
		resultTable.addColumn(columnInfoCostingValidDateFrom);
		resultTable.addColumn(columnInfoCostingValidDateTo);
	}
}
