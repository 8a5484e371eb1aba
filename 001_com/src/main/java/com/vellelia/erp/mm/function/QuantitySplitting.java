/*
 * Form function that splits one goods-receipt line of the parent document into several lines, one
 * per row of the current document's EMM_QuantitySplitting table. It finds the EMM_GoodsReceiptDtl
 * row whose OID, as text, equals the given string. For each split row it appends a detail line and
 * fills that line's quantities, stock type, storage location, batch and valuation type from the
 * split row. It then deletes the original line. Nothing changes when the split table is empty or
 * no line matches.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;

public class QuantitySplitting extends EntityContextAction {

	public QuantitySplitting(RichDocumentContext context) {
		super(context);
	}

	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void fillQuantitySplittingData(
			long self_OID,
			long self_POID, 
			String self_ParentKey,
			String MM_GoodsReceiptDtlOid) throws Throwable	{
		
		DataTable dataTable = this.getDocument().getDataTable("EMM_QuantitySplitting");
		
		RichDocument parentDoc = this.getMidContext().getParentDocument();
		DataTable mainTable = parentDoc.getDataTable("EMM_GoodsReceiptDtl");
		DataTableMetaData metaData = mainTable.getMetaData();
		
		UnitFormula formula = new UnitFormula(this._context);
		
		// Returning here leaves the parent document untouched, so an empty split never deletes the
		// original line.
		if(dataTable.size() == 0) {
			return;
		}
		
		for (int i = 0; i < mainTable.size(); i++) {
			if(mainTable.getLong(i, "OID").toString().equals(MM_GoodsReceiptDtlOid)) {
				for (int j = 0; j < dataTable.size(); j++) {
					// The value returned by appendDetail is used as the new line's row index for
					// every write below, and it also becomes its Sequence.
					int oid = parentDoc.appendDetail("EMM_GoodsReceiptDtl", true);
					
					long OID = mainTable.getLong(j, "OID");
					long SOID = mainTable.getLong(j, "SOID");
					long POID = mainTable.getLong(j, "POID");
					
					for (int k = 0; k < metaData.getColumnCount(); k++) {
						if(!metaData.getColumnInfo(k).getColumnKey().equals("OID")
								&& !metaData.getColumnInfo(k).getColumnKey().equals("SOID")
								&& !metaData.getColumnInfo(k).getColumnKey().equals("POID"))
							mainTable.setObject(k, mainTable.getObject(i,k));
					}
					
					mainTable.setLong(j, "OID",OID);
					mainTable.setLong(j, "SOID",SOID);
					mainTable.setLong(j, "POID",POID);
					
					// The base quantity is divided at 6 decimals, half-up, and then passed with
					// BaseUnitID to UnitFormula.setScaleByUnit. E.g. 10 with numerator 3 and
					// denominator 2 gives 15.000000 before unit rounding. A zero denominator makes
					// BigDecimal.divide throw ArithmeticException.
					mainTable.setInt(oid, "Sequence", oid);
					//拆分数量自身
					mainTable.setNumeric(oid, "BusinessQuantity", dataTable.getNumeric(j, "BusinessQuantity"));
					//BusinessQuantity*Order2BaseNumerator/Order2BaseDenominator
					mainTable.setNumeric(oid, "BaseQuantity", 
							formula.setScaleByUnit(
									dataTable.getNumeric(j, "BusinessQuantity")
									.multiply(TypeConvertor.toBigDecimal(mainTable.getObject(oid, "Order2BaseNumerator")))
									.divide(TypeConvertor.toBigDecimal(mainTable.getObject(oid, "Order2BaseDenominator")), 6, BigDecimal.ROUND_HALF_UP)
									, mainTable.getLong(oid, "BaseUnitID"), BigDecimal.ROUND_HALF_UP));
										
					mainTable.setLong(oid, "StockType", dataTable.getLong(j, "StockType"));
					
					mainTable.setLong(oid, "StorageLocationID", dataTable.getLong(j, "StorageLocationID"));
					
					mainTable.setString(oid, "BatchCode", dataTable.getString(j, "BatchCode"));
					
					mainTable.setLong(oid, "ValuationTypeID", dataTable.getLong(j, "ValuationTypeID"));
				}
				
				// The original line is deleted by its bookmark only after all split lines are
				// appended, and the loop then breaks, so at most one line is split per call.
				parentDoc.deleteDetail("EMM_GoodsReceiptDtl", mainTable.getBookmark(i));
				break;
			}
		}
		
	}
}
