package com.vellelia.erp.dictionary;

/**
 * Pairs a source field with the target field it maps to.
 */
class RelationFieldItem {
	String sourceField;
	
	String targetField;
}
