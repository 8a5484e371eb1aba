/*
 * Turns an incoming or outgoing payment document into a financial voucher and clears the selected
 * open items against it. save reads the payment from the context, has GeneralVoucherGenerator
 * build the voucher head, and copies payment fields onto the head through the field map. It then
 * adds one bank line and hands the selected open items to VoucherClearFunction. The generator
 * instance carries the voucher being built from one step to the next, so the head must be made
 * before any line or clearing step.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Payment;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.openitem.function.VoucherClearFunction;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

/**
 * 应收付款清账公式
 * 
 */
public class PaymentFormula extends EntityContextAction {

	/**
	 * 构造函数
	 * 
	 * @param _context
	 */
	public PaymentFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 保存时生成凭证并清账
	 * 
	 * @throws Throwable
	 */
	public void save() throws Throwable {
		FI_Payment payment = FI_Payment.parseEntity(this.getMidContext());
		GeneralVoucherGenerator util = new GeneralVoucherGenerator(this.getMidContext());

		Long companyCodeID = payment.getCompanyCodeID();
		Long voucherTypeID = payment.getVoucherTypeID();
		Long documentDate = payment.getDocumentDate();
		Long postingDate = payment.getPostingDate();
		Long exchangeRateDate = payment.getExchangeRateDate();
		Long currencyID = payment.getCurrencyID();
		BigDecimal exchangeRate = payment.getExchangeRate();
		String sourceType = payment.getDocumentTypeCode();
		// The head has to exist before getFIVoucher is read and before any line is added, because
		// the later steps all work on the voucher that this call creates.
		util.makeVchHead(sourceType, companyCodeID, voucherTypeID, documentDate, postingDate, exchangeRateDate, currencyID,
				exchangeRate);
		FI_Voucher voucher = util.getFIVoucher();
		ERPMapUtil.mapFieldsNoChanged("FI_Payment2FI_Voucher", "EFI_Payment", voucher.document, voucher.getOID(),
				payment.document, payment.getOID());

		Long accountID = payment.getBankAccountID();
		BigDecimal money = payment.getBankMoney();
		int direction = payment.getBankDirection();
		// The bank direction picks the posting key code: direction 1 loads code "40", and any
		// other value loads "50".
		String postingkeyCode = "50";
		if (direction == 1) {
			postingkeyCode = "40";
		}
		FI_PostingKey fipk = FI_PostingKey.loader(getMidContext()).Code(postingkeyCode).load();
		// The bank line is added only for a positive account ID. With a zero ID the voucher gets
		// no bank line, and only the clearing lines are built.
		if (accountID > 0) {
			util.newVoucherDtlAll_Posting(accountID, direction, fipk.getOID(), money, false);
			// This is read right after newVoucherDtlAll_Posting, so the field mapping goes to the
			// bank line that was just added.
			EFI_VoucherDtl_Entry dtl = util.getFIVoucherDtl();
			ERPMapUtil.mapFieldsNoChanged("FI_Payment2FI_Voucher", "EFI_Payment", voucher.document, dtl.getOID(),
					payment.document, payment.getOID());
		}

		List selectDtls = payment.efi_openItemSelectDtls();
		// A null or empty selection is reported through MessageFacade.throwException before any
		// clearing setup is done.
		if (selectDtls == null || selectDtls.size() == 0) {
			MessageFacade.throwException("ABSTRACTVOUCHERCLEAR011");
		}
		String message = MessageFacade.getMsgContent("PAYMENTFORMULA001");

		String arApGroupID = "EINGZAHL";
		String tCode = "FBZ1";
		// The document type code is compared without regard to case. "FI_OutgoingPayment" selects
		// the "AUSGZAHL" group and "FBZ2", and every other type keeps "EINGZAHL" and "FBZ1".
		if ("FI_OutgoingPayment".equalsIgnoreCase(sourceType)) {
			arApGroupID = "AUSGZAHL"; 
			tCode = "FBZ2";
		}
		int openItemActionType = TypeConvertor.toInteger(payment.getIsStandard());
		String openItemManageType = "AccountClear";
		// Account type "D" gives customer clearing and "K" gives vendor clearing. Any other value,
		// null included, falls back to account clearing.
		if ("D".equalsIgnoreCase(payment.getOpenItemAccountType())) {
			openItemManageType = "CustomerClear";
		} else if ("K".equalsIgnoreCase(payment.getOpenItemAccountType())) {
			openItemManageType = "VendorClear";
		}


		// When the action type is 2, the voucher is flagged 0 as a clearing document. Every other
		// action type flags it 1.
		voucher.setIsClearingDocument(openItemActionType == 2 ? 0 : 1);
		ClearingFactor clearFactor = new ClearingFactor(tCode, openItemManageType, arApGroupID, companyCodeID, voucher.getLedgerID(),
				currencyID, postingDate, payment.getFiscalYear(), payment.getFiscalPeriod(), null, null, "");
		new VoucherClearFunction(this.getMidContext()).clearVoucherDtl(clearFactor, util, selectDtls, message,
				openItemActionType, true);

		// The generated voucher number goes back to the caller as the LastDocumentNumber
		// parameter.
		this.getMidContext().setPara("LastDocumentNumber", voucher.getDocumentNumber());
	}

}
