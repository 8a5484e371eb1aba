package com.vellelia.erp.dictionary;

/**
 * A field of the copied record: key is the field set, valueFormula the formula giving its value.
 */
class RelationFieldItem {
	String key;
	
	String valueFormula;
}
