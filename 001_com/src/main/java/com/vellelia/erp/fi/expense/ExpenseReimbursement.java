/*
 * Server-side actions for the expense reimbursement document. They validate its lines and amount
 * rows, create and remove commitment vouchers, pull in requisitions and open loans, and post or
 * undo loan write-offs on the source requisitions. They also adjust employee credit scores and
 * copy data between amount rows and OCR invoice records. Most public methods re-parse
 * getDocument() as ECS_ExpenseReimbursement and persist with save or directSave; a few parse it as
 * a payment order or an invoice recognition form instead. The head flag IsCostOrProject decides
 * whether commitments go through PS_CommitmentFormula (values 2 and 3) or through reflective calls
 * to the class named in commonMethodClassName.
 */
package com.vellelia.erp.fi.expense;

import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.ECS_ExpenseCategory;
import com.vellelia.erp.billentity.ECS_ExpenseReimbursement;
import com.vellelia.erp.billentity.ECS_ExpenseRejection;
import com.vellelia.erp.billentity.ECS_ExpenseRequisition;
import com.vellelia.erp.billentity.ECS_ExpenseType;
import com.vellelia.erp.billentity.ECS_RecognizeInvoice;
import com.vellelia.erp.billentity.EECS_ControlToCompanyCode;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementAmountDtl;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementDtl;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementHead;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionDtl;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionHead;
import com.vellelia.erp.billentity.EECS_ExpenseTypeDtl;
import com.vellelia.erp.billentity.EECS_ExpenseWriteOffDtl;
import com.vellelia.erp.billentity.EECS_InvoiceKeys;
import com.vellelia.erp.billentity.EECS_RepaymentDtl;
import com.vellelia.erp.billentity.EFI_InterfaceType;
import com.vellelia.erp.billentity.EFI_InvoiceTypeRelation;
import com.vellelia.erp.billentity.EFI_OCRPlaneTicketDtl;
import com.vellelia.erp.billentity.EFI_PaymentGLAccountDtl;
import com.vellelia.erp.billentity.EFI_PaymentOrderDetail;
import com.vellelia.erp.billentity.EFI_VATInvoiceDtl;
import com.vellelia.erp.billentity.EFM_CommitVoucherDtl;
import com.vellelia.erp.billentity.EHR_CompanyCodeToCreditRange;
import com.vellelia.erp.billentity.EHR_CreditChangeSubDtl;
import com.vellelia.erp.billentity.EHR_CreditRange;
import com.vellelia.erp.billentity.EHR_CreditRatingDtl;
import com.vellelia.erp.billentity.EHR_CreditRatingHead;
import com.vellelia.erp.billentity.EHR_CreditUpdateRule;
import com.vellelia.erp.billentity.EHR_MonthlyPointLimit;
import com.vellelia.erp.billentity.EHR_MonthlyPointsLimitsDtl;
import com.vellelia.erp.billentity.EHR_PA0002;
import com.vellelia.erp.billentity.EHR_PA2013;
import com.vellelia.erp.billentity.EHR_UpdatePolicy;
import com.vellelia.erp.billentity.EPS_CommitmentDtl;
import com.vellelia.erp.billentity.FI_OCRBusTicket;
import com.vellelia.erp.billentity.FI_OCRElectInvoice;
import com.vellelia.erp.billentity.FI_OCRPlaneTicket;
import com.vellelia.erp.billentity.FI_OCRQuotaInvoice;
import com.vellelia.erp.billentity.FI_OCRSteamerTicket;
import com.vellelia.erp.billentity.FI_OCRTaxiTicket;
import com.vellelia.erp.billentity.FI_OCRTollInvoice;
import com.vellelia.erp.billentity.FI_OCRTrainTicket;
import com.vellelia.erp.billentity.FI_PaymentOrder;
import com.vellelia.erp.billentity.FI_VATInvoice;
import com.vellelia.erp.billentity.FM_CommitVoucher;
import com.vellelia.erp.billentity.HR_Employee;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.ocr.InvoiceIdentification;
import com.vellelia.erp.fi.ocr.api.constant.OCRConstant.RuiZhenAPI.RuiZhenInvoiceType;
import com.vellelia.erp.fi.ocr.api.ocrType.OCRApiFactory;
import com.vellelia.erp.fi.ocr.http.Base64Util;
import com.vellelia.erp.function.MapFunction;
import com.vellelia.erp.ps.budget.PS_CommitmentFormula;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 费用报销单
 */
public class ExpenseReimbursement extends EntityContextAction {

    public ExpenseReimbursement(RichDocumentContext context) {
        super(context);
    }

    /**
     * Fully qualified name of the class whose genCommitVoucher, feedBack, deleteFMCommitVoucher
     * and deleteFMCommitVoucherOfFeedBack methods are reached through RttiUtil.invoke. Because the
     * name and the Class[] signatures are plain data, the compiler cannot check them; any change
     * on the target side must be matched here by hand.
     */
    private String commonMethodClassName = "com.vellelia.erp.fm.avc.integration.CommonMethod4Other";

    /**
     * 检查费用类型中必填字段是否已填
     */
    public void checkIsRequired() throws Throwable {
        // Each expense line is checked against the expense type it references. Every amount row
        // whose POID equals that line's OID must carry a value in each column the type marks both
        // shown and required. The first gap found aborts the whole check with
        // EXPENSEREIMBURSEMENT008.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        List<EECS_ExpenseReimbursementDtl> dtls = expenseReimbursement.eecs_expenseReimbursementDtls();

        // The amount rows are read as a raw DataTable rather than typed entities, so each required
        // field can be looked up by its layout code as a column name.
        DataTable data = this.getDocument().getDataTable("EECS_ExpenseReimbursementAmountDtl");
        // With no amount rows at all the document is rejected with EXPENSEREIMBURSEMENT002 before
        // any line is examined, so a document whose lines have no amounts never passes.
        if (data.isEmpty()) {
            MessageFacade.throwException("EXPENSEREIMBURSEMENT002");
        }

        for (EECS_ExpenseReimbursementDtl dtl : dtls) {
            Long expenseTypeID = dtl.getExpenseTypeID();
            // The expense type is loaded once per expense line; its detail rows list, per layout
            // code, whether the field is shown and whether it is required.
            ECS_ExpenseType expenseType = ECS_ExpenseType.load(this.getMidContext(), expenseTypeID);
            List<EECS_ExpenseTypeDtl> typeDtls = expenseType.eecs_expenseTypeDtls();

            // The whole amount table is scanned for every expense line, so the work grows as lines
            // times rows; only rows whose POID matches the current line are checked.
            int nrows = data.size();
            for (int i = 0; i < nrows; i++) {
                if (data.getLong(i, "POID").equals(dtl.getOID())) {
                    for (EECS_ExpenseTypeDtl typeDtl : typeDtls) {
                        String expenseBillLayoutCode = typeDtl.getExpenseBillLayoutCode();
                        int isShow = typeDtl.getIsShow();
                        int isRequired = typeDtl.getIsRequired();
                        // A field is enforced only when both IsShow and IsRequired are non-zero; a
                        // required but hidden field is never demanded, since the user could not
                        // fill it.
                        if (isShow == 0 || isRequired == 0) {
                            continue;
                        }

                        Object obj = data.getObject(i, expenseBillLayoutCode);
                        String value = TypeConvertor.toString(obj);
                        // The label in the error prefers the type detail's ShowValue and falls
                        // back to the layout's own name when ShowValue is blank.
                        String name = StringUtil.isBlankOrNull(typeDtl.getShowValue()) ? typeDtl.getExpenseBillLayout().getName()
                                : typeDtl.getShowValue();
                        if (StringUtil.isNumeric(obj) && value.equals("0")) {
                            MessageFacade.throwException("EXPENSEREIMBURSEMENT008", dtl.getSequence(), i + 1, name);
                        } else if (StringUtil.isBlankOrNull(obj)) {
                            MessageFacade.throwException("EXPENSEREIMBURSEMENT008", dtl.getSequence(), i + 1, name);
                        }
                    }
                }
            }
        }
    }

    /**
     * 生成承诺
     */
    public void generateCommitVoucher() throws Throwable {

        // Creates one commitment per expense line and writes the returned voucher ID onto the
        // line; the head is saved once at the end. Modes 2 and 3 of IsCostOrProject use
        // PS_CommitmentFormula. Any other mode uses the reflective fund-management path, which
        // also feeds amounts back to the source document's commitment.
        ECS_ExpenseReimbursement head = ECS_ExpenseReimbursement.parseDocument(this.getDocument());

        Long billDate = head.getDocumentDate();
        String billNo = head.getDocumentNumber();
        Long CompanyCodeID = head.getCompanyCodeID();
        int isCostOrProject = head.getIsCostOrProject();
        if (isCostOrProject == 2 || isCostOrProject == 3) {
            String Object = "OR_01";
            if (isCostOrProject == 2) {
                Object = "PR_20";
            }
            PS_CommitmentFormula psCommitment = new PS_CommitmentFormula(this.getMidContext());
            List<EECS_ExpenseReimbursementDtl> dtls = head.eecs_expenseReimbursementDtls();
            for (EECS_ExpenseReimbursementDtl dtl : dtls) {
                Long HeadOID = dtl.getSOID();
                Long DtlOID = dtl.getOID();
                Long CostOrderID = isCostOrProject == 2 ? dtl.getWBSElementID() : dtl.getCostOrderID();
                Long AccountID = dtl.getAccountID();
                // The cost element is derived from the line's account within the head's company
                // code. A result of 0 means no mapping exists, and the whole generation stops with
                // EXPENSEREQUISITION000 before that line's commitment is created.
                Long CostElmentID = CommonIntegration.getCostElmentID(this.getMidContext(), AccountID, CompanyCodeID);
                if (CostElmentID.equals(0L)) {
                    MessageFacade.throwException("EXPENSEREQUISITION000");
                }
                BigDecimal TotalMoneyCurr = dtl.getTotalMoney();
                Long SrcOID = dtl.getSrcOID();

                Long srcCommitOID = Long.valueOf(0L);
                if (SrcOID.compareTo(Long.valueOf(0L)) > 0) {
                    srcCommitOID = EPS_CommitmentDtl.loader(this.getMidContext()).GenCommitmentItemOID(SrcOID).load()
                            .getControlAreaCryRemainingValue().compareTo(BigDecimal.ZERO) > 0 ? SrcOID : srcCommitOID;
                }

                // The line OID is supplied twice, in two separate argument positions, together
                // with the head OID. All three identify this reimbursement line to the formula,
                // which later deletes or reduces the commitment by form key and line OID.
                Long CmtID = psCommitment.GenCommitment4RefDoc("ECS_ExpenseReimbursement", billNo, HeadOID,
                        DtlOID, DtlOID, billDate, CompanyCodeID, CostElmentID, Object, CostOrderID, TotalMoneyCurr,
                        srcCommitOID);

                // Only a positive ID is written back; when the formula returns 0 the line's
                // existing CommitVoucherID is left unchanged.
                if (CmtID.compareTo(Long.valueOf(0L)) > 0) {
                    dtl.setCommitVoucherID(CmtID);
                }
            }
        }

        else {
            // Without a financial management area the fund-management path has nothing to post to.
            // The method returns before directSave, so nothing is persisted.
            if (head.getFinancialManagementAreaID().equals(0L)) {
                return;
            }

            List<EECS_ExpenseReimbursementDtl> dtls = head.eecs_expenseReimbursementDtls();
            for (EECS_ExpenseReimbursementDtl dtl : dtls) {
                // Only lines that carry both a commitment item and a fund center get a
                // fund-management commitment; other lines are left without a voucher ID.
                if (!dtl.getCommitmentItemID().equals(0L) && !dtl.getFundCenterID().equals(0L)) {
                    // The 13 values must line up with the Class[] one for one: the context, the
                    // line OID, document number and date, and company code. Then come a 0L, the
                    // fund center, the commitment item, another 0L and the line total, followed by
                    // the source form key, source head and source line.
                    Long CommitVoucherID = TypeConvertor.toLong(RttiUtil.invoke(commonMethodClassName,
                            "genCommitVoucher", new Class[] { RichDocumentContext.class, Long.class, String.class,
                                    Long.class, Long.class, Long.class, Long.class, Long.class, Long.class,
                                    BigDecimal.class, String.class, Long.class, Long.class },
                            new Object[] { this.getMidContext(), dtl.getOID(), billNo, billDate, CompanyCodeID, 0L,
                                    dtl.getFundCenterID(), dtl.getCommitmentItemID(), 0L, dtl.getTotalMoney(),
                                    dtl.getSrcFormKey(), dtl.getSrcSOID(), dtl.getSrcOID() }));
                    dtl.setCommitVoucherID(CommitVoucherID);

                    // A line copied from a source document also feeds its amount back to the
                    // source's commitment, unless the source voucher is already used up.
                    if (dtl.getSrcOID().compareTo(Long.valueOf(0L)) > 0) {
                        FM_CommitVoucher commitVoucher = FM_CommitVoucher.loader(this.getMidContext())
                                .ReferItemOID(dtl.getSrcOID()).ReferDocSOID(dtl.getSrcSOID()).load();

                        // The source voucher's detail amounts are summed in FM area currency. For
                        // example, rows of +300 and -300 give 0, so feedBack is skipped for this
                        // line. When no source voucher is found, the sum is not checked and
                        // feedBack is still called.
                        BigDecimal remainMoney = BigDecimal.ZERO;
                        if (commitVoucher != null) {
                            List<EFM_CommitVoucherDtl> commitVoucherDtls = commitVoucher.efm_commitVoucherDtls();
                            for (EFM_CommitVoucherDtl commitVoucherDtl : commitVoucherDtls) {
                                remainMoney = remainMoney.add(commitVoucherDtl.getFMAreaCurrencyMoney());
                            }
                            if (remainMoney.compareTo(BigDecimal.ZERO) == 0) {
                                continue;
                            }
                        }

                        RttiUtil.invoke(commonMethodClassName, "feedBack",
                                new Class[] { RichDocumentContext.class, Long.class, Long.class, Long.class, Long.class,
                                        Long.class, Long.class, Long.class, BigDecimal.class, Long.class, Long.class },
                                new Object[] { this.getMidContext(), dtl.getOID(), billDate, CompanyCodeID, 0L,
                                        dtl.getFundCenterID(), dtl.getCommitmentItemID(), 0L, dtl.getTotalMoney(),
                                        dtl.getSrcSOID(), dtl.getSrcOID() });
                    }
                }

            }
        }

        // The single save persists every CommitVoucherID set above. It is reached from both
        // branches, except when the early return for a missing management area is taken.
        this.directSave(head);
    }

