/*
 * Checks and records repayments that employees make against their expense requisitions
 * (borrowings), and fills repayment detail rows with figures read from the linked requisition.
 * checkBorrowBalance and feedBackExpenseRequisition both walk the detail lines of the current
 * repayment voucher. The first rejects the voucher when the summed repayments on a requisition
 * exceed its stored borrow balance. The second adds each amount to the requisition's repaid total,
 * takes it off the balance and appends a repayment row there. getRepaymentAmountInfo works on one
 * detail row, chosen by its OID.
 */
package com.vellelia.erp.fi.expense;

import com.vellelia.erp.billentity.ECS_ExpenseRequisition;
import com.vellelia.erp.billentity.ECS_RepaymentVoucher;
import com.vellelia.erp.billentity.EECS_ExpenseRequisitionHead;
import com.vellelia.erp.billentity.EECS_RepaymentDtl;
import com.vellelia.erp.billentity.EECS_RepaymentVoucherDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepaymentFormula extends EntityContextAction {

    public RepaymentFormula(RichDocumentContext _context) {
        super(_context);
    }

    /**
     * 校验员工借款余额
     */
    public void checkBorrowBalance() throws Throwable {
        ECS_RepaymentVoucher repaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
        List<EECS_RepaymentVoucherDtl> repaymentVoucherDtls = repaymentVoucher.eecs_repaymentVoucherDtls();
        // A voucher with no detail lines is rejected with a message before any requisition is
        // loaded.
        if (repaymentVoucherDtls == null || repaymentVoucherDtls.isEmpty()) {
            MessageFacade.throwException("REPAYMENTFORMULA000");
        }
        // Keyed by requisition SOID; holds the running repayment total per requisition across this
        // voucher's lines.
        Map<Long, BigDecimal> repaymentTotals = new HashMap<Long, BigDecimal>();
        for (EECS_RepaymentVoucherDtl repaymentVoucherDtl : repaymentVoucherDtls) {
            BigDecimal repaymentMoney = repaymentVoucherDtl.getRepaymentMoney();
            Long expenseRequisitionSOID = repaymentVoucherDtl.getExpenseRequisitionSOID();
            // merge returns the updated total, so each line is checked against the cumulative sum.
            // With a balance of 500 and lines of 300 then 250, the first line passes at 300 and
            // the second fails at 550.
            repaymentMoney = repaymentTotals.merge(expenseRequisitionSOID, repaymentMoney, BigDecimal::add);
            // The header is loaded again for every line. The balance compared is the stored one,
            // which this voucher has not yet reduced.
            EECS_ExpenseRequisitionHead expenseRequisitionHead =
                    EECS_ExpenseRequisitionHead.loader(this.getMidContext()).OID(expenseRequisitionSOID).load();
            BigDecimal borrowBalance = expenseRequisitionHead.getBorrowBalance();
            // Lines on the same requisition are summed. Only a total strictly above the balance is
            // rejected, so repaying the whole balance is allowed. With a balance of 500, a
            // repayment of 500 passes and 500.01 fails.
            if (repaymentMoney.compareTo(borrowBalance) > 0) {
                MessageFacade.throwException("REPAYMENTFORMULA001", expenseRequisitionHead.getDocumentNumber(),
                        borrowBalance);
            }
        }
    }

    /**
     * 费用还款提交反馈到借款单上
     */
    public void feedBackExpenseRequisition() throws Throwable {
        ECS_RepaymentVoucher repaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
        List<EECS_RepaymentVoucherDtl> repaymentVoucherDtls = repaymentVoucher.eecs_repaymentVoucherDtls();
        // Same empty-detail guard as the balance check.
        if (repaymentVoucherDtls == null || repaymentVoucherDtls.isEmpty()) {
            MessageFacade.throwException("REPAYMENTFORMULA000");
        }
        for (EECS_RepaymentVoucherDtl repaymentVoucherDtl : repaymentVoucherDtls) {
            BigDecimal repaymentMoney = repaymentVoucherDtl.getRepaymentMoney();
            Long expenseRequisitionSOID = repaymentVoucherDtl.getExpenseRequisitionSOID();
            // The whole requisition document is loaded, not just its header, because a repayment
            // row is appended to it and it is saved as a unit.
            ECS_ExpenseRequisition expenseRequisition =
                    ECS_ExpenseRequisition.load(this.getMidContext(), expenseRequisitionSOID);
            EECS_ExpenseRequisitionHead expenseRequisitionHead = expenseRequisition.eecs_expenseRequisitionHead();
            // Repaid total and balance move by the same amount. With a repaid total of 100, a
            // balance of 400 and a repayment of 150, both become 250.
            expenseRequisitionHead.setHasRepaymentMoney(expenseRequisitionHead.getHasRepaymentMoney().add(repaymentMoney));
            expenseRequisitionHead.setBorrowBalance(expenseRequisitionHead.getBorrowBalance().subtract(repaymentMoney));
            // The new row stores the voucher's form key, document OID, detail OID and number,
            // which tie the repayment back to its source line.
            EECS_RepaymentDtl repaymentDtl = expenseRequisition.newEECS_RepaymentDtl();
            repaymentDtl.setFromFormKey("ECS_RepaymentVoucher");
            repaymentDtl.setFromDocOID(repaymentVoucherDtl.getSOID());
            repaymentDtl.setFromDtlOID(repaymentVoucherDtl.getOID());
            repaymentDtl.setFromDocNumber(repaymentVoucher.getDocumentNumber());
            repaymentDtl.setRepaymentMoney(repaymentMoney);
            repaymentDtl.setRepaymentDate(repaymentVoucher.getRepaymentDate());
            // Saved once per detail line. A requisition referenced by several lines is reloaded
            // each time, so each line builds on the previously saved figures.
            this.directSave(expenseRequisition);
        }
    }

    /**
     * 根据借款单带出还款明细的金额信息，无借款单时清空
     */
    public void getRepaymentAmountInfo(Long OID) throws Throwable {
        // An OID of 0 means no detail row is given, so the method leaves the document unchanged.
        if (OID.equals(0L)) {
            return;
        }
        ECS_RepaymentVoucher repaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
        EECS_RepaymentVoucherDtl repaymentVoucherDtl = repaymentVoucher.eecs_repaymentVoucherDtl(OID);
        // A row without a requisition has its five amounts set to zero, so figures from a
        // previously chosen requisition do not remain.
        if (repaymentVoucherDtl.getExpenseRequisitionSOID().equals(0L)) {
            repaymentVoucherDtl.setHasWriteOffMoney(BigDecimal.ZERO);
            repaymentVoucherDtl.setHasRepaymentMoney(BigDecimal.ZERO);
            repaymentVoucherDtl.setBorrowMoney(BigDecimal.ZERO);
            repaymentVoucherDtl.setBorrowBalance(BigDecimal.ZERO);
            repaymentVoucherDtl.setRefundMoney(BigDecimal.ZERO);
            return;
        }
        // Otherwise the row's five amounts are copied from the linked requisition.
        ECS_ExpenseRequisition expenseRequisition =
                ECS_ExpenseRequisition.load(this.getMidContext(), repaymentVoucherDtl.getExpenseRequisitionSOID());
        repaymentVoucherDtl.setHasWriteOffMoney(expenseRequisition.getHasWriteOffMoney());
        repaymentVoucherDtl.setHasRepaymentMoney(expenseRequisition.getHasRepaymentMoney());
        repaymentVoucherDtl.setBorrowMoney(expenseRequisition.getBorrowMoney());
        repaymentVoucherDtl.setBorrowBalance(expenseRequisition.getBorrowBalance());
        repaymentVoucherDtl.setRefundMoney(expenseRequisition.getRefundMoney());
    }
}
