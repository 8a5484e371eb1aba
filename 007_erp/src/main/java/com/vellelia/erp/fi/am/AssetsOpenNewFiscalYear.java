/*
 * Recalculates depreciation values for one batch of assets when a new fiscal year is opened, as a
 * Callable run on a worker thread with its own context. call() delegates to
 * runOpenNewFiscalYear(). That method passes the batch's OIDs, period and fiscal year to
 * YearEndProcessingFormula and commits. On failure it logs the error, rolls back and returns the
 * error text. In every case it counts down the shared latch and closes the context.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_AssetOpenNewFiscalYear;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

class AssetsOpenNewFiscalYear implements Callable {
	private RichDocumentContext context = null;
	private BK_CompanyCode companyCode = null;
	private List<Long> oidList = null;
	private int periodNo = 0;
	private int fiscalYear = 0;
	private CountDownLatch latch = null;
	private YearEndProcessingFormula formula = null;

	public AssetsOpenNewFiscalYear(RichDocumentContext _context, BK_CompanyCode _companyCode, List<Long> _oidList,
			CountDownLatch _latch, int _periodNo, AM_AssetOpenNewFiscalYear _newFiscalYear,int _fiscalYear) {
		this.context = _context;
		this.companyCode = _companyCode;
		this.oidList = _oidList;
		this.periodNo = _periodNo;
		this.latch = _latch;
		this.fiscalYear = _fiscalYear;
		this.formula = new YearEndProcessingFormula(this.context);
	}
	/**
	 * Sets exactly the same fields as the constructor above.
	 */
	public AssetsOpenNewFiscalYear(RichDocumentContext _context, BK_CompanyCode _companyCode, List<Long> _oidList,
			CountDownLatch _latch, int _periodNo,int _fiscalYear) {
		this.context = _context;
		this.companyCode = _companyCode;
		this.oidList = _oidList;
		this.periodNo = _periodNo;
		this.latch = _latch;
		this.fiscalYear=_fiscalYear;
		this.formula = new YearEndProcessingFormula(this.context);
	}
	public String runOpenNewFiscalYear() {
		MidVEUtil.clearThreadLocalData();
		String message = "";
		try {
			// The whole batch is calculated before a single commit, so a failure part-way rolls
			// back every asset in this batch together.
			formula.calculateOpenNewFiscalYearDepValue(context,companyCode, oidList, periodNo,fiscalYear);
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
			// Counting down in finally frees a caller waiting on the latch whether this batch
			// succeeded or failed. The logged count is the number of batches still pending.
			latch.countDown();
			LogSvr.getInstance().info("第" + latch.getCount() + "批资产已处理处理");
			try {
				// The context is closed after commit or rollback; an error while closing is only
				// logged.
				context.close();
			} catch (Throwable ex) {
				LogSvr.getInstance().error(ex.getMessage(), ex);
			}
		}
		return message;
	}

	@Override
	public Object call() throws Exception {
		return runOpenNewFiscalYear();
	}

}
