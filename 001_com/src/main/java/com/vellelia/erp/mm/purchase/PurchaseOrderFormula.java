/*
 * Formulas for purchase orders. Most public methods read the order held by the current context
 * through MM_PurchaseOrder.parseEntity or parseDocument, then validate it, fill derived rows, or
 * write through to linked documents. Checks end in MessageFacade exceptions, ERPException or Alert
 * UI commands. Derived data covers schedule lines, component rows from a BOM explosion, and
 * account assignment rows built from service and limit assignments. Write-backs reach purchase
 * info records, service condition records, quota arrangements, reservations, sale order schedule
 * lines and requisition components. The service-assignment methods all finish in
 * serviceAssignDataToAccountAssign, and most splitting code gives rounding remainders to the last
 * row. Many fields are written with setValueNoChanged, or between setNotRunValueChanged and
 * setRunValueChanged, so value-change logic does not fire.
 */
package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.A_A_MS_097;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.ECM_PC_SubjectMatterDtl;
import com.vellelia.erp.billentity.EGS_A_A_MS_097_Dtl;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EMM_AssignRVDtlCheckingRule;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ConditionControlLevel;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_DocumentTypeDtl;
import com.vellelia.erp.billentity.EMM_DocumentTypeLinkContra;
import com.vellelia.erp.billentity.EMM_DocumentTypeLink_PO;
import com.vellelia.erp.billentity.EMM_DocumentTypeLink_RFQ;
import com.vellelia.erp.billentity.EMM_DocumentTypeLink_SA;
import com.vellelia.erp.billentity.EMM_ExServicesDefaultValue;
import com.vellelia.erp.billentity.EMM_InternalConfirmCategory;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PO_LimitAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl;
import com.vellelia.erp.billentity.EMM_PO_ServicesDtl_AssignDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_PurchasingOrgPlantRelation;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EMM_ServiceItemDtl;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EMM_ToleranceKey;
import com.vellelia.erp.billentity.EMM_Vendor_PurchasingOrgDtl;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.MM_DocumentType;
import com.vellelia.erp.billentity.MM_ExternalServicesDefaultValue;
import com.vellelia.erp.billentity.MM_ItemCategory;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_PurchaseOrderModify;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_QuotaArrangementRule;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_SetConfirmationControl;
import com.vellelia.erp.billentity.PP_MRPElementText;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_ExchangeRateType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.mm.function.SplitValuationFormula;
import com.vellelia.erp.mm.masterdata.ConditionPrice;
import com.vellelia.erp.mm.masterdata.ConditionPriceParas;
import com.vellelia.erp.mm.masterdata.InfoRecordParas;
import com.vellelia.erp.mm.masterdata.MaterialFormula;
import com.vellelia.erp.mm.masterdata.MaterialGroupInfoRecordParas;
import com.vellelia.erp.mm.masterdata.MaterialInfoRecordParas;
import com.vellelia.erp.mm.masterdata.PurchaseInfoRecordFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONObject;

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
		// Hands the rich document context to EntityContextAction. getMidContext(), _context,
		// getDocument() and the save and delete helpers used below all work against this one
		// context and its current document, so an instance serves one document.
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
		// Reads the head and the rows of the order held by the context. Every later step works on
		// these same entity instances.
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderHead head = purchaseOrder.emm_purchaseOrderHead();
		List<EMM_PurchaseOrderDtl> poDtls = purchaseOrder.emm_purchaseOrderDtls();
		// An index loop rather than for-each, because hasLaterInfoUpdate needs the position i + 1
		// where its look-ahead starts.
		for (int i = 0; i < poDtls.size(); i++) {
			EMM_PurchaseOrderDtl poDtl = poDtls.get(i);
			//如果当前行“信息更新”字段为0，则不生成信息
			if (poDtl.getIsInfoUpdate() == 0) {
				continue;
			}
			Long itemCategoryID = poDtl.getItemCategoryID();
			// Loaded before the K check and dereferenced without a null guard, so every row that
			// reaches this point needs an item category that loads.
			MM_ItemCategory itemCategory = MM_ItemCategory.load(this.getMidContext(), itemCategoryID);
			//如果行类别为“K”则不更新信息
			if (itemCategory.getCode().equalsIgnoreCase("K")) {
				continue;
			}
			// Plant-level condition control value; "_" is kept when the plant has no
			// EMM_ConditionControlLevel row. It is passed to updateInfoRecordDtl, where "-", "_"
			// and "+" decide how plant-specific info record rows are handled.
			String value = "_";
			EMM_ConditionControlLevel conditionControlLevel = EMM_ConditionControlLevel.loader(getMidContext()).PlantID(poDtl.getPlantID()).load();
			if (conditionControlLevel != null) {
				value = conditionControlLevel.getConditionsAtPlantLevel();
			}
			boolean isNeedOnlyPlantPIR = false;
			// A value of "-" also stops the service-row branch further down from writing any
			// condition records.
			if (value.equalsIgnoreCase("-")) {
				isNeedOnlyPlantPIR = true;
			}
			// Rows with a material maintain a purchase info record. Rows without one can only
			// update service condition records, in the else branch.
			if (poDtl.getMaterialID() > 0) {
				//如果后续行中有物料与工厂都相同且需要更新信息的行，则跳过当前行，由最后一行生成采购信息记录
				if (hasLaterInfoUpdate(poDtls, i + 1, poDtl.getMaterialID(), poDtl.getPlantID())) {
					// Example: rows 1, 2 and 3 are all flagged, and rows 1 and 3 share material
					// and plant. Row 1 is skipped and row 3 writes the record, so the order data
					// of row 3 ends up in it.
					continue;
				}
				// Info type 3 by default; item code L gives 1 and K gives 2. updateInfoRecordDtl
				// filters the info record rows on this number, and a new row carries it.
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
				// A positive ID means the record exists. It is loaded, its material group is
				// reset, the matching rows are refreshed, and then the whole record is saved.
				if (purchaseInfoRecordID > 0) {
					MM_PurchaseInfoRecord pir = MM_PurchaseInfoRecord.load(getMidContext(), purchaseInfoRecordID);
					// The head is edited in place on the loaded record, so the save below stores
					// the reset material group together with the row changes.
					EMM_PurchaseInfoRecordHead infoRecordHead = pir.emm_purchaseInfoRecordHead();
					//设置物料组为0
					infoRecordHead.setMaterialGroupID(0L);
					updateInfoRecordDtl(pir, head, poDtl, infoType, value);
					// Saved for each row, so a later row with the same vendor and material works
					// on the record as it is after this save.
					save(pir);
				} else {
					// A second lookup by vendor and material at bill level. A new record is
					// created only when this lookup also finds nothing.
					MM_PurchaseInfoRecord pir = MM_PurchaseInfoRecord.loader(getMidContext()).VendorID(head.getVendorID()).MaterialID(poDtl.getMaterialID()).load();
					if (pir == null){
						// Created through newBillEntity with false. The info type is set first,
						// and setNotRunValueChanged then keeps the following setters from firing
						// value-change logic on the new record.
						pir = this.newBillEntity(MM_PurchaseInfoRecord.class, false);
						EMM_PurchaseInfoRecordHead infoRecordHead = pir.emm_purchaseInfoRecordHead();
						pir.setHead_InfoType_NODB4Other(infoType);
						pir.setNotRunValueChanged();
						// 采购信息记录编码 = 供应商编码_物料编码
						String vendorShortName = BK_Vendor.load(getMidContext(), head.getVendorID()).getCode();
						BK_Material material = BK_Material.load(getMidContext(), poDtl.getMaterialID());
						String materialDescription = material.getCode();
						Long baseUnit = material.getBaseUnitID();
						// Example: vendor code V01 and material code M100 give the code
						// "V01_M100".
						String infoRecordCode = String.format("%s_%s", vendorShortName, materialDescription);
						infoRecordHead.setCode(infoRecordCode);
						// The record name is the row's short text followed by "-参考".
						pir.setName(poDtl.getShortText() + "-参考");
						infoRecordHead.setVendorID(head.getVendorID());
						infoRecordHead.setMaterialID(poDtl.getMaterialID());
						// 物料组设为0
						infoRecordHead.setMaterialGroupID(0L);
						infoRecordHead.setPurchaseUnitID(poDtl.getUnitID());
						infoRecordHead.setBaseUnitID(baseUnit);
						//计算分子与分母
						UnitFormula unitFormula = new UnitFormula(getMidContext());
						// Conversion factors between the order unit and the base unit for this
						// material. The denominator goes to PurchaseQuantity and the numerator to
						// BasisQuantity, both truncated to int by intValue().
						int quantity_Denominator =  unitFormula.getMaUnitExDeno(poDtl.getUnitID(), baseUnit, poDtl.getMaterialID()).intValue();
						int quantity_Numerator = unitFormula.getMaUnitExNume(poDtl.getUnitID(), baseUnit, poDtl.getMaterialID()).intValue();
						infoRecordHead.setPurchaseQuantity(new BigDecimal(quantity_Denominator));
						infoRecordHead.setBasisQuantity(new BigDecimal(quantity_Numerator));
						//设置客户ID
						infoRecordHead.setClientID(purchaseOrder.getClientID());
						updateInfoRecordDtl(pir, head, poDtl, infoType, value);
						save(pir);
					}else{ 
						// An existing record found by vendor and material: only the material group
						// and purchase unit on the head are refreshed before the rows are updated.
						EMM_PurchaseInfoRecordHead infoRecordHead = pir.emm_purchaseInfoRecordHead();
						infoRecordHead.setMaterialGroupID(0L);
						infoRecordHead.setPurchaseUnitID(poDtl.getUnitID());
						updateInfoRecordDtl(pir, head, poDtl, infoType, value);
						save(pir);
					}
				}
			}else{
				// Service rows: only for item code D, and only when the plant control value is not
				// "-".
				if (poDtl.getItemCategoryID() > 0 && itemCategory.getCode().equalsIgnoreCase("D")&& !isNeedOnlyPlantPIR){
					List<EMM_PO_ServicesDtl> emm_PO_ServicesDtls = 
							purchaseOrder.emm_pO_ServicesDtls("POID", poDtl.getOID());
					for(EMM_PO_ServicesDtl emm_PO_ServicesDtl : emm_PO_ServicesDtls){
						// Only services that have a service ID and the IsUpdateCondition flag set
						// write a condition.
						if(emm_PO_ServicesDtl.getServiceID() > 0 && emm_PO_ServicesDtl.getIsUpdateCondition() == 1){
							// 服务的信息与定价如下
							Long serviceID = emm_PO_ServicesDtl.getServiceID();
							// Today's date as a long. It is the valid-from date of both new and
							// updated condition details.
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
							// The lookup above searches for an A_A_MS_097 detail with the same
							// vendor, plant, purchasing organization and service. Its result
							// decides between updating that detail and adding a new one.
							A_A_MS_097 a_A_MS_097 =  null;
							if (purchaseservicecondition == null){
								//取用途代码为“PRS”的条件类型
								ConditionType conditionType = ConditionType.loader(getMidContext()).UseCode("PRS").load();
								// When no detail exists, the new one is appended to the A_A_MS_097
								// bill that already holds a detail with the condition type whose
								// use code is "PRS". A new bill is created only when no such bill
								// exists. The condition type must load, as its OID is read without
								// a guard.
								a_A_MS_097 =  A_A_MS_097.loader(getMidContext()).Dtl_ConditionTypeID(conditionType.getOID()).load();
								if (a_A_MS_097 == null)
								{
									a_A_MS_097 = this.newBillEntity(A_A_MS_097.class);
								}
								// The new detail carries the gross price per 1 unit of the service
								// row's unit, valid from today to the fixed end value 99991231.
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
								a_A_097Dtl.setValidEndDate(new Long("99991231"));
							}else{
								// Existing detail: the owning bill is loaded by SOID and the
								// detail is updated in place. Vendor, plant and organization stay
								// as they matched the lookup, while price, currency, unit and
								// validity are overwritten.
								a_A_MS_097 =  A_A_MS_097.load(getMidContext(), purchaseservicecondition.getSOID());
								EGS_A_A_MS_097_Dtl a_A_097Dtl = a_A_MS_097.egs_a_A_MS_097_Dtl(purchaseservicecondition.getOID());
								a_A_097Dtl.setConditionValue(price);
								a_A_097Dtl.setConditionValueCurrencyID(currencyID);
								a_A_097Dtl.setConditionValueQuantity(BigDecimal.ONE);
								a_A_097Dtl.setConditionValueUnitID(unitID);
								a_A_097Dtl.setValidStartDate(nowDate);
								a_A_097Dtl.setValidEndDate(new Long("99991231"));
							}
							// Saved once for each qualifying service row, so several services of
							// one order can save the same bill more than once.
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

		// There is no row yet for this purchasing organization and info type, so one row is added
		// and the method ends. With "-" or "_" the row has no plant; any other value, such as "+",
		// stamps the order row's plant on it.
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
			// Each filtered row is reloaded by OID, so the plant comparison uses stored values.
			// The first row that matches plant, organization and info type becomes the plant row
			// to update.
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
			// With "-", every plant-specific row (PlantID > 0) is deleted, which leaves only rows
			// without a plant for this organization and info type.
			if (value.equalsIgnoreCase("-") && infoRecordDtl.getPlantID() > 0) {
				pir.deleteEMM_PurchaseInfoRecordDtl(infoRecordDtl);
			} else {
				// Otherwise the row without a plant (PlantID 0) is refreshed from the order,
				// unless the value is "+", or the value is "_" and a plant row exists. Example:
				// "_" with no plant row refreshes that row; "_" with a plant row leaves it alone
				// and updates the plant row below.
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

		// The "-" case has already returned just above. "+" with no matching plant row adds one,
		// and the setters below fill it.
		if (newInfoRecordDtl == null && value.equalsIgnoreCase("+"))
			newInfoRecordDtl = pir.newEMM_PurchaseInfoRecordDtl();
			
		// Only values other than "+" reach this point without a plant row, and then nothing more
		// is written.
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

		// Saves this row under the MM_PurchaseInfoRecord form key. The caller still saves the
		// whole record afterwards.
		save(newInfoRecordDtl, MM_PurchaseInfoRecord.class.getSimpleName());		
	}
	/**
	 * Look-ahead for addNewPurchaseInfoRecord. It returns true as soon as a later row with
	 * IsInfoUpdate 1 has the same material and plant; rows before beginIndex are never checked.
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
	 * Prefers the info record ID stored on the order row, and otherwise looks up a head by the
	 * order's vendor and the row's material. When neither gives a record, the row's own
	 * non-positive value is returned, which the caller treats as not found.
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

	/**
	 * Moves allocated quantity on quota arrangement rows so it follows the order rows. Throughout,
	 * the quota ratio is recomputed as (AllocatedQuantity + QuotaBaseQuantity) / Quota at 3
	 * decimals with half-even rounding; for example (40 + 10) / 50 gives 1.000. Quota must be
	 * non-zero for that division. For return items every add and subtract is reversed.
	 */
	public void setArrangement() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl emm_purchaseOrderDtl : emm_purchaseOrderDtls) {
			
			Long PlantID = emm_purchaseOrderDtl.getPlantID();
			Long MaterialID = emm_purchaseOrderDtl.getMaterialID();
			Long VendorID = mm_purchaseOrder.getVendorID();
			// Only rows with a plant, a material and a head vendor take part. The quota row itself
			// is matched later by the row's vendor.
			if (PlantID>0&&MaterialID>0&&VendorID>0) {
				EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this.getMidContext()).PlantID(PlantID).SOID(MaterialID).load();
				// Rows whose material-plant data names a quota arrangement rule go on. That rule's
				// IsPurchaseOrder must be positive before any quota changes.
				if(egs_Material_Plant.getQuotaArrangementRuleID()>0) {
				int IsPurchaseOrder = 0;

		        EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).SOID(emm_purchaseOrderDtl.getMaterialID()).PlantID(emm_purchaseOrderDtl.getPlantID()).load();
		        if (materialPlant != null) {
		            Long QuotaArrangementRuleID = materialPlant.getQuotaArrangementRuleID();
		            if (QuotaArrangementRuleID > 0L) {
		                MM_QuotaArrangementRule mm = MM_QuotaArrangementRule.load(this.getMidContext(),QuotaArrangementRuleID);
		                int ispurchaseorder = mm.getIsPurchaseOrder();
		                if (ispurchaseorder > 0) {
		                    IsPurchaseOrder = 1;
		                }
		            }
		        }
		        if (IsPurchaseOrder == 1) {
		            // The row was copied from a requisition, and the requisition head decides
		            // between the two branches below. The head must load, as it is read without a
		            // guard.
		            if(emm_purchaseOrderDtl.getSrcPurchaseRequisitionSOID()>0&&emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID()>0){
		                Long requisitionsoid = emm_purchaseOrderDtl.getSrcPurchaseRequisitionSOID();
		                EMM_PurchaseRequisitionHead head = EMM_PurchaseRequisitionHead.load(this.getMidContext(), requisitionsoid);
		                int isautocreated  = head.getIsManuallyCreated();
		                // Taken when the requisition head's IsManuallyCreated is 1.
		                if (isautocreated == 1) {
		                    // Needs an arrangement for this plant and material whose validity
		                    // covers the row's delivery date, and within it a row for the order
		                    // row's vendor. Without both, nothing changes for this order row.
		                    EMM_QuotaArrangement arrangement = EMM_QuotaArrangement.loader(this.getMidContext()).PlantID(PlantID).MaterialID(MaterialID).ValidStartDate("<=", emm_purchaseOrderDtl.getDeliveryDate()).ValidEndDate(">=", emm_purchaseOrderDtl.getDeliveryDate()).loadFirst();
		                    if (arrangement != null) {
		                        EMM_QuotaArrangementDtl qdlt = EMM_QuotaArrangementDtl.loader(this.getMidContext()).POID(arrangement.getOID()).VendorID(emm_purchaseOrderDtl.getVendorID()).loadFirst();
		                        if (qdlt != null) {
		                            // The used requisition source row records which quota row the
		                            // requisition was assigned to.
		                            EMM_PR_SourceDtl emm_pr_sourcedtl = EMM_PR_SourceDtl.loader(this.getMidContext()).POID(emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID()).IsUsed(1).QuotaArrangementOID(">=", 0l).loadFirst();
		                            if (emm_pr_sourcedtl == null) {
		                                return;
		                            }

		                            // The quota row differs from the one the requisition used, so
		                            // the base quantity moves from the old row to the new one.
		                            // Example: base quantity 5, old allocated 30, new allocated 12
		                            // give 25 and 17; for a return item the signs swap.
		                            if(!emm_pr_sourcedtl.getQuotaArrangementOID().equals(qdlt.getOID())) {
		                                //quota有更改，将改动还原到quota里
		                                EMM_QuotaArrangementDtl qdlt1 = EMM_QuotaArrangementDtl.load(this.getMidContext(),emm_pr_sourcedtl.getQuotaArrangementOID());
		                                //原quota减去分配量
		                                if(emm_purchaseOrderDtl.getIsReturnItem()==0){
		                                    qdlt1.setAllocatedQuantity(qdlt1.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                else{
		                                    qdlt1.setAllocatedQuantity(qdlt1.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                BigDecimal ratio = qdlt1.getAllocatedQuantity().add(qdlt1.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt1.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt1.setQuotaRatio(ratio);
		                                this.save(qdlt1,"MM_QuotaArrangement");
		                                //concat to new Quota
		                                EMM_QuotaArrangementDtl qdlt2 = EMM_QuotaArrangementDtl.load(this.getMidContext(),qdlt.getOID());
		                                if(emm_purchaseOrderDtl.getIsReturnItem()==0){
		                                    qdlt2.setAllocatedQuantity(qdlt2.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                else{
		                                    qdlt2.setAllocatedQuantity(qdlt2.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                                }
		                                BigDecimal ratio2 = qdlt2.getAllocatedQuantity().add(qdlt2.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt2.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt2.setQuotaRatio(ratio2);
		                                this.save(qdlt2,"MM_QuotaArrangement");
		                                // Skips the increase check below for this order row and
		                                // goes on with the next one.
		                                continue;
		                            }

		                            EMM_PurchaseRequisitionDtl reqdlt = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID());
		                            // Same quota row: only the base quantity above the
		                            // requisition's is booked. Example: an order for 120 against a
		                            // requisition for 100 adds 20, or subtracts 20 for a return
		                            // item.
		                            if(emm_purchaseOrderDtl.getBaseQuantity().compareTo(reqdlt.getBaseQuantity())>0) {
		                                BigDecimal differ = emm_purchaseOrderDtl.getBaseQuantity().subtract(reqdlt.getBaseQuantity());
		                                EMM_QuotaArrangementDtl qdlt3 = EMM_QuotaArrangementDtl.load(this.getMidContext(),qdlt.getOID());
		                                if(emm_purchaseOrderDtl.getIsReturnItem()==0) {
		                                    qdlt3.setAllocatedQuantity(qdlt3.getAllocatedQuantity().add(differ));
		                                }
		                                else{
		                                    qdlt3.setAllocatedQuantity(qdlt3.getAllocatedQuantity().subtract(differ));
		                                }
		                                BigDecimal ratio2 = qdlt3.getAllocatedQuantity().add(qdlt3.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt3.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt3.setQuotaRatio(ratio2);
		                                BigDecimal ratio3 = qdlt3.getAllocatedQuantity().add(qdlt3.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt3.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                                qdlt3.setQuotaRatio(ratio3);
		                                this.save(qdlt3,"MM_QuotaArrangement");
		                            }
		                        }
		                    }
		                }
		               else {//非手动创建的采购申请
		                   //if quota list changed
		                   EMM_QuotaArrangement arrangement2 = EMM_QuotaArrangement.loader(this.getMidContext())
		                           .PlantID(PlantID).MaterialID(MaterialID).ValidStartDate("<=", emm_purchaseOrderDtl.getDeliveryDate())
		                           .ValidEndDate(">=", emm_purchaseOrderDtl.getDeliveryDate()).loadFirst();
		                   // The requisition was not created manually. The arrangement and vendor
		                   // lookup is the same, but the assignment recorded in
		                   // EMM_ResetQuotaAmount for the requisition row decides what changes.
		                   if (arrangement2 != null) {
		                       EMM_QuotaArrangementDtl quotadtl2 = EMM_QuotaArrangementDtl.loader(this.getMidContext())
		                               .POID(arrangement2.getOID()).VendorID(emm_purchaseOrderDtl.getVendorID())
		                               .loadFirst();
		                       if (quotadtl2 != null) {
		                           EMM_ResetQuotaAmount resetQuota = EMM_ResetQuotaAmount.loader(this.getMidContext())
		                                   .RequisitionDtlOID(emm_purchaseOrderDtl.getSrcPurchaseRequisitionDtlSOID()).loadFirst();
		                           // No recorded assignment: the full base quantity is added to
		                           // this vendor's quota row, or subtracted for a return item.
		                           if (resetQuota == null) {
		                            //plus quota
		                               if(emm_purchaseOrderDtl.getIsReturnItem()==0)
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                               else
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                               BigDecimal ratio = quotadtl2.getAllocatedQuantity().add(quotadtl2.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(quotadtl2.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                               quotadtl2.setQuotaRatio(ratio);
		                               this.save(quotadtl2,"MM_QuotaArrangement");
		                           }
		                           else {
		                            //if quota differs from the one recorded for the requisition, move the allocation
		                               if(!quotadtl2.getOID().equals(resetQuota.getQuotaArrangementDtlOID())) {
		                               //concat new quota
		                               if(emm_purchaseOrderDtl.getIsReturnItem()==0)
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                               else
		                                   quotadtl2.setAllocatedQuantity(quotadtl2.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                               BigDecimal ratio = quotadtl2.getAllocatedQuantity().add(quotadtl2.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(quotadtl2.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                               quotadtl2.setQuotaRatio(ratio);
		                               this.save(quotadtl2,"MM_QuotaArrangement");
		                               //minus original quota
		                               EMM_QuotaArrangementDtl qdlt_ = EMM_QuotaArrangementDtl.load(this.getMidContext(),resetQuota.getQuotaArrangementDtlOID());
		                               // The recorded quota row differs from the current one.
		                               // After the current vendor row was increased above, the
		                               // same base quantity is taken off the recorded row and its
		                               // ratio is recomputed.
		                               if(emm_purchaseOrderDtl.getIsReturnItem()==0)
		                                   qdlt_.setAllocatedQuantity(qdlt_.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                               else
		                                   qdlt_.setAllocatedQuantity(qdlt_.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                               BigDecimal ratio_2 = qdlt_.getAllocatedQuantity().add(qdlt_.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt_.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                               qdlt_.setQuotaRatio(ratio_2);
		                               this.save(qdlt_,"MM_QuotaArrangement");
		                               }
		                           }
		                       }
		                   }
		               }
		            }
		            else{//没有来源采购申请
		                // Order row without a source requisition: quota is only booked while the
		                // order document is new, so saving an existing order again does not add
		                // the quantity a second time.
		                if(mm_purchaseOrder.document.isNew())
		                {
		                    EMM_QuotaArrangement arrangement = EMM_QuotaArrangement.loader(this.getMidContext())
		                            .PlantID(PlantID).MaterialID(MaterialID).ValidStartDate("<=", emm_purchaseOrderDtl.getDeliveryDate())
		                            .ValidEndDate(">=", emm_purchaseOrderDtl.getDeliveryDate()).loadFirst();
		                    if (arrangement != null) {
		                        EMM_QuotaArrangementDtl qdlt = EMM_QuotaArrangementDtl.loader(this.getMidContext())
		                                .POID(arrangement.getOID()).VendorID(emm_purchaseOrderDtl.getVendorID())
		                                .loadFirst();
		                        if (qdlt != null) {
		                            //return an item
		                            if (emm_purchaseOrderDtl.getIsReturnItem() > 0)
		                                qdlt.setAllocatedQuantity(qdlt.getAllocatedQuantity().subtract(emm_purchaseOrderDtl.getBaseQuantity()));
		                            else //buy something
		                                qdlt.setAllocatedQuantity(qdlt.getAllocatedQuantity().add(emm_purchaseOrderDtl.getBaseQuantity()));
		                            BigDecimal ratio = qdlt.getAllocatedQuantity().add(qdlt.getQuotaBaseQuantity()).divide(TypeConvertor.toBigDecimal(Integer.valueOf(qdlt.getQuota())),3,BigDecimal.ROUND_HALF_EVEN);
		                            qdlt.setQuotaRatio(ratio);
		                            this.save(qdlt,"MM_QuotaArrangement");
		                        }
		                    }
		                }
		            }
		        }
				}
			}
		}
	}

	/**
	 * Enforces the source list. For plants with an active source list and materials flagged for
	 * it, each row needs an unblocked source list entry for its plant, its material, and the
	 * order's purchasing organization and vendor, with a validity that covers the row's delivery
	 * date.
	 */
	public void checkSourceList() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_DocumentType doctype = EMM_DocumentType.load(this.getMidContext(),mm_purchaseOrder.getDocumentTypeID());
		// Document types with control "T" skip the whole check.
		if(doctype.getControl().equalsIgnoreCase("T")) {
			return;
		}
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PurchaseOrderDtls) {
			boolean checksource = false;//当前采购订单是否有数据在SourceList
			boolean issouceList = false;//是否选择了控制来源清单
			boolean ismm = false;//是否确认
			int sequence = dtl.getSequence();
			Long PlantID = dtl.getPlantID();
			Long MaterialID = dtl.getMaterialID();
			// issouceList becomes true when the plant's source list is active. ismm becomes true
			// only when the material-plant record also has IsSourceList 1. Both must hold before
			// entries are checked.
			if(EMM_PlantSourceList.loader(this.getMidContext()).PlantID(PlantID).load()!=null) {
				if(EMM_PlantSourceList.loader(this.getMidContext())
						.PlantID(PlantID).load().getIsActiveSourceList() == 1)
					issouceList = true;
				if(issouceList){
					EGS_Material_Plant mp =EGS_Material_Plant.loader(this.getMidContext())
							.SOID(MaterialID).PlantID(PlantID).load();
					if(mp != null && mp.getIsSourceList() == 1)
						ismm = true;
				}
			}if(issouceList && ismm ){
				// Only entries with IsBlockedSource 0 count.
				List<EMM_SourceList> srclists = EMM_SourceList.loader(this.getMidContext())
						.PlantID(PlantID).MaterialID(MaterialID).PurchasingOrganizationID(mm_purchaseOrder.getPurchasingOrganizationID())
						.VendorID(mm_purchaseOrder.getVendorID()).IsBlockedSource(0).loadList();
				if(srclists != null){
					for (EMM_SourceList emmSrcList : srclists) {
						// Both validity bounds are inclusive, and one matching entry is enough.
						if(dtl.getDeliveryDate() >= emmSrcList.getValidStartDate() && dtl.getDeliveryDate() <= emmSrcList.getValidEndDate()){
							checksource = true;
						}
					}
				}
				
				// Throws with the row sequence, so the first failing row stops the save.
				if(checksource == false)
					MessageFacade.throwException("PURCHASEORDERFORMULA001", new Object[] {
							String.valueOf(sequence)
					});
			}
		}
	}

	/**
	 * Rows with item code K need a purchase info record of info type 2 for the row's material, the
	 * order's vendor and purchasing organization, and the row's plant; without one an exception is
	 * thrown.
	 */
	public void checkPurchaseInfoRecord() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PurchaseOrderDtls) {
			if(dtl.getItemCategoryID()>0L 
					&& "K".equalsIgnoreCase(getItemCategoryCode(dtl.getItemCategoryID()))) {
				PurchaseInfoRecordFormula formula = new PurchaseInfoRecordFormula(_context);
				MaterialInfoRecordParas record = new MaterialInfoRecordParas(dtl.getMaterialID(),mm_purchaseOrder.getVendorID(),2,mm_purchaseOrder.getPurchasingOrganizationID(),dtl.getPlantID());
				Object RecordDtl = formula.getInfoRecordDtl(record);
				if(RecordDtl==null)
					MessageFacade.throwException("PURCHASEORDERFORMULA002");
			}
		}
	}

	/**
	 * For rows that are not free of charge, have no account assignment category, and have both a
	 * material and a plant: throws when the material type has a valuation entry for that plant
	 * with IsPriceUpdate 0.
	 */
	public void checkMaterial() throws Throwable{
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PurchaseOrderDtls) {
			if(dtl.getIsFree()==0  
					&& dtl.getAccountAssignmentCategoryID().longValue()==0L
					&& dtl.getMaterialID()>0 && dtl.getPlantID() > 0) {
				BK_Material material = BK_Material.load(this.getMidContext(), dtl.getMaterialID());
				if(material.getMaterialTypeID() > 0
						&& BK_MaterialType_Valuation.loader(this.getMidContext())
						.SOID(material.getMaterialTypeID())
						.DynValuationAreaID(dtl.getPlantID())
						.IsPriceUpdate(0).loadFirst() != null )
					MessageFacade.throwException("PURCHASEORDERFORMULA003");
			}
		}
	}

	/**
	 * Orders created from a purchase contract must use one price currency on every row. Other
	 * orders return at once.
	 */
	public void checkPriceCurrency() throws Throwable {
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseDocument(getRichDocument());
		if(mm_purchaseOrder.getPurchaseContractSOID().equals(0L)){
			return;
		}
		List<EMM_PurchaseOrderDtl> PurchaseOrderDtls = mm_purchaseOrder.emm_purchaseOrderDtls();
		Set<Long> currencylist = new HashSet<>();
		for (EMM_PurchaseOrderDtl emm_PurchaseOrderDtl : PurchaseOrderDtls) {
			// The first row seeds the set, and any later row with another currency throws.
			// Example: currencies A, A, B throw at the third row.
			if(!currencylist.contains(emm_PurchaseOrderDtl.getPriceCurrencyID()) && currencylist.size() > 0){
				MessageFacade.throwException("PURCHASEORDERFORMULA004");
			}
			currencylist.add(emm_PurchaseOrderDtl.getPriceCurrencyID());
		}
	}

	/**
	 * Signed change of one numeric column of a component row. Example: a modified row going from
	 * 10 to 8 gives -2, a new row with 8 gives 8, a deleted row or isDelete gives -8, and any
	 * other row state gives 0.
	 */
	private BigDecimal getSignedQuantity(EMM_ComponentBill cmpBill, String key, boolean isDelete) throws Throwable {
		
		BigDecimal ret = BigDecimal.ZERO;
		DataTable detailDataTable = cmpBill.getDataTable();
		// The bookmark is set first, so getNumeric, getOriginalObject and getState all read this
		// component's row.
		detailDataTable.setBookmark(cmpBill.getBookMark());
		BigDecimal newValue = detailDataTable.getNumeric(key);
		BigDecimal oldValue = TypeConvertor.toBigDecimal(detailDataTable.getOriginalObject(key));
		
		if (isDelete) {
			
			ret = newValue.negate();
    		
    	} else {
    		
    		// row state: 1 new, 2 modified, 3 deleted
    		if (detailDataTable.getState() == 1) {
				ret = newValue;
			} else if (detailDataTable.getState() == 2) {
				ret = newValue.subtract(oldValue);
			} else if (detailDataTable.getState() == 3) {
				ret = newValue.negate();
			}
    	}
    	
    	return ret;
	}

	/**
	 * Carries changes of component quantities back into the source requisition components and
	 * their reservation rows. isDelete turns every row's current quantity into a negative change.
	 */
	public void feedbackBOMQuantity(boolean isDelete) throws Throwable {
		
		MM_PurchaseOrder mm_purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		if (mm_purchaseOrder.emm_componentBills("SOID", mm_purchaseOrder.getOID()) == null) {	// 源单据没有编辑采购组件
			return;
		}
		
		DataTable dataTable = this.getDocument().getDataTable("EMM_ComponentBill");
		String oldFilter = dataTable.getFilter();
		// Deleted rows must be visible so their quantities can be taken back. The previous filter
		// is restored at the end of the method.
		dataTable.setShowDeleted(true);
		List<EMM_ComponentBill> cmpBills = EMM_ComponentBill.parseRowset(this.getMidContext(), dataTable);
		for (EMM_ComponentBill cmpBill : cmpBills) {
			
			if (cmpBill.getSrcPRComponentDtlOID() <= 0) {	// 没有来源的采购组件不需要回填
				continue;
			}
			
			cmpBill.getDataTable().setBookmark(cmpBill.getBookMark());
			// Quantity and base quantity follow the same signed-change rule, each from its own
			// column.
			BigDecimal baseQuantity = this.getSignedQuantity(cmpBill, "BaseQuantity", isDelete);
			BigDecimal quantity = this.getSignedQuantity(cmpBill, "Quantity", isDelete);
			
			EMM_ComponentBill prComponent = EMM_ComponentBill.load(this.getMidContext(), cmpBill.getSrcPRComponentDtlOID());
			
			// The changes are added to the requisition component's picked quantity and picked base
			// quantity.
			prComponent.setPickUpQuantity(prComponent.getPickUpQuantity().add(quantity));
			prComponent.setPickupBaseQuantity(prComponent.getPickupBaseQuantity().add(baseQuantity));
			// The component counts as fully delivered once its picked base quantity reaches its
			// base quantity.
			if(prComponent.getPickupBaseQuantity().compareTo(prComponent.getBaseQuantity()) >= 0)
				prComponent.setIsFindDelivery(1);
			// Saved under the requisition form key before its reservation is touched.
			this.save(prComponent, "MM_PurchaseRequisition");
			
			Long reservationSOID = prComponent.getReservationSOID();
			MM_Reservation mm_reservation = null;
			if(reservationSOID > 0L)
				mm_reservation = MM_Reservation.load(this.getMidContext(), reservationSOID);
			if(mm_reservation != null){
				// The matching reservation row mirrors the component's picked quantities and
				// final-issue flag.
				EMM_ReservationDtl mm_reservationDtl = mm_reservation.emm_reservationDtl(prComponent.getReservationDtlOID());
				mm_reservationDtl.setPickupBaseQuantity(prComponent.getPickupBaseQuantity());
				mm_reservationDtl.setIsFinalIssue(prComponent.getIsFindDelivery());
				mm_reservationDtl.setPickedQuantity(prComponent.getPickUpQuantity());
				//如果被采购的数量等于需求的数量，记录将被删除
				if(prComponent.getBaseQuantity().compareTo(prComponent.getPickUpQuantity()) == 0){
					mm_reservationDtl.setIsDeleted(1);
				}
				this.save(mm_reservation);
			}
		}
		// Restores the filter saved before setShowDeleted and then reapplies it.
		dataTable.setFilter(oldFilter);
		dataTable.filter();
	}

	/**
	 * 
	 <h3>采购订单视图:外部服务默认值 </h3>
	 * <p>
	 * 保存:外部服务默认值
	 * </p>
	 * 
	 * @param flag
	 * @throws Throwable
	 */
	public void saveExternalServicesDefaultValues(Integer flag) throws Throwable
	{
		// 1.页面参数:外部服务默认值
		MM_ExternalServicesDefaultValue bill = MM_ExternalServicesDefaultValue.parseEntity(this.getMidContext());
		// Flag 1 writes the client-wide default (purchasing organization 0). Any other flag writes
		// the entry for the purchasing organization entered on the form.
		Long PurchasingOrganizationID = flag.intValue() == 1 ? 0L : bill.getPurchasingOrganizationID().longValue();

		// 2.如果已经存在,则修改;
		MM_ExternalServicesDefaultValue oldBill = MM_ExternalServicesDefaultValue.loader(this.getMidContext()).ClientID(bill.getClientID()).PurchasingOrganizationID(PurchasingOrganizationID).load();
		if (oldBill == null)
		{
			// 3.否则 新增
			MM_ExternalServicesDefaultValue newBill = this.newBillEntity(MM_ExternalServicesDefaultValue.class);
			newBill.setClientID(bill.getClientID());
			newBill.setPurchasingOrganizationID(PurchasingOrganizationID);
			newBill.setMaterialGroupID(bill.getMaterialGroupID());
			newBill.setUnitID(bill.getUnitID());
			newBill.setIsIgnorePRPriceInPO(bill.getIsIgnorePRPriceInPO());
			newBill.setIsAutoMaticPOForSR(bill.getIsAutoMaticPOForSR());
			newBill.setIsReductionOfPRValue(bill.getIsReductionOfPRValue());
			newBill.setIsConditionUpdateInPR(bill.getIsConditionUpdateInPR());
			newBill.setIsConditionUpdateInQuote(bill.getIsConditionUpdateInQuote());
			newBill.setIsConditionUpdateInPO(bill.getIsConditionUpdateInPO());
			newBill.setIsSetUpdateByQuotation(bill.getIsSetUpdateByQuotation());
			newBill.setIsSetUpdateByPurOrder(bill.getIsSetUpdateByPurOrder());
			this.save(newBill);

		}
		else
		{
			// 4.存在修改
			EMM_ExServicesDefaultValue emmBill = oldBill.emm_exServicesDefaultValue();

			emmBill.setMaterialGroupID(bill.getMaterialGroupID());
			emmBill.setUnitID(bill.getUnitID());
			emmBill.setIsIgnorePRPriceInPO(bill.getIsIgnorePRPriceInPO());
			emmBill.setIsAutoMaticPOForSR(bill.getIsAutoMaticPOForSR());
			emmBill.setIsReductionOfPRValue(bill.getIsReductionOfPRValue());
			emmBill.setIsConditionUpdateInPR(bill.getIsConditionUpdateInPR());
			emmBill.setIsConditionUpdateInQuote(bill.getIsConditionUpdateInQuote());
			emmBill.setIsConditionUpdateInPO(bill.getIsConditionUpdateInPO());
			emmBill.setIsSetUpdateByQuotation(bill.getIsSetUpdateByQuotation());
			emmBill.setIsSetUpdateByPurOrder(bill.getIsSetUpdateByPurOrder());
			// The existing entry is stored with directSave, while a new one goes through save.
			this.directSave(oldBill);
		}

	}

	/**
	 * Derives a G/L account for an order row from its account assignment category. Categories K,
	 * P, N, 1 and F use transaction key GBB (0 for item code D rows); E, M, C and Q use BSX; A
	 * returns 0; any other code leaves the key empty. Without a category or a plant the result is
	 * 0.
	 */
	public Long getGLAccountID(Long accountAssignmentCategoryID, Long itemCategoryID, Long companyCodeID, Long plantID, Long materialID, Long wbsElementID) throws Throwable
	{
		Long GLAccountID = new Long(0);
		// 判断：
		// 1.Account assignment category
		// 2.Plant
		// 都不为空时，根据账户分配类别的内部代码判断：
		// 3.内部代码 为“K”
		// 4.内部代码 为“P”
		// 5.内部代码 为“N”
		// 6.内部代码 为“1”
		// 7.内部代码 为“F”
		// 8.内部代码 为“E”
		// 9.内部代码 为“M”
		// 10.内部代码 为“C”
		// 11.内部代码 为“Q”
		// 12.内部代码 为“A”
		if (accountAssignmentCategoryID > 0 && plantID > 0)
		{
			String TransactionEvtKey = "";
			String accAssignCategoryCode = "";
			String costingIndicator = "";

			// The item code only matters for the D exception in the first group of categories.
			String itemCategoryCode = this.getItemCategoryCode(itemCategoryID);
			accAssignCategoryCode = this.getAccountAssignmentCode(accountAssignmentCategoryID);

			// The category's SpecialIdentity serves as costing indicator for account
			// determination.
			EGS_AccountAssignCategory egs_accAssignCategory = EGS_AccountAssignCategory.loader(this.getMidContext()).load(accountAssignmentCategoryID);
			costingIndicator = egs_accAssignCategory.getSpecialIdentity();

			if (accAssignCategoryCode.equalsIgnoreCase("K") || accAssignCategoryCode.equalsIgnoreCase("P") || accAssignCategoryCode.equalsIgnoreCase("N") || accAssignCategoryCode.equalsIgnoreCase("1")
					|| accAssignCategoryCode.equalsIgnoreCase("F"))
			{
				if (itemCategoryCode.equalsIgnoreCase("D"))
					return new Long(0);
				else
					TransactionEvtKey = "GBB";
			}
			else if (accAssignCategoryCode.equalsIgnoreCase("E") || accAssignCategoryCode.equalsIgnoreCase("M") || accAssignCategoryCode.equalsIgnoreCase("C") || accAssignCategoryCode.equalsIgnoreCase("Q"))
			{
				TransactionEvtKey = "BSX";
			}
			else if (accAssignCategoryCode.equalsIgnoreCase("A"))
			{
				return new Long(0);
			}

			// With a company code, a WBS element and costing indicator "Q", the project overrides
			// the key: a project with valuated stock ("M") gives BSX, any other gives GBB.
			if (companyCodeID > 0 && wbsElementID > 0 && "Q".equalsIgnoreCase(costingIndicator))
			{
				String projectValuationCode = this.getProjectValuationCode(wbsElementID);
				if ("M".equalsIgnoreCase(projectValuationCode) || "A".equalsIgnoreCase(projectValuationCode))
				{
					TransactionEvtKey = "BSX";
				}
				else
				{
					TransactionEvtKey = "GBB";
				}
			}

			// Without a WBS element the costing indicator is forced to "_".
			if (wbsElementID <= 0)
			{
				costingIndicator = "_";
			}

			try
			{
				// Any failure in account determination is caught and gives 0. Example: category K,
				// item code L and no WBS element lead to key GBB with indicator "_".
				GLAccountID = new AccountDeterminate(this.getMidContext()).getAccountID_MaterialPlantTrans(companyCodeID, materialID, plantID, 0L, costingIndicator, TransactionEvtKey,
						egs_accAssignCategory.getGeneralModifyCode(), 1);
			}
			catch (Throwable e)
			{
				GLAccountID = 0L;
			}
		}
		return GLAccountID;
	}

	/**
	 * Returns "M" when the WBS element's project has valuated stock, otherwise "_".
	 */
	private String getProjectValuationCode(Long wbsElementID) throws Throwable
	{
		String code = "_";
		if (wbsElementID > 0)
		{
			// 根据工作分解结构元素的项目编号
			Long projectID = EPS_WBSElement.load(this.getMidContext(), wbsElementID).getProjectID();
			if (projectID > 0)
			{
				// 如果有值，则根据项目编号获取项目的项目主数据
				EPS_Project project = EPS_Project.load(this.getMidContext(), projectID);
				if (project.getIsValuatedStock() == 1)
				{// 物料计价
					code = "M";
				}
			}
		}
		return code;
	}

	/**
	 * Internal code of the account assignment category; empty for non-positive IDs or when no
	 * category loads.
	 */
	private String getAccountAssignmentCode(Long accountAssignmentCategoryID) throws Throwable
	{
		String code = "";
		if (accountAssignmentCategoryID <= 0)
		{
			return code;
		}
		// 根据采购凭证凭证行上的账户分配类别
		// 获取相应的账户分配类别主数据取得对应的内部代码
		AccountAssignmentCategory accountAssignmentCategory = AccountAssignmentCategory.load(this.getMidContext(), accountAssignmentCategoryID);
		if (accountAssignmentCategory != null)
		{
			code = accountAssignmentCategory.getInternalCode();
		}
		return code;
	}

	// -----------第三方销售----begin-------------
	public void doThirdPartySalesData() throws Throwable
	{
		/*
		 * 非新单据： 查找原有交货计划行 比对交货日期、数量 关联相同或新建 新单据： 使用原有的 若无，则新建交货日计划行
		 */
		Map<Long, SD_SaleOrder> saleOrderMap = new HashMap<Long, SD_SaleOrder>();
		// Third-party sales: for order rows created from a sale order, keeps that order's schedule
		// lines in step with the row's delivery date and confirmed quantity. Sale orders are
		// cached by SOID in saleOrderMap, so several account rows that hit one order change the
		// same instance, which is saved once at the end.
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		Long deliveryDate = null;
		ESD_SaleOrderDtl soDtl = null;
		SD_SaleOrder so = null;
		BigDecimal confirmQty = null;
		for (EMM_PurchaseOrderDtl poDtl : poDtlList)
		{
			// 非第三方销售
			if (poDtl.getSrcSaleOrderSOID() <= 0)
			{
				continue;
			}

			deliveryDate = poDtl.getDeliveryDate();
			// POID--PurchaseOrderDtlOID
			List<EMM_PO_AccountAssignDtl> accList = po.emm_pO_AccountAssignDtls("POID", poDtl.getOID());
			// Each account row names its own source sale order row, so one order row can update
			// several sale order rows.
			for (EMM_PO_AccountAssignDtl accDtl : accList)
			{

				// 销售订单明细
				soDtl = ESD_SaleOrderDtl.load(this.getMidContext(), accDtl.getSrcSaleOrderDtlOID());
				// 销售订单
				if (saleOrderMap.containsKey(soDtl.getSOID()))
				{
					so = saleOrderMap.get(soDtl.getSOID());
				}
				else
				{
					so = SD_SaleOrder.load(this.getMidContext(), soDtl.getSOID());
				}
				soDtl = so.esd_saleOrderDtl(soDtl.getOID());

				// The confirmed quantity is the account row's quantity. When the units differ, it
				// is the base quantity scaled by the sale order row's denominator over numerator.
				confirmQty = accDtl.getQuantity();
				if (!soDtl.getUnitID().equals(poDtl.getUnitID()))
				{
					confirmQty = accDtl.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(soDtl.getBaseUnitDenominator() / soDtl.getBaseUnitNumerator()));

				}
				// isModify stays true when the sale order row is unlinked or already linked to
				// this order. A link to another order is replaced, and isModify turns false.
				boolean isModify = true;
				if (soDtl.getTPSPurchaseOrderSOID() <= 0)
				{
					soDtl.setTPSPurchaseOrderSOID(po.getSOID());
				}
				else
				{
					if (!soDtl.getTPSPurchaseOrderSOID().equals(po.getSOID()))
					{
						soDtl.setTPSPurchaseOrderSOID(po.getSOID());
						isModify = false;
					}
				}
				// Cached before the skips below, so a changed link is still saved even when the
				// schedule lines are left alone.
				saleOrderMap.put(so.getSOID(), so);
				List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineDtlList = so.esd_saleOrder_ScheduleLineDtls("POID", soDtl.getOID());
				// With more than two schedule lines, the sale order row is left alone.
				if (scheduleLineDtlList.size() > 2)
				{
					// 销售订单-调度行分配
					continue;
				}
				ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl = scheduleLineDtlList.get(0);
				boolean isRefrence = false;
				// Two lines. If linked to this order and both reference the same order row, the
				// line flagged as created by the order is used and updated in place. For a relink,
				// the order-created line is deleted and the other is kept.
				if (scheduleLineDtlList.size() == 2)
				{
					ESD_SaleOrder_ScheduleLineDtl tmp = scheduleLineDtlList.get(1);
					if (isModify)
					{
						if (scheduleLineDtl.getPurchaseOrderDtlOID().longValue() == tmp.getPurchaseOrderDtlOID().longValue())
						{
							if (tmp.getIsPurchaseOrderNewItem() == 1)
							{
								scheduleLineDtl = tmp;
							}
							isRefrence = true;
						}
						else
						{
							continue;
						}
					}
					else
					{
						if (scheduleLineDtl.getIsPurchaseOrderNewItem() == 1)
						{
							// Relink case: the line that an order created is removed, and the
							// remaining line becomes the one to update.
							so.deleteESD_SaleOrder_ScheduleLineDtl(scheduleLineDtl);
							scheduleLineDtl = tmp;
						}
						else
						{
							if (tmp.getIsPurchaseOrderNewItem() == 1)
							{
								so.deleteESD_SaleOrder_ScheduleLineDtl(tmp);
							}
						}
					}

				}
				// Delivery date changed. A referenced line takes the new date and quantity.
				// Otherwise the existing line's confirmation drops to 0, and a new zero-quantity
				// line with the new date carries the confirmed quantity, flagged as created by the
				// order.
				if (!deliveryDate.equals(scheduleLineDtl.getDeliveryDate()))
				{
					// 第三方-新建或修改确认数量
					if (isRefrence)
					{
						scheduleLineDtl.setDeliveryDate(deliveryDate);
						scheduleLineDtl.setConfirmQuantity(confirmQty);
					}
					else
					{
						scheduleLineDtl.setConfirmQuantity(BigDecimal.ZERO);
						ESD_SaleOrder_ScheduleLineDtl newLine = so.newESD_SaleOrder_ScheduleLineDtl();
						newLine.setPOID(soDtl.getOID());
						newLine.setDeliveryDate(deliveryDate);
						newLine.setQuantity(BigDecimal.ZERO);
						newLine.setConfirmQuantity(confirmQty);
						newLine.setUnitID(scheduleLineDtl.getUnitID());
						newLine.setScheduleLineCategoryID(scheduleLineDtl.getScheduleLineCategoryID());
						// 第三方
						newLine.setPurchaseRequisitionSOID(scheduleLineDtl.getPurchaseRequisitionSOID());
						newLine.setPurchaseOrderDtlOID(scheduleLineDtl.getPurchaseOrderDtlOID());
						newLine.setPurchaseRequisitionDtlOID(scheduleLineDtl.getPurchaseRequisitionDtlOID());
						newLine.setIsPurchaseOrderNewItem(1);
					}
				}
				else
				{
					// Same date: only the confirmed quantity is refreshed, and only when it
					// differs.
					if (confirmQty.compareTo(scheduleLineDtl.getConfirmQuantity()) != 0)
					{
						scheduleLineDtl.setConfirmQuantity(confirmQty);
					}
				}
			}
		}
		// Each cached sale order is stored with directSave.
		for (SD_SaleOrder map : saleOrderMap.values())
		{
			this.directSave(map);
		}
	}

	/**
	 * Keeps one reservation for each order row with item code L, holding a row for every
	 * stock-relevant component. Rows of other categories lose any reservation they had.
	 */
	public void createReservationBill() throws Throwable
	{
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> poDtlList = po.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl poDtl : poDtlList)
		{
			EMM_ItemCategory itemCategory = EMM_ItemCategory.load(this.getMidContext(), poDtl.getItemCategoryID());
			if (!itemCategory.getCode().equalsIgnoreCase("L"))
			{
				if (poDtl.getReservationSOID() > 0)
				{
					deleteReservation(poDtl.getReservationSOID());
					// The row's link is cleared after its reservation has been deleted.
					poDtl.setReservationSOID(new Long(0));
				}
				continue;
			}

			MM_Reservation reserv = null;
			EMM_ReservationDtl reservDtl = null;

			// A reservation already linked from the row is reused; otherwise a new one is created,
			// dated today and marked as not created manually.
			Long reservSOID = poDtl.getReservationSOID();
			if (reservSOID > 0)
			{
				// 面层有保留;
				reserv = MM_Reservation.load(this.getMidContext(), reservSOID);
			}
			else
			{
				// 无面层保留，新增：
				reserv = this.newBillEntity(MM_Reservation.class);
				reserv.setDocumentDate(ERPDateUtil.getNowDateLong());
				reserv.setClientID(this.getClientID());
				reserv.setIsManuallyCreated(0);
			}
			List<EMM_ComponentBill> componentBilList = po.emm_componentBills("POID", poDtl.getOID());
			for (EMM_ComponentBill componentBill : componentBilList)
			{
				Long itemCategoryID = componentBill.getItemCategoryID();
				EPP_ItemCategory eppItemCategory = EPP_ItemCategory.load(_context, itemCategoryID);
				// Components whose item category is neither stock-managed nor class project, and
				// virtual assemblies, get no reservation row.
				if ((eppItemCategory.getIsStockManage() == 0 && eppItemCategory.getIsClassProject() == 0) || componentBill.getIsVirtualAssembly() == 1)
				{
					continue;
				}

				List<EMM_ReservationDtl> reservationDtl = null;
				// Reservation rows are matched to components by SrcPOComponentOID.
				reservationDtl = reserv.emm_reservationDtls("SrcPOComponentOID", componentBill.getOID());
				if (reservationDtl == null || reservationDtl.size() == 0)
				{
					// 无保留自行行;
					reservDtl = reserv.newEMM_ReservationDtl();
					// A new reservation row links back to the order, the row and the component,
					// and the component stores the reservation's SOID and row OID in return.
					reservDtl.setSrcPurchaseOrderSOID(po.getSOID());
					reservDtl.setSrcPurOrderDocNumber(po.getDocumentNumber());
					reservDtl.setSrcPurchaseOrderDtlOID(poDtl.getOID());
					reservDtl.setSrcPOComponentOID(componentBill.getOID());
					reservDtl.setClientID(po.getClientID());
					reservDtl.setReverseStatus("_");
					reservDtl.setIsFixedOrder(1);
					// Demand source: the row's MRP element and demand order when present,
					// otherwise the MRP element with code "BE" and the order row itself.
					if (poDtl.getSrcMRPElementID() > 0)
					{
						reservDtl.setSrcDemandMRPElementID(poDtl.getSrcMRPElementID());
						reservDtl.setSrcDemandOrderSOID(poDtl.getSrcDemandOrderSOID());
						reservDtl.setSrcDemandOrderOID(poDtl.getSrcDemandOrderOID());
					}
					else
					{
						// The "BE" element must exist, as its OID is read without a guard.
						reservDtl.setSrcDemandMRPElementID(EPP_MRPElementText.loader(this.getMidContext()).Code("BE").load().getOID());
						reservDtl.setSrcDemandOrderSOID(poDtl.getSOID());
						reservDtl.setSrcDemandOrderOID(poDtl.getOID());
					}
					componentBill.setReservationSOID(reservDtl.getSOID());
					componentBill.setReservationDtlOID(reservDtl.getOID());
				}
				else
				{
					reservDtl = reservationDtl.get(0);
				}
				// 记录来源计划订单
				if (poDtl.getSrcDemandOrderSOID() > 0)
				{
					// The planned order source is recorded when the row has a demand order.
					reservDtl.setSrcPlanOrderSOID(poDtl.getSrcDemandOrderSOID());
				}

				// Fields are first set from the component, then the mapping
				// MM_ComponentBill2MM_Reservation copies its fields without change events, so
				// every mapped field overrides the value set before it.
				setOneRowReservationData(poDtl.getMaterialID(), componentBill, reservDtl);
				ERPMapUtil.mapFieldsNoChanged("MM_ComponentBill2MM_Reservation", "EMM_ComponentBill", reserv.document, reservDtl.getOID(), po.document, componentBill.getOID());
				// Final issue follows the row status: StatusItem 1 gives 1 and anything else 0,
				// replacing any value set from picked quantities.
				reservDtl.setIsFinalIssue(poDtl.getStatusItem() == 1 ? 1 : 0);
			}

			// For a reused reservation, rows whose component no longer exists on the order are
			// removed.
			if (reservSOID > 0)
			{
				List<EMM_ReservationDtl> reservDtlList = reserv.emm_reservationDtls();

				for (EMM_ReservationDtl dt : reservDtlList)
				{
					if (po.emm_componentBill(dt.getSrcPOComponentOID()) == null)
					{
						reserv.deleteEMM_ReservationDtl(dt);
					}
				}
			}

			// Saved with the "Macro_MidSave()" key, and then the reservation's SOID is written
			// onto the row, linking them for the next run.
			this.save(reserv, "Macro_MidSave()");
			poDtl.setReservationSOID(reserv.getSOID());
		}

		// Finally deletes the reservations whose source order rows have been removed from the
		// order.
		deleteUnlinkedReservations(po);
	}

	/**
	 * For saved orders only. Collects, without duplicates, the reservations whose source order row
	 * is no longer on the order, and deletes each of them.
	 */
	private void deleteUnlinkedReservations(MM_PurchaseOrder po) throws Throwable
	{
		if (po.document.isNew())
		{
			return;
		}
		List<Long> list = new ArrayList<Long>();
		List<EMM_ReservationDtl> reservDtlList = EMM_ReservationDtl.loader(this.getMidContext()).SrcPurchaseOrderSOID(po.getSOID()).loadList();
		if (reservDtlList != null)
		{
			for (EMM_ReservationDtl rd : reservDtlList)
			{
				if (po.emm_purchaseOrderDtl(rd.getSrcPurchaseOrderDtlOID()) == null)
				{
					if (!list.contains(rd.getSOID()))
					{
						list.add(rd.getSOID());
					}
				}
			}
		}
		for (Long soid : list)
		{
			this.delete(MM_Reservation.load(this.getMidContext(), soid));
		}
	}

	/**
	 * 根据采购订单删除所有对应的保留单
	 * 
	 * @throws Throwable
	 */
	public void deleteReservationData() throws Throwable
	{
		// Deletes the reservation of every order row; rows without one are ignored by
		// deleteReservation.
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> PodtlList = po.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl dtl : PodtlList)
		{
			deleteReservation(dtl.getReservationSOID());
		}
	}

	private void deleteReservation(Long reservSOID) throws Throwable
	{
		// Non-positive IDs mean there is no reservation to delete.
		if (reservSOID <= 0)
		{
			return;
		}

		MM_Reservation reserv = MM_Reservation.load(this.getMidContext(), reservSOID);
		this.delete(reserv);

	}

	/**
	 * Copies one component into a reservation row. BaseUnitID takes the component's UnitID, and
	 * Direction always ends as -1 whatever the component holds. IsFinalIssue is only raised here,
	 * when the picked base quantity reaches the base quantity; it is never lowered.
	 */
	public void setOneRowReservationData(Long srcMaterialID, EMM_ComponentBill componentBill, EMM_ReservationDtl reservationDtl) throws Throwable
	{
		// 面层：组件
		// 底层：保留
		reservationDtl.setSequence(componentBill.getSequence());
		reservationDtl.setRequirementDate(componentBill.getRequirementDate());
		reservationDtl.setPlantID(componentBill.getPlantID());
		reservationDtl.setMaterialID(componentBill.getMaterialID());
		reservationDtl.setSrcMaterialID(srcMaterialID);
		reservationDtl.setDirection(componentBill.getDirection());
		reservationDtl.setBaseUnitID(componentBill.getUnitID());
		reservationDtl.setUnitID(componentBill.getUnitID());
		reservationDtl.setBaseQuantity(componentBill.getBaseQuantity());
		reservationDtl.setQuantity(componentBill.getQuantity());
		reservationDtl.setAllowQuantity(componentBill.getQuantity());
		reservationDtl.setDirection(-1);

		if (componentBill.getPickupBaseQuantity().compareTo(componentBill.getBaseQuantity()) >= 0)
		{
			reservationDtl.setIsFinalIssue(1);
		}

	}

	/**
	 * Returns the source sale order row of an order row whose account assignment category has
	 * special identity E, taken from its first account assignment row. All other cases give 0.
	 */
	public Long getIdentity_E4PO(Long OID) throws Throwable
	{

		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(OID);
		Long srcSaleOrderDtlOID = 0L;
		Long accountAssignmentCategoryID = poDtl.getAccountAssignmentCategoryID();
		if (accountAssignmentCategoryID <= 0)
		{
			return 0L;
		}

		// 判断是否为销售
		AccountAssignmentCategory AAcrgr = AccountAssignmentCategory.load(this.getMidContext(), accountAssignmentCategoryID);
		if (!AAcrgr.getSpecialIdentity().equalsIgnoreCase("E"))
		{
			return 0L;
		}

		// 来源销售订单行
		List<EMM_PO_AccountAssignDtl> accDtls = po.emm_pO_AccountAssignDtls("POID", OID);
		if (accDtls.size() <= 0)
		{
			return 0L;
		}

		srcSaleOrderDtlOID = accDtls.get(0).getSrcSaleOrderDtlOID();
		return srcSaleOrderDtlOID;

	}

	/**
	 * Business area of an asset card valid today. Rows are read with the newest StartDate first,
	 * and the first one that has already started wins; 0 when none has started.
	 */
	public Long getBusinessAreaIDFromAsset(Long assetCardID) throws Throwable
	{
		if (assetCardID <= 0)
			return 0L;

		List<EAM_AssetCard_RelateTime> list = EAM_AssetCard_RelateTime.loader(this.getMidContext()).SOID(assetCardID).orderBy("StartDate").desc().loadList();
		if (list == null)
			return 0L;

		// 按开始日期倒序，取第一条已生效的记录
		for (EAM_AssetCard_RelateTime time : list)
		{
			// A start date equal to today counts as started.
			if (time.getStartDate().compareTo(ERPDateUtil.getNowDateLong()) <= 0)
			{
				return time.getBusinessAreaID();
			}
		}

		return 0L;
	}

	/**
	 * Business area of the cost center; 0 for a non-positive ID.
	 */
	public Long getBusinessAreaIDFromCostCenter(Long costCenterID) throws Throwable
	{
		if (costCenterID <= 0)
			return 0L;
		else
		{
			V_CostCenter costCenter = V_CostCenter.load(this.getMidContext(), costCenterID);
			return costCenter.getBusinessAreaID();
		}
	}

	public boolean hasConfirmationDtl(Long poDtlID) throws Throwable
	{
		if (poDtlID.longValue() == 0)
			return false;

		return false;
	}

	/**
	 * Quantity still open for an inbound delivery, computed by InboundDeliveryFormula for this
	 * order and row.
	 */
	public BigDecimal getFoucsQuantity4InboundDelivery(Long poDtlID) throws Throwable
	{
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(poDtlID);

		return new InboundDeliveryFormula(this.getMidContext()).getPushInboundDeliveryQuantity(po, dtl);
	}

	// 检查控制开启时，项目类别只允许为“_”或“U”，否则报错
	public boolean checkItemCategory(Long checkControlID, Long itemCategoryID) throws Throwable
	{
		// Returns false when there is no item category. Otherwise returns true, unless the check
		// control is set and the code is neither "_" nor "U", in which case a code-specific
		// exception is thrown for K, L, S or D, or a general one for any other code.
		if (itemCategoryID <= 0)
		{
			return false;
		}

		if (checkControlID > 0)
		{
			MM_ItemCategory itemCategory = MM_ItemCategory.load(this.getMidContext(), itemCategoryID);
			if (itemCategory.getCode().equalsIgnoreCase("_") || itemCategory.getCode().equalsIgnoreCase("U"))
			{
			}
			else
			{
				if (itemCategory.getCode().equalsIgnoreCase("K"))
					MessageFacade.throwException("PURCHASEORDERFORMULA005");
				else if (itemCategory.getCode().equalsIgnoreCase("L"))
					MessageFacade.throwException("PURCHASEORDERFORMULA006");
				else if (itemCategory.getCode().equalsIgnoreCase("S"))
					MessageFacade.throwException("PURCHASEORDERFORMULA009");
				else if (itemCategory.getCode().equalsIgnoreCase("D"))
					MessageFacade.throwException("PURCHASEORDERFORMULA007");
				else
					MessageFacade.throwException("PURCHASEORDERFORMULA008");
			}
		}
		return true;
	}

	/**
	 * Checks the assignment rows of one service row by distribution type and returns an empty
	 * string when they fit, otherwise a message. Type 0 expects one row and writes the service
	 * quantity into it. Type 1 needs quantities summing to the service quantity, type 2 fractions
	 * summing to 1, and type 3 net money summing to quantity times gross price rounded to 2
	 * places.
	 */
	private String validateServiceAssign(MM_PurchaseOrder purchaseOrder, EMM_PO_ServicesDtl servicesDtl)
			throws Throwable {
		String message = "";
		List<EMM_PO_ServicesDtl_AssignDtl> assignDtls = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
				servicesDtl.getOID());
		// A missing assignment is reported before the distribution type is looked at.
		if (assignDtls.size() == 0) {
			return ERPStringUtil.formatMessage(getEnv(), "没有定义服务分配数据");
		}
		switch (servicesDtl.getDistributionType()) {
		case 0:
			if (assignDtls.size() > 1) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配数据多于一行");
			}
			// Written even when more than one row exists, so the first row holds the whole
			// quantity.
			assignDtls.get(0).setQuantityPercentage(servicesDtl.getQuantity());
			break;
		case 1:
			BigDecimal quantity = servicesDtl.getQuantity();
			BigDecimal sum1 = BigDecimal.ZERO;
			for (EMM_PO_ServicesDtl_AssignDtl dtl : assignDtls) {
				sum1 = sum1.add(dtl.getQuantityPercentage());
			}
			if (quantity.compareTo(sum1) != 0) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配中的数量不等于服务中的数量");
			}
			break;
		case 2:
			BigDecimal sum2 = BigDecimal.ZERO;
			for (EMM_PO_ServicesDtl_AssignDtl dtl : assignDtls) {
				sum2 = sum2.add(dtl.getQuantityPercentage());
			}
			// These are fractions, not percent numbers: 0.5 + 0.5 passes, while 50 + 50 does not.
			if (sum2.compareTo(BigDecimal.ONE) != 0) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配中的百分比总和不等于1");
			}
			break;
		case 3:
			BigDecimal sum3 = BigDecimal.ZERO;
			// Example: quantity 3 at gross price 33.335 expects 100.01, which is 100.005 rounded
			// half-up.
			BigDecimal expectedNetMoney = servicesDtl.getQuantity().multiply(servicesDtl.getGrossPrice()).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			for (EMM_PO_ServicesDtl_AssignDtl dtl : assignDtls) {
				sum3 = sum3.add(dtl.getNetMoney());
			}
			if (sum3.compareTo(expectedNetMoney) != 0) {
				message = ERPStringUtil.formatMessage(getEnv(), "定义的服务分配中的金额不等于服务中的金额");
			}
			break;
		default:
			// Any other distribution type throws.
			throw new Exception();
		}
		return message;
	}

	/**
	 * The limit assignment rows of an order row must exist, and their percentages must sum to
	 * exactly 1, as 0.6 and 0.4 do.
	 */
	private String validateLimitAssign(MM_PurchaseOrder purchaseOrder, EMM_PurchaseOrderDtl dtl) throws Throwable {
		String message = "";
		// 是否已进行过基于限期限额的服务分配
		List<EMM_PO_LimitAssignDtl> limitAssignDtlList = purchaseOrder.emm_pO_LimitAssignDtls("POID", dtl.getOID());
		if (limitAssignDtlList == null || limitAssignDtlList.size() == 0) {
			return ERPStringUtil.formatMessage(getEnv(), "没有定义限制帐户分配数据");
		}
		BigDecimal quantityPercentage_Total = BigDecimal.ZERO;
		for (EMM_PO_LimitAssignDtl assItem : limitAssignDtlList) {
			quantityPercentage_Total = quantityPercentage_Total.add(assItem.getQuantityPercentage());
		}
		if (quantityPercentage_Total.compareTo(BigDecimal.ONE) != 0) {
			message = ERPStringUtil.formatMessage(getEnv(), "定义的限制帐户分配中的百分比总和不等于1");
		}

		return message;
	}

	/**
	 * Regenerates the account assignment rows of one order row (positive ID), or of all rows, from
	 * their service and limit assignments. Assignments that share the same account objects are
	 * merged, each merged entry becomes one account assignment row, and the last row takes the
	 * rounding remainder.
	 */
	public void serviceAssignDataToAccountAssign(Long purchaseOrderDtlID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_PurchaseOrderDtl> purchaseOrderDtlList = null;
		if (purchaseOrderDtlID > 0) {
			purchaseOrderDtlList = purchaseOrder.emm_purchaseOrderDtls("OID", purchaseOrderDtlID);
		} else {
			purchaseOrderDtlList = purchaseOrder.emm_purchaseOrderDtls();
		}
		if (CollectionUtils.isEmpty(purchaseOrderDtlList)) {
			return;
		}
		for (EMM_PurchaseOrderDtl dtl : purchaseOrderDtlList) {
			// LinkedHashMap keeps the order in which keys first appear, which fixes which entry is
			// last and takes the remainder.
			Map<String, PurchaseServicesAssign> keyAssignMap = new LinkedHashMap<String, PurchaseServicesAssign>();
			Long oidTemp = dtl.getOID();
			// Rows without an account assignment category are skipped, and their account rows stay
			// untouched.
			if (purchaseOrder.getAccountAssignmentCategoryID(dtl.getOID()) <= 0) {
				continue;
			}
			EGS_AccountAssignCategory accountAssignmentCategoryInfo = EGS_AccountAssignCategory.load(this.getMidContext(),
					purchaseOrder.getAccountAssignmentCategoryID(dtl.getOID()));

			List<EMM_PO_ServicesDtl> servicesDtlList = (List) purchaseOrder.emm_pO_ServicesDtls("POID", oidTemp);

			for (EMM_PO_ServicesDtl sitem : servicesDtlList) {
				List<EMM_PO_ServicesDtl_AssignDtl> assignDtlList = (List) purchaseOrder
						.emm_pO_ServicesDtl_AssignDtls("POID", sitem.getOID());
				for (EMM_PO_ServicesDtl_AssignDtl assItem : assignDtlList) {
					accumulateServiceAssign(dtl, sitem, assItem, accountAssignmentCategoryInfo, keyAssignMap);
				}
			}

			// Limit assignments add entries only for item code D rows that have an overall limit
			// above 0 or the no-limit flag.
			if (purchaseOrder.getItemCategoryID(dtl.getOID()) > 0
					&& EMM_ItemCategory.load(this.getMidContext(), purchaseOrder.getItemCategoryID(dtl.getOID()))
							.getCode().equalsIgnoreCase("D")) {
				if (purchaseOrder.getOverallLimitMoney(dtl.getOID()).compareTo(BigDecimal.ZERO) > 0
						|| purchaseOrder.getIsNoLimit(dtl.getOID()) == 1) {
					List<EMM_PO_LimitAssignDtl> limitAssignList = purchaseOrder.emm_pO_LimitAssignDtls("POID", oidTemp);
					if (limitAssignList != null && limitAssignList.size() > 0) {
						for (EMM_PO_LimitAssignDtl assItem : limitAssignList) {
							accumulateLimitAssign(dtl, assItem, accountAssignmentCategoryInfo, keyAssignMap);
						}
					}
				}
			}

			// With nothing to distribute, the existing account assignment rows stay as they are.
			if (keyAssignMap.size() == 0 || dtl.getNetMoney().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			// 重新生成前，删除之前的分配数据
			List<EMM_PO_AccountAssignDtl> assignList = (List) purchaseOrder.emm_pO_AccountAssignDtls("POID",
					dtl.getOID());
			// Previous rows are removed before the rebuild, so repeated calls do not pile up rows.
			for (EMM_PO_AccountAssignDtl assItem : assignList) {
				purchaseOrder.deleteEMM_PO_AccountAssignDtl(assItem);
			}
			int count = 1;
			BigDecimal sumQuantityPercentage = BigDecimal.ZERO;
			BigDecimal sumNetMoney = BigDecimal.ZERO;
			for (PurchaseServicesAssign assign : keyAssignMap.values()) {
				// Share = entry net value / row net money at 10 places; the last row takes 1 minus
				// the sum so far and the remaining money. Example: row net 100 with entries 33.33,
				// 33.33 and 33.34 gives shares 0.3333000000 twice and a last share of
				// 0.3334000000, with 33.34 as the last money.
				BigDecimal quantityPercentage = assign.getNetValue().divide(dtl.getNetMoney(), 10,
						BigDecimal.ROUND_HALF_UP);
				BigDecimal netMoney = assign.getNetValue();
				// the last row takes the remainder so the totals match exactly
				if (count == keyAssignMap.size()) {
					quantityPercentage = BigDecimal.ONE.subtract(sumQuantityPercentage);
					netMoney = dtl.getNetMoney().subtract(sumNetMoney);
				}
				// The current row is set to the parent order row, so the new child row is created
				// under it.
				getDocument().setCurrentBookMark(dtl.tableKey, dtl.getBookMark());
				EMM_PO_AccountAssignDtl accountAssign = purchaseOrder.newEMM_PO_AccountAssignDtl();
				accountAssign.setPOID(dtl.getOID());
				// PA_Quantity and PA_Percentage both receive the share, and PA_Money the money,
				// all without change events.
				purchaseOrder.document.setValueNoChanged("PA_Quantity",
						accountAssign.getBookMark(), quantityPercentage);
				purchaseOrder.document.setValueNoChanged("PA_Percentage",
						accountAssign.getBookMark(), quantityPercentage);
				purchaseOrder.document.setValueNoChanged("PA_Money",
						accountAssign.getBookMark(), netMoney);
				accountAssign.setNetMoney(netMoney);
				accountAssign.setCostCenterID(assign.getCostCenterID());
				accountAssign.setProfitCenterID(assign.getProfitCenterID());
				accountAssign.setGLAccountID(assign.getGlAccountID());
				accountAssign.setBusinessAreaID(assign.getBusinessAreaID());
				accountAssign.setAssetCardSOID(assign.getAssetID());
				accountAssign.setWBSElementID(assign.getwBSElementID());
				accountAssign.setNetworkID(assign.getNetworkID());
				accountAssign.setActivityID(assign.getActivityID());
				accountAssign.setOrderCategory(assign.getOrderCategory());
				accountAssign.setDynOrderID(assign.getPPOrderNo());
				accountAssign.setCommitmentItemID(assign.getCommitItemID());
				accountAssign.setFundCenterID(assign.getFundCenterID());
				accountAssign.setFundID(assign.getFundID());
				accountAssign.setFunctionalAreaID(assign.getFunctionScopeID());
				accountAssign.setEarmarkedFundVoucherSOID(assign.getEarmarkedFundVoucherID());
				accountAssign.setEarmarkedFundVoucherDtlOID(assign.getEarmarkedFundVoucherDtlID());
				accountAssign.setPMRoutingID(assign.getPMRoutingID());

				// With funds management active and a source requisition, the row links to the
				// requisition's account assignment; IsRealNew records whether the order is still
				// new.
				if (dtl.getIsFMActive() > 0 && dtl.getSrcSOID().compareTo(0L) > 0) {
					accountAssign.setSrcPRSOID(dtl.getSrcSOID());
					accountAssign.setSrcPROID(dtl.getSrcOID());
					EMM_PR_AccountAssignDtl paraAccountDtl = EMM_PR_AccountAssignDtl.loader(this.getMidContext())
							.POID(dtl.getSrcOID()).load();
					accountAssign.setSrcPRAccountAssignOID(paraAccountDtl.getOID());
					if (getDocument().isNew()) {
						accountAssign.setIsRealNew(1);
					} else {
						accountAssign.setIsRealNew(0);
					}
				}

				sumQuantityPercentage = sumQuantityPercentage.add(quantityPercentage);
				sumNetMoney = sumNetMoney.add(netMoney);

				count++;
			}

			// A single entry gives 0 for assignment mean and invoice assignment; several entries
			// give 1.
			int invoiceassignment = keyAssignMap.size() == 1 ? 0 : 1;
			getDocument().setValueNoChanged("AccountAssignmentMean", dtl.getOID(), invoiceassignment);
			getDocument().setValueNoChanged("InvoiceAssignment", dtl.getOID(), invoiceassignment);
		}
	}

	/**
	 * The merge key depends on the category code: K uses cost center and G/L account, A asset and
	 * G/L account, F order category, routing and G/L account, and all others the 17 account
	 * objects. Net money is the row's share: assignment net × row net / row total, at 2 places
	 * half-up; example 50 × 90 / 100 = 45.00. A zero total gives 0.
	 */
	private void accumulateServiceAssign(EMM_PurchaseOrderDtl dtl, EMM_PO_ServicesDtl sitem,
			EMM_PO_ServicesDtl_AssignDtl assItem, EGS_AccountAssignCategory accountAssignmentCategoryInfo,
			Map<String, PurchaseServicesAssign> keyAssignMap) throws Throwable {
		String key = "%s-%s";
		String network_key = "";

		if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("K")) {
			network_key = String.format(key, assItem.getCostCenterID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("A")) {
			network_key = String.format(key, assItem.getAssetCardSOID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("F")) {
			key = "%s-%s-%s";
			network_key = String.format(key, assItem.getOrderCategory(), assItem.getPMRoutingID(),
					assItem.getGLAccountID());
		} else {
			String key00 = "%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s";
			network_key = String.format(key00, assItem.getGLAccountID(), assItem.getCostCenterID(),
					assItem.getBusinessAreaID(), assItem.getProfitCenterID(), assItem.getAssetCardSOID(),
					assItem.getWBSElementID(), assItem.getNetworkID(), assItem.getActivityID(),
					assItem.getOrderCategory(), assItem.getDynOrderID(), assItem.getFundID(), assItem.getFundCenterID(),
					assItem.getCommitmentItemID(), assItem.getEarmarkedFundVoucherSOID(),
					assItem.getEarmarkedFundVoucherDtlOID(), assItem.getFunctionalAreaID(), assItem.getPMRoutingID());
		}

		BigDecimal netMoney = BigDecimal.ZERO;
		if (dtl.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
			netMoney = assItem.getNetMoney().multiply(dtl.getNetMoney()).divide(dtl.getTotalMoney(), 2,
					RoundingMode.HALF_UP);
		}
		// The first assignment seen for a key creates the entry and fixes its account objects.
		if (keyAssignMap.containsKey(network_key)) {
			keyAssignMap.get(network_key).setNetValue(netMoney);
		} else {
			PurchaseServicesAssign dtlAssign = new PurchaseServicesAssign();
			dtlAssign.setNetValue(netMoney);
			dtlAssign.setQuantityPercentage(assItem.getQuantityPercentage());
			dtlAssign.setAssetID(assItem.getAssetCardSOID());
			dtlAssign.setCostCenterID(assItem.getCostCenterID());
			dtlAssign.setGlAccountID(assItem.getGLAccountID());
			dtlAssign.setProfitCenterID(assItem.getProfitCenterID());
			dtlAssign.setBusinessAreaID(assItem.getBusinessAreaID());
			dtlAssign.setwBSElementID(assItem.getWBSElementID());
			dtlAssign.setNetworkID(assItem.getNetworkID());
			dtlAssign.setActivityID(assItem.getActivityID());
			dtlAssign.setOrderCategory(assItem.getOrderCategory());
			dtlAssign.setPPOrderNo(assItem.getDynOrderID());
			dtlAssign.setCommitItemID(assItem.getCommitmentItemID());
			dtlAssign.setFundCenterID(assItem.getFundCenterID());
			dtlAssign.setFundID(assItem.getFundID());
			dtlAssign.setFunctionScopeID(assItem.getFunctionalAreaID());
			dtlAssign.setEarmarkedFundVoucherID(assItem.getEarmarkedFundVoucherSOID());
			dtlAssign.setEarmarkedFundVoucherDtlID(assItem.getEarmarkedFundVoucherDtlOID());
			dtlAssign.setPMRoutingID(assItem.getPMRoutingID());
			keyAssignMap.put(network_key, dtlAssign);
		}
	}

	/**
	 * The same merge as accumulateServiceAssign, applied to limit rows: 0 takes the place of the
	 * routing in the key, and no routing is set on the entry.
	 */
	private void accumulateLimitAssign(EMM_PurchaseOrderDtl dtl, EMM_PO_LimitAssignDtl assItem, // 限制帐户分配对象
			EGS_AccountAssignCategory accountAssignmentCategoryInfo, Map<String, PurchaseServicesAssign> keyAssignMap)
			throws Throwable {
		String key = "%s-%s";
		String network_key = "";

		if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("K")) {
			network_key = String.format(key, assItem.getCostCenterID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("A")) {
			network_key = String.format(key, assItem.getAssetCardSOID(), assItem.getGLAccountID());
		} else if (accountAssignmentCategoryInfo.getCode().equalsIgnoreCase("F")) {
			key = "%s-%s-%s";
			network_key = String.format(key, assItem.getOrderCategory(), 0, assItem.getGLAccountID());
		} else {
			String key00 = "%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s-%s";
			network_key = String.format(key00, assItem.getGLAccountID(), assItem.getCostCenterID(),
					assItem.getBusinessAreaID(), assItem.getProfitCenterID(), assItem.getAssetCardSOID(),
					assItem.getWBSElementID(), assItem.getNetworkID(), assItem.getActivityID(),
					assItem.getOrderCategory(), assItem.getDynOrderID(), assItem.getFundID(), assItem.getFundCenterID(),
					assItem.getCommitmentItemID(), assItem.getEarmarkedFundVoucherSOID(),
					assItem.getEarmarkedFundVoucherDtlOID(), assItem.getFunctionalAreaID(), 0);
		}

		BigDecimal netMoney = BigDecimal.ZERO;
		if (dtl.getTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
			netMoney = assItem.getNetMoney().multiply(dtl.getNetMoney()).divide(dtl.getTotalMoney(), 2,
					RoundingMode.HALF_UP);
		}
		if (keyAssignMap.containsKey(network_key)) {
			keyAssignMap.get(network_key).setNetValue(netMoney);
		} else {
			PurchaseServicesAssign dtlAssign = new PurchaseServicesAssign();
			dtlAssign.setNetValue(netMoney);
			dtlAssign.setQuantityPercentage(assItem.getQuantityPercentage());
			dtlAssign.setAssetID(assItem.getAssetCardSOID());
			dtlAssign.setCostCenterID(assItem.getCostCenterID());
			dtlAssign.setGlAccountID(assItem.getGLAccountID());
			dtlAssign.setProfitCenterID(assItem.getProfitCenterID());
			dtlAssign.setBusinessAreaID(assItem.getBusinessAreaID());
			dtlAssign.setwBSElementID(assItem.getWBSElementID());
			dtlAssign.setNetworkID(assItem.getNetworkID());
			dtlAssign.setActivityID(assItem.getActivityID());
			dtlAssign.setOrderCategory(assItem.getOrderCategory());
			dtlAssign.setPPOrderNo(assItem.getDynOrderID());
			dtlAssign.setCommitItemID(assItem.getCommitmentItemID());
			dtlAssign.setFundCenterID(assItem.getFundCenterID());
			dtlAssign.setFundID(assItem.getFundID());
			dtlAssign.setFunctionScopeID(assItem.getFunctionalAreaID());
			dtlAssign.setEarmarkedFundVoucherID(assItem.getEarmarkedFundVoucherSOID());
			dtlAssign.setEarmarkedFundVoucherDtlID(assItem.getEarmarkedFundVoucherDtlOID());
			keyAssignMap.put(network_key, dtlAssign);
		}
	}

	/**
	 * 服务行：分配（净值行），得到相应的明细，计算数量百分比、净值
	 * @param itemOid
	 * @param serviceOID
	 * @throws Throwable
	 */
	public void servicesAssign(Long itemOid, Long serviceOID) throws Throwable {
		// 防御：没有选择订单行
		if (itemOid.compareTo(0L) <= 0)
			return;
		// 将包括SOID+itemOid的订单一层数据取出
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		// The order row must exist, as its tax code and unplanned money are read without a guard
		// below.
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(itemOid);

		List<EMM_PO_ServicesDtl> servicesDtlList = purchaseOrder.emm_pO_ServicesDtls("OID", serviceOID);
		// 服务行分配
		if (CollectionUtils.isNotEmpty(servicesDtlList)) {
			// Only the first service row that matches serviceOID is split.
			EMM_PO_ServicesDtl servicesDtl = servicesDtlList.get(0);
			// 取出该服务行的服务分配对象表
			List<EMM_PO_ServicesDtl_AssignDtl> servicesAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
					serviceOID);
			/**
			 * 数量百分比 = 含税总金额/所有行(含当前行)的含税总金额
			 */
			// 计算合计含税总金额
			Map<Long, BigDecimal> rowMap = new HashMap<>();
			// Ratio of each assignment row = its net money / the sum of all, at 2 places half-up.
			// The sum must be non-zero for the division.
			BigDecimal sAND = BigDecimal.ZERO;
			for (EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtlList) {
				sAND = sAND.add(servicesAssignDtl.getNetMoney());
			}
			// 计算比率
			for (EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtlList) {
				rowMap.put(servicesAssignDtl.getOID(),
						servicesAssignDtl.getNetMoney().divide(sAND, 2, BigDecimal.ROUND_HALF_UP));
			}

			/**
			 * 少精度特殊处理：确保最后一行的数量百分比+前面行的数量百分比 = 明细行表头的 数量/含税总金额
			 */
			BigDecimal tempQuantityPercentage = BigDecimal.ZERO;// 总行累计百分比
			BigDecimal totalRN = BigDecimal.ZERO;// 总行净值行
			// The service sum price is the total to split. With a tax-inclusive pricing procedure
			// it is reduced to net: 113 at a rate of 13 gives 113 × 100 / 113 = 100.00.
			BigDecimal totalNetMoney_F_100 = servicesDtl.getSumPrice();
			
			// 含税定价过程时换算为不含税金额
			if(purchaseOrderDtl.getTaxCodeID() > 0){
				EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).SOID(purchaseOrder.getPricingProcedureID()).load();
				if(procedure != null){
					int isIncludeTax = procedure.getIsIncludeTax();
					if(isIncludeTax ==1){
						EGS_A_A_TX_003_Dtl conditionValue = EGS_A_A_TX_003_Dtl.loader(getMidContext()).TaxCodeID(purchaseOrderDtl.getTaxCodeID()).load();
						if(conditionValue != null){
							totalNetMoney_F_100 = totalNetMoney_F_100.multiply(new BigDecimal(100)).divide(new BigDecimal(100).add(conditionValue.getConditionValue()),2,BigDecimal.ROUND_HALF_UP);
						}
					}
				}
			}
			// Rows before the last take total × ratio as money and, as quantity, either the ratio
			// (type 2) or quantity × ratio; the last row gets the remainders. Example: three rows
			// of equal money, total 100, quantity 3, type 1: money 33, 33 and 34, quantity 0.99,
			// 0.99 and 1.02.
			for (int i = 0; i < servicesAssignDtlList.size(); i++) {
				EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl = servicesAssignDtlList.get(i);
				BigDecimal newQuantityPercentage = BigDecimal.ZERO;
				BigDecimal newMoneyPercentage = BigDecimal.ZERO;

				if (i == servicesAssignDtlList.size() - 1) {
					// 最后一行
					if (servicesDtl.getDistributionType() == 2) {
						newQuantityPercentage = BigDecimal.ONE.subtract(tempQuantityPercentage);
					} else {
						newQuantityPercentage = servicesDtl.getQuantity().subtract(tempQuantityPercentage);
					}
					newMoneyPercentage = totalNetMoney_F_100.setScale(2, BigDecimal.ROUND_HALF_UP).subtract(totalRN);
				} else {
					// 非最后一行
					if (servicesDtl.getDistributionType() == 2) {
						newQuantityPercentage = rowMap.get(servicesAssignDtl.getOID());
					} else {
						newQuantityPercentage = servicesDtl.getQuantity().multiply(rowMap.get(servicesAssignDtl.getOID()));
					}
					tempQuantityPercentage = tempQuantityPercentage.add(newQuantityPercentage);
					newMoneyPercentage = totalNetMoney_F_100.multiply(rowMap.get(servicesAssignDtl.getOID()))
							.setScale(2, BigDecimal.ROUND_HALF_UP);
					totalRN = totalRN.add(newMoneyPercentage);
				}
				// Written without change events, so rewriting one row does not recalculate the
				// others.
				purchaseOrder.document.setValueNoChanged("SA_QuantityPercentage", servicesAssignDtl.getBookMark(),
						newQuantityPercentage);
				purchaseOrder.document.setValueNoChanged("SA_NetMoney", servicesAssignDtl.getBookMark(),
						newMoneyPercentage);
			}
		}
		
		// 汇总订单行金额条件类型的金额
		BigDecimal totalNetMoney = purchaseOrderDtl.getUnplanMoney();
		// Row net money for the price condition = unplanned money plus every service sum price of
		// the row; it is then pushed to the row's price condition and the account rows are
		// rebuilt.
		List<EMM_PO_ServicesDtl> servicesDtls = purchaseOrder.emm_pO_ServicesDtls("POID", itemOid);
		if(CollectionUtils.isNotEmpty(servicesDtls)){
			for(EMM_PO_ServicesDtl servciesDtl:servicesDtls){
				totalNetMoney = totalNetMoney.add(servciesDtl.getSumPrice());
			}
		}
		
		// 修改订单行金额条件类型的金额
		this.changePriceConditionTypeValue(purchaseOrder.getPricingProcedureID(), itemOid,totalNetMoney);
		
		// 服务行[分配]对象明细表的单价和数量数据传递给对象>总账科目分配策略；明细行的非限制值，对象>限制分配策略
		this.serviceAssignDataToAccountAssign(itemOid);
	}

	/**
	 * 服务行：当净值变动时，更新[分配]对象明细表中的净值
	 * 
	 * @param itemOid
	 * @param serviceOID
	 * @throws Throwable
	 */
	public void updateServiceAssignNetValue(Long itemOid, Long serviceOID) throws Throwable {
		// Skips when either ID is 0, when the service has no sum price or no quantity, and for
		// distribution type 3, which updateServiceQuantityPercentage handles.
		if (itemOid.longValue() == 0L || serviceOID.longValue() == 0)
			return;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PO_ServicesDtl servicesDtl = purchaseOrder.emm_pO_ServicesDtl(serviceOID);
		if (servicesDtl.getSumPrice().compareTo(BigDecimal.ZERO) == 0 || servicesDtl.getQuantity().compareTo(BigDecimal.ZERO) == 0)
			return;

		int disType = servicesDtl.getDistributionType();
		if (disType == 3)
			return;// 分配类型为 3 时不处理

		// 当前服务行[分配]对象明细表数据
		List<EMM_PO_ServicesDtl_AssignDtl> servicesAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
				serviceOID);
		// 计算总行的服务比率
		BigDecimal totalQuantityPercentage = BigDecimal.ZERO;
		// Sum of the quantity percentages, used as the divisor for type 0.
		for (EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl : servicesAssignDtlList) {
			totalQuantityPercentage = totalQuantityPercentage.add(servicesAssignDtl.getQuantityPercentage());
		}

		BigDecimal tempQuantityPercentage = BigDecimal.ZERO;// 总行累计百分比
		BigDecimal totalRN = BigDecimal.ZERO;// 总行净值行
		// Same tax reduction as in servicesAssign, applied when the stored order row has a tax
		// code and the pricing procedure includes tax.
		BigDecimal totalNetMoney_F_100 = servicesDtl.getSumPrice();
		
		//经过税：不含税金额
		EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.loader(getMidContext()).OID(itemOid).load();
		if(orderDtl != null && orderDtl.getTaxCodeID() > 0){
			EGS_Procedure procedure = EGS_Procedure.loader(getMidContext()).SOID(purchaseOrder.getPricingProcedureID()).load();
			if(procedure != null){
				int isIncludeTax = procedure.getIsIncludeTax();
				if(isIncludeTax ==1){
					EGS_A_A_TX_003_Dtl conditionValue = EGS_A_A_TX_003_Dtl.loader(getMidContext()).TaxCodeID(orderDtl.getTaxCodeID()).load();
					if(conditionValue != null){
						totalNetMoney_F_100 = totalNetMoney_F_100.multiply(new BigDecimal(100)).divide(new BigDecimal(100).add(conditionValue.getConditionValue()),2,BigDecimal.ROUND_HALF_UP);
					}
				}
			}
		}

		EMM_PO_ServicesDtl_AssignDtl lastAssignDtl = null;
		// Type 0: total × share / sum of shares. Type 1: total × quantity / service quantity. Type
		// 2: total × fraction. All results have 2 places. Example: type 1, quantity 3, rows of 1,
		// 1 and 1, total 100 give 33.33 each before the last-row fix.
		for (int i = 0; i < servicesAssignDtlList.size(); i++) {
			EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl = servicesAssignDtlList.get(i);
			BigDecimal _totalMoneyPercentage = BigDecimal.ZERO;// 当前行净值
			// 计算当前行净值
			if (disType == 0) {
				_totalMoneyPercentage = totalNetMoney_F_100.multiply(servicesAssignDtl.getQuantityPercentage())
						.divide(totalQuantityPercentage, 2, BigDecimal.ROUND_HALF_UP);
			} else if (disType == 1) {
				_totalMoneyPercentage = totalNetMoney_F_100.multiply(servicesAssignDtl.getQuantityPercentage())
						.divide(servicesDtl.getQuantity(), 2, BigDecimal.ROUND_HALF_UP);
			} else if (disType == 2) {
				_totalMoneyPercentage = totalNetMoney_F_100.multiply(servicesAssignDtl.getQuantityPercentage())
						.setScale(2, BigDecimal.ROUND_HALF_UP);
			}
			// 存计算的数据
			purchaseOrder.document.setValueNoChanged("SA_NetMoney", servicesAssignDtl.getBookMark(), _totalMoneyPercentage);
			
			//累计数量百分比，用于判断是否已分配完数量
			tempQuantityPercentage = tempQuantityPercentage.add(servicesAssignDtl.getQuantityPercentage());
			// 最后一行不用累加净值
			if(i < servicesAssignDtlList.size()-1){	
				totalRN = totalRN.add(_totalMoneyPercentage);
			}else{
				// The last row is kept aside for the correction below, and its value is not added
				// to the running total.
				lastAssignDtl = servicesAssignDtl;
			}
			
		}
		
		//修正最后一行的值
		if(tempQuantityPercentage.compareTo(servicesDtl.getQuantity()) == 0 && lastAssignDtl != null){
			// When the quantities reach the service quantity and the rows do not add up to the sum
			// price, the last row becomes the total minus the other rows, for example 100 − 66.66
			// = 33.34.
			if(totalRN.add(lastAssignDtl.getNetMoney()).compareTo(servicesDtl.getSumPrice()) != 0){
				purchaseOrder.document.setValueNoChanged("SA_NetMoney", lastAssignDtl.getBookMark(),
						totalNetMoney_F_100.subtract(totalRN));				
			}
		}		

		// 服务行[分配]对象明细表的单价和数量数据传递给对象>总账科目分配策略；明细行的非限制值，对象>限制分配策略
		this.serviceAssignDataToAccountAssign(itemOid);
	}

	/**
	 * 服务行：分配类型为 3 时，当净值变动时，更新[分配]对象明细表中的数量百分比
	 * 
	 * @param itemOid
	 * @param serviceOID
	 * @throws Throwable
	 */
	public void updateServiceQuantityPercentage(Long itemOid, Long serviceOID) throws Throwable {
		// Type 3 counterpart: net money is entered per row, and the quantity percentages follow
		// from it.
		if (itemOid.longValue() == 0L || serviceOID.longValue() == 0)
			return;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PO_ServicesDtl servicesDtl = purchaseOrder.emm_pO_ServicesDtl(serviceOID);
		if (servicesDtl.getSumPrice().compareTo(BigDecimal.ZERO) == 0 || servicesDtl.getQuantity().compareTo(BigDecimal.ZERO) == 0)
			return;

		int disType = servicesDtl.getDistributionType();
		if (disType != 3)
			return;// 该分配方法时才需要该方法

		// 当前服务行[分配]对象明细表数据
		List<EMM_PO_ServicesDtl_AssignDtl> servicesAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID",
				serviceOID);
		// 计算总金额/累计金额
		BigDecimal sumNetMoney = BigDecimal.ZERO;
		BigDecimal tempQuantityPercentage = BigDecimal.ZERO;// 总行累计数量百分比
		int lastIndex = 0;EMM_PO_ServicesDtl_AssignDtl lastAssignDtl = null;
		
		for (int i = 0;i< servicesAssignDtlList.size(); i++) {
			EMM_PO_ServicesDtl_AssignDtl servicesAssignDtl = servicesAssignDtlList.get(i);
			
			// Quantity share = service quantity × row net / sum price, at 2 places. Example:
			// quantity 3, sum 100 and row 40 give 1.20.
			BigDecimal totalQuantityPercentageRow = servicesDtl.getQuantity().multiply(servicesAssignDtl.getNetMoney())
					.divide(servicesDtl.getSumPrice(), 2, BigDecimal.ROUND_HALF_UP);
			// 存计算的数据
			purchaseOrder.document.setValueNoChanged("SA_QuantityPercentage", servicesAssignDtl.getBookMark(), totalQuantityPercentageRow);
			
			// 计算净值累计
			sumNetMoney = sumNetMoney.add(servicesAssignDtl.getNetMoney());

			// 最后一行不累加数量百分比
			if(i < servicesAssignDtlList.size()-1){	
				tempQuantityPercentage = tempQuantityPercentage.add(totalQuantityPercentageRow);
			}else{
				lastIndex = i;
				lastAssignDtl = servicesAssignDtl;
			}
		}
		
		//修正最后一行的值
		if(sumNetMoney.compareTo(servicesDtl.getSumPrice()) == 0 && lastAssignDtl != null){
			// When the net money adds up to the sum price but the quantities do not reach the
			// service quantity, the last row takes the quantity minus the others.
			if(tempQuantityPercentage.add(lastAssignDtl.getQuantityPercentage()).compareTo(servicesDtl.getQuantity()) != 0){
				purchaseOrder.document.setValueNoChanged("SA_QuantityPercentage", servicesAssignDtlList.get(lastIndex).getBookMark(), servicesDtl.getQuantity().subtract(tempQuantityPercentage));				
			}
		}

		// 服务行[分配]对象明细表的单价和数量数据传递给对象>总账科目分配策略；明细行的非限制值，对象>限制分配策略
		this.serviceAssignDataToAccountAssign(itemOid);
	}

	/**
	 * 限制程度为限制，计算对象>限制分配策略 的明细行中的【净值】
	 * @param itemOid
	 * @param showProgress 为 true 时计算后重新传递分配数据
	 * @throws Throwable
	 */
	public void limitAssign(Long itemOid, boolean showProgress) throws Throwable{
		//没有选择订单行
		if (itemOid <= 0L)
			return;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());		
		EMM_PurchaseOrderDtl orderDtl = purchaseOrder.emm_purchaseOrderDtl(itemOid);
		// Starts from the row's unplanned money; each line takes its share of what is still
		// unassigned.
		BigDecimal netValue4Limit = orderDtl.getUnplanMoney();
		
		List<EMM_PO_LimitAssignDtl> limitAssignDtls = purchaseOrder.emm_pO_LimitAssignDtls("POID", itemOid);
		// Without limit rows there is nothing to do, and the account rows are not rebuilt.
		if(limitAssignDtls == null || limitAssignDtls.size() == 0)
			return;
		
		// 计算总行的服务比率
		BigDecimal totalQuantityPercentage = BigDecimal.ZERO;
		for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
			totalQuantityPercentage = totalQuantityPercentage.add(limitAssignDtl.getQuantityPercentage());
		}
		
		int i = 1;
		for (EMM_PO_LimitAssignDtl limitAssignDtl : limitAssignDtls) {
			//金额 = 未分配金额*百分比/所有行的百分比；最后一行 = 未分配金额
			BigDecimal netMoney = BigDecimal.ZERO;
			BigDecimal quantityPercentage = limitAssignDtl.getQuantityPercentage();
			
			// The last line takes the rest. Earlier lines take remaining × percentage / remaining
			// percentages at 10 places. Example: 100 split by 0.5, 0.3 and 0.2 gives 50, then 50 ×
			// 0.3 / 0.5 = 30, then 20.
			if(i == limitAssignDtls.size()){
				//最后一行
				netMoney = netValue4Limit;
			}else{
				//非最后一行
				if(totalQuantityPercentage.compareTo(BigDecimal.ZERO) > 0)
					netMoney = netValue4Limit.multiply(quantityPercentage).divide(totalQuantityPercentage,10,BigDecimal.ROUND_HALF_UP);
			}
			
			//赋值
			limitAssignDtl.setNetMoney(netMoney);
			
			// 未分配金额 = 未分配金额 - 当前行分配的值
			netValue4Limit = netValue4Limit.subtract(netMoney);
			// 总百分比 = 总百分比 - 当前行百分比
			totalQuantityPercentage = totalQuantityPercentage.subtract(quantityPercentage); 
			i++;
		}
		
		//重新计算过来
		if(showProgress)
			this.serviceAssignDataToAccountAssign(itemOid);
		
	}

	/**
	 * 保存前：订单行信息数据够全才能保存
	 * 
	 * @return 校验通过时返回 true，否则抛出异常
	 * @throws Throwable
	 */
	public boolean checkRowData() throws Throwable {
		// 计数器
		int i = 0;

		// 提示语：包含行号
		String str = "";

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		List<EMM_PurchaseOrderDtl> purchaseOrderDtls = purchaseOrder.emm_purchaseOrderDtls();

		// Every row needs at least one schedule line, or the save is refused with the row number.
		for (EMM_PurchaseOrderDtl purchaseOrderDtl : purchaseOrderDtls) {
			// 没有计划行，不允许保存（按行）
			if (purchaseOrder.emm_pO_DeliveryScheduleDtls("POID", purchaseOrderDtl.getOID()).size() == 0)
				MessageFacade.throwException("PURCHASEORDERFORMULA011", purchaseOrderDtl.getSequence());

			// 根据行项目分类计算项目分类码
			String itemCategoryCode = this.getItemCategoryCode(purchaseOrderDtl.getItemCategoryID());
			// Item code "_" skips the category checks. Codes other than D and L pass through this
			// block with nothing checked.
			if (!itemCategoryCode.equals("_")) {

				if (itemCategoryCode.equalsIgnoreCase("D")) { // 服务
					// Service rows: the goods receipt, estimated price and invoice-verification
					// flags must form an allowed combination, and the row needs service lines, an
					// overall limit, or the no-limit flag.
					int isGoodsReceipt = purchaseOrderDtl.getIsGoodsReceipt();
					int isEstimatedPrice = purchaseOrderDtl.getIsEstimatedPrice();
					int isGRInvoiceVerification = purchaseOrderDtl.getIsGRInvoiceVerification();
					int isServiceInvoiceVerification = purchaseOrderDtl.getIsServiceInvoiceVerification();
					// 未勾选收货时不允许勾选估价
					if ((isEstimatedPrice == 1) && (isGoodsReceipt == 0))
						MessageFacade.throwException("PURCHASEORDERFORMULA012");
					// 按发票校验标识校验收货与估价的组合
					if (isGRInvoiceVerification == 0 && isServiceInvoiceVerification == 0) {
						// With neither invoice-verification flag, goods receipt without estimated
						// price is refused. GR-based verification needs goods receipt or estimated
						// price. Service-based verification alone refuses goods receipt.
						if (isGoodsReceipt == 1 && isEstimatedPrice == 0)
							MessageFacade.throwException("PURCHASEORDERFORMULA010");
					} else if (isGRInvoiceVerification == 1) {
						if (isGoodsReceipt == 0 && isEstimatedPrice == 0)
							MessageFacade.throwException("PURCHASEORDERFORMULA013");
					} else if (isGRInvoiceVerification == 0 && isServiceInvoiceVerification == 1
							&& isGoodsReceipt == 1)
						MessageFacade.throwException("PURCHASEORDERFORMULA014");

					// 限制的：服务行、限制分配 需要至少一行
					List<EMM_PO_ServicesDtl> servicesDtlList = purchaseOrder.emm_pO_ServicesDtls("POID",
							purchaseOrderDtl.getOID());
					if (servicesDtlList.size() == 0 && purchaseOrderDtl.getOverallLimitMoney().compareTo(BigDecimal.ZERO) <= 0
							&& purchaseOrderDtl.getIsNoLimit() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA015", purchaseOrderDtl.getSequence());
					if (servicesDtlList.size() > 0) {
						for (EMM_PO_ServicesDtl servicesDtl : servicesDtlList) {
							// The first service with an invalid assignment stops the save, and the
							// message starts with the row number and the service text.
							String errMsg = this.validateServiceAssign(purchaseOrder, servicesDtl);
							if (!errMsg.isEmpty()) {
								str = ERPStringUtil.formatMessage(this.getEnv(), "第 {1} 行（{2}）服务数据有误：",
										purchaseOrderDtl.getSequence(), servicesDtl.getShortText());
								MessageFacade.throwException("PURCHASEORDERFORMULA016", str + errMsg);
							}
						}
					}

					// Limit data is checked whenever an overall limit or the no-limit flag is set.
					if (purchaseOrderDtl.getOverallLimitMoney().compareTo(BigDecimal.ZERO) > 0|| purchaseOrderDtl.getIsNoLimit() == 1) {
						// 校验限制错误
						String errMsg = this.validateLimitAssign(purchaseOrder, purchaseOrderDtl);
						if (!errMsg.isEmpty()) {
							str = ERPStringUtil.formatMessage(this.getEnv(), "第 {1} 行限制数据有误：",
									purchaseOrderDtl.getSequence());
							MessageFacade.throwException("PURCHASEORDERFORMULA016", str + errMsg);
						}
					}

				} else if (itemCategoryCode.equalsIgnoreCase("L")) { // 组分
					// 组分数据：L+无BOM，不能保存
					List<EMM_ComponentBill> componentBills = purchaseOrder.emm_componentBills("SOID",
							purchaseOrder.getOID());
					// Item code L rows require component rows, which are looked up by the order's
					// SOID.
					if (componentBills.size() == 0) {
						MessageFacade.throwException("PURCHASEORDERFORMULA017", purchaseOrderDtl.getSequence());
					}
				}

			}

			// 校验账户分配后的信息
			int accountAssignmentMean = purchaseOrderDtl.getAccountAssignmentMean();
			List<EMM_PO_AccountAssignDtl> accountAssignDtls = purchaseOrder.emm_pO_AccountAssignDtls("POID",
					purchaseOrderDtl.getOID());

			// 项目分类为 D 的行不在此校验账户分配
			if (purchaseOrderDtl.getAccountAssignmentCategoryID() > 0L && !this.getItemCategoryCode(purchaseOrderDtl.getItemCategoryID()).equals("D")) {
				// Account assignment checks by assignment mean, for rows that have a category and
				// an item code other than D. Mean 0 (single) needs exactly one row carrying the
				// row quantity.
				switch (accountAssignmentMean) {
				case 0:
					// 单一分配
					if (accountAssignDtls.size() > 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA018", purchaseOrderDtl.getSequence());
					} else if (accountAssignDtls.size() == 1) {
						// 行数量与分配行的数量不一致
						if (purchaseOrderDtl.getQuantity().compareTo(accountAssignDtls.get(0).getQuantity()) != 0)
							MessageFacade.throwException("PURCHASEORDERFORMULA019", purchaseOrderDtl.getSequence());
					} else if (accountAssignDtls.size() == 0) {
						// 未分配
						MessageFacade.throwException("PURCHASEORDERFORMULA020", purchaseOrderDtl.getSequence());
					}
					break;
				// Means 1 to 3 reject a single row, and reject goods receipt without estimated
				// price.
				case 1:
					// 数量分配
					BigDecimal rowQuantity = purchaseOrderDtl.getQuantity();
					BigDecimal quantity = BigDecimal.ZERO;
					if (accountAssignDtls.size() == 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA021", purchaseOrderDtl.getSequence());
					}
					if (purchaseOrderDtl.getIsGoodsReceipt() == 1 && purchaseOrderDtl.getIsEstimatedPrice() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA024", purchaseOrderDtl.getSequence());

					for (EMM_PO_AccountAssignDtl accountAssignDtl : accountAssignDtls) {
						// Each quantity is rounded to 3 places before summing, and the sum must
						// equal the row quantity.
						quantity = quantity.add(accountAssignDtl.getQuantity().setScale(3, BigDecimal.ROUND_HALF_UP));
					}
					if (rowQuantity.compareTo(quantity) != 0) {
						// 行数量与分配行的数量和不一致
						MessageFacade.throwException("PURCHASEORDERFORMULA022", purchaseOrderDtl.getSequence());
					}
					break;
				case 2:
					// 百分比分配
					BigDecimal percentage = BigDecimal.ZERO;
					if (accountAssignDtls.size() == 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA021", purchaseOrderDtl.getSequence());
					}
					if (purchaseOrderDtl.getIsGoodsReceipt() == 1 && purchaseOrderDtl.getIsEstimatedPrice() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA024", purchaseOrderDtl.getSequence());

					// Percentages rounded to 2 places must sum to 1, as 0.25 and 0.75 do.
					for (EMM_PO_AccountAssignDtl accountAssignDtl : accountAssignDtls) {
						// 转精度计算
						percentage = percentage.add(accountAssignDtl.getPercentage().setScale(2, BigDecimal.ROUND_HALF_UP));
					}
					if (percentage.compareTo(BigDecimal.ONE) != 0) {
						// 百分比分配的百分比未达到100%
						MessageFacade.throwException("PURCHASEORDERFORMULA023", purchaseOrderDtl.getSequence());
					}
					break;
				case 3:
					// 价值分配
					BigDecimal rowMoney = purchaseOrderDtl.getNetMoney();
					BigDecimal moneyTotal = BigDecimal.ZERO;
					if (accountAssignDtls.size() == 1) {
						MessageFacade.throwException("PURCHASEORDERFORMULA021", purchaseOrderDtl.getSequence());
					}
					if (purchaseOrderDtl.getIsGoodsReceipt() == 1 && purchaseOrderDtl.getIsEstimatedPrice() == 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA024", purchaseOrderDtl.getSequence());

					// Amounts rounded to 2 places must sum to the row's net money.
					for (EMM_PO_AccountAssignDtl accountAssignDtl : accountAssignDtls) {
						// 转精度计算
						moneyTotal = moneyTotal.add(accountAssignDtl.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP));
					}

					if (rowMoney.compareTo(moneyTotal) != 0) {
						// 行净值与分配行的金额合计不一致
						MessageFacade.throwException("PURCHASEORDERFORMULA025", purchaseOrderDtl.getSequence());
					}
					break;

				default:
					break;
				}
			}
			//未配置账户分配类别且 FM 激活时
			else if(purchaseOrderDtl.getAccountAssignmentCategoryID() <= 0L && purchaseOrderDtl.getIsFMActive() > 0){
				//单一
				if (accountAssignDtls.size() > 1) {
					// Funds management without a category: more than one row is refused, one row
					// must carry the row quantity, and no row at all is refused.
					MessageFacade.throwException("PURCHASEORDERFORMULA026", purchaseOrderDtl.getSequence());
				}
				else if (accountAssignDtls.size() == 1) {
					// 行数量与分配行的数量不一致
					if (purchaseOrderDtl.getQuantity().compareTo(accountAssignDtls.get(0).getQuantity()) != 0)
						MessageFacade.throwException("PURCHASEORDERFORMULA019", purchaseOrderDtl.getSequence());
				} 
				else if (accountAssignDtls.size() == 0 ) {
					// 未分配
					MessageFacade.throwException("PURCHASEORDERFORMULA027", purchaseOrderDtl.getSequence());
				}
				
			}
			
			// Runs for every row after the other checks.
			this.checkBatchCodeValuationUnique(purchaseOrderDtl);
		}

		return true;// 默认为校验信息无误
	}

	/**
	 * Explodes the BOM of an item code L row into component rows and returns whether the explosion
	 * ran. RenewBOM false removes existing components and rebuilds them; true keeps existing ones
	 * and does nothing when any exist.
	 */
	public boolean doExplodeBOM(Long DtlOID, boolean RenewBOM) throws Throwable {
		boolean Success = false;
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(DtlOID);
		if (dtl == null) {
			return Success;
		}

		EMM_ItemCategory itemCategory = EMM_ItemCategory.load(this.getMidContext(), dtl.getItemCategoryID());
		String code = itemCategory.getCode();
		if (!code.equalsIgnoreCase("L")) {// 物料类别：物料
			return Success;
		}

		// 清空BOM数据
		List<EMM_ComponentBill> componentBills = po.emm_componentBills("POID", DtlOID);
		if (RenewBOM == false) {
			for (EMM_ComponentBill componentBill : componentBills) {
				po.deleteEMM_ComponentBill(componentBill);
			}
		} else {
			if (componentBills.size() > 0) {
				return Success;
			}
		}

		Long plantID = dtl.getPlantID();
		Long materialID = dtl.getMaterialID();

		if (plantID > 0 && materialID > 0) {
			// A zero quantity explodes nothing and returns false.
			if (dtl.getQuantity().compareTo(BigDecimal.ZERO) != 0) {
				BigDecimal baseQuantity = BigDecimal.ZERO;
				// Base quantity = numerator / denominator × quantity, computed through double;
				// example 2 / 1 × 5 = 10. A non-positive denominator leaves 0.
				if (dtl.getBaseUnitDenominator() > 0) {
					baseQuantity = BigDecimal.valueOf((double) dtl.getBaseUnitNumerator() / dtl.getBaseUnitDenominator())
							.multiply(dtl.getQuantity());
				}
				Long ProductionSupply = new Long(0);
				int TopLevelType = 1;
				// A BOM usage with code "1" must exist; loadNotNull is used to load it.
				Long BomUsage = EPP_BOMUsage.loader(this.getMidContext()).Code("1").loadNotNull().getOID();
				int Priority = 1;
				boolean ShowItems = true;
				Long purchasingOrganizationID = dtl.getPurchasingOrganizationID();
				Long infoRecordID = dtl.getPurchaseInfoRecordID();
				// 通过关联与采购信息记录获取正确生产版本
				Long dtlOID = getBOMIDByPurchaseInfoRecord(infoRecordID, dtl.getDeliveryDate(), purchasingOrganizationID,
						plantID);
				// dtlOID carries the BOM SOID taken from the info record's production version, or
				// 0.
				MaterialAssemblyDevelopment materialAssemblyDevelopment = new MaterialAssemblyDevelopment(this.getMidContext());
				materialAssemblyDevelopment.setTotalQuantityIncludingScrapQuantity(dtl.getQuantity());
				DataTable LocalTable = materialAssemblyDevelopment.materialAssemblyData(plantID, materialID, baseQuantity, dtl.getDeliveryDate(),
						ProductionSupply, TopLevelType, BomUsage, Priority, ShowItems, dtlOID);
				fillComponentBills(dtl, LocalTable);
				Success = true;
			}
		}
		return Success;
	}

	/**
	 * Follows the info record, then its type-1 row for organization and plant, then the production
	 * version valid on the date, then that version's material BOM SOID. Any missing link gives 0.
	 */
	public Long getBOMIDByPurchaseInfoRecord(Long infoRecordID, Long DeliveryDate, Long purchasingOrganizationID,
			Long PlantID) throws Throwable {
		Long spl_versionID = 0L;
		if (infoRecordID.compareTo(0L) > 0 && DeliveryDate.compareTo(0L) > 0) {
			EMM_PurchaseInfoRecordDtl dtl = EMM_PurchaseInfoRecordDtl.loader(_context).SOID(infoRecordID)
					.PurchasingOrganizationID(purchasingOrganizationID).PlantID(PlantID).InfoType(1).load();

			Long ProductionPlantID = dtl == null ? 0 : dtl.getProductionVersionID();
			if (ProductionPlantID.compareTo(0L) > 0) {
				EPP_ProductionVersion dtl1 = EPP_ProductionVersion.loader(_context).SOID(ProductionPlantID)
						.ValidStartDate("<=", DeliveryDate).ValidEndDate(">=", DeliveryDate).load();
				spl_versionID = dtl1 == null ? 0 : dtl1.getMaterialBOMSOID();
			}
		}
		return spl_versionID;
	}

	/**
	 * 根据BOM组件构建采购订单组件清单数据
	 * 
	 * @param dtl
	 * @param table
	 * @throws Throwable
	 */
	private void fillComponentBills(EMM_PurchaseOrderDtl dtl, DataTable table) throws Throwable {
		// Adds one component per exploded row, with the order's vendor as fixed vendor and a
		// requirement date from getDefaultRequirementDate.
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			EMM_ComponentBill cbl = po.newEMM_ComponentBill();
			cbl.setPOID(dtl.getOID());
			cbl.setPlantID(dtl.getPlantID());
			// EnablePercent and SubstituteProjectGroup are written with value-change handling
			// turned off.
			po.setNotRunValueChanged();
			cbl.setEnablePercent(table.getInt(i, "EnablePercent"));
			cbl.setSubstituteProjectGroup(table.getString(i, "SubstituteProjectGroup"));
			po.setRunValueChanged();
			cbl.setRequirementDate(this.getDefaultRequirementDate(dtl.getOID(), dtl.getDeliveryDate()));
			cbl.setFixVendorID(po.getVendorID());
			this.addOneRowBOMDataEx(cbl, i, table);
				
			PP_MaterialBOM materialBom = PP_MaterialBOM.load(_context, table.getLong(i, "SOID"));
	        EPP_MaterialBOMDtl materialBomDLT = materialBom.epp_materialBOMDtl(cbl.getMaterialBomDtlOID());
	        // Then copies the mapped fields from the BOM detail, without change events.
	        ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2MM_PurchaseOrder", "EPP_MaterialBOMDtl", po.document, cbl.getOID(), materialBom.document, materialBomDLT.getOID());
		}
		// Marks the component table dirty so the new rows are saved.
		this.getDocument().addDirtyTableFlag("EMM_ComponentBill");
	}

	/**
	 * 新建一行组件清单数据
	 * 
	 * @param cbl
	 * @param idx
	 * @param table
	 * @throws Throwable
	 */
	public void addOneRowBOMDataEx(EMM_ComponentBill cbl, int idx, DataTable table) throws Throwable {
		// Copies one exploded row into a component, with direction -1 and the "BB" MRP element
		// when it exists. The numerator and denominator read from the table are replaced by 1 at
		// the end.
		cbl.setDirection(-1);
		cbl.setSequence(table.getInt(idx, "Sequence"));
		cbl.setMaterialID(table.getLong(idx, "MaterialID"));
		cbl.setUnitID(table.getLong(idx, "UnitID"));
		cbl.setQuantity(table.getNumeric(idx, "RequirementQuantity"));
		cbl.setBaseUnitID(table.getLong(idx, "BaseUnitID"));
		cbl.setBaseQuantity(table.getNumeric(idx, "RequirementBaseQuantity"));
		cbl.setBaseUnitDenominator(table.getInt(idx, "BaseUnitDenominator"));
		cbl.setBaseUnitNumerator(table.getInt(idx, "BaseUnitNumerator"));
		//MRP 元素默认赋值BB
		PP_MRPElementText dtl = PP_MRPElementText.loader(this.getMidContext()).Code("BB").load();
		if (dtl!=null) {
			cbl.setMRPElementTextID(dtl.getOID());
		}
		cbl.setBOMBaseUnitConversion(table.getNumeric(idx, "RatePerBaseQuantity"));
		cbl.setBomUnitConversion(table.getNumeric(idx, "RatePerQuantity"));
		cbl.setSrcMaterialID(table.getLong(idx, "SourceMaterialID"));
		cbl.setMaterialBomDtlOID(table.getLong(idx, "OID"));
		cbl.setItemCategoryID(table.getLong(idx, "ItemCategoryID"));
		cbl.setProcessLossRate(table.getNumeric(idx, "ProcessLossRate"));
		cbl.setAssemblyLossRate(table.getNumeric(idx, "AssemblyLossRate"));
		cbl.setBaseUnitDenominator(1);
		cbl.setBaseUnitNumerator(1);
	}

	/**
	 * 展开BOM，未展开时按数量重算组件需求数量
	 * 
	 * @param DtlOID
	 * @param productQuantity
	 * @throws Throwable
	 */
	public void doExplodeBOM_Quantity(Long DtlOID, BigDecimal productQuantity) throws Throwable {
		// When the explosion does not run (another item code, existing components, missing plant
		// or material, or zero quantity), the existing components are rescaled to the new
		// quantity.
		boolean DoExplodeBOM = doExplodeBOM(DtlOID, true);
		if (!DoExplodeBOM) {
			setRequirementQuantity(DtlOID, productQuantity);
		}
	}

	/**
	 * 按行项目数据刷新首行交货计划
	 * 
	 * @param DtlOID
	 * @throws Throwable
	 */
	public void refreshDeliveryScheduleRowData(Long DtlOID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(DtlOID);
		if (purchaseOrderDtl == null) {
			return;
		}
		Long oid = 0L;
		List<EMM_PO_DeliveryScheduleDtl> emm_PO_DeliveryScheduleDtls = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID",
				DtlOID);
		EMM_PO_DeliveryScheduleDtl emm_PO_DeliveryScheduleDtl = null;
		if (emm_PO_DeliveryScheduleDtls == null || emm_PO_DeliveryScheduleDtls.size() == 0) {
			emm_PO_DeliveryScheduleDtl = purchaseOrder.newEMM_PO_DeliveryScheduleDtl();
			emm_PO_DeliveryScheduleDtl.setSequence(1);
			oid = emm_PO_DeliveryScheduleDtl.getOID();
		} else {
			emm_PO_DeliveryScheduleDtl = purchaseOrder.emm_pO_DeliveryScheduleDtl(
					emm_PO_DeliveryScheduleDtls.get(0).getOID());
		}

		BigDecimal Quantity = purchaseOrderDtl.getQuantity();
		emm_PO_DeliveryScheduleDtl.setQuantity(Quantity);
		BigDecimal BaseUnitConversionNumerator = TypeConvertor
				.toBigDecimal(purchaseOrderDtl.getBaseUnitNumerator());
		BigDecimal BaseUnitConversionNominator = TypeConvertor
				.toBigDecimal(purchaseOrderDtl.getBaseUnitDenominator());
		// Base quantity = quantity × numerator / denominator at 3 places, rounding mode 4
		// (half-up); example 10 × 1 / 3 = 3.333.
		emm_PO_DeliveryScheduleDtl.setBaseQuantity(
				Quantity.multiply(BaseUnitConversionNumerator).divide(BaseUnitConversionNominator, 3, 4));
		emm_PO_DeliveryScheduleDtl.setQuantity(purchaseOrderDtl.getQuantity());
		emm_PO_DeliveryScheduleDtl.setDeliveryDate(purchaseOrderDtl.getDeliveryDate());
		emm_PO_DeliveryScheduleDtl.setPurchaseRequisitionSOID(purchaseOrderDtl.getSrcPurchaseRequisitionSOID());
	}

	/**
	 * Earliest delivery date among the row's schedule lines, or the row's own date when there are
	 * none; 0 for an unknown row.
	 */
	public Long getMinDeliveryDate(Long DtlOID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(DtlOID);
		Long DeliveryDate = new Long(0);
		if (purchaseOrderDtl == null) {
			return DeliveryDate;
		}

		List<EMM_PO_DeliveryScheduleDtl> emm_PO_DeliveryScheduleDtls = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID",
				DtlOID);
		if (emm_PO_DeliveryScheduleDtls == null || emm_PO_DeliveryScheduleDtls.size() == 0) {
			return purchaseOrderDtl.getDeliveryDate();
		} else {
			for (EMM_PO_DeliveryScheduleDtl EMM_PO_DeliveryScheduleDtl : emm_PO_DeliveryScheduleDtls) {
				// 0 marks that no date has been seen yet, so a line with date 0 is replaced by the
				// next line's date.
				if (DeliveryDate == 0) {
					DeliveryDate = EMM_PO_DeliveryScheduleDtl.getDeliveryDate();
				}

				if (EMM_PO_DeliveryScheduleDtl.getDeliveryDate() < DeliveryDate) {
					DeliveryDate = EMM_PO_DeliveryScheduleDtl.getDeliveryDate();
				}
			}
		}
		return DeliveryDate;
	}

	/**
	 * Processing time of the plant; 0 for a non-positive ID or when no plant loads.
	 */
	public int getProcessingTime(Long PlantID) throws Throwable {
		int ProcessingTime = 0;
		if (PlantID <= 0) {
			return ProcessingTime;
		}
		BK_Plant Plant = BK_Plant.load(_context, PlantID);
		if (Plant != null) {
			ProcessingTime = Plant.getProcessingTime();
		}
		return ProcessingTime;
	}

	/**
	 * Plant condition control value from the first matching row, or "_" when there is none.
	 */
	public String getConditionsAtPlantLevel(Long PlantID) throws Throwable {
		String ConditionControl = "_";
		List<EMM_ConditionControlLevel> plantLevelDtls = EMM_ConditionControlLevel.loader(this.getMidContext()).PlantID(PlantID).loadList();
		if (plantLevelDtls != null && plantLevelDtls.size() > 0) {
			ConditionControl = plantLevelDtls.get(0).getConditionsAtPlantLevel();
		}
		return ConditionControl;
	}

	/**
	 * 
	 * @param MaterialID
	 * @param MetaCode
	 * @param fieldKey
	 * @param infoType
	 *            获取采购信息记录对应的字段，如果找不到则返回空值
	 * @return
	 * @throws Throwable
	 */
	public Object getPurchaseInfoRecordOrgProp(Long MaterialID, String MetaCode, String fieldKey, int infoType,
			Long PurchasingOrganizationID, Long PlantID, boolean Get_EmtryValue) throws Throwable {
		// The field's data type comes from the MM_PurchaseInfoRecord form, so the returned value,
		// including null, is converted to that type.
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("MM_PurchaseInfoRecord"));
		Object value = null;
		// Without a material or a purchasing organization, or without a matching info record row,
		// the converted null is returned.
		if (MaterialID > 0 && PurchasingOrganizationID > 0) {
			InfoRecordParas infoRecordParas = new InfoRecordParas(MaterialID, infoType, PurchasingOrganizationID, PlantID);
			EMM_PurchaseInfoRecordDtl emm_PurchaseInfoRecordDtl = new PurchaseInfoRecordFormula(_context)
					.getInfoRecordDtl(infoRecordParas);
			if (emm_PurchaseInfoRecordDtl == null) {
				return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), value);
			}

			DataTable table = emm_PurchaseInfoRecordDtl.getDataTable();
			if (table == null) {//如果返回value是空，表示需要获取空值NULL
				return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), value);
			}

			value = table.getObject(fieldKey);
			return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), value);
		} else {
			return TypeConvertor.toDataType(lookup.getDataTypeByFieldKey(fieldKey), null);
		}
	}

	/**
	 * 是否有采购信息记录
	 * @param VendorID
	 * @param MaterialID
	 * @param ItemCategoryID
	 * @param PlantID
	 * @return
	 * @throws Throwable
	 */
	public boolean isHasPurchaseInfo(Long VendorID, Long MaterialID, Long ItemCategoryID, Long PlantID) throws Throwable {
		// The info type follows the same mapping as in addNewPurchaseInfoRecord: L gives 1,
		// exactly "K" gives 2, and anything else 3. A missing item category gives false.
		EMM_ItemCategory emm_ItemCategory  = EMM_ItemCategory.loader(this.getMidContext()).OID(ItemCategoryID).loadFirst();
		if (emm_ItemCategory==null) {
			return false;
		}
		
		int infoType = 3;
		if ("L".equalsIgnoreCase(emm_ItemCategory.getCode())) {//物料
			infoType = 1;
		} else if ("K".equals(emm_ItemCategory.getCode())) {
			infoType = 2;
		}
		
		EMM_PurchaseInfoRecordDtl dtl = new PurchaseInfoRecordFormula(_context).getInfoRecordDtl(new InfoRecordParas(VendorID, infoType, MaterialID, PlantID));
		
		if (dtl !=null) {
			return true;
		} else {
			return false;
		}
	}

	public Object getPurchaseInfoRecordOrgPropAllowNull(Long MaterialID, String MetaCode, String fieldKey, int infoType,
			Long PurchasingOrganizationID, Long PlantID) throws Throwable {
		// The same lookup, passing true as the last flag.
		return getPurchaseInfoRecordOrgProp(MaterialID, MetaCode, fieldKey, infoType, PurchasingOrganizationID, PlantID, true);
	}

	/**
	 * Item category code; "" for non-positive IDs or when no category loads.
	 */
	private String getItemCategoryCode(Long itemCategoryID) throws Throwable {
		String code = "";
		if (itemCategoryID<=0) {
			return code;
		}
		
		EMM_ItemCategory emm_ItemCategory = EMM_ItemCategory.load(getMidContext(), itemCategoryID);
		if (emm_ItemCategory != null) {
			code = emm_ItemCategory.getCode();
		}
		return code;
	}

	/**
	 * 物料是否在工厂和采购工厂下维护了工厂数据
	 * @param documentTypeID
	 * @param plantID
	 * @param materialID
	 * @param purchasePlantID
	 * @return
	 * @throws Throwable
	 */
	public boolean isMaterialDefinePlantData(Long documentTypeID, Long plantID, Long materialID, Long purchasePlantID) throws Throwable {
		// Both plants must carry material data. With document control "T" the purchasing plant
		// must have it, otherwise it is taken as given. The plant must always have it, so a
		// non-positive plant gives false.
		if (materialID>0 && documentTypeID>0) {
			boolean rightPurchase = false, right = false;
			EMM_DocumentType emm_DocumentType = EMM_DocumentType.load(getMidContext(), documentTypeID);
			if (emm_DocumentType.getControl().equalsIgnoreCase("T") && purchasePlantID>0) {
				List<EGS_Material_Plant> egs_Material_Plants = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(purchasePlantID).loadList();
				if (egs_Material_Plants !=null && egs_Material_Plants.size()>0) {
					rightPurchase = true;
				}
			} else {
				rightPurchase = true;
			}
			
			if (plantID > 0) {
				List<EGS_Material_Plant> egs_Material_Plants = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID).loadList();
				if (egs_Material_Plants !=null && egs_Material_Plants.size()>0) {
					right = true;
				}
			}
			
			if (right==false || rightPurchase==false) {
				return false;
			} else {
				return true;
			}
			
		} else {
			return false;
		}
	}

	/**
	 * 根据需求数量重算组件的需求基本数量和需求数量
	 * @param DtlOID
	 * @param RequirementQuantity
	 * @throws Throwable
	 */
	public void setRequirementQuantity(Long DtlOID, BigDecimal RequirementQuantity) throws Throwable {
		// Rescales the non-fixed components to a new quantity: component quantity = requirement ×
		// BOM unit conversion, times EnablePercent / 100 within a substitute group, rounded up by
		// unit. Example: 10 × 2 × 60 / 100 = 12.
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		List<EMM_ComponentBill> componentBills = purchaseOrder.emm_componentBills("POID", DtlOID);
		if (componentBills==null) {
			return;
		}
		
		CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(_context);
		for (EMM_ComponentBill componentBill:componentBills) {
			if (componentBill.getIsFixedQuantity() == 1) {
				continue;
			}
			
			Long componentBaseUnitID = componentBill.getBaseUnitID();
			Long componentUnitID = componentBill.getUnitID();
			
			BigDecimal ComponentQuantity = RequirementQuantity.multiply(componentBill.getBomUnitConversion());
			
			if (!StringUtil.isBlankOrStrNull(componentBill.getSubstituteProjectGroup())) {//替代项组
				ComponentQuantity = ComponentQuantity.multiply(BigDecimal.valueOf(componentBill.getEnablePercent() / 100.0));
			}
			
			if (componentUnitID.compareTo(0L)>0) {
				ComponentQuantity = commonFormulaUtils.setScaleRoundUpByUnit(ComponentQuantity, componentUnitID);
			}

			// The setters are wrapped so value-change handling does not recalculate the component
			// rows.
			purchaseOrder.setNotRunValueChanged();
			componentBill.setQuantity(ComponentQuantity);
			purchaseOrder.setRunValueChanged();
			
			BigDecimal baseQuantity = BigDecimal.ZERO;
			if (componentBill.getBaseUnitNumerator() > 0) {
				BigDecimal BaseUnitConversionDenominator = TypeConvertor.toBigDecimal(componentBill.getBaseUnitDenominator());
				// Base quantity = quantity × numerator / denominator at 6 places rounded up, then
				// rounded by the base unit. A non-positive numerator leaves 0.
				baseQuantity = ComponentQuantity.multiply(TypeConvertor.toBigDecimal(componentBill.getBaseUnitNumerator())).divide(BaseUnitConversionDenominator, 6, RoundingMode.CEILING);
				if (componentBaseUnitID.compareTo(0L)>0) {
					baseQuantity = commonFormulaUtils.setScaleRoundUpByUnit(baseQuantity, componentBaseUnitID);
				} 
			} 

			
			purchaseOrder.setNotRunValueChanged();
			componentBill.setBaseQuantity(baseQuantity);
			purchaseOrder.setRunValueChanged();
		}
	}

	/**
	 * Spreads a new quantity la over the row's account assignment rows. Nothing happens for la 0,
	 * or for rows with no category and no funds management.
	 */
	public void refreshAccountAssignmentData(Long OID, BigDecimal la) throws Throwable {
		if (OID <= 0L || la.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		MM_PurchaseOrder purObj = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl purDtl = purObj.emm_purchaseOrderDtl(OID);
		if (purDtl.getIsFMActive() == 0 && purDtl.getAccountAssignmentCategoryID() <= 0) {
			return;
		}
		
		List<EMM_PO_AccountAssignDtl> accList = purObj.emm_pO_AccountAssignDtls("POID", OID);
		//创建默认的账户分配数据行
		if (accList == null || accList.size() == 0 ) {
			// With no rows, one default row is created with quantity la and percentage 1; its
			// sequence is the count after creation, which is 1.
			EMM_PO_AccountAssignDtl dtl = purObj.newEMM_PO_AccountAssignDtl();
			dtl.setQuantity(la);
			dtl.setPercentage(BigDecimal.ONE);
			dtl.setPOID(OID);
			dtl.setSequence(purObj.emm_pO_AccountAssignDtls("POID", OID).size());
		}
		
		if(accList != null && accList.size() == 1) { //只有一行账户分配数据,直接赋值
			// One row: it takes la, a base quantity of la × numerator / denominator at 10 places,
			// and money of that base quantity times the row price.
			accList.get(0).setQuantity(la);
			BigDecimal paBasePrice = BigDecimal.ZERO;
			if (purDtl.getBaseUnitDenominator() > 0) {
				paBasePrice = la.multiply((TypeConvertor.toBigDecimal(purDtl.getBaseUnitNumerator()))).divide((TypeConvertor.toBigDecimal(purDtl.getBaseUnitDenominator()))
						,10, BigDecimal.ROUND_HALF_UP);
			}
			
			purObj.document.setValueNoChanged("PA_BaseQuantity", accList.get(0).getBookMark(), paBasePrice);
			purObj.document.setValueNoChanged("PA_Money", accList.get(0).getBookMark(), paBasePrice.multiply(purDtl.getPrice()));
		}else if (accList != null) {
			//找出最后一个已输入数值的行，并汇总已输入的数量或百分比
			int seq = 1, bizSeq = 0;
			BigDecimal LeftPecents = BigDecimal.ONE;
			BigDecimal LeftQuantity = la;
			BigDecimal SumAssignQuantity = BigDecimal.ZERO;
			// The first pass finds the last row with a positive entry (bizSeq) for means 1 and 2,
			// and sums those entries.
			for(int i=0; i<accList.size(); i++) {
				EMM_PO_AccountAssignDtl dtl = accList.get(i);
				if (purDtl.getAccountAssignmentMean() == 1) {
					if (dtl.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
						bizSeq = seq;
						SumAssignQuantity = SumAssignQuantity.add(dtl.getQuantity());
					}
				} else if (purDtl.getAccountAssignmentMean() == 2) {
					if (dtl.getPercentage().compareTo(BigDecimal.ZERO) > 0) {
						bizSeq = seq;
						SumAssignQuantity = SumAssignQuantity.add(dtl.getPercentage());
					}
				}
				seq++;
			}
			//对所有账户分配项进行动态比例分配
			seq = 1;
			BigDecimal denominator = purDtl.getSumAssessAmount_NODB();
			BigDecimal totalPA_Money = BigDecimal.ZERO;
			for(int i = 0; i < accList.size(); i++) {
				EMM_PO_AccountAssignDtl dtl = accList.get(i);
				// Mean 1: percentage = quantity / la at 10 places, never above what is left, and
				// the last entered row takes the rest. Example: la 10 with rows of 4 and 6 gives
				// 0.4, then 0.6.
				if ( purDtl.getAccountAssignmentMean() == 1) {//按数量分配
					BigDecimal baseQuantity = TypeConvertor.toBigDecimal(dtl.getQuantity());
					if (baseQuantity.compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal percent = baseQuantity.divide(la,10,BigDecimal.ROUND_HALF_UP);
						if (percent.compareTo(LeftPecents) > 0) {
							dtl.setPercentage(LeftPecents);
						} else {
							if (seq == bizSeq) {
								if(SumAssignQuantity.compareTo(la) > 0 && SumAssignQuantity.subtract(la).compareTo(BigDecimal.ZERO) < 0) {
									dtl.setPercentage(percent);
								} else {
									dtl.setPercentage(LeftPecents);
								}
							} else {
								dtl.setPercentage(percent);
							}	
						}
						LeftPecents = LeftPecents.subtract(dtl.getPercentage());
					} else {
						dtl.setPercentage(BigDecimal.ZERO);
					}
				} else if (purDtl.getAccountAssignmentMean() == 2) {//按百分比分配
					// Mean 2: quantity = la × percentage, capped by what is left, and the last
					// entered row takes the rest. Example: la 10 with 0.3 and 0.7 gives 3, then 7.
					BigDecimal percent = dtl.getPercentage();
					if (percent.compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal baseQuantity = la.multiply(percent);
						if (baseQuantity.compareTo(LeftQuantity) > 0) {
							dtl.setQuantity(LeftQuantity);
						} else {
							if (seq == bizSeq) {
								dtl.setQuantity(LeftQuantity);
							} else {
								dtl.setQuantity(baseQuantity);
							}
						}
						LeftQuantity =	LeftQuantity.subtract(dtl.getQuantity());
					} else {
						dtl.setQuantity(BigDecimal.ZERO);
					}
				} else if(purDtl.getAccountAssignmentMean() == 3) { //按成本分配
					// Mean 3: money is rescaled by its share of SumAssessAmount_NODB times the
					// row's net money, at 2 places; the last row takes the remainder.
					if( accList.size() -1 != i) {
						BigDecimal amount =	accList.get(i).getMoney().divide(denominator,10,BigDecimal.ROUND_HALF_UP)
										.multiply(purDtl.getNetMoney()).setScale(2,BigDecimal.ROUND_HALF_UP);
						accList.get(i).setMoney(amount);
						totalPA_Money = totalPA_Money.add(amount);
					} else {
						accList.get(i).setMoney(purDtl.getNetMoney().subtract(totalPA_Money));
					}
				}
				seq++;
			}
		}
		// Marks the account assignment table dirty so changes made through entity setters are
		// saved.
		getDocument().addDirtyTableFlag("EMM_PO_AccountAssignDtl");
	}

	/**
	 * Material group default for external services: the entry for this client and purchasing
	 * organization, falling back to the client-wide entry (organization 0) when that gives 0.
	 */
	public Long getMaterialGroupDefaultVaues(Long ORGOID) throws Throwable {
		Long value = new Long(0);
		if (ORGOID <= 0)
			ORGOID = new Long(0);
		EMM_ExServicesDefaultValue services = EMM_ExServicesDefaultValue.loader(getMidContext())
				.ClientID(getClientID()).PurchasingOrganizationID(ORGOID).load();
		if (services != null) {
			value = services.getMaterialGroupID();
		}

		if (ORGOID > 0 && value.longValue() == 0) {
			EMM_ExServicesDefaultValue services1 = EMM_ExServicesDefaultValue.loader(getMidContext())
					.ClientID(getClientID()).PurchasingOrganizationID(new Long(0)).load();
			if (services1 != null) {
				value = services1.getMaterialGroupID();
			}
		}
		return value;
	}

	/**
	 * The same fallback for the default unit, with entries selected by purchasing organization.
	 */
	public Long getUnitDefaultVaues(Long ORGOID) throws Throwable {

		Long value = new Long(0);
		if (ORGOID <= 0)
			ORGOID = new Long(0);
		EMM_ExServicesDefaultValue services = EMM_ExServicesDefaultValue.loader(getMidContext())
				.PurchasingOrganizationID(ORGOID).load();
		if (services != null) {
			value = services.getUnitID();
		}

		if (ORGOID > 0 && value.longValue() == 0) {
			EMM_ExServicesDefaultValue services1 = EMM_ExServicesDefaultValue.loader(getMidContext())
					.PurchasingOrganizationID(new Long(0)).load();
			if (services1 != null) {
				value = services1.getUnitID();
			}
		}
		return value;
	}

	/**
	* @Title set service cost center value
	*/
	public void setServiceCostCenterValue(Long POID) throws Throwable{
		// Copies the cost center of the first assignment row with this POID onto every service row
		// with the same POID.
		if(POID <= 0) return ;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(getMidContext());
		List<EMM_PO_ServicesDtl_AssignDtl> servceAssignDtlList = purchaseOrder.emm_pO_ServicesDtl_AssignDtls("POID", POID);
		if(servceAssignDtlList != null && servceAssignDtlList.size() > 0) {
			//根据成本中心设置，设置订单明细成本中心
			Long costCenterID = servceAssignDtlList.get(0).getCostCenterID();
			List<EMM_PO_ServicesDtl> services = purchaseOrder.emm_pO_ServicesDtls("POID", POID);
			for(EMM_PO_ServicesDtl service : services) {
				if(!service.getCostCenterID().equals(costCenterID)) {
					service.setCostCenterID(costCenterID);
				}
			}
		}
	}

	/**
	 * For split-valuated materials with a batch code other than "_", two rows with the same
	 * material and batch must have the same valuation type. The first conflict throws with both
	 * sequences.
	 */
	private void checkBatchCodeValuationUnique(EMM_PurchaseOrderDtl dtl) throws Throwable{
		//如果是分割估价物料，且批次不为空，要求按物料和批次的[估价]唯一
		SplitValuationFormula svf = new SplitValuationFormula(getMidContext());
		boolean split = svf.isSplitValuationMaterial(dtl.getPlantID(), dtl.getMaterialID());
		if(!split)return;
		
		Long bkID = dtl.getOID();
		if(dtl.getBatchCode().length() > 0 && !dtl.getBatchCode().equals("_")){
			MM_PurchaseOrder parseEntity = MM_PurchaseOrder.parseEntity(getMidContext());
			List<EMM_PurchaseOrderDtl> emm_purchaseOrderDtls = parseEntity.emm_purchaseOrderDtls();
			for (EMM_PurchaseOrderDtl bill:emm_purchaseOrderDtls) {
				//排除自身
				if(!bill.getOID().equals(bkID) && bill.getMaterialID().equals(dtl.getMaterialID()) 
						&& bill.getBatchCode().equals(dtl.getBatchCode()) 
						&& !bill.getGlobalValuationTypeID().equals(dtl.getGlobalValuationTypeID())){
					MessageFacade.throwException("PURCHASEORDERFORMULA028",
							new Object[]{dtl.getSequence(),bill.getSequence()});
				}
			}
		}
	}

	/**
	* @Title materialHaveBatchCodeData
	* @Description judge the data line if it have batch code data
	* @param dtlOID
	*/
	public boolean materialHaveBatchCodeData(Long dtlOID) throws Throwable {
		// True only when the stored row has a batch code other than "" and "_".
		boolean flag = false;
		if(dtlOID <= 0)return flag;
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.load(getMidContext(), dtlOID);
		//批次号不为空且不为“_”时才认为是获取到了批次号字段数据
		if(dtl.getBatchCode().length() > 0 && !dtl.getBatchCode().equals("_")) {
			return true;
		}
		return flag;
	}

	/**
	* @Title getControllingAreaByCompanyCodeID
	* @Description 通过公司代码OID获取对应的控制范围OID
	* @param companyCodeID
	*/
	public Long getControllingAreaByCompanyCodeID(Long companyCodeID) throws Throwable {
		// Controlling area assigned to the company code; 0 when none is assigned.
		Long controllingAreaOID = new Long(0);
		EGS_COACAssignCpyCodeDtl coacAssignCpyCodeDtl = EGS_COACAssignCpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		if(coacAssignCpyCodeDtl != null) {
			controllingAreaOID = coacAssignCpyCodeDtl.getControllingAreaID();
		}
		return controllingAreaOID;
	}

	/**
	 * Comma list of the positive plant IDs linked to the purchasing organization, turned into SQL
	 * parameters. When none exist, "-1" is the only entry, so the parameter list is not empty.
	 */
	public SqlString getPlnatIDByPurOrganization(Long PurchasingOrganizationID,Long objectListKey)throws Throwable {
		StringBuilder sb = new StringBuilder();
		List<EMM_PurchasingOrgPlantRelation> list = EMM_PurchasingOrgPlantRelation.loader(getMidContext()).PurchasingOrganizationID(PurchasingOrganizationID).loadList();
		if(list != null) {
			for (EMM_PurchasingOrgPlantRelation bill:list) {
				if(bill.getPlantID() <=0) continue;
				if(sb.length() == 0) {
					sb.append(bill.getPlantID());
				}else {
					sb.append(",") .append(bill.getPlantID());
				}
			}
		}
		if(sb.length() == 0){
			sb.append("-1");
		}
		return SqlStringUtil.genMultiParameters(sb.toString());
	}

	/**
	 * Valuation type precedence: the batch's own type, then the purchase info record, then the
	 * plant default for "ExtPODefaultValuationTypeID". A positive result from an earlier step ends
	 * the search.
	 */
	private Long determineValuationTypeID(Long materialID, Long plantID, String batchCode, Long purInfoRecordID,
			int infoCategory, Long vendorID) throws Throwable {
		Long returnVluationTypeID = new Long(0);
		SplitValuationFormula svf = new SplitValuationFormula(getMidContext());
		
		if(!StringUtil.isBlankOrStrNull(batchCode) && !batchCode.equals("_")){
			returnVluationTypeID = svf.getBatchCodeValuationTypeIDOrPO(materialID, plantID, batchCode);
			if(returnVluationTypeID > 0){
				return returnVluationTypeID;
			}
		}
		
		if(purInfoRecordID > 0){
			PurchaseInfoRecordFormula purInfoRecordF = new PurchaseInfoRecordFormula(getMidContext());
			Long tmpVluationTypeID = purInfoRecordF.getPurInfoRecordValuationType(purInfoRecordID, infoCategory, vendorID, materialID);
			if(tmpVluationTypeID > 0){
				return tmpVluationTypeID;
			}
		}
		
		// Last step: the plant default taken from the material's valuation category.
		returnVluationTypeID = svf.getDefaultValuationTypeID(materialID, svf.getValuationCategoriesID(materialID, plantID), "ExtPODefaultValuationTypeID", plantID);
		
		return returnVluationTypeID;
	}

	/**
	 * Rows already stored keep their value, so 0 is returned for them, and only unsaved rows get
	 * the determined default.
	 */
	public Long getDefaultValuationTypeID(Long dtlOID, Long materialID, Long plantID, String batchCode, Long purInfoRecordID, int infoCategory, Long vendorID) throws Throwable {
		Long returnVluationTypeID = new Long(0);
		//已保存的明细行不走默认取值逻辑
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(_context).OID(dtlOID).load();
		if(dtl != null) {
			return returnVluationTypeID;
		}
		returnVluationTypeID = determineValuationTypeID(materialID, plantID, batchCode, purInfoRecordID, infoCategory, vendorID);
		return returnVluationTypeID;
	}

	/**
	 * Recomputes the row quantity from its base quantity. For item code "_" rows with account
	 * assignment, it also spreads the quantity over the account assignment rows.
	 */
	public void setOrderQuantityForMap(Long OID) throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(OID);
		//数量需要根据分子、分母计算
		Long purInforRecordOID = dtl.getPurchaseInfoRecordID();
		EMM_PurchaseInfoRecordHead infoRecordHead;
		// Info record head taken by the row's ID, or else by vendor and material with Enable below
		// 2.
		if(purInforRecordOID.compareTo(new Long(0)) > 0){
			infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).OID(purInforRecordOID).loadNotNull();
		} else{
			infoRecordHead = EMM_PurchaseInfoRecordHead.loader(getMidContext()).VendorID(po.getVendorID()).MaterialID(dtl.getMaterialID()).Enable("<", 2).load();
		}
		
		BigDecimal baseQty = dtl.getBaseQuantity();
		
		Long sourceRecordOID = dtl.getPurchaseInfoRecordID();
		// Same record: the order unit is taken from the record. A different record: its ID
		// replaces the row's.
		if(infoRecordHead != null) {
			if(sourceRecordOID.compareTo(infoRecordHead.getOID()) == 0) {
				dtl.setUnitID(infoRecordHead.getPurchaseUnitID());
			} else {
				dtl.setPurchaseInfoRecordID(infoRecordHead.getOID());
			}
		}
		
		int numerator = dtl.getBaseUnitNumerator();
		int denominator = dtl.getBaseUnitDenominator();
		// Quantity = base × denominator / numerator at 4 places; example base 24, denominator 1
		// and numerator 12 give 2.0000.
		dtl.setQuantity(baseQty.multiply(new BigDecimal(denominator)).divide(new BigDecimal(numerator), 4, RoundingMode.HALF_UP));
		dtl.setBaseQuantity(baseQty);
		
		if (dtl.getAccountAssignmentCategoryID() > 0) {
			MM_ItemCategory itemCategory = MM_ItemCategory.load(this.getMidContext(), dtl.getItemCategoryID());
			if(itemCategory.getCode().equalsIgnoreCase("_")) {
				// 根据基本数量，按比例计算各账户分配行的百分比和数量
				List<EMM_PO_AccountAssignDtl> assignDtls = po.emm_pO_AccountAssignDtls("POID", dtl.getOID());
				
				int seq = 1;
				BigDecimal totalQty = BigDecimal.ZERO;
				BigDecimal totalbaseQty = BigDecimal.ZERO;
				BigDecimal leftPecents = BigDecimal.ONE;
				for(EMM_PO_AccountAssignDtl tmpDtl : assignDtls) {
					totalbaseQty = totalbaseQty.add( tmpDtl.getBaseQuantity());
				}
				
				for(EMM_PO_AccountAssignDtl tmpDtl : assignDtls) {
					Long oid = tmpDtl.getOID();
					// Percentages follow each row's share of the summed base quantity at 10
					// places; the last row takes the remaining percentage and quantity.
					if(seq == assignDtls.size()) {
						getDocument().setValueNoChanged("PA_Percentage", oid, leftPecents);
						getDocument().setValueNoChanged("PA_Quantity", oid, dtl.getQuantity().subtract(totalQty));
					} else {
						BigDecimal tmpPercent = tmpDtl.getBaseQuantity().divide(totalbaseQty, 10, RoundingMode.HALF_UP);
						getDocument().setValueNoChanged("PA_Percentage", oid, tmpPercent);
						getDocument().setValueNoChanged("PA_Quantity", oid, dtl.getQuantity().multiply(tmpPercent));
						totalQty = totalQty.add( tmpDtl.getQuantity());
						leftPecents = leftPecents.subtract( tmpPercent);
					}
					seq++;
				}
			}
		}
	}

	/**
	 * Returns 1 when the vendor is a returns vendor in the purchasing organization and the rule
	 * for this document type and plant names a delivery document type. Any missing input or link
	 * gives 0.
	 */
	public int checkIsVendorReturn(Long purDocID, Long purOrgID, Long vendorID, Long plantID, int quantity)throws Throwable{
		if(purDocID <= 0|| plantID <= 0|| purOrgID <= 0 || vendorID < 0 || quantity <= 0) return 0;
		//1.校验采购组织下的供应商是否是退货供应商
		EMM_Vendor_PurchasingOrgDtl orgVendor = null;
		orgVendor = EMM_Vendor_PurchasingOrgDtl.loader(getMidContext())
				.PurchasingOrganizationID(purOrgID)
				.SOID(vendorID)
				.load();
		if(orgVendor == null) return 0;
		if(orgVendor.getIsReturnsVendorID() <= 0) return 0;
		//2.查询该工厂、单据类型下的规则配置
		EMM_AssignRVDtlCheckingRule checkingRule = EMM_AssignRVDtlCheckingRule.loader(getMidContext())
				.PurchasingDocumentTypeID(purDocID)
				.PlantID(plantID)
				.load();
		if(checkingRule != null && checkingRule.getReVenDeliveryDocumentTypeID() > 0) 
			return 1;
		return 0;
	}

	/**
	 * Delivery document type from the same rule; 0 when there is no rule.
	 */
	public Long getDeliveryTypeID(Long purDocID, Long plantID)throws Throwable{
		if(purDocID <= 0 || plantID <= 0) return 0L;
		EMM_AssignRVDtlCheckingRule checkingRule = EMM_AssignRVDtlCheckingRule.loader(getMidContext())
				.PurchasingDocumentTypeID(purDocID)
				.PlantID(plantID)
				.load();
		if(checkingRule == null) return 0L;
		return checkingRule.getReVenDeliveryDocumentTypeID();
	}

	/**
	 * Customer linked to the vendor; 0 for a non-positive ID.
	 */
	public Long getReturnCustomerID(Long vendorID)throws Throwable{
		if(vendorID <= 0) return 0L;
		BK_Vendor vendor = BK_Vendor.load(getMidContext(), vendorID);
		return vendor.getCustomerID();
	}

	//用第一行订单明细的退货标识设置头字段
	public int isReturnToVendor() throws Throwable{
		// Copies the first row's return-to-vendor flag onto the head; with no rows the head is
		// left unchanged.
		MM_PurchaseOrder purOrderObj = MM_PurchaseOrder.parseDocument(this.getDocument());
		if(purOrderObj.emm_purchaseOrderDtls().size() == 0) return 0;
		purOrderObj.setIsReturnToVendor(purOrderObj.emm_purchaseOrderDtls().get(0).getIsReturnToVendor());
		return 0;
	}

	//判断是否服务确认单是否被接受
	public boolean serviceIsAccepted(Long POServicesDtlOID) throws Throwable{
			
		// True once any service entry sheet row built from this service row belongs to a
		// confirmation with SheetStatus 2.
		boolean flag = false;
		//通过采购订单服务行OID 查询服务确认单行
		List<EMM_ServiceItemDtl> serviceItemDtls = EMM_ServiceItemDtl.loader(getMidContext()).SrcPOServicesDtlOID(POServicesDtlOID).loadList();
		if(serviceItemDtls == null || serviceItemDtls.size() == 0) return flag;
		for(EMM_ServiceItemDtl bill:serviceItemDtls){
			// Each entry sheet row's POID points to its confirmation header, which must load.
			EMM_ServiceConfirmationDtl confimDtlObj = EMM_ServiceConfirmationDtl.load(getMidContext(), bill.getPOID());
			if(confimDtlObj.getSheetStatus() == 2){
				flag = true;
				break;
			}
		}
		return flag;
	}

	public boolean plantIsNotValuated(Long plantID, Long materialID) throws Throwable {
		boolean flag = false;
		
		return flag;
	}

	/**
	* @Title sumSchedulelinesData2Item
	* @Description 汇总行项目下计划行的数量
	*/
	public BigDecimal sumSchedulelinesData2Item(Long OID, BigDecimal baseQuantity) throws Throwable {
		// Sum of the schedule line quantities of one row; 0 for non-positive IDs.
		BigDecimal sumItemLevleQuantity = BigDecimal.ZERO;
		if(OID <= 0) return sumItemLevleQuantity;
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(_context);
		List<EMM_PO_DeliveryScheduleDtl> scheduleDtls = purchaseOrder.emm_pO_DeliveryScheduleDtls("POID", OID);
		for(EMM_PO_DeliveryScheduleDtl bill:scheduleDtls){
			sumItemLevleQuantity = sumItemLevleQuantity.add(bill.getQuantity());
		}
		return sumItemLevleQuantity;
	}

	public void clearRefConfirmDtl()throws Throwable{
		// Removes the confirmation rows of the order row that currently has focus.
		MM_PurchaseOrder purOrder = MM_PurchaseOrder.parseDocument(getDocument());
		List<EMM_PurchaseOrderConfirm> purOrderConfirmDtlList = purOrder.emm_purchaseOrderConfirms("POID", 
				getDocument().getCurrentOID("EMM_PurchaseOrderDtl"));
		for(EMM_PurchaseOrderConfirm bill:purOrderConfirmDtlList){
			purOrder.deleteEMM_PurchaseOrderConfirm(bill);
		}
	}

	public boolean rowStatusIsNewAdd(String gridKey, Long rowOID)throws Throwable{	
		// True for OIDs not yet assigned (≤ 0) and for rows whose status is 1. False for other
		// statuses and for rows not found in the grid's table.
		if(rowOID <= 0) return true;		
		IDLookup idlookUp = IDLookup.getIDLookup(getRichDocument().getMetaForm());	
		String tableKey = idlookUp.getTableKeyByGridKey(gridKey);	
		DataTable dt = getDocument().getDataTable(tableKey);	
		for(int i = 0; i < dt.size(); i++){		
			if(dt.getLong(i, "OID").equals(rowOID)){	
				int status = getDocument().getRowStatus(tableKey, dt.getBookmark(i));	
				if(status == 1){	
					return true;		
				}else{	
					return false;	
				}
			}	
		}	
		return false;
	}

	// 创建时填充所有的DocumentNumber
	public void updatePurchaseDtlsOrderNo() throws Throwable {
		// New orders only: rows without a document number take the head's number.
		RichDocument doc = getDocument();
		if (doc.isNew()) {
			MM_PurchaseOrder purchaseOrderHead = MM_PurchaseOrder.parseDocument(doc);
			List<EMM_PurchaseOrderDtl> detailList = purchaseOrderHead.emm_purchaseOrderDtls();
			if (CollectionUtils.isNotEmpty(detailList)) {
				for (EMM_PurchaseOrderDtl detail : detailList) {
					if (StringUtil.isBlankOrNull(detail.getDocumentNumber())) {
						detail.setDocumentNumber(purchaseOrderHead.getDocumentNumber());
					}
				}
			}
		}
	}

	// 【后台公式】获取交货日期
	public Long getDeliveryDate(int PlannedDeliveryTime, Long plantID) throws Throwable {
		// Today plus the planned delivery days, moved to a day on which the plant works.
		Long mDate = ERPDateUtil.getNowDateLong();
		// 根据当前日期、PlannedDelieryTime天数、工厂获取一个不休息的天
		mDate = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", PlannedDeliveryTime, mDate));
		CommonFormulaUtils cmf = new CommonFormulaUtils(this.getMidContext());
		return cmf.freshDayNotRest(mDate, plantID);
	}

	// 【后台公式】获取项目需求日期
	public Long getDefaultRequirementDate(Long oid, Long requirementDate) throws Throwable {
		// Requirement date for a component, worked back from the given date: moved to a working
		// day, minus the planned delivery days, stepped back to a working day, then minus the
		// plant's processing days on the plant calendar. From planned orders the date is returned
		// unchanged, and an OID of 0 gives 0.
		if (oid.equals(0L)) {
			return 0L;
		}
		Long plantID = 0L;
		int plannedDeliveryTime = 0;
		Long mrRequirementDate = requirementDate;
		// 来自计划订单时直接返回需求日期
		if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("PP_PlanOrder")) {
			return mrRequirementDate;
		}
		// 计算从采购申请
		if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("MM_PurchaseRequisition")) {
			MM_PurchaseRequisition PR = MM_PurchaseRequisition.parseEntity(getMidContext());
			EMM_PurchaseRequisitionDtl prDtl = PR.emm_purchaseRequisitionDtl(oid);
			plantID = prDtl.getPlantID();
			Long purchaseInfoRecordID = prDtl.getPurchaseInfoRecordID();
			if (purchaseInfoRecordID > 0) {
				// Planned delivery time comes from the info record row when the requisition has
				// one, otherwise from the material-plant data.
				Object pidAllowNull = getPurchaseInfoRecordOrgPropAllowNull(purchaseInfoRecordID,
						"PurchaseInfoRecordID", "PlannedDeliveryTime",
						prDtl.getInfoRecordType(), prDtl.getPurchasingOrganizationID(), plantID);
				plannedDeliveryTime = TypeConvertor.toInteger(pidAllowNull);
			} else {
				if (!prDtl.getMaterialID().equals(0L) && !plantID.equals(0L)) {
					EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext())
							.SOID(prDtl.getMaterialID()).PlantID(plantID).load();
					if (materialPlant != null) {
						plannedDeliveryTime = materialPlant.getPlannedDeliveryDays();
					}
				}
			}
		} else if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("MM_PurchaseOrder")) {
			// From a purchase order, the plant and planned delivery days come from the order row
			// itself.
			MM_PurchaseOrder doc = MM_PurchaseOrder.parseEntity(getMidContext());
			EMM_PurchaseOrderDtl poDtl = doc.emm_purchaseOrderDtl(oid);
			plantID = poDtl.getPlantID();
			plannedDeliveryTime = poDtl.getPlanDeliveryDays();
		} else {
			// Any other source form throws.
			MessageFacade.throwException("PURCHASEORDERFORMULA029");
		}
		// 加工时间
		CommonFormulaUtils cmf = new CommonFormulaUtils(this.getMidContext());
		int pt = this.getProcessingTime(plantID);
		Long mDate;
		mDate = cmf.freshDayNotRest(mrRequirementDate, plantID);
		// Subtracts the planned delivery days, then steps back (-1) to a working day.
		mDate = TypeConvertor.toLong(ERPDateUtil.dateLongAdd("d", -plannedDeliveryTime, mDate));
		mDate = cmf.freshDayNotRest(mDate, plantID, -1);
		// Processing days are counted on the plant calendar, going backwards.
		mDate = cmf.getDateByPlantCalendar(mDate, -pt, plantID);
		if (IDLookup.getSourceKey(this.getDocument().getMetaForm()).equals("MM_PurchaseRequisition")) {
			// 获取当前日期
			Long nowDate = ERPDateUtil.getNowDateLong();
			// For requisitions, a date in the past is raised to today, moved to a working day, as
			// long as the requirement date itself is not in the past.
			if (mDate < nowDate && mrRequirementDate >= nowDate) {
				mDate = cmf.freshDayNotRest(nowDate, plantID, -1);
			}
		}
		return mDate;

	}

	//是否隐藏补充条件的信息
	public boolean isConditionDtlHided(Long conditionTypeID) throws Throwable {
		// True only for condition types of category "B".
		if (conditionTypeID.longValue() == 0L ) {
			return false;
		}
		EGS_ConditionType egs_ConditionType = EGS_ConditionType.loader(_context).OID(conditionTypeID).load();
		if (egs_ConditionType == null) {
			return false;
		}
		String conditionCategory = egs_ConditionType.getConditionCategory();
		//补充条件则返回true
		if (!StringUtil.isBlankOrStrNull(conditionCategory) && "B".equals(conditionCategory)) {
			return true;
		}
		return false;
	}

	//修改选择字段根据单据编号
	public void setSelectedOne(String documentNumber) throws Throwable{
		// Ticks IsSelect on every head with the given document number, without change events.
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		List<EMM_PurchaseOrderHead> purchaseOrderHeadlist = purchaseOrderModify.emm_purchaseOrderHeads("DocumentNumber", documentNumber);
		for(EMM_PurchaseOrderHead purchaseOrderHead : purchaseOrderHeadlist) {
			this.getDocument().setValueNoChanged("IsSelect", purchaseOrderHead.getOID(), 1);
		}
	}

	//修改字段批处理
	public void modifyPurchaseOrderFormulaBatch(String str) throws Throwable{
		// Copies the listed field keys from the modify form into each selected order: head fields
		// when the head is ticked, row fields for ticked rows. Heads that have a ticked row are
		// included as well. Each order is saved separately.
		String alertMessage = "";
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		// str holds field keys separated by commas; empty entries are ignored.
		String [] strlist = str.split(",");
		Set<Long> dtlSOIDSet = new HashSet<>();
		for(EMM_PurchaseOrderDtl dtl : purchaseOrderModify.emm_purchaseOrderDtls()) {
			if(dtl.getSelectField()==1) {
				dtlSOIDSet.add(dtl.getSOID());
			}
		}
		for(EMM_PurchaseOrderHead purchaseOrderHead : purchaseOrderModify.emm_purchaseOrderHeads()) {
			//若表头选择  或 表体有选中，则对其下所有子项操作
			if(1 == purchaseOrderHead.getSelectField() || dtlSOIDSet.contains(purchaseOrderHead.getOID())) {
				// Each selected order is loaded from storage and edited through setValue.
				MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context, purchaseOrderHead.getOID());
				IDLookup idLookup = IDLookup.getIDLookup(purchaseOrder.document.getMetaForm());
				//如果表头选择
				if(1 == purchaseOrderHead.getSelectField()) {
					for(String fieldKey : strlist) {
						// A field key is applied only to the table it belongs to in the order
						// form.
						if(fieldKey.length()>0 && "EMM_PurchaseOrderHead".equals(idLookup.getTableKeyByFieldKey(fieldKey))) {
							purchaseOrder.setValue(fieldKey, purchaseOrderHead.valueByFieldKey(fieldKey));
						}
					}
				}
				List<EMM_PurchaseOrderDtl>  dtllist = purchaseOrderModify.emm_purchaseOrderDtls("SOID", purchaseOrderHead.getOID());
				for(EMM_PurchaseOrderDtl dtl : dtllist) {
					//表体未选中则跳过
					if(dtl.getSelectField() == 0) {
						continue;
					}
					_context.getDocument().getState();
					for(String fieldKey : strlist) {
						if (fieldKey.length() > 0 && "EMM_PurchaseOrderDtl".equals(idLookup.getTableKeyByFieldKey(fieldKey))) {
							purchaseOrder.setValue(fieldKey, dtl.getOID(), dtl.valueByFieldKey(fieldKey));
						}
					}
				}
				this.save(purchaseOrder);
			}
		}
		// Without an alert text, the success message 042 is pushed.
		if(!"".equalsIgnoreCase(alertMessage)) {
			getDocument().appendUICommand(new UICommand("Alert", alertMessage, new Object[0]));
		} else {
			MessageFacade.push("PURCHASEORDERFORMULA042");
		}
	}

	//处理表头选中的字段值
	public void modifyHeadPurchaseOrderModify() throws Throwable {
		// Applies head values of the modify form to the selected data: the document date to ticked
		// heads, and quantity and storage location to ticked rows.
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		for(EMM_PurchaseOrderHead purchaseOrderHead : purchaseOrderModify.emm_purchaseOrderHeads()) {
			if(purchaseOrderHead.getSelectField() == 0x01 && purchaseOrderModify.getHead_DocumentDate() > 0) {
				purchaseOrderHead.setDocumentDate(purchaseOrderModify.getHead_DocumentDate());
			}
			for(EMM_PurchaseOrderDtl dtl : purchaseOrderModify.emm_purchaseOrderDtls()) {
				if(dtl.getSelectField() != 1) {
					continue;
				}
				if(purchaseOrderModify.getHead_Quantity().compareTo(BigDecimal.ZERO) > 0) {
					// A new quantity must exceed the received quantity. Row numbers in the
					// messages are bookmark + 1.
					if (purchaseOrderModify.getHead_Quantity().compareTo(dtl.getPushedGRQuantity()) > 0) {
						dtl.setQuantity(purchaseOrderModify.getHead_Quantity());
					} else {
						MessageFacade.throwException("PURCHASEORDERFORMULA030", dtl.getBookMark()+1);
					}
				}
				// The storage location must belong to the row's plant.
				if(purchaseOrderModify.getHead_StorageLocationID() > 0) {
					List<BK_StorageLocation> storageLocationlist = BK_StorageLocation.loader(_context).PlantID(dtl.getPlantID()).loadList();
					// 为true表示库存地点不属于该工厂
					Boolean isExist = true;
					for(BK_StorageLocation storageLocation : storageLocationlist) {
						if(storageLocation.getOID().compareTo(purchaseOrderModify.getHead_StorageLocationID()) == 0) {
							isExist = false;
							break;
						}
					}
					if (isExist) {
						MessageFacade.throwException("PURCHASEORDERFORMULA031", dtl.getBookMark()+1);
					} else {
						dtl.setStorageLocationID(purchaseOrderModify.getHead_StorageLocationID());
					}
				}

			}

		}
	}

	public void deletePOHistoryForBillCopy() throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(this.getMidContext());
		// Drops the copied order history, so a copied order starts without it.
		List<EMM_POHistory> historys = po.emm_pOHistorys("SOID" ,po.getOID());
		if (CollectionUtils.isNotEmpty(historys)) {
			for (EMM_POHistory history : historys) {
				po.deleteEMM_POHistory(history);
			}
		}
	}

	// 判断是否为内向交货，传入确认控制ID
	public int isInboundDelivery(Long OID) throws Throwable {
		// Returns 1 when the confirmation control has a row for the external category mapped to
		// internal category 2. That mapping must exist, as loadNotNull is used.
		if (OID > 0) {
			EMM_InternalConfirmCategory internalCategory = EMM_InternalConfirmCategory.loader(this.getMidContext())
					.IntConfcategory(2).loadNotNull();
			MM_SetConfirmationControl econfirm = MM_SetConfirmationControl.load(this.getMidContext(), OID);
			List dtl = econfirm.emm_setConfirmationControlDtls(
					"ExternalConfirmCategoryID",
					internalCategory.getExternalConfirmCategoryID());
			if (CollectionUtils.isNotEmpty(dtl)) {
				return 1;
			}

		}
		return 0;
	}

	//核算科目数量是否超过总数量
	public BigDecimal checkSubjectQty(Long subjectOID) throws Throwable{
		// Clips account assignment rows so their total does not exceed the row's quantity, share
		// or money, sets their percentages, and writes a mismatch note on the last row. Rows with
		// item code D and a category are left alone. Returns the row quantity, or 0 for an unknown
		// row.
		MM_PurchaseOrder po = MM_PurchaseOrder.parseEntity(_context);
		List<EMM_PO_AccountAssignDtl> dtllist = po.emm_pO_AccountAssignDtls("POID", subjectOID);
		EMM_PurchaseOrderDtl purchaseOrderDtl = po.emm_purchaseOrderDtl(subjectOID);
		if(purchaseOrderDtl == null) {
			return BigDecimal.ZERO;
		}
		BigDecimal amount = BigDecimal.ZERO;
		BigDecimal moneyMatch = BigDecimal.ZERO;
		if(isAccountAssignmentItem(purchaseOrderDtl) == false) {
			String checkStr = "";
			//1.数量分配
			//2.百分比分配
			//3.金额分配
			//0.通用科目第一行设为100%
			for(EMM_PO_AccountAssignDtl dtl : dtllist) {
				dtl.setLineCheck_NODB("");
				// Mean 1: a running total above the row quantity trims the current row. Example:
				// row quantity 10 with 6 and 5: the second becomes 4, and the note is empty.
				if(purchaseOrderDtl.getAccountAssignmentMean() == 1 && purchaseOrderDtl.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
					amount = amount.add(dtl.getQuantity());
					if (amount.compareTo(purchaseOrderDtl.getQuantity()) > 0) {
						//总数超额处理
						dtl.setQuantity(purchaseOrderDtl.getQuantity().subtract(amount).add(dtl.getQuantity()));
						amount = purchaseOrderDtl.getQuantity();
					}
					//数量分配计算百分比
					BigDecimal p = dtl.getQuantity().divide(purchaseOrderDtl.getQuantity(), 8, BigDecimal.ROUND_HALF_UP);
					dtl.setPercentage(p.compareTo(BigDecimal.ZERO) > 0 ? p : BigDecimal.ZERO);
					checkStr = amount.compareTo(purchaseOrderDtl.getQuantity()) == 0 ? "" : "科目分配累计数量为"
					+ amount + ";不等于数量" + purchaseOrderDtl.getQuantity();
				} else if(purchaseOrderDtl.getAccountAssignmentMean() == 2) {
					// Mean 2: the same trimming, against 1.
					amount = amount.add(dtl.getPercentage());
					if (amount.compareTo(BigDecimal.ONE) > 0) {
						//总数超额处理
						dtl.setPercentage(BigDecimal.ONE.subtract(amount).add(dtl.getPercentage()));
						amount = BigDecimal.ONE;
					}
					checkStr = amount.compareTo(BigDecimal.ONE) == 0 ? "" : "科目分配累计数量为"
					+ amount + ";不等于1";
				}
				// Mean 3: trimming against net money, with percentage = money / net at 8 places.
				if(purchaseOrderDtl.getAccountAssignmentMean() == 3 && purchaseOrderDtl.getNetMoney().compareTo(BigDecimal.ZERO) > 0) {
					moneyMatch = moneyMatch.add(dtl.getMoney());
					if(moneyMatch.compareTo(purchaseOrderDtl.getNetMoney()) > 0) {
						dtl.setMoney(purchaseOrderDtl.getNetMoney().subtract(moneyMatch).add(dtl.getMoney()));
						moneyMatch = purchaseOrderDtl.getNetMoney();
					}
					//计算百分比
					BigDecimal p = dtl.getMoney().divide(purchaseOrderDtl.getNetMoney(), 8, BigDecimal.ROUND_HALF_UP);
					dtl.setPercentage(p.compareTo(BigDecimal.ZERO)> 0 ? p : BigDecimal.ZERO);
					checkStr = moneyMatch.compareTo(purchaseOrderDtl.getNetMoney()) == 0 ? "" : "科目分配累计金额为" + moneyMatch + ";不等于金额" + purchaseOrderDtl.getNetMoney();
				} else if(purchaseOrderDtl.getAccountAssignmentMean() == 0) {
					// Mean 0: the first row gets 100%, and no note is written.
					if(dtl.equals(dtllist.get(0))) {
						dtl.setPercentage(BigDecimal.ONE);
					}
					continue;
				}
				// Only the last row carries the note.
				if(dtl.equals(dtllist.get(dtllist.size() - 1))) {
					dtl.setLineCheck_NODB(checkStr);
				}
			}
		}
		return purchaseOrderDtl.getQuantity();
	}

	/**
	 * 判断行项目是否已分配科目类别且行项目类别为D
	 *
	 */
	private boolean isAccountAssignmentItem(EMM_PurchaseOrderDtl dtl) throws Throwable {
        // True when the row has item category D and an account assignment category.
        if(dtl.getItemCategoryID() > 0 && dtl.getAccountAssignmentCategoryID() > 0){
            EMM_ItemCategory itemCategory = EMM_ItemCategory.loader(this.getMidContext()).OID(dtl.getItemCategoryID()).load();
            if(itemCategory != null && "D".equals(itemCategory.getCode())){
                return true;
            }
        }
        return false;
	}

	// 校验项号是否存在
	public boolean checkRowNoExists(Long poid, int rowNo) throws Throwable {
		// Negative numbers throw, 0 passes, and any other number needs a row with that sequence on
		// the order.
		if (rowNo < 0) {
			MessageFacade.throwException("PURCHASEORDERFORMULA032");
		}

		if (rowNo == 0) {
			return true;
		}
		EMM_PurchaseOrderDtl poDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).SOID(poid).Sequence(rowNo).load();

		if (poDtl == null) {
			MessageFacade.throwException("PURCHASEORDERFORMULA033", rowNo);
			return true;
		}

		return true;

	}

	// 【后台公式】获取数量
	public BigDecimal getBaseQuantity(Long componentBillID) throws Throwable {
		// Base quantity of a component with batch-specific conversion: quantity × numerator /
		// denominator at 10 places. It is 0 when there is no batch base data for the component's
		// batch code.
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseEntity(this.getMidContext());
		EMM_ComponentBill ecb = purchaseOrder.emm_componentBill(componentBillID);
		EMM_BatchcodeBaseData ebbd = EMM_BatchcodeBaseData.loader(this.getMidContext())
				.BatchCode(ecb.getBatchCode()).loadFirst();
		if (ebbd == null) {
			return BigDecimal.ZERO;
		}
		UnitFormula unitFormula = new UnitFormula(this.getMidContext());
		int deno = unitFormula.getMaUnitBaDeno(ecb.getUnitID(), ecb.getBaseUnitID(), ecb.getMaterialID(),
				ebbd.getOID()).intValue();
		int nume = unitFormula.getMaUnitBaNume(ecb.getUnitID(), ecb.getBaseUnitID(), ecb.getMaterialID(),
				ebbd.getOID()).intValue();
		BigDecimal quantity = ecb.getQuantity().multiply(TypeConvertor.toBigDecimal(nume)).divide(
				TypeConvertor.toBigDecimal(deno), 10, RoundingMode.HALF_UP);
		return quantity;

	}

	// 采购信息记录取默认值
	public Long getPurchaseInfoRecordID(Long vendorID, Long itemCategoryID, Long purchasingOrgID, Long plantID,
			Long materialID, Long plmRulesbookID, int infoRecordType) throws Throwable {

		// Default info record: looked up by material first, then by material group. No vendor, or
		// item code D, gives 0.
		Long purchaseInfoRecordID = 0L;
		EMM_PurchaseInfoRecordDtl infoRecordDtl;
		EMM_ItemCategory itemCategory = null;

		if (vendorID <= 0) {
			return purchaseInfoRecordID;
		}
		if (itemCategoryID > 0) {
			// 判断行项目类型是否对应【D:不需要】
			itemCategory = EMM_ItemCategory.load(_context, itemCategoryID);
			if (itemCategory.getCode().equalsIgnoreCase("D")) {
				return purchaseInfoRecordID;
			}
		}
		// 定义采购信息记录公式对象
		PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(_context);
		// 判断物料是否为空，不为空才执行
		if (materialID > 0) {
			// 1、使用物料编号从 【采购信息记录-对象】 中查找记录，没有找到，到下一步；找到，取对应记录信息
			MaterialInfoRecordParas infoPara = new MaterialInfoRecordParas(materialID, vendorID, infoRecordType,
					purchasingOrgID, plantID);
			infoRecordDtl = purchaseInfoRecordFormula.getInfoRecordDtl(infoPara);
			if (infoRecordDtl != null) {
				purchaseInfoRecordID = infoRecordDtl.getSOID();
			}
		}
		// 没有找到，使用物料组编号从 【采购信息记录-对象】 中查找记录
		if (purchaseInfoRecordID <= 0) {
			if (plmRulesbookID > 0) {
				MaterialGroupInfoRecordParas para = new MaterialGroupInfoRecordParas(plmRulesbookID, vendorID,
						infoRecordType, purchasingOrgID, plantID);
				infoRecordDtl = purchaseInfoRecordFormula.getInfoRecordDtl(para);
				if (infoRecordDtl != null) {
					purchaseInfoRecordID = infoRecordDtl.getSOID();
				}
			}
		}

		if (itemCategory == null) {
			return purchaseInfoRecordID;
		}
		// 行项目类型为K时，查找采购信息记录的评分明细
		if (itemCategory.getCode().equalsIgnoreCase("K")) {
			Long billDtlID = purchaseInfoRecordFormula
					.getPurchaseInfoRecordBillDtlID(purchaseInfoRecordID, purchasingOrgID, plantID, infoRecordType);
			if (billDtlID > 0) {
				return purchaseInfoRecordID;
			}

		}
		return purchaseInfoRecordID;

	}

	// 检查采购信息记录有效期
	public String checkPurchaseInfoRecordID(Long purchaseInfoRecordID, Long callBackDate) throws Throwable {
		// Returns a message when the date lies before UsedStartDate or after UsedEndDate, each
		// checked only when set; otherwise "".
		EMM_PurchaseInfoRecordHead head = EMM_PurchaseInfoRecordHead.load(this.getMidContext(), purchaseInfoRecordID);
		if (head.getUsedStartDate() > 0 && head.getUsedStartDate().compareTo(callBackDate) > 0) {
			return MessageFacade.getMsgContent("PURCHASEORDERFORMULA034",
					DateFormatUtils.format(ERPDateUtil.longToDate(head.getUsedStartDate()), "yyyy-MM-dd"));
		}
		if (head.getUsedEndDate() > 0 && head.getUsedEndDate().compareTo(callBackDate) < 0) {
			return MessageFacade.getMsgContent("PURCHASEORDERFORMULA035",
					DateFormatUtils.format(ERPDateUtil.longToDate(head.getUsedEndDate()), "yyyy-MM-dd"));
		}
		return "";

	}

	// 判断采购申请中行项目“后续处理”是否为“不需要收货金额”
	public Integer isGRNoValueForPR(Long requisitionDtlID) throws Throwable {
		// The IsGRNoMoney flag of the requisition row.
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.load(this.getMidContext(), requisitionDtlID);
		return prDtl.getIsGRNoMoney();
	}

	// 修改行项目状态时校验未清收货
	public void changeStatusItem(Long purchaseOrderDtlOID, int oldStatus, int newStatus) throws Throwable {
		// Saved orders only. Switching a row to status 2 requires no unclear receipts; otherwise
		// the old status is restored and an ERPException is thrown.
		RichDocument doc = getDocument();
		if (doc.isNew()) {
			// 新增单据不执行以下代码
			return;
		}
		MM_PurchaseOrder bill = MM_PurchaseOrder.parseEntity(getMidContext());
		EMM_PurchaseOrderDtl dtl = bill.emm_purchaseOrderDtl(purchaseOrderDtlOID);
		if (oldStatus != newStatus) {
			if (newStatus == 2) {
				// 存在未清收货时恢复原状态并报错
				String errorMsg = checkUnclearReceipt(purchaseOrderDtlOID);
				if (!StringUtil.isBlankOrStrNull(errorMsg)) {
					dtl.setStatusItem(oldStatus);
					throw new ERPException(getEnv(), errorMsg);
				}
			}
		}
	}

	// Item category IDs of the document type's detail rows as SQL parameters; "0" when there are none
	public SqlString getAllItemCategory2Str() throws Throwable {
		MM_DocumentType documentType = MM_DocumentType.parseDocument(this.getRichDocument());
		StringBuffer itemCategoryIDs = new StringBuffer();
		List<EMM_DocumentTypeDtl> dtls = documentType.emm_documentTypeDtls();
		if(dtls != null && !dtls.isEmpty()){
			itemCategoryIDs.append(dtls.get(0).getItemCategoryID());
			for(int i = 1; i < dtls.size(); i++){
				itemCategoryIDs.append(",");
				itemCategoryIDs.append(dtls.get(i).getItemCategoryID());
			}
			return SqlStringUtil.genMultiParameters(itemCategoryIDs.toString());
		}
		return new SqlString().appendPara("0");
	}

	/**
	 * When a document type row's item category changes from the value in item (its "oid"), every
	 * link row that targets the old category is pointed at the new one.
	 */
	public void reSetTgtItemCategory(int row ,Object item) throws Throwable{
		
		
		DataTable dt = getDocument().getDataTable("EMM_DocumentTypeDtl");
		MM_DocumentType doc = MM_DocumentType.parseDocument(this.getRichDocument());
		if(row < 0){return;}
		Long itemcategoryid = Long.valueOf(0L);
		if(item instanceof JSONObject){
			Long oldItemCategoryID = ((JSONObject)item).getLong("oid");
			Long newItemCategoryID = TypeConvertor.toLong(dt.getLong(row, "ItemCategoryID"));
			if(oldItemCategoryID.compareTo(newItemCategoryID)==0){
				return;
			}
			List<EMM_DocumentTypeLink_PO> pos = doc.emm_documentTypeLink_POs();
			for(EMM_DocumentTypeLink_PO p : pos){
				if(p.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					p.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
			List<EMM_DocumentTypeLinkContra> contras = doc.emm_documentTypeLinkContras();
			for(EMM_DocumentTypeLinkContra c : contras){
				if(c.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					c.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
			List<EMM_DocumentTypeLink_RFQ> rfqs = doc.emm_documentTypeLink_RFQs();
			for(EMM_DocumentTypeLink_RFQ r : rfqs){
				if(r.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					r.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
			List<EMM_DocumentTypeLink_SA> sas = doc.emm_documentTypeLink_SAs();
			for(EMM_DocumentTypeLink_SA s : sas){
				if(s.getTgtItemCategoryID().compareTo(oldItemCategoryID)==0){
					s.setTgtItemCategoryID(newItemCategoryID);
				}
			}
			
		}
	}

	/**
	 * Returns the first reason the row still has open follow-up documents, or "". Net received
	 * base quantity = pushed + 103 − 105 + 107 − 109 − 124. Example: 100, 0, 10, 0, 0, 0 give 90,
	 * so inbound deliveries of 95 report an open receipt.
	 */
	public String checkUnclearReceipt(Long poDtlOID) throws Throwable {
		BigDecimal rst =getResultSet(new SqlString().append("select sum(BaseQuantity) inboundBaseQuantity from EMM_InboundDeliveryDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID)).getNumeric(0,"inboundBaseQuantity");
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.load(_context, poDtlOID);
		
		BigDecimal pushedGRBaseQuantity = dtl.getPushedGRBaseQuantity().add(dtl.getPushedGRBaseQuantity103()).subtract(dtl.getPushedGRBaseQuantity105()).add(dtl.getPushedGRBaseQuantity107()).subtract(dtl.getPushedGRBaseQuantity109()).subtract(dtl.getPushedGRBaseQuantity124());
		if(rst.compareTo(BigDecimal.ZERO)>0 && rst.compareTo(pushedGRBaseQuantity)>0){
			return ERPStringUtil.formatMessage(getEnv(), "内向交货单有未清收货！", new Object[0]);
		}
		
		Long itemCategoryID = dtl.getItemCategoryID();
		EMM_ItemCategory ic = EMM_ItemCategory.load(_context, itemCategoryID);
		String code = ic.getCode();
		BigDecimal pushedGRQuantity = dtl.getPushedGRQuantity().add(dtl.getPushedGRQuantity103()).subtract(dtl.getPushedGRQuantity105()).add(dtl.getPushedGRQuantity107()).subtract(dtl.getPushedGRQuantity109()).subtract(dtl.getPushedGRQuantity124());
		
		// Item code U rows are checked against 351 transfers and their freight entries; all other
		// rows against invoices.
		boolean isIDT = !StringUtil.isBlankOrStrNull(code) && code.equals("U");
		if(!isIDT){
			BigDecimal pushedGIQuantity = dtl.getPushedGIQuantity1().subtract(dtl.getPushedGIQuantity2()).add(dtl.getPushedGIQuantity3()).subtract(dtl.getPushedGIQuantity4());
			// Received more than invoiced reports open receipts, and invoiced but not equal to
			// received reports open invoicing.
			if(pushedGRQuantity.compareTo(BigDecimal.ZERO)>0 && pushedGRQuantity.compareTo(pushedGIQuantity)>0){
				return ERPStringUtil.formatMessage(getEnv(), "采购发票有未清收货！", new Object[0]);
			}
			
			//是否发票没清
			if(pushedGIQuantity.compareTo(BigDecimal.ZERO)>0 && pushedGIQuantity.compareTo(pushedGRQuantity)!=0){
				return ERPStringUtil.formatMessage(getEnv(), "采购发票有未清开票！", new Object[0]);
			}
		}else{
			BigDecimal pushedGRBaseQuantity351 = dtl.getPushedGRBaseQuantity351();
			if(pushedGRBaseQuantity351.compareTo(BigDecimal.ZERO)>0 &&pushedGRQuantity.compareTo(pushedGRBaseQuantity351)!=0){
				return ERPStringUtil.formatMessage(getEnv(), "351转储有未清收货！", new Object[0]);
			}
			
			// The freight quantities of history entries "F" and "M" must balance.
			BigDecimal numeric1 = getResultSet(new SqlString().append("select sum(Direction*DeliveryCostQuantity) num1 from EMM_POHistory where poid = ").appendPara(poDtlOID).append(" and ShortText = ").appendPara("F")).getNumeric(0,"num1");
			BigDecimal numeric2 = getResultSet(new SqlString().append("select sum(Direction*DeliveryCostQuantity) num2 from EMM_POHistory where poid = ").appendPara(poDtlOID).append(" and ShortText = ").appendPara("M")).getNumeric(0,"num2");
			if(numeric2.compareTo(numeric1)!=0){
				return ERPStringUtil.formatMessage(getEnv(), "351转储有运费的未清开票！", new Object[0]);
			}
		}
		
		
		
		
		// Quantities on warehouse documents for the row are summed and compared with the net
		// received base quantity.
		rst = getResultSet(new SqlString().append("select sum(baseQuantity) wmsBaseQuantity from ( ").
				append("select BaseQuantity baseQuantity from EWM_InboundNoticeDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID).
				append(" union select BaseQuantity baseQuantity from EWM_ReceiptOrderDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID).
				append(" union select BaseQuantity baseQuantity from EWM_ShelfOrderDtl where SrcPurchaseOrderDtlOID = ").appendPara(poDtlOID).
				append(") s")).getNumeric(0,"wmsBaseQuantity");
		
		
		if(rst.compareTo(BigDecimal.ZERO)>0 && rst.compareTo(pushedGRBaseQuantity)>0){
			return ERPStringUtil.formatMessage(getEnv(), "wms有未清收货！", new Object[0]);
		}
		return "";
	}

	/**
	 * cmd 2 gives the net received base quantity, as in checkUnclearReceipt; other values give the
	 * row's base quantity. An unknown row gives 0.
	 */
	public BigDecimal getFeedBackBaseQuantityForPO(Long oid, int cmd) throws Throwable {
		BigDecimal feedBackBaseQuantity = BigDecimal.ZERO;//反馈数量（所有收货量的总和）
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(_context).OID(oid).loadFirst();
		if(dtl == null) return feedBackBaseQuantity;
		
		if(cmd == 2){
//			PushedGRBaseQuantity124会导致PushedGRBaseQuantity减少
			feedBackBaseQuantity = dtl.getPushedGRBaseQuantity()
					.add(dtl.getPushedGRBaseQuantity103())
					.subtract(dtl.getPushedGRBaseQuantity105())
					.add(dtl.getPushedGRBaseQuantity107())
					.subtract(dtl.getPushedGRBaseQuantity109())
					.subtract(dtl.getPushedGRBaseQuantity124());
		}
		else{
			feedBackBaseQuantity = dtl.getBaseQuantity();
		}
		return feedBackBaseQuantity;
	}

	public BigDecimal getOriginalBaseQuantityForPO(Long oid) throws Throwable {
		EMM_PurchaseOrderDtl dtl = null;
		BigDecimal originalBaseQuantity;
		
		//已经反馈，若有收货，则说明需要清除收货影响
		Object originalStatusItem = getDocument().getDataTable("EMM_PurchaseOrderDtl").getOriginalObject("StatusItem");
		// An original status of 2 uses the received quantity; otherwise the original base quantity
		// of the current row is used.
		if(originalStatusItem!=null && originalStatusItem.equals(2)){
			originalBaseQuantity = getFeedBackBaseQuantityForPO(oid, 2);
		}else{
			originalBaseQuantity = (BigDecimal)getDocument().getDataTable("EMM_PurchaseOrderDtl").getOriginalObject("BaseQuantity");
		}
		return originalBaseQuantity;
	}

	/**
	 * Quantity in the source document's unit: net received (cmd 2) or ordered, converted to the
	 * requisition unit and then to the contract unit when those sources exist.
	 */
	public BigDecimal getFeedBackQuantityForPO(Long oid,int cmd) throws Throwable {
		//cmd=1:为原始数量， =2：为反馈数量
		BigDecimal feedBackQuantity = new BigDecimal(0);//反馈数量（所有收货量的总和）
		
		EMM_PurchaseOrderDtl dtl = EMM_PurchaseOrderDtl.loader(_context).OID(oid).loadFirst();
		if(dtl == null) return feedBackQuantity;

		Long unitID = dtl.getUnitID();
		if(cmd == 2){
			feedBackQuantity = dtl.getPushedGRQuantity()
					.add(dtl.getPushedGRQuantity103())
					.subtract(dtl.getPushedGRQuantity105())
					.add(dtl.getPushedGRQuantity107())
					.subtract(dtl.getPushedGRQuantity109())
					.subtract(dtl.getPushedGRQuantity124());
		}
		else{
			feedBackQuantity = dtl.getQuantity();
		}
		
		//采购订单上的数量单位有可能是采购申请上的单位，需要进行单位转换
		Long OriginalPRDtlSOID = dtl.getSrcPurchaseRequisitionDtlSOID();
		EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.loader(_context).OID(OriginalPRDtlSOID).loadFirst();
		if(prDtl != null){
			//转换为采购申请的单位
			UnitFormula unitFormula = new UnitFormula(_context);
			feedBackQuantity = unitFormula.getMaterialExValue2(prDtl.getMaterialID(), unitID, prDtl.getUnitID(), feedBackQuantity, false);
		}

		//采购订单上的数量单位可能是采购合同上的单位，需要进行单位转换
		Long srcCMPurchaseContractDtlOID = dtl.getSrcCMPurchaseContractDtlOID();
		if(srcCMPurchaseContractDtlOID > 0){
			ECM_PC_SubjectMatterDtl srcCMPurchaseContractDtl = ECM_PC_SubjectMatterDtl.load(_context, srcCMPurchaseContractDtlOID);
			if(srcCMPurchaseContractDtl != null){
				//转换为合同单位
				UnitFormula unitFormula = new UnitFormula(_context);
				feedBackQuantity = unitFormula.getMaterialExValue2(srcCMPurchaseContractDtl.getMaterialID(), unitID, srcCMPurchaseContractDtl.getUnitID(), feedBackQuantity, true);
			}
		}
		return feedBackQuantity;
	}

	public BigDecimal getOriginalQuantityForPO(Long oid) throws Throwable {
		EMM_PurchaseOrderDtl dtl = null;
		DataTable dtlDT = getDocument().getDataTable("EMM_PurchaseOrderDtl");
		BigDecimal originalQuantity;//原始数量

					// The same choice as getOriginalBaseQuantityForPO, with the original quantity
					// converted to the contract unit.
					Object originalStatusItem = dtlDT.getOriginalObject("StatusItem");
					//已经反馈，若有收货，则说明需要清除收货影响
					if(originalStatusItem!=null && originalStatusItem.equals(2)){
						originalQuantity = getFeedBackQuantityForPO(oid, 2);
					}else{
						//否则，按当前的原始数量计算
						originalQuantity = (BigDecimal)dtlDT.getOriginalObject("Quantity");
						
						Long CMPurchaseContractDtlOID = dtlDT.getLong("SrcCMPurchaseContractDtlOID");
						if(CMPurchaseContractDtlOID > 0){
							ECM_PC_SubjectMatterDtl contractDtl = ECM_PC_SubjectMatterDtl.load(_context, CMPurchaseContractDtlOID);
							if(contractDtl != null){
								//转换为合同单位
								UnitFormula unitFormula = new UnitFormula(_context);
								Long unitID = TypeConvertor.toLong(dtlDT.getOriginalObject("UnitID"));//订单单位
								originalQuantity =  unitFormula.getMaterialExValue2(contractDtl.getMaterialID(), unitID, contractDtl.getUnitID(), originalQuantity, true);
							}
						}
					}
		return originalQuantity;
	}

	/**
	 * First day of the company's current material period, or of the current month when there is
	 * none.
	 */
	public Long getFirstDateOfCurPeriod(Long companyCodeID) throws Throwable {
		if(companyCodeID<=0){
			return ERPDateUtil.getFirstDayOfMonth(new Date());
		}
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext())
												.CompanyCodeID(companyCodeID).load();
		if(materialPeriod==null){
			return ERPDateUtil.getFirstDayOfMonth(new Date());
		}
		int fiscalYear = materialPeriod.getFiscalYear();
		int fiscalPeriod = materialPeriod.getFiscalPeriod();
		Date date = DateUtil.getFirstDateInMonth(fiscalYear, fiscalPeriod);
		return ERPDateUtil.toDateLong(date);
	}

	/**
	 * The last-day counterpart of getFirstDateOfCurPeriod.
	 */
	public Long getLastDateOfCurPeriod(Long companyCodeID) throws Throwable {
		if(companyCodeID<=0){
			return ERPDateUtil.getLastDayOfMonth(new Date());
		}
		EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext())
												.CompanyCodeID(companyCodeID).load();
		if(materialPeriod==null){
			return ERPDateUtil.getLastDayOfMonth(new Date());
		}
		int fiscalYear = materialPeriod.getFiscalYear();
		int fiscalPeriod = materialPeriod.getFiscalPeriod();
		Date date = DateUtil.getLastDateInMonth(fiscalYear, fiscalPeriod);
		return ERPDateUtil.toDateLong(date);
	}

	/**
	 * Alerts when the focused row's price exceeds a reference price by the material-plant
	 * threshold. The reference is the last order row (highest OID) for the material and purchasing
	 * group, else the info record price, else the moving price, then the standard price.
	 */
	public void checkPriceDeviation() throws Throwable {
		MM_PurchaseOrder po = MM_PurchaseOrder.parseDocument(this.getRichDocument());
		Long dtlOID = getRichDocument().getCurrentOID("EMM_PurchaseOrderDtl");
		EMM_PurchaseOrderDtl dtl = po.emm_purchaseOrderDtl(dtlOID);
		if (dtl == null) {
			return;
		}
		if (dtl.getPlantID().compareTo(0L) <= 0 || dtl.getMaterialID().compareTo(0L) <= 0) {
			return;
		}
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this.getMidContext()).SOID(dtl.getMaterialID()).PlantID(dtl.getPlantID()).load();
		if (materialPlant == null || materialPlant.getPriceDeviationThreshold() <= 0) {
			return;
		}
		
		String message = "";
		BigDecimal comparePrice = BigDecimal.ZERO;
		Long lastPurchaseOrderDtlOID = 0L;
		String columnOID = "OID";
		String sourceTableKey = "EMM_PurchaseOrderDtl";
		SqlString sqlString = new SqlString();
		sqlString.append("select max(", columnOID, ") ", columnOID, " ", 
			"from ", sourceTableKey, " where ", "MaterialID", "=").appendPara(dtl.getMaterialID())
			.append(" and ", "PurchasingGroupID", "=").appendPara(dtl.getPurchasingGroupID());
		// The highest OID among stored order rows with this material and purchasing group.
		DataTable oloadPurchaseOrderdt = getResultSet(sqlString);
		if (oloadPurchaseOrderdt != null && oloadPurchaseOrderdt.isEmpty() == false) {
			lastPurchaseOrderDtlOID =  oloadPurchaseOrderdt.getLong(0, columnOID);
		}
		
		EMM_PurchaseOrderDtl lastDtl = EMM_PurchaseOrderDtl.loader(this.getMidContext()).OID(lastPurchaseOrderDtlOID).loadFirst();
		if (lastDtl != null) {
			comparePrice = lastDtl.getConditionPrice();
			message = "采购价格>最近一次采购价格{1}%以上，请确认采购价格是否准确？";
		}
		
		if (StringUtils.isBlank(message) && dtl.getPurchaseInfoRecordID().compareTo(0L) > 0) {
			PurchaseInfoRecordFormula purchaseInfoRecordFormula = new PurchaseInfoRecordFormula(this._context);
			ConditionPrice conditionPrice = purchaseInfoRecordFormula.getConditionPrice(new ConditionPriceParas(
					dtl.getPurchaseInfoRecordID(),
					dtl.getInfoRecordType(),
					dtl.getPurchasingOrganizationID(),
					dtl.getPlantID(),
					BigDecimal.ZERO,
					dtl.getBaseUnitID(),
					dtl.getDocumentDate()));
			if (conditionPrice != null) {
				comparePrice = conditionPrice.getPrice();
				message = "采购价格>信息记录价格{1}%以上，请确认采购价格是否准确？";
			}
		}
		
		if (StringUtils.isBlank(message)) {
			EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(dtl.getMaterialID())
				.ValuationAreaID(dtl.getPlantID())
				.loadFirst();
			if (materialValuationArea != null) {
				if (materialValuationArea.getMovingPrice().compareTo(BigDecimal.ZERO) > 0) {
					comparePrice = materialValuationArea.getMovingPrice();
					message = "采购价格>上月末库存单价{1}%以上，请确认采购价格是否准确？";
				}
				else if (materialValuationArea.getStandardPrice().compareTo(BigDecimal.ZERO) > 0) {
					comparePrice = materialValuationArea.getStandardPrice();
					message = "采购价格>标准单价{1}%以上，请确认采购价格是否准确？";
				}
			}
		}
		
		// 比较单价
		if (StringUtils.isNotBlank(message)) {
			if (comparePrice.compareTo(BigDecimal.ZERO) > 0) {
				BigDecimal price = dtl.getConditionPrice();
				// deviation = 1 + threshold / 100. Example: threshold 10 gives 1.10, and a price
				// of 115 against 100 gives 1.15, so the alert is shown.
				BigDecimal deviation = BigDecimal.ONE.add(BigDecimal.valueOf(materialPlant.getPriceDeviationThreshold(), 2));
				BigDecimal priceDeviation = price.divide(comparePrice, 2, RoundingMode.HALF_UP);
				if (priceDeviation.compareTo(deviation) >= 0) {
					this.getDocument().appendUICommand(new UICommand("Alert", ERPStringUtil.formatMessage(this.getEnv(), message, materialPlant.getPriceDeviationThreshold()), new Object[0]));
				}
			}
		}
	}

	/**
	 * For rows based on a contract, the condition value is recalculated before
	 * ConditionFormula.changePrice receives it.
	 */
	public void changePriceConditionTypeValue(Long conditionTypeID, Long purchaseOrderDtlOID, BigDecimal conditionValue)
			throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getRichDocument());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(purchaseOrderDtlOID);
		ConditionFormula formula = new ConditionFormula(this.getMidContext());
		if (purchaseOrderDtl != null && purchaseOrderDtl.getSrcCMPurchaseContractDtlOID() > 0l) {
			ECM_PC_SubjectMatterDtl contractItem = ECM_PC_SubjectMatterDtl.load(this.getMidContext(),
					purchaseOrderDtl.getSrcCMPurchaseContractDtlOID());
			if (purchaseOrder.document.isWFMapping()) {
				// Workflow mapping: price × quantity × (quantity − pushed) / quantity at 3 places.
				// Example: price 5, quantity 100 and pushed 40 give 300.000. The result is divided
				// by the contract's exchange rate when the currencies differ.
				conditionValue = contractItem.getPrice().multiply(contractItem.getQuantity())
						.multiply(contractItem.getQuantity().subtract(contractItem.getPushedQuantity()))
						.divide(contractItem.getQuantity(), 3, RoundingMode.HALF_UP);
				if (!contractItem.getPriceCurrencyID().equals(purchaseOrderDtl.getPriceCurrencyID())) {
					EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(getMidContext())
							.POID(purchaseOrderDtl.getSrcCMPurchaseContractDtlOID())
							.ConditionValueCurrencyID(contractItem.getPriceCurrencyID())
							.ConditionExchRateInterValue("!=", BigDecimal.ONE).loadFirst();
					if (conditionRecord != null) {
						conditionValue = conditionValue.divide(conditionRecord.getConditionExchRateInterValue(), 3,
								RoundingMode.HALF_UP);
					}
				}
			} else {
				// Otherwise, when the price currency and the document currency differ, the value
				// is divided by the row's recorded exchange rate, or else by the contract's.
				if (!purchaseOrderDtl.getPriceCurrencyID().equals(purchaseOrderDtl.getCurrencyID())) {
					EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(getMidContext())
							.POID(purchaseOrderDtl.getOID())
							.ConditionValueCurrencyID(purchaseOrderDtl.getPriceCurrencyID())
							.ConditionExchRateInterValue("!=", BigDecimal.ONE).loadFirst();
					if (conditionRecord != null) {
						conditionValue = conditionValue.divide(conditionRecord.getConditionExchRateInterValue(), 3,
								RoundingMode.HALF_UP);
					} else {
						// 订单行未设置折算汇率，则取采购合同的
						EGS_ConditionRecord conditionRecord2 = EGS_ConditionRecord.loader(getMidContext())
								.POID(purchaseOrderDtl.getSrcCMPurchaseContractDtlOID())
								.ConditionValueCurrencyID(contractItem.getPriceCurrencyID())
								.ConditionExchRateInterValue("!=", BigDecimal.ONE).loadFirst();
						if (conditionRecord2 != null) {
							conditionValue = conditionValue
									.divide(conditionRecord2.getConditionExchRateInterValue(), 3,
											RoundingMode.HALF_UP);
						}
					}
				}
			}
		}
		formula.changePrice(conditionTypeID, purchaseOrderDtlOID, conditionValue);
	}

	/**
	 * Rows with an info record row whose minimum order quantity is above 0 must order at least
	 * that much.
	 */
	public void checkMinPOQuantityByPurInfo() throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getRichDocument());

		List<EMM_PurchaseOrderDtl> purchaseOrderDtlList = purchaseOrder.emm_purchaseOrderDtls();

		String errorMsgKey = "PURCHASEORDERFORMULA037";

		for (EMM_PurchaseOrderDtl purchaseOrderDtl : purchaseOrderDtlList) {
			if (purchaseOrderDtl.getPurchaseInfoRecordID().longValue() == 0) {
				continue;
			}
			PurchaseInfoRecordFormula formula = new PurchaseInfoRecordFormula(_context);
			InfoRecordParas infoPara = new InfoRecordParas(purchaseOrderDtl.getPurchaseInfoRecordID(),
					purchaseOrderDtl.getInfoRecordType(), purchaseOrderDtl.getPurchasingOrganizationID(),
					purchaseOrderDtl.getPlantID());
			EMM_PurchaseInfoRecordDtl purchaseInfoRecordDtl = formula.getInfoRecordDtl(infoPara);
			if (purchaseInfoRecordDtl == null) {
				continue;
			}
			BigDecimal purchaseOrder_Quantity = purchaseOrderDtl.getQuantity();
			BigDecimal recordDtlMinPOQuantity = purchaseInfoRecordDtl.getMinPOQuantity();

			if (recordDtlMinPOQuantity.compareTo(BigDecimal.ZERO) > 0) {
				if (purchaseOrder_Quantity.compareTo(recordDtlMinPOQuantity) < 0) {
					MessageFacade.throwException(errorMsgKey,
							new Object[] { purchaseOrderDtl.getSequence(), purchaseOrderDtl.getQuantity(),
									purchaseInfoRecordDtl.getMinPOQuantity() });
				}

			}
		}

	}

	/**
	 * 手工修改退货标识时, 判断是否已存在参照该订单行的物料凭证
	 * 
	 * @throws Throwable
	 */
	public void checkIsReturnPOByMSEG() throws Throwable {

		// Rows whose IsReturnItem differs from the original must not have material documents.
		// Their sequences are listed, each followed by a comma, in one exception.
		DataTable dataTable = this.getRichDocument().getDataTable("EMM_PurchaseOrderDtl");

		if (null == dataTable)
			return;

		StringBuffer msgSbf = new StringBuffer();

		for (int i = 0; i < dataTable.size(); i++) {
			if (TypeConvertor.toInteger(dataTable.getOriginalObject(i, "IsReturnItem"))
					.compareTo(dataTable.getInt(i, "IsReturnItem")) != 0) {
				List<EMM_MaterialDocument> list = EMM_MaterialDocument.loader(_context)
						.SrcPurchaseOrderDtlOID(dataTable.getLong(i, "OID")).loadList();

				if (null != list && !list.isEmpty()) {
					msgSbf.append(dataTable.getInt(i, "Sequence")).append(",");
				}
			}
		}

		if (!"".equalsIgnoreCase(msgSbf.toString())) {
			MessageFacade.throwException("PURCHASEORDERFORMULA038", new Object[] { msgSbf.toString() });
		}
	}

	/**
	 * Absolute sums over history entries of bill types 1, 2 and P: |Σ Direction × Quantity| + |Σ
	 * DeliveryCostQuantity|. Example: sums of −8 and 2 give 10.
	 */
	public BigDecimal pushGRIRQuantity(Long purchaseOrderOID) throws Throwable {
		BigDecimal pushQty = BigDecimal.ZERO;
		if (purchaseOrderOID <= 0)
			return pushQty;
		SqlString sql = new SqlString();
		sql.append("select sum(Direction*Quantity) Quantity,sum(DeliveryCostQuantity) DeliveryCostQuantity ").append("from ")
				.append("EMM_POHistory where POID=").appendPara(purchaseOrderOID).append(" and BillType in(")
				.append(SqlStringUtil.genMultiParameters("1,2,P"))
				.append(")");
		DataTable table = getResultSet(sql);
		if (table != null && table.size() > 0) {
			pushQty = pushQty.add(table.getNumeric(0, "Quantity").abs())
					.add(table.getNumeric(0, "DeliveryCostQuantity").abs());
		}
		return pushQty;
	}

	public void deletePurchaseInfoRecordReferencePurchaseOrderData() throws Throwable {
		// Clears the order references in every info record row created from this order, then saves
		// them.
		Long oid = this.getDocument().getOID();
		if (oid <= 0) {
			return;
		}

		List<EMM_PurchaseInfoRecordDtl> purList = EMM_PurchaseInfoRecordDtl.loader(_context)
				.SrcPurchaseOrderSOID(oid).loadList();
		if (purList == null || purList.size() == 0) {
			return;
		}
		for (EMM_PurchaseInfoRecordDtl p : purList) {
			p.setPurchasingOrder("");
			p.setPurchasingOrderItem("");
			p.setSrcPurchaseOrderSOID(0l);
			p.setSrcPurchaseOrderDtlOID(0l);

		}
		save(purList, "MM_PurchaseInfoRecord");
	}

	@PublishToERPFamily
	public String checkMaterial(Long dtlOID) throws Throwable {
		// Returns a message text instead of throwing, and is skipped for feedback calls. Rows with
		// item code "_" or assignment category F return "". D with a material, or non-D without
		// one, return a specific message.
		String msg = "";
		if (dtlOID > 0 && !TypeConvertor.toBoolean(this._context.getPara("isFeedBack"))) {
			MM_PurchaseOrder doc = MM_PurchaseOrder.parseEntity(_context);
			EMM_PurchaseOrderDtl dtl = doc.emm_purchaseOrderDtl(dtlOID);
			if (dtl == null) {
				return msg;
			}
			EMM_ItemCategory category = dtl.getItemCategory();
			EGS_AccountAssignCategory assignCategory = dtl.getAccountAssignmentCategory();
			if (dtl.getAccountAssignmentCategoryID() > 0l) {
				if (category.getCode().equalsIgnoreCase("_")
						|| assignCategory.getCode().equalsIgnoreCase("F")) {
					return msg;
				}
			}
			Long materialID = dtl.getMaterialID();
			String errInfo = "";
			if (category.getCode().equalsIgnoreCase("D") && materialID > 0) {
				msg = MessageFacade.getMsgContent("PURCHASEORDERFORMULA039", new Object[0]);
				return msg;
			}
			if (!category.getCode().equalsIgnoreCase("D") && materialID <= 0) {
				msg = MessageFacade.getMsgContent("PURCHASEORDERFORMULA040", new Object[0]);
				return msg;
			}
			MaterialFormula materialFormula = new MaterialFormula(_context);

			// 检查该物料在工厂级别的状态，以及是否允许采购
			if (materialID > 0) {
				// Plant status of the material comes first; whether it may be purchased is checked
				// only when the status passes.
				errInfo = materialFormula.checkMaterialPlantStatus(dtl.getPlantID(), materialID,
						"PurchaseInfo", doc.getDocumentDate(), "EMM_PurchaseOrderDtl",
						"MaterialID");

				if (StringUtil.isBlankOrStrNull(errInfo)) {
					errInfo = materialFormula.checkMaterialIsAllowPurchase(materialID, dtl.getItemCategoryID());
				}
			}
			// 检查该供货工厂
			if (doc.getSupplyingPlantID() > 0 && StringUtil.isBlankOrStrNull(errInfo)) {
				// Returns, or stock transport types 4 and 5, with a sales organization need sales
				// data in the supplying plant; other rows need plant data there.
				if ((dtl.getIsReturnToVendor() == 1
						|| (doc.getSTOType() == 4 || doc.getSTOType() == 5))
						&& dtl.getSaleOrganizationID() > 0) {
					List<EGS_Material_Plant> list = EGS_Material_Plant.loader(getMidContext()).SOID(materialID)
							.PlantID(doc.getSupplyingPlantID()).Status_SDPlant(1).Status_SDPlant_T(0).loadList();

					if (list == null || list.size() == 0) {
						errInfo = ERPStringUtil.formatMessage(this.getEnv(), "物料在供货工厂{1}中未维护销售数据",
								doc.getSupplyingPlant().getCode());
					}
				} else {
					// 检查物料在供货工厂中是否已维护
					boolean isDefine = isMaterialDefinePlantData(doc.getDocumentTypeID(), doc.getSupplyingPlantID(),
							materialID, doc.getSupplyingPlantID());
					if (!isDefine) {
						errInfo = "物料在供货工厂中未被维护";
					}
				}
			}

			// The result is message 036 built with errInfo, which stays empty when every check
			// passed.
			msg = MessageFacade.getMsgContent("PURCHASEORDERFORMULA036", new Object[] { errInfo });

		}
		return msg;
	}

	/**
	 * Sets the select flag on every row with the given document number.
	 */
	public void setDtlSelectedOne(String documentNo, int selectField) throws Throwable {
		MM_PurchaseOrderModify purchaseOrderModify = MM_PurchaseOrderModify.parseEntity(_context);
		List<EMM_PurchaseOrderDtl> selectedDtl = purchaseOrderModify.emm_purchaseOrderDtls(
				"DocumentNumber", documentNo);
		for (EMM_PurchaseOrderDtl rowIndex : selectedDtl) {

			rowIndex.setSelectField(selectField);
		}
	}

	public void beforeBillDelete() throws Throwable {
		// Orders with rows from SD_ShipmentCost cannot be deleted by hand.
		MM_PurchaseOrder PO = MM_PurchaseOrder.parseEntity(this._context);
		for (EMM_PurchaseOrderDtl poDtl : PO.emm_purchaseOrderDtls()) {
			String srcformKey = poDtl.getSrcFormKey();
			if (srcformKey.equalsIgnoreCase("SD_ShipmentCost")) {
				throw new ERPException(this.getEnv(),
						ERPStringUtil.formatMessage(this.getEnv(), "{1} 采购订单由系统自动生成，不允许手工删除。",
								new Object[] { PO.getDocumentNumber() }));
			}
		}
	}

	/**
	 * The effective price starts from net money. Conditions of category E subtract and B add;
	 * calculation type A works as a percentage of the running value, and PlusMinus X flips the
	 * sign. Example: 100 with E percent 10 gives 90, then B fixed 5 gives 95.
	 */
	public void updateEffectivePrice() throws Throwable {
		MM_PurchaseOrder PO = MM_PurchaseOrder.parseDocument(getRichDocument());
		List<EMM_PurchaseOrderDtl> poList = PO.emm_purchaseOrderDtls();
		for (EMM_PurchaseOrderDtl poDtl : poList) {
			BigDecimal effectivePrice = poDtl.getNetMoney();
			List<EGS_ConditionRecord> poCList = PO.egs_conditionRecords("POID", poDtl.getOID());
			if (poCList != null) {
				for (EGS_ConditionRecord pocRecord : poCList) {
					if (pocRecord.getConditionTypeID() > 0) {
						ConditionType conditionType = ConditionType.load(getMidContext(),
								pocRecord.getConditionTypeID());
						BigDecimal multiple;
						if (conditionType.getPlusMinus().equals("X")) {
							multiple = BigDecimal.ONE.negate();
						} else {
							multiple = BigDecimal.ONE;
						}
						if (conditionType != null && conditionType.getConditionCategory().equals("E")) {
							if (conditionType.getCalculationType().equals("A")) {
								effectivePrice = effectivePrice
										.subtract(pocRecord.getConditionValue().multiply(multiple).multiply(effectivePrice)
												.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP));
							} else {
								effectivePrice = effectivePrice
										.subtract(pocRecord.getConditionValue().multiply(multiple));
							}
						} else if (conditionType != null && conditionType.getConditionCategory().equals("B")) {
							if (conditionType.getCalculationType().equals("A")) {
								effectivePrice = effectivePrice
										.add(pocRecord.getConditionValue().multiply(multiple).multiply(effectivePrice)
												.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP));
							} else {
								effectivePrice = effectivePrice.add(pocRecord.getConditionValue().multiply(multiple));
							}
						}
					}
				}
			}
			poDtl.setEffectivePrice(effectivePrice);
		}
	}

	/**
	 * With a row ID, checks that row; with 0, every row. Any service confirmation blocks deletion.
	 */
	public void checkPOItemServiceConfirm4Delete(Long poDtlOID) throws Throwable {
		if (poDtlOID > 0) {
			List<EMM_ServiceConfirmationDtl> confirmationDtls = EMM_ServiceConfirmationDtl.loader(_context)
					.SrcPurchaseOrderDtlOID(poDtlOID).loadList();
			if (CollectionUtils.isNotEmpty(confirmationDtls)) {
				MessageFacade.throwException("PURCHASEORDERFORMULA043");
			}
		}
		if (poDtlOID == 0) {
			MM_PurchaseOrder PO = MM_PurchaseOrder.parseEntity(_context);
			List<EMM_PurchaseOrderDtl> orderDtls = PO.emm_purchaseOrderDtls("SOID", PO.getOID());
			for (EMM_PurchaseOrderDtl orderDtl : orderDtls) {
				Long dtlOid = orderDtl.getOID();
				List<EMM_ServiceConfirmationDtl> confirmationDtls = EMM_ServiceConfirmationDtl.loader(_context)
						.SrcPurchaseOrderDtlOID(dtlOid).loadList();
				if (CollectionUtils.isNotEmpty(confirmationDtls)) {
					MessageFacade.throwException("PURCHASEORDERFORMULA043");
				}
			}

		}
	}

	/**
	 * Alerts when the cash discount exceeds the upper percentage of tolerance key SE.
	 */
	public void checkCashDiscountTolerance(Long companyCodeID, BigDecimal cashDiscount) throws Throwable {
		if (companyCodeID.equals(0l) || cashDiscount.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		EMM_ToleranceKey tolKey = EMM_ToleranceKey.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.ToleranceKey("SE").load();

		if (tolKey == null) {
			return;
		}

		if (tolKey.getUpper_Percentage_Check() == 1 && tolKey.getUpper_Percentage_CheckAmount().compareTo(BigDecimal.ZERO) > 0
		        && cashDiscount.compareTo(tolKey.getUpper_Percentage_CheckAmount()) > 0) {

			String errInfo = ERPStringUtil.formatMessage(this.getEnv(), "现金贴现率超过{1}%", tolKey.getUpper_Percentage_CheckAmount());
			this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
		}
	}

	/**
	 * Compares the row price with the material's valuation price under tolerance key PE, after
	 * converting to the valuation currency (rate type M), the price unit, the valuation price
	 * quantity and the base unit. Checks run lower absolute, lower percent, upper absolute, upper
	 * percent, and the first hit alerts and ends the method.
	 */
	public void checkPriceVarianceTolerance(Long purchaseOrderDtlOID) throws Throwable {
		if (purchaseOrderDtlOID.equals(0l)) {
			return;
		}
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.parseDocument(this.getRichDocument());

		EMM_PurchaseOrderDtl pOrderDtl = purchaseOrder.emm_purchaseOrderDtl(purchaseOrderDtlOID);

		if (purchaseOrder.getCompanyCodeID().equals(0l) || pOrderDtl.getPlantID().equals(0l)
				|| pOrderDtl.getMaterialID().equals(0l) || pOrderDtl.getPrice().compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		EMM_ToleranceKey tolKey = EMM_ToleranceKey.loader(this.getMidContext())
				.CompanyCodeID(purchaseOrder.getCompanyCodeID()).ToleranceKey("PE")
				.load();

		if (tolKey == null) {
			return;
		}

		// When all four checks are off, nothing is compared.
		if (tolKey.getLower_D_DoNotCheck() == 0 && tolKey.getLower_Percentage_Check() == 0
				&& tolKey.getUpper_D_DoNotCheck() == 0 && tolKey.getUpper_Percentage_Check() == 0) {
			return;
		}

		EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(pOrderDtl.getMaterialID()).ValuationAreaID(pOrderDtl.getPlantID())
				.GlobalValuationTypeID(pOrderDtl.getGlobalValuationTypeID()).load();
		if (materialValuationArea == null) {
			return;
		}

		BK_Material material = BK_Material.loader(this.getMidContext()).SOID(pOrderDtl.getMaterialID()).load();
		if (material == null) {
			return;
		}
		BigDecimal materialPrice;
		// Price type "V" compares against the moving price, any other type against the standard
		// price.
		if (materialValuationArea.getPriceType().equals("V")) {
			materialPrice = materialValuationArea.getMovingPrice();
		} else {
			materialPrice = materialValuationArea.getStandardPrice();
		}

		if (materialPrice.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		BigDecimal netprice = pOrderDtl.getPrice();

		// 币种折算成估价看法币种
		if (!pOrderDtl.getPriceCurrencyID().equals(materialValuationArea.getCurrencyID())) {
			// Exchange rate of rate type M on the order's document date, from the price currency
			// to the valuation currency.
			Long exchRateTypeID = V_ExchangeRateType.loader(getMidContext()).loadByCode("M").getOID();
			ExchangeRateFormula eRF = new ExchangeRateFormula(getMidContext());
			BigDecimal val = eRF.getExchangeRate(exchRateTypeID, pOrderDtl.getPriceCurrencyID(),
					materialValuationArea.getCurrencyID(), purchaseOrder.getDocumentDate());
			netprice = netprice.multiply(val);
		}

		// 换算成估价看法价格单位
		if (pOrderDtl.getPriceQuantity().compareTo(BigDecimal.ZERO) != 0
				&& pOrderDtl.getPriceQuantity().compareTo(BigDecimal.ONE) != 0) {
			// Divided by the order's price quantity at 5 places when that quantity is neither 0
			// nor 1.
			netprice = netprice.divide(pOrderDtl.getPriceQuantity(), 5, 4);
		}

		// 换算成估价看法的基数
		if (materialValuationArea.getPriceQuantity() != 1) {
			netprice = netprice.multiply(new BigDecimal(materialValuationArea.getPriceQuantity()));
		}

		// 换算成物料基本单位价格
		if (!pOrderDtl.getPriceUnitID().equals(material.getBaseUnitID())) {
			UnitFormula uF = new UnitFormula(_context);
			BigDecimal unitExRate = uF.getUnitExRate(material.getBaseUnitID(), pOrderDtl.getPriceUnitID());
			netprice = netprice.multiply(unitExRate);
		}

		String errInfo = ERPStringUtil.formatMessage(this.getEnv(), "有效价格:{1} {2},物料价格: {3} {4}", netprice,
				materialValuationArea.getCurrencyCode(), materialPrice, materialValuationArea.getCurrencyCode());

		// 绝对下限差价
		if (tolKey.getLower_D_DoNotCheck() == 1 && tolKey.getLower_Absolute_CheckAmount().compareTo(BigDecimal.ZERO) > 0
				&& materialPrice.subtract(netprice).compareTo(tolKey.getLower_Absolute_CheckAmount()) > 0) {
			this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
			return;
		}

		// 相对下限差价
		if (tolKey.getLower_Percentage_Check() == 1 && tolKey.getLower_Percentage_CheckAmount().compareTo(BigDecimal.ZERO) > 0
				&& netprice.compareTo(materialPrice) < 0) {
			// Example: material price 100, order price 85 and a lower limit of 10 give (100 − 85)
			// / 100 × 100 = 15 > 10, so the alert is shown.
			if (materialPrice.subtract(netprice).divide(materialPrice, 5, 4).multiply(new BigDecimal(100))
					.compareTo(tolKey.getLower_Percentage_CheckAmount()) > 0) {
				this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
				return;
			}
		}

		// 绝对上限差价
		if (tolKey.getUpper_D_DoNotCheck() == 1 && tolKey.getUpper_Absolute_CheckAmount().compareTo(BigDecimal.ZERO) > 0
				&& netprice.subtract(materialPrice).compareTo(tolKey.getUpper_Absolute_CheckAmount()) > 0) {
			this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
			return;
		}

		// 相对上限差价
		if (tolKey.getUpper_Percentage_Check() == 1 && tolKey.getUpper_Percentage_CheckAmount().compareTo(BigDecimal.ZERO) > 0
				&& netprice.compareTo(materialPrice) > 0) {

			if (netprice.subtract(materialPrice).divide(materialPrice, 5, 4).multiply(new BigDecimal(100))
					.compareTo(tolKey.getUpper_Percentage_CheckAmount()) > 0) {
				this.getRichDocument().appendUICommand(new UICommand("Alert", errInfo));
			}
		}
	}
}
