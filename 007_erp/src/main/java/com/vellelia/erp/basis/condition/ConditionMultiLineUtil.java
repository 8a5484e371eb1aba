/*
 * Runs the condition technique over all detail rows of the current rich document in one pass.
 * intConditionTechnologyDataMultiRow loads the procedure, prepares a ConditionTechnologyData for
 * the detail table behind the map key and feeds it that table's rows. The other methods then loop
 * over the per-row value maps and point the shared data object at each business OID in turn. For
 * each row they reset the ConditionTechnology's record mid and run one step: price generation,
 * currency change or tax recalculation. Each method then sets the business OID back to 0 and calls
 * afterCalConditionRecord.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;

public class ConditionMultiLineUtil {

	/**
	 * The map key is the source key of the document's form plus a fixed suffix, e.g.
	 * "SD_SaleOrder" gives "SD_SaleOrder_ConditionTechnologyCalStructure_Map".
	 */
	public static ConditionTechnologyData  intConditionTechnologyDataMultiRow(RichDocumentContext Context, Long ProcedureOID) throws Throwable {
		RichDocument _Document = Context.getRichDocument();
		String _FormKey = IDLookup.getSourceKey(_Document.getMetaForm());		
		return intConditionTechnologyDataMultiRow(Context, ProcedureOID, _FormKey+"_ConditionTechnologyCalStructure_Map");
	}
	
	public static ConditionTechnologyData intConditionTechnologyDataMultiRow(RichDocumentContext Context, Long ProcedureOID, String MapKey) throws Throwable {
		ConditionTechnologyData _ConditionTechnologyData = new ConditionTechnologyData(Context);
		EGS_Procedure _Procedure = EGS_Procedure.loader(Context).OID(ProcedureOID).loadNotNull();
		RichDocument _Document = Context.getRichDocument();
		// initMultiDtl must run first because it sets businessDtlTableKey, which the next lines
		// use to fetch the detail table's OIDs and rows.
		_ConditionTechnologyData.initMultiDtl(Context, ProcedureOID, _Procedure.getProcedureUsage(), _Procedure.getApplication(), MapKey, IDLookup.getSourceKey(_Document.getMetaForm()));
		Long[] _oids = _Document.getOIDs(_ConditionTechnologyData.businessDtlTableKey);		
		DataTable _BusinessTable = _Document.getDataTable(_ConditionTechnologyData.businessDtlTableKey);
		_ConditionTechnologyData.initMultiDtl_Data(Context, _BusinessTable, _oids);
		return _ConditionTechnologyData;
	}

	public static void multiGenPriceCondition(RichDocumentContext Context, Long ProcedureOID) throws Throwable {		
		ConditionTechnologyData ConditionTechnologyData = intConditionTechnologyDataMultiRow(Context, ProcedureOID);
		RichDocument RichDocument = Context.getRichDocument();
		Long[] _oids = RichDocument.getOIDs(ConditionTechnologyData.businessDtlTableKey);
		// Existing condition records of all these detail rows are removed before the loop
		// regenerates them row by row.
		deleteConditionRecord(Context, ConditionTechnologyData, _oids);		
		ConditionTechnology _ConditionTechnology = new ConditionTechnology(Context,ConditionTechnologyData);	
		HashMap<Long, HashMapKeyIgnoreCase<Object>> BusinessAndTechnologyStruMultiRowValue = ConditionTechnologyData.getBusinessAndTechnologyStruMultiRowValue();
		Iterator<Long> it = BusinessAndTechnologyStruMultiRowValue.keySet().iterator();	
		// The loop moves the detail table's current row, so the caller's bookmark is saved here
		// and restored after the loop.
		int _bkmk = Context.getRichDocument().getCurrentBookMark(ConditionTechnologyData.businessDtlTableKey);
		while(it.hasNext()){
			Long BusinessOID = it.next();
			ConditionTechnologyData.setBusinessOID(BusinessOID);
			// The business OID, bookmark and row values must all be set before
			// reSetCondtionRecordMid, so the mid is rebuilt for this row and not the previous one.
			ConditionTechnologyData.currentBookmark = ConditionTechnologyData.bookmarkByOid.get(BusinessOID);
			ConditionTechnologyData.setBusinessAndTechnologyStruValue(BusinessAndTechnologyStruMultiRowValue.get(BusinessOID));
			_ConditionTechnology.reSetCondtionRecordMid();
			Integer pos = ConditionTechnologyData.bookmarkByOid.get(BusinessOID);
			// The document's current detail row is moved to the row being priced before
			// genPriceCondition_multiLine runs.
			Context.getRichDocument().setCurrentBookMark(ConditionTechnologyData.businessDtlTableKey, pos);
			_ConditionTechnology.genPriceCondition_multiLine();
		}
		Context.getRichDocument().setCurrentBookMark(ConditionTechnologyData.businessDtlTableKey, _bkmk);
		ConditionTechnologyData.setBusinessOID(new Long(0));
		// Records from all rows are sorted together by Step and then Counter before the final
		// afterCalConditionRecord.
		SortCriteria _sc_Step = new SortCriteria("Step", true);
		SortCriteria _sc_Counter = new SortCriteria("Counter",true);
		DataTable _ConditionRecord = ConditionTechnologyData.getConditionRecord();
		_ConditionRecord.setSort(new SortCriteria[]{_sc_Step, _sc_Counter});
		_ConditionRecord.sort();
		ConditionTechnologyData.afterCalConditionRecord();
	}
	
	public static void changeBusinessCurrencyID(RichDocumentContext Context, Long ProcedureOID) throws Throwable{
		ConditionTechnologyData _ConditionTechnologyData = intConditionTechnologyDataMultiRow(Context, ProcedureOID);
		// With no row values there is nothing to change, so the method returns before
		// afterCalConditionRecord; multiGenPriceCondition has no such early return.
		if(_ConditionTechnologyData.getBusinessAndTechnologyStruMultiRowValue().size() == 0) return;
		ConditionTechnology _ConditionTechnology = new ConditionTechnology(Context,_ConditionTechnologyData);
		HashMap<Long, HashMapKeyIgnoreCase<Object>> BusinessAndTechnologyStruMultiRowValue = _ConditionTechnologyData.getBusinessAndTechnologyStruMultiRowValue();
		Iterator<Long> it = BusinessAndTechnologyStruMultiRowValue.keySet().iterator();	
		while(it.hasNext()){
			Long BusinessOID = it.next();
			_ConditionTechnologyData.setBusinessOID(BusinessOID);			
			_ConditionTechnologyData.setBusinessAndTechnologyStruValue(BusinessAndTechnologyStruMultiRowValue.get(BusinessOID));
			_ConditionTechnology.reSetCondtionRecordMid();
			// Unlike price generation, this loop does not move the document's current bookmark.
			_ConditionTechnology.getConditionRecordMid().changeBusinessCurrencyID();
		}
		_ConditionTechnologyData.setBusinessOID(new Long(0));
		_ConditionTechnologyData.afterCalConditionRecord();
	}
	
	public static void reCalTaxValue(RichDocumentContext Context, Long ProcedureOID) throws Throwable {
		ConditionTechnologyData _ConditionTechnologyData = intConditionTechnologyDataMultiRow(Context, ProcedureOID);
		if(_ConditionTechnologyData.getBusinessAndTechnologyStruMultiRowValue().size() == 0) return;
		ConditionTechnology _ConditionTechnology = new ConditionTechnology(Context,_ConditionTechnologyData);
		HashMap<Long, HashMapKeyIgnoreCase<Object>> BusinessAndTechnologyStruMultiRowValue = _ConditionTechnologyData.getBusinessAndTechnologyStruMultiRowValue();
		Iterator<Long> it = BusinessAndTechnologyStruMultiRowValue.keySet().iterator();	
		while(it.hasNext()){
			Long BusinessOID = it.next();
			_ConditionTechnologyData.setBusinessOID(BusinessOID);			
			_ConditionTechnologyData.setBusinessAndTechnologyStruValue(BusinessAndTechnologyStruMultiRowValue.get(BusinessOID));
			_ConditionTechnology.reSetCondtionRecordMid();
			_ConditionTechnology.reCalTaxValue();
		}
		_ConditionTechnologyData.setBusinessOID(new Long(0));
		_ConditionTechnologyData.afterCalConditionRecord();
	}
	
	public static void deleteConditionRecord(RichDocumentContext context, ConditionTechnologyData ConditionTechnology, Long[] oids) throws Throwable{
		// An empty condition record table has nothing to delete, so ConditionMultiLine is not
		// called.
		if(ConditionTechnology.getConditionRecord().size() == 0) return;
		ConditionMultiLine.deleteConditionRecord(ConditionTechnology, oids);
	}
	
}
