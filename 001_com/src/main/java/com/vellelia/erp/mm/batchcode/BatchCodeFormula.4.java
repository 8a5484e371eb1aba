package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_MateralBatchCodeSplit;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked" })
public class BatchCodeFormula extends EntityContextAction {

	private Map<String, MM_BatchCode> batchCodeCache = new HashMap<String, MM_BatchCode>();

	/** Field Set Value: Batcode Data Copy For MM_MSEG */
	@FunctionSetValue
	public void batchcodeDataCopy4Document(BigDecimal newBatchAssignQuantity) throws Throwable {

		// A negative remaining assign quantity means the splits already exceed the required
		// quantity. The method rejects this before any row is touched.
		if (newBatchAssignQuantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("批累计数量已经超过所需数量,请核实");
		}

		MM_MSEG mm_Mseg = MM_MSEG.parseEntity(this.getMidContext());
		RichDocument currentDocument = this.getDocument();
		// If the current OID is not found in the table, position 0 is used, so the first split
		// would overwrite the first row.
		int currentPosition = 0;
		Long currentMseg_OId = currentDocument.getCurrentOID("EMM_MaterialDocument");
		DataTable currentVSLabels = currentDocument.getDataTable("EMM_MaterialDocument");
		for (int i = 0; i < currentVSLabels.size(); i++) {
			if (currentVSLabels.getLong(i, "OID").equals(currentMseg_OId)) {
				currentPosition = i;
				break;
			}
		}

		// Batch split rows of the current document row
		List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplitList = EntityUtil.filter(
				mm_Mseg.emm_materalBatchCodeSplits(),
				"POID",
				currentMseg_OId
		);

		// A value of 1 for _AllowChange disables the limit on the number of split rows; any other
		// value enforces _BatchNoSplitNum.
		boolean wasBatchSplitExpanded = (TypeConvertor.toInteger(getMidContext().getParas("_AllowChange")) == 1);
		if (!wasBatchSplitExpanded) {
			int emm_materalBatchCodeSplitTotal = 0;

			// Count entries with quantity > 0 (only these are copied to document)
			for (final EMM_MateralBatchCodeSplit materalBatchCodeSplit : emm_materalBatchCodeSplitList) {
				// Splits with zero or negative quantity are neither counted toward the limit nor
				// copied to a row.
				if (materalBatchCodeSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}

				emm_materalBatchCodeSplitTotal++;
			}

			// The limit counts only the positive splits that will become rows, not every split
			// attached to the row.
			if (emm_materalBatchCodeSplitTotal > TypeConvertor.toInteger(getMidContext().getParas("_BatchNoSplitNum"))) {
				throw new Exception("批次拆分行数超过条件记录设置的默认行数！");
			}
		}

		// No batch split rows exist - throw error
		if (emm_materalBatchCodeSplitList.size() == 0) {
			// This check also guards the loop. With no splits, the row-count check above has
			// passed trivially at 0, and nothing would be copied.
			throw new Exception("请先为物料进行批次分割");
		}

		// Get all field values BEFORE any modifications (preserve original quantities)
		Long plantID = mm_Mseg.getPlantID(currentMseg_OId);
		Long materialID = mm_Mseg.getMaterialID(currentMseg_OId);
		Long uBusinessUnitID = mm_Mseg.getBusinessUnitID(currentMseg_OId);
		String notesDtl = mm_Mseg.getNotesDtl(currentMseg_OId);
		Long glAccountID = mm_Mseg.getGLAccountID(currentMseg_OId);
		Long businessAreaID = mm_Mseg.getBusinessAreaID(currentMseg_OId);
		Long accountAssignmentCategoryID = mm_Mseg.getAccountAssignmentCategoryID(currentMseg_OId);
		String srcReservationDocumentNo = mm_Mseg.getSrcReservationDocumentNo(currentMseg_OId);
		Long profitCenterID = mm_Mseg.getProfitCenterID(currentMseg_OId);
		String orderCategory = mm_Mseg.getOrderCategory(currentMseg_OId);
		Long orderNo = mm_Mseg.getOrderNo(currentMseg_OId);
		Long reason4MovementID = mm_Mseg.getReason4MovementID(currentMseg_OId);
		Long srcPOBillID = mm_Mseg.getSrcPOBillID(currentMseg_OId);
		Long srcPOBillDtlID = mm_Mseg.getSrcPOBillDtlID(currentMseg_OId);
		Long srcUBBillID = mm_Mseg.getSrcUBBillID(currentMseg_OId);
		String srcPurchaseOrderNo = mm_Mseg.getSrcPurchaseOrderNo(currentMseg_OId);
		int srcPOItemNo = mm_Mseg.getSrcPOItemNo(currentMseg_OId);
		String mapKey = mm_Mseg.getMapKey(currentMseg_OId);
		Long srcReservationBillID = mm_Mseg.getSrcReservationBillID(currentMseg_OId);
		Long srcReservationBillDtlID = mm_Mseg.getSrcReservationBillDtlID(currentMseg_OId);
		Long srcSOID = mm_Mseg.getSrcSOID(currentMseg_OId);
		Long srcOID = mm_Mseg.getSrcOID(currentMseg_OId);
		BigDecimal baseQuantity = mm_Mseg.getBaseQuantity(currentMseg_OId);
		int order2BaseDenominator = mm_Mseg.getOrder2BaseDenominator(currentMseg_OId);
		int order2BaseNumerator = mm_Mseg.getOrder2BaseNumerator(currentMseg_OId);
		BigDecimal businessQuantity = mm_Mseg.getBusinessQuantity(currentMseg_OId);
		Long srcPPOrderBillID = mm_Mseg.getSrcPPOrderBillID(currentMseg_OId);
		Long srcPPOrderBOMBillDtlID = mm_Mseg.getSrcPPOrderBOMBillDtlID(currentMseg_OId);
		String srcDocumentNumber = mm_Mseg.getSrcDocumentNumber(currentMseg_OId);
		int srcSequence = mm_Mseg.getSrcSequence(currentMseg_OId);
		String srcBillKey = mm_Mseg.getSrcBillKey(currentMseg_OId);

		// Track: first split modifies old row, others append new rows
		boolean isFirstNewRow = true; // First row uses old row (currentMseg.OID)
		int newRowPosition = -1; // Position of the row being filled
		
		// Track base quantity balance
		BigDecimal baseQuantityBalance = baseQuantity; // Balance = origin - cumulative sum
		
		// Track cumulative sum of business quantity for the sum check
		BigDecimal currentTotalQuantity = BigDecimal.ZERO;

		// ========== Copy each batch split onto a document row ==========
		currentVSLabels.size();
		for (EMM_MateralBatchCodeSplit batchSplit : emm_materalBatchCodeSplitList) {
			if (batchSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}
			// Only the first positive split reuses the current row found above. Every later split
			// appends a new detail row, so n positive splits leave n rows, with the original row
			// first.
			if (isFirstNewRow) {
				newRowPosition = currentPosition;
			} else {
				newRowPosition = currentDocument.appendDetail("EMM_MaterialDocument");
			}
			Long rowOID = currentVSLabels.getLong(newRowPosition, "OID");
			batchSplit.setPOID(currentVSLabels.getLong(newRowPosition, "OID"));
			mm_Mseg.setPlantID(rowOID, plantID);
			mm_Mseg.setMaterialID(rowOID, materialID);
			mm_Mseg.setBusinessUnitID(rowOID, uBusinessUnitID);
			BigDecimal splitQuantity = batchSplit.getQuantity();
			//convert base quantity to business unit
			if (!batchSplit.getUnitID().equals(uBusinessUnitID)) {
				// When the split is in a different unit from the row, the business quantity is
				// rebuilt from the split's base quantity as base × denominator ÷ numerator,
				// rounded HALF_UP to 3 decimals. For example, 10 base with denominator 1 and
				// numerator 3 gives 3.333. Only these converted rows can create the difference
				// that is corrected after the loop.
				splitQuantity = (batchSplit.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(order2BaseDenominator)).divide(TypeConvertor.toBigDecimal(order2BaseNumerator),3,RoundingMode.HALF_UP));

			}

			if (isFirstNewRow){
			
				mm_Mseg.setBatchCode(rowOID, batchSplit.getBatchCode());
				// The flag is cleared only once a row has actually been filled. This keeps splits
				// skipped for zero quantity from consuming the reuse of the original row.
				isFirstNewRow = false;
			}
			else{
				//Non-first rows set BatchCode without firing value changed
				currentDocument.setValueNoChanged("BatchCode", rowOID, batchSplit.getBatchCode());
			}
			mm_Mseg.setValuationTypeID(rowOID, batchSplit.getValuationTypeID());
			mm_Mseg.setBusinessQuantity(rowOID, splitQuantity);
        	mm_Mseg.setOutstandingQuantity(BigDecimal.ZERO);
			currentTotalQuantity = currentTotalQuantity.add(splitQuantity);
			mm_Mseg.setBaseQuantity(rowOID, batchSplit.getBaseQuantity());
			
			// The balance stays in base units. It reaches exactly zero only when the positive
			// splits add up to the original base quantity.
			baseQuantityBalance = baseQuantityBalance.subtract(batchSplit.getBaseQuantity());
			mm_Mseg.setStorageLocationID(rowOID, batchSplit.getStorageLocationID());
			mm_Mseg.setStoragePointID(rowOID, batchSplit.getStoragePointID());
			mm_Mseg.setSpecialIdentity(rowOID, batchSplit.getSpecialIdentity());
			mm_Mseg.setDateOfManufacture(rowOID, batchSplit.getDateOfManufacture());
			mm_Mseg.setShelfLifeDate(rowOID, batchSplit.getShelfLifeExpirationDate());

			mm_Mseg.setNotesDtl(rowOID, notesDtl);
			mm_Mseg.setGLAccountID(rowOID, glAccountID);
			mm_Mseg.setBusinessAreaID(rowOID, businessAreaID);
			mm_Mseg.setAccountAssignmentCategoryID(rowOID, accountAssignmentCategoryID);
			
			mm_Mseg.setSrcReservationDocumentNo(rowOID, srcReservationDocumentNo);
			mm_Mseg.setProfitCenterID(rowOID, profitCenterID);
			mm_Mseg.setOrderCategory(rowOID, orderCategory);
			mm_Mseg.setOrderNo(rowOID, orderNo);
			mm_Mseg.setReason4MovementID(rowOID, reason4MovementID);
			mm_Mseg.setSrcPOBillDtlID(rowOID, srcPOBillDtlID);

			mm_Mseg.setSrcPOBillID(rowOID, srcPOBillID); 
			mm_Mseg.setSrcUBBillID(rowOID,srcUBBillID);
			mm_Mseg.setSrcPurchaseOrderNo(rowOID,srcPurchaseOrderNo);
			mm_Mseg.setSrcPOItemNo(rowOID,srcPOItemNo);
			mm_Mseg.setMapKey(rowOID,mapKey);

			mm_Mseg.setSrcReservationBillDtlID(rowOID, srcReservationBillDtlID);
			mm_Mseg.setSrcReservationBillID(rowOID, srcReservationBillID);
			mm_Mseg.setSrcOID(rowOID,srcOID);
			mm_Mseg.setSrcSOID(rowOID,srcSOID);
			
			mm_Mseg.setSrcPPOrderBillID(rowOID, srcPPOrderBillID);
			mm_Mseg.setSrcPPOrderBOMBillDtlID(rowOID, srcPPOrderBOMBillDtlID);
			mm_Mseg.setSrcDocumentNumber(rowOID, srcDocumentNumber);
			mm_Mseg.setSrcSequence(rowOID, srcSequence);
			mm_Mseg.setSrcBillKey(rowOID, srcBillKey);
			
		}

