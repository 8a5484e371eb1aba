package com.vellelia.erp.pm.function;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_EntrySheetsDtl;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_ServiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceAssignDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtls;
import com.vellelia.erp.billentity.EMM_ServiceHead;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceServices;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.PurchaseServicesAssign;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

/**
 * Turns preventive maintenance plan calls into service entry confirmations against the plan item's
 * purchase order.
 */
public class PreventiveFormula extends EntityContextAction {

	/**
	 * Only one of the two call rows is expected. Scheduled calls are checked first, and manual
	 * calls are used only when no scheduled call is given. Every rule that blocks creation throws
	 * the same message.
	 */
	private void createServiceConfirmation(PM_MaintenancePlan maintenancePlan, EPM_MaintenancePlanItemDtl maintenancePlanItemDtl, EPM_MaintenancePlanCallsDtl epm_MaintenancePlanCallsDtl, EPM_MaintenanceManualcallsDtl epm_MaintenanceManualcallsDtl)
			throws Throwable {
		// Without a call row there is no date or call number to confirm, so nothing is created.
		if (epm_MaintenancePlanCallsDtl == null && epm_MaintenanceManualcallsDtl == null) {
			return;
		}
		Long poID = maintenancePlanItemDtl.getPOOrderID();
		Long poDtlID = maintenancePlanItemDtl.getPOOrderDtlID();
		// The plan item must point at a purchase order and an order item with positive IDs.
		if (poID <= 0 || poDtlID <= 0) {
			throw new Exception("没有服务条目表格能被创建");
		}

		EMM_PurchaseOrderHead emm_purchaseOrderHead = EMM_PurchaseOrderHead.loader(_context).OID(poID).load();
		EMM_PurchaseOrderDtl emm_purchaseOrderDtl = EMM_PurchaseOrderDtl.loader(_context).OID(poDtlID).load();
		// The PO item must exist, have an item category, have both the goods-receipt and GR-based
		// invoice flags set, and not have item status 1 or 2.
		if (emm_purchaseOrderDtl == null || emm_purchaseOrderDtl.getItemCategoryID() <= 0 || emm_purchaseOrderDtl.getIsGoodsReceipt() == 0 || emm_purchaseOrderDtl.getIsGRInvoiceVerification() == 0 || emm_purchaseOrderDtl.getStatusItem() == 1 || emm_purchaseOrderDtl.getStatusItem() == 2) {
			throw new Exception("没有服务条目表格能被创建");
		}

		// 判断项目类别是否是D
		EMM_ItemCategories emm_itemCategories = EMM_ItemCategories.load(_context, emm_purchaseOrderDtl.getItemCategoryID());
		// Only item category D passes.
		if (!emm_itemCategories.getCode().equalsIgnoreCase("D")) {
			throw new Exception("没有服务条目表格能被创建");
		}

		// 判断账户分配类别是否是F or U
		EGS_AccountAssignCategory egs_accountAssignCategory = EGS_AccountAssignCategory.load(_context, emm_purchaseOrderDtl.getAccountAssignmentCategoryID());
		// Only account assignment category F or U passes. U is turned into F on the confirmation
		// line further down.
		if (!egs_accountAssignCategory.getCode().equalsIgnoreCase("F") && !egs_accountAssignCategory.getCode().equalsIgnoreCase("U")) {
			throw new Exception("没有服务条目表格能被创建");
		}

		
		BigDecimal totalPrice = maintenancePlanItemDtl.getTotalVaue();
		BigDecimal actualValue = emm_purchaseOrderDtl.getActualValue();
		BigDecimal overallLimit = emm_purchaseOrderDtl.getOverallLimit();
		
		// 维护服务项
		List<EPM_MaintenanceServices> epm_MaintenanceServicesList = maintenancePlan.epm_maintenanceServicess("POID", maintenancePlanItemDtl.getOID());
		if (epm_MaintenanceServicesList != null && epm_MaintenanceServicesList.size() > 0) {
			if (emm_purchaseOrderDtl.getIsNoLimit() != 0) {

			} else {
				// When the item has a limit, it must be positive and the planned total plus the
				// value already used must not exceed it. Example: limit 1000 and actual 700 allow
				// a total of 300 but reject 301.
				if (overallLimit.compareTo(BigDecimal.ZERO) <= 0 ||
					(overallLimit.compareTo(BigDecimal.ZERO) > 0 && totalPrice.add(actualValue).compareTo(overallLimit) > 0)) { 
					throw new Exception("没有服务条目表格能被创建");
				}
			}
			if (EMM_PO_LimitAssignDtl.loader(_context).POID(poDtlID).loadList() == null && maintenancePlanItemDtl.getGLAccountID() <= 0) {
				throw new Exception("没有服务条目表格能被创建");
			}
		}

		ERPDateUtil.getNowDateLong();
		int sequence = 0;
		Long fixDate;
		if (epm_MaintenancePlanCallsDtl != null) {
			fixDate = epm_MaintenancePlanCallsDtl.getFixDate();
			sequence = epm_MaintenancePlanCallsDtl.getSequence();
		} else {
			fixDate = epm_MaintenanceManualcallsDtl.getA_FixDate();
			sequence = epm_MaintenanceManualcallsDtl.getSequence();
		}

		Timestamp nowTime = ERPDateUtil.getNowTime();

		List<EMM_EntrySheetsDtl> oldEMM_EntrySheetsDtls = EMM_EntrySheetsDtl.loader(_context).SrcPOBillID(maintenancePlanItemDtl.getPOOrderID()).loadList();
		MM_ServiceConfirmation mm_serviceConfirmation = null;
		// An entry sheet line for this exact PO item is reused when one exists. Otherwise a new
		// one is added to the confirmation.
		EMM_EntrySheetsDtl emm_entrySheetsDtl = EMM_EntrySheetsDtl.loader(_context).SrcPOBillID(maintenancePlanItemDtl.getPOOrderID()).SrcPOBillDtlID(poDtlID).load();
		// The confirmation that holds the first entry sheet line already referring to this PO is
		// reused for any of its items. Otherwise a new confirmation is created under transaction
		// ML81N.
		if (oldEMM_EntrySheetsDtls != null) {
			EMM_EntrySheetsDtl emm_EntrySheetsDtl = oldEMM_EntrySheetsDtls.get(0);
			Long SOID = emm_EntrySheetsDtl.getSOID();
			mm_serviceConfirmation = MM_ServiceConfirmation.load(_context, SOID);
		} else {
			mm_serviceConfirmation = (MM_ServiceConfirmation) new EntityContextAction(_context).newBillEntity(MM_ServiceConfirmation.class);
			mm_serviceConfirmation.setClientID(getClientID());
			mm_serviceConfirmation.setCreator(getUserID());
			mm_serviceConfirmation.setCreateTime(nowTime);
			mm_serviceConfirmation.setModifier(getUserID());
			mm_serviceConfirmation.setModifyTime(nowTime);
			mm_serviceConfirmation.setHeadTCodeID(T_Code.loader(_context).loadByCode("ML81N").getID());
		}
		mm_serviceConfirmation.setNotRunValueChanged();
		if (emm_entrySheetsDtl == null) {
			emm_entrySheetsDtl = mm_serviceConfirmation.newEMM_EntrySheetsDtl();
			emm_entrySheetsDtl.setServiceDescribe(emm_purchaseOrderDtl.getShortText());
			emm_entrySheetsDtl.setVendorID(emm_purchaseOrderHead.getVendorID());
			emm_entrySheetsDtl.setPurchaseOrderID(emm_purchaseOrderHead.getOID());
			emm_entrySheetsDtl.setItem(emm_purchaseOrderDtl.getSequence());
			emm_entrySheetsDtl.setSrcPOBillID(emm_purchaseOrderDtl.getSOID());
			emm_entrySheetsDtl.setSrcPOBillDtlID(emm_purchaseOrderDtl.getOID());
		}

		// 获取确认编号
		int entrySheetsV = nextEntrySheetNumber();
		EMM_ServiceConfirmationDtl emm_serviceConfirmationDtl = mm_serviceConfirmation.newEMM_ServiceConfirmationDtl();
		emm_serviceConfirmationDtl.setPOID(emm_entrySheetsDtl.getOID());
		emm_serviceConfirmationDtl.setShortText(maintenancePlanItemDtl.getItemDescription());
		emm_serviceConfirmationDtl.setVendorID(emm_purchaseOrderHead.getVendorID());
		emm_serviceConfirmationDtl.setPurchaseOrderID(emm_purchaseOrderHead.getOID());
		emm_serviceConfirmationDtl.setPOItem(emm_purchaseOrderDtl.getSequence());
		emm_serviceConfirmationDtl.setEntrySheets(TypeConvertor.toString(Integer.valueOf(entrySheetsV)));
		emm_serviceConfirmationDtl.setSrcPOBillID(emm_purchaseOrderDtl.getSOID());
		emm_serviceConfirmationDtl.setSrcPOBillDtlID(emm_purchaseOrderDtl.getOID());

		emm_serviceConfirmationDtl.setAccountAssignmentCategoryID(emm_purchaseOrderDtl.getAccountAssignmentCategoryID());
		if (egs_accountAssignCategory.getCode().equalsIgnoreCase("U")) {
			emm_serviceConfirmationDtl.setAccountAssignmentCategoryID(EGS_AccountAssignCategory.loader(_context).Code("F").load().getOID());
		}
		emm_serviceConfirmationDtl.setPlantID(emm_purchaseOrderDtl.getPlantID());
		emm_serviceConfirmationDtl.setCompanyCodeID(emm_purchaseOrderDtl.getCompanyCodeID());
		emm_serviceConfirmationDtl.setPercentageQuantity(100);
		emm_serviceConfirmationDtl.setUnitID(emm_purchaseOrderDtl.getUnitID());
		emm_serviceConfirmationDtl.setCurrencyID(emm_purchaseOrderDtl.getCurrencyID());
		emm_serviceConfirmationDtl.setIsPlanService(1);
		emm_serviceConfirmationDtl.setNetValue(totalPrice);
		emm_serviceConfirmationDtl.setFromPeriodDate(fixDate);
		emm_serviceConfirmationDtl.setPriceRef(fixDate);
		emm_serviceConfirmationDtl.setDocumentDate(fixDate);
		emm_serviceConfirmationDtl.setPostingDate(fixDate);
		emm_serviceConfirmationDtl.setNetValueInTax(totalPrice);

		emm_serviceConfirmationDtl.setTotalVaue(totalPrice);

		emm_serviceConfirmationDtl.setUnPlanPortion(totalPrice);
		emm_serviceConfirmationDtl.setUnContractPortion(totalPrice);

		emm_serviceConfirmationDtl.setCreator(getUserID());
		emm_serviceConfirmationDtl.setCreateTime(nowTime);
		emm_serviceConfirmationDtl.setModifier(getUserID());
		emm_serviceConfirmationDtl.setModifyTime(nowTime);
		emm_serviceConfirmationDtl.setTCodeID(mm_serviceConfirmation.getHeadTCodeID());

		emm_serviceConfirmationDtl.setMaintenancePlanID(maintenancePlan.getBillID());
		emm_serviceConfirmationDtl.setMaintenancePlanCallNo(sequence);
		emm_serviceConfirmationDtl.setMaintenanceItemID(maintenancePlanItemDtl.getMaintenanceItemID());

		// The call row's reference field keeps growing with "planItemOID:confirmationLineOID," so
		// it lists every confirmation line created for that call.
		String string = maintenancePlanItemDtl.getOID() + ":" + emm_serviceConfirmationDtl.getOID() + ",";
		if (epm_MaintenancePlanCallsDtl != null) {
			epm_MaintenancePlanCallsDtl.setRefItemIDBillID(epm_MaintenancePlanCallsDtl.getRefItemIDBillID() + string);
			epm_MaintenancePlanCallsDtl.setCallObjectKey("MM_ServiceConfirmation");
		} else {
			epm_MaintenanceManualcallsDtl.setA_RefItemIDBillID(epm_MaintenanceManualcallsDtl.getA_RefItemIDBillID() + string);
			epm_MaintenanceManualcallsDtl.setA_CallObjectKey("MM_ServiceConfirmation");
		}

		// Service lines are numbered from 1 within this confirmation line.
		int j = 1;
		if (epm_MaintenanceServicesList != null && epm_MaintenanceServicesList.size() > 0) {
			for (EPM_MaintenanceServices epm_MaintenanceServices : epm_MaintenanceServicesList) {
				BigDecimal serviceQuantity = epm_MaintenanceServices.getQuantity();
				EMM_ServiceConfirmationDtls emm_serviceConfirmationDtls = mm_serviceConfirmation.newEMM_ServiceConfirmationDtls();
				emm_serviceConfirmationDtls.setPOID(emm_serviceConfirmationDtl.getOID());
				emm_serviceConfirmationDtls.setSequence(j++);
				emm_serviceConfirmationDtls.setUnPlanService(1);
				emm_serviceConfirmationDtls.setServiceNumberID(epm_MaintenanceServices.getServiceNumberID());
				emm_serviceConfirmationDtls.setShortText(epm_MaintenanceServices.getShortText());
				emm_serviceConfirmationDtls.setQuantity(serviceQuantity);
				emm_serviceConfirmationDtls.setUnitID(epm_MaintenanceServices.getUnitID());
				emm_serviceConfirmationDtls.setTotalPrice(epm_MaintenanceServices.getGrossPrice());
				emm_serviceConfirmationDtls.setCurrencyID(epm_MaintenanceServices.getCurrencyID());
				emm_serviceConfirmationDtls.setDistributionType(emm_purchaseOrderDtl.getDistributionIdentity());
				emm_serviceConfirmationDtls.setPriceUnit(1);
				emm_serviceConfirmationDtls.setMaterialGroupID(emm_purchaseOrderDtl.getMaterialGroupID());
				emm_serviceConfirmationDtls.setNetValue(serviceQuantity.multiply(epm_MaintenanceServices.getGrossPrice()));
				emm_serviceConfirmationDtls.setSrcPOBillDtlID(emm_purchaseOrderDtl.getOID());

				if (epm_MaintenanceServices.getServiceNumberID() > 0) {
					EMM_ServiceHead emm_serviceHead = EMM_ServiceHead.load(_context, epm_MaintenanceServices.getServiceNumberID());
					emm_serviceConfirmationDtls.setMaterialGroupID(emm_serviceHead.getMaterialGroup());
				}

				// Assignment sequences restart at 1 for each service line, which the last-row
				// check below relies on.
				int k = 1;
				List<EMM_PO_LimitAssignDtl> limitAssignDtls = EMM_PO_LimitAssignDtl.loader(_context).POID(emm_purchaseOrderDtl.getOID()).loadList();
				// && binds tighter than ||. The distribution type is cleared when there is exactly
				// one limit row, or when the plan item has its own G/L account.
				if (limitAssignDtls != null && limitAssignDtls.size() == 1 || maintenancePlanItemDtl.getGLAccountID() > 0) {
					emm_serviceConfirmationDtls.setDistributionType(0);
				}

				// The split uses the service's sum price, not the quantity times gross price
				// stored as the line net value above.
				BigDecimal netValue = epm_MaintenanceServices.getSumPrice();
				// A G/L account on the plan item overrides the PO limit rows and gives one
				// assignment row carrying the whole value at percentage 1.
				if (maintenancePlanItemDtl.getGLAccountID() > 0) {
					EMM_ServiceAssignDtl serviceAssignDtl = mm_serviceConfirmation.newEMM_ServiceAssignDtl();

					serviceAssignDtl.setSequence(k++);
					serviceAssignDtl.setPOID(emm_serviceConfirmationDtls.getOID());
					serviceAssignDtl.setQuantityPercentage(BigDecimal.ONE);
					serviceAssignDtl.setNetValue(netValue);
					serviceAssignDtl.setGLAccountID(maintenancePlanItemDtl.getGLAccountID());
					serviceAssignDtl.setCostCenterID(0L);
					serviceAssignDtl.setBusinessAreaID(0L);
					serviceAssignDtl.setProfitCenterID(0L);
					serviceAssignDtl.setAssetID(0L);
					ECO_controllingArea_CpyCodeDtl controllingArea_CpyCodeDtl = ECO_controllingArea_CpyCodeDtl.loader(_context).CompanyCodeID(emm_purchaseOrderDtl.getCompanyCodeID()).load();

					// This stays 0 when the company code has no controlling area row.
					Long ControllingAreaID = 0L;
					if (controllingArea_CpyCodeDtl != null) {
						ControllingAreaID = controllingArea_CpyCodeDtl.getSOID();
					}
					serviceAssignDtl.setControllingAreaID(ControllingAreaID);
					serviceAssignDtl.setWBSElementID(0L);
					serviceAssignDtl.setNetworkID(0L);
					serviceAssignDtl.setActivityID(0L);
					// Category "10" applies unless the plan item names a settlement order, which
					// then supplies category, item key and number.
					serviceAssignDtl.setOrderCategory("10");

					if (maintenancePlanItemDtl.getSettlementOrderID() > 0) {
						serviceAssignDtl.setOrderCategory(maintenancePlanItemDtl.getSettlementOrderCategory());
						serviceAssignDtl.setOrderNoItemKey(maintenancePlanItemDtl.getSettlementOrderIDItemKey());
						serviceAssignDtl.setOrderNo(maintenancePlanItemDtl.getSettlementOrderID());
					}
				} else {
					// 列表中的总百分比
					BigDecimal totalper = BigDecimal.ZERO;
					for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
						totalper = totalper.add(limitAssignDtl.getQuantityPercentage());
					}

					BigDecimal totalPercentage_copy = totalper;
					for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
						BigDecimal previousNumericValue = BigDecimal.ZERO;
						BigDecimal quantityPercentage = limitAssignDtl.getQuantityPercentage();
						BigDecimal currentSerialNetvalue;
						
						// k starts at 1 for each service line, so it equals the list size only on
						// the last limit row. That row takes whatever net value is left, so the
						// rows add up to exactly netValue with no rounding drift. Example:
						// netValue 100 with 30/30/40 gives 100*30/100=30, then 70*30/70=30, and
						// the last row gets the remaining 40.
						if((k) == limitAssignDtls.size()) {
							currentSerialNetvalue = netValue;
						} else {
							// Each row's share is taken from the value and percentage still left,
							// not from the original totals. Both are reduced after every row.
							currentSerialNetvalue =netValue.multiply(quantityPercentage).divide(totalPercentage_copy,10,BigDecimal.ROUND_HALF_UP);
						}
						
						EMM_ServiceAssignDtl serviceAssignDtl = mm_serviceConfirmation.newEMM_ServiceAssignDtl();

						serviceAssignDtl.setSequence(k++);
						serviceAssignDtl.setPOID(emm_serviceConfirmationDtls.getOID());
						serviceAssignDtl.setQuantityPercentage(limitAssignDtl.getQuantityPercentage());
						serviceAssignDtl.setNetValue(currentSerialNetvalue);
						serviceAssignDtl.setGLAccountID(limitAssignDtl.getGLAccountID());
						serviceAssignDtl.setCostCenterID(limitAssignDtl.getCostCenterID());
						serviceAssignDtl.setBusinessAreaID(limitAssignDtl.getBusinessAreaID());
						serviceAssignDtl.setProfitCenterID(limitAssignDtl.getProfitCenterID());
						serviceAssignDtl.setAssetID(limitAssignDtl.getAssetID());
						serviceAssignDtl.setControllingAreaID(limitAssignDtl.getControllingAreaID());
						serviceAssignDtl.setWBSElementID(limitAssignDtl.getWBSElementID());
						serviceAssignDtl.setNetworkID(limitAssignDtl.getNetworkID());
						serviceAssignDtl.setActivityID(limitAssignDtl.getActivityID());
						serviceAssignDtl.setOrderCategory(limitAssignDtl.getOrderCategory());
						serviceAssignDtl.setOrderNo(limitAssignDtl.getOrderNo());
						
						// 减掉已经分摊的
						netValue = netValue.subtract(currentSerialNetvalue);
						totalPercentage_copy = totalPercentage_copy.subtract(quantityPercentage);
					}
				}
			}
		}
		// The summary needs the assignment rows built above, so it must run after the loop and
		// before the save.
		createAccountAssignments(mm_serviceConfirmation, emm_serviceConfirmationDtl.getOID());
		save(mm_serviceConfirmation, "SetPara('_MidSave',true);Macro_MidSave()");
	}

	/**
	 * Merges the assignment rows of one confirmation line into summary rows with a value share
	 * each. It also sets the line's account and invoice assignment flags.
	 */
	private void createAccountAssignments(MM_ServiceConfirmation mm_serviceConfirmation, Long activityID) throws Throwable {
		// activityID is the service confirmation line OID passed by the caller.
		if (activityID <= 0) {
			return;
		}
		EMM_ServiceConfirmationDtl emm_serviceConfirmationDtl = mm_serviceConfirmation.emm_serviceConfirmationDtl(activityID);
		// A LinkedHashMap keeps the order in which keys were first seen. This fixes which row is
		// last and so which row absorbs the remainder.
		Map<String, PurchaseServicesAssign> collectionRowsMap = new LinkedHashMap<>();
		EGS_AccountAssignCategory egs_accountAssignCategory = EGS_AccountAssignCategory.load(_context, emm_serviceConfirmationDtl.getAccountAssignmentCategoryID());
		List<EMM_ServiceConfirmationDtls> list = mm_serviceConfirmation.emm_serviceConfirmationDtlss("POID", activityID);
		for (EMM_ServiceConfirmationDtls emm_ServiceConfirmationDtls : list) {
			List<EMM_ServiceAssignDtl> serviceAssignDtlList = mm_serviceConfirmation.emm_serviceAssignDtls("POID", emm_ServiceConfirmationDtls.getOID());
			for (EMM_ServiceAssignDtl emm_ServiceAssignDtl : serviceAssignDtlList) {
				accumulateServiceAssign(emm_ServiceAssignDtl, egs_accountAssignCategory, collectionRowsMap);
			}
		}
		if (collectionRowsMap.size() == 0) {
			return;
		}
		BigDecimal netValueSUM = BigDecimal.ZERO;
		for (PurchaseServicesAssign assignDtl : collectionRowsMap.values()) {
			netValueSUM = netValueSUM.add(assignDtl.getNetValue());
		}
		// These early returns come before the old rows are deleted, so existing summary rows stay
		// untouched when there is nothing to spread. A zero sum would also make the division below
		// fail.
		if (netValueSUM.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		
		// Summary rows for this line are rebuilt from scratch so that repeated calls do not
		// duplicate them.
		List<EMM_ServiceAccountAssignDtl> oldAccountAssignDtlList = mm_serviceConfirmation.emm_serviceAccountAssignDtls("ParentBillDtlID", activityID);
		if (oldAccountAssignDtlList != null) {
			for (EMM_ServiceAccountAssignDtl emm_ServiceAccountAssignDtl : oldAccountAssignDtlList) {
				mm_serviceConfirmation.deleteEMM_ServiceAccountAssignDtl(emm_ServiceAccountAssignDtl);
			}
		}
		int i = 1;
		BigDecimal percentage = BigDecimal.ZERO;
		for (PurchaseServicesAssign assignDtl : collectionRowsMap.values()) {
			EMM_ServiceAccountAssignDtl emm_ServiceAccountAssignDtl = mm_serviceConfirmation.newEMM_ServiceAccountAssignDtl();
			BigDecimal quantity = BigDecimal.ZERO;
			// The last summary row gets 1 minus the shares already given, so the percentages add
			// up to exactly 1. Example: three equal values give 0.3333333333, 0.3333333333 and
			// then 0.3333333334.
			if(i == collectionRowsMap.size()) {
				quantity = BigDecimal.ONE.subtract(percentage);
			}else {
				quantity = assignDtl.getNetValue().divide(netValueSUM, 10,BigDecimal.ROUND_HALF_UP);
			}
			emm_ServiceAccountAssignDtl.setParentBillDtlID(activityID);
			emm_ServiceAccountAssignDtl.setQuantity(quantity);
			emm_ServiceAccountAssignDtl.setPercentage(quantity);
			emm_ServiceAccountAssignDtl.setNetValue(assignDtl.getNetValue());
			emm_ServiceAccountAssignDtl.setCostCenterID(assignDtl.getCostCenterID());
			emm_ServiceAccountAssignDtl.setProfitCenterID(assignDtl.getProfitCenterID());
			emm_ServiceAccountAssignDtl.setGLAccountID(assignDtl.getGlAccountID());
			emm_ServiceAccountAssignDtl.setBusinessAreaID(assignDtl.getBusinessAreaID());
			emm_ServiceAccountAssignDtl.setAssetID(assignDtl.getAssetID());

			emm_ServiceAccountAssignDtl.setWBSElementID(assignDtl.getwBSElementID());
			emm_ServiceAccountAssignDtl.setNetworkID(assignDtl.getNetworkID());
			emm_ServiceAccountAssignDtl.setActivityID(assignDtl.getActivityID());

			emm_ServiceAccountAssignDtl.setOrderCategory(assignDtl.getOrderCategory());
			emm_ServiceAccountAssignDtl.setOrderNo(assignDtl.getPPOrderNo());

			i++;
			percentage = percentage.add(quantity);
		}
		// 0 when everything collapses into one summary row, 1 when the value is split over
		// several.
		int flag = collectionRowsMap.size() == 1 ? 0 : 1;
		emm_serviceConfirmationDtl.setAccountAssignment(flag);
		emm_serviceConfirmationDtl.setInvoiceAssignment(flag);
	}

	/**
	 * Adds one assignment row into the map, either creating a summary entry or increasing the net
	 * value of the existing one.
	 */
	private void accumulateServiceAssign(EMM_ServiceAssignDtl emm_ServiceAssignDtl, EGS_AccountAssignCategory egs_accountAssignCategory, Map<String, PurchaseServicesAssign> collectionRowsMap) throws Throwable {
		// The grouping key depends on the account assignment category. K groups by cost center and
		// G/L account, A groups by asset and G/L account, and any other category uses every
		// assignment field. Rows with the same key are merged by summing their net values, and the
		// first row's other fields are kept.
		String uniKey = "%s-%s";
		if (egs_accountAssignCategory.getCode().equalsIgnoreCase("K")) {
			uniKey = String.format(uniKey, emm_ServiceAssignDtl.getCostCenterID(), emm_ServiceAssignDtl.getGLAccountID());
		} else if (egs_accountAssignCategory.getCode().equalsIgnoreCase("A")) {
			uniKey = String.format(uniKey, emm_ServiceAssignDtl.getAssetID(), emm_ServiceAssignDtl.getGLAccountID());
		} else {
			uniKey = String.format("%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s", emm_ServiceAssignDtl.getGLAccountID(), emm_ServiceAssignDtl.getCostCenterID(), emm_ServiceAssignDtl.getBusinessAreaID(), emm_ServiceAssignDtl.getProfitCenterID(), emm_ServiceAssignDtl.getAssetID(), emm_ServiceAssignDtl.getControllingAreaID(), emm_ServiceAssignDtl.getWBSElementID(),
					emm_ServiceAssignDtl.getNetworkID(), emm_ServiceAssignDtl.getActivityID(), emm_ServiceAssignDtl.getOrderCategory(), emm_ServiceAssignDtl.getOrderNo());
		}
		if (collectionRowsMap.containsKey(uniKey)) {
			PurchaseServicesAssign existing = collectionRowsMap.get(uniKey);
			existing.setNetValue(existing.getNetValue().add(emm_ServiceAssignDtl.getNetValue()));
		} else {
			PurchaseServicesAssign servicesAssign = new PurchaseServicesAssign();
			servicesAssign.setAssetID(emm_ServiceAssignDtl.getAssetID());
			servicesAssign.setNetValue(emm_ServiceAssignDtl.getNetValue());
			servicesAssign.setCostCenterID(emm_ServiceAssignDtl.getCostCenterID());
			servicesAssign.setGlAccountID(emm_ServiceAssignDtl.getGLAccountID());
			servicesAssign.setProfitCenterID(emm_ServiceAssignDtl.getProfitCenterID());
			servicesAssign.setBusinessAreaID(emm_ServiceAssignDtl.getBusinessAreaID());

			servicesAssign.setwBSElementID(emm_ServiceAssignDtl.getWBSElementID());
			servicesAssign.setNetworkID(emm_ServiceAssignDtl.getNetworkID());
			servicesAssign.setActivityID(emm_ServiceAssignDtl.getActivityID());
			servicesAssign.setOrderCategory(emm_ServiceAssignDtl.getOrderCategory());
			servicesAssign.setPPOrderNo(emm_ServiceAssignDtl.getOrderNo());
			servicesAssign.setQuantityPercen(emm_ServiceAssignDtl.getQuantityPercentage());
			collectionRowsMap.put(uniKey, servicesAssign);
		}
	}
}
