/*
 * Edit-ability checks for three documents: amount limits, cash bill initialization and bank data
 * initialization. Each parses the current document as its bill entity. Each allows editing only
 * when the OID is not positive or the row with that OID is newly added, and returns false for any
 * other row.
 */
package com.vellelia.erp.fi.bankaccounting;

import com.vellelia.erp.billentity.FI_AmountLimit;
import com.vellelia.erp.billentity.FI_BankDataInit;
import com.vellelia.erp.billentity.FI_CashBillInit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class Baconfiguration extends EntityContextAction {

	public Baconfiguration(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * parseDocument runs before the OID check, so the document is parsed even when oid is 0 or
	 * negative.
	 */
	public boolean getEditAbility(Long oid)throws Throwable{
		FI_AmountLimit amountLimit = FI_AmountLimit.parseDocument(this.getDocument());
		if(oid <= 0){
			return true;
		}
		if((amountLimit.efi_amountlimit(oid)).isAddnew()){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Applies the same rule as getEditAbility but returns isAddnew directly.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean getCashBillInitEditAbility(Long oid)throws Throwable{
		FI_CashBillInit cashBillInite = FI_CashBillInit.parseDocument(this.getDocument());
		if(oid <= 0){
			return true;
		}
		return (cashBillInite.efi_cashBillInit(oid)).isAddnew();
	}
	
	public boolean getBankDataInitEditAbility(Long oid)throws Throwable{
		FI_BankDataInit amountLimit = FI_BankDataInit.parseDocument(this.getDocument());
		if(oid <= 0){
			return true;
		}
		if((amountLimit.efi_bankDataInit(oid)).isAddnew()){
			return true;
		}
		else{
			return false;
		}
	}




}
