/*
 * Posts a vendor down payment as a voucher. save builds the voucher head from the document's
 * header and adds one vendor line for each detail row. It then adds a single GL line for the
 * header account and amount, and saves the voucher with open item action type 0. The shared
 * GeneralVoucherGenerator holds the voucher and its current line between calls. This is why every
 * line is mapped and then finished with setVoucherDtlprocess before the next line is created.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VendorDownPaymentDtl;
import com.vellelia.erp.billentity.FI_SpecialGL;
import com.vellelia.erp.billentity.FI_VendorDownPayment;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class VendorDownPaymentFormula extends EntityContextAction {

	public VendorDownPaymentFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void save() throws Throwable {
		FI_VendorDownPayment vendorDownPayment = FI_VendorDownPayment.parseEntity(this.getMidContext());
		GeneralVoucherGenerator util = new GeneralVoucherGenerator(this.getMidContext());

		util.makeVchHead("FI_VendorDownPayment", vendorDownPayment.getCompanyCodeID(), vendorDownPayment.getVoucherTypeID(), vendorDownPayment.getDocumentDate(),
				vendorDownPayment.getPostingDate(), vendorDownPayment.getExchangeRateDate(), vendorDownPayment.getCurrencyID(), vendorDownPayment.getExchangeRate());

		FI_Voucher fiVoucher = util.getFIVoucher();
		ERPMapUtil.mapFieldsNoChanged("FI_VendorDownPayment2FI_Voucher", "EFI_VendorDownPaymentHead", fiVoucher.document, fiVoucher.getOID(), vendorDownPayment.document,
				vendorDownPayment.getOID());

		List<EFI_VendorDownPaymentDtl> details = vendorDownPayment.efi_vendorDownPaymentDtls();
		// With no detail rows, the loop adds nothing, and the voucher carries only the GL line.
		for (EFI_VendorDownPaymentDtl detail : details) {
			Long detailVendorID = detail.getVendorID();
			Long detailSpecialGLID = detail.getSpecialGLID();
			BigDecimal detailMoney = detail.getMoney();

			// The posting key for each vendor line comes from the detail's special GL, taken as
			// its debit posting key. The line's direction is then read from that key rather than
			// set here.
			Long postingKeyID = FI_SpecialGL.load(this.getMidContext(), detailSpecialGLID).getDebitPostingKeyID();
			EFI_PostingKey fipk = EFI_PostingKey.load(this.getMidContext(), postingKeyID);
			
			util.newVoucherDtlAll_AccountType("Vendor", detailVendorID, detailSpecialGLID, fipk.getDirection(), detailMoney, fipk.getOID());
			ERPMapUtil.mapFieldsNoChanged("FI_VendorDownPayment2FI_Voucher", "EFI_VendorDownPaymentDtl", fiVoucher.document,
					util.getFIVoucherDtl().getOID(), vendorDownPayment.document, detail.getOID());
			// setVoucherDtlprocess is called after the mapping, so each line is finished once its
			// mapped fields are in place.
			util.setVoucherDtlprocess();
		}
		
		Long accountID = vendorDownPayment.getAccountID();
		BigDecimal money = vendorDownPayment.getMoney();
		// The offsetting GL line always uses the posting key with code "50" and the header's
		// account and money. It is not built from the detail rows' total.
		EFI_PostingKey fipk = EFI_PostingKey.loader(getMidContext()).Code("50").load();
		util.newVoucherDtlAll_AccountType("GL", accountID, 0L, fipk.getDirection(), money, fipk.getOID());
		ERPMapUtil.mapFieldsNoChanged("FI_VendorDownPayment2FI_Voucher", "EFI_VendorDownPaymentHead", fiVoucher.document,
				util.getFIVoucherDtl().getOID(), vendorDownPayment.document, vendorDownPayment.getOID());
		util.setVoucherDtlprocess();
		int openItemActionType = 0;

		// Action type 0 is passed to saveVoucher. The document number is read only afterwards and
		// stored as LastDocumentNumber.
		util.saveVoucher(openItemActionType);

		this.getMidContext().setPara("LastDocumentNumber", fiVoucher.getDocumentNumber());
	}

}
