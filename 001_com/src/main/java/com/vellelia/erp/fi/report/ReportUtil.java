/*
 * Deletes rows of the voucher list detail table whose OID equals the row just before them, then
 * saves the table in one batch.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ReportUtil extends EntityContextAction
{
	public ReportUtil(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ProcessItem() throws Throwable {
		DataTable dt = this.getDocument().getDataTable("Table0_FI_VoucherListDtl");
		Long lastOid = 0L;
		// 删除与上一行OID相同的行
		for (int i = 0; i < dt.size(); i++) {
			Long curOid = dt.getLong(i, "OID");
			if (lastOid.equals(curOid)) {
				// The i-- keeps the index on the row that shifts up into the deleted slot. Only
				// adjacent repeats go: OIDs 1,1,2,1 leave 1,2,1.
				dt.delete(i--);
			}
			else {
				lastOid = curOid;
			}
		}
		dt.batchUpdate();
	}


}
