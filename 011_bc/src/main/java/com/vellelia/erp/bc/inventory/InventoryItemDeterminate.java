/*
 * Form actions for the BC_IUInventItemDeterminate bill, a head record EBC_IUInventItemDeterHead
 * with detail rows in EBC_IUInventItemDeterDtl. freshView and forEdit find the head from the
 * header's dimension, version and account chart plus either an account item or a product group.
 * Giving both is rejected, and giving neither selects the record whose item and group are both 0.
 * freshView reloads the found bill with details filtered by the header's classify type, or puts a
 * fresh empty bill carrying the header choices into the document. forEdit copies the document when
 * no record exists and then makes sure the detail table has a BC_FSItem characteristic line.
 * openIUDeterminateBill shows a bill in a new form through a UI command, and
 * delteIUDeterminateBill deletes one by ID.
 */
package com.vellelia.erp.bc.inventory;

import com.vellelia.erp.billentity.BC_IUInventItemDeterminate;
import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterHead;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterHead_Loader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import org.json.JSONObject;

public class InventoryItemDeterminate extends EntityContextAction{

	public InventoryItemDeterminate(RichDocumentContext _context) {
		super(_context);
	}
	
	public void freshView() throws Throwable{
		RichDocument doc = this.getDocument();
		Long dimensionID = TypeConvertor.toLong(doc.getHeadFieldValue("DimensionID"));
		Long versionID = TypeConvertor.toLong(doc.getHeadFieldValue("VersionID"));
		Long accountChartID = TypeConvertor.toLong(doc.getHeadFieldValue("AccountChartID"));
		Long fsItemID = TypeConvertor.toLong(doc.getHeadFieldValue("FSItemID"));
		Long productGroupID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductGroupID"));
		int classify = TypeConvertor.toInteger(doc.getHeadFieldValue("Head_ClassifyType"));
		EBC_IUInventItemDeterHead_Loader loader = EBC_IUInventItemDeterHead.loader(this.getMidContext());
		loader.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID);
		// At most one of account item and product group may narrow the lookup. Both set raises
		// BC_INVENTORYIUELIMINATE019, and neither set matches the record stored with both as 0.
		if(fsItemID > 0L && productGroupID > 0L){
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE019");
		}else if (fsItemID > 0L ){
			loader.FSItemID(fsItemID);
		}else if(productGroupID > 0L){
			loader.ProductGroupID(productGroupID);
		}else{
			loader.FSItemID(0L).ProductGroupID(0L);
		}
		EBC_IUInventItemDeterHead determinateHead = loader.load();
		if (determinateHead != null) {
			// Loads the found bill into the context with only the detail rows of the selected
			// classify type, then writes that type back to the header without marking the document
			// changed.
			FilterMap filtermap = new FilterMap();
			filtermap.setOID(determinateHead.getOID());
			filtermap.putFieldValueCondition("EBC_IUInventItemDeterDtl", "ClassifyType", classify);
			MidContextTool.loadObject(this.getMidContext(), filtermap);
			doc.setValueNoChanged("Head_ClassifyType", doc.getOID(), classify);
		}else{
			// The context document is cleared before newDocument builds the empty bill. The new
			// bill's data is then copied into the original doc object, and that object is set back
			// as the context document.
			this.getMidContext().setDocument(null);
			RichDocument newdoc =  MidContextTool.newDocument(this.getMidContext(), "BC_IUInventItemDeterminate");
			newdoc.setValueNoChanged("FSItemID", doc.getOID(), fsItemID);
			newdoc.setValueNoChanged("ProductGroupID", doc.getOID(), productGroupID);
			newdoc.setValueNoChanged("Head_ClassifyType", doc.getOID(), classify);
			newdoc.setNormal();
			newdoc.setFullData();
			doc.copyDataFromOtherDoc(newdoc);
			this.getMidContext().setDocument(null);
			this.getMidContext().setDocument(doc); 
		}
	}
	
	
	/**
	 * Builds the bill in a separate context so that the current document is not replaced.
	 */
	public void openIUDeterminateBill(Long billID) throws Throwable{
		RichDocumentContext newContext = MidContextTool.newContext(_context, "BC_IUInventItemDeterminate");
		RichDocument doc = MidContextTool.newDocument(newContext, "BC_IUInventItemDeterminate");
		newContext.setDocument(doc);
		EBC_IUInventItemDeterHead head = null;
		// A positive ID loads that head; otherwise the head stored with item and group both 0 is
		// used.
		if(billID > 0L){
			head = EBC_IUInventItemDeterHead.load(_context, billID);
		}else{
			head = EBC_IUInventItemDeterHead.loader(newContext).FSItemID(0L).ProductGroupID(0L).load();
		}
		if (head != null){
			// Only detail rows of classify type 591 are loaded, and the header is set to the same
			// value so that the form and its rows agree.
			FilterMap filtermap = new FilterMap();
			filtermap.setOID(head.getOID());
			filtermap.putFieldValueCondition("EBC_IUInventItemDeterDtl", "ClassifyType", 591);
			MidContextTool.loadObject(newContext, filtermap);
			doc.setValueNoChanged("Head_ClassifyType", doc.getOID(), 591);
		}
		doc.setNormal();
		doc.setFullData();
		// The bill is sent as a NewFormShow command on the current document, carrying its JSON, so
		// the client opens the form already filled.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("formKey", "BC_IUInventItemDeterminate");
		jsonObject.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject, new Object[0]));
	}
	
	public void delteIUDeterminateBill(Long billID) throws Throwable{
		// An ID of zero or less does nothing.
		if(billID > 0L){
			delete(BC_IUInventItemDeterminate.load(_context, billID));
		}
	}
	
	public void forEdit() throws Throwable{
		RichDocument doc = this.getDocument();
		Long dimensionID = TypeConvertor.toLong(doc.getHeadFieldValue("DimensionID"));
		Long versionID = TypeConvertor.toLong(doc.getHeadFieldValue("VersionID"));
		Long accountChartID = TypeConvertor.toLong(doc.getHeadFieldValue("AccountChartID"));
		Long fsItemID = TypeConvertor.toLong(doc.getHeadFieldValue("FSItemID"));
		Long productGroupID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductGroupID"));
		int classify = TypeConvertor.toInteger(doc.getHeadFieldValue("Head_ClassifyType"));
		EBC_IUInventItemDeterHead_Loader loader = EBC_IUInventItemDeterHead.loader(this.getMidContext());
		loader.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID);
		if(fsItemID > 0L && productGroupID > 0L){
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE019");
		}else if (fsItemID > 0L ){
			loader.FSItemID(fsItemID);
		}else if(productGroupID > 0L){
			loader.ProductGroupID(productGroupID);
		}else{
			loader.FSItemID(0L).ProductGroupID(0L);
		}
		EBC_IUInventItemDeterHead determinateHead = loader.load();
		// With no matching stored record, the document is replaced in the context by a copy under
		// form BC_IUInventItemDeterminate, and the classify type is restored on it.
		if (determinateHead == null){
			doc = getMidContext().copyDocument("BC_IUInventItemDeterminate", getDocument());
			doc.setValueNoChanged("Head_ClassifyType", doc.getOID(), classify);
			getMidContext().setDocument(doc); 
		}
		// Runs after any document swap above, so the BC_FSItem line is added to the document now
		// in the context.
		addCharaItemLine("EBC_IUInventItemDeterDtl");
	}
	
	
	/**
	 * @功能描述：添加科目行
	 * @param tableKey
	 * @throws Throwable
	 */
	public void addCharaItemLine(String tableKey) throws Throwable {
		DataTable dataTable = this.getDocument().getDataTable(tableKey);

		String[] filterColumns = {"DynDebitValueIDItemKey", "DynCreditValueIDItemKey"};
		Object[] filterValues = {"BC_FSItem", "BC_FSItem"};
		// Looks for a row whose debit and credit item keys are both BC_FSItem.
		int[] rowIndex = dataTable.fastFilter(filterColumns, filterValues);

		// The table is marked dirty even when no line is added, so it is treated as changed in
		// both cases.
		this.getDocument().addDirtyTableFlag(tableKey);

		if (rowIndex.length > 0) {
			return;
		}
		
		// With no such row, appends one detail line tied to the characteristic coded FSITEM, with
		// both debit and credit dynamic values enabled and keyed to BC_FSItem.
		int newRowIndex = this.getDocument().appendDetail(tableKey);
		EBC_Characteristic chara = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
		dataTable.setObject(newRowIndex, "CharacteristicID", chara.getOID());

		dataTable.setObject(newRowIndex, "DynDebitValueIDItemKey", "BC_FSItem");
		dataTable.setObject(newRowIndex, "IsDynDebitValueIDEnable", 1);

		dataTable.setObject(newRowIndex, "DynCreditValueIDItemKey", "BC_FSItem");
		dataTable.setObject(newRowIndex, "IsDynCreditValueIDEnable", 1);
		this.getDocument().addDirtyTableFlag(tableKey);
	}
}
