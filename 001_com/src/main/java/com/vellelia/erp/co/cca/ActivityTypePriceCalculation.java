/*
 * Computes actual and planned activity-type prices per cost center and activity type for one
 * controlling area, version, fiscal year and period, all read from row 0 of the parameter table
 * CO_CostCenterCostElementSplitToActivityType_NODB. cal_ActualPrice takes split costs from
 * CostCenterSplitting and quantities from posted CO voucher lines, divides one by the other, and
 * records a check message wherever only one side exists. Unless it is a test run or a check
 * message exists, it deletes the period's stored actual prices, posts a voucher for allocation
 * differences and saves the new prices. cal_planPrice fills FixUnitPrice and PriceUnit on existing
 * plan rows and saves them under the same test and check rule. Both entry points set the shared
 * scope fields first, and addCalCheckRow and generateDifferenceVouchers rely on those fields, so
 * they only work after one of the entry points.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.CO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityPriceCalSetting;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.CostCenterSplitting;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Tip 业务对象：CO_ActivityTypeAmountAndPricePlan   //作业类型计划金额和价格  
 * 			   CO_ActivityTypeActualPrice          //作业类型实际价格
 *
 */
public class ActivityTypePriceCalculation extends EntityContextAction {
	
	/**
	 * Scope fields, overwritten at the start of each entry point and read by the helper methods.
	 */
	private Long controllingAreaID;
	private int fiscalYear;
	private int fiscalPeriod;
	private Long versionID;
	
	// 校验信息
	private HashMap<Long,String> calCheckMessages;
	
	/**
	 * Set to true as soon as either entry point records a check message; nothing in this class
	 * resets it, so it stays true for later calls on the same instance.
	 */
	boolean calCheckResult;

	/**
	 * Only hands the context to EntityContextAction; the scope fields stay unset until an entry
	 * point runs.
	 */
	public ActivityTypePriceCalculation(RichDocumentContext _context) throws Throwable {
		super(_context);
	}
	
	public boolean getCalCheckResult() throws Throwable {
		return this.calCheckResult;
	}
	
