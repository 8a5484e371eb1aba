/*
 * Writes a voucher line under the ZFL key in rule mode only. It skips estimated AP_Payment data
 * and invoice-signed lines that carry a partner. For estimated data it reverses the line
 * direction, then takes the account from the bill or from the transaction key rule.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataGeneral;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ZFL extends AbstractTransactionKey {

    final static public String Code = "ZFL";

    public ZFL(ValueData valueData) {
        super(valueData.getMidContext());
    }

    @Override
    public String getCode() {
        return ZFL.Code;
    }

    @Override
    protected void setCopyValue(ValueData valueData) throws Throwable {
        valueData.getCopyAnalysisvalue().isVendor = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("IsVendor", ZFL.Code).toString());
    }

    @Override
    public void genVoucherDtl(FIVoucher voucher, ValueData valueData, EGS_ValueStringDtl entityValueStringDtl)
            throws Throwable {
        // Estimated data on an AP_Payment form produces no line.
        if (valueData.getHasEstimated()) {
            if (valueData.getFormKey().equalsIgnoreCase("AP_Payment")) {
                return;
            }
        }

        // An INVOICE value-string entry with a vendor or customer set is left out here.
        if (entityValueStringDtl.getSign().equalsIgnoreCase("INVOICE") && (valueData.getVendorID() > 0 || valueData.getCustomerID() > 0)) {
            return;
        }

        // Estimated data reverses the sign stored on valueData itself, so later reads see the
        // flipped value. For example, 1 becomes -1.
        if (valueData.getHasEstimated()) {
            valueData.setLineDirection(valueData.getLineDirection() * -1);
        }

        vchMoney = valueData.getBillMoney();
        vchMoney_L = valueData.getBillMoney_L();
        direction = valueData.getLineDirection();
        valueData.reset();
        valueData.setAccountID(resolveAccount(valueData));

        this.newVoucherDtlMul(voucher, valueData, entityValueStringDtl);
    }

    /**
     * The bill's own account wins when positive: for ValueDataGeneral it is the AccountID
     * structure field, otherwise the GL account. Only if that is zero or less is the rule asked,
     * with direction already set by the caller. Non-rule mode throws.
     */
    private Long resolveAccount(ValueData valueData) throws Throwable {
        Long accountID = 0L;
        if (this.getTransactionKey().getIsDeternimationAccount() == 1) {
            if (valueData instanceof ValueDataGeneral) {
                accountID = TypeConvertor.toLong(((ValueDataGeneral) valueData).getStruFieldValue("AccountID"));
            } else {
                accountID = valueData.getGLAccountID();
            }

            if (accountID > 0) {
                return accountID;
            }

            valueData.getTransactionKeyRule().setDirection(direction);
            accountID = valueData.getTransactionKeyRule().getAccountIDNotNull("业务集成");
        } else {
            throw new Exception("事务码:ZFL 只支持通过科目决定的决定科目");
        }
        return accountID;
    }
}