		// compare the original quantities with the sum after conversion; the difference goes to the last row
		BigDecimal financeTotalAfterConversion = businessQuantity;
		// The rounding difference is corrected only when the splits use up exactly the original
		// base quantity. For example, 30 base split as 10+10+10 with denominator 1 and numerator 3
		// converts to 3.333 each, summing 9.999 against a business quantity of 10, so the last row
		// becomes 3.334. Partial splits keep their rounded values.
		if (baseQuantityBalance.compareTo(BigDecimal.ZERO) == 0
				&& currentTotalQuantity.compareTo(financeTotalAfterConversion) != 0) {
			// newRowPosition points at the last row written in the loop, so the whole rounding
			// difference lands on that single row.
			Long lastRowOID = currentVSLabels.getLong(newRowPosition, "OID");
			mm_Mseg.setBusinessQuantity(lastRowOID,
					mm_Mseg.getBusinessQuantity(lastRowOID).subtract(currentTotalQuantity).add(financeTotalAfterConversion));
		}
	}

	/** Field Set Value: Batch copy for MM_Allocate */
	@FunctionSetValue
	public void batchcodeDataCopy4Allocate(BigDecimal newBatchAssignQuantity) throws Throwable {

		if (newBatchAssignQuantity.compareTo(BigDecimal.ZERO) < 0) {
			throw new Exception("批累计数量已经超过所需数量,请核实");
		}

		RichDocument currentDocument = this.getDocument();
		MM_Allocate allocate = MM_Allocate.parseEntity(this.getMidContext());

		Long currentAllocate_OId = currentDocument.getCurrentOID("EMM_AllocateDtl");
				List<EMM_MateralBatchCodeSplit> batchCodeList = EntityUtil.filter(
						allocate.emm_materalBatchCodeSplits(),
						"POID",
						currentAllocate_OId
				);

		// Here the empty check runs before the row-count limit, unlike the material-document copy,
		// but the outcome for an empty list is the same.
		if (batchCodeList.size() == 0) {
			throw new Exception("请先为物料进行批次分割");
		}

		boolean isAllowChange = (TypeConvertor.toInteger(getMidContext().getParas("_AllowChange")) == 1);
		if (!isAllowChange) {
			int batchSplitNum = 0;
			for(final EMM_MateralBatchCodeSplit batchSplit : batchCodeList) {
				if(batchSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
					continue;
				}
				batchSplitNum++;
			}
			if(batchSplitNum > TypeConvertor.toInteger(getMidContext().getParas("_BatchNoSplitNum"))) {
				throw new Exception("批次拆分行数超过条件记录设置的默认行数！");
			}
		}

		Long toPlantID = allocate.getToPlantID(currentAllocate_OId);
		Long toMaterialID = allocate.getMaterialID(currentAllocate_OId);

		Long businessUnitID = allocate.getBusinessUnitID(currentAllocate_OId);
		String notesDtl = allocate.getNotesDtl(currentAllocate_OId);
		Long glAccountID = allocate.getGLAccountID(currentAllocate_OId);
		String srcReservationDocumentNo = allocate.getSrcReservationDocumentNo(currentAllocate_OId);
		Long srcReservationBillID = allocate.getSrcReservationBillID(currentAllocate_OId);
		Long srcReservationBillDtlID = allocate.getSrcReservationBillDtlID(currentAllocate_OId);
		Long srcSOID = allocate.getSrcSOID(currentAllocate_OId);
		Long srcOID = allocate.getSrcOID(currentAllocate_OId);

		Long srcPOBillID = allocate.getSrcPOBillID(currentAllocate_OId);
		Long srcPOBillDtldID = allocate.getSrcPOBillDtlID(currentAllocate_OId);
		String mapKey = allocate.getMapKey(currentAllocate_OId);
		BigDecimal baseQuantity = allocate.getBaseQuantity(currentAllocate_OId);
		BigDecimal businessQuantity = allocate.getBusinessQuantity(currentAllocate_OId);

		int order2BaseDenominator = allocate.getOrder2BaseDenominator(currentAllocate_OId);
		int order2BaseNumerator = allocate.getOrder2BaseNumerator(currentAllocate_OId);

		// Track: first split modifies old row, others append new rows
		boolean isFirstNewRow = true; // First row uses old row (currentAllocate_OId)
		Long newRowOID = 0L;

		// Track base quantity balance
		BigDecimal baseQuantityBalance = baseQuantity; // Balance = origin - cumulative sum

		// Track cumulative sum of business quantity for the sum check
		BigDecimal baseQuantityCumulativeSum = BigDecimal.ZERO;

		for (EMM_MateralBatchCodeSplit batchSplit : batchCodeList) {
			if(batchSplit.getQuantity().compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			EMM_AllocateDtl newRow = null;

			// Determine which row to update: first split uses old row, others append new rows
			if (isFirstNewRow) {
				newRowOID = currentAllocate_OId; // Use old row
				// The first split writes into the existing detail row for the current OID, and
				// later splits get fresh rows.
				newRow = allocate.emm_allocateDtl(newRowOID);
				isFirstNewRow = false;
			} else {
				// Append new row for subsequent splits
				newRow = allocate.newEMM_AllocateDtl();
				newRowOID = newRow.getOID();
			}

			// Set values for the row (old row or new row)
			allocate.setToPlantID(newRowOID, toPlantID);
			allocate.setToStorageLocationID(newRowOID, batchSplit.getStorageLocationID());
			allocate.setToStoragePointID(newRowOID, batchSplit.getStoragePointID());
			allocate.setMaterialID(newRowOID, toMaterialID);

			allocate.setBusinessUnitID(newRowOID, businessUnitID);
			BigDecimal newQuntity = batchSplit.getQuantity();

			// Convert base quantity to business unit
			if(!batchSplit.getUnitID().equals(businessUnitID))
			{
				newQuntity = (batchSplit.getBaseQuantity().multiply(TypeConvertor.toBigDecimal(order2BaseDenominator)).divide(TypeConvertor.toBigDecimal(order2BaseNumerator),3,RoundingMode.HALF_UP));
			}
			allocate.setBusinessQuantity(newRowOID, newQuntity);

			// Update cumulative sum for quantity check
			baseQuantityCumulativeSum = baseQuantityCumulativeSum.add(newQuntity);

			allocate.setBaseQuantity(newRowOID, batchSplit.getBaseQuantity());
			// Update balance: subtract batch split base quantity
			baseQuantityBalance = baseQuantityBalance.subtract(batchSplit.getBaseQuantity());

			Long moveTypeID = allocate.getMoveTypeID();
			// to Side
			if(needBatchCodeInfo(toPlantID, toMaterialID, moveTypeID, allocate.getToDirection())) {
				allocate.setToBatchCode(newRowOID, batchSplit.getBatchCode());
				allocate.setToValuationTypeID(newRowOID, batchSplit.getValuationTypeID());
			}

			// from side
			if(needBatchCodeInfo(toPlantID, toMaterialID, moveTypeID, allocate.getFromDirection())) {
				allocate.setFromBatchCode(newRowOID, batchSplit.getBatchCode());
				allocate.setFromValuationTypeID(newRowOID, batchSplit.getValuationTypeID());
			}

			allocate.setNotesDtl(newRowOID, notesDtl);
			allocate.setGLAccountID(newRowOID, glAccountID);
			allocate.setSrcReservationDocumentNo(newRowOID, srcReservationDocumentNo);
			allocate.setSrcReservationBillID(newRowOID, srcReservationBillID);
			allocate.setSrcReservationBillDtlID(newRowOID, srcReservationBillDtlID);
			allocate.setSrcOID(newRowOID, srcOID);
			allocate.setSrcSOID(newRowOID, srcSOID);

			allocate.setSrcPOBillID(newRowOID, srcPOBillID);
			allocate.setSrcPOBillDtlID(newRowOID, srcPOBillDtldID);

			allocate.setMapKey(newRowOID, mapKey);

			// The change event fires only after every field of the row is set. Handlers therefore
			// see the final batch, quantities and source references, not a half-filled row.
			if (newRow != null) {
				// Fire value changed on FromBatchCode for the row
				currentDocument.fireValueChanged("FromBatchCode", newRow.getBookMark());
			}
		}
		// compare the original quantities with the sum after conversion
		BigDecimal financeTotalAfterConversion = businessQuantity;
		// This is the same last-row correction as for material documents. newRowOID still holds
		// the last row written, because only splits with positive quantity reach the assignment.
		if (baseQuantityBalance.compareTo(BigDecimal.ZERO) == 0
				&& baseQuantityCumulativeSum.compareTo(financeTotalAfterConversion) != 0) {
			allocate.setBusinessQuantity(newRowOID,
					allocate.getBusinessQuantity(newRowOID).subtract(baseQuantityCumulativeSum).add(financeTotalAfterConversion));
		}
	}

	/**
	 * Sum of batch split quantities for SD_OutboundDelivery, filtered by line item ID
	 */
	@FunctionSetValue
	public BigDecimal sumvalueByBilldtlid(Long DtlVSLabelID) throws Throwable {
		SD_OutboundDelivery soOutboundDelivery = SD_OutboundDelivery.parseEntity(getMidContext());
		List<EMM_MateralBatchCodeSplit> emm_MateralBatchCodeSplits = soOutboundDelivery.emm_materalBatchCodeSplits();
		BigDecimal total = BigDecimal.ZERO;
		for (EMM_MateralBatchCodeSplit emm_MateralBatchCodeSplit : emm_MateralBatchCodeSplits) {
			// Every split whose POID matches is summed, including zero and negative quantities. If
			// none match, the result is zero.
			if (emm_MateralBatchCodeSplit.getPOID().equals(DtlVSLabelID)) {
				total = total.add(emm_MateralBatchCodeSplit.getQuantity());
			}
		}
		return total;
	}

	/**
	 * Field Set Value: Sum val by billdtl id
	 * for MM_InboundDelivery
	 */
	@FunctionSetValue
	public BigDecimal sumValueByBillDtlID4InBoundDelivery(Long DtlVSLabelID) throws Throwable { 
		MM_InboundDelivery currentInboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());
		List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits = currentInboundDelivery.emm_materalBatchCodeSplits();
		return sumSplitQuantity(emm_materalBatchCodeSplits,DtlVSLabelID);
	}

	/**
	 * Batch Code Data : Check batch code exists
	 *
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @return true if batch code exists and valid
	 * @throws Throwable if an error occurs
	 */
	public boolean checkMaterialBatchCodeIsExist(Long plantID, Long materialID, String batchCode) throws Throwable {
		// A non-positive material ID or an empty batch code returns false without querying batch
		// data.
		if (materialID <= 0 || BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return false;
		}

		MM_BatchCode mm_BatchCode = this.getBatchCodeData(plantID, materialID, batchCode);
		return null != mm_BatchCode;
	}

	/**
	 * Batch Code Data : Valuation material batch has made goods
	 *
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @return true if valuation material batch is received
	 * @throws Throwable if an error occurs
	 */
	public boolean checkValuationMaterialBatchIsReceipt(Long plantID, Long materialID, String batchCode) throws Throwable {
		// "_" is treated the same as an empty batch code, as it is elsewhere in this class. The
		// lookup is skipped, and the result is false.
		if (materialID <= 0 || batchCode.isEmpty() || batchCode.equals("_")) {
			return false;
		}

		MM_BatchCode mm_BatchCode = this.getBatchCodeData(plantID, materialID, batchCode);
		return null != mm_BatchCode;
	}

	/**
	 * Batch Code Data : Batch code check by rules having new batch # import
	 *
	 * @param moveTypeID the move type ID
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @param procedureMode the procedure mode
	 * @return error type: 0:no error, 1:batch required!no batch entered, 2:No internal batch will be assigned, 3:no new batches can be created
	 * @throws Throwable if an error occurs
	 */
	public int batchCodeCheckByRules(Long moveTypeID, Long plantID, Long materialID, String batchCode, int procedureMode) throws Throwable {
		// Procedure mode 0 switches the rule check off entirely, and the result is 0.
		if(0 == procedureMode) {
			return 0;
		}

		return this.batchCodeCheckByRules(moveTypeID, plantID, materialID, batchCode);
	}

	/**
	 * Batch Code Data : Batch code check by rules
	 * Uses batchcodenumbercheck rules based on move type and batch number assignment status
	 *
	 * @param moveTypeID the move type ID
	 * @param plantID the plant ID
	 * @param materialID the material ID
	 * @param batchCode the batch code
	 * @return error type: 0:no error, 1:new batch number expected, but the field is empty, 2:No internal batch number can be assigned
	 * 						3:new batch number management does not permit any new batch number creation, but the field is filled
	 * @throws Throwable if an error occurs
	 */
	public int batchCodeCheckByRules(Long moveTypeID, Long plantID, Long materialID, String batchCode) throws Throwable {
		// Any missing or non-positive plant, material or move type counts as nothing to check, not
		// as an error.
		if(plantID <= 0 || materialID <= 0 || moveTypeID <= 0) {
			return 0;
		}

		// Return 0 if batch code already exists
		if(!batchCode.equalsIgnoreCase("") && !batchCode.equalsIgnoreCase("_")) {
			Long batchCodeExistID = this.getBatchCodeBillID(materialID, plantID, batchCode);
			if(batchCodeExistID > 0) {
				return 0;
			}
		}

		String batchNumberCreationInd = this.getMoveTypeCreateNewBatch(moveTypeID);
		if(this.isBatchNumberAssignmentActive()) {
			// Batch number assignment active
			if(batchNumberCreationInd.equalsIgnoreCase("A")) {
				// Internal assignment of a new batch number possible
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					// With assignment active, an empty batch under "A" is not an error, because a
					// number can be assigned internally. With assignment inactive, the same case
					// returns 1.
					return 0;
				}
				// Batch number entered manually — check if external or internal
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("C")) {
				// New batch number management does not permit any new batch number creation
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 0;
				}
				return 3;
			} else if(batchNumberCreationInd.equalsIgnoreCase("D")) {
				// Batch number assignment always internal
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Field empty
				}
				return 0; // Field supplied
			} else if(batchNumberCreationInd.equalsIgnoreCase("E")) {
				// Internal assignment for manually entered batch number
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("G")) {
				// External assignment only
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				return 3; // Manual but field supplied — error
			} else if(batchNumberCreationInd.equalsIgnoreCase("_")) {
				// New batch number creation not permitted
				return 0;
			}
		} else {
			// Batch number assignment inactive
			if(batchNumberCreationInd.equalsIgnoreCase("A")) {
				// Internal assignment of a new batch number possible
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Assignment forced but field empty
				}
				// Check if external or internal
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("C")) {
				// New batch number management does not permit any new batch number creation
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Assignment forced but field empty
				}
				return 3; // New batch number creation not possible
			} else if(batchNumberCreationInd.equalsIgnoreCase("D")) {
				// Batch number assignment always internal
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Field empty
				}
				return 0; // Field supplied
			} else if(batchNumberCreationInd.equalsIgnoreCase("E")) {
				// Internal assignment for manually entered batch number
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				if(isExternalBatchCode(batchCode)) {
					return 0; // External batch number
				}
				return 2; // Reserved internal batch number
			} else if(batchNumberCreationInd.equalsIgnoreCase("G")) {
				// External assignment only
				if(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_")) {
					return 1; // Manual but field empty
				}
				return 3; // Manual but field supplied — error
			} else if(batchNumberCreationInd.equalsIgnoreCase("_")) {
				// New batch number creation not permitted
				if(needBatchCodeInfo(plantID, materialID, moveTypeID, 1) &&
						(batchCode.equalsIgnoreCase("") || batchCode.equalsIgnoreCase("_"))) {
					// This is the only place where the indicator "_" produces an error, and only
					// while assignment is inactive. It requires needBatchCodeInfo for direction 1
					// and an empty batch.
					return 1; // Batch required but field empty
				}
				return 0;
			}
		}

		// Indicators not listed above, including one not matched in either branch, are treated as
		// no error.
		return 0;
	}

	/**
	 * Batch range check
	 * Format checks, applied only when both batch numbers are 10 characters long:
	 *  Check rule B: Only whole numbers may be entered in the batch numbers
	 *  Check rule C: The number from may not contain only zeros
	 *  Check rule D: The number to may not contain only zeros
	 *  Check rule E: The number from must be less than the number to
	 *
	 * @param startBatch the start batch number
	 * @param endBatch the end batch number
	 * @return check result: 0:ok, 1:Only whole numbers may be entered in the batch numbers, 2:The numbers may not contain only zeros,
	 * 							3:The number from is not less than the number to
	 * @throws Throwable if an error occurs
	 */
	public int checkbatchCodeNumberArea(String startBatch, String endBatch) throws Throwable {
		//仅校验十位长度的批次号
		if(startBatch.length() == 10 && endBatch.length() == 10) {
			//校验规则B: 批次号当中只能输入数字；
			boolean isStartNumber = startBatch.matches("[\\d]+");
			boolean isEndNumber = endBatch.matches("[\\d]+");
			if(isStartNumber && isEndNumber) {
				//校验规则C，不能全部为0
				BigInteger startBatchBig = parseWithoutLeadingZeros(startBatch, 10);
				BigInteger endBatchBig = parseWithoutLeadingZeros(endBatch, 10);
				// If either bound is numerically zero, for example "0000000000", the result is 2.
				if(startBatchBig.compareTo(BigInteger.ZERO) != 0 && endBatchBig.compareTo(BigInteger.ZERO) != 0) {
					//校验规则E
					if(startBatchBig.compareTo(endBatchBig) >= 0) {
						// Equal bounds also fail. "0000000010" to "0000000010" returns 3, while
						// "0000000001" to "0000000010" passes.
						return 3;
					}
				} else {
					return 2;
				}
			} else {
				// Both bounds must be all digits; one non-digit character in either returns 1.
				return 1;
			}
		} else {
			// Codes not exactly 10 characters long, on either side, bypass all format rules and
			// return 0.
			return 0;
		}

		return 0;
	}

	/**
	 * Set automatic value for inbound delivery
	 * 交货单物料批次管理设置
	 * @throws Throwable if an error occurs
	 */
	public void automaticSetValue4InboundDelivery() throws Throwable {
		MM_InboundDelivery currentInboundDelivery = MM_InboundDelivery.parseEntity(this.getMidContext());

		//交货单明细表批次管理，当物料为物料批次管理且无物料批次编号时，系统自动生成批次号
		RichDocument currentDocument = this.getDocument();
		DataTable currentInboundDeliveryDtl = currentDocument.getDataTable("EMM_InboundDeliveryDtl");

		for (int i = 0; i <= currentInboundDeliveryDtl.size() - 1; i++) {
			Long currentInboundDeliveryDtl_OId = currentInboundDeliveryDtl.getLong(i,"OID");

			//不出入库的行项目忽略
			if(currentInboundDelivery.getIsNoGoodsMovement(currentInboundDeliveryDtl_OId) == 1) {
				continue;
			}

			boolean result = false;

			Long materialID = currentInboundDelivery.getMaterialID(currentInboundDeliveryDtl_OId);
			result = materialIsBatchManagement(currentInboundDelivery.getPlantID(currentInboundDeliveryDtl_OId), materialID);
			// A code is generated only for batch-managed materials whose row has no batch yet, so
			// codes already entered are never replaced.
			if(result && BatchCodeUtils.isEmptyBatchCode(currentInboundDelivery.getBatchCode(currentInboundDeliveryDtl_OId))) {
				// Generation runs once per qualifying row, using that row's move type, so rows
				// with different move types can receive codes from different rules.
				String batchCode = this.automaticGenerationBatchCode(currentInboundDelivery.getMoveTypeID(currentInboundDeliveryDtl_OId));
				currentInboundDelivery.setBatchCode(currentInboundDeliveryDtl_OId, batchCode);
			}
		}
	}

}