	/**
	 * 计算实际价格
	 */
	public DataTable cal_ActualPrice() throws Throwable {
		// Only row 0 of this parameter table is read; it carries the selection for the whole run.
		DataTable costCenterCostElementSplitToActivityType = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
		this.controllingAreaID = costCenterCostElementSplitToActivityType.getLong(0, "ControllingAreaID");
		this.fiscalYear        = costCenterCostElementSplitToActivityType.getInt(0, "FiscalYear");
		this.fiscalPeriod      = costCenterCostElementSplitToActivityType.getInt(0, "FiscalPeriod");
		this.versionID         = costCenterCostElementSplitToActivityType.getLong(0, "VersionID");
		//是否试运行
		int isRunTest = costCenterCostElementSplitToActivityType.getInt(0, "IsRunTest");
		// The map is created only when null, so messages from an earlier call on the same instance
		// are kept and still force a test run.
		if(this.calCheckMessages==null) {
			this.calCheckMessages = new HashMap<Long,String>();
		}
		//成本中心分摊页面数据
		CostCenterSplitting deal = new CostCenterSplitting(this.getMidContext());
		// Element 0 of the split result has one row per cost center and activity type, with
		// ControlCost, COACControlCost, ObjectCurrencyId and CalCheck.
		DataTable       actualSplitting = deal.ActualSplitting()[0]; //取出成本中心的结果集
		
		// One table holds both computed price rows and check rows; it is built from the
		// actual-price form's metadata so it has the columns saved later.
		DataTable actualPrice = ERPDataTableUtil.generateDataTable(CO_ActivityTypeActualPrice.metaForm(this.getMidContext()), "ECO_ActivityTypeActualPrice");
		
		// A CalCheck text from the split is stored under the cost center ID, and its check row
		// uses activity type 0.
		for(int i = 0;i < actualSplitting.size();i++) { //检查校验标识
			String calCheck = actualSplitting.getString(i, "CalCheck");
			if(!StringUtil.isBlankOrNull(calCheck)) {
				Long costCenterID = actualSplitting.getLong(i, "CostCenterID");
				this.calCheckMessages.put(costCenterID,calCheck);
				this.addCalCheckRow(actualPrice,costCenterID,0L);
			}
		}
		
		Long currencyOfControllingArea = BK_ControllingArea.load(this.getMidContext(),this.controllingAreaID).getCurrencyID();
		PricePrecisionHandle priceChangeHandle = new PricePrecisionHandle(this.getMidContext());
		// A flag of 1 means plain division at scale 6 with a price unit of one; any other value
		// lets pricePrecisionCal choose the price unit.
		int optimizationFlag = priceChangeHandle.getIsNotOptimization(this.controllingAreaID);
		
		ECO_ActivityPriceCalSetting activityPriceCalSetting = ECO_ActivityPriceCalSetting.loader(this.getMidContext()).ControllingAreaID(this.controllingAreaID).load();
		BigDecimal numbers = BigDecimal.ZERO;
		if(activityPriceCalSetting != null) {			
			numbers = activityPriceCalSetting.getNumbers();	
		}
		// Sums posted activity quantity per cost center and activity type from voucher lines that
		// are neither reversed nor reversals, with direction -1 and record type 4, inside the
		// selected scope.
		SqlString sql = new SqlString().append("select CostCenterID,activityTypeID,sum(ActivityTypeQuantity) ActivityTypeQuantity From ");

		sql.append(" ECO_Voucherdtl d  left join ECO_Voucherhead h on h.SOID=d.SOID ");
		sql.append(" where h.IsReversed=0 and h.IsReversalDocument=0 and d.direction=-1 and d.recordType=4 and CostCenterID>0 and activityTypeID>0 and ItemControllingAreaID=").appendPara(this.controllingAreaID)
			.append(" and itemversionID=").appendPara(this.versionID).append(" and itemFiscalYear=").appendPara(this.fiscalYear)
			.append(" and itemfiscalPeriod=").appendPara(this.fiscalPeriod);
		
		// An empty filter means no cost center selection, so no IN clause is added and every cost
		// center in scope is read.
		SqlString condition = this.buildCostCenterFilter();
		if(condition.length() > 0) {
			sql.append(" and costCenterID In (",condition,")");
		}
		
		sql.append(" group by CostCenterID,activityTypeID");
		
		DataTable table = this.getMidContext().getResultSet(sql);
		Long clientID = this.getMidContext().getClientID();
		
		// The search for split amounts that have no quantity only runs when the quantity result
		// has fewer rows than the split result.
		if(table.size() < actualSplitting.size()) {
			for(int i=0;i<actualSplitting.size();i++) {
				Long costCenterID = actualSplitting.getLong(i, "costCenterID");
				Long activityTypeID = actualSplitting.getLong(i, "activityTypeID");
				// Cost centers already flagged by the split are not checked again.
				if(this.calCheckMessages.containsKey(costCenterID)) {
					continue;
				}
				boolean isFind = false;
				for(int j=0;j<table.size();j++) {
					if(table.getLong(j, "costCenterID").equals(costCenterID) && table.getLong(j, "activityTypeID").equals(activityTypeID)) {
						isFind = true;
						break;
					}
				}
				if(!isFind) {
					BigDecimal controlCost = actualSplitting.getNumeric(i, "ControlCost");
					// A split row with zero cost and no quantity is not reported.
					if(controlCost.compareTo(BigDecimal.ZERO) == 0) { 
						continue;
					}
					
					String costCenterCode = BK_CostCenter.load(this.getMidContext(),costCenterID).getUseCode();
					String activityTypeCode = ECO_ActivityType.load(this.getMidContext(),activityTypeID).getUseCode();
					// This message is keyed by the activity type ID, unlike the split messages
					// keyed by cost center.
					this.calCheckMessages.put(activityTypeID,"成本中心"+costCenterCode+"作业类型"+activityTypeCode+"有金额但没有数量");
					this.addCalCheckRow(actualPrice,costCenterID,activityTypeID);
				}
			}
		}
		
		// Main pass: each row with a posted quantity is matched to its split row by cost center
		// and activity type to derive a price.
		for(int i=0;i<table.size();i++) {
			Long costCenterID = table.getLong(i, "costCenterID");
			Long activityTypeID = table.getLong(i, "activityTypeID");
			BigDecimal quantity = table.getNumeric(i, "ActivityTypeQuantity"); //当期业务量
			
			BigDecimal actualPriceValue = BigDecimal.ZERO; 
			BigDecimal coAreaCrcyActualPrice = BigDecimal.ZERO;
			Long itemObjectCurrencyID = 0L;
			BigDecimal controlCost = BigDecimal.ZERO;
			BigDecimal coAreaControlCost = BigDecimal.ZERO;
			BigDecimal priceUnit = BigDecimal.ZERO;
			boolean isFind = false;
			for(int j=0;j<actualSplitting.size();j++) {
				if(actualSplitting.getLong(j, "costCenterID").equals(costCenterID) && actualSplitting.getLong(j, "activityTypeID").equals(activityTypeID)) {
					isFind = true;
					controlCost = actualSplitting.getNumeric(j, "ControlCost");//当期成本金额
					coAreaControlCost = actualSplitting.getNumeric(j, "COACControlCost"); //控制范围的成本
					
					itemObjectCurrencyID = actualSplitting.getLong(j, "ObjectCurrencyId"); // 货币
					
					// Three cases: quantity and cost give a price, quantity without cost is
					// reported, and cost without quantity is reported.
					if(quantity.compareTo(BigDecimal.ZERO) != 0) {
						if(controlCost.compareTo(BigDecimal.ZERO) == 0) {	
							String costCenterCode = BK_CostCenter.load(this.getMidContext(),costCenterID).getUseCode();
							String activityTypeCode = ECO_ActivityType.load(this.getMidContext(),activityTypeID).getUseCode();
							this.calCheckMessages.put(activityTypeID,"成本中心"+costCenterCode+"作业类型"+activityTypeCode+"有数量但没有金额");
							this.addCalCheckRow(actualPrice,costCenterID,activityTypeID);
							// The scan continues to later split rows, and since isFind is already
							// true the row further down still inserts a price row with zero price.
							continue;
						}
						
						if(optimizationFlag == 1) {// 不优化
							// Rounding mode 4 is half-up at scale 6, so a cost of 1000 over a
							// quantity of 3 gives a price of 333.333333 per single unit.
							actualPriceValue = controlCost.divide(quantity,6,4);
							coAreaCrcyActualPrice = coAreaControlCost.divide(quantity,6,4);
							priceUnit = BigDecimal.ONE;
							break;
						} else { // 确定价格单位							
							// pricePrecisionCal returns ActualPrice and PriceQuantity; the
							// area-currency price is scaled by the same unit, so cost 1000,
							// quantity 3 and PriceQuantity 100 give 1000 × 100 / 3 = 33333.333333.
							HashMap priceMap = priceChangeHandle.pricePrecisionCal(this.controllingAreaID,controlCost,quantity);
							actualPriceValue = (BigDecimal) priceMap.get("ActualPrice");
							priceUnit = (BigDecimal) priceMap.get("PriceQuantity");
							coAreaCrcyActualPrice = coAreaControlCost.multiply(priceUnit).divide(quantity,6,4);
							break;
						}
					} else {
						// Zero cost and zero quantity is accepted silently; the row is kept with
						// zero price and zero price unit.
						if(controlCost.compareTo(BigDecimal.ZERO) == 0) {
							break;
						}
						String costCenterCode = BK_CostCenter.load(this.getMidContext(),costCenterID).getUseCode();
						String activityTypeCode = ECO_ActivityType.load(this.getMidContext(),activityTypeID).getUseCode();
						this.calCheckMessages.put(activityTypeID,"成本中心"+costCenterCode+"作业类型"+activityTypeCode+"有金额但没有数量");
						this.addCalCheckRow(actualPrice,costCenterID,activityTypeID);
					}
				}
			}
			
			// A posted quantity with no split row at all is reported as quantity without amount.
			if(!isFind && (quantity.compareTo(BigDecimal.ZERO)!=0)) {
				String costCenterCode = BK_CostCenter.load(this.getMidContext(),costCenterID).getUseCode();
				String activityTypeCode = ECO_ActivityType.load(this.getMidContext(),activityTypeID).getUseCode();
				this.calCheckMessages.put(activityTypeID,"成本中心"+costCenterCode+"作业类型"+activityTypeCode+"有数量但没有金额");
				this.addCalCheckRow(actualPrice,costCenterID,activityTypeID);
				
			} else {
				// Reached when a split row matched, or when none matched and the summed quantity
				// is zero; in those cases the defaults above stay zero.
				int row = actualPrice.insert();
				actualPrice.setLong(row, "ClientID", clientID);
				actualPrice.setObject(row, "ControllingAreaID", this.controllingAreaID);
				actualPrice.setObject(row, "VersionID", this.versionID);
				actualPrice.setObject(row, "fiscalYear", this.fiscalYear);
				actualPrice.setObject(row, "fiscalPeriod", this.fiscalPeriod);
				actualPrice.setObject(row, "costCenterID", costCenterID);
				actualPrice.setObject(row, "activityTypeID", activityTypeID);
				actualPrice.setObject(row, "ObjectCurrencyId", itemObjectCurrencyID);
				actualPrice.setObject(row, "COAreaCurrencyId", currencyOfControllingArea);
				actualPrice.setObject(row, "ActualPrice", actualPriceValue);
				actualPrice.setObject(row, "COAreaCrcyActualPrice", coAreaCrcyActualPrice);
				actualPrice.setObject(row, "ActivityTypeUnitID", ECO_ActivityType.load(this.getMidContext(),activityTypeID).getUnitID());
				actualPrice.setObject(row, "Quantity", quantity);
				actualPrice.setObject(row, "Money", controlCost);
				actualPrice.setObject(row, "PriceUnit", priceUnit);
			}
		}
		
		// Any check message forces a test run, so nothing is deleted, posted or saved.
		if(!this.calCheckMessages.isEmpty()) {
			isRunTest = 1;
			this.calCheckResult=true;
		}
		// The stored prices of the same scope, limited by the same cost center filter, are removed
		// before the new ones are written.
		if(isRunTest == 0) {
			SqlString deleteSql = new SqlString().append("Delete From ECO_ActivityTypeActualPrice where ControllingAreaID=")
					.appendPara(this.controllingAreaID).append(" and versionID=").appendPara(this.versionID)
					.append(" and FiscalYear=").appendPara(this.fiscalYear).append(" and fiscalPeriod=").appendPara(this.fiscalPeriod);
			
			if(condition.length() > 0) {
				deleteSql = deleteSql.append(" and costCenterID In (",condition,")");
			}
			this.getMidContext().executeUpdate(deleteSql);
		}
		
		if(isRunTest == 0) {
			// Differences are posted first, using the prices still held in memory.
			this.generateDifferenceVouchers(actualPrice);
			
			// Clearing the filter makes size and row access cover every row.
			actualPrice.setFilter("");		
			if(actualPrice.size() > 0) {
				// Every check row comes with a check message, which forces a test run, so in this
				// branch every row is a price row and each becomes one detail line of a single
				// document.
				CO_ActivityTypeActualPrice doc = this.newBillEntity(CO_ActivityTypeActualPrice.class);
				doc.setNotRunValueChanged(); 
				for(int i=0;i<actualPrice.size();i++) {
					ECO_ActivityTypeActualPrice aatAPR = doc.newECO_ActivityTypeActualPrice();
					aatAPR.setClientID(actualPrice.getLong(i, "ClientID"));
					aatAPR.setControllingAreaID(actualPrice.getLong(i, "ControllingAreaID"));
					aatAPR.setVersionID(actualPrice.getLong(i, "VersionID"));
					aatAPR.setFiscalYear(actualPrice.getInt(i, "fiscalYear"));
					aatAPR.setFiscalPeriod(actualPrice.getInt(i, "fiscalPeriod"));
					aatAPR.setCostCenterID(actualPrice.getLong(i, "costCenterID"));
					aatAPR.setActivityTypeID(actualPrice.getLong(i, "activityTypeID"));	
					aatAPR.setActualPrice(actualPrice.getNumeric(i, "ActualPrice"));
					aatAPR.setCOAreaCrcyActualPrice(actualPrice.getNumeric(i, "COAreaCrcyActualPrice"));
					aatAPR.setCOAreaCurrencyID(actualPrice.getLong(i, "COAreaCurrencyId"));
					aatAPR.setObjectCurrencyID(actualPrice.getLong(i, "ObjectCurrencyId"));
					aatAPR.setActivityTypeUnitID(actualPrice.getLong(i, "ActivityTypeUnitID"));
					aatAPR.setQuantity(actualPrice.getNumeric(i, "Quantity"));
					aatAPR.setMoney(actualPrice.getNumeric(i, "Money"));
					aatAPR.setPriceUnit(actualPrice.getNumeric(i, "PriceUnit")); 
				}
				this.save(doc);
			}
		}
		
		// Every row is returned, price rows and check rows alike, whether or not anything was
		// saved.
		actualPrice.setFilter("");
		return actualPrice;
	}
	
