/*
 * Applies the quantity splitting rows of the current document to one goods receipt detail in the
 * parent document. The first split row overwrites that detail, and each further split row is added
 * as a clone of it. Every detail is renumbered through Sequence, and the table is then sorted on
 * Sequence so the clones sit directly after their source. For example, with details A, B (the
 * target) and C and split rows s1 and s2: A gets 1, B takes s1 with 2, the clone takes s2 with 3,
 * and C gets 4, giving the order A, B, B', C.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_QuantitySplitting;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_QuantitySplitting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class QuantitySplitting extends EntityContextAction{
	
	
	public QuantitySplitting(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * grOID is compared against the string form of each detail's OID.
	 */
	public void fillQuantitySplittingData(String grOID) throws Throwable {
		RichDocument mm_GoodsReceiptDoc = this.getMidContext().getParentDocument();
		MM_GoodsReceipt mm_GoodsReceipt = MM_GoodsReceipt.parseDocument(mm_GoodsReceiptDoc);
		UnitFormula unitfm = new UnitFormula(this._context);
		
		List<EMM_GoodsReceiptDtl> goodsReceiptDtls = mm_GoodsReceipt.emm_goodsReceiptDtls();
		
		RichDocument mm_QuantitySplittingDoc = this.getDocument();
		MM_QuantitySplitting mm_QuantitySplitting = MM_QuantitySplitting.parseDocument(mm_QuantitySplittingDoc);
		List<EMM_QuantitySplitting> quantitySplittings = mm_QuantitySplitting.emm_quantitySplittings();
		
		// With no split rows, the receipt is left untouched and not renumbered.
		if(quantitySplittings == null || quantitySplittings.size() == 0) {
			return;
		}
		
		int sequence = 1;
		// The flag is cleared after the first split row, so every later split row becomes a new
		// detail.
		boolean  justsetGrd = true ;//为true，只更新勾选的行；否则得新增行
		for(EMM_GoodsReceiptDtl grd : goodsReceiptDtls) {
			// Non-matching details keep their relative order but get a fresh Sequence.
			if(!grOID.equals(grd.getOID().toString())) {
				grd.setSequence(sequence);
				sequence++;
				continue;
			}else {
				for(EMM_QuantitySplitting quantitySplitting : quantitySplittings) {
					if(justsetGrd ) {
						
						this.copySplittingToDtl(unitfm,quantitySplitting,grd);
						grd.setSequence(sequence);
						justsetGrd = false;
						sequence++;
						
					}else {
						EMM_GoodsReceiptDtl appendGrd = mm_GoodsReceipt.newEMM_GoodsReceiptDtl();
						// The clone copies the target, which by now holds the first split's
						// values, and then has its own split's values written over it.
						EntityUtil.cloneTableEntity(getMidContext(), grd, appendGrd, true);
						this.copySplittingToDtl(unitfm,quantitySplitting,appendGrd);
						// The clone keeps the source detail's map key.
						appendGrd.setMapKey(grd.getMapKey());
						appendGrd.setSequence(sequence);
						sequence++;
					}
				}
			}
		}
		sortGoodsReceiptDtls(mm_GoodsReceiptDoc);
	}
	
	/**
	 * 数量拆分分配
	 * @throws Throwable 
	 */
	private void copySplittingToDtl(UnitFormula unitfm,EMM_QuantitySplitting quantitySplitting,EMM_GoodsReceiptDtl grd) throws Throwable {
		grd.setQuantity(quantitySplitting.getQuantity());
		// Base quantity is quantity × numerator / denominator at 6 decimals with rounding mode 4
		// (half up), then scaled for the base unit. For example, 10 × 1 / 3 gives 3.333333. A zero
		// denominator throws an ArithmeticException.
		grd.setBaseQuantity(unitfm.setScaleByUnit((quantitySplitting.getQuantity().multiply
				((TypeConvertor.toBigDecimal(grd.getBaseUnitNumerator())))).divide(TypeConvertor.toBigDecimal(grd.getBaseUnitDenominator()),6,4),grd.getBaseUnitID(),4));
		grd.setStockType(quantitySplitting.getStockType());
		grd.setStorageLocationID(quantitySplitting.getStorageLocationID());
		grd.setBatchCode(quantitySplitting.getBatchCode());
		grd.setGlobalValuationTypeID(quantitySplitting.getGlobalValuationTypeID());
	}
	
	/**
	 * 按Sequence排序
	 * @throws Throwable 
	 */
	private void sortGoodsReceiptDtls(RichDocument mm_GoodsReceiptDoc) throws Throwable {
		DataTable dataTable = mm_GoodsReceiptDoc.getDataTable("EMM_GoodsReceiptDtl");
		
		SortCriteria[] sortCriteria = new SortCriteria[1];
		sortCriteria[0] = new SortCriteria("Sequence", true);
		// Sorting on Sequence puts the appended clones, which were added at the end of the table,
		// next to their source detail.
		dataTable.setSort(sortCriteria);
		
		dataTable.sort();
	}

}
