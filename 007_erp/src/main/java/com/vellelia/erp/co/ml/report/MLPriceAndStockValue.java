/*
 * Builds a material-ledger price and stock value report for one company code, plant and fiscal
 * period, then opens it as a form. Unless an extension point takes over, the entry method reads
 * the request parameters, the company's current posting period and the last settled period, and
 * selects price-analysis rows joined with the material master and the matching material financial
 * record. Each row gets a composite key from plant, material, valuation type, WBS element and
 * sales order detail, and the same key indexes ledger line items, earlier financial records and
 * valuation records in shared maps. A second pass sets opening values, accumulates the period's
 * ledger items into quantity, value and difference columns, derives balances and deletes filtered
 * or inactive rows. A final pass computes the periodic price and its percentage gap to the
 * standard or moving price, and public helpers turn report lines or sales orders into ID strings
 * and list the company's ledger periods.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MLPriceAndValueResult_Rpt;
import com.vellelia.erp.billentity.ECO_MLPriceAndValueResult_Rpt;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_GlobalValuationType;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.co.ml.intero.IMLPriceAndValueResultPoint;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Holds all report state in instance fields, so one instance serves one report run: initParams
 * creates the result bill and every map and ID list, and the later steps read or fill them in a
 * fixed order.
 */
public class MLPriceAndStockValue extends EntityContextAction {
	
	public static final String JOIN = "-_-";
	
	private Long companyCodeId;
	private Long plantId;
	
	private Long fromMaterialId; 
	private Long toMaterialId;
	private Long fromMaterialTypeId; 
	private Long toMaterialTypeId;
	private Long fromValuationTypeId;
	private Long toValuationTypeId;
	private Long fromValuationClassId;
	private Long toValuationClassId;
	private Long fromMaterialGroupId; 
	private Long toMaterialGroupId;
	private Long fromDivisionId; 
	private Long toDivisionId;
	private Long fromSaleOrderId; 
	private Long toSaleOrderId;
	private Long fromSaleOrderDtlId; 
	private Long toSaleOrderDtlId;
	private Long fromWbsId; 
	private Long toWbsId;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Read from IsShowMLNotBusiness; when it is 0, computeBalances deletes rows whose opening,
	 * receipt and issue figures show no positive activity.
	 */
	private int showMlNotBusiness;
	
	/**
	 * Year times 1000 plus period, so combined values order by year and then period: year 100,
	 * period 7 gives 100007, which is below 100012 and below 101001.
	 */
	private int fiscalYearPeriod;
	/**
	 * Period before the requested one according to the company's period type; 0 makes
	 * loadPreviousMaterialFI load nothing.
	 */
	private int previousFiscalYearPeriod;
	/**
	 * The company's current posting period; requested periods before it read their own financial
	 * record, and periods after it skip ledger accumulation.
	 */
	private int periodFiscalYearPeriod;
	/**
	 * Highest settled period before the requested one for this company; a financial record from
	 * exactly this period supplies ProSettleMoney instead of StockValue as opening value.
	 */
	private int lastSettledFiscalYearPeriod;
	
	/**
	 * Report document whose detail rows are the output; rows are added in loadResultRows and
	 * removed by the filters in fillPriceAndStockValues and computeBalances.
	 */
	private CO_MLPriceAndValueResult_Rpt resultBill;
	
	/**
	 * One report row per composite key; the first selected row for a key creates it and later rows
	 * with the same key can only update MLStatus.
	 */
	private HashMap<String, ECO_MLPriceAndValueResult_Rpt> resultRows = null;
	
	/**
	 * Ledger line items of the requested period, grouped under the same key as resultRows.
	 */
	private HashMap<String, List<ECO_MaterialLedgerDtl>> ledgerDtlsByKey = null;
	
	/**
	 * Valuation record per key: a valuation-area record with WBS and detail slots at 0, a QBEW
	 * record keyed with its WBS element, or an EBEW record keyed with its source detail ID.
	 */
	private HashMap<String, AbstractTableEntity> entityByKey = null;
	
	/**
	 * Latest financial record at or before the previous period for each key, used as opening
	 * stock.
	 */
	private HashMap<String, EGS_Material_FI_H> materialFiByKey = null;
	
	/**
	 * Status per plant of the company, seeded with 10; computeBalances uses it to fill a status
	 * that is still blank.
	 */
	private HashMap<Long, String> mlStatusByPlant = null;
	
	/**
	 * Status map passed to fillMLStatus for rows after the company's current period; a plant
	 * missing from it yields status 10.
	 */
	private HashMap<Long, String> mlStatusOverrides = null;
	
	/**
	 * Distinct material and plant IDs of the created rows in first-seen order; they bound the
	 * follow-up loads of ledger items, financial records and valuation records.
	 */
	List<Long> materialIds = null;
	List<Long> plantIds = null;
	
    public MLPriceAndStockValue(RichDocumentContext context) {
        super(context);
    }

    public void getMLPriceAndStockValueResult() throws Throwable { 		
    	// Collects whether an extension implementation handled the report itself.
    	ExtensionExport export = new ExtensionExport();
    	
    	// Implementations of IMLPriceAndValueResultPoint receive the rich document context and the
    	// shared export object before any built-in work runs.
    	ExtensionPoint.invoke(
				IMLPriceAndValueResultPoint.class,
				(point) -> point.getMLPriceAndStockValueResult(new ExtensionProxy(this._context).getRichDocumentContext(), export)
		);
    	
    	// An override skips the whole built-in calculation and the form display.
    	if (export.isOverride()) {
    		return;
    	}
    	
    	// Order matters: initParams creates resultBill and the maps, initPeriodParams needs
    	// companyCodeId and resultBill, and the later loads read fiscalYearPeriod and the filter
    	// bounds.
    	this.initParams();
    	this.initPeriodParams();
    	
    	// Must run before the fill pass, since it seeds mlStatusByPlant and sets
    	// lastSettledFiscalYearPeriod, which fillOpeningStock compares against.
    	loadLastSettledPeriod();
    	
    	// Creates the rows and fills ledgerDtlsByKey, materialFiByKey and entityByKey, which the
    	// next pass looks up by row key.
    	loadPriceAnalyseRows();
    	
    	// 结果的视图
    	fillPriceAndStockValues();
    	// Runs after the fill pass because it reads StockMoney, SumChangeMoney, StockQuantity_C
    	// and InQuantity set there.
    	computePeriodicPrices();
    	
    	// The FormShow command carries the form key, the whole result document as JSON and an
    	// empty parameter set.
    	JSONObject jso = new JSONObject();
    	Paras pas=new Paras();
    	jso.put("formKey", "CO_MLPriceAndValueResult_Rpt");
    	jso.put("doc", resultBill.document.toJSON());
    	jso.put("para", pas.toJSON());
    	getDocument().appendUICommand(new UICommand("FormShow", jso, new Object[0]));
    }
    
    // 计算期间价格和价值
    private void fillPriceAndStockValues() throws Throwable {
    	// Empty when neither valuation class bound is above 0, which turns the class filter below
    	// off.
    	List<Long> valuationClassIds = buildValuationClassIds(fromValuationClassId, toValuationClassId);
    	
    	Set<Map.Entry<String, ECO_MLPriceAndValueResult_Rpt>> set = this.resultRows.entrySet();
    	for (Map.Entry<String, ECO_MLPriceAndValueResult_Rpt> entry : set) {
    		String key = entry.getKey();
    		ECO_MLPriceAndValueResult_Rpt resultRow = entry.getValue();
    		// Valuation record for the row; its price control, prices and price unit feed the row
    		// whichever source gives the opening values.
    		AbstractTableEntity entity = entityByKey.get(key);
    		
    		// When the key has a valuation record and a previous-period financial record, the
    		// valuation class comes from that financial record; otherwise it comes from the
    		// valuation record.
    		EGS_Material_FI_H materialFI = null;
    		if (entityByKey.containsKey(key)) {
    			materialFI = materialFiByKey.get(key);
    		}
    		
    		Long valuationClassId = 0L;
    		if (materialFI == null) {
    			valuationClassId = TypeConvertor.toLong(entity.valueByColumnName("ValuationClassID"));
    		}
    		else {
    			valuationClassId = materialFI.getValuationClassID();
    		}
    		
    		resultRow.setValuationClassID(valuationClassId);
    		
    		// Rows whose class is outside the requested list are removed from the bill and skip
    		// all further calculation.
    		if(!CollectionUtils.isEmpty(valuationClassIds)){
    			if (!valuationClassIds.contains(valuationClassId)) {
        			resultBill.deleteECO_MLPriceAndValueResult_Rpt(resultRow);
        			continue;
        		}
    		}
    		
    		// The local named globalTypeQuantity holds the MovingPrice column, and quantity holds
    		// the price unit used later in computePeriodicPrices.
    		String priceType = TypeConvertor.toString(entity.valueByColumnName("PriceType"));
    		BigDecimal periodicPrice = TypeConvertor.toBigDecimal(entity.valueByColumnName("StandardPrice"));
    		BigDecimal globalTypeQuantity = TypeConvertor.toBigDecimal(entity.valueByColumnName("MovingPrice"));
    		int quantity = TypeConvertor.toInteger(entity.valueByColumnName("PriceQuantity"));
    		
    		resultRow.setPriceType(priceType);
    		resultRow.setStandardPrice(periodicPrice);
    		resultRow.setMovingPrice(globalTypeQuantity);
    		resultRow.setPriceQuantity(quantity);
    		
    		// Financial record for exactly the requested period and this row's full key, including
    		// valuation class and sales order detail.
    		EGS_Material_FI_H currentMaterialFI = EGS_Material_FI_H.loader(this._context)
    				.ValuationAreaID(resultRow.getPlantID())
    				.CompanyCodeID(companyCodeId)
    				.GlobalValuationTypeID(resultRow.getGlobalValuationTypeID())
    				.MaterialID(resultRow.getMaterialID())
    				.ValuationClassID(resultRow.getValuationClassID())
    				.FiscalYearPeriod(fiscalYearPeriod)
    				.WBSElementID(resultRow.getWBSElementID())
    				.SRCDTLID(resultRow.getSaleOrderDtlOID())
    				.load();
    		
    		// Past period with its own financial record: the closing figures come from that
    		// record.
    		if (this.fiscalYearPeriod < this.periodFiscalYearPeriod && currentMaterialFI != null) {
    			fillFromMaterialFI(resultRow, currentMaterialFI);
    		}
    		else if (this.fiscalYearPeriod < this.periodFiscalYearPeriod && currentMaterialFI == null && materialFI == null && resultRow != null) {
    			fillFromTableEntity(resultRow, entity);
    		}
    		else if (this.fiscalYearPeriod >= this.periodFiscalYearPeriod) {
    			fillFromTableEntity(resultRow, entity);
    		}
    		
    		// Periods after the current posting period get only a status; no ledger totals or
    		// balances are computed.
    		if (this.fiscalYearPeriod > this.periodFiscalYearPeriod) {
    			fillMLStatus(resultRow, mlStatusOverrides);
    		}
    		else {
    			// May be null when the key has no line items; accumulateLedgerDtls still sets the
    			// opening stock in that case.
    			List<ECO_MaterialLedgerDtl> ledgerDtls = ledgerDtlsByKey.get(key);
    			
    			// Opening stock and movement totals must be on the row before computeBalances
    			// derives the balance columns from them.
    			accumulateLedgerDtls(resultRow, ledgerDtls, entity, materialFI);
    			
    			computeBalances(resultRow, mlStatusOverrides);
    		}
    	}
    }
    
