/*
 * Builds a material ledger price analysis document for one plant, material, valuation type and
 * fiscal period, optionally narrowed to one sales order item or one WBS element. loadData clears
 * the document's detail rows and reads valuation master data and prior-period history to seed
 * opening stock. It then walks the period's ledger lines, adding each into summary rows keyed by
 * structure category and process category, and writes one row per ledger line beneath them.
 * Running quantity, value and cost totals held in instance fields feed the cumulative stock and
 * closing stock rows written after the loop. When cost-component values are requested, every row
 * also spreads its money over twenty cost columns, using cost structure details preloaded into a
 * map.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseDtl;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerHead;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.Constant4ML;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.intero.IMaterialLedgerAnalysis;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one analysis run in instance fields, so the private helpers depend on
 * loadData having set them in order: the filter fields first, then analysisType and
 * previousFiscalYearPeriod, then the totals zeroed by loadValuationData. The money totals and cost
 * maps are reset on each loadValuationData call. hasEndStock, isCostStructureValue,
 * openingStockDtl and costStructureDtls are only ever assigned, never cleared, inside loadData.
 * Extending EntityContextAction supplies getMidContext, newBillEntity and the _context used by
 * every loader here.
 */
public class MaterialLedgerAnalysis extends EntityContextAction{
	//期末汇总项
	//数量
	private BigDecimal endQuantity;
	//价值
	private BigDecimal endValue;
	//差异
	private BigDecimal endPriceDifference;
	//汇差
	private BigDecimal endExchRateDifference;
	//汇总总成本
	private BigDecimal endTotalCost;
	//各个成本项汇总
	private HashMap<String,BigDecimal> endCostMap = new HashMap<String,BigDecimal>();
	
	//库存汇总项
	//数量
	private BigDecimal stockQuantity;
	//价值
	private BigDecimal stockValue;
	//差异
	private BigDecimal stockPriceDifference;
	//汇差
	private BigDecimal stockExchRateDifference;
	//库存总成本
	private BigDecimal stockTotalCost;
	//各个成本项汇总
	private HashMap<String,BigDecimal> stockCostMap = new HashMap<String,BigDecimal>();
	
	//是否存在期末库存明细
	private boolean hasEndStock = false;
	
	//当前年期
	private int fiscalYearPeriod;
	//基本单位
	private Long baseUnitID;
	//库存价格货币
	private Long currencyID;
	//估价类型
	private Long valuationTypeID;
	//WBS
	private Long wbsID;
	//销售订单
	private Long saleOrderBillID;
	//销售订单行项目
	private int salesOrderItemNum;
	//价格类型
	private String priceType;
	/**
	 * Starts as the valuation area's standard price and is replaced by the sales-order or WBS
	 * stock record when one exists. When the price type is not "V", the current-period history
	 * record then overrides it. loadData writes the final value to the document header.
	 */
	private BigDecimal standardPrice;
	/**
	 * Price of the previous period. It is taken first from the current master record and then from
	 * the previous-period history record when that record exists.
	 */
	private BigDecimal preStandardPrice;
	/**
	 * Opening stock value fed into the opening rows. It defaults to zero. It is taken from a
	 * master record only when that record belongs to another period and carries no previous year
	 * and period. Otherwise it comes from previous-period history, where a settlement value may
	 * replace it.
	 */
	private BigDecimal openingStockValue = BigDecimal.ZERO;
	/**
	 * Previous-period moving price. It is set the same way as preStandardPrice from the master,
	 * special-stock and history records.
	 */
	private BigDecimal preMovingPrice;
	/**
	 * Current moving price. When the price type is "V", the current-period history record
	 * overrides it. loadData copies it to the document header.
	 */
	private BigDecimal movingPrice;
	/**
	 * Opening stock quantity, zero by default. It is set together with openingStockValue and read
	 * by createOpeningStockRows.
	 */
	private BigDecimal openingStockQuantity = BigDecimal.ZERO;
	/**
	 * Scope of the analysis, chosen in loadData from the sales order and WBS inputs before
	 * loadValuationData runs. loadValuationData branches on it to pick the special stock record
	 * and the history record.
	 */
	private AnalysisType analysisType;
	/**
	 * Periodic price shown on the header. It stays zero unless a current-period history record
	 * exists and the price type is not "V", in which case it takes that record's moving price.
	 */
	private BigDecimal periodicPrice = BigDecimal.ZERO;
	//销售订单项目对应的行项目ID
	private Long saleOrderDtlID = 0L;
	//查询类型
	private String queryType = "PS";
	//价值类型 (V期间,P周期,E期末,O上阶,"_"混合)
	private String valueType;
	//价值级别
	private String valueLevel;
	//价值单位 F固定,W变动,_总计
	private String valueUnit;
	//是否按成本构成取值
	private boolean isCostStructureValue = false;
	//成本构成结构ID
	private Long costCompStructureID = -1L;
	//上一年期
	private int previousFiscalYearPeriod;
	//成本构成
	private ExecuteCostStructrueUtil costStructureUtil = null;
	//成本构成关键字
	private String costStructureKey = "";
	//成本构成明细
	private HashMap<String,ECO_MLCostStructureDtl> costStructureDtls = new HashMap<String,ECO_MLCostStructureDtl>();
	//期初库存行
	ECO_MLPriceAnalyseDtl openingStockDtl;
	
	/**
	 * Hands the caller's document context to the base action, so the loaders, getMidContext and
	 * newBillEntity all work on that same context.
	 */
	public MaterialLedgerAnalysis(RichDocumentContext richdocumentcontext) {
		super(richdocumentcontext);
	}
	
