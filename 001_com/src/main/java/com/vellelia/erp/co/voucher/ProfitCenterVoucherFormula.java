/*
 * Exposes profit center voucher reversal: reverseVoucher creates a NewProfitVoucher on this
 * action's context and generates the reversal of the given voucher.
 */
package com.vellelia.erp.co.voucher;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ProfitCenterVoucherFormula extends EntityContextAction {
	 
	public ProfitCenterVoucherFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	public void reverseVoucher(Long voucherID) throws Throwable {
		NewProfitVoucher voucher = new NewProfitVoucher(this.getMidContext());
		voucher.genReverseVoucher(voucherID);
	}
}
