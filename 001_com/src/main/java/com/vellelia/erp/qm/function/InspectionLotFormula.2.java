package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotOrigin;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.util.CollectionUtils;

public class InspectionLotFormula extends EntityContextAction {
	
	/**
	 * Only applies when the first flag is true; otherwise the stock type is returned unchanged.
	 * With the flag on, 1 and 2 become 2, and 3 becomes 2 only when the second flag is true. 3, 4
	 * and 9 otherwise pass through, and any other value throws. Example: 3 with both flags true
	 * gives 2; with the second flag false it stays 3.
	 */
	private int convertStockType(boolean isMSEGForInspectionLot, boolean isMB1B, int inputStockType) throws Exception {
		// 库存类型转换
		if (isMSEGForInspectionLot == true) {
			if (inputStockType == 1 || inputStockType == 2) {
				// 延长到检验库存
				inputStockType = 2;
			} else if (isMB1B == true && inputStockType == 3) {
				// 检验库存类型修改为检验库存
				inputStockType = 2;
			} else {
				if (inputStockType == 3) {
				} else if (inputStockType == 4) {
				} else {
					if (inputStockType == 9) {
					} else {
						throw new Exception("\u68c0\u9a8c\u6279\u5e93\u5b58\u7c7b\u578b\u8f6c\u6362\u4e0d\u652f\u6301\u7684\u5e93\u5b58\u7c7b\u578b " + inputStockType);
					}
				}
			}
		}
		return inputStockType;
	}
	
	/**
	 * Only types 1, 2 and 3 count toward the lot's posting quantity; 4, 9 and all others never do.
	 */
	private boolean isPostingStockType(int stockType) {
		if (stockType==1 || stockType==2 || stockType==3) return true;
		return false;
	}
		
