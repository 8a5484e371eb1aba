package com.vellelia.erp.dictionary;

import java.util.ArrayList;
import java.util.List;

class RelationTableItem {
	String relationTableKey;
	
	String tableCaption;
	
	String relationFieldKey;
	
	List<RelationFieldItem> fieldItems;
	
	/**
	 * The list is created on the first add, so fieldItems stays null until then.
	 */
	public void addFieldItem(RelationFieldItem item) {
		if (fieldItems == null) {
			fieldItems = new ArrayList<RelationFieldItem>();
		}
		
		fieldItems.add(item);
	}
}
