/*
 * Builds a cost-structure initialization document for one company code, plant and cost component
 * structure by splitting stock values and price differences across twenty component columns and
 * writing matching cost-structure rows onto material ledger documents. The entry method parses the
 * run request and takes a business lock keyed by client, company code and plant. With update flag
 * "1" it derives rows from the period's material ledger rows; otherwise it checks a previously
 * imported document and reuses its rows. Outside test runs, and only when no row check left notes,
 * ledger and price rows are posted and the document is saved; the result form is shown in every
 * case.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.CO_CostCompStructPrice;
import com.vellelia.erp.billentity.CO_MLCostInitialize;
import com.vellelia.erp.billentity.CO_MLCostInitializeExecute;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostCompStructPriceDtl;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLCostInitializeDtl;
import com.vellelia.erp.billentity.ECO_MLCostStructureDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.co.Constant4ML;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil.ExecuteCostStructrue;
import com.vellelia.erp.co.ml.coststruct.ExecuteCostStructrueUtil.ExecuteCostStructrueList;
import com.vellelia.erp.co.ml.struct.IMLCustomizeCostMoneyUpdate;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.cglib.ExtensionProxy;
import com.vellelia.erp.intero.ExtensionPoint;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Runs as an action on the current rich document context. The three document fields below are
 * filled during mlCostStructrueInitialize, and every helper reads them, so no helper may run
 * before that method has set them.
 */
public class MLCostStructrueInitialize extends EntityContextAction {

	/**
	 * Separator placed between the five parts of the cost key built by getCostKey.
	 */
	public static final String JOIN = "_";

	/**
	 * Created in mlCostStructrueInitialize and released in its finally block, so the lock is also
	 * freed when the run throws.
	 */
	private BusinessLockManagement lockManagement = null;
	/**
	 * Run request parsed from the current document; its company code, plant, structure, period,
	 * update flag and test flag drive the whole run.
	 */
	private CO_MLCostInitializeExecute initializeExecute = null;
	/**
	 * New initialization document that receives the header, every detail row and any row-check
	 * notes; show renders it as the result.
	 */
	private CO_MLCostInitialize initialize = null;
	/**
	 * Price document that collects reversal rows (factor -1) and posting rows (factor +1). It is
	 * created on the first createPriceDtls call and saved by refreshCostStructure.
	 */
	private CO_CostCompStructPrice costStructPrice = null;

	public MLCostStructrueInitialize(RichDocumentContext credocumentcontext) {
		super(credocumentcontext);
	}

	/**
	 * Order of work: parse the request, create the target document, lock, build the detail rows,
	 * allocate the costs, then post and save. Each ledger document touched is cached in ledgerMap
	 * by its ID, so that a ledger used by several detail rows is loaded once and its later changes
	 * are saved together.
	 */
	public void mlCostStructrueInitialize() throws Throwable {

		initializeExecute = CO_MLCostInitializeExecute.parseDocument(this.getDocument());
		initialize = this.newBillEntity(CO_MLCostInitialize.class);
		HashMap<Long, CO_MaterialLedger> ledgerMap = new HashMap<Long, CO_MaterialLedger>();
		try {
			// 获取公司代码+工厂重置锁
			lockManagement = new BusinessLockManagement(_context);
			lockManagement.addLock("CO_MLCostInitializeExecute", "CO_MLCostInitializeExecute",
					new Long[] { this.getClientID(), initializeExecute.getCompanyCodeID(), initializeExecute.getPlantID() },
					"成本构成重置", "W");

			// The update flag is compared as a string, so only "1" selects update mode and any
			// other value runs the import path.
			if (initializeExecute.getIsUpdate().equalsIgnoreCase("1")) {

				// 生成更新单据明细
				HashMap<String, ECO_MLCostInitializeDtl> dtlMap = buildUpdateDtlMap();

				// Must run after buildUpdateDtlMap, because setInitHeader inside it fills the
				// header period, company code, plant and structure that allocateCostStructure
				// reads. It also creates the detail rows that allocateCostStructure iterates.
				allocateCostStructure(dtlMap, ledgerMap);

			} else {

				// 初始化导入，通过自定义接口获取成本币种列表
				this.getCustomizeCostMoneyList();

				// 根据导入明细进行成本分摊和差异分摊，并检验导入金额
				HashMap<String, ECO_MLCostInitializeDtl> updateDtlMap = buildImportDtlMap();

				// The map passed in holds the "_" row of each cost key, and its component columns
				// carry the imported actual values that importCostStructure scales down onto the
				// difference rows.
				importCostStructure(updateDtlMap, ledgerMap);
			}

			// Row checks in buildImportDtlMap write notes instead of throwing, so a non-empty
			// notes value blocks posting while still letting the form show the flagged rows.
			if (initializeExecute.getIsRunTest() == 0 && initialize.getNotes().length() <= 0) {
				// Posting comes before the save so the structure rows and price rows are stored
				// together with the initialization document.
				refreshCostStructure(ledgerMap);
				save(initialize);
			}

		} catch (Exception e) {
			// The failure text is written into the notes of the unsaved document, so the form
			// opened by show in the finally block displays it.
			if (!StringUtil.isBlankOrNull(e.getMessage()))
				initialize.setNotes(e.getMessage());
			else
				initialize.setNotes("程序异常：" + e.toString());
			// Rethrown after the notes are set, so the caller still sees the failure while the
			// form still opens.
			throw e;
		} finally {
			// 获取公司代码+工厂重置解锁
			lockManagement.unLock();

			// Runs after the unlock, so the form opens whether the run succeeded, failed a check,
			// or was a test.
			show();
		}
	}

