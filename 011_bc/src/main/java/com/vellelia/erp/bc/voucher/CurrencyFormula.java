/*
 * Keeps the transaction, local and group amounts of a consolidation voucher line consistent, and
 * finds a ledger's third currency. When one amount is typed in, setOtherCurrenyMoney copies it
 * into the other amount fields whose currency matches, but only for the currencies that the
 * voucher type allows posting in.
 */
package com.vellelia.erp.bc.voucher;

import com.vellelia.erp.basis.organization.ClientFormula;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.billentity.EBC_Ledger;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class  CurrencyFormula extends EntityContextAction{	
	/**
	 * @param _context
	 */
	public CurrencyFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 根据所填金额字段同步其他币种金额
	 * @param billDtlID
	 * @param currencyID
	 * @param voucherTypeID
	 * @param consUnitID
	 * @param fiscalYear
	 * @param selMoneyFieldkey
	 * @param selfMoney
	 */
	public void setOtherCurrenyMoney(Long billDtlID, Long currencyID, Long voucherTypeID,
			Long consUnitID, int fiscalYear, String selMoneyFieldkey, BigDecimal selfMoney) throws Throwable {
		RichDocument document = this.getDocument();
		
		// With no voucher type (ID 0 or less) posting in all three currencies is allowed.
		int isPostTransCry = 1, isPostLocalCry = 1, isPostGroupCry = 1;
		
		if(voucherTypeID>0) {
			EBC_VoucherType voucherType = EBC_VoucherType.load(this.getMidContext(), voucherTypeID);
			isPostTransCry = voucherType.getIsPostTransCry();
			isPostLocalCry = voucherType.getIsPostLocalCry();
			isPostGroupCry = voucherType.getIsPostGroupCry();
		}
		
		// The local currency depends on the consolidation unit and fiscal year; the group currency
		// comes from the client.
		Long localCpyID = new BCCharacteristicFormula(this.getMidContext()).getCurrencyID(consUnitID, fiscalYear);
		Long groupCpyID = new ClientFormula(this.getMidContext()).getCurrencyID(); 
		
		// Example: the line currency equals the local currency but not the group currency, and 100
		// is typed into Money; the default branch sets LocalCryMoney to 100 and leaves
		// GroupCryMoney alone.
		switch (selMoneyFieldkey) {
		case "LocalCryMoney":
			if(isPostTransCry == 1 && currencyID.equals(localCpyID)) {
				document.setValue("Money", billDtlID, selfMoney); 
			}
			
			// A local amount equals the group amount only when both currencies are the same.
			if(isPostGroupCry == 1 && groupCpyID.equals(localCpyID)) {
				document.setValue("GroupCryMoney", billDtlID, selfMoney); 
			}
			return;
			
		case "GroupCryMoney":
			if(isPostTransCry == 1 && currencyID.equals(groupCpyID)) {
				document.setValue("Money", billDtlID, selfMoney); 
			}
			
			if(isPostLocalCry == 1 && groupCpyID.equals(localCpyID)) {
				document.setValue("LocalCryMoney", billDtlID, selfMoney); 
			}
			return;
		default:
			break;
		}
		
		// Any other field key, including Money itself, is treated as the transaction amount.
		if(isPostGroupCry == 1 && currencyID.equals(groupCpyID)) {
			document.setValue("GroupCryMoney", billDtlID, selfMoney); 
		}
		
		if(isPostLocalCry == 1 && currencyID.equals(localCpyID)) {
			document.setValue("LocalCryMoney", billDtlID, selfMoney); 
		}
	}
	
	/**
	 * Returns 0 for a non-positive ID or a ledger that isn't found; a third currency type of "30"
	 * takes the client currency, and any other type takes the ledger's own currency.
	 */
	public Long getLedgerThirdCurrencyID(Long ledgerID) throws Throwable {
		Long currencyID = 0L;
		if(ledgerID <=0) {
			return 0L;
		}
		
		EBC_Ledger ledger = EBC_Ledger.loader(this.getMidContext()).OID(ledgerID).load();
		if (ledger != null) {
			if(ledger.getThirdCurrencyType().equalsIgnoreCase("30")) {
				currencyID = new ClientFormula(this.getMidContext()).getCurrencyID();
			} else {
				currencyID = ledger.getCurrencyID();
			}
		}
		return currencyID;
	}
	
}
