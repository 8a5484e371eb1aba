package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.billentity.EPP_ProductionReceiptDtl;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.PP_ProcessConfirm;
import com.vellelia.erp.billentity.PP_ProductionReceipt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/**
 * Form actions that split one receipt or backlash row into batch rows. Each generated row gets
 * FilterSign 2, and the source row keeps whatever quantity was not split.
 */
public class BatchCodeFormula extends EntityContextAction {

	/**
	 * Splits the current production receipt row by batch. This fails if no row is selected, if the
	 * row was itself made by a split, or if the material is not batch managed in the row's plant.
	 */
	@FunctionSetValue
	public void batchCodeSplit5ProductionReceipt() throws Throwable {
		PP_ProductionReceipt productionReceipt = PP_ProductionReceipt.parseEntity(this.getMidContext());
		RichDocument document = this.getDocument();
		Long detailOID = document.getCurrentOID("EPP_ProductionReceiptDtl"); // 获取当前行OID
		// An OID of zero or less means no usable detail row is current.
		if (detailOID <= 0) {
			throw new Exception("请选择有效行进行批次确定!");
		}
		// FilterSign 为 2 的行由批次确定生成
		if (2 == productionReceipt.getReceipt_FilterSign(detailOID)) {
			throw new Exception("此数据行是由批次确定得到，无需再次进行批次确定!");
		}
		Long materialID = productionReceipt.getReceipt_MaterialID(detailOID); // 获取物料ID
		Long plantID = productionReceipt.getReceipt_PlantID(detailOID); // 获取工厂ID
		if (!this.materialIsBatchManagement(plantID, materialID)) { // 检查是否为批次管理物料
			throw new Exception("非批次管理的物料无需进行批次确定!");
		}
		Long moveTypeID = productionReceipt.getReceipt_MoveTypeID(detailOID); // 获取移动类型ID
		Long MMProcedureID = this.searchProcedureID4MM(moveTypeID, productionReceipt.getReceipt_SpecialIdentity(detailOID));
		Long storageLocationID = productionReceipt.getReceipt_StorageLocationID(detailOID); // 获取库存地点ID
		Long storagePointID = productionReceipt.getReceipt_StoragePointID(detailOID); // 获取仓位ID
		Long postingDate = productionReceipt.getReceipt_PostingDate(detailOID); // 获取过账日期
		BigDecimal businessQuantity = productionReceipt.getReceipt_BusinessQuantity(detailOID); // 获取业务数量
		BigDecimal baseQuantity = productionReceipt.getReceipt_BaseQuantity(detailOID); // 获取基本数量
		Long businessUnitID = productionReceipt.getReceipt_BusinessUnitID(detailOID); // 获取业务单位ID
		String batchCode = productionReceipt.getReceipt_BatchCode(detailOID); // 获取批号
		Long materialBillDtlID = productionReceipt.getMaterialBillDtlID(detailOID);
		// This must run before the loop below, which reads the split rows from
		// EMM_MateralBatchCodeSplit.
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate, businessQuantity, businessUnitID, baseQuantity, productionReceipt.getReceipt_Order2BaseNumerator(detailOID), productionReceipt.getReceipt_Order2BaseDenominator(detailOID), batchCode, materialBillDtlID, MMProcedureID, getDefaultBatchOutboundSequence());

