package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_DocumentTypes;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.MM_Freight;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.function.MSEGUtils;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import org.springframework.util.CollectionUtils;

/**
 * This class turns a goods receipt into an MM_MSEG material document bill. It adds one line per
 * eligible receipt row, plus extra stock-type lines for controlled or STO orders.
 */
public class MigoFormula extends EntityContextAction {
	private static final int Big_Data_Row = 100;
	private static final String EXT_GR_SQL = "%s TCodeID,0 IdentityID,'%s' MapKey,'%s' DeliveryNo,";
	private static final String EXT_RELATION_SQL = ",%s PO_BillID,%s PO_BillDtlID,%s GR_BillID,%s GR_BillDtlID,%s OutboundDeliveryBillID,%s OutboundDeliveryBillDtlID,%s InboundDeliveryBillID,%s InboundDeliveryBillDtlID,%s SOID,%s OID";
	private static final String Tree_Level_1 = "1";
	private static final String Tree_Level_2 = "2";
	private static final String GR_BillID = "GR_BillID";
	private static final String GR_BillDtlID = "GR_BillDtlID";

	public MigoFormula(RichDocumentContext _context) {
		super(_context);

	}
	
	private void copyDtlToDocument(EMM_MaterialDocument document, MM_GoodsReceipt goodsReceipt, EMM_GoodsReceiptDtl dtl) throws Throwable {
		document.setIsReturnItem(dtl.getIsReturnItem());
		document.setSrcPOConfirmBillDtlID(dtl.getSrcPOConfirmBillDtlID());
		document.setBaseQuantity(dtl.getBaseQuantity());
		document.setBaseUnitID(dtl.getBaseUnitID());
		document.setBusinessQuantity(dtl.getBusinessQuantity());
		document.setBusinessUnitID(dtl.getBusinessUnitID());
		document.setOrder2BaseDenominator(dtl.getOrder2BaseDenominator());
		document.setOrder2BaseNumerator(dtl.getOrder2BaseNumerator());
		document.setPlantID(dtl.getPlantID());
		document.setCompanyCodeID(dtl.getCompanyCodeID());
		document.setFiscalPeriod(dtl.getFiscalPeriod());
		document.setFiscalYear(dtl.getFiscalYear());
		document.setFiscalYearPeriod(dtl.getFiscalYearPeriod());
		document.setBatchCode(dtl.getBatchCode());
		document.setBatchCodeBillID(dtl.getBatchCodeBillID());
		document.setDateOfManufacture(dtl.getDateOfManufacture());
		document.setShelfLifeDate(dtl.getShelfLifeDate());
		document.setValuationTypeID(dtl.getValuationTypeID());
		document.setIsDeliveryCompleted(dtl.getIsDeliveryCompleted());
		document.setSpecialIdentity(dtl.getSpecialIdentity());
		document.setIdentityID(dtl.getIdentityID());
		document.setIdentityIDItemKey(MSEGUtils.getIdentityItemKey(dtl.getSpecialIdentity()));
		document.setDocumentDate(goodsReceipt.getDocumentDate());
		document.setPostingDate(goodsReceipt.getPostingDate());
		document.setDeliveryNo(goodsReceipt.getDeliveryNo());
		document.setBillofLadingNo(goodsReceipt.getBillofLadingNo());
		document.setNotes(goodsReceipt.getNotes());
		document.setNotesDtl(dtl.getNotes());
		document.setReason4MovementID(dtl.getMovementReasonID());
		document.setSrcOutboundDeliveryBillDtlID(dtl.getSrcOutboundDeliveryBillDtlID());
		document.setSrcOutboundDeliveryBillID(dtl.getSrcOutboundDeliveryBillID());
		document.setSrcGRBillID(dtl.getSOID());
		document.setSrcGRBillDtlID(dtl.getOID());
		document.setPreMSEGBillDtlID(dtl.getSrcMSEGBillDtlID());
		document.setPreMSEGBillID(dtl.getSrcMSEGBillID());
		document.setSrcPOBillID(dtl.getSrcPOBillID());
		document.setSrcPOBillDtlID(dtl.getSrcPOBillDtlID());
		document.setSrcPOSubBillDtlID(dtl.getSrcPOSubBillDtlID());
		document.setSrcInboundDeliveryBillID(dtl.getSrcInboundDeliveryBillID());
		document.setSrcInboundDeliveryBillDtlID(dtl.getSrcInboundDeliveryBillDtlID());
		document.setSrcOutboundDeliveryBillID(dtl.getSrcOutboundDeliveryBillID());
		document.setSrcOutboundDeliveryBillDtlID(dtl.getSrcOutboundDeliveryBillDtlID());
		document.setVendorID(dtl.getVendorID());
		document.setAccountAssignmentCategoryID(dtl.getAccountAssignmentCategoryID());
		document.setBusinessAreaID(dtl.getBusinessAreaID());
		document.setCostCenterID(dtl.getCostCenterID());
		ProfitCenterFormula profitCenterFormula = new ProfitCenterFormula(this.getMidContext());
		profitCenterFormula.setProfitCenterIDtoMSEG4GoodsReceipt(document, dtl);
		document.setGLAccountID(dtl.getGLAccountID());
		document.setAssetID(dtl.getAssetID());
		document.setSrcSaleOrderItemNo(TypeConvertor.toLong(dtl.getSrcSaleOrderItemNo()));
		document.setOrderCategory(dtl.getOrderCategory());
		document.setOrderNo(dtl.getOrderNo());
		document.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(dtl.getOrderCategory()));
		document.setOrderNoItemKey(MSEGUtils.getDicFromOrderCategory(dtl.getOrderCategory()));
		document.setWBSElementID(dtl.getWBSElementID());
		document.setNetworkID(dtl.getNetworkID());
		document.setActivityID(dtl.getActivityID());
		document.setDataBillKey(goodsReceipt.getDataBillKey());
		document.setTCodeID(goodsReceipt.getTCodeID());

