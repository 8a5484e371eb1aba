/*
 * Processes one batch of asset OIDs in a depreciation posting run as a Callable on a worker
 * thread, using a context of its own. call() delegates to runPosting(), which hands the batch to
 * DepreciationRunFormula and commits. In multiple-voucher mode it works on a clone of the run bill
 * and builds FI vouchers for it. On failure it logs the error, rolls back and returns the error
 * text. In every case it counts down the shared latch and closes the context.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

class AssetsDepPostingRunThread implements Callable {
	private RichDocumentContext context = null;
	private BK_CompanyCode companyCode = null;
	private List<Long> oidList = null;
	private int periodNo = 0;
	private AM_DepreciationPostingRun postingRun = null;
	private CountDownLatch latch = null;
	private DepreciationRunFormula formula = null;
	private StringBuffer messages = new StringBuffer();
	private boolean withFiVoucher;

	public AssetsDepPostingRunThread(RichDocumentContext _context, BK_CompanyCode _companyCode, List<Long> _oidList,
			CountDownLatch _latch, int _periodNo, AM_DepreciationPostingRun _postingRun, StringBuffer _messages, boolean _withFiVoucher) {
		this.context = _context;
		this.companyCode = _companyCode;
		this.oidList = _oidList;
		this.periodNo = _periodNo;
		this.latch = _latch;
		this.latch = _latch;
		this.postingRun = _postingRun;
		this.withFiVoucher = _withFiVoucher;
		// The formula is built on this task's own context, so its database work shares that
		// context's commit and rollback.
		this.formula = new DepreciationRunFormula(this.context);
		// The caller's own buffer, so messages appended during the run reach the caller.
		this.messages = _messages;
	}
	public String runPosting() {
		String message = "";
		try {
			MidVEUtil.clearThreadLocalData();
			AM_DepreciationPostingRun _postingRun = postingRun;
			// With multiple FI vouchers, each batch works on its own clone of the run bill. The
			// clone is saved unless IsTestRun is 1; otherwise every batch uses the caller's
			// postingRun directly.
			boolean isMultipleFIVoucher = (postingRun.getIsMultipleFIVoucher() == 1);
			if (isMultipleFIVoucher) {
				_postingRun = formula
						.cloneBill(postingRun, null);
                if(_postingRun.getIsTestRun()==0) {
                	formula.directSave(_postingRun);
				}
			}
			// The form key and document are set to the bill being processed before the formula
			// reads them from the context.
			context.setFormKey("AM_DepreciationPostingRun");
			context.setDocument(_postingRun.document);
			formula.dealDepPostingRunAssetsDepData(context, companyCode, oidList, periodNo, _postingRun, messages);
			if (isMultipleFIVoucher) {
				// The depreciation data is committed before voucher generation, so a failure in
				// dealFIVch rolls back only the voucher work.
				context.commit();
			    formula.dealFIVch(context, _postingRun, messages, this.withFiVoucher);
			    if(_postingRun.getIsTestRun()==0) {
			    	// The state update goes to the shared original postingRun, not to the clone
			    	// this batch worked on.
			    	formula.updateDepPostingRunState(context, postingRun);
				}
							
			}
			context.commit();
		} catch (Throwable ex) {
			message = ex.getMessage();
			LogSvr.getInstance().error(message, ex);
			try {
				context.rollback();
			} catch (Throwable ex1) {
				LogSvr.getInstance().error(ex1.getMessage(), ex1);
				message += ex1.getMessage() + ";";
			}
		} finally {
			// Counting down in finally releases a caller waiting on the latch even when this batch
			// failed. The count logged afterwards is the number of batches still outstanding.
			latch.countDown();
			LogSvr.getInstance().info("第" + latch.getCount() + "批资产已处理处理");
			try {
				// Closing the context happens last, after commit or rollback; a close failure is
				// only logged and does not change the returned message.
				context.close();
			} catch (Throwable ex) {
				LogSvr.getInstance().error(ex.getMessage(), ex);
			}
		}
		return message;
	}

	@Override
	public Object call() throws Exception {
		return runPosting();
	}

}
