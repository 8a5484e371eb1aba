/*
 * Supports the plan order form: it builds component rows by exploding the order's BOM, mirrors
 * those rows into a reservation, validates the order, derives its dates, and keeps quota
 * arrangement allocation and a default vendor and purchasing organization in step. It also
 * converts selected plan orders into production orders or purchase requisitions, each in a child
 * context that is saved, closed and unlocked on its own. It keeps discontinued, follow-up and
 * substitute component quantities consistent when totals or original quantities change. Many
 * methods parse PP_PlanOrder from the document of the context given to the constructor, so that
 * document must be the plan order being edited. Component rows and reservation details point at
 * each other through ReservationBillID and ReservationBillDtlID, and EMM_ResetQuotaAmount records
 * remember how much of a quota line each order holds so the amount can be taken back before it is
 * booked again.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ProcessingTime;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHead;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_QuotaArrangementRule;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_ResetQuotaAmount;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanMergeConvert;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PlanWorkBench_Rpt;
import com.vellelia.erp.billentity.PP_SchedulingParameters_PlanOrder;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.purchase.PurchaseOrderFormula;
import com.vellelia.erp.pp.crp.SchedulingParameters;
import com.vellelia.erp.pp.masterdata.BOMSelectFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.masterdata.MaterialBOMFormula;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMapBill;
import com.vellelia.yes.erpdatamap.cmd.ERPWFMidMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance is bound to one context; methods without a plan order argument read and write
 * whatever document that context currently holds, so the same instance cannot serve two documents
 * at once.
 */
public class PlanOrderFormula extends EntityContextAction {

	public PlanOrderFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Condition type code looked up in getPurchasingOrgByInfoRecord; the info record condition row
	 * of this type supplies the item purchasing organization.
	 */
	private static final String conditionType_PB00 = "A_M_PB00";