		// The move type is read from the document, not from dtl, so callers must call
		// setMoveTypeID before this method. Both callers do so. Any inner code other than one
		// starting with "1", 545 or 543 throws and aborts the whole conversion.
		Long moveTypeID = document.getMoveTypeID();
		EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String consumptionPosting = moveType.getConsumptionPosting();
		// This must follow the setDataBillKey copy above, because it overrides it for code 102.
		// The quantity that can be written off is taken from the business quantity.
		if (moveType.getCode().equalsIgnoreCase("102")) {
			document.setDataBillKey("MM_MSEG");
			document.setSrcSOID(dtl.getSrcSOID());
			document.setSrcOID(dtl.getSrcOID());
			document.setOverWriteoffQuantity102(dtl.getBusinessQuantity());
		}

		// Inner codes starting with "1", and 545, never post consumption. For 543, the flags
		// follow the move type's consumption posting. A value outside _, G, U and R leaves both
		// flags as they were.
		if (moveType.getMoveTypeInnerCode().startsWith("1") || moveType.getMoveTypeInnerCode().equalsIgnoreCase("545")) {
			document.setConsumptionPosting("_");
			// 没有消耗
			document.setIsUpdateTotalConsumption(0);
			document.setIsUpdateUnplanConsumption(0);
		}
		else if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("543")) {
			document.setConsumptionPosting(consumptionPosting);
			if (consumptionPosting.equalsIgnoreCase("_")) {
				// 没有消耗
				document.setIsUpdateTotalConsumption(0);
				document.setIsUpdateUnplanConsumption(0);
			}
			else if (consumptionPosting.equalsIgnoreCase("G")) {
				document.setIsUpdateTotalConsumption(1);
				document.setIsUpdateUnplanConsumption(0);
			}
			else if (consumptionPosting.equalsIgnoreCase("U")) {
				// 未计划消耗
				document.setIsUpdateTotalConsumption(1);
				document.setIsUpdateUnplanConsumption(1);
			}
			else if (consumptionPosting.equalsIgnoreCase("R")) {
				document.setIsUpdateTotalConsumption(1);
				document.setIsUpdateUnplanConsumption(0);
			}
		}
		else {
			throw new Exception();
		}

		// Characteristics are matched to the receipt line by its OID.
		List<EMM_BillCharacteristic> listBillChar = goodsReceipt.emm_billCharacteristics("POID", dtl.getOID());
		if (listBillChar.size() > 0) {
			convertBillCharacteristic(listBillChar, document);
		}

		// call Enhance
		EnhanceFactory.goodsReceipt2MSEG(this.getMidContext(), document, dtl);
	}

	/**
	 * The document must belong to an MM_MSEG bill, because of the cast. New characteristics are
	 * attached to the document's own SOID and OID. Nothing changes for an empty list.
	 */
	public static void convertBillCharacteristic(List<EMM_BillCharacteristic> listBillCharacteristic, EMM_MaterialDocument document)
			throws Throwable {
		for (EMM_BillCharacteristic goodsReceiptBillCharacteristic : listBillCharacteristic) {
			EMM_BillCharacteristic billChar = ((MM_MSEG) document.getBillEntity()).newEMM_BillCharacteristic();
			billChar.setSOID(document.getSOID());
			billChar.setPOID(document.getOID());
			billChar.setSequence(goodsReceiptBillCharacteristic.getSequence());
			billChar.setIsAdd(goodsReceiptBillCharacteristic.getIsAdd());
			billChar.setCharacteristicID(goodsReceiptBillCharacteristic.getCharacteristicID());
			billChar.setCharacteristicValue(goodsReceiptBillCharacteristic.getCharacteristicValue());
			billChar.setCategoryTypeID(goodsReceiptBillCharacteristic.getCategoryTypeID());
			billChar.setParentClassificationID(goodsReceiptBillCharacteristic.getParentClassificationID());
		}
	}

	@FunctionSetValue
	public void goodsReceipt2MSEG() throws Throwable {
		DebugUtil.debug("goodsRecepit2MSEG 开始");
		MM_GoodsReceipt goodsReceipt = MM_GoodsReceipt.parseEntity(this.getMidContext());
		MM_MSEG msegBill = (MM_MSEG) this.newBillEntity(MM_MSEG.class, false);
		MM_Freight freightBill = (MM_Freight) this.newBillEntity(MM_Freight.class);
		msegBill.setHeadDocumentDate(goodsReceipt.getDocumentDate());
		msegBill.setHeadPostingDate(goodsReceipt.getPostingDate());
		msegBill.setClientID(goodsReceipt.getClientID());
		msegBill.setCreator(goodsReceipt.getCreator());
		msegBill.setCreateTime(goodsReceipt.getCreateTime());
		msegBill.setModifyTime(goodsReceipt.getModifyTime());
		msegBill.setHeadTCodeID(goodsReceipt.getTCodeID());
		msegBill.setActiveTCodeID(goodsReceipt.getTCodeID());
		msegBill.setNotRunValueChanged();
		int seqIndex = 1;
		Long parentOID = 0L;
		List<EMM_GoodsReceiptDtl> goodsReceiptDtl = goodsReceipt.emm_goodsReceiptDtls();
		for (EMM_GoodsReceiptDtl dtl : goodsReceiptDtl) {
			Long moveTypeID = dtl.getMoveTypeID();
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
			// A row yields a material document only when its inner code is 121 or its base
			// quantity is above zero. Zero or negative rows are skipped and do not use a sequence
			// number.
			if (moveType.getMoveTypeInnerCode().equalsIgnoreCase("121") || dtl.getBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {

			}
			else {
				continue;
			}

			EMM_MaterialDocument document = msegBill.newEMM_MaterialDocument();

			saveFreight(goodsReceipt, dtl, freightBill, document);
			
			document.setSequence(seqIndex++);
			document.setMaterialID(dtl.getMaterialID());
			if (dtl.getMaterialID() <= 0) {
				document.setBusinessUnitID(dtl.getBusinessUnitID());
				document.setShortText(dtl.getShortText());
			}
			document.setMoveTypeID(moveTypeID);
			document.setIsReversalMoveType(dtl.getIsReversalMoveType());
			document.setGRBlockedStock(dtl.getGRBlockedStock());
			document.setStorageLocationID(dtl.getStorageLocationID());
			document.setStoragePointID(dtl.getStoragePointID());
			document.setStockType(dtl.getStockType());
			document.setBatchCode(dtl.getBatchCode());
			document.setBatchCodeBillID(dtl.getBatchCodeBillID());
			document.setBatchCodeType(dtl.getBatchCodeType());
			document.setValuationTypeID(dtl.getValuationTypeID());

			document.setSrcLRPBillID(dtl.getSrcLRPBillID());
			document.setSrcLRPBillDtlID(dtl.getSrcLRPBillDtlID());

			// 建子包物料的父子关系
			if (dtl.getSubParentBillDtlID() > 0l) {
				document.setSubParentBillDtlID(parentOID);
			}
			else {
				parentOID = document.getOID();
			}

			copyDtlToDocument(document, goodsReceipt, dtl);
			ERPMapUtil.mapFieldsNoChanged("MM_GoodsReceipt2MM_MSEG", "EMM_GoodsReceiptDtl", msegBill.document, document.getOID(),
					goodsReceipt.document, dtl.getOID());
			ERPMapUtil.mapFieldsNoChanged("MM_GoodsReceipt2MM_MSEG", "EMM_GoodsReceipt", msegBill.document, document.getSOID(), goodsReceipt.document,
					dtl.getSOID());

			// map序号输入
			List<EMM_SNNumberInput> billSNNumberInputList = goodsReceipt.emm_sNNumberInputs("POID", dtl.getOID());
			if (billSNNumberInputList != null && billSNNumberInputList.size() > 0) {
				for (EMM_SNNumberInput snNumber : billSNNumberInputList) {
					EMM_SNNumberInput newSNNumber = msegBill.newEMM_SNNumberInput();
					// This must come after copyDtlToDocument, which sets the plant copied onto
					// each serial number.
					newSNNumber.setSOID(msegBill.getOID());
					newSNNumber.setSNReferenceBillKey("MM_MSEG");
					newSNNumber.setPOID(document.getOID());
					newSNNumber.setSNNumber(snNumber.getSNNumber());
					newSNNumber.setSNMaterialID(document.getMaterialID());
					newSNNumber.setSNPlantID(document.getPlantID());
				}
			}

			Long srcPOBillID = dtl.getSrcPOBillID();
			EMM_PurchaseOrderHead purchaseOrderHead = EMM_PurchaseOrderHead.load(this.getMidContext(), srcPOBillID);
			List<EMM_PO_AccountAssignDtl> purchaseOrderAccountAssignDtl = EMM_PO_AccountAssignDtl.loader(this.getMidContext()).SOID(srcPOBillID)
					.loadList();
			// The rows are loaded for the whole purchase order, not for this item. Fund fields are
			// copied only when the order has exactly one account assignment row.
			if (purchaseOrderAccountAssignDtl != null && purchaseOrderAccountAssignDtl.size() == 1) {
				EMM_PO_AccountAssignDtl poAccountAssignDtl = (EMM_PO_AccountAssignDtl) purchaseOrderAccountAssignDtl.get(0);
				document.setFundID(poAccountAssignDtl.getFundID());
				document.setFundCenterID(poAccountAssignDtl.getFundCenterID());
				document.setCommitItemID(poAccountAssignDtl.getCommitItemID());
				document.setFunctionScopeID(poAccountAssignDtl.getFunctionScopeID());
			}
			EMM_DocumentTypes documentTypes = EMM_DocumentTypes.load(this.getMidContext(), purchaseOrderHead.getDocumentTypeID());
			// STO means an STO type above 3. Control means document type control "T".
			boolean isSTO = purchaseOrderHead.getSTOType() > 3;
			boolean isControl = documentTypes.getControl().equalsIgnoreCase("T");

			String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
			// No extra stock-type line is made for 121 or 124. It is also skipped for 122 when the
			// order is neither controlled nor STO, because && binds tighter than ||.
			if (moveTypeInnerCode.equalsIgnoreCase("121")
					|| moveTypeInnerCode.equalsIgnoreCase("122") && !isControl && !isSTO
					|| moveTypeInnerCode.equalsIgnoreCase("124")) {
				continue;
			}

			Long srcMSEGBillDtlID = dtl.getSrcMSEGBillDtlID();
			// Extra stock-type lines are only made for STO, for controlled orders, or for lines
			// that have a source material document.
			if (isSTO || isControl || srcMSEGBillDtlID > 0L) {

			}
			else {
				continue;
			}
			EMM_MaterialDocument srcMSEGDocument = null;
			// The source material document is not used under control, so it is only loaded when
			// there is no control.
			if (srcMSEGBillDtlID > 0L && !isControl) {
				srcMSEGDocument = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID);
			}
			String moveInnerCode = moveType.getMoveTypeInnerCode();
			int stockType = 0;
			// For 101, 103, 107, 122 and 161, stock type 21 is set only under control. Otherwise
			// it stays 0, and addStockTypeDocument adds nothing. Any inner code not listed here
			// throws.
			if (moveInnerCode.equalsIgnoreCase("101") || moveInnerCode.equalsIgnoreCase("103") || moveInnerCode.equalsIgnoreCase("107")
					|| moveInnerCode.equalsIgnoreCase("122") || moveInnerCode.equalsIgnoreCase("161")) {
				if (isControl) {
					// T 在途库存
					stockType = 21;
				}
			}
			else if (moveInnerCode.equalsIgnoreCase("105")) {
				stockType = 8;
			}
			else if (moveInnerCode.equalsIgnoreCase("109")) {
				stockType = 9;
			}
			else {
				throw new Exception();
			}
			addStockTypeDocument(goodsReceipt, msegBill, dtl, srcMSEGDocument, isSTO, isControl, stockType);
			// STO 收货另生成库存类型 22 的凭证
			if (isSTO && !isControl) {
				int stockType22 = 0;
				if (moveInnerCode.equalsIgnoreCase("101") || moveInnerCode.equalsIgnoreCase("105") || moveInnerCode.equalsIgnoreCase("109")
						|| moveInnerCode.equalsIgnoreCase("122") || moveInnerCode.equalsIgnoreCase("161")) {
					stockType22 = 22;
				}
				else {
					continue;
				}
				addStockTypeDocument(goodsReceipt, msegBill, dtl, srcMSEGDocument, isSTO, isControl, stockType22);
			}

		}

		DebugUtil.debug("goodsRecepit2MSEG 保存单据");
		// Nothing is saved, and the receipt is not updated, when no row produced a material
		// document. The freight bill is then not saved either.
		if (msegBill.emm_materialDocuments().size() > 0) {
			modifyMaterialDocument(msegBill);
			save(msegBill, "Macro_MidSave()");
			directSave(freightBill);
			// This is read after the material document save. Its entries are keyed by receipt line
			// OID, and only lines found among the keys get their stock type replaced.
			Object stockTypeMapObj = this.getMidContext().getParas("StockTypeMap");
			if (stockTypeMapObj instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<Long, Integer> stockTypeMap = (Map<Long, Integer>) stockTypeMapObj;
				if (!CollectionUtils.isEmpty(stockTypeMap)) {
					List<EMM_GoodsReceiptDtl> dtlS = goodsReceipt.emm_goodsReceiptDtls();
					if (!CollectionUtils.isEmpty(dtlS)) {
						for (EMM_GoodsReceiptDtl dtlEntity : dtlS) {
							if (stockTypeMap.containsKey(dtlEntity.getOID())) {
								dtlEntity.setStockType(stockTypeMap.get(dtlEntity.getOID()));
							}
						}
					}
				}
			}
			goodsReceipt.setDocumentNumber(msegBill.getDocumentNumber());
			goodsReceipt.setBillID(msegBill.getBillIDHead());
			RichDocument doc = ((RichDocument) this.getMidContext().getDocument());
			doc.setNormal();
			doc.setNeedUnLock(true);
			doc.setFullData();
		}
		DebugUtil.debug("goodsRecepit2MSEG 结束");
	}

	private void addStockTypeDocument(MM_GoodsReceipt goodsReceipt, MM_MSEG msegBill, EMM_GoodsReceiptDtl dtl, EMM_MaterialDocument srcMSEGDocument,
			boolean isSTO, boolean isControl, int stockType) throws Throwable {
		// Stock type 0 means no extra line is wanted.
		if (stockType == 0) return;
		EMM_MaterialDocument stockDocument = msegBill.newEMM_MaterialDocument();
		stockDocument.setIsMBSTHide(1);
		if (!(isControl || isSTO)) {
			stockDocument.setXAuto(0);
		}
		else {
			stockDocument.setXAuto(1);
		}
		stockDocument.setMaterialID(dtl.getMaterialID());
		stockDocument.setMoveTypeID(dtl.getMoveTypeID());
		// The extra line books the opposite direction of the receipt line, with no storage
		// location or storage point.
		stockDocument.setDirection(-1 * dtl.getDirection());
		stockDocument.setIsReversalMoveType(dtl.getIsReversalMoveType());
		stockDocument.setGRBlockedStock(dtl.getGRBlockedStock());
		stockDocument.setStorageLocationID(0L);
		stockDocument.setStoragePointID(0L);
		stockDocument.setStockType(stockType);
		copyDtlToDocument(stockDocument, goodsReceipt, dtl);
		// This runs after copyDtlToDocument, so it replaces the batch and valuation type that were
		// just copied from the receipt line. Stock type 22 lines, and lines without a source
		// material document, get batch "_" and the valuation type of the purchase order item.
		if (srcMSEGDocument != null && stockDocument.getStockType() != 22) {
			stockDocument.setBatchCode(srcMSEGDocument.getBatchCode());
			stockDocument.setBatchCodeBillID(srcMSEGDocument.getBatchCodeBillID());
			stockDocument.setValuationTypeID(srcMSEGDocument.getValuationTypeID());
		}
		else {
			stockDocument.setBatchCode("_");
			stockDocument.setBatchCodeBillID(0L);
			stockDocument.setValuationTypeID(EMM_PurchaseOrderDtl.load(getMidContext(), dtl.getSrcPOBillDtlID()).getValuationTypeID());
		}
	}
	
	public static void modifyMaterialDocument(MM_MSEG msegBill) throws Throwable {
		List<EMM_MaterialDocument> listMaterialDocument = msegBill.emm_materialDocuments();
		for (EMM_MaterialDocument materialDocument : listMaterialDocument) {
			// Lines with no identity get the item key "Customer".
			if (materialDocument.getIdentityID() == 0) {
				materialDocument.setIdentityIDItemKey("Customer");
			}
		}
	}

}
