/*
 * Builds a material-ledger price and stock-value balance report for one company code, plant and
 * fiscal period, and shows it as a form. After an extension point gets the chance to take over,
 * the entry method reads the query parameters and checks that the company has a material period.
 * It then loads analysis rows filtered by material, type, group, division, valuation type, WBS and
 * sale order ranges, and creates one report row per plant/material/valuation dimension key. Next
 * it loads the current and previous period balances for those materials and plants, indexes them
 * by that key plus period, and fills each row's stock, receipt, issue and closing values. Finally
 * it deletes rows by the valuation-class range and the display flags. The steps share state
 * through instance fields, so they must run in this order within one call.
 */
package com.vellelia.erp.co.ml.report;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.CO_MLPriceAndValueResultBalance_Rpt;
import com.vellelia.erp.billentity.ECO_MLPriceAndValueResultBalance_Rpt;
import com.vellelia.erp.billentity.EGS_ValuationClass;
import com.vellelia.erp.billentity.EMM_GlobalValuationType;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.co.ml.intero.IMLPriceAndValueResultPoint;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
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
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

/**
 * Each instance holds the state of one report run; the bill, maps and lists are all recreated in
 * loadParameters.
 */
public class MLPriceAndStockValueBalance extends EntityContextAction {
	
	/**
	 * Placed between a dimension key and a fiscal year-period number; balanceRowIndex and
	 * priceDeterminationByKey are both keyed as key + JOIN + period, so the current and previous
	 * period of one key never collide.
	 */
	public static final String JOIN = "-_-";
	
	private Long companyCodeID;
	private Long plantID;
	
	/**
	 * Each from/to pair below is a range filter: when only one bound is positive, that single
	 * record is used. When both are positive, the records whose code lies between the two records'
	 * codes are used. When neither is positive, the dimension is not filtered.
	 */
	private Long fromMaterialID;
	private Long toMaterialID;

	private Long fromMaterialTypeID;
	private Long toMaterialTypeID;

	private Long fromValuationTypeID;
	private Long toValuationTypeID;
	
	private Long fromValuationClassID;
	private Long toValuationClassID;

	private Long fromMaterialGroupID;
	private Long toMaterialGroupID;

	private Long fromDivisionID;
	private Long toDivisionID;
	
	private Long fromSaleOrderID;
	private Long toSaleOrderID;

	private Long fromSaleOrderDtlID;
	private Long toSaleOrderDtlID;
	
	private Long fromWBSID;
	private Long toWBSID;

	private int fiscalYear;
	private int fiscalPeriod;
	
	/**
	 * Display flags read as integers: showMLNotBusiness 0 removes rows with no opening stock and
	 * no movements, while noShowPeriodPriceZero 1 and noShowVPrice 1 remove rows with a zero
	 * periodic price or with price type V.
	 */
	private int showMLNotBusiness;
	private int noShowPeriodPriceZero;
	private int noShowVPrice;

	/**
	 * Fiscal year times 1000 plus period, so year Y period 7 is Y*1000+7; the code treats a
	 * previousFiscalYearPeriod of 0 as having no previous period.
	 */
	private int currentFiscalYearPeriod;
	private int previousFiscalYearPeriod;
	
	/**
	 * Year-period held in the company's material period record; rows whose report period lies
	 * after it are marked with status 10 and get no balance values.
	 */
	private int materialPeriodFiscalYearPeriod;

	private CO_MLPriceAndValueResultBalance_Rpt resultBill;
	
	/**
	 * Report rows keyed by the dimension key from PlantMaterialID.getUUID; deleting a row from the
	 * bill does not remove it from this map.
	 */
	private HashMap<String, ECO_MLPriceAndValueResultBalance_Rpt> resultRows = null;
	
	/**
	 * Maps key + JOIN + period to a row index in periodBalanceTable; filled only by
	 * loadPeriodBalances.
	 */
	private HashMap<String, Integer> balanceRowIndex = null;
	private DataTable periodBalanceTable = null;
	
	/**
	 * Price determination per key + JOIN + current period, taken from the first analysis row met
	 * for that key.
	 */
	private HashMap<String, Integer> priceDeterminationByKey = null;
	
	/**
	 * Distinct material and plant IDs of the created report rows, used to build the IN lists of
	 * the balance query.
	 */
	List<Long> materialIDs = null;
	List<Long> plantIDs = null;
	