    /**
     * 删除承诺
     */
    public void deleteCommitVoucher() throws Throwable {
        // Removal runs through removeCommitVouchers, which reversal also uses, so deleting and
        // reversing undo commitments the same way.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        this.removeCommitVouchers(expenseReimbursement);
    }

    /**
     * 引用申请单
     * @param SrcDocsPK
     * @throws Throwable
     */
    public void quoteRequisitions(String SrcDocsPK) throws Throwable { 

        List<String> allSOIDs = Arrays.asList(SrcDocsPK.split(","));

        // Each requisition is checked for a matching cost/project mode. Lines sourced from
        // requisitions no longer selected are dropped and the total is recomputed. A new
        // requisition is mapped in only when the document has no line from it yet. A warning is
        // raised when other reimbursements already reference a chosen requisition.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        Boolean showAlterMessages = false;

        for (String tmp_SOID : allSOIDs) {

            EECS_ExpenseRequisitionHead reqHead = EECS_ExpenseRequisitionHead.loader(this.getMidContext())
                    .SOID(TypeConvertor.toLong(tmp_SOID)).load();
            // A requisition whose IsCostOrProject differs from this document's aborts the quote
            // with EXPENSEREIMBURSEMENT013. A requisition that cannot be loaded is not rejected
            // here.
            if (reqHead != null && reqHead.getIsCostOrProject() != expenseReimbursement.getIsCostOrProject()) {
                MessageFacade.throwException("EXPENSEREIMBURSEMENT013");
            }

            // 是否包含自引用
            int isContainOwn = 0;
            // isContainOwn marks that this document already has a line from the current
            // requisition, so mapping it again would duplicate lines; flagDelete marks that stale
            // lines were removed.
            int flagDelete = 0;
            List<EECS_ExpenseReimbursementDtl> dtls = expenseReimbursement.eecs_expenseReimbursementDtls("SOID",
                    expenseReimbursement.getOID());
            if (dtls != null) {
                for (EECS_ExpenseReimbursementDtl dtl : dtls) {
                    if (dtl.getSrcSOID().equals(TypeConvertor.toLong(tmp_SOID))) {
                        isContainOwn = 1;
                    } else if (!allSOIDs.contains(TypeConvertor.toString(dtl.getSrcSOID())) && dtl.getSrcSOID() > 0) {
                        expenseReimbursement.deleteEECS_ExpenseReimbursementDtl(dtl);
                        flagDelete = 1;
                    }
                }
            }
            // After removals the head total is rebuilt from the remaining lines. For example,
            // lines of 100 and 250 left after a 400 line was dropped give a TotalMoney of 350.
            if (flagDelete != 0) {
                BigDecimal totalMoney = BigDecimal.ZERO;
                for (EECS_ExpenseReimbursementDtl dtl : expenseReimbursement.eecs_expenseReimbursementDtls()) {
                    totalMoney = totalMoney.add(dtl.getTotalMoney());
                }
                expenseReimbursement.setTotalMoney(totalMoney);
            }
            // Mapping is skipped for empty tokens and for requisitions whose lines are already
            // present, so re-quoting the same selection adds nothing.
            if (isContainOwn != 0 || tmp_SOID.equals("")) {
                continue;
            }

            MapFunction mapFun = new MapFunction(this.getMidContext());
            Long tmpSOID = TypeConvertor.toLong(tmp_SOID);
            // Applies the map ECS_ExpenseRequisition2ECS_ExpenseReimbursement to the requisition;
            // the reimbursement rows are produced by that map, not by code in this class.
            mapFun.focusMap("ECS_ExpenseRequisition2ECS_ExpenseReimbursement", tmpSOID);

            // Reimbursement heads whose ExpenseRequisitionSOID equals the requisition are counted
            // to detect reuse of the same requisition across documents.
            List<EECS_ExpenseReimbursementHead> Heads = EECS_ExpenseReimbursementHead.loader(this.getMidContext())
                    .ExpenseRequisitionSOID(tmp_SOID).loadList();

            // More than two referencing heads always raises the warning. Exactly one raises it
            // only when that head belongs to a different document; exactly two raises nothing
            // here.
            if (Heads != null && Heads.size() > 2) {
                showAlterMessages = true;
                continue;
            }

            if (Heads != null && Heads.size() == 1) {
                EECS_ExpenseReimbursementHead tmpHead = Heads.get(0);
                if (!tmpHead.getSOID().equals(expenseReimbursement.getOID())) {
                    showAlterMessages = true;
                }
            }
        }

        // The warning text is both stored in ExceptionMessage, where it stays with the document,
        // and pushed to the user; when nothing was found the stored message is cleared.
        if (showAlterMessages) {
            expenseReimbursement.setExceptionMessage(MessageFacade.getMsgContent("EXPENSEREIMBURSEMENT000"));
            MessageFacade.push("EXPENSEREIMBURSEMENT000");
        } else {
            expenseReimbursement.setExceptionMessage("");
        }
    }

    /**
     * 检查是否重复引用
     * @param allSOID
     * @throws Throwable
     */
    public void checkIsRepeatRequisitions(String allSOID) throws Throwable {
        // An empty selection does nothing. Any non-empty value sets and pushes the
        // EXPENSEREIMBURSEMENT000 warning; the listed OIDs themselves are not examined.
        if (allSOID.equals("")) {
            return;
        }
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());