		Long TCodeID = productionReceipt.getReceipt_TCodeID(detailOID);
		String specialIdentity = productionReceipt.getReceipt_SpecialIdentity(detailOID);
		Long productOrderID = productionReceipt.getReceipt_SrcProductOrderID(detailOID);
		String mapKey = productionReceipt.getReceipt_MapKey(detailOID);
		Long businessAreaID = productionReceipt.getReceipt_BusinessAreaID(detailOID);
		Long profitCenterID = productionReceipt.getReceipt_ProfitCenterID(detailOID);
		DataTable emm_materalbatchcodesplit = document.getDataTable("EMM_MateralBatchCodeSplit");
		// Every split row is used here, with no filter on POID, unlike pmBatchCodeSplit4Backlash.
		for (int i = 0; i < emm_materalbatchcodesplit.size(); i++) {
			// Splitting stops once the source base quantity reaches exactly zero. Any split rows
			// left over are ignored.
			if (productionReceipt.getReceipt_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0)
				break;
			Long splitOID = emm_materalbatchcodesplit.getLong(i, "OID");
			EPP_ProductionReceiptDtl receiptDtl = productionReceipt.newEPP_ProductionReceiptDtl();
			// Marking the row with 2 makes the FilterSign check at the top reject a split of this
			// generated row.
			receiptDtl.setFilterSign(2);
			receiptDtl.setPlantID(plantID);
			receiptDtl.setMaterialID(materialID);
			BigDecimal splitQuantity = productionReceipt.getBatchCodeSplitQuantity(splitOID);
			// Business and base quantity both get the split quantity, with no unit conversion.
			receiptDtl.setBusinessQuantity(splitQuantity);
			receiptDtl.setBaseQuantity(splitQuantity);
			receiptDtl.setStorageLocationID(productionReceipt.getBatchCodeSplitStorageLocationID(splitOID));
			receiptDtl.setStoragePointID(productionReceipt.getBatchCodeSplitStoragePointID(splitOID));
			receiptDtl.setTCodeID(TCodeID);
			receiptDtl.setSpecialIdentity(specialIdentity);
			receiptDtl.setBatchCode(productionReceipt.getBatchCodeSplitBatchCode(splitOID));
			receiptDtl.setSrcSOID(productOrderID);
			receiptDtl.setMapKey(mapKey);
			receiptDtl.setBusinessAreaID(businessAreaID);
			receiptDtl.setMoveTypeID(moveTypeID);
			receiptDtl.setProfitCenterID(profitCenterID);
			// Only the source base quantity is reduced; its business quantity stays as it was. For
			// example, base 10 with splits 4 and 6 leaves 0.
			productionReceipt.setReceipt_BaseQuantity(detailOID, productionReceipt.getReceipt_BaseQuantity(detailOID).subtract(splitQuantity));
		}