	public MLPriceAndStockValueBalance(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Extension implementations are invoked first with the context and an export object. If any of
	 * them marks the export as overridden, the built-in steps are skipped entirely. Otherwise the
	 * four steps run in order, each using fields set by the one before. The finished bill is then
	 * shown as the CO_MLPriceAndValueResultBalance_Rpt form.
	 */
	public void getMLPriceAndStockValueResult() throws Throwable {
		ExtensionExport export = new ExtensionExport();
		ExtensionPoint.invoke(IMLPriceAndValueResultPoint.class, extPoint -> {
			extPoint.getMLPriceAndStockValueResult(new ExtensionProxy(_context).getRichDocumentContext(), export);
		});

		// Override means an extension produced the result itself; nothing below runs, so this
		// method appends no form command.
		if (export.isOverride()) {
			return;
		}
		//加载参数
		this.loadParameters();
		//加载期间信息
		this.loadPeriodInfo();
		//加载凭证行
		this.loadMaterialRows();
		//过滤
		this.filterResultRows();
		
		// The form command carries the bill document as JSON under doc and an empty Paras object
		// under para.
		JSONObject formJson = new JSONObject();
		Paras paras = new Paras();
		formJson.put("formKey", "CO_MLPriceAndValueResultBalance_Rpt");  //设置FormKey
		formJson.put("doc", resultBill.document.toJSON());
		formJson.put("para", paras.toJSON());
		this.getDocument().appendUICommand(new UICommand("FormShow", formJson));
	}

	/**
	 * 处理是否展示
	 * @throws Throwable
	 */
	private void filterResultRows() throws Throwable {
		// Empty when neither valuation class bound is positive, which turns off the class filter
		// below.
		List<Long> list = getValuationClassIds(fromValuationClassID, toValuationClassID);
		// Iterates the key map rather than the bill's row list, so deleting rows from the bill
		// does not disturb this loop.
		for(Map.Entry<String, ECO_MLPriceAndValueResultBalance_Rpt> entry: resultRows.entrySet()){
			String key = entry.getKey();
			ECO_MLPriceAndValueResultBalance_Rpt row = entry.getValue();
			//移除选择估价类范围
			if (!CollectionUtils.isEmpty(list)) {
				// Rows outside the class range are deleted before any values are filled, since the
				// valuation class is not part of the SQL filter.
				if (!list.contains(row.getValuationClassID())) {
					resultBill.deleteECO_MLPriceAndValueResultBalance_Rpt(row);
					continue;
				}
			}
			// Stock values are filled even for rows that are then marked with status 10.
			fillStockValues(row, key);
			// When the report period is after the company's material period, the row is kept with
			// status 10. The balance fill and the display filters are skipped, so the flags below
			// never delete such a row.
			if(currentFiscalYearPeriod > materialPeriodFiscalYearPeriod) {
				row.setMLStatus("10");
				continue;
			}
			//累计余额,当前期数据 
			fillBalanceValues(row, key + JOIN + currentFiscalYearPeriod);
			
			//不显示零物料
			BigDecimal stockQuantity_C = row.getStockQuantity_C();
			BigDecimal stockMoney_C = row.getStockMoney_C();
			BigDecimal inQuantity = row.getInQuantity();
			BigDecimal inStockMoney = row.getInStockMoney();
			// Issue values are negated for the zero test only; the sign does not change whether a
			// value equals zero.
			BigDecimal outQuantity = row.getOutQuantity().negate();
			BigDecimal outStockMoney = row.getOutStockMoney().negate();
			String priceType = row.getPriceType();
			BigDecimal periodicPrice = row.getPeriodicPrice();
			if (stockQuantity_C.compareTo(BigDecimal.ZERO) == 0 && stockMoney_C.compareTo(BigDecimal.ZERO) == 0 &&
				inQuantity.compareTo(BigDecimal.ZERO) == 0 && inStockMoney.compareTo(BigDecimal.ZERO) == 0 &&
				outQuantity.compareTo(BigDecimal.ZERO) == 0 && outStockMoney.compareTo(BigDecimal.ZERO) == 0) {
				//不显示无业务数据物料
				if(showMLNotBusiness == 0) {
					resultBill.deleteECO_MLPriceAndValueResultBalance_Rpt(row);
				}
			}
			//不显示价格类型为V的物料
			if(noShowVPrice == 1) {
				// Compared case-insensitively, so v and V both match; each flag check runs on its
				// own, so one row can meet several deletion conditions.
				if(priceType.equalsIgnoreCase("V")) {
					resultBill.deleteECO_MLPriceAndValueResultBalance_Rpt(row);
				}
			}
			//不显示当期价格为零
			if(noShowPeriodPriceZero == 1) {
				if(periodicPrice.compareTo(BigDecimal.ZERO) == 0) {
					resultBill.deleteECO_MLPriceAndValueResultBalance_Rpt(row);
				}
			}
		}
	}

	/**
	 * 填充库存值处理逻辑
	 * @param row
	 * @param key
	 * @throws Throwable
	 */
	private void fillStockValues(ECO_MLPriceAndValueResultBalance_Rpt row, String key) throws Throwable {
		// Fills closing stock value and quantity from the current-period balance row, and opening
		// moving or full-month values from the previous-period row. When no current-period balance
		// row exists, the row is left unchanged.
		String priceType = row.getPriceType();
		String totalStatus = row.getMLStatus();
		Integer endRow = balanceRowIndex.get(key + JOIN + currentFiscalYearPeriod);
		Integer begRow = balanceRowIndex.get(key + JOIN + previousFiscalYearPeriod);
		if(!Objects.isNull(endRow)) {
			// The closing stock value starts as StockMoney_end and is then adjusted by price type
			// and status below.
			BigDecimal StockMoney_end = periodBalanceTable.getNumeric(endRow, "StockMoney_end");
			//期末库存值
			row.setStockValue(StockMoney_end);
			//期末库存量
			row.setStockQuantity(periodBalanceTable.getNumeric(endRow, "StockQuantity_end"));
			//期末全月价格
			if(priceType.equalsIgnoreCase("O")) {
				// For price type O, the full-month price is set only when the status is 70 and the
				// closing quantity is non-zero. The division uses scale 2 and rounding mode 4
				// (half up), so 1000.00 / 3 gives 333.33.
				if(totalStatus.equals("70")) {
					BigDecimal StockQuantity_end = periodBalanceTable.getNumeric(endRow, "StockQuantity_end");
					if(StockQuantity_end.compareTo(BigDecimal.ZERO) != 0) {
						row.setFullMonthPrice(StockMoney_end.divide(StockQuantity_end, 2, 4));
					}
				}
				else {
					// Any other status shows zero stock value and zero price for type O,
					// overriding the value set above.
					row.setStockValue(BigDecimal.ZERO);
					row.setFullMonthPrice(BigDecimal.ZERO);
				}
			}
			else if(priceType.equalsIgnoreCase("S")) {
				if(totalStatus.equals("70")) {
					// For price type S with status 70, the closing difference is added to the
					// closing value, e.g. 800 + 25 = 825.
					row.setStockValue(StockMoney_end.add(periodBalanceTable.getNumeric(endRow, "DiffMoney_end")));
				}
			}
			
			//期初移动平均金额和全月平均成本
			if(previousFiscalYearPeriod != 0) {
				// Reached only when a previous period exists. If that period has no balance row,
				// both the moving and the full-month values are set to zero; otherwise only the
				// field matching type V or O is set.
				if (!Objects.isNull(begRow)) {
					if (priceType.equalsIgnoreCase("V")) {
						row.setMovingValue(periodBalanceTable.getNumeric(begRow, "StockMoney_end"));
					}
					// 期末全月成本
					else if (priceType.equalsIgnoreCase("O")) {
						row.setFullMonthAcMoney(periodBalanceTable.getNumeric(begRow, "StockMoney_end"));
					}
				} else {
					row.setMovingValue(BigDecimal.ZERO);
					row.setFullMonthAcMoney(BigDecimal.ZERO);
				}
			}
		}
	}

	/**
	 * 填充凭证行的期初、收发以及期末处理逻辑
	 * @param row
	 * @param key
	 * @throws Throwable
	 */
	private void fillBalanceValues(ECO_MLPriceAndValueResultBalance_Rpt row, String key) throws Throwable {
		// Looks up the balance row and price determination with the same key + JOIN + current
		// period string, and returns without change when no balance row exists. The closing value
		// depends on price determination and price type. With determination 3 and type O, it is
		// rebuilt from opening, receipts, issues, not-assigned, price-change and undistributed
		// amounts. With determination 3 and another type, it is StockMoney_end plus DiffMoney_end.
		// Otherwise all three period differences are added on top as well.
		Integer index = balanceRowIndex.get(key);
		Integer priceDetermination = priceDeterminationByKey.get(key);
		if(Objects.isNull(index)) return;
		//期初数量
		row.setStockQuantity_C(periodBalanceTable.getNumeric(index, "StockQuantity_begin"));
		//期初金额
		row.setStockMoney_C(periodBalanceTable.getNumeric(index, "StockMoney_begin").add(periodBalanceTable.getNumeric(index, "DiffMoney_begin")));
		//期初差异
		if(!row.getPriceType().equalsIgnoreCase("V")) {
			// For types other than V, the opening difference excludes the price-change amount,
			// e.g. DiffMoney_begin 30 and PriceChangeMoney 10 give 20.
			row.setStockQuantity_C_Diff(periodBalanceTable.getNumeric(index, "DiffMoney_begin").subtract(periodBalanceTable.getNumeric(index, "PriceChangeMoney")));
		}
		
		// Receipt value combines posted stock value, its difference and the undistributed
		// difference, e.g. 1000 + 40 + 5 = 1045; the opening value above likewise adds
		// DiffMoney_begin to StockMoney_begin.
		row.setInQuantity(periodBalanceTable.getNumeric(index, "Quantity_I"));
		row.setInStockMoney(
				periodBalanceTable.getNumeric(index, "StockMoney_I")
				.add(periodBalanceTable.getNumeric(index, "DiffMoney_I"))
				.add(periodBalanceTable.getNumeric(index, "DiffMoney_Undistributed")));
		//收货入账价格差
		row.setInStockMoney_I_Diff(periodBalanceTable.getNumeric(index, "DiffMoney_I"));
		
		// Issue value is StockMoney_O plus DiffMoney_O.
		row.setOutQuantity(periodBalanceTable.getNumeric(index, "Quantity_O"));
		row.setOutStockMoney(periodBalanceTable.getNumeric(index, "StockMoney_O")
				.add(periodBalanceTable.getNumeric(index, "DiffMoney_O")));
		//发货差异
		row.setOutStockMoney_O_Diff(periodBalanceTable.getNumeric(index, "DiffMoney_O"));
		//期末数量
		row.setBalanceQuantity(periodBalanceTable.getNumeric(index, "StockQuantity_end"));
		
		//期末数量差异
		if (priceDetermination == 3) {
			// Price determination 3 takes the stored closing difference; any other value rebuilds
			// it as opening plus receipt plus issue differences, e.g. 30 + 40 + (-15) = 55.
			row.setBalanceQtyMoney_Diff(periodBalanceTable.getNumeric(index, "DiffMoney_end"));
		} else {
			row.setBalanceQtyMoney_Diff(periodBalanceTable.getNumeric(index, "DiffMoney_begin")
					.add(
							periodBalanceTable.getNumeric(index, "DiffMoney_I").add(
									periodBalanceTable.getNumeric(index, "DiffMoney_O")
								)
						)
					);
		}
		
		//期间独立期末
		if (priceDetermination == 3 && row.getPriceType().equalsIgnoreCase("O")) {
			//全月移动平均形式的期末
			row.setBalanceQtyMoney(periodBalanceTable.getNumeric(index, "StockMoney_begin")
					.add(periodBalanceTable.getNumeric(index, "StockMoney_I"))
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_NotAsgin"))
					.add(periodBalanceTable.getNumeric(index, "PriceChangeMoney"))
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_Undistributed"))
					.add(periodBalanceTable.getNumeric(index, "StockMoney_O")));
		} else if (priceDetermination == 3 && !row.getPriceType().equalsIgnoreCase("O")) {
			//期末
			row.setBalanceQtyMoney(periodBalanceTable.getNumeric(index, "StockMoney_end")
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_end")));
		} else {
			//期末
			row.setBalanceQtyMoney(periodBalanceTable.getNumeric(index, "StockMoney_end")
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_end"))
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_O"))
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_I"))
					.add(periodBalanceTable.getNumeric(index, "DiffMoney_begin"))
					);
		}
		// Not-assigned and undistributed differences are shown separately and are also part of
		// SumChangeMoney below.
		row.setMoney_NotAssign(periodBalanceTable.getNumeric(index, "DiffMoney_NotAsgin"));
		row.setMoney_NotDistributed(periodBalanceTable.getNumeric(index, "DiffMoney_Undistributed"));
		
		//价格变动+最终价格影响的累计差异
		row.setChangeMaterialMoney(periodBalanceTable.getNumeric(index, "PriceChangeMoney"));
		
		// Cumulative difference is the sum of opening, receipt, undistributed and not-assigned
		// differences; issue differences are not included.
		row.setSumChangeMoney(periodBalanceTable.getNumeric(index, "DiffMoney_begin")
				.add(periodBalanceTable.getNumeric(index, "DiffMoney_I"))
				.add(periodBalanceTable.getNumeric(index, "DiffMoney_Undistributed"))
				.add(periodBalanceTable.getNumeric(index, "DiffMoney_NotAsgin")));
		
		
		//期初金额加收货金额
		row.setStockMoney(
				periodBalanceTable.getNumeric(index, "StockMoney_begin").add(
						periodBalanceTable.getNumeric(index, "StockMoney_I")));
		
		// Price type O shows no stock change values. For S, the opening change value includes
		// PriceChangeMoney, while for V the next assignment replaces it with the plain opening
		// value.
		if (row.getPriceType().equalsIgnoreCase("O")) {
			row.setStockChangeValue_C(BigDecimal.ZERO);
			row.setStockChangeValue_I(BigDecimal.ZERO);
			row.setStockChangeValue_O(BigDecimal.ZERO);
			row.setStockChangeValue_B(BigDecimal.ZERO);
		} else {
			row.setStockChangeValue_C(periodBalanceTable.getNumeric(index, "StockMoney_begin")
					.add(periodBalanceTable.getNumeric(index, "PriceChangeMoney")));
			if(row.getPriceType().equalsIgnoreCase("V")) {
				row.setStockChangeValue_C(periodBalanceTable.getNumeric(index, "StockMoney_begin"));
			}
			row.setStockChangeValue_I(periodBalanceTable.getNumeric(index, "StockMoney_I"));
			row.setStockChangeValue_O(periodBalanceTable.getNumeric(index, "StockMoney_O"));
			row.setStockChangeValue_B(periodBalanceTable.getNumeric(index, "StockMoney_end"));
		}
	}

	/**
	 * 按公司代码、工厂及过滤条件加载物料行，再加载对应的期间余额
	 * @throws Throwable
	 */
	private void loadMaterialRows() throws Throwable {
		// The inner select joins each analysis head to its material master, so material group,
		// division, type and base unit can be filtered as ml columns; the left join keeps heads
		// that have no matching material, with those columns null.
		SqlString sql = new SqlString();
		sql.append(" select * from ( select  " + 
				"        a.CompanyCodeID AS CompanyCodeID,  " + 
				"        a.PlantID AS PlantID,  " + 
				"        a.MaterialID AS MaterialID,  " + 
				"        a.GlobalValuationTypeID  AS GlobalValuationTypeID,  " + 
				"        a.SaleOrderSOID  AS SaleOrderSOID,  " + 
				"        a.SaleOrderDtlOID  AS SaleOrderDtlOID,  " + 
				"        a.SaleOrderItemNumber  AS SaleOrderItemNumber,  " + 
				"        a.WBSElementID  AS WBSElementID,  " + 
				"        a.MLStatus  AS MLStatus,  " + 
				"        a.FiscalYear  AS FiscalYear,  " + 
				"        a.FiscalPeriod  AS FiscalPeriod,  " + 
				"        a.FiscalYearPeriod  AS FiscalYearPeriod,  " + 
				"        a.ValuationClassID  AS ValuationClassID,  " + 
				"        a.PriceType  AS PriceType,  " + 
				"        a.MovingPrice  AS MovingPrice,  " + 
				"        a.StandardPrice  AS StandardPrice,  " + 
				"        a.PriceUnitID  AS PriceUnitID,  " + 
				"        b.Code AS MaterialCode,  " + 
				"        a.PriceDetermination AS PriceDetermination,  " + 
				"        a.PeriodicPrice AS PeriodicPrice,  " + 
				"        b.MaterialGroupID AS MaterialGroupID,  " + 
				"        b.DivisionID AS DivisionID,  " + 
				"        b.MaterialTypeID AS MaterialTypeID,  " + 
				"        b.BaseUnitID AS BaseUnitID  " + 
				"From ECO_MLPriceAnalyseHead a   " + 
				"left join BK_Material b  " + 
				"on a.MaterialID = b.OID ) ml ");
		// Company code and plant are bound as parameters. No period condition is applied, so every
		// period of the analysis rows is read and buildResultRows decides which values to keep.
		sql.append(" where ml.CompanyCodeID = ").appendPara(companyCodeID);
		sql.append(" and ml.PlantID = ").appendPara(plantID);
	
		//物料
		SqlString str = buildMaterialFilter();
		sql.append(str);
		buildResultRows(sql);
		// With no rows there is nothing to look up; periodBalanceTable stays null, and
		// filterResultRows then has no rows to visit.
		if(materialIDs.size() == 0) {
			return;
		}

		loadPeriodBalances(materialIDs.toArray(new Long[0]), plantIDs.toArray(new Long[0]));
	}

	/**
	 * 加载当期及上期的期间余额，并按维度和期间建立行索引
	 * @param materialIDs
	 * @param plantIDs
	 * @throws Throwable
	 */
	private void loadPeriodBalances(Long[] materialIDs, Long[] plantIDs) throws Throwable {
		// The two IN lists are built independently, so the result can hold balance rows for
		// material and plant pairs that have no report row; those rows are indexed but never
		// looked up.
		SqlString sql = new SqlString().append("select * from ECO_MLPeriodBalance where ")
				.append("MaterialID in (");
							
		for (int i = 0; i < materialIDs.length; i++) {
			sql.appendPara(materialIDs[i]);
			if((materialIDs.length - 1) > i) sql.append(',');
		}
		sql.append(")");
		
		sql.append(" and PlantID in (");
		for (int i = 0; i < plantIDs.length; i++) {
			sql.appendPara(plantIDs[i]);
			if((plantIDs.length - 1) > i) sql.append(',');
		}
		sql.append(")");
		
		// Only the current period and, when non-zero, the previous period are read.
		sql.append(" and FiscalYearPeriod in(").appendPara(currentFiscalYearPeriod);
		if(previousFiscalYearPeriod != 0) {
			sql.append(",").appendPara(previousFiscalYearPeriod);
		}
		sql.append(")");

		periodBalanceTable = getResultSet(sql);
		
		// If the table holds more than one row for the same key and period, the index keeps the
		// last one seen.
		for (int i = 0; i < periodBalanceTable.size(); i++) {
			Long plantID = periodBalanceTable.getLong(i, "PlantID");
			Long meterialID = periodBalanceTable.getLong(i, "MaterialID");
			Long globalValuationTypeID = periodBalanceTable.getLong(i, "GlobalValuationTypeID");
			Long SaleOrderDtlOID = periodBalanceTable.getLong(i, "SaleOrderDtlOID");
			Long WBSElementID = periodBalanceTable.getLong(i, "WBSElementID");
			int fiscalYearPeriod = periodBalanceTable.getInt(i, "FiscalYearPeriod");
			
			// This key is built the same way as the report row key, with the sale order head and
			// item number passed as 0. It is then suffixed with JOIN and the period, so the
			// current and previous period of one dimension get separate entries.
			String key = PlantMaterialID.getUUID(plantID, 
					meterialID, 
					globalValuationTypeID,
					WBSElementID,
					0L,
					0,
					SaleOrderDtlOID);
			
			balanceRowIndex.put(key + JOIN + fiscalYearPeriod, i);
		}
	}
	/**
	 * 根据查询结果生成报表行
	 * @param sql
	 */
	private void buildResultRows(SqlString sql) throws Throwable {
		
		// Rows are sorted by material, plant and the remaining dimensions, so all periods of one
		// dimension are adjacent. The first row of a key creates the report row, and later rows
		// only refresh it.
		DataTable dtab = getResultSet(sql);
		if (dtab!=null && dtab.size()>0) {
			sortTable(dtab);
			dtab.sort();
			dtab.beforeFirst();
			String key = "";
			while (dtab.next()) {
				Long plantID = dtab.getLong("PlantID");
				Long meterialID = dtab.getLong("MaterialID");
				Long globalValuationTypeID = dtab.getLong("GlobalValuationTypeID");
				Long SaleOrderSOID = dtab.getLong("SaleOrderSOID");
				int SaleOrderItemNumber = dtab.getInt("SaleOrderItemNumber");
				Long SaleOrderDtlOID = dtab.getLong("SaleOrderDtlOID");
				Long WBSElementID = dtab.getLong("WBSElementID");
				// SaleOrderSOID and the item number are passed as 0, so rows that differ only in
				// those collapse into one report row, which keeps the values of the first.
				key = PlantMaterialID.getUUID(plantID, 
						meterialID, 
						globalValuationTypeID,
						WBSElementID,
						0L,
						0,
						SaleOrderDtlOID);
				String totalStatus = dtab.getString("MLStatus");
				int fiscalyearperiod = dtab.getInt("FiscalYearPeriod");
				int fiscalyear = dtab.getInt("FiscalYear");
				int fiscalperiod = dtab.getInt("FiscalPeriod");
				String materialCode = dtab.getString("MaterialCode");
				Long MaterialTypeID = dtab.getLong("MaterialTypeID");
				Long MaterialGroupID = dtab.getLong("MaterialGroupID");
				Long DivisionID = dtab.getLong("DivisionID");
				Long BaseUnitID = dtab.getLong("BaseUnitID");
				String PriceType = dtab.getString("PriceType");
				//默认价格数量为1
				int priceUnitID = dtab.getInt("PriceUnitID");
				// Price quantity defaults to 1 for a PriceUnitID of 0 or 1, e.g. 100 stays 100 and
				// 0 becomes 1.
				int PriceUnitIDINNew = (priceUnitID > 1) ? dtab.getInt("PriceUnitID") : 1;
				BigDecimal StandardPrice = dtab.getNumeric("StandardPrice");
				BigDecimal MovingPrice = dtab.getNumeric("MovingPrice");
				Long valuationClassID = dtab.getLong("ValuationClassID");
				// For an existing key, only a row of the report's current period updates prices,
				// status, price difference and period fields; rows of other periods are ignored.
				if(resultRows.containsKey(key)) {
					//当期期初
					if(currentFiscalYearPeriod == fiscalyearperiod) {
						//当期需要逻辑都放在此处
						ECO_MLPriceAndValueResultBalance_Rpt currentRow = resultRows.get(key);
						currentRow.setStandardPrice(StandardPrice);
						currentRow.setMovingPrice(MovingPrice);
						currentRow.setMLStatus(totalStatus);
						fillPriceDiff(dtab, currentRow);
						currentRow.setFiscalYearPeriod(fiscalyearperiod);
						currentRow.setFiscalYear(fiscalyear);
						currentRow.setFiscalPeriod(fiscalperiod);
					}
					continue;
				}
				
				// A new row takes every dimension and price field from the first analysis row met
				// for its key, whatever its period.
				ECO_MLPriceAndValueResultBalance_Rpt newRow = resultBill.newECO_MLPriceAndValueResultBalance_Rpt();
				newRow.setPlantID(plantID);
				newRow.setMaterialID(meterialID);
				newRow.setGlobalValuationTypeID(globalValuationTypeID);
				newRow.setSaleOrderSOID(SaleOrderSOID);
				newRow.setSaleOrderDtlOID(SaleOrderDtlOID);
				newRow.setSaleOrderItemNumber(SaleOrderItemNumber);
				newRow.setWBSElementID(WBSElementID);
				newRow.setMaterialCode(materialCode);
				newRow.setMaterialGroupID(MaterialGroupID);
				newRow.setMaterialTypeID(MaterialTypeID);
				newRow.setDivisionID(DivisionID);
				newRow.setBaseUnitID(BaseUnitID);
				newRow.setPriceType(PriceType);
				newRow.setPriceQuantity(PriceUnitIDINNew);
				newRow.setStandardPrice(StandardPrice);
				newRow.setMovingPrice(MovingPrice);
				newRow.setValuationClassID(valuationClassID);
				newRow.setFiscalYear(fiscalyear);
				newRow.setFiscalPeriod(fiscalperiod);
				newRow.setCompanyCodeID(companyCodeID);
				newRow.setFiscalYearPeriod(fiscalyearperiod);
				newRow.setMLStatus(totalStatus);
				fillPriceDiff(dtab, newRow);
				resultRows.put(key, newRow);
				
				//记录价格确定方式
				if(!priceDeterminationByKey.containsKey(key + JOIN + currentFiscalYearPeriod)) {
					priceDeterminationByKey.put(key + JOIN + currentFiscalYearPeriod, dtab.getInt("PriceDetermination"));
				}
				// List.contains keeps the ID lists distinct; each check is a linear scan.
				if (!materialIDs.contains(meterialID)) {
					materialIDs.add(meterialID);
				}
				if (!plantIDs.contains(plantID)) {
					plantIDs.add(plantID);
				}
			}
		}
	}
	
	/**
	 * 设置价格区域相关栏位
	 * @param dtab
	 * @param row
	 * @throws Throwable
	 */
	private void fillPriceDiff(DataTable dtab,
			ECO_MLPriceAndValueResultBalance_Rpt row) throws Throwable {
		
		// Reads price type, period and status from the current analysis row, not from the report
		// row.
		String priceType = dtab.getString("PriceType");
		int fiscalyearperiod = dtab.getInt("FiscalYearPeriod");
		String totalStatus = dtab.getString("MLStatus");
		//当期价格
		BigDecimal periodicPrice = dtab.getNumeric("PeriodicPrice");
		BigDecimal standardPrice = dtab.getNumeric("StandardPrice");
		BigDecimal movingPrice = dtab.getNumeric("MovingPrice");

		// Price type O always shows a periodic price of zero. Other types take PeriodicPrice only
		// for the current period with status 70 or 80, and otherwise keep their earlier value.
		if(priceType.equalsIgnoreCase("O")) {
			row.setPeriodicPrice(BigDecimal.ZERO);
		}
		else if(fiscalyearperiod == currentFiscalYearPeriod && 
				(totalStatus.equalsIgnoreCase("70") || totalStatus.equalsIgnoreCase("80"))) {
			row.setPeriodicPrice(periodicPrice);
		}
		// The percentage difference compares the periodic price with the standard price for S and
		// with the moving price for V, at scale 4 half up, so 105 against 100 gives 0.0500, shown
		// as 5.00%. It is blank when either price is zero and is not set for other types.
		DecimalFormat df = new DecimalFormat("0.00%");
		if(priceType.equalsIgnoreCase("S")) {
			if ((standardPrice.compareTo(BigDecimal.ZERO) == 0) || periodicPrice.compareTo(BigDecimal.ZERO) == 0) {
				row.setPercentageDiff("");
			} else {
				BigDecimal pcd = (periodicPrice.subtract(standardPrice)).divide(standardPrice, 4, 4);
				row.setPercentageDiff(df.format(pcd));
			}
		}
		else if (priceType.equalsIgnoreCase("V")) {
			if ((movingPrice.compareTo(BigDecimal.ZERO) == 0) || periodicPrice.compareTo(BigDecimal.ZERO) == 0) {
				row.setPercentageDiff("");
			} else {
				BigDecimal pcd = (periodicPrice.subtract(movingPrice)).divide(movingPrice, 4, 4);
				row.setPercentageDiff(df.format(pcd));
			}
		}
	}

	/**
	 * 按物料、工厂及各维度排序
	 * @param dtab
	 */
	private void sortTable(DataTable dtab) {
		// Seven ascending criteria, applied in this order; the caller calls dtab.sort() after
		// this.
		SortCriteria[] criterias = new SortCriteria[7];
		criterias[0] = new SortCriteria("MaterialID", true);
		criterias[1] = new SortCriteria("PlantID", true);

		
		criterias[2] = new SortCriteria("GlobalValuationTypeID", true);
		criterias[3] = new SortCriteria("SaleOrderSOID", true);
		criterias[4] = new SortCriteria("SaleOrderDtlOID", true);
		criterias[5] = new SortCriteria("SaleOrderItemNumber", true);
		criterias[6] = new SortCriteria("WBSElementID", true);
		
		dtab.setSort(criterias);
	}
	
	/**
	 * 根据查询参数拼接过滤条件
	 * @return
	 * @throws Throwable
	 */
	private SqlString buildMaterialFilter() throws Throwable {
		
		// Each dimension with a positive bound adds an IN condition on the ml alias, built by
		// SqlStringUtil.genMultiParameters from the comma-joined OIDs. The valuation class range
		// is not handled here but in filterResultRows.
		SqlString sql = new SqlString();
		if (fromMaterialID > 0L || toMaterialID > 0L) {
			String ds = joinMaterialIds();
			// The material condition is added only when the range yielded at least one OID.
			if(ds.length() > 0 && !ds.isEmpty()) {
				sql.append(" and ml.MaterialID in ( ").append(SqlStringUtil.genMultiParameters(ds)).append(" )");
			}
		}
		
		if (fromMaterialTypeID > 0L || toMaterialTypeID > 0L) {
			String ds = joinMaterialTypeIds();
			sql.append(" and ml.MaterialTypeID in ( ").append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		
		if (fromMaterialGroupID > 0L || toMaterialGroupID > 0L) {
			String ds = joinMaterialGroupIds();
			sql.append(" and ml.MaterialGroupID in (")
			.append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		
		if (fromDivisionID > 0L || toDivisionID > 0L) {
			String ds = joinDivisionIds();
			sql.append(" and ml.DivisionID in ( ")
			.append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		
		if (fromValuationTypeID > 0L || toValuationTypeID > 0L) {
			String ds = joinValuationTypeIds();
			sql.append(" and ml.GlobalValuationTypeID in ( ").append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		
		if (fromWBSID > 0L || toWBSID > 0L) {
			String ds = joinWbsIds();
			sql.append(" and ml.WBSElementID in ( ").append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		
		if (fromSaleOrderID > 0L || toSaleOrderID > 0L) {
			String ds = joinSaleOrderIds();
			sql.append(" and ml.SaleOrderSOID in ( ").append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		if (fromSaleOrderDtlID > 0L || toSaleOrderDtlID > 0L) {
			String ds = joinSaleOrderDtlIds();
			sql.append(" and ml.SaleOrderDtlOID in ( ").append(SqlStringUtil.genMultiParameters(ds)).append(" )");
		}
		return sql;
	}

	/**
	 * 加载公司代码的记账期间并设置报表表头
	 * @throws Throwable
	 */
	private void loadPeriodInfo() throws Throwable {
		// Loads the company's material period; without it, the report stops with an ERPException
		// before any row is built.
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext())
				.CompanyCodeID(companyCodeID).load();
		if (materialPeriod == null) {
			throw new ERPException(getEnv(), "该公司代码没有设置记账参数");
		}
		materialPeriodFiscalYearPeriod = materialPeriod.getFiscalYearPeriod();
		
		// Header fields echo the query parameters, not values from the loaded rows.
		resultBill.setHead_FiscalYear(fiscalYear);
		resultBill.setHead_FiscalPeriod(fiscalPeriod);
		resultBill.setHead_CompanyCodeID(companyCodeID);
		resultBill.setHead_PlantID(plantID);
	}

	/**
	 * 返回物料范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinMaterialIds() throws Throwable {
		
		// A single positive bound loads just that material by OID. Two positive bounds load both
		// materials to get their codes, then every material whose code lies between them
		// inclusively, compared as strings.
		List<BK_Material> ids = null;
		String join = "";
		if (fromMaterialID > 0L && toMaterialID <= 0L) {
			ids = BK_Material.loader(getMidContext())
					.OID(fromMaterialID).loadList();
		} else if (fromMaterialID <= 0L && toMaterialID > 0L) {
			ids = BK_Material.loader(getMidContext())
					.OID(toMaterialID).loadList();
		} else if(fromMaterialID > 0L && toMaterialID > 0L) {
			String fromText = BK_Material.load(getMidContext(), fromMaterialID).getCode();
			String toText = BK_Material.load(getMidContext(), toMaterialID).getCode();
			
			ids = BK_Material.loader(getMidContext())
					.Code(">=",fromText).Code("<=",toText).loadList();
		}
		
		if (!CollectionUtils.isEmpty(ids)) {
			for (BK_Material id : ids) {
				// Each OID is prefixed with a comma and the first comma is cut off, so OIDs 11 and
				// 12 give "11,12"; when nothing matches, the empty string is returned.
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回物料类型范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinMaterialTypeIds() throws Throwable {
		
		// Same range rule as joinMaterialIds, applied to material type codes.
		List<BK_MaterialType> ids = null;
		String join = "";
		if (fromMaterialTypeID > 0L && toMaterialTypeID <= 0L) {
			ids = BK_MaterialType.loader(getMidContext())
					.OID(fromMaterialTypeID).loadList();
		} else if (fromMaterialTypeID <= 0L && toMaterialTypeID > 0L) {
			ids = BK_MaterialType.loader(getMidContext())
					.OID(toMaterialTypeID).loadList();
		}else if(fromMaterialTypeID > 0L && toMaterialTypeID > 0L) {
			String fromText = BK_MaterialType.load(getMidContext(), fromMaterialTypeID).getCode();
			String toText = BK_MaterialType.load(getMidContext(), toMaterialTypeID).getCode();
			ids = BK_MaterialType.loader(getMidContext())
					.Code(">=",fromText).Code("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (BK_MaterialType id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回评估类型范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinValuationTypeIds() throws Throwable {
		
		// Same range rule, but valuation types are compared by UseCode.
		List<EMM_GlobalValuationType> ids = null;
		String join = "";
		if (fromValuationTypeID > 0L && toValuationTypeID <= 0L) {
			ids = EMM_GlobalValuationType.loader(getMidContext())
					.OID(fromValuationTypeID).loadList();
		} else if (fromValuationTypeID <= 0L && toValuationTypeID > 0L) {
			ids = EMM_GlobalValuationType.loader(getMidContext())
					.OID(toValuationTypeID).loadList();
		}else if(fromValuationTypeID > 0L && toValuationTypeID > 0L) {
			String fromText = EMM_GlobalValuationType.load(getMidContext(), fromValuationTypeID).getUseCode();
			String toText = EMM_GlobalValuationType.load(getMidContext(), toValuationTypeID).getUseCode();
			
			ids = EMM_GlobalValuationType.loader(getMidContext())
					.UseCode(">=",fromText).UseCode("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (EMM_GlobalValuationType id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回估价类范围内的SOID
	 * @return
	 * @throws Throwable
	 */
	private List<Long> getValuationClassIds(Long fromValuationClassID, Long toValuationClassID) throws Throwable {
		// Same range rule by Code, but returns the SOIDs as a list. The list is empty when no
		// bound is positive or nothing matches, and filterResultRows treats that as no filter.
		List<EGS_ValuationClass> list = null;
		List<Long> valuationClassIDs = new ArrayList<Long>();
		if (fromValuationClassID > 0L && toValuationClassID <= 0L) {
			list = EGS_ValuationClass.loader(getMidContext()).SOID(fromValuationClassID).loadList();
		} else if (fromValuationClassID <= 0L && toValuationClassID > 0L) {
			list = EGS_ValuationClass.loader(getMidContext()).SOID(toValuationClassID).loadList();
		} else if (fromValuationClassID > 0L && toValuationClassID > 0L) {
			String fromCode = EGS_ValuationClass.load(getMidContext(), fromValuationClassID).getCode();
			String toCode = EGS_ValuationClass.load(getMidContext(), toValuationClassID).getCode();
			list = EGS_ValuationClass.loader(getMidContext()).Code(">=",fromCode).Code("<=",toCode).loadList();
		}
		
		if (!CollectionUtils.isEmpty(list)) {
			for(EGS_ValuationClass l: list) {
				valuationClassIDs.add(l.getSOID());
			}
			return valuationClassIDs;
		}
		
		return valuationClassIDs;
	}
	
	
	/**
	 * 返回物料组范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinMaterialGroupIds() throws Throwable {
		
		// Same range rule, applied to material group codes.
		List<BK_MaterialGroup> ids = null;
		String join = "";
		if (fromMaterialGroupID > 0L && toMaterialGroupID <= 0L) {
			ids = BK_MaterialGroup.loader(getMidContext())
					.OID(fromMaterialGroupID).loadList();
		} else if (fromMaterialGroupID <= 0L && toMaterialGroupID > 0L) {
			ids = BK_MaterialGroup.loader(getMidContext())
					.OID(toMaterialGroupID).loadList();
		}else if(fromMaterialGroupID > 0L && toMaterialGroupID > 0L) {
			String fromText = BK_MaterialGroup.load(getMidContext(), fromMaterialGroupID).getCode();
			String toText = BK_MaterialGroup.load(getMidContext(), toMaterialGroupID).getCode();
			ids = BK_MaterialGroup.loader(getMidContext())
					.Code(">=",fromText).Code("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (BK_MaterialGroup id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回Division范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinDivisionIds() throws Throwable {
		
		// Same range rule, applied to division codes.
		List<BK_Division> ids = null;
		String join = "";
		if (fromDivisionID > 0L && toDivisionID <= 0L) {
			ids = BK_Division.loader(getMidContext())
					.OID(fromDivisionID).loadList();
		} else if (fromDivisionID <= 0L && toDivisionID > 0L) {
			ids = BK_Division.loader(getMidContext())
					.OID(toDivisionID).loadList();
		}else if(fromDivisionID > 0L && toDivisionID > 0L) {
			String fromText = BK_Division.load(getMidContext(), fromDivisionID).getCode();
			String toText = BK_Division.load(getMidContext(), toDivisionID).getCode();
			ids = BK_Division.loader(getMidContext())
					.Code(">=",fromText).Code("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (BK_Division id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回WBS元素范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinWbsIds() throws Throwable {
		
		// Same range rule, comparing WBS elements by UseCode.
		List<EPS_WBSElement> ids = null;
		String join = "";
		if (fromWBSID > 0L && toWBSID <= 0L) {
			ids = EPS_WBSElement.loader(getMidContext())
					.OID(fromWBSID).loadList();
		} else if (fromWBSID <= 0L && toWBSID > 0L) {
			ids = EPS_WBSElement.loader(getMidContext())
					.OID(toWBSID).loadList();
		}else if(fromWBSID > 0L && toWBSID > 0L) {
			String fromText = EPS_WBSElement.load(getMidContext(), fromWBSID).getUseCode();
			String toText = EPS_WBSElement.load(getMidContext(), toWBSID).getUseCode();
			ids = EPS_WBSElement.loader(getMidContext())
					.UseCode(">=",fromText).UseCode("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (EPS_WBSElement id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回销售订单范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinSaleOrderIds() throws Throwable {
		
		// Same range rule, comparing sale order heads by DocumentNumber.
		List<ESD_SaleOrderHead> ids = null;
		String join = "";
		if (fromSaleOrderID > 0L && toSaleOrderID <= 0L) {
			ids = ESD_SaleOrderHead.loader(getMidContext())
					.OID(fromSaleOrderID).loadList();
		} else if (fromSaleOrderID <= 0L && toSaleOrderID > 0L) {
			ids = ESD_SaleOrderHead.loader(getMidContext())
					.OID(toSaleOrderID).loadList();
		}else if(fromSaleOrderID > 0L && toSaleOrderID > 0L) {
			String fromText = ESD_SaleOrderHead.load(getMidContext(), fromSaleOrderID).getDocumentNumber();
			String toText = ESD_SaleOrderHead.load(getMidContext(), toSaleOrderID).getDocumentNumber();
			ids = ESD_SaleOrderHead.loader(getMidContext())
					.DocumentNumber(">=",fromText).DocumentNumber("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (ESD_SaleOrderHead id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}
	
	/**
	 * 返回销售订单明细范围内的OID，逗号分隔
	 * @return
	 * @throws Throwable
	 */
	private String joinSaleOrderDtlIds() throws Throwable {
		
		// Same range rule, comparing sale order details by DocumentNumber.
		List<ESD_SaleOrderDtl> ids = null;
		String join = "";
		if (fromSaleOrderDtlID > 0L && toSaleOrderDtlID <= 0L) {
			ids = ESD_SaleOrderDtl.loader(getMidContext())
					.OID(fromSaleOrderDtlID).loadList();
		} else if (fromSaleOrderDtlID <= 0L && toSaleOrderDtlID > 0L) {
			ids = ESD_SaleOrderDtl.loader(getMidContext())
					.OID(toSaleOrderDtlID).loadList();
		}else if(fromSaleOrderDtlID > 0L && toSaleOrderDtlID > 0L) {
			String fromText = ESD_SaleOrderDtl.load(getMidContext(), fromSaleOrderDtlID).getDocumentNumber();
			String toText = ESD_SaleOrderDtl.load(getMidContext(), toSaleOrderDtlID).getDocumentNumber();
			ids = ESD_SaleOrderDtl.loader(getMidContext())
					.DocumentNumber(">=",fromText).DocumentNumber("<=",toText).loadList();
		}
		if (!CollectionUtils.isEmpty(ids)) {
			for (ESD_SaleOrderDtl id : ids) {
				join += "," + id.getOID().toString();
			}
			return join.substring(1);
		}
		
		return join;
	}

	/**
	 * 读取查询参数并初始化缓存
	 * @throws Throwable
	 */
	private void loadParameters() throws Throwable {
		// Must run first: it creates the result bill and the maps and lists that every later step
		// writes to.
		resultBill = this.newBillEntity(CO_MLPriceAndValueResultBalance_Rpt.class);
		//期间
		fiscalYear = TypeConvertor.toInteger(getMidContext().getPara("FiscalYear"));
		fiscalPeriod = TypeConvertor.toInteger(getMidContext().getPara("FiscalPeriod"));
			
		// Year Y with period 3 gives Y*1000+3; balance and analysis rows are matched against this
		// number.
		currentFiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		
		companyCodeID = TypeConvertor.toLong(getMidContext().getPara("CompanyCodeID"));
		
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		// The previous period is computed from the company code's period type, so it is not simply
		// the current value minus one.
		previousFiscalYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(companyCode.getPeriodTypeID(), fiscalYear, fiscalPeriod);
		
		plantID = TypeConvertor.toLong(getMidContext().getPara("PlantID"));
		//物料
		fromMaterialID = TypeConvertor.toLong(getMidContext().getPara("FromMaterialID"));
		toMaterialID = TypeConvertor.toLong(getMidContext().getPara("ToMaterialID"));
		
		//物料类型
		fromMaterialTypeID = TypeConvertor.toLong(getMidContext().getPara("FromMaterialTypeID"));
		toMaterialTypeID = TypeConvertor.toLong(getMidContext().getPara("ToMaterialTypeID"));
		
		//评估类型
		fromValuationTypeID = TypeConvertor.toLong(getMidContext().getPara("FromValuationTypeID"));
		toValuationTypeID = TypeConvertor.toLong(getMidContext().getPara("ToValuationTypeID"));
		
		//估价类
		fromValuationClassID = TypeConvertor.toLong(getMidContext().getPara("FromValuationClassID"));
		toValuationClassID = TypeConvertor.toLong(getMidContext().getPara("ToValuationClassID"));
		
		//物料组
		fromMaterialGroupID = TypeConvertor.toLong(getMidContext().getPara("FromMaterialGroupID"));
		toMaterialGroupID = TypeConvertor.toLong(getMidContext().getPara("ToMaterialGroupID"));
		
		//Division
		fromDivisionID = TypeConvertor.toLong(getMidContext().getPara("FromDivisionID"));
		toDivisionID = TypeConvertor.toLong(getMidContext().getPara("ToDivisionID"));
		//销售订单
		fromSaleOrderID = TypeConvertor.toLong(getMidContext().getPara("FromSaleOrderID"));
		toSaleOrderID = TypeConvertor.toLong(getMidContext().getPara("ToSaleOrderID"));
		//销售订单明细
		fromSaleOrderDtlID = TypeConvertor.toLong(getMidContext().getPara("FromSaleOrderDtlID"));
		toSaleOrderDtlID = TypeConvertor.toLong(getMidContext().getPara("ToSaleOrderDtlID"));
		//WBS元素
		fromWBSID = TypeConvertor.toLong(getMidContext().getPara("FromWBSID"));
		toWBSID = TypeConvertor.toLong(getMidContext().getPara("ToWBSID"));
		
		//过滤
		showMLNotBusiness = TypeConvertor.toInteger(getMidContext().getPara("IsShowMLNotBusiness"));
		noShowPeriodPriceZero = TypeConvertor.toInteger(getMidContext().getPara("IsNoShowPeriodPriceZero"));
		noShowVPrice = TypeConvertor.toInteger(getMidContext().getPara("IsNoShowVPrice"));
		
		// Created fresh on each run, so results from an earlier call on the same instance do not
		// carry over.
		resultRows = new HashMap<String, ECO_MLPriceAndValueResultBalance_Rpt>();
		balanceRowIndex = new HashMap<String,Integer>();
		priceDeterminationByKey = new HashMap<String, Integer>();
		materialIDs = new  ArrayList<Long>();
		plantIDs = new ArrayList<Long>();
	}

	/**
	 * 根据需求条件返回销售订单ID
	 * @param saleOrderIDfilter
	 * @return
	 * @throws Throwable 
	 */
	public String getToIDBySaleOrderIDFilter(Long saleOrderIDfilter) throws Throwable {
		// Loads sale order heads by the given OID, appends each OID with a trailing comma and cuts
		// off the last character, so head 42 gives "42"; when the loader returns null, the result
		// is "0".
		StringBuilder strbuilder = new StringBuilder();
		List<ESD_SaleOrderHead> billheadList = ESD_SaleOrderHead.loader(_context).OID(saleOrderIDfilter).loadList();
		if (billheadList != null) {
			for (ESD_SaleOrderHead saleOrderHeadTurn : billheadList) {
				strbuilder = strbuilder.append(saleOrderHeadTurn.getOID()+",");
			}
			return strbuilder.substring(0,strbuilder.length()-1);
			
		}else {
			return "0";
		}
		
	}
	
	public String getMaterialIDStr(CO_MLPriceAndValueResultBalance_Rpt MatetialIDI) throws Throwable {
		List<ECO_MLPriceAndValueResultBalance_Rpt> listProMaterialTrues = MatetialIDI.eco_mLPriceAndValueResultBalance_Rpts();
		// Starts with "0" and appends ",id" per row, then substring(2) drops the leading "0,", so
		// materials 5 and 7 give "5,7". An empty bill returns "0", and duplicate IDs are kept.
		String MaterialIDResult = "0";
		if (!CollectionUtils.isEmpty(listProMaterialTrues)) {
			for (ECO_MLPriceAndValueResultBalance_Rpt itm : listProMaterialTrues) {
				MaterialIDResult += "," + itm.getMaterialID();
			}
			return MaterialIDResult.substring(2);
		}
			return MaterialIDResult;	
	}
	
	public Long[] getMaterialIDs(CO_MLPriceAndValueResultBalance_Rpt bill) throws Throwable {
		List<ECO_MLPriceAndValueResultBalance_Rpt> listProMaterialTrues = bill.eco_mLPriceAndValueResultBalance_Rpts();
		// Copies the material ID of each bill row in list order; an empty list yields the
		// single-element array {0}.
		int Length = listProMaterialTrues.size();
		Long[] MaterialIDResult = new Long[Length];
		if (!CollectionUtils.isEmpty(listProMaterialTrues)) {
			for (int i = 0; i < Length; i++) {
				MaterialIDResult[i] = listProMaterialTrues.get(i).getMaterialID();
			}
			return MaterialIDResult;
		}
			return new Long[]{0L};	
	}
	
	public String getvaluationTypeIDStr(CO_MLPriceAndValueResultBalance_Rpt bill) throws Throwable {
		List<ECO_MLPriceAndValueResultBalance_Rpt> listProMaterialTrues = bill.eco_mLPriceAndValueResultBalance_Rpts();
		// Same pattern as getMaterialIDStr but with the global valuation type ID, e.g. types 3 and
		// 4 give "3,4".
		String valuationTypeIDResult = "0";
		if (!CollectionUtils.isEmpty(listProMaterialTrues)) {
			for (ECO_MLPriceAndValueResultBalance_Rpt itm : listProMaterialTrues) {
				valuationTypeIDResult += "," + itm.getGlobalValuationTypeID().toString();
			}
			return valuationTypeIDResult.substring(2);
		}
			return valuationTypeIDResult;	
	}
}
