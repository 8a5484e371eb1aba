/*
 * When creditReBuild is set, recomputes the IsJoinCredit flag on voucher detail lines and saves
 * them, then always re-migrates the FI_CreditAreaBalance table through
 * DocumentFunctionUtil.ERPReMigrate. Two passes run in order. The first covers FI_Voucher detail
 * entries that have both a customer and a credit control area. The second covers FI_ActualVoucher
 * detail lines with the same filters, limited to ClearingStatus 1 or 2. Both passes take their
 * flag from VoucherFormula.isJoinCredit. The flags must be saved before the re-migration so that
 * it reads them.
 */
package com.vellelia.erp.fi.balance;

import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.Objects;

/**
 * 总账：重迁移信贷余额表按钮点击实体，重置财务凭证明细中的是否join信贷字段和重迁移信贷余额表数据
 */
public class CreditAreaBalance {
    public static void rebuildCreditBalance(
            RichDocumentContext richDocumentContext,
            boolean creditReBuild) throws Throwable {
        // Passes an empty migration key, which the blank check in the full overload would also
        // turn into an empty string.
        rebuildCreditBalance(richDocumentContext, creditReBuild, "");
    }

    public static void rebuildCreditBalance(
            RichDocumentContext richDocumentContext,
            boolean creditReBuild,
            String migrationKey) throws Throwable {
        DebugUtil.debug("信贷余额表重迁移结开始");
        //信贷余额表重置数据Start
        if (creditReBuild) {
            DebugUtil.debug("信贷余额表重置财务凭证明细开始");
            // One VoucherFormula instance serves both passes, so every isJoinCredit call shares
            // the same context.
            VoucherFormula voucherFormula = new VoucherFormula(richDocumentContext);
            //Start:凭证明细（实时和非实时）是否join信贷
            List<EFI_VoucherDtl_Entry> voucherDtlEntryList = EFI_VoucherDtl_Entry.loader(richDocumentContext)
                    .CustomerID(">", 0L)
                    .CreditControlAreaID(">", 0L).loadList();
            if (Objects.nonNull(voucherDtlEntryList) && voucherDtlEntryList.size() > 0) {
                for (EFI_VoucherDtl_Entry voucherDtlEntry : voucherDtlEntryList) {
                    // The flag is stored as 1 or 0, and the ledger comes from the entry's
                    // FI_Voucher header rather than from the entry itself.
                    voucherDtlEntry.setIsJoinCredit(voucherFormula.isJoinCredit(voucherDtlEntry.getCompanyCodeID(),
                            voucherDtlEntry.getSpecialGLID(),
                            voucherDtlEntry.getAccountID(),
                            voucherDtlEntry.getCreditControlAreaID(),
                            voucherDtlEntry.getCustomerID(),
                            voucherDtlEntry.fI_Voucher.getLedgerID()) ? 1 : 0);
                }

                // The whole list is saved in one call under the FI_Voucher form key, after every
                // flag in it has been set.
                EntityContext.save(richDocumentContext, voucherDtlEntryList, "FI_Voucher");
                // This second pass is inside the same non-empty check, so it runs only when the
                // first query returned entries.
                List<EFI_VoucherDtl> voucherDtlList = EFI_VoucherDtl.loader(richDocumentContext)
                        .CustomerID(">", Long.valueOf(0L))
                        .CreditControlAreaID(">", Long.valueOf(0L))
                        .ClearingStatus(new int[]{1, 2}).loadList();
                for (EFI_VoucherDtl voucherDtl : voucherDtlList) {
                    // Same calculation as the first pass, except that the ledger is read from the
                    // FI_ActualVoucher header.
                    voucherDtl.setIsJoinCredit(voucherFormula.isJoinCredit(voucherDtl.getCompanyCodeID(),
                            voucherDtl.getSpecialGLID(),
                            voucherDtl.getAccountID(),
                            voucherDtl.getCreditControlAreaID(),
                            voucherDtl.getCustomerID(),
                            voucherDtl.fI_ActualVoucher.getLedgerID()) ? 1 : 0);
                }
                // Saved under FI_ActualVoucher, the form these detail lines belong to.
                EntityContext.save(richDocumentContext, voucherDtlList, "FI_ActualVoucher");
                DebugUtil.debug("信贷余额表重置财务凭证明细结束");
            }
            //End:凭证明细（实时和非实时）是否join信贷
        }
        //迁移描述不强制填写，为空时使用空串
        String remigrateRemark = migrationKey;
        // The re-migration below runs whether or not creditReBuild was set, and null or blank keys
        // both reach it as an empty string.
        if (StringUtil.isBlankOrNull(remigrateRemark)) {
            remigrateRemark = "";
        }

        //重迁移调用
        DocumentFunctionUtil.ERPReMigrate(
                richDocumentContext,
                "FI_CreditAreaBalance",
                remigrateRemark
        );
        DebugUtil.debug("信贷余额表重迁移结束");
    }
}