	//金额调整
	private void applyPriceDifference(ECO_MLPriceAnalyseDtl dtl, ECO_MaterialLedgerDtl ledgerdtl) throws Throwable {
		// Fills the cost columns and TotalMoney of an analysis row from one ledger line, and runs
		// only in cost-structure mode, which loadData enables for query type "CV" with a positive
		// structure ID. Outside that mode, rows carry only quantity, value, differences and price.
		// The row must already hold its signed preliminary value, because that value is used when
		// there is no ledger line or the line is closing stock.
		if (isCostStructureValue == false) return;
		
		BigDecimal totalstock;
		BigDecimal priceDifference;
		BigDecimal signMoney;
		String category = "";
		
		dtl.getTotalMoney();
		// Default price difference taken from the row itself. It stands when no ledger line is
		// passed, for example for the opening rows built before the loop.
		priceDifference = dtl.getPriceDifference();
		
		// With a ledger line, the line's own total stock value and price difference are used, and
		// the category drives the sign. For closing stock lines (EE), the row's accumulated
		// preliminary value replaces the line value.
		if(null != ledgerdtl) {
			totalstock = ledgerdtl.getValueOfTotalStock();
			priceDifference = ledgerdtl.getPriceDifference();
			category = ledgerdtl.getMtlUpdateStructureCategory();
			if(category.equalsIgnoreCase("EE")) {
				totalstock = dtl.getPrelimval();
			}
		} else {
			totalstock = dtl.getPrelimval();
		}
		
		// Consumption lines (VN) are negated, matching createAnalyseDtl and mergeLedgerDtl, which
		// store VN quantities and values with the opposite sign. Without a ledger line the
		// category is empty, so the sign stays +1.
		signMoney = BigDecimal.ONE;
		if(category.equalsIgnoreCase("VN")) {
			signMoney = signMoney.negate();
		}
		
		// Signed stock value and signed difference. Example: a VN line with stock value 100 and
		// difference 4 gives -100 and -4.
		BigDecimal category2 = totalstock.multiply(signMoney);
		BigDecimal priceDifference2 = priceDifference.multiply(signMoney);
		
		// For a real ledger line, the plain difference is recomputed through selectLedgerDtl. The
		// line's difference is kept only when its transaction type fits the chosen value type;
		// otherwise it becomes zero. Example: value type "O" and transaction type "ST" gives null,
		// so the difference is 0.
		if(null != ledgerdtl) {
			ECO_MaterialLedgerDtl ledger_dtl = selectLedgerDtl(ledgerdtl);
			
			if(null == ledger_dtl) {
				priceDifference2 = BigDecimal.ZERO;
			} else { 
				priceDifference2 = ledger_dtl.getPriceDifference();
			}
		}
					
		// Once the line has a "_" cost structure detail, getCostStructureDtl returns a non-null
		// detail at any level. The difference is then carried by the detail columns below, so the
		// plain amount is cleared to avoid counting it twice.
		if(ledgerdtl != null && null != getCostStructureDtl(ledgerdtl, "_")) {
			priceDifference2 = BigDecimal.ZERO;
		}

		
		// For period ("V") and mixed ("_") value types, a nonzero signed stock value is spread
		// over the cost columns. The amount spread is then added to TotalMoney, so TotalMoney
		// keeps matching the sum of what was added to the columns.
		if( (valueType.equalsIgnoreCase("V") || valueType.equalsIgnoreCase("_")) && (category2).compareTo(BigDecimal.ZERO) != 0) {
			//总金额加上本次总库存金额
			BigDecimal tmpCostMoney = addCostToAnalyseDtl(dtl, category2, ledgerdtl, true);
			dtl.setTotalMoney(dtl.getTotalMoney().add(tmpCostMoney));
			
			//价格变更时，按成本构成明细的负值累加
			if(ledgerdtl.getSrcBillKey().equalsIgnoreCase("ChangeMaterialPrice")) {
				// Price-change documents (source bill key ChangeMaterialPrice) additionally add
				// the negated detail amounts at the chosen level, both to each cost column and to
				// TotalMoney.
				ECO_MLCostStructureDtl mlstructure_dtl = getCostStructureDtl(ledgerdtl, valueLevel);
				BigDecimal tmpPriceDiff2 = BigDecimal.ZERO;
				
				if(null != mlstructure_dtl) {
					// The cost columns are a fixed set of twenty, addressed by name as prefix plus
					// index, from 1 to 20. The same range is used in every loop of this class.
					for(int i = 1; i <= 20; i++) {
						BigDecimal tmpCostMoney2 = BigDecimal.ZERO;
						// The value unit picks the amount. "_" takes the total column, "F" the
						// fixed column, and any other value the total minus the fixed part.
						// Example: total 50 and fixed 20 give -50, -20 or -50 - (-20) = -30 here.
						if(valueUnit.equalsIgnoreCase("_")) {
							tmpCostMoney2 = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).negate();
						} else if(valueUnit.equalsIgnoreCase("F")) {
							tmpCostMoney2 = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).negate();
						} else {
							tmpCostMoney2 = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).negate().subtract(TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).negate());
						}
						
						// Adds to the column's existing amount rather than overwriting it, so
						// several merges into the same row accumulate.
						BigDecimal taskCostValue = TypeConvertor.toBigDecimal(dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + i)).add(tmpCostMoney2);
						dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + i, taskCostValue);
						
						tmpPriceDiff2 = tmpPriceDiff2.add(tmpCostMoney2);
					}
				}
				dtl.setTotalMoney(dtl.getTotalMoney().add(tmpPriceDiff2));
			}
		}
		
		// Every value type except "V" also brings in differences. It does this through the cost
		// structure detail when one exists, or otherwise through the plain difference chosen
		// above.
		if(!valueType.equalsIgnoreCase("V")) {
			BigDecimal tmpPriceDiff = BigDecimal.ZERO;
			if(null != ledgerdtl) {
				//按照成本构成处理
				ECO_MLCostStructureDtl mlstructure_dtl = getCostStructureDtl(ledgerdtl, valueLevel);
				
				if(null != mlstructure_dtl) {	
					//根据金额类型去处理
					boolean bln = false;
					// Filters the detail by its split money type. "O" needs type "M", "E" needs
					// type "E", and the remaining value types accept any detail. When the filter
					// fails, nothing is added and TotalMoney grows by zero.
					String mlSpliteMoneyType = mlstructure_dtl.getMLSpliteMoneyType();
		
					if(valueType.equalsIgnoreCase("O")) {
						if(mlSpliteMoneyType.equalsIgnoreCase("M")) {
							bln = true;
						}
					} else if(valueType.equalsIgnoreCase("E")) {
						if(mlSpliteMoneyType.equalsIgnoreCase("E")) {
							bln = true;
						}
					} else {
						bln = true;
					}
				  
					  if(bln) {
						  for(int i = 1; i <= 20; i++) {
							  BigDecimal tmpCostMoney3 = BigDecimal.ZERO;
							  
							  if(valueUnit.equalsIgnoreCase("_")) {
								  // Same unit selection as above, but multiplied by the
								  // consumption sign, so VN rows get negative amounts. Example: VN
								  // with total 40, fixed 10 and unit "W" gives -40 - (-10) = -30.
								  tmpCostMoney3 = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).multiply(signMoney);
							  } else if(valueUnit.equalsIgnoreCase("F")) {
								  tmpCostMoney3 = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).multiply(signMoney);
							  } else {
								  tmpCostMoney3 = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).multiply(signMoney).subtract(TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).multiply(signMoney));
							  }
							  
							  BigDecimal taskValTemp = TypeConvertor.toBigDecimal(dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + i)).add(tmpCostMoney3);
							  dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + i, taskValTemp);
							  tmpPriceDiff = tmpPriceDiff.add(tmpCostMoney3);
						  }
					  }
				} else { // 无成本构成明细
					// Without a detail, the chosen plain difference (possibly already zero) goes
					// whole to the material column. Passing false makes addCostToAnalyseDtl skip
					// the per-component spread.
					tmpPriceDiff = priceDifference2;
					addCostToAnalyseDtl(dtl, priceDifference2, ledgerdtl, false);
				}
			}
			// TotalMoney grows by exactly the sum added to the columns in this branch, or by the
			// plain difference.
			dtl.setTotalMoney(dtl.getTotalMoney().add(tmpPriceDiff));
		}
	}
	
	//增加总金额
	private BigDecimal addCostToAnalyseDtl(ECO_MLPriceAnalyseDtl dtl, BigDecimal money, ECO_MaterialLedgerDtl ledgerdtl, boolean isSumTotalCost) throws Throwable {
		// Adds money to a row's cost columns and returns the amount actually added. When product
		// cost components are enabled, a total-cost call with a ledger line spreads unit component
		// amounts times the signed base quantity. The passed money is then not used for the
		// columns. Every other case puts the whole money into the material column and returns it
		// unchanged.
		BigDecimal sign = BigDecimal.ZERO;
		
		BigDecimal priceDiff2 = BigDecimal.ZERO;
		// Index of the material cost column. It is the fallback column for amounts that are not
		// spread by component.
		int materialColumn = costStructureUtil.getMaterialColumnIndex();
		
		//启用产品成本构成
		if(costStructureUtil.getIsGenKeph() && isSumTotalCost && ledgerdtl != null) {
			// Component list for the key and level that loadData fixed, holding per-unit total and
			// fixed amounts for each component.
			ExecuteCostStructrueUtil.ExecuteCostStructrueList costListContext = costStructureUtil.getCostStructrues(costStructureKey, valueLevel);
			// Consumption (VN) lines are negated, matching the signs the analysis rows use.
			sign = BigDecimal.ONE;
			//消耗取反
			if (ledgerdtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
				sign = sign.negate();
			}
			
			money.multiply(sign);
			
			if(valueUnit.equalsIgnoreCase("_")) {
			} else if(valueUnit.equalsIgnoreCase("F")) {
				money.multiply(costListContext._fixMoney).divide(costListContext._totalMoney, 2, 4);
			} else {
				money.subtract(money.multiply(costListContext._fixMoney).divide(costListContext._totalMoney, 2, 4));
			}
			
			// From here, sign holds the signed base quantity that multiplies every unit amount.
			// Example: a VN line with quantity 5 makes sign -5.
			sign = ledgerdtl.getBaseQuantity().multiply(sign);
			
			ArrayList<ExecuteCostStructrueUtil.ExecuteCostStructrue> lst = costListContext._list;
			// A null component list adds nothing, and the method returns zero.
			if(null != lst) {
				for(ExecuteCostStructrueUtil.ExecuteCostStructrue costContext : lst) {
					BigDecimal tmpCostMoney = BigDecimal.ZERO;
					
					if(valueUnit.equalsIgnoreCase("_")) {
						// Per-unit amounts times signed quantity, chosen by value unit as in
						// applyPriceDifference. Example: unit total 2.50, unit fixed 1.00,
						// quantity -4 and unit "W" give -10 - (-4) = -6.
						tmpCostMoney = costContext.getUnitTotalMoney().multiply(sign);
					} else if(valueUnit.equalsIgnoreCase("F")) {
						tmpCostMoney = costContext.getUnitFixMoney().multiply(sign);
					} else {
						tmpCostMoney = costContext.getUnitTotalMoney().multiply(sign).subtract(costContext.getUnitFixMoney().multiply(sign));
					}
					
					// Each component names its own column index, so only those columns change. The
					// running sum becomes the return value.
					int index = costContext.getIndex();
					BigDecimal total = TypeConvertor.toBigDecimal(dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + index));
					dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + index, total.add(tmpCostMoney));
					priceDiff2 = priceDiff2.add(tmpCostMoney);
				}
			}
		} else {
			// Fallback: the whole money goes to the material column, and the return value equals
			// the input.
			priceDiff2 = money;
			BigDecimal total = TypeConvertor.toBigDecimal(dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + materialColumn));
			dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + materialColumn, total.add(money));
		}
		
		return priceDiff2;
	}
	
	//设置总成本及各成本项金额
	private void fillCostColumns(ECO_MLPriceAnalyseDtl dtl, HashMap<String, BigDecimal> hashmap, String s, BigDecimal priceDifference) throws Throwable {
		// Overwrites TotalMoney and all twenty cost columns from a totals map. The key is the
		// prefix plus the index, so prefix COST_E and index 3 reads the entry stored under COST_E
		// followed by 3. The map must have been filled by resetCostMaps, or missing keys yield
		// null column values.
		dtl.setTotalMoney(priceDifference);	
		for(int i = 1; i <= 20; i++) {
			dtl.valueByColumnName(Constant4ML.COSTMONEYCOLUMN + i, hashmap.get(s + i));
		}
	}
	
	//初始化成本项汇总
	private void resetCostMaps() {
		// Seeds both cost maps with zero for indexes 1 to 20. The accumulation methods call
		// get(...).add on these keys, so they must exist before any ledger line is added.
		// loadValuationData calls this on every run, before its early returns.
		for(int i = 1; i <= 20; i++) {
			endCostMap.put(Constant4ML.COST_E + i, BigDecimal.ZERO);
			stockCostMap.put(Constant4ML.COST_I + i, BigDecimal.ZERO);
		}
	}
	
	//累计
	private void accumulateLedgerCost(ECO_MaterialLedgerDtl ledgerdtl, boolean flag) throws Throwable {
		// Adds one ledger line's cost amounts into the running closing totals. When flag is true,
		// it also adds them into the cumulative stock totals. Consumption lines pass false, so
		// they affect only the closing figures. Unlike applyPriceDifference, the line's own sign
		// is used as is, with no VN negation. The selection rules by value type, level and unit
		// mirror that method.
		if (isCostStructureValue == false) return;
		
		// Period and mixed value types add the line's total stock value. With product components
		// enabled, that value is spread by component.
		if(valueType.equalsIgnoreCase("_") || valueType.equalsIgnoreCase("V")) {
			BigDecimal priceDiff = BigDecimal.ZERO;
			if(null != ledgerdtl) {
				priceDiff = ledgerdtl.getValueOfTotalStock();
			}
			
			addCostToTotals(ledgerdtl, priceDiff, flag, true);

			// Price-change documents also push the negated detail amounts at the chosen level into
			// both sets of totals.
			if(ledgerdtl.getSrcBillKey().equalsIgnoreCase("ChangeMaterialPrice")) {
				ECO_MLCostStructureDtl mlstructure_dtl = getCostStructureDtl(ledgerdtl, valueLevel);
				if(null != mlstructure_dtl) {
					for(int i = 1; i <= 20; i++) {
						BigDecimal tmpCostMoney = BigDecimal.ZERO;
						if(valueUnit.equalsIgnoreCase("_")) {
							tmpCostMoney = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).negate();
						} else if(valueUnit.equalsIgnoreCase("F")) {
							tmpCostMoney = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).negate();
						} else {
							tmpCostMoney = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).negate().subtract(TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)).negate());
						}
						
						BigDecimal tmpCostMoney2 = endCostMap.get(Constant4ML.COST_E + i);
						endCostMap.put(Constant4ML.COST_E + i, tmpCostMoney2.add(tmpCostMoney));
						endTotalCost = endTotalCost.add(tmpCostMoney);
						if(flag) {
							stockTotalCost = stockTotalCost.add(tmpCostMoney);
							stockCostMap.put(Constant4ML.COST_I + i, stockCostMap.get(Constant4ML.COST_I + i).add(tmpCostMoney));
						}
					}
				}
			}
		}
		
		// Every value type except "V" adds the detail at the chosen level, filtered by split money
		// type, or else the difference that selectLedgerDtl keeps.
		if(!valueType.equalsIgnoreCase("V")) {
			ECO_MLCostStructureDtl mlstructure_dtl = getCostStructureDtl(ledgerdtl, valueLevel);
			
			if(null != mlstructure_dtl) {
				boolean bln = false;
				String mlspliteMoneyType = mlstructure_dtl.getMLSpliteMoneyType();
				if(valueType.equalsIgnoreCase("O")) {
					if(mlspliteMoneyType.equalsIgnoreCase("M")) {
						bln = true;
					}
				} else if(valueType.equalsIgnoreCase("E")) {
					if(mlspliteMoneyType.equalsIgnoreCase("E")) {
						bln = true;
					}
				} else {
					bln = true;
				}			
				
				// Detail amounts are added with their stored sign, and both the per-column maps
				// and the scalar total cost are updated.
				if(bln) {
					for(int i = 1; i <= 20; i++) {
						BigDecimal tmpCostMoney = BigDecimal.ZERO;
	
						if(valueUnit.equalsIgnoreCase("_")) {
							tmpCostMoney = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i));
						} else if(valueUnit.equalsIgnoreCase("F")) {
							tmpCostMoney = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i));
						} else {
							tmpCostMoney = TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i)).subtract(TypeConvertor.toBigDecimal(mlstructure_dtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i)));						
						}
	
						BigDecimal tmpCostMoney2 = endCostMap.get(Constant4ML.COST_E + i);
						endCostMap.put(Constant4ML.COST_E + i, tmpCostMoney2.add(tmpCostMoney));
						endTotalCost = endTotalCost.add(tmpCostMoney);
						if(flag) {
							stockTotalCost = stockTotalCost.add(tmpCostMoney);
							stockCostMap.put(Constant4ML.COST_I + i, stockCostMap.get(Constant4ML.COST_I + i).add(tmpCostMoney));		
						}
					}
				}
			} else {
				// Without a detail, only a difference that passes the value-type filter counts. It
				// reaches the material column because isSumTotalCost is false.
				BigDecimal tmpPriceDifference = BigDecimal.ZERO;
				if(null != ledgerdtl) {				
					ECO_MaterialLedgerDtl ledger_dtl2 = selectLedgerDtl(ledgerdtl);
					if(null == ledger_dtl2) {
						tmpPriceDifference = BigDecimal.ZERO;
					} else { 
						tmpPriceDifference = ledger_dtl2.getPriceDifference();
					}
				}
				addCostToTotals(ledgerdtl, tmpPriceDifference, flag, false);
			}
		}
	}
	
	/**
	 * Adds one amount into the closing totals and, when flag is true, into the stock totals. With
	 * product cost components and isSumTotalCost set, unit component amounts times base quantity
	 * are added instead of priceDiff. priceDiff goes to the material column only when not summing
	 * total cost, or when the component list is null, which keeps bln true.
	 */
	private void addCostToTotals(ECO_MaterialLedgerDtl ledgerdtl, BigDecimal priceDiff, boolean flag, boolean isSumTotalCost) throws Throwable {
		boolean bln = true;
		BigDecimal tmpPriceDiff2 = BigDecimal.ZERO;
		
		int materialColumn = costStructureUtil.getMaterialColumnIndex();
		
		//启用产品成本构成
		if(costStructureUtil.getIsGenKeph() && isSumTotalCost) {
			ExecuteCostStructrueUtil.ExecuteCostStructrueList costListContext = costStructureUtil.getCostStructrues(costStructureKey, valueLevel);
			// Opening (ZZ) and closing (EE) lines that carry a transaction type contribute zero
			// quantity, so the spread adds nothing for them. Example: a ZZ line with transaction
			// type "ST" adds zero to every component.
			BigDecimal quantity = ledgerdtl.getBaseQuantity();
			if(ledgerdtl.getMtlUpdateStructureCategory().equalsIgnoreCase("EE") || 
					ledgerdtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZZ")) {
				if(ledgerdtl.getTransactionType().length() > 0) {
					quantity = BigDecimal.ZERO;
				}
			}
			ArrayList<ExecuteCostStructrueUtil.ExecuteCostStructrue> lst = costListContext._list;
			
			if(null != lst) {
				// A non-null list suppresses the material-column fallback below, even if the list
				// is empty.
				bln = false;
				for(ExecuteCostStructrueUtil.ExecuteCostStructrue costContext : lst) {
					BigDecimal tmpCostMoney = BigDecimal.ZERO;
					
					if(valueUnit.equalsIgnoreCase("_")) {
						tmpCostMoney = costContext.getUnitTotalMoney().multiply(quantity);
					} else if(valueUnit.equalsIgnoreCase("F")) {
						tmpCostMoney = costContext.getUnitFixMoney().multiply(quantity);
					} else {
						tmpCostMoney = costContext.getUnitTotalMoney().multiply(quantity).subtract(costContext.getUnitFixMoney().multiply(quantity));
					}
					
					int index = costContext.getIndex();
					// Column key is prefix plus the component's own index, so the maps must
					// already hold that key from resetCostMaps.
					BigDecimal taskCostValueTemp = endCostMap.get(Constant4ML.COST_E + index);
					endCostMap.put(Constant4ML.COST_E + index, taskCostValueTemp.add(tmpCostMoney));
					endTotalCost = endTotalCost.add(tmpCostMoney);
					if(flag) {
						stockTotalCost = stockTotalCost.add(tmpCostMoney);
						stockCostMap.put(Constant4ML.COST_I + index, stockCostMap.get(Constant4ML.COST_I + index).add(tmpCostMoney));
					}
					
					tmpPriceDiff2 = tmpPriceDiff2.add(tmpCostMoney);
				}
			}
		}

		// Fallback: the whole amount goes to the material column of both maps and to the scalar
		// totals.
		if(bln || !isSumTotalCost) {	
			endCostMap.put(Constant4ML.COST_E + materialColumn, endCostMap.get(Constant4ML.COST_E + materialColumn).add(priceDiff));
			endTotalCost = endTotalCost.add(priceDiff);
			if(flag) {
				stockTotalCost = stockTotalCost.add(priceDiff);
				stockCostMap.put(Constant4ML.COST_I + materialColumn, stockCostMap.get(Constant4ML.COST_I + materialColumn).add(priceDiff));							
			}
		}
	}
	
	//选择ECO_MaterialLedgerDtl
	private ECO_MaterialLedgerDtl selectLedgerDtl(ECO_MaterialLedgerDtl dtl) throws Throwable { 	
		// Returns the line when its transaction type is relevant to the chosen value type, and
		// null otherwise. "_" and "P" accept every line, "E" only PC, ST or UP, and "O" only MS.
		// "V" or any other value returns null. Callers read null as a zero difference. Example:
		// value type "E" with transaction type "MS" returns null.
		ECO_MaterialLedgerDtl selectLedgerDtl = null;
		
		String transactionType = dtl.getTransactionType();
		if(valueType.equalsIgnoreCase("_")) {
			selectLedgerDtl = dtl;
		} else if(valueType.equalsIgnoreCase("P")) {
			selectLedgerDtl = dtl;
		} else if(valueType.equalsIgnoreCase("E")) {
			//期末
			if(transactionType.equalsIgnoreCase("PC") || transactionType.equalsIgnoreCase("ST") || transactionType.equalsIgnoreCase("UP"))
				selectLedgerDtl = dtl;
		} else if(valueType.equalsIgnoreCase("O")) {
			if(transactionType.equalsIgnoreCase("MS")) {
				selectLedgerDtl = dtl;
			}
		}
		
		return selectLedgerDtl; 
	}
	
	/**
	 * Looks up the cost structure detail for a ledger line, keyed "<line OID>_<mark>". Level "S"
	 * is derived column by column as the "_" detail minus the "X" detail, and exists only when a
	 * "_" detail exists. Example: total column 3 with "_" = 80 and "X" = 30 gives 50. Other levels
	 * load the stored entry directly.
	 */
	private ECO_MLCostStructureDtl getCostStructureDtl(ECO_MaterialLedgerDtl ledgerdtl, String s) throws Throwable {
		ECO_MLCostStructureDtl costStructuredtl = null;
		
		if(s.equalsIgnoreCase("S")) {
			String key0 = ledgerdtl.getOID() + "_" + "_";
			String key2 = ledgerdtl.getOID() + "_" + "X";
			
			if(costStructureDtls.containsKey(key0)) {
				costStructuredtl = newBillEntity(CO_MaterialLedger.class).newECO_MLCostStructureDtl();
				ECO_MLCostStructureDtl structure_dtl0 = loadCostStructureDtl(ledgerdtl, key0);
				ECO_MLCostStructureDtl structure_dtl2 = loadCostStructureDtl(ledgerdtl, key2);
				
				for(int i = 1; i <= 20; i++) {
					BigDecimal substractvalue0 = TypeConvertor.toBigDecimal(structure_dtl0.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i));
					BigDecimal substractvalue2 = TypeConvertor.toBigDecimal(structure_dtl2.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i));							
					costStructuredtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i, substractvalue0.subtract(substractvalue2));
					
					substractvalue0 = TypeConvertor.toBigDecimal(structure_dtl0.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i));
					substractvalue2 = TypeConvertor.toBigDecimal(structure_dtl2.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i));
					costStructuredtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i, substractvalue0.subtract(substractvalue2));
				}
			}
		} else {
			costStructuredtl = (loadCostStructureDtl(ledgerdtl, ledgerdtl.getOID() + "_" + s));
		}

		return costStructuredtl; 
	}
	
	/**
	 * Returns null when the line has no "_" detail at all. When "_" exists but the requested mark
	 * does not, it returns a fresh detail with all forty total and fixed columns set to zero, so
	 * callers see zero amounts rather than null. Derived and zero-filled details are not put back
	 * into the map.
	 */
	private ECO_MLCostStructureDtl loadCostStructureDtl(ECO_MaterialLedgerDtl ledgerdtl, String s) throws Throwable {
		ECO_MLCostStructureDtl costStructuredtl = null;
		String key0 = ledgerdtl.getOID() + "_" + "_";
		if(costStructureDtls.containsKey(key0)) {
			if(costStructureDtls.containsKey(s)) {
				costStructuredtl = costStructureDtls.get(s);	
			} else  {
				costStructuredtl = this.newBillEntity(CO_MaterialLedger.class).newECO_MLCostStructureDtl();
				for(int i = 1; i <= 20; i++) {
					costStructuredtl.valueByColumnName(Constant4ML.MLDTLTOTALCOLUMN + i, BigDecimal.ZERO);
					costStructuredtl.valueByColumnName(Constant4ML.MLDTLFIXCOLUMN + i, BigDecimal.ZERO);
				}
			}
		}

		return costStructuredtl; 
	}
	
	/**
	 * Loads every cost structure detail whose parent ledger line matches the analysis period,
	 * plant, sales order, item, material, valuation type and WBS element, excluding
	 * ProcessCategoryAlt 'WM'. It stores them by "<ledger line ID>_<Marklowerlayer>". Must run
	 * before any row is built, because getCostStructureDtl reads only this map. A later row with
	 * the same key replaces an earlier one.
	 */
	private void loadCostStructureRows(int matlAnalysisYearPeriod, Long plantId, Long materialId) throws Throwable {
		Long saleOrderId = 0L;
		
		// A missing or non-positive sales order is queried as 0, so lines without a sales order
		// are matched.
		if(saleOrderBillID.longValue() > 0) {
			saleOrderId = saleOrderBillID;
		}
		// All filter values go in through appendPara rather than being concatenated into the SQL
		// text.
		SqlString strWhere = new SqlString()
		.append("(select oid as billdtlid from ECO_MaterialLedgerDtl where FiscalYearPeriod=")
		.appendPara(matlAnalysisYearPeriod).append(" and PlantID=").appendPara(plantId).append(" and SalesOrderID=").appendPara(saleOrderId)
		.append(" and SalesOrderItemNumber=").appendPara(salesOrderItemNum).append(" and MaterialID=").appendPara(materialId).append(" and ValuationTypeID=").appendPara(valuationTypeID)
		.append(" and WBSElementID=").appendPara(wbsID).append(" and ProcessCategoryAlt<>'WM')");
		
		SqlString sql = new SqlString()
		.append("select * from ECO_MLCostStructureDtl where MLBillDtlID in ",strWhere);

		DataTable structuredt = this.getMidContext().getResultSet(sql);
		
		CO_MaterialLedger costledger = this.newBillEntity(CO_MaterialLedger.class);
		for(int _i = 0; _i < structuredt.size(); _i++) {
			Long mlBillDtlId = structuredt.getLong(_i, "MLBillDtlID");		
			String markLowerLayer = structuredt.getString(_i, "Marklowerlayer");
			String key = mlBillDtlId + "_" + markLowerLayer;
			
			ECO_MLCostStructureDtl tmpDtl;
			tmpDtl = costledger.newECO_MLCostStructureDtl();
			// Builds the entity from row _i of the result table with that row's OID. This object
			// is the one stored.
			tmpDtl = ECO_MLCostStructureDtl.parseRowset(structuredt, structuredt.getLong(_i, "OID"), _i);
			costStructureDtls.put(key, tmpDtl);
		}
	}
	
	/**
	 * Loads the base unit and the valuation-area prices, zeroes the run totals and cost maps, then
	 * refines prices and opening stock by analysis scope. Sales order scope uses the sales-order
	 * stock record and its history, WBS scope the project stock record, and the plain scope the
	 * history record with valuation stock "_". It needs fiscalYearPeriod,
	 * previousFiscalYearPeriod, analysisType and the sales order and WBS fields set first.
	 * loadData sets them before calling.
	 */
	private void loadValuationData(Long materialId, Long plantId_valuationAreaId, Long valuationTypeId) throws Throwable{
		//基本单位
		baseUnitID = (BK_Material.load(this.getMidContext(), materialId).getBaseUnitID());
		// The valuation area record is loaded with loadNotNull, unlike the special stock and
		// history loads below, which are checked for null.
		EGS_MaterialValuationArea materialvaluationarea = EGS_MaterialValuationArea.loader(this.getMidContext())
		.SOID(materialId).ValuationAreaID(plantId_valuationAreaId).ValuationTypeID(valuationTypeId).loadNotNull();
		currencyID = materialvaluationarea.getCurrencyID();
		priceType = materialvaluationarea.getPriceType();
		standardPrice = materialvaluationarea.getStandardPrice();
		preStandardPrice = materialvaluationarea.getPre_StandardPrice();
		preMovingPrice = materialvaluationarea.getPre_MovingPrice();
		movingPrice = materialvaluationarea.getMovingPrice();
		// Totals restart at zero here, before createOpeningStockRows and the ledger loop add to
		// them.
		endQuantity = new BigDecimal(0);
		endValue = new BigDecimal(0);
		endPriceDifference = new BigDecimal(0);
		stockQuantity = new BigDecimal(0);
		stockValue = new BigDecimal(0);
		stockPriceDifference = new BigDecimal(0);
		endExchRateDifference = new BigDecimal(0);
		stockExchRateDifference = new BigDecimal(0);
		endTotalCost = new BigDecimal(0);
		stockTotalCost = new BigDecimal(0);
		
		// The master record's own stock counts as opening stock only when its period differs from
		// the analysis period and it records no previous year and period. Example: record period
		// code 5011, analysis period 5012, previous year 0 and period 0 makes its stock value and
		// quantity the opening figures.
		if(materialvaluationarea.getFiscalYearPeriod() != fiscalYearPeriod && materialvaluationarea.getPre_FiscalYear() == 0 && materialvaluationarea.getPre_FiscalPeriod() == 0) {
			openingStockValue = materialvaluationarea.getStockValue();
			openingStockQuantity = materialvaluationarea.getStockQuantity();
		}
				
		resetCostMaps();
		// Sales order scope needs the item, matched by sequence, to exist. Otherwise the run stops
		// with an exception saying the sales order and line item do not exist.
		if(analysisType == AnalysisType.BYSALESORDER) {
			ESD_SaleOrderDtl saleorderdtl = ESD_SaleOrderDtl.loader(this.getMidContext()).SOID(saleOrderBillID).Sequence(salesOrderItemNum).load();
			if(saleorderdtl == null)
				throw new Exception("该销售订单和行项目不存在!");
			EGS_MaterialEBEW materialebew = EGS_MaterialEBEW.loader(this.getMidContext()).MaterialID(materialId).ValuationAreaID(plantId_valuationAreaId)
			.ValuationTypeID(valuationTypeId).SRCDTLID(saleorderdtl.getOID()).SpecialStockType("E").load();

			// Kept as the SRCDTLID filter for the current-period price lookup at the end of the
			// method.
			saleOrderDtlID = saleorderdtl.getOID();
			
			// With no sales-order stock record, the method returns early. The valuation-area
			// prices stand, and the current-period price lookup is skipped.
			if(materialebew == null) {
				return;
			}
			
			priceType = materialebew.getPriceType();
			standardPrice = materialebew.getStandardPrice();
			// The previous prices start equal to the current ones and are replaced when
			// previous-period history exists.
			preStandardPrice = materialebew.getStandardPrice();
			preMovingPrice = materialebew.getMovingPrice();
			movingPrice = materialebew.getMovingPrice();
			
			if(materialebew.getFiscalYearPeriod() != fiscalYearPeriod && materialebew.getPre_FiscalYear() == 0 && materialebew.getPre_FiscalPeriod() == 0) {
				openingStockValue = materialebew.getStockValue();
				openingStockQuantity = materialebew.getStockQuantity();
			}
				
			// Splits the previous period code back into year and period. Example: 5012 / 1000 = 5
			// and 5012 % 1000 = 12. Valuation stock "E" with the item's ID selects the sales-order
			// history.
			EGS_Material_FI_H materialfi = EGS_Material_FI_H.loader(this.getMidContext()).MaterialID(materialId).ValuationAreaID(plantId_valuationAreaId)
			.ValuationTypeID(valuationTypeId).FiscalYear(previousFiscalYearPeriod / 1000).FiscalPeriod(previousFiscalYearPeriod % 1000).SRCDTLID(saleorderdtl.getOID()).ValuationStock("E").load();
			if(materialfi != null) {
				preStandardPrice = materialfi.getStandardPrice();
				preMovingPrice = materialfi.getMovingPrice();
				openingStockValue = materialfi.getStockValue();
				openingStockQuantity = materialfi.getStockQuantity();
				
				// A nonzero settlement value on the history record replaces the opening stock
				// value.
				if(materialfi.getProSettle().compareTo(BigDecimal.ZERO) != 0) {
					openingStockValue = materialfi.getProSettle();
				}
			}
		} else if(analysisType == AnalysisType.BYWBS) {
			// WBS scope reads the project stock record for the WBS element and returns early when
			// there is none, in the same way as the sales order branch.
			EGS_MaterialQBEW materialqbew = EGS_MaterialQBEW.loader(this.getMidContext()).MaterialID(materialId).ValuationAreaID(plantId_valuationAreaId)
			.ValuationTypeID(valuationTypeId).PS_WBSElementID(wbsID).load();
			
			if(materialqbew == null) {
				return;
			}
			
			priceType = materialqbew.getPriceType();
			standardPrice = materialqbew.getStandardPrice();
			movingPrice = materialqbew.getMovingPrice();
			preStandardPrice = materialqbew.getStandardPrice();
			preMovingPrice = materialqbew.getMovingPrice();
			
			if(materialqbew.getFiscalYearPeriod() != fiscalYearPeriod && materialqbew.getPre_FiscalYear() == 0 && materialqbew.getPre_FiscalPeriod() == 0) {
				openingStockValue = materialqbew.getStockValue();
				openingStockQuantity = materialqbew.getStockQuantity();
			}
				
			EGS_Material_FI_H materialfi = EGS_Material_FI_H.loader(this.getMidContext()).MaterialID(materialId).ValuationAreaID(plantId_valuationAreaId)
			.ValuationTypeID(valuationTypeId).PS_WBSElementID(wbsID).ValuationStock("Q").FiscalYear(previousFiscalYearPeriod / 1000).FiscalPeriod(previousFiscalYearPeriod % 1000).load();
			if(materialfi != null) {
				preStandardPrice = materialfi.getStandardPrice();
				preMovingPrice = materialfi.getMovingValue();
				openingStockValue = materialfi.getStockValue();
				openingStockQuantity = materialfi.getStockQuantity();
				if(materialfi.getProSettle().compareTo(BigDecimal.ZERO) != 0) {
					openingStockValue = materialfi.getProSettle();
				}
			}
		} else if(analysisType == AnalysisType.BYFI) {
			// The plain scope starts the previous prices from the valuation area's current prices.
			preStandardPrice = materialvaluationarea.getStandardPrice();
			preMovingPrice = materialvaluationarea.getMovingPrice();
			
			//取出上一年期的期末标准价、移动价和库存价值
			EGS_Material_FI_H materialfi = EGS_Material_FI_H.loader(this.getMidContext())
			.MaterialID(materialId).ValuationAreaID(plantId_valuationAreaId).ValuationTypeID(valuationTypeId).ValuationStock("_").FiscalYear(previousFiscalYearPeriod / 1000).FiscalPeriod(previousFiscalYearPeriod % 1000).load();
			// When previous-period history exists, it supplies the opening value and quantity and
			// the previous prices.
			if(materialfi != null) {
				openingStockValue = materialfi.getStockValue();
				preStandardPrice = materialfi.getStandardPrice();
				preMovingPrice = materialfi.getMovingPrice();
				openingStockQuantity = materialfi.getStockQuantity();				
				// When the previous period's analysis status is "70", the settlement value becomes
				// the opening value, whether or not it is zero.
				String status = getMaterialLedgerStatus(plantId_valuationAreaId, materialId, previousFiscalYearPeriod / 1000, previousFiscalYearPeriod % 1000, saleOrderBillID, salesOrderItemNum, valuationTypeId, wbsID);
				if(status.equalsIgnoreCase("70")) {
					openingStockValue = materialfi.getProSettle();
				}
			}
		}
		
		//当前年期的价格
		EGS_Material_FI_H materialfi = 
		EGS_Material_FI_H.loader(this.getMidContext()).MaterialID(materialId).ValuationAreaID(plantId_valuationAreaId).ValuationTypeID(valuationTypeId).PS_WBSElementID(wbsID)
		.SRCDTLID(saleOrderDtlID).FiscalYear(fiscalYearPeriod / 1000).FiscalPeriod(fiscalYearPeriod % 1000).load();
		// The current-period history record is filtered by WBS and sales order item, both 0
		// outside those scopes. For price types other than "V", it sets the periodic and standard
		// prices. For "V", it updates only the moving price.
		if(materialfi != null) {
			if(!"V".equalsIgnoreCase(priceType)) {
				periodicPrice = materialfi.getMovingPrice();
				standardPrice = materialfi.getStandardPrice();
			} else {
				movingPrice = materialfi.getMovingPrice();
			}
		}
	}
	
	/**
	 * Reads the status of a stored price analysis head for the given keys, returning "10" when no
	 * head matches. A non-positive sales order is matched as sales order 0 with item 0, whatever
	 * item number was passed.
	 */
	public String getMaterialLedgerStatus(Long plantId, Long materialId, int fiscalYear, int fiscalPeriod, Long saleOrderId, int saleOrderItemNumber, Long valuationTypeId, Long wbsId)throws Throwable {
		String _str_status = TypeConvertor.toString("10");
		if(saleOrderId <= 0) {
			saleOrderId = 0L;
			saleOrderItemNumber = 0;
		}
		
		ECO_MLPriceAnalyseHead dtl = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
		.PlantID(plantId).MaterialID(materialId).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).
		SaleOrderBillID(saleOrderId).SalesOrderItemNum(saleOrderItemNumber).ValuationTypeID(valuationTypeId).WBSID(wbsId).load();
		
		if(dtl != null) {
			_str_status = dtl.getMLStatus();
		}
		
		return _str_status;
	}
	
	/**
	 * Entry point that rebuilds the whole analysis document. The order of steps matters: extension
	 * hook, clear rows, read filters, cost-structure setup and preload, ledger query with scope,
	 * previous period, valuation data, opening rows, the ledger loop, total rows, sort, then
	 * header prices and cost component captions.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loadData() throws Throwable {
		//单据扩展
		ExtensionExport export = new ExtensionExport();
		// Extensions run first with this context and a shared export object. When one reports an
		// override, the method returns before any row is cleared, leaving the document as the
		// extension left it.
		ExtensionProxy extensionProxy = new ExtensionProxy(_context);
		ExtensionPoint.invoke(IMaterialLedgerAnalysis.class, iMaterialLedgerAnalysis -> iMaterialLedgerAnalysis.loadData(extensionProxy.getRichDocumentContext(), export));
		
        if (export.isOverride())
            return;
        
		CO_MaterialLedgerPriceAnalyse analyse = CO_MaterialLedgerPriceAnalyse.parseDocument(this.getDocument());
		
		//先将子表的数据清空
		Iterator<ECO_MLPriceAnalyseDtl> it = analyse.eco_mLPriceAnalyseDtls().iterator();
		// Each existing detail row is deleted through the entity and also removed from the
		// iterator, so the list and the table stay in step while the rows are rebuilt from
		// scratch.
		while (it.hasNext()) {
		    analyse.deleteECO_MLPriceAnalyseDtl(it.next());
		    it.remove();
		}
		
		Long plantId = analyse.getPlantID();
		Long materialId = analyse.getMaterialID();
		//分析年期
		int analysisfiscalYear = analyse.getFiscalYear();
		int analysisfiscalPeriod = analyse.getFiscalPeriod();
		//当前年期
		int matlAnalysisYearPeriod = analysisfiscalYear * 1000 + analysisfiscalPeriod;
		fiscalYearPeriod = matlAnalysisYearPeriod;
		Long saleOrderBillId = analyse.getSaleOrderBillID();
		//销售单及行项目ID
		int saleOrderItemNumber = analyse.getSalesOrderItemNum();
		//销售单及行项目ID
		saleOrderBillID = analyse.getSaleOrderBillID();
		salesOrderItemNum = analyse.getSalesOrderItemNum();
		//WBS
		wbsID = analyse.getWBSID();
		//估价类型
		valuationTypeID = analyse.getValuationTypeID();
		//查询类型
		queryType = analyse.getQuerytype();
		//价值类型V：期间P：周期E期末
		valueType = analyse.getValueType();
		//价值级别
		valueLevel = analyse.getValuelevel();
		//价值单位
		valueUnit = analyse.getValueunit();
		//成本构成结构
		Long plantId_valuationAreaId = plantId;
		// The plant ID doubles as the valuation area ID for the structure lookup and for every
		// valuation load below.
		costCompStructureID = (new NewMLCostStructure(this.getMidContext())).getCostCompStructrueId(plantId_valuationAreaId);
		// Cost-structure mode needs query type "CV" and a positive structure ID. Otherwise
		// costStructureUtil stays null, and every method that uses it is reached only through the
		// isCostStructureValue guards.
		if(queryType.equalsIgnoreCase("CV") && costCompStructureID > 0) {
			isCostStructureValue = true;
			//是否启用了根据成本构成去取值
			BK_Plant bkplant = BK_Plant.load(this.getMidContext(), plantId_valuationAreaId);
			Long companyCodeId = bkplant.getCompanyCodeID();
			Long controlId = (new ControllingAreaFormula(this.getMidContext())).getControllingAreaIDByCompanyCode(companyCodeId);

			Long saleorderId = 0L;				

			// For a sales order item, the header ID of that item (loaded with loadNotNull) is
			// passed to the cost structure helper and its key.
			if(saleOrderBillId > 0 && saleOrderItemNumber > 0) {
				ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.loader(getMidContext()).SOID(saleOrderBillId).Sequence(saleOrderItemNumber).loadNotNull();
				saleorderId = saleOrderDtl.getSOID();
			}

			costStructureUtil = new ExecuteCostStructrueUtil(this.getMidContext(), controlId, costCompStructureID, analysisfiscalYear, analysisfiscalPeriod, plantId_valuationAreaId, materialId, saleOrderBillID, saleorderId, valuationTypeID, wbsID);

			int locationNo = 0;
			if(valueLevel.equalsIgnoreCase("S")) {
				locationNo = 2;
			} else if(valueLevel.equalsIgnoreCase("X")) {
				locationNo = 1;
			}
			
			//成本构成关键字
			costStructureKey = costStructureUtil.genCOKey(plantId_valuationAreaId, materialId, valuationTypeID, saleOrderBillID, saleorderId, wbsID);
			
			//加载所有成本构成（可能较多）
			loadCostStructureRows(matlAnalysisYearPeriod, plantId_valuationAreaId, materialId);
		}
		
		// Chooses the ledger lines and the scope. Sales order scope needs both the order ID and
		// the item above zero. WBS scope needs a positive WBS ID and sales order 0. The plain
		// scope needs sales order 0 and WBS 0. Sorting by structure category descending processes
		// ZZ, ZY, ZU, ZN, VN and then EE. Closing stock lines therefore come last, after the
		// totals they read are complete.
		List<ECO_MaterialLedgerDtl> dt = null;
		//if: 按订单分析
		if(saleOrderBillId > 0 && saleOrderItemNumber > 0) {
			dt =  ECO_MaterialLedgerDtl.loader(this.getMidContext())
			.FiscalYearPeriod(matlAnalysisYearPeriod).PlantID(plantId).SalesOrderID(saleOrderBillId).SalesOrderItemNumber(saleOrderItemNumber).MaterialID(materialId).ValuationTypeID(valuationTypeID)
			.orderBy("MtlUpdateStructureCategory").desc().loadList();			
			
			analysisType = AnalysisType.BYSALESORDER;
		} else if(wbsID > 0) {
			dt = ECO_MaterialLedgerDtl.loader(this.getMidContext())
			.FiscalYearPeriod(matlAnalysisYearPeriod).PlantID(plantId).SalesOrderID(Long.valueOf(0L)).MaterialID(materialId).ValuationTypeID(valuationTypeID).WBSElementID(wbsID)
			.orderBy("MtlUpdateStructureCategory").desc().loadList();
			analysisType = AnalysisType.BYWBS;
		} else {
			dt = ECO_MaterialLedgerDtl.loader(this.getMidContext())
			.FiscalYearPeriod(matlAnalysisYearPeriod).PlantID(plantId).SalesOrderID(Long.valueOf(0L)).MaterialID(materialId).ValuationTypeID(valuationTypeID).WBSElementID(Long.valueOf(0L))
			.orderBy("MtlUpdateStructureCategory").desc().loadList();
			analysisType = AnalysisType.BYFI;
		}
		
		//上一年期
		V_Plant vplant = V_Plant.load(this.getMidContext(), plantId);
		BK_CompanyCode companycode = BK_CompanyCode.load(this.getMidContext(), vplant.getCompanyCodeID());
		previousFiscalYearPeriod = (new PeriodFormula(this)).getPreviousFiscalYearPeriod(companycode.getPeriodTypeID(), analysisfiscalYear, analysisfiscalPeriod);

		//根据销售订单项目 取出物料的估价参数
		loadValuationData(materialId, plantId_valuationAreaId, valuationTypeID);
		
		//源行与明细行对应
		HashMap<Long,Long> hm = new HashMap<Long,Long>();
		
		//增加期初
		createOpeningStockRows(analyse);
		
		if(dt != null) {
			for(ECO_MaterialLedgerDtl ledgerDtl : dt) {
				//分析过程中的描述
				String tmpStr = "";
				String key2 = "";
				int latestLevel = 0;
				//期初库存
				if(	ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZZ")) {
					// Opening stock lines start at level 2. processInitialStockDtl may lower the
					// level to 1 and raises it for each sub-row it writes.
					RefParameter<Integer> levelParameter = new RefParameter<Integer>(Integer.valueOf(2));
					key2 = this.processInitialStockDtl(analyse, ledgerDtl, levelParameter);
					latestLevel = levelParameter.getValue().intValue();
				}
				
				//收入未分摊
				if(	ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZN")) {
					// Income-not-distributed lines form one level-1 summary row and count toward
					// both the closing and the stock totals.
					key2 = processIncomeNotAllocated(analyse, ledgerDtl);
					latestLevel++;
					
					//累积
					accumulateLedgerDtl(ledgerDtl);
				}

				//收据
				if(	ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZU")) {
					// Receipts add to a level-1 receipt row, then to a level-2 row by process
					// category. Production lines with a version add a level-3 row too. B+, and BU
					// with special identity "K", are tested before plain BU, so those transfers
					// are shown as purchases.
					processReceipt(analyse, ledgerDtl);
					latestLevel++;
					
					//采购类型
					if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("BB")) {		
						//采购订单收货
						key2 = processPurchaseOrderReceipt(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("BF")) {
						key2 = processProductionReceipt(analyse, ledgerDtl, false);
						latestLevel++;
						
						if(ledgerDtl.getPPVersionID() > 0) {
							key2 = processProductionVersionReceipt(analyse, ledgerDtl, false);
							latestLevel++;
						}
					} else if(ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("B+") || (ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("BU") && ledgerDtl.getSpecialIdentity().equalsIgnoreCase("K"))) {
						//采购+
						key2 = processPurchaseReceipt(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("BU")) {
						//仓库转移
						key2 = processStockTransferReceipt(analyse, ledgerDtl, false);
						latestLevel++;
					}  else if(ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("BL")) {
						//转包
						key2 = processSubcontractReceipt(analyse, ledgerDtl, false);
						latestLevel++;
					}
					
					// Receipts count toward both the closing and the stock totals through
					// accumulateLedgerDtl.
					accumulateLedgerDtl(ledgerDtl);
					
				} else if(ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
					
					//消耗类型
					processConsumption(analyse, ledgerDtl);
					latestLevel++;
					
					if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("_")) {	
						//未分配
						key2 = processConsumptionNotAllocated(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VF")) {	
						//生产
						processProductionConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processProductionMaterialConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						if(ledgerDtl.getPPVersionID() > 0) {
							key2 = processProductionVersionConsumption(analyse, ledgerDtl, false);
							latestLevel++;
						}
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VK")) {	
						//成本中心
						processCostCenterConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processCostCenterConsumptionDetail(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VW")) {	
						//WIP生产
						processWipConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processWipMaterialConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("V+")) {	
						//余额(用途)
						processBalanceUsageConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processBalanceConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VP")) {	
						//项目
						processProjectGroupConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processProjectConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VU")) {	
						//库存转移
						processStockTransferConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processStockTransferMaterialConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					}  else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VL")) {	
						//转包
						processSubcontractConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processSubcontractMaterialConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					}  else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VA")) {	
						//固定资产
						key2 = processFixedAssetConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(	ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VEAU")) {	
						//单级订单
						processOrderItemConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processAccountConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					} else if(ledgerDtl.getOrgProcessCategory().equalsIgnoreCase("VKA")) {
						//销售订单
						processSalesOrderConsumption(analyse, ledgerDtl, false);
						latestLevel++;
						
						key2 = processSalesOrderAccountConsumption(analyse, ledgerDtl, false);
						latestLevel++;
					}
					// Consumption changes only the closing totals, using the ledger's own signs,
					// and passes false so the stock totals are untouched. Unlike receipts, the
					// price and exchange differences are added regardless of price type.
					endQuantity = endQuantity.add(ledgerDtl.getBaseQuantity());
					endValue = endValue.add(ledgerDtl.getValueOfTotalStock());
					endPriceDifference = endPriceDifference.add(ledgerDtl.getPriceDifference());
					endExchRateDifference = endExchRateDifference.add(ledgerDtl.getExchRateDifference());
				
					accumulateLedgerCost(ledgerDtl, false);
				} else if(	ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("EE")) {	
					//期末库存
					hasEndStock = true;
					this.processEndStockDtl(analyse, ledgerDtl);
					latestLevel++;								
				} else if(	ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZY")) {	
					//价格变更
					processPriceChange(analyse, ledgerDtl);
					latestLevel++;
				}
					
				ECO_MaterialLedgerHead head = ECO_MaterialLedgerHead.load(this.getMidContext(), ledgerDtl.getSOID());
				//备注
				String dtlNotes = this.buildDtlNotes(ledgerDtl);
				ledgerDtl.getSrcOID();

				// Builds the difference text from the line's transaction type and its
				// not-allocated and not-distributed codes.
				tmpStr = buildDifferenceDescription(ledgerDtl.getTransactionType(), ledgerDtl.getNotAsignType(), ledgerDtl.getNotDistributedType());
				// Writes one row per ledger line with the line's own OID as BillDtlID and the
				// deepest summary key as its analysis type. The description joins document number,
				// notes, difference text and reference document number. createAnalyseDtl applies
				// the sign and cost rules to this row as it does to the summary rows.
				createAnalyseDtl(analyse, ledgerDtl, ledgerDtl.getOID(), key2, 
					head.getDocumentNumber() + " " +  dtlNotes + " " + tmpStr + ledgerDtl.getRefMaterialDocumentNo(), ledgerDtl.getMtlUpdateStructureCategory(), ledgerDtl.getOrgProcessCategory(), latestLevel + 1);
				hm.put(ledgerDtl.getSrcOID(), ledgerDtl.getOID());
			}
		}
		
		// Written after the loop so it sees the complete stock totals.
		createStockTotalRow(analyse);
		if(hasEndStock == false) {
			//没有期末库存明细时补充期末库存行
			createEndStockRow(analyse);
		}
					
		//按照类型和索引进行排序
		SortCriteria[] sc1 = new SortCriteria[5];
		sc1[0] = new SortCriteria("MtlUpdateStructureCategory", false);
		sc1[1] = new SortCriteria("OrgProcessCategory", true);
		sc1[2] = new SortCriteria("MaterialAnalysisType", true);
		sc1[3] = new SortCriteria("MaterialAnalysisLevel", true);
		sc1[4] = new SortCriteria("BillDtlID", true);
	
		//排序
		DataTable dt2 = analyse.eco_mLPriceAnalyseDtls().get(0).rst;
		if(dt2 != null && dt2.size() > 0) {
			dt2.setSort(sc1);
			dt2.sort();
		}
	
		//赋值
		analyse.setPriceType(priceType);
		
		//成本构成字段处理:启用了成本构成,则进行赋值处理
		//根据成本构成ID从成本构成表中加载数据
		List<ECO_CostComponent> costcomponents = ECO_CostComponent.loader(this.getMidContext()).CostCompStructureID(costCompStructureID).orderBy("LocationNo").loadList();
		BigDecimal tmpInt = BigDecimal.ZERO;
		if(costcomponents != null) {
			int j;
			for(j = 0; j < costcomponents.size(); j++) {
				analyse.document.getContext().setPara(String.valueOf(j), costcomponents.get(j).getName());
			}
			tmpInt = BigDecimal.valueOf(costcomponents.size());
		}
		analyse.document.getContext().setPara("CostMoneyIndex", tmpInt);	
		
		analyse.setMovingPrice(movingPrice);
		analyse.setPeriodicPrice(periodicPrice);
		analyse.setStandardPrice(standardPrice);
	}
	
	/**
	 * Adds a receipt-type line to both totals. Quantity, value and the stock-side differences are
	 * always added. The closing-side price and exchange differences are added only when the line's
	 * price type is not "V". Cost columns follow with flag true.
	 */
	private void accumulateLedgerDtl(ECO_MaterialLedgerDtl dtl) throws Throwable {
		//数量
		endQuantity = endQuantity.add(dtl.getBaseQuantity());
		stockQuantity = stockQuantity.add(dtl.getBaseQuantity());
		endValue = endValue.add(dtl.getValueOfTotalStock());
		stockValue = stockValue.add(dtl.getValueOfTotalStock());
		stockPriceDifference = stockPriceDifference.add(dtl.getPriceDifference());
		stockExchRateDifference = stockExchRateDifference.add(dtl.getExchRateDifference());
		if(!dtl.getPriceType().equalsIgnoreCase("V")) {
			endPriceDifference = endPriceDifference.add(dtl.getPriceDifference());
			endExchRateDifference = endExchRateDifference.add(dtl.getExchRateDifference());
		}

		accumulateLedgerCost(dtl, true);
	}
	
	//未分配/未分摊差异描述
	private String buildDifferenceDescription(String transType, String notAllocatedFlag, String distributedFlag) throws Throwable {
		// Turns the not-allocated code into text prefixed with the transaction type, then checks
		// the not-distributed code. A matching not-distributed code replaces the whole text.
		// Example: type "ST" with code "30" gives "ST 价格类型是V的未分配差异", but adding distributed code
		// "10" leaves only " 库存覆盖检查产生的未分摊差异". Unknown codes leave the text unchanged.
		String str = "";
		//未分配类型 20循环分摊计算过程中的未分配差异 30价格类型是V的未分配差异 40价格类型是S但价格确定是2的未分配差异 50接收对象未生产完成入库的未分配差异 70接收对象没有打开物料账或成本核算中没有定义的未分配差异 80上卷的对象为负价格，且勾线了循环剪切所有连接的未分配差异 100未做消耗重估产生的未分配差异 90其他未分配差异
        switch(notAllocatedFlag) {
        case "20":
        	str = " 循环分摊计算过程中的未分配差异";break;
        case "30":
        	str = " 价格类型是V的未分配差异";break;
        case "40":
        	str = " 价格类型是S但价格确定是2的未分配差异";break;
        case "50":
        	str = " 接收对象未生产完成入库的未分配差异";break;
        case "70":
        	str = " 接收对象没有打开物料账或成本核算中没有定义的未分配差异";break;
        case "80":
        	str = " 上卷的对象为负价格，且勾线了循环剪切所有连接的未分配差异";break;
        case "100":
        	str = " 未做消耗重估产生的未分配差异";break;
        case "90":
        	str = " 其他未分配差异";break;
        default:
        	break;
        }
        
        // The transaction type prefix is added only when a not-allocated code matched.
        if(!str.isEmpty()) {
        	str = transType + str;
        }
        
		//未分摊类型 10库存覆盖检查 20库存累计数量是0 30周期价格为负 90其他
        switch(distributedFlag) {
        case "10":
        	str = " 库存覆盖检查产生的未分摊差异";break;
        case "20":
        	str = " 库存累计数量是0的未分摊差异";break;
        case "30":
        	str = " 周期价格为负产生的未分摊差异";break;
        case "90":
        	str = " 其他产生的未分摊差异";break;
        default:
        	break;
        }
		return str;
	}
	
	/**
	 * 处理收入未分摊
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processIncomeNotAllocated(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl) throws Throwable {
		// Like every summary method below, this finds the row with BillDtlID -1 and matching
		// analysis type and categories. It creates that row on the first ledger line and merges
		// later lines into it, so each key yields one row. The returned key becomes the line row's
		// analysis type when this is its deepest summary.
		String typeDesc = "ZN_收入_未分摊";
		String mtlStructCategory_ZN = "ZN";
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZN", "OrgProcessCategory", "_" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "未分摊", mtlStructCategory_ZN, "_", 1);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 处理消耗未分配
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processConsumptionNotAllocated(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for consumption with process category "_", built with the shared summary
		// pattern.
		String typeDesc = "VN_消耗_未分配";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_未分配";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "_" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
			
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "未分配", mtlStructCategory_VN, "_", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
		
	/**
	 * 单级订单的消耗
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processOrderItemConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for single-level order consumption (process category VEAU).
		String typeDesc = "VN_消耗_单级订单的消耗";
		String mtlStructCategory_VN = "VN";
		
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_单级订单的消耗";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VEAU" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
			 
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "单级订单的消耗", mtlStructCategory_VN, "VEAU", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 单级订单的消耗（按科目）
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processAccountConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		//消耗 科目名称+成本对象代码
		
		Long accountId = dtl.getAccountID();
		// Splits VEAU consumption into level-3 rows by account and cost object. Lines with no
		// positive account ID share the row with an empty account part.
		String useCode = "";
		String aname = "";
		if(accountId > 0) {
			//计算科目名称
			BK_Account account = BK_Account.load(this.getMidContext(), dtl.getAccountID());
			useCode = account.getUseCode();
			aname = account.getName();
		}

		String objectCode = "";
		if(dtl.getProductID() > 0) {
			//订单
			if(dtl.getOrderCategory().equalsIgnoreCase("01")) {
				if(dtl.getRefMaterialDocumentNo().length() <= 0) {
					ECO_CostOrder costOrderdtl = ECO_CostOrder.load(this.getMidContext(), dtl.getProductID());
					objectCode = costOrderdtl.getCode();
				} else {
					objectCode = dtl.getRefMaterialDocumentNo();
				}
			}
		}
		
		String typeDesc = "VN_消耗_单级订单的消耗_" + useCode + "_" + aname + objectCode;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_单级订单的消耗_" + useCode + "_" + aname + objectCode;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VEAU" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "科目:" + useCode, mtlStructCategory_VN, "VEAU", 3);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 处理销售订单类型
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processSalesOrderConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for sales order consumption (process category VKA).
		String typeDesc = "VN_消耗_销售订单";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_销售订单";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VKA" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		 
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "销售订单", mtlStructCategory_VN, "VKA", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 销售订单消耗（按科目）
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processSalesOrderAccountConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		//消耗 科目名称+成本对象代码
		
		Long accountId = dtl.getAccountID();
		// Splits VKA consumption by account use code and sales order reference. Only the use code
		// enters the key for the consumption case.
		String useCode = "";
		String aname = "";
		if(accountId > 0) {
			//计算科目名称
			BK_Account account = BK_Account.load(this.getMidContext(), dtl.getAccountID());
			useCode = account.getUseCode();
		}

		String objectCode = "";
		if(dtl.getProductID() > 0) {
			//订单
			if(dtl.getOrderCategory().equalsIgnoreCase("01")) {
				// Without a reference document number, the sales order reference is built from the
				// loaded order header and item as "number/sequence". Example: number "S1" and
				// sequence 10 give "S1/10".
				if(dtl.getRefMaterialDocumentNo().length() <= 0) {
					ESD_SaleOrderDtl dtl2 = ESD_SaleOrderDtl.load(this.getMidContext(), dtl.getSDBillDtlID());
					ESD_SaleOrderHead head = ESD_SaleOrderHead.load(this.getMidContext(), dtl2.getSOID());
					objectCode = head.getDocumentNumber() + "/" + dtl2.getSequence();
				} else {
					objectCode = dtl.getRefMaterialDocumentNo();
				}
			}
		}
		
		String typeDesc = "VN_消耗_销售订单_" + useCode + objectCode;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_" + "销售订单_" + useCode + "_" + aname + objectCode;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VKA" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "科目:" + useCode + "销售订单" + " " + objectCode, mtlStructCategory_VN, "VKA", 3);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	//固定资产
	private String processFixedAssetConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Fixed-asset consumption has a single level-2 row (process category VA) and no level-3
		// split.
		String typeDesc = "VN_消耗_固定资产";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_固定资产";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VA" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		 
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "固定资产", mtlStructCategory_VN, "VA", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 转包
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processSubcontractConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {

		// Level-2 group for subcontracting consumption (process category VL).
		String typeDesc = "VN_消耗_转包";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_转包";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VL" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "转包", mtlStructCategory_VN, "VL", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	
	/**
	 * 转包
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processSubcontractMaterialConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {

		// Level-3 split of subcontracting by production material and plant, each shown as "code
		// name". Lines for a different material or plant get their own row.
		BK_Material material = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID());
		V_Plant plant = V_Plant.load(this.getMidContext(), dtl.getProductionPlantID());
		String productionPlantName = plant.getCode() + " " + plant.getName();
		String productionMaterialName = material.getCode() + " " + material.getName();
		String typeDesc = "VN_消耗_转包" + "_" + productionMaterialName + "_" + productionPlantName;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_转包" + "_" + productionMaterialName + "_" + productionPlantName;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VL" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, productionMaterialName + " " + productionPlantName, mtlStructCategory_VN, "VL", 3);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 库存转移
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processStockTransferConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for stock transfer consumption (process category VU).
		String typeDesc = "VN_消耗_库存转移";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_库存转移";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VU" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		 
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "库存转移", mtlStructCategory_VN, "VU", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	
	/**
	 * 库存转移
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processStockTransferMaterialConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-3 split of stock transfers. The key uses codes only, with the plant code placed
		// before the material code.
		BK_Material material = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID());
		V_Plant plant = V_Plant.load(this.getMidContext(), dtl.getProductionPlantID());
		String productionPlantName = plant.getCode();
		String productionMaterialName = material.getCode();
		String typeDesc = "VN_消耗_库存转移_" + productionPlantName + "_" + productionMaterialName;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_库存转移_" + productionPlantName + "_" + productionMaterialName;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VU" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
			   
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, productionPlantName + " " + productionMaterialName, mtlStructCategory_VN, "VU", 3);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 价格更改
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processPriceChange(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl) throws Throwable {
		// Besides keeping the level-1 price change row, this adds the line's value to both the
		// closing and stock totals and feeds its costs with flag true. Quantity is not counted.
		// The row's process category is empty.
		String typeDesc = "ZY_价格更改";
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZY", "OrgProcessCategory", "" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		
		endValue = endValue.add(dtl.getValueOfTotalStock());
		stockValue = stockValue.add(dtl.getValueOfTotalStock());
		
		accumulateLedgerCost(dtl, true);
		
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "价格更改", "ZY", "", 1);
		} else {

			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * 处理收据
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl) throws Throwable {
		// Level-1 receipt row that every receipt line merges into before its process-specific
		// rows.
		String typeDesc = "ZU_收据";
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZU", "OrgProcessCategory", "" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "收据", "ZU", "", 1);
		} else {

			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	//采购订单收货
	private String processPurchaseOrderReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for purchase order receipts (process category BB).
		String typeDesc = "ZU_收据_采购订单";
		String mtlStructCategory_ZU = "ZU";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_采购订单";
			mtlStructCategory_ZU = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZU", "OrgProcessCategory", "BB" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "采购订单", mtlStructCategory_ZU, "BB", 2);
		} else {

			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * 转包
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processSubcontractReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for subcontracting receipts (process category BL).
		String typeDesc = "ZU_收据_转包";
		String mtlStructCategory_ZU = "ZU";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_转包";
			mtlStructCategory_ZU = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZU", "OrgProcessCategory", "BL" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "转包", mtlStructCategory_ZU, "BL", 2);
		} else {

			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	//库存转移
	private String processStockTransferReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for stock transfer receipts (process category BU without special identity
		// "K").
		String typeDesc = "ZU_收据_库存转移";
		String mtlStructCategory_ZU = "ZU";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_库存转移";
			mtlStructCategory_ZU = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZU", "OrgProcessCategory", "BU" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "库存转移", mtlStructCategory_ZU, "BU", 2);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	//采购
	private String processPurchaseReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for other purchase receipts (B+, and BU with identity "K"). Unlike its
		// siblings, the lookup filters on the category variable itself.
		String typeDesc = "ZU_收据_采购";
		String mtlStructCategory_ZU = "ZU";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_采购";
			mtlStructCategory_ZU = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", mtlStructCategory_ZU, "OrgProcessCategory", "B+" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "采购", mtlStructCategory_ZU, "B+", 2);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	
	//生产版本
	private String processProductionVersionReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-3 split of production receipts by production version code, loaded from the line's
		// version ID.
		Long versionID = dtl.getPPVersionID();
		EPP_ProductionVersion version = EPP_ProductionVersion.load(this.getMidContext(), versionID);
		String versionCode = version.getCode();		
		String typeDesc = "ZU_收据_生产_" + versionCode;
		String mtlStructCategory_ZU = "ZU";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_生产_" + versionCode;
			mtlStructCategory_ZU = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZU", "OrgProcessCategory", "BF" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "生产版本:" + versionCode, mtlStructCategory_ZU, "BF", 3);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	//生产
	private String processProductionReceipt(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for production receipts (process category BF).
		String typeDesc = "ZU_收据_生产";
		String mtlStructCategory_ZU = "ZU";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_生产";
			mtlStructCategory_ZU = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "ZU", "OrgProcessCategory", "BF" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "生产", mtlStructCategory_ZU, "BF", 2);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	
	//创建分析行
	private ECO_MLPriceAnalyseDtl createAnalyseDtl(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl ledgerdtl, Long billDtlId, String key, String desc, String category, String processCategory, int level) throws Throwable {
		// Creates a new analysis row in the document. Consumption (VN) rows store the line's
		// quantity, value and differences negated. Opening and closing rows do not take the line's
		// quantity. The price is (preliminary value + price difference + exchange difference) /
		// quantity at scale 2 with half-up rounding, and is set only for a nonzero quantity.
		// Example: a VN line with quantity 4, value 100, difference 2 and exchange 0 gives -102 /
		// -4 = 25.50.
		ECO_MLPriceAnalyseDtl tmpDtl;
		tmpDtl = analyse.newECO_MLPriceAnalyseDtl();
		
		tmpDtl.setBillDtlID(billDtlId);
		tmpDtl.setBillID(ledgerdtl.getSOID());
		tmpDtl.setMtlUpdateStructureCategory(category);
		tmpDtl.setOrgProcessCategory(processCategory);
		tmpDtl.setMaterialAnalysisType(key);
		tmpDtl.setTypeDesc(desc);
		tmpDtl.setBaseUnitID(baseUnitID);
		tmpDtl.setCurrencyID(currencyID);
		tmpDtl.setMaterialAnalysisLevel(level);
		int sign = -1;
		if(category.equalsIgnoreCase("VN")) {
			tmpDtl.setBaseQuantity(ledgerdtl.getBaseQuantity().multiply(new BigDecimal(sign)));
			tmpDtl.setPriceDifference(ledgerdtl.getPriceDifference().multiply(new BigDecimal(sign)));
			tmpDtl.setExchRateDifference(ledgerdtl.getExchRateDifference().multiply(new BigDecimal(sign)));
			tmpDtl.setPrelimval(ledgerdtl.getValueOfTotalStock().multiply(new BigDecimal(sign)));
		} else {
			if (!category.equalsIgnoreCase("EE") &&
				!category.equalsIgnoreCase("ZZ")) {
				tmpDtl.setBaseQuantity(ledgerdtl.getBaseQuantity());
			}

			tmpDtl.setPriceDifference(ledgerdtl.getPriceDifference());
			tmpDtl.setExchRateDifference(ledgerdtl.getExchRateDifference());
			tmpDtl.setPrelimval(ledgerdtl.getValueOfTotalStock());
		}
		
		if(tmpDtl.getBaseQuantity().compareTo(new BigDecimal(0)) != 0)
			tmpDtl.setPrice(tmpDtl.getPrelimval().add(tmpDtl.getPriceDifference()).add(tmpDtl.getExchRateDifference()).divide(tmpDtl.getBaseQuantity(), 2, 4));
		
		// Cost columns and TotalMoney are filled only after the signed values are set, because
		// applyPriceDifference reads the row's preliminary value and difference.
		applyPriceDifference(tmpDtl, ledgerdtl);
		return tmpDtl;
	}
	
	/**
	 * 分析行合并
	 * @param dtl
	 * @param ledgerDtl
	 * @throws Throwable
	 */
	private void mergeLedgerDtl(ECO_MLPriceAnalyseDtl dtl, ECO_MaterialLedgerDtl ledgerDtl) throws Throwable {
		BigDecimal tpmDiff = ledgerDtl.getPriceDifference();
		BigDecimal tmpExchRate = ledgerDtl.getExchRateDifference();
		// Adds a ledger line into an existing row with the same sign and quantity rules as
		// createAnalyseDtl. It recomputes the price from the accumulated sums, or sets 0 when the
		// quantity is zero, then adds this line's cost amounts. Example: a row with quantity 3 and
		// value 60 plus a receipt of 2 worth 50, with no differences, becomes 5 and 110 at price
		// 22.00.
		int sign = -1;
		if(ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
			dtl.setBaseQuantity(dtl.getBaseQuantity().add(ledgerDtl.getBaseQuantity().multiply(new BigDecimal(sign))));
			dtl.setPrelimval(dtl.getPrelimval().add(ledgerDtl.getValueOfTotalStock().multiply(new BigDecimal(sign))));
			dtl.setPriceDifference(dtl.getPriceDifference().add(ledgerDtl.getPriceDifference().multiply(new BigDecimal(sign))));
			dtl.setExchRateDifference(dtl.getExchRateDifference().add(ledgerDtl.getExchRateDifference().multiply(new BigDecimal(sign))));
		} else {
			if (!ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("EE") &&
				!ledgerDtl.getMtlUpdateStructureCategory().equalsIgnoreCase("ZZ")) {
				dtl.setBaseQuantity(dtl.getBaseQuantity().add(ledgerDtl.getBaseQuantity()));
			}

			dtl.setPrelimval(dtl.getPrelimval().add(ledgerDtl.getValueOfTotalStock()));
			dtl.setPriceDifference(dtl.getPriceDifference().add(ledgerDtl.getPriceDifference()));
			dtl.setExchRateDifference(dtl.getExchRateDifference().add(ledgerDtl.getExchRateDifference()));
		}
		if(dtl.getBaseQuantity().compareTo(BigDecimal.ZERO) != 0) {
			dtl.setPrice(dtl.getPrelimval().add(dtl.getPriceDifference()).add(dtl.getExchRateDifference()).divide(dtl.getBaseQuantity(), 2, 4));
		} else {
			dtl.setPrice(BigDecimal.ZERO);
		}
		applyPriceDifference(dtl, ledgerDtl);
	}
	
	/**
	 * 项目
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processProjectConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Splits project consumption by account use code and, when present, the name of the
		// displayed WBS element. The account is loaded without a positive-ID check.
		String useCode = BK_Account.load(this.getMidContext(), dtl.getAccountID()).getUseCode();
		String elementName = "";
		if(dtl.getDisplayWBSElementID() > 0) {
			EPS_WBSElement element = EPS_WBSElement.load(this.getMidContext(), dtl.getDisplayWBSElementID());
			elementName = element.getName();
		}
		String typeDesc = "VN_消耗_项目_" + useCode + elementName;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_项目_" + useCode + "_" + elementName;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VP" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "科目:" + useCode + " " + "WBS元素" + ":" + elementName, mtlStructCategory_VN, "VP", 3);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * 余额
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processBalanceConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Splits usage consumption by account use code, network name and activity name. The
		// description label becomes " 网络作业:" when both names exist, " 网络:" with only a network,
		// and empty otherwise. Example: network "N1" with no activity shows " 网络:N1".
		String useCode = "";
		if(dtl.getAccountID() > 0)
			useCode =  BK_Account.load(this.getMidContext(), dtl.getAccountID()).getUseCode();
		String pSNetworkCode = "";
		String aCtivityCode = "";
		String links = "网络";
		if(dtl.getNetworkID() > 0) {
			EPS_Network network = EPS_Network.load(this.getMidContext(), dtl.getNetworkID());
			pSNetworkCode = network.getName();
		}
		
		if(dtl.getActivityID() > 0) {
			EPS_Activity epsactivity = EPS_Activity.load(this.getMidContext(), dtl.getActivityID());
			aCtivityCode = epsactivity.getName();
		}
		
		if(pSNetworkCode.length() > 0 && aCtivityCode.length() > 0) {
			links = " 网络作业:";
		}
		else if(pSNetworkCode.length() > 0) {
			links = " 网络:";
		}
		else {
			links = "";
		}
		String typeDesc = "VN_消耗_余额(用途)_" + useCode + pSNetworkCode + aCtivityCode;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_余额(用途)_" + useCode + pSNetworkCode + aCtivityCode;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "V+" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "科目:" + useCode + links + pSNetworkCode + aCtivityCode, mtlStructCategory_VN, "V+", 3);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * 消耗类型
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl) throws Throwable {
		// Level-1 consumption row, with an empty process category, that every VN line merges into
		// first.
		String typeDesc = "VN_消耗";
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "消耗", "VN", "", 1);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * 处理生产类型消耗
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processProductionConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for production consumption (process category VF).
		String typeDesc = "VN_消耗_生产";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_生产";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VF" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "生产", mtlStructCategory_VN, "VF", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	
	/**
	 * WIP生产消耗
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processWipConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {

		// Level-2 group for work-in-process consumption (process category VW).
		String typeDesc = "VN_消耗_WIP生产";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_WIP生产";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VW" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "WIP生产", mtlStructCategory_VN, "VW", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	//成本中心
	private String processCostCenterConsumptionDetail(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-3 split of cost center consumption by account use code and the cost center's use
		// code and name.
		String useCode = BK_Account.load(this.getMidContext(), dtl.getAccountID()).getUseCode();
		V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(), dtl.getCostCenterID());
		String costCenterDesc = costCenter.getUseCode() + " " + costCenter.getName();
		String typeDesc = "VN_消耗_成本中心_" + useCode + costCenterDesc;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_成本中心_" + useCode + costCenterDesc;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VK" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "科目:" + useCode + " " + "成本中心" + ":" + costCenterDesc, mtlStructCategory_VN, "VK", 3);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}

	/**
	 * 生产物料
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processProductionMaterialConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {

		// Display material and plant IDs take priority over the production ones when positive. The
		// key joins their codes directly after "生产", with no separator.
		Long productionMaterialId = dtl.getDisplayMaterialID() > 0 ? dtl.getDisplayMaterialID() : dtl.getProductionMaterialID();
		String productionMaterialName = BK_Material.load(this.getMidContext(), productionMaterialId).getCode();
		Long productionPlantId = dtl.getDisplayPlantID() > 0 ? dtl.getDisplayPlantID() : dtl.getProductionPlantID();
		String productionPlantName = BK_Plant.load(this.getMidContext(), productionPlantId).getCode();
		String typeDesc = "VN_消耗_生产" + productionMaterialName + " " + productionPlantName;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_生产" + productionMaterialName + " " + productionPlantName;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VF" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, productionMaterialName + " " + productionPlantName, mtlStructCategory_VN, "VF", 3);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 生产版本
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processProductionVersionConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {

		// Level-4 split of production consumption by version. The display version is preferred
		// over the line's own version when positive.
		Long productionMaterialId = dtl.getDisplayMaterialID() > 0 ? dtl.getDisplayMaterialID() : dtl.getProductionMaterialID();
		Long productionPlantId = dtl.getDisplayPlantID() > 0 ? dtl.getDisplayPlantID() : dtl.getProductionPlantID();
		
		String productionMaterialName = BK_Material.load(this.getMidContext(), productionMaterialId).getCode();
		String productionPlantName = BK_Plant.load(this.getMidContext(), productionPlantId).getCode();
		
		Long versionId = dtl.getDisplayVersionID() > 0 ? dtl.getDisplayVersionID() : dtl.getPPVersionID();
		String versionCode = EPP_ProductionVersion.load(this.getMidContext(), versionId).getCode();
		
		String typeDesc = "VN_消耗_生产" + productionMaterialName + " " + productionPlantName  + "_" + versionCode;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_生产" + productionMaterialName + " " + productionPlantName  + "_" + versionCode;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VF" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "生产版本:" + versionCode, mtlStructCategory_VN, "VF", 4);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * WIP生产物料
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processWipMaterialConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-3 split of work-in-process consumption by production material and plant codes.
		String productionMaterialName = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID()).getCode();
		String productionPlantName = BK_Plant.load(this.getMidContext(), dtl.getProductionPlantID()).getCode();
		String typeDesc = "VN_消耗_WIP生产" + productionMaterialName + " " + productionPlantName;
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_WIP生产" + productionMaterialName + " " + productionPlantName;
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VW" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, productionMaterialName + " " + productionPlantName, mtlStructCategory_VN, "VW", 3);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * Level-2 group for cost center consumption (process category VK).
	 */
	private String processCostCenterConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {

		String typeDesc = "VN_消耗_成本中心";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_成本中心";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VK" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "成本中心", mtlStructCategory_VN, "VK", 2);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return typeDesc;
	}
	
	/**
	 * 余额(用途)
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processBalanceUsageConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for usage balance consumption (process category V+).
		String typeDesc = "VN_消耗_余额(用途)";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_余额(用途)";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "V+" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "余额(用途)", mtlStructCategory_VN, "V+", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	/**
	 * 项目
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processProjectGroupConsumption(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, boolean isInitialStock) throws Throwable {
		// Level-2 group for project consumption (process category VP).
		String typeDesc = "VN_消耗_项目";
		String mtlStructCategory_VN = "VN";
		if(isInitialStock) {
			typeDesc = "ZZ_期初库存_项目";
			mtlStructCategory_VN = "ZZ";
		}
		//查找已有的汇总行
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", typeDesc, "MtlUpdateStructureCategory", "VN", "OrgProcessCategory", "VP" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
		if(items == null || items.size() == 0) {
			//创建初始行项目
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), typeDesc, "项目", mtlStructCategory_VN, "VP", 2);	
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		return typeDesc;
	}
	
	//期初库存明细
	private String processInitialStockDtl(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, RefParameter<Integer> level) throws Throwable {
		// Handles an opening stock (ZZ) line. It first merges the line into the single opening row
		// and adds its value and differences to both totals. The line's quantity is not added to
		// the totals. It then writes ZZ sub-rows chosen by the line's saved original category
		// (receipt or consumption) and its process category. The reference parameter returns the
		// level of the last sub-row written.
		String key2 = "";
		
		// Sub-row levels count up from the level passed in, which is 2 from loadData.
		int cnt = level.getValue().intValue();
		//设置自底向上的层次
		if(dtl.getMtlUpdateStructureCategoryBak().equalsIgnoreCase("_")) {
			level.setValue(1);		
		}
		
		//期初库存行项目累计
		if(openingStockDtl != null) {
			mergeLedgerDtl(openingStockDtl, dtl);
			endValue = endValue.add(dtl.getValueOfTotalStock());
			stockValue = stockValue.add(dtl.getValueOfTotalStock());
			
			stockPriceDifference = stockPriceDifference.add(dtl.getPriceDifference());
			endPriceDifference = endPriceDifference.add(dtl.getPriceDifference());
			stockExchRateDifference = stockExchRateDifference.add(dtl.getExchRateDifference());
			endExchRateDifference = endExchRateDifference.add(dtl.getExchRateDifference());
			
			accumulateLedgerCost(dtl, true);
		}

		if(dtl.getMtlUpdateStructureCategoryBak().equalsIgnoreCase("ZU")) {
			if(dtl.getOrgProcessCategory().equalsIgnoreCase("BB")) {
				// Each level.setValue(cnt++) stores the current count and then advances it.
				// Example: production with a version writes the production row at level 2 and the
				// version row at level 3, and reports 3. loadData then places the line row at
				// level 4.
				key2 = upsertAnalyseDtl(analyse, dtl, "ZZ_期初库存_采购订单", "ZZ", "BB", "采购订单", cnt);
				level.setValue(cnt++);
			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("BF")) {
				
				key2 = "ZZ_期初库存_生产";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "BF", "生产", cnt);
				level.setValue(cnt++);
				
				Long versionID = dtl.getPPVersionID();
				//有生产版本时
				if(versionID > 0) {
					EPP_ProductionVersion version = EPP_ProductionVersion.load(this.getMidContext(), versionID);
					String versionCode = version.getCode();
					key2 = "ZZ_期初库存_生产_" + versionCode;
					key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "BF", "生产版本:" + versionCode, cnt);
					level.setValue(cnt++);
				}
			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("B+") || (dtl.getOrgProcessCategory().equalsIgnoreCase("BU") && dtl.getSpecialIdentity().equalsIgnoreCase("K"))) {		
				key2 = "ZZ_期初库存_采购";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "B+", "采购", cnt);
				level.setValue(cnt++);
			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("BU")) {
				key2 = "ZZ_期初库存_库存转移";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "BU", "库存转移", cnt);
				level.setValue(cnt++);
			}  else if(dtl.getOrgProcessCategory().equalsIgnoreCase("BL")) {
				key2 = "ZZ_期初库存_转包";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "BL", "转包", cnt);
				level.setValue(cnt++);
			}
		}
		// Opening stock lines that came from consumption get groups and detail rows like those of
		// the consumption methods, but under ZZ keys.
		if(dtl.getMtlUpdateStructureCategoryBak().equalsIgnoreCase("VN")) {
			if(dtl.getOrgProcessCategory().equalsIgnoreCase("_")) {
				key2 = upsertAnalyseDtl(analyse, dtl, "ZZ_期初库存_未分配", "ZZ", "_", "未分配", cnt);
				level.setValue(cnt++);
			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VF")) {
				//产品(消耗)
				key2 = "ZZ_期初库存_生产";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VF", "生产", cnt);
				level.setValue(cnt++);
				
				String materialCode = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID()).getCode();
				String plantCode = BK_Plant.load(this.getMidContext(), dtl.getProductionPlantID()).getCode();
				key2 = "ZZ_期初库存_生产" + materialCode + " " + plantCode;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VF", materialCode + " " + plantCode, cnt);
				level.setValue(cnt++);
				
				Long versionID = dtl.getPPVersionID();
				//有生产版本时
				if(versionID > 0) {
					String versionCode = EPP_ProductionVersion.load(this.getMidContext(), versionID).getCode();
					key2 = "ZZ_期初库存_生产" + materialCode + " " + plantCode  + "_" + versionCode;
					key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VF", "生产版本:" + versionCode + " " + plantCode, cnt);
					level.setValue(cnt++);
				}
			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VK")) {
				// Cost center lines get a group row and a detail row whose key holds the account
				// use code and the cost center description.
				key2 = upsertAnalyseDtl(analyse, dtl, "ZZ_期初库存_成本中心", "ZZ", "VK", "成本中心", cnt);
				level.setValue(cnt++);

				String useCode = BK_Account.load(this.getMidContext(), dtl.getAccountID()).getUseCode();
				V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(), dtl.getCostCenterID());
				String costCenterDesc = costCenter.getUseCode() + " " + costCenter.getName();
				key2 = "ZZ_期初库存_成本中心_" + useCode + "_" + costCenterDesc;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, "ZZ", "VK", useCode + costCenterDesc, cnt);
				level.setValue(cnt++);

			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VW")) {
				key2 = "ZZ_期初库存_WIP生产";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VW", "WIP生产", cnt);
				level.setValue(cnt++);

				String materialCode = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID()).getCode();
				String plantCode = BK_Plant.load(this.getMidContext(), dtl.getProductionPlantID()).getCode();
				key2 = "ZZ_期初库存_WIP生产" + materialCode + " " + plantCode;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VW", materialCode + " " + plantCode, cnt);
				level.setValue(cnt++);

			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("V+")) {
				key2 = "ZZ_期初库存_余额(用途)";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "V+", "余额(用途)", cnt);
				level.setValue(cnt++);

				String useCode = BK_Account.load(this.getMidContext(), dtl.getAccountID()).getUseCode();
				key2 = "ZZ_期初库存_余额(用途)_" + useCode;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "V+", useCode, cnt);
				level.setValue(cnt++);

			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VP")) {
				//项目消耗
				key2 = "ZZ_期初库存_项目";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VP", "项目", cnt);
				level.setValue(cnt++);

				String useCode = BK_Account.load(this.getMidContext(), dtl.getAccountID()).getUseCode();
				// Project lines are split by account use code and network code, the network being
				// loaded from PS_Network.
				String pSNetworkCode = PS_Network.load(this.getMidContext(), dtl.getNetworkID()).getCode();
				key2 = "ZZ_期初库存_项目_" + useCode + "_" + pSNetworkCode;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VP", "科目:" + useCode + " " + "网络:" + pSNetworkCode, cnt);
				level.setValue(cnt++);

			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VU")) {
				key2 = "ZZ_期初库存_库存转移";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VU", "库存转移", cnt);
				level.setValue(cnt++);

				BK_Material material = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID());
				String productionPlantName = V_Plant.load(this.getMidContext(), dtl.getProductionPlantID()).getCode();
				String productionMaterialName = material.getCode();
				key2 = "ZZ_期初库存_库存转移_" + productionPlantName + "_" + productionMaterialName;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VU", "库存转移", cnt);
				level.setValue(cnt++);

			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VL")) {

				key2 = "ZZ_期初库存_转包";
				String mtlStructCategory_VN = "ZZ";
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VL", "转包", cnt);
				level.setValue(cnt++);
				
				BK_Material material = BK_Material.load(this.getMidContext(), dtl.getProductionMaterialID());
				String productionPlantName = V_Plant.load(this.getMidContext(), dtl.getProductionPlantID()).getCode();
				String productionMaterialName = material.getCode();
				key2 = "ZZ_期初库存_转包_" + productionMaterialName + "_" + productionPlantName;
				key2 = upsertAnalyseDtl(analyse, dtl, key2, mtlStructCategory_VN, "VL", productionMaterialName + " " + productionPlantName, cnt);
				level.setValue(cnt++);

			} else if(dtl.getOrgProcessCategory().equalsIgnoreCase("VA")) {
				key2 = upsertAnalyseDtl(analyse, dtl, "ZZ_期初库存_固定资产", "ZZ", "VA", "固定资产", cnt);
				level.setValue(cnt++);
			}
		}

		return key2;
	}
	
	/**
	 * Creates the level-1 opening row and the level-2 "period open" row, both carrying the opening
	 * quantity and value when either is nonzero. It adds these figures to the closing and stock
	 * totals. The opening row is kept in openingStockDtl, so opening ledger lines can merge into
	 * it later.
	 */
	private String createOpeningStockRows(CO_MaterialLedgerPriceAnalyse analyse) throws Throwable {
		String key2 = "ZZ_期初库存";
		openingStockDtl = analyse.newECO_MLPriceAnalyseDtl();
		
		//期初库存(也进行汇总)
		openingStockDtl.setBillDtlID(Long.valueOf(-1L));
		openingStockDtl.setMtlUpdateStructureCategory("ZZ");
		openingStockDtl.setOrgProcessCategory("");
		openingStockDtl.setMaterialAnalysisType(key2);
		openingStockDtl.setTypeDesc("期初库存");
		
		int yearPeriod = analyse.getFiscalYear() * 1000 + analyse.getFiscalPeriod();
		BigDecimal baseQuantity = openingStockQuantity;
		
		// Both rows get quantity, value and zero differences only when there is some opening
		// stock. The price is value / quantity at scale 2, half-up. Example: 10 units worth 105
		// give 10.50.
		if(baseQuantity.compareTo(BigDecimal.ZERO) != 0 || openingStockValue.compareTo(BigDecimal.ZERO) != 0) {
			openingStockDtl.setBaseQuantity(baseQuantity);
			openingStockDtl.setBaseUnitID(baseUnitID);
			openingStockDtl.setPrelimval(openingStockValue);
			openingStockDtl.setPriceDifference(new BigDecimal(0));
			openingStockDtl.setExchRateDifference(new BigDecimal(0));
			if(openingStockDtl.getBaseQuantity().compareTo(new BigDecimal(0)) != 0) {
				openingStockDtl.setPrice(openingStockDtl.getPrelimval().add(openingStockDtl.getPriceDifference()).add(openingStockDtl.getExchRateDifference()).divide(openingStockDtl.getBaseQuantity(), 2, 4));
			}
		}
		// The opening figures are the first amounts added to the run totals that loadValuationData
		// zeroed.
		endQuantity = endQuantity.add(openingStockDtl.getBaseQuantity());
		endValue = endValue.add(openingStockDtl.getPrelimval());
		stockQuantity = stockQuantity.add(openingStockDtl.getBaseQuantity());
		stockValue = stockValue.add(openingStockDtl.getPrelimval());

		openingStockDtl.setCurrencyID(currencyID);
		openingStockDtl.setMaterialAnalysisLevel(1);
		
		key2 = "ZZ_期间未清";
		ECO_MLPriceAnalyseDtl tmpDtl = analyse.newECO_MLPriceAnalyseDtl(); 

		//期间未清
		tmpDtl.setBillDtlID(Long.valueOf(-1L));
		tmpDtl.setMtlUpdateStructureCategory("ZZ");
		tmpDtl.setOrgProcessCategory("");
		tmpDtl.setMaterialAnalysisType(key2);
		tmpDtl.setTypeDesc("期间未清");

		if(baseQuantity.compareTo(BigDecimal.ZERO) != 0 || openingStockValue.compareTo(BigDecimal.ZERO) != 0) {
			tmpDtl.setBaseQuantity(baseQuantity);
			tmpDtl.setBaseUnitID(baseUnitID);
			tmpDtl.setPrelimval(openingStockValue);
			tmpDtl.setPriceDifference(new BigDecimal(0));
			tmpDtl.setExchRateDifference(new BigDecimal(0));
			if(tmpDtl.getBaseQuantity().compareTo(new BigDecimal(0)) != 0) {
				tmpDtl.setPrice(tmpDtl.getPrelimval().add(tmpDtl.getPriceDifference()).add(tmpDtl.getExchRateDifference()).divide(tmpDtl.getBaseQuantity(), 2, 4));
			}
		}

		tmpDtl.setCurrencyID(currencyID);
		tmpDtl.setMaterialAnalysisLevel(2);
		
		// A value without quantity is not fed to the cost helpers. Example: quantity 0 and value
		// 50 give a synthetic line worth 0.
		BigDecimal tmp = openingStockValue;
		if(baseQuantity.compareTo(BigDecimal.ZERO) == 0) {
			tmp = BigDecimal.ZERO;
		}
		ECO_MaterialLedgerDtl tmpDtl2 = newInitialLedgerDtl(baseQuantity, tmp);

		// Cost totals are raised once, with flag true, and then both rows get their cost columns
		// from the same synthetic line.
		accumulateLedgerCost(tmpDtl2, true);
		applyPriceDifference(tmpDtl, tmpDtl2);
		applyPriceDifference(openingStockDtl, tmpDtl2);
		
		return key2;
	}
	
	/**
	 * Builds an in-memory opening stock (ZZ) ledger line with process category "_" and the given
	 * quantity and value, so opening stock can pass through the cost helpers like any real line.
	 */
	private ECO_MaterialLedgerDtl newInitialLedgerDtl(BigDecimal quantity, BigDecimal value) throws Throwable {
		ECO_MaterialLedgerDtl dtl = this.newBillEntity(CO_MaterialLedger.class).newECO_MaterialLedgerDtl();
		dtl.setMtlUpdateStructureCategory("ZZ");
		dtl.setOrgProcessCategory("_");
		dtl.setBaseQuantity(quantity);
		dtl.setValueOfTotalStock(value);
		return dtl;
	}
	
	/**
	 * 增加库存汇总
	 * @param analyse
	 * @return
	 * @throws Throwable
	 */
	private String createStockTotalRow(CO_MaterialLedgerPriceAnalyse analyse) throws Throwable {
		// Writes the level-1 cumulative stock (WW) row from the stock totals. Its price uses the
		// same formula as the other rows, and its cost columns are copied from the stock map under
		// the COST_I prefix.
		String key2 = "WW_库存累计";
		
		ECO_MLPriceAnalyseDtl tmpDtl = analyse.newECO_MLPriceAnalyseDtl(); 

		tmpDtl.setBillDtlID(Long.valueOf(-1L));
		tmpDtl.setMtlUpdateStructureCategory("WW");
		tmpDtl.setOrgProcessCategory("");
		tmpDtl.setMaterialAnalysisType(key2);
		tmpDtl.setTypeDesc("库存累计");
		
		tmpDtl.setBaseQuantity(stockQuantity);
		tmpDtl.setBaseUnitID(baseUnitID);
		tmpDtl.setPrelimval(stockValue);
		tmpDtl.setPriceDifference(stockPriceDifference);
		tmpDtl.setExchRateDifference(stockExchRateDifference);
		
		if(stockQuantity.compareTo(BigDecimal.ZERO) != 0) {
			tmpDtl.setPrice(stockValue.add(stockPriceDifference).add(stockExchRateDifference).divide(stockQuantity, 2, 4));
		}
		
		fillCostColumns(tmpDtl, stockCostMap, Constant4ML.COST_I, stockTotalCost);
		
		tmpDtl.setCurrencyID(currencyID);
		tmpDtl.setMaterialAnalysisLevel(1);

		return key2;
	}
	
	private String createEndStockRow(CO_MaterialLedgerPriceAnalyse analyse) throws Throwable {
		// Synthetic level-1 closing row built from the closing totals and closing cost map.
		// loadData adds it only when no closing stock ledger line was read.
		String key2 = "EE_期末库存";
		ECO_MLPriceAnalyseDtl tmpDtl = analyse.newECO_MLPriceAnalyseDtl();

		//期末库存
		tmpDtl.setBillDtlID(Long.valueOf(-1L));
		tmpDtl.setMtlUpdateStructureCategory("EE");
		tmpDtl.setOrgProcessCategory("");
		tmpDtl.setMaterialAnalysisType(key2);
		tmpDtl.setTypeDesc("期末库存");
		
		tmpDtl.setBaseQuantity(endQuantity);
		tmpDtl.setBaseUnitID(baseUnitID);
		tmpDtl.setPrelimval(endValue);
		tmpDtl.setPriceDifference(endPriceDifference);
		tmpDtl.setExchRateDifference(endExchRateDifference);
		
		if(endQuantity.compareTo(BigDecimal.ZERO) != 0) {
			tmpDtl.setPrice(endValue.add(endPriceDifference).add(endExchRateDifference).divide(endQuantity, 2, 4));
		}
		
		fillCostColumns(tmpDtl, endCostMap, Constant4ML.COST_E, endTotalCost);
		
		tmpDtl.setCurrencyID(currencyID);
		tmpDtl.setMaterialAnalysisLevel(1);
		
		return key2;
	}
	
	/**
	 * 处理剩余的期末库存
	 * @param analyse
	 * @param dtl
	 * @throws Throwable
	 */
	private String processEndStockDtl(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl) throws Throwable {
		// Handles closing stock (EE) ledger lines, which sort last, so the closing totals already
		// include every earlier line. The first line creates the row with the closing quantity and
		// value but this line's own differences. Later lines merge into it. Either way, the cost
		// columns are then overwritten from the closing cost map. The line's amounts are not added
		// to the totals here.
		String key2 = "EE_期末库存";
		
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", key2, "MtlUpdateStructureCategory", "EE", "OrgProcessCategory", "" });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
	 
		if(items == null || items.size() == 0) {
			ECO_MLPriceAnalyseDtl tmpDtl = analyse.newECO_MLPriceAnalyseDtl(); 

			//期末库存
			tmpDtl.setBillDtlID(Long.valueOf(-1L));
			tmpDtl.setMtlUpdateStructureCategory("EE");
			tmpDtl.setOrgProcessCategory("");
			tmpDtl.setMaterialAnalysisType(key2);
			tmpDtl.setTypeDesc("期末库存");
			
			//剩余数量，和剩余价值，价格保持不变
			tmpDtl.setBaseQuantity(endQuantity);
			tmpDtl.setBaseUnitID(baseUnitID);
			tmpDtl.setPrelimval(endValue);
			tmpDtl.setPriceDifference(dtl.getPriceDifference());
			tmpDtl.setExchRateDifference(dtl.getExchRateDifference());
			
			if(tmpDtl.getBaseQuantity().compareTo(new BigDecimal(0)) != 0) {
				tmpDtl.setPrice(tmpDtl.getPrelimval().add(tmpDtl.getPriceDifference()).add(tmpDtl.getExchRateDifference()).divide(tmpDtl.getBaseQuantity(), 2, 4));
			}
			
			tmpDtl.setCurrencyID(currencyID);
			tmpDtl.setMaterialAnalysisLevel(1);
			fillCostColumns(tmpDtl, endCostMap, Constant4ML.COST_E, endTotalCost);
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			
			mergeLedgerDtl(dtl2, dtl);
			
			fillCostColumns(dtl2, endCostMap, Constant4ML.COST_E, endTotalCost);
		}
		
		return key2;
	}
	
	//按分析类型和处理类别查找或新建分析行
	private String upsertAnalyseDtl(CO_MaterialLedgerPriceAnalyse analyse, ECO_MaterialLedgerDtl dtl, String key2, String category, String processCategory, String transactionDesc, int level) throws Throwable {
		// Find-or-create for opening stock sub-rows. Unlike the process methods, it matches only
		// on BillDtlID -1, analysis type and process category, not on structure category. It
		// returns the key it was given.
		Map<String, Object> wheres = EntityUtil.toMap(new Object[] { "BillDtlID", Integer.valueOf(-1), "MaterialAnalysisType", key2, "OrgProcessCategory", processCategory });
		List<ECO_MLPriceAnalyseDtl> items = EntityUtil.filter(analyse.eco_mLPriceAnalyseDtls(), wheres);
	 
		if(items == null || items.size() == 0) {
			//新建分析行
			createAnalyseDtl(analyse, dtl, Long.valueOf(-1L), key2, transactionDesc, category, processCategory, level);		
		} else {
			ECO_MLPriceAnalyseDtl dtl2 = items.get(0);
			mergeLedgerDtl(dtl2, dtl);
		}
		
		return key2;
	}
	
	/**
	 * 拼接描述
	 * @param dtl1
	 * @throws Throwable
	 */
	private String buildDtlNotes(ECO_MaterialLedgerDtl dtl1) throws Throwable {
		// Builds a note from the structure category, process category and transaction type. It
		// then appends the move type code, with the text of the first field selection for that
		// move type and special identity, and finally the line's own notes. Multi-level ("MS")
		// consumption notes name the production material and plant as "material/plant".
		String notes = "";
		if(dtl1.getMtlUpdateStructureCategory().equalsIgnoreCase("ZU")) {
			if(dtl1.getOrgProcessCategory().equalsIgnoreCase("BB")) {			
				if(dtl1.getOrgSrcBillKey().equalsIgnoreCase("MM_IncomingInvoice")) {
					notes = " ";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("BF")) {	
				if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "自底层的接收";
				} else {
					notes = " ";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("B+")) {
				notes = " ";
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("BU")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "自底层的接收";
				} else {
					notes = " 库存转移";
				}			
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("BL")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "自底层的接收";
				} else if(dtl1.getOrgSrcBillKey().equalsIgnoreCase("MM_IncomingInvoice")) {
					notes = " ";
				}				
			} else {
				notes = "采购";
			}
		} else if(dtl1.getMtlUpdateStructureCategory().equalsIgnoreCase("VN")) {
			if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VF")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
						Long plantID = dtl1.getProductionPlantID();
						V_Plant plant = V_Plant.load(this.getMidContext(), plantID);
						Long productMaterialID = dtl1.getProductionMaterialID();
						BK_Material material = BK_Material.load(this.getMidContext(), productMaterialID);
						notes = " 下一层次的消费 " + material.getCode() + "/" + plant.getCode();
				} else {
					notes = " ";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VK")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("ST")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else {
					notes = "成本中心发货";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("V+")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("ST")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else {
					notes = "销售发货";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VEAU")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("ST")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else {
					notes = "内部订单发货";
				}			
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VA")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("ST")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else {
					notes = "固定资产";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VU")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
						Long plantID = dtl1.getProductionPlantID();
						V_Plant plant = V_Plant.load(this.getMidContext(), plantID);
						Long productionMaterialID = dtl1.getProductionMaterialID();
						BK_Material material = BK_Material.load(this.getMidContext(), productionMaterialID);
						notes = " 下一层次的消费 " + material.getCode() + "/" + plant.getCode();
				} else {
					notes = " 库存转移";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VL")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					Long plantID = dtl1.getProductionPlantID();
					V_Plant plant = V_Plant.load(this.getMidContext(), plantID);
					Long productMaterialID = dtl1.getProductionMaterialID();
					BK_Material material = BK_Material.load(this.getMidContext(), productMaterialID);
					notes = " 下一层次的消费 " + material.getCode() + "/" + plant.getCode();
				} else {
					notes = " 转包";
				}
			} else if(dtl1.getOrgProcessCategory().equalsIgnoreCase("VP")) {
				if(dtl1.getTransactionType().equalsIgnoreCase("ST")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
					notes = "单级相对于原始科目分配的消耗重新估算";
				} else {
					//WBS 发货
					notes = "WBS发货";
				}
			} 
		} else if(dtl1.getMtlUpdateStructureCategory().equalsIgnoreCase("ZZ") ||
			dtl1.getMtlUpdateStructureCategory().equalsIgnoreCase("EE")) {
			if(dtl1.getTransactionType().equalsIgnoreCase("ST")) {
				notes = "单级价格确定";
			} else if(dtl1.getTransactionType().equalsIgnoreCase("MS")) {
				notes = "多级价格确定";
			}
		}
		
		//移动类型
		Long movetypeId = dtl1.getMoveTypeID();
		// Only lines with a positive move type ID get the move type part. Without a matching field
		// selection, just the code is added.
		if(movetypeId > 0) {
			MoveType moveType = MoveType.load(this.getMidContext(), movetypeId);
			String specialIdentity = dtl1.getSpecialIdentity();
			
			List<EMM_FieldSelection> itemCodes = EMM_FieldSelection.loader(this.getMidContext()).SOID(movetypeId).SpecialIdentity(specialIdentity).loadList();
			if(itemCodes != null && itemCodes.size() > 0) {
				notes = notes + moveType.getCode() + " " + itemCodes.get(0).getMoveTypeText();
			} else {
				notes = notes + moveType.getCode();
			}
		}
		
	 	// The line's own notes always come last, after any generated text.
	 	notes = notes + dtl1.getNotes();
		return notes;
	}
	
	
	/**
	 * Scopes of an analysis run: sales order item, WBS element, or plain valuation without special
	 * stock. loadData picks one from its inputs, and loadValuationData reads it.
	 */
	private enum AnalysisType {
		BYSALESORDER,
		BYWBS,
		BYFI
	};
}