	/**
	 * 向数据表插入一行校验信息
	 * @param dataTable,costCenterID,activityTypeID
	 * @throws Throwable
	 */
	private void addCalCheckRow(DataTable dataTable,Long costCenterID,Long activityTypeID) throws Throwable {
		// Check rows carry only the scope, the keys and the message; no client, price or quantity
		// is set.
		int row = dataTable.insert();
		dataTable.setObject(row, "ControllingAreaID", this.controllingAreaID);
		dataTable.setObject(row, "VersionID", this.versionID);
		dataTable.setObject(row, "FiscalYear", this.fiscalYear);
		dataTable.setObject(row, "FiscalPeriod", this.fiscalPeriod);
		dataTable.setObject(row, "CostCenterID", costCenterID);
		dataTable.setObject(row, "ActivityTypeID", activityTypeID);
		
		String calCheck=null;
		// When both keys have a message, the activity type message replaces the cost center
		// message because it is read second.
		if(this.calCheckMessages.containsKey(costCenterID)) {
			calCheck = this.calCheckMessages.get(costCenterID);
		}
		if(this.calCheckMessages.containsKey(activityTypeID)) {
			calCheck = this.calCheckMessages.get(activityTypeID);
		}
		
		dataTable.setObject(row, "CalCheck", calCheck);
	}
	
