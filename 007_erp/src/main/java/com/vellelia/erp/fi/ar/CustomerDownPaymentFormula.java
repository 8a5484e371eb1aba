/*
 * Posts a customer down payment document as an accounting voucher. save parses the current
 * document and builds the voucher head from its company, voucher type, dates, currency and rate.
 * It then adds one GL line for the header account, followed by one customer line per detail row.
 * Payment fields are mapped onto the voucher and each new line before that line is processed. The
 * voucher is saved and its number is stored in the context as LastDocumentNumber.
 */
package com.vellelia.erp.fi.ar;

import com.vellelia.erp.billentity.EFI_CustomerDownPaymentDtl;
import com.vellelia.erp.billentity.FI_CustomerDownPayment;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_SpecialGL;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class CustomerDownPaymentFormula extends EntityContextAction {

	public CustomerDownPaymentFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Order matters here: getFIVoucherDtl returns the most recently created line, so each mapping
	 * and setVoucherDtlprocess call must come before the next line is added.
	 */
	public void save() throws Throwable {

		// 加载单据中的内容

		FI_CustomerDownPayment payment = FI_CustomerDownPayment.parseEntity(this.getMidContext());

		// 初始化GeneralVoucherGenerator 对象

		GeneralVoucherGenerator gl = new GeneralVoucherGenerator(this.getMidContext());

		// 生成会计抬头
		gl.makeVchHead("FI_CustomerDownPayment", payment.getCompanyCodeID(), payment.getVoucherTypeID(), payment.getDocumentDate(), payment.getPostingDate(),
				payment.getExchangeRateDate(), payment.getCurrencyID(), payment.getExchangeRate());
		// 获取凭证
		FI_Voucher fiVoucher = gl.getFIVoucher();
		// 字段映射
		ERPMapUtil.mapFieldsNoChanged("FI_CustomerDownPayment2FI_Voucher", "EFI_CustomerDownPaymentHead", fiVoucher.document, fiVoucher.getOID(),
				payment.document, payment.getOID());
		// 参数准备
		Long AccountID = payment.getAccountID();
		// 增加总帐行
		BigDecimal money = payment.getMoney();
		// The posting key is looked up by code "40", and its SOID is passed to the header account
		// line.
		FI_PostingKey postingKey = FI_PostingKey.loader(this.getMidContext()).Code("40").load();
		// The GL line carries a special GL ID of 0, sign 1 and the header amount.
		gl.newVoucherDtlAll_AccountType("GL", AccountID, Long.valueOf(0L), 1, money, postingKey.getSOID());
		// 字段映射
		ERPMapUtil.mapFieldsNoChanged("FI_CustomerDownPayment2FI_Voucher", "EFI_CustomerDownPaymentHead", fiVoucher.document, gl.getFIVoucherDtl()
				.getOID(), payment.document, payment.getOID());
		// 处理凭证明细
		gl.setVoucherDtlprocess();

		// 增加客商行
		for (EFI_CustomerDownPaymentDtl head : payment.efi_customerDownPaymentDtls()) {
			Long CustomerID = head.getCustomerID();
			Long SpecialGLID = head.getSpecialGLID();
			// Each row posts with sign -1 and its own customer, special GL and amount; the special
			// GL is loaded per row to get its credit posting key.
			gl.newVoucherDtlAll_AccountType("Customer", CustomerID, SpecialGLID, -1, head.getMoney(), FI_SpecialGL.load(this.getMidContext(), SpecialGLID)
					.getCreditPostingKeyID());
			// 字段映射
			ERPMapUtil.mapFieldsNoChanged("FI_CustomerDownPayment2FI_Voucher", "EFI_CustomerDownPaymentDtl", fiVoucher.document, gl
					.getFIVoucherDtl().getOID(), payment.document, head.getOID());
			// 处理凭证明细
			gl.setVoucherDtlprocess();
		}
		// 保存凭证
		gl.saveVoucher(0);
		// 返回凭证号
		this.getMidContext().setPara("LastDocumentNumber", fiVoucher.getDocumentNumber());
	}
}
