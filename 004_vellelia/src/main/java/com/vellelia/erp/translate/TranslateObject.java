package com.vellelia.erp.translate;

/**
 * One entry of a strings-<locale>.xml file: its EntityKey, its Key (the source text) and its
 * translated value.
 */
class TranslateObject {
	
	public TranslateObject(String entityKey, String key, String value) {
		this.entityKey = entityKey;
		this.key = key;
		this.value = value;
	}
	
	String entityKey;
	String key;
	String value;
}