	/**
	 * 生成经营和作业的调整差异并生成凭证
	 * @param actualPrice
	 * @throws Throwable
	 */
	private void generateDifferenceVouchers(DataTable actualPrice) throws Throwable {
		// Reads all allocation detail lines of the period that are neither reversed nor reversals,
		// filtered on the sender cost center.
		SqlString sql = new SqlString().append("Select  d.*   from ECO_ActivityTypeAllocationDtl d  ");
		
		sql.append(" left join ECO_ActivityTypeAllocationHead h on h.SOID=d.SOID where h.IsReversalDocument=0 and h.IsReversed=0 and ItemControllingAreaID=").appendPara(this.controllingAreaID)
			.append(" and itemversionID=").appendPara(this.versionID)
			.append(" and itemFiscalYear=").appendPara(this.fiscalYear).append(" and itemfiscalPeriod=").appendPara(this.fiscalPeriod);
		
		SqlString condition = this.buildCostCenterFilter();
		if(condition.length() > 0) {
			sql.append(" and Send_CostCenterID In (",condition,")");
		}
				
		DataTable original = this.getMidContext().getResultSet(sql);
		// No allocations means no voucher is created.
		if(original.size() == 0) { 
			return;
		}
		
		// Voucher date and posting date are both the first day of the fiscal period under the
		// controlling area's period type.
		Long periodTypeID = BK_ControllingArea.load(this.getMidContext(),this.controllingAreaID).getPeriodTypeID();
		PeriodFormula botPeriodFormula = new PeriodFormula(this.getMidContext());
		Long fiscalPeriodStartDate = botPeriodFormula.getFirstDateByFiscalPeriod(periodTypeID, this.fiscalYear, this.fiscalPeriod);
		COVoucher voucherDoc = newBillEntity(COVoucher.class);
		voucherDoc.setClientID(this.getMidContext().getClientID());
		voucherDoc.setHeadControllingAreaID(this.controllingAreaID);
		voucherDoc.setHeadVersionID(this.versionID);
		voucherDoc.setHeadFiscalYear(this.fiscalYear);
		voucherDoc.setHeadFiscalPeriod(this.fiscalPeriod);
		voucherDoc.setHeadVoucherDate(fiscalPeriodStartDate);
		voucherDoc.setHeadPostingDate(fiscalPeriodStartDate);
		// Head fields are set before NewCOVoucher.processVoucherHead is called, and every
		// difference line is added to this one voucher.
		voucherDoc.setHeadObjectKey("CO_ActivityTypeDirectionAllocation");
		voucherDoc.setHeadBusinessType("RKLN"); 
		NewCOVoucher.processVoucherHead(this.getMidContext(), voucherDoc);
		for(int i=0;i<original.size();i++) {
			Long originalSOID = original.getLong(i, "SOID");
	        Long originalOID = original.getLong(i, "OID");
	        
	        Long costCenterID = original.getLong(i, "Send_CostCenterID");
	        Long activityTypeID = original.getLong(i, "Send_ActivityTypeID");
			// The allocation's sender pair is matched to its price row to revalue the allocated
			// quantity at the new actual price.
			for(int j=0;j<actualPrice.size();j++) {
				if(actualPrice.getLong(j, "costCenterID").equals(costCenterID) && actualPrice.getLong(j, "activitytypeID").equals(activityTypeID)) {
					BigDecimal businessPrice = actualPrice.getNumeric(j, "ActualPrice");
					BigDecimal priceUnit = actualPrice.getNumeric(j, "PriceUnit");
		            BigDecimal itemQuantity = original.getNumeric(i, "Quantity");
		            
		            // A zero price unit, as left for rows with zero cost and zero quantity, is
		            // treated as one to avoid dividing by zero.
		            if(BigDecimal.ZERO.equals(priceUnit)) {
						priceUnit = BigDecimal.ONE;
					}
		            // Revalued amount at scale 2, half-up: price 333.333333 for quantity 3 at
		            // price unit 1 gives 999.999999, rounded to 1000.00.
		            BigDecimal businessdirectMoney = businessPrice.multiply(itemQuantity).divide(priceUnit,2,4);		            
		            
		            // Loads the original RKL voucher lines that belong to this allocation detail
		            // line.
		            List<ECO_VoucherDtl> voucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).ItemObjectBillID(originalSOID).ItemObjectBillDtlID(originalOID).ItembusinessType("RKL").loadList();
					for(ECO_VoucherDtl voucherDtl:voucherDtls) {
						String ItemObjectNumber = voucherDtl.getObjectNumber();
						//业务调整类型分录
						List<ECO_VoucherDtl> voucherDetails = ECO_VoucherDtl.loader(this.getMidContext()).ItemObjectBillID(originalSOID).ItemObjectBillDtlID(originalOID).ObjectNumber(ItemObjectNumber).ItembusinessType("RKLN").loadList();
						
						// Booked total is the original amount plus all earlier RKLN adjustments
						// with the same object number, so a rerun only posts what is still open.
						BigDecimal sumTotal = voucherDtl.getItemMoney();
			            if(voucherDetails != null && voucherDetails.size() > 0) {
			            	for(ECO_VoucherDtl voucherDetail:voucherDetails) {
			            		sumTotal = sumTotal.add(voucherDetail.getItemMoney());
			            	}				
			            }
						// With 1000.00 revalued and 999.99 booked, a line of 0.01 is posted; a
						// zero difference posts nothing.
						BigDecimal diffMoney = businessdirectMoney.subtract(sumTotal);
						if(diffMoney.compareTo(BigDecimal.ZERO) != 0) {
							
							ECO_VoucherDtl voucherDtl2 = voucherDoc.newECO_VoucherDtl();
							
				            voucherDtl2.setDirection(voucherDtl.getDirection());
				            voucherDtl2.setRecordType(voucherDtl.getRecordType());
				            voucherDtl2.setObjectNumber(voucherDtl.getObjectNumber());
				            voucherDtl2.setCostElementID(voucherDtl.getCostElementID());
				            voucherDtl2.setCompanyCodeID(voucherDtl.getCompanyCodeID());
				            voucherDtl2.setCostCenterID(voucherDtl.getCostCenterID());
				            voucherDtl2.setOrderCategory(voucherDtl.getOrderCategory());
				            voucherDtl2.setOrderID(voucherDtl.getOrderID());
				            voucherDtl2.setOrderIDItemKey(voucherDtl.getOrderIDItemKey());
				            voucherDtl2.setSrcObjectNumber(voucherDtl.getSrcObjectNumber());
				            voucherDtl2.setBusiObjectNumber(voucherDtl.getBusiObjectNumber());
				            voucherDtl2.setExchRateTypeID(voucherDtl.getExchRateTypeID());	
				            voucherDtl2.setUnitID(voucherDtl.getUnitID());
				            // The adjustment copies the original line's account assignment but
				            // carries zero quantity, so only the money changes.
				            voucherDtl2.setActivityTypeQuantity(BigDecimal.ZERO);
				            voucherDtl2.setActivityTypeID(voucherDtl.getActivityTypeID());
				            
				            voucherDtl2.setItemCurrencyID(voucherDtl.getItemCurrencyID());
				            voucherDtl2.setItemObjectCurrencyID(voucherDtl.getItemObjectCurrencyID());		            
				            voucherDtl2.setItemMoney(diffMoney);
				            
				          //凭证行转凭证另一行前，对凭证行的斜线规则字段赋值
				            NewCOVoucher.processVoucherDtl(this.getMidContext(), null, null, voucherDoc, voucherDtl2);
				            
				            //赋源单据key(明细)
				            voucherDtl2.setItemObjectBillID(voucherDtl.getItemObjectBillID());
				            voucherDtl2.setItemObjectBillDtlID(voucherDtl.getItemObjectBillDtlID());
				            
							}
					}
				}
			}
		}
			