	/**
	 * Each group from InspectionLotReleation2MSEG either creates a new lot or adds to the lot it
	 * already maps to. The lot is saved once per group.
	 */
	private void updateInspectionLots(MM_MSEG mseg, Long tCodeID, boolean isBlockType) throws Throwable {
		List<EMM_MaterialDocument> documents = mseg.emm_materialDocuments();
		// The whole material document is skipped when its first item has an LRP source. This
		// assumes the list is not empty, since get(0) throws on an empty list.
		if (documents.get(0).getSrcLRPBillID() > 0)
			return;
		
		//根据检验批关联生成的逻辑进行分组
		InspectionLotReleation2MSEG releation2MSEG = new InspectionLotReleation2MSEG(_context, mseg);
		
		for (InspectionLotReleation2MSEGDtl dtl : releation2MSEG.groupDocuments().values()) {
			QM_InspectionLot qmInspectionLot = dtl.getInspectionLot();
			// 数量汇总
			BigDecimal businessQuantity = dtl.sumBusinessQuantity();
			BigDecimal baseQuantity = dtl.sumBaseQuantity();
			boolean isPost2InspectionStock = dtl.IsPost2InspectionStock();
			// New lot: the lot, actual and base quantities all start from the group totals.
			if (qmInspectionLot == null) {
				Long plantID = dtl.getPlantID();
				Long materialID = dtl.getMaterialID();
				Long baseUnitID = dtl.getBaseUnitID();
				String batchCode = dtl.getBatchCode();
				Long storageLocationID = dtl.getStorageLocationID2();
				Long storagePointID = dtl.getStoragePointID();
				Long inspectionTypeID = dtl.getInspectionTypeID2();

				qmInspectionLot = this.createInspectionLot2(plantID, materialID, baseUnitID, batchCode,
						storageLocationID, storagePointID, inspectionTypeID, dtl.getOrigin(), tCodeID);
				qmInspectionLot.setInspectionLotBaseQuantity(baseQuantity);
				qmInspectionLot.setInspectionLotQuantity(businessQuantity);
				qmInspectionLot.setActualLotQuantity(businessQuantity);
				// 过账到检验库存且来源不为02、有库存地点时，设置为检验中库存
				if (isPost2InspectionStock && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
					if (dtl.getStorageLocationID2() > 0) {
						qmInspectionLot.setIsInspectionStock(1);
					}
				}
				
				// The first document of the group supplies the unit, conversion ratio, source
				// links and item number for the whole lot.
				EMM_MaterialDocument document = dtl.getDocuments().get(0);
				qmInspectionLot.setBusinessUnitID(document.getBusinessUnitID());
				qmInspectionLot.setOrder2BaseNumerator(document.getOrder2BaseNumerator());
				qmInspectionLot.setOrder2BaseDenominator(document.getOrder2BaseDenominator());

				int stockType = 0;
				int MSEGItem = document.getSequence();
				
				if (document.getSrcAllocateBillDtlID() > 0) {
					
				}
				
				// 处理采购订单相关
				Long srcPOBillID = document.getSrcPOBillID();
				Long srcPOBillDtlID = document.getSrcPOBillDtlID();
				// The order detail ID decides whether any order data is copied; the head is then
				// loaded by the separate order bill ID.
				if (srcPOBillDtlID > 0) {
					qmInspectionLot.setPOOrderID(document.getSrcPOBillID());
					qmInspectionLot.setPODtlID(srcPOBillDtlID);
					EMM_PurchaseOrderDtl poOrderDtl = EMM_PurchaseOrderDtl.load(_context, srcPOBillDtlID);
					qmInspectionLot.setPOItem(poOrderDtl.getSequence());
					EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(_context, srcPOBillID);
					qmInspectionLot.setVendorID(poHead.getVendorID());
				}
				
				qmInspectionLot.setSrcMSEGBillID(document.getSrcGRBillID());
				qmInspectionLot.setSrcMSEGBillDtlID(document.getSrcGRBillDtlID());

				qmInspectionLot.setSrcSOID(document.getSrcSOID());
				qmInspectionLot.setSrcOutboundDeliveryBillID(document.getSrcOutboundDeliveryBillID());
				qmInspectionLot.setSrcOutboundDeliveryBillDtlID(document.getSrcOutboundDeliveryBillDtlID());
				
				qmInspectionLot.setSrcInboundDeliveryBillID(document.getSrcInboundDeliveryBillID());
				qmInspectionLot.setSrcInboundDeliveryBillDtlID(document.getSrcInboundDeliveryBillDtlID());
				qmInspectionLot.setSrcPOConfirmBillDtlID(document.getSrcPOConfirmBillDtlID());
				
				// These overwrite the "now" dates set in createInspectionLot2 with the posting
				// date.
				qmInspectionLot.setInspectionStartDate(document.getPostingDate());
				qmInspectionLot.setSpecKeyDate(document.getPostingDate());
				qmInspectionLot.setMSEGBillID(document.getSOID());
				qmInspectionLot.setMSEGDtlID(document.getOID());
				qmInspectionLot.setMSEGDocumentNumber(document.getDocumentNumber());
				qmInspectionLot.setMSEGItem(MSEGItem);
				qmInspectionLot.setDocFiscalYear(document.getFiscalYear());
				qmInspectionLot.setOrderCategory(document.getOrderCategory());
				qmInspectionLot.setPP_ProductionOrderID(document.getOrderNo());
				qmInspectionLot.setValuationTypeID(document.getValuationTypeID());
				qmInspectionLot.setSpecialIdentity(document.getSpecialIdentity());
				qmInspectionLot.setIdentityID(document.getIdentityID());

				stockType = document.getStockType();
				// For an outgoing allocation item of origin "08", the stock type comes from the
				// matching incoming item (same allocation bill and detail, direction 1). If none
				// is found, the item's own type is kept.
				if (document.getSrcAllocateBillDtlID() > 0L && dtl.getOrigin().getCode().equalsIgnoreCase("08")
						&& document.getDirection() == -1) {
					List dirInDocuments = EntityUtil.filter(mseg.emm_materialDocuments(), 
							EntityUtil.toMap(new Object[]{
									"SrcAllocateBillID", document.getSrcAllocateBillID(),
									"SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), 
									"Direction", Integer.valueOf(1)}));
					if (dirInDocuments.size() > 0) {
						stockType = ((EMM_MaterialDocument) dirInDocuments.get(0)).getStockType();
					}
				}

				// 库存类型转换
				int convertStockType = this.convertStockType(isPost2InspectionStock, isBlockType, stockType);
				if (!dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
					// Converted type 9 moves the lot from inspection stock to GR blocked stock,
					// even if the flag was set above.
					if (convertStockType == 9) {
						qmInspectionLot.setIsInspectionStock(0);
						qmInspectionLot.setIsGRBlockedStock(1);
					}
					
					// 库存类型转换之后为质量检验库存且有库存地点时，设置为检验中库存
					if (convertStockType == 2) {
						if (dtl.getStorageLocationID2() > 0) {
							qmInspectionLot.setIsInspectionStock(1);
						}
					}

					// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
					if (isPostingStockType(convertStockType)) {
						// Here the posting quantity is only set when the document itself has a
						// storage location.
						if (document.getStorageLocationID() > 0L) {
							qmInspectionLot.setPostingQuantity(businessQuantity);
						}
					}
				}
			}
			else {
				//更新
				BigDecimal InspectionLotQty = qmInspectionLot.getInspectionLotQuantity();
				BigDecimal InspectionLotBaseQty = qmInspectionLot.getInspectionLotBaseQuantity();
				InspectionLotStatusFormula confirmFormula = new InspectionLotStatusFormula(_context);
				
				// For an existing lot, the stored inspection stock flag decides the conversion,
				// not how this group was posted.
				isPost2InspectionStock = qmInspectionLot.getIsInspectionStock() == 1;
				EMM_MaterialDocument document = dtl.getDocuments().get(0);
				int msegItem = document.getSequence();
				if (document.getSrcAllocateBillDtlID() > 0) {
					
				}
				
				Long updateStorageLocationID = dtl.getStorageLocationID2();
				Long updateStoragePointID = dtl.getStoragePointID();
				
				int stockType = document.getStockType();
				if (document.getSrcAllocateBillDtlID() > 0L && dtl.getOrigin().getCode().equalsIgnoreCase("08")
						&& document.getDirection() == -1) {
					List dirInDocuments = EntityUtil.filter(mseg.emm_materialDocuments(), 
							EntityUtil.toMap(new Object[]{
									"SrcAllocateBillID", document.getSrcAllocateBillID(),
									"SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), 
									"Direction", Integer.valueOf(1)}));
					if (dirInDocuments.size() > 0) {
						stockType = ((EMM_MaterialDocument) dirInDocuments.get(0)).getStockType();
					}
				}
				// 独立函数，确定需要更新的库存类型
				int convertStockType = this.convertStockType(isPost2InspectionStock, isBlockType, stockType);
				
				// Created but not yet released: lot, base, actual and posting quantities all grow.
				if (confirmFormula.isCRTD(qmInspectionLot) && !confirmFormula.isREL(qmInspectionLot)) {
					// Posting references are filled only when the lot has none yet, so the first
					// posting keeps its link.
					if (qmInspectionLot.getMSEGBillID() <= 0) {
						qmInspectionLot.setSrcSOID(document.getSrcSOID());
						qmInspectionLot.setMSEGBillID(document.getSOID());
						qmInspectionLot.setMSEGDtlID(document.getOID());
						qmInspectionLot.setMSEGDocumentNumber(document.getDocumentNumber());
						qmInspectionLot.setMSEGItem(msegItem);
						
						qmInspectionLot.setDocFiscalYear(document.getFiscalYear());
						qmInspectionLot.setValuationTypeID(document.getValuationTypeID());
						qmInspectionLot.setSpecialIdentity(document.getSpecialIdentity());
						qmInspectionLot.setIdentityID(document.getIdentityID());
						
						qmInspectionLot.setBusinessUnitID(document.getBusinessUnitID());
						qmInspectionLot.setOrder2BaseNumerator(document.getOrder2BaseNumerator());
						qmInspectionLot.setOrder2BaseDenominator(document.getOrder2BaseDenominator());
					}
					qmInspectionLot.setStorageLocationID(updateStorageLocationID);
					qmInspectionLot.setStoragePointID(updateStoragePointID);
					qmInspectionLot.setInspectionLotBaseQuantity(InspectionLotBaseQty.add(baseQuantity));
					qmInspectionLot.setInspectionLotQuantity(InspectionLotQty.add(businessQuantity));
					qmInspectionLot.setActualLotQuantity(qmInspectionLot.getActualLotQuantity().add(businessQuantity));
					// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
					if (isPostingStockType(convertStockType)) {
						if (updateStorageLocationID > 0L && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
							qmInspectionLot.setPostingQuantity(qmInspectionLot.getPostingQuantity().add(businessQuantity));
						}
					}
				} else if (confirmFormula.isREL(qmInspectionLot) && !confirmFormula.isUD(qmInspectionLot)) {
					if (qmInspectionLot.getMSEGBillID() <= 0) {
						qmInspectionLot.setSrcSOID(document.getSrcSOID());
						qmInspectionLot.setMSEGBillID(document.getSOID());
						qmInspectionLot.setMSEGDtlID(document.getOID());
						qmInspectionLot.setMSEGDocumentNumber(document.getDocumentNumber());
						qmInspectionLot.setMSEGItem(msegItem);
						
						qmInspectionLot.setDocFiscalYear(document.getFiscalYear());
						qmInspectionLot.setValuationTypeID(document.getValuationTypeID());
						qmInspectionLot.setSpecialIdentity(document.getSpecialIdentity());
						qmInspectionLot.setIdentityID(document.getIdentityID());
						
						qmInspectionLot.setBusinessUnitID(document.getBusinessUnitID());
						qmInspectionLot.setOrder2BaseNumerator(document.getOrder2BaseNumerator());
						qmInspectionLot.setOrder2BaseDenominator(document.getOrder2BaseDenominator());
					}
					qmInspectionLot.setStorageLocationID(updateStorageLocationID);
					qmInspectionLot.setStoragePointID(updateStoragePointID);
					qmInspectionLot.setActualLotQuantity(qmInspectionLot.getActualLotQuantity().add(businessQuantity));

					// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
					if (isPostingStockType(convertStockType)) {
						if (updateStorageLocationID > 0L && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
							qmInspectionLot.setPostingQuantity(qmInspectionLot.getPostingQuantity().add(businessQuantity));
						}
					}
				} else {
					// With a usage decision and no SPCO status, only the actual and posting
					// quantities grow. Storage location and posting links are left as they are.
					if (confirmFormula.isUD(qmInspectionLot) || confirmFormula.isSPCO(qmInspectionLot)) {
						if (confirmFormula.isUD(qmInspectionLot) && !confirmFormula.isSPCO(qmInspectionLot)) {
							qmInspectionLot.setActualLotQuantity(qmInspectionLot.getActualLotQuantity().add(businessQuantity));
							// 只有转换之后的库存类型为1，2，3的时候才更新检验批的过账量
							if (isPostingStockType(convertStockType)) {
								if (updateStorageLocationID > 0L && !dtl.getOrigin().getCode().equalsIgnoreCase("02")) {
									qmInspectionLot.setPostingQuantity(qmInspectionLot.getPostingQuantity().add(businessQuantity));
								}
							}
						} else {
							// With SPCO, nothing is added. The flag is cleared so the document
							// stock types below pass through unconverted.
							isPost2InspectionStock = false;
						}
					} else {
						// Any other status combination aborts the posting.
						throw new Exception("\u5386\u53f2\u7684\u68c0\u9a8c\u6279\u5df2\u7ecf\u53d6\u6d88,\u4e0d\u5141\u8bb8\u88ab\u64cd\u4f5c");
					}
				}

			}

			// Keyed by source GR detail ID. When two documents share an ID, the later one's
			// converted type wins.
			Map<Long, Integer> mapStockType = new HashMap<Long, Integer>();
			for (EMM_MaterialDocument document : dtl.getDocuments()) {
				Long srcGRBillDtlID = document.getSrcGRBillDtlID();
				if (srcGRBillDtlID > 0L) {
					// 以来源收货明细ID为key 添加转换后的库存类型
					mapStockType.put(srcGRBillDtlID, 
						this.convertStockType(isPost2InspectionStock, isBlockType, document.getStockType()));
				}
				// Only incoming items with a storage location get the converted stock type written
				// back.
				if (document.getDirection() == 1 && document.getStorageLocationID() > 0) {
					// 更新物料凭证的库存类型为转换后的库存类型
					document.setStockType(this.convertStockType(isPost2InspectionStock, isBlockType, document.getStockType()));
				}
				if (document.getSrcAllocateBillDtlID() > 0L && dtl.getOrigin().getCode().equalsIgnoreCase("08")
						&& document.getDirection() == -1) {
					List dirInDocuments = EntityUtil.filter(mseg.emm_materialDocuments(), 
							EntityUtil.toMap(new Object[]{
									"SrcAllocateBillID", document.getSrcAllocateBillID(),
									"SrcAllocateBillDtlID", document.getSrcAllocateBillDtlID(), 
									"Direction", Integer.valueOf(1)}));
					// The paired incoming item may also be converted by the check above. This is
					// harmless because a second conversion gives the same result: 1 becomes 2, and
					// 2 stays 2.
					if (dirInDocuments.size() > 0) {
						EMM_MaterialDocument inDocument = (EMM_MaterialDocument) dirInDocuments.get(0);
						inDocument.setStockType(
								this.convertStockType(isPost2InspectionStock, isBlockType, inDocument.getStockType())
								);
					}
				}

				// Every document of the group is linked to the lot and marked "1", even those
				// whose stock type was left unchanged.
				document.setInspectionLotID(qmInspectionLot.getBillID());
				// 1 已经创建检验批
				document.setInspectionGenerateMsegType("1");
			}
			// The map is set on the context only when non-empty, and again for each group that has
			// entries.
			if (!CollectionUtils.isEmpty(mapStockType)) {
				_context.setParas("StockTypeMap", mapStockType);
			}
			this.save(qmInspectionLot, "Macro_MidSave()");
		}

	}
	
