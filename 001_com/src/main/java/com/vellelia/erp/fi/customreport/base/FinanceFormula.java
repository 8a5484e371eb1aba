/*
 * Fills the current document's formula detail grid from an XML list of finance formulas.
 * readFormulaList finds FinanceFormula.xml on the resource path of the project that owns form
 * FI_Voucher. It turns the Key and Caption attributes of each FinanceFormula element into a
 * FinanceFormulaData. addFormulaList then sorts these by key and appends one detail row per
 * formula.
 */
package com.vellelia.erp.fi.customreport.base;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FinanceFormula extends EntityContextAction {
	public FinanceFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionSetValue
	public void addFormulaList() throws Throwable {
		List<FinanceFormulaData> formulaDataList = this.readFormulaList();
		// When the file gives no document or no FinanceFormula elements, the list is empty and the
		// grid is left unchanged.
		if(formulaDataList==null||formulaDataList.size()==0){
			return;
		}
		// Sorts by key ignoring case, so keys b, A, C become A, b, C. DOM getAttribute returns an
		// empty string for an absent attribute, so keys are never null here.
		Collections.sort(formulaDataList,new Comparator(){

			public int compareByKey(FinanceFormulaData formaula1, FinanceFormulaData formaula2){
				return formaula1.getKey2().compareToIgnoreCase(formaula2.getKey2());
			}
			
			@Override
			public int compare(Object formaula1, Object formaula2) {
				return compareByKey((FinanceFormulaData)formaula1,(FinanceFormulaData)formaula2);
			}
			
		});
		
		RichDocument document = this.getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		// The target is whichever table holds the FormulaName field. Rows are appended after any
		// existing rows, so calling this twice adds every formula again.
		String tableKey = idLookup.getTableKeyByFieldKey("FormulaName");
		DataTable dataTable = document.getDataTable(tableKey);
		for(FinanceFormulaData financeFormulaData : formulaDataList){
			int rowIndex = document.appendDetail(tableKey);
			// appendDetail returns a row index, while setValue needs the row's bookmark, so the
			// index is converted through the data table.
			document.setValue("FormulaName", dataTable.getBookmark(rowIndex), financeFormulaData.getKey2());
			document.setValue("FormulaCaption", dataTable.getBookmark(rowIndex), financeFormulaData.getCaption());
		}
	}
	
	private List<FinanceFormulaData> readFormulaList() throws Throwable{
		IMetaFactory factory = this.getMidContext().getMetaFactory(false);
		MetaForm metaForm = factory.getMetaForm("FI_Voucher");
		// The file is located relative to the FI_Voucher form's project, so that form must exist
		// in the metadata.
		String path = factory.getProjectResolver(metaForm.getProject().getKey()).getPath(FinanceFormulaData.FINANCEFORMULA_FILE_NAME);
		
		String fileName = Paths.get(path).toAbsolutePath().toString();
		List<FinanceFormulaData> result = new ArrayList<FinanceFormulaData>();
		Document document = DomHelper.readDocumentFromFile(fileName);
		if(document != null){
			List<Element> formulaList = (List<Element>) (List) DomHelper.getChildList(document.getDocumentElement(), FinanceFormulaData.FINANCEFORMULA_NAME);
			for(Element formulaElement : formulaList){
				FinanceFormulaData financeFormulaData = new FinanceFormulaData();
				financeFormulaData.setKey(formulaElement.getAttribute(FinanceFormulaData.KEY));
				financeFormulaData.setCaption(formulaElement.getAttribute(FinanceFormulaData.CAPTION));
				result.add(financeFormulaData);
			}
		}
		
		return result;
	}
	
	/**
	 * Holds one formula's key and caption; the static constants name the file, the element and the
	 * two attributes that readFormulaList reads.
	 */
	class FinanceFormulaData {
		static final String FINANCEFORMULA_FILE_NAME = "FinanceFormula.xml";
		static final String FINANCEFORMULA_NAME = "FinanceFormula";
		static final String KEY = "Key";
		static final String CAPTION = "Caption";
		private String key;
		private String caption;
		public String getKey2() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getCaption() {
			return caption;
		}
		public void setCaption(String caption) {
			this.caption = caption;
		}
	}
}
