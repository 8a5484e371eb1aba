/*
 * Records and undoes write-offs of employee payment bills against employee advance payments, and
 * closes out or reopens their remaining amounts. saveHookResult builds a new hook-result bill from
 * the selected hook rows. For each row it adds a detail line and moves the amount on the advance
 * bill through saveAdvanceBill, then sets the payment bill's remaining amount, written-off amount
 * and status. reversehookResult walks the same path backwards, passing negative amounts to
 * saveAdvanceBill and deleting the result bill. Status is set to 1 while an amount remains and 2
 * once it reaches zero.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.billentity.AP_EmployeeAdvancePayment;
import com.vellelia.erp.billentity.AP_EmployeePayment;
import com.vellelia.erp.billentity.AP_PaymentHook;
import com.vellelia.erp.billentity.AP_PaymentHookResult;
import com.vellelia.erp.billentity.EAP_EmployeePaymentDtl;
import com.vellelia.erp.billentity.EAP_EmployeePaymentHead;
import com.vellelia.erp.billentity.EAP_PaymentHookResult_Dtl;
import com.vellelia.erp.billentity.Table0_AP_PaymentHook;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class PaymentFormula extends EntityContextAction {
	public PaymentFormula(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void saveHookResult(Long paymentBillId, BigDecimal money,Long postingDate) throws Throwable {
		BigDecimal sumMoney = new BigDecimal(0);
		AP_EmployeePayment paymentBill = AP_EmployeePayment.load(this.getMidContext(), paymentBillId);
		AP_PaymentHook paymentHookBill = AP_PaymentHook.parseEntity(this.getMidContext());
		AP_PaymentHookResult hookResult = newBillEntity(AP_PaymentHookResult.class);
		hookResult.setDocumentDate(postingDate);
		hookResult.setPostingDate(postingDate);
		hookResult.setCompanyCodeID(paymentBill.getCompanyCodeID());
		hookResult.setVendorID(paymentBill.getVendorID());
		hookResult.setCurrencyID(paymentBill.getCurrencyID());
		hookResult.setHeadPaymentBillID(paymentBillId);
		hookResult.setDescription(paymentBill.getDescription());
		hookResult.setClientID(paymentBill.getClientID());
		hookResult.setHeadPaymentDoc(paymentBill.getDocumentNumber());
		// Only rows whose SelectValue is 1 are processed. Each row rejects a negative amount (zero
		// passes) or one above the advance's remaining amount.
		for ( Table0_AP_PaymentHook paymentHook : paymentHookBill.table0_aP_PaymentHooks("SelectValue", 1)) {
			if (paymentHook.getHookMoney().compareTo(BigDecimal.ZERO)<0) throw new Exception("选中行的核销金额应大于0");
			if (paymentHook.getHookMoney().compareTo(paymentHook.getSpareMoney())>0) throw new Exception("选中行的核销金额应小于预支单未核销金额");
			addHookDetail(hookResult, paymentHook);
			saveAdvanceBill(paymentHook.getAdvanceBillID(), paymentHook.getHookMoney());
			// money starts as the amount passed in and drops by each write-off, e.g. 1000 with
			// rows of 300 and 200 leaves money 500 and sumMoney 500.
			money = money.subtract(paymentHook.getHookMoney());
			sumMoney = sumMoney.add(paymentHook.getHookMoney());
		}

		// A positive remainder gives status 1 and zero gives status 2. A negative remainder means
		// the write-offs exceed money, and it throws before either the payment bill or the result
		// bill is saved.
		if (money .compareTo(BigDecimal.ZERO) > 0) {
			paymentBill.setSpareMoney(money);
			// The written-off amount is the bill's own total minus the remainder, e.g. total 1000
			// and remainder 500 give 500.
			paymentBill.setIsHookMoney(paymentBill.getMoney().subtract(money));
			hookResult.setMoney_Head(sumMoney);
			paymentBill.setHoookStatus(1);
			
			this.save(paymentBill);
			this.save(hookResult);
		} else if(money .compareTo(BigDecimal.ZERO) == 0) {
			paymentBill.setSpareMoney(money);
			paymentBill.setIsHookMoney(paymentBill.getMoney().subtract(money));
			paymentBill.setHoookStatus(2);
			hookResult.setMoney_Head(sumMoney);
			
			this.save(paymentBill);
			this.save(hookResult);
		}else {
			throw new Exception("预支金额大于报销单金额");
		}
		
	}

	/**
	 * Reads the payment bill ID, posting date and document number from the result head, so those
	 * head fields must be set before this is called.
	 */
	private void addHookDetail(AP_PaymentHookResult hookResult, Table0_AP_PaymentHook paymentHook) throws Throwable {
		EAP_PaymentHookResult_Dtl dtl = hookResult.newEAP_PaymentHookResult_Dtl();
		dtl.setPaymentBillID(hookResult.getHeadPaymentBillID());
		dtl.setAdvancePaymentID(paymentHook.getAdvanceBillID());
		dtl.setMoney(paymentHook.getHookMoney());                 //核销金额
		dtl.setHookDate(hookResult.getPostingDate());         
		dtl.setAdvanceText(paymentHook.getDescription());
		dtl.setPaymentDoc(hookResult.getHeadPaymentDoc());
		dtl.setAdvanceDoc(paymentHook.getDocumentNumber());
	}

	/**
	 * Adds hookMoney to the advance bill's written-off amount and subtracts it from its remaining
	 * amount, so a negative hookMoney reverses a write-off. For example, remaining 300 with
	 * hookMoney 300 gives 0 and status 2, and a later call with -300 restores 300 and status 1.
	 */
	public void saveAdvanceBill(Long advanceBillId, BigDecimal hookMoney) throws Throwable {
		AP_EmployeeAdvancePayment advanceBill = AP_EmployeeAdvancePayment.loader(this.getMidContext()).BillID(advanceBillId).loadNotNull();
		advanceBill.setNotRunValueChanged();
		advanceBill.setIsHookMoney(advanceBill.getIsHookMoney().add(hookMoney));
		advanceBill.setSpareMoney(advanceBill.getSpareMoney().subtract(hookMoney));
		if(advanceBill.getSpareMoney().compareTo(BigDecimal.ZERO)==0) {
			advanceBill.setHoookStatus(2);
		}else {
			advanceBill.setHoookStatus(1);
		}
		this.save(advanceBill);
	}

	public void reversehookResult(Long paymentHookResultId) throws Throwable {
		AP_PaymentHookResult paymentHookResult = AP_PaymentHookResult.loader(this.getMidContext()).BillID(paymentHookResultId).loadNotNull();
		AP_EmployeePayment payment = AP_EmployeePayment.loader(this.getMidContext()).BillID(paymentHookResult.getHeadPaymentBillID()).loadNotNull();
		// Gives back the result's head total in one step and sets status 1, whatever the status
		// was before.
		payment.setSpareMoney(payment.getSpareMoney().add(paymentHookResult.getMoney_Head()));
		payment.setIsHookMoney(payment.getIsHookMoney().subtract(paymentHookResult.getMoney_Head()));
		payment.setHoookStatus(1);
		// Loads only the detail lines that belong to this result and to its payment bill, one
		// advance reversal per line.
		List<EAP_PaymentHookResult_Dtl> hookDtls = EAP_PaymentHookResult_Dtl.loader(this.getMidContext()).SOID(paymentHookResultId).PaymentBillID(paymentHookResult.getHeadPaymentBillID()).loadList();
		for(EAP_PaymentHookResult_Dtl dt : hookDtls) {
			// negative amount undoes the earlier write-off on the advance bill
			BigDecimal bigDecimal = new BigDecimal(0);
			saveAdvanceBill(dt.getAdvancePaymentID(), bigDecimal.subtract(dt.getMoney()));
		}
		this.save(payment);
		this.delete(paymentHookResult);
	}

	public void clear(Long paymentBillID) throws Throwable {
	      AP_EmployeePayment paymentBill = AP_EmployeePayment.load(this.getMidContext(), paymentBillID);
	      RichDocument doc = this.getRichDocument();
	      // Moves the remaining amount into ClearMoney and zeroes it. Each change is written to
	      // the entity and to the open document's head fields, so the form shows the new values.
	      paymentBill.setClearMoney(paymentBill.getSpareMoney());
	      doc.setHeadFieldValue("ClearMoney", paymentBill.getSpareMoney());
	      paymentBill.setHoookStatus(2);
	      doc.setHeadFieldValue("HoookStatus", 2);
	      paymentBill.setSpareMoney(new BigDecimal(0));
	      doc.setHeadFieldValue("SpareMoney", BigDecimal.ZERO);
	      this.save(paymentBill);
	}

	public void advanceClear(Long advancePaymentID) throws Throwable {
		AP_EmployeeAdvancePayment advanceBill = AP_EmployeeAdvancePayment.loader(this.getMidContext()).BillID(advancePaymentID).loadNotNull();
		advanceBill.setClearMoney(advanceBill.getSpareMoney());
		advanceBill.setHoookStatus(2);
		advanceBill.setSpareMoney(new BigDecimal(0));
		this.save(advanceBill);
	}

	public void paymentBillDelete(Long billID) throws Throwable {
		// Deletes the detail rows, then the head rows of the same bill, both selected by SOID.
		EAP_EmployeePaymentDtl.loader(this.getMidContext()).SOID(billID).delete();
		EAP_EmployeePaymentHead.loader(this.getMidContext()).SOID(billID).delete();
	}

	public void cancelClear(Long payMentBillID) throws Throwable {
		AP_EmployeePayment paymentBill = AP_EmployeePayment.load(this.getMidContext(), payMentBillID);
		RichDocument doc = this.getRichDocument();
		// When nothing was cleared, only the status is set to 2 and the bill is not saved.
		// Otherwise the cleared amount goes back to SpareMoney, e.g. ClearMoney 200 gives
		// SpareMoney 200, ClearMoney 0, status 1 and ClearStatus 0.
		if(paymentBill.getClearMoney().compareTo(new BigDecimal(0)) == 0) {
			paymentBill.setHoookStatus(2);
			doc.setHeadFieldValue("HoookStatus", 2);
		}else {
			paymentBill.setHoookStatus(1);
			doc.setHeadFieldValue("HoookStatus", 1);
			paymentBill.setSpareMoney(paymentBill.getClearMoney());
			doc.setHeadFieldValue("SpareMoney", paymentBill.getClearMoney());
			paymentBill.setClearMoney(new BigDecimal(0));
			doc.setHeadFieldValue("ClearMoney", BigDecimal.ZERO);
			paymentBill.setClearStatus(0);
			doc.setHeadFieldValue("ClearStatus", 0);
			
			this.save(paymentBill);
		}
	}
}
