/*
 * Decides from expense dates whether a reimbursement counts as timely for a credit-score update.
 * For each expense line, the date field is taken from the expense type's layout: SetOutDate if the
 * type configures it, otherwise StartDate. That date is then read from each of the line's amount
 * rows. The method returns true as soon as any row's date is fewer than 60 days from today and
 * false when none is, while a row with no positive date raises a message.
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

public class TimelinessUpdate extends EntityContextAction implements CreditUpdateStrategy {

    public TimelinessUpdate(RichDocumentContext _context) {
        super(_context);
    }

    @Override
    public boolean ifUpdateScore() throws Throwable {
        ECS_ExpenseReimbursement reimbursement = ECS_ExpenseReimbursement.parseDocument(this.getDocument());
        List<EECS_ExpenseReimbursementDtl> eecs_expenseReimbursementDtls = reimbursement.eecs_expenseReimbursementDtls();
        for (EECS_ExpenseReimbursementDtl detl : eecs_expenseReimbursementDtls) {
            // 取限制下出发日期或开始日期
            String fieldKey;
            // The expense type detail is looked up by the line's type ID and the SetOutDate layout
            // code; finding such a row selects that field.
            if (null !=
                    EECS_ExpenseTypeDtl.loader(this.getMidContext()).SOID(detl.getExpenseTypeID()).ExpenseBillLayoutCode("SetOutDate").load()) {
                fieldKey = "SetOutDate";
            } else {
                fieldKey = "StartDate";
            }
            // Only amount rows whose POID equals this expense line's OID are examined.
            List<EECS_ExpenseReimbursementAmountDtl> amountDetails =
                    reimbursement.eecs_expenseReimbursementAmountDtls("POID", detl.getOID());
            for (EECS_ExpenseReimbursementAmountDtl d : amountDetails) {
                Long date = TypeConvertor.toLong(d.valueByFieldKey(fieldKey));
                // A date of zero or less counts as not filled in.
                if (date <= 0) {
                    // 返回及时性检查消息
                    MessageFacade.throwException("EXPENSEREIMBURSEMENT004");
                    continue;
                } else {
                    // ERPDateUtil.betweenDays counts days from the row's date to today. A count of
                    // 59 qualifies, and 60 does not.
                    long days =
                            ERPDateUtil.betweenDays(TypeConvertor.toLong(d.valueByFieldKey(fieldKey)), ERPDateUtil.getNowDateLong());
                    //小于60天
                    if (days < 60) {
                        return true;
                    }
                }
            }
        }
        // Reached when there are no amount rows or every dated row is 60 or more days away.
        return false;
    }
}