		// The voucher is saved only when at least one difference line was added.
		if(voucherDoc != null && voucherDoc.eco_voucherDtls().size() > 0) {
			this.save(voucherDoc);
		}
	}
	
	/**
	 * 计算计划价格
	 */
	public DataTable cal_planPrice() throws Throwable {
		// Same parameter row as for the actual price, read again to set the scope fields.
		DataTable costCenterCostElementSplitToActivityType = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
		this.controllingAreaID = costCenterCostElementSplitToActivityType.getLong(0, "ControllingAreaID");
		this.fiscalYear = costCenterCostElementSplitToActivityType.getInt(0, "FiscalYear");
		this.fiscalPeriod = costCenterCostElementSplitToActivityType.getInt(0, "FiscalPeriod");
		this.versionID = costCenterCostElementSplitToActivityType.getLong(0, "VersionID");

		
		CostCenterSplitting deal = new CostCenterSplitting(this.getMidContext());
		
		//校验信息
		HashMap<Long,String> calCheckMessages = new HashMap<Long,String>();
		DataTable planSplitting = deal.Plansplitting()[0];
		
		PricePrecisionHandle priceChangeHandle = new PricePrecisionHandle(this.getMidContext());
		int optimizationFlag = priceChangeHandle.getIsNotOptimization(this.controllingAreaID);
		
		// Only plan rows with a nonzero quantity are read, so the division below never gets a zero
		// divisor.
		SqlString sql = new SqlString().append("select CostCenterID,activityTypeID,ActivityTypeQuantity ,ObjectCurrencyId,OID,FixUnitPrice,PriceUnit,CalCheck From ECO_activityTypePricePlan h  where ControllingAreaID=").appendPara(this.controllingAreaID)
				.append(" and versionID=").appendPara(this.versionID).append(" and FiscalYear=").appendPara(this.fiscalYear)
				.append(" and fiscalPeriod=").appendPara(this.fiscalPeriod).append(" and ActivityTypeQuantity<>0 ");
		SqlString condition = this.buildCostCenterFilter();
		if(condition.length() > 0) {
			sql.append(" and costCenterID In (",condition,") ");
		}
		DataTable planPrice = this.getMidContext().getResultSet("ECO_ActivityTypePricePlan",sql);	
		
		if(planPrice.size() > 0) {
			for(int i=0;i<planPrice.size();i++) {
				Long costCenter = planPrice.getLong(i, "CostCenterID");
				Long activityType = planPrice.getLong(i, "ActivityTypeID");
				Long objectCurrencyID = planPrice.getLong(i, "ObjectCurrencyID");
				BigDecimal quantity = planPrice.getNumeric(i, "ActivityTypeQuantity");
				BigDecimal fixUnitPrice = BigDecimal.ZERO;
				BigDecimal priceUnit = BigDecimal.ONE;
				// Rows without a matching split row keep price 0 and price unit 1.
				for(int j=0;j<planSplitting.size();j++) {
					// Messages are collected while scanning, so in one pass only split rows up to
					// and including the match are recorded.
					String calCheck = planSplitting.getString(j, "CalCheck");
					if(!StringUtil.isBlankOrNull(calCheck)) {
						calCheckMessages.put(planSplitting.getLong(j, "CostCenterID"), calCheck);
						this.calCheckResult=true;
					}
					
					
					// Unlike the actual price, the plan match also requires the same object
					// currency.
					if(planSplitting.getLong(j, "CostCenterID").equals(costCenter) 
							&& planSplitting.getLong(j, "ActivityTypeID").equals(activityType)
							&& planSplitting.getLong(j, "ObjectCurrencyID").equals(objectCurrencyID)) {
						BigDecimal controlCost = planSplitting.getNumeric(j, "ControlCost");
						if(quantity.compareTo(BigDecimal.ZERO) != 0) {
							// Here any nonzero flag means plain division at scale 2, half-up, so
							// cost 1000 over quantity 3 gives 333.33 at price unit 1.
							if(optimizationFlag != 0) {
								fixUnitPrice = controlCost.divide(quantity,2,4);
							}else {
								HashMap priceMap = priceChangeHandle.pricePrecisionCal(this.controllingAreaID,controlCost,quantity);
								fixUnitPrice = (BigDecimal) priceMap.get("ActualPrice");
								priceUnit = (BigDecimal) priceMap.get("PriceQuantity");
							}
						}
						break;
					}
				}
				
				planPrice.setObject(i, "FixUnitPrice", fixUnitPrice);
				planPrice.setObject(i, "PriceUnit", priceUnit);
				if(calCheckMessages.containsKey(costCenter)) {
					planPrice.setObject(i, "CalCheck", calCheckMessages.get(costCenter));
				}
				
			}
		}
		
		int isRunTest = costCenterCostElementSplitToActivityType.getInt("IsRunTest");
		// A test run or any check message returns the computed rows without saving anything.
		if(isRunTest != 0 || this.calCheckResult) {
			return planPrice;
		}
		
		for(int i=0;i<planPrice.size();i++) {
			ECO_ActivityTypePricePlan planDoc = ECO_ActivityTypePricePlan.load(this.getMidContext(),planPrice.getLong(i, "OID"));
			
			// Plan rows with price indicator 3 keep their stored price and price unit.
			if(planDoc.getPriceIndicator() == 3) {
				continue;
			}
			planDoc.setFixUnitPrice(planPrice.getNumeric(i, "FixUnitPrice"));
			planDoc.setPriceUnit(planPrice.getNumeric(i, "PriceUnit"));
			
			// Each plan row is saved on its own through the form key
			// CO_ActivityTypeAmountAndPricePlan.
			this.save(planDoc,"CO_ActivityTypeAmountAndPricePlan");
		}
		
		return planPrice;
	}
	
	// 过滤成本中心
	private SqlString buildCostCenterFilter() throws Throwable {
		// A cost center range takes precedence over a cost center group; with neither selected an
		// empty SqlString is returned and callers add no IN clause.
		DataTable costCenterCostElementSplitToActivityType = this.getDocument().getDataTable("CO_CostCenterCostElementSplitToActivityType_NODB");
		Long isCostCenter = costCenterCostElementSplitToActivityType.getLong(0, "IsCostCenter");
		Long isCostCenterGroup = costCenterCostElementSplitToActivityType.getLong(0, "IsCostCenterGroup");
	
		SqlString condition = new SqlString().append("");
		if(isCostCenter.longValue() == 1) {
			Long fromCostCenterID = costCenterCostElementSplitToActivityType.getLong(0, "CostCenterIDFrom");
			Long toCostCenterID = costCenterCostElementSplitToActivityType.getLong(0, "CostCenterIDTo");
			// A range is passed with group 0, and a group is passed with range 0 to 0.
			condition = COCommonUtil.getCostCenterFilter(this.getMidContext(), fromCostCenterID, toCostCenterID, 0L);
		} else if(isCostCenterGroup.longValue() == 1) {
			Long costCenterGroupID = costCenterCostElementSplitToActivityType.getLong(0, "CostCenterGroupID");
			condition = COCommonUtil.getCostCenterFilter(this.getMidContext(), 0L, 0L, costCenterGroupID);
		}
		
		return condition;
	}
}