	/**
	 * Codes are matched ignoring case. Every handled code passes true as the second conversion
	 * flag except VL01N. Codes with an empty branch leave lots untouched, and an unlisted code
	 * throws an exception with no message.
	 */
	private void dispatchByTCode(RichDocument _document) throws Throwable {
		MM_MSEG mseg = MM_MSEG.parseEntity(_context);
		Long tcodeID = mseg.getHeadTCodeID();
		String t_code = T_Code.load(_context, tcodeID).getCode();
		if (t_code.equalsIgnoreCase("MIGO") || t_code.equalsIgnoreCase("MB31")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB1A")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB1B")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB1C")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("MB31") || t_code.equalsIgnoreCase("MBST") || t_code.equalsIgnoreCase("ML81N")) {
			// 不处理
		}
		else if (t_code.equalsIgnoreCase("VL01N")) {
			this.updateInspectionLots(mseg, tcodeID,false);
		}
		else if (t_code.equalsIgnoreCase("VL09")) {
			// 不处理
		}
		else if (t_code.equalsIgnoreCase("VL31N")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("WMSIntegration")) {
			// WMS
		}
		else if (t_code.equalsIgnoreCase("MI07")) {
			this.updateInspectionLots(mseg, tcodeID, true);
		}
		else if (t_code.equalsIgnoreCase("QA11")) {
			// 不处理
		}
		else {
			throw new Exception();
		}
		
	}
	
	/**
	 * Builds an unsaved lot with inspection settings read for plant, material and inspection type.
	 * The caller sets the quantities, source links and dates.
	 */
	private QM_InspectionLot createInspectionLot2(Long plantID, Long materialID, Long baseUnitID, String batchCode, Long storageLocationID,
			Long storagePointID, Long inspectionTypeID, QM_InspectionLotOrigin origin, Long tcodeID) throws Throwable {
		
		QM_InspectionLot qmInspectionLot = null;
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		
		// PD Inspection Setup --Start
		int isInspectByCharacteristics = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectByCharacteristics"));
		int isSampleCalculationManually = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsSampleCalculationManually"));
		int isEnterSampleManually = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsEnterSampleManually"));
		Long inspectionSetup_DynamicModificationRuleID = TypeConvertor.toLong(getMaterialInspectionSetupProp(plantID,
				materialID, inspectionTypeID, "InspectionSetup_DynamicModificationRuleID"));
		int isSkipsAllowed = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID, inspectionTypeID,
				"IsSkipsAllowed"));
		int isInspectWithTaskList = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectWithTaskList"));
		int isWithMaterialSpecificationsInsp = TypeConvertor.toInteger(getMaterialInspectionSetupProp(plantID, materialID,
				inspectionTypeID, "IsInspectWithMaterialSpec"));
		
		// Origin "14" ignores the material settings. It uses fixed values and takes only the
		// characteristics flag from the inspection type.
		if (origin.getCode().equalsIgnoreCase("14")) {
			// 来源为14时给默认值，并从检验类型读取是否记录结果
			EQM_InspectionTypes speType = EQM_InspectionTypes.load(_context, inspectionTypeID);
			// IsInspectByCharacteristics 是否记录特征值
			isInspectByCharacteristics = speType.getIsRecordCharacResult();
			//是否手工计算样本量
			isSampleCalculationManually = 0;
			isEnterSampleManually = 0;
			// 检验设置动态变更规则
			inspectionSetup_DynamicModificationRuleID = 0L;
			// 跳过允许
			isSkipsAllowed = 1;
			// 任务清单
			isInspectWithTaskList = 1;
			// 带有物料规范的检验
			isWithMaterialSpecificationsInsp = 0;
		}
		// PD Inspection Setup --End
		qmInspectionLot = (QM_InspectionLot) newBillEntity(QM_InspectionLot.class);

		qmInspectionLot.setPlantID(plantID);
		qmInspectionLot.setMaterialID(materialID);
		qmInspectionLot.setBaseUnitID(baseUnitID);
		// Only the batch code is set while value-change handling is switched off; keep other
		// setters outside this pair.
		qmInspectionLot.setNotRunValueChanged();
		qmInspectionLot.setBatchCode(batchCode);
		qmInspectionLot.setRunValueChanged();
		qmInspectionLot.setStorageLocationID(storageLocationID);
		qmInspectionLot.setStoragePointID(storagePointID);

		qmInspectionLot.setInspectionTypeID(inspectionTypeID);
		qmInspectionLot.setInspectionLotOriginID(origin.getID());
		qmInspectionLot.setQM_InspectionLotOriginCode(origin.getCode());

		// Both dates are "now" here; updateInspectionLots replaces them with the posting date for
		// lots it creates.
		qmInspectionLot.setInspectionStartDate(nowDateLong);
		qmInspectionLot.setSpecKeyDate(nowDateLong);

		Timestamp nowTime = ERPDateUtil.getNowTime();
		qmInspectionLot.setCreateDate(nowDateLong);

		qmInspectionLot.setTCodeID(tcodeID);
		qmInspectionLot.setClientID(this.getClientID());
		qmInspectionLot.setCreator(this.getUserID());
		qmInspectionLot.setCreateTime(nowTime);
		qmInspectionLot.setModifier(this.getUserID());
		qmInspectionLot.setModifyTime(nowTime);
		
		// PD Inspection Setup --Start
		qmInspectionLot.setIsInspectByCharacteristics(isInspectByCharacteristics);// 是否记录特征值
		//是否手工计算样本量
		qmInspectionLot.setIsSampleCalculationManually(isSampleCalculationManually);
		qmInspectionLot.setIsEnterSampleManually(isEnterSampleManually);
		//检验设置动态变更规则
		qmInspectionLot.setDynamicModifyRuleID(inspectionSetup_DynamicModificationRuleID);
		//跳过允许
		qmInspectionLot.setIsSkipsAllowed(isSkipsAllowed);
		//任务清单，允许带任务清单处理检验
		qmInspectionLot.setIsInspectWithTaskList(isInspectWithTaskList);
		//带有物料规范的检验
		qmInspectionLot.setIsWithMaterialSpecificationsInspection(isWithMaterialSpecificationsInsp);
		// PD Inspection Setup --End

		// Insert data into EGS_ObjectSystemStatus4Bill
		List<EGS_ObjectTypeStatus> egsObjectTypeStatuses = (List<EGS_ObjectTypeStatus>) (List) ObjectType.loader(_context)
				.loadByCode("QL1").egs_objectTypeStatuss();
		// One status row is added per status configured for object type "QL1". Each row's code is
		// loaded from SystemStatus, while its caption and visibility come from the type entry.
		for (EGS_ObjectTypeStatus egsObjectTypeStatus : egsObjectTypeStatuses) {
			EGS_ObjectSystemStatus4Bill egsObjectSystemStatus4Bill = qmInspectionLot.newEGS_ObjectSystemStatus4Bill();
			Long systemStatusId = egsObjectTypeStatus.getSystemStatusID();
			egsObjectSystemStatus4Bill.setSystemStatusID(systemStatusId);
			String systemStatusCode = SystemStatus.load(_context, systemStatusId).getCode();
			egsObjectSystemStatus4Bill.setSystemStatusCode(systemStatusCode);
			egsObjectSystemStatus4Bill.setSystemStatusCaption(egsObjectTypeStatus.getCaption());
			egsObjectSystemStatus4Bill.setIsShow(egsObjectTypeStatus.getIsShow());
		}

		return qmInspectionLot;

	}
}