    // 获取物料的财务期初信息
    private void fillFromMaterialFI(ECO_MLPriceAndValueResult_Rpt resultRow, EGS_Material_FI_H materialFI) throws Throwable {
    	// Copies closing price, quantity, value, moving value and settled money from the period's
    	// financial record; a null record leaves the row unchanged.
    	if (materialFI != null) {
    		BigDecimal fullMonthPrice = TypeConvertor.toBigDecimal(materialFI.valueByColumnName("FullMonthPrice"));
			BigDecimal stockQuantity = TypeConvertor.toBigDecimal(materialFI.valueByColumnName("StockQuantity"));
			BigDecimal stockValue = TypeConvertor.toBigDecimal(materialFI.valueByColumnName("StockValue"));
			BigDecimal movingValue = TypeConvertor.toBigDecimal(materialFI.valueByColumnName("MovingValue"));
			BigDecimal proSettleMoney = TypeConvertor.toBigDecimal(materialFI.valueByColumnName("ProSettleMoney"));
			
			resultRow.setFullMonthPrice(fullMonthPrice);
			resultRow.setStockQuantity(stockQuantity);
			resultRow.setStockValue(stockValue);
			resultRow.setMovingValue(movingValue);
			resultRow.setProSettleMoney(proSettleMoney);
    	}
    }
    
    // 从主数据填充数期初值
    private void fillFromTableEntity(ECO_MLPriceAndValueResult_Rpt resultRow, AbstractTableEntity entity) throws Throwable {
    	// Same five columns as fillFromMaterialFI, read by column name from whichever valuation
    	// record type the key matched.
    	BigDecimal fullMonthPrice = TypeConvertor.toBigDecimal(entity.valueByColumnName("FullMonthPrice"));
		BigDecimal stockQuantity = TypeConvertor.toBigDecimal(entity.valueByColumnName("StockQuantity"));
		BigDecimal stockValue = TypeConvertor.toBigDecimal(entity.valueByColumnName("StockValue"));
		BigDecimal movingValue = TypeConvertor.toBigDecimal(entity.valueByColumnName("MovingValue"));
		BigDecimal proSettleMoney = TypeConvertor.toBigDecimal(entity.valueByColumnName("ProSettleMoney"));
		
		resultRow.setFullMonthPrice(fullMonthPrice);
		resultRow.setStockQuantity(stockQuantity);
		resultRow.setStockValue(stockValue);
		resultRow.setMovingValue(movingValue);
		resultRow.setProSettleMoney(proSettleMoney);
    }
    
    // 计算期间结余
    private void computeBalances(ECO_MLPriceAndValueResult_Rpt resultRow, HashMap<Long, String> ovverides) throws Throwable {
    	// Works only on totals already accumulated on the row; it reads no ledger data itself.
    	BigDecimal stockChangeValue_C = resultRow.getStockChangeValue_C();
		BigDecimal stockChangeValue_I = resultRow.getStockChangeValue_I();
		BigDecimal stockChangeValue_O = resultRow.getStockChangeValue_O();
		BigDecimal stockQuantity_C_Diff = resultRow.getStockQuantity_C_Diff();
		BigDecimal inStockMoney_I_Diff = resultRow.getInStockMoney_I_Diff();
		// Undistributed differences count as receipt differences, so they flow into InStockMoney,
		// SumChangeMoney and the difference balance.
		inStockMoney_I_Diff = inStockMoney_I_Diff.add(resultRow.getMoney_NotDistributed());
		BigDecimal outStockMoney_O_Diff = resultRow.getOutStockMoney_O_Diff();
		
		// Opening, receipt and issue money are value plus difference; for example opening value
		// 100 with difference 5 gives StockMoney_C 105.
		BigDecimal stockMoney_C = stockChangeValue_C.add(stockQuantity_C_Diff);
		BigDecimal inStockMoney = stockChangeValue_I.add(inStockMoney_I_Diff);
		BigDecimal outStockMoney = stockChangeValue_O.add(outStockMoney_O_Diff);
		// StockMoney covers opening and receipt values without differences or issues;
		// computePeriodicPrices adds SumChangeMoney to it.
		BigDecimal stockMoney = stockChangeValue_C.add(stockChangeValue_I);
		BigDecimal sumChangeMoney = stockQuantity_C_Diff.add(inStockMoney_I_Diff);
		// Issue quantity is added as stored, so a negative issue quantity lowers the balance:
		// opening 50, receipts 30 and issues -20 give 30.
		BigDecimal balanceQuantity = resultRow.getStockQuantity_C().add(resultRow.getInQuantity()).add(resultRow.getOutQuantity());
		
		BigDecimal diff1 = BigDecimal.ZERO;
		// Difference balance is opening, receipt and issue differences less unassigned money, e.g.
		// 5 + (3 + 2) + (-4) - 1 = 5; for price type S with ChangeMaterialMoney 2 it becomes 3.
		BigDecimal changeQtyMoney = stockQuantity_C_Diff.add(inStockMoney_I_Diff).add(outStockMoney_O_Diff).subtract(resultRow.getMoney_NotAssign());
		if (resultRow.getPriceType().equalsIgnoreCase("S")) {
			changeQtyMoney = changeQtyMoney.add(resultRow.getChangeMaterialMoney().negate());
		}
		
		resultRow.setStockMoney_C(stockMoney_C);
		resultRow.setInStockMoney(inStockMoney);
		resultRow.setOutStockMoney(outStockMoney);
		resultRow.setStockMoney(stockMoney);
		resultRow.setSumChangeMoney(sumChangeMoney);
		resultRow.setBalanceQuantity(balanceQuantity);
		resultRow.setBalanceQtyMoney_Diff(changeQtyMoney);
		
		BigDecimal diff2 = BigDecimal.ZERO;
		// Value balance includes price-change money from PC items, e.g. 100 + 200 + (-80) + 2 =
		// 222.
		BigDecimal changeMoney = stockChangeValue_C.add(stockChangeValue_I).add(stockChangeValue_O).add(resultRow.getChangeMaterialMoney());
		
		resultRow.setStockChangeValue_B(changeMoney);
		
		// For price type O the difference columns are cleared for display, but
		// BalanceQuantityMoney below still uses changeQtyMoney computed before the reset.
		if (resultRow.getPriceType().equalsIgnoreCase("O")) {
			resultRow.setStockQuantity_C_Diff(BigDecimal.ZERO);
			resultRow.setInStockMoney_I_Diff(BigDecimal.ZERO);
			resultRow.setOutStockMoney_O_Diff(BigDecimal.ZERO);
			resultRow.setOutStockMoney_O_Diff_Negate(BigDecimal.ZERO);
			resultRow.setBalanceQtyMoney_Diff(BigDecimal.ZERO);
		}
		
		// Total balance is difference balance plus value balance, e.g. 5 + 222 = 227.
		resultRow.setBalanceQuantityMoney(changeQtyMoney.add(changeMoney));
		
		// Only fills a blank status, so a status copied from the analysis row of the requested
		// period is kept.
		fillMLStatus(resultRow, mlStatusByPlant);
		
		// 数量和价值都不大于0且不显示无业务记录时，删除该行
		BigDecimal stockQuantity_C = resultRow.getStockQuantity_C();
		stockMoney_C = resultRow.getStockMoney_C();
		BigDecimal inQuantity = resultRow.getInQuantity();
		inStockMoney = resultRow.getInStockMoney();
		// Issues are negated before the test, so a negative issue quantity or value counts as
		// activity and keeps the row.
		BigDecimal outQuantity = resultRow.getOutQuantity().negate();
		outStockMoney = resultRow.getOutStockMoney().negate();
		
		// A row is deleted only when every tested figure is zero or negative and showMlNotBusiness
		// is 0.
		if (stockQuantity_C.compareTo(BigDecimal.ZERO) <= 0 && stockMoney_C.compareTo(BigDecimal.ZERO) <= 0 &&
	            inQuantity.compareTo(BigDecimal.ZERO) <= 0 && inStockMoney.compareTo(BigDecimal.ZERO) <= 0 &&
	            outQuantity.compareTo(BigDecimal.ZERO) <= 0 && outStockMoney.compareTo(BigDecimal.ZERO) <= 0 && showMlNotBusiness == 0)
		{

			resultBill.deleteECO_MLPriceAndValueResult_Rpt(resultRow);
			
		} 
    }
    
