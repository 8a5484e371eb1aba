/*
 * Stand-in for the profitability analysis module's FIGenCopaVoucher (see README, stubs/), which is not in the tree: written from this
 * project's one call (GBB, by class name), not from the module's code. It derives no profitability segment.
 */
package com.vellelia.erp.copa.formula;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** the profitability segment of a material document line that posts on GBB's account: none here (0), so the line's CO object is derived as GBB goes on to do */
public class FIGenCopaVoucher {

	public FIGenCopaVoucher(RichDocumentContext context, RichDocument document) {
	}

	public Long genProfitSegmentByMseg(Long billID, Long billDtlID, Long companyCodeID, Long accountID) {
		return 0L;
	}
}
