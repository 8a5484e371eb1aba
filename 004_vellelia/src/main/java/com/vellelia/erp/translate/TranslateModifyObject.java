/*
 * Holds preEntityKey, translateEntityKey and translateWord, which are set together by the
 * constructor and read directly as package-private fields.
 */
package com.vellelia.erp.translate;

class TranslateModifyObject {
	
	public TranslateModifyObject(String preEntityKey, String translateEntityKey, String translateWord) {
		this.preEntityKey = preEntityKey;
		this.translateEntityKey = translateEntityKey;
		this.translateWord = translateWord;
	}
	
	String preEntityKey;
	String translateEntityKey;
	String translateWord;
}
