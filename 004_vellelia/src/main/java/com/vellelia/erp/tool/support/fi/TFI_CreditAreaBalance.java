/*
 * update delegates entirely to CreditAreaBalance.rebuildCreditBalance, passing the mid context and
 * false. The class itself holds no SQL or check logic.
 */
package com.vellelia.erp.tool.support.fi;

import com.vellelia.erp.fi.balance.CreditAreaBalance;
import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class TFI_CreditAreaBalance extends AbstractUpdate {
    static final String cNote = "信贷余额表重迁";
    static final String uDescription = "重置财务凭证明细是否参与信贷字段值，并重新迁移信贷余额表数据";

    public TFI_CreditAreaBalance(RichDocumentContext _context) {
        super(_context, "FI", cNote);
    }

    @Override
    public boolean hasUpdate() throws Throwable {
        return false;
    }

    @Override
    @ToolDescription(description = uDescription)
    public void update() throws Throwable {
        // All rebuilding work happens inside this single call.
        CreditAreaBalance.rebuildCreditBalance(this.getMidContext(), false);
    }
}