	public void show() throws Throwable {
		// The form receives the whole initialization document as JSON, plus the component captions
		// that getParas builds for the structure in the request.
		JSONObject rst = new JSONObject();
		Paras para = this.getParas(initializeExecute.getCostCompStructrueID());
		rst.put("formKey", "CO_MLCostInitialize");
		rst.put("doc", initialize.document.toJSON());
		rst.put("para", para.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", rst));
	}

	/**
	 * Takes the cost-structure rows of each referenced ledger row and writes positive price rows
	 * for them, then saves both. A "V" row posts its "V" structures. An "E" or "O" row posts its
	 * "P" structures. A "P" row contributes its structure rows but gets no price rows. Nothing is
	 * saved when no ledger was loaded.
	 */
	private void refreshCostStructure(HashMap<Long, CO_MaterialLedger> ledgerMap) throws Throwable {

		List<ECO_MLCostStructureDtl> structDtls = new ArrayList<ECO_MLCostStructureDtl>();
		if (ledgerMap.size() > 0) {

			List<ECO_MLCostInitializeDtl> dtls = initialize.eco_mLCostInitializeDtls();

			for (ECO_MLCostInitializeDtl dtl : dtls) {

				Long mlid = dtl.getMLVoucherSOID();
				Long mldtlid = dtl.getMLVoucherDtlOID();

				// Rows with no ledger reference (ID 0 or lower) are skipped, as are ledgers this
				// run never loaded.
				if (mlid > 0 && ledgerMap.containsKey(mlid)) {
					CO_MaterialLedger ledger = ledgerMap.get(mlid);

					// Structure rows are matched to their ledger row through POID, the same link
					// that clearCostStructure and createPriceDtls use.
					structDtls.addAll(ledger.eco_mLCostStructureDtls("POID", mldtlid));

					if (dtl.getValueType().equalsIgnoreCase("V")) {
						// 生成原始价格部分
						createPriceDtls(ledger, 1, mldtlid, "V");
					} else if (dtl.getValueType().equalsIgnoreCase("E") || dtl.getValueType().equalsIgnoreCase("O")) {
						// 期初期末处理
						createPriceDtls(ledger, 1, mldtlid, "P");

					}
				}
			}

			// Each ledger's structure rows are saved as a list instead of saving the ledger
			// documents.
			save(structDtls);
			save(this.costStructPrice);

		}
	}

	/**
	 * Update-mode allocation. Each "_" and "V" row has its stock value split across components,
	 * and a "V" row also gets its ledger structure rebuilt. Each "P", "E" or "O" row gets the
	 * ledger row's difference split and added into the "_" row of its key. In buildUpdateDtlMap
	 * the "_" row of a key is created before that key's difference rows, so it is distributed
	 * before they add into it. This order matters because distributeCost overwrites columns.
	 */
	private void allocateCostStructure(HashMap<String, ECO_MLCostInitializeDtl> updateDtlMap,
			HashMap<Long, CO_MaterialLedger> ledgerMap) throws Throwable {

		int fiscalYearPeriod = initialize.getFiscalYearPeriod();
		Long companyCodeID = initialize.getInitCompanyCodeID();
		Long plantID = initialize.getInitPlantID();
		Long costCompStructrueID = initialize.getCostCompStructureID();

		// The period is stored as year*1000+period, so period 7 of year Y arrives as Y*1000+7:
		// dividing by 1000 gives Y and the remainder gives 7.
		int fiscalYear = fiscalYearPeriod / 1000;
		int fiscalPeriod = fiscalYearPeriod % 1000;

		Long controllingAreaID = new ControllingAreaFormula(this.getMidContext())
				.getControllingAreaIDByCompanyCode(companyCodeID);

		List<ECO_MLCostInitializeDtl> importDtls = initialize.eco_mLCostInitializeDtls();
		for (ECO_MLCostInitializeDtl dtl : importDtls) {

			String valueType = dtl.getValueType();

			Long materialID = dtl.getMaterialID();
			Long globalValuationTypeID = dtl.getGlobalValuationTypeID();

			Long saleOrderSOID = dtl.getSaleOrderSOID();
			Long saleOrderDtlOID = dtl.getSaleOrderDtlOID();

			Long wbsElementID = dtl.getWBSElementID();

			Long mlid = dtl.getMLVoucherSOID();
			Long mldtlid = dtl.getMLVoucherDtlOID();

			BigDecimal stockChangeValue = dtl.getStockChangeValue();

			// The key matches the one buildUpdateDtlMap used for the "_" rows, so the lookup at
			// the end of the loop finds the row created for the same plant, material, valuation
			// type, WBS element and sales order line.
			String key = getCostKey(plantID, materialID, globalValuationTypeID, wbsElementID, saleOrderDtlOID);

			// A fresh helper is built per row because its lookups depend on the row's material,
			// valuation type, sales order and WBS element, not only on the header.
			ExecuteCostStructrueUtil impUtil = new ExecuteCostStructrueUtil(this.getMidContext(), controllingAreaID,
					costCompStructrueID, fiscalYear, fiscalPeriod, plantID, materialID, saleOrderSOID, saleOrderDtlOID,
					globalValuationTypeID, wbsElementID);

			String coKey = ExecuteCostStructrueUtil.genCOKey(plantID, materialID, globalValuationTypeID, saleOrderSOID,
					saleOrderDtlOID, wbsElementID);

			// The branches are chosen by the value type set when the rows were built: "_" is the
			// stock row, "V" is the stock row with a ledger reference, and the remaining types
			// carry price differences.
			if (valueType.equalsIgnoreCase("_")) {
				// 将库存变动价值按成本构成比例分摊
				distributeCost(dtl, stockChangeValue, impUtil, coKey);
			} else if (valueType.equalsIgnoreCase("V")) {
				// 同上，并生成物料账的成本构成明细
				distributeCost(dtl, stockChangeValue, impUtil, coKey);

				// Runs after distributeCost because allocateVoucherCost copies this row's freshly
				// distributed columns into the ledger structure row.
				allocateVoucherCost(dtl, ledgerMap, valueType, impUtil, coKey);

			} else {

				CO_MaterialLedger ledger = null;

				// The ledger is cached under its document ID, so every row of the same ledger
				// changes one in-memory document, and refreshCostStructure later reads those
				// changes.
				if (ledgerMap.containsKey(mlid)) {
					ledger = ledgerMap.get(mlid);
				} else {
					ledger = CO_MaterialLedger.load(this._context, dtl.getMLVoucherSOID());

					ledgerMap.put(mlid, ledger);

				}

				allocatePriceCost(dtl, ledger, mldtlid, impUtil, coKey);

				ECO_MLCostInitializeDtl updateDtl = updateDtlMap.get(key);

				// Rows whose key had no valuation data got no "_" row, so their split difference
				// is kept only on this row and its ledger structure.
				if (updateDtl != null) {
					accumulateCost(dtl, updateDtl, true, 1);
				}
			}
		}
	}

	/**
	 * Import-mode allocation in two passes. The first pass splits the stock value of each "V" row
	 * and rebuilds its ledger structure. The second pass shares each difference row's amount
	 * across components in proportion to the key's per-component difference. That per-component
	 * difference is the imported actual value on the "_" row minus the stock split on the "V" row.
	 */
	private void importCostStructure(HashMap<String, ECO_MLCostInitializeDtl> importDtlMap,
			HashMap<Long, CO_MaterialLedger> ledgerMap) throws Throwable {

		Long plantID = initialize.getInitPlantID();
		Long companyCodeID = initialize.getInitCompanyCodeID();
		Long costCompStructrueID = initialize.getCostCompStructureID();

		// Import mode always uses the company code's current material period for the component
		// lookups, even when buildImportDtlMap used a period from the request.
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getMMYearByCompanyCode(companyCodeID);
		int fiscalPeriod = periodFormula.getMMPeriodByCompanyCode(companyCodeID);

		Long controllingAreaID = new ControllingAreaFormula(this.getMidContext())
				.getControllingAreaIDByCompanyCode(companyCodeID);

		HashMap<String, ECO_MLCostInitializeDtl> voucherImportDtlMap = new HashMap<String, ECO_MLCostInitializeDtl>();

		List<ECO_MLCostInitializeDtl> importDtls = initialize.eco_mLCostInitializeDtls();
		for (ECO_MLCostInitializeDtl importDtl : importDtls) {
			// 分摊单据明细
			String valueType = importDtl.getValueType();

			Long materialID = importDtl.getMaterialID();
			Long globalValuationTypeID = importDtl.getGlobalValuationTypeID();

			Long saleOrderSOID = importDtl.getSaleOrderSOID();
			Long saleOrderDtlOID = importDtl.getSaleOrderDtlOID();

			Long wbsElementID = importDtl.getWBSElementID();
			BigDecimal stockChangeValue = importDtl.getStockChangeValue();

			String key = getCostKey(plantID, materialID, globalValuationTypeID, wbsElementID, saleOrderDtlOID);

			ExecuteCostStructrueUtil voucherUtil = new ExecuteCostStructrueUtil(this.getMidContext(), controllingAreaID,
					costCompStructrueID, fiscalYear, fiscalPeriod, plantID, materialID, saleOrderSOID, saleOrderDtlOID,
					globalValuationTypeID, wbsElementID);

			String coKey = ExecuteCostStructrueUtil.genCOKey(plantID, materialID, globalValuationTypeID, saleOrderSOID,
					saleOrderDtlOID, wbsElementID);

			// The "V" row is indexed by cost key so the second pass can subtract its stock split
			// from the "_" row's imported amounts.
			if (valueType.equalsIgnoreCase("V")) {
				voucherImportDtlMap.put(key, importDtl);

				// 将库存变动价值按成本构成比例分摊
				distributeCost(importDtl, stockChangeValue, voucherUtil, coKey);

				// 同上，并生成物料账的成本构成明细
				allocateVoucherCost(importDtl, ledgerMap, valueType, voucherUtil, coKey);
			}
		}

		// The second pass must run after the first, because it reads the "V" rows and their column
		// values that the first pass filled.
		importDtls = initialize.eco_mLCostInitializeDtls();
		for (ECO_MLCostInitializeDtl importDtl : importDtls) {
			// 期初期末处理，分摊成本差异
			String valueType = importDtl.getValueType();

			// Only the difference rows are handled here; "_" and "V" rows were already finished or
			// need no ledger structure.
			if (!(valueType.equalsIgnoreCase("E") || valueType.equalsIgnoreCase("O")
					|| valueType.equalsIgnoreCase("P"))) {
				continue;
			}

			Long materialID = importDtl.getMaterialID();
			Long globalValuationTypeID = importDtl.getGlobalValuationTypeID();

			Long saleOrderSOID = importDtl.getSaleOrderSOID();
			Long saleOrderDtlOID = importDtl.getSaleOrderDtlOID();

			Long wbsElementID = importDtl.getWBSElementID();

			Long mlid = importDtl.getMLVoucherSOID();
			Long mldtlid = importDtl.getMLVoucherDtlOID();

			String key = getCostKey(plantID, materialID, globalValuationTypeID, wbsElementID, saleOrderDtlOID);

			ExecuteCostStructrueUtil impUtil = new ExecuteCostStructrueUtil(this.getMidContext(), controllingAreaID,
					costCompStructrueID, fiscalYear, fiscalPeriod, plantID, materialID, saleOrderSOID, saleOrderDtlOID,
					globalValuationTypeID, wbsElementID);

			// For the key, updateDtl is the "_" row whose PriceDifference holds the key's whole
			// difference (actual minus stock), and voucherDtl is the "V" row holding the stock
			// split.
			ECO_MLCostInitializeDtl updateDtl = importDtlMap.get(key);
			ECO_MLCostInitializeDtl voucherDtl = voucherImportDtlMap.get(key);

			BigDecimal stockValue = updateDtl.getPriceDifference();
			BigDecimal voucherChangeValue = importDtl.getPriceDifference();

			BigDecimal addTotalCostRemain = BigDecimal.ZERO;

			// 按比例分摊成本
			for (int i = 1; i <= 20; i++) {
				BigDecimal updateDtlTotalCost = TypeConvertor.toBigDecimal(updateDtl
						.valueByColumnName("CompTotalCostMoney" + i));
				BigDecimal voucherDtlTotalCost = TypeConvertor.toBigDecimal(voucherDtl
						.valueByColumnName("CompTotalCostMoney" + i));

				// With a zero key difference no column is set, so the whole row amount falls
				// through to the remainder and lands in the material column.
				if (stockValue.compareTo(BigDecimal.ZERO) != 0) {
					// Worked case: a key's total difference is 100, this row's difference is 40,
					// and column 3 has imported 70 against a stock share of 40. The column
					// difference is 30, and 30 * 40 / 100 gives 12.00 for column 3, rounded half
					// up to two places.
					BigDecimal addTotalCost = updateDtlTotalCost.subtract(voucherDtlTotalCost)
							.multiply(voucherChangeValue).divide(stockValue, 2, BigDecimal.ROUND_HALF_UP);

					importDtl.valueByColumnName("CompTotalCostMoney" + i, addTotalCost);

					addTotalCostRemain = addTotalCostRemain.add(addTotalCost);
				}
			}

			// Whatever the rounded shares did not cover goes to the material column. For example,
			// shares that add up to 39.99 on a 40.00 row leave 0.01, which is added there.
			addTotalCostRemain = voucherChangeValue.subtract(addTotalCostRemain);

			if (addTotalCostRemain.compareTo(BigDecimal.ZERO) != 0) {

				int materialColumnIndex = impUtil.getMaterialColumnIndex();

				BigDecimal totalCost = TypeConvertor.toBigDecimal(importDtl
						.valueByColumnName("CompTotalCostMoney" + materialColumnIndex));

				importDtl.valueByColumnName("CompTotalCostMoney" + materialColumnIndex,
						addTotalCostRemain.add(totalCost));
			}

			CO_MaterialLedger ledger = null;

			if (ledgerMap.containsKey(mlid)) {
				ledger = ledgerMap.get(mlid);
			} else {
				ledger = CO_MaterialLedger.load(this._context, importDtl.getMLVoucherSOID());

				ledgerMap.put(mlid, ledger);
			}

			// The ledger row is fetched before clearing, because clearCostStructure needs it to
			// reverse the price rows of the old "P" structures.
			ECO_MaterialLedgerDtl ledgerDtl = ledger.eco_materialLedgerDtl(mldtlid);

			clearCostStructure(mldtlid, ledger, "P");

			// 生成原始价格部分
			String marklowerlayer = "_";

			// The "_" layer structure row takes the full component split of this difference row,
			// added onto the new row.
			ECO_MLCostStructureDtl structDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

			accumulateCost(importDtl, structDtl, true, 1);

			String coKey = ExecuteCostStructrueUtil.genCOKey(plantID, materialID, globalValuationTypeID, saleOrderSOID,
					saleOrderDtlOID, wbsElementID);

			// Components of the "_" and "X" layers are paired by list position, and the amount is
			// read from the column index of the "X" entry.
			ArrayList<ExecuteCostStructrue> cols = impUtil.getCostStructrues(coKey, marklowerlayer)._list;

			marklowerlayer = "X";

			ArrayList<ExecuteCostStructrue> voucherCols = impUtil.getCostStructrues(coKey, marklowerlayer)._list;
			if (voucherCols != null) {
				// 生成有效的其他构成部分

				ECO_MLCostStructureDtl impStructDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

				// Each "X" amount is the "_" structure amount scaled by the ratio of the two
				// layers' totals. With a structure amount of 50, an "X" total of 30 and a "_"
				// total of 100, the "X" column gets 15.00.
				for (int i = 0, n = voucherCols.size(); i < n; i++) {
					ExecuteCostStructrue valcol = voucherCols.get(i);
					ExecuteCostStructrue col = cols.get(i);
					int colIndex = valcol.getIndex();

					// Columns where either layer total is zero are left empty, which also keeps
					// the division away from a zero divisor.
					if (col.getTotalMoney().compareTo(BigDecimal.ZERO) != 0
							&& valcol.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {

						BigDecimal totalCost = TypeConvertor.toBigDecimal(
								structDtl.valueByColumnName("CompTotalCostMoney" + colIndex));
						BigDecimal fixCost = TypeConvertor.toBigDecimal(
								structDtl.valueByColumnName("CompFixedCostMoney" + colIndex));

						BigDecimal impTotalCost = totalCost.multiply(valcol.getTotalMoney()).divide(col.getTotalMoney(),
								2, BigDecimal.ROUND_HALF_UP);
						BigDecimal impFixCost = fixCost.multiply(valcol.getTotalMoney()).divide(col.getTotalMoney(), 2,
								BigDecimal.ROUND_HALF_UP);

						impStructDtl.valueByColumnName("CompTotalCostMoney" + colIndex, impTotalCost);
						impStructDtl.valueByColumnName("CompFixedCostMoney" + colIndex, impFixCost);
					}
				}
			} else {

				// 生成有效的其他构成部分

				newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

			}
		}
	}

	/**
	 * Rebuilds the "V" structure of one ledger row. Old "V" structures are reversed and removed,
	 * then a "_" structure is filled from the detail row's already distributed columns. An "X"
	 * structure is also created here even when the component lookup returns no "X" layer, unlike
	 * the other two builders.
	 */
	private void allocateVoucherCost(ECO_MLCostInitializeDtl dtl, HashMap<Long, CO_MaterialLedger> ledgerMap,
			String valueType, ExecuteCostStructrueUtil impUtil, String key) throws Throwable {

		Long mlid = dtl.getMLVoucherSOID();
		Long mldtlid = dtl.getMLVoucherDtlOID();

		CO_MaterialLedger ledger = null;

		if (ledgerMap.containsKey(mlid)) {
			ledger = ledgerMap.get(mlid);
		} else {
			ledger = CO_MaterialLedger.load(this._context, mlid);

			ledgerMap.put(mlid, ledger);

		}

		// Only structures of money type "V" on this ledger row are removed; "P" structures on the
		// same row stay.
		clearCostStructure(mldtlid, ledger, "V");

		String marklowerlayer = "_";

		ArrayList<ExecuteCostStructrue> cols = impUtil.getCostStructrues(key, marklowerlayer)._list;

		ECO_MaterialLedgerDtl ledgerDtl = ledger.eco_materialLedgerDtl(mldtlid);

		ECO_MLCostStructureDtl structDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

		// The detail row must already hold its distributed columns, because those columns are
		// added onto the new structure row.
		accumulateCost(dtl, structDtl, true, 1);

		marklowerlayer = "X";

		ArrayList<ExecuteCostStructrue> voucherCols = impUtil.getCostStructrues(key, marklowerlayer)._list;

		// This row is created before the null check, so an "X" row always exists, left empty when
		// there is no "X" layer.
		ECO_MLCostStructureDtl impStructDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

		if (voucherCols != null) {
			// 生成有效的其他构成部分
			for (int i = 0, n = voucherCols.size(); i < n; i++) {
				ExecuteCostStructrue col = cols.get(i);
				ExecuteCostStructrue valcol = voucherCols.get(i);

				int colIndex = valcol.getIndex();

				if (col.getTotalMoney().compareTo(BigDecimal.ZERO) != 0
						&& valcol.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {

					BigDecimal totalCost = TypeConvertor.toBigDecimal(
							structDtl.valueByColumnName("CompTotalCostMoney" + colIndex));
					BigDecimal fixCost = TypeConvertor.toBigDecimal(
							structDtl.valueByColumnName("CompFixedCostMoney" + colIndex));

					// Same ratio as in importCostStructure: the structure amount multiplied by the
					// "X" total and divided by the "_" total, rounded half up to two places.
					BigDecimal impTotalCost = totalCost.multiply(valcol.getTotalMoney()).divide(col.getTotalMoney(), 2,
							BigDecimal.ROUND_HALF_UP);
					BigDecimal impFixCost = fixCost.multiply(valcol.getTotalMoney()).divide(col.getTotalMoney(), 2,
							BigDecimal.ROUND_HALF_UP);

					impStructDtl.valueByColumnName("CompTotalCostMoney" + colIndex, impTotalCost);
					impStructDtl.valueByColumnName("CompFixedCostMoney" + colIndex, impFixCost);
				}
			}
		}
	}

	/**
	 * Removes the structures of one money type from a ledger row and first books negative price
	 * rows for them. With no structure rows on the ledger at all, it does nothing.
	 */
	private void clearCostStructure(Long mldtlid, CO_MaterialLedger ledger, String moneyType) throws Throwable {
		List<ECO_MLCostStructureDtl> costStructDtls = ledger.eco_mLCostStructureDtls();

		if (CollectionUtils.isEmpty(costStructDtls))
			return;

		// 冲销已有成本构成对应的价格明细
		createPriceDtls(ledger, -1, mldtlid, moneyType);

		// Deletion comes after the reversal because createPriceDtls reads the very rows removed
		// here; swapping the two steps would post no reversal.
		for (ECO_MLCostStructureDtl costStructDtl : ledger.eco_mLCostStructureDtls()) {
			if (costStructDtl.getPOID().equals(mldtlid)
					&& moneyType.equalsIgnoreCase(costStructDtl.getCostCompMoneyType())) {
				ledger.deleteECO_MLCostStructureDtl(costStructDtl);
			}
		}
	}

	/**
	 * Adds one price row per structure row that belongs to the ledger row and has the given money
	 * type. Organisational fields are copied from the ledger row, and the component amounts are
	 * multiplied by the factor: -1 reverses old structures in clearCostStructure and +1 posts new
	 * ones in refreshCostStructure.
	 */
	protected void createPriceDtls(CO_MaterialLedger ledger, int negative, Long mldtlid, String moneyType)
			throws Throwable {
		// Lazy creation lets reversals and postings from every ledger in the run end up in one
		// price document.
		if (this.costStructPrice == null) {
			this.costStructPrice = this.newBillEntity(CO_CostCompStructPrice.class);
		}
		List<ECO_MLCostStructureDtl> costStrucDtls = ledger.eco_mLCostStructureDtls("POID", mldtlid);
		if (CollectionUtils.isEmpty(costStrucDtls)) {
			return;
		}
		for (ECO_MLCostStructureDtl dtl : costStrucDtls) {
			// Only structures of the given money type are priced, so a "V" pass never reverses or
			// posts "P" structures.
			if (moneyType.equalsIgnoreCase(dtl.getCostCompMoneyType())) {

				ECO_MaterialLedgerDtl ledgerDtl = ledger.eco_materialLedgerDtl(mldtlid);

				ECO_CostCompStructPriceDtl priceDtl = this.costStructPrice.newECO_CostCompStructPriceDtl();
				priceDtl.setClientID(ledger.getClientID());
				priceDtl.setCompanyCodeID(ledgerDtl.getCompanyCodeID());
				priceDtl.setFiscalYearPeriod(ledgerDtl.getFiscalYearPeriod());
				priceDtl.setPlantID(ledgerDtl.getPlantID());
				priceDtl.setMaterialID(ledgerDtl.getMaterialID());
				priceDtl.setGlobalValuationTypeID(ledgerDtl.getValuationTypeID());
				priceDtl.setSaleOrderSOID(ledgerDtl.getSalesOrderID());
				priceDtl.setSaleOrderDtlOID(ledgerDtl.getSalesOrderDtlID());
				priceDtl.setSaleOrderItemNumber(ledgerDtl.getSalesOrderItemNumber());
				priceDtl.setWBSElementID(ledgerDtl.getWBSElementID());
				priceDtl.setMtlUpdateStructureCategory(1);
				priceDtl.setMarklowerlayer(dtl.getMarklowerlayer());
				// The factor is applied per column, so a structure holding 25.00 yields -25.00 on
				// a reversal row and 25.00 on a posting row.
				accumulateCost(dtl, priceDtl, true, negative);
			}
		}
	}

	/**
	 * Rebuilds the "P" structure of one ledger row from that row's price difference and mirrors
	 * the result onto the detail row. The difference is read from the ledger row, not from the
	 * detail row. When the structure is active and its flag is set, the difference is split across
	 * the "_" layer; otherwise all of it goes into the material column.
	 */
	protected void allocatePriceCost(ECO_MLCostInitializeDtl dtl, CO_MaterialLedger ledger, Long mldtlid,
			ExecuteCostStructrueUtil impUtil, String key) throws Throwable {

		String valueType = dtl.getValueType();
		ECO_MaterialLedgerDtl ledgerDtl = ledger.eco_materialLedgerDtl(mldtlid);

		clearCostStructure(mldtlid, ledger, "P");

		String marklowerlayer = "_";

		// The detail row is zeroed first so that the split copied back onto it is not mixed with
		// earlier values.
		resetCompCost(dtl);

		BigDecimal priceDifference = ledgerDtl.getPriceDifference();
		if (impUtil.getIsActiveCostStru() && impUtil.getIsGenKeph()) {

			ExecuteCostStructrueList dtlsList = impUtil.getCostStructrues(key, marklowerlayer);

			ArrayList<ExecuteCostStructrue> cols = dtlsList._list;

			ECO_MLCostStructureDtl structDtl = null;

			if (cols != null) {
				// 分摊成本到成本构成中，并累加到单据明细
				structDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

				distributeCostStructure(ledger, ledgerDtl, cols, priceDifference, structDtl, dtlsList);

				// With accumulate set to false the structure columns overwrite the detail row,
				// which is why the row was zeroed first.
				accumulateCost(structDtl, dtl, false, 1);

			} else {
				// No "_" component list exists for this key, so the entire difference is booked to
				// the material column.
				int materialColumnIndex = impUtil.getMaterialColumnIndex();

				// 差异全部记入物料列
				structDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

				priceDifference = ledgerDtl.getPriceDifference();

				structDtl.valueByColumnName("CompTotalCostMoney" + materialColumnIndex,
						priceDifference);

				accumulateCost(structDtl, dtl, false, 1);
			}

			marklowerlayer = "X";

			ArrayList<ExecuteCostStructrue> voucherCols = impUtil.getCostStructrues(key, marklowerlayer)._list;

			// The "X" layer is pro-rated from the "_" structure row just filled, using the same
			// ratio as in allocateVoucherCost.
			if (voucherCols != null) {
				// 生成有效的其他构成部分

				ECO_MLCostStructureDtl impStructDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

				for (int i = 0, n = voucherCols.size(); i < n; i++) {
					ExecuteCostStructrue valcol = voucherCols.get(i);
					ExecuteCostStructrue col = cols.get(i);
					int colIndex = valcol.getIndex();

					if (col.getTotalMoney().compareTo(BigDecimal.ZERO) != 0
							&& valcol.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {

						BigDecimal totalCost = TypeConvertor.toBigDecimal(
								structDtl.valueByColumnName("CompTotalCostMoney" + colIndex));
						BigDecimal fixCost = TypeConvertor.toBigDecimal(
								structDtl.valueByColumnName("CompFixedCostMoney" + colIndex));

						BigDecimal impTotalCost = totalCost.multiply(valcol.getTotalMoney()).divide(col.getTotalMoney(),
								2, BigDecimal.ROUND_HALF_UP);
						BigDecimal impFixCost = fixCost.multiply(valcol.getTotalMoney()).divide(col.getTotalMoney(), 2,
								BigDecimal.ROUND_HALF_UP);

						impStructDtl.valueByColumnName("CompTotalCostMoney" + colIndex, impTotalCost);
						impStructDtl.valueByColumnName("CompFixedCostMoney" + colIndex, impFixCost);
					}
				}
			} else {

				// 生成有效的其他构成部分

				newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

			}

		} else {
			// Inactive structure, or flag not set: no "X" row is created, and the difference is
			// added (not set) to the material column of both rows.
			ECO_MLCostStructureDtl structDtl = newCostStructureDtl(ledger, ledgerDtl, marklowerlayer, valueType);

			int materialColumnIndex = impUtil.getMaterialColumnIndex();

			addCostToColumn(dtl, materialColumnIndex, priceDifference);

			addCostToColumn(structDtl, materialColumnIndex, priceDifference);
		}
	}

	/**
	 * Splits a stock value across the "_" layer and writes it to the detail row. Non-last columns
	 * take their share of the value, and the last column takes what remains, so the columns always
	 * sum to the input. If the shares come back as 33.33 and 33.33 on 100.00, the last column gets
	 * 33.34.
	 */
	protected void distributeCost(ECO_MLCostInitializeDtl dtl, BigDecimal stockChangeValue,
			ExecuteCostStructrueUtil impUtil, String key) throws Throwable {

		ExecuteCostStructrueList dtlsList = impUtil.getCostStructrues(key, "_");
		ArrayList<ExecuteCostStructrue> cols = dtlsList._list;
		int materialColumnIndex = impUtil.getMaterialColumnIndex();

		if (cols != null) {
			// 分摊成本到成本构成中
			BigDecimal remainStockChangeValue = stockChangeValue;

			// The fixed part is the same value multiplied by the list's fixed-cost rate, and it is
			// split with the same remainder rule.
			BigDecimal vouFixed = stockChangeValue.multiply(dtlsList.getfixRate());

			BigDecimal remainVouFixed = vouFixed;

			for (int i = 0, n = cols.size(); i < n; i++) {
				ExecuteCostStructrue col = cols.get(i);

				int colIndex = col.getIndex();

				// A column with no total anywhere takes no share. Only the material column is
				// written, and it gets whatever amount is still unassigned at that point in the
				// loop.
				if (col.getAllTotalMoney().compareTo(BigDecimal.ZERO) == 0) {
					// 对应的无成本控制对象
					if (colIndex == materialColumnIndex) {
						dtl.valueByColumnName("CompTotalCostMoney" + colIndex, remainStockChangeValue);
						dtl.valueByColumnName("CompFixedCostMoney" + colIndex, remainVouFixed);
					}
				} else {
					if (col.getIsLast()) {
						// 最后一个

						dtl.valueByColumnName("CompTotalCostMoney" + colIndex, remainStockChangeValue);
						dtl.valueByColumnName("CompFixedCostMoney" + colIndex, remainVouFixed);
					} else {
						BigDecimal totalCost = col.getTotalShareRate(stockChangeValue);
						remainStockChangeValue = remainStockChangeValue.subtract(totalCost);

						BigDecimal fixCost = col.getFixShareRate(vouFixed);
						remainVouFixed = remainVouFixed.subtract(fixCost);

						dtl.valueByColumnName("CompTotalCostMoney" + colIndex, totalCost);
						dtl.valueByColumnName("CompFixedCostMoney" + colIndex, fixCost);
					}
				}
			}
		} else {
			// Without a component list, the whole value goes to the material column and the fixed
			// columns stay untouched.
			dtl.valueByColumnName("CompTotalCostMoney" + materialColumnIndex, stockChangeValue);
		}
	}

	/**
	 * Validates and builds update-mode rows from the period's "ZZ" ledger rows. For each valued
	 * cost key it makes one "_" row, with stock value, summed differences and actual value, and
	 * one "V" row that points at the key's first ledger row. It makes one difference row per
	 * ledger row, with its type taken from the transaction type. Only the "_" rows are returned,
	 * keyed by cost key.
	 */
	private HashMap<String, ECO_MLCostInitializeDtl> buildUpdateDtlMap() throws Throwable {
		Long companyCodeID = initializeExecute.getCompanyCodeID();
		Long plantID = initializeExecute.getPlantID();
		Long costCompStructrueID = initializeExecute.getCostCompStructrueID();

		BK_CompanyCode code = BK_CompanyCode.loader(this._context).OID(companyCodeID).load();
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getMMYearByCompanyCode(companyCodeID);
		int fiscalPeriod = periodFormula.getMMPeriodByCompanyCode(companyCodeID);
		// For example, period 3 of year Y gives Y*1000+3, the same encoding that
		// allocateCostStructure decodes.
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;

		int prefiscalYearPeriod = periodFormula.getPreviousFiscalYearPeriod(code.getPeriodTypeID(), fiscalYear,
				fiscalPeriod);
		// The first day of the period is used to require a structure assignment whose start date
		// is on or before it.
		Long firstDate = periodFormula.getFirstDateByPlantFiscalYearPeriod(plantID, fiscalYearPeriod);

		// 判断参数的有效性

		// 1. 公司代码实际成本核算激活
		// 2. 上个期间是否运行后处理
		// 3. 物料账是否已经有价值结构更新
		// 4. 成本构成的开始日期不能晚于期间首日
		this.setInitHeader(fiscalYear, fiscalPeriod, fiscalYearPeriod, companyCodeID, plantID, costCompStructrueID);
		// 成本构成定义维护在组织维度分配表找不到
		ECO_AssignCostCompStruct assign = ECO_AssignCostCompStruct.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).PlantID(plantID).CostCompStructureID(costCompStructrueID)
				.StartDate("<=", firstDate).loadFirst();

		if (assign == null) {
			// 在组织维度中未找到成本构成定义
			MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE000");
		}

		// 是否有了更新的记录
		List<ECO_MaterialLedgerDtl> isstill = ECO_MaterialLedgerDtl.loader(_context).FiscalYearPeriod(fiscalYearPeriod)
				.PlantID(plantID).MtlUpdateStructureCategory("<>", "ZZ").loadList();
		// A non-null result for rows whose update category differs from "ZZ" stops the run with
		// message 001.
		if (isstill != null) {
			MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE001");
		}

		// 如果不是初始化，判断期间是否做过结转
		if (prefiscalYearPeriod > 0) {
			// The previous-period checks only run when a previous period exists (value above
			// zero). They require an active material ledger for the company code and plant, and a
			// costing run for that period whose status is not "10".
			CO_ActiveMaterialLedger material = CO_ActiveMaterialLedger.loader(this._context)
					.CompanyCodeID(companyCodeID).DynValuationAreaID(plantID).IsActive(1).load();
			if (material == null) {
				MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE002");
			}

			ECO_CostingRun run = ECO_CostingRun.loader(this._context).CompanyCodeID(companyCodeID)
					.FiscalYearPeriod(prefiscalYearPeriod).load();
			if (run == null) {
				MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE004");
			} else if (run.getMLStatus().equalsIgnoreCase("10")) {
				MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE005");
			}
		}

		List<ECO_MaterialLedgerDtl> ledgerDtls = ECO_MaterialLedgerDtl.loader(this._context)
				.FiscalYearPeriod(fiscalYearPeriod).PlantID(plantID)
				.MtlUpdateStructureCategory("ZZ").loadList();

		// A null row list stops the run before any detail row is built.
		if (ledgerDtls == null) {
			MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE006");
		}

		// Valuation data is looked up by the same five-part key, so a ledger row only matches when
		// its WBS and sales order IDs produce the same strings as the valuation source.
		HashMap<String, AbstractTableEntity> valuationArea = this.loadValuationMap(plantID);
		HashMap<String, ECO_MLCostInitializeDtl> dtlMap = new HashMap<String, ECO_MLCostInitializeDtl>();
		HashMap<String, HashMap<Long, ECO_MLCostInitializeDtl>> voudtlMap = new HashMap<String, HashMap<Long, ECO_MLCostInitializeDtl>>();
		for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls) {
			// 键：工厂+物料+评估类型+WBS元素+销售订单明细
			Long materialID = ledgerDtl.getMaterialID();
			Long glolVTyp = ledgerDtl.getValuationTypeID();
			Long WBSElement = ledgerDtl.getWBSElementID();
			Long saleOrderSOID = ledgerDtl.getSalesOrderID();
			int saleOrderItemNumber = ledgerDtl.getSalesOrderItemNumber();
			Long saleOrderDtlOID = ledgerDtl.getSalesOrderDtlID();
			BigDecimal priceDifference = ledgerDtl.getPriceDifference();

			String key = getCostKey(plantID, materialID, glolVTyp, WBSElement, saleOrderDtlOID);

			// 价值视图的库存
			AbstractTableEntity vluEntity = valuationArea.get(key);

			BigDecimal stockValue = null;

			// Ledger rows with no valuation data skip the "_" and "V" rows but still get a
			// difference row below.
			if (vluEntity != null) {
				stockValue = TypeConvertor.toBigDecimal(vluEntity.valueByColumnName("StockValue"));

				// A repeated key adds its difference to both the actual value and the difference
				// of the existing "_" row. For example, stock 500 with differences 20 and -5 ends
				// at actual 515 and difference 15.
				if (dtlMap.containsKey(key)) {
					ECO_MLCostInitializeDtl updateDtl = dtlMap.get(key);

					BigDecimal oldActualVaue = updateDtl.getActualValue();
					BigDecimal oldPriceDifference = updateDtl.getPriceDifference();
					// 同一键的差异金额累加
					updateDtl.setActualValue(oldActualVaue.add(priceDifference));
					updateDtl.setPriceDifference(oldPriceDifference.add(priceDifference));
				} else {
					// 原始库存
					ECO_MLCostInitializeDtl updateDtl = initialize.newECO_MLCostInitializeDtl();
					// The "_" row carries the stock value as its stock change value; its actual
					// value is set to stock plus difference right after.
					fillInitDtl(updateDtl, companyCodeID, plantID, materialID, glolVTyp, saleOrderSOID,
							saleOrderItemNumber, saleOrderDtlOID, WBSElement, priceDifference, stockValue, "_");

					// 实际成本
					updateDtl.setActualValue(stockValue.add(priceDifference));

					dtlMap.put(key, updateDtl);

					// 更新前的成本
					updateDtl = initialize.newECO_MLCostInitializeDtl();
					// The "V" row has a zero difference and points at the ledger row that first
					// produced this key.
					fillInitDtl(updateDtl, companyCodeID, plantID, materialID, glolVTyp, saleOrderSOID,
							saleOrderItemNumber, saleOrderDtlOID, WBSElement, BigDecimal.ZERO, stockValue, "V");

					updateDtl.setMLVoucherDtlOID(ledgerDtl.getOID());
					updateDtl.setMLVoucherSOID(ledgerDtl.getSOID());
				}
			}

			// Every ledger row gets its own difference row, whether its key was valued or not.
			ECO_MLCostInitializeDtl updateDtl = initialize.newECO_MLCostInitializeDtl();

			fillInitDtl(updateDtl, companyCodeID, plantID, materialID, glolVTyp, saleOrderSOID, saleOrderItemNumber,
					saleOrderDtlOID, WBSElement, priceDifference, BigDecimal.ZERO, "P");

			// 物料账
			updateDtl.setMLVoucherDtlOID(ledgerDtl.getOID());
			updateDtl.setMLVoucherSOID(ledgerDtl.getSOID());

			// 成本差异
			updateDtl.setPriceDifference(priceDifference);

			// UP maps to value type "P", ST to "E" and MS to "O"; any other transaction type keeps
			// "P" from fillInitDtl.
			if (ledgerDtl.getTransactionType().equalsIgnoreCase("UP")) {
				updateDtl.setValueType("P");
			} else if (ledgerDtl.getTransactionType().equalsIgnoreCase("ST")) {
				// 标准价到金额移动
				updateDtl.setTransactionType("ST");
				updateDtl.setValueType("E");
			} else if (ledgerDtl.getTransactionType().equalsIgnoreCase("MS")) {
				// 标准价到移动平均
				updateDtl.setTransactionType("MS");
				updateDtl.setValueType("O");
			}

			Long mldtlid = ledgerDtl.getOID();
			if (voudtlMap.containsKey(key)) {
				HashMap<Long, ECO_MLCostInitializeDtl> value4key = voudtlMap.get(key);
				value4key.put(mldtlid, updateDtl);
			} else {
				HashMap<Long, ECO_MLCostInitializeDtl> value4key = new HashMap<Long, ECO_MLCostInitializeDtl>();
				value4key.put(mldtlid, updateDtl);
				voudtlMap.put(key, value4key);
			}
		}

		// The returned map holds only the "_" rows, which allocateCostStructure uses as the
		// accumulation target for differences.
		return dtlMap;
	}

	/**
	 * Validates and builds import-mode rows from the previously imported document. Ledger
	 * differences are summed per cost key, the imported actual values are checked against stock
	 * plus that sum, and "_", "V" and per-ledger "E"/"O" rows are made for each imported row. A
	 * failed check marks the row and the notes instead of throwing, and processing continues with
	 * the next imported row.
	 */
	private HashMap<String, ECO_MLCostInitializeDtl> buildImportDtlMap() throws Throwable {
		Long companyCodeID = initializeExecute.getCompanyCodeID();
		Long plantID = initializeExecute.getPlantID();
		Long costCompStructrueID = initializeExecute.getCostCompStructrueID();

		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = initializeExecute.getFiscalYear();
		int fiscalPeriod = initializeExecute.getFiscalPeriod();

		// If either the year or the period in the request is zero or less, both are replaced by
		// the company code's current material period.
		if (fiscalYear <= 0 || fiscalPeriod <= 0) {
			// 未指定期间时取公司代码的当前物料期间
			fiscalYear = periodFormula.getMMYearByCompanyCode(companyCodeID);
			fiscalPeriod = periodFormula.getMMPeriodByCompanyCode(companyCodeID);
		}
		BK_CompanyCode code = BK_CompanyCode.loader(this._context).OID(companyCodeID).load();

		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;

		int prefiscalYearPeriod = periodFormula.getPreviousFiscalYearPeriod(code.getPeriodTypeID(), fiscalYear,
				fiscalPeriod);

		this.setInitHeader(fiscalYear, fiscalPeriod, fiscalYearPeriod, companyCodeID, plantID, costCompStructrueID);

		// 按公司代码+期间+工厂+成本构成结构查找已导入文件的单据
		CO_MLCostInitialize costInitialize = CO_MLCostInitialize.loader(this._context)
				.InitCompanyCodeID(companyCodeID).FiscalYearPeriod(fiscalYearPeriod).InitPlantID(plantID)
				.CostCompStructureID(costCompStructrueID)
				.IsImpFileData(1).load();

		// Without an imported source document for the same company code, period, plant and
		// structure, the run stops with message 007.
		if (costInitialize == null) {
			MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE007");
		}

		// 成本构成定义维护在组织维度分配表找不到
		ECO_AssignCostCompStruct assign = ECO_AssignCostCompStruct.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).PlantID(plantID).CostCompStructureID(costCompStructrueID).loadFirst();

		// Unlike update mode, this assignment lookup applies no start-date filter.
		if (assign == null) {
			// 在组织维度中未找到成本构成定义
			MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE000");
		}

		// 找到对应期间的物料账明细
		List<ECO_MaterialLedgerDtl> ledgerDtls = ECO_MaterialLedgerDtl.loader(this._context)
				.FiscalYearPeriod(fiscalYearPeriod)
				.PlantID(plantID).MtlUpdateStructureCategory("ZZ").loadList();

		if (ledgerDtls == null) {
			MessageFacade.throwException("MLCOSTSTRUCTRUEINITIALIZE008", new Object[] { "Code", fiscalYearPeriod });
		}

		HashMap<String, ECO_MLCostInitializeDtl> dtlMap = new HashMap<String, ECO_MLCostInitializeDtl>();

		HashMap<String, AbstractTableEntity> valuationArea = this.loadValuationMap(plantID);

		HashMap<String, HashMap<Long, ECO_MaterialLedgerDtl>> voudtlMap = new HashMap<String, HashMap<Long, ECO_MaterialLedgerDtl>>();
		HashMap<String, BigDecimal> keydiffMap = new HashMap<String, BigDecimal>();
		for (ECO_MaterialLedgerDtl ledgerDtl : ledgerDtls) {
			// 键：工厂+物料+评估类型+WBS元素+销售订单明细
			Long materialID = ledgerDtl.getMaterialID();
			Long glolVTyp = ledgerDtl.getValuationTypeID();
			Long WBSElement = ledgerDtl.getWBSElementID();
			Long saleOrderDtlOID = ledgerDtl.getSalesOrderDtlID();
			BigDecimal priceDifference = ledgerDtl.getPriceDifference();
			String key = getCostKey(plantID, materialID, glolVTyp, WBSElement, saleOrderDtlOID);

			// Ledger rows are grouped by cost key and their differences summed. For example, rows
			// with differences 10 and -3 under one key give 7, the amount the imported row must
			// match below.
			if (voudtlMap.containsKey(key)) {
				HashMap<Long, ECO_MaterialLedgerDtl> value4mllist = voudtlMap.get(key);
				value4mllist.put(ledgerDtl.getOID(), ledgerDtl);

				BigDecimal oldDiffs = keydiffMap.get(key);

				keydiffMap.put(key, oldDiffs.add(priceDifference));
			} else {
				HashMap<Long, ECO_MaterialLedgerDtl> value4mllist = new HashMap<Long, ECO_MaterialLedgerDtl>();
				value4mllist.put(ledgerDtl.getOID(), ledgerDtl);

				voudtlMap.put(key, value4mllist);

				keydiffMap.put(key, priceDifference);
			}
		}

		List<ECO_MLCostInitializeDtl> costInitializeDtls = costInitialize.eco_mLCostInitializeDtls();
		for (ECO_MLCostInitializeDtl dtl : costInitializeDtls) {

			Long materialID = dtl.getMaterialID();
			Long glolVTyp = dtl.getGlobalValuationTypeID();
			Long WBSElementID = dtl.getWBSElementID();

			// 销售订单号>0且项号>0时，根据销售订单号和项号查询ESD_SaleOrderDtl，取对应的OID
			Long saleOrderSOID = dtl.getSaleOrderSOID();
			int saleOrderItemNumber = dtl.getSaleOrderItemNumber();
			Long saleOrderDtlOID = dtl.getSaleOrderDtlOID();

			BigDecimal actualValue = dtl.getActualValue();

			ECO_MLCostInitializeDtl updateDtl = initialize.newECO_MLCostInitializeDtl();

			// A sales order line given by order ID and item number is resolved to its line OID, so
			// that the key matches the key of the sales order stock valuation.
			if (dtl.getSaleOrderSOID() > 0 && dtl.getSaleOrderItemNumber() > 0) {
				ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.loader(this.getMidContext())
						.SOID(saleOrderSOID)
						.Sequence(saleOrderItemNumber)
						.load();
				if (saleOrderDtl == null) {
					updateDtl.setImportCheckMessage("特殊评估库存-销售订单不存在!");
					this.initialize.setNotes("检查出明细存在错误，请查看修改后重新导入！");
					// A missing sales order line marks the new row, sets the document notes, and
					// skips the rest of this imported row.
					continue;
				}
				saleOrderDtlOID = saleOrderDtl.getOID();
			}

			// 按工厂+物料+评估类型等找到价值视图主数据信息
			String key = getCostKey(plantID, materialID, glolVTyp, WBSElementID, saleOrderDtlOID);
			AbstractTableEntity vluEntity = valuationArea.get(key);

			BigDecimal stockValue = BigDecimal.ZERO;
			// Without valuation data for the key, there is no stock value to compare against, so
			// the row is flagged and skipped.
			if (vluEntity == null) {
				updateDtl.setImportCheckMessage("财务视图数据不存在!");

				this.initialize.setNotes("检查出明细存在错误，请查看修改后重新导入！");
				continue;
			} else {

				int valuationFiscalYearPeriod = TypeConvertor
						.toInteger(vluEntity.valueByColumnName("FiscalYearPeriod"));
				String prePriceType = TypeConvertor.toString(vluEntity.valueByColumnName("PrePriceType"));

				// Stock value source: StockValue when the valuation is from an earlier period,
				// PreStockValue when it is from this period with previous price type "S",
				// otherwise the previous period's settled amount, or zero when none is found.
				if (valuationFiscalYearPeriod < fiscalYearPeriod) {
					stockValue = TypeConvertor.toBigDecimal(vluEntity.valueByColumnName("StockValue"));
				} else if (valuationFiscalYearPeriod == fiscalYearPeriod && prePriceType.equalsIgnoreCase("S")) {
					stockValue = TypeConvertor.toBigDecimal(vluEntity.valueByColumnName("PreStockValue"));
				} else {
					// 取上一期间的结算金额
					EGS_Material_FI_H materialFI = EGS_Material_FI_H.loader(this.getMidContext())
							.MaterialID(materialID)
							.ValuationAreaID(plantID)
							.GlobalValuationTypeID(glolVTyp)
							.SRCDTLID(saleOrderDtlOID)
							.WBSElementID(WBSElementID)
							.FiscalYearPeriod(prefiscalYearPeriod)
							.load();

					if (materialFI != null) {
						stockValue = materialFI.getProSettleMoney();
					}
				}
			}

			// 差异金额等于导入的实际价值-库存价值
			actualValue = actualValue.subtract(stockValue);
			// Worked case: imported actual 1,200 against stock 1,000 gives a difference of 200 on
			// the "_" row, and the next line sets its actual value back to 1,200.
			fillInitDtl(updateDtl, companyCodeID, plantID, materialID, glolVTyp, saleOrderSOID, saleOrderItemNumber,
					saleOrderDtlOID, WBSElementID, actualValue, stockValue, "_");

			updateDtl.setActualValue(actualValue.add(stockValue));

			// With accumulate set to false, the imported component columns overwrite the new "_"
			// row, and importCostStructure later reads them as the actual split.
			accumulateCost(dtl, updateDtl, false, 1);

			// The row enters the map before the check below, so a key that fails the check still
			// has its "_" row in the map.
			dtlMap.put(key, updateDtl);

			// 校验差异金额与物料账差异合计是否一致
			BigDecimal keyDiff = keydiffMap.get(key);

			// compareTo ignores scale, so 7.0 and 7.00 pass. A key with no ledger rows (null sum)
			// always fails.
			if (keyDiff == null || actualValue.compareTo(keyDiff) != 0) {
				updateDtl.setImportCheckMessage("请确认差异金额与当前不一致：".concat("库存价值：").concat(String.valueOf(stockValue))
						.concat("差异金额：").concat(String.valueOf(keyDiff)));
				this.initialize.setNotes("检查出明细存在错误，请查看修改后重新导入！");
				continue;
			}

			// 原始库存
			updateDtl = initialize.newECO_MLCostInitializeDtl();

			// The "V" row holds the stock value and a zero difference. Each pass of the loop below
			// overwrites its ledger reference, so it ends up pointing at whichever grouped ledger
			// row was visited last.
			fillInitDtl(updateDtl, companyCodeID, plantID, materialID, glolVTyp, saleOrderSOID, saleOrderItemNumber,
					saleOrderDtlOID, WBSElementID, BigDecimal.ZERO, stockValue, "V");

			if (voudtlMap.containsKey(key)) {
				HashMap<Long, ECO_MaterialLedgerDtl> voucherMap = voudtlMap.get(key);
				Collection<ECO_MaterialLedgerDtl> vouDtlCol = voucherMap.values();

				for (ECO_MaterialLedgerDtl voudtl : vouDtlCol) {

					BigDecimal priceDifference = voudtl.getPriceDifference();

					// 期初期末明细
					ECO_MLCostInitializeDtl voudtold = initialize.newECO_MLCostInitializeDtl();

					// One "E" row per ledger row under the key, carrying that ledger row's
					// difference and reference.
					fillInitDtl(voudtold, companyCodeID, plantID, materialID, glolVTyp, saleOrderSOID,
							saleOrderItemNumber, saleOrderDtlOID, WBSElementID, priceDifference, BigDecimal.ZERO,
							"E");
					Long mldtlid = voudtl.getOID();
					Long mlid = voudtl.getSOID();

					voudtold.setMLVoucherDtlOID(mldtlid);
					voudtold.setMLVoucherSOID(mlid);

					updateDtl.setMLVoucherDtlOID(mldtlid);
					updateDtl.setMLVoucherSOID(mlid);

					// UP and ST keep value type "E" and only record the transaction type; MS
					// switches the row to "O".
					if (voudtl.getTransactionType().equalsIgnoreCase("UP")) {
						voudtold.setTransactionType("UP");
					} else if (voudtl.getTransactionType().equalsIgnoreCase("ST")) {
						voudtold.setTransactionType("ST");
					} else if (voudtl.getTransactionType().equalsIgnoreCase("MS")) {
						voudtold.setTransactionType("MS");
						voudtold.setValueType("O");
					}
				}
			}
		}

		// The imported source document is removed once its rows have been copied into this
		// document, unless this is a test run or a row check failed.
		if (initializeExecute.getIsRunTest() == 0 && initialize.getNotes().length() <= 0) {
			delete(costInitialize);
		}

		return dtlMap;
	}

	/**
	 * Creates a structure row on the ledger for the given layer, numbered with the ledger row's
	 * row number. The split type defaults to "E" and becomes "M" for value type "O". The money
	 * type defaults to "P" and becomes "V" for value type "V", which decides which clear and price
	 * passes later pick the row up.
	 */
	private ECO_MLCostStructureDtl newCostStructureDtl(CO_MaterialLedger ledger, ECO_MaterialLedgerDtl ledgerDtl,
			String marklowerlayer, String valueType) throws Throwable {

		ECO_MLCostStructureDtl structDtl = null;
		structDtl = ledger.newECO_MLCostStructureDtl();

		structDtl.setMLRowNo(ledgerDtl.getMLDtlRowNo());

		structDtl.setMarklowerlayer(marklowerlayer);

		// 默认拆分金额类型为E，移动平均时为M
		structDtl.setSplitMoneyType("E");

		structDtl.setCostCompMoneyType("P");

		if ("O".equalsIgnoreCase(valueType)) {
			structDtl.setSplitMoneyType("M");
		}

		if ("V".equalsIgnoreCase(valueType)) {
			structDtl.setCostCompMoneyType("V");
		}

		return structDtl;
	}

	/**
	 * Same remainder rule as distributeCost, applied to a price difference and written to a
	 * structure row, but with no special case for columns without totals: every non-last column
	 * takes its share.
	 */
	private void distributeCostStructure(CO_MaterialLedger ledger, ECO_MaterialLedgerDtl ledgerDtl,
			ArrayList<ExecuteCostStructrue> cols, BigDecimal priceDifference, ECO_MLCostStructureDtl structDtl,
			ExecuteCostStructrueList dtlsList) throws Throwable {

		if (cols != null) {
			// 分摊成本到成本构成中
			BigDecimal remainpriceDifference = priceDifference;

			// 分摊固定成本
			BigDecimal vouFixed = priceDifference.multiply(dtlsList.getfixRate());

			BigDecimal remainVouFixed = vouFixed;
			for (int i = 0, n = cols.size(); i < n; i++) {
				ExecuteCostStructrue col = cols.get(i);

				int colIndex = col.getIndex();

				if (col.getIsLast()) {
					// 最后一个
					structDtl.valueByColumnName("CompTotalCostMoney" + colIndex, remainpriceDifference);
					structDtl.valueByColumnName("CompFixedCostMoney" + colIndex, remainVouFixed);
				} else {
					BigDecimal totalCost = col.getTotalShareRate(priceDifference);
					remainpriceDifference = remainpriceDifference.subtract(totalCost);

					BigDecimal fixCost = col.getFixShareRate(vouFixed);
					remainVouFixed = remainVouFixed.subtract(fixCost);

					structDtl.valueByColumnName("CompTotalCostMoney" + colIndex, totalCost);
					structDtl.valueByColumnName("CompFixedCostMoney" + colIndex, fixCost);
				}
			}
		}
	}

	/**
	 * Fills the header period, company code, plant and structure, then assigns a document number.
	 * Both build methods call it before validation, so the header is set even when a later check
	 * throws and the form opens with the error.
	 */
	private void setInitHeader(int fiscalYear, int fiscalPeriod, int fiscalYearPeriod, Long companyCodeID, Long plantID,
			Long costCompStructrueID) throws Throwable {
		initialize.setFiscalYear(fiscalYear);
		initialize.setFiscalPeriod(fiscalPeriod);
		initialize.setFiscalYearPeriod(fiscalYearPeriod);
		initialize.setInitCompanyCodeID(companyCodeID);
		initialize.setInitPlantID(plantID);
		initialize.setCostCompStructureID(costCompStructrueID);

		// 生成单据号码
		String documentNumber = DocumentNumberUtil.getDocNumber(this.getMidContext(), initialize.document,
				"DocumentNumber");

		// When numbering yields nothing, the number is the plant code, the encoded period and the
		// OID joined together. For example, plant code P1, period 5007 and OID 42 give P1500742.
		if (StringUtils.isEmpty(documentNumber)) {
			// 使用默认单据号：工厂代码+期间+OID
			String code = BK_Plant.loader(this.getMidContext()).OID(plantID).load().getCode();
			documentNumber = code.concat(String.valueOf(initialize.getFiscalYearPeriod()))
					.concat(String.valueOf(initialize.getOID()));
		}

		initialize.setDocumentNumber(documentNumber);
	}

	/**
	 * Fills the key fields and amounts of a detail row. The stock value is stored as the stock
	 * change value, and the actual value is not touched here, so callers set it themselves.
	 */
	private void fillInitDtl(ECO_MLCostInitializeDtl updateDtl, Long companyCodeID, Long plantID, Long materialID,
			Long glolVTyp, Long saleOrderSOID, int saleOrderItemNumber, Long saleOrderDtlOID, Long WBSElementID,
			BigDecimal priceDifference, BigDecimal stockValue, String valuetype) throws Throwable {
		updateDtl.setMaterialID(materialID);
		updateDtl.setCompanyCodeID(companyCodeID);
		updateDtl.setPlantID(plantID);
		updateDtl.setWBSElementID(WBSElementID);
		updateDtl.setSaleOrderSOID(saleOrderSOID);
		updateDtl.setSaleOrderItemNumber(saleOrderItemNumber);
		updateDtl.setSaleOrderDtlOID(saleOrderDtlOID);
		updateDtl.setStockChangeValue(stockValue);
		updateDtl.setPriceDifference(priceDifference);
		updateDtl.setValueType(valuetype);
	}

	/**
	 * Walks all 20 total and fixed column pairs. With accumulate set, each target column becomes
	 * the target value plus the source value times the factor, so a target of 10, a source of 4
	 * and a factor of -1 give 6. Without it, the target column is overwritten with the source
	 * value and the factor is ignored.
	 */
	private void accumulateCost(AbstractTableEntity source, AbstractTableEntity target, boolean accumulate,
			int negative) throws Throwable {

		for (int i = 1; i <= 20; i++) {
			BigDecimal totalCost = TypeConvertor
					.toBigDecimal(source.valueByColumnName("CompTotalCostMoney" + i));
			BigDecimal fixCost = TypeConvertor
					.toBigDecimal(source.valueByColumnName("CompFixedCostMoney" + i));

			BigDecimal updateDtlTotalCost = TypeConvertor
					.toBigDecimal(target.valueByColumnName("CompTotalCostMoney" + i));
			BigDecimal updateDtlFixCost = TypeConvertor
					.toBigDecimal(target.valueByColumnName("CompFixedCostMoney" + i));

			if (accumulate) {
				totalCost = updateDtlTotalCost.add(totalCost.multiply(BigDecimal.valueOf(negative)));
				fixCost = updateDtlFixCost.add(fixCost.multiply(BigDecimal.valueOf(negative)));
			}

			target.valueByColumnName("CompTotalCostMoney" + i, totalCost);
			target.valueByColumnName("CompFixedCostMoney" + i, fixCost);
		}
	}

	/**
	 * Sets all 20 total and fixed columns of the row to zero.
	 */
	private void resetCompCost(ECO_MLCostInitializeDtl updateDtl) throws Throwable {
		for (int i = 1; i <= 20; i++) {
			BigDecimal totalCost = BigDecimal.ZERO;

			BigDecimal fixCost = BigDecimal.ZERO;

			updateDtl.valueByColumnName("CompTotalCostMoney" + i, totalCost);
			updateDtl.valueByColumnName("CompFixedCostMoney" + i, fixCost);
		}
	}

	/**
	 * Adds the amount to the total column only; the matching fixed column keeps its value.
	 */
	private void addCostToColumn(AbstractTableEntity updateDtl, int index, BigDecimal total) throws Throwable {

		BigDecimal totalCost = TypeConvertor
				.toBigDecimal(updateDtl.valueByColumnName("CompTotalCostMoney" + index));

		updateDtl.valueByColumnName("CompTotalCostMoney" + index, totalCost.add(total));

	}

	private HashMap<String, AbstractTableEntity> loadValuationMap(Long plantID) throws Throwable {
		HashMap<String, AbstractTableEntity> rsp = new HashMap<String, AbstractTableEntity>();
		// 物料评估范围
		List<EGS_MaterialValuationArea> valuationAreaList = EGS_MaterialValuationArea.loader(this.getMidContext())
				.ValuationAreaID(plantID).loadList();
		if (valuationAreaList != null) {
			for (EGS_MaterialValuationArea mva : valuationAreaList) {
				Long materialID = mva.getSOID();

				Long glolVTyp = mva.getGlobalValuationTypeID();

				// The material ID of a valuation area row is its SOID.
				String key = this.getCostKey(plantID, materialID, glolVTyp, 0L, 0L);

				rsp.put(key, mva);
			}
		}

		List<EGS_MaterialQBEW> qbewList = EGS_MaterialQBEW.loader(this.getMidContext())
				.ValuationAreaID(plantID).loadList();
		if (qbewList != null) {
			// 项目库存（Q表）
			for (EGS_MaterialQBEW qbew : qbewList) {
				Long materialID = qbew.getMaterialID();
				Long glolVTyp = qbew.getGlobalValuationTypeID();

				rsp.put(this.getCostKey(plantID, materialID, glolVTyp, qbew.getWBSElementID(), 0L), qbew);
			}
		}

		List<EGS_MaterialEBEW> ebewList = EGS_MaterialEBEW.loader(this.getMidContext())
				.ValuationAreaID(plantID).loadList();
		if (ebewList != null) {
			// 销售订单库存（E表）
			for (EGS_MaterialEBEW ebew : ebewList) {
				Long materialID = ebew.getMaterialID();
				Long glolVTyp = ebew.getGlobalValuationTypeID();
				Long saleOrderDtlOID = ebew.getSrcOID();

				rsp.put(this.getCostKey(plantID, materialID, glolVTyp, 0L, saleOrderDtlOID), ebew);
			}
		}
		return rsp;
	}

	/**
	 * Calls every registered implementation of the cost-money extension, passing the context, an
	 * export holder and the new initialization document so that they can work on it before import
	 * rows are built.
	 */
	public void getCustomizeCostMoneyList() {
		final ExtensionExport export = new ExtensionExport();
		ExtensionPoint.invoke(IMLCustomizeCostMoneyUpdate.class, (obj_extension) -> {
			IMLCustomizeCostMoneyUpdate imp = obj_extension;
			imp.getCustomizeCostMoneyList(new ExtensionProxy(this._context).getRichDocumentContext(), export,
					this.initialize);
		});

		if (export.isOverride()) {
			return;
		}
	}

	/**
	 * Joins plant, material, valuation type, WBS element and sales order line with "_". The last
	 * three are appended as Long objects, so values 3, 0 and 0 end in "_3_0_0" and a null part
	 * appears as "null", which does not match a key built with 0.
	 */
	public String getCostKey(Long plantID, Long materialID, Long gloVTyp, Long wbsID, Long saleOrderDtlOID) {
		return new StringBuilder().append(TypeConvertor.toString(plantID)).append(JOIN)
				.append(TypeConvertor.toString(materialID)).append(JOIN).append(gloVTyp)
				.append(JOIN).append(wbsID).append(JOIN)
				.append(saleOrderDtlOID).toString();
	}

	/**
	 * Builds the twenty component caption parameters for the result form. Components are numbered
	 * 1, 2, 3 in LocationNo order, positions without a component get null, and components beyond
	 * the twentieth get no caption.
	 */
	public Paras getParas(Long costCompStructrueID) throws Throwable {
		Paras paras = new Paras();
		List<ECO_CostComponent> ll = ECO_CostComponent.loader(this._context)
				.CostCompStructureID(costCompStructrueID).orderBy("LocationNo")
				.loadList();
		HashMap<Integer, String> map = new HashMap<>();
		Integer count = new Integer(0);
		for (ECO_CostComponent ecc : ll) {
			count++;
			// The caption number is the component's position in the sorted list, not its
			// LocationNo.
			map.put(count, ecc.getName());
		}
		for (int i = 1; i <= 20; i++) {
			String s = null;
			if (map.containsKey(i)) {
				s = map.get(i);
			}
			paras.put(Constant4ML.COSTCOMPCAPTION + i, s);
		}
		return paras;
	}

}
