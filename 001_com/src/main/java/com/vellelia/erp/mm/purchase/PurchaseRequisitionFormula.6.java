package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EMM_ContractDtl;
import com.vellelia.erp.billentity.EMM_ContractHead;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PADSuppliersQuery;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.MM_PADSuppliersQuery;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import java.util.ArrayList;
import java.util.List;

public class PurchaseRequisitionFormula extends EntityContextAction {

	/**
	 * 设置手工选择的供应商
	 * 
	 * @param mm_ItemPreInfoDtlOID
	 * @param mm_ItemPreInfoROID
	 * @param vendorID
	 * @param purchasingOrganizationID
	 * @param purchaseInfoRecordID
	 * @param contractBillID
	 * @param contractPurchasingOrgID
	 * @param contractVendorID
	 * @param contractSonID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setManualVendor(Long mm_ItemPreInfoDtlOID, Long mm_ItemPreInfoROID, Long vendorID, Long purchasingOrganizationID, Long purchaseInfoRecordID,  
								Long contractBillID, Long contractPurchasingOrgID, Long contractVendorID, Long contractSonID) throws Throwable {
		int ObjectType_InfoRecord = 1;
		
		Long sourceID = 0L;
		Long infoRecordValidID = 0L;
		Long netPriceAmountUnitID = 0L;  // 默认采购价格单位
		
		// The requisition line OID must be positive; anything else is rejected before loading.
		if (mm_ItemPreInfoDtlOID <= 0) {
			throw	new	Exception("\u672a\u9009\u62e9\u6709\u6548\u6570\u636e");
		}
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(mm_ItemPreInfoROID).load();
		// A missing requisition or line ends the call silently, without an error and without
		// setting the close flag.
		if (purchaseRequisition == null) return;
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(mm_ItemPreInfoDtlOID);
		if (purchaseRequisitionDtl == null) return;
		// All three of vendor, purchasing organization and info record must be positive for the
		// info-record path. The checks run in order, and the first failure throws: validity on the
		// delivery date, org-plant assignment, material match, vendor match, blocked source, then
		// required source list.
		if (vendorID>0 && purchasingOrganizationID>0 && purchaseInfoRecordID>0) {
			Long	deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
			Long	plantID = purchaseRequisitionDtl.getPlantID();
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = EMM_PurchaseInfoRecordHead.loader(this._context).OID(purchaseInfoRecordID).load();
			if (!isInfoRecordValid(purchaseInfoRecordHead, deliveryDate)) throw new Exception("\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u5df2\u5931\u6548");
			// 判断采购组织是否分配到工厂
			List<EMM_PurchasingOrgPlantRelation> purchasingOrgPlantRelationList = EMM_PurchasingOrgPlantRelation.loader(this._context).PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).loadList();
			if (purchasingOrgPlantRelationList == null) throw new Exception("\u672a\u627e\u5230\u91c7\u8d2d\u7ec4\u7ec7\u548c\u5de5\u5382\u5bf9\u5e94\u7684\u5206\u914d\u5173\u7cfb");
			if (!purchasingOrgPlantRelationList.get(0).getPurchasingOrganizationID().equals(purchasingOrganizationID)) throw	new	Exception("\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u5728\u5de5\u5382"+ BK_Plant.loader(this._context).OID(purchaseRequisitionDtl.getPlantID()).load().getName() + "\u4e2d");
				
			if (!purchaseInfoRecordHead.getMaterialID().equals(purchaseRequisitionDtl.getMaterialID())) throw new Exception("\u91c7\u8d2d\u7533\u8bf7\u4e2d\u7684\u7269\u6599\u4e0e\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u4e2d\u7684\u7269\u6599\u4e0d\u4e00\u81f4");
			if (!purchaseInfoRecordHead.getVendorID().equals(vendorID)) throw new Exception("\u56fa\u5b9a\u4f9b\u5e94\u5546\u4e0e\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u4e2d\u7684\u4f9b\u5e94\u5546\u4e0d\u4e00\u81f4");

			List<EMM_SourceList> blockedSourceList = EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(purchaseRequisitionDtl.getMaterialID()).BlockedSrceForApply(1).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList(); // 对于该物料、给定工厂、采购组织是否有被冻结的信息
			if (blockedSourceList != null) throw new Exception("\u4f9b\u5e94\u5546\u51bb\u7ed3");
			// 如果对于给定的物料或者工厂，启用源清单而未找到相应源清单，给出提示
			if (hasPlantSourceList(plantID, purchaseRequisitionDtl.getMaterialID()) && this.isEmptyList(EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(purchaseRequisitionDtl.getMaterialID()).BlockedSrceForApply(0).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList())) {
				throw new Exception("\u8be5\u7269\u6599\u6216\u8005\u5de5\u5382\u542f\u7528\u6e90\u6e05\u5355\uff0c\u4f46\u662f\u672a\u5728\u8d27\u6e90\u6e05\u5355\u4e2d\u627e\u5230\u8be5\u8d27\u6e90");
			}
			EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00").load();  // 获取条件类型A_M_PB00
			int itemInfoType = 3;
			Long purchaseRequisitionDtlItemCategoryID = purchaseRequisitionDtl.getItemCategoryID();  // 采购申请项目中的行项目类别
			// Item category code "K" selects info type 2. Any other category, or none (ID 0 or
			// less), keeps type 3. The same type is used for both the detail lookup and the
			// condition lookup.
			if (purchaseRequisitionDtlItemCategoryID>0 && EMM_ItemCategories.load(getMidContext(), purchaseRequisitionDtlItemCategoryID).getCode().equals("K")) itemInfoType = 2;  // 行项目类别为K时信息类型为2
			Long conditionRecordID = findConditionRecordID(purchaseInfoRecordHead, purchasingOrganizationID, purchaseRequisitionDtlItemCategoryID, plantID, 
					 							purchaseRequisition, mm_ItemPreInfoDtlOID, vendorID, deliveryDate, egs_ConditionType.getOID(), itemInfoType);
			// When no price record is found, the price unit stays 0 and the vendor is still set.
			if (conditionRecordID > 0) {
				EMM_PurchaseInfoRecordCondDtl purchaseInfoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).POID(conditionRecordID).ConditionTypeID(egs_ConditionType.getOID()).ItemInfoType(itemInfoType).load(); //获取价格信息
				netPriceAmountUnitID = purchaseInfoRecordCondDtl.getNetPriceAmountUnitID();
			}
			// 设置供应商
			this.setVendorID(purchaseRequisitionDtl.getOID(), purchaseRequisitionDtl.getSOID(), vendorID, purchasingOrganizationID, purchaseInfoRecordHead.getOID(), netPriceAmountUnitID, 0L, 0L);
		}
		
		// Runs only when no info record was given (exactly 0) and all contract keys are positive.
		// The two branches therefore never both run. A negative info record ID runs neither.
		if (purchaseInfoRecordID == 0 && contractVendorID>0 && contractPurchasingOrgID>0 && contractBillID>0 && contractSonID>0) {
			EMM_ContractHead contractHead = EMM_ContractHead.loader(this._context).OID(contractBillID).load();
			// The contract line is found through the contract head's SOID and a sequence equal to
			// contractSonID.
			EMM_ContractDtl contractDtl = EMM_ContractDtl.loader(this.getMidContext()).SOID(contractHead.getSOID()).Sequence(contractSonID.intValue()).load();
			// 判断采购组织是否分配到工厂
			EMM_PurchasingOrgPlantRelation purchasingOrgPlantRelation = EMM_PurchasingOrgPlantRelation.loader(this._context).PlantID(purchaseRequisitionDtl.getPlantID()).load();
			if (purchasingOrgPlantRelation == null) throw new Exception("\u672a\u627e\u5230\u91c7\u8d2d\u7ec4\u7ec7\u548c\u5de5\u5382\u5bf9\u5e94\u7684\u5206\u914d\u5173\u7cfb");
			if (!purchasingOrgPlantRelation.getPurchasingOrganizationID().equals(contractPurchasingOrgID)) throw	new	Exception("\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u5728\u5de5\u5382"+ BK_Plant.loader(this._context).OID(purchaseRequisitionDtl.getPlantID()).load().getName() + "\u4e2d");
			if (!contractDtl.getMaterialID().equals(purchaseRequisitionDtl.getMaterialID())) throw new Exception("\u91c7\u8d2d\u7533\u8bf7\u4e2d\u7684\u7269\u6599\u4e0e\u91c7\u8d2d\u5408\u540c\u4e2d\u7684\u7269\u6599\u4e0d\u4e00\u81f4");
			if (!contractHead.getVendorID().equals(contractVendorID)) throw new Exception("\u56fa\u5b9a\u4f9b\u5e94\u5546\u4e0e\u91c7\u8d2d\u5408\u540c\u4e2d\u7684\u4f9b\u5e94\u5546\u4e0d\u4e00\u81f4");
			if (!contractHead.getPurchasingOrganizationID().equals(contractPurchasingOrgID)) throw new Exception("\u91c7\u8d2d\u7ec4\u7ec7\u4e0e\u91c7\u8d2d\u5408\u540c\u4e2d\u7684\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u4e00\u81f4");
			// 检查货源清单
			// 如果被冻结了则不能作为请求价格比较的货源
			if (!isSourceListAvailable(contractVendorID, purchaseRequisitionDtl.getPlantID(), purchaseRequisitionDtl.getMaterialID(), purchaseRequisitionDtl.getDeliveryDate())) {
				throw new Exception("\u4f9b\u5e94\u5546\u51bb\u7ed3");
			}
			
			// 如果对于给定的物料或者工厂，启用源清单而未找到相应源清单，给出提示
			if (hasPlantSourceList(purchaseRequisitionDtl.getPlantID(), purchaseRequisitionDtl.getMaterialID()) && this.isEmptyList(EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(purchaseRequisitionDtl.getPlantID()).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(purchaseRequisitionDtl.getMaterialID()).BlockedSrceForApply(0).ValidFrom("<=", purchaseRequisitionDtl.getDeliveryDate()).ValidTo(">=", purchaseRequisitionDtl.getDeliveryDate()).loadList())) {
				throw new Exception("\u8be5\u7269\u6599\u6216\u8005\u5de5\u5382\u542f\u7528\u6e90\u6e05\u5355\uff0c\u4f46\u662f\u672a\u5728\u8d27\u6e90\u6e05\u5355\u4e2d\u627e\u5230\u8be5\u8d27\u6e90");
			}
			//将合同加入货源清单
			this.addSourceDtlFromRecordOrContract(ObjectType_InfoRecord, contractDtl.getOID(), purchaseRequisition, purchaseRequisitionDtl.getOID());
			// 获取数量单位并设置供应商
			this.setVendorID(purchaseRequisitionDtl.getOID(), purchaseRequisitionDtl.getSOID(), contractVendorID, contractPurchasingOrgID, sourceID, contractDtl.getBaseUnitID(), contractBillID, contractSonID);
		}
		// Reached only when no check threw. The early returns above leave the flag unset, and the
		// flag is set even when neither branch ran.
		this._context.getRichDocument().setCloseFlag(true);
	}

	/**
	 * 判断采购信息记录在交货日期是否有效
	 * 
	 * @param purchaseInfoRecordHead
	 * @param deliveryDate
	 * @return
	 * @throws Throwable
	 */
	private boolean isInfoRecordValid(EMM_PurchaseInfoRecordHead purchaseInfoRecordHead, Long deliveryDate) throws Throwable {
		// A missing info record counts as invalid, so the caller rejects it.
		if (purchaseInfoRecordHead == null) return false;
		Long validFrom = purchaseInfoRecordHead.getAvailableFrom();  // 有效开始
		// An AvailableTo of 0 or less means open-ended. The upper bound becomes 99991231, so only
		// AvailableFrom limits validity. Both bounds are inclusive.
		Long	validTo = (purchaseInfoRecordHead.getAvailableTo() > 0) ? purchaseInfoRecordHead.getAvailableTo() : 99991231L;
		if (deliveryDate < validFrom || deliveryDate > validTo) return false;
		return true;
	}
	
