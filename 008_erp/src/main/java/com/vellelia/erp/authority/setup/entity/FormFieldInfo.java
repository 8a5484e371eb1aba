/*
 * Pairs a field with the entry it appears in, exposing the field's key, caption and data element
 * key and the entry's key and form key. Every getter reads through to the wrapped objects, so
 * neither may be null.
 */
package com.vellelia.erp.authority.setup.entity;

import com.vellelia.erp.authority.setup.base.IFieldInfo;
import com.vellelia.erp.authority.setup.base.IFormEntryInfo;

public class FormFieldInfo {

	private IFieldInfo field;
	
	private IFormEntryInfo entry;
	
	public FormFieldInfo(IFieldInfo field, IFormEntryInfo entry) {
		
		this.field = field;
		this.entry = entry;
	}
	
	public String getKey() {
		
		return field.getKey();
	}
	
	public String getCaption() {
		
		return field.getCaption();
	}
	
	public String getDataElementKey() {
		
		return this.field.getDataElementKey();
	}
	
	public String getEntryKey() {
		
		return this.entry.getKey();
	}
	
	public String getFormKey() {
		
		return this.entry.getFormKey();
	}
}
