/*
 * Decides whether a reimbursement should update a credit score by how recent its expense dates
 * are. It walks each detail line and that line's amount lines, linked by POID. It returns true as
 * soon as one amount date lies fewer than 60 days before today, and returns false if no line does
 * or there are no lines.
 */
package com.vellelia.erp.fi.expense.creditupdate;

import com.vellelia.erp.billentity.ECS_ExpenseReimbursement;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementAmountDtl;
import com.vellelia.erp.billentity.EECS_ExpenseReimbursementDtl;
import com.vellelia.erp.billentity.EECS_ExpenseTypeDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class TimelinessUpdate extends EntityContextAction implements CreditUpdateStrategy{

	public TimelinessUpdate(RichDocumentContext context) {
		super(context);
	}

	@Override
	public boolean ifUpdateScore() throws Throwable {
	    //更新时段
		int updateTimeLimit = 60;
		//表头 消费费用信息 的单据模板
		ECS_ExpenseReimbursement exp = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
		//表体：费用报销单
		List<EECS_ExpenseReimbursementDtl> dtlList = exp.eecs_expenseReimbursementDtls();
		for(EECS_ExpenseReimbursementDtl dtl : dtlList){
			// The date field defaults to StartDate. If the line's expense type has a type detail
			// with layout code SetOutDate, that field is read instead.
			String fieldKey = "StartDate";
			if(EECS_ExpenseTypeDtl.loader(this.getMidContext()).SOID(dtl.getExpenseTypeID()).ExpenseBillLayoutCode("SetOutDate").load()!=null) {
				fieldKey = "SetOutDate";
			}
			 //表体：费用金额明细
			List<EECS_ExpenseReimbursementAmountDtl> amountDtlList = exp.eecs_expenseReimbursementAmountDtls("POID",dtl.getOID());
			for(EECS_ExpenseReimbursementAmountDtl amountDtl : amountDtlList) {
				long dateForInt = TypeConvertor.toLong(amountDtl.valueByFieldKey(fieldKey));
				// A missing or non-positive date raises EXPENSEREIMBURSEMENT004.
				if(dateForInt <= 0) {
				    MessageFacade.throwException("EXPENSEREIMBURSEMENT004");
				    continue;
                }
				long days = ERPDateUtil.betweenDays(dateForInt, ERPDateUtil.getNowDateLong());
				// Example: a date with a day count of 45 is under the limit, so the method returns
				// true at once. A count of 60 or more moves on to the next amount line.
				if(days < updateTimeLimit ) {
					return true;
				}
				
			}
		}
		return false;
	}

}