	/**
	 * With isNew true and component rows already present, the rows are kept as they are; otherwise
	 * a BOM is chosen for the product plant, material, planned quantity and basic start date and
	 * its rows are appended. Nothing happens while either ID is 0 or below, or when no BOM is
	 * found (ID 0 or below).
	 */
	public void SetBOMDataByMaterial(boolean isNew) throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		Long productName = planOrder.getProductPlantID();
		Long material = planOrder.getMaterialID();
		if (productName > 0 && material > 0) {
			List<EMM_ComponentBill> list = planOrder.emm_componentBills();
			if (isNew && list.size() > 0) {
				return;
			}
			BigDecimal plannedQuantity = planOrder.getPlannedQuantity();
			Long basicStartDate = planOrder.getBasicStartDate();
			Long materialBOMID = new BOMSelectFormula(getMidContext()).getBOMID(productName, material, plannedQuantity, basicStartDate, 0L, 0, 0L);
			if (materialBOMID <= 0) {
				return;
			}
			// The chosen BOM ID is written to the header first, then the same ID drives the fill
			// below.
			planOrder.setMaterialBOMID(materialBOMID);
			SetBOMDataByMaterialBOMBillID(materialBOMID);
		}
	}

	/**
	 * Copies header data of the given BOM onto the plan order and appends one component row per
	 * exploded BOM item; rows already on the order are not removed here. Returns without change
	 * for an ID of 0 or below or when the BOM cannot be loaded.
	 */
	public void SetBOMDataByMaterialBOMBillID(Long materialBOMID) throws Throwable {

		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);

		// The header and row writes that follow are made between this call and the
		// setRunValueChanged at the end of the method.
		planOrder.setNotRunValueChanged();

		Long planPlantID = planOrder.getPlanPlantID();
		Long material = planOrder.getMaterialID();
		BigDecimal basePlannedQuantity = planOrder.getPlannedQuantity();
		Long basicStartDate = planOrder.getBasicStartDate();

		if (materialBOMID <= 0) {
			return;
		}

		EPP_MaterialBOMHead eppMaterialBomHead = EPP_MaterialBOMHead.load(_context, materialBOMID);

		EPP_BOMUsage eppBomUsage = EPP_BOMUsage.load(_context, eppMaterialBomHead.getBOMUsageID());

		// A BOM usage whose ProductIndictor is 0 stops the fill with an exception before any BOM
		// data is copied to the order.
		if (eppBomUsage.getProductIndictor() == 0) {
			throw new Exception("无法确定物料成分");
		}

		PP_MaterialBOM materialBOM = PP_MaterialBOM.load(this._context, materialBOMID);

		if (materialBOM == null) {
			return;
		}
		EPP_MaterialBOMHead materialBomHead = materialBOM.epp_materialBOMHead();

		List<EPP_MaterialBOMHeader> materialBomHeaderlist = materialBOM.epp_materialBOMHeaders();

		MaterialBOMFormula materialBOMFormula = new MaterialBOMFormula(this._context);
		// Picks the BOM header row valid on the basic start date; its BOMStatusID goes to the
		// order below.
		EPP_MaterialBOMHeader materialBOMHeader = materialBOMFormula.getBOMHeaderByDate(materialBomHeaderlist, basicStartDate);

		planOrder.setBOMUsageID(materialBomHead.getBOMUsageID());

		planOrder.setSelectBOM(materialBomHead.getSelectBOM());

		planOrder.setBOMStatusID(materialBOMHeader.getBOMStatusID());

		planOrder.setMainTabSelectBOM(materialBomHead.getSelectBOM());

		// Copies the remaining head fields through the PP_MaterialBOM2PP_PlanOrder map;
		// addComponentBillFromRow uses the same map key for the detail table.
		ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_PlanOrder", "EPP_MaterialBOMHead", planOrder.document, planOrder.getOID(),
				materialBOM.document, materialBOM.getOID());

		DataTable data = loadMaterialAssemblyData(planPlantID, material, basePlannedQuantity, basicStartDate, planOrder, materialBOMID);
		// The element text is chosen by SpecialGain: L gives code BB, anything else SB, and that
		// one ID goes on every new row.
		EPP_MRPElementText mrpElementText = loadMRPElementText(planOrder.getSpecialGain());

		if (data.size() == 0) {
			return;
		}

		Long mrpElementTextID = mrpElementText.getOID();
		// Rows are sorted before being appended, so component rows are created in the table's sort
		// order; their Sequence values come from the data itself.
		data.sort();
		data.beforeFirst();
		while (data.next()) {
			addComponentBillFromRow(planOrder, data, mrpElementTextID);
		}
		planOrder.setRunValueChanged();
	}

	/**
	 * Explodes the BOM in one of two ways. Purchase type F together with special gain L uses the
	 * call with 1 and true; every other combination first sets the own-scrap-rate switch to 1 and
	 * passes the order's ScrapQuantity as requirement scrap, then calls with 0 and false. Both
	 * comparisons ignore case.
	 */
	private DataTable loadMaterialAssemblyData(Long planPlantID, Long material, BigDecimal basePlannedQuantity, Long basicStartDate,
			PP_PlanOrder planOrder, Long materialBOMID) throws Throwable {
		MaterialAssemblyDevelopment materialAssemblyDevelopment = new MaterialAssemblyDevelopment(getMidContext());
		String purchaseType = planOrder.getPurchaseType();
		String specialGain = planOrder.getSpecialGain();
		DataTable data;
		if (purchaseType.equalsIgnoreCase("F") && specialGain.equalsIgnoreCase("L")) {
			data = materialAssemblyDevelopment.materialAssemblyDataVersion(planPlantID, material, basePlannedQuantity, basicStartDate, 0L, 1,
					materialBOMID, true);
		} else {
			materialAssemblyDevelopment.setIsSetOwerScrapRate(1);
			materialAssemblyDevelopment.setRequirementScrapQuantity(planOrder.getScrapQuantity());
			data = materialAssemblyDevelopment.materialAssemblyDataVersion(planPlantID, material, basePlannedQuantity, basicStartDate, 0L, 0,
					materialBOMID, false);
		}
		return data;
	}

	private EPP_MRPElementText loadMRPElementText(String specialGain) throws Throwable {
		String mrpElementTextCode = "";
		if (specialGain.equalsIgnoreCase("L")) {
			mrpElementTextCode = "BB";
		} else {
			mrpElementTextCode = "SB";
		}
		EPP_MRPElementText mrpElementText = EPP_MRPElementText.loader(this._context).Code(mrpElementTextCode).loadNotNull();
		return mrpElementText;
	}

	/**
	 * Builds one EMM_ComponentBill from the current row of the exploded data. Quantities are taken
	 * as computed by the explosion, while Direction -1, the order's OID as POID and the basic
	 * start date as requirement date are the same for every row.
	 */
	private void addComponentBillFromRow(PP_PlanOrder planOrder, DataTable data, Long mrpElementTextID) throws Throwable, SQLException {
		EMM_ComponentBill componentBill = planOrder.newEMM_ComponentBill();
		int sequence = data.getInt("Sequence");
		componentBill.setSequence(sequence);
		componentBill.setMRPElementID(mrpElementTextID);
		componentBill.setDirection(-1);
		componentBill.setPOID(planOrder.getOID());
		componentBill.setMaterialBOMDtlID(data.getLong("OID"));
		int c = data.getInt("Sequence");
		componentBill.setSequence(c);
		int currentItemLevel = data.getInt("CurrentItemLevel");
		componentBill.setCurrentItemLevel(currentItemLevel);
		int currentItemRoute = data.getInt("CurrentItemRoute");
		componentBill.setCurrentItemRoute(currentItemRoute);
		int parentItemLevel = data.getInt("ParentItemLevel");
		componentBill.setParentItemLevel(parentItemLevel);
		int parentItemRoute = data.getInt("ParentItemRoute");
		componentBill.setParentItemRoute(parentItemRoute);
		Long assemblyTypeID = data.getLong("AssemblyTypeID");
		componentBill.setAssemblyTypeID(assemblyTypeID);
		CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(this._context);
		Long subMaterialID = data.getLong("SubMaterialID");
		// The issuing plant is resolved from the product plant and the component material; the
		// company code then follows from that plant, not from the plan order.
		Long plantId = commonFormulaUtils.getPlantID_Issue(planOrder.getProductPlantID(), subMaterialID);
		componentBill.setPlantID(plantId);
		Long companyCodeID = BK_Plant.load(this._context, plantId).getCompanyCodeID();
		componentBill.setCompanyCodeID(companyCodeID);
		componentBill.setMaterialID(subMaterialID);
		BigDecimal businessBOMBaseQuantity = data.getNumeric("BusinessRatePerBaseQuantity");
		componentBill.setBusinessBOMBaseQuantity(businessBOMBaseQuantity);
		BigDecimal bOMBaseQuantity = data.getNumeric("QuantityRatePerBaseQuantity");
		componentBill.setBOMBaseQuantity(bOMBaseQuantity);
		componentBill.setRequirementDate(planOrder.getBasicStartDate());
		int isQuantityFixed = data.getInt("IsFixQuantity");
		componentBill.setIsQuantityFixed(isQuantityFixed);
		int isNetCalculations = data.getInt("IsNetID");
		componentBill.setNetID(isNetCalculations);
		Long baseUnitID = data.getLong("UnitID");
		Long businessUnitID = data.getLong("BusinessUnitID");
		componentBill.setBaseUnitID(baseUnitID);
		// Only the business unit is set with the run flag switched on; it is switched off again
		// right after, matching the state the rest of the fill runs in.
		planOrder.setRunValueChanged();
		componentBill.setBusinessUnitID(businessUnitID);
		planOrder.setNotRunValueChanged();
		int order2BaseDenominator = data.getInt("Order2BaseDenominator");
		int order2BaseNumerator = data.getInt("Order2BaseNumerator");
		componentBill.setOrder2BaseDenominator(order2BaseDenominator);
		componentBill.setOrder2BaseNumerator(order2BaseNumerator);
		BigDecimal baseQuantity = data.getNumeric("RequirementQuantity");
		componentBill.setBaseQuantity(baseQuantity);
		BigDecimal businessQuantity = data.getNumeric("BusinessRequirementQuantity");
		componentBill.setBusinessQuantity(businessQuantity);
		componentBill.setIsVirtualAssembly(data.getInt("IsVirtualAssembly"));
		componentBill.setProcessLossRate(data.getNumeric("ProcessLossRate"));
		componentBill.setAssemblyLossRate(data.getNumeric("AssemblyLossRate"));
		componentBill.setMaterialSupplyIndicator(data.getString("MaterialSupplyLogo"));
		componentBill.setRelevancyToCostingID(data.getLong("RelevancyToCostingID"));
		componentBill.setPurchasingOrganizationID(data.getLong("PurchasingOrganizationID"));
		componentBill.setPurchasingGroupID(data.getLong("PurchasingGroupID"));
		componentBill.setPrice(data.getNumeric("Price"));
		componentBill.setNetPriceCurrencyID(data.getLong("NetPriceCurrencyID"));
		componentBill.setNetPriceAmount(data.getNumeric("NetPriceAmount"));
		componentBill.setPriceUnitID(data.getLong("PriceUnitID"));
		componentBill.setVendorID(data.getLong("VendorID"));
		componentBill.setMaterialGroupID(data.getLong("MaterialGroupID"));
		componentBill.setCostElementID(data.getLong("CostElementID"));
		componentBill.setBusinessNetScale(data.getNumeric("BusinessNetScale"));
		componentBill.setSourceMaterialID(planOrder.getMaterialID());
		componentBill.setFixVendorID(planOrder.getFixVendorID());
		// Must follow the material and plant setters, since fillBillSpecialIdentity looks up the
		// material-plant record by those two IDs.
		fillBillSpecialIdentity(planOrder, componentBill);

		// The enhancement hook receives both the new row and the data row, so it can overwrite any
		// field set above.
		EnhanceFactory.BOM2ComponentBillData(this._context, componentBill, data);
		// Loads the BOM that owns this exploded row by its SOID and maps the matching detail line
		// onto the component row through the detail table of the same map.
		PP_MaterialBOM materialBOM1 = PP_MaterialBOM.load(this._context, data.getLong("SOID"));
		EPP_MaterialBOMDtl materialBOMDtl = materialBOM1.epp_materialBOMDtl(componentBill.getMaterialBOMDtlID());
		ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_PlanOrder", "EPP_MaterialBOMDtl", componentBill.pP_PlanOrder.document,
				componentBill.getOID(), materialBOM1.document, materialBOMDtl.getOID());
		String description = "";
		// Rows without a material (ID 0) fall back to the item text, which is present only if the
		// calls above filled it.
		if (componentBill.getMaterialID().longValue() > 0) {
			BK_Material material = BK_Material.load(this._context, componentBill.getMaterialID());
			description = material.getName();
		} else {
			description = componentBill.getItemText();
		}
		componentBill.setDescription(description);
		// Indicator 1 maps to discontinuation type 2 and indicator 3 to type 3, in both cases only
		// when the row carries an EndGroup; the requirement quantity is kept as OriginalQuantity.
		// Example: indicator 1, EndGroup G1, quantity 40 gives type 2 with original 40 and
		// business quantity still 40.
		if (data.getInt("DiscontinuationIndicator").intValue() == 1) {
			if (data.getString("EndGroup") != null && !data.getString("EndGroup").equals("")) {
				componentBill.setDiscontinuationType(2);
				componentBill.setOriginalQuantity(businessQuantity);
			}
		} else if (data.getInt("DiscontinuationIndicator").intValue() == 3) {
			if (data.getString("EndGroup") != null && !data.getString("EndGroup").equals("")) {
				componentBill.setDiscontinuationType(3);
				componentBill.setOriginalQuantity(businessQuantity);
			}
		}

		// A follow-up row starts with business quantity 0 and the full requirement as original;
		// modifyBomBaseQunatity later gives it the share the discontinued partner no longer
		// covers.
		if (data.getString("FollowupGroup") != null && !data.getString("FollowupGroup").equals("")) {
			componentBill.setFollowupItem("X");
			componentBill.setBusinessQuantity(BigDecimal.ZERO);
			componentBill.setOriginalQuantity(businessQuantity);
		}

		// Substitute group rows get only their EnablePercent share. Example: quantity 200 and
		// percent 25 give 200 × 25 / 100 = 50, with original 200.
		if (componentBill.getSubstituteProjectGroup() != null && !componentBill.getSubstituteProjectGroup().equals("")) {
			componentBill.setBusinessQuantity(businessQuantity.multiply(new BigDecimal(componentBill.getEnablePercent()).divide(
					MMConstant.One_Hundred)));
			componentBill.setOriginalQuantity(businessQuantity);
		}
	}

	/**
	 * Copies the order's special identity onto the component unless the order has no account
	 * assignment category, the material-plant record is missing, or its IndividualOrCollective
	 * value is 2. Identity E takes the sales order item as IdentityID and Q the WBS element; any
	 * other value leaves IdentityID as it was.
	 */
	private void fillBillSpecialIdentity(PP_PlanOrder planOrder, EMM_ComponentBill componentBill) throws Throwable {
		if (planOrder.getAccountAssignmentCategoryID() <= 0) {
			return;
		}

		Long materialID = componentBill.getMaterialID();
		Long plantID = componentBill.getPlantID();

		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();
		if (materialPlant == null) {
			return;
		}

		if (materialPlant.getIndividualOrCollective() == 2) {
			return;
		}

		planOrder.setRunValueChanged();
		componentBill.setSpecialIdentity(planOrder.getSpecialIdentity());
		planOrder.setNotRunValueChanged();
		if (planOrder.getSpecialIdentity().equalsIgnoreCase("E")) {
			componentBill.setIdentityID(planOrder.getSaleOrderItemID());
		} else if (planOrder.getSpecialIdentity().equalsIgnoreCase("Q")) {
			componentBill.setIdentityID(planOrder.getWBSElementID());
		}

	}

	/**
	 * Returns 1 only when the material-plant record for the plant has a quota arrangement rule
	 * whose PlannedOrder value is above 0, else 0. FeedBackQuotaArrangementQuantity and both
	 * default setters stop when this returns 0.
	 */
	private int checkQuotaArrangementRule(Long fixPlantID, Long planOrderMaterialID) throws Throwable {
		int flag = 0;
		Long quotaArrangementRuleID = 0L;
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).POID(planOrderMaterialID).PlantID(fixPlantID).load();
		if (materialPlant != null) {
			quotaArrangementRuleID = materialPlant.getMM_QuotaArrangementRuleID();
			if (quotaArrangementRuleID > 0) {
				MM_QuotaArrangementRule quotaArrangementRule = MM_QuotaArrangementRule.load(this._context, quotaArrangementRuleID);
				if (quotaArrangementRule.getPlannedOrder() > 0) {
					flag = 1;
				}
			}
		}
		return flag;
	}

	public void FeedBackQuotaArrangementQuantity() throws Throwable {
		// Entry point for the plan order held by the context.
		FeedBackQuotaArrangementQuantity(PP_PlanOrder.parseEntity(this._context));
	}

	/**
	 * Keeps quota allocation in step with the order; only purchase type F with a quota arrangement
	 * and an active rule qualifies. Every EMM_ResetQuotaAmount record of this order is undone
	 * first: its amount is subtracted from the arrangement line's AllocateQty and the record
	 * deleted. Then, if TotalQuantity exceeds ChangeQuantity, a new record with the difference is
	 * written and added to the line named by ArrangementOrderItemRow. Example: total 100, change
	 * 30 books 70.
	 */
	public void FeedBackQuotaArrangementQuantity(PP_PlanOrder planOrder) throws Throwable {
		String purchaseType = planOrder.getPurchaseType();
		if (!purchaseType.equalsIgnoreCase("F")) {
			return;
		}

		Long quotaArrangementID = planOrder.getQuotaArrangementID();
		if (quotaArrangementID <= 0) {
			return;
		}

		Long fixPlantID = planOrder.getPlanPlantID();
		Long planOrderMaterialID = planOrder.getMaterialID();
		int checkQuotaArrangementRule = checkQuotaArrangementRule(fixPlantID, planOrderMaterialID);
		if (checkQuotaArrangementRule == 0) {
			return;
		}

		List<EMM_ResetQuotaAmount> restQuotaAmountList = EMM_ResetQuotaAmount.loader(this._context).PlanOrderID(planOrder.getOID()).loadList();
		if (restQuotaAmountList != null) {
			EMM_QuotaArrangementDtl quotaArrangementDtl;

			// Undoing before re-adding means repeated calls do not pile up: the line's AllocateQty
			// holds at most the latest amount of this order.
			for (EMM_ResetQuotaAmount quotaAmount : restQuotaAmountList) {
				quotaArrangementDtl = EMM_QuotaArrangementDtl.load(_context, quotaAmount.getQuotaArrangementDtlID());
				quotaArrangementDtl.setAllocateQty(quotaArrangementDtl.getAllocateQty().subtract(quotaAmount.getPlanOrderAmount()));
				this.delete(EMM_ResetQuotaAmount.load(_context, quotaAmount.getOID()));
				this.save(quotaArrangementDtl, "MM_QuotaArrangement");
			}
		}

		BigDecimal changeQuantity = planOrder.getChangeQuantity();

		BigDecimal totalQuantity = planOrder.getTotalQuantity();

		// An equal or smaller total books nothing, and the earlier amounts have already been taken
		// back above.
		if (totalQuantity.compareTo(changeQuantity) <= 0) {
			return;
		}

		MM_ResetQuotaAmount mmResetQuotaAmount = newResetQuotaAmountDocument();
		EMM_ResetQuotaAmount eResetQuotaAmount = mmResetQuotaAmount.newEMM_ResetQuotaAmount();

		EMM_QuotaArrangementDtl quotaArrangementDtl = EMM_QuotaArrangementDtl.load(getMidContext(),
				TypeConvertor.toLong(planOrder.getArrangementOrderItemRow()));
		// The record must be filled before the next line reads PlanOrderAmount from it.
		fillResetQuotaAmount(planOrder, eResetQuotaAmount);

		quotaArrangementDtl.setAllocateQty(quotaArrangementDtl.getAllocateQty().add(eResetQuotaAmount.getPlanOrderAmount()));

		// The reset record goes through directSave, the arrangement line through save with the
		// MM_QuotaArrangement form key.
		directSave(mmResetQuotaAmount);

		this.save(quotaArrangementDtl, "MM_QuotaArrangement");
	}

	/**
	 * Creates a new MM_ResetQuotaAmount document in the mid context to hold one reset record.
	 */
	private MM_ResetQuotaAmount newResetQuotaAmountDocument() throws Throwable {
		RichDocument document = MidContextTool.newDocument(getMidContext(), "MM_ResetQuotaAmount");
		document.setDataTable("MM_ResetQuotaAmount", null);
		return MM_ResetQuotaAmount.parseDocument(document);

	}

	/**
	 * Amount is TotalQuantity minus ChangeQuantity; the quota line ID is the header value
	 * ArrangementOrderItemRow converted to a long.
	 */
	private void fillResetQuotaAmount(PP_PlanOrder planOrder, EMM_ResetQuotaAmount resetQuotaAmount) throws Throwable {
		resetQuotaAmount.setPlanOrderID(planOrder.getOID());
		resetQuotaAmount.setPlanOrderAmount(planOrder.getTotalQuantity().subtract(planOrder.getChangeQuantity()));
		resetQuotaAmount.setQuotaArrangementDtlID(TypeConvertor.toLong(planOrder.getArrangementOrderItemRow()));
	}

	/**
	 * Entry point for the current document; it takes the mid-save path (isMidSave true).
	 */
	public void saveToReservationBill() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		savePlanOrderToReservationBill(planOrder, true);
	}

	/**
	 * Direct purchase generator, assigned only through setGenerator.
	 */
	private GenDirectPurchaseUtils generator;

	/**
	 * 直接采购生成器（MRP运行时由MRPPlan设置默认值后传入）
	 */
	public void setGenerator(GenDirectPurchaseUtils generator) {
		this.generator = generator;
	}

	/**
	 * Same as the two-argument form with isMidSave true.
	 */
	public void savePlanOrderToReservationBill(PP_PlanOrder planOrder) throws Throwable {
		savePlanOrderToReservationBill(planOrder, true);
	}

	/**
	 * Mirrors the order's component rows into one reservation. With ReservationID above 0 that
	 * reservation is loaded and updated; otherwise a new one is built with a fresh document
	 * number. Each component is paired with a detail through its ReservationBillDtlID, unpaired
	 * components get a new detail, and details no longer referenced are dropped. An order without
	 * components returns at once and leaves any existing reservation untouched.
	 */
	public void savePlanOrderToReservationBill(PP_PlanOrder planOrder, boolean isMidSave) throws Throwable {
		// Only filled when a new reservation is created; details added to an existing reservation
		// take the empty string.
		String documentNumber = "";
		Long reservationID = planOrder.getReservationID();

		List<EMM_ComponentBill> componentBills = planOrder.emm_componentBills();

		if (componentBills == null || componentBills.size() == 0) {
			return;
		}

		EMM_ReservationDtl newReservationDtl;
		EMM_ComponentBill componentBill;
		MM_Reservation reservation;
		if (reservationID > 0) {
			reservation = MM_Reservation.load(this._context, planOrder.getReservationID());
		} else {
			reservation = this.newBillEntity(MM_Reservation.class, false);
			reservation.setNotRunValueChanged();
			reservation.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
			reservation.setClientID(planOrder.getClientID());
			reservation.setCreator(planOrder.getCreator());
			reservation.setCreateTime(ERPDateUtil.getNowTime());
			reservation.setModifier(planOrder.getCreator());
			reservation.setModifyTime(ERPDateUtil.getNowTime());
			reservation.setIsManuallyCreated(0);
			documentNumber = DocumentNumberUtil.getDocNumber(this._context, reservation.document, "DocumentNumber");
			reservation.setDocumentNumber(documentNumber);
		}

		for (int i = 0; i < componentBills.size(); i++) {
			componentBill = componentBills.get(i);

			newReservationDtl = null;
			// An existing pairing is reused; copyBillToReservationDtl writes the back-link for new
			// details, so the next run finds them.
			if (componentBill.getReservationBillDtlID() > 0) {
				newReservationDtl = reservation.emm_reservationDtl(componentBill.getReservationBillDtlID());
			} else {
				newReservationDtl = reservation.newEMM_ReservationDtl();
				newReservationDtl.setDocumentNumber(documentNumber);
				newReservationDtl.setClientID(planOrder.getClientID());
				// Source demand comes from the order when it has a source MRP element; otherwise
				// the order itself is the demand, under element code PA with detail ID 0.
				if (planOrder.getSrcMRPElementID() > 0) {
					newReservationDtl.setSrcDemandMRPElementID(planOrder.getSrcMRPElementID());
					newReservationDtl.setSrcDemandOrderBillID(planOrder.getSrcDemandOrderID());
					newReservationDtl.setSrcDemandOrderBillDtlID(planOrder.getSrcDemandOrderBillDtlID());
				} else {
					Long pMRPElementTextID = EPP_MRPElementText.loader(_context).Code("PA").load().getOID();
					newReservationDtl.setSrcDemandMRPElementID(pMRPElementTextID);
					newReservationDtl.setSrcDemandOrderBillID(planOrder.getOID());
					newReservationDtl.setSrcDemandOrderBillDtlID(0L);
				}
			}
			// The source plan order is the demand order when one is set, else this order.
			if (planOrder.getSrcDemandOrderBillID() <= 0) {
				newReservationDtl.setSrcPlanOrderID(planOrder.getOID());
			} else {
				newReservationDtl.setSrcPlanOrderID(planOrder.getSrcDemandOrderBillID());
			}
			newReservationDtl.setSrcPlanOrderDocNumber(planOrder.getDocumentNumber());
			newReservationDtl.setOrderIsFixed(planOrder.getIsFixed());
			copyBillToReservationDtl(componentBill, newReservationDtl);
			// Must run after the copy, since it may replace the RequirementDate the copy took from
			// the component.
			setRequirementDateFromScheduling(newReservationDtl, planOrder);
		}
		// Only an existing reservation can hold stale details: each one no longer referenced by
		// any component row is deleted, and a reservation left empty is deleted and unlinked from
		// the order instead of being saved.
		if (reservationID > 0) {
			List<EMM_ReservationDtl> reservationDtlList = reservation.emm_reservationDtls();
			for (EMM_ReservationDtl eReservationDtl : reservationDtlList) {
				List<EMM_ComponentBill> componentBillList = planOrder.emm_componentBills("ReservationBillDtlID", eReservationDtl.getOID());
				if (componentBillList == null || componentBillList.size() == 0) {
					reservation.deleteEMM_ReservationDtl(eReservationDtl);
				}
			}
			if (reservation.emm_reservationDtls().size() == 0) {
				this.delete(reservation);
				planOrder.setReservationID(0L);
				planOrder.setReservationNo("");
				return;
			}
		}
		// isMidSave picks directSave; false picks directSaveNoCache.
		if (isMidSave) {
			directSave(reservation);
		} else {
			directSaveNoCache(reservation);
		}

		// The link is written only for a newly created reservation, after it has been saved.
		if (reservationID <= 0) {
			planOrder.setReservationID(reservation.getOID());
			planOrder.setReservationNo(reservation.getDocumentNumber());
		}

	}

	/**
	 * For an unfixed order (IsFixed 0) whose scheduling parameters have AdjustDate 0 or 2, the
	 * detail's requirement date becomes the order's ProductStartDate; otherwise the component's
	 * date stays. No parameter record means no change.
	 */
	private void setRequirementDateFromScheduling(EMM_ReservationDtl newReservationDtl, PP_PlanOrder planOrder) throws Throwable {
		SchedulingParameters schParam = new SchedulingParameters(this._context);
		PP_SchedulingParameters_PlanOrder pParam = schParam.getSchedulingParameters4PlanOrder(planOrder.getProductPlantID(),
				planOrder.getPlanOrderParameterSetID(), planOrder.getProductionSchedulerID());
		if (pParam != null && planOrder.getIsFixed() == 0
				&& (pParam.getAdjustDate() == 0 || pParam.getAdjustDate() == 2)) {
			newReservationDtl.setRequirementDate(planOrder.getProductStartDate());
		}
	}

	/**
	 * Copies quantities, units, BOM structure and source references from the component to the
	 * detail and writes the reservation IDs back onto the component. The enhancement hook and the
	 * PP_PlanOrder2MM_Reservation map run after the fixed fields, so they can overwrite them.
	 */
	private void copyBillToReservationDtl(EMM_ComponentBill componentBill, EMM_ReservationDtl newReservationDtl) throws Throwable {
		newReservationDtl.setSequence(componentBill.getSequence());
		newReservationDtl.setMRPElementID(componentBill.getMRPElementID());
		newReservationDtl.setPlantID(componentBill.getPlantID());
		newReservationDtl.setCompanyCodeID(componentBill.getCompanyCodeID());
		newReservationDtl.setAssemblyTypeID(componentBill.getAssemblyTypeID());
		newReservationDtl.setMaterialID(componentBill.getMaterialID());
		newReservationDtl.setRequirementDate(componentBill.getRequirementDate());
		newReservationDtl.setBOMBaseQuantity(componentBill.getBOMBaseQuantity());
		newReservationDtl.setBusinessBOMBaseQuantity(componentBill.getBusinessBOMBaseQuantity());
		newReservationDtl.setBusinessQuantity(componentBill.getBusinessQuantity());
		newReservationDtl.setBusinessUnitID(componentBill.getBusinessUnitID());
		newReservationDtl.setBaseQuantity(componentBill.getBaseQuantity());
		newReservationDtl.setBaseUnitID(componentBill.getBaseUnitID());
		newReservationDtl.setOrder2BaseNumerator(componentBill.getOrder2BaseNumerator());
		newReservationDtl.setOrder2BaseDenominator(componentBill.getOrder2BaseDenominator());
		newReservationDtl.setSrcMaterialID(componentBill.getSourceMaterialID());
		newReservationDtl.setSrcBOMBillDtlID(componentBill.getMaterialBOMDtlID());
		newReservationDtl.setReverseStatus("_");
		newReservationDtl.setCommittedQuantity(componentBill.getCommittedQuantity());
		newReservationDtl.setCurrentItemLevel(componentBill.getCurrentItemLevel());
		newReservationDtl.setCurrentItemRoute(componentBill.getCurrentItemRoute());
		newReservationDtl.setParentItemLevel(componentBill.getParentItemLevel());
		newReservationDtl.setParentItemRoute(componentBill.getParentItemRoute());
		newReservationDtl.setSrcSuperBOMBillID(componentBill.getSuperBomBillID());
		newReservationDtl.setSrcSuperBOMBillDtlID(componentBill.getSuperBomBillDtlID());
		newReservationDtl.setSrcPlanOrderID(componentBill.getSOID());
		newReservationDtl.setSrcPlanOrderBillDtlID(componentBill.getOID());
		// Back-link that savePlanOrderToReservationBill uses to pair this component with its
		// detail on later runs.
		componentBill.setReservationBillID(newReservationDtl.getSOID());
		componentBill.setReservationBillDtlID(newReservationDtl.getOID());
		newReservationDtl.setSrcSaleOrderBillID(componentBill.getSaleOrderBillID());

		EnhanceFactory.ComponentBillToReservationBill(this.getMidContext(), componentBill, newReservationDtl);
		ERPMapUtil.mapFieldsNoChanged("PP_PlanOrder2MM_Reservation", "EMM_ComponentBill", newReservationDtl.mM_Reservation.document,
				newReservationDtl.getOID(), componentBill.pP_PlanOrder.document, componentBill.getOID());
		newReservationDtl.setIdentityIDItemKey(componentBill.getIdentityIDItemKey());
	}

	public void checkBillDataCompleteAndCorrect_PlanOrder() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		checkBillDataCompleteAndCorrect_PlanOrder(planOrder);
	}

	/**
	 * Validates in a fixed order and throws on the first failure: parameter set, plan plant,
	 * material, positive planned quantity, start and end dates with end not before start,
	 * outstanding date set and not after start, production version when the BOM method is 3, sales
	 * order data for identity E, then for each component row its plant, item category and, for
	 * stock categories, its material. Dates compare as plain numbers, so equal dates pass.
	 */
	public void checkBillDataCompleteAndCorrect_PlanOrder(PP_PlanOrder planOrder) throws Throwable {

		if (planOrder.getPlanOrderParameterSetID() <= 0) {
			throw new Exception("新增计划订单，请首先设置计划订单参数文件");
		}

		if (planOrder.getPlanPlantID() <= 0) {
			throw new Exception("请输入计划工厂");
		}

		if (planOrder.getMaterialID() <= 0) {
			throw new Exception("请输入物料");
		}

		if (planOrder.getPlannedQuantity().compareTo(BigDecimal.ZERO) <= 0) {
			throw new Exception("请输入大于0的计划订单数量");
		}

		if (planOrder.getBasicStartDate() <= 0) {
			throw new Exception("请输入开始日期");
		}

		if (planOrder.getBasicEndDate() <= 0) {
			throw new Exception("请输入结束日期");
		}
		if (planOrder.getBasicEndDate() < planOrder.getBasicStartDate()) {
			throw new Exception("结束日期必须大于等于开始日期");
		}

		if (planOrder.getOutstandingDate() <= 0) {
			throw new Exception("请输入未清日期");
		}

		if (planOrder.getOutstandingDate() > planOrder.getBasicStartDate()) {
			throw new Exception("未清日期必须小于等于订单的开始日期");
		}

		// The material-plant record for material and plan plant supplies DecidingBOMMethod; value
		// 3 needs a production version.
		EGS_Material_Plant load = EGS_Material_Plant.loader(this._context).SOID(planOrder.getMaterialID()).PlantID(planOrder.getPlanPlantID()).load();

		int decidingBOMMethod = load.getDecidingBOMMethod();

		if (decidingBOMMethod == 3 && planOrder.getProductionVersionID() <= 0) {
			throw new Exception("物料设置为按版本选择BOM和工艺路线，请选择生产版本");
		}

		if (planOrder.getSpecialIdentity().equalsIgnoreCase("E")) {
			Long saleOrderBillID = planOrder.getSaleOrderBillID();
			Long saleOrderItemID = planOrder.getSaleOrderItemID();
			// Fails only when both IDs are 0 or below; the item ID alone is then used to load the
			// sales order line.
			if (saleOrderBillID <= 0 && saleOrderItemID <= 0) {
				throw new Exception("必须录入销售订单号和行项目号");
			}
			ESD_SaleOrderDtl load2 = ESD_SaleOrderDtl.load(this._context, saleOrderItemID);
			if (load2 == null) {
				throw new Exception("录入销售订单号和行项目在销售订单中不存在");
			}
			if (!load2.getSpecialIdentity().equalsIgnoreCase("E")) {
				throw new Exception("录入销售订单号和行项目不允许处理特殊库存为E库存业务");
			}
		}

		List<EMM_ComponentBill> componentBillList = planOrder.emm_componentBills();
		if (null == componentBillList) {
			return;
		}
		EMM_ComponentBill emm_componentBill = null;
		// Row numbers in the messages are 1-based positions in the component list.
		for (int j = 0; j < componentBillList.size(); j++) {
			emm_componentBill = componentBillList.get(j);
			if (emm_componentBill.getPlantID() <= 0) {
				throw new Exception("物料清单明细行第" + (j + 1) + "行工厂不可以为空");
			}
			Long assemblyTypeID = emm_componentBill.getAssemblyTypeID();
			if (assemblyTypeID <= 0) {
				throw new Exception("物料清单明细行第" + (j + 1) + "行项目类别不可以为空");
			}
			EPP_AssemblyType eppAssemblyType = EPP_AssemblyType.load(this._context, assemblyTypeID);
			if (eppAssemblyType.getIsMaterial() == 1) {
				if (emm_componentBill.getMaterialID() <= 0) {
					throw new Exception("物料清单明细行第" + (j + 1) + "行项目类别选择为库存项目，物料不可以为空");
				}
			}
		}

	}

	/**
	 * IDs of 0 or below mean no reservation and are ignored.
	 */
	public void deleteReservationByPlanOrderDelete(Long reservationBillID) throws Throwable {
		if (reservationBillID <= 0) {
			return;
		}
		MM_Reservation load = MM_Reservation.load(this._context, reservationBillID);
		this.delete(load);
	}

	/**
	 * For each selected row of the workbench grid (SelectRow not 0), sets IsFixed to 1 on the plan
	 * order header found by SOID or on the purchase requisition line found by OID and saves it
	 * under its own form key. Rows of any other bill type are passed over.
	 */
	@FunctionSetValue
	public void batchConfirmPlanOrderOrPurchaseRequisition() throws Throwable {
		PP_PlanWorkBench_Rpt workBench = PP_PlanWorkBench_Rpt.parseEntity(this._context);
		DataTable dataTable = workBench.getDataTable("Table0_PP_PlanWorkBench_Rpt");

		if (dataTable == null)
			return;
		if (dataTable.size() == 0)
			return;

		for (int i = 0; i < dataTable.size(); i++) {
			Integer selectRow = dataTable.getInt(i, "SelectRow");
			if (selectRow == 0)
				continue;

			String billType = dataTable.getString(i, "BillType");
			if (billType.equalsIgnoreCase("PP_PlanOrder")) {
				Long planOrderID = dataTable.getLong(i, "SOID");
				EPP_PlanOrder load = EPP_PlanOrder.load(this._context, planOrderID);
				load.setIsFixed(1);
				this.save(load, "PP_PlanOrder");
			} else if (billType.equalsIgnoreCase("MM_PurchaseRequisition")) {
				Long oid = dataTable.getLong(i, "OID");
				EMM_PurchaseRequisitionDtl load = EMM_PurchaseRequisitionDtl.load(this._context, oid);
				load.setIsFixed(1);
				this.save(load, "MM_PurchaseRequisition");
			}
		}

	}

	/**
	 * Builds a copy of the current plan order through the PP_PlanOrder2PP_PlanOrder map into a new
	 * document and appends a FormShow UI command carrying that document, form key
	 * PP_ProductionOrder and the empty parameters.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void CopyNewPlanOrder() throws Throwable {
		Long oid = this.getDocument().getID();
		Paras paras = new Paras();
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "PP_PlanOrder", paras);
		RichDocumentContext context = doc.getContext();
		doc.setFullData();

		ERPWFMapBill cmd2 = new ERPWFMapBill("PP_PlanOrder2PP_PlanOrder", TypeConvertor.toString(oid), (SqlString) null, "", "", "",
				"PP_PlanOrder", "", true);
		doc = (RichDocument) cmd2.doCmd(context);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", "PP_ProductionOrder");
		jsonObj.put("doc", doc.toJSON());
		jsonObj.put("para", paras.toJSON());

		this.getMidContext().getRichDocument().appendUICommand(new UICommand("FormShow", jsonObj));

	}

	/**
	 * Runs on a purchase requisition just created from plan orders. For each detail row (table
	 * found through the MaterialID field) it loads the source plan order; when that order has an
	 * account assignment category, one assignment row is added with sequence 1, percentage 1, the
	 * row's quantity, the order's sales order item and WBS element, and a business area derived
	 * from the row's company code.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void planOrderPushPR_ProcessAccountAssignment() throws Throwable {
		MM_PurchaseRequisition mm_purchaseRequisition = MM_PurchaseRequisition.parseEntity(this._context);
		RichDocument document = mm_purchaseRequisition.document;

		IDLookup idl = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = idl.getTableKeyByFieldKey("MaterialID");

		Long[] oids = document.getOIDs(tableKey);
		for (int i = 0; i < oids.length; i++) {
			Long planOrderBillID = mm_purchaseRequisition.getSrcDemandOrderBillID(oids[i]);
			Long planOrderBillDtlID = mm_purchaseRequisition.getMaterialBillDtlID(oids[i]);
			PP_PlanOrder load2 = PP_PlanOrder.load(getMidContext(), planOrderBillID);
			if (load2.getAccountAssignmentCategoryID() > 0) {
				EMM_PR_AccountAssignDtl emm_pr_AccountAssignDtl = mm_purchaseRequisition.newEMM_PR_AccountAssignDtl();
				emm_pr_AccountAssignDtl.setSOID(mm_purchaseRequisition.getOID());
				emm_pr_AccountAssignDtl.setPOID(planOrderBillDtlID);
				emm_pr_AccountAssignDtl.setSequence(1);
				BigDecimal businessQuantity = mm_purchaseRequisition.getBusinessQuantity(oids[i]);
				emm_pr_AccountAssignDtl.setBusinessQuantity(businessQuantity);
				emm_pr_AccountAssignDtl.setPercentage(BigDecimal.ONE);
				Long saleOrderItemID = load2.getSaleOrderItemID();
				emm_pr_AccountAssignDtl.setSaleOrderItemID(saleOrderItemID);
				emm_pr_AccountAssignDtl.setWBSElementID(load2.getWBSElementID());
				Long companyCodeID = mm_purchaseRequisition.getCompanyCodeID(oids[i]);
				PurchaseOrderFormula purchaseOrderFormula = new PurchaseOrderFormula(this.getMidContext());
				Long businessAreaID = purchaseOrderFormula.getControllingAreaByCompanyCodeID(companyCodeID);
				emm_pr_AccountAssignDtl.setBusinessAreaID(businessAreaID);
			}
		}
	}

	/**
	 * Picks a default vendor from the quota arrangement found for plant, material and basic start
	 * date. Lines are read in ascending ratio, ratio being (AllocateQty + QuotaBaseQty) / Quota,
	 * or 1 / Quota when both are 0, and the first line whose lot sizes admit the total quantity
	 * wins: its vendor, line ID and the purchasing organization from the vendor's info record go
	 * to the header.
	 */
	public void setDeafaultQuotaArrangement(Long fixPlantID, Long planOrderMaterialID, Long basicStartDate, BigDecimal totalQuantity)
			throws Throwable {
		RichDocument document = this.getDocument();
		int checkQuotaArrangementRule = checkQuotaArrangementRule(fixPlantID, planOrderMaterialID);
		if (checkQuotaArrangementRule == 0) {
			return;
		}
		EMM_QuotaArrangement quotaArrangement = EMM_QuotaArrangement.loader(this._context).PlantID(fixPlantID).MaterialID(planOrderMaterialID)
				.ValidFrom(">=", basicStartDate).ValidTo("<=", basicStartDate).load();
		if (quotaArrangement == null) {
			return;
		}
		Long quotaArrangementId = quotaArrangement.getOID();

		document.setHeadFieldValue("QuotaArrangementID", quotaArrangementId);
		document.setHeadFieldValue("QuotaArrangementNo", quotaArrangement.getOID());

		SqlString sql = new SqlString();
		sql.append("Select BillDtlID2,vendorid,case when (AllocateQty=0 and QuotaBaseQty=0) then 1/ Quota else (AllocateQty+QuotaBaseQty)/Quota end as ratio,MaxLotSize,MinLotSize from EMM_QuotaArrangementDtl where ParentBillDtlID=").appendPara(
				quotaArrangementId).append(" order by ratio ");
		DataTable quotaArrangementDtl = this.getResultSet(sql);
		if (quotaArrangementDtl.size() == 0) {
			return;
		}
		int rowNum = quotaArrangementDtl.size();
		BigDecimal minLotSize = BigDecimal.ZERO;
		BigDecimal maxLotSize = BigDecimal.ZERO;
		for (int i = 0; i < rowNum; i++) {
			maxLotSize = quotaArrangementDtl.getNumeric(i, "MaxLotSize");
			minLotSize = quotaArrangementDtl.getNumeric(i, "MinLotSize");
			// A line is skipped when a nonzero max lot size is not above the quantity or a nonzero
			// min lot size is not below it; 0 means no limit. Example: quantity 50 skips max 40
			// and skips min 60, but takes max 100 with min 10.
			if ((maxLotSize.compareTo(BigDecimal.ZERO) != 0 && maxLotSize.compareTo(totalQuantity) != 1)
					|| (minLotSize.compareTo(BigDecimal.ZERO) != 0 && minLotSize.compareTo(totalQuantity) != -1)) {
				continue;
			}
			document.setHeadFieldValue("FixVendorID", quotaArrangementDtl.getLong(i, "VendorID"));
			document.setHeadFieldValue("ArrangementOrderItemRow", quotaArrangementDtl.getLong(i, "OID"));
			Long purchasingOrgID = getPurchasingOrgByInfoRecord(fixPlantID, planOrderMaterialID, basicStartDate,
					quotaArrangementDtl.getLong(i, "VendorID"));
			document.setHeadFieldValue("PurchaseOrganizationID", purchasingOrgID);
			break;
		}
	}

	/**
	 * Same lookup as setDeafaultQuotaArrangement, but the arrangement line is the one for the
	 * given vendor and no lot-size check applies; without such a line nothing is written.
	 */
	public void setDeafaultQuotaArrangementByVendor(Long fixPlantID, Long planOrderMaterialID, Long basicStartDate, Long vendorID)
			throws Throwable {
		RichDocument document = this.getDocument();
		int checkQuotaArrangementRule = checkQuotaArrangementRule(fixPlantID, planOrderMaterialID);
		if (checkQuotaArrangementRule == 0) {
			return;
		}
		EMM_QuotaArrangement quotaArrangement = EMM_QuotaArrangement.loader(this._context).PlantID(fixPlantID).MaterialID(planOrderMaterialID)
				.ValidFrom(">=", basicStartDate).ValidTo("<=", basicStartDate).load();
		if (quotaArrangement == null) {
			return;
		}
		Long quotaArrangementId = quotaArrangement.getOID();

		EMM_QuotaArrangementDtl quotaArrangementDtl = EMM_QuotaArrangementDtl.loader(this._context).POID(quotaArrangementId).VendorID(vendorID).load();
		if (quotaArrangementDtl == null) {
			return;
		}

		document.setHeadFieldValue("QuotaArrangementID", quotaArrangementId);
		document.setHeadFieldValue("QuotaArrangementNo", quotaArrangement.getOID());
		document.setHeadFieldValue("ArrangementOrderItemRow", quotaArrangementDtl.getOID());
		Long purchasingOrgID = getPurchasingOrgByInfoRecord(fixPlantID, planOrderMaterialID, basicStartDate, vendorID);
		document.setHeadFieldValue("PurchaseOrganizationID", purchasingOrgID);
	}

	/**
	 * Finds the purchasing organization for a material and vendor: the enabled info record, its
	 * validity rows of type 3 that cover the date, and among those a row for this plant in
	 * preference to a general one. The condition row of type A_M_PB00 under the chosen validity
	 * gives the organization; the result is 0 whenever a step finds nothing.
	 */
	private Long getPurchasingOrgByInfoRecord(Long fixPlantID, Long planOrderMaterialID, Long basicStartDate, Long VendorID) throws Throwable {
		Long purchasingOrgID = 0L;
		EGS_ConditionType conditionTypeSOID = EGS_ConditionType.loader(_context).Code(conditionType_PB00).load();
		EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.loader(_context).MaterialID(planOrderMaterialID)
				.VendorID(VendorID).Enable(1).load();
		if (infoRecordHead == null) {
			return purchasingOrgID;
		}
		List<EMM_PurchaseInfoRecordValid> valids = EMM_PurchaseInfoRecordValid.loader(_context).SOID(infoRecordHead.getOID())
				.ValidInfoType(3).ValidDateFrom("<=", basicStartDate).ValidDateEnd(">=", basicStartDate).loadList();
		if (valids == null || valids.size() == 0) {
			return purchasingOrgID;
		}
		Long generalValidOID = 0L;
		Long plantValidOID = 0L;
		for (EMM_PurchaseInfoRecordValid valid : valids) {
			// Rows for a plant ID of 0 or more other than the given plant are skipped; negative
			// plant IDs pass on as general rows.
			if (valid.getValidPlantID() > -1 && !valid.getValidPlantID().equals(fixPlantID)) {
				continue;
			}
			EMM_PurchaseInfoRecordDtl infoRecordDtl = EMM_PurchaseInfoRecordDtl.loader(_context).OID(infoRecordHead.getOID())
					.PlantID(valid.getValidPlantID()).load();
			// Rows whose info record detail for that plant is flagged deleted do not count.
			if (infoRecordDtl.getIsDelete() > 0) {
				continue;
			}
			if (valid.getValidPlantID() <= 0) {
				generalValidOID = valid.getOID();
			}
			if (valid.getValidPlantID().equals(fixPlantID)) {
				plantValidOID = valid.getOID();
			}
		}
		if (generalValidOID <= 0 && plantValidOID <= 0) {
			return purchasingOrgID;
		}
		// A plant-specific validity wins over a general one. Example: general row 11 and plant row
		// 12 both found, row 12 is used.
		if (plantValidOID > 0) {
			generalValidOID = plantValidOID;
		}
		EMM_PurchaseInfoRecordCondDtl infoRecordCondDtl;
		if (generalValidOID > 0) {
			infoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(_context).POID(generalValidOID).ConditionTypeID(conditionTypeSOID.getOID())
					.load();
			if (infoRecordCondDtl != null) {
				purchasingOrgID = infoRecordCondDtl.getItemPurchasingOrgID();
			}
		}
		return purchasingOrgID;
	}

	/**
	 * Sets the header's ProductPlantID from the plan plant's special procurement type: with none,
	 * the plan plant itself; with a type of special gain P, SpecialGain P and that type's
	 * requirement plant; with any other type, an empty SpecialGain and the plan plant. Does
	 * nothing while plant or material is 0 or below.
	 */
	public void getProcutPlantID() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseDocument(getDocument());
		RichDocument document = this.getDocument();
		Long planPlantID = planOrder.getPlanPlantID();
		Long materialID = planOrder.getMaterialID();
		if (planPlantID <= 0 || materialID <= 0) {
			return;
		}
		EGS_Material_Plant plant = EGS_Material_Plant.loader(_context).PlantID(planPlantID).SOID(materialID).loadNotNull();
		Long materialSpecialPurType = plant.getPPSpecialPurTypeID();
		if (materialSpecialPurType <= 0) {
			document.setHeadFieldValue("ProductPlantID", planPlantID);
		} else {
			EPP_SpecialPurType specialPurType = EPP_SpecialPurType.loader(_context).PlantID(planPlantID).OID(materialSpecialPurType).loadNotNull();
			if (specialPurType.getSpecialGain().equalsIgnoreCase("P")) {
				document.setHeadFieldValue("SpecialGain", "P");
				document.setHeadFieldValue("ProductPlantID", specialPurType.getRequirementPlantID());
			} else {
				document.setHeadFieldValue("SpecialGain", "");
				document.setHeadFieldValue("ProductPlantID", planPlantID);
			}
		}
	}

	/**
	 * Counts the scheduling margin key's opening period backwards from the basic start date on the
	 * plant calendar. Example: opening period 3 asks getDateByPlantCalendar for start moved by -3
	 * days.
	 */
	public Long getOutstandingDate() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(_context);
		Long planPlantID = planOrder.getPlanPlantID();
		Long startDate = planOrder.getBasicStartDate();
		Long materialID = planOrder.getMaterialID();
		EGS_Material_Plant plant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(planPlantID).loadNotNull();
		Long schedulingMarginKey = plant.getSchedulingMarginKeyID();
		EPP_SchedulingMarginKey schedulingMarginKey_value = EPP_SchedulingMarginKey.load(_context, schedulingMarginKey);
		int openDays = schedulingMarginKey_value.getOpeningPeriod();
		openDays = openDays * (-1);
		CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);
		return commonFormulaUtils.getDateByPlantCalendar(startDate, openDays, planPlantID);
	}

	/**
	 * Returns 0 while plant or material is unset. Purchase type E adds the in-house production
	 * time on the plant calendar; any other type adds the plant's processing time on the calendar
	 * when a record exists, then the lead time in plain calendar days, and finally passes the
	 * result through freshDayNotRest.
	 */
	public Long getPlannedEndDate() throws Throwable {
		Long plannedEndDate = 0L;
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(_context);
		Long planPlantID = planOrder.getPlanPlantID();
		Long startDate = planOrder.getBasicStartDate();
		Long materialID = planOrder.getMaterialID();
		if (materialID <= 0 || planPlantID <= 0) {
			return plannedEndDate;
		}
		EGS_Material_Plant plant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(planPlantID).loadNotNull();
		CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);
		if (planOrder.getPurchaseType().equalsIgnoreCase("E")) {
			plannedEndDate = commonFormulaUtils.getDateByPlantCalendar(startDate, plant.getPPIn_HouseProductionTime(), planPlantID);
			return plannedEndDate;
		}
		EMM_ProcessingTime processingTime = EMM_ProcessingTime.loader(_context).PlantID(planPlantID).load();
		Long processDate = startDate;
		if (processingTime != null) {
			processDate = commonFormulaUtils.getDateByPlantCalendar(startDate, processingTime.getProcessingTime(), planPlantID);
		}
		int leadTime = plant.getPPLeadTime();
		BKCalendar calendar = new BKCalendar(processDate);
		// 5 is the day-of-month field
		calendar.add(5, leadTime);
		Long valueByCalendar = calendar.getDateLong();
		plannedEndDate = commonFormulaUtils.freshDayNotRest(valueByCalendar, planPlantID);
		return plannedEndDate;

	}

	/**
	 * Works from the basic end date. Purchase type E subtracts the in-house production time on the
	 * plant calendar; any other type adds the lead time in calendar days and then the processing
	 * time on the plant calendar, with no rest-day shift at the end.
	 */
	public Long getPlannedStartDate() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(_context);
		Long planPlantID = planOrder.getPlanPlantID();
		Long startDate = planOrder.getBasicEndDate();
		Long materialID = planOrder.getMaterialID();

		EGS_Material_Plant plant = EGS_Material_Plant.loader(_context).SOID(materialID).PlantID(planPlantID).loadNotNull();

		Long plannedEndDate = 0L;
		CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);

		if (planOrder.getPurchaseType().equalsIgnoreCase("E")) {
			plannedEndDate = commonFormulaUtils.getDateByPlantCalendar(startDate, -1 * plant.getPPIn_HouseProductionTime(), planPlantID);
			return plannedEndDate;
		}

		int leadTime = plant.getPPLeadTime();
		BKCalendar calendar = new BKCalendar(startDate);
		// 5 is the day-of-month field
		calendar.add(5, leadTime);
		plannedEndDate = calendar.getDateLong();
		EMM_ProcessingTime processingTime = EMM_ProcessingTime.loader(_context).PlantID(planPlantID).load();

		if (processingTime != null) {
			plannedEndDate = commonFormulaUtils.getDateByPlantCalendar(plannedEndDate, processingTime.getProcessingTime(), planPlantID);
		}
		return plannedEndDate;

	}

	/**
	 * Checks the purchasing view of each listed order's material before conversion. IDs are
	 * compared as strings against each row's OID, and the plant comes from PlanPlantID on the
	 * workbench grid or ProductPlantID on the plan order table. A missing view throws and stops
	 * the conversion.
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void processSelectedOrders(String srcBillStrIDs, boolean isPlanWorkBench) throws Throwable {
		String splitStrChar = ",";
		List<String> asList = Arrays.asList(srcBillStrIDs.split(splitStrChar));

		String plantKey = "ProductPlantID";
		String tableKey = "EPP_PlanOrder";
		if (isPlanWorkBench) {
			plantKey = "PlanPlantID";
			tableKey = "Table0_PP_PlanWorkBench_Rpt";
		}
		DataTable dataTable = this.getDocument().getDataTable(tableKey);

		if (dataTable == null)
			return;
		if (dataTable.size() == 0)
			return;
		for (int i = 0; i < dataTable.size(); i++) {
			if (!asList.contains(TypeConvertor.toString(dataTable.getLong(i, "OID")))) {
				continue;
			}
			Long fixPlantID = dataTable.getLong(i, plantKey);
			checkMaterialPlantView("F", dataTable.getLong(i, "MaterialID"), fixPlantID);
		}
	}

	/**
	 * Checks the view named by btnKey for the stored plan order's material at its product plant.
	 */
	public void maintainTabInfo(String btnKey, Long srcBillID) throws Throwable {

		EPP_PlanOrder planOrder = EPP_PlanOrder.load(this._context, srcBillID);

		checkMaterialPlantView(btnKey, planOrder.getMaterialID(), planOrder.getProductPlantID());

	}

	/**
	 * Key F checks the purchasing view status, any other key the MRP view; a missing
	 * material-plant record counts as not maintained. The exception text names the material code
	 * and name.
	 */
	private void checkMaterialPlantView(String btnKey, Long material, Long plant) throws Throwable {

		EGS_Material_Plant materialPlantObject;
		String msg = "";
		if (btnKey.equalsIgnoreCase("F")) {
			materialPlantObject = EGS_Material_Plant.loader(_context).SOID(material).PlantID(plant).load();
			if(materialPlantObject == null || materialPlantObject.getStatus_Purchase() == 0)
				msg = " 未维护采购视图";
		} else {
			materialPlantObject = EGS_Material_Plant.loader(_context).SOID(material).PlantID(plant).load();
			if(materialPlantObject == null || materialPlantObject.getStatus_MRP() == 0)
				msg = " 未维护MRP视图";
		}
		if(msg.length() > 0) {
			BK_Material bkMaterial = BK_Material.load(getMidContext(), material);
			msg = "物料" + bkMaterial.getCode() + " " + bkMaterial.getName() + msg;
			throw new Exception(msg);
		}
	}

	/**
	 * Splits the selected plan order rows of the workbench into production order and purchase
	 * requisition conversions and runs the production ones first. Rows of bill type
	 * MM_PurchaseRequisition are left out. E with special gain other than L, or X with E or P,
	 * goes to production; everything else, for example F, or E with L, goes to purchase
	 * requisitions. IDs are taken from SOID.
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PlanOrderBatchConvert() throws Throwable {
		String productionOrderIDStr = "";
		String purchaseRequisitionStr = "";

		DataTable table = this.getDocument().getDataTable("Table0_PP_PlanWorkBench_Rpt");

		table.beforeFirst();
		while (table.next()) {
			int isSelect = table.getInt("SelectRow");
			if (isSelect == 0)
				continue;

			String billType = table.getString("BillType");
			if (billType.equals("MM_PurchaseRequisition")) {
				continue;
			}
			String purchaseType = table.getString("PurchaseType");
			String specialGain = table.getString("SpecialGain");
			if ((purchaseType.equalsIgnoreCase("E") && !specialGain.equalsIgnoreCase("L"))
					|| (purchaseType.equalsIgnoreCase("X") && (specialGain.equalsIgnoreCase("E") || specialGain.equalsIgnoreCase("P")))) {
				// Each ID is prefixed with a comma and the leading one is cut off below. Example:
				// ",101,102" becomes "101,102".
				productionOrderIDStr += "," + table.getLong("SOID");
			} else {
				purchaseRequisitionStr += "," + table.getLong("SOID");
			}
		}
		if (productionOrderIDStr.length() > 0) {
			productionOrderIDStr = productionOrderIDStr.substring(1);
			PlanOrderConvertProductOrder(productionOrderIDStr, "PP_ProductionOrder");
		}
		if (purchaseRequisitionStr.length() > 0) {
			purchaseRequisitionStr = purchaseRequisitionStr.substring(1);
			convertPlanOrders(purchaseRequisitionStr, "MM_PurchaseRequisition", true);
		}
	}

	/**
	 * Converts each ID in its own child context; an exception stops the loop, so the remaining IDs
	 * are not converted.
	 */
	public void PlanOrderConvertProductOrder(String productionOrderIDStr, String targetFormKey) throws Throwable {
		if (productionOrderIDStr == null || productionOrderIDStr.length() == 0) {
			throw new Exception("未选择需要转换的计划订单");
		}

		String planOrderSrcBillIDs[] = productionOrderIDStr.split(",");
		for (int i = 0; i < planOrderSrcBillIDs.length; i++) {
			convertPlanOrderToProductionOrder(TypeConvertor.toLong(planOrderSrcBillIDs[i]), targetFormKey);
		}

	}

	/**
	 * Plan order table path: views are checked with ProductPlantID on EPP_PlanOrder.
	 */
	public void PlanOrderConvertPurchaseRequisition(String purchaseRequisitionStr, String targetFormKey) throws Throwable {

		convertPlanOrders(purchaseRequisitionStr, targetFormKey, false);
	}

	/**
	 * Throws on an empty list. The view check covers every ID before any order is pushed, so one
	 * failing material blocks the whole batch.
	 */
	private void convertPlanOrders(String ordersIDStr, String targetFormKey, Boolean isPlanWorkBench) throws Throwable {
		if (ordersIDStr == null || ordersIDStr.length() == 0) {
			throw new Exception("未选择需要转换的计划订单");
		}

		processSelectedOrders(ordersIDStr, isPlanWorkBench);

		String planOrderSrcBillIDs[] = ordersIDStr.split(",");
		for (int i = 0; i < planOrderSrcBillIDs.length; i++) {
			pushPlanOrderToPurchaseRequisition(TypeConvertor.toLong(planOrderSrcBillIDs[i]), targetFormKey);
		}

	}

	/**
	 * Pushes one plan order through the PP_PlanOrder_PurchaseRequisition map in a child context
	 * holding the current document, adds account assignment rows, sets IsConvert to 1 and saves by
	 * Macro_MidSave. Success completes the child context; a failure marks it failed and rethrows.
	 * In both cases locks held in the target context are released and the child context closed.
	 */
	private void pushPlanOrderToPurchaseRequisition(Long planOrderID, String targetFormKey) throws Throwable {

		RichDocumentContext mctx1 = null;
		RichDocumentContext mctx2 = null;
		try {

			mctx1 = this.getMidContext().newMidContext();
			mctx1.setDocument(this.getMidContext().getRichDocument());

			ERPWFMidMap cmd = new ERPWFMidMap("PP_PlanOrder_PurchaseRequisition", true, planOrderID, "", "");
			RichDocument doc = (RichDocument) cmd.doCmd(mctx1);
			mctx2 = doc.getContext();

			mctx2.setParas("CurrentMapKey", "PP_PlanOrder_PurchaseRequisition");

			PlanOrderFormula formula = new PlanOrderFormula(mctx2);
			formula.planOrderPushPR_ProcessAccountAssignment();

			mctx2.setPara("IsConvert", "1");

			mctx2.getMidParser().eval(0, "Macro_MidSave()");
			mctx1.setComplete();
		} catch (Exception e) {
			if (mctx1 != null) {
				mctx1.setFail();
			}
			throw e;
		} finally {
			if (mctx2 != null) {
				new BusinessLockFormula(mctx2).unLock();
			}
			if (mctx1 != null) {
				mctx1.close();
			}
		}

	}

	/**
	 * Same pattern as the purchase requisition push, using the PP_PlanOrder_ProductionOrder map;
	 * the new production order gets its initial status and status text from ProductionOrderFormula
	 * before the three save macros run in order.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	private void convertPlanOrderToProductionOrder(Long planOrderID, String targetFormKey) throws Throwable {
		RichDocumentContext mctx1 = null;
		RichDocumentContext mctx2 = null;
		try {
			mctx1 = this._context.newMidContext();
			mctx1.setDocument(this.getMidContext().getRichDocument());

			ERPWFMidMap obj = new ERPWFMidMap("PP_PlanOrder_ProductionOrder", true, planOrderID, "", "");

			RichDocument doc = (RichDocument) obj.doCmd(mctx1);
			mctx2 = doc.getContext();

			mctx1.setParas("CurrentMapKey", "PP_PlanOrder_ProductionOrder");

			ProductionOrderFormula formula = new ProductionOrderFormula(mctx2);

			formula.ProductionOrderStatus_Add();

			formula.refreshOrderStatusText();

			mctx2.getMidParser().eval(0, "Macro_MidSave_PreTriggers();Macro_MidSave_Production();Macro_MidSave_PostTriggers();");
			mctx1.setComplete();
		} catch (Exception e) {
			mctx1.setFail();
			throw e;
		} finally {
			if (mctx2 != null) {
				new BusinessLockFormula(mctx2).unLock();
			}
			if (mctx1 != null) {
				mctx1.close();
			}
		}
	}

	/**
	 * On a plan order form, purchase type E gives the SB element and other types give BB when
	 * SpecialGain is L, else 0. Purchase requisition and purchase order forms get BB; any other
	 * form 0.
	 */
	public Long getDefaultMRPElementID() throws Throwable {
		RichDocument document = this.getDocument();
		EPP_MRPElementText eppMRPElementText;
		String formkey = ERPMetaFormUtil.getSourceKey(document.getMetaForm());

		if (formkey.equalsIgnoreCase("PP_PlanOrder")) {
			String purchaseType = TypeConvertor.toString(document.getHeadFieldValue("PurchaseType"));
			if (purchaseType.equalsIgnoreCase("E")) {
				eppMRPElementText = EPP_MRPElementText.loader(this._context).Code("SB").load();

				return eppMRPElementText.getOID();
			} else {
				String specialGain = TypeConvertor.toString(document.getHeadFieldValue("SpecialGain"));
				if (specialGain.equalsIgnoreCase("L")) {
					eppMRPElementText = EPP_MRPElementText.loader(this._context).Code("BB").load();
					return eppMRPElementText.getOID();
				} else {
					return 0L;
				}
			}
		} else if (formkey.equalsIgnoreCase("MM_PurchaseRequisition") || formkey.equalsIgnoreCase("MM_PurchaseOrder")) {
			eppMRPElementText = EPP_MRPElementText.loader(this.getMidContext()).Code("BB").load();

			return eppMRPElementText.getOID();
		}
		return 0L;
	}

	/**
	 * Writes Val into field itemKey, through setValueNoChanged, for each component row whose
	 * Comp_SpecialIdentity equals key ignoring case.
	 */
	@FunctionSetValue
	public void setDefaultValueToDetailData(int Val, String key, String itemKey) throws Throwable {

		RichDocument document = this.getDocument();
		IDLookup idl = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = idl.getTableKeyByFieldKey("Comp_SpecialIdentity");
		Long[] oids = document.getOIDs(tableKey);
		String specialIdentity;
		for (int j = 0; j < oids.length; j++) {
			specialIdentity = TypeConvertor.toString(document.getValue("Comp_SpecialIdentity", oids[j]));
			if (specialIdentity.equalsIgnoreCase(key)) {
				document.setValueNoChanged(itemKey, oids[j], Integer.valueOf(Val));
			}
		}
	}

	/**
	 * True only for an order ID above 0 whose stored purchase type equals the given one, ignoring
	 * case.
	 */
	public boolean checkMaterialPurchaseType_PlanOrder(String purchaseType, Long billID) throws Throwable {
		if (billID <= 0) {
			return false;
		}
		EPP_PlanOrder planOrder = EPP_PlanOrder.load(this._context, billID);
		String planOrderPurchaseType = planOrder.getPurchaseType();
		if (!purchaseType.equalsIgnoreCase(planOrderPurchaseType)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns an empty string for IDs of 0 or below.
	 */
	public String getSpecialGainByPlanOrderID(Long planOrderID) throws Throwable {
		EPP_PlanOrder planOrder;
		if (planOrderID <= 0) {
			return "";
		} else {
			planOrder = EPP_PlanOrder.load(this._context, planOrderID);
			return planOrder.getSpecialGain();
		}
	}

	/**
	 * Status PurchaseInfo checks the PurchaseInfo status and Production the ProductOrder status of
	 * the order's material at its plan plant; a non-empty answer from checkMaterialPlantStatus
	 * gives 1, any other case 0.
	 */
	public int checkMaterialStatus4OID(Long oid, String status) throws Throwable {
		int checkFlag = 0;

		MaterialFormula materialfoumula = new MaterialFormula(this._context);
		String isStatus = "";

		if (status.equalsIgnoreCase("PurchaseInfo")) {
			PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, oid);
			Long plantID = planOrder.getPlanPlantID();
			Long materialID = planOrder.getMaterialID();

			isStatus = materialfoumula.checkMaterialPlantStatus(plantID, materialID, "PurchaseInfo");
			if (isStatus.length() > 0) {
				return 1;
			}
		}

		if (status.equalsIgnoreCase("Production")) {
			PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, oid);

			Long plantID = planOrder.getPlanPlantID();
			Long materialID = planOrder.getMaterialID();

			isStatus = materialfoumula.checkMaterialPlantStatus(plantID, materialID, "ProductOrder");
			if (isStatus.length() > 0) {
				return 1;
			}

		}

		return checkFlag;
	}

	/**
	 * Splits a total that already includes scrap into scrap quantity and a rate relative to the
	 * net quantity. Example: total 110 and rate 10 give scrap 0.1 × 110 / 1.1 = 11.00 (rounded up,
	 * 2 places) and a new rate of 11 × 100 / 99 = 11.11 (rounded down).
	 */
	public void modifyScrapQuantityAndScrapRate(BigDecimal totalQuantity, BigDecimal requirementScrapRate) throws Throwable {
		BigDecimal calRequirementScrapRate = requirementScrapRate.divide(MMConstant.One_Hundred);

		BigDecimal requirementScrapQuantity = calRequirementScrapRate.multiply(totalQuantity).divide((calRequirementScrapRate.add(BigDecimal.ONE)), 2,
				BigDecimal.ROUND_UP);

		BigDecimal afterModifyScrapRate = requirementScrapQuantity.multiply(MMConstant.One_Hundred).divide(
				(totalQuantity.subtract(requirementScrapQuantity)), 2, BigDecimal.ROUND_DOWN);
		getDocument().setHeadFieldValue("ScrapQuantity", requirementScrapQuantity);
		getDocument().setHeadFieldValue("ScrapRate", afterModifyScrapRate);
	}

	/**
	 * Copies planning values of the material-plant record (in-house time, replenishment lead time,
	 * batch type, fixed batch, inventory limit, min and max batch) and the plant's calendar onto
	 * the order; stops if plant, material or the record is missing.
	 */
	public void setMaterialMainTabData() throws Throwable {

		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);

		Long planPlantID = planOrder.getPlanPlantID();
		Long material = planOrder.getMaterialID();

		if (planPlantID <= 0 || material <= 0) {
			return;
		}

		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).SOID(material).PlantID(planPlantID).load();
		if (materialPlant == null) {
			return;
		}

		BK_Plant plant = BK_Plant.load(this._context, planPlantID);
		Long planCalendarID = plant.getPlantCalendarID();
		planOrder.setPlanCalendarID(planCalendarID);

		planOrder.setPPIn_HouseProductionTime(materialPlant.getPPIn_HouseProductionTime());

		planOrder.setPPTotalReplenishmentLeadTime(materialPlant.getPPTotalReplenishmentLeadTime());

		planOrder.setBatchTypeID(materialPlant.getBatchTypeID());
		planOrder.setPPFixedBatch(materialPlant.getPPFixedBatch());
		planOrder.setLargestInventory(materialPlant.getLargestInventory());

		planOrder.setPPMinBatch(materialPlant.getPPMinBatch());

		planOrder.setPPMaxBatch(materialPlant.getPPMaxBatch());
	}

	/**
	 * Recomputes component base and requirement quantities after a change of total or scrap. The
	 * scrap rate is scrap over net quantity in percent, to 5 places; example total 110, scrap 10
	 * gives 10.00000.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void modifyBomBaseQunatity() throws Throwable {
		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		BigDecimal totalQuantity = planOrder.getTotalQuantity();
		BigDecimal scrapQuantity = planOrder.getScrapQuantity();

		BigDecimal scrapRate = scrapQuantity.multiply(MMConstant.One_Hundred).divide((totalQuantity.subtract(scrapQuantity)), 5, BigDecimal.ROUND_HALF_UP);

		List<EMM_ComponentBill> componentBills = planOrder.emm_componentBills();
		// Rows of discontinuation type 1 or 2 go to the front so they are handled before the
		// follow-up and type 3 rows that read their quantities; addFirst places them in reverse of
		// list order.
		LinkedList<Long> oidCol = new LinkedList<Long>();
		EMM_ComponentBill componentBill;
		for (int i = 0; i < componentBills.size(); i++) {
			componentBill = componentBills.get(i);
			if (componentBill.getDiscontinuationType() == 1 || componentBill.getDiscontinuationType() == 2) {
				oidCol.addFirst(componentBill.getOID());
			} else {
				oidCol.addLast(componentBill.getOID());
			}
		}

		for (Long oid : oidCol) {
			componentBill = planOrder.emm_componentBill(oid);
			BigDecimal businessBOMBaseQuantity = null;
			BigDecimal bomBaseQuantity = null;

			// Rows marked manual keep their stored base quantities; only their requirement
			// quantities are derived below.
			if (componentBill.getManualFlag() == 1) {
				businessBOMBaseQuantity = componentBill.getBusinessBOMBaseQuantity();
				bomBaseQuantity = componentBill.getBOMBaseQuantity();
			} else {
				BigDecimal businessNetScale = componentBill.getBusinessNetScale();
				int isNetScalculations = componentBill.getNetID();
				BigDecimal processLossRate = componentBill.getProcessLossRate();
				BigDecimal assemblyLossRate = componentBill.getAssemblyLossRate();

				// Base quantity = net scale × (1 + assembly loss %) × (1 + process loss % when
				// NetID is 1, else the order scrap rate %). Example: scale 2, assembly 5, scrap 10
				// gives 2 × 1.05 × 1.10 = 2.31; numerator 1000 over denominator 1 gives 2310 in
				// base units.
				BigDecimal bomscalculation = businessNetScale.multiply(BigDecimal.ONE.add(assemblyLossRate.divide(MMConstant.One_Hundred)));
				if (isNetScalculations == 1) {
					businessBOMBaseQuantity = bomscalculation.multiply(BigDecimal.ONE.add(processLossRate.divide(MMConstant.One_Hundred)));
				} else {
					businessBOMBaseQuantity = bomscalculation.multiply(BigDecimal.ONE.add(scrapRate.divide(MMConstant.One_Hundred)));
				}
				businessBOMBaseQuantity.setScale(10, BigDecimal.ROUND_HALF_UP);

				int numerator = componentBill.getOrder2BaseNumerator();
				int denominator = componentBill.getOrder2BaseDenominator();
				bomBaseQuantity = businessBOMBaseQuantity.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator), 10,
						BigDecimal.ROUND_HALF_UP);
				getDocument().setValueNoChanged("Comp_BusinessBOMBaseQuantity", oid, businessBOMBaseQuantity);
				getDocument().setValueNoChanged("Comp_BOMBaseQuantity", oid, bomBaseQuantity);
			}

			// Requirement = (total − scrap) × base quantity; example (110 − 10) × 2.31 = 231.
			BigDecimal businessRequirementQuantity = totalQuantity.subtract(scrapQuantity).multiply(businessBOMBaseQuantity);
			businessRequirementQuantity.setScale(3, BigDecimal.ROUND_HALF_UP);

			BigDecimal requirementQuantity = totalQuantity.subtract(scrapQuantity).multiply(bomBaseQuantity);
			requirementQuantity.setScale(3, BigDecimal.ROUND_HALF_UP);

			// Fixed quantity rows keep their quantities; their base quantities above were still
			// written for non-manual rows.
			if (componentBill.getIsQuantityFixed() == 1) {
				continue;
			}
			BigDecimal originalQuantity = BigDecimal.ZERO;
			BigDecimal businessQuantity = BigDecimal.ZERO;
			// Discontinued rows store the full requirement as original quantity. A type 3 row
			// takes the same share as the type 2 row of its EndGroup, for example requirement 50
			// with partner 60 of 100 gives 50 × 60 / 100 = 30.000, rounded up. Any discontinued
			// row is then lowered to the requirement when its current business quantity is higher.
			if (componentBill.getDiscontinuationType() > 0) {
				getDocument().setValueNoChanged("Comp_OriginalQuantity", oid, businessRequirementQuantity);
				if (componentBill.getDiscontinuationType() == 3) {
					if (componentBill.getEndGroup().length() > 0) {
						List<EMM_ComponentBill> followupVec = planOrder.emm_componentBills("EndGroup", componentBill.getEndGroup());
						for (EMM_ComponentBill followupComp : followupVec) {
							if (followupComp.getDiscontinuationType() == 2) {
								originalQuantity = followupComp.getOriginalQuantity();
								businessQuantity = followupComp.getBusinessQuantity();
								getDocument().setValueNoChanged(
										"Comp_BusinessQuantity",
										oid,
										businessRequirementQuantity.multiply(businessQuantity).divide(originalQuantity, 3,
												BigDecimal.ROUND_UP));
								getDocument().setValueNoChanged("Comp_BaseQuantity", oid,
										requirementQuantity.multiply(businessQuantity).divide(originalQuantity, 3, BigDecimal.ROUND_UP));

							}
						}
					}
				}
				if (businessRequirementQuantity.compareTo(componentBill.getBusinessQuantity()) < 0) {
					getDocument().setValueNoChanged("Comp_BusinessQuantity", oid, businessRequirementQuantity);
					getDocument().setValueNoChanged("Comp_BaseQuantity", oid, requirementQuantity);
				}
				continue;
			}
			// Follow-up rows take the part the discontinued partner no longer covers: with a
			// FollowupGroup the type 2 row of that EndGroup, otherwise the type 1 row of the same
			// BOM detail. Example: partner 60 of original 100 and requirement 50 gives 50 × 40 /
			// 100 = 20.000.
			if ("X".equalsIgnoreCase(componentBill.getFollowupItem())) {
				List<EMM_ComponentBill> followupVec;
				if (componentBill.getFollowupGroup().length() > 0) {
					followupVec = planOrder.emm_componentBills("EndGroup", componentBill.getFollowupGroup());
					for (EMM_ComponentBill followupComp : followupVec) {
						if (followupComp.getDiscontinuationType() == 2) {
							originalQuantity = followupComp.getOriginalQuantity();
							businessQuantity = followupComp.getBusinessQuantity();
						}
					}
				} else {
					followupVec = planOrder.emm_componentBills("MaterialBOMDtlID", componentBill.getMaterialBOMDtlID());
					for (EMM_ComponentBill followupComp : followupVec) {
						if (followupComp.getDiscontinuationType() == 1) {
							originalQuantity = followupComp.getOriginalQuantity();
							businessQuantity = followupComp.getBusinessQuantity();
						}
					}
				}
				getDocument().setValueNoChanged("Comp_OriginalQuantity", oid, businessRequirementQuantity);
				getDocument().setValueNoChanged(
						"Comp_BusinessQuantity",
						oid,
						businessRequirementQuantity.multiply(originalQuantity.subtract(businessQuantity)).divide(originalQuantity, 3,
								BigDecimal.ROUND_UP));
				getDocument().setValueNoChanged(
						"Comp_BaseQuantity",
						oid,
						requirementQuantity.multiply(originalQuantity.subtract(businessQuantity)).divide(originalQuantity, 3,
								BigDecimal.ROUND_UP));
				continue;
			}

			// Substitute rows get EnablePercent of the requirement; example 40 percent of 231
			// gives 92.400.
			if (!"".equals(componentBill.getSubstituteProjectGroup())) {
				getDocument().setValueNoChanged("Comp_OriginalQuantity", oid, businessRequirementQuantity);
				BigDecimal percent = TypeConvertor.toBigDecimal(Integer.valueOf(componentBill.getEnablePercent()));
				getDocument().setValueNoChanged("Comp_BusinessQuantity", oid,
						businessRequirementQuantity.multiply(percent).divide(MMConstant.One_Hundred, 3, BigDecimal.ROUND_UP));
				getDocument().setValueNoChanged("Comp_BaseQuantity", oid,
						requirementQuantity.multiply(percent).divide(MMConstant.One_Hundred, 3, BigDecimal.ROUND_UP));
				continue;
			}

			// Plain rows take the full requirement in both units.
			getDocument().setValueNoChanged("Comp_BusinessQuantity", oid, businessRequirementQuantity);
			getDocument().setValueNoChanged("Comp_BaseQuantity", oid, requirementQuantity);

		}
	}

	/**
	 * Handles a changed original quantity on a type 1 discontinued row. With original above
	 * business, each follow-up row of the same BOM detail gets the remainder, the original, a base
	 * quantity of original over total and ManualFlag 1; example original 100, business 60 gives
	 * follow-ups 40. With original at or below business, this row becomes a normal row carrying
	 * the original as business quantity, and those follow-up rows are deleted.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateDemandQuantityOfSingleMaterial(EMM_ComponentBill currentComponent, BigDecimal totalQuantity) throws Throwable {

		Long oid = currentComponent.getOID();
		Long materialBOMDtlID = currentComponent.getMaterialBOMDtlID();
		BigDecimal originalQuantity = currentComponent.getOriginalQuantity();
		BigDecimal businessQuantity = currentComponent.getBusinessQuantity();

		// An original quantity of 0 or below leaves everything as is.
		if (originalQuantity.compareTo(BigDecimal.ZERO) != 1) {
			return;
		}

		RichDocument doc = this._context.getRichDocument();
		DataTable dt = doc.getDataTable("EMM_ComponentBill");
		int result = originalQuantity.compareTo(businessQuantity);
		for (int i = 0; i < dt.size(); i++) {
			String followupItem = dt.getString(i, "FollowupItem");

			if (result == 1 && "X".equalsIgnoreCase(followupItem) && (materialBOMDtlID.equals(dt.getLong(i, "MaterialBOMDtlID")))) {
				dt.setNumeric(i, "BusinessQuantity", originalQuantity.subtract(businessQuantity));
				dt.setNumeric(i, "OriginalQuantity", originalQuantity);
				dt.setNumeric(i, "BusinessBOMBaseQuantity", originalQuantity.divide(totalQuantity));
				dt.setInt(i, "ManualFlag", Integer.valueOf(1));
			} else if (result <= 0) {
				if (dt.getLong(i, "OID").equals(oid)) {
					dt.setNumeric(i, "BusinessQuantity", originalQuantity);
					dt.setInt(i, "DiscontinuationType", Integer.valueOf(0));
					dt.setNumeric(i, "OriginalQuantity", BigDecimal.ZERO);
				} else if ("X".equalsIgnoreCase(followupItem) && (materialBOMDtlID.equals(dt.getLong(i, "MaterialBOMDtlID")))) {
					dt.delete(i);
				}
			}
		}
		// Rows were edited on the raw DataTable, so the table is flagged dirty on the document.
		doc.addDirtyTableFlag("EMM_ComponentBill");
		return;
	}

	/**
	 * Rescales the rows of an EndGroup after the type 2 row's original quantity changed. The
	 * factor is new original over last base quantity × planned quantity, to 6 places; example 120
	 * / (2 × 50) = 1.200000. Type 3 and follow-up rows have their original multiplied by it and
	 * are flagged with Comp_ModifyManually_NODB, so valueChangeOriginalQuantity does not set
	 * ManualFlag for them.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateFollowupMaterial(String endGroup, BigDecimal originalQuantity, BigDecimal lastBusinessBOMBaseQuantity) throws Throwable {

		if (originalQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		if (lastBusinessBOMBaseQuantity == null || lastBusinessBOMBaseQuantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		List<EMM_ComponentBill> billlist = planOrder.emm_componentBills();

		BigDecimal beforeOriginalQuantity = BigDecimal.ZERO;
		BigDecimal beforeBusinessQuantity = BigDecimal.ZERO;
		BigDecimal changeQuantity = originalQuantity.divide(lastBusinessBOMBaseQuantity.multiply(planOrder.getPlannedQuantity()), 6,
				BigDecimal.ROUND_HALF_UP);
		for (EMM_ComponentBill bill : billlist) {
			// The type 2 row supplies the before quantities the other rows use, with business
			// lowered to original when higher; rows handled before it in the list see the initial
			// zeros.
			if (bill.getDiscontinuationType() == 2 && endGroup.equals(bill.getEndGroup())) {
				beforeOriginalQuantity = bill.getOriginalQuantity();
				beforeBusinessQuantity = bill.getBusinessQuantity();
				if (beforeOriginalQuantity.compareTo(beforeBusinessQuantity) < 0) {
					bill.setBusinessQuantity(beforeOriginalQuantity);
					beforeBusinessQuantity = beforeOriginalQuantity;
				}
			} else if (bill.getDiscontinuationType() == 3 && endGroup.equals(bill.getEndGroup())) {
				BigDecimal originalQuantity1 = bill.getOriginalQuantity().multiply(changeQuantity);
				bill.setComp_ModifyManually_NODB(1);
				bill.setOriginalQuantity(originalQuantity1);
				// A type 3 row is lowered to its new original when its business quantity is
				// higher; otherwise it keeps the type 2 row's business-to-original share. Example:
				// new original 48 with partner 30 of 120 gives 48 × 30 / 120 = 12.000.
				if (originalQuantity1.compareTo(bill.getBusinessQuantity()) < 0) {
					bill.setBusinessQuantity(originalQuantity1);
				} else {
					bill.setBusinessQuantity(originalQuantity1.multiply(beforeBusinessQuantity).divide(beforeOriginalQuantity, 3,
							BigDecimal.ROUND_HALF_UP));
				}
			} else if ("X".equalsIgnoreCase(bill.getFollowupItem()) && endGroup.equals(bill.getFollowupGroup())) {
				BigDecimal originalQuantity1 = bill.getOriginalQuantity().multiply(changeQuantity);
				bill.setComp_ModifyManually_NODB(1);
				bill.setOriginalQuantity(originalQuantity1);
				bill.setBusinessQuantity(originalQuantity1.multiply(beforeOriginalQuantity.subtract(beforeBusinessQuantity)).divide(
						beforeOriginalQuantity, 3, BigDecimal.ROUND_HALF_UP));
			}
		}
	}

	/**
	 * Sets the row's business quantity to original × EnablePercent / 100, dividing with rounding
	 * mode 3 (ROUND_FLOOR) at the scale of the product, then warns by message when the percents of
	 * its substitute group add up to more than 100, for example 60 + 50 = 110.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateQtyAndCheckSumEnablePercent(Long billdtlID) throws Throwable {

		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		EMM_ComponentBill currentBill = planOrder.emm_componentBill(billdtlID);
		currentBill.setBusinessQuantity((currentBill.getOriginalQuantity().multiply(TypeConvertor.toBigDecimal(Integer.valueOf(currentBill.getEnablePercent()))))
				.divide(MMConstant.One_Hundred, 3));

		String subgroup = currentBill.getSubstituteProjectGroup();
		List<EMM_ComponentBill> billlist = planOrder.emm_componentBills();
		int sumEnablePercent = 0;
		for (EMM_ComponentBill bill : billlist) {
			if (subgroup.equals(bill.getSubstituteProjectGroup())) {
				sumEnablePercent += bill.getEnablePercent();
			}
		}
		if (sumEnablePercent > 100) {
			this.getDocument().setMessage("总计用途可能性=" + sumEnablePercent + "(替代组 " + subgroup + ")");
			return;
		}
	}

	/**
	 * Business over original of the type 2 row in the group, to 6 places, for example 30 / 120 =
	 * 0.250000; 0 when the group has no such row.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public BigDecimal getSubstitutedMaterialRate(String endGroup) throws Throwable {

		PP_PlanOrder planOrder = PP_PlanOrder.parseEntity(this._context);
		List<EMM_ComponentBill> billlist = planOrder.emm_componentBills();

		for (EMM_ComponentBill bill : billlist) {
			if (bill.getDiscontinuationType() == 2 && endGroup.equals(bill.getEndGroup())) {

				BigDecimal beforeOriginalQuantity = bill.getOriginalQuantity();
				BigDecimal beforeBusinessQuantity = bill.getBusinessQuantity();
				return (bill.getBusinessQuantity().divide(bill.getOriginalQuantity(), 6, BigDecimal.ROUND_HALF_UP));
			}
		}

		return BigDecimal.ZERO;
	}

	/**
	 * Returns 1 when any component row of the stored order is discontinued or in a substitute
	 * group, else 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int isExistSubstitute(Long planOrderID) throws Throwable {

		PP_PlanOrder planOrder = PP_PlanOrder.load(_context, planOrderID);
		List<EMM_ComponentBill> componentBills = planOrder.emm_componentBills();

		for (EMM_ComponentBill bill : componentBills) {
			if (bill.getDiscontinuationType() != 0
					|| (bill.getSubstituteProjectGroup() != null && !bill.getSubstituteProjectGroup().equals(""))) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Builds combo box items from the selected plan orders as pairs of document number and
	 * document number, each pair ended by a semicolon, for example PO1,PO1;PO2,PO2;. The first
	 * selected order becomes MainPlanOrder and NumberEditor1 becomes 0; with none selected
	 * MainPlanOrder is cleared and NumberEditor1 set to 1. An empty order list returns empty
	 * without touching either.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String comBoxShowplanorder() throws Throwable {
		PP_PlanMergeConvert ppPlanMergeConvert = PP_PlanMergeConvert.parseDocument(getDocument());
		if (ppPlanMergeConvert.epp_planOrders() == null || ppPlanMergeConvert.epp_planOrders().size() == 0) {
			return "";
		}

		List<EPP_PlanOrder> list = ppPlanMergeConvert.epp_planOrders("IsSelect_NODB", Integer.valueOf(1));
		if (list == null || list.size() == 0) {
			ppPlanMergeConvert.setMainPlanOrder("");
			ppPlanMergeConvert.setNumberEditor1(BigDecimal.ONE);
			return "";
		}
		String result = "";
		for (int i = 0; i < list.size(); i++) {
			String documentNumber = list.get(i).getDocumentNumber();
			result = result + documentNumber + "," + documentNumber + ";";
		}
		ppPlanMergeConvert.setMainPlanOrder(list.get(0).getDocumentNumber());
		ppPlanMergeConvert.setNumberEditor1(BigDecimal.ZERO);
		return result;
	}

	/**
	 * Reacts to a changed original quantity on one component row. The old business base quantity
	 * is parked in the context parameter Last_Comp_BusinessBOMBaseQuantity before it is replaced,
	 * because updateFollowupMaterial needs the old value. The new base is business (follow-up row
	 * without group) or original over planned quantity, dividing with rounding mode 3
	 * (ROUND_FLOOR); the row is then handled by its type, and a zero original on a substitute or
	 * discontinued row only produces a message.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void valueChangeOriginalQuantity(Long billdtlID) throws Throwable {
		PP_PlanOrder planorder = PP_PlanOrder.parseDocument(this.getDocument());
		EMM_ComponentBill bill = planorder.emm_componentBill(billdtlID);
		this.getMidContext().setParas("Last_Comp_BusinessBOMBaseQuantity", bill.getBusinessBOMBaseQuantity());
		if (planorder.getPlannedQuantity().compareTo(BigDecimal.ZERO) > 0
				&& ("X".equalsIgnoreCase(bill.getFollowupItem())) && "".equalsIgnoreCase(bill.getFollowupGroup())) {
			bill.setBusinessBOMBaseQuantity(bill.getBusinessQuantity().divide(planorder.getPlannedQuantity(), 3));
		} else if (planorder.getPlannedQuantity().compareTo(BigDecimal.ZERO) > 0) {
			bill.setBusinessBOMBaseQuantity(bill.getOriginalQuantity().divide(planorder.getPlannedQuantity(), 3));
		}
		if ((!"".equalsIgnoreCase(bill.getSubstituteProjectGroup()) || bill.getDiscontinuationType() > 0)
				&& bill.getOriginalQuantity().compareTo(BigDecimal.ZERO) == 0) {
			getDocument().setMessage("原始数量不能为0");
		} else if (bill.getDiscontinuationType() == 1) {
			updateDemandQuantityOfSingleMaterial(bill, planorder.getPlannedQuantity());
		} else if (bill.getDiscontinuationType() == 2) {
			BigDecimal lastbusinessbombasequantity = (BigDecimal) this.getMidContext().getParas("Last_Comp_BusinessBOMBaseQuantity");
			updateFollowupMaterial(bill.getEndGroup(), bill.getOriginalQuantity(), lastbusinessbombasequantity);
		} else if (bill.getDiscontinuationType() == 3) {
			// A type 3 row takes the type 2 partner's business-to-original share of its new
			// original.
			BigDecimal changeQuantity = getSubstitutedMaterialRate(bill.getEndGroup());
			bill.setBusinessQuantity(bill.getOriginalQuantity().multiply(changeQuantity));
		} else if (!"".equalsIgnoreCase(bill.getSubstituteProjectGroup())) {
			BigDecimal percent = TypeConvertor.toBigDecimal(Integer.valueOf(bill.getEnablePercent()));
			bill.setBusinessQuantity(bill.getOriginalQuantity().multiply(percent).divide(MMConstant.One_Hundred, 3));
		}
		// Rows flagged by updateFollowupMaterial are not marked manual; the flag is cleared for
		// the next change.
		if (bill.getComp_ModifyManually_NODB() != 1) {
			bill.setManualFlag(1);
		}
		bill.setComp_ModifyManually_NODB(0);
		return;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getVisibleFollowupItem() throws Throwable {
		PP_PlanOrder planorder = PP_PlanOrder.parseDocument(this.getDocument());
		List<EMM_ComponentBill> billlist = planorder.emm_componentBills();
		for (EMM_ComponentBill bill : billlist) {
			if (!"".equals(bill.getFollowupItem())) {
				return true;
			}
		}
		return false;
	}

}