		// The source row is removed only when the splits used up its whole base quantity.
		// Otherwise it stays with the remainder.
		if (productionReceipt.getReceipt_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0) {
			document.deleteDetail("EPP_ProductionReceiptDtl", detailOID);
		}
	}

	/**
	 * Same split as the production receipt version, applied to the current backlash automatic
	 * receipt row of a process confirmation.
	 */
	@FunctionSetValue
	public void batchCodeSplit4Backlash() throws Throwable {
		PP_ProcessConfirm processConfirm = PP_ProcessConfirm.parseEntity(this.getMidContext());
		RichDocument document = this.getDocument();
		Long detailOID = document.getCurrentOID("EPP_BacklashAutomaticReceipt");
		if (detailOID <= 0) {
			throw new Exception("请选择有效行进行批次确定!");
		}
		if (2 == processConfirm.getMovement_FilterSign(detailOID)) {
			throw new Exception("此数据行是由批次确认得到，无需再次进行批次确认!");
		}
		Long materialID = processConfirm.getMovement_MaterialID(detailOID);
		Long plantID = processConfirm.getMovement_PlantID(detailOID);
		if (!this.materialIsBatchManagement(plantID, materialID)) {
			throw new Exception("非批次管理的物料无需进行批次确定!");
		}
		Long moveTypeID = processConfirm.getMovement_MoveTypeID(detailOID);
		Long MMProcedureID = this.searchProcedureID4MM(moveTypeID, processConfirm.getMovement_SpecialIdentity(detailOID));
		Long storageLocationID = processConfirm.getMovement_StorageLocationID(detailOID);
		Long storagePointID = processConfirm.getMovement_StoragePointID(detailOID);
		Long postingDate = processConfirm.getMovement_PostingDate(detailOID);
		BigDecimal businessQuantity = processConfirm.getMovement_BusinessQuantity(detailOID);
		BigDecimal baseQuantity = processConfirm.getMovement_BaseQuantity(detailOID);
		Long businessUnitID = processConfirm.getMovement_BusinessUnitID(detailOID);
		String batchCode = processConfirm.getMovement_BatchCode(detailOID);
		Long materialBillDtlID = processConfirm.getMaterialBillDtlID(detailOID);
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate, businessQuantity, businessUnitID, baseQuantity, processConfirm.getMovement_Order2BaseNumerator(detailOID), processConfirm.getMovement_Order2BaseDenominator(detailOID), batchCode, materialBillDtlID, MMProcedureID, getDefaultBatchOutboundSequence());

		Long TCodeID = processConfirm.getMovement_TCodeID(detailOID);
		String specialIdentity = processConfirm.getMovement_SpecialIdentity(detailOID);
		String reservationNumber = processConfirm.getMovement_ReservationNumber(detailOID);
		Long reservationDtlID = processConfirm.getMovement_ReservationDetailID(detailOID);
		int reservationItemRow = processConfirm.getMovement_ReservationItemRow(detailOID);
		String operationNumber = processConfirm.getMovement_OperationNumber(detailOID);
		Long productOrderID = processConfirm.getMovement_SrcProductOrderID(detailOID);
		Long productOrderDtlID = processConfirm.getMovement_SrcProductOrderDtlID(detailOID);
		String mapKey = processConfirm.getMovement_MapKey(detailOID);
		Long businessAreaID = processConfirm.getMovement_BusinessAreaID(detailOID);
		Long profitCenterID = processConfirm.getMovement_ProfitCenterID(detailOID);
		DataTable emm_materalbatchcodesplit = document.getDataTable("EMM_MateralBatchCodeSplit");
		// Every split row is used here; splitting stops once the remaining base quantity is zero.
		for (int i = 0; i < emm_materalbatchcodesplit.size(); i++) {
			if (processConfirm.getMovement_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0)
				break;
			Long splitOID = emm_materalbatchcodesplit.getLong(i, "OID");
			Long valuationTypeID = emm_materalbatchcodesplit.getLong(i, "ValuationTypeID");
			EPP_BacklashAutomaticReceipt backlashAutomaticReceipt = processConfirm.newEPP_BacklashAutomaticReceipt();
			backlashAutomaticReceipt.setFilterSign(2);
			backlashAutomaticReceipt.setPlantID(plantID);
			backlashAutomaticReceipt.setMaterialID(materialID);
			BigDecimal splitQuantity = processConfirm.getBatchCodeSplitQuantity(splitOID);
			backlashAutomaticReceipt.setBusinessQuantity(splitQuantity);
			backlashAutomaticReceipt.setBaseQuantity(splitQuantity);
			backlashAutomaticReceipt.setStorageLocationID(processConfirm.getBatchCodeSplitStorageLocationID(splitOID));
			backlashAutomaticReceipt.setStoragePointID(processConfirm.getBatchCodeSplitStoragePointID(splitOID));
			backlashAutomaticReceipt.setTCodeID(TCodeID);
			backlashAutomaticReceipt.setSpecialIdentity(specialIdentity);
			backlashAutomaticReceipt.setBatchCode(processConfirm.getBatchCodeSplitBatchCode(splitOID));
			// Valuation type comes from the split row, not from the source row.
			backlashAutomaticReceipt.setValuationTypeID(valuationTypeID);
			backlashAutomaticReceipt.setReservationNumber(reservationNumber);
			backlashAutomaticReceipt.setReservationDetailID(reservationDtlID);
			backlashAutomaticReceipt.setReservationItemRow(reservationItemRow);
			backlashAutomaticReceipt.setOperationNumber(operationNumber);
			backlashAutomaticReceipt.setSrcSOID(productOrderID);
			// SrcOID holds the product order detail, while SrcSOID holds the product order.
			backlashAutomaticReceipt.setSrcOID(productOrderDtlID);
			backlashAutomaticReceipt.setMapKey(mapKey);
			backlashAutomaticReceipt.setBusinessAreaID(businessAreaID);
			backlashAutomaticReceipt.setProfitCenterID(profitCenterID);
			// Only base quantity is reduced on the source row, so deletion below depends on base
			// quantity alone.
			processConfirm.setMovement_BaseQuantity(detailOID, processConfirm.getMovement_BaseQuantity(detailOID).subtract(splitQuantity));
		}
		if (processConfirm.getMovement_BaseQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0) {
			document.deleteDetail("EPP_BacklashAutomaticReceipt", detailOID);
		}
	}

	/**
	 * Plant maintenance version. It inserts split rows next to the source row and converts each
	 * base quantity back to business quantity.
	 */
	@FunctionSetValue
	public void pmBatchCodeSplit4Backlash() throws Throwable {
		RichDocument document = this.getDocument();
		PM_OrderConfirmation pmOrderConfirmation = PM_OrderConfirmation.parseEntity(_context);

		Long detailOID = document.getCurrentOID("EPP_BacklashAutomaticReceipt");
		if (detailOID <= 0) {
			throw new Exception("请选择有效行进行批次确定!");
		}
		if (2 == pmOrderConfirmation.getMovement_FilterSign(detailOID)) {
			throw new Exception("此数据行是由批次确认得到，无需再次进行批次确认!");
		}
		Long materialID = pmOrderConfirmation.getMovement_MaterialID(detailOID);
		Long plantID = pmOrderConfirmation.getMovement_PlantID(detailOID);
		if (!this.materialIsBatchManagement(plantID, materialID)) {
			throw new Exception("非批次管理的物料无需进行批次确定!");
		}
		Long moveTypeID = pmOrderConfirmation.getMovement_MoveTypeID(detailOID);
		Long MMProcedureID = this.searchProcedureID4MM(moveTypeID, pmOrderConfirmation.getMovement_SpecialIdentity(detailOID));
		Long storageLocationID = pmOrderConfirmation.getMovement_StorageLocationID(detailOID);
		Long storagePointID = pmOrderConfirmation.getMovement_StoragePointID(detailOID);
		Long postingDate = pmOrderConfirmation.getMovement_PostingDate(detailOID);
		BigDecimal businessQuantity = pmOrderConfirmation.getMovement_BusinessQuantity(detailOID);
		BigDecimal baseQuantity = pmOrderConfirmation.getMovement_BaseQuantity(detailOID);
		Long businessUnitID = pmOrderConfirmation.getMovement_BusinessUnitID(detailOID);
		String batchCode = pmOrderConfirmation.getMovement_BatchCode(detailOID);
		Long materialBillDtlID = pmOrderConfirmation.getMaterialBillDtlID(detailOID);
		this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate, businessQuantity, businessUnitID, baseQuantity, pmOrderConfirmation.getMovement_Order2BaseNumerator(detailOID), pmOrderConfirmation.getMovement_Order2BaseDenominator(detailOID), batchCode, materialBillDtlID, MMProcedureID, getDefaultBatchOutboundSequence());

		Long TCodeID = pmOrderConfirmation.getMovement_TCodeID(detailOID);
		String specialIdentity = pmOrderConfirmation.getMovement_SpecialIdentity(detailOID);
		String reservationNumber = pmOrderConfirmation.getMovement_ReservationNumber(detailOID);
		Long reservationDtlID = pmOrderConfirmation.getMovement_ReservationDetailID(detailOID);
		int reservationItemRow = pmOrderConfirmation.getMovement_ReservationItemRow(detailOID);
		String operationNumber = pmOrderConfirmation.getMovement_OperationNumber(detailOID);
		Long productOrderID = pmOrderConfirmation.getMovement_SrcProductOrderID(detailOID);
		Long productOrderDtlID = pmOrderConfirmation.getMovement_SrcProductOrderDtlID(detailOID);
		String mapKey = pmOrderConfirmation.getMovement_MapKey(detailOID);
		Long businessAreaID = pmOrderConfirmation.getMovement_BusinessAreaID(detailOID);
		Long profitCenterID = pmOrderConfirmation.getMovement_ProfitCenterID(detailOID);

		// 记录当前行的单位换算及业务数量
		int order2BaseDenominator = pmOrderConfirmation.getMovement_Order2BaseDenominator(detailOID);
		int order2BaseNumerator = pmOrderConfirmation.getMovement_Order2BaseNumerator(detailOID);
		// The original business quantity is captured before the loop, because the loop lowers the
		// source row's business quantity.
		BigDecimal summberMoveBusQty = pmOrderConfirmation.getMovement_BusinessQuantity(detailOID);
		// 通过批次拆分生成剩余确认记录信息
		DataTable dataTable = document.getDataTable("EPP_BacklashAutomaticReceipt");
		DataTable dataTableSplit = document.getDataTable("EMM_MateralBatchCodeSplit");
		// If the current OID is not found, oldRow stays 0 and new rows are inserted relative to
		// the first row.
		int oldRow = 0;
		for (int i = 0, n = dataTable.size(); i < n; i++) {
			Long s = dataTable.getLong(i, "OID");
			if (s.equals(detailOID)) {
				oldRow = i;
				break;
			}
		}
		// These running totals track base and business quantity already handed to split rows.
		BigDecimal summberOrigBusQty = BigDecimal.ZERO;
		BigDecimal summberBaseQty = BigDecimal.ZERO;
		for (int i = 0, n = dataTableSplit.size(); i < n; i++) {
			// Only split rows belonging to this row's material bill detail are used.
			if (dataTableSplit.getLong(i, "POID").equals(materialBillDtlID)) {
				Long oid = dataTableSplit.getLong(i, "OID");
				BigDecimal bigDecimal = pmOrderConfirmation.getBatchCodeSplitQuantity(oid);
				// Split rows with zero or negative quantity are skipped and create no row.
				if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
					// Each new row is inserted at oldRow + 1, directly after the source row's
					// index.
					int append = document.appendDetailByRowIndex("EPP_BacklashAutomaticReceipt", oldRow + 1);
					Long newoid = dataTable.getLong(append, "OID");
					pmOrderConfirmation.setMovement_FilterSign(newoid, 2);
					pmOrderConfirmation.setMovement_PlantID(newoid, plantID);
					pmOrderConfirmation.setMovement_MaterialID(newoid, materialID);
					summberBaseQty = summberBaseQty.add(bigDecimal);
					// 拆分的最后一条，业务数量为当前行的业务数量-已拆分的业务数量
					BigDecimal multiply = bigDecimal.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(order2BaseDenominator))).divide(TypeConvertor.toBigDecimal(Integer.valueOf(order2BaseNumerator)), 3, BigDecimal.ROUND_HALF_UP);
					// Once the split base total passes the source base quantity, this row gets the
					// business quantity not yet assigned. That stops rounding from making the
					// business total exceed the original.
					if (summberBaseQty.compareTo(baseQuantity) > 0) {
						multiply = summberMoveBusQty.subtract(summberOrigBusQty);
					}
					summberOrigBusQty = summberOrigBusQty.add(multiply);

					pmOrderConfirmation.setMovement_BusinessQuantity(newoid, multiply);
					pmOrderConfirmation.setMovement_BaseQuantity(newoid, bigDecimal);
					pmOrderConfirmation.setMovement_StorageLocationID(newoid, pmOrderConfirmation.getBatchCodeSplitStorageLocationID(oid));
					pmOrderConfirmation.setMovement_StoragePointID(newoid, pmOrderConfirmation.getBatchCodeSplitStoragePointID(oid));
					pmOrderConfirmation.setMovement_TCodeID(newoid, TCodeID);
					pmOrderConfirmation.setMovement_SpecialIdentity(newoid, specialIdentity);
					pmOrderConfirmation.setMovement_BatchCode(newoid, pmOrderConfirmation.getBatchCodeSplitBatchCode(oid));
					pmOrderConfirmation.setMovement_ReservationNumber(newoid, reservationNumber);
					pmOrderConfirmation.setMovement_ReservationDetailID(newoid, reservationDtlID);
					pmOrderConfirmation.setMovement_ReservationItemRow(newoid, reservationItemRow);
					pmOrderConfirmation.setMovement_OperationNumber(newoid, operationNumber);
					pmOrderConfirmation.setMovement_SrcProductOrderID(newoid, productOrderID);
					pmOrderConfirmation.setMovement_SrcProductOrderDtlID(newoid, productOrderDtlID);
					pmOrderConfirmation.setMovement_MapKey(newoid, mapKey);
					pmOrderConfirmation.setMovement_BusinessAreaID(newoid, businessAreaID);
					pmOrderConfirmation.setMovement_ProfitCenterID(newoid, profitCenterID);
					// The base and business quantities of the source row are reduced by what this
					// split row took.
					pmOrderConfirmation.setMovement_BaseQuantity(detailOID, pmOrderConfirmation.getMovement_BaseQuantity(detailOID).subtract(bigDecimal));
					pmOrderConfirmation.setMovement_BusinessQuantity(detailOID, pmOrderConfirmation.getMovement_BusinessQuantity(detailOID).subtract(multiply));
				}
			}
		}
		// Deletion here checks business quantity, not base quantity, so rounding leftovers keep
		// the source row.
		if (pmOrderConfirmation.getMovement_BusinessQuantity(detailOID).compareTo(BigDecimal.ZERO) == 0) {
			document.deleteDetail("EPP_BacklashAutomaticReceipt", detailOID);
		}
	}

}
