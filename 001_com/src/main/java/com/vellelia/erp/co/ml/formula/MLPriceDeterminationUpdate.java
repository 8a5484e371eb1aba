/*
 * Changes the price control type and price determination of materials across a range of plants, or
 * in a test run reports what would change. The entry action packs the selection form into JSON and
 * either hands it to a background task or runs the worker directly, which unpacks it, walks each
 * plant in the code range, and collects log rows in a result bill. For each plant, readiness
 * checks run first. Then the latest price analysis heads are filtered by material type, group,
 * global category and stock kind, checked against stock and ledger rules, locked, and applied to
 * the valuation-area, WBS-level (QBEW) or sales-order-level (EBEW) record. Heads whose record
 * update succeeded gather in an instance list that is saved after all plants unless the run is a
 * test.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialGroup;
import com.vellelia.erp.billentity.BK_MaterialGroup_Loader;
import com.vellelia.erp.billentity.BK_MaterialType;
import com.vellelia.erp.billentity.BK_MaterialType_Loader;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_MLPriceDeterminationUpdate;
import com.vellelia.erp.billentity.CO_MLPriceDeterminationUpdateResult;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_CostingRunDtl;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead_Loader;
import com.vellelia.erp.billentity.ECO_MLPriceDeterLogDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH_Loader;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_GlobalCategory;
import com.vellelia.erp.billentity.EMM_GlobalCategory_Loader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Extends EntityContextAction, so loading, saving and bill creation go through the context passed
 * to the constructor. The analysedHeads list below is instance state: the three update methods
 * append to it during processPlant, and executePriceDeterUpdate saves it in one call at the end.
 * Nothing here ever clears it, so entries accumulate for as long as the instance is used.
 */
public class MLPriceDeterminationUpdate extends EntityContextAction {

	/**
	 * Separator placed between the five ids in getValuationKey, so plant 10, material 20,
	 * valuation type 0, WBS 0 and sales-order item 30 give "10_20_0_0_30". Keys from analysis
	 * heads and from estimate vouchers both use it, so a change affects both maps alike.
	 */
	public String JOIN = "_";
	// 分析表头
	private List<ECO_MLPriceAnalyseHead> analysedHeads = new ArrayList<ECO_MLPriceAnalyseHead>();

	public MLPriceDeterminationUpdate(RichDocumentContext _context) {
		super(_context);
	}

