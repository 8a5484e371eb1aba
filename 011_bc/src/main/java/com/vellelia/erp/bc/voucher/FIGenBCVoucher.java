/*
 * Links financial vouchers to consolidation vouchers: saving an FI voucher generates its BC
 * voucher right away, and deleting it removes the BC voucher recorded in the integration relation.
 */
package com.vellelia.erp.bc.voucher;

import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class FIGenBCVoucher {
	
	public static void genBCVoucherFromFI(RichDocumentContext context, RichDocument document) throws Throwable {
		BCVoucherFormula bcVoucherFormula = new BCVoucherFormula(context);
		
		FI_Voucher fiVoucher = FI_Voucher.parseDocument(document);
		if(fiVoucher.getIsReversed() == 1) {//冲销的情况不产生凭证
			return;
		}
		bcVoucherFormula.genConsVoucherRealTime(fiVoucher);
	}
	
	public static void deleteBCVoucherFromFI(RichDocumentContext context, RichDocument document) throws Throwable {
		EFI_IntegrationRelation ir = EFI_IntegrationRelation.loader(context)
				.SrcFormKey("FI_Voucher")
				.SrcSOID(document.getOID())
				.TargetFormKey("BC_Voucher")
				.load();
		
		// With no relation row there is no generated BC voucher to remove.
		if(ir == null) return;
		
		new BCVoucherFormula(context).deleteVoucherByID(ir.getTargetSOID(), false);
	}
}
