/*
 * Turns a vendor down-payment document into a financial voucher. save builds the voucher head,
 * copies head fields through the FI_VendorDownPayment2FI_Voucher field map, then adds one vendor
 * line per detail row using its special GL's debit posting key, followed by a single
 * general-ledger line for the document's account with posting key code 50. After saving, the
 * voucher's number and ID are passed back through context parameters; voucher save errors are
 * rethrown with a row index for the form.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VendDowPayTab2_NoPersist;
import com.vellelia.erp.billentity.FI_SpecialGL;
import com.vellelia.erp.billentity.FI_VendorDownPayment;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public class VendorDownPaymentFormula extends EntityContextAction {
	public VendorDownPaymentFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		FI_VendorDownPayment _vendorDownPayment = FI_VendorDownPayment.parseEntity(this.getMidContext());

		// 创建凭证
		FIVoucher _fiVouher = new FIVoucher(this.getMidContext());
		_fiVouher.makeVchHead("FI_VendorDownPayment", _vendorDownPayment.getCompanyCodeID(),
				_vendorDownPayment.getVoucherTypeID(), _vendorDownPayment.getDocumentDate(),
				_vendorDownPayment.getPostingDate(), _vendorDownPayment.getTranslationDate(),
				_vendorDownPayment.getCurrencyID(), _vendorDownPayment.getFirstExchangeRate());

		// 以凭证抬头维度为目标设置取值
		FI_Voucher _documentRold = _fiVouher.getFIVoucher();
		// The map copies the first tab's fields onto the voucher head; each line below is mapped
		// the same way after it is created.
		ERPMapUtil.mapFieldsNoChanged("FI_VendorDownPayment2FI_Voucher", "EFI_VendDowPayTab1_NoPersist",
				_documentRold.document, _documentRold.getOID(), _vendorDownPayment.document,
				_vendorDownPayment.getOID());
		// 供应商明细
		for (EFI_VendDowPayTab2_NoPersist vendorDetail : _vendorDownPayment.efi_vendDowPayTab2_NoPersists()) {
			Long Vendor = vendorDetail.getVendorID();
			Long SpecialGL = vendorDetail.getSpecialGLID();
			BigDecimal firstLocalCurrencyMoney = vendorDetail.getMoney();
			// 取特殊总账科目的借记记帐码
			Long PostingKeyID = FI_SpecialGL.load(this.getMidContext(), SpecialGL).getDebitPostingKeyID();
			// 获取记帐码
			EFI_PostingKey posting = EFI_PostingKey.load(this.getMidContext(), PostingKeyID);
			_fiVouher.newVoucherDtlbase("Vendor",Vendor,SpecialGL,0L,posting.getDirection(),firstLocalCurrencyMoney); // 供应商，和特殊总账
			_fiVouher.setVoucherDtlPostingKey(PostingKeyID);
			ERPMapUtil.mapFieldsNoChanged("FI_VendorDownPayment2FI_Voucher", "EFI_VendDowPayTab2_NoPersist",
					_documentRold.document, _fiVouher.getFIVoucherDtl().getOID(), _vendorDownPayment.document,
					vendorDetail.getOID());

			// 标记行处理完成
			_fiVouher.setVoucherDtlprocess();
		}

		// 总账会计明细
		Long account = _vendorDownPayment.getAccountID();
		BigDecimal firstLocalCurrencyMoney = _vendorDownPayment.getMoney();
		// The offsetting line always uses the posting key whose code is 50 and takes its direction
		// from that key; the amount is the head money, not a sum of the vendor rows.
		EFI_PostingKey _postingKey = EFI_PostingKey.loader(this.getMidContext()).Code("50").load();
		Long PostingKeyID = _postingKey.getOID();
		_fiVouher.newVoucherDtlbase("GL",account,0L,0L,_postingKey.getDirection(),firstLocalCurrencyMoney);
		_fiVouher.setVoucherDtlPostingKey(PostingKeyID);
		ERPMapUtil.mapFieldsNoChanged("FI_VendorDownPayment2FI_Voucher", "EFI_VendDowPayTab1_NoPersist", _documentRold.document,
				_fiVouher.getFIVoucherDtl().getOID(), _vendorDownPayment.document, _vendorDownPayment.getOID());
		_fiVouher.setVoucherDtlprocess();

		try {
			_fiVouher.save();
		} catch (Throwable e) {
			FIVoucherErrorInfo exception = FIVoucherErrorInfo.getFIVoucherException(e);
			// Errors that FIVoucherErrorInfo cannot interpret are rethrown unchanged.
			if (exception == null) {
				throw e;
			}
			LogSvr.getInstance().error("供应商预付款保存报错：", e);
            int targetRow = 0;
            if (exception.getLineNumber()>0) {
            	targetRow = exception.getLineNumber() - 1;
            } 
            throw new FIVoucherErrorInfo(targetRow, exception.getSuperErrorDes());
		}
		// Reached only after a successful save, so the number and ID refer to the stored voucher.
		this.getMidContext().setParas("LastDocumentNumber", _documentRold.getDocumentNumber());
		this.getMidContext().setParas("LastDocumentID", _documentRold.getID());
	}
}