    // 累结明细表数据
    private void accumulateLedgerDtls(
    		ECO_MLPriceAndValueResult_Rpt resultRow, 
    		List<ECO_MaterialLedgerDtl> ledgerDtls, 
    		AbstractTableEntity entity,
    		EGS_Material_FI_H materialFI) throws Throwable {
    	// Price control as text, used to route receipt differences and opening values.
    	String priceType = String.valueOf(entity.valueByColumnName("PriceType"));
    	// Opening stock is set first, so the loop below starts from it and adds other-period items
    	// on top.
    	fillOpeningStock(priceType, resultRow, entity, materialFI);
    	
    	// Without line items the row keeps only the opening stock.
    	if (CollectionUtils.isEmpty(ledgerDtls)) {
    		return;
    	}
    	
    	// Opening quantity and value are accumulated in locals and written back after the loop;
    	// setting StockQuantity_C or StockChangeValue_C on the row inside the loop would be
    	// overwritten.
    	BigDecimal stockQuantity_C = resultRow.getStockQuantity_C();
    	BigDecimal stockChangeValue_C = resultRow.getStockChangeValue_C();
    	
    	for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls) {
    		String mtlUpdateStructureCategory = ledgerDtl.getMtlUpdateStructureCategory();
    		String transactionType = ledgerDtl.getTransactionType();
    		
    		// Here UP items add quantities and values, ST and MS items add only price differences,
    		// and PC items add only their StockChangeMoney.
    		if ("UP".equalsIgnoreCase(transactionType)) {
    			// Items of the requested period are split by update-structure category into
    			// receipt, issue, unassigned, undistributed and opening columns.
    			if (ledgerDtl.getFiscalYearPeriod() == fiscalYearPeriod) {
    				// ZU adds its base quantity to receipts.
    				if (mtlUpdateStructureCategory.equalsIgnoreCase("ZU")) {
    					resultRow.setInQuantity(
    							resultRow.getInQuantity().add(ledgerDtl.getBaseQuantity()));
    					// For price type O the receipt difference is the allocated cost and the
    					// receipt value is not increased.
    					if (priceType.equalsIgnoreCase("O")) {
    						resultRow.setInStockMoney_I_Diff(
    								resultRow.getInStockMoney_I_Diff().add(ledgerDtl.getAllocatedCostMoney()));
    					}
    					else {
    						resultRow.setInStockMoney_I_Diff(
    								resultRow.getInStockMoney_I_Diff().add(ledgerDtl.getPriceDifference()));
    						resultRow.setStockChangeValue_I(
    								resultRow.getStockChangeValue_I().add(ledgerDtl.getStockChangeMoney()));
    					}
    				}
    				else if (mtlUpdateStructureCategory.equalsIgnoreCase("VN")) {
    					// VN adds quantity and value to issues; its price difference is not taken
    					// here.
    					resultRow.setOutQuantity(
    							resultRow.getOutQuantity().add(ledgerDtl.getBaseQuantity()));
    					resultRow.setStockChangeValue_O(
    							resultRow.getStockChangeValue_O().add(ledgerDtl.getStockChangeMoney()));
    				}
    				else if (mtlUpdateStructureCategory.equalsIgnoreCase("_")) {
    					// _ and ZN items add their price difference to unassigned and
    					// undistributed money respectively.
    					resultRow.setMoney_NotAssign(
    							resultRow.getMoney_NotAssign().add(ledgerDtl.getPriceDifference()));
    				}
    				else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZN")) {
    					resultRow.setMoney_NotDistributed(
    							resultRow.getMoney_NotDistributed().add(ledgerDtl.getPriceDifference()));
    				}
    				else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZZ")) {
    					// ZZ adjusts the opening: its value goes to the local opening value that
    					// is written back after the loop.
    					stockChangeValue_C = stockChangeValue_C.add(ledgerDtl.getStockChangeMoney());
    					resultRow.setStockQuantity_C_Diff(resultRow.getStockQuantity_C_Diff().add(ledgerDtl.getPriceDifference()));
    				}
    			}
    			else {
    				// Items from other periods roll their quantity and value into the opening
    				// stock.
    				stockQuantity_C = stockQuantity_C.add(ledgerDtl.getBaseQuantity());
    				stockChangeValue_C = stockChangeValue_C.add(ledgerDtl.getStockChangeMoney());
    				// For _ and ZN items of another period the difference is subtracted from the
    				// opening difference.
    				if (mtlUpdateStructureCategory.equalsIgnoreCase("_") || 
    						mtlUpdateStructureCategory.equalsIgnoreCase("ZN")) 
    				{
    					resultRow.setStockQuantity_C_Diff(resultRow.getStockQuantity_C_Diff().subtract(ledgerDtl.getPriceDifference()));
    	    		}
    			}
    		}
    		else if ("ST".equalsIgnoreCase(transactionType)) {
    			// In-period ST items are split by category without the ZU receipt rule;
    			// other-period ZZ items add to the opening difference.
    			if (ledgerDtl.getFiscalYearPeriod() == fiscalYearPeriod) {
    				accumulateByCategory(mtlUpdateStructureCategory, false, resultRow, ledgerDtl);
    			}
    			else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZZ")) {
					resultRow.setStockQuantity_C_Diff(resultRow.getStockQuantity_C_Diff().add(ledgerDtl.getPriceDifference()));
				}
    		}
    		else if ("MS".equalsIgnoreCase(transactionType)) {
    			if (ledgerDtl.getFiscalYearPeriod() == fiscalYearPeriod) {
    				// MS passes true, which lets ZU differences count as receipt differences.
    				accumulateByCategory(mtlUpdateStructureCategory, true, resultRow, ledgerDtl);
    			}
    			else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZZ")) {
					resultRow.setStockQuantity_C_Diff(resultRow.getStockQuantity_C_Diff().add(ledgerDtl.getPriceDifference()));
				}
    		}
    		else if ("PC".equalsIgnoreCase(transactionType)) {
    			if (priceType.equalsIgnoreCase("S")) {
    				
    			}
    			
    			// PC money is summed whatever the price type; computeBalances adds it to the value
    			// balance and, for price type S, subtracts it from the difference balance.
    			resultRow.setChangeMaterialMoney(resultRow.getChangeMaterialMoney().add(ledgerDtl.getStockChangeMoney()));
    		}
    	}
    	
    	// Writes back the locals that started from the opening stock.
    	resultRow.setStockQuantity_C(stockQuantity_C);
    	resultRow.setStockChangeValue_C(stockChangeValue_C);
    }
    
    // 按分类累结明细表值
    private void accumulateByCategory(
    		String mtlUpdateStructureCategory, boolean isMovement,
			ECO_MLPriceAndValueResult_Rpt resultRow,
			ECO_MaterialLedgerDtl ledgerDtl) throws Throwable {
		// Checked first: for MS a ZU item is a receipt difference, while for ST a ZU item matches
		// no branch and is ignored.
		if (isMovement && mtlUpdateStructureCategory.equalsIgnoreCase("ZU")) {
			resultRow.setInStockMoney_I_Diff(
					resultRow.getInStockMoney_I_Diff().add(ledgerDtl.getPriceDifference()));
		}
    	else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZZ")) {
			// ZZ differences belong to the opening balance.
			resultRow.setStockQuantity_C_Diff(
					resultRow.getStockQuantity_C_Diff().add(ledgerDtl.getPriceDifference()));
		}
		else if (mtlUpdateStructureCategory.equalsIgnoreCase("VN")) {
			// VN differences go to issues only when NotAsignType is _; otherwise the negated
			// amount goes to unassigned money, so 4 becomes -4.
			if ("_".equalsIgnoreCase(ledgerDtl.getNotAsignType())) {
				resultRow.setOutStockMoney_O_Diff(
						resultRow.getOutStockMoney_O_Diff().add(ledgerDtl.getPriceDifference()));
			}
			else {
				resultRow.setMoney_NotAssign(
						resultRow.getMoney_NotAssign().add(ledgerDtl.getPriceDifference().negate()));
			}
		}
		else if (mtlUpdateStructureCategory.equalsIgnoreCase("_")) {
			// _ and ZN follow the same rule as in-period UP items.
			resultRow.setMoney_NotAssign(
					resultRow.getMoney_NotAssign().add(ledgerDtl.getPriceDifference()));
		}
		else if (mtlUpdateStructureCategory.equalsIgnoreCase("ZN")) {
			resultRow.setMoney_NotDistributed(
					resultRow.getMoney_NotDistributed().add(ledgerDtl.getPriceDifference()));
		}
    }
    
    // 填充期初库存数量和价值：有财务期初时取财务期初，否则取主数据中的值
    private void fillOpeningStock(
    		String priceType, 
    		ECO_MLPriceAndValueResult_Rpt resultRow, 
    		AbstractTableEntity entity,
			EGS_Material_FI_H materialFI) throws Throwable {
    	// Period of the valuation record, compared with the requested period only when no
    	// financial record exists.
    	int entityFiscalYearPeriod = TypeConvertor.toInteger(entity.valueByColumnName("FiscalYearPeriod"));
    	// A previous-period financial record takes priority over the valuation record.
    	if (materialFI != null) {
    		int materialFiFiscalYearPeriod = materialFI.getFiscalYearPeriod();
    		BigDecimal value = BigDecimal.ZERO;
    		// A record from the last settled period gives ProSettleMoney as opening value; any
    		// other record gives StockValue.
    		if (materialFiFiscalYearPeriod == this.lastSettledFiscalYearPeriod) {
    			value = materialFI.getProSettleMoney();
    		}
    		else {
    			value = materialFI.getStockValue();
    		}
    		
    		// Price type O keeps the opening value in the difference column and other types in the
    		// value column; computeBalances adds both into StockMoney_C either way.
    		if (priceType.equalsIgnoreCase("O")) {
    			resultRow.setStockQuantity_C_Diff(value);	
    		}
    		else {
    			resultRow.setStockChangeValue_C(value);
    		}
    		
    		// Opening quantity comes from the financial record in both cases.
    		resultRow.setStockQuantity_C(materialFI.getStockQuantity());
    	}
    	else {
    		// Without a financial record, the valuation record supplies current figures
    		// (StockValue, StockQuantity) and previous figures (PreStockValue, PreStockQuantity).
    		BigDecimal resultValue = TypeConvertor.toBigDecimal(entity.valueByColumnName("StockValue"));
    		BigDecimal resultQuantity = TypeConvertor.toBigDecimal(entity.valueByColumnName("StockQuantity"));
    		BigDecimal entityValue = TypeConvertor.toBigDecimal(entity.valueByColumnName("PreStockValue"));
    		BigDecimal entityQuantity = TypeConvertor.toBigDecimal(entity.valueByColumnName("PreStockQuantity"));
    		
    		if (priceType.equalsIgnoreCase("O")) {
    			// For requested period 100007, a record of period 100007 gives its Pre values, one
    			// of 100005 gives its current values, and one of 100009 sets nothing.
    			if (entityFiscalYearPeriod == fiscalYearPeriod) {
    				resultRow.setStockQuantity_C_Diff(entityValue);
            		resultRow.setStockQuantity_C(entityQuantity);
    			}
    			else if (entityFiscalYearPeriod < fiscalYearPeriod) {
    				resultRow.setStockQuantity_C_Diff(resultValue);
            		resultRow.setStockQuantity_C(resultQuantity);
    			}
    			
    		}
    		else {
    			// Same period rules as for price type O, writing the value column instead of the
    			// difference column.
    			if (entityFiscalYearPeriod == fiscalYearPeriod) {
    				resultRow.setStockChangeValue_C(entityValue);
            		resultRow.setStockQuantity_C(entityQuantity);
    			}
    			else if (entityFiscalYearPeriod < fiscalYearPeriod) {
    				resultRow.setStockChangeValue_C(resultValue);
            		resultRow.setStockQuantity_C(resultQuantity);
    			}
    		}
    	}
    }
    
    /**
     * Sets the status only when it is blank: the plant's entry in the given map if present,
     * otherwise 10.
     */
    private void fillMLStatus(ECO_MLPriceAndValueResult_Rpt resultRow, HashMap<Long, String> statusByPlant) throws Throwable  {
    	if (StringUtil.isBlankOrNull(resultRow.getMLStatus())) {
    		Long plantId = resultRow.getPlantID();
    		
    		if (statusByPlant.containsKey(plantId)) {
    			String mlStatus = statusByPlant.get(plantId);
    			resultRow.setMLStatus(mlStatus);
    		}
    		else {
    			resultRow.setMLStatus("10");
    		}
    	}
    }
    
    // NOTE：通过公司代码获取各个工厂
    private void loadLastSettledPeriod() throws Throwable {
    	// Every plant of the company code starts with status 10 in mlStatusByPlant.
    	List<BK_Plant> plants = BK_Plant.loader(this.getMidContext())
    			.CompanyCodeID(companyCodeId)
    			.loadList();
    	
    	for (BK_Plant plant : plants) {
    		mlStatusByPlant.put(plant.getOID(), "10");
    	}
    	
    	// Finds the latest non-reserved, non-reversal settlement before the requested period, tied
    	// to this company through the execution log of the same costing run and period.
    	SqlString sql = new SqlString();
    	sql.append("Select MAX(head.FiscalYearPeriod) AS FiscalYearPeriod From ECO_MLSettleHead head  ")
    		.append("Left Join ECO_MLExecuteLogHead log On (log.CostingRunID = head.CostingRunID ")
    		.append("And log.FiscalYearPeriod = head.FiscalYearPeriod)");
    	sql.append(" Where head.IsReserve = ").appendPara(0);
    	sql.append(" And head.IsRevrsalDocument = ").appendPara(0);
    	sql.append(" And log.CompanyCodeID = ").appendPara(companyCodeId);
    	sql.append(" And head.FiscalYearPeriod <").appendPara(fiscalYearPeriod);
    
    	// MAX yields at most one row, so the loop keeps that single value.
    	DataTable dt = this.getResultSet(sql);
    	if (dt != null && dt.size() > 0) {
    		dt.beforeFirst();
    		while (dt.next()) {
    			lastSettledFiscalYearPeriod = dt.getInt("FiscalYearPeriod");
    		}
    	}
    	else {
    		// No result set leaves 0, meaning no settled period.
    		lastSettledFiscalYearPeriod = 0;
    	}
    }
    
    // 核心方法
    private void loadPriceAnalyseRows() throws Throwable {
    	// Inner query joins analysis heads to the material master and to the financial record of
    	// the requested period with matching sales order detail, WBS element, plant and valuation
    	// type; c columns are null when no such record exists.
    	SqlString sql = new SqlString();
    	sql.append(" select * from ( ")
    		.append("select ")
    		.append(" a.CompanyCodeID AS CompanyCodeID,")
    		.append(" a.PlantID AS PlantID,")
    		.append(" a.MaterialID AS MaterialID,")
    		.append(" a.GlobalValuationTypeID AS GlobalValuationTypeID,")
    		.append(" a.SaleOrderSOID AS SaleOrderSOID,")
    		.append(" a.SaleOrderDtlOID AS SaleOrderDtlOID,")
    		.append(" a.SaleOrderItemNumber AS SaleOrderItemNumber,")
    		.append(" a.WBSElementID AS WBSElementID,")
    		.append(" a.MLStatus AS MLStatus,")
    		.append(" a.FiscalYear AS FiscalYear,")
    		.append(" a.FiscalPeriod AS FiscalPeriod,")
    		.append(" a.FiscalYearPeriod AS FiscalYearPeriod,")
    		.append(" b.Code AS MaterialCode,")
    		.append(" b.MaterialGroupID AS MaterialGroupID,")
    		.append(" b.DivisionID AS DivisionID,")
    		.append(" b.MaterialTypeID AS MaterialTypeID,")
    		.append(" b.BaseUnitID AS BaseUnitID");
    	sql.append(" , c.PriceQuantity AS PriceQuantity,")
			.append(" c.PriceType AS PriceType,")    		
			.append(" c.FullMonthPrice AS FullMonthPrice,")
    		.append(" c.MovingPrice AS MovingPrice,")
    		.append(" c.MovingValue AS MovingValue,")
    		.append(" c.StandardPrice AS StandardPrice,")
    		.append(" c.StockQuantity AS StockQuantity,")
    		.append(" c.StockValue AS StockValue,")
    		.append(" c.ProSettleMoney AS ProSettleMoney");
    	sql.append(" From ECO_MLPriceAnalyseHead a  ")
    		.append("left join BK_Material b ");
    	sql.append(" on a.MaterialID = b.OID ")
			.append("left join EGS_Material_FI_H c ");
    	sql.append("on ( c.MaterialID = a.MaterialID and c.FiscalYearPeriod = ").appendPara(fiscalYearPeriod);
    	sql.append(" and c.SRCDTLID = a.SaleOrderDtlOID")
    		.append(" and c.WBSElementID = a.WBSElementID")
    		.append(" and  c.ValuationAreaID = a.PlantID")
    		.append(" and c.GlobalValuationTypeID = a.GlobalValuationTypeID")
    		.append(" )")
    		.append(") ml ");
    	// Wrapping the join as ml lets the filter clauses refer to ml columns such as
    	// MaterialTypeID from the master.
    	sql.append("where ml.CompanyCodeID = ").appendPara(companyCodeId)
    		.append(" and ml.PlantID = ").appendPara(plantId);
    	
    	// Adds one AND clause per bounded dimension; with no bounds it adds nothing.
    	SqlString filterSql = buildFilterSql();
    	sql.append(filterSql);
    	loadResultRows(sql);
    	
    	// No rows: the follow-up loads are skipped and their maps stay empty.
    	if (materialIds.size() == 0) {
    		return;
    	}
    	
    	// The loaders match any listed material with any listed plant, a superset of the row
    	// pairs; the keys then pick out the records that belong to a row.
    	Long[] materialIdsClone = materialIds.toArray(new Long[0]);
    	Long[] plantIdsClone = plantIds.toArray(new Long[0]);
    	
    	// The three loads only fill lookup maps and do not depend on each other.
    	loadLedgerDtls(materialIdsClone, plantIdsClone);
    	
    	loadPreviousMaterialFI(materialIdsClone, plantIdsClone);
    	
    	loadValuationAreaEntities(materialIdsClone, plantIdsClone);
    }
    
    // 获取前期的财务数据
    private void loadPreviousMaterialFI(Long[] materialIds2, Long[] plantIds2) throws Throwable {
		// 0 means no previous period, so no opening financial record is loaded.
		if (previousFiscalYearPeriod == 0) {
			return;
		}
		
		// Newest first, so the first record met for a key is the latest one at or before the
		// previous period.
		List<EGS_Material_FI_H> list = EGS_Material_FI_H.loader(this.getMidContext())
				.ValuationAreaID(plantIds2)
				.MaterialID(materialIds2)
				.FiscalYearPeriod("<=", previousFiscalYearPeriod)
				.orderBy("FiscalYearPeriod")
				.desc()
				.loadList();
		if (!CollectionUtils.isEmpty(list)) {
    		for (EGS_Material_FI_H entity : list) {
    			// Key built like a row key, with the source detail ID in the sales order detail
    			// slot.
    			String key = PlantMaterialID.getUUID(entity.getValuationAreaID(),
						entity.getMaterialID(),
						entity.getGlobalValuationTypeID(),
						entity.getWBSElementID(),
						0L,
						0,
						entity.getSRCDTLID());
    			// Keeps only the first, newest record: with records at 100003 and 100005 and
    			// previous period 100006, the 100005 record is kept.
    			if (!this.materialFiByKey.containsKey(key)) {
    				materialFiByKey.put(key, entity);
    			}
    		}
    	}
	}

    
    
    /**
     * Fills entityByKey from three valuation record types; which one a row finds depends on
     * whether its key has a WBS element or a sales order detail.
     */
    private void loadValuationAreaEntities(Long[] materialIds2, Long[] plantIds2) throws Throwable {
		// 按物料和工厂加载评估区域、项目库存和销售订单库存的数据
		List<EGS_MaterialValuationArea> soValList = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(materialIds2)
				.ValuationAreaID(plantIds2)
				.loadList();
		// SOID is filtered by the material IDs and placed in the material slot of the key; WBS and
		// detail slots are 0, so these records match rows with neither.
		if (!CollectionUtils.isEmpty(soValList)) {
    		for (EGS_MaterialValuationArea entity : soValList) {
    			String key = PlantMaterialID.getUUID(entity.getValuationAreaID(),
						entity.getSOID(),
						entity.getGlobalValuationTypeID(),
						0L,
						0L,
						0,
						0L);
    			// A repeated key replaces the earlier entry, including a QBEW or EBEW key that
    			// equals a valuation-area key.
    			entityByKey.put(key, entity);
    		}
    	}
		
		// QBEW keys carry the WBS element with detail 0, matching rows that have a WBS element.
		List<EGS_MaterialQBEW> qbewList = EGS_MaterialQBEW.loader(this.getMidContext())
				.MaterialID(materialIds2)
				.ValuationAreaID(plantIds2)
				.loadList();
		if (!CollectionUtils.isEmpty(qbewList)) {
			for (EGS_MaterialQBEW entity : qbewList) {
				String key = PlantMaterialID.getUUID(entity.getValuationAreaID(),
						entity.getMaterialID(),
						entity.getGlobalValuationTypeID(),
						entity.getWBSElementID(),
						0L,
						0,
						0L);
				entityByKey.put(key, entity);
			}
		}
		
		// EBEW keys put SrcOID in the detail slot with WBS 0, matching rows that have a sales
		// order detail.
		List<EGS_MaterialEBEW> ebewList = EGS_MaterialEBEW.loader(this.getMidContext())
				.MaterialID(materialIds2)
				.ValuationAreaID(plantIds2)
				.loadList();
		if (!CollectionUtils.isEmpty(ebewList)) {
    		for (EGS_MaterialEBEW entity : ebewList) {
    			String key = PlantMaterialID.getUUID(entity.getValuationAreaID(),
						entity.getMaterialID(),
						entity.getGlobalValuationTypeID(),
						0L,
						0L,
						0,
						entity.getSrcOID());
    			entityByKey.put(key, entity);
    		}
    	}
	}

	// NOTE：按期间、物料id、工厂id加载物料分类帐的行项目
	private void loadLedgerDtls(Long[] materialIds2, Long[] plantIds2) throws Throwable {
		// Only items of the requested period are loaded.
		List<ECO_MaterialLedgerDtl> list = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.FiscalYearPeriod(fiscalYearPeriod)
				.MaterialID(materialIds2)
				.PlantID(plantIds2)
				.loadList();
		if (!CollectionUtils.isEmpty(list)) {
			for (ECO_MaterialLedgerDtl entity : list) {
				// ValuationTypeID and SalesOrderDtlID fill the valuation type and detail slots so
				// the key lines up with row keys.
				String key = PlantMaterialID.getUUID(entity.getPlantID(), 
						entity.getMaterialID(),
						entity.getValuationTypeID(),
						entity.getWBSElementID(),
						0L,
						0,
						entity.getSalesOrderDtlID());
				// Items for one key are kept in load order in a list.
				if (ledgerDtlsByKey.containsKey(key)) {
					ledgerDtlsByKey.get(key).add(entity);
				}
				else {
					List<ECO_MaterialLedgerDtl> values = new ArrayList<>();
					values.add(entity);
					ledgerDtlsByKey.put(key, values);
				}
			}
		}
	}

	/**
	 * Turns the query result into report rows, one per key, and collects the material and plant
	 * IDs for the follow-up loads.
	 */
	private void loadResultRows(SqlString sql) throws Throwable {
    	DataTable dt = this.getResultSet(sql);
    	if (dt != null && dt.size() > 0 ) {
    		// sortResultTable only sets the criteria and dt.sort applies them, so rows are created
    		// in the bill ordered by material, plant, valuation type and sales order fields.
    		sortResultTable(dt);
    		dt.sort();
    		
    		dt.beforeFirst();
    		while (dt.next()) {
    			Long plantId = dt.getLong("PlantID");
    			Long materialId = dt.getLong("MaterialID");
    			Long globalValuationTypeId = dt.getLong("GlobalValuationTypeID");
    			Long saleOrderId = dt.getLong("SaleOrderSOID");
    			int saleOrderItemNumber = dt.getInt("SaleOrderItemNumber");
    			Long saleOrderDtlId = dt.getLong("SaleOrderDtlOID");
    			Long wbsId = dt.getLong("WBSElementID");
    			// The key ignores the sales order head and item number; the fifth and sixth slots
    			// are 0 in every key built in this class.
    			String key = PlantMaterialID.getUUID(plantId, 
    					materialId, 
    					globalValuationTypeId,
    					wbsId,
    					0L,
    					0,
    					saleOrderDtlId);
    			String mlStatus = dt.getString("MLStatus");
    			// This local shadows the field: it is the analysis row's own period, while
    			// this.fiscalYearPeriod is the requested one.
    			int fiscalYearPeriod = dt.getInt("FiscalYearPeriod");
    			
    			// Duplicate key from another analysis row: keep the first row, but take this row's
    			// status when it belongs to the requested period.
    			if (this.resultRows.containsKey(key)) {
    				if (this.fiscalYearPeriod == fiscalYearPeriod) {
    					this.resultRows.get(key).setMLStatus(mlStatus);
    				}
    				
    				continue;
    			}
    			
    			// New detail row appended to resultBill; the map holds a reference to the same
    			// row.
    			ECO_MLPriceAndValueResult_Rpt bill = resultBill.newECO_MLPriceAndValueResult_Rpt();
    			String materialCode = dt.getString("MaterialCode");
    			Long materialTypeID = dt.getLong("MaterialTypeID");
    			Long materialGroupId = dt.getLong("MaterialGroupID");
    			Long divisionId = dt.getLong("DivisionID");
    			Long baseUnitId = dt.getLong("BaseUnitID");
    			
    			// Financial values from the joined c record, which may be null; the fill pass may
    			// replace them.
    			BigDecimal fullMonthPrice = dt.getNumeric("FullMonthPrice");
    			BigDecimal stockQuantity = dt.getNumeric("StockQuantity");
    			BigDecimal stockValue = dt.getNumeric("StockValue");
    			BigDecimal movingValue = dt.getNumeric("MovingValue");
    			BigDecimal proSettleMoney = dt.getNumeric("ProSettleMoney");
    			
    			bill.setPlantID(plantId);
    			bill.setMaterialID(materialId);
    			bill.setGlobalValuationTypeID(globalValuationTypeId);
    			bill.setSaleOrderSOID(saleOrderId);
    			bill.setSaleOrderDtlOID(saleOrderDtlId);
    			bill.setSaleOrderItemNumber(saleOrderItemNumber);
    			bill.setWBSElementID(wbsId);
    			bill.setMaterialCode(materialCode);
    			bill.setMaterialGroupID(materialGroupId);
    			bill.setMaterialTypeID(materialTypeID);
    			bill.setDivisionID(divisionId);
    			bill.setBaseUnitID(baseUnitId);
    			bill.setFullMonthPrice(fullMonthPrice);
    			bill.setStockQuantity(stockQuantity);
    			bill.setStockValue(stockValue);
    			bill.setMovingValue(movingValue);
    			bill.setProSettleMoney(proSettleMoney);
    			bill.setFiscalYear(fiscalYear);
    			bill.setFiscalPeriod(fiscalPeriod);
    			bill.setCompanyCodeID(companyCodeId);
    			
    			// The row is stamped with the requested period, not the analysis row's.
    			bill.setFiscalYearPeriod(this.fiscalYearPeriod);
    			// Status is copied only from an analysis row of the requested period.
    			if (this.fiscalYearPeriod == fiscalYearPeriod) {
    				bill.setMLStatus(mlStatus);
    			}
    			
    			this.resultRows.put(key, bill);
    			
    			// The contains checks keep both ID lists free of duplicates.
    			if (!materialIds.contains(materialId)) {
    				materialIds.add(materialId);
    			}
    			
    			if (!plantIds.contains(plantId)) {
    				plantIds.add(plantId);
    			}
    		}
    	}
    }
    
    private void sortResultTable(DataTable dt) {
    	// Seven ascending criteria, compared left to right.
    	SortCriteria[] sortCriterias = new SortCriteria[7];
    	sortCriterias[0] = new SortCriteria("MaterialID", true);
    	sortCriterias[1] = new SortCriteria("PlantID", true);
    	sortCriterias[2] = new SortCriteria("GlobalValuationTypeID", true);
    	sortCriterias[3] = new SortCriteria("SaleOrderSOID", true);
    	sortCriterias[4] = new SortCriteria("SaleOrderDtlOID", true);
    	sortCriterias[5] = new SortCriteria("SaleOrderItemNumber", true);
    	sortCriterias[6] = new SortCriteria("WBSElementID", true);
    	dt.setSort(sortCriterias);
    }
    
	private SqlString buildFilterSql() throws Throwable {
    	// Each block adds an IN clause when either bound of its range is above 0.
    	SqlString sql = new SqlString();
    	
    	if (fromMaterialId > 0 || toMaterialId > 0) {
    		String materialIds = buildMaterialIds();
    		// The material clause is added only when at least one material matches the bounds.
    		if (materialIds.length() > 0 && !materialIds.isEmpty()) {
    			sql.append(" and ml.MaterialID in ( ")
    			.append(SqlStringUtil.genMultiParameters(materialIds))
    			.append(" )");
    		}
    	}
    	
    	if (fromMaterialTypeId > 0 || toMaterialTypeId > 0) {
    		String materialTypeIds = buildMaterialTypeIds();
    		sql.append(" and ml.MaterialTypeID in ( ")
    			.append(SqlStringUtil.genMultiParameters(materialTypeIds))
    			.append(" )");	
    	}
    	
    	if (fromMaterialGroupId > 0 || toMaterialGroupId > 0) {
    		String materialGroupIds = buildMaterialGroupIds();
    		sql.append(" and ml.MaterialGroupID in (")
    			.append(SqlStringUtil.genMultiParameters(materialGroupIds))
    			.append(" )");
    	}
    	
    	if (fromDivisionId > 0 || toDivisionId > 0) {
    		String divisionIds = buildDivisionIds();
    		sql.append(" and ml.DivisionID in ( ")
    			.append(SqlStringUtil.genMultiParameters(divisionIds))
    			.append(" )");
    	}
    	
    	if (fromValuationTypeId > 0 || toValuationTypeId > 0) {
    		String valuationTypeIds = buildValuationTypeIds();
    		sql.append(" and ml.GlobalValuationTypeID in ( ")
    			.append(SqlStringUtil.genMultiParameters(valuationTypeIds))
    			.append(" )");
    	}
    	
    	if (fromWbsId > 0 || toWbsId > 0) {
    		String wbsIds = buildWbsIds();
    		sql.append(" and ml.WBSElementID in ( ")
    			.append(SqlStringUtil.genMultiParameters(wbsIds))
    			.append(" )");
    	}
    	
    	if (fromSaleOrderId > 0 || toSaleOrderId > 0) {
    		String saleOrderIds = buildSaleOrderIds();
    		sql.append(" and ml.SaleOrderSOID in ( ")
    			.append(SqlStringUtil.genMultiParameters(saleOrderIds))
    			.append(" )");
    	}
    	
    	if (fromSaleOrderDtlId > 0 || toSaleOrderDtlId > 0) {
    		String saleOrderDtlIds = buildSaleOrderDtlIds();
    		sql.append(" and ml.SaleOrderDtlOID in ( ")
    			.append(SqlStringUtil.genMultiParameters(saleOrderDtlIds))
    			.append(" )");
    	}
    	
		return sql;
	}
	
	private void initPeriodParams() throws Throwable {
		// The company's material period control record; its FiscalYearPeriod is the current
		// posting period.
		EMM_MaterialPeriod ctrl = EMM_MaterialPeriod.loader(this.getMidContext())
				.CompanyCodeID(companyCodeId)
				.load();
		// A company without this record cannot run the report; the exception stops it before any
		// row is loaded.
		if (ctrl == null) {
			throw new ERPException(getEnv(), "该公司代码没有设置记账参数");
		}
		
		this.periodFiscalYearPeriod = ctrl.getFiscalYearPeriod();
		
		// Header fields show the selection on the result form.
		resultBill.setHeadFiscalYear(fiscalYear);
		resultBill.setHeadFiscalPeriod(fiscalPeriod);
		resultBill.setHeadCompanyCodeID(companyCodeId);
		resultBill.setHeadPlantID(plantId);
	}
    
	private String buildMaterialIds() throws Throwable {
		List<BK_Material> materials = null;
		String result = "";
		
		// Only a from bound or only a to bound selects that single material; both bounds select
		// every material whose code lies between the two codes inclusive, e.g. M10 to M20 includes
		// M15.
		if (fromMaterialId > 0 && toMaterialId <= 0) {
			materials = BK_Material.loader(this.getMidContext())
					.OID(fromMaterialId)
					.loadList();
		}
		else if(fromMaterialId <= 0 && toMaterialId > 0) {
			materials = BK_Material.loader(this.getMidContext())
					.OID(toMaterialId)
					.loadList();
		}
		else if (fromMaterialId > 0 && toMaterialId > 0) {
			String fromMaterialCode = BK_Material.load(this.getMidContext(), fromMaterialId).getCode();
			String toMaterialCode = BK_Material.load(this.getMidContext(), toMaterialId).getCode();
			
			materials = BK_Material.loader(this.getMidContext())
					.Code(">=", fromMaterialCode)
					.Code("<=", toMaterialCode)
					.loadList();
		}
		
		// Builds ,id,id and then drops the leading comma: OIDs 11 and 12 give 11,12, and no match
		// gives an empty string.
		if (!CollectionUtils.isEmpty(materials)) {
			for (BK_Material entity : materials) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule as buildMaterialIds, applied to material types by code.
	 */
	private String buildMaterialTypeIds() throws Throwable {
		List<BK_MaterialType> materialTypes = null;
		String result = "";
		
		if (fromMaterialTypeId > 0 && toMaterialTypeId <= 0) {
			materialTypes = BK_MaterialType.loader(this.getMidContext())
					.OID(fromMaterialTypeId)
					.loadList();
		}
		else if(fromMaterialTypeId <= 0 && toMaterialTypeId > 0) {
			materialTypes = BK_MaterialType.loader(this.getMidContext())
					.OID(toMaterialTypeId)
					.loadList();
		}
		else if (fromMaterialTypeId > 0 && toMaterialTypeId > 0) {
			String fromMaterialTypeCode = BK_MaterialType.load(this.getMidContext(), fromMaterialTypeId).getCode();
			String toMaterialTypeCode = BK_MaterialType.load(this.getMidContext(), toMaterialTypeId).getCode();
			
			materialTypes = BK_MaterialType.loader(this.getMidContext())
					.Code(">=", fromMaterialTypeCode)
					.Code("<=", toMaterialTypeCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(materialTypes)) {
			for (BK_MaterialType entity : materialTypes) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule, with valuation types ranged by UseCode.
	 */
	private String buildValuationTypeIds() throws Throwable {
		List<EMM_GlobalValuationType> globalValuationTypes = null;
		String result = "";
		
		if (fromValuationTypeId > 0 && toValuationTypeId <= 0) {
			globalValuationTypes = EMM_GlobalValuationType.loader(this.getMidContext())
					.OID(fromValuationTypeId)
					.loadList();
		}
		else if(fromValuationTypeId <= 0 && toValuationTypeId > 0) {
			globalValuationTypes = EMM_GlobalValuationType.loader(this.getMidContext())
					.OID(toValuationTypeId)
					.loadList();
		}
		else if (fromValuationTypeId > 0 && toValuationTypeId > 0) {
			String fromGlobalValuationTypeUseCode = EMM_GlobalValuationType.load(this.getMidContext(), fromValuationTypeId).getUseCode();
			String toGlobalValuationTypeUseCode = EMM_GlobalValuationType.load(this.getMidContext(), toValuationTypeId).getUseCode();
			
			globalValuationTypes = EMM_GlobalValuationType.loader(this.getMidContext())
					.UseCode(">=", fromGlobalValuationTypeUseCode)
					.UseCode("<=", toGlobalValuationTypeUseCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(globalValuationTypes)) {
			for (EMM_GlobalValuationType entity : globalValuationTypes) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Returns a list because the class filter is applied in memory in fillPriceAndStockValues;
	 * classes are identified by SOID and ranged by Code, and no bounds give an empty list.
	 */
	private List<Long> buildValuationClassIds(Long fromValClassId, Long toValClassId) throws Throwable {
		List<EGS_ValuationClass> valClasses = null;
		List<Long> result = new ArrayList<>();
		
		if (fromValClassId > 0 && toValClassId <= 0) {
			valClasses = EGS_ValuationClass.loader(this.getMidContext())
					.SOID(fromValClassId)
					.loadList();
		}
		else if(fromValClassId <= 0 && toValClassId > 0) {
			valClasses = EGS_ValuationClass.loader(this.getMidContext())
					.SOID(toValClassId)
					.loadList();
		}
		else if (fromValClassId > 0 && toValClassId > 0) {
			String fromValuationClassUseCode = EGS_ValuationClass.load(this.getMidContext(), fromValClassId).getCode();
			String toValuationClassUseCode = EGS_ValuationClass.load(this.getMidContext(), toValClassId).getCode();
			
			valClasses = EGS_ValuationClass.loader(this.getMidContext())
					.Code(">=", fromValuationClassUseCode)
					.Code("<=", toValuationClassUseCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(valClasses)) {
			for (EGS_ValuationClass egsvc : valClasses) {
				result.add(egsvc.getSOID());
 			}
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule, applied to material groups by code.
	 */
	private String buildMaterialGroupIds() throws Throwable {
		List<BK_MaterialGroup> materialGroups = null;
		String result = "";
		
		if (fromMaterialGroupId > 0 && toMaterialGroupId <= 0) {
			materialGroups = BK_MaterialGroup.loader(this.getMidContext())
					.OID(fromMaterialGroupId)
					.loadList();
		}
		else if(fromMaterialGroupId <= 0 && toMaterialGroupId > 0) {
			materialGroups = BK_MaterialGroup.loader(this.getMidContext())
					.OID(toMaterialGroupId)
					.loadList();
		}
		else if (fromMaterialGroupId > 0 && toMaterialGroupId > 0) {
			String fromMaterialGroupCode = BK_MaterialGroup.load(this.getMidContext(), fromMaterialGroupId).getCode();
			String toMaterialGroupCode = BK_MaterialGroup.load(this.getMidContext(), toMaterialGroupId).getCode();
			
			materialGroups = BK_MaterialGroup.loader(this.getMidContext())
					.Code(">=", fromMaterialGroupCode)
					.Code("<=", toMaterialGroupCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(materialGroups)) {
			for (BK_MaterialGroup entity : materialGroups) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule, applied to divisions by code.
	 */
	private String buildDivisionIds() throws Throwable {
		List<BK_Division> divisions = null;
		String result = "";
		
		if (fromDivisionId > 0 && toDivisionId <= 0) {
			divisions = BK_Division.loader(this.getMidContext())
					.OID(fromDivisionId)
					.loadList();
		}
		else if(fromDivisionId <= 0 && toDivisionId > 0) {
			divisions = BK_Division.loader(this.getMidContext())
					.OID(toDivisionId)
					.loadList();
		}
		else if (fromDivisionId > 0 && toDivisionId > 0) {
			String fromDivisionCode = BK_Division.load(this.getMidContext(), fromDivisionId).getCode();
			String toDivisionCode = BK_Division.load(this.getMidContext(), toDivisionId).getCode();
			
			divisions = BK_Division.loader(this.getMidContext())
					.Code(">=", fromDivisionCode)
					.Code("<=", toDivisionCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(divisions)) {
			for (BK_Division entity : divisions) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule, with WBS elements ranged by UseCode.
	 */
	private String buildWbsIds() throws Throwable {
		List<EPS_WBSElement> wbses = null;
		String result = "";
		
		if (fromWbsId > 0 && toWbsId <= 0) {
			wbses = EPS_WBSElement.loader(this.getMidContext())
					.OID(fromWbsId)
					.loadList();
		}
		else if(fromWbsId <= 0 && toWbsId > 0) {
			wbses = EPS_WBSElement.loader(this.getMidContext())
					.OID(toWbsId)
					.loadList();
		}
		else if (fromWbsId > 0 && toWbsId > 0) {
			String fromWbsCode = EPS_WBSElement.load(this.getMidContext(), fromWbsId).getUseCode();
			String toWbsCode = EPS_WBSElement.load(this.getMidContext(), toWbsId).getUseCode();
			
			wbses = EPS_WBSElement.loader(this.getMidContext())
					.UseCode(">=", fromWbsCode)
					.UseCode("<=", toWbsCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(wbses)) {
			for (EPS_WBSElement entity : wbses) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule, with sales order heads ranged by DocumentNumber.
	 */
	private String buildSaleOrderIds() throws Throwable {
		List<ESD_SaleOrderHead> saleOrders = null;
		String result = "";
		
		if (fromSaleOrderId > 0 && toSaleOrderId <= 0) {
			saleOrders = ESD_SaleOrderHead.loader(this.getMidContext())
					.OID(fromSaleOrderId)
					.loadList();
		}
		else if(fromSaleOrderId <= 0 && toSaleOrderId > 0) {
			saleOrders = ESD_SaleOrderHead.loader(this.getMidContext())
					.OID(toSaleOrderId)
					.loadList();
		}
		else if (fromSaleOrderId > 0 && toSaleOrderId > 0) {
			String fromSaleOrderCode = ESD_SaleOrderHead.load(this.getMidContext(), fromSaleOrderId).getDocumentNumber();
			String toSaleOrderCode = ESD_SaleOrderHead.load(this.getMidContext(), toSaleOrderId).getDocumentNumber();
			
			saleOrders = ESD_SaleOrderHead.loader(this.getMidContext())
					.DocumentNumber(">=", fromSaleOrderCode)
					.DocumentNumber("<=", toSaleOrderCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(saleOrders)) {
			for (ESD_SaleOrderHead entity : saleOrders) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	/**
	 * Same from/to rule, with sales order details ranged by their own DocumentNumber.
	 */
	private String buildSaleOrderDtlIds() throws Throwable {
		List<ESD_SaleOrderDtl> saleOrderDtls = null;
		String result = "";
		
		if (fromSaleOrderDtlId > 0 && toSaleOrderDtlId <= 0) {
			saleOrderDtls = ESD_SaleOrderDtl.loader(this.getMidContext())
					.OID(fromSaleOrderDtlId)
					.loadList();
		}
		else if(fromSaleOrderDtlId <= 0 && toSaleOrderDtlId > 0) {
			saleOrderDtls = ESD_SaleOrderDtl.loader(this.getMidContext())
					.OID(toSaleOrderDtlId)
					.loadList();
		}
		else if (fromSaleOrderDtlId > 0 && toSaleOrderDtlId > 0) {
			String fromSaleOrderDtlCode = ESD_SaleOrderDtl.load(this.getMidContext(), fromSaleOrderDtlId).getDocumentNumber();
			String toSaleOrderDtlCode = ESD_SaleOrderDtl.load(this.getMidContext(), toSaleOrderDtlId).getDocumentNumber();
			
			saleOrderDtls = ESD_SaleOrderDtl.loader(this.getMidContext())
					.DocumentNumber(">=", fromSaleOrderDtlCode)
					.DocumentNumber("<=", toSaleOrderDtlCode)
					.loadList();
		}
		
		if (!CollectionUtils.isEmpty(saleOrderDtls)) {
			for (ESD_SaleOrderDtl entity : saleOrderDtls) {
				result += ("," + entity.getOID().toString());
 			}
			
			result = result.substring(1);
		}
		
		return result;
	}
	
	
	private void initParams() throws Throwable {
		// Creates the result bill first; every later step writes into it.
		this.resultBill = newBillEntity(CO_MLPriceAndValueResult_Rpt.class);
		
		fiscalYear = TypeConvertor.toInteger(getMidContext().getPara("FiscalYear"));
		fiscalPeriod = TypeConvertor.toInteger(getMidContext().getPara("FiscalPeriod"));
		// Combined period, e.g. year 100, period 7 gives 100007.
		fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		companyCodeId = TypeConvertor.toLong(getMidContext().getPara("CompanyCodeID"));
		plantId = TypeConvertor.toLong(getMidContext().getPara("PlantID"));
		
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeId);
		PeriodFormula pf = new PeriodFormula(this);
		// The previous period comes from the company's period type through PeriodFormula, not from
		// arithmetic on the combined value.
		previousFiscalYearPeriod = pf.getPreviousFiscalYearPeriod(companyCode.getPeriodTypeID(), 
																	fiscalYear, 
																	fiscalPeriod);
		
		// Bounds of each filter range; a value of 0 or below leaves that end open.
		fromMaterialId = TypeConvertor.toLong(getMidContext().getPara("FromMaterialID"));
		toMaterialId = TypeConvertor.toLong(getMidContext().getPara("ToMaterialID"));
		fromMaterialTypeId = TypeConvertor.toLong(getMidContext().getPara("FromMaterialTypeID"));
		toMaterialTypeId = TypeConvertor.toLong(getMidContext().getPara("ToMaterialTypeID"));
		fromValuationTypeId = TypeConvertor.toLong(getMidContext().getPara("FromValuationTypeID"));
		toValuationTypeId = TypeConvertor.toLong(getMidContext().getPara("ToValuationTypeID"));   
		fromValuationClassId = TypeConvertor.toLong(getMidContext().getPara("FromValuationClassID"));
		toValuationClassId = TypeConvertor.toLong(getMidContext().getPara("ToValuationClassID"));   
		fromMaterialGroupId = TypeConvertor.toLong(getMidContext().getPara("FromMaterialGroupID"));
		toMaterialGroupId = TypeConvertor.toLong(getMidContext().getPara("ToMaterialGroupID"));
		fromDivisionId = TypeConvertor.toLong(getMidContext().getPara("FromDivisionID"));
		toDivisionId = TypeConvertor.toLong(getMidContext().getPara("ToDivisionID"));
		
		fromSaleOrderId = TypeConvertor.toLong(getMidContext().getPara("FromSaleOrderID"));
		toSaleOrderId = TypeConvertor.toLong(getMidContext().getPara("ToSaleOrderID"));
		fromSaleOrderDtlId = TypeConvertor.toLong(getMidContext().getPara("FromSaleOrderDtlID"));
		toSaleOrderDtlId = TypeConvertor.toLong(getMidContext().getPara("ToSaleOrderDtlID"));
		fromWbsId = TypeConvertor.toLong(getMidContext().getPara("FromWBSID"));
		toWbsId = TypeConvertor.toLong(getMidContext().getPara("ToWBSID"));
		
		showMlNotBusiness = TypeConvertor.toInteger(getMidContext().getPara("IsShowMLNotBusiness"));
		
		// Maps and ID lists are created fresh here, so a second run on the same instance starts
		// from empty state.
		resultRows = new HashMap<>();
		materialFiByKey = new HashMap<>();
		entityByKey = new HashMap<>();
		ledgerDtlsByKey = new HashMap<>();
		mlStatusByPlant = new HashMap<>();
		mlStatusOverrides = new HashMap<>();
		
		materialIds = new ArrayList<>();
		plantIds = new ArrayList<>();
	}
	
    // 计算期间价格及与标准价或移动平均价的差异百分比
	private void computePeriodicPrices() throws Throwable {
		if (resultRows.size() > 0) {
			// Runs over the bill's detail rows after the filters of the fill pass.
			for (ECO_MLPriceAndValueResult_Rpt dtl : resultBill.eco_mLPriceAndValueResult_Rpts()) {
				DecimalFormat df = new DecimalFormat("0.00%");
				String priceType = dtl.getPriceType();
				BigDecimal standardPrice = dtl.getStandardPrice();
				BigDecimal movingAvgPrice = dtl.getMovingPrice();
				// Quantity base is opening quantity plus receipts.
				BigDecimal quantity = dtl.getStockQuantity_C().add(dtl.getInQuantity());
				BigDecimal base = TypeConvertor.toBigDecimal(dtl.getPriceQuantity());
				BigDecimal periodPrice = BigDecimal.ZERO;
				// Without a positive quantity the periodic price stays 0.
				if (quantity.compareTo(BigDecimal.ZERO) > 0) {
					// Price per price unit, rounded half up to 2 places: (1000 + 50) x 1 / 100
					// gives 10.50.
					periodPrice = dtl.getStockMoney().add(dtl.getSumChangeMoney())
							.multiply(base)
							.divide(quantity, 2, BigDecimal.ROUND_HALF_UP);
				}
				
				dtl.setPeriodicPrice(periodPrice);
				
				// Price type S compares with the standard price and V with the moving price; other
				// types and zero reference prices leave PercentageDiff unset.
				if (priceType.equalsIgnoreCase("S")) {
					if (standardPrice.compareTo(BigDecimal.ZERO) != 0)
					{
						// Ratio rounded to 4 places, then formatted as a percentage: (10.50 - 10)
						// / 10 = 0.0500 shows as 5.00%.
						dtl.setPercentageDiff((df.format(periodPrice.subtract(standardPrice).divide(standardPrice, 4, BigDecimal.ROUND_HALF_UP))));
					}
				}
				else if (priceType.equalsIgnoreCase("V")) {
					if (movingAvgPrice.compareTo(BigDecimal.ZERO) != 0)
					{
						dtl.setPercentageDiff(df.format(periodPrice.subtract(movingAvgPrice).divide(movingAvgPrice, 4, BigDecimal.ROUND_HALF_UP)));
					}
				}
			}
		}
	}
    
    /**
     * Returns the OIDs of sales order heads whose OID equals the argument, comma-joined; when the
     * loader returns null it returns 0.
     */
    public String getFromOIDBySaleOrderIDFilter(Long fromSaleOrderID) throws Throwable {

        StringBuilder builder = new StringBuilder();

        List<ESD_SaleOrderHead> saleOrderHeads = ESD_SaleOrderHead.loader(this._context).OID(fromSaleOrderID)
                .loadList();

        if (saleOrderHeads != null) {

            for (ESD_SaleOrderHead saleOrderHead : saleOrderHeads) {

                builder = builder.append(saleOrderHead.getOID() + ",");

            }

            // Drops the trailing comma: one head with OID 42 gives 42.
            return builder.substring(0, builder.length() - 1);

        }

        return "0";

    }

    /**
     * Same lookup and result as getFromOIDBySaleOrderIDFilter for the given OID.
     */
    public String getToIDBySaleOrderIDFilter(Long fromSaleOrderID) throws Throwable {

        StringBuilder builder = new StringBuilder();

        List<ESD_SaleOrderHead> saleOrderHeads = ESD_SaleOrderHead.loader(this._context).OID(fromSaleOrderID)
                .loadList();

        if (saleOrderHeads != null) {

            for (ESD_SaleOrderHead saleOrderHead : saleOrderHeads) {

                builder = builder.append(saleOrderHead.getOID() + ",");

            }

            return builder.substring(0, builder.length() - 1);

        }

        return "0";

    }

    /**
     * Comma-joined material IDs of the bill's rows in row order, duplicates kept, or 0 when there
     * are no rows.
     */
    public String getMaterialIDStr(CO_MLPriceAndValueResult_Rpt bill) throws Throwable {

        List<ECO_MLPriceAndValueResult_Rpt> resultRptBills = bill.eco_mLPriceAndValueResult_Rpts();

        String resultStr = "0";

        if (!CollectionUtils.isEmpty(resultRptBills)) {

            for (ECO_MLPriceAndValueResult_Rpt rptBill : resultRptBills) {

                resultStr = resultStr + "," + rptBill.getMaterialID();

            }

            // Cuts the leading 0 and comma: rows with 11 and 12 build 0,11,12 and return 11,12.
            resultStr = resultStr.substring(2);

            return resultStr;

        }

        return resultStr;

    }

    /**
     * Material ID per row in row order; no rows give the single element 0.
     */
    public Long[] getMaterialIDs(CO_MLPriceAndValueResult_Rpt bill) throws Throwable {

        List<ECO_MLPriceAndValueResult_Rpt> rptBills = bill.eco_mLPriceAndValueResult_Rpts();

        int size = rptBills.size();

        Long[] result = new Long[size];

        if (!CollectionUtils.isEmpty(rptBills)) {

            for (int i = 0; i < size; i++) {

                result[i] = rptBills.get(i).getMaterialID();

            }

            return result;

        }

        return new Long[] { 0L };

    }

    /**
     * Same construction as getMaterialIDStr, for global valuation type IDs.
     */
    public String getvaluationTypeIDStr(CO_MLPriceAndValueResult_Rpt bill) throws Throwable {

        List<ECO_MLPriceAndValueResult_Rpt> resultRptBills = bill.eco_mLPriceAndValueResult_Rpts();

        String resultStr = "0";

        if (!CollectionUtils.isEmpty(resultRptBills)) {

            for (ECO_MLPriceAndValueResult_Rpt rptBill : resultRptBills) {

                resultStr = resultStr + "," + rptBill.getGlobalValuationTypeID().toString();

            }

            resultStr = resultStr.substring(2);

            return resultStr;

        }

        return resultStr;

    }

    // 获取公司代码从初始化期间到当前记账期间的会计期间列表
    public String getMLFiscalYearPeriodList(Long CompanyCodeID) throws Throwable {
        // Result holds one pair per period, newest first, e.g. 100003,100003;100002,100002.
        String result = "";
        List<EGS_PeriodTypeDetailList> egsDtl = null;
        // A company code of 0 or below yields an empty string.
        if (CompanyCodeID > 0) {
            EMM_MaterialPeriod emmCtrl = EMM_MaterialPeriod.loader(this.getMidContext())
                    .CompanyCodeID(CompanyCodeID).load();
            // Range runs from the ledger initialization period to the current posting period,
            // inclusive.
            int fiscalYearPeriodFrom = emmCtrl.getInitializeFiscalYearPeriod();
            int fiscalYearPeriodTo = emmCtrl.getFiscalYearPeriod();
            Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getPeriodTypeID();
            egsDtl = EGS_PeriodTypeDetailList.loader(this.getMidContext()).PeriodTypeID(periodTypeID)
                    .FiscalYearPeriod(">=", fiscalYearPeriodFrom).FiscalYearPeriod("<=", fiscalYearPeriodTo)
                    .orderBy("FiscalYearPeriod").desc().loadList();
        }

        if (!CollectionUtils.isEmpty(egsDtl)) {
            for (EGS_PeriodTypeDetailList EgsDtl : egsDtl) {
                // Same year times 1000 plus period form as fiscalYearPeriod.
                String strType = String.valueOf(EgsDtl.getFiscalYear() * 1000 + EgsDtl.getFiscalPeriod());
                // Skips a period already added; every entry ends with ; while building, so the
                // search matches whole entries.
                if (result.indexOf("," + strType + ";") < 0) {
                    // Only periods 1 to 12 are listed.
                    if (EgsDtl.getFiscalPeriod() > 0 && EgsDtl.getFiscalPeriod() <= 12) {
                        result += strType + "," + strType + ";";
                    }
                }
            }
            // Drops the final ;.
            result = result.length() > 0 ? result.substring(0, result.length() - 1) : result;
        }
        return result;
    }
}
