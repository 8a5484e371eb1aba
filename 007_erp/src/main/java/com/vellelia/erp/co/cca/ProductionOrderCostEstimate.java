/*
 * Builds and keeps up a cost estimate document for one production order. Each detail row carries
 * three pairs of quantity and money: plan, actual and target. Plan rows come from BOM components,
 * routing operations and a credit row for the product. Actual values come from controlling voucher
 * rows and material documents posted against the order. Target values scale a valid material cost
 * estimate to the product quantity actually received. Instance fields hold the order's plant,
 * company data, fiscal period and lookup tables, so loadCompanyInfo must run after the plant is
 * set and before any calculation.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.CO_CostingVariant;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_PPOrderCostEstimate;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_OrderCostEstimateHead;
import com.vellelia.erp.billentity.ECO_PPOrderCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_ValuationVariant_PlantDtl;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ERPSystemStatus;
import com.vellelia.erp.billentity.EGS_ExtraSystemStatus;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_RelevancyToCosting;
import com.vellelia.erp.billentity.EPP_WorkCenter_CostValid;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Per-run state lives in the instance fields below. Each public entry point overwrites the order
 * fields from the order it reads, calls loadCompanyInfo, and then runs the plan, actual or target
 * passes against one CO_PPOrderCostEstimate.
 */
public class ProductionOrderCostEstimate extends EntityContextAction {

	/**
	 * Header material of the order. addBomComponent and addMaterialTarget declare locals with the
	 * same name, so inside them this field is hidden.
	 */
	private Long materialID;
	private Long productOrderTypeID;
	private Long productPlantID;
	/**
	 * Read by checkValuationVariant to reach the valuation variant. Only PPOrderCostEstimate_Plan
	 * assigns it.
	 */
	private Long planCostingVariantID;

	/**
	 * Loaded by checkValuationVariant. getMaterialPrice reads its strategy columns, so it must be
	 * loaded before any BOM or product row is priced.
	 */
	private RichDocument valuationVariantDoc;

	/**
	 * Filled by loadCompanyInfo from the plant. PPOrderCostEstimate_Plan declares a local of the
	 * same name for the header and does not use this field.
	 */
	private Long companyCodeID;
	private Long currencyID;
	private Long periodTypeID;
	private Long controllingAreaID;
	/**
	 * The plan issue date of the order. Together with periodTypeID it gives fiscalYear and
	 * fiscalPeriod, which pick the activity price plan and the period-based material estimate.
	 */
	private Long planIssuedDate;
	private int fiscalYear;
	private int fiscalPeriod;

	/**
	 * Maps a material OID to its code, for the header material and every BOM component of the
	 * order. It is used as the object resource text of material rows; a material missing from the
	 * map gives a null resource.
	 */
	private HashMap<Long, String> materialCodes;
	/**
	 * Maps a posting account to a primary cost element OID in the controlling area. If two primary
	 * cost elements share an account, the one loaded later replaces the earlier entry.
	 */
	private HashMap<Long, Long> costElementByAccount;
	/**
	 * Valuation-area rows for the header material and the BOM components at the production plant.
	 * Every price and price-quantity lookup scans it for the first row whose SOID matches the
	 * material.
	 */
	private DataTable valuationTable;

	public ProductionOrderCostEstimate(RichDocumentContext _context) {
		super(_context);
	}

	// 先计算，并保存单据
	public Long PPOrderCostEstimate(Long productionOrderSOID) throws Throwable {
		// Loads the saved order by its ID and builds a fresh plan estimate from it. It then drops
		// the all-zero rows, renumbers what is left, saves directly and returns the new estimate's
		// OID. The plan pass first deletes any estimate already linked to the order, so after each
		// call only the new one is left.
		PP_ProductionOrder _ProductionOrder = PP_ProductionOrder.load(getMidContext(), productionOrderSOID);
		materialID = _ProductionOrder.getMaterialID();
		productPlantID = _ProductionOrder.getProductPlantID();
		productOrderTypeID = _ProductionOrder.getProductOrderTypeID();

		// loadCompanyInfo reads productPlantID, so it must come after the assignments above. It
		// fills periodTypeID, currencyID and controllingAreaID, which the plan pass needs.
		loadCompanyInfo();
		CO_PPOrderCostEstimate _PPOrderCostEstimate = PPOrderCostEstimate_Plan(_ProductionOrder);

		// 删除数字型数据均为0的行，并调整序号
		this.renumberDetails(_PPOrderCostEstimate);
		this.directSave(_PPOrderCostEstimate);

		return _PPOrderCostEstimate.getOID();
	}

	/**
	 * Same flow as PPOrderCostEstimate. The order is parsed from the document held in the current
	 * context instead of being loaded by ID, so the values come from that document as it stands.
	 */
	public Long PPOrderCostEstimateAfterSave() throws Throwable {
		// 先把PP订单载入，然后计算
		RichDocument orderDoc = getDocument();
		PP_ProductionOrder _ProductionOrder = PP_ProductionOrder.parseDocument(orderDoc);
		materialID = _ProductionOrder.getMaterialID();
		productPlantID = _ProductionOrder.getProductPlantID();
		productOrderTypeID = _ProductionOrder.getProductOrderTypeID();

		loadCompanyInfo();

		CO_PPOrderCostEstimate _PPOrderCostEstimate = PPOrderCostEstimate_Plan(_ProductionOrder);
		// 删除数字型数据均为0的行，并调整序号
		this.renumberDetails(_PPOrderCostEstimate);
		this.directSave(_PPOrderCostEstimate);

		return _PPOrderCostEstimate.getOID();
	}

	/**
	 * Builds an unsaved estimate header and its plan rows. It reads productPlantID but never sets
	 * it, so the caller must set the plant and call loadCompanyInfo first. The steps run in this
	 * order: check and load the valuation variant, delete old estimates, fill the header, load the
	 * lookup tables, then add BOM rows, routing rows and the product credit. All of these go into
	 * the same detail collection, so later steps can merge into rows made by earlier ones.
	 */
	public CO_PPOrderCostEstimate PPOrderCostEstimate_Plan(PP_ProductionOrder _ProductionOrder) throws Throwable {
		Long productionOrderSOID = _ProductionOrder.getSOID();

		materialID = _ProductionOrder.getMaterialID();
		productOrderTypeID = _ProductionOrder.getProductOrderTypeID();
		planCostingVariantID = _ProductionOrder.getPlanCostingVariantID();
		planIssuedDate = _ProductionOrder.getPlanIssuedDate();

		PeriodFormula pf = new PeriodFormula(this);
		// periodTypeID comes from loadCompanyInfo; with a zero or stale period type, the year and
		// period would follow another calendar.
		fiscalYear = pf.getYearByDate(periodTypeID, planIssuedDate);
		fiscalPeriod = pf.getPeriodByDate(periodTypeID, planIssuedDate);

		Long companyCodeID = BK_Plant.loader(_context).OID(productPlantID).load().getCompanyCodeID();

		// The header always uses the version whose code is "0".
		ECO_Version heb = ECO_Version.loader(_context).Code("0").load();
		Long versionID = heb.getOID();

		// 检查估价变式是否对该工厂有效
		this.checkValuationVariant();

		// 删除之前的已存在的成本核算
		this.deleteExistingEstimates(productionOrderSOID);

		// 直接生成PP单的
		CO_PPOrderCostEstimate _PPOrderCostEstimate = this.newBillEntity(CO_PPOrderCostEstimate.class);
		_PPOrderCostEstimate.setClientID(this.getMidContext().getClientID());
		_PPOrderCostEstimate.setProductionOrderSOID(productionOrderSOID);
		_PPOrderCostEstimate.setOrderCategory(EPP_ProductOrderType.loader(_context).OID(productOrderTypeID).load().getCategory());
		_PPOrderCostEstimate.setCompanyCodeID(companyCodeID);
		_PPOrderCostEstimate.setVersionID(versionID);
		_PPOrderCostEstimate.setFiscalYear(fiscalYear);
		_PPOrderCostEstimate.setFiscalPeriod(fiscalPeriod);
		_PPOrderCostEstimate.setProductionOrderNumber(_ProductionOrder.getDocumentNumber());
		_PPOrderCostEstimate.setProductOrderTypeID(_ProductionOrder.getProductOrderTypeID());
		_PPOrderCostEstimate.setProductMaterialID(materialID);
		_PPOrderCostEstimate.setPlantID(productPlantID);
		_PPOrderCostEstimate.setProductOrderTypeID(productOrderTypeID);
		_PPOrderCostEstimate.setPlanCostVariantID(planCostingVariantID);
		_PPOrderCostEstimate.setPlanProductQuantity(_ProductionOrder.getBaseQuantity());
		// Packs year and period into one number, e.g. period 7 of fiscal year Y becomes Y*1000+7.
		// Periods up to 999 therefore never reach the year digits.
		_PPOrderCostEstimate.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);

		// Must run before the BOM and product steps: addBomComponent and addProductCredit read
		// materialCodes, costElementByAccount and valuationTable, which this call builds.
		this.loadCostingData(productionOrderSOID, materialID);

		// 物料
		EPP_ProductionOrder_BOM _ProductionOrder_BOM;
		List<EPP_ProductionOrder_BOM> bomList = _ProductionOrder.epp_productionOrder_BOMs();
		for (int i = 0; i < bomList.size(); i++) {
			_ProductionOrder_BOM = bomList.get(i);
			this.addBomComponent(_ProductionOrder_BOM, _PPOrderCostEstimate);
		}

		// 作业
		this.addRoutingActivities(_ProductionOrder, _PPOrderCostEstimate);

		// 来自于成本产品
		if (materialID > 0 && _ProductionOrder.getIsMultiProject() == 0) {
			this.addProductCredit(materialID, _ProductionOrder.getBaseQuantity(), _ProductionOrder.getBaseUnitID(), _PPOrderCostEstimate);
		}

