/*
 * Drives the per-item drill-down under an aging report. setDetailReportParamerters copies the
 * parent report's parameters, and the parent's current-row company code, partner and currency,
 * into this context's parameters. initParameters then reads the partner and currency back from
 * there. getFilter adds a currency condition when transaction currency is in use. generateResult
 * drops cleared rows unless they are requested, applies sign corrections for vendor accounts,
 * fills the remaining-amount and ExpireDays columns, and appends the rows to the shared result.
 */
package com.vellelia.erp.fi.report.voucher;

import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public abstract class AgingDetailReport extends AgingReport {
	
	/**
	 * Set only in initParameters, from the CustomerOrVendorID parameter. Subclasses use it as both
	 * bounds of their dictionary filter.
	 */
	private Long CustomerOrVendorID;
	private Long CurrencyID;
        
        public AgingDetailReport(RichDocumentContext _context) {
                super(_context);
        }
        
        /**
         * initParameters reads CustomerOrVendorID and CurrencyID from the parameters written here,
         * so this copy has to happen first.
         */
        @FunctionGetValueScope(value = { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
        public void setDetailReportParamerters() throws Throwable {

        	copyParameterFromParent("CientID");
        	copyParameterFromParent("AccountType");

        	// The parent's CompanyCodeID field value, taken from its current row, lands under the
        	// parameter name CompanyCodeIDOne, not CompanyCodeID.
        	copyFieldValueFromParent("CompanyCodeIDOne", "CompanyCodeID");
        	copyFieldValueFromParent("CustomerOrVendorID", "CustomerOrVendorID");
        	copyFieldValueFromParent("CurrencyID", "CurrencyID");

        	copyParameterFromParent("KeyDate");
        	copyParameterFromParent("IsIncludeClearedItems");
        	copyParameterFromParent("AccountIDOne");
        	copyParameterFromParent("AccountIDTwo");
        	copyParameterFromParent("SpecialGLIDOne");
        	copyParameterFromParent("SpecialGLIDTwo");
        	copyParameterFromParent("IsNormalItems");
        	copyParameterFromParent("IsSpecialGLTrans");
        	copyParameterFromParent("ExpiringDateType");

        	copyParameterFromParent("Day1");
        	copyParameterFromParent("Day2");
        	copyParameterFromParent("Day3");
        	copyParameterFromParent("Day4");
        	copyParameterFromParent("Day5");
        	copyParameterFromParent("Day6");
        	copyParameterFromParent("Day7");
        	copyParameterFromParent("Day8");
        	copyParameterFromParent("IsUseTransCurrency");

        }

        protected abstract String getAccountType();

        private void copyParameterFromParent(String key) throws Throwable {

        	// Reads through the parent context and writes into this context, so each key is
        	// overwritten with whatever the parent holds, null included.
        	Object v = ((RichDocumentContext) getMidContext().getParentContextEnsure()).getParas(key);
        	
        	getMidContext().setParas(key, v);

        }

        
        private void copyFieldValueFromParent(String key, String fieldKey) throws Throwable {
        	
                // The field's table key is resolved from the parent form's metadata. That lets the
                // value be read from the row at that table's current bookmark, which is the row
                // selected in the parent.
                IDLookup idLookup = IDLookup.getIDLookup((getMidContext().getParentDocument()).getMetaForm());
    		
                String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
                
                RichDocumentContext parentContext = (RichDocumentContext) getMidContext().getParentContextEnsure();
    		
        	int bookmark = parentContext.getRichDocument().getCurrentBookMark(tableKey);
        	Object v = parentContext.getRichDocument().getValue(fieldKey, bookmark);
        	getMidContext().setParas(key, v);

        }

        @Override
        protected void initParameters() throws Throwable {
                super.initParameters();
                setCustomerOrVendorID(TypeConvertor.toLong(getMidContext().getParas("CustomerOrVendorID")));
                setCurrencyID(TypeConvertor.toLong(getMidContext().getParas("CurrencyID")));
        }
        
        @Override
        protected SqlString getFilter() throws Throwable
        {
        	SqlString sql = super.getFilter();
        	
        	// Any nonzero IsUseTransCurrency restricts items to one item currency. A currency ID
        	// of zero or below adds "1=2", so no rows match.
        	if (getIsUseTransCurrency() != 0){
        		
        		if (getCurrencyID() <= 0) {
        			return sql.append(" AND 1=2 ");
        		} else {
        			return sql.append(" AND ItemCurrencyID=").appendPara(getCurrencyID());
        		}

        	} else {
        		return sql;
        	}
        }
        
        @Override
        protected void generateResult(DataTable dt) throws Throwable
        {
    		boolean isUseLocalCurrency = getIsUseTransCurrency() == 0;
    		boolean isIncludeCleared = (getIsIncludeClearedItems() != 0);
    		
    		int rowCount = dt.size();
    		
    		int i;
    		// Rows are walked from the end so that deleting row i does not shift the indexes of
    		// rows still to be checked.
    		for (i = rowCount - 1; i >= 0; i--) {
    			int clearingStatus = dt.getInt(i, "ClearingStatus");

    			if (isIncludeCleared == false && clearingStatus == 3) {
    				dt.delete(i);
    			}
    		}
    		
    		// The count is refreshed because rows may have been deleted above.
    		rowCount = dt.size();
    		
    		// prepare for ExpireDays
    		
    		int dir = 1;
    		
    		// Vendor (K) amounts are negated so that their balances come out with the opposite
    		// sign to customer (D) amounts.
    		if (getAccountType().equalsIgnoreCase("K"))
    		{
    			dir = -1;
    		}

    		for (i = 0; i < rowCount; i++) {
    		
    			Integer moneyDirection = dt.getInt(i, "Direction");
    			
    			// MoneyWithDir is only flipped by the account sign, not by Direction.
    			BigDecimal moneyWithDir = dt.getNumeric(i, "MoneyWithDir").multiply(new BigDecimal(dir));
    			dt.setNumeric(i, "MoneyWithDir", moneyWithDir);
    		
    			BigDecimal remainLocalMoney = getUnClearingMoney(dt, i);

    			// The remaining amount is multiplied by the row's Direction and then by the
    			// account sign. For example, 100 unclearing with Direction -1 on a K account gives
    			// 100 × -1 × -1 = 100.
    			remainLocalMoney = remainLocalMoney.multiply(new BigDecimal(moneyDirection.intValue()));
    			
    			remainLocalMoney = remainLocalMoney.multiply(new BigDecimal(dir));
    			
    			// The same signed value feeds both RemainLocalMoney1 and RemainLocalMoneyWithDir.
    			dt.setNumeric(i, "RemainLocalMoney1", remainLocalMoney);
    			dt.setNumeric(i, "RemainLocalMoneyWithDir", remainLocalMoney);
    			
    			// FirstLocalCurrencyMoneyWithDir
    			
    			BigDecimal firstLocalCurrencyMoney = dt.getNumeric(i, "FirstLocalCurrencyMoney");
    			// This follows the same Direction-times-account-sign rule as the remaining amount,
    			// so the two columns stay comparable.
    			firstLocalCurrencyMoney = firstLocalCurrencyMoney.multiply(new BigDecimal(moneyDirection.intValue()));
    			firstLocalCurrencyMoney = firstLocalCurrencyMoney.multiply(new BigDecimal(dir));
    			dt.setNumeric(i, "FirstLocalCurrencyMoneyWithDir", firstLocalCurrencyMoney);
    			
    			int expireDays = getExpireDays(dt, i);
    			
    			dt.setInt(i, "ExpireDays", expireDays);
    		}
    		
    		// The in-place edits are committed to dt with batchUpdate before its rows are appended
    		// to the report result.
    		dt.batchUpdate();

        	ERPDataTableUtil.appendAll(dt, getResult(),"LedgerID,IsUpdateLeftMoney,ClearDate,ReferenceBillDtlID,IsOpenItemManagement,ClearingStatus,CreditControlAreaID,ItemFirstExchangeRate,SpecialGLID,CompanyCodeCode,VendorCode,CustomerCode,AccountCode,CurrencyCode");
        }

		protected Long getCustomerOrVendorID() {
			return CustomerOrVendorID;
		}

		protected void setCustomerOrVendorID(Long customerOrVendorID) {
			CustomerOrVendorID = customerOrVendorID;
		}

		protected Long getCurrencyID() {
			return CurrencyID;
		}

		protected void setCurrencyID(Long currencyID) {
			CurrencyID = currencyID;
		}	
}
