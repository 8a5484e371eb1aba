package com.vellelia.erp.dictionary;

import java.util.ArrayList;
import java.util.List;

class RelationTableItem {
	String tableKey;
	
	String tableCaption;
	
	String relationKey;
	
	List<RelationFieldItem> fields;
	
	/**
	 * The list is created on the first add, so fields stays null until then.
	 */
	public void addField(RelationFieldItem item) {
		if (fields == null) {
			fields = new ArrayList<RelationFieldItem>();
		}
		
		fields.add(item);
	}
}
