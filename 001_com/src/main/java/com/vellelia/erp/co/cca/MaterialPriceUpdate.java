/*
 * Runs two steps of a material price run over valid cost estimate headers of type '0' for one
 * plant, fiscal year and period. Marking reads estimates in status KA, stages each estimate's
 * MaterialPrice as the future plan price on the material's valuation record, and moves the
 * estimate to VO. Updating reads estimates in status VO and makes the price current, moves the
 * estimate to FR and marks its cost component lines valid. For materials whose price type is not
 * V, it also collects detail lines into one ChangeMaterialPrice bill. Both methods read the same
 * JSON keys into shared fields and rebuild the shared result table. Both lock each material's
 * valuation record before writing; in test mode they only fill the result table.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.material.MaterialChange;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.ChangeMaterialPrice;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_ChangeMaterialPriceDtl;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.json.JSONObject;

public class MaterialPriceUpdate extends EntityContextAction {
	
	/**
	 * Rebuilt by initResultTable at the start of each public method, so each call returns its own
	 * table; the fields below are likewise overwritten from the JSON parameter on every call.
	 */
	private DataTable resultTable;
	private Long companyCodeID;
	private Long plantID;
	private Long materialIDFrom;
	private Long materialIDTo;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * When true, rows are filled but no lock is taken and nothing is saved.
	 */
	private boolean isRunTest;
	/**
	 * When true, an empty selection makes the call throw, and so does, in the update, a material
	 * with a blocking ledger line; interactive runs return rows instead.
	 */
	private boolean backgroundTasks;

	/**
	 * 构造函数
	 * @param paramRichDocumentContext
	 * @throws Throwable 
	 */
	public MaterialPriceUpdate(RichDocumentContext paramRichDocumentContext) throws Throwable {
		super(paramRichDocumentContext);
	}
	
	/**
	 * 物料价格标记
	 * @param param
	 * @return
	 * @throws Throwable 
	 */
	public DataTable materialPriceMarking(Object param) throws Throwable {
		// param must be a JSONObject; any other type fails on this cast.
		JSONObject json = (JSONObject) param;
		fiscalYear = TypeConvertor.toInteger(json.get("fiscalYear"));
		fiscalPeriod = TypeConvertor.toInteger(json.get("fiscalPeriod"));
		companyCodeID = TypeConvertor.toLong(json.get("companyCodeID"));
		plantID = TypeConvertor.toLong(json.get("plantID"));
		materialIDFrom = TypeConvertor.toLong(json.get("materialIDFrom"));
		materialIDTo = TypeConvertor.toLong(json.get("materialIDTo"));
		// Only the value 1 switches a mode on; any other number leaves test mode and background
		// mode off.
		isRunTest = TypeConvertor.toInteger(json.get("isRunTest")) == 1 ? true : false;
		backgroundTasks = TypeConvertor.toInteger(json.get("backgroundTasks")) == 1 ? true : false;
		
		Long clientID = getClientID();
		
		// The base columns come from initResultTable; marking adds price, period and selection
		// columns that the update result does not have.
		this.initResultTable();
		resultTable.addColumn(new ColumnInfo("StandardPrice", 1005));
		resultTable.addColumn(new ColumnInfo("MovingPrice", 1005));
		resultTable.addColumn(new ColumnInfo("FiscalYear", 1001));
		resultTable.addColumn(new ColumnInfo("FiscalPeriod", 1001));
		resultTable.addColumn(new ColumnInfo("IsTest", 1001));
		resultTable.addColumn(new ColumnInfo("SelectField",1001));
		resultTable.addColumn(new ColumnInfo("IsSel_NODB", 1001));
		
		// When the filter is empty, no material condition is added, so every KA estimate of the
		// plant and period is selected.
		SqlString materialfilter =  COCommonUtil.getMaterialFilter(materialIDFrom, materialIDTo);
		DataTable sourceTable = null;
	
		SqlString  sql  = new SqlString();
		if (materialfilter.isEmpty()) { 
			// All values go into the statement as parameters; the status literal KA limits marking
			// to estimates that have not been marked yet.
			sql.append("Select SOID ,EstimateMaterialID,MaterialPrice from ECO_MaterialEstimateVoucherH Where CostStatus='KA' and EstimateType='0' and IsValid=1",
					" and FiscalYear=").appendPara(fiscalYear).append(" and FiscalPeriod=").appendPara(fiscalPeriod).append(" and plantID=").appendPara(plantID);
		}else{
			sql.append("Select SOID ,EstimateMaterialID,MaterialPrice from ECO_MaterialEstimateVoucherH Where CostStatus='KA' and EstimateType='0' and IsValid=1",
					" and FiscalYear=").appendPara(fiscalYear).append(" and FiscalPeriod=").appendPara(fiscalPeriod).append(" and plantID=").appendPara(plantID)
					.append(" and EstimateMaterialID in (",materialfilter,")");
		}
		
		sourceTable = this.getMidContext().getResultSet(sql);
		// Only background runs treat an empty result as an error; interactive runs return the
		// empty table.
		if(backgroundTasks){
			if (sourceTable == null || sourceTable.size() <= 0){
				throw new Exception("\u7269\u6599\u4ef7\u683c\u5df2\u6807\u8bb0\u6216\u4ef7\u683c\u4e3a\u7a7a\uff0c\u6267\u884c\u540e\u53f0\u4efb\u52a1\u5931\u8d25\uff01"); 
			}
		}
		
		// Locks added in the loop belong to this helper; the finally block releases them even when
		// a load or save throws.
		BusinessLockFormula blf = new BusinessLockFormula(getMidContext());
		String lockValue = null;
		String typeKey = "MATERIAL_VALUATIONTYPE";
		
		try{
			int len = sourceTable.size();
			int pos = 0;
			Long ecoSOID = null;
			Long estimateMaterialID = null;
			BigDecimal materialPrice = null;
			ECO_MaterialEstimateVoucherH eco_MaterialEstimateVoucherH = null;
			BigDecimal cmp_StandardPrice = null;
			BigDecimal cmp_ValPrice = null;
			EGS_MaterialValuationArea egs_mv=null;
			
			for(int i = 0; i < len ; i += 1){
				ecoSOID = sourceTable.getLong(i, "SOID");
				// Each header is reloaded as an entity so that its status can be changed and
				// saved; the selected columns are used only for the SOID.
				eco_MaterialEstimateVoucherH = ECO_MaterialEstimateVoucherH.load(this.getMidContext(), ecoSOID);
				estimateMaterialID = eco_MaterialEstimateVoucherH.getEstimateMaterialID();
				materialPrice = eco_MaterialEstimateVoucherH.getMaterialPrice();	
			
				// OID is set to the material id, so each result row is keyed by material.
				pos = resultTable.insert();
				resultTable.setLong(pos, "OID", estimateMaterialID);
				resultTable.setLong(pos, "CompanyCodeID", companyCodeID);
				resultTable.setLong(pos, "PlantID", plantID);
				resultTable.setLong(pos, "MaterialID", estimateMaterialID);
				resultTable.setNumeric(pos,"MaterialPrice",materialPrice);
				resultTable.setInt(pos, "Result", 1);
				// Reads the plant's valuation record for the material with ValuationTypeID 0, so
				// its standard and moving prices appear next to the estimate price, also in test
				// mode.
				egs_mv = EGS_MaterialValuationArea.loader(this.getMidContext()).ValuationAreaID(plantID).SOID(estimateMaterialID)
						.ValuationTypeID(0L).load();
				cmp_StandardPrice = egs_mv.getStandardPrice();
				resultTable.setNumeric(pos,"StandardPrice",cmp_StandardPrice);
				cmp_ValPrice = egs_mv.getMovingPrice();
				resultTable.setNumeric(pos,"MovingPrice",cmp_ValPrice);
				resultTable.setInt(pos,"FiscalYear",fiscalYear);
				resultTable.setInt(pos, "FiscalPeriod", fiscalPeriod);
				resultTable.setInt(pos, "IsTest", BooleanUtils.toInteger(isRunTest));
				resultTable.setInt(pos,"SelectField",1);
				resultTable.setInt(pos,"IsSel_NODB",1);
				
				if(!isRunTest){
					// The lock value joins client, plant, valuation type 0 and material with
					// commas, e.g. client 1, plant 10, material 500 gives "1,10,0,500"; it is
					// taken in mode W before the record is changed.
					lockValue = TypeConvertor.toString(clientID) + "," + TypeConvertor.toString(plantID) +","+ "0" + "," + TypeConvertor.toString(estimateMaterialID);
					blf.addLock("V_Material", typeKey, lockValue, "\u7269\u6599\u4ef7\u683c\u6807\u8bb0", "W");
					
					egs_mv = EGS_MaterialValuationArea.loader(this.getMidContext()).ValuationAreaID(plantID).SOID(estimateMaterialID)
							.ValuationTypeID(0L).loadNotNull();
					egs_mv.setFuture_FiscalYear(fiscalYear);;
					egs_mv.setFuture_FiscalPeriod(fiscalPeriod);
					// The estimate price is only staged as the future plan price with its year and
					// period; the current price stays untouched until materialPriceUpdate.
					egs_mv.setFuture_PlanPrice(materialPrice);
					this.save(egs_mv,"V_Material");
					
					// VO is the status that materialPriceUpdate selects, and it takes the estimate
					// out of later marking runs, which select KA.
					eco_MaterialEstimateVoucherH.setCostStatus("VO");
					this.save(eco_MaterialEstimateVoucherH,"CO_MaterialEstimateVoucher");
				}
			}
			return resultTable;
		}finally{
			// lockValue holds only the last material locked; that lock is released explicitly,
			// then unLock is called on the helper as a whole.
			if(!ERPStringUtil.isBlankOrNull(lockValue)){
				blf.unLockByLockValue("V_Material", lockValue, "W");
			}
			blf.unLock();
		}	
	}
	
	/**
	 * 物料价格更新
	 * @param param
	 * @param flag
	 * @return
	 * @throws Throwable 
	 */
	public DataTable materialPriceUpdate(Object param,boolean flag) throws Throwable {
		// flag chooses the selection. With false it uses the material range from the JSON. With
		// true it converts the selectedMaterialIDs value to a string and expands it into IN
		// parameters through SqlStringUtil.genMultiParameters.
		JSONObject json = (JSONObject) param;
		fiscalYear = TypeConvertor.toInteger(json.get("fiscalYear"));
		fiscalPeriod = TypeConvertor.toInteger(json.get("fiscalPeriod"));
		companyCodeID = TypeConvertor.toLong(json.get("companyCodeID"));
		plantID = TypeConvertor.toLong(json.get("plantID"));
		materialIDFrom = TypeConvertor.toLong(json.get("materialIDFrom"));
		materialIDTo = TypeConvertor.toLong(json.get("materialIDTo"));
		isRunTest = TypeConvertor.toInteger(json.get("isRunTest")) == 1 ? true : false;
		backgroundTasks = TypeConvertor.toInteger(json.get("backgroundTasks")) == 1 ? true : false;
		
		Long clientID = getClientID();
		
		// Only the base columns are used here, so rows carry ChangeBillID and Reason but no price
		// comparison.
		this.initResultTable();	
		
		DataTable sourceTable = null;
		SqlString materialfilter = null;		
		SqlString  sql  = new SqlString();
		if(!flag){
			materialfilter =  COCommonUtil.getMaterialFilter(materialIDFrom, materialIDTo);	
				
			if (materialfilter.isEmpty()) {
				// Same selection as in marking, but in status VO, which marking sets.
				sql.append("Select SOID ,EstimateMaterialID,MaterialPrice from ECO_MaterialEstimateVoucherH Where CostStatus='VO' and EstimateType='0' and IsValid=1",
						" and FiscalYear=").appendPara(fiscalYear).append(" and FiscalPeriod=").appendPara(fiscalPeriod).append(" and plantID=").appendPara(plantID);
			}else{
				sql.append("Select SOID ,EstimateMaterialID,MaterialPrice from ECO_MaterialEstimateVoucherH Where CostStatus='VO' and EstimateType='0' and IsValid=1",
						" and FiscalYear=").appendPara(fiscalYear).append(" and FiscalPeriod=").appendPara(fiscalPeriod).append(" and plantID=").appendPara(plantID)
						.append(" and EstimateMaterialID in (",materialfilter,")");
			}
			
		} else{
			String tempStr = "";
			JSONObject eleFilter = (JSONObject) param;
			Object materialIds = eleFilter.get("selectedMaterialIDs");	
			tempStr = TypeConvertor.toString(materialIds);
			
			sql.append("Select SOID ,EstimateMaterialID,MaterialPrice from ECO_MaterialEstimateVoucherH Where CostStatus='VO' and EstimateType='0' and IsValid=1",
					" and FiscalYear=").appendPara(fiscalYear).append(" and FiscalPeriod=").appendPara(fiscalPeriod).append(" and plantID=").appendPara(plantID)
					.append(" and EstimateMaterialID in (",SqlStringUtil.genMultiParameters(tempStr),")");
		}
		
		sourceTable = this.getMidContext().getResultSet(sql);
		if(backgroundTasks){
			if (sourceTable == null || sourceTable.size() <= 0){
				throw new Exception("\u7269\u6599\u4ef7\u683c\u5df2\u66f4\u65b0\u6216\u4ef7\u683c\u4e3a\u7a7a\uff0c\u6267\u884c\u540e\u53f0\u4efb\u52a1\u5931\u8d25\uff01"); 
			}
		}
		// One ChangeMaterialPrice bill collects a detail line for each changed material across the
		// whole loop; it is saved once after the loop and only if it has lines.
		ChangeMaterialPrice changeMaterialPrice =  this.newBillEntity(ChangeMaterialPrice.class);
		changeMaterialPrice.setClientID(clientID);
		changeMaterialPrice.setCompanyCodeID(companyCodeID);
		changeMaterialPrice.setPlantID(plantID);
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long lPeriodTypeID = bkCompanyCode.getPeriodTypeID();
		
		int pos = 0;

		PeriodFormula paremt =new PeriodFormula(this);
		Long changeMaterialID = null;
		Long estimateMaterialID = null;
		BigDecimal materialPrice = null;
		String priceType = "";
		ECO_MaterialEstimateVoucherH eco_MaterialEstimateVoucherH = null;
		ECO_MaterialLedgerDtl eco_MaterialLedgerDtl = null;
		EGS_MaterialValuationArea egs_mv = null;
		
		// The bill's posting date is the last day of the chosen fiscal year and period under the
		// company code's period type.
		changeMaterialPrice.setPostingDate(paremt.getLastDateByFiscalPeriod(lPeriodTypeID,fiscalYear,fiscalPeriod));

		BusinessLockFormula blf = new BusinessLockFormula(getMidContext());
		String lockValue = null;
		String typeKey = "MATERIAL_VALUATIONTYPE";
			
		try{
			int len = sourceTable.size();
			for(int i = 0; i < len ; i += 1){
				changeMaterialID = sourceTable.getLong(i, "SOID");
				eco_MaterialEstimateVoucherH = ECO_MaterialEstimateVoucherH.load(this.getMidContext(), changeMaterialID);
				estimateMaterialID = eco_MaterialEstimateVoucherH.getEstimateMaterialID();
				materialPrice = eco_MaterialEstimateVoucherH.getMaterialPrice();
				
				pos = resultTable.insert();
				resultTable.setLong(pos, "OID", estimateMaterialID);
				resultTable.setLong(pos, "CompanyCodeID", companyCodeID);
				resultTable.setLong(pos, "PlantID", plantID);
				resultTable.setLong(pos, "MaterialID", estimateMaterialID);
				// A ledger line of transaction type UP for this plant, material, year and period
				// blocks the update for the material. The line must have no sales order, no WBS
				// element and no valuation type, meaning ids <= 0.
				eco_MaterialLedgerDtl = ECO_MaterialLedgerDtl.loader(this.getMidContext()).PlantID(plantID).MaterialID(estimateMaterialID)
						.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).SalesOrderID("<=", 0L).WBSElementID("<=", 0L)
						.ValuationTypeID("<=", 0L).TransactionType("UP").loadFirst();
				
				if(eco_MaterialLedgerDtl != null){
					// Background runs abort the whole call at the first blocked material;
					// interactive runs record Result 0 with a reason and go on with the next row.
					if(backgroundTasks){
						throw new Exception("\u7269\u6599\u542f\u7528\u7269\u6599\u8d26\uff0c\u5f53\u524d\u4f1a\u8ba1\u671f\u5df2\u53d1\u751f\u4e1a\u52a1\uff0c\u4e0d\u5141\u8bb8\u66f4\u65b0\uff0c\u6267\u884c\u540e\u53f0\u4efb\u52a1\u5931\u8d25");
					}else{
						resultTable.setInt(pos,"Result",0);
						resultTable.setString(pos, "Reason", "\u7269\u6599\u542f\u7528\u7269\u6599\u8d26\uff0c\u5f53\u524d\u4f1a\u8ba1\u671f\u5df2\u53d1\u751f\u4e1a\u52a1\uff0c\u4e0d\u5141\u8bb8\u66f4\u65b0");
					}
				}else{
					resultTable.setNumeric(pos,"MaterialPrice",materialPrice);
					resultTable.setInt(pos,"Result",1);		
						
					// In test mode the row only shows the estimate price with Result 1.
					if(!isRunTest){
						lockValue = TypeConvertor.toString(clientID) + "," + TypeConvertor.toString(plantID) +","+ "0" + "," + TypeConvertor.toString(estimateMaterialID);
						blf.addLock("V_Material", typeKey, lockValue, "\u7269\u6599\u4ef7\u683c\u66f4\u65b0", "W");
						
						egs_mv = EGS_MaterialValuationArea.loader(this.getMidContext()).ValuationAreaID(plantID).SOID(estimateMaterialID)
								.ValuationTypeID(0L).loadNotNull();
						priceType = egs_mv.getPriceType();
						// Materials with price type V get no detail line. For any other type, the
						// line records the standard price as the current price and the estimate
						// price as the new price. The line is then passed to
						// MaterialChange.setChangeDtlValue.
						if(!priceType.equalsIgnoreCase("V")){
							EMM_ChangeMaterialPriceDtl changeMaterialPriceDtl = changeMaterialPrice.newEMM_ChangeMaterialPriceDtl();
							changeMaterialPriceDtl.setMaterialID(estimateMaterialID);
							changeMaterialPriceDtl.setItemPlantID(plantID);
							changeMaterialPriceDtl.setFiscalYear(fiscalYear);
							changeMaterialPriceDtl.setFiscalPeriod(fiscalPeriod);
							changeMaterialPriceDtl.setPriceType(priceType);
							changeMaterialPriceDtl.setCurrentPrice(egs_mv.getStandardPrice());
							changeMaterialPriceDtl.setNewPrice(materialPrice);
							MaterialChange.setChangeDtlValue(this.getMidContext(),changeMaterialPriceDtl);
						}
						
						// The period values shift one step: the previous year and period take the
						// current ones, and the previous plan price takes the old current price.
						// The estimate price becomes both the current plan price and the current
						// price. The future fields staged by marking are cleared to zero.
						egs_mv.setPrevious_FiscalYear(egs_mv.getCurrent_FiscalYear());
						egs_mv.setPrevious_FiscalPeriod(egs_mv.getCurrent_FiscalPeriod());
						egs_mv.setPrevious_Planprice(egs_mv.getCurrent_Price());
						egs_mv.setCurrent_FiscalYear(fiscalYear);
						egs_mv.setCurrent_FiscalPeriod(fiscalPeriod);
						egs_mv.setCurrent_PlanPrice(materialPrice);
						egs_mv.setCurrent_Price(materialPrice);
						egs_mv.setFuture_FiscalYear(0);;
						egs_mv.setFuture_FiscalPeriod(0);
						egs_mv.setFuture_PlanPrice(BigDecimal.ZERO);
						this.save(egs_mv,"V_Material");
						
						// FR takes the estimate out of later update runs, which select VO.
						eco_MaterialEstimateVoucherH.setCostStatus("FR");
						this.save(eco_MaterialEstimateVoucherH,"CO_MaterialEstimateVoucher");
						
						// All cost component lines of this estimate are flagged valid and saved
						// together.
						List<ECO_MatEstimateCostCompStruct> costCompStructs = ECO_MatEstimateCostCompStruct.loader(this.getMidContext()).EstimateVoucherID(changeMaterialID).loadList();
						if(costCompStructs != null && costCompStructs.size() > 0){
							for(ECO_MatEstimateCostCompStruct es:costCompStructs){
								es.setIsValID(1);
							}
							this.save(costCompStructs);
						}
					    // Locks are released per material here, so each lock is held only from
					    // addLock through that material's saves.
					    blf.unLock();
					}
				}
			}

			// In test mode nothing is saved. Otherwise the bill is saved only if at least one
			// non-V material added a line, and its id is then written to every result row,
			// including rows with Result 0.
			if(!isRunTest && changeMaterialPrice.emm_changeMaterialPriceDtls().size() > 0){
				this.save(changeMaterialPrice, "Macro_MidSave()");
				len = resultTable.size();
				for(int i = 0; i < len ; i += 1){
					resultTable.setLong(i,"ChangeBillID",changeMaterialPrice.getID());
				}
			}
			
			return resultTable;
		}finally{
			// Releases the last material's lock if one was recorded, then calls unLock on the
			// helper, also when the loop threw.
			if(!ERPStringUtil.isBlankOrNull(lockValue)){
				blf.unLockByLockValue("V_Material", lockValue, "W");
			}
			blf.unLock();
		}
	}

	/**
	 * Replaces resultTable with a new empty table holding the nine base columns; marking appends
	 * seven more after calling it.
	 */
	private void initResultTable() throws Throwable{
		resultTable  = new DataTable();			
		ColumnInfo columnInfo1 = new ColumnInfo("CompanyCodeID",1010);
		ColumnInfo columnInfo2 = new ColumnInfo("PlantID",1010);
		ColumnInfo columnInfo3 = new ColumnInfo("MaterialID",1010);
		ColumnInfo columnInfo4 = new ColumnInfo("MaterialPrice",1005);
		ColumnInfo columnInfo5 = new ColumnInfo("ChangeBillID",1010);
		ColumnInfo columnInfo6 = new ColumnInfo("Result",1001);
		ColumnInfo columnInfo7 = new ColumnInfo("Reason",1002);
		ColumnInfo columnInfo8 = new ColumnInfo("BtnChangeBillID_NODB",1002);
		ColumnInfo columnInfo9 = new ColumnInfo("OID",1010);
		
		resultTable.addColumn(columnInfo1);
		resultTable.addColumn(columnInfo2);
		resultTable.addColumn(columnInfo3);
		resultTable.addColumn(columnInfo4);
		resultTable.addColumn(columnInfo5);
		resultTable.addColumn(columnInfo6);
		resultTable.addColumn(columnInfo7);
		resultTable.addColumn(columnInfo8);
		resultTable.addColumn(columnInfo9);
	}
}