	// 0 更新价格确定_事务处理
	public void executePriceDeterminationUpdate() throws Throwable {
		// Reads the selection from the current form and serializes it with packUpdate. The same
		// JSON goes to the background scheduler or to the direct call, so both paths rebuild their
		// input through unpackUpdate and see identical fields. The scheduler is given the worker
		// by its name string "executePriceDeterUpdate", so renaming that method breaks background
		// runs. With IsBackTask 1 only a notice is shown here; any other value runs at once with a
		// null task id.
		CO_MLPriceDeterminationUpdate priceDeterUpdateObj = CO_MLPriceDeterminationUpdate.parseEntity(this.getMidContext());

		int is_backtask = priceDeterUpdateObj.getIsBackTask();
		JSONObject ecoPriceDeterUpdateJSON = this.packUpdate(priceDeterUpdateObj);
		if (is_backtask == 1) {
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this.getMidContext(), MLPriceDeterminationUpdate.class.getName(), "executePriceDeterUpdate",
					"更新价格确定后台任务", ecoPriceDeterUpdateJSON, this.getEnv().getUserID(), "immediately", null, null, null);
			this.getDocument().setMessage("更新价格确定处理,已转至后台执行,执行情况请查看后台任务管理！");
		} else {
			executePriceDeterUpdate(ecoPriceDeterUpdateJSON, null);
		}
	}

	// 1 更新价格确定_具体处理
	public String executePriceDeterUpdate(Object obj, String taskHis_oid) throws Throwable {

		// Worker for both foreground and background runs; obj must be the JSONObject built by
		// packUpdate. taskHis_oid chooses the ending: a non-blank id saves a background record,
		// while a null or blank one shows the result form.
		CO_MLPriceDeterminationUpdate priceDeterUpdateObj = unpackUpdate((JSONObject) obj);
		// The result bill gets one log detail per failed plant-level check and per examined head
		// that is logged; priceAnalyseHeadList gets every head that reached the change stage,
		// whether or not its update later failed.
		CO_MLPriceDeterminationUpdateResult priceUpDateResultObj = newBillEntity(CO_MLPriceDeterminationUpdateResult.class);
		List<ECO_MLPriceAnalyseHead> priceAnalyseHeadList = new ArrayList<ECO_MLPriceAnalyseHead>();
		String toPlantCode = "";
		String fromPlantCode = "";
		Long companyCodeID = null;
		boolean isTesttun = false;
		String newPriceType = "";
		int new_PriceDetermination = 0;
		int old_PriceDetermination = 0;

		// The plant range is taken from the codes of the From and To plants, not their ids; both
		// ends are inclusive in the query below.
		fromPlantCode = priceDeterUpdateObj.getPlant().getCode();
		toPlantCode = priceDeterUpdateObj.getToPlant().getCode();
		// With IsTest 1 the result bill is still saved but analysedHeads are not, and the
		// costing-run lookup below is skipped.
		isTesttun = priceDeterUpdateObj.getIsTest() == 1 ? true : false;

		// 变更单状态值
		newPriceType = priceDeterUpdateObj.getNew_PriceType();
		// Price determination travels as a string in the entity and the JSON and is turned into an
		// int here and again in processPlant; the old value feeds only the result header and
		// isPriceDeterminationChange.
		new_PriceDetermination = TypeConvertor.toInteger(priceDeterUpdateObj.getNew_PriceDetermination());
		old_PriceDetermination = TypeConvertor.toInteger(priceDeterUpdateObj.getOld_PriceDetermination());
		// 更改物料分类账价格确定 单据
		priceUpDateResultObj.setIsTestRun(priceDeterUpdateObj.getIsTest());
		priceUpDateResultObj.setNewPriceType(newPriceType);
		priceUpDateResultObj.setNewPriceDetermination(new_PriceDetermination);
		priceUpDateResultObj.setOldPriceDetermination(old_PriceDetermination);

		companyCodeID = priceDeterUpdateObj.getCompanyCodeID();
		// 查询工厂
		List<BK_Plant> bk_plantList = BK_Plant.loader(this.getMidContext()).CompanyCodeID(companyCodeID).Code(">=", fromPlantCode).Code("<=", toPlantCode).orderBy("Code")
				.loadList();
		for (BK_Plant bk_plant : bk_plantList) {
			this.processPlant(priceDeterUpdateObj, bk_plant, priceUpDateResultObj, priceAnalyseHeadList);
		}

		// Runs only for a real run in which at least one head reached the change stage.
		if (!isTesttun && !priceAnalyseHeadList.isEmpty()) {
			// 校验是否可以更改价格确定
			if (this.isPriceDeterminationChange(old_PriceDetermination, new_PriceDetermination)) {
				// 期间
				PeriodFormula periodFormula = new PeriodFormula(this);
				// The period is encoded as year * 1000 + period: period 12 of year 5 gives 5012,
				// which keeps numeric order equal to year-then-period order while periods stay
				// below 1000.
				int mmYear = new Integer(periodFormula.getMMYearByCompanyCode(companyCodeID));
				int mmPeriod = new Integer(periodFormula.getMMPeriodByCompanyCode(companyCodeID));
				int yearPeriod = mmYear * 1000 + mmPeriod;

				// 查询当期的成本核算运行
				ECO_CostingRun costingRunObj = ECO_CostingRun.loader(this.getMidContext()).CompanyCodeID(companyCodeID).FiscalYearPeriod(yearPeriod)
						.loadFirst();
				// No costing run for the current period, or one in ML status "10", ends this
				// branch; otherwise the OIDs of its detail rows are gathered into an array.
				if (costingRunObj != null && !costingRunObj.getMLStatus().equalsIgnoreCase("10")) {
					List<ECO_CostingRunDtl> costingRunDtlList = ECO_CostingRunDtl.loader(this.getMidContext()).SOID(costingRunObj.getSOID())
							.loadList();
					Long[] costingRunDtLids = new Long[costingRunDtlList.size()];
					for (int i = 0; i < costingRunDtlList.size(); i++) {
						// 获取结算范围明细OID
						costingRunDtLids[i] = costingRunDtlList.get(i).getOID();
					}
				}
			}
		}
		// The result bill is saved in test runs too, so every run leaves its log.
		this.save(priceUpDateResultObj);
		if (!isTesttun) {
			// Saves every head whose record update succeeded, across all plants handled by this
			// instance.
			this.save(analysedHeads);
		}

		// In background mode the saved result bill is linked to the task history row under a fixed
		// key text; the result document is set to normal before the record is written.
		if (!StringUtil.isBlankOrNull(taskHis_oid)) {
			String keyValue = "更改物料分类账价格确定";// 获取任务关键字
			priceUpDateResultObj.document.setNormal();
			ERPBackgroundUtils.SaveBackgroundRecord(priceUpDateResultObj.document.getContext(), taskHis_oid,
					"CO_MLPriceDeterminationUpdateResult", priceUpDateResultObj.getOID(), keyValue);
		} else {
			// An interactive run with neither a candidate head nor any log detail raises
			// MLPRICEDETERMINATIONUPDATE000 instead of opening an empty form. Plant-level failures
			// and head outcomes add details, so this happens only when no plant was in the range
			// or every head was filtered out silently.
			if (priceAnalyseHeadList.isEmpty() && priceUpDateResultObj.eco_mLPriceDeterLogDtls().isEmpty()) {
				MessageFacade.throwException("MLPRICEDETERMINATIONUPDATE000");
			}
			// 打开报表中执行结果
			JSONObject dataJson = new JSONObject();
			// The result form receives the result document as JSON plus the IsTest flag as a form
			// parameter.
			Paras tempPara = new Paras();
			tempPara.put("IsTest", isTesttun);
			dataJson.put("formKey", "CO_MLPriceDeterminationUpdateResult");
			dataJson.put("doc", priceUpDateResultObj.document.toJSON());
			dataJson.put("para", tempPara.toJSON());

			this.getDocument().appendUICommand(new UICommand("NewFormShow", dataJson));

		}

		// Returns the formatted text of a fixed key, the same for every path that reaches here.
		return ERPStringUtil.formatMessage(this.getEnv(), "更改物料分类账价格确定");
	}

	/**
	 * Handles one plant: plant-level checks, head selection, per-head filters and rules, then the
	 * record update. A failing plant-level check writes one log detail with zero ids and success
	 * false and returns before any lock is taken.
	 */
	private void processPlant(CO_MLPriceDeterminationUpdate priceDeterUpdateObj, BK_Plant bk_plant,
			CO_MLPriceDeterminationUpdateResult priceUpDateResultObj, List<ECO_MLPriceAnalyseHead> priceAnalyseHeadList) throws Throwable {
		Long companyCodeID;
		Long plantID = bk_plant.getOID();
		// 获取公司代码
		BK_CompanyCode bk_companyCode = BK_CompanyCode.load(this.getMidContext(), bk_plant.getCompanyCodeID());
		// The company code is loaded through the plant rather than taken from the selection, so
		// each plant's periods come from its own company code.
		companyCodeID = bk_companyCode.getOID();
		// 期间
		PeriodFormula periodFormula = new PeriodFormula(this);
		int mmYear = new Integer(periodFormula.getMMYearByCompanyCode(companyCodeID));
		int mmPeriod = new Integer(periodFormula.getMMPeriodByCompanyCode(companyCodeID));
		int yearPeriod = mmYear * 1000 + mmPeriod;
		// The previous period is derived with the company code's period type; checkPeriodStatus
		// uses it to find earlier costing runs.
		int priorFY_And_P = periodFormula.getPreviousFiscalYearPeriod(bk_companyCode.getPeriodTypeID(), mmYear, mmPeriod);// 上一期间

		String stockSelection = priceDeterUpdateObj.getStockSelection();
		// 变更单状态值
		String newPriceType = priceDeterUpdateObj.getNew_PriceType();
		int new_PriceDetermination = TypeConvertor.toInteger(priceDeterUpdateObj.getNew_PriceDetermination());

		int isTest = priceDeterUpdateObj.getIsTest();
		int isShowNoChangeMaterial = priceDeterUpdateObj.getIsShowNoChangeMaterial();

		boolean isHasMLData = false;
		boolean isDealZeroValueMaterial = false;
		// IsHasMLData 1 together with IsDealZeroValueMaterial not 1 selects the ledger-history
		// rule below; every other combination selects the zero-stock rule.
		isHasMLData = priceDeterUpdateObj.getIsHasMLData() == 1 ? true : false;
		isDealZeroValueMaterial = priceDeterUpdateObj.getIsDealZeroValueMaterial() == 1 ? true : false;

		// 检查物料分类账是否激活
		String noteStr = checkActiveMaterialLedger(plantID);
		// Each check returns null when passed; any text is both the stop signal and the log note.
		if (!StringUtils.isEmpty(noteStr)) {
			this.addResultDetail(priceUpDateResultObj, plantID, 0L, 0L, 0L, 0L, 0, 0L, 0L, 0L, false, noteStr);
			return;
		}

		// 检查期间状态
		noteStr = checkPeriodStatus(companyCodeID, plantID, yearPeriod, priorFY_And_P);

		if (!StringUtils.isEmpty(noteStr)) {
			this.addResultDetail(priceUpDateResultObj, plantID, 0L, 0L, 0L, 0L, 0, 0L, 0L, 0L, false, noteStr);
			return;
		}

		// Filled by loadAnalyseHeads with estimate voucher headers keyed by getVoucherHKey and
		// read in the standard-to-moving step below.
		HashMap<String, ECO_MatEstimateVoucherH> fromEstVoucherHMap = new HashMap<String, ECO_MatEstimateVoucherH>();
		List<ECO_MLPriceAnalyseHead> ecoPriceAnalyseHeadList = loadAnalyseHeads(plantID, priceDeterUpdateObj, yearPeriod, fromEstVoucherHMap);

		// No head matched the selection for this plant: one failure detail and no further work.
		if (ecoPriceAnalyseHeadList.isEmpty()) {
			this.addResultDetail(priceUpDateResultObj, plantID, 0L, 0L, 0L, 0L, 0, 0L, 0L, 0L, false, "该工厂下无物料被选择. 请检查分录");
			return;
		}

		// 获取物料类型与物料组
		HashMap<Long, BK_MaterialType> fromMatTySet = this.getMaterialTypeMap(priceDeterUpdateObj);
		// The group and category id lists are consulted only when a From or To id of that kind is
		// set; the material type map is consulted for every head with a type.
		List<Long> fromMatGroupOIDs = this.getMaterialGroupIDs(priceDeterUpdateObj);
		List<Long> globalCategoryOIDs = this.getGlobalCategoryIDs(priceDeterUpdateObj);

		// 业务锁
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
		String lockValue = null;
		// One code key is shared by all three lock kinds; the kind ("MaterialEBEW", "MaterialQBEW"
		// or "V_Material") and the comma-joined value tell the locks apart.
		String CODEKEY = "MATERIAL_VALUATIONTYPE";
		for (ECO_MLPriceAnalyseHead priceAnalyseHeadObj : ecoPriceAnalyseHeadList) {

			Long materialOID = 0L;
			Long valuationAreaOID = 0L;
			Long SupitalSourceOID = 0L;
			Long globalValuationTypeOID = 0L;
			Long WBSElementOID = 0L;
			Long SaleOrderDtlID = 0L;
			Long SaleOrderOID = 0L;
			Long ValuationClassOID = 0L;
			int SaleOrderItemNumber = 0;
			BK_Material bk_material = null;
			Long materialTypeOID = 0L;
			Long materialGroupOID = 0L;
			Long globalCategoryOID = 0L;
			String priceType = "";
			int priceDetermination = 0;
			EGS_MaterialValuationArea valuationAreaObj = null;
			BK_MaterialType bk_MaterialType = null;

			boolean isrun = false;
			String oldPriceType = null;
			String oldPrePriceType = null;
			String oldPriYearPriceType = null;
			// 金额
			BigDecimal old_MovingPrice = BigDecimal.ZERO;
			BigDecimal old_StandardPrice = BigDecimal.ZERO;
			BigDecimal old_PreMovingPrice = BigDecimal.ZERO;
			BigDecimal old_PreStandardPrice = BigDecimal.ZERO;
			BigDecimal old_PreYearMovingPrice = BigDecimal.ZERO;
			BigDecimal old_PreYearStandardPrice = BigDecimal.ZERO;
			BigDecimal stockValue = BigDecimal.ZERO;
			BigDecimal stockQuantity = BigDecimal.ZERO;

			boolean successFlag = false;
			String changeResult = null;
			boolean isSOLevel = false;
			boolean isWBSLevel = false;
			boolean isEBEW = false;
			boolean isQBEW = false;
			String valuationKey = "";

			// The head's plant id is used as the ValuationAreaID in every record lookup below, so
			// plant and valuation area are the same id here.
			materialOID = priceAnalyseHeadObj.getMaterialID();
			valuationAreaOID = priceAnalyseHeadObj.getPlantID();
			globalValuationTypeOID = priceAnalyseHeadObj.getGlobalValuationTypeID();
			WBSElementOID = priceAnalyseHeadObj.getWBSElementID();
			SaleOrderDtlID = priceAnalyseHeadObj.getSaleOrderDtlOID();
			SaleOrderOID = priceAnalyseHeadObj.getSaleOrderSOID();
			ValuationClassOID = priceAnalyseHeadObj.getValuationClassID();
			SaleOrderItemNumber = priceAnalyseHeadObj.getSaleOrderItemNumber();

			// 获取物料
			bk_material = priceAnalyseHeadObj.getMaterial();
			// Type and group come from the material linked to the head, not from the head itself.
			materialTypeOID = bk_material.getMaterialTypeID();
			materialGroupOID = bk_material.getMaterialGroupID();

			// Built from the head's own valuation type and WBS ids, matching getAnalyseHeadKey.
			valuationKey = this.getValuationKey(plantID, materialOID, globalValuationTypeOID, WBSElementOID, SaleOrderDtlID);

			// 过滤条件
			if (materialTypeOID > 0) {
				// A head whose material type lies outside the type code range is skipped without a
				// log row; a material with no type (id 0 or less) passes and leaves
				// bk_MaterialType null, which also skips the mandatory price type rule later.
				if (fromMatTySet.containsKey(materialTypeOID)) {
					bk_MaterialType = fromMatTySet.get(materialTypeOID);
				} else {
					continue;
				}
			}

			// 开始--物料组
			if (priceDeterUpdateObj.getFromMaterialGroupID() <= 0L && priceDeterUpdateObj.getToMaterialGroupID() <= 0L
					|| fromMatGroupOIDs.contains(materialGroupOID)) {
				// With both material group ids at 0 or less any group passes, otherwise the group
				// must be in the loaded list, since && binds tighter than ||. The valuation-area
				// record supplies default price type, prices and stock, and it is the only source
				// of priceDetermination, even when a WBS or sales-order record replaces the rest.
				valuationAreaObj = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialOID).ValuationAreaID(valuationAreaOID)
						.GlobalValuationTypeID(globalValuationTypeOID).load();

				globalCategoryOID = valuationAreaObj.getGlobalCategoryID();
				priceType = valuationAreaObj.getPriceType();
				priceDetermination = valuationAreaObj.getPriceDetermination();
				old_MovingPrice = valuationAreaObj.getMovingPrice();
				old_StandardPrice = valuationAreaObj.getStandardPrice();
				stockValue = valuationAreaObj.getStockValue();
				stockQuantity = valuationAreaObj.getStockQuantity();

				// True when no category bound was chosen, letting every global category pass.
				boolean isInFromMatGroup = priceDeterUpdateObj.getFromGlobalCategoryID() <= 0L
						&& priceDeterUpdateObj.getToGlobalCategoryID() <= 0L;
				// 全球分类
				if (isInFromMatGroup || globalCategoryOIDs.contains(globalCategoryOID)) {
					// 特殊库存
					if (stockSelection.equalsIgnoreCase("2") ? //只含特殊库存
							SaleOrderDtlID != 0L || WBSElementOID != 0L
							: !stockSelection.equalsIgnoreCase("1") ||
							(//只含普通库存
							SaleOrderDtlID <= 0L && WBSElementOID <= 0L)) {

						// Stock selection "2" keeps only heads with a sales-order item or WBS
						// element, "1" keeps only heads with both ids at 0 or less, and any other
						// value keeps all; a head with WBS 5 and item 0 passes under "2" and is
						// skipped under "1". When both ids are set, the WBS branch wins and the
						// head is treated as WBS level.
						if (WBSElementOID > 0L) {// 项目
							isWBSLevel = true;
							isQBEW = true;

							EGS_MaterialQBEW bk_materialQBEW = null;

							// QBEW
							bk_materialQBEW = EGS_MaterialQBEW.loader(this.getMidContext()).MaterialID(materialOID).ValuationAreaID(valuationAreaOID)
									.GlobalValuationTypeID(globalValuationTypeOID)
									.WBSElementID(WBSElementOID).load();
							// The QBEW record's price type, prices and stock replace the
							// valuation-area values for this head.
							priceType = bk_materialQBEW.getPriceType();
							old_MovingPrice = bk_materialQBEW.getMovingPrice();
							old_StandardPrice = bk_materialQBEW.getStandardPrice();
							stockValue = bk_materialQBEW.getStockValue();
							stockQuantity = bk_materialQBEW.getStockQuantity();

						} else if (SaleOrderDtlID > 0L) {
							// 销售订单
							// 销售项目
							isSOLevel = true;
							isEBEW = true;

							EGS_MaterialEBEW bk_materialEBEW = null;

							// EBEW
							bk_materialEBEW = EGS_MaterialEBEW.loader(this.getMidContext()).MaterialID(materialOID).ValuationAreaID(valuationAreaOID)
									.GlobalValuationTypeID(globalValuationTypeOID)
									.SrcOID(SaleOrderDtlID).load();
							// The EBEW record is found through the sales-order item id passed as
							// SrcOID.
							priceType = bk_materialEBEW.getPriceType();
							old_MovingPrice = bk_materialEBEW.getMovingPrice();
							old_StandardPrice = bk_materialEBEW.getStandardPrice();
							stockValue = bk_materialEBEW.getStockValue();
							stockQuantity = bk_materialEBEW.getStockQuantity();
						}
						// Heads that need no change are skipped without a log row: same
						// determination and same price type, or same determination while the
						// current type is "O".
						if (priceDetermination == new_PriceDetermination && priceType.equalsIgnoreCase(newPriceType)) {
							continue;
						}
						if (priceDetermination == new_PriceDetermination && priceType.equalsIgnoreCase("O")) {
							continue;
						}
						// 记录需要变更的数据
						priceAnalyseHeadObj.setPriceType(newPriceType);
						// The head now carries the target values and is added to
						// priceAnalyseHeadList before any rule runs, so the caller's non-empty
						// test also counts heads that fail below.
						priceAnalyseHeadObj.setPriceDetermination(new_PriceDetermination);
						priceAnalyseHeadList.add(priceAnalyseHeadObj);
						// Each rule below raises through MessageFacade.throwException; the catch
						// turns the message into the log note and marks the head failed, so one
						// bad head does not stop the rest of the plant.
						try {
							// 如果是强制定价
							if (bk_MaterialType != null && bk_MaterialType.getIsPriceTypeMandatory() == 1) {
								// A material type flagged as price-type mandatory refuses the
								// change; the message carries the type's code and its fixed price
								// type.
								MessageFacade.throwException("MLPRICEDETERMINATIONUPDATE001", bk_MaterialType.getCode(),
										bk_MaterialType.getPriceType());
							}
							// 价格控制为“O”时不能转换
							if (priceType.equalsIgnoreCase("O")) {
								MessageFacade.throwException("MLPRICEDETERMINATIONUPDATE002");
							}

							// Ledger-history rule: any "UP" ledger detail for this material and
							// plant, in any period, refuses the change.
							if (isHasMLData && !isDealZeroValueMaterial) {

								ECO_MaterialLedgerDtl bk_materialLedgerDtl = ECO_MaterialLedgerDtl.loader(this.getMidContext())
										.MaterialID(materialOID).PlantID(valuationAreaOID).TransactionType("UP")
										.loadFirst();
								if (bk_materialLedgerDtl != null) {
									// 物料存在物料账细账
									MessageFacade.throwException("MLPRICEDETERMINATIONUPDATE003");
								}

							} else {
								// Zero-stock rule: a non-zero stock value or quantity refuses the
								// change, so quantity 0 with value 0.01 is refused; with both
								// zero, an "UP" ledger detail in the current period still refuses
								// it.
								if (stockValue.compareTo(BigDecimal.ZERO) != 0 || stockQuantity.compareTo(BigDecimal.ZERO) != 0) {
									// 物料库存不为0，不能转换
									MessageFacade.throwException("MLPRICEDETERMINATIONUPDATE004");
								} else {

									ECO_MaterialLedgerDtl bk_materialLedgerDtl = ECO_MaterialLedgerDtl.loader(this.getMidContext())
											.FiscalYearPeriod(yearPeriod).MaterialID(materialOID).PlantID(valuationAreaOID)
											.TransactionType("UP").loadFirst();
									if (bk_materialLedgerDtl != null) {
										// 物料库存为0，但是物料存在物料账细账，不能变换
										MessageFacade.throwException("MLPRICEDETERMINATIONUPDATE005");
									}

								}
							}

							// 判断是否需要强制变更(金额)
							if (isStandardToMoving(priceType, newPriceType)) {
								if (fromEstVoucherHMap.containsKey(valuationKey)) {
									old_MovingPrice.compareTo(old_StandardPrice);
								}
							}

							// A real run locks, reloads and updates the record for the head's
							// level; a test run stops after the rules and logs a fixed note
							// instead.
							if (isTest == 0) {
								if (isSOLevel) { // BEW,DEW
									// Sales-order level lock value: client, area, material,
									// valuation type and sales-order item joined by commas; mode
									// "W" is used for locking and unlocking alike.
									lockValue = new StringBuilder(TypeConvertor.toString(this.getClientID()))
											.append(",").append(TypeConvertor.toString(valuationAreaOID)).append(",")
											.append(TypeConvertor.toString(materialOID)).append(",").append(TypeConvertor.toString(globalValuationTypeOID))
											.append(",").append(TypeConvertor.toString(SaleOrderDtlID))
											.toString();
									businessLockFormula.addLock("MaterialEBEW",
											CODEKEY, lockValue, "更改物料价格确定", "W");

									// The record is reloaded after the lock is taken rather than
									// reusing the one read for the rules.
									EGS_MaterialEBEW materialBEW = EGS_MaterialEBEW.loader(this.getMidContext()).MaterialID(materialOID).ValuationAreaID(valuationAreaOID)
											.GlobalValuationTypeID(globalValuationTypeOID)
											.SrcOID(SaleOrderDtlID).load();
									// updateEBEW returns null on success or the error text on
									// failure.
									changeResult = updateEBEW(priceAnalyseHeadObj, valuationAreaObj, materialBEW,
											new_PriceDetermination, newPriceType);

								} else if (isWBSLevel) { // CBEW,EDEW,FDEW
									lockValue = new StringBuilder(TypeConvertor.toString(this.getClientID()))
											.append(",").append(TypeConvertor.toString(valuationAreaOID)).append(",")
											.append(TypeConvertor.toString(materialOID)).append(",").append(TypeConvertor.toString(globalValuationTypeOID))
											.append(",").append(TypeConvertor.toString(WBSElementOID))
											.toString();
									// WBS-level lock value: client, area, material, valuation type
									// and WBS element joined by commas.
									businessLockFormula.addLock("MaterialQBEW",
											CODEKEY, lockValue, "更改物料价格确定", "W");

									EGS_MaterialQBEW materialQBEW = EGS_MaterialQBEW.loader(this.getMidContext()).MaterialID(materialOID).ValuationAreaID(valuationAreaOID)
											.GlobalValuationTypeID(globalValuationTypeOID)
											.WBSElementID(WBSElementOID).load();
									changeResult = updateQBEW(priceAnalyseHeadObj, valuationAreaObj, materialQBEW,
											new_PriceDetermination, newPriceType);
								} else { // BEWA
									// Valuation-area lock value puts valuation type before
									// material, unlike the two levels above; the same string is
									// later passed to unLockByLockValue.
									lockValue = new StringBuilder(TypeConvertor.toString(this.getClientID()))
											.append(",").append(TypeConvertor.toString(valuationAreaOID)).append(",")
											.append(TypeConvertor.toString(globalValuationTypeOID)).append(",").append(TypeConvertor.toString(materialOID))
											.toString();
									businessLockFormula.addLock("V_Material",
											CODEKEY, lockValue, "更改物料价格确定", "W");

									// 按物料修改
									EGS_MaterialValuationArea msv = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialOID).ValuationAreaID(valuationAreaOID)
											.GlobalValuationTypeID(globalValuationTypeOID).load();
									// The update methods catch Exception themselves, so a save
									// failure comes back here as text rather than reaching the
									// outer catch.
									changeResult = updateValuationArea(priceAnalyseHeadObj, msv,
											new_PriceDetermination, newPriceType);
								}
							} else {
								// 试运行给出提醒
								changeResult = "可能的转换";
							}

							// A test run counts as success; a real run succeeds only when the
							// update method returned null.
							successFlag = isTest != 0 || changeResult == null;
						}

						catch (Exception e) {
							// The note falls back to toString() when the message is blank, so the
							// log always holds some text.
							successFlag = false;

							// 直接返回错误信息
							if (!StringUtil.isBlankOrNull(e.getMessage())) {
								changeResult = e.getMessage();
							} else {
								changeResult = e.toString();
							}

						} finally {
							// 无修改不显示明细
							if (isShowNoChangeMaterial != 1 || successFlag == false) {
								// With IsShowNoChangeMaterial 1 only failed heads are logged;
								// otherwise every head that reached the try is. The per-row
								// release by lock value sits inside this same condition and picks
								// the lock kind from the level flags.
								this.addResultDetail(priceUpDateResultObj, plantID, materialOID, globalValuationTypeOID, WBSElementOID, SaleOrderOID,
										SaleOrderItemNumber, SaleOrderDtlID, ValuationClassOID, materialTypeOID, successFlag, changeResult);
								// 释放业务锁
								if (!StringUtil.isBlankOrNull(lockValue)) {
									// The kind chosen here must match the one used in addLock for
									// the same level, or the value would not be found.
									businessLockFormula.unLockByLockValue(isSOLevel ? "MaterialEBEW" : isWBSLevel ? "MaterialQBEW" : "V_Material", lockValue, "W");
								}
							}
						}
					}
				}

			}
		}
		// Called once after every head of the plant is handled.
		businessLockFormula.unLock();
	}

	/**
	 * Switches the valuation-area record: S to V copies standard into moving price for the
	 * current, previous-period and previous-year pairs, each only where that pair's own type is S,
	 * and sets those types to the new type. V to S copies moving into standard for the same three
	 * pairs but leaves the previous-period and previous-year types unchanged. Any other pair
	 * changes no price. Then determination and price type are set and the record saved under
	 * "V_Material".
	 */
	private String updateValuationArea(ECO_MLPriceAnalyseHead priceAnalyseHeadObj, EGS_MaterialValuationArea mvs,
			int new_priceDetermination,
			String newPriceType) throws Throwable {
		String result = null;
		try {
			if (isStandardToMoving(mvs.getPriceType(), newPriceType)) {

				mvs.setMovingPrice(mvs.getStandardPrice());
				priceAnalyseHeadObj.setMovingPrice(mvs.getStandardPrice());

				// A previous period already at V keeps its previous moving price, because each
				// pair converts only when its own type matches.
				if (isStandardToMoving(mvs.getPrePriceType(), newPriceType)) {
					mvs.setPreMovingPrice(mvs.getPreStandardPrice());
					mvs.setPrePriceType(newPriceType);
				}
				if (isStandardToMoving(mvs.getPreYearPriceType(), newPriceType)) {
					mvs.setPreYearMovingPrice(mvs.getPreYearStandardPrice());
					mvs.setPreYearPriceType(newPriceType);
				}
			}
			else if (isMovingToStandard(mvs.getPriceType(), newPriceType)) {

				mvs.setStandardPrice(mvs.getMovingPrice());
				// The head mirrors the copied price so the saved head shows the new standard
				// price.
				priceAnalyseHeadObj.setStandardPrice(mvs.getMovingPrice());

				if (isMovingToStandard(mvs.getPrePriceType(), newPriceType)) {
					mvs.setPreStandardPrice(mvs.getPreMovingPrice());
				}
				if (isMovingToStandard(mvs.getPreYearPriceType(), newPriceType)) {
					mvs.setPreYearStandardPrice(mvs.getPreYearMovingPrice());
				}
			}

			// 价格确定
			mvs.setPriceDetermination(new_priceDetermination);
			mvs.setPriceType(newPriceType);

			// Saving comes before adding to analysedHeads, so a head whose save fails is left out
			// of the later batch save.
			this.save(mvs, "V_Material");
			analysedHeads.add(priceAnalyseHeadObj);
		} catch (Exception e2) {
			// Error text becomes the log note via the caller; blank messages fall back to
			// toString().
			if (StringUtils.isEmpty(e2.getMessage())) {
				result = e2.toString();
			} else {
				result = e2.getMessage();
			}
			return result;
		}

		return null;
	}

	/**
	 * Same conversion as updateValuationArea, applied to the WBS-level record and saved under
	 * "MaterialQBEW"; only the price type is written to this record, not the price determination.
	 */
	private String updateQBEW(ECO_MLPriceAnalyseHead priceAnalyseHeadObj, EGS_MaterialValuationArea valuationObj, EGS_MaterialQBEW materialQBEW,
			int new_priceDetermination,
			String newPriceType) throws Throwable {
		String result = null;
		try {
			if (isStandardToMoving(materialQBEW.getPriceType(), newPriceType)) {

				// 移动平均价
				materialQBEW.setMovingPrice(materialQBEW.getStandardPrice());
				// The head mirrors the new moving price.
				priceAnalyseHeadObj.setMovingPrice(materialQBEW.getStandardPrice());

				if (isStandardToMoving(materialQBEW.getPrePriceType(), newPriceType)) {
					materialQBEW.setPreMovingPrice(materialQBEW.getPreStandardPrice());
					materialQBEW.setPrePriceType(newPriceType);
				}
				if (isStandardToMoving(materialQBEW.getPreYearPriceType(), newPriceType)) {
					materialQBEW.setPreYearMovingPrice(materialQBEW.getPreYearStandardPrice());
					materialQBEW.setPreYearPriceType(newPriceType);
				}

			} else if (isMovingToStandard(materialQBEW.getPriceType(), newPriceType)) {
				// 标准价
				materialQBEW.setStandardPrice(materialQBEW.getMovingPrice());
				priceAnalyseHeadObj.setStandardPrice(materialQBEW.getMovingPrice());

				// Previous-period and previous-year pairs convert only when their own type is V,
				// and their types stay as they were.
				if (isMovingToStandard(materialQBEW.getPrePriceType(), newPriceType)) {
					materialQBEW.setPreStandardPrice(materialQBEW.getPreMovingPrice());
				}
				if (isMovingToStandard(materialQBEW.getPreYearPriceType(), newPriceType)) {
					materialQBEW.setPreYearStandardPrice(materialQBEW.getPreYearMovingPrice());
				}
			}

			// 价格控制
			materialQBEW.setPriceType(newPriceType);
			this.save(materialQBEW, "MaterialQBEW");
			// Reached only after a successful save.
			analysedHeads.add(priceAnalyseHeadObj);
		} catch (Exception e1) {
			if (StringUtils.isEmpty(e1.getMessage())) {
				result = e1.toString();
			} else {
				result = e1.getMessage();
			}
			return result;
		}

		return null;
	}

	/**
	 * Same conversion on the sales-order-level record, saved under "MaterialEBEW", again writing
	 * only the price type and not the price determination.
	 */
	private String updateEBEW(ECO_MLPriceAnalyseHead priceAnalyseHeadObj, EGS_MaterialValuationArea valuationObj, EGS_MaterialEBEW materialEBEW,
			int new_priceDetermination,
			String newPriceType) throws Throwable {
		String result = null;
		try {

			if (isStandardToMoving(materialEBEW.getPriceType(), newPriceType)) {

				// 移动平均价
				materialEBEW.setMovingPrice(materialEBEW.getStandardPrice());
				priceAnalyseHeadObj.setMovingPrice(materialEBEW.getStandardPrice());

				if (isStandardToMoving(materialEBEW.getPrePriceType(), newPriceType)) {
					materialEBEW.setPreMovingPrice(materialEBEW.getPreStandardPrice());
					materialEBEW.setPrePriceType(newPriceType);
				}
				if (isStandardToMoving(materialEBEW.getPreYearPriceType(), newPriceType)) {
					materialEBEW.setPreYearMovingPrice(materialEBEW.getPreYearStandardPrice());
					materialEBEW.setPreYearPriceType(newPriceType);
				}

			} else if (isMovingToStandard(materialEBEW.getPriceType(), newPriceType)) {

				// 标准价
				materialEBEW.setStandardPrice(materialEBEW.getMovingPrice());

				// The head mirrors the new standard price.
				priceAnalyseHeadObj.setStandardPrice(materialEBEW.getMovingPrice());

				if (isMovingToStandard(materialEBEW.getPrePriceType(), newPriceType)) {
					materialEBEW.setPreStandardPrice(materialEBEW.getPreMovingPrice());
				}
				if (isMovingToStandard(materialEBEW.getPreYearPriceType(), newPriceType)) {
					materialEBEW.setPreYearStandardPrice(materialEBEW.getPreYearMovingPrice());
				}

			}

			// 价格控制
			materialEBEW.setPriceType(newPriceType);
			this.save(materialEBEW, "MaterialEBEW");

			// Reached only after a successful save.
			analysedHeads.add(priceAnalyseHeadObj);
		} catch (Exception e) {
			if (StringUtils.isEmpty(e.getMessage())) {
				result = e.toString();
			} else {
				result = e.getMessage();
			}
			return result;
		}

		return null;
	}

	/**
	 * Case-insensitive; newPriceType must be non-null, while oldPriceType is only dereferenced
	 * when the new type is "V".
	 */
	private boolean isStandardToMoving(String oldPriceType, String newPriceType) {

		// 由标准价(S)改为平均价(V)
		if (newPriceType.equalsIgnoreCase("V") && oldPriceType.equalsIgnoreCase("S")) {
			return true;
		}

		return false;
	}

	/**
	 * Case-insensitive; newPriceType must be non-null, while oldPriceType is only dereferenced
	 * when the new type is "S".
	 */
	private boolean isMovingToStandard(String oldPriceType, String newPriceType) {
		// 由平均价(V)改为标准价(S)
		if (newPriceType.equalsIgnoreCase("S") && oldPriceType.equalsIgnoreCase("V")) {
			return true;
		}
		return false;
	}

	/**
	 * Only old 3 with new 2 gives true; every other pair, equal values included, gives false.
	 */
	private boolean isPriceDeterminationChange(int old_PriceDetermination, int new_PriceControl) {
		// 由固定转换成可变
		if (old_PriceDetermination == 3 && new_PriceControl == 2) {
			return true;
		}

		return false;
	}

	private void addResultDetail(CO_MLPriceDeterminationUpdateResult priceUpDateResultObj, Long plantID, Long materialOID, Long globalValuationTypeOID,
			Long WBSElementOID, Long SaleOrderOID,
			int SaleOrderItemNumber, Long SaleOrderDtlID, Long valuationClassOID, Long materialTypeOID, boolean successFlag, String changeResult)
			throws Throwable {
		// The detail is created on the in-memory result bill and is persisted only when the caller
		// saves that bill.
		ECO_MLPriceDeterLogDtl priceDeterLogDtl = priceUpDateResultObj.newECO_MLPriceDeterLogDtl();
		priceDeterLogDtl.setPlantID(plantID);
		priceDeterLogDtl.setMaterialID(materialOID);
		priceDeterLogDtl.setGlobalValuationTypeID(globalValuationTypeOID);
		priceDeterLogDtl.setSaleOrderSOID(SaleOrderOID);
		priceDeterLogDtl.setSaleOrderItemNumber(SaleOrderItemNumber);
		priceDeterLogDtl.setWBSElementID(WBSElementOID);
		priceDeterLogDtl.setValuationClassID(valuationClassOID);
		priceDeterLogDtl.setMaterialTypeID(materialTypeOID);
		// Stored as 1 for success and 0 for failure.
		priceDeterLogDtl.setIsSuccess(successFlag == true ? 1 : 0);
		priceDeterLogDtl.setNotes(changeResult);
	}

	/**
	 * 1.0 检查物料分类账是否激活
	 * 
	 * @param plantID
	 * @throws Throwable
	 */
	private String checkActiveMaterialLedger(Long plantID) throws Throwable {

		// The plant counts as active when an ECO_ActiveMaterialLedger row with IsActive 1 has the
		// plant id as its DynValuationAreaID.
		ECO_ActiveMaterialLedger bk_activeMaterialLedgerLoader = ECO_ActiveMaterialLedger.loader(this.getMidContext()).DynValuationAreaID(plantID)
				.IsActive(1).load();
		if (bk_activeMaterialLedgerLoader == null) {
			// 物料分类账未激活
			return ERPStringUtil.formatMessage(this.getEnv(), "物料分类账未激活");
		}
		return null;
	}

	/**
	 * 2.0 检查期间状态
	 */
	private String checkPeriodStatus(Long companyCodeID, Long plantID, int yearPeriod, int priorYearPeriod)
			throws Throwable {
		// Any costing run of the company at or before the previous period whose ML status is
		// neither "60" nor "50" blocks the plant; only the first match is loaded.
		ECO_CostingRun costingRun = ECO_CostingRun.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.FiscalYearPeriod("<=", priorYearPeriod).MLStatus("<>", "60").MLStatus("<>", "50").loadFirst();
		if (costingRun != null) {
			return ERPStringUtil.formatMessage(this.getEnv(), "前期的物料账未进行结算，请先结算物料账。");
		}

		// A price analysis head of this plant in the current period with ML status "70" also
		// blocks the plant.
		ECO_MLPriceAnalyseHead bk_mlPriceAnalyseHead = ECO_MLPriceAnalyseHead.loader(this.getMidContext()).PlantID(plantID)
				.FiscalYearPeriod(yearPeriod).MLStatus("70").loadFirst();

		if (bk_mlPriceAnalyseHead != null) {
			// 该期间在【价格确定服务分析】中已执行
			return ERPStringUtil.formatMessage(this.getEnv(), "更改物料分类账价格确定");
		}
		return null;
	}

	/**
	 * Loads global categories by code range; an empty From or To code leaves that side open, so
	 * with both empty every category is loaded.
	 */
	private List<Long> getGlobalCategoryIDs(CO_MLPriceDeterminationUpdate priceDeterUpdateObj) throws Throwable {
		List<Long> globalCategoryOIDs = new ArrayList<Long>();
		String FromGlobalCategory = priceDeterUpdateObj.getFromGlobalCategory().getCode();
		String ToGlobalCategory = priceDeterUpdateObj.getToGlobalCategory().getCode();

		EMM_GlobalCategory_Loader categoryLoader = EMM_GlobalCategory.loader(this.getMidContext());
		if (!StringUtils.isEmpty(FromGlobalCategory)) {
			categoryLoader.Code(">=", FromGlobalCategory);
		}

		if (!StringUtils.isEmpty(ToGlobalCategory)) {
			categoryLoader.Code("<=", ToGlobalCategory);
		}

		List<EMM_GlobalCategory> globalCategoryList = categoryLoader.loadList();
		// A null list yields an empty id list rather than an error.
		if (globalCategoryList != null) {
			for (EMM_GlobalCategory category : globalCategoryList) {
				globalCategoryOIDs.add(category.getOID());
			}
		}
		return globalCategoryOIDs;
	}

	/**
	 * Loads material groups by code range, each empty bound leaving that side open, and returns
	 * their ids in load order.
	 */
	private List<Long> getMaterialGroupIDs(CO_MLPriceDeterminationUpdate priceDeterUpdateObj) throws Throwable {

		// 材料组
		List<Long> fromMatGroupOIDs = new ArrayList<Long>();
		String FromMatGroup = priceDeterUpdateObj.getFromMaterialGroup().getCode();
		String ToMatGroup = priceDeterUpdateObj.getToMaterialGroup().getCode();

		BK_MaterialGroup_Loader matGroupLoader = BK_MaterialGroup.loader(this.getMidContext());
		if (!StringUtils.isEmpty(FromMatGroup)) {
			matGroupLoader.Code(">=", FromMatGroup);
		}

		if (!StringUtils.isEmpty(ToMatGroup)) {
			matGroupLoader.Code("<=", ToMatGroup);
		}

		List<BK_MaterialGroup> bk_MaterialGroupList = matGroupLoader.loadList();
		if (bk_MaterialGroupList != null) {
			for (BK_MaterialGroup mG : bk_MaterialGroupList) {
				fromMatGroupOIDs.add(mG.getOID());
			}

		}

		return fromMatGroupOIDs;
	}

	/**
	 * Maps type id to entity so the caller checks membership and reads the mandatory flag, code
	 * and price type from one lookup. With both type codes empty every type is loaded, so every
	 * typed material passes.
	 */
	private HashMap<Long, BK_MaterialType> getMaterialTypeMap(CO_MLPriceDeterminationUpdate priceDeterUpdateObj)
			throws Throwable {

		HashMap<Long, BK_MaterialType> fromMatTyOIDs = new HashMap<Long, BK_MaterialType>();
		String FromMatType = priceDeterUpdateObj.getFromMaterialType().getCode();
		String ToMatType = priceDeterUpdateObj.getToMaterialType().getCode();

		BK_MaterialType_Loader materialTypeLoader = BK_MaterialType.loader(this.getMidContext());
		if (!StringUtils.isEmpty(FromMatType)) {
			materialTypeLoader.Code(">=", FromMatType);
		}

		if (!StringUtils.isEmpty(ToMatType)) {
			materialTypeLoader.Code("<=", ToMatType);

		}
		List<BK_MaterialType> bk_materialTypeList = materialTypeLoader.loadList();
		if (bk_materialTypeList != null) {
			for (BK_MaterialType mT : bk_materialTypeList) {
				fromMatTyOIDs.put(mT.getOID(), mT);
			}

		}
		return fromMatTyOIDs;
	}

	/**
	 * Filters the plant's analysis heads by material, valuation type, WBS, sales order,
	 * sales-order item, valuation class and price-type ranges, each bound applying only when given
	 * (non-empty code or id above 0). Estimate voucher headers are filtered by plant, IsValid 1
	 * and cost status "FR", plus only the material and sales-order item ranges. Returns one head
	 * per valuation key and fills fromEstVoucherHMap as a side effect.
	 */
	private List<ECO_MLPriceAnalyseHead> loadAnalyseHeads(Long plantID, CO_MLPriceDeterminationUpdate priceDeterUpdateObj,
			int yearPeriod, HashMap<String, ECO_MatEstimateVoucherH> fromEstVoucherHMap)
			throws Throwable {
		String fromMaterialCode = "";
		String toMaterialCode = "";

		String FromValuationType = "";
		String ToValuationType = "";

		String FromWBSElment = "";
		String ToWBSElment = "";

		Long FromSalesOrder = 0L;
		Long ToSalesOrder = 0L;

		Long FromSalesOrderItem = 0L;
		Long ToSalesOrderItem = 0L;

		String FromValuationClass = "";
		String ToValuationClass = "";

		String priceType = "";
		String toPriceType = "";

		fromMaterialCode = priceDeterUpdateObj.getFromMaterial().getCode();
		toMaterialCode = priceDeterUpdateObj.getToMaterial().getCode();
		FromValuationType = priceDeterUpdateObj.getFromGlobalValuationType().getCode();
		ToValuationType = priceDeterUpdateObj.getToGlobalValuationType().getCode();
		FromWBSElment = priceDeterUpdateObj.getFromWBSElement().getCode();
		ToWBSElment = priceDeterUpdateObj.getToWBSElement().getCode();
		// Sales-order and item bounds are ids compared numerically, not codes.
		FromSalesOrder = priceDeterUpdateObj.getFromSaleOrderSOID();
		ToSalesOrder = priceDeterUpdateObj.getToSaleOrderSOID();
		FromSalesOrderItem = priceDeterUpdateObj.getFromSaleOrderDtlOID();
		ToSalesOrderItem = priceDeterUpdateObj.getToSaleOrderDtlID();
		FromValuationClass = priceDeterUpdateObj.getFromValuationClass().getCode();
		ToValuationClass = priceDeterUpdateObj.getToValuationClass().getCode();
		priceType = priceDeterUpdateObj.getPriceType();
		toPriceType = priceDeterUpdateObj.getToPriceType();

		// 价格分析表头与估价凭证表头
		ECO_MLPriceAnalyseHead_Loader bk_mlPriceAnalyseHeadLoader = ECO_MLPriceAnalyseHead.loader(this.getMidContext()).PlantID(plantID);
		ECO_MatEstimateVoucherH_Loader ecoEstimateVoucherHLoader = ECO_MatEstimateVoucherH.loader(this.getMidContext()).PlantID(plantID).IsValid(1)
				.CostStatus("FR");
		if (!StringUtils.isEmpty(fromMaterialCode)) {
			bk_mlPriceAnalyseHeadLoader.MaterialCode(">=", fromMaterialCode);
			ecoEstimateVoucherHLoader.MaterialCode(">=", fromMaterialCode);
		}

		if (!StringUtils.isEmpty(toMaterialCode)) {
			bk_mlPriceAnalyseHeadLoader.MaterialCode("<=", toMaterialCode);
			ecoEstimateVoucherHLoader.MaterialCode("<=", toMaterialCode);
		}
		if (!StringUtils.isEmpty(FromValuationType)) {
			bk_mlPriceAnalyseHeadLoader.GlobalValuationTypeCode(">=", FromValuationType);
		}

		if (!StringUtils.isEmpty(ToValuationType)) {
			bk_mlPriceAnalyseHeadLoader.GlobalValuationTypeCode("<=", ToValuationType);
		}

		if (!StringUtils.isEmpty(FromWBSElment)) {
			bk_mlPriceAnalyseHeadLoader.WBSElementCode(">=", FromWBSElment);
		}

		if (!StringUtils.isEmpty(ToWBSElment)) {
			bk_mlPriceAnalyseHeadLoader.WBSElementCode("<=", ToWBSElment);
		}

		if (FromSalesOrder > 0L) {
			bk_mlPriceAnalyseHeadLoader.SaleOrderSOID(">=", FromSalesOrder);
		}

		if (ToSalesOrder > 0L) {
			bk_mlPriceAnalyseHeadLoader.SaleOrderSOID("<=", ToSalesOrder);
		}

		if (FromSalesOrderItem > 0L) {
			bk_mlPriceAnalyseHeadLoader.SaleOrderDtlOID(">=", FromSalesOrderItem);
			ecoEstimateVoucherHLoader.SaleOrderDtlOID(">=", FromSalesOrderItem);
		}
		if (ToSalesOrderItem > 0L) {
			bk_mlPriceAnalyseHeadLoader.SaleOrderDtlOID("<=", ToSalesOrderItem);
			ecoEstimateVoucherHLoader.SaleOrderDtlOID("<=", ToSalesOrderItem);
		}

		if (!StringUtils.isEmpty(FromValuationClass)) {
			bk_mlPriceAnalyseHeadLoader.ValuationClassCode(">=", FromValuationClass);
		}

		if (!StringUtils.isEmpty(ToValuationClass)) {
			bk_mlPriceAnalyseHeadLoader.ValuationClassCode("<=", ToValuationClass);
		}

		// Price-type bounds compare strings, so PriceType "S" with ToPriceType "V" keeps S and V
		// and excludes O.
		if (!StringUtils.isEmpty(priceType)) {
			bk_mlPriceAnalyseHeadLoader.PriceType(">=", priceType);
		}

		if (!StringUtils.isEmpty(toPriceType)) {
			bk_mlPriceAnalyseHeadLoader.PriceType("<=", toPriceType);
		}

		List<ECO_MLPriceAnalyseHead> esList = new ArrayList<ECO_MLPriceAnalyseHead>();
		// Sorted by plant, material, valuation type, WBS and sales-order item, then by fiscal
		// period with desc() following that last ordering.
		List<ECO_MLPriceAnalyseHead> ecoMLPriceAnalyseHeadList = bk_mlPriceAnalyseHeadLoader.orderBy("PlantCode").orderBy("MaterialCode")
				.orderBy("GlobalValuationTypeCode").orderBy("WBSElementCode").orderBy("SaleOrderDtlOID")
				.orderBy("FiscalYearPeriod").desc().loadList();

		// Vouchers come in ascending fiscal year then period order.
		List<ECO_MatEstimateVoucherH> ecoMatEstimateVoucherList = ecoEstimateVoucherHLoader.orderBy("FiscalYear").orderBy("FiscalPeriod").loadList();

		HashMap<String, ECO_MLPriceAnalyseHead> esHoMap = new HashMap<String, ECO_MLPriceAnalyseHead>();
		if (ecoMLPriceAnalyseHeadList != null) {
			for (ECO_MLPriceAnalyseHead priceAnalyseHeadObj : ecoMLPriceAnalyseHeadList) {
				// 过滤最新数据
				String key = this.getAnalyseHeadKey(priceAnalyseHeadObj);
				// Only the first head met for each key is kept; heads of the same key in other
				// periods are dropped.
				if (!esHoMap.containsKey(key)) {
					esHoMap.put(key, priceAnalyseHeadObj);
					esList.add(priceAnalyseHeadObj);
				}
			}
		}

		if (ecoMatEstimateVoucherList != null) {
			for (ECO_MatEstimateVoucherH voucherH : ecoMatEstimateVoucherList) {
				String key = this.getVoucherHKey(voucherH);
				// put overwrites, so each key ends up with the last voucher in year-then-period
				// order.
				fromEstVoucherHMap.put(key, voucherH);
			}
		}
		return esList;
	}

	private String getVoucherHKey(ECO_MatEstimateVoucherH voucherH) throws Throwable {
		Long plantID = voucherH.getPlantID();
		Long materialOID = voucherH.getMaterialID();
		// Voucher keys put 0 in the valuation type and WBS positions, so vouchers differ only by
		// plant, material and sales-order item.
		Long globalValuationTypeOID = 0L;
		Long WBSElementOID = 0L;
		Long SaleOrderDtlOID = voucherH.getSaleOrderDtlOID();
		return this.getValuationKey(plantID, materialOID, globalValuationTypeOID, WBSElementOID, SaleOrderDtlOID);
	}

	private String getAnalyseHeadKey(ECO_MLPriceAnalyseHead priceAnalyseHeadObj) throws Throwable {

		Long plantID = priceAnalyseHeadObj.getPlantID();
		Long materialOID = priceAnalyseHeadObj.getMaterialID();
		Long globalValuationTypeOID = priceAnalyseHeadObj.getGlobalValuationTypeID();
		Long WBSElementOID = priceAnalyseHeadObj.getWBSElementID();
		Long SaleOrderDtlOID = priceAnalyseHeadObj.getSaleOrderDtlOID();
		return this.getValuationKey(plantID, materialOID, globalValuationTypeOID, WBSElementOID, SaleOrderDtlOID);
	}

	/**
	 * Each Long is appended as text, so a null id appears as "null" in the key.
	 */
	private String getValuationKey(Long plantID, Long materialOID, Long globalValuationTypeOID, Long WBSElementOID, Long SaleOrderDtlOID) {
		StringBuilder key = new StringBuilder();
		key.append(plantID).append(JOIN).append(materialOID)
				.append(JOIN).append(globalValuationTypeOID)
				.append(JOIN).append(WBSElementOID)
				.append(JOIN).append(SaleOrderDtlOID);

		return key.toString();
	}

	/**
	 * Sends only ids, types and flags, no codes or entity objects; every key here must be read
	 * back with the same spelling in unpackUpdate. The sales-order item keys are spelled
	 * "FromSaleOrderDtlOID" and "ToSaleOrderDtlID" on both sides.
	 */
	private JSONObject packUpdate(CO_MLPriceDeterminationUpdate priceDeterUpdateObj) throws Throwable {
		JSONObject obj = new JSONObject();

		obj.put("CompanyCodeID", priceDeterUpdateObj.getCompanyCodeID());
		obj.put("PlantID", priceDeterUpdateObj.getPlantID());
		obj.put("ToPlantID", priceDeterUpdateObj.getToPlantID());

		obj.put("FromMaterialID", priceDeterUpdateObj.getFromMaterialID());
		obj.put("ToMaterialID", priceDeterUpdateObj.getToMaterialID());

		obj.put("FromGlobalValuationTypeID", priceDeterUpdateObj.getFromGlobalValuationTypeID());
		obj.put("ToGlobalValuationTypeID", priceDeterUpdateObj.getToGlobalValuationTypeID());

		obj.put("FromSaleOrderSOID", priceDeterUpdateObj.getFromSaleOrderSOID());
		obj.put("ToSaleOrderSOID", priceDeterUpdateObj.getToSaleOrderSOID());

		obj.put("FromSaleOrderDtlOID", priceDeterUpdateObj.getFromSaleOrderDtlOID());
		obj.put("ToSaleOrderDtlID", priceDeterUpdateObj.getToSaleOrderDtlID());

		obj.put("FromWBSElementID", priceDeterUpdateObj.getFromWBSElementID());
		obj.put("ToWBSElementID", priceDeterUpdateObj.getToWBSElementID());

		obj.put("FromMaterialTypeID", priceDeterUpdateObj.getFromMaterialTypeID());
		obj.put("ToMaterialTypeID", priceDeterUpdateObj.getToMaterialTypeID());

		obj.put("FromMaterialGroupID", priceDeterUpdateObj.getFromMaterialGroupID());
		obj.put("ToMaterialGroupID", priceDeterUpdateObj.getToMaterialGroupID());

		obj.put("FromValuationClassID", priceDeterUpdateObj.getFromValuationClassID());
		obj.put("ToValuationClassID", priceDeterUpdateObj.getToValuationClassID());

		obj.put("FromGlobalCategoryID", priceDeterUpdateObj.getFromGlobalCategoryID());
		obj.put("ToGlobalCategoryID", priceDeterUpdateObj.getToGlobalCategoryID());

		obj.put("PriceType", priceDeterUpdateObj.getPriceType());
		obj.put("ToPriceType", priceDeterUpdateObj.getToPriceType());

		obj.put("StockSelection", priceDeterUpdateObj.getStockSelection());

		obj.put("Old_PriceDetermination", priceDeterUpdateObj.getOld_PriceDetermination());
		obj.put("New_PriceDetermination", priceDeterUpdateObj.getNew_PriceDetermination());
		obj.put("New_PriceType", priceDeterUpdateObj.getNew_PriceType());

		obj.put("IsTest", priceDeterUpdateObj.getIsTest());
		obj.put("IsBackTask", priceDeterUpdateObj.getIsBackTask());

		obj.put("IsShowNoChangeMaterial", priceDeterUpdateObj.getIsShowNoChangeMaterial());
		obj.put("IsHasMLData", priceDeterUpdateObj.getIsHasMLData());
		obj.put("IsDealZeroValueMaterial", priceDeterUpdateObj.getIsDealZeroValueMaterial());

		return obj;
	}

	private CO_MLPriceDeterminationUpdate unpackUpdate(JSONObject obj) throws Throwable {
		// Builds a fresh selection entity; org.json getLong, getInt and getString throw
		// JSONException when a key is missing, so every key written by packUpdate must be present.
		CO_MLPriceDeterminationUpdate priceDeterUpdateObj = newBillEntity(CO_MLPriceDeterminationUpdate.class);
		priceDeterUpdateObj.setCompanyCodeID(obj.getLong("CompanyCodeID"));
		priceDeterUpdateObj.setPlantID(obj.getLong("PlantID"));
		priceDeterUpdateObj.setToPlantID(obj.getLong("ToPlantID"));

		priceDeterUpdateObj.setFromMaterialID(obj.getLong("FromMaterialID"));
		priceDeterUpdateObj.setToMaterialID(obj.getLong("ToMaterialID"));

		priceDeterUpdateObj.setFromGlobalValuationTypeID(obj.getLong("FromGlobalValuationTypeID"));
		priceDeterUpdateObj.setToGlobalValuationTypeID(obj.getLong("ToGlobalValuationTypeID"));

		priceDeterUpdateObj.setFromSaleOrderSOID(obj.getLong("FromSaleOrderSOID"));
		priceDeterUpdateObj.setToSaleOrderSOID(obj.getLong("ToSaleOrderSOID"));

		priceDeterUpdateObj.setFromSaleOrderDtlOID(obj.getLong("FromSaleOrderDtlOID"));
		priceDeterUpdateObj.setToSaleOrderDtlID(obj.getLong("ToSaleOrderDtlID"));

		priceDeterUpdateObj.setFromWBSElementID(obj.getLong("FromWBSElementID"));
		priceDeterUpdateObj.setToWBSElementID(obj.getLong("ToWBSElementID"));

		priceDeterUpdateObj.setFromMaterialTypeID(obj.getLong("FromMaterialTypeID"));
		priceDeterUpdateObj.setToMaterialTypeID(obj.getLong("ToMaterialTypeID"));

		priceDeterUpdateObj.setFromMaterialGroupID(obj.getLong("FromMaterialGroupID"));
		priceDeterUpdateObj.setToMaterialGroupID(obj.getLong("ToMaterialGroupID"));

		priceDeterUpdateObj.setFromValuationClassID(obj.getLong("FromValuationClassID"));
		priceDeterUpdateObj.setToValuationClassID(obj.getLong("ToValuationClassID"));

		priceDeterUpdateObj.setFromGlobalCategoryID(obj.getLong("FromGlobalCategoryID"));
		priceDeterUpdateObj.setToGlobalCategoryID(obj.getLong("ToGlobalCategoryID"));

		// Price types and the two determinations come back as strings, matching how packUpdate
		// wrote them.
		priceDeterUpdateObj.setPriceType(obj.getString("PriceType"));
		priceDeterUpdateObj.setToPriceType(obj.getString("ToPriceType"));

		priceDeterUpdateObj.setStockSelection(obj.getString("StockSelection"));

		priceDeterUpdateObj.setOld_PriceDetermination(obj.getString("Old_PriceDetermination"));
		priceDeterUpdateObj.setNew_PriceDetermination(obj.getString("New_PriceDetermination"));
		priceDeterUpdateObj.setNew_PriceType(obj.getString("New_PriceType"));

		// Flags come back as ints, so executePriceDeterUpdate and processPlant compare them with 1
		// and 0.
		priceDeterUpdateObj.setIsTest(obj.getInt("IsTest"));
		priceDeterUpdateObj.setIsBackTask(obj.getInt("IsBackTask"));

		priceDeterUpdateObj.setIsShowNoChangeMaterial(obj.getInt("IsShowNoChangeMaterial"));
		priceDeterUpdateObj.setIsHasMLData(obj.getInt("IsHasMLData"));
		priceDeterUpdateObj.setIsDealZeroValueMaterial(obj.getInt("IsDealZeroValueMaterial"));
		return priceDeterUpdateObj;
	}

}
