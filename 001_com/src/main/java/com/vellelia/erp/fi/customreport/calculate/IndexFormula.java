/*
 * Runs report index calculation for the current document and copies selected header fields into
 * the parent context's parameters. calculateAll hands the mid context to Calculator. setParaValues
 * reads every form field whose key contains "_One" and stores its value in the parent context
 * under the part of the key before "_One". Multi-select dictionary values are resolved through a
 * command first.
 */
package com.vellelia.erp.fi.customreport.calculate;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.GetDictMultiFilter;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;

import java.util.Collection;

public class IndexFormula extends EntityContextAction {

	public IndexFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void calculateAll() throws Throwable {
		
		RichDocument doc = this.getDocument();
		// The finally block runs restoreDocumentState with the document captured before the
		// calculation, whether Calculator.calculateAll returns normally or throws.
		try {
			new Calculator(this.getMidContext()).calculateAll();
		}finally {
			this.restoreDocumentState(doc);
		}
	}
	
	private void restoreDocumentState(RichDocument doc) throws Throwable {
	}
	
	private void clearDocumentState(RichDocument doc) throws Throwable {
	}
	
	
	@Override
	public void setProperties() throws Throwable {
	}

	@Override
	public void loadProperties() throws Throwable {
	}
	
	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void setParaValues() throws Throwable {
		
		// Without a parent document, the method returns before reading any field.
		if(getMidContext().getParentDocument() == null) {
			return;
		}
		
		RichDocument doc = this.getDocument();
		RichDocumentContext _context = this.getMidContext();
		
		IDLookup idLookup = IDLookup.getIDLookup(getDocument().getMetaForm());
		for(String fieldKey : (Collection<String>) (Collection) idLookup.getFieldKeys()) {
			if(fieldKey != null && fieldKey.contains("_One")) {
				MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
				Object value = doc.getHeadFieldValue(fieldKey);
				
				// dictionary control allowing multiple selection
				if(206 == metaComponent.getControlType() && ((MetaDict)metaComponent).isAllowMultiSelection()) {
					GetDictMultiFilter cmd = new GetDictMultiFilter();
					cmd.setItemKey(((MetaDict)metaComponent).getItemKey());
					cmd.setSOIDs(TypeConvertor.toString(value));
					// The selected value is turned into a string and handed to GetDictMultiFilter,
					// and value is replaced by the command's result. The parent context then
					// receives that result rather than the raw field value.
					value = cmd.doCmd(_context.getDefaultContext());	
				} 
				
				// The key is cut at the first "_One". For example, "Org_One" becomes "Org", and
				// "A_One_B_One" becomes "A".
				String paraKey = fieldKey.substring(0, fieldKey.indexOf("_One")); 
				_context.getParentContextEnsure().setParas(paraKey, value);
			}
		}
	}
}