		return _PPOrderCostEstimate;
	}

	/**
	 * Follows plant to company code to get the period type and currency. It then follows company
	 * code to its controlling-area assignment. productPlantID must already be set.
	 */
	private void loadCompanyInfo() throws Throwable {
		companyCodeID = BK_Plant.load(this.getMidContext(), productPlantID).getCompanyCodeID();
		BK_CompanyCode _CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		periodTypeID = _CompanyCode.getPeriodTypeID();
		currencyID = _CompanyCode.getCurrencyID();
		EGS_COACAssignCpyCodeDtl _COACAssignCpyCodeDtl = EGS_COACAssignCpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadNotNull();
		controllingAreaID = _COACAssignCpyCodeDtl.getControllingAreaID();
	}

	/**
	 * Deletes every estimate whose head points at the given order. A null list from the loader
	 * means there is nothing to delete.
	 */
	private void deleteExistingEstimates(Long productionOrderSOID) throws Throwable {
		// 如果有，则删除
		ECO_OrderCostEstimateHead _OrderCostEstimateHead;
		CO_PPOrderCostEstimate _PPOrderCostEstimate;
		List<ECO_OrderCostEstimateHead> headList = ECO_OrderCostEstimateHead.loader(this.getMidContext()).ProductionOrderSOID(productionOrderSOID).loadList();

		if (headList == null) {
			return;
		}

		for (int i = 0; i < headList.size(); i++) {
			_OrderCostEstimateHead = headList.get(i);
			_PPOrderCostEstimate = CO_PPOrderCostEstimate.load(this.getMidContext(), _OrderCostEstimateHead.getOID());
			this.delete(_PPOrderCostEstimate);
		}
	}

	/**
	 * Removes rows whose six numeric columns are all zero, then renumbers the rest in blocks.
	 * Business type 1 comes first, then type 2, then type 3. Type 6 gets the fixed value
	 * totalCount, and every other type (such as 5) follows after the type 3 block. Example: three
	 * type-1 rows, two type-2 rows and one type-3 row get sequences 1–3, 4–5 and 6, and a type-5
	 * row gets 7.
	 */
	private void renumberDetails(CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		// 按业务类型1、2、3分别计数
		int totalCount = _PPOrderCostEstimate.eco_pPOrderCostEstimateDtls().size();
		int primecostCount = 0;
		int overheadCount = 0;
		int coProductCount = 0;

		// 现在需要判断是否存在一些数字型数据均为0的情况
		List<ECO_PPOrderCostEstimateDtl> existsEstimateDtls = new ArrayList<ECO_PPOrderCostEstimateDtl>();
		for (ECO_PPOrderCostEstimateDtl _EstimateDtl : _PPOrderCostEstimate.eco_pPOrderCostEstimateDtls()) {
			if (this.isEmptyDetail(_EstimateDtl)) {
				existsEstimateDtls.add(_EstimateDtl);
			} else {
				if (_EstimateDtl.getBusinessType() == 1) {
					primecostCount++;
				} else if (_EstimateDtl.getBusinessType() == 2) {
					overheadCount++;
				} else if (_EstimateDtl.getBusinessType() == 3) {
					coProductCount++;
				}
			}
		}

		// 删除
		if (existsEstimateDtls.size() > 0) {
			// Deletes from the end of the collected list toward the start.
			for (int i = existsEstimateDtls.size() - 1; i >= 0; i--) {
				ECO_PPOrderCostEstimateDtl _EstimateDtl = existsEstimateDtls.get(i);
				_PPOrderCostEstimate.deleteECO_PPOrderCostEstimateDtl(_EstimateDtl);
			}
		}

		// Each block starts right after the previous one. overheadSequence is primecostCount+1,
		// and later rows continue past all type 1 to 3 rows.
		int primecostSequence = 1;
		int overheadSequence = primecostCount + 1;
		int coproductSequence = primecostCount + overheadCount + 1;
		int creditSequence = primecostCount + overheadCount + coProductCount + 1;

		for (ECO_PPOrderCostEstimateDtl _EstimateDtl : _PPOrderCostEstimate.eco_pPOrderCostEstimateDtls()) {
			if (_EstimateDtl.getBusinessType() == 1) {
				_EstimateDtl.setSequence(primecostSequence);

				primecostSequence++;
			} else if (_EstimateDtl.getBusinessType() == 2) {
				_EstimateDtl.setSequence(overheadSequence);

				overheadSequence++;
			} else if (_EstimateDtl.getBusinessType() == 3) {
				_EstimateDtl.setSequence(coproductSequence);

				coproductSequence++;
			} else if (_EstimateDtl.getBusinessType() == 6) {
				// 业务类型6放到最后
				_EstimateDtl.setSequence(totalCount);
			} else {// 其余业务类型，如来自产品的业务类型5
				_EstimateDtl.setSequence(creditSequence);

				creditSequence++;
			}
		}
	}

	/**
	 * compareTo ignores scale, so a value stored as 0.00 counts as zero just like 0. The row is
	 * empty only when all six columns are zero.
	 */
	private boolean isEmptyDetail(ECO_PPOrderCostEstimateDtl _EstimateDtl) throws Throwable {
		boolean isEmpty = false;
		if (_EstimateDtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 0 && _EstimateDtl.getActualTotalMoney().compareTo(BigDecimal.ZERO) == 0
				&& _EstimateDtl.getPlanQuantity().compareTo(BigDecimal.ZERO) == 0 && _EstimateDtl.getPlanTotalMoney().compareTo(BigDecimal.ZERO) == 0
				&& _EstimateDtl.getTargetQuantity().compareTo(BigDecimal.ZERO) == 0 && _EstimateDtl.getTargetTotalMoney().compareTo(BigDecimal.ZERO) == 0) {
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * Adds a negative plan row (business type 5) for the product itself. Example: quantity 100,
	 * unit price 25 and price quantity 10 give a plan quantity of -100 and money of -(100*25/10) =
	 * -250.00. The price comes from the valuation variant strategies, and the price quantity
	 * defaults to 1.
	 */
	private void addProductCredit(Long productID, BigDecimal productQuantity, Long productBaseUnitID,
			CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		// 需要根据物料的估价策略确定估价

		BigDecimal materialPrice = this.getMaterialPrice(productID);
		BigDecimal priceQuantity = this.getPriceQuantity(productID);

		// Passing true makes findCostElement use movement indicator "AUF", whatever the quantity
		// is; the zero quantity is therefore never checked.
		Long productCostElementID = this.findCostElement(productID, true, BigDecimal.ZERO);

		ECO_PPOrderCostEstimateDtl productEstimateDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
		productEstimateDtl.setBusinessType(5);
		productEstimateDtl.setObjectType("M");
		productEstimateDtl.setMaterialID(productID);
		productEstimateDtl.setObjectResource(materialCodes.get(productID));
		productEstimateDtl.setBaseUnitID(productBaseUnitID);
		productEstimateDtl.setPlanQuantity(productQuantity.negate());// 贷记
		productEstimateDtl.setCurrencyID(currencyID);
		productEstimateDtl.setPlanTotalMoney(productQuantity.multiply(materialPrice).divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP).negate());
		productEstimateDtl.setCostElementID(productCostElementID);

		Long transRuleID;
		// A primary cost element selects the business transaction coded KPPP; any other selects
		// KPPS. The BOM, activity and external service rows use the same rule.
		ECO_CostElement _CostElement = ECO_CostElement.loader(this._context).OID(productCostElementID).load();
		if (_CostElement.getIsPrimaryCostEle() == 1) {
			transRuleID = BusinessTransaction.loader(this.getMidContext()).Code("KPPP").load().getOID();
		} else {
			transRuleID = BusinessTransaction.loader(this.getMidContext()).Code("KPPS").load().getOID();
		}

		productEstimateDtl.setBusinessTransactionID(transRuleID);
	}

	/**
	 * Walks the order's routing operations. Externally processed operations become service rows;
	 * internal ones become activity rows through addActivityCost, which merges rows that share an
	 * activity type and cost center.
	 */
	private void addRoutingActivities(PP_ProductionOrder _ProductionOrder, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		EPP_ProductionOrder_Routing _ProductionOrder_Routing;
		List<EPP_ProductionOrder_Routing> routingList = _ProductionOrder.epp_productionOrder_Routings("SOID", _ProductionOrder.getOID());
		EGS_ERPSystemStatus _ERPSystemStatus;
		for (int i = 0; i < routingList.size(); i++) {
			_ProductionOrder_Routing = routingList.get(i);

			// 工序存在已激活的系统状态I0076时，不再处理后续工序
			List<EGS_ExtraSystemStatus> extraSystemStatusList = _ProductionOrder.egs_extraSystemStatuss("POID", _ProductionOrder_Routing.getOID());
			EGS_ExtraSystemStatus _ExtraSystemStatus;
			boolean skipSingle = false;
			for (int j = 0; j < extraSystemStatusList.size(); j++) {
				_ExtraSystemStatus = extraSystemStatusList.get(j);

				if (_ExtraSystemStatus.getIsActive() == 1) {
					Long ERPSystemStatusID = _ExtraSystemStatus.getERPSystemStatusID();
					_ERPSystemStatus = EGS_ERPSystemStatus.loader(this._context).OID(ERPSystemStatusID).load();
					if (_ERPSystemStatus.getCode().contains("I0076")) {
						skipSingle = true;
						break;
					}
				}
			}

			// This returns from the whole method, so this operation and every later operation in
			// the list are left out.
			if (skipSingle) {
				return;
			}

			// 订单类别为40时，只处理IsPhaseIndicator=1的工序
			String category = EPP_ProductOrderType.loader(_context).OID(productOrderTypeID).load().getCategory();
			if (category.equals("40") && _ProductionOrder_Routing.getIsPhaseIndicator() != 1) {
				continue;
			}

			// 判断是否为外协
			Long controlCodeID = _ProductionOrder_Routing.getControlCodeID();
			String externalProcessing = EPP_ControlCode.load(this.getMidContext(), controlCodeID).getExternalProcessing();

			// A control code whose external processing flag is "+" marks an external operation.
			// Such an operation adds a service row only when it has a purchase info record ID
			// above zero; otherwise it adds nothing.
			if (externalProcessing.equalsIgnoreCase("+")) {
				// 外部服务
				Long infoRecordID = _ProductionOrder_Routing.getPurchaseInfoRecordID();
				if (infoRecordID > 0) {
					this.addExternalService(_ProductionOrder_Routing, _PPOrderCostEstimate);
				}
			} else { // 内部
				// 来自于作业
				Long workCenterID = _ProductionOrder_Routing.getWorkCenterID();
				Long costValidID = _ProductionOrder_Routing.getCostValidID();
				EPP_WorkCenter_CostValid _WorkCenter_CostValid = EPP_WorkCenter_CostValid.load(this.getMidContext(), costValidID);
				Long costcenterID = _WorkCenter_CostValid.getCostCenterID();

				List<EPP_ProductionOrder_ActiveType> activities = _ProductionOrder.epp_productionOrder_ActiveTypes("POID", _ProductionOrder_Routing.getOID());

				if (activities != null && activities.size() > 0) {
					for (EPP_ProductionOrder_ActiveType _ProductionOrder_ActiveType : activities) {
						Long activityTypeID = _ProductionOrder_ActiveType.getActivityTypeID();
						// Scales the activity quantity from the operation's base quantity to its
						// process base quantity, rounded to 3 places. Example: 2 hours per base
						// quantity 10, with a process base quantity of 50, give 2*50/10 = 10.000.
						BigDecimal routingActivityQuantity = _ProductionOrder_ActiveType.getActiveTypeQuantity().multiply(
								_ProductionOrder_Routing.getProcessBaseQuantity()).divide(_ProductionOrder_Routing.getBaseQuantity(), 3,
								BigDecimal.ROUND_HALF_UP);

						// Zero passes this check, so an activity with zero quantity still creates
						// or finds a row. addActivityCost prices only positive quantities, so that
						// row stays empty and renumberDetails removes it.
						if (routingActivityQuantity.compareTo(BigDecimal.ZERO) >= 0) {
							this.addActivityCost(costcenterID, activityTypeID, routingActivityQuantity, _ProductionOrder_ActiveType.getUnitID(),
									_PPOrderCostEstimate);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds one new service row per external operation, with no merging. Its resource text joins
	 * vendor code, info record code and purchasing organization code with spaces. Example: net
	 * price 120, process base quantity 5 and price quantity 10 give 120*5/10 = 60.00. No business
	 * type is set here.
	 */
	private void addExternalService(EPP_ProductionOrder_Routing _ProductionOrder_Routing, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		// 根据采购信息记录、供应商和采购组织生成外部服务行
		Long purchaseInfoRecordID = _ProductionOrder_Routing.getPurchaseInfoRecordID();
		String recordCode = MM_PurchaseInfoRecord.load(this.getMidContext(), purchaseInfoRecordID).getCode();

		Long vendorID = _ProductionOrder_Routing.getVendorID();
		String vendorCode = BK_Vendor.load(this.getMidContext(), vendorID).getCode();

		Long purchaseOrgID = _ProductionOrder_Routing.getPurchasingOrganizationID();
		String orgCode = V_PurchasingOrganization.load(this.getMidContext(), purchaseOrgID).getCode();

		Long serviceCostElementID = _ProductionOrder_Routing.getCostElementID();

		// 根据净价和价格数量计算采购成本
		BigDecimal netPrice = _ProductionOrder_Routing.getNetPrice();
		BigDecimal priceQuantity = _ProductionOrder_Routing.getPriceQuantity();

		BigDecimal quantity = _ProductionOrder_Routing.getProcessBaseQuantity();
		BigDecimal totalMoney = netPrice.multiply(quantity).divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP);

		// 判断成本要素属于什么类型
		int elementType = ECO_CostElement.loader(_context).OID(serviceCostElementID).load().getIsPrimaryCostEle();// 1为PrimeCost

		ECO_PPOrderCostEstimateDtl serviceDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
		serviceDtl.setObjectType("L");

		Long bustionTransID;
		if (elementType == 1) {
			bustionTransID = BusinessTransaction.loader(this.getMidContext()).Code("KPPP").load().getOID();
		} else {
			bustionTransID = BusinessTransaction.loader(this.getMidContext()).Code("KPPS").load().getOID();
		}

		serviceDtl.setBusinessTransactionID(bustionTransID);

		serviceDtl.setCostElementID(serviceCostElementID);
		serviceDtl.setObjectResource(vendorCode + " " + recordCode + " " + orgCode);
		serviceDtl.setBaseUnitID(_ProductionOrder_Routing.getBaseUnitID());
		serviceDtl.setPlanQuantity(quantity);
		serviceDtl.setCurrencyID(currencyID);
		serviceDtl.setPlanTotalMoney(totalMoney);
	}

	private void addActivityCost(Long costcenterID, Long activityTypeID, BigDecimal routingActivityQuantity, Long baseUnitID,
			CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		// An operation activity with no activity type adds nothing.
		if (activityTypeID <= 0) {
			return;
		}

		// 相同作业类型和成本中心的行合并，累加数量和金额
		ECO_PPOrderCostEstimateDtl activityDtl = null;
		// Rows are merged on the activity type and cost center pair. The first matching row takes
		// the added quantity and money, so repeated operations at one work center build up in a
		// single row.
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("ActivityTypeID", activityTypeID, "CostCenterID", costcenterID));
		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			activityDtl = estimateDtlList.get(0);
		} else {
			activityDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			activityDtl.setBusinessType(2);
			activityDtl.setObjectType("E");
			activityDtl.setActivityTypeID(activityTypeID);

			String costcenterCode = V_CostCenter.load(this.getMidContext(), costcenterID).getUseCode();
			String activityCode = CO_ActivityType.load(this.getMidContext(), activityTypeID).getUseCode();
			activityDtl.setObjectResource(costcenterCode + "/" + activityCode);
			activityDtl.setCostCenterID(costcenterID);
			activityDtl.setFunctionalAreaID(BK_CostCenter.loader(_context).OID(costcenterID).load().getFunctionalAreaID());
		}

		// Price lookup, cost element and transaction are set only for a positive quantity. The
		// price plan is chosen by cost center, activity type, fiscal year and fiscal period, so
		// fiscalYear and fiscalPeriod must already be set.
		if (routingActivityQuantity.compareTo(BigDecimal.ZERO) > 0) {
			// 根据会计年度和期间的作业类型计划价格确定价格
			ECO_ActivityTypePricePlan _ActivityTypePricePlan = ECO_ActivityTypePricePlan.loader(this.getMidContext()).CostCenterID(costcenterID)
					.ActivityTypeID(activityTypeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadNotNull();

			Long costElementID = _ActivityTypePricePlan.getDistributeCostElementID();
			activityDtl.setCostElementID(costElementID);

			Long transRuleID;
			ECO_CostElement _CostElement = ECO_CostElement.loader(_context).OID(costElementID).load();

			if (_CostElement.getIsPrimaryCostEle() == 1) {
				transRuleID = BusinessTransaction.loader(this.getMidContext()).Code("KPPP").load().getOID();
			} else {
				transRuleID = BusinessTransaction.loader(this.getMidContext()).Code("KPPS").load().getOID();
			}
			activityDtl.setBusinessTransactionID(transRuleID);
			activityDtl.setBaseUnitID(baseUnitID);
			activityDtl.setPlanQuantity(activityDtl.getPlanQuantity().add(routingActivityQuantity));
			activityDtl.setCurrencyID(currencyID);

			// The unit price is the variable price plus the fixed price, per the plan's price
			// quantity. Example: 30 plus 20 with price quantity 1 and 10 units give 50*10/1 =
			// 500.00, which is added to what the row already holds.
			BigDecimal standardPrice = _ActivityTypePricePlan.getVariableUnitPrice().add(_ActivityTypePricePlan.getFixUnitPrice());
			BigDecimal activityMoney = standardPrice.multiply(routingActivityQuantity).divide(_ActivityTypePricePlan.getPriceQuantity(), 2,
					BigDecimal.ROUND_HALF_UP);
			activityDtl.setPlanTotalMoney(activityDtl.getPlanTotalMoney().add(activityMoney));
		}
	}

	/**
	 * Adds or merges a plan row for one BOM item. Virtual assemblies, items without a material and
	 * items whose costing relevancy rate is 0 are skipped. An item with no relevancy record is
	 * kept.
	 */
	private void addBomComponent(EPP_ProductionOrder_BOM _ProductionOrder_BOM, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		// 需要根据物料的估价策略确定估价
		// 如果是BOM的虚拟件，则跳过
		if (_ProductionOrder_BOM.getIsVirtualAssembly() == 1) {
			return;
		}

		if (_ProductionOrder_BOM.getMaterialID() <= 0) {
			return;
		}

		Long relevancyID = _ProductionOrder_BOM.getRelevancyToCostingID();
		if (relevancyID > 0) {
			EPP_RelevancyToCosting _RelevancyToCosting = EPP_RelevancyToCosting.load(this.getMidContext(), relevancyID);
			if (_RelevancyToCosting.getRelevancyRate() == 0) {
				return;
			}
		}

		Long materialID = _ProductionOrder_BOM.getMaterialID();

		BigDecimal materialPrice = this.getMaterialPrice(materialID);
		Long relevancyToCostingID = 0L;

		// The signed demand quantity only chooses the movement indicator in findCostElement. The
		// plan quantity and money use the demand base quantity further down.
		BigDecimal quantity = _ProductionOrder_BOM.getDemandQuantity();
		Long componentCostElementID;

		int businessType = 1;
		// Co-product items become business type 5 with object type "A" and use the "AUF"
		// indicator. A negative demand quantity on a normal component uses "ZOF" instead.
		if (_ProductionOrder_BOM.getIsCoProduct() == 1) {
			businessType = 5;// 联产品按贷记处理
			componentCostElementID = this.findCostElement(materialID, true, quantity);
		} else {
			componentCostElementID = this.findCostElement(materialID, false, quantity);
		}

		ECO_PPOrderCostEstimateDtl bomComponentDtl = null;
		// Merging uses material and business type, so the same material as a component and as a
		// co-product gives two separate rows.
		List<ECO_PPOrderCostEstimateDtl> estimateDtls = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("MaterialID", materialID, "BusinessType", businessType));
		if (estimateDtls != null && estimateDtls.size() > 0) {
			bomComponentDtl = estimateDtls.get(0);
		} else {
			bomComponentDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			bomComponentDtl.setBusinessType(businessType);
			if (_ProductionOrder_BOM.getIsCoProduct() == 1) {
				bomComponentDtl.setObjectType("A");
			} else {
				bomComponentDtl.setObjectType("M");
			}
			bomComponentDtl.setMaterialID(materialID);
			bomComponentDtl.setObjectResource(materialCodes.get(materialID));
			bomComponentDtl.setBaseUnitID(_ProductionOrder_BOM.getBaseUnitID());
			bomComponentDtl.setCurrencyID(currencyID);
		}

		bomComponentDtl.setPlanQuantity(bomComponentDtl.getPlanQuantity().add(_ProductionOrder_BOM.getDemandBaseQuantity()));

		BigDecimal priceQuantity = this.getPriceQuantity(materialID);
		// Example: demand base quantity 4, unit price 12.5 and price quantity 1 give 4*12.5/1 =
		// 50.00, which is added to the row's plan money. The cost element and transaction are
		// reset on each merge.
		BigDecimal bomComponentMoney = _ProductionOrder_BOM.getDemandBaseQuantity().multiply(materialPrice).divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP);

		bomComponentDtl.setPlanTotalMoney(bomComponentDtl.getPlanTotalMoney().add(bomComponentMoney));
		bomComponentDtl.setCostElementID(componentCostElementID);

		Long transRuleID;
		ECO_CostElement _CostElement = ECO_CostElement.loader(_context).OID(componentCostElementID).load();
		if (_CostElement.getIsPrimaryCostEle() == 1) {
			transRuleID = BusinessTransaction.loader(this.getMidContext()).Code("KPPP").load().getOID();
		} else {
			transRuleID = BusinessTransaction.loader(this.getMidContext()).Code("KPPS").load().getOID();
		}
		bomComponentDtl.setBusinessTransactionID(transRuleID);
	}

	/**
	 * Picks the movement indicator, finds the material's valuation class in valuationTable, and
	 * asks TransactionKeyRule for the posting account under action parameter "GBB". It then maps
	 * that account to a primary cost element through costElementByAccount. If no account is found,
	 * it throws a message that names the material code and the rule's details.
	 */
	private Long findCostElement(Long MaterialMasterID, boolean isCoProduct, BigDecimal componentQuantity) throws Throwable {
		// 如果找不到对应的成本要素，则报错
		// ActionParameter:GBB
		String movementIndicate = "VBR";
		String actionParameter = "GBB";
		if (isCoProduct) {
			movementIndicate = "AUF";
		} else if (componentQuantity.compareTo(BigDecimal.ZERO) < 0) {
			movementIndicate = "ZOF";
		} else {
			movementIndicate = "VBR";
		}
		Long valuationClassID = 0L;
		// The first row with a matching SOID wins. A material with no valuation row keeps class 0.
		for (int i = 0; i < valuationTable.size(); i++) {
			Long oid = valuationTable.getLong(i, "SOID");
			if (oid.equals(MaterialMasterID)) {
				valuationClassID = valuationTable.getLong(i, "valuationClassID");
				break;
			}
		}

		TransactionKeyRule trkRule = new TransactionKeyRule(this.getMidContext(), actionParameter, valuationClassID, MaterialMasterID, productPlantID, 0L, "",
				movementIndicate, 1);

		Long account = trkRule.getAccountID();

		if (account <= 0) {
			String materialCode = BK_Material.load(this.getMidContext(), MaterialMasterID).getCode();
			MessageFacade.throwException("PRODUCTIONORDERCOSTESTIMATE001", new Object[] { materialCode + trkRule.toString() });
		}

		// If the account has no primary cost element in the controlling area, this returns null.
		// The callers then load a cost element with a null OID.
		return costElementByAccount.get(account);
	}

	/**
	 * Builds the three lookup structures used when pricing. The material code map holds the header
	 * material and every BOM material of the order. The primary cost element map covers the
	 * current controlling area. The valuation rows cover the header and BOM materials at the
	 * plant. Both the queries and the cost element load depend on productPlantID and
	 * controllingAreaID being set.
	 */
	private void loadCostingData(Long productionOrder, Long materialID) throws Throwable {
		SqlString materialCode = new SqlString().append("select ", "OID", ",", "Code", " From ", "BK_Material", " where ", "OID", "=").appendPara(
				materialID);
		SqlString componentMaterialCode = new SqlString().append("select ", "OID", ",", "Code", " From ", "BK_Material", " where ", "OID",
				" in (Select ", "MaterialID", " from ", "EPP_ProductionOrder_BOM", " Where SOID=").appendPara(productionOrder).append(")");
		DataTable materialCodeTable = this.getMidContext().getResultSet(materialCode);
		// The header material's code row comes first and the component rows are appended. A
		// component equal to the header just writes the same code again in the map.
		ERPDataTableUtil.appendAll(this.getMidContext().getResultSet(componentMaterialCode), materialCodeTable);
		this.materialCodes = new HashMap<Long, String>();
		for (int i = 0; i < materialCodeTable.size(); i++) {
			this.materialCodes.put(materialCodeTable.getLong(i, "OID"), materialCodeTable.getString(i, "Code"));
		}

		// 1.按过账科目建立初级成本要素的对照
		this.costElementByAccount = new HashMap<Long, Long>();
		List<ECO_CostElement> list = ECO_CostElement.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).IsPrimaryCostEle(1).loadList();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ECO_CostElement ele = list.get(i);
				costElementByAccount.put(ele.getAccountID(), ele.getOID());
			}
		}

		// 2.估价相关数据，主要是后面的获取价格和数量
		SqlString materialValuationString = new SqlString().append("select * From ", "EGS_MaterialValuationArea", " where ", "GlobalValuationTypeID", "=")
				.appendPara(0).append(" and ", "ValuationAreaID", "=").appendPara(productPlantID).append(" and ", "SOID", "=").appendPara(materialID);
		SqlString cmptMatValuationString = new SqlString().append("select * From ", "EGS_MaterialValuationArea", " where ", "GlobalValuationTypeID", "=")
				.appendPara(0).append(" and ", "ValuationAreaID", "=").appendPara(productPlantID).append(" and ", "SOID", " in (Select ", "MaterialID",
						" from ", "EPP_ProductionOrder_BOM", " Where ", "SOID", "=").appendPara(productionOrder).append(")");
		valuationTable = this.getMidContext().getResultSet(materialValuationString);
		ERPDataTableUtil.appendAll(this.getMidContext().getResultSet(cmptMatValuationString), valuationTable);
	}

	/**
	 * Tries material strategies 1 to 5 from the first row of the valuation variant, in that order.
	 * It returns the first non-zero price. If all five give zero, it returns zero, so the row gets
	 * zero plan money.
	 */
	private BigDecimal getMaterialPrice(Long materialID) throws Throwable {
		// 依次按估价变式的物料价格策略取价格
		DataTable valuationVariantTable = valuationVariantDoc.getDataTable("ECO_ValuationVariant");

		int priceStrategySingle1 = valuationVariantTable.getInt(0, "MtlStrategy1");

		BigDecimal unitPrice = this.getPriceByStrategy(materialID, priceStrategySingle1);

		if (unitPrice.compareTo(new BigDecimal(0)) != 0) {
			return unitPrice;
		}

		priceStrategySingle1 = valuationVariantTable.getInt(0, "MtlStrategy2");
		unitPrice = this.getPriceByStrategy(materialID, priceStrategySingle1);
		if (unitPrice.compareTo(new BigDecimal(0)) != 0) {
			return unitPrice;
		}

		priceStrategySingle1 = valuationVariantTable.getInt(0, "MtlStrategy3");
		unitPrice = this.getPriceByStrategy(materialID, priceStrategySingle1);
		if (unitPrice.compareTo(new BigDecimal(0)) != 0) {
			return unitPrice;
		}

		priceStrategySingle1 = valuationVariantTable.getInt(0, "MtlStrategy4");
		unitPrice = this.getPriceByStrategy(materialID, priceStrategySingle1);
		if (unitPrice.compareTo(new BigDecimal(0)) != 0) {
			return unitPrice;
		}

		priceStrategySingle1 = valuationVariantTable.getInt(0, "MtlStrategy5");
		unitPrice = this.getPriceByStrategy(materialID, priceStrategySingle1);
		if (unitPrice.compareTo(new BigDecimal(0)) != 0) {
			return unitPrice;
		}

		return unitPrice;
	}

	/**
	 * Reads PriceQuantity as an int from the first matching valuation row. A missing row, a null
	 * or a zero gives 1, so the divisions in the callers never divide by zero. Example: a price of
	 * 25 per price quantity 10 turns 100 units into 250.
	 */
	private BigDecimal getPriceQuantity(Long materialID) {
		// 先默认为1，如果为0的话，则需要处理为1
		BigDecimal priceQuantity = BigDecimal.ONE;

		for (int i = 0; i < valuationTable.size(); i++) {
			Long oid = valuationTable.getLong(i, "SOID");
			if (oid.equals(materialID)) {
				priceQuantity = TypeConvertor.toBigDecimal(valuationTable.getInt(i, "PriceQuantity"));
				break;
			}
		}

		if (priceQuantity == null || priceQuantity.compareTo(BigDecimal.ZERO) == 0) {
			priceQuantity = BigDecimal.ONE;
		}

		return priceQuantity;
	}

	/**
	 * Returns zero when the material has no valuation row. The strategy code then picks the
	 * column: standard and moving prices need Status_FI of 1, and the three planned prices need
	 * Status_CO of 1. Strategy 1 and any unknown code give zero, which sends getMaterialPrice on
	 * to the next strategy.
	 */
	private BigDecimal getPriceByStrategy(Long productID, int priceStrategy) {
		BigDecimal materialPrice = BigDecimal.ZERO;

		// 先寻找索引位置
		int n = 0;
		int continue1 = 0;
		for (int i = 0; i < valuationTable.size(); i++) {
			Long oid = valuationTable.getLong(i, "SOID");
			if (oid.equals(productID)) {
				continue1 = 1;
				n = i;
				break;
			}
		}
		if (continue1 == 0) {
			return materialPrice;
		}

		if (priceStrategy == 1) {
			// 策略1不取价格
		} else if (priceStrategy == 2) {// 标准价格
			if ((valuationTable != null) && (valuationTable.size() > 0) && valuationTable.getInt(n, "Status_FI") == 1) {
				materialPrice = (BigDecimal) valuationTable.getNumeric(n, "StandardPrice");
			}
		} else if (priceStrategy == 3) {// 移动平均价
			if ((valuationTable != null) && (valuationTable.size() > 0) && valuationTable.getInt(n, "Status_FI") == 1) {
				materialPrice = (BigDecimal) valuationTable.getNumeric(n, "MovingPrice");
			}
		} else if (priceStrategy == 4) {// 计划成本1
			if ((valuationTable != null) && (valuationTable.size() > 0) && valuationTable.getInt(n, "Status_CO") == 1) {
				materialPrice = (BigDecimal) valuationTable.getNumeric(n, "plannedPrice1");
			}
		} else if (priceStrategy == 5) {// 计划成本2

			if ((valuationTable != null) && (valuationTable.size() > 0) && valuationTable.getInt(n, "Status_CO") == 1) {
				materialPrice = (BigDecimal) valuationTable.getNumeric(n, "plannedPrice2");
			}
		} else if (priceStrategy == 6) {// 计划成本3
			if ((valuationTable != null) && (valuationTable.size() > 0) && valuationTable.getInt(n, "Status_CO") == 1) {
				materialPrice = (BigDecimal) valuationTable.getNumeric(n, "plannedPrice3");
			}

		} else if (priceStrategy == 7) {// 移动平均价/标准价格
			if ((valuationTable != null) && (valuationTable.size() > 0) && valuationTable.getInt(n, "Status_FI") == 1) {
				// PriceType "s" is compared without regard to case. Any other value, including an
				// empty one, selects the moving price.
				String priceType = valuationTable.getString(n, "PriceType");
				if (priceType.equalsIgnoreCase("s")) {
					materialPrice = (BigDecimal) valuationTable.getNumeric(n, "StandardPrice");
				} else {
					materialPrice = (BigDecimal) valuationTable.getNumeric(n, "MovingPrice");
				}
			}
		}
		return materialPrice;
	}

	/**
	 * Resolves the valuation variant from the plan costing variant. It throws when the
	 * plant-assignment lookup returns null, naming the costing variant code and the plant code
	 * with its name. It then loads the whole variant document into valuationVariantDoc for
	 * getMaterialPrice.
	 */
	private void checkValuationVariant() throws Throwable {
		// 检查估价变式是否对该工厂有效，并载入估价变式

		CO_CostingVariant _CostingVariant = CO_CostingVariant.load(this.getMidContext(), planCostingVariantID);
		Long valuationVariantID = _CostingVariant.getValuationVariantID();

		List<ECO_ValuationVariant_PlantDtl> _ValuationVariant_PlantDtl = ECO_ValuationVariant_PlantDtl.loader(this.getMidContext()).PlantID(productPlantID)
				.SOID(valuationVariantID).loadList();
		if (_ValuationVariant_PlantDtl == null) {
			BK_Plant _BK_Plant = BK_Plant.load(this.getMidContext(), productPlantID);
			MessageFacade.throwException("PRODUCTIONORDERCOSTESTIMATE002", new Object[] { _CostingVariant.getCode(),
					_BK_Plant.getCode() + " " + _BK_Plant.getName() });
		}

		valuationVariantDoc = MidContextTool.loadObjectByID(this.getMidContext(), "CO_ValuationVariant", valuationVariantID);
	}

	/**
	 * Rebuilds the actual columns from scratch. It first zeroes every row's actual quantity and
	 * money, so running it again does not double count. It then adds voucher rows of record type 4
	 * posted to the order. Last, it adds quantities from material documents that do not update
	 * value.
	 */
	protected void addActualCosts(CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		// 实际成本
		// 把之前的实际成本清空
		Long productionOrder = _PPOrderCostEstimate.getProductionOrderSOID();

		for (ECO_PPOrderCostEstimateDtl _EstimateDtl : _PPOrderCostEstimate.eco_pPOrderCostEstimateDtls()) {
			_EstimateDtl.setActualQuantity(BigDecimal.ZERO);
			_EstimateDtl.setActualTotalMoney(BigDecimal.ZERO);
		}

		// 1.记录类型为4的凭证行
		List<ECO_VoucherDtl> voucherDetails = ECO_VoucherDtl.loader(this.getMidContext()).DynOrderID(productionOrder).RecordType(4).loadList();

		if (voucherDetails != null) {
			// Dispatch order matters: an activity type wins over a material, and a row with
			// neither is treated as a cost-element posting.
			for (ECO_VoucherDtl _VoucherDtl : voucherDetails) {
				if (_VoucherDtl.getActivityTypeID() > 0) {
					this.addActivityActual(_VoucherDtl, _PPOrderCostEstimate);
				} else {
					if (_VoucherDtl.getMaterialID() > 0) {
						this.addMaterialActual(_VoucherDtl, _PPOrderCostEstimate);
					} else {
						this.addCostElementActual(_VoucherDtl, _PPOrderCostEstimate);
					}
				}
			}
		}

		// 2.不更新价值的物料凭证，只更新数量
		List<EMM_MaterialDocument> materialDocuments = EMM_MaterialDocument.loader(this.getMidContext()).DynOrderID(productionOrder).IsValueUpdate(0).loadList();
		if (materialDocuments != null && materialDocuments.size() > 0) {
			for (EMM_MaterialDocument _MaterialDocument : materialDocuments) {
				this.addMaterialDocumentActual(_MaterialDocument, _PPOrderCostEstimate);
			}
		}
	}

	/**
	 * Adds the quantity of one material document to the first row for that material, whatever its
	 * business type. If no row exists, a new type-1 row with zero plan is created. Documents for
	 * the order's header material are ignored.
	 */
	private void addMaterialDocumentActual(EMM_MaterialDocument _MaterialDocument, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		Long materialcostElementID = _MaterialDocument.getMaterialID();
		if (materialcostElementID <= 0) {
			return;
		}
		if (materialcostElementID.equals(_PPOrderCostEstimate.getProductMaterialID())) {// 主产品不更新
			return;
		}

		ECO_PPOrderCostEstimateDtl actualDtl = null;
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(), "MaterialID",
				materialcostElementID);
		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			actualDtl = estimateDtlList.get(0);
			// Direction -1 adds the base quantity and any other direction subtracts it. Example:
			// an issue of 5 with direction -1 followed by a return of 2 nets to 3.
			if (_MaterialDocument.getDirection() == -1) {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_MaterialDocument.getBaseQuantity()));
			} else {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_MaterialDocument.getBaseQuantity()));
			}
		} else {
			actualDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			actualDtl.setBusinessType(1);
			actualDtl.setObjectType("M");
			actualDtl.setMaterialID(materialcostElementID);
			actualDtl.setObjectResource(BK_Material.load(this.getMidContext(), materialcostElementID).getCode());
			actualDtl.setBaseUnitID(_MaterialDocument.getBaseUnitID());
			actualDtl.setPlanQuantity(BigDecimal.ZERO);
			actualDtl.setCurrencyID(currencyID);
			actualDtl.setPlanTotalMoney(BigDecimal.ZERO);
			if (_MaterialDocument.getDirection() == -1) {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_MaterialDocument.getBaseQuantity()));
			} else {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_MaterialDocument.getBaseQuantity()));
			}
		}
	}

	/**
	 * Only vouchers whose source number starts with "KL" count. The cost center code is the text
	 * between the first "_" at or after index 3 and the last "_". Example: "KL0_CC10_9" gives
	 * "CC10", which is looked up in the current controlling area. The row is then matched on
	 * activity type and cost center, the same key that addActivityCost uses.
	 */
	private void addActivityActual(ECO_VoucherDtl _VoucherDtl, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		Long activityID = _VoucherDtl.getActivityTypeID();
		String document = _VoucherDtl.getSrcObjectNumber();
		if (!document.startsWith("KL")) {
			return;
		}

		String longCostcenter = document.substring(document.indexOf("_", 3) + 1, document.lastIndexOf("_"));
		V_CostCenter _CostCenter = V_CostCenter.loader(this.getMidContext()).ControllingAreaID(controllingAreaID).UseCode(longCostcenter).loadNotNull();
		Long costcenterID = _CostCenter.getOID();

		// 判断是否这两者相同,如果相等，则记录，不相等，则增加新行
		ECO_PPOrderCostEstimateDtl actualDtl = null;
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("ActivityTypeID", activityID, "CostCenterID", costcenterID));
		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			actualDtl = estimateDtlList.get(0);
			// For direction 1, the quantity follows the sign of the money: non-negative money adds
			// the quantity and negative money subtracts its absolute value. The money is always
			// added. Any other direction subtracts both values.
			if (_VoucherDtl.getDirection() == 1) {
				if (_VoucherDtl.getMoney().compareTo(BigDecimal.ZERO) >= 0) {
					actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_VoucherDtl.getActivityTypeQuantity()));
				} else {
					actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_VoucherDtl.getActivityTypeQuantity().abs()));
				}
				actualDtl.setActualTotalMoney(actualDtl.getActualTotalMoney().add(_VoucherDtl.getMoney()));
			} else {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_VoucherDtl.getActivityTypeQuantity()));
				actualDtl.setActualTotalMoney(actualDtl.getActualTotalMoney().subtract(_VoucherDtl.getMoney()));
			}
		} else {
			// A new actual-only activity row has zero plan and no business type set. The direction
			// picks the sign of both the quantity and the money.
			actualDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			actualDtl.setObjectType("E");
			String activityCode = CO_ActivityType.load(this.getMidContext(), activityID).getUseCode();
			actualDtl.setActivityTypeID(activityID);
			actualDtl.setCostCenterID(costcenterID);
			actualDtl.setObjectResource(longCostcenter + "/" + activityCode);
			actualDtl.setBaseUnitID(_VoucherDtl.getUnitID());
			actualDtl.setPlanQuantity(BigDecimal.ZERO);
			actualDtl.setCurrencyID(currencyID);
			actualDtl.setPlanTotalMoney(BigDecimal.ZERO);

			if (_VoucherDtl.getDirection() == 1) {
				actualDtl.setActualQuantity(_VoucherDtl.getActivityTypeQuantity());
				actualDtl.setActualTotalMoney(_VoucherDtl.getMoney());
			} else {
				actualDtl.setActualQuantity(_VoucherDtl.getActivityTypeQuantity().negate());
				actualDtl.setActualTotalMoney(_VoucherDtl.getMoney().negate());
			}

			actualDtl.setCostElementID(_VoucherDtl.getCostElementID());
		}
	}

	/**
	 * Matches rows with this cost element and no activity type or material, so material and
	 * activity rows that share the cost element are not touched. New rows are business type 3 with
	 * object type "G".
	 */
	private void addCostElementActual(ECO_VoucherDtl _VoucherDtl, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		Long costElementID = _VoucherDtl.getCostElementID();

		// 判断是否这两者相同,如果相等，则记录，不相等，则增加新行
		ECO_PPOrderCostEstimateDtl actualDtl = null;
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(), EntityUtil.toMap(
				"CostElementID", costElementID, "ActivityTypeID", 0L, "MaterialID", 0L));
		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			actualDtl = estimateDtlList.get(0);
			if (_VoucherDtl.getDirection() == 1) {
				// Here only strictly positive money adds the quantity. Zero or negative money
				// subtracts the quantity's absolute value.
				if (_VoucherDtl.getMoney().compareTo(BigDecimal.ZERO) > 0) {
					actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_VoucherDtl.getQuantity()));
				} else {
					actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_VoucherDtl.getQuantity().abs()));
				}
				actualDtl.setActualTotalMoney(actualDtl.getActualTotalMoney().add(_VoucherDtl.getMoney()));
			} else {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_VoucherDtl.getQuantity()));
				actualDtl.setActualTotalMoney(actualDtl.getActualTotalMoney().subtract(_VoucherDtl.getMoney()));
			}
		} else {
			actualDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			actualDtl.setObjectType("G");
			actualDtl.setBusinessType(3);
			actualDtl.setPlanQuantity(BigDecimal.ZERO);
			actualDtl.setPlanTotalMoney(BigDecimal.ZERO);
			if (_VoucherDtl.getDirection() == 1) {
				actualDtl.setActualTotalMoney(_VoucherDtl.getMoney());
				actualDtl.setActualQuantity(_VoucherDtl.getQuantity());
			} else {
				actualDtl.setActualTotalMoney(_VoucherDtl.getMoney().negate());
				actualDtl.setActualQuantity(_VoucherDtl.getQuantity().negate());
			}
			actualDtl.setCurrencyID(currencyID);
			actualDtl.setCostElementID(_VoucherDtl.getCostElementID());
			String busiObject = _VoucherDtl.getBusiObjectType();
			// For business object type "ORH", the first three characters of the object number are
			// dropped and the rest is stored as the order document number.
			if (busiObject.equalsIgnoreCase("ORH")) {
				String showOrderNo = _VoucherDtl.getBusinessObjectNumber();
				showOrderNo = showOrderNo.substring(3, showOrderNo.length());
				actualDtl.setOrderDocNo(showOrderNo);
			}
		}
	}

	/**
	 * Maps the debit/credit indicator to a business type: "A" gives 6, "L" gives 5 and anything
	 * else gives 1. It then merges into or creates a material row of that type. Money is signed by
	 * the voucher direction, and the quantity's sign follows the money's sign.
	 */
	private void addMaterialActual(ECO_VoucherDtl _VoucherDtl, CO_PPOrderCostEstimate _PPOrderCostEstimate) throws Throwable {
		Long materialcostElementID = _VoucherDtl.getMaterialID();

		// 判断是否这两者相同,如果相等，则记录，不相等，则增加新行
		ECO_PPOrderCostEstimateDtl actualDtl = null;
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = null;

		if (_VoucherDtl.getDCIndicator().equalsIgnoreCase("A")) {// 业务类型6
			estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
					EntityUtil.toMap("MaterialID", materialcostElementID, "BusinessType", 6));
		} else if (_VoucherDtl.getDCIndicator().equalsIgnoreCase("L")) {// 业务类型5
			estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
					EntityUtil.toMap("MaterialID", materialcostElementID, "BusinessType", 5));
		} else {// 业务类型1
			estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
					EntityUtil.toMap("MaterialID", materialcostElementID, "BusinessType", 1));
		}
		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			actualDtl = estimateDtlList.get(0);
			// Example: money 80 with direction -1 gives -80. That is added to the actual money,
			// and the quantity's absolute value is subtracted.
			BigDecimal debitMoney = _VoucherDtl.getMoney().multiply(new BigDecimal(_VoucherDtl.getDirection()));
			actualDtl.setActualTotalMoney(actualDtl.getActualTotalMoney().add(debitMoney));
			if (debitMoney.compareTo(BigDecimal.ZERO) > 0) {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_VoucherDtl.getQuantity().abs()));
			} else if (debitMoney.compareTo(BigDecimal.ZERO) == 0) {
				// 金额为0时，按原物料凭证的方向更新数量
				if (_VoucherDtl.getOriginalFormKey().equalsIgnoreCase("MM_MSEG")) {
					int direction = EMM_MaterialDocument.load(this.getMidContext(), _VoucherDtl.getOriginalFormDtlOID()).getDirection();
					if (direction == 1) {
						actualDtl.setActualQuantity(actualDtl.getActualQuantity().subtract(_VoucherDtl.getQuantity().abs()));
					} else {
						actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_VoucherDtl.getQuantity().abs()));
					}
				}
			} else {
				actualDtl.setActualQuantity(actualDtl.getActualQuantity().add(_VoucherDtl.getQuantity().abs().negate()));
			}
		} else {
			actualDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			if (_VoucherDtl.getDCIndicator().equalsIgnoreCase("A")) {
				actualDtl.setBusinessType(6);
			} else if (_VoucherDtl.getDCIndicator().equalsIgnoreCase("L")) {
				actualDtl.setBusinessType(5);
			} else {
				actualDtl.setBusinessType(1);
			}

			// Object type "A" is used when the plant valuation row marks the material as a cost
			// co-product; otherwise "M" is used.
			if (this.isCoProductMaterial(materialcostElementID)) {
				actualDtl.setObjectType("A");
			} else {
				actualDtl.setObjectType("M");
			}

			actualDtl.setMaterialID(materialcostElementID);
			actualDtl.setObjectResource(BK_Material.load(this.getMidContext(), materialcostElementID).getCode());
			actualDtl.setBaseUnitID(_VoucherDtl.getUnitID());
			actualDtl.setPlanQuantity(BigDecimal.ZERO);
			actualDtl.setCurrencyID(currencyID);
			actualDtl.setPlanTotalMoney(BigDecimal.ZERO);
			BigDecimal debitMoney = _VoucherDtl.getMoney().multiply(new BigDecimal(_VoucherDtl.getDirection()));
			actualDtl.setActualTotalMoney(debitMoney);
			if (debitMoney.compareTo(BigDecimal.ZERO) > 0) {
				actualDtl.setActualQuantity(_VoucherDtl.getQuantity().abs());
			} else if (debitMoney.compareTo(BigDecimal.ZERO) == 0) {
				// With zero money, the new row takes the voucher quantity with its own sign,
				// unlike the merge branch, which looks up the original document.
				actualDtl.setActualQuantity(_VoucherDtl.getQuantity());
			} else {
				actualDtl.setActualQuantity(_VoucherDtl.getQuantity().abs().negate());
			}

			actualDtl.setCostElementID(_VoucherDtl.getCostElementID());
		}
	}

	/**
	 * Looks up the material's valuation row at the production plant with global valuation type 0.
	 * A missing row counts as not a co-product.
	 */
	private boolean isCoProductMaterial(Long materialID) throws Throwable {
		boolean result = false;
		EGS_MaterialValuationArea _MaterialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID)
				.GlobalValuationTypeID(0L).ValuationAreaID(productPlantID).load();
		if (_MaterialValuationArea != null && _MaterialValuationArea.getIsCostCoProduct() == 1) {
			result = true;
		}

		return result;
	}

	// 计算实际成本和目标成本
	public Long genProductionOrderActualCost(Long operationSOID) throws Throwable {
		// Recomputes actual and target costs for an order. It uses the estimate whose head points
		// at the order, or, when there is none, builds a new plan estimate first. Actual and
		// target passes then run, followed by renumbering and a normal save, and the estimate's
		// SOID is returned. When an estimate already exists, its plan rows are kept as saved.
		PP_ProductionOrder operation = PP_ProductionOrder.load(this.getMidContext(), operationSOID);
		materialID = operation.getMaterialID();
		productPlantID = operation.getProductPlantID();
		productOrderTypeID = operation.getProductOrderTypeID();

		loadCompanyInfo();

		ECO_OrderCostEstimateHead head = ECO_OrderCostEstimateHead.loader(this.getMidContext()).ProductionOrderSOID(operationSOID).load();

		CO_PPOrderCostEstimate _PPOrderCostEstimate;

		if (head != null) {
			_PPOrderCostEstimate = CO_PPOrderCostEstimate.load(this.getMidContext(), head.getOID());
		} else {// 新建
			_PPOrderCostEstimate = PPOrderCostEstimate_Plan(operation);
		}

		// 1.添加实际成本
		this.addActualCosts(_PPOrderCostEstimate);

		// 2.添加目标成本
		this.addTargetCosts(_PPOrderCostEstimate, operation);

		this.renumberDetails(_PPOrderCostEstimate);
		this.save(_PPOrderCostEstimate);

		return _PPOrderCostEstimate.getSOID();
	}

	/**
	 * Runs exactly the same steps as genProductionOrderActualCost: both the actual and the target
	 * columns are rebuilt before saving.
	 */
	public Long genProductionOrderTargetCost(Long operationSOID) throws Throwable {
		PP_ProductionOrder operation = PP_ProductionOrder.load(this.getMidContext(), operationSOID);
		materialID = operation.getMaterialID();
		productPlantID = operation.getProductPlantID();
		productOrderTypeID = operation.getProductOrderTypeID();

		loadCompanyInfo();

		ECO_OrderCostEstimateHead head = ECO_OrderCostEstimateHead.loader(this.getMidContext()).ProductionOrderSOID(operationSOID).load();

		CO_PPOrderCostEstimate _PPOrderCostEstimate;

		if (head != null) {
			_PPOrderCostEstimate = CO_PPOrderCostEstimate.load(this.getMidContext(), head.getOID());
		} else {// 新建
			_PPOrderCostEstimate = PPOrderCostEstimate_Plan(operation);
		}

		// 1.添加实际成本
		this.addActualCosts(_PPOrderCostEstimate);

		// 2.添加目标成本
		this.addTargetCosts(_PPOrderCostEstimate, operation);

		this.renumberDetails(_PPOrderCostEstimate);
		this.save(_PPOrderCostEstimate);

		return _PPOrderCostEstimate.getSOID();
	}

	/**
	 * Rebuilds the target columns. It zeroes all target values, picks a valid material cost
	 * estimate for the product, and sums the product quantity received on 101/102 movements. It
	 * then scales each estimate line by received quantity over lot size into matching rows. If no
	 * estimate or no product material document exists, it returns with the targets left at zero.
	 */
	protected void addTargetCosts(CO_PPOrderCostEstimate _PPOrderCostEstimate, PP_ProductionOrder _ProductionOrder) throws Throwable {
		// 目标成本
		// 先检查是否有有效的估算单，再获取物料移动凭证，进行分配
		Long productionOrderSOID = _PPOrderCostEstimate.getProductionOrderSOID();

		for (ECO_PPOrderCostEstimateDtl _EstimateDtl : _PPOrderCostEstimate.eco_pPOrderCostEstimateDtls()) {
			_EstimateDtl.setTargetQuantity(BigDecimal.ZERO);
			_EstimateDtl.setTargetTotalMoney(BigDecimal.ZERO);
		}

		Long productMaterialID = _PPOrderCostEstimate.getProductMaterialID();
		// The fiscal year and period are computed again here because this pass can run on a loaded
		// estimate without PPOrderCostEstimate_Plan having set them.
		planIssuedDate = _ProductionOrder.getPlanIssuedDate();

		PeriodFormula pf = new PeriodFormula(this);
		fiscalYear = pf.getYearByDate(periodTypeID, planIssuedDate);
		fiscalPeriod = pf.getPeriodByDate(periodTypeID, planIssuedDate);

		// 1.销售订单且特殊标识为"E"时取销售订单的估算单，否则按期间取，取不到再按有效起始日期取
		ECO_MatEstimateVoucherH _MatEstimateVoucherH = null;
		// A sales-order order with special identity "E" uses the valid estimate of type "B" for
		// that sales order line. Otherwise it uses the valid type "0" estimate for the plant,
		// material and fiscal period. Failing that, it uses the latest valid estimate whose
		// costing start date is on or before the plan issue date.
		if (_ProductionOrder.getSaleOrderSOID() > 0 && _ProductionOrder.getSpecialIdentity().equalsIgnoreCase("E")) {
			Long saleOrderDtlOID = _ProductionOrder.getSaleOrderDtlOID();
			_MatEstimateVoucherH = ECO_MatEstimateVoucherH.loader(this.getMidContext()).MaterialID(productMaterialID).EstimateType("B")
					.SaleOrderSOID(_ProductionOrder.getSaleOrderSOID()).SaleOrderDtlOID(saleOrderDtlOID).IsValid(1).loadFirst();
		} else {
			_MatEstimateVoucherH = ECO_MatEstimateVoucherH.loader(this.getMidContext()).PlantID(productPlantID).MaterialID(productMaterialID)
					.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).IsValid(1).EstimateType("0").loadFirst();

			if (_MatEstimateVoucherH == null) {
				_MatEstimateVoucherH = ECO_MatEstimateVoucherH.loader(this.getMidContext()).PlantID(productPlantID).MaterialID(productMaterialID)
						.CostingValidStartDate("<=", planIssuedDate).IsValid(1).orderBy("CostingValidStartDate").desc().loadFirst();
			}
		}

		if (_MatEstimateVoucherH == null) {
			return;
		}

		CO_MaterialEstimateVoucher _MaterialEstimateVoucher = CO_MaterialEstimateVoucher.load(this.getMidContext(), _MatEstimateVoucherH.getOID());

		// 2.产品的物料凭证
		List<EMM_MaterialDocument> allocatedMaterialDoc = EMM_MaterialDocument.loader(this.getMidContext()).MaterialID(productMaterialID)
				.DynOrderID(productionOrderSOID).loadList();

		if (allocatedMaterialDoc == null || allocatedMaterialDoc.size() == 0) {
			return;
		}

		// Only movement types 101 and 102 count. Direction 1 adds and any other direction
		// subtracts. Example: a receipt of 60 and a reversal of 10 leave 50.
		BigDecimal totalAllocatedProductQuantity = BigDecimal.ZERO;

		// 按移动类型101/102计算产品收货数量
		for (EMM_MaterialDocument _MaterialDocument : allocatedMaterialDoc) {
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), _MaterialDocument.getMoveTypeID());
			if (moveType.getCode().equalsIgnoreCase("101") || moveType.getCode().equalsIgnoreCase("102")) {
				if (_MaterialDocument.getDirection() == 1) {
					totalAllocatedProductQuantity = totalAllocatedProductQuantity.add(_MaterialDocument.getBaseQuantity());
				} else {
					totalAllocatedProductQuantity = totalAllocatedProductQuantity.subtract(_MaterialDocument.getBaseQuantity());
				}
			}
		}

		// Object types "M" and "A" both go to addMaterialTarget, which turns "A" into business
		// type 5. Lines of any other object type are ignored.
		for (ECO_MatEstimateVoucherDtl _MatEstimateVoucherDtl : _MaterialEstimateVoucher.eco_matEstimateVoucherDtls()) {
			if (_MatEstimateVoucherDtl.getObjectType().equalsIgnoreCase("M")) {
				this.addMaterialTarget(_MaterialEstimateVoucher.getLotSize(), _MatEstimateVoucherDtl, _PPOrderCostEstimate, totalAllocatedProductQuantity);
			} else if (_MatEstimateVoucherDtl.getObjectType().equalsIgnoreCase("E")) {
				this.addActivityTarget(_MaterialEstimateVoucher.getLotSize(), _MatEstimateVoucherDtl, _PPOrderCostEstimate, totalAllocatedProductQuantity);
			} else if (_MatEstimateVoucherDtl.getObjectType().equalsIgnoreCase("G")) {
				this.addCostElementTarget(_MaterialEstimateVoucher.getLotSize(), _MatEstimateVoucherDtl, _PPOrderCostEstimate, totalAllocatedProductQuantity);
			} else if (_MatEstimateVoucherDtl.getObjectType().equalsIgnoreCase("L")) {
				this.addUnassignedTarget(_MaterialEstimateVoucher.getLotSize(), _MatEstimateVoucherDtl, _PPOrderCostEstimate, totalAllocatedProductQuantity);
			} else if (_MatEstimateVoucherDtl.getObjectType().equalsIgnoreCase("A")) {
				this.addMaterialTarget(_MaterialEstimateVoucher.getLotSize(), _MatEstimateVoucherDtl, _PPOrderCostEstimate, totalAllocatedProductQuantity);
			}
		}

		// The product credit target is set last, after the component targets, using the same
		// received quantity.
		this.addProductTarget(_MaterialEstimateVoucher, _PPOrderCostEstimate, totalAllocatedProductQuantity);
	}

	/**
	 * Scales the estimate line by received quantity over lot size: the quantity is rounded to 3
	 * places and the money to 2. Example: 20 units costing 400 for a lot of 100, with 50 received,
	 * give 10.000 units and 200.00. Values are added to the first row with the same activity type
	 * and cost center, or a new target-only row is created.
	 */
	private void addActivityTarget(BigDecimal orderQuantity, ECO_MatEstimateVoucherDtl _MatEstimateVoucherDtl, CO_PPOrderCostEstimate _PPOrderCostEstimate,
			BigDecimal totalReceivedProductQuantity) throws Throwable {
		// 也是先判断是否已存在
		Long activityTypeID = _MatEstimateVoucherDtl.getActivityTypeID();
		Long catcentID = _MatEstimateVoucherDtl.getCostCenterID();

		// 判断是否有相同的

		ECO_PPOrderCostEstimateDtl targetDtl = null;
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("ActivityTypeID", activityTypeID, "CostCenterID", catcentID));

		BigDecimal quantity = _MatEstimateVoucherDtl.getQuantity().multiply(totalReceivedProductQuantity).divide(orderQuantity, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = _MatEstimateVoucherDtl.getTotalMoney().multiply(totalReceivedProductQuantity)
				.divide(orderQuantity, 2, BigDecimal.ROUND_HALF_UP);

		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			targetDtl = estimateDtlList.get(0);
			targetDtl.setTargetQuantity(targetDtl.getTargetQuantity().add(quantity));
			targetDtl.setTargetTotalMoney(targetDtl.getTargetTotalMoney().add(totalMoney));
		} else {
			targetDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			targetDtl.setObjectType("E");
			String activityCode = CO_ActivityType.load(this.getMidContext(), activityTypeID).getUseCode();
			targetDtl.setActivityTypeID(activityTypeID);
			targetDtl.setCostCenterID(catcentID);
			String costcenterCode = V_CostCenter.load(this.getMidContext(), catcentID).getUseCode();
			targetDtl.setObjectResource(costcenterCode + "/" + activityCode);
			targetDtl.setBaseUnitID(_MatEstimateVoucherDtl.getBaseUnitID());
			targetDtl.setPlanQuantity(BigDecimal.ZERO);
			targetDtl.setPlanTotalMoney(BigDecimal.ZERO);
			targetDtl.setCurrencyID(currencyID);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
			targetDtl.setCostElementID(_MatEstimateVoucherDtl.getCostElementID());
		}
	}

	/**
	 * Matches on cost element and cost center. The first matching row's target values are set to
	 * the scaled figures. A new row has object type "G" and no business type.
	 */
	private void addCostElementTarget(BigDecimal orderQuantity, ECO_MatEstimateVoucherDtl _MatEstimateVoucherDtl, CO_PPOrderCostEstimate _PPOrderCostEstimate,
			BigDecimal totalReceivedProductQuantity) throws Throwable {
		// 根据订单的消耗分配
		Long costElementID = _MatEstimateVoucherDtl.getCostElementID();
		Long catcentID = _MatEstimateVoucherDtl.getCostCenterID();

		// 判断是否有相同的

		ECO_PPOrderCostEstimateDtl targetDtl = null;
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("CostElementID", costElementID, "CostCenterID", catcentID));

		BigDecimal quantity = _MatEstimateVoucherDtl.getQuantity().multiply(totalReceivedProductQuantity).divide(orderQuantity, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = _MatEstimateVoucherDtl.getTotalMoney().multiply(totalReceivedProductQuantity)
				.divide(orderQuantity, 2, BigDecimal.ROUND_HALF_UP);

		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			targetDtl = estimateDtlList.get(0);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
		} else {
			targetDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			targetDtl.setObjectType("G");
			targetDtl.setCostCenterID(catcentID);
			targetDtl.setPlanQuantity(BigDecimal.ZERO);
			targetDtl.setPlanTotalMoney(BigDecimal.ZERO);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
			targetDtl.setCurrencyID(currencyID);
			targetDtl.setCostElementID(_MatEstimateVoucherDtl.getCostElementID());
		}
	}

	/**
	 * Scales the estimate line the same way and sets it on the first row that has this cost
	 * element and no activity type or material. If there is no such row, a new object type "L" row
	 * holding only target values is created.
	 */
	private void addUnassignedTarget(BigDecimal orderQuantity, ECO_MatEstimateVoucherDtl _MatEstimateVoucherDtl, CO_PPOrderCostEstimate _PPOrderCostEstimate,
			BigDecimal totalReceivedProductQuantity) throws Throwable {
		// 根据订单的消耗分配
		Long costElementID = _MatEstimateVoucherDtl.getCostElementID();

		// 判断是否有相同的

		ECO_PPOrderCostEstimateDtl targetDtl = null;
		// Matches only rows whose activity type and material are both 0.
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("CostElementID", costElementID, "ActivityTypeID", 0L, "MaterialID", 0L));

		BigDecimal quantity = _MatEstimateVoucherDtl.getQuantity().multiply(totalReceivedProductQuantity).divide(orderQuantity, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = _MatEstimateVoucherDtl.getTotalMoney().multiply(totalReceivedProductQuantity)
				.divide(orderQuantity, 2, BigDecimal.ROUND_HALF_UP);

		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			targetDtl = estimateDtlList.get(0);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
		} else {
			targetDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			targetDtl.setObjectType("L");
			targetDtl.setPlanQuantity(BigDecimal.ZERO);
			targetDtl.setPlanTotalMoney(BigDecimal.ZERO);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
			targetDtl.setCurrencyID(currencyID);
			targetDtl.setCostElementID(_MatEstimateVoucherDtl.getCostElementID());
		}
	}

	/**
	 * Object type "A" maps to business type 5 and anything else to 1. The scaled quantity and
	 * money are set on the first row with the same material and business type. Otherwise a new row
	 * of the estimate's object type is created, carrying only target values.
	 */
	private void addMaterialTarget(BigDecimal orderQuantity, ECO_MatEstimateVoucherDtl _MatEstimateVoucherDtl,
			CO_PPOrderCostEstimate _PPOrderCostEstimate, BigDecimal totalReceivedProductQuantity) throws Throwable {
		// 联产品（对象类型A）按业务类型5处理
		Long materialID = _MatEstimateVoucherDtl.getMaterialID();

		int businessType = 1;
		if (_MatEstimateVoucherDtl.getObjectType().equalsIgnoreCase("A")) {
			businessType = 5;
		}

		ECO_PPOrderCostEstimateDtl targetDtl = null;
		BigDecimal quantity = _MatEstimateVoucherDtl.getQuantity().multiply(totalReceivedProductQuantity).divide(orderQuantity, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = _MatEstimateVoucherDtl.getTotalMoney().multiply(totalReceivedProductQuantity)
				.divide(orderQuantity, 2, BigDecimal.ROUND_HALF_UP);

		// 判断是否有相同物料和业务类型的行
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("MaterialID", materialID, "BusinessType", businessType));

		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			targetDtl = estimateDtlList.get(0);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
		} else {
			targetDtl = _PPOrderCostEstimate.newECO_PPOrderCostEstimateDtl();
			targetDtl.setObjectType(_MatEstimateVoucherDtl.getObjectType());
			targetDtl.setBusinessType(businessType);
			targetDtl.setMaterialID(materialID);
			targetDtl.setObjectResource(BK_Material.load(this.getMidContext(), materialID).getCode());
			targetDtl.setBaseUnitID(_MatEstimateVoucherDtl.getBaseUnitID());
			targetDtl.setPlanQuantity(BigDecimal.ZERO);
			targetDtl.setPlanTotalMoney(BigDecimal.ZERO);
			targetDtl.setCurrencyID(currencyID);
			targetDtl.setTargetQuantity(quantity);
			targetDtl.setTargetTotalMoney(totalMoney);
			targetDtl.setCostElementID(_MatEstimateVoucherDtl.getCostElementID());
		}
	}

	/**
	 * Sets the target on the existing type-5 row for the estimate's material. The quantity becomes
	 * minus the received quantity, and the money becomes minus the material total scaled by
	 * received quantity over lot size. Example: a total of 1000 for lot 100 with 50 received gives
	 * -500.00. If no such row exists, nothing is added.
	 */
	private void addProductTarget(CO_MaterialEstimateVoucher _MatEstimateVoucher, CO_PPOrderCostEstimate _PPOrderCostEstimate,
			BigDecimal totalReceivedProductQuantity) throws Throwable {
		// 获取产品

		Long materialID = _MatEstimateVoucher.getMaterialID();

		ECO_PPOrderCostEstimateDtl targetDtl = null;

		BigDecimal cosProductMoney = _MatEstimateVoucher.getMaterialTotalMoney().multiply(totalReceivedProductQuantity)
				.divide(_MatEstimateVoucher.getLotSize(), 2, BigDecimal.ROUND_HALF_UP);

		// 判断是否有相同的
		List<ECO_PPOrderCostEstimateDtl> estimateDtlList = EntityUtil.filter(_PPOrderCostEstimate.eco_pPOrderCostEstimateDtls(),
				EntityUtil.toMap("MaterialID", materialID, "BusinessType", 5));
		if (estimateDtlList != null && estimateDtlList.size() > 0) {
			targetDtl = estimateDtlList.get(0);
			targetDtl.setTargetQuantity(totalReceivedProductQuantity.negate());
			targetDtl.setTargetTotalMoney(cosProductMoney.negate());
		}
	}
}
