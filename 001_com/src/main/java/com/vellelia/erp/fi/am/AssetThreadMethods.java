/*
 * Runs the batch depreciation recalculation for one list of asset cards as a Callable task,
 * returning an error message and counting down a shared latch so a coordinating thread can wait
 * for all tasks.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.yes.mid.cmd.richdocument.strut.MidVEFilter;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class AssetThreadMethods implements Callable<String> {

	private CountDownLatch countDownLatch = null;

	private List<Long> assetCardIDs = null;

	private int fiscalYear = 0;

	private BK_CompanyCode companyCode = null;

	private int fiscalPeriod = 0;

	private boolean recalFlag = false;

	private AssetsDepreciationFormula depFormula = null;

	private RichDocumentContext context = null;

	public AssetThreadMethods(RichDocumentContext context, CountDownLatch _countDownLatch, List<Long> _assetCardIDs, int _fiscalYear, BK_CompanyCode _companyCode, int _fiscalPeriod,
			boolean _recalFlag) {
		this.context = context;
		this.countDownLatch = _countDownLatch;
		this.assetCardIDs = _assetCardIDs;
		this.fiscalYear = _fiscalYear;
		this.companyCode = _companyCode;
		this.fiscalPeriod = _fiscalPeriod;
		this.recalFlag = _recalFlag;
		// Each task builds its own formula object from the context it was given.
		this.depFormula = new AssetsDepreciationFormula(context);
	}

	@Override
	public String call() throws Exception {
		String errmsg = "";
		try {
			// Called before the calculation on the task's own thread.
			MidVEFilter.newMidDVE();
			depFormula.calculateDepValueForBatchRecal(context, assetCardIDs, fiscalYear, this.companyCode, fiscalPeriod, recalFlag);

		} catch (Throwable e) {
			// The result is the thrown message on failure, an empty string on success.
			errmsg = e.getMessage();
			return errmsg;
		} finally {
			// Runs on success and on failure, so a thread waiting on the latch is not left blocked
			// by a failed task.
			countDownLatch.countDown();
		}
		return errmsg;
	}
}