	/**
	 * 给出信息记录已失效的提示
	 * 
	 * @param vendorID
	 * @param itemID
	 * @param purchasingOrganizationID
	 * @param deliveryDate
	 * @throws Throwable
	 */
	public void	checkInfoRecordMsg(Long vendorID, Long itemID, Long purchasingOrganizationID, Long deliveryDate) throws Throwable {
		String	msg = "";
		// A message is set only when all three IDs are positive and no info record is valid on the
		// delivery date.
		if (vendorID > 0 && purchasingOrganizationID > 0 && itemID > 0) {
			EMM_PurchaseInfoRecordHead infoRecordHead = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, itemID, deliveryDate);
			if (infoRecordHead == null) msg = "\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u5df2\u5931\u6548";
		}
		if (msg.length() > 0) {
			this.getMidContext().getRichDocument().setMessage(msg);
		}
	}

	/**
	 * 校验供应商信息（针对给定的工厂）
	 * 
	 * @param mm_ItemPreInfoDtlOID
	 * @param vendorID
	 * @param itemID
	 * @param purchasingOrganizationID
	 * @param itemCategoryID
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String checkVendor(Long mm_ItemPreInfoDtlOID, Long vendorID, Long itemID, Long purchasingOrganizationID, Long itemCategoryID)
			throws Throwable {
		// An invalid line OID, or a requisition or line that cannot be found in the open document,
		// yields an empty message rather than an error.
		if (mm_ItemPreInfoDtlOID <= 0) return "";
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseDocument(getDocument());
		if (purchaseRequisition == null) return "";
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(mm_ItemPreInfoDtlOID);
		if (purchaseRequisitionDtl == null) return "";
		String msg = "";
		if (vendorID > 0 && purchasingOrganizationID > 0 && itemID > 0) {
			Long deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
			Long plantID = purchaseRequisitionDtl.getPlantID();
			List<EMM_SourceList> blockedSourceList = EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(itemID).BlockedSrceForApply(1).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList(); // 对于该物料、给定工厂、采购组织是否有被冻结的信息
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, itemID, deliveryDate);
			// No info record valid on the delivery date returns an empty message. The blocked,
			// source list, org-plant and material checks below are then skipped.
			if (purchaseInfoRecordHead == null) return "";
			// Checks are ordered by priority, and only the first failing one is reported. An empty
			// string means the vendor passed.
			if (blockedSourceList != null) return "\u4f9b\u5e94\u5546\u51bb\u7ed3"; 
			if (hasPlantSourceList(purchaseRequisitionDtl.getPlantID(), purchaseRequisitionDtl.getMaterialID()) && this.isEmptyList(EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(itemID).BlockedSrceForApply(0).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList())) {
				return "\u8be5\u7269\u6599\u6216\u8005\u5de5\u5382\u542f\u7528\u6e90\u6e05\u5355\uff0c\u4f46\u662f\u672a\u5728\u8d27\u6e90\u6e05\u5355\u4e2d\u627e\u5230\u8be5\u8d27\u6e90";
			}
			List<EMM_PurchasingOrgPlantRelation> purchasingOrgPlantRelationList = EMM_PurchasingOrgPlantRelation.loader(this._context).PurchasingOrganizationID(purchasingOrganizationID).PlantID(plantID).loadList();
			if (purchasingOrgPlantRelationList == null) return "\u672a\u627e\u5230\u91c7\u8d2d\u7ec4\u7ec7\u548c\u5de5\u5382\u5bf9\u5e94\u7684\u5206\u914d\u5173\u7cfb";
			if (!purchasingOrgPlantRelationList.get(0).getPurchasingOrganizationID().equals(purchasingOrganizationID)) return "\u91c7\u8d2d\u7ec4\u7ec7\u4e0d\u5728\u5de5\u5382"+ BK_Plant.loader(this._context).OID(purchaseRequisitionDtl.getPlantID()).load().getName() + "\u4e2d";
				
			if (!purchaseInfoRecordHead.getMaterialID().equals(purchaseRequisitionDtl.getMaterialID())) return "\u91c7\u8d2d\u7533\u8bf7\u4e2d\u7684\u7269\u6599\u4e0e\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u4e2d\u7684\u7269\u6599\u4e0d\u4e00\u81f4";
		}
		return msg;
	}
	
	/**
	 * 设置手工选择的供应商
	 * 
	 * @param mm_ItemPreInfoDtlOID
	 * @param vendorID
	 * @param itemID
	 * @param purchasingOrganizationID
	 * @param itemCategoryID
	 * @throws Throwable
	 */
	public void setManualVendor(Long mm_ItemPreInfoDtlOID, Long vendorID, Long itemID, Long purchasingOrganizationID, Long itemCategoryID)
			throws Throwable {
		// Works on the document currently open, not a freshly loaded bill, and uses the
		// six-argument setVendorID overload.
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseDocument(getDocument());
		EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(mm_ItemPreInfoDtlOID);
		if (vendorID > 0 && purchasingOrganizationID > 0 && itemID > 0) {
			Long deliveryDate = purchaseRequisitionDtl.getDeliveryDate();
			Long plantID = purchaseRequisitionDtl.getPlantID();
			EMM_SourceList.loader(getMidContext()).VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).MaterialID(itemID).BlockedSrceForApply(1).ValidFrom("<=", deliveryDate).ValidTo(">=", deliveryDate).loadList();
			EMM_PurchaseInfoRecordHead purchaseInfoRecordHead = getPurchaseInfoRecordHeadByDeliveryDate(vendorID, itemID, deliveryDate);
			if (purchaseInfoRecordHead != null) {
				EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(this.getMidContext()).Code("A_M_PB00").load();
				int itemInfoType = 3;
				if (itemCategoryID > 0 && EMM_ItemCategories.load(getMidContext(), itemCategoryID).getCode().equals("K")) itemInfoType = 2;
				Long conditionRecordID = findConditionRecordID(purchaseInfoRecordHead, purchasingOrganizationID, itemCategoryID, plantID, 
															   purchaseRequisition, mm_ItemPreInfoDtlOID, vendorID, deliveryDate, egs_ConditionType.getOID(), itemInfoType);
				Long netPriceAmountUnitID = 0L;
				if (conditionRecordID > 0) {
					EMM_PurchaseInfoRecordCondDtl purchaseInfoRecordCondDtl = EMM_PurchaseInfoRecordCondDtl.loader(this.getMidContext()).POID(conditionRecordID).ConditionTypeID(egs_ConditionType.getOID()).ItemInfoType(itemInfoType).load(); //获取价格信息
					netPriceAmountUnitID = purchaseInfoRecordCondDtl.getNetPriceAmountUnitID();
				}
				// The price unit comes from the matching A_M_PB00 condition when one exists,
				// otherwise it stays 0.
				this.setVendorID(vendorID, purchasingOrganizationID, purchaseInfoRecordHead.getOID(), netPriceAmountUnitID, 0L, 0L);
			} else {
				// 使用物料的订单单位
				BK_Material material = BK_Material.load(this.getMidContext(), itemID);
				this.setVendorID(vendorID, purchasingOrganizationID, 0L, material.getOrderUnitID(), 0L, 0L);
			}
		}
	}

	// 获取价格记录
	private Long findConditionRecordID(EMM_PurchaseInfoRecordHead purchaseInfoRecordHead, Long purchasingOrganizationID, Long itemCategoryID, Long plantID, MM_PurchaseRequisition purchaseRequisition, Long mm_ItemPreInfoDtlOID, Long vendorID, Long deliveryDate, Long conditionTypeID, int itemInfoType) throws Throwable {
		// -1 means no price record was found. Callers test for a value above 0 before loading the
		// condition detail.
		Long result = -1L;
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(purchaseInfoRecordHead.getOID()).PurchasingOrganizationID(purchasingOrganizationID).InfoType(itemInfoType).loadList(); //获取采购信息记录明细
		List<EMM_PurchaseInfoRecordValid> purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.loader(this.getMidContext()).ValidPurchasingOrgID(purchasingOrganizationID).SOID(purchaseInfoRecordHead.getOID()).ValidInfoType(itemInfoType).loadList(); //获取采购信息记录有效性
		// Without both details and validity rows for this organization and info type, there is
		// nothing to match, so -1 is returned.
		if (purchaseInfoRecordDtls == null || purchaseInfoRecordValids == null) {
			return result;
		}
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtlListByPlant = new ArrayList<EMM_PurchaseInfoRecordDtl>();  // 针对给定工厂的信息记录
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtlListByNotPlant = new ArrayList<EMM_PurchaseInfoRecordDtl>();  // 不针对给定工厂的信息记录
		for (EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl : purchaseInfoRecordDtls) {
			// The filter order matters. Entries for another plant are skipped. A deactivated entry
			// (IsDelete above 1) with no plant aborts the whole search with a message and returns
			// -1. A deactivated entry for this plant is only skipped.
			if (!(purchaseInfoRecordDtl.getPlantID()==0 || purchaseInfoRecordDtl.getPlantID().equals(plantID))) {
				continue;
			} else if ((purchaseInfoRecordDtl.getPlantID()==0 && purchaseInfoRecordDtl.getIsDelete()>1)) {  // 不针对给定工厂
				this.getMidContext().getRichDocument().setMessage("\u91c7\u8d2d\u4fe1\u606f\u8bb0\u5f55\u5df2\u505c\u7528");
				return result;
			} else if(purchaseInfoRecordDtl.getPlantID().equals(plantID) && purchaseInfoRecordDtl.getIsDelete()>1) {
				continue;
			}
			if (purchaseInfoRecordDtl.getPlantID().equals(plantID)) {  // 针对给定工厂的信息记录
				purchaseInfoRecordDtlListByPlant.add(purchaseInfoRecordDtl);
			}
			if (purchaseInfoRecordDtl.getPlantID() == 0) {  // 不针对给定工厂
				purchaseInfoRecordDtlListByNotPlant.add(purchaseInfoRecordDtl);
			}
		}
		
		if (purchaseInfoRecordDtlListByPlant.size() > 0) {  // 存在针对给定工厂的信息记录，所有针对给定工厂的信息记录做处理
			for (EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl : purchaseInfoRecordDtlListByPlant) {
				// Each pass overwrites result, so with several plant-specific entries the last one
				// processed decides the value.
				result = processInfoRecordValidity(purchaseInfoRecordValids, purchaseInfoRecordDtl.getPurchasingOrganizationID(), purchaseRequisition, mm_ItemPreInfoDtlOID, plantID, 
						conditionTypeID, purchaseInfoRecordHead.getOID(), vendorID, itemInfoType, deliveryDate);
			}
			// 仅有一条针对给定工厂的信息记录时直接返回
			if (purchaseInfoRecordDtlListByPlant.size() == 1) {
				return result;
			}
		}
		
		// 处理不针对给定工厂的信息记录
		if (purchaseInfoRecordDtlListByNotPlant.size() > 0) {
			for (EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl : purchaseInfoRecordDtlListByNotPlant) {
				// Plant-independent entries are evaluated with plant 0 rather than the
				// requisition's plant.
				result = processInfoRecordValidity(purchaseInfoRecordValids, purchaseInfoRecordDtl.getPurchasingOrganizationID(), purchaseRequisition, mm_ItemPreInfoDtlOID, 0L, conditionTypeID, purchaseInfoRecordHead.getOID(), vendorID, itemInfoType, deliveryDate);
			}
		}
		return result;
	}

	// 获取固定供应商
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getFixedVendor() throws Throwable {
		// Counts the selected query rows whose requisition line already has a fixed vendor.
		List<EMM_PADSuppliersQuery> pADSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext()).emm_pADSuppliersQuerys();
		int result = 0;
		for (EMM_PADSuppliersQuery pADSuppliersQuery : pADSuppliersQuerys) {
			Long Pad_MM_PurchaseRequisitionDtlOID = pADSuppliersQuery.getOID();
			Long Pad_MM_PurchaseRequisitionOID = pADSuppliersQuery.getSOID();
			int Pad_MM_Select = pADSuppliersQuery.getSelect_NODB().intValue();
			if (Pad_MM_Select > 0) {
				MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(Pad_MM_PurchaseRequisitionOID).load();
				if (purchaseRequisition == null) {
					// A selected row whose requisition cannot be loaded makes the whole count 0,
					// discarding rows already counted.
					return 0;
				}
				EMM_PurchaseRequisitionDtl purchaseRequisitionDtl = purchaseRequisition.emm_purchaseRequisitionDtl(Pad_MM_PurchaseRequisitionDtlOID);

				if (purchaseRequisitionDtl == null) {
					// A row whose line is gone from the requisition is skipped and not counted.
					continue;
				}
				if (purchaseRequisitionDtl.getFixedVendorID() > 0) {
					result++;
				}
			}
		}
		return result;
	}
	
	// 获取采购组织
	public Long getPurchasingOrganizationID(Long infoRecordOID, Long contractOID) throws Throwable {
		Long	purchasingOrganizationID = 0L;
		if (infoRecordOID > 0) {
			EMM_PurchaseInfoRecordHead infoRecordHead = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).OID(infoRecordOID).load();
			if (infoRecordHead != null) {
				// Takes the purchasing organization from the first detail row under the head's
				// SOID.
				EMM_PurchaseInfoRecordDtl infoRecordDtl = EMM_PurchaseInfoRecordDtl.loader(this._context).SOID(infoRecordHead.getSOID()).loadList().get(0);
				purchasingOrganizationID = infoRecordDtl.getPurchasingOrganizationID();
			}
		}
		// When both IDs are given, the contract's organization overrides the one from the info
		// record. The result is 0 when neither is positive or neither can be loaded.
		if (contractOID > 0) {
			EMM_ContractHead contractHead = EMM_ContractHead.loader(this._context).OID(contractOID).load();
			if (contractHead != null) {
				purchasingOrganizationID = contractHead.getPurchasingOrganizationID();
			}
		}
		return purchasingOrganizationID;
	}
}
