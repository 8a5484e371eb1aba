package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EQM_AssignTyToDelivCate;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.ESD_DeliveryBillingType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction
{
	/**
	 * 根据出库交货单创建质检批
	 * @throws Throwable
	 */
	private void createInspectionLots() throws Throwable 
	{
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		Long deliveryBillingTypeID = sd_OutboundDelivery.getDeliveryBillingTypeID();
		// Without a delivery billing type there is no lot origin to follow, so no lots are
		// created.
		if (deliveryBillingTypeID <= 0L)
		{
			return;
		}
		
		Long qm_InspectionLotOriginID = ESD_DeliveryBillingType.load(_context, deliveryBillingTypeID).getInspectionLotOriginID();
		if (qm_InspectionLotOriginID <= 0L)
		{
			return;
		}
		
		// Only an assignment with a positive inspection type counts, and only the single loaded
		// record is used.
		EQM_AssignTyToDelivCate eqm_AssignTyToDelivCate = EQM_AssignTyToDelivCate.loader(_context).InspectionLotOriginID(qm_InspectionLotOriginID).InspectionTypeID(">",0L).load();
		if (eqm_AssignTyToDelivCate == null)
		{
			return;
		}
		Long inspectionTypeID = eqm_AssignTyToDelivCate.getInspectionTypeID();
		if (inspectionTypeID <= 0)
		{
			return;
		}
		cancelInspectionLots(sd_OutboundDelivery, false);
		List<ESD_OutboundDeliveryDtl> esd_OutboundDeliveryDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls();
		if (esd_OutboundDeliveryDtlList == null || esd_OutboundDeliveryDtlList.size() == 0)
		{
			return;
		}
		// The ship-to customer's flag is the default; a quality info record for customer, sales
		// organization and material replaces it.
		int isByCustomer = BK_Customer.load(_context, sd_OutboundDelivery.getShipToPartyID()).getIsByCustomer();
		QM_InspectionLotOrigin qmInspectionLotOrigin = QM_InspectionLotOrigin.load(_context, qm_InspectionLotOriginID);
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		for (ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl : esd_OutboundDeliveryDtlList) 
		{
			Long plantID = esd_OutboundDeliveryDtl.getPlantID();
			Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
			// Items without plant or material cannot have an inspection setup, so they are
			// skipped.
			if (materialID <= 0L || plantID <= 0L)
			{
				continue;
			}
			if (!isActiveInspectionTypesID(plantID, materialID, inspectionTypeID))
			{
				continue;
			}
			EQM_QualityInfoRecordSD eqm_QualityInfoRecordSD = EQM_QualityInfoRecordSD.loader(_context).CustomerID(sd_OutboundDelivery.getShipToPartyID()).SaleOrganizationID(sd_OutboundDelivery.getSaleOrganizationID()).MaterialID(materialID).load();
			if (eqm_QualityInfoRecordSD != null)
			{
				isByCustomer = eqm_QualityInfoRecordSD.getIsByCustomer();
			}
			// Items inspected by the customer get no lot.
			if (isByCustomer == 1)
			{
				continue;
			}
			String controlInspectionLotCreation = TypeConvertor.toString(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID, "ControlInspectionLotCreation"));
			Boolean materialIsBatchManagement = new BatchCodeFormula(_context).materialIsBatchManagement(plantID, materialID);
			String batchCode = esd_OutboundDeliveryDtl.getBatchCode();
			int filterSign = esd_OutboundDeliveryDtl.getFilterSign();
			
			//批次与交货行不一致的质检批置为LTCA
			if (materialIsBatchManagement) 
			{
				List<EQM_InspectionLot> inspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryDtlID(esd_OutboundDeliveryDtl.getOID()).loadList();
				if (inspectionLotList != null) 
				{
					QM_InspectionLot qm_InspectionLot = null;
					for (EQM_InspectionLot eqm_InspectionLot : inspectionLotList) 
					{
						QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, eqm_InspectionLot.getOID());
						if (inspectionLotStatusFormula.isLTCA(inspectionLot)) 
						{
							continue;
						}
						if ((!BatchCodeUtils.isEmptyBatchCode(inspectionLot.getBatchCode()) && BatchCodeUtils.isEmptyBatchCode(batchCode))
								|| (BatchCodeUtils.isEmptyBatchCode(inspectionLot.getBatchCode()) && !BatchCodeUtils.isEmptyBatchCode(batchCode) && inspectionLotStatusFormula.isBASG(inspectionLot))) 
						{
							inspectionLotStatusFormula.setSelect(inspectionLot, "LTCA");
							save(inspectionLot, "Macro_MidSave()");
						}
					}
				}
			}
			
			//FilterSign = 2 的行项目不生成质检批；已存在 FilterSign = 2 的质检批时，批次为空的行不生成质检批
			List<EQM_InspectionLot> inspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryID(sd_OutboundDelivery.getBillID()).FilterSign(2).loadList();
				
			// Lots for batch-free items are suppressed in two cases: control key "3" on a
			// batch-managed material, or any FilterSign 2 lot already existing on this delivery.
			// In this branch an item with FilterSign 2 and a batch still gets a lot. The
			// FilterSign skip applies only in the else branch.
			if ((controlInspectionLotCreation.equalsIgnoreCase("3") && materialIsBatchManagement) || inspectionLotList != null)
			{
				//批次为空的行，不生成质检批
				if (BatchCodeUtils.isEmptyBatchCode(batchCode))
				{
					continue;
				}
				saveInspectionLotForDeliveryItem(sd_OutboundDelivery, esd_OutboundDeliveryDtl, qmInspectionLotOrigin, inspectionTypeID);	
			}
			else
			{
				if (filterSign == 2)
				{
					continue;
				}
				saveInspectionLotForDeliveryItem(sd_OutboundDelivery, esd_OutboundDeliveryDtl, qmInspectionLotOrigin, inspectionTypeID);
			}
		}
	}
	
	
	/**
	 * Reuses the first lot of this item that is not LTCA; otherwise it creates one. What gets
	 * synced depends on status. CRTD without REL resyncs location, batch and all three quantities.
	 * REL without UD leaves the lot and base quantities alone. Any other state changes no field,
	 * but the lot is still saved.
	 */
	private void saveInspectionLotForDeliveryItem(SD_OutboundDelivery sd_OutboundDelivery, ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl, QM_InspectionLotOrigin qmInspectionLotOrigin, Long inspectionTypeID) throws Throwable
	{
		Long  plantID = esd_OutboundDeliveryDtl.getPlantID();
		Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
		String batchCode = esd_OutboundDeliveryDtl.getBatchCode();
		
		Long storageLocationID = esd_OutboundDeliveryDtl.getStorageLocationID();
		
		Long storagePointID = esd_OutboundDeliveryDtl.getStoragePointID();
		
		BigDecimal erpBaseQuantity = esd_OutboundDeliveryDtl.getBaseQuantity();
		
		QM_InspectionLot existedInspectionLot = null;
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		List<EQM_InspectionLot> inspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryDtlID(esd_OutboundDeliveryDtl.getOID()).loadList();
		if (inspectionLotList != null) 
		{
			QM_InspectionLot qm_InspectionLot = null;
			for (EQM_InspectionLot eqm_InspectionLot : inspectionLotList) 
			{
				QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, eqm_InspectionLot.getOID());
				if (inspectionLotStatusFormula.isLTCA(inspectionLot)) 
				{
					continue;
				}
				existedInspectionLot = inspectionLot;
				break;
			}
		}
		// Items whose ParentMaterialBillDtlID is this item. If there are any, an empty batch on
		// this item still counts as batch-assigned.
		List<ESD_OutboundDeliveryDtl> parentMaterialBillDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls("ParentMaterialBillDtlID", esd_OutboundDeliveryDtl.getOID());
		if (existedInspectionLot == null) 
		{
			// The lot is created under transaction code VL01N.
			existedInspectionLot = createInspectionLot2(plantID, materialID, esd_OutboundDeliveryDtl.getBaseUnitID(), batchCode, storageLocationID, storagePointID, inspectionTypeID, qmInspectionLotOrigin, 
					T_Code.loader(_context).loadByCode("VL01N").getID());
			existedInspectionLot.setCustomerID(sd_OutboundDelivery.getShipToPartyID());
			existedInspectionLot.setSaleOrderItemID(esd_OutboundDeliveryDtl.getSrcSaleOrderBillDtlID());
			existedInspectionLot.setOutboundDeliveryID(esd_OutboundDeliveryDtl.getSOID());
			existedInspectionLot.setOutboundDeliveryItem(esd_OutboundDeliveryDtl.getSequence());
			existedInspectionLot.setOutboundDeliveryDtlID(esd_OutboundDeliveryDtl.getOID());
			existedInspectionLot.setSpecPlantID(plantID);
			existedInspectionLot.setBusinessUnitID(esd_OutboundDeliveryDtl.getBusinessUnitID());
			existedInspectionLot.setOrder2BaseNumerator(esd_OutboundDeliveryDtl.getBaseNumerator());
			existedInspectionLot.setOrder2BaseDenominator(esd_OutboundDeliveryDtl.getBaseDenominator());
			existedInspectionLot.setBatchCodeBillID(esd_OutboundDeliveryDtl.getBatchCodeBillID());
			existedInspectionLot.setInspectionLotBaseQuantity(erpBaseQuantity);
			existedInspectionLot.setInspectionLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			existedInspectionLot.setActualLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			// A new lot starts with nothing posted against it.
			existedInspectionLot.setPostingQuantity(BigDecimal.ZERO);
			//增加负过滤项目标识
			existedInspectionLot.setFilterSign(esd_OutboundDeliveryDtl.getFilterSign());
			if (new BatchCodeFormula(_context).materialIsBatchManagement(plantID, materialID)) 
			{
				// BREQ only when the batch is empty and no child item exists; in every other
				// batch-managed case the new lot starts as BASG.
				if (BatchCodeUtils.isEmptyBatchCode(batchCode) && parentMaterialBillDtlList.size() == 0) 
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BREQ");
				}
				else
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BASG");
				}
			}
		}
		else if (inspectionLotStatusFormula.isCRTD(existedInspectionLot) && !inspectionLotStatusFormula.isREL(existedInspectionLot)) 
		{
			existedInspectionLot.setStorageLocationID(storageLocationID);
			existedInspectionLot.setStoragePointID(storagePointID);
			existedInspectionLot.setBatchCode(batchCode);
			existedInspectionLot.setBatchCodeBillID(esd_OutboundDeliveryDtl.getBatchCodeBillID());
			
			existedInspectionLot.setInspectionLotBaseQuantity(erpBaseQuantity);
			existedInspectionLot.setInspectionLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			existedInspectionLot.setActualLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			// Status only moves from BREQ to BASG here, once a batch or a child item exists; it
			// never goes back to BREQ.
			if (inspectionLotStatusFormula.isBREQ(existedInspectionLot) && !inspectionLotStatusFormula.isBASG(existedInspectionLot)) 
			{
				if (!(BatchCodeUtils.isEmptyBatchCode(batchCode) && parentMaterialBillDtlList.size() <= 0)) 
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BASG");
				}
			}
		}
		else if (inspectionLotStatusFormula.isREL(existedInspectionLot) && !inspectionLotStatusFormula.isUD(existedInspectionLot)) 
		{
			existedInspectionLot.setStorageLocationID(storageLocationID);
			existedInspectionLot.setStoragePointID(storagePointID);
			existedInspectionLot.setBatchCode(batchCode);
			existedInspectionLot.setBatchCodeBillID(esd_OutboundDeliveryDtl.getBatchCodeBillID());
			
			//质检批已下达且未做使用决策时，只同步实际批数量
			existedInspectionLot.setActualLotQuantity(esd_OutboundDeliveryDtl.getBusinessQuantity());
			if (inspectionLotStatusFormula.isBREQ(existedInspectionLot) && !inspectionLotStatusFormula.isBASG(existedInspectionLot)) 
			{
				if (!(BatchCodeUtils.isEmptyBatchCode(batchCode) && parentMaterialBillDtlList.size() <= 0)) 
				{
					inspectionLotStatusFormula.setSelect(existedInspectionLot, "BASG");
				}
			}
		}
		save(existedInspectionLot, "Macro_MidSave()");
	}
	
	/**
	 * 取消出库交货单对应的质检批
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void cancelInspectionLot4OutboundDelivery() throws Throwable 
	{
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		cancelInspectionLots(sd_OutboundDelivery, true);
	}
	
	private void cancelInspectionLots(SD_OutboundDelivery sd_OutboundDelivery, boolean flag) throws Throwable {
		List<QM_InspectionLot> inspectionLotList = null;
		if (inspectionLotList != null) 
		{
			for (QM_InspectionLot inspectionLot : inspectionLotList) 
			{
				InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
				if (flag)
				{
					if (inspectionLotStatusFormula.isLTCA(inspectionLot)) 
					{
						continue;
					}
					inspectionLotStatusFormula.setSelect(inspectionLot, "LTCA");
					save(inspectionLot, "Macro_MidSave()");
					continue;
				}
				if (sd_OutboundDelivery.esd_outboundDeliveryDtl(inspectionLot.getOutboundDeliveryDtlID()) == null) 
				{
					if (!inspectionLotStatusFormula.isLTCA(inspectionLot)) 
					{
						inspectionLotStatusFormula.setSelect(inspectionLot, "LTCA");
						save(inspectionLot, "Macro_MidSave()");
					}
				}
			}
		}
	}
	
	/**
	 * Blocks posting of the delivery by throwing "不允许发货". Items are skipped when plant or material
	 * is missing, or when customer or quality info record marks them as inspected by the customer
	 * or after delivery.
	 */
	public void checkPost4OutboundDelivery() throws Throwable 
	{
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		Long deliveryBillingTypeID = sd_OutboundDelivery.getDeliveryBillingTypeID();
		if (deliveryBillingTypeID <= 0L )
		{
			return;
		}
		List<ESD_OutboundDeliveryDtl> esd_OutboundDeliveryDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls();
		if (esd_OutboundDeliveryDtlList.size() == 0) 
		{
			return;
		}
		BK_Customer bk_Customer = BK_Customer.load(_context, sd_OutboundDelivery.getShipToPartyID());
		int isAfterDelivery = bk_Customer.getIsAfterDelivery();
		int isByCustomer = bk_Customer.getIsByCustomer();
		for (ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl : esd_OutboundDeliveryDtlList) 
		{
			Long plantID = esd_OutboundDeliveryDtl.getPlantID();
			Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
			if (plantID <= 0L || materialID <= 0L)
			{
				continue;
			}

			EQM_QualityInfoRecordSD eqm_QualityInfoRecordSD = EQM_QualityInfoRecordSD.loader(_context).CustomerID(sd_OutboundDelivery.getShipToPartyID()).SaleOrganizationID(sd_OutboundDelivery.getSaleOrganizationID()).MaterialID(materialID).load();
			if (eqm_QualityInfoRecordSD != null)
			{
				isAfterDelivery = eqm_QualityInfoRecordSD.getIsAfterDelivery();
				isByCustomer = eqm_QualityInfoRecordSD.getIsByCustomer();
			}
			if (isByCustomer == 1 || isAfterDelivery == 1)
			{
				continue;
			}
			// This loads the lots of the whole delivery, so every checked item tests all of the
			// delivery's lots, not only its own.
			List<EQM_InspectionLot> eqm_InspectionLotList = EQM_InspectionLot.loader(_context).OutboundDeliveryID(sd_OutboundDelivery.getBillID()).loadList();
			Long qm_InspectionLotOriginID = ESD_DeliveryBillingType.load(_context, deliveryBillingTypeID).getInspectionLotOriginID();
			// With no lots at all, posting is refused only when the billing type has an origin but
			// that origin has no inspection type assignment.
			if (eqm_InspectionLotList == null )
			{
				//没有质检批时，质检批来源未分配检验类型则不允许发货
				if ( qm_InspectionLotOriginID > 0 )
				{
					// Unlike lot creation, any assignment for the origin counts here, whatever its
					// inspection type.
					List<EQM_AssignTyToDelivCate> eqm_AssignTyToDelivCateList = EQM_AssignTyToDelivCate.loader(_context).InspectionLotOriginID(qm_InspectionLotOriginID).loadList();
					if(eqm_AssignTyToDelivCateList == null)
					{
						throw new Exception("不允许发货");
					}
				}
				continue;
			}
			List<QM_InspectionLot> inspectionLotList = new ArrayList<QM_InspectionLot>();
			for (EQM_InspectionLot eqm_InspectionLot : eqm_InspectionLotList) 
			{
				QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, eqm_InspectionLot.getOID());
				if (new InspectionLotStatusFormula(_context).isLTCA(inspectionLot)) {
					continue;
				}
				inspectionLotList.add(inspectionLot);
			}
			// When every lot is LTCA, the origin rule from the no-lot case applies again; without
			// an origin the item passes.
			if (inspectionLotList.size() == 0) 
			{
				if ( qm_InspectionLotOriginID <= 0 )
					continue;
				else
				{
					//质检批均已取消时，质检批来源未分配检验类型则不允许发货
					List<EQM_AssignTyToDelivCate> eqm_AssignTyToDelivCateList = EQM_AssignTyToDelivCate.loader(_context).InspectionLotOriginID(qm_InspectionLotOriginID).loadList();
					if(eqm_AssignTyToDelivCateList == null)
					{
						throw new Exception("不允许发货");
					}
				}
				
			}
			// Every lot still active must carry usage decision valuation "A" (case-insensitive),
			// or posting is refused.
			for (QM_InspectionLot inspectionLot : inspectionLotList) {
				if (!inspectionLot.getUDValuationCode().equalsIgnoreCase("A")) {
					throw new Exception("不允许发货");
				}
			}
		}
	}
	
	/**
	 * 判断物料的检验类型是否已激活
	 * @param plantID
	 * @param materialID
	 * @param qm_InspectionTypesID
	 * @return
	 * @throws Throwable
	 */
	public boolean isActiveInspectionTypesID(Long plantID, Long materialID, Long qm_InspectionTypesID) throws Throwable 
	{
		// SOID holds the material ID here; a null list means the type has no active setup for this
		// plant and material.
		List<EGS_Material_InspectionSetup> eGS_Material_InspectionSetupList = EGS_Material_InspectionSetup.loader(_context)
					.PlantID(plantID).SOID(materialID).QM_InspectionTypesID(qm_InspectionTypesID).IsInspectionTypeActive(1)
					.loadList();
		if (eGS_Material_InspectionSetupList == null)
			return false;
		else
			return true;
	}
	
	
	/**
	 * 累加使用决策的各项数量，设置质检批状态，并生成物料凭证
	 * @throws Throwable
	 */
	private void postUsageDecisionMovements(QM_UsageDecisionRecord useDecisionRecord, QM_InspectionLot inspectionLot, BigDecimal toUnrestrictedUse, BigDecimal toScrap,
			BigDecimal toSampleUsage, BigDecimal toBlockedStock, BigDecimal toNewMaterial, BigDecimal toReserves, BigDecimal returnDelivery) throws Throwable
	{
		useDecisionRecord.setToUnrestrictedUse(useDecisionRecord.getToUnrestrictedUse().add(toUnrestrictedUse));
		useDecisionRecord.setToScrap(useDecisionRecord.getToScrap().add(toScrap));
		useDecisionRecord.setToSampleUsage(useDecisionRecord.getToSampleUsage().add(toSampleUsage));
		useDecisionRecord.setToBlockedStock(useDecisionRecord.getToBlockedStock().add(toBlockedStock));
		useDecisionRecord.setToNewMaterial(useDecisionRecord.getToNewMaterial().add(toNewMaterial));
		useDecisionRecord.setToReserves(useDecisionRecord.getToReserves().add(toReserves));
		useDecisionRecord.setReturnDelivery(useDecisionRecord.getReturnDelivery().add(returnDelivery));
		// Total grows by the sum of all seven inputs. Example: Total 10 with 5 unrestricted and 2
		// scrap becomes 17.
		useDecisionRecord
				.setTotal(useDecisionRecord.getTotal().add(toUnrestrictedUse).add(toScrap).add(toSampleUsage).add(toBlockedStock).add(toNewMaterial).add(toReserves).add(returnDelivery));
		
		BigDecimal posttedQuantity = TypeConvertor.toBigDecimal(useDecisionRecord.document.getHeadFieldValue("PostedQuantity"));
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		// SPST is always set; SPCO is added only while the PostedQuantity header field is zero.
		inspectionLotStatusFormula.setSelect(inspectionLot, "SPST");
		if (posttedQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			inspectionLotStatusFormula.setSelect(inspectionLot, "SPCO");
		}
		
		//WMSSOID 大于0 时不生成物料凭证
		if (inspectionLot.getWMSSOID() > 0)
			return;
		
		Long msegDocumentID = 0L;
		Long msegPostingDate = useDecisionRecord.getMSEGPostingDate();
		Long msegDocumentDate = useDecisionRecord.getMSEGDocumentDate();

		Long headTCodeID = T_Code.loader(_context).Code("QA11").load().getID();
		MM_MSEG mseg = (MM_MSEG) new EntityContextAction(_context).newBillEntity(MM_MSEG.class);
		// Header fields are set without value-change handling firing.
		mseg.setNotRunValueChanged();
		mseg.setHeadDocumentDate(msegDocumentDate);
		mseg.setHeadPostingDate(msegPostingDate);
		mseg.setClientID(getClientID());
		mseg.setCreator(getUserID());
		mseg.setCreateTime(ERPDateUtil.getNowTime());
		mseg.setModifyTime(ERPDateUtil.getNowTime());
		mseg.setHeadTCodeID(headTCodeID);
		
		
    	BigDecimal postingQuantity = BigDecimal.ZERO;
    	postingQuantity = toUnrestrictedUse;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getUnrestrictedUseMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		// Unrestricted, blocked stock, new material and reserves each write a pair of lines
    		// (last argument 0 and 1) with the same movement type and quantity. Scrap and sample
    		// usage write one line.
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE01", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE01", 1);
    	}
    	postingQuantity = toScrap;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getScrapMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE02", 0);
    	}
    	postingQuantity = toSampleUsage;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getSampleUsageMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE03", 0);
    	}
    	postingQuantity = toBlockedStock;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getBlockedStockMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE04", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE04", 1);
    	}
    	postingQuantity = toNewMaterial;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getNewMaterialMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE06", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE06", 1);
    	}
    	postingQuantity = toReserves;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		Long movementTypeID = useDecisionRecord.getReservesMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE05", 0);
    		eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE05", 1);
    	}
    	postingQuantity = returnDelivery;
    	if (postingQuantity.compareTo(BigDecimal.ZERO) > 0)
    	{
    		// Value-change handling, switched off at creation, is turned back on only when a
    		// return delivery is posted, before its line is filled.
    		mseg.setRunValueChanged();
    		Long movementTypeID = useDecisionRecord.getReturnDeliveryMoveTypeID();
    		EMM_MaterialDocument eMM_MaterialDocument = mseg.newEMM_MaterialDocument();
    		fillMaterialDocument(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, movementTypeID, postingQuantity,
    				"VMENGE07", 0);
    		// Return delivery gets one line here; its follow-up documents come from
    		// createReturnDeliveryDocuments.
    		createReturnDeliveryDocuments(useDecisionRecord, inspectionLot, mseg, eMM_MaterialDocument, postingQuantity);
    	}
		new MigoFormula(getMidContext());
		MigoFormula.modifyMaterialDocument(mseg);
		save(mseg, "Macro_MidSave()");
	}
	
}
