/*
 * Registers a COPA update tool whose update opens the modal form COPA_MultGenVoucherByRecordType.
 * It may run more than once and shows no data.
 */
package com.vellelia.erp.tool.support.copa;

import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class COPA_MultGenVoucherByRecordType extends AbstractUpdate {
	
	static final String cNote = "不同记录类型批量生成COPA凭证";
	
	/**
	 * Example: record types F and B with 100 vouchers each give 2 × 100 = 200.
	 */
	static final String uDescription = "根据不同记录类型批量生成COPA凭证，例如：记录类型同时选择了 F: 出具发票的数据，<br>" +
											 "B: 从FI自动记账，凭证数量为100，则生成的COPA凭证总数量为200（记录类型为F和B的各生成100张）";
	
	public COPA_MultGenVoucherByRecordType(RichDocumentContext _context) {
		super(_context, "COPA", cNote);
	}

	@Override
	public boolean hasUpdate() throws Throwable {
		return true;
	}
	
	@Override
	public boolean OnlyOne() {
		return false;
	}
	
	@Override
	public boolean ignoreShowData() {
		return true;
	}
	
	@Override
	@ToolDescription(description = uDescription)
	public void update() throws Throwable {
		// Evaluates a formula that shows the modal form.
		getMidContext().getRichDocument().evaluate("ERPShowModal(\"COPA_MultGenVoucherByRecordType\")", "打开根据不同记录类型批量生成COPA凭证模态框界面");
	}
}
