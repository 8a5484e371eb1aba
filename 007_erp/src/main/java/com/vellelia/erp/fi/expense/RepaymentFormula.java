/*
 * Formula actions on the repayment voucher open in the context. They check each repayment line
 * against the borrowing balance of the requisition it names, write confirmed repayments back to
 * those requisitions, and fill one line's borrowing figures from its requisition. Each action
 * parses the current document with getDocument and loads requisitions through getMidContext. A
 * voucher with no detail lines stops the first two actions with message REPAYMENTFORMULA000.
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

public class RepaymentFormula extends EntityContextAction{

	public RepaymentFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 检查还款金额
	 *1、还款单明细中还款金额不能超过借款余额；
	 * 
	 * @throws Throwable
	 */
	public void checkBorrowBalance() throws Throwable {
		ECS_RepaymentVoucher repaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
		List<EECS_RepaymentVoucherDtl> repaymentVoucherDtlList = repaymentVoucher.eecs_repaymentVoucherDtls();
		if (repaymentVoucherDtlList == null || repaymentVoucherDtlList.isEmpty()) {
			MessageFacade.throwException("REPAYMENTFORMULA000");
		}
		// Running repayment totals keyed by requisition SOID. They are needed because the balance
		// read below is the stored one, which earlier lines of this voucher have not yet reduced.
		Map<Long, BigDecimal> repaymentTotals = new HashMap<Long, BigDecimal>();
		for(EECS_RepaymentVoucherDtl repaymentVoucherDtl : repaymentVoucherDtlList){
			BigDecimal repaymentMoney = repaymentVoucherDtl.getRepaymentMoney();//还款金额获取
			Long expenseRequisitionSOID = repaymentVoucherDtl.getExpenseRequisitionSOID();//借款单SOID
			EECS_ExpenseRequisitionHead expenseRequisitionHead = EECS_ExpenseRequisitionHead.loader(this.getMidContext()).OID(expenseRequisitionSOID).load();//加载借款单表头
			BigDecimal borrowBalance = expenseRequisitionHead.getBorrowBalance();//获取借款余额
			BigDecimal totalRepayment = repaymentTotals.merge(expenseRequisitionSOID, repaymentMoney, BigDecimal::add);
			// Lines on the same requisition are summed. A total equal to the balance is allowed.
			// Only a larger one fails: with a balance of 500, a repayment of 500 passes and 500.01
			// fails.
			if(totalRepayment.compareTo(borrowBalance) > 0){//比较
				// The message carries the requisition's document number and its stored balance,
				// not the summed repayment.
				MessageFacade.throwException("REPAYMENTFORMULA001",new Object[] {expenseRequisitionHead.getDocumentNumber(),borrowBalance});
			}
		}
	}

	/**
	 * 反填借款单信息
	 * 借款单表头:已还款金额=已还款金额+还款明细.还款金额;
	 * 借款单表头:借款余额=借款余额-还款明细.还款金额;
	 * 新增还款汇总:
	 *                   关联表单=还款单表体.表体OID
	 *                   单据号=还款单单据号
	 *                   还款金额=还款单明细.还款金额
	 *                   还款日期=还款单.还款日期
	 * @throws Throwable
	 */
	public void feedBackExpenseRequisition() throws Throwable {
		// No balance check happens here; over-repayment is rejected only in checkBorrowBalance.
		ECS_RepaymentVoucher repaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
		List<EECS_RepaymentVoucherDtl> repaymentVoucherDtlList = repaymentVoucher.eecs_repaymentVoucherDtls();
		if (repaymentVoucherDtlList == null || repaymentVoucherDtlList.isEmpty()) {
			MessageFacade.throwException("REPAYMENTFORMULA000");
		}
		for(EECS_RepaymentVoucherDtl repaymentVoucherDtl : repaymentVoucherDtlList){
			BigDecimal repaymentMoney = repaymentVoucherDtl.getRepaymentMoney();//还款金额获取
			Long expenseRequisitionSOID = repaymentVoucherDtl.getExpenseRequisitionSOID();//借款单SOID
			ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.load(this.getMidContext(), expenseRequisitionSOID);//加载借款单
			EECS_ExpenseRequisitionHead expenseRequisitionHead = expenseRequisition.eecs_expenseRequisitionHead();
			// Example: paid 200 and balance 1000, with a line repaying 300, gives paid 500 and
			// balance 700.
			BigDecimal hasRepaymentMoney = expenseRequisitionHead.getHasRepaymentMoney().add(repaymentMoney);//已还款金额
			expenseRequisitionHead.setHasRepaymentMoney(hasRepaymentMoney);//已还款金额赋值
			BigDecimal borrowBalance = expenseRequisitionHead.getBorrowBalance().subtract(repaymentMoney);//借款余额
			expenseRequisitionHead.setBorrowBalance(borrowBalance);//借款余额赋值
			
			// Each voucher line appends one repayment record to its requisition, linked back by
			// voucher SOID, line OID and voucher number, so the requisition keeps a history of
			// repayments.
			EECS_RepaymentDtl repaymentDtl = expenseRequisition.newEECS_RepaymentDtl();
			repaymentDtl.setFromFormKey("ECS_RepaymentVoucher");//关联单据FormKey
			repaymentDtl.setFromDocOID(repaymentVoucherDtl.getSOID());//关联还款单OID
			repaymentDtl.setFromDtlOID(repaymentVoucherDtl.getOID());//关联还款单表体Oid
			repaymentDtl.setFromDocNumber(repaymentVoucher.getDocumentNumber());//关联单据号
			repaymentDtl.setRepaymentMoney(repaymentMoney);//还款金额
			repaymentDtl.setRepaymentDate(repaymentVoucher.getRepaymentDate());//还款日期
			// directSave runs once per line, inside the loop, before the next line loads its
			// requisition.
			this.directSave(expenseRequisition);
		}
	}
	
	/**
	 * 还款金额表体行赋值
	 * 表体当前行信息获取借款单信息赋值
	 * @param oid
	 * @throws Throwable
	 */
	public void getRepaymentAmountInfo(Long oid) throws Throwable {
		// An OID of 0 names no line, so the method returns without touching the document.
		if(oid.equals(0L)){
			return ;
		}
		ECS_RepaymentVoucher repaymentVoucher = ECS_RepaymentVoucher.parseDocument(this.getDocument());
		EECS_RepaymentVoucherDtl repaymentVoucherDtl = repaymentVoucher.eecs_repaymentVoucherDtl(oid);
		// A line with no requisition selected (SOID 0) has its five borrowing figures reset to
		// zero, so values from a requisition chosen earlier do not remain.
		if(repaymentVoucherDtl.getExpenseRequisitionSOID().equals(0L)){
			repaymentVoucherDtl.setHasWriteOffMoney(BigDecimal.ZERO);
			repaymentVoucherDtl.setHasRepaymentMoney(BigDecimal.ZERO);
			repaymentVoucherDtl.setBorrowMoney(BigDecimal.ZERO);
			repaymentVoucherDtl.setBorrowBalance(BigDecimal.ZERO);
			repaymentVoucherDtl.setRefundMoney(BigDecimal.ZERO);
		}else{
			// Otherwise the five figures are copied from the loaded requisition: written-off,
			// repaid, borrowed, remaining balance and refunded amounts.
			ECS_ExpenseRequisition expenseRequisition = ECS_ExpenseRequisition.load(this.getMidContext(), repaymentVoucherDtl.getExpenseRequisitionSOID());
			repaymentVoucherDtl.setHasWriteOffMoney(expenseRequisition.getHasWriteOffMoney());
			repaymentVoucherDtl.setHasRepaymentMoney(expenseRequisition.getHasRepaymentMoney());
			repaymentVoucherDtl.setBorrowMoney(expenseRequisition.getBorrowMoney());
			repaymentVoucherDtl.setBorrowBalance(expenseRequisition.getBorrowBalance());
			repaymentVoucherDtl.setRefundMoney(expenseRequisition.getRefundMoney());
		}
	}
	
}
