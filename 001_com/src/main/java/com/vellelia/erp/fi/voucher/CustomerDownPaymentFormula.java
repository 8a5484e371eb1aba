/*
 * Saves a customer down payment by building and posting a finance voucher from the form. The
 * voucher head takes the form's company code, voucher type, dates, currency and rate. One account
 * line uses posting key 40 and the form's total money, and each row of the second tab adds a
 * customer line keyed by its special GL's credit posting key. Field mappings copy further values
 * from the tabs onto the head and onto each line, and the new voucher's number and ID are returned
 * through context parameters.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.billentity.EFI_CustDowPayTab2_NoPersist;
import com.vellelia.erp.billentity.FI_CustomerDownPayment;
import com.vellelia.erp.billentity.FI_PostingKey;
import com.vellelia.erp.billentity.FI_SpecialGL;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erpdatamap.cmd.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class CustomerDownPaymentFormula extends EntityContextAction
{
    public CustomerDownPaymentFormula(RichDocumentContext _context)
    {
        super(_context);
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void save() throws Throwable
    {
        FI_CustomerDownPayment document = FI_CustomerDownPayment.parseEntity(this.getMidContext());

        FIVoucher voucher = new FIVoucher(getMidContext());
        voucher.makeVchHead("FI_CustomerDownPayment", document.getCompanyCodeID(), document.getVoucherTypeID(),
                document.getDocumentDate(), document.getPostingDate(), document.getTranslationDate(),
                document.getCurrencyID(), document.getFirstExchangeRate());

        FI_Voucher fiVoucherHead1 = voucher.getFIVoucher();
        ERPMapUtil.mapFieldsNoChanged("FI_CustomerDownPayment2FI_Voucher", "EFI_CustDowPayTab1_NoPersist",
                fiVoucherHead1.document, fiVoucherHead1.getOID(), document.document, document.getOID());

        // 堆头
        Long accountID = document.getAccountID();
        BigDecimal money = document.getMoney();
        // Each line is created, keyed, mapped and then processed in that order. getFIVoucherDtl is
        // read right after newVoucherDtlbase, so it addresses the new line, and the mapping must
        // happen before the next line is created.
        FI_PostingKey key = FI_PostingKey.loader(getMidContext()).Code("40").load();
        voucher.newVoucherDtlbase("GL", accountID, 0L, 0l, 1, money);
        voucher.setVoucherDtlPostingKey(key.getID());
        ERPMapUtil.mapFieldsNoChanged("FI_CustomerDownPayment2FI_Voucher", "EFI_CustDowPayTab1_NoPersist",
                fiVoucherHead1.document, voucher.getFIVoucherDtl().getOID(), document.document, document.getOID());
        voucher.setVoucherDtlprocess();

        // 堆身
        for (EFI_CustDowPayTab2_NoPersist custDowPayTab2NoPersist : (List<EFI_CustDowPayTab2_NoPersist>) (List) document.efi_custDowPayTab2_NoPersists())
        {
            Long customerID = custDowPayTab2NoPersist.getCustomerID();
            Long specialGLID = custDowPayTab2NoPersist.getSpecialGLID();
            BigDecimal dtlMoney = custDowPayTab2NoPersist.getMoney();
            // Customer lines pass -1 where the account line passes 1, and each carries the special
            // GL ID of its tab row.
            voucher.newVoucherDtlbase("Customer", customerID, specialGLID, 0l, -1, dtlMoney);
            FI_SpecialGL specialGL = FI_SpecialGL.load(getMidContext(), specialGLID);
            voucher.setVoucherDtlPostingKey(specialGL.getCreditPostingKeyID());
            ERPMapUtil.mapFieldsNoChanged("FI_CustomerDownPayment2FI_Voucher", "EFI_CustDowPayTab2_NoPersist",
                    fiVoucherHead1.document, voucher.getFIVoucherDtl().getOID(), document.document,
                    custDowPayTab2NoPersist.getOID());
            voucher.setVoucherDtlprocess();
        }
        // 保存
        try
        {
            voucher.save();
        } catch (Throwable e)
        {
            // Only errors recognized as FIVoucherErrorInfo are logged and rewrapped; any other
            // error propagates unchanged.
            FIVoucherErrorInfo fIVoucherException = FIVoucherErrorInfo.getFIVoucherException(e);
            if (fIVoucherException == null)
            {
                throw e;
            }
            LogSvr.getInstance().error("客户预付款保存报错：", e);
            // The reported line number is lowered by one and clamped at zero: 3 becomes 2, and 1
            // or less becomes 0. One account line comes before the customer lines in the voucher.
            int lineNumber = fIVoucherException.getLineNumber() > 0 ? fIVoucherException.getLineNumber() - 1 : 0;
            FIVoucherErrorInfo fiVoucherErrorInfo = new FIVoucherErrorInfo(lineNumber,
                    fIVoucherException.getSuperErrorDes());
            throw fiVoucherErrorInfo;
        }

        // These parameters are set only when save returns without error.
        this.getMidContext().setParas("LastDocumentNumber", fiVoucherHead1.getDocumentNumber());
        this.getMidContext().setParas("LastDocumentID", fiVoucherHead1.getID());
    }
}
