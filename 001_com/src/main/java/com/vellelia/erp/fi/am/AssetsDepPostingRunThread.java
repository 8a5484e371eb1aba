/*
 * Callable task that runs the depreciation posting or test run for one batch of asset cards on a
 * worker thread and reports the outcome as a string. All fields are set once in the constructor.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/*
 * 多线程折旧试算或过帐使用的线程
 */
class AssetsDepPostingRunThread implements Callable{
	private RichDocumentContext context = null;
	private BK_CompanyCode companyCode = null;
	private List<Long> assetsCardIDs = null;
	private int fiscalYear = 0;
	private AM_DepreciationPostingRun postingRun = null;
	private CountDownLatch latch=null;
	private AssetsDepreciationFormula depFormula = null;
	private int depreciationMode = 0;
	
	public AssetsDepPostingRunThread(RichDocumentContext context,BK_CompanyCode companyCode,
			List<Long> assetsCardIDs,CountDownLatch latch,int fiscalYear,AM_DepreciationPostingRun postingRun,int depreciationMode){
		this.context = context;
		this.companyCode = companyCode;
		this.assetsCardIDs = assetsCardIDs;
		this.fiscalYear = fiscalYear;
		this.latch = latch;
		this.postingRun = postingRun;
		this.depreciationMode = depreciationMode;
		// Each task builds its own AssetsDepreciationFormula from the context passed in.
		depFormula = new AssetsDepreciationFormula(context);
	}
	/*
	 * 进行折旧试算或者过帐操作
	 */
	public String runPosting() throws Exception{
		// Returns an empty string on success, or else the message of any Throwable, which can be
		// null; errors are returned, not thrown.
		String returnFlag = "";
		try{
			depFormula.dealDepPostingRunAssetsDepData(context, companyCode, assetsCardIDs, fiscalYear, postingRun, depreciationMode);
		} catch (Throwable e) {
			returnFlag = e.getMessage();
		} finally {
			// Counted down in finally, so a thread waiting on the latch is released after success
			// and failure alike.
			latch.countDown();
		}
		
		return returnFlag;
	}
	
	//调用runPosting()方法
	@Override
	public Object call() throws Exception{
		return runPosting();
	}
}
