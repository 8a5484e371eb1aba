package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.A_A_MS_097;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_MS_097_Dtl;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 采购订单公式类
 * 
 */
public class PurchaseOrderFormula extends EntityContextAction {

	/**
	 * @param _context
	 * @throws Throwable
	 */
	public PurchaseOrderFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * 生成新的采购信息记录.
	 * <ul>
	 * <li>只处理“信息更新”已勾选且行类别不为“K”的明细;
	 * <li>有物料时,先按明细或供应商与物料查找采购信息记录,存在则更新,不存在则新增;
	 * <li>行类别为“D”的服务明细,更新或新增服务的条件记录.
	 * </ul>
	 * 
	 * @throws Throwable
	 */
	public void addNewPurchaseInfoRecord() throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderHead head = purchaseOrder.emm_purchaseOrderHead();
		List<EMM_PurchaseOrderDtl> poDtls = purchaseOrder.emm_purchaseOrderDtls();
		for (int i = 0; i < poDtls.size(); i++) {
			EMM_PurchaseOrderDtl poDtl = poDtls.get(i);
			//如果当前行“信息更新”字段为0，则不生成信息
			if (poDtl.getIsInfoUpdate() == 0) {
				continue;
			}
			Long itemCategoryID = poDtl.getItemCategoryID();
			MM_ItemCategory itemCategory = MM_ItemCategory.load(this.getMidContext(), itemCategoryID);
			//如果行类别为“K”则不更新信息
			if (itemCategory.getCode().equalsIgnoreCase("K")) {
				continue;
			}
			// Without a condition control level for the plant, "_" is used. "-" keeps only
			// plant-independent record details and skips service conditions; "+" keeps
			// plant-specific ones.
			String value = "_";
			EMM_ConditionControlLevel conditionControlLevel = EMM_ConditionControlLevel.loader(getMidContext()).PlantID(poDtl.getPlantID()).load();
			if (conditionControlLevel != null) {
				value = conditionControlLevel.getConditionsAtPlantLevel();
			}
			boolean isNeedOnlyPlantPIR = false;
			if (value.equalsIgnoreCase("-")) {
				isNeedOnlyPlantPIR = true;
			}
			if (poDtl.getMaterialID() > 0) {
				//如果后续行中有物料与工厂都相同且需要更新信息的行，则跳过当前行，由最后一行生成采购信息记录
				if (hasLaterInfoUpdate(poDtls, i + 1, poDtl.getMaterialID(), poDtl.getPlantID())) {
					continue;
				}
				// Info type defaults to 3; item category "L" gives 1.
				int infoType = 3;
				if (poDtl.getItemCategoryID() > 0) {
					String itemCode = itemCategory.getCode();
					if (itemCode.equalsIgnoreCase("L"))
					{
						infoType = 1;
					} else if (itemCode.equalsIgnoreCase("K"))
					{
						infoType = 2;
					}
				}
				//根据明细或供应商与物料查找采购信息记录
				Long purchaseInfoRecordID = findPurchaseInfoRecordID(head, poDtl);
				// A positive ID comes from the line's own record or a vendor-plus-material match.
				// Otherwise a record for this vendor and material is reused, or created when none
				// exists.
				if (purchaseInfoRecordID > 0) {
					MM_PurchaseInfoRecord pir = MM_PurchaseInfoRecord.load(getMidContext(), purchaseInfoRecordID);
					EMM_PurchaseInfoRecordHead infoRecordHead = pir.emm_purchaseInfoRecordHead();
					//设置物料组为0
					infoRecordHead.setMaterialGroupID(0L);
					updateInfoRecordDtl(pir, head, poDtl, infoType, value);
					save(pir);
				} else {
					MM_PurchaseInfoRecord pir = MM_PurchaseInfoRecord.loader(getMidContext()).VendorID(head.getVendorID()).MaterialID(poDtl.getMaterialID()).load();
					if (pir == null){
						pir = (MM_PurchaseInfoRecord)this.newBillEntity(MM_PurchaseInfoRecord.class, false);
						EMM_PurchaseInfoRecordHead infoRecordHead = pir.emm_purchaseInfoRecordHead();
						pir.setHead_InfoType_NODB4Other(infoType);
						pir.setNotRunValueChanged();
						// 采购信息记录编码 = 供应商编码_物料编码
						String vendorShortName = BK_Vendor.load(getMidContext(), head.getVendorID()).getCode();
						BK_Material material = BK_Material.load(getMidContext(), poDtl.getMaterialID());
						String materialDescription = material.getCode();
						Long baseUnit = material.getBaseUnitID();
						// For example, vendor "V100" and material "M200" give "V100_M200".
						String infoRecordCode = String.format("%s_%s", vendorShortName, materialDescription);
						infoRecordHead.setCode(infoRecordCode);
						pir.setName(poDtl.getShortText() + "-参考");
						infoRecordHead.setVendorID(head.getVendorID());
						infoRecordHead.setMaterialID(poDtl.getMaterialID());
						// 物料组设为0
						infoRecordHead.setMaterialGroupID(0L);
						infoRecordHead.setPurchaseUnitID(poDtl.getUnitID());
						infoRecordHead.setBaseUnitID(baseUnit);
						//计算分子与分母
						UnitFormula unitFormula = new UnitFormula(getMidContext());
						// Both values come from the conversion between the line's unit and the
						// material's base unit. The denominator is stored as purchase quantity and
						// the numerator as basis quantity.
						int quantity_Denominator =  unitFormula.getDeno4MaTunit(poDtl.getUnitID(), baseUnit, poDtl.getMaterialID());
						int quantity_Numerator = unitFormula.getNume4MaTunit(poDtl.getUnitID(), baseUnit, poDtl.getMaterialID());
						infoRecordHead.setPurchaseQuantity(quantity_Denominator);
						infoRecordHead.setBasisQuantity(quantity_Numerator);
						//设置客户ID
						infoRecordHead.setClientID(purchaseOrder.getClientID());
						updateInfoRecordDtl(pir, head, poDtl, infoType, value);
						save(pir);
					}else{ 
						EMM_PurchaseInfoRecordHead infoRecordHead = pir.emm_purchaseInfoRecordHead();
						infoRecordHead.setMaterialGroupID(0L);
						infoRecordHead.setPurchaseUnitID(poDtl.getUnitID());
						updateInfoRecordDtl(pir, head, poDtl, infoType, value);
						save(pir);
					}
				}
			}else{
				// Service conditions are written only for lines without material, with item
				// category "D", and when the plant level is not "-".
				if (poDtl.getItemCategoryID() > 0 && itemCategory.getCode().equalsIgnoreCase("D")&& !isNeedOnlyPlantPIR){
					List<EMM_PO_ServicesDtl> emm_PO_ServicesDtls = 
							purchaseOrder.emm_pO_ServicesDtls("POID", poDtl.getOID());
					for(EMM_PO_ServicesDtl emm_PO_ServicesDtl : emm_PO_ServicesDtls){
						// Only services flagged for condition update are written; each one is
						// saved separately.
						if(emm_PO_ServicesDtl.getServiceID() > 0 && emm_PO_ServicesDtl.getIsUpdateCondition() == 1){
							// 服务的信息与定价如下
							Long serviceID = emm_PO_ServicesDtl.getServiceID();
							Long nowDate = ERPDateUtil.getNowDateLong();
							Long plantID = poDtl.getPlantID();
							Long vendorID = head.getVendorID();
							Long purchasingOrganizationID = head.getPurchasingOrganizationID();
							BigDecimal price = emm_PO_ServicesDtl.getGrossPrice();
							Long currencyID = emm_PO_ServicesDtl.getCurrencyID();
							Long unitID = emm_PO_ServicesDtl.getUnitID();
							//增加条件记录
							EGS_A_A_MS_097_Dtl purchaseservicecondition = EGS_A_A_MS_097_Dtl.loader(getMidContext())
									.VendorID(vendorID).PlantID(plantID).PurchasingOrganizationID(purchasingOrganizationID).ServiceID(serviceID).load();
							A_A_MS_097 a_A_MS_097 =  null;
							// No detail matches this vendor, plant, purchasing organization and
							// service. The new detail is appended to the existing record of the
							// "PRS" condition type, or to a new record when none exists.
							if (purchaseservicecondition == null){
								//取用途代码为“PRS”的条件类型
								ConditionType conditionType = ConditionType.loader(getMidContext()).UseCode("PRS").load();
								a_A_MS_097 =  A_A_MS_097.loader(getMidContext()).Dtl_ConditionTypeID(conditionType.getOID()).load();
								if (a_A_MS_097 == null)
								{
									a_A_MS_097 = (A_A_MS_097)this.newBillEntity(A_A_MS_097.class);
								}
								EGS_A_A_MS_097_Dtl a_A_097Dtl = a_A_MS_097.newEGS_A_A_MS_097_Dtl();
								a_A_097Dtl.setServiceID(serviceID);
								a_A_097Dtl.setConditionValue(price);
								a_A_097Dtl.setConditionValueCurrencyID(currencyID);
								a_A_097Dtl.setConditionValueQuantity(BigDecimal.ONE);
								a_A_097Dtl.setConditionValueUnitID(unitID);
								a_A_097Dtl.setPlantID(plantID);
								a_A_097Dtl.setVendorID(vendorID);
								a_A_097Dtl.setPurchasingOrganizationID(purchasingOrganizationID);
								a_A_097Dtl.setValidStartDate(nowDate);
								// Dates are yyyyMMdd numbers, so 99991231 leaves the price
								// open-ended from today.
								a_A_097Dtl.setValidEndDate(new Long("99991231"));
							}else{
								// The matching detail is updated in place; its plant, vendor and
								// organization stay as they are.
								a_A_MS_097 =  A_A_MS_097.load(getMidContext(), purchaseservicecondition.getSOID());
								EGS_A_A_MS_097_Dtl a_A_097Dtl = a_A_MS_097.egs_a_A_MS_097_Dtl(purchaseservicecondition.getOID());
								a_A_097Dtl.setConditionValue(price);
								a_A_097Dtl.setConditionValueCurrencyID(currencyID);
								a_A_097Dtl.setConditionValueQuantity(BigDecimal.ONE);
								a_A_097Dtl.setConditionValueUnitID(unitID);
								a_A_097Dtl.setValidStartDate(nowDate);
								a_A_097Dtl.setValidEndDate(new Long("99991231"));
							}
							this.save(a_A_MS_097);
						}	
					}
				}
			}
		}
		return;
	}
	/**
	 * 更新采购信息记录明细
	 * <br/>按采购组织与信息类型筛选已有明细,再根据工厂层条件控制值更新、删除或新增明细.
	 * @param pir 采购信息记录
	 * @param head 采购订单抬头
	 * @param poDtl 采购订单明细
	 * @param infoType 信息类型
	 * @param value 工厂层条件控制值
	 * @throws Throwable
	 */
	private void updateInfoRecordDtl(MM_PurchaseInfoRecord pir, EMM_PurchaseOrderHead head, EMM_PurchaseOrderDtl poDtl, int infoType, String value)
			throws Throwable {
		//首先根据采购组织与信息类型进行筛选
		List<EMM_PurchaseInfoRecordDtl> purchaseInfoRecordDtls = EntityUtil.filter(pir.emm_purchaseInfoRecordDtls(),
				EntityUtil.toMap(new Object[] { "PurchasingOrganizationID", head.getPurchasingOrganizationID(),
						"InfoType", infoType }));

		// Only details of the same purchasing organization and info type are considered. When none
		// exist, exactly one is added, with a plant only for values other than "-" and "_".
		if (purchaseInfoRecordDtls == null || purchaseInfoRecordDtls.size() == 0) {
			//没有匹配的明细时新增一条；条件控制值为“-”或“_”时不设置工厂
			if (value.equalsIgnoreCase("-") || value.equalsIgnoreCase("_")) {
				EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = pir.newEMM_PurchaseInfoRecordDtl();
				purchaseInfoRecordDtl.setInfoType(infoType);
				// 采购组织
				purchaseInfoRecordDtl.setPurchasingOrganizationID(head.getPurchasingOrganizationID());
				purchaseInfoRecordDtl.setSrcPurchaseOrderSOID(head.getOID());
				purchaseInfoRecordDtl.setSrcPurchaseOrderDtlOID(poDtl.getOID());
				purchaseInfoRecordDtl.setPurchasingOrder(head.getDocumentNumber());
				purchaseInfoRecordDtl.setPurchasingOrderItem(String.valueOf(poDtl.getSequence()));
				purchaseInfoRecordDtl.setDocumentDate(head.getDocumentDate());
			} else {
				EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = pir.newEMM_PurchaseInfoRecordDtl();
				purchaseInfoRecordDtl.setInfoType(infoType);
				// 采购组织
				purchaseInfoRecordDtl.setPurchasingOrganizationID(head.getPurchasingOrganizationID());
				purchaseInfoRecordDtl.setPlantID(poDtl.getPlantID());
				purchaseInfoRecordDtl.setSrcPurchaseOrderSOID(head.getOID());
				purchaseInfoRecordDtl.setSrcPurchaseOrderDtlOID(poDtl.getOID());
				purchaseInfoRecordDtl.setPurchasingOrder(head.getDocumentNumber());
				purchaseInfoRecordDtl.setPurchasingOrderItem(String.valueOf(poDtl.getSequence()));
				purchaseInfoRecordDtl.setDocumentDate(head.getDocumentDate());
			}
			return;
		}

		EMM_PurchaseInfoRecordDtl newInfoRecordDtl = null;

		//在采购组织下，首先判断是否存在当前明细工厂
		for (EMM_PurchaseInfoRecordDtl infoRecordDtl : purchaseInfoRecordDtls) {
			// Each candidate is reloaded by OID before comparing, and the first detail for this
			// plant is taken.
			EMM_PurchaseInfoRecordDtl curInfoRecordDtl = EMM_PurchaseInfoRecordDtl.load(this.getMidContext(), infoRecordDtl.getOID());
			if (curInfoRecordDtl.getPlantID().equals(poDtl.getPlantID())
					&& curInfoRecordDtl.getPurchasingOrganizationID().equals(head.getPurchasingOrganizationID())
					&& curInfoRecordDtl.getInfoType() == infoType) {
				newInfoRecordDtl = curInfoRecordDtl;
				break;
			}
		}
		
		//首先处理更新已经存在的明细
		for (EMM_PurchaseInfoRecordDtl infoRecordDtl : purchaseInfoRecordDtls) {
			// With "-", every plant-specific detail is removed and the plant-independent ones are
			// refreshed below.
			if (value.equalsIgnoreCase("-") && infoRecordDtl.getPlantID() > 0) {
				pir.deleteEMM_PurchaseInfoRecordDtl(infoRecordDtl);
			} else {
				// Plant-independent details get the order reference for "-", for any other value
				// besides "+" and "_", and for "_" when no detail exists for this plant yet. They
				// are left as they are for "+".
				if (!value.equalsIgnoreCase("+") && (!value.equalsIgnoreCase("_") || newInfoRecordDtl == null)) {
					if (infoRecordDtl.getPlantID().equals(0L)) {
						//赋值其他字段
						infoRecordDtl.setInfoType(infoType);
						infoRecordDtl.setPurchasingOrganizationID(head.getPurchasingOrganizationID());
						infoRecordDtl.setSrcPurchaseOrderSOID(head.getOID());
						infoRecordDtl.setSrcPurchaseOrderDtlOID(poDtl.getOID());
						infoRecordDtl.setPurchasingOrder(head.getDocumentNumber());
						infoRecordDtl.setPurchasingOrderItem(String.valueOf(poDtl.getSequence()));
						infoRecordDtl.setDocumentDate(head.getDocumentDate());
					}
				}

			}

		}
		//条件控制值为“-”时不再处理工厂明细
		if (value.equalsIgnoreCase("-"))
			return;

		// Only "+" adds a missing plant detail. With "_" an existing plant detail is refreshed,
		// but none is created.
		if (newInfoRecordDtl == null && value.equalsIgnoreCase("+"))
			newInfoRecordDtl = pir.newEMM_PurchaseInfoRecordDtl();
			
		if (newInfoRecordDtl == null)
			return;
		
		newInfoRecordDtl.setSrcPurchaseOrderSOID(head.getOID());
		newInfoRecordDtl.setSrcPurchaseOrderDtlOID(poDtl.getOID());
		newInfoRecordDtl.setInfoType(infoType);
		newInfoRecordDtl.setPurchasingOrganizationID(head.getPurchasingOrganizationID());
		newInfoRecordDtl.setPlantID(poDtl.getPlantID());
		newInfoRecordDtl.setPurchasingOrder(head.getDocumentNumber());
		newInfoRecordDtl.setPurchasingOrderItem(String.valueOf(poDtl.getSequence()));
		newInfoRecordDtl.setDocumentDate(head.getDocumentDate());

		// The detail is saved on its own, under the info record bill's name.
		save(newInfoRecordDtl, MM_PurchaseInfoRecord.class.getSimpleName());		
	}
	/**
	 * Scans only lines from beginIndex on and ignores lines whose info update flag is not 1. It
	 * returns true at the first one matching both material and plant.
	 */
	private boolean hasLaterInfoUpdate(List<EMM_PurchaseOrderDtl> poDtls, int beginIndex, Long materialID, Long plantID) throws Throwable {
		boolean result = false;
		for(int i = beginIndex; i < poDtls.size(); i++) {
			EMM_PurchaseOrderDtl poDtl = poDtls.get(i);
			if(poDtl.getIsInfoUpdate() == 1) {
				if(poDtl.getMaterialID().equals(materialID) && poDtl.getPlantID().equals(plantID))
					return true;
			}
				
		}
		return result;
	}

	/**
	 * The line's own record ID wins when positive. Otherwise the first record for the header
	 * vendor and line material is used, and if none is found the line's value is returned
	 * unchanged.
	 */
	private Long findPurchaseInfoRecordID(EMM_PurchaseOrderHead head, EMM_PurchaseOrderDtl poDtl) throws Throwable {
		Long result = poDtl.getPurchaseInfoRecordID();
		if(result > 0)
			return result;
		
		EMM_PurchaseInfoRecordHead pir = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).VendorID(head.getVendorID()).MaterialID(poDtl.getMaterialID()).load();
		if(pir != null)
			result = pir.getOID();

		return result;
	}
}
