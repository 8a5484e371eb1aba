/*
 * Posts and reverses payment orders in the general ledger, clears the vendor open items a posted
 * payment voucher settles, and checks row selections before they are pushed into a payment order.
 * invoicePost saves each order, generates its voucher, stores the voucher id with status 3, and
 * then runs clearing for orders that are not prepayment heads. Clearing builds one shared SQL
 * prefix for uncleared vendor lines in the company's leading ledger. It collects voucher-line OIDs
 * first for the write-off detail row and then for the other rows, and hands each comma-separated
 * list to automatic clearing. invoiceReverse resets any clearing on the order's voucher lines
 * before it reverses the voucher.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_PaymentGLAccountDtl;
import com.vellelia.erp.billentity.EFI_PaymentOrderDetail;
import com.vellelia.erp.billentity.EFI_PushPaymentOrderDtl;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.EMM_PaymentRequestDetail;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.FI_AutomaticClearing;
import com.vellelia.erp.billentity.FI_PaymentOrder;
import com.vellelia.erp.billentity.FI_PushPaymentOrderQuery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.VoucherAutoClear;
import com.vellelia.erp.fi.voucher.VoucherResetFormula;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentOrderFormula extends EntityContextAction {

    /**
     * Maps a voucher-line OID, as a string, to the amount to clear, as a decimal string. It is
     * created in clearPrepaymentVouchers, so both collect methods need that call first. The same
     * map is used by both clearing passes of one run and reaches VoucherAutoClear through the
     * context parameter "PartialClearMoneyMap".
     */
    private Map<String, String> partialClearMoneyMap;

    public PaymentOrderFormula(RichDocumentContext _context) {
        super(_context);
    }

    // 冲销过账
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void invoicePost(String paymentIDs) throws Throwable {
        String[] paymentIDSet = paymentIDs.split(",");
        if (paymentIDSet.length > 0) {
            // Each comma-separated id is handled in turn, and every order gets its own save,
            // voucher and clearing.
            for (String billIDs : paymentIDSet) {
                Long paymentID = TypeConvertor.toLong(billIDs);
                MetaForm metaForm = this.getDocument().getMetaForm();
                // The entity class name is resolved through the map, so the order is built
                // reflectively with that class's static parseDocument or load method.
                String feeAdjustClassName = EntityClassNameMap.instance.getEntityClassName("FI_PaymentOrder");
                FI_PaymentOrder paymentOrder = null;
                // 多动作模式取的是当前最新数据
                if ("FI_PaymentOrder".equalsIgnoreCase(metaForm.getKey())) {
                    paymentOrder = (FI_PaymentOrder) RttiUtil.invoke(feeAdjustClassName, "parseDocument",
                            new Class<?>[] { RichDocument.class }, new Object[] { getRichDocument() });
                }
                // 单动作使用保存前的数据
                else {
                    paymentOrder = (FI_PaymentOrder) RttiUtil.invoke(feeAdjustClassName, "load",
                            new Class<?>[] { RichDocumentContext.class, Long.class }, new Object[] { this.getMidContext(), paymentID });
                }
                // The reversal reference is cleared and saved before the voucher is generated, so
                // a re-posted order no longer points at its earlier reversal voucher.
                paymentOrder.setReversalBillID(0L);
                this.save(paymentOrder);
                Long postingVoucherID = 0L;
                // A voucher is generated only when money or draft money is nonzero. With both
                // zero, postingVoucherID stays 0, yet the status still becomes 3 and clearing
                // still runs.
                if (paymentOrder.getMoney().compareTo(BigDecimal.ZERO) != 0 || paymentOrder.getDraftMoney().compareTo(BigDecimal.ZERO) != 0) {
                    MakeGLVoucher genGlVoucher = new MakeGLVoucher(paymentOrder.document.getContext());
                    String postingMessage = genGlVoucher.genVoucher("FI_PaymentOrder", paymentID, 0);
                    // genVoucher returns the new voucher's id as text. "0" or a blank result
                    // counts as failure and aborts the whole call with an exception.
                    if ("0".equals(postingMessage) || ERPStringUtil.isBlankOrNull(postingMessage)) {
                        throw new Exception("过账失败！");
                    } else
                        postingVoucherID = TypeConvertor.toLong(postingMessage);
                }
                paymentOrder.setVoucherBillID(postingVoucherID);
                paymentOrder.setPostStatus(3);
                this.save(paymentOrder);
                // Orders marked as prepayment heads skip open-item clearing.
                if (paymentOrder.getIsPrepaymentHead() == 0) {
                    this.clearPrepaymentVouchers(postingVoucherID, paymentOrder);
                }
            }
        }
    }

    // 冲销反过账
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String invoiceReverse(Long paymentID) throws Throwable {

        EFI_VoucherDtl voucherDtlClear;

        // Finds voucher lines sourced from this order whose clearing status is above 1. Only the
        // first one is used: its clearing history row gives the clearing document, and reset runs
        // only when checkClearing returns a non-empty result.
        List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(getMidContext()).ClearingStatus(">", 1)
                .SrcSOID(paymentID).loadList();
        if (voucherDtls != null && voucherDtls.size() > 0) {
            voucherDtlClear = voucherDtls.get(0);
            EFI_VoucherClearHistoryDtl voucherClearHistoryDtl = EFI_VoucherClearHistoryDtl.loader(getMidContext())
                    .SrcOID(voucherDtlClear.getOID()).load();
            VoucherResetFormula voucherReset = new VoucherResetFormula(getMidContext());
            if (!voucherReset.checkClearing(voucherClearHistoryDtl.getSOID()).isEmpty()) {
                voucherReset.reset(voucherClearHistoryDtl.getSOID(), 0L, -1L, -1);
            }
        }

        // Order data comes from the current document. The reversal id is set to the posted voucher
        // and the status to 1, and both are saved before the reversal voucher is generated.
        FI_PaymentOrder paymentOrder = FI_PaymentOrder.parseDocument(this.getDocument());
        paymentOrder.setReversalBillID(paymentOrder.getVoucherBillID());
        paymentOrder.setPostStatus(1);
        this.save(paymentOrder);

        String msgs = "";
        MakeGLVoucher makeGLVoucher = new MakeGLVoucher(this.getMidContext());
        String erroMsg = makeGLVoucher.generalVoucherReverse("FI_PaymentOrder", paymentID);
        // generalVoucherReverse returns the reversal voucher's id. "0" or blank aborts the call,
        // and otherwise that voucher's document number is returned to the caller.
        if ("0".equals(erroMsg) || ERPStringUtil.isBlankOrNull(erroMsg)) {
            throw new Exception("冲销过账失败！");
        } else {
            EFI_VoucherHead voucherHead_Reversal = EFI_VoucherHead.load(this.getMidContext(), TypeConvertor.toLong(erroMsg));
            msgs = voucherHead_Reversal.getDocumentNumber();
        }

        return msgs;
    }

    private void clearPrepaymentVouchers(Long paymentOrderVoucherOID, FI_PaymentOrder paymentOrder) throws Throwable {
        // The prefix ends with " AND (", so each collector appends its own OR-ed conditions and
        // closes the parenthesis. It matches vendor lines of status-3 headers in the company's
        // leading ledger whose clearing status is not 3.
        SqlString SQL = new SqlString().append("SELECT d.OID FROM EFI_VoucherDtl d,EFI_VoucherHead head WHERE head.SOID=d.SOID AND head.CompanyCodeID=");
        SQL.appendPara(paymentOrder.getCompanyCodeID());

        EFI_Ledger efi_Ledger = EFI_Ledger.loader(this.getMidContext()).IsLeadingLedger(1).load();

        SQL.append(" AND head.LedgerID=").appendPara(efi_Ledger.getOID()).append(" AND head.Status=").appendPara(3)
                .append(" AND d.ClearingStatus!=").appendPara(3).append(" AND d.VendorID>0").append(" AND (");

        // A fresh map per run. It is not emptied between the two passes, so the second pass also
        // carries the write-off amounts.
        this.partialClearMoneyMap = new HashMap<String, String>();
        // 冲销明细行对应凭证的清账
        String partialClearingOIDStr = this.collectWriteOffVoucherOIDs(paymentOrderVoucherOID, paymentOrder, SQL);
        if (!ERPStringUtil.isBlankOrNull(partialClearingOIDStr)) {
            this.autoClearVouchers(paymentOrder, partialClearingOIDStr);
        }
        // 其他明细行对应凭证的清账
        String oidstr = this.collectOtherVoucherOIDs(paymentOrderVoucherOID, paymentOrder, SQL);
        this.autoClearVouchers(paymentOrder, oidstr);

    }

    private void autoClearVouchers(FI_PaymentOrder paymentOrder, String oidstr) throws Throwable {
        // An empty OID list returns before any clearing entity is created.
        if (ERPStringUtil.isBlankOrNull(oidstr)) {
            return;
        }

        this.getMidContext().setParas("HasCurrency", false);
        this.getMidContext().setParas("PartialClearMoneyMap", this.partialClearMoneyMap);
        // Builds a vendor-side automatic clearing request for the given lines. It clears on the
        // order's posting date, orders by posting date, does not require equal amounts, is not a
        // test run, and produces no output lists.
        FI_AutomaticClearing autoClear = this.newBillEntity(FI_AutomaticClearing.class);
        autoClear.setCompanyCodeID(paymentOrder.getCompanyCodeID());
        autoClear.setClearingDate(paymentOrder.getPostingDate());
        autoClear.setIsVendor(1);
        autoClear.setIsClearingBySameMoney(0);
        autoClear.setIsOrderByPostingDate(1);
        autoClear.setVendorVoucherDtl(oidstr);
        autoClear.setIsClearingFromAPI(1);
        autoClear.setIsTest(0);
        autoClear.setIsOutputClearedDocument(0);
        autoClear.setIsOutputUnClearedDocument(0);
        new VoucherAutoClear(this.getMidContext()).autoClearing(autoClear.document);
        LogSvr.getInstance().debug("清账成功");
    }

    private String collectWriteOffVoucherOIDs(Long paymentOrderVoucherOID, FI_PaymentOrder paymentOrder, SqlString SQL) throws Throwable {

        List<EFI_PaymentOrderDetail> paymentOrderDds = paymentOrder.efi_paymentOrderDetails();

        EFI_PaymentOrderDetail writeDetail = null;
        // Only the first row flagged IsWriteOff 1 is used. Without one, the method returns "".
        for (EFI_PaymentOrderDetail p : paymentOrderDds) {
            if (p.getIsWriteOff() == 1) {
                writeDetail = p;
                break;
            }
        }
        if (null == writeDetail) {
            return "";
        }

        Long paymentRequestDetailOID = writeDetail.getSrcOID();
        EMM_PaymentRequestDetail paymentRequestDetail = EMM_PaymentRequestDetail.load(this.getMidContext(), paymentRequestDetailOID);
        SqlString SQL_Partial = new SqlString(128);

        SQL_Partial.append(SQL);
        // Copies the shared prefix. The trailing "))" closes both this condition and the prefix's
        // opening parenthesis.
        SQL_Partial.append("(d.SrcSOID=").appendPara(paymentRequestDetail.getSrcSOID());
        SQL_Partial.append(" AND d.TermOfPaymentID=").appendPara(paymentRequestDetail.getTermOfPaymentID()).append("))");
        DataTable dt_VoucherDtl = this.getMidContext().getResultSet(SQL_Partial);
        StringBuilder partialClearings = new StringBuilder();
        // Every voucher line from the payment request's source document and payment term gets the
        // write-off row's full CurMoney.
        for (int i = 0; i < dt_VoucherDtl.size(); i++) {
            String voucherDtlOID = TypeConvertor.toString(dt_VoucherDtl.getLong(i, "OID"));
            partialClearings.append(",").append(voucherDtlOID);
            this.addPartialClearMoney(voucherDtlOID, writeDetail.getCurMoney());
        }

        // 同一供应商、采购订单的预付款明细对应的待清账凭证
        List<EFI_PaymentOrderDetail> otherPODtls = EFI_PaymentOrderDetail.loader(this.getMidContext()).VendorID(writeDetail.getVendorID())
                .PurchaseOrderNo(writeDetail.getPurchaseOrderNo()).IsPrepayment(1).SpecialGLID(">", 0L).loadList();
        if (otherPODtls != null && otherPODtls.size() > 0) {
            // The write-off amount is spread over prepayment voucher lines in load order, capped
            // by each line's available amount. For example, a write-off of 1000 against lines with
            // 600 and 500 available gives 600 to the first, leaves 400, gives 400 to the second,
            // and stops.
            BigDecimal writeOffMoney = writeDetail.getCurMoney();
            for (EFI_PaymentOrderDetail otherPODtl : otherPODtls) {
                // The leading ledger is looked up again for each prepayment row.
                Long leadingLedgerID = new LedgerFormula(this.getMidContext()).getLeadingLedger();
                SqlString SQL_OtherPODtl = new SqlString(128);
                SQL_OtherPODtl.append("SELECT d.", "OID", ",d.", "Money", ",d.", "LeftMoney", " FROM ", "EFI_VoucherHead",
                        " h LEFT JOIN ", "EFI_VoucherDtl", " d ON d.", "SOID", "=h.", "SOID", " WHERE h.", "LedgerID", "=")
                        .appendPara(leadingLedgerID).append(" AND d.", "ClearingStatus", "<>").appendPara(3)
                        .append(" AND d.", "SpecialGLID", ">").appendPara(0L).append(" AND d.", "VendorID", ">").appendPara(0)
                        .append(" AND d.", "SrcOID", "=").appendPara(otherPODtl.getOID());

                DataTable dt_Voucher = this.getMidContext().getResultSet(SQL_OtherPODtl);
                // Only the first matching voucher line per prepayment row is taken. Rows with no
                // open line are skipped without reducing writeOffMoney.
                if (dt_Voucher != null && dt_Voucher.size() > 0) {
                    dt_Voucher.first();
                    String prepymentVoucherDtlOID = TypeConvertor.toString(dt_Voucher.getLong("OID"));
                    partialClearings.append(",").append(prepymentVoucherDtlOID);

                    // 该凭证可抵消的金额为凭证的剩余金额，剩余金额为0时取原始金额
                    BigDecimal leftMoney = dt_Voucher.getNumeric("LeftMoney");
                    BigDecimal prepymentMoney = leftMoney.compareTo(BigDecimal.ZERO) == 0 ? dt_Voucher.getNumeric("Money") : leftMoney;
                    if (writeOffMoney.compareTo(prepymentMoney) > 0) {
                        this.addPartialClearMoney(prepymentVoucherDtlOID, prepymentMoney);
                        writeOffMoney = writeOffMoney.subtract(prepymentMoney);
                    } else {//用此凭证金额足够抵消
                        this.addPartialClearMoney(prepymentVoucherDtlOID, writeOffMoney);
                        break;
                    }

                }
            }
        }
        // 若本行金额 > 预付金额，则将本付款凭证中该行对应的未清凭证明细也清账
        if (writeDetail.getCurMoney().compareTo(writeDetail.getPrepaymentMoney()) > 0) {
            EFI_VoucherDtl factoryVoucherDtl = EFI_VoucherDtl.loader(this.getMidContext()).SOID(paymentOrderVoucherOID).ClearingStatus("<>", 3)
                    .SrcOID(writeDetail.getOID()).VendorID(">", 0L).TermOfPaymentID(">", 0L).load();
            String factoryVoucherDtlOID = TypeConvertor.toString(factoryVoucherDtl.getOID());
            partialClearings.append(",").append(factoryVoucherDtlOID);
            this.addPartialClearMoney(factoryVoucherDtlOID, factoryVoucherDtl.getMoney());
        }
        // Drops the leading comma, or returns "" when nothing was collected.
        return partialClearings.length() > 0 ? partialClearings.substring(1) : "";
    }

    /**
     * Adds to any amount already stored for the OID. For example, a stored "300" plus 200 becomes
     * "500". Values round-trip through BigDecimal and string.
     */
    private void addPartialClearMoney(String prepymentVoucherDtlOID, BigDecimal curMoney) {
        if (this.partialClearMoneyMap.containsKey(prepymentVoucherDtlOID)) {
            String money = TypeConvertor.toString(curMoney.add(new BigDecimal(this.partialClearMoneyMap.get(prepymentVoucherDtlOID))));
            this.partialClearMoneyMap.put(prepymentVoucherDtlOID, money);
        } else {
            this.partialClearMoneyMap.put(prepymentVoucherDtlOID, TypeConvertor.toString(curMoney));
        }
    }

    private String collectOtherVoucherOIDs(Long paymentOrderVoucherOID, FI_PaymentOrder paymentOrder, SqlString SQL) throws Throwable {
        List<EFI_PaymentOrderDetail> paymentOrderDds = paymentOrder.efi_paymentOrderDetails();

        Long writeOffDetailOID = 0L;
        SqlString partialClearing = new SqlString(128);

        partialClearing.append(SQL);
        // key:SrcSOID_Term, value:Money
        Map<String, BigDecimal> srcIDTermMoneyMap = new HashMap<String, BigDecimal>();
        for (EFI_PaymentOrderDetail pObject : paymentOrderDds) {
            if (pObject.getIsWriteOff() == 1) {
                writeOffDetailOID = pObject.getOID();
                // When the write-off row is the only detail, there is nothing else to clear, so
                // the method returns "".
                if (paymentOrderDds.size() == 1) {
                    return "";// 只有冲销明细行
                }
            } else {
                Long srcOID = pObject.getSrcOID();
                EMM_PaymentRequestDetail paymentRequestDdObject = EMM_PaymentRequestDetail.load(this.getMidContext(), srcOID);
                // Each non-write-off row adds "(source AND term) OR " to the query. Its CurMoney
                // is summed per "SrcSOID_Term" key. For example, two rows on source 55, term 7,
                // with 100 and 250 give "55_7" = 350.
                partialClearing.append("(d.SrcSOID=").appendPara(paymentRequestDdObject.getSrcSOID());
                partialClearing.append(" AND d.TermOfPaymentID=").appendPara(paymentRequestDdObject.getTermOfPaymentID()).append(") OR ");

                String srcSOID_Term = paymentRequestDdObject.getSrcSOID() + "_" + paymentRequestDdObject.getTermOfPaymentID();
                if (srcIDTermMoneyMap.containsKey(srcSOID_Term)) {
                    BigDecimal curmoney = pObject.getCurMoney().add(srcIDTermMoneyMap.get(srcSOID_Term));
                    srcIDTermMoneyMap.put(srcSOID_Term, curmoney);
                } else {
                    srcIDTermMoneyMap.put(srcSOID_Term, pObject.getCurMoney());
                }
            }
        }

        // Removes the last four characters, the trailing " OR ", and closes the prefix's
        // parenthesis.
        partialClearing.subString(0, partialClearing.length() - 4).append(")");
        DataTable sqldt_partial = this.getMidContext().getResultSet(partialClearing);
        StringBuilder partialClearings = new StringBuilder();
        for (int i = 0; i < sqldt_partial.size(); i++) {
            Long voucherDtlOID = sqldt_partial.getLong(i, "OID");
            EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(this.getMidContext(), voucherDtlOID);
            String voucherDtlOIDstr = TypeConvertor.toString(voucherDtlOID);
            partialClearings.append(",").append(voucherDtlOIDstr);
            // Each matched line gets the summed amount of its source and term pair, looked up with
            // the same key format.
            this.addPartialClearMoney(voucherDtlOIDstr, srcIDTermMoneyMap.get(voucherDtl.getSrcSOID() + "_" + voucherDtl.getTermOfPaymentID()));
        }
        // Adds the order's own open vendor lines with a payment term and direction 1, except the
        // write-off row's line, each with its full Money. writeOffDetailOID stays 0 when there is
        // no write-off row.
        List<EFI_VoucherDtl> voucherDtlList = EFI_VoucherDtl.loader(this.getMidContext()).SOID(paymentOrderVoucherOID).ClearingStatus("<>", 3)
                .SrcOID("<>", writeOffDetailOID).VendorID(">", 0L).TermOfPaymentID(">", 0L).Direction(1).loadList();
        if (voucherDtlList != null && voucherDtlList.size() > 0) {
            for (EFI_VoucherDtl dtl : voucherDtlList) {
                String voucherDtlOIDstr = TypeConvertor.toString(dtl.getOID());
                partialClearings.append(",").append(voucherDtlOIDstr);
                this.addPartialClearMoney(voucherDtlOIDstr, dtl.getMoney());
            }
        }
        return partialClearings.length() > 0 ? partialClearings.substring(1) : "";
    }

    /**
     * 下推前检查
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void beforePushCheck(String selectedOIDs) throws Throwable {
        // A blank selection is rejected before the document is parsed.
        if (ERPStringUtil.isBlankOrNull(selectedOIDs)) {
            throw new Exception("请选择要下推的明细行！");
        }

        List<EFI_PushPaymentOrderDtl> dtlLst = FI_PushPaymentOrderQuery.parseDocument(this.getDocument()).efi_pushPaymentOrderDtls();
        Set<String> set = new HashSet<String>();
        Set<String> selectedOIDSet = new HashSet<String>();
        // Ids are trimmed, so "1, 2" matches rows 1 and 2.
        for (String selectedOID : selectedOIDs.split(",")) {
            selectedOIDSet.add(selectedOID.trim());
        }

        for (EFI_PushPaymentOrderDtl dtl : dtlLst) {
            // Selection is an exact match of the OID against the comma-separated selectedOIDs.
            if (!selectedOIDSet.contains(TypeConvertor.toString(dtl.getOID()))) {
                continue;
            }
            // One key per selected row from vendor, currency and payment method. Merged pushes
            // need exactly one distinct key: none raises "not found", and more than one raises the
            // mismatch error.
            set.add(TypeConvertor.toString(new StringBuilder(32).append(dtl.getVendorID()).append("_").append(dtl.getCurrencyID()).append("_").append("_")
                    .append(dtl.getPaymentMethodID())));
        }
        if (set.size() <= 0) {
            throw new Exception("未找到下推数据！");
        } else if (set.size() > 1) {
            throw new Exception("选择多条明细合并下推时，明细数据的供应商、货币、付款方式必须一致！");
        }
    }

    /**
     * Calls the public getter "get" + key on every GL account row through reflection, and returns
     * that value as a Long only when all rows give the same value. An empty list or differing
     * values return 0. For example, rows giving 5 and 5 return 5, while 5 and 6 return 0. A key
     * without a matching getter makes getMethod throw NoSuchMethodException.
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public Long getDtlFieldOIDByKey(String key) throws Throwable {
        List<EFI_PaymentGLAccountDtl> gLAccountDtlLst = FI_PaymentOrder.parseEntity(this.getMidContext()).efi_paymentGLAccountDtls();
        Set<String> set = new HashSet<String>();
        for (EFI_PaymentGLAccountDtl dtl : gLAccountDtlLst) {
            Object value = dtl.getClass().getMethod("get" + key).invoke(dtl);
            set.add(key + value);
        }
        if (set.size() != 1) {
            return 0L;
        }
        EFI_PaymentGLAccountDtl dtl = gLAccountDtlLst.get(0);
        return TypeConvertor.toLong(dtl.getClass().getMethod("get" + key).invoke(dtl));
    }
}
