/*
 * Holds one row's state while clearing open items: its IDs, document number and row, direction,
 * currency, and amounts in document and local currency, plus partial, cleared, difference and
 * remaining amounts. Status and message fields record the outcome, and the constants give the
 * column names that match these fields.
 */
package com.vellelia.erp.tool.support.clearHistory;

import java.math.BigDecimal;

class ErrInfo {
	final static String cOID = "OID";
	final static String cSOID = "SOID";
	final static String cDocumentNumber = "documentNumber";
	final static String cRowNum = "rowNum";
	final static String cMoney = "money";
	final static String cLocalMoney = "LocalMoney";
	final static String cCurrency = "Currency";
	
	final static String cClearStaus = "clearStaus";     //未清处理状态
    final static String cPartialMoney = "partialMoney";  //部分未清金额
    final static String cClearMoney = "clearMoney";
    final static String cDifference = "difference";
    final static String cLeftMoney = "LeftMoney";
    final static String cClearInfo = "ClearInfo";



    Long OID;
    Long SOID;

   	String documentNumber;
   	int rowNum;
   	int direction; 
   	Long currencyID;
   	BigDecimal money;
   	BigDecimal localMoney;
   	BigDecimal partialMoney;
   	/**
   	 * Starts as null rather than zero, so a row whose cleared amount was never set stays
   	 * distinguishable from one cleared with zero.
   	 */
   	BigDecimal clearMoney = null;
   	BigDecimal difference;
   	BigDecimal leftMoney;
   	/**
   	 * Messages start as empty text and hasError as false, so a new instance describes a row with
   	 * no recorded problem.
   	 */
   	String clearInfo = "";
   	int clearStaus;
   	boolean hasError = false;
}