        expenseReimbursement.setExceptionMessage(MessageFacade.getMsgContent("EXPENSEREIMBURSEMENT000"));
        MessageFacade.push("EXPENSEREIMBURSEMENT000");
    }

    /**
     * 带出可抵账的借款
     */
    public void autoWriteOffLoans() throws Throwable {
        // Existing write-off rows are removed first, so repeated calls rebuild the list instead of
        // stacking rows on top of earlier ones.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());

        List<EECS_ExpenseWriteOffDtl> writeOffDtls = expenseReimbursement.eecs_expenseWriteOffDtls();
        if (writeOffDtls != null && !writeOffDtls.isEmpty()) {
            for (EECS_ExpenseWriteOffDtl dtl : writeOffDtls) {
                expenseReimbursement.deleteEECS_ExpenseWriteOffDtl(dtl);
            }
        }

        Long applicantID = expenseReimbursement.getApplicantID();
        // Candidate loans are requisitions of this applicant in the same company code with Status
        // 10, IsBorrow 1, BusinessStatus 4 and a positive BorrowBalance. They are ordered by
        // ascending document number, which sets the order in which loans are consumed.
        List<EECS_ExpenseRequisitionHead> loadList = EECS_ExpenseRequisitionHead.loader(this.getMidContext())
                .Status(10).BorrowID(applicantID).CompanyCodeID(expenseReimbursement.getCompanyCodeID()).IsBorrow(1)
                .BorrowBalance(">", BigDecimal.ZERO).BusinessStatus(4).orderBy("DocumentNumber").asc().loadList();

        // With no open loan the method returns before directSave and applyWriteOffs; the rows
        // deleted above are removed only from the in-memory document.
        if (loadList == null || loadList.isEmpty())
            return;

        // 待核销借款金额
        BigDecimal writeOffLoansMoney = BigDecimal.ZERO;
        // The amount to offset is the sum of line totals not marked for unified payment; lines
        // with IsUnifiedPayment set do not reduce any loan.
        List<EECS_ExpenseReimbursementDtl> expenseReimbursementDtls = expenseReimbursement
                .eecs_expenseReimbursementDtls();
        for (EECS_ExpenseReimbursementDtl expenseReimbursementDtl : expenseReimbursementDtls) {
            if (expenseReimbursementDtl.getIsUnifiedPayment() == 0)
                writeOffLoansMoney = writeOffLoansMoney.add(expenseReimbursementDtl.getTotalMoney());
        }
        // 已核销

        BigDecimal hasWriteOffLoans = BigDecimal.ZERO;
        // Loans are consumed greedily in order. For example, 500 to offset against loans of 300
        // and 400 writes off 300 (balance left 0) and then 200 (balance left 200), and sets
        // WriteOffLoansMoney to 500.
        for (EECS_ExpenseRequisitionHead expenseRequisitionHead : loadList) {


            // 可核销
            BigDecimal writeOffMoney = expenseRequisitionHead.getBorrowBalance();
            // The check comes before a row is created, so no empty write-off row is added once the
            // amount is used up.
            if (writeOffLoansMoney.compareTo(BigDecimal.ZERO) == 0) {
                // 为0 可核销的都已核销完成
                break;
            }
            EECS_ExpenseWriteOffDtl newEECS_ExpenseWriteOffDtl = expenseReimbursement.newEECS_ExpenseWriteOffDtl();
            // Each loan covers at most the amount still to be offset; otherwise its whole balance
            // is taken.
            if (writeOffLoansMoney.compareTo(writeOffMoney) < 0) {
                // 待核销金额小于借款余额时只核销待核销金额
                writeOffMoney = writeOffLoansMoney;
            }

            newEECS_ExpenseWriteOffDtl.setExpenseRequisitionSOID(expenseRequisitionHead.getOID());
            newEECS_ExpenseWriteOffDtl.setHasWriteOffMoney(expenseRequisitionHead.getHasWriteOffMoney());
            newEECS_ExpenseWriteOffDtl.setHasRepaymentMoney(expenseRequisitionHead.getHasRepaymentMoney());
            newEECS_ExpenseWriteOffDtl.setBorrowMoney(expenseRequisitionHead.getBorrowMoney());
            // The row's BorrowBalance shows what will remain on the loan after this write-off, not
            // the balance it had before.
            newEECS_ExpenseWriteOffDtl.setBorrowBalance(expenseRequisitionHead.getBorrowBalance().subtract(writeOffMoney));

            newEECS_ExpenseWriteOffDtl.setWriteOffMoney(writeOffMoney);

            hasWriteOffLoans = hasWriteOffLoans.add(writeOffMoney);
            writeOffLoansMoney = writeOffLoansMoney.subtract(writeOffMoney);

        }

        expenseReimbursement.setWriteOffLoansMoney(hasWriteOffLoans);
        // The head is saved before applyWriteOffs runs; that method re-parses the document and
        // posts the new rows to the requisitions.
        this.directSave(expenseReimbursement);
        applyWriteOffs();
    }

    /**
     * 应用核销，更新申请单 核销金额 和 可核销金额
     * @throws Throwable
     */
    private void applyWriteOffs() throws Throwable {
        // Posts each write-off row to its source requisition: the write-off and refund are added
        // to the requisition's totals, its borrow balance is reduced, and a repayment history row
        // is appended. With IsWriteOffLoan off, the rows are removed from the in-memory document
        // instead.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        List<EECS_ExpenseWriteOffDtl> writeOffDtls = expenseReimbursement.eecs_expenseWriteOffDtls();
        if (expenseReimbursement.getIsWriteOffLoan() != 0) {
            if (writeOffDtls != null && !writeOffDtls.isEmpty()) {
                for (EECS_ExpenseWriteOffDtl dtl : writeOffDtls) {
                    // The first row without a requisition ends the whole method, so rows after it
                    // are not posted.
                    if (dtl.getExpenseRequisitionSOID().compareTo(Long.valueOf(0L)) <= 0) {
                        return;
                    }
                    Long tmpSOID = dtl.getExpenseRequisitionSOID();
                    BigDecimal hasWriteOffMoney = dtl.getWriteOffMoney();
                    BigDecimal hasRepaymentMoney = dtl.getRefundMoney();

                    ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.load(this.getMidContext(), tmpSOID);
                    expenseRequisition.setHasWriteOffMoney(expenseRequisition.getHasWriteOffMoney().add(hasWriteOffMoney));
                    expenseRequisition.setRefundMoney(expenseRequisition.getRefundMoney().add(hasRepaymentMoney));
                    // The new balance is the old balance minus the write-off and the refund. For
                    // example, 400 - 200 - 50 leaves 150. A negative result aborts with
                    // ECS_EXPENSEREIMBURSEMENT006 before this requisition is saved.
                    BigDecimal borrowBalanceOfCurr = expenseRequisition.getBorrowBalance().subtract(hasWriteOffMoney).subtract(hasRepaymentMoney);
                    if (borrowBalanceOfCurr.compareTo(BigDecimal.ZERO) < 0) {
                        MessageFacade.throwException("ECS_EXPENSEREIMBURSEMENT006");
                    }
                    expenseRequisition.setBorrowBalance(borrowBalanceOfCurr);

                    EECS_RepaymentDtl repaymentDtl = expenseRequisition.newEECS_RepaymentDtl();
                    repaymentDtl.setFromFormKey("ECS_ExpenseReimbursement");
                    repaymentDtl.setFromDocOID(dtl.getSOID());
                    repaymentDtl.setFromDtlOID(dtl.getOID());
                    repaymentDtl.setFromDocNumber(expenseReimbursement.getDocumentNumber());
                    // The history entry records the write-off and refund together as one
                    // repayment, dated with this reimbursement's document date.
                    repaymentDtl.setRepaymentMoney(hasWriteOffMoney.add(hasRepaymentMoney));
                    repaymentDtl.setRepaymentDate(expenseReimbursement.getDocumentDate());
                    // Each requisition is saved inside the loop, so rows posted before a later
                    // failure have already been written through this.save.
                    this.save(expenseRequisition);
                }
            }
        } else {
            if (writeOffDtls != null && !writeOffDtls.isEmpty()) {
                for (EECS_ExpenseWriteOffDtl dtl : writeOffDtls) {
                    expenseReimbursement.deleteEECS_ExpenseWriteOffDtl(dtl);
                }
            }
        }
    }

    /**
     * 冲销
     */
    public void reverseReimbursement() throws Throwable {
        // Reversal first restores the loan balances, then removes the commitments, then generates
        // the GL voucher for this form and OID, and finally marks the document reversed.
        // releaseBorrowBalance saves the document itself, so its effects are stored before the
        // later steps run.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        //恢复借款余额
        this.releaseBorrowBalance();
        // 删除承诺凭证
        this.removeCommitVouchers(expenseReimbursement);

        MakeGLVoucher mgv = new MakeGLVoucher(this.getMidContext());
        Object result = mgv.genVoucher("ECS_ExpenseReimbursement", expenseReimbursement.getOID());
        TypeConvertor.toLong(result);

        // IsReversed is set and saved last, after the balance, commitment and voucher steps have
        // all finished without throwing.
        expenseReimbursement.setIsReversed(1);
        this.directSave(expenseReimbursement);
    }

    /**
     * 冲销时，恢复借款余额
     * @throws Throwable
     */
    public void releaseBorrowBalance() throws Throwable {
        // Undoes applyWriteOffs: each row's write-off and refund are returned to the requisition's
        // balance, and a negative repayment entry records the undo. The row is then removed, and
        // the written-off amount is moved back onto the employee payable.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        // Documents that never wrote off loans have nothing to restore.
        if (expenseReimbursement.getIsWriteOffLoan() <= 0) {
            return;
        }

        List<EECS_ExpenseWriteOffDtl> dtls = expenseReimbursement.eecs_expenseWriteOffDtls();
        for (EECS_ExpenseWriteOffDtl dtl : dtls) {
            Long tmpSOID = dtl.getExpenseRequisitionSOID();
            BigDecimal hasWriteOffMoney = dtl.getWriteOffMoney();
            BigDecimal hasRepaymentMoney = dtl.getRefundMoney();

            ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.load(this.getMidContext(), tmpSOID);
            expenseRequisition.setHasWriteOffMoney(expenseRequisition.getHasWriteOffMoney().subtract(hasWriteOffMoney));
            // The balance grows by the write-off plus the refund. For example, a balance of 150
            // with a 200 write-off and a 50 refund goes back to 400, the exact inverse of the
            // subtraction in applyWriteOffs.
            expenseRequisition.setBorrowBalance(
                    expenseRequisition.getBorrowBalance().add(hasWriteOffMoney).add(hasRepaymentMoney));
            expenseRequisition.setRefundMoney(expenseRequisition.getRefundMoney().subtract(hasRepaymentMoney));

            EECS_RepaymentDtl repaymentDtl = expenseRequisition.newEECS_RepaymentDtl();
            repaymentDtl.setFromFormKey("ECS_ExpenseReimbursement");
            repaymentDtl.setFromDocOID(dtl.getSOID());
            repaymentDtl.setFromDtlOID(dtl.getOID());
            repaymentDtl.setFromDocNumber(expenseReimbursement.getDocumentNumber());
            // The history entry is negative, -250 in the example, so the repayment entries for
            // this document net to zero. It is dated today rather than the document date and
            // carries the EXPENSEREIMBURSEMENT007 note with the document number.
            repaymentDtl.setRepaymentMoney(hasWriteOffMoney.add(hasRepaymentMoney).negate());
            repaymentDtl.setRepaymentDate(ERPDateUtil.getNowDateLong());
            repaymentDtl.setNotes(MessageFacade.getMsgContent("EXPENSEREIMBURSEMENT007",
                    expenseReimbursement.getDocumentNumber()));
            this.save(expenseRequisition);
            // Each row is removed only after its requisition is saved, so a failure partway keeps
            // the rows that were not yet restored.
            expenseReimbursement.deleteEECS_ExpenseWriteOffDtl(dtl);
        }
        BigDecimal writeOffLoansMoney = expenseReimbursement.getWriteOffLoansMoney();
        // The written-off total becomes payable to the employee again. For example, an
        // EmployeeMoney of 0 with 500 written off becomes 500, and WriteOffLoansMoney is reset to
        // 0.
        expenseReimbursement.setEmployeeMoney(expenseReimbursement.getEmployeeMoney().add(writeOffLoansMoney));
        expenseReimbursement.setWriteOffLoansMoney(BigDecimal.ZERO);
        this.directSave(expenseReimbursement);
    }

    /**
     * 删除承诺凭证
     * @param expenseReimbursement 费用报销单头
     * @throws Throwable
     */
    private void removeCommitVouchers(ECS_ExpenseReimbursement expenseReimbursement) throws Throwable {
        // The split on IsCostOrProject matches generateCommitVoucher, so each line's commitment is
        // removed through the same route that created it.
        if (expenseReimbursement.getIsCostOrProject() == 2 || expenseReimbursement.getIsCostOrProject() == 3) {
            PS_CommitmentFormula psCommitment = new PS_CommitmentFormula(this.getMidContext());

            List<EECS_ExpenseReimbursementDtl> dtls = expenseReimbursement.eecs_expenseReimbursementDtls();
            for (EECS_ExpenseReimbursementDtl dtl : dtls) {
                // Lines without a voucher ID never got a commitment and are skipped.
                if (dtl.getCommitVoucherID().equals(0L)) {
                    continue;
                }
                // Commitments are deleted by form key and line OID, the same keys supplied when
                // they were created.
                psCommitment.deleteOneCommitment4RefDoc("ECS_ExpenseReimbursement", dtl.getOID());
            }
        }

        else {

            // Without a financial management area no fund-management commitment was created, so
            // there is nothing to remove.
            if (expenseReimbursement.getFinancialManagementAreaID().equals(0L)) {
                return;
            }

            List<EECS_ExpenseReimbursementDtl> dtls = expenseReimbursement.eecs_expenseReimbursementDtls();
            for (EECS_ExpenseReimbursementDtl dtl : dtls) {
                if (dtl.getCommitVoucherID().equals(0L)) {
                    continue;
                }
                // The line's own fund-management voucher is deleted by line OID through the
                // reflective helper.
                RttiUtil.invoke(commonMethodClassName, "deleteFMCommitVoucher",
                        new Class[] { RichDocumentContext.class, Long.class },
                        new Object[] { this.getMidContext(), dtl.getOID() });

                // Lines copied from a source document also get the feedback entry on the source
                // removed. The arguments match the fund center and commitment item used for
                // feedBack.
                if (dtl.getSrcOID().compareTo(Long.valueOf(0L)) > 0) {
                    RttiUtil.invoke(commonMethodClassName, "deleteFMCommitVoucherOfFeedBack",
                            new Class[] { RichDocumentContext.class, Long.class, Long.class, Long.class, Long.class,
                                    Long.class, Long.class, Long.class },
                            new Object[] { this.getMidContext(), dtl.getSrcSOID(), dtl.getSrcOID(), dtl.getOID(), 0L,
                                    dtl.getFundCenterID(), dtl.getCommitmentItemID(), 0L });
                }

            }

        }
    }

    /**
     * 校验费用标准
     * @throws Throwable
     */
    public void checkExpenseStandard() throws Throwable {
        // Runs the expense standard check for every line whose expense type names a standard type.
        // It passes the line's amount rows and the applicant's position and job to
        // ExpenseCommonFormula, which raises any violation.
        ECS_ExpenseReimbursement head = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        List<EECS_ExpenseReimbursementDtl> dtls = head.eecs_expenseReimbursementDtls();
        // A document without expense lines is rejected with EXPENSEREIMBURSEMENT002, the same code
        // checkIsRequired uses for missing amount rows.
        if (dtls == null || dtls.isEmpty())
            MessageFacade.throwException("EXPENSEREIMBURSEMENT002");

        Long CompanyCodeID = head.getCompanyCodeID();
        // A control record for the head's company code is required; without one the check aborts
        // with EXPENSEREIMBURSEMENT003.
        EECS_ControlToCompanyCode controlCompanyCode = EECS_ControlToCompanyCode.loader(this.getMidContext())
                .CompanyCodeID(CompanyCodeID).load();
        if (controlCompanyCode == null) {
            MessageFacade.throwException("EXPENSEREIMBURSEMENT003");
        }
        for (EECS_ExpenseReimbursementDtl dtl : dtls) {
            String ExpenseStandardType = dtl.getExpenseType().getExpenseStandardType();

            // Expense types without a standard type are exempt from the check.
            if (StringUtil.isBlankOrNull(ExpenseStandardType)) {
                continue;
            }
            Long CountryID = head.getCountryID();
            Long CurrencyID = head.getCurrencyID();
            Long billDate = head.getDocumentDate();
            Long employeeID = head.getApplicantID();
            // Position and job come from the applicant's EHR_PA0002 record, not the filler's, so
            // the standard applied follows the person being reimbursed.
            EHR_PA0002 PA0002 = EHR_PA0002.loader(this.getMidContext()).EmployeeID(employeeID).load();
            Long PositionID = PA0002.getPositionID();
            Long JobID = PA0002.getJobID();

            List<EECS_ExpenseReimbursementAmountDtl> data = head.eecs_expenseReimbursementAmountDtls("POID",
                    dtl.getOID());
            // The line's amount rows are copied into an ArrayList because the formula method takes
            // an ArrayList rather than a List.
            ArrayList<EECS_ExpenseReimbursementAmountDtl> list = new ArrayList<>(data);

            ExpenseCommonFormula formula = new ExpenseCommonFormula(this.getMidContext());
            formula.checkExpensestandardTelecommon(ExpenseStandardType, controlCompanyCode, billDate, PositionID, JobID,
                    CurrencyID, CountryID, list, employeeID);
        }
    }

    /**
     * 带出借款单的核销、还款及借款余额信息
     * @param hDtlOID 核销明细OID
     * @throws Throwable
     */
    public void getRepaymentAmountInfo(Long hDtlOID) throws Throwable {
        // Fills one write-off row with the loan figures of its requisition and proposes writing
        // off the full outstanding balance. A zero row OID does nothing.
        if (hDtlOID.equals(0L))
            return;
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        EECS_ExpenseWriteOffDtl dtl = expenseReimbursement.eecs_expenseWriteOffDtl(hDtlOID);
        // A row with no requisition chosen has its four loan figures zeroed; its WriteOffMoney is
        // left as it was.
        if (dtl.getExpenseRequisitionSOID().equals(0L)) {
            dtl.setHasWriteOffMoney(BigDecimal.ZERO);
            dtl.setHasRepaymentMoney(BigDecimal.ZERO);
            dtl.setBorrowMoney(BigDecimal.ZERO);
            dtl.setBorrowBalance(BigDecimal.ZERO);
            return;
        }
        ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.load(this.getMidContext(), dtl.getExpenseRequisitionSOID());
        dtl.setHasWriteOffMoney(expenseRequisition.getHasWriteOffMoney());
        dtl.setHasRepaymentMoney(expenseRequisition.getHasRepaymentMoney());
        dtl.setBorrowMoney(expenseRequisition.getBorrowMoney());
        dtl.setBorrowBalance(expenseRequisition.getBorrowBalance());

        // The proposed write-off equals the whole outstanding balance. For example, a balance of
        // 800 proposes 800, which the user can lower.
        dtl.setWriteOffMoney(expenseRequisition.getBorrowBalance());
    }

    /**
     * 更新信用等级，如果申请人与填单人不同，更新分数
     * @throws Throwable
     */
    public void updateEmployeeCredit() throws Throwable {
        // Applies the credit rules to the applicant and, when different, separately to the filler.
        // Each non-zero signed result is logged as a new change record through saveUpdateRecord,
        // so that revokeUpdateEmployeeCredit can undo it.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        int FillerScore = 0;
        int ApplicantScore = 0;
        // When applicant and filler are the same person, the rules run once, so one employee is
        // never scored twice for one document.
        if (expenseReimbursement.getApplicantID().equals(expenseReimbursement.getFillerID())) {
            ApplicantScore = this.updateApplicantCredit(expenseReimbursement.getApplicantID());
        } else {
            ApplicantScore = this.updateApplicantCredit(expenseReimbursement.getApplicantID());
            FillerScore = this.updateApplicantCredit(expenseReimbursement.getFillerID());
        }
        // A zero result means no score change was applied, so no change record is written.
        if (ApplicantScore != 0) {
            this.saveUpdateRecord(expenseReimbursement.getApplicantID(), expenseReimbursement.getDocumentDate(),
                    expenseReimbursement.getOID(), expenseReimbursement.getDocumentNumber(), ApplicantScore, 1);
        }
        if (FillerScore != 0) {
            this.saveUpdateRecord(expenseReimbursement.getFillerID(), expenseReimbursement.getDocumentDate(),
                    expenseReimbursement.getOID(), expenseReimbursement.getDocumentNumber(), FillerScore, 1);
        }
    }

    private int updateApplicantCredit(Long employeeID) throws Throwable {
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        // The credit range is chosen by the employee's own company code from EHR_PA0002, not the
        // document's company code.
        Long CompanyCodeID = EHR_PA0002.loader(this.getMidContext()).EmployeeID(employeeID).load().getCompanyCodeID();
        EHR_CompanyCodeToCreditRange companyCodeToCreditRange = EHR_CompanyCodeToCreditRange.loader(getMidContext())
                .CompanyCodeID(CompanyCodeID).load();
        // Employees whose company has no credit range mapping are not scored; 0 means no change.
        if (companyCodeToCreditRange == null)
            return 0;
        Long billDate = expenseReimbursement.getDocumentDate();
        // Only update rules of the range valid on the document date are considered.
        List<EHR_CreditUpdateRule> creditUpdateRules = EHR_CreditUpdateRule.loader(this.getMidContext())
                .CreditRangeID(companyCodeToCreditRange.getCreditRangeID()).StartDate("<=", billDate)
                .EndDate(">=", billDate).loadList();

        // 更新的分数
        int Score = 0;
        for (EHR_CreditUpdateRule creditUpdateRule : creditUpdateRules) {
            if (creditUpdateRule == null || creditUpdateRule.getIsActivation() != 1) {
                continue;
            }

            // 获取更新策略
            EHR_UpdatePolicy updatePolicy = EHR_UpdatePolicy.loader(this.getMidContext())
                    .OID(creditUpdateRule.getUpdatePolicyID()).load();
            // Each active rule names a policy class by its implementation path. The class is built
            // with the context as its only constructor argument, and its no-argument ifUpdateScore
            // decides whether the rule fires.
            String impPath = updatePolicy.getImpPath();

            Object instance = RttiUtil.instance(impPath, new Class[] { RichDocumentContext.class },
                    new Object[] { this._context }, Thread.currentThread().getContextClassLoader());

            Object obj = RttiUtil.invokeInstance(instance, "ifUpdateScore", new Class[] {}, new Object[] {});
            boolean ifUpdateScore = TypeConvertor.toBoolean(obj);
            if (ifUpdateScore) {
                // 加分
                if (creditUpdateRule.getUpdateDirection() > 0) {
                    // Firing rules are summed with their direction. For example, rules of +5 and
                    // -3 that both fire give 2, applied as an increase of 2. A single -3 rule
                    // gives -3, applied as a decrease of 3.
                    Score += creditUpdateRule.getScore();
                }
                // 减分
                else {
                    Score -= creditUpdateRule.getScore();
                }
                
            }
        }
        // The signed sum is split into a direction and a positive amount, the form
        // updateScoreAndRating takes. The return value is the signed change actually allowed.
        if (Score > 0) {
            return updateScoreAndRating(companyCodeToCreditRange.getCreditRangeID(), employeeID, billDate, 1, Score);
        } else if (Score < 0) {
            return updateScoreAndRating(companyCodeToCreditRange.getCreditRangeID(), employeeID, billDate, -1, -Score);
        }
        return 0;
    }

    /**
     * 审批退回，更新信用等级
     * @throws Throwable
     */
    public void returnUpdateCredit() throws Throwable {
        // A returned document penalises through the rejection record. With one person as applicant
        // and filler, only the rejection penalty applies. With two people, the applicant goes
        // through the normal update rules and the filler takes the rejection penalty.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        int FillerScore = 0;
        int ApplicantScore = 0;
        if (expenseReimbursement.getApplicantID().equals(expenseReimbursement.getFillerID())) {
            ApplicantScore = this.updateRejectionCredit(expenseReimbursement.getApplicantID());
        } else {
            ApplicantScore = this.updateApplicantCredit(expenseReimbursement.getApplicantID());
            FillerScore = this.updateRejectionCredit(expenseReimbursement.getFillerID());
        }
        if (ApplicantScore != 0) {
            this.saveUpdateRecord(expenseReimbursement.getApplicantID(), expenseReimbursement.getDocumentDate(),
                    expenseReimbursement.getOID(), expenseReimbursement.getDocumentNumber(), ApplicantScore, 1);
        }
        if (FillerScore != 0) {
            this.saveUpdateRecord(expenseReimbursement.getFillerID(), expenseReimbursement.getDocumentDate(),
                    expenseReimbursement.getOID(), expenseReimbursement.getDocumentNumber(), FillerScore, 1);
        }
    }

    private int updateRejectionCredit(Long employeeID) throws Throwable {
        // Deducts the UpdateScore of the document's rejection record from the employee, subject to
        // the monthly limit. It returns 0 when there is no credit range, no rejection ID or no
        // rejection record.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        Long CompanyCodeID = EHR_PA0002.loader(this.getMidContext()).EmployeeID(employeeID).load().getCompanyCodeID();
        EHR_CompanyCodeToCreditRange companyCodeToCreditRange = EHR_CompanyCodeToCreditRange.loader(getMidContext())
                .CompanyCodeID(CompanyCodeID).load();

        if (companyCodeToCreditRange == null)
            return 0;
        Long billDate = expenseReimbursement.getDocumentDate();
        // 获取驳回单
        Long ExpenseRejectionID = expenseReimbursement.getExpenseRejectionID();
        // A non-positive rejection ID means the document carries no rejection, so no penalty
        // applies.
        if (ExpenseRejectionID <= 0)
            return 0;
        ECS_ExpenseRejection expenseRejection = ECS_ExpenseRejection.loader(getMidContext()).OID(ExpenseRejectionID)
                .load();

        if (expenseRejection != null) {
            int Score = expenseRejection.getUpdateScore();
            // The rejection score is always applied as a decrease (direction -1), whatever its
            // sign on the rejection record.
            return updateScoreAndRating(companyCodeToCreditRange.getCreditRangeID(), employeeID, billDate, -1, Score);
        }
        return 0;
    }

    /**
     * 记录信用分更新单
     * @param employeeID 员工
     * @param billDate 更新日期
     * @param SrcOID 单据OID
     * @param srcDocNO 单据号
     * @param Score 更新分数
     * @param IsNew 是否新记录
     * @throws Throwable
     */
    public void saveUpdateRecord(Long employeeID, Long billDate, Long SrcOID, String srcDocNO, int Score, int IsNew)
            throws Throwable {

        // Logs a score change under the employee's credit record valid on the document date. If a
        // change record with IsNew 1 already exists for this source document, it is set to IsNew 0
        // and no new record is written. A second call for the same document therefore retires the
        // first record instead of adding another.
        EHR_PA2013 ePA2013 = EHR_PA2013.loader(this.getMidContext()).SOID(employeeID).StartDate("<=", billDate)
                .EndDate(">=", billDate).load();

        EHR_CreditChangeSubDtl creditChangeSubDtl = EHR_CreditChangeSubDtl.loader(this.getMidContext())
                .POID(ePA2013.getOID()).SrcFormKeyID(SrcOID).IsNew(1).load();
        if (creditChangeSubDtl != null) {
            creditChangeSubDtl.setIsNew(0);
            // In this branch the passed Score is not recorded; only the existing record's flag
            // changes.
            this.save(creditChangeSubDtl, "HR_PAEmployeeCreditInfoType");
            return;
        }

        HR_Employee hr = HR_Employee.load(this.getMidContext(), ePA2013.getSOID());
        EHR_CreditChangeSubDtl ecsd = hr.newEHR_CreditChangeSubDtl();
        // The signed score is stored as a direction and a positive magnitude. For example, -4
        // becomes UpdateDirection -1 and Score 4. A score of 0 leaves both fields unset.
        if (Score > 0) {
            ecsd.setUpdateDirection(1);
            ecsd.setScore(Score);
        } else if (Score < 0) {

            ecsd.setUpdateDirection(-1);
            ecsd.setScore(-Score);
        }
        ecsd.setPOID(ePA2013.getOID());
        ecsd.setUpdateDate(ERPDateUtil.getNowDateLong());
        ecsd.setSrcFormKeyID(SrcOID);
        ecsd.setSrcFormKey("ECS_ExpenseReimbursement");
        ecsd.setSrcFormDocumentNumber(srcDocNO);
        // UpdateYearMonth comes from the document date while UpdateDate is today.
        // checkMonthlyPointsLimit groups by UpdateYearMonth, so the change counts toward the
        // document's month.
        ecsd.setUpdateYearMonth(ERPDateUtil.getYearMonth(billDate));
        ecsd.setIsNew(IsNew);
        this.save(hr);
    }

    /**
     * 撤销信用分更新
     * @throws Throwable
     */
    public void revokeUpdateEmployeeCredit() throws Throwable {
        // Undoes a score change this document made. It finds the IsNew 1 change record whose
        // source is this document, reverses its effect on the score, re-rates the employee and
        // deletes the record. Without such a record it does nothing.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        EHR_CreditChangeSubDtl creditChangeSubDtl = EHR_CreditChangeSubDtl.loader(this.getMidContext())
                .SrcFormKeyID(expenseReimbursement.getOID()).IsNew(1).load();
        if (creditChangeSubDtl == null) {
            return;
        }
        EHR_PA2013 ePA2013 = EHR_PA2013.loader(this.getMidContext()).OID(creditChangeSubDtl.getPOID()).load();
        // The rating bands are looked up by the employee's credit range only, without a date
        // filter.
        EHR_CreditRatingHead creditRatingHead = EHR_CreditRatingHead.loader(this.getMidContext())
                .CreditRangeID(ePA2013.getCreditRangeID()).load();

        // An increase is subtracted back and a decrease is added back. For example, a score of 82
        // after a +5 change returns to 77.
        if (creditChangeSubDtl.getUpdateDirection() == 1) {
            ePA2013.setScore(ePA2013.getScore() - creditChangeSubDtl.getScore());
        } else if (creditChangeSubDtl.getUpdateDirection() == -1) {
            ePA2013.setScore(ePA2013.getScore() + creditChangeSubDtl.getScore());
        }
        List<EHR_CreditRatingDtl> creditRatings = EHR_CreditRatingDtl.loader(this.getMidContext())
                .SOID(creditRatingHead.getOID()).loadList();
        // Every band containing the new score overwrites the rating, so with overlapping bands the
        // last one listed wins. If no band matches, the old rating stays.
        for (EHR_CreditRatingDtl creditRatingDtl : creditRatings) {
            if (creditRatingDtl.getScoreFrom() <= ePA2013.getScore()
                    && creditRatingDtl.getScoreTo() >= ePA2013.getScore()) {
                ePA2013.setCreditRating(creditRatingDtl.getLevelDescription());
            }
        }
        // The employee's score is saved before the change record is deleted, so the record still
        // exists if the save fails.
        this.save(ePA2013, "HR_PAEmployeeCreditInfoType");
        this.delete(creditChangeSubDtl);
    }

    /**
     * 更新员工信用分及信用等级
     * @param creditRangeID
     * @param employeeID
     * @param billDate
     * @param updateDirection 1为加分-1为减分
     * @param Score
     * @return
     * @throws Throwable
     */
    public int updateScoreAndRating(Long creditRangeID, Long employeeID, Long billDate, int updateDirection, int Score)
            throws Throwable {
        // Applies a positive Score in updateDirection to the employee's credit record valid on
        // billDate. It first caps the amount by the monthly limit, then clamps the result between
        // 0 and the range's upper limit, and re-rates the employee. It returns the capped amount
        // with its sign, or 0 when nothing changes.
        EHR_MonthlyPointLimit ePointLimit = EHR_MonthlyPointLimit.loader(this.getMidContext())
                .CreditRangeID(creditRangeID).StartDate("<=", billDate).EndDate(">=", billDate).load();

        // 检测是否存在月度分数上限单
        if (ePointLimit == null) {
            // A credit range without a monthly limit document valid on the date cannot be updated;
            // EXPENSEREIMBURSEMENT005 aborts.
            MessageFacade.throwException("EXPENSEREIMBURSEMENT005");
        } else {
            // 检测本月加分是否超分数
            int uScore = checkMonthlyPointsLimit(employeeID, billDate, ePointLimit.getOID(), updateDirection, Score);
            // When the monthly allowance is used up, the capped amount is 0 and no change is made.
            if (uScore == 0) {
                return 0;
            }
            // 获取员工信用单
            EHR_PA2013 ePA2013 = EHR_PA2013.loader(this.getMidContext()).SOID(employeeID).StartDate("<=", billDate)
                    .EndDate(">=", billDate).load();
            if (ePA2013 != null) {
                // 如果分数等级为0则需要赋完初始分数等级才进入个人信用单
                if (ePA2013.getCreditRangeID().longValue() == 0 || ePA2013.getCreditRangeID() == null) {
                    // A credit record not yet tied to a range is first bound to this range, and
                    // its score is set to that range's starting score before the change is
                    // applied.
                    ePA2013.setCreditRangeID(creditRangeID);
                    ePA2013.setScore(ePA2013.getCreditRange().getStartingScore());
                }
                EHR_CreditRange eCreditRange = EHR_CreditRange.load(this.getMidContext(), creditRangeID);
                int cServe = ePA2013.getScore();
                // 检查当前分数是否超出上限,超出则取最大值，不能超设定的分数上限也不能小0
                if (updateDirection == 1) {
                    // Increases stop at the range's upper limit and decreases stop at 0. For
                    // example, 95 + 10 with a limit of 100 gives 100, and 3 - 5 gives 0.
                    cServe = Math.min(cServe + uScore, eCreditRange.getUpperLimitScore());
                } else if (updateDirection == -1) {
                    cServe = Math.max(cServe - uScore, 0);
                }

                // A result equal to the current score is not saved and is reported as no change.
                if (cServe == ePA2013.getScore()) {
                    return 0;
                }
                ePA2013.setScore(cServe);
                // The rating is recomputed from the new score before saving, so score and rating
                // are stored together.
                cServeAndRating(creditRangeID, billDate, ePA2013);
                this.save(ePA2013, "HR_Employee");
            }

            // The returned value is the monthly-capped amount, not the change left after clamping.
            // In the 95 + 10 example it is 10 although the score rose by only 5.
            if (updateDirection == 1) {
                return uScore;
            } else if (updateDirection == -1) {
                return -uScore;
            }

        }
        return 0;
    }

    /**
     * 计算更新等级
     * @param creditRangeID
     * @param billDate
     * @param ePA2013
     * @throws Throwable
     */
    private void cServeAndRating(Long creditRangeID, Long billDate, EHR_PA2013 ePA2013) throws Throwable {
        EHR_CreditRatingHead creditRatingHead = EHR_CreditRatingHead.loader(this.getMidContext())
                .CreditRangeID(creditRangeID).StartDate("<=", billDate).EndDate(">=", billDate).load();
        if (creditRatingHead != null) {
            List<EHR_CreditRatingDtl> creditRatings = EHR_CreditRatingDtl.loader(this.getMidContext())
                    .SOID(creditRatingHead.getOID()).loadList();
            for (EHR_CreditRatingDtl creditRatingDtl : creditRatings) {
                if (creditRatingDtl.getScoreFrom() <= ePA2013.getScore()
                        && creditRatingDtl.getScoreTo() >= ePA2013.getScore()) {
                    ePA2013.setCreditRating(creditRatingDtl.getLevelDescription());
                }
            }
        } else {
            MessageFacade.throwException("EXPENSEREIMBURSEMENT006");
        }
    }

    /**
     * 检测本月加分分数是否超过每月上限，返回可加分值
     * @param employeeID
     * @param billDate
     * @param MPLimitOID 月度上限OID
     * @param updateDirection 1为加分-1为减分
     * @param Score 所加最大分数
     * @return 可加分值
     * @throws Throwable
     */
    public int checkMonthlyPointsLimit(Long employeeID, Long billDate, Long MPLimitOID, int updateDirection, int Score)
            throws Throwable {
        // Caps Score by what the monthly limit still allows. The net of this month's change
        // records is taken (increases minus decreases) and compared with the limit row for the
        // requested direction.
        int countScore = 0;
        // 获取员工信用单
        EHR_PA2013 ePA2013 = EHR_PA2013.loader(this.getMidContext()).SOID(employeeID).StartDate("<=", billDate)
                .EndDate(">=", billDate).load();

        // Only change records of the document date's year-month count, matched through
        // UpdateYearMonth.
        List<EHR_CreditChangeSubDtl> creditChangeSubDtls = EHR_CreditChangeSubDtl.loader(this.getMidContext())
                .POID(ePA2013.getOID()).UpdateYearMonth(ERPDateUtil.getYearMonth(billDate)).UpdateDirection(1)
                .loadList();

        // 本月不可用总分数
        if (creditChangeSubDtls != null) {
            for (EHR_CreditChangeSubDtl creditChangeSubDtl : creditChangeSubDtls) {
                countScore += creditChangeSubDtl.getScore();
            }
        }
        creditChangeSubDtls = EHR_CreditChangeSubDtl.loader(this.getMidContext()).POID(ePA2013.getOID())
                .UpdateYearMonth(ERPDateUtil.getYearMonth(billDate)).UpdateDirection(-1).loadList();

        if (creditChangeSubDtls != null) {
            for (EHR_CreditChangeSubDtl creditChangeSubDtl : creditChangeSubDtls) {
                countScore -= creditChangeSubDtl.getScore();
            }
        }

        // 获取月度上限
        EHR_MonthlyPointsLimitsDtl eMonthlyPointsLimitsDtl = EHR_MonthlyPointsLimitsDtl.loader(getMidContext())
                .SOID(MPLimitOID).UpdateDirection(updateDirection).load();

        // For increases the net plus Score may not pass the limit. For example, a limit of 20 with
        // a net of 15 and a Score of 10 allows only 5.
        if (updateDirection == 1) {
            // 如果超出上限返回可加分值，没超出返回
            if (countScore + Score > eMonthlyPointsLimitsDtl.getScore()) {
                return eMonthlyPointsLimitsDtl.getScore() - countScore;
            }
            return Score;
        } else if (updateDirection == -1) {
            // 如果超出上限返回可加分值，没超出返回
            if (countScore - Score < -eMonthlyPointsLimitsDtl.getScore()) {
                // For decreases the net minus Score may not drop below minus the limit. For
                // example, a limit of 10 with a net of -4 and a Score of 8 gives -12, below -10,
                // so only 6 is allowed.
                return countScore + eMonthlyPointsLimitsDtl.getScore();
            }
            return Score;
        }

        return 0;
    }

    /**
     * 减少项目的承诺凭证金额
     */
    public void reduceProjectAndCostOrderCommitAmount() throws Throwable {
        // The current document is a payment order. For each of its GL account lines that came from
        // a reimbursement line, the commitment of that line is reduced by the line's total. Lines
        // whose reimbursement head has mode 1, or that have no commitment voucher, are left alone.
        FI_PaymentOrder fi_PaymentOrder = FI_PaymentOrder.parseDocument(this.getDocument());
        List<EFI_PaymentGLAccountDtl> paymentGLAccountDtls = fi_PaymentOrder.efi_paymentGLAccountDtls();
        for (EFI_PaymentGLAccountDtl paymentGLAccountDtl : paymentGLAccountDtls) {
            Long srcExpenseReimbursementDtlOID = paymentGLAccountDtl.getSrcExpenseReimbursementDtlOID();
            // Payment lines without a source reimbursement line have no commitment to reduce.
            if (srcExpenseReimbursementDtlOID.compareTo(Long.valueOf(0L)) <= 0) {
                continue;
            }
            EECS_ExpenseReimbursementDtl expenseReimbursementDtl = EECS_ExpenseReimbursementDtl
                    .loader(this.getMidContext()).OID(srcExpenseReimbursementDtlOID).load();
            if (expenseReimbursementDtl == null)
                continue;
            ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.loader(this.getMidContext())
                    .SOID(expenseReimbursementDtl.getSOID()).load();
            int isCostOrProject = expenseReimbursement.getIsCostOrProject();
            // Only mode 1 is excluded; every other IsCostOrProject value continues, including
            // values for which generateCommitVoucher used the fund-management path.
            if (isCostOrProject == 1)
                continue;
            PS_CommitmentFormula psCommidentFormula = new PS_CommitmentFormula(this.getMidContext());
            if (expenseReimbursementDtl.getCommitVoucherID().equals(0L))
                continue;
            // The reduction is the reimbursement line's full total, not the payment line's own
            // amount.
            psCommidentFormula.reduceCommitment4RefDoc("ECS_ExpenseReimbursement",
                    expenseReimbursementDtl.getOID(), expenseReimbursementDtl.getTotalMoney());
        }
    }

    /**
     * 冲销项目的承诺凭证金额
     */
    public void reverseProjectAndCostOrderCommitAmount() throws Throwable {
        // Mirror of reduceProjectAndCostOrderCommitAmount: the same lines are found, but the
        // reduction is the negated line total, which puts the amount back onto the commitment.
        // Unlike the reduce path, lines are not filtered on CommitVoucherID.
        FI_PaymentOrder fi_PaymentOrder = FI_PaymentOrder.parseDocument(this.getDocument());
        List<EFI_PaymentGLAccountDtl> paymentGLAccountDtls = fi_PaymentOrder.efi_paymentGLAccountDtls();
        for (EFI_PaymentGLAccountDtl paymentGLAccountDtl : paymentGLAccountDtls) {
            Long srcExpenseReimbursementDtlOID = paymentGLAccountDtl.getSrcExpenseReimbursementDtlOID();
            if (srcExpenseReimbursementDtlOID.compareTo(Long.valueOf(0L)) <= 0) {
                continue;
            }
            EECS_ExpenseReimbursementDtl expenseReimbursementDtl = EECS_ExpenseReimbursementDtl
                    .loader(this.getMidContext()).OID(srcExpenseReimbursementDtlOID).load();
            if (expenseReimbursementDtl == null) {
                continue;
            }

            ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.loader(this.getMidContext())
                    .SOID(expenseReimbursementDtl.getSOID()).load();
            int isCostOrProject = expenseReimbursement.getIsCostOrProject();
            if (isCostOrProject == 1)
                continue;

            Long AccountID = expenseReimbursementDtl.getAccountID();
            Long CompanyCodeID = expenseReimbursement.getCompanyCodeID();
            Long CostElmentID = CommonIntegration.getCostElmentID(this.getMidContext(), AccountID, CompanyCodeID);
            // A missing cost element mapping for the line's account aborts with
            // EXPENSEREQUISITION000 before the reduction, as in generateCommitVoucher.
            if (CostElmentID.equals(0L)) {
                MessageFacade.throwException("EXPENSEREQUISITION000");
            }
            PS_CommitmentFormula psCommidentFormula = new PS_CommitmentFormula(this.getMidContext());
            psCommidentFormula.reduceCommitment4RefDoc("ECS_ExpenseReimbursement",
                    expenseReimbursementDtl.getOID(), expenseReimbursementDtl.getTotalMoney().negate());
        }
    }

    /**
     * 识别发票
     * @throws Throwable 
     */
    public void recognizeInvoice() throws Throwable {

        // The current document is the invoice recognition form; the reimbursement is its parent
        // document. The uploaded file is checked for earlier recognition. A new file goes through
        // the OCR API chosen by the interface type code; a known file reuses its earlier invoices.
        // Each invoice whose type matches the chosen one becomes a new amount row under the chosen
        // expense line.
        ECS_RecognizeInvoice recognizeInvoice = ECS_RecognizeInvoice.parseDocument(this.getDocument());
        String filePath = recognizeInvoice.getFilePath();
        Long invoiceTypeID = recognizeInvoice.getInterfaceTypeID();
        EFI_InterfaceType efi = EFI_InterfaceType.load(getMidContext(), invoiceTypeID);
        // The interface type's code selects the OCR implementation through OCRApiFactory.
        String ocrType = efi.getCode();

        // 获取附件信息
        String fileName = TypeConvertor.toString(getMidContext().getPara("FilePath"));
        String attachPath = AttachmentUtil.getAttachDataPath("ECS_RecognizeInvoice",
                getMidContext().getMetaFactory());
        String fullAttachementPath = attachPath + File.separator + fileName;
        // The joined path must resolve inside the attachment folder of ECS_RecognizeInvoice. A
        // name that leads out of it, for example through "..", is refused before the file is read.
        if (!isInsideFolder(attachPath, fullAttachementPath)) {
            throw new IllegalArgumentException("Invalid attachment path: " + fileName);
        }
        String filebase64String = Base64Util.fileToBase64(fullAttachementPath);
        RichDocument doc = getMidContext().getParentDocument();

        // The expense line (DtlOID) and the expected invoice type (InvoiceTypeID) come from the
        // parent context, that is, from the reimbursement form that opened this dialog.
        Long expenseTypeDetailID = TypeConvertor.toLong(getMidContext().getParentContext().getPara("DtlOID"));
        Long interfaceTypeID = TypeConvertor.toLong(getMidContext().getParentContext().getPara("InvoiceTypeID"));
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(doc);

        // 重复文件检验
        List<Long> duplicatedInvoiceIDs = new InvoiceIdentification(this.getMidContext())
                .validFileRepeat4Expense(fullAttachementPath);

        // 重复检验
        if (duplicatedInvoiceIDs.isEmpty()) {
            // For a file seen for the first time, the OCR call returns the IDs of the invoice
            // records it created. An empty or null result adds nothing.
            List<Long> invoiceIDs = OCRApiFactory.getOCRApi(ocrType, this.getMidContext())
                    .identifyVoucher(filebase64String, filePath, fullAttachementPath);

            if (invoiceIDs == null || invoiceIDs.isEmpty()) {
                return;
            }

            for (Long invoiceID : invoiceIDs) {
                SqlString sql = new SqlString();
                sql.append("select OID,PFormKey from EGS_AttachMent where PBillID = ").appendPara(invoiceID);
                // Each invoice is found through its attachment row (PBillID = invoice ID). The
                // same query runs again below to read the OID, so both values come from the first
                // row of that result.
                String PFormKey = this.getMidContext().getResultSet(sql).getString("PFormKey");

                // Every recognised invoice must match the invoice type chosen on the
                // reimbursement. The first mismatch aborts with EXPENSEREIMBURSEMENT010, so no
                // later invoices are added.
                if (loadInvoiceTypeID(PFormKey, invoiceID).equals(interfaceTypeID)) {
                    // The new amount row is linked to the expense line by POID, and to its invoice
                    // and attachment, so setInvoiceInfo can later fill it from the invoice.
                    EECS_ExpenseReimbursementAmountDtl expenseReimbursementAmountDtl = expenseReimbursement
                            .newEECS_ExpenseReimbursementAmountDtl();
                    expenseReimbursementAmountDtl.setSrcAttachmentOID(this.getMidContext().getResultSet(sql).getLong("OID"));
                    expenseReimbursementAmountDtl.setPOID(expenseTypeDetailID);
                    expenseReimbursementAmountDtl.setDynInvoiceID(invoiceID);

                } else {
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT010");
                }
            }

        } else { // 当前文件已被识别，校验是否已新增成功。
            // A file recognised before is not sent to OCR again; its earlier invoice IDs are
            // reused.
            for (Long duplicatedInvoiceID : duplicatedInvoiceIDs) {
                // 验证在当前单据中是否已新增成功
                List<EECS_ExpenseReimbursementAmountDtl> dtls = expenseReimbursement
                        .eecs_expenseReimbursementAmountDtls("DynInvoiceID", duplicatedInvoiceID);
                // An invoice already linked to an amount row of this document aborts with
                // EXPENSEREIMBURSEMENT009, so the same invoice is never added twice to one
                // reimbursement.
                if (dtls != null && !dtls.isEmpty()) {
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT009");
                }

                SqlString sql = new SqlString();
                sql.append("select OID,PFormKey from EGS_AttachMent where PBillID = ").appendPara(duplicatedInvoiceID);
                String PFormKey = this.getMidContext().getResultSet(sql).getString("PFormKey");

                if (loadInvoiceTypeID(PFormKey, duplicatedInvoiceID).equals(interfaceTypeID)) {
                    EECS_ExpenseReimbursementAmountDtl expenseReimbursementAmountDtl = expenseReimbursement
                            .newEECS_ExpenseReimbursementAmountDtl();
                    expenseReimbursementAmountDtl
                            .setSrcAttachmentOID(this.getMidContext().getResultSet(sql).getLong("OID"));
                    expenseReimbursementAmountDtl.setPOID(expenseTypeDetailID);
                    expenseReimbursementAmountDtl.setDynInvoiceID(duplicatedInvoiceID);

                } else {
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT010");
                }

            }
        }
    }

    /**
     * getCanonicalFile resolves "." and ".." segments and symbolic links in both paths.
     * Path.startsWith then compares whole name elements, so a sibling such as "attach2" does not
     * count as inside "attach".
     */
    private static boolean isInsideFolder(String baseFolder, String path) throws IOException {
        File base = new File(baseFolder + File.separator).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        return target.toPath().startsWith(base.toPath());
    }

    /**
     * Returns the invoice type of an invoice, dispatching on the attachment's PFormKey to the
     * matching invoice table. An unknown form key, or an ID with no record in that table, gives
     * 0L.
     */
    private Long loadInvoiceTypeID(String PFormKey, Long invoiceID) throws Throwable {
        if (PFormKey.equals("FI_VATInvoice")) {
            FI_VATInvoice fi_VATInvoice = FI_VATInvoice.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();

        } else if (PFormKey.equals("FI_OCRPlaneTicket")) {

            FI_OCRPlaneTicket fi_vATInvoice = FI_OCRPlaneTicket.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_vATInvoice == null ? 0L : fi_vATInvoice.getInvoiceTypeID();
        } else if (PFormKey.equals("FI_OCRTollInvoice")) {

            FI_OCRTollInvoice fi_VATInvoice = FI_OCRTollInvoice.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        } else if (PFormKey.equals("FI_OCRElectInvoice")) {

            FI_OCRElectInvoice fi_VATInvoice = FI_OCRElectInvoice.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        }

        else if (PFormKey.equals("FI_OCRTrainTicket")) {

            FI_OCRTrainTicket fi_VATInvoice = FI_OCRTrainTicket.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        } else if (PFormKey.equals("FI_OCRBusTicket")) {

            FI_OCRBusTicket fi_VATInvoice = FI_OCRBusTicket.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        } else if (PFormKey.equals("FI_OCRSteamerTicket")) {

            FI_OCRSteamerTicket fi_VATInvoice = FI_OCRSteamerTicket.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        } else if (PFormKey.equals("FI_OCRTaxiTicket")) {

            FI_OCRTaxiTicket fi_VATInvoice = FI_OCRTaxiTicket.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        }

        else if (PFormKey.equals("FI_OCRQuotaInvoice")) {

            FI_OCRQuotaInvoice fi_VATInvoice = FI_OCRQuotaInvoice.loader(this.getMidContext()).OID(invoiceID).load();
            return fi_VATInvoice == null ? 0L : fi_VATInvoice.getInvoiceTypeID();
        } else {
            return 0L;
        }
    }

    /*-----------根据发票类型自动填充表格动态字段-----------*/
    public void setInvoiceInfo(Long dtlOID) throws Throwable {

        // Copies fields from the linked invoice into one amount row. The mapping comes from the
        // EECS_InvoiceKeys rows of the line's expense type: each row pairs an invoice column with
        // an amount-row column. The invoice table is chosen from the OCR type mapped from the
        // line's invoice type code.
        if (dtlOID.compareTo(Long.valueOf(0L)) <= 0) {
            return;
        }

        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());

        // 获取动态字段信息
        EECS_ExpenseReimbursementAmountDtl amountDtl = expenseReimbursement.eecs_expenseReimbursementAmountDtl(dtlOID);

        // 动态字段的发票数据
        Long invoiceID = amountDtl.getDynInvoiceID();

        // 识别时不能为空
        if (invoiceID.compareTo(Long.valueOf(0L)) <= 0) {
            // Rows without a linked invoice have nothing to copy.
            return;
        }

        // 设置发票来源
        SqlString sql = new SqlString();
        // The attachment source is set only when an attachment row exists for the invoice;
        // otherwise the row keeps its current value.
        sql.append("select OID from EGS_AttachMent where PBillID = ").appendPara(invoiceID);
        DataTable resultSet = this.getMidContext().getResultSet(sql);

        if (resultSet.size() > 0) {
            amountDtl.setSrcAttachmentOID(resultSet.getLong("OID"));
        }

        // 费用明细
        List<EECS_ExpenseReimbursementDtl> exDtls = expenseReimbursement
                .eecs_expenseReimbursementDtls("OID", amountDtl.getPOID());
        // The amount row's POID identifies its expense line; the first match is taken.
        EECS_ExpenseReimbursementDtl expenseReimbursementDtl = exDtls.get(0);

        // 费用类型
        Long expenseTypeID = expenseReimbursementDtl.getExpenseTypeID();

        // 发票类型
        String invoiceTypeCode = expenseReimbursementDtl.getInvoiceTypeCode();

        // The key mappings belong to the expense type (SOID = expense type ID), so every amount
        // row under lines of the same type uses the same mapping.
        List<EECS_InvoiceKeys> invoiceKeys = EECS_InvoiceKeys.loader(this.getMidContext()).SOID(expenseTypeID)
                .loadList();

        if (invoiceKeys == null || invoiceKeys.isEmpty())
            return;
        // 发票OCR类型
        EFI_InvoiceTypeRelation regenInvoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext())
                .InvoiceTypeCode(invoiceTypeCode).load();

        // 发票类型
        String invoiceType = regenInvoiceType.getRegenInvoiceType();
        // The OCR type code chooses which invoice table to read. The first group of three codes
        // reads FI_VATInvoice, and the later branches read the train, bus, plane, toll, taxi,
        // quota, steamer and electronic invoice tables. A code matching none of them copies
        // nothing.
        if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10100.getCode())
                || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10101.getCode())
                || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10102.getCode())// 类型码，增值税发票
        ) {
            FI_VATInvoice fi_vATInvoice = FI_VATInvoice.loader(this.getMidContext()).OID(invoiceID).load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                // Each mapped invoice column value is written into the mapped column of the amount
                // row identified by dtlOID.
                expenseReimbursement.setValue(expense, dtlOID, fi_vATInvoice.getValue(invoice));
            }
            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10503.getCode())) {
            FI_OCRTrainTicket fi_OCRTrainTicket = FI_OCRTrainTicket.loader(this.getMidContext()).OID(invoiceID)
                    .load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRTrainTicket.getValue(invoice));
            }
            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10505.getCode())) {
            FI_OCRBusTicket fi_OCRBusTicket = FI_OCRBusTicket.loader(this.getMidContext()).OID(invoiceID).load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRBusTicket.getValue(invoice));
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10506.getCode())) {
            FI_OCRPlaneTicket fi_OCRPlaneTicket = FI_OCRPlaneTicket.loader(this.getMidContext()).OID(invoiceID)
                    .load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRPlaneTicket.getValue(invoice));
            }
            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10507.getCode())) {
            FI_OCRTollInvoice fi_OCRTollInvoice = FI_OCRTollInvoice.loader(this.getMidContext()).OID(invoiceID).load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRTollInvoice.getValue(invoice));
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10500.getCode())) {
            FI_OCRTaxiTicket fi_OCRTaxiTicket = FI_OCRTaxiTicket.loader(this.getMidContext()).OID(invoiceID).load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRTaxiTicket.getValue(invoice));
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10200.getCode())) {
            FI_OCRQuotaInvoice fi_OCRQuotaInvoice = FI_OCRQuotaInvoice.loader(this.getMidContext()).OID(invoiceID)
                    .load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRQuotaInvoice.getValue(invoice));
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10505a.getCode())) {
            FI_OCRSteamerTicket fi_OCRSteamerTicket = FI_OCRSteamerTicket.loader(this.getMidContext()).OID(invoiceID)
                    .load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRSteamerTicket.getValue(invoice));
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10107.getCode())
                || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10108.getCode())

        ) {
            FI_OCRElectInvoice fi_OCRElectInvoice = FI_OCRElectInvoice.loader(this.getMidContext()).OID(invoiceID)
                    .load();
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                expenseReimbursement.setValue(expense, dtlOID, fi_OCRElectInvoice.getValue(invoice));
            }

            return;
        }
    }

    /**
     * 数据填充到发票中
     * @throws Throwable
     */
    public void backFillInvoiceInfo() throws Throwable {

        // Walks every expense line and its amount rows and writes edited amount-row values back
        // into the linked invoice records; backFillInvoice saves a record only when a value
        // changed.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());

        List<EECS_ExpenseReimbursementDtl> exDtls = expenseReimbursement.eecs_expenseReimbursementDtls();

        if (exDtls == null || exDtls.size() == 0) {
            return;
        }
        for (EECS_ExpenseReimbursementDtl dtl : exDtls) {
            List<EECS_ExpenseReimbursementAmountDtl> amountDtls = expenseReimbursement
                    .eecs_expenseReimbursementAmountDtls("POID", dtl.getOID());
            if (amountDtls == null || amountDtls.size() == 0) {
                continue;
            }
            for (EECS_ExpenseReimbursementAmountDtl amountDtl : amountDtls) {
                // Amount rows without a linked invoice are skipped.
                if (amountDtl.getDynInvoiceID().equals(0L))
                    continue;
                // The key mapping is reloaded for every amount row, even for rows under the same
                // expense line.
                List<EECS_InvoiceKeys> invoiceKeys = EECS_InvoiceKeys.loader(this.getMidContext())
                        .SOID(dtl.getExpenseTypeID()).loadList();

                if (invoiceKeys == null || invoiceKeys.isEmpty()) {
                    continue;
                }
                backFillInvoice(expenseReimbursement, dtl, amountDtl, invoiceKeys);
            }
        }
    }

    private void backFillInvoice(ECS_ExpenseReimbursement expenseReimbursement, EECS_ExpenseReimbursementDtl dtl,
            EECS_ExpenseReimbursementAmountDtl amountDtl, List<EECS_InvoiceKeys> invoiceKeys) throws Throwable {
        // 发票类型
        Long invoiceTypeID = dtl.getInvoiceTypeID();
        // The OCR type is found here through the line's InvoiceTypeID, whereas setInvoiceInfo
        // looks it up through InvoiceTypeCode.
        EFI_InvoiceTypeRelation regenInvoiceType = EFI_InvoiceTypeRelation.loader(this.getMidContext())
                .InvoiceTypeID(invoiceTypeID).load();
        // 发票OCR类型
        String invoiceType = regenInvoiceType.getRegenInvoiceType();
        if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10100.getCode())
                || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10101.getCode())
                || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10102.getCode()) // 类型码，增值税发票
        ) {

            FI_VATInvoice fi_vATInvoice = FI_VATInvoice.loader(this.getMidContext()).OID(amountDtl.getDynInvoiceID())
                    .load();
            List<EFI_VATInvoiceDtl> vATInvoiceDtls = fi_vATInvoice.efi_vATInvoiceDtls();
            // flag records whether any mapped value differed; the invoice is saved only when it
            // did, so unchanged invoices are not rewritten.
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                // Values are compared with equals on the invoice side. Values of different types,
                // or BigDecimals with different scales, count as changed.
                if (!fi_vATInvoice.getValue(invoice).equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_vATInvoice.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    // PreTaxMoney and TaxMoney also exist on the first VAT detail line, so they
                    // are mirrored there to keep header and detail in step.
                    if (invoice.equals("PreTaxMoney")) {
                        vATInvoiceDtls.get(0).setMoney(
                                TypeConvertor.toBigDecimal(expenseReimbursement.getValue(expense, amountDtl.getOID())));

                    } else if (invoice.equals("TaxMoney")) {
                        vATInvoiceDtls.get(0).setTaxMoney(
                                TypeConvertor.toBigDecimal(expenseReimbursement.getValue(expense, amountDtl.getOID())));
                    }
                    flag = true;
                }
            }
            // The changed values are already set on the in-memory invoice when this check aborts,
            // but nothing is saved because the throw comes before directSave.
            if (vATInvoiceDtls.size() > 1 && flag) {
                // 只回填第一行项目，多行项目回填会导致数据不一致
                MessageFacade.throwException("EXPENSEREIMBURSEMENT001");
            }

            if (flag) {
                // Unit price is rebuilt as money divided by quantity, to 10 decimals with HALF_UP.
                // For example, 300 / 3 gives 100.0000000000. A zero quantity leaves the price
                // unchanged.
                if (vATInvoiceDtls.get(0).getQuantity().compareTo(BigDecimal.ZERO) != 0)
                    vATInvoiceDtls.get(0).setPrice(vATInvoiceDtls.get(0).getMoney()
                            .divide(vATInvoiceDtls.get(0).getQuantity(), 10, RoundingMode.HALF_UP));
                // The tax rate is rebuilt as a percentage, tax × 100 / money. For example, 39 ×
                // 100 / 300 gives 13.0000000000.
                vATInvoiceDtls.get(0).setTaxRate(vATInvoiceDtls.get(0).getTaxMoney().multiply(BigDecimal.valueOf(100))
                        .divide(vATInvoiceDtls.get(0).getMoney(), 10, RoundingMode.HALF_UP));
                this.directSave(fi_vATInvoice);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10503.getCode())) {
            // Train tickets have no mirrored detail fields; changed header values are saved as
            // they are.
            FI_OCRTrainTicket fi_OCRTrainTicket = FI_OCRTrainTicket.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRTrainTicket.getValue(invoice)
                        .equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRTrainTicket.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRTrainTicket);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10505.getCode())) {
            // Bus tickets follow the same copy-compare-save pattern as train tickets.
            FI_OCRBusTicket fi_OCRBusTicket = FI_OCRBusTicket.loader(this.getMidContext()).OID(amountDtl.getDynInvoiceID())
                    .load();
            boolean flag = false;

            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRBusTicket.getValue(invoice).equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRBusTicket.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRBusTicket);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10506.getCode())) {
            FI_OCRPlaneTicket fi_OCRPlaneTicket = FI_OCRPlaneTicket.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            // Plane tickets keep boarding date, flight number and the two stations on their first
            // detail line as well. These four keys are mirrored there, and a ticket with several
            // detail lines rejects any change with EXPENSEREIMBURSEMENT001.
            List<EFI_OCRPlaneTicketDtl> planeTicketDtls = fi_OCRPlaneTicket.efi_oCRPlaneTicketDtls();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRPlaneTicket.getValue(invoice)
                        .equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRPlaneTicket.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                    if (invoice.equals("BoardingDate")) {
                        planeTicketDtls.get(0).setBoardingDate(
                                TypeConvertor.toLong(expenseReimbursement.getValue(expense, amountDtl.getOID())));

                    } else if (invoice.equals("FlightNumber")) {
                        planeTicketDtls.get(0).setFlightNumber(
                                TypeConvertor.toString(expenseReimbursement.getValue(expense, amountDtl.getOID())));

                    } else if (invoice.equals("DepartureStation")) {
                        planeTicketDtls.get(0).setDepartureStation(
                                TypeConvertor.toString(expenseReimbursement.getValue(expense, amountDtl.getOID())));

                    } else if (invoice.equals("ArrivalStation")) {
                        planeTicketDtls.get(0).setArrivalStation(
                                TypeConvertor.toString(expenseReimbursement.getValue(expense, amountDtl.getOID())));

                    }
                }
            }
            if (flag && planeTicketDtls.size() > 1) {
                MessageFacade.throwException("EXPENSEREIMBURSEMENT001");
            }
            if (flag) {
                this.directSave(fi_OCRPlaneTicket);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10507.getCode())) {
            // Toll invoices use the plain pattern: mapped header values are compared and copied,
            // then saved if anything changed.
            FI_OCRTollInvoice fi_OCRTollInvoice = FI_OCRTollInvoice.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRTollInvoice.getValue(invoice)
                        .equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRTollInvoice.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRTollInvoice);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10500.getCode())) {
            // Taxi tickets use the same plain pattern.
            FI_OCRTaxiTicket fi_OCRTaxiTicket = FI_OCRTaxiTicket.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRTaxiTicket.getValue(invoice).equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRTaxiTicket.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRTaxiTicket);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10200.getCode())) {
            // Quota invoices use the same plain pattern.
            FI_OCRQuotaInvoice fi_OCRQuotaInvoice = FI_OCRQuotaInvoice.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRQuotaInvoice.getValue(invoice)
                        .equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRQuotaInvoice.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRQuotaInvoice);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10505a.getCode())) {
            // Steamer tickets use the same plain pattern.
            FI_OCRSteamerTicket fi_OCRSteamerTicket = FI_OCRSteamerTicket.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRSteamerTicket.getValue(invoice)
                        .equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRSteamerTicket.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRSteamerTicket);
            }

            return;
        } else if (invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10107.getCode())
                || invoiceType.equalsIgnoreCase(RuiZhenInvoiceType.VOUCHER_TYPE_10108.getCode())

        ) {
            // The two electronic invoice codes share one branch and the same plain pattern.
            FI_OCRElectInvoice fi_OCRElectInvoice = FI_OCRElectInvoice.loader(this.getMidContext())
                    .OID(amountDtl.getDynInvoiceID()).load();
            boolean flag = false;
            for (EECS_InvoiceKeys invoiceKey : invoiceKeys) {
                String invoice = invoiceKey.getInvoiceKey();
                String expense = invoiceKey.getReimbursementKey();
                if (!fi_OCRElectInvoice.getValue(invoice)
                        .equals(expenseReimbursement.getValue(expense, amountDtl.getOID()))) {
                    fi_OCRElectInvoice.setValue(invoice, expenseReimbursement.getValue(expense, amountDtl.getOID()));
                    flag = true;
                }
            }
            if (flag) {
                this.directSave(fi_OCRElectInvoice);
            }

            return;
        }
    }

    /**
     * 金额抬高时校验报销金额不超过申请金额的允许范围
     * @throws Throwable 
     */
    public void checkMoneyRose() throws Throwable {
        // Checks each line copied from a requisition against that requisition line's total. An
        // allowed percentage increase applies when set on the expense type, or failing that on the
        // category; otherwise no increase is allowed.
        ECS_ExpenseReimbursement expenseReimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        List<EECS_ExpenseReimbursementDtl> dtls = expenseReimbursement.eecs_expenseReimbursementDtls();

        for (EECS_ExpenseReimbursementDtl dtl : dtls) {
            // Lines without a source requisition line are skipped; later lines are still checked.
            if (dtl.getSrcOID() <= 0) {
                continue;
            }
            // The category is loaded for every line, even when the expense type's setting already
            // decides the rule.
            ECS_ExpenseType expenseType = ECS_ExpenseType.load(getMidContext(), dtl.getExpenseTypeID());
            ECS_ExpenseCategory category = ECS_ExpenseCategory.load(getMidContext(), dtl.getExpenseCategoryID());

            if (expenseType.getIsMoneyRose() == 1) {
                EECS_ExpenseRequisitionDtl reqDtl = EECS_ExpenseRequisitionDtl.loader(this.getMidContext())
                        .OID(dtl.getSrcOID()).load();
                // The ceiling is the requisition total × (1 + rate / 100). For example, 1000 with
                // a rate of 10 gives 1100. A line of 1100.01 fails with EXPENSEREIMBURSEMENT011
                // and the line's sequence; exactly 1100 passes.
                BigDecimal totalMoney = reqDtl.getTotalMoney()
                        .multiply(expenseType.getMoneyRoseRate().multiply(TypeConvertor.toBigDecimal(0.01)).add(BigDecimal.ONE));
                if (dtl.getTotalMoney().compareTo(totalMoney) > 0) {
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT011", dtl.getSequence());
                }
            }

            else if (category.getIsMoneyRose() == 1) {
                EECS_ExpenseRequisitionDtl reqDtl = EECS_ExpenseRequisitionDtl.loader(this.getMidContext())
                        .OID(dtl.getSrcOID()).load();
                // The category rate uses the same formula and error as the type rate; it is
                // consulted only when the expense type does not enable an increase.
                BigDecimal totalMoney = reqDtl.getTotalMoney()
                        .multiply(category.getMoneyRoseRate().multiply(TypeConvertor.toBigDecimal(0.01)).add(BigDecimal.ONE));
                if (dtl.getTotalMoney().compareTo(totalMoney) > 0) {
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT011", dtl.getSequence());
                }
            }

            else {
                EECS_ExpenseRequisitionDtl reqDtl = EECS_ExpenseRequisitionDtl.loader(this.getMidContext())
                        .OID(dtl.getSrcOID()).load();
                // Without any increase rule the line may not exceed the requisition total at all.
                // This failure raises EXPENSEREIMBURSEMENT012, without a line sequence.
                if (dtl.getTotalMoney().compareTo(reqDtl.getTotalMoney()) > 0) {
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT012");
                }
            }

        }
    }

    /**
     * 当能编辑明细时显示态
     * @param formKey
     * @param expenseCategoryID
     * @param expenseTypeID
     * @return
     * @throws Throwable
     */
    public int roseRowEdit(String formKey, Long expenseCategoryID, Long expenseTypeID) throws Throwable {
        // Returns 0 only for rows from ECS_ExpenseRequisition whose expense type or category has
        // IsEditDtlRow set to 1. A null form key, any other form key, or neither flag set gives 1.
        if (formKey == null)
            return 1;
        if (formKey.equals("ECS_ExpenseRequisition")) {
            ECS_ExpenseType expenseRequisition = ECS_ExpenseType.load(getMidContext(), expenseTypeID);
            ECS_ExpenseCategory category = ECS_ExpenseCategory.load(getMidContext(), expenseCategoryID);
            if (expenseRequisition.getIsEditDtlRow() == 1 || category.getIsEditDtlRow() == 1)
                return 0;
        }
        return 1;
    }

    /**
     * 删除付款单时回退来源单据的业务状态
     * @throws Throwable
     */
    public void deleteFIPaymentOrder() throws Throwable {
        // The current document is a payment order being deleted. Its GenerateMethod says which
        // source documents it came from, and their business status and payment order link are
        // rolled back. Methods other than 4, 5 and 6 change nothing.
        FI_PaymentOrder paymentOrder = FI_PaymentOrder.parseDocument(this.getDocument());
        int generateMethod = paymentOrder.getGenerateMethod();
        if (generateMethod == 4) {
            // Method 4 came from a requisition. The first detail's source requisition is set back
            // to status 2 and its payment order link is cleared.
            EFI_PaymentOrderDetail paymentOrderDetail = paymentOrder.efi_paymentOrderDetails().get(0);
            Long srcSOID = paymentOrderDetail.getSrcSOID();
            EECS_ExpenseRequisitionHead expenseReimbursementHead = EECS_ExpenseRequisitionHead.load(this._context,
                    srcSOID);
            expenseReimbursementHead.setBusinessStatus(2);
            expenseReimbursementHead.setPaymentOrderSOID(0L);
            this.save(expenseReimbursementHead, "ECS_ExpenseRequisition");
        } else if (generateMethod == 5) {
            EFI_PaymentOrderDetail paymentOrderDetail = paymentOrder.efi_paymentOrderDetails().get(0);
            Long expenseReimbursementSOID = paymentOrderDetail.getExpenseReimbursementSOID();
            if (expenseReimbursementSOID.compareTo(Long.valueOf(0L)) <= 0) {
                return;
            }
            EECS_ExpenseReimbursementHead expenseReimbursementHead = EECS_ExpenseReimbursementHead
                    .load(this._context, expenseReimbursementSOID);
            // Method 5 came from one reimbursement. A status of 5 or more falls back to 4,
            // anything lower to 2; for example, 6 becomes 4 and 3 becomes 2.
            int businessStatus = expenseReimbursementHead.getBusinessStatus() >= 5 ? 4 : 2;
            expenseReimbursementHead.setBusinessStatus(businessStatus);

            expenseReimbursementHead.setPaymentOrderID(0L);
            this.save(expenseReimbursementHead, "ECS_ExpenseReimbursement");
        } else if (generateMethod == 6) {
            // Method 6 is a unified payment over several reimbursements, one per detail. Each
            // falls back to 3 from a status of 5 or more, otherwise to 2, and its unified payment
            // order link is cleared.
            List<EFI_PaymentOrderDetail> paymentOrderDetails = paymentOrder.efi_paymentOrderDetails();
            for (EFI_PaymentOrderDetail paymentOrderDetail : paymentOrderDetails) {
                Long expenseReimbursementSOID = paymentOrderDetail.getSrcSOID();
                if (expenseReimbursementSOID.compareTo(Long.valueOf(0L)) <= 0) {
                    continue;
                }
                EECS_ExpenseReimbursementHead expenseReimbursementHead = EECS_ExpenseReimbursementHead
                        .load(this._context, expenseReimbursementSOID);
                int businessStatus = expenseReimbursementHead.getBusinessStatus() >= 5 ? 3 : 2;
                expenseReimbursementHead.setBusinessStatus(businessStatus);
                expenseReimbursementHead.setUnifiedPaymentOrderID(0L);
                this.save(expenseReimbursementHead, "ECS_ExpenseReimbursement");
            }
        }
    }
    
    
    /**
     * 获取员工信用单当前分数
     * @param employeeID
     * @return 信用分	
     * @throws Throwable
     */
    public int getEmpScore(long employeeID) throws Throwable {
    	// Reads the score of the employee's credit record valid today, selected by EmployeeID.
    	// Without such a record it returns 0, which cannot be told apart from a real score of 0.
    	int cServe=0; 
    	EHR_PA2013 ePA2013 = EHR_PA2013.loader(this.getMidContext()).EmployeeID(employeeID).StartDate("<=", ERPDateUtil.getNowDateLong()).EndDate(">=", ERPDateUtil.getNowDateLong()).load();
		if (ePA2013 != null) {
			cServe=ePA2013.getScore();
		}
    	return cServe;
    }
}
