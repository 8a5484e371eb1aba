/*
 * Opens a new asset fiscal year and closes the previous one for one company code, and compares
 * asset-side totals with general-ledger balances. The year-open and year-close actions follow the
 * same steps. A test run only checks the inputs and returns a result form of error rows. A real
 * run must come from a background task. It locks the company's asset cards, checks that
 * depreciation was posted through the last period, and carries each card's previous-year
 * year-change values into the target year, in batches or on a thread pool. The variance check
 * groups year-change rows by account allocation, maps determination accounts onto them, and lists
 * each reconciliation account whose asset totals differ from the ledger.
 */
package com.vellelia.erp.fi.am;

import com.alibaba.druid.util.StringUtils;
import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_ABST2Result;
import com.vellelia.erp.billentity.AM_AssetFiscalYearChange;
import com.vellelia.erp.billentity.AM_AssetOpenNewFiscalYear;
import com.vellelia.erp.billentity.AM_YearChange;
import com.vellelia.erp.billentity.AM_YearEndAssetAccount;
import com.vellelia.erp.billentity.AM_YearEndClosingAssetAccounting;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_AssetFiscalYearChange;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.billentity.EAM_YearEndAsseAccDtl;
import com.vellelia.erp.billentity.EAM_YearEndAssetAccount;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountDepre;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;
import org.json.JSONObject;

/**
 * Works inside the calling document's context, so each method gets its inputs from that document's
 * bill entity or from the database through the mid context.
 */
public class YearEndProcessingFormula extends EntityContextAction {

	/**
	 * Binds this action to the request document; getDocument and getMidContext below both resolve
	 * through it.
	 */
	public YearEndProcessingFormula(RichDocumentContext document) {
		super(document);
	}

	/**
	 * Opens the fiscal year that follows CurrentYear in EAM_Initialize. OpenYear is stored only
	 * after every selected card has been carried forward without reported errors.
	 */
	public void assetsOpenNewFiscalYear() throws Throwable {		
		AM_AssetOpenNewFiscalYear assetsOpenNewFiscalYear = AM_AssetOpenNewFiscalYear.parseDocument(getDocument());

		// A test run writes nothing and builds only the diagnostic form, so it returns before any
		// lock is taken.
		if(assetsOpenNewFiscalYear.getIsTestRun() == 1){
			assetsOpenNewFiscalYearTest();
			return;
		}
		
		// A real run must carry a background task ID; a foreground call without one is refused
		// here.
		String taskID = (String) getMidContext().getPara(FIConstant.TaskID);
		if(StringUtil.isBlankOrNull(taskID)){
			throw new ERPException(this.getEnv(), "前台只能测试运行");
		}
		
		//加锁
		BusinessLockFormula businessLock = new BusinessLockFormula(this.getMidContext());
		// The business lock value is built from the client, the company code and 0, so two runs
		// for the same company code contend for the same lock.
		String lockValue = BusinessLockUtils.genLockValue(getMidContext().getClientID(), assetsOpenNewFiscalYear.getCompanyCodeID(), 0);
		businessLock.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
		// Keeps the table key, lock value and mode used by addLock, so the finally block can
		// release exactly this lock.
		MutableTriple<String, String, String> mutableTriple = MutableTriple.of("AM_AssetCard", lockValue, "W");
		//SYS服务器加锁方式
		String rowLockKey = new StringBuilder().append("AM_AssetCard").append(",").append(TypeConvertor.toString(this.getMidContext().getClientID())).append(",")
    					.append(TypeConvertor.toString(assetsOpenNewFiscalYear.getCompanyCodeID())).append(",").append(0).toString();
		// Registers the row-lock key with the DB manager. The key is the table name, client,
		// company code and 0, joined by commas.
		this.getMidContext().getDBManager().setRowLockEnsureInSYSLock(rowLockKey);
		
		// The finally block releases the business lock on every exit, including the error paths
		// taken by the MessageFacade calls below.
		try {
			//Step1：检查当前资产期是否为最后资产期
			EAM_Initialize amInitialize = EAM_Initialize.loader(this.getMidContext())
						.CompanyCodeID(assetsOpenNewFiscalYear.getCompanyCodeID()).loadNotNull();
			int currentYear = amInitialize.getCurrentYear();
			int lastAssetsPeriod = 0;
			//查询EAM_DepreciationPostingRun中是否有当前资产期的月结数据
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), assetsOpenNewFiscalYear.getCompanyCodeID());
			Long periodTypeID = bkCompanyCode.getPeriodTypeID();	
			BK_PeriodType bKPeriodType = BK_PeriodType.loader(this.getMidContext()).OID(periodTypeID).loadNotNull();
			int periodCount = bKPeriodType.getPeriodCount();
			
			// Only successful, non-test depreciation posting runs of the current year count when
			// finding the last posted period.
			List<EAM_DepreciationPostingRun> depRunBills = EAM_DepreciationPostingRun.loader(this.getMidContext())
					.CompanyCodeID(assetsOpenNewFiscalYear.getCompanyCodeID()).FiscalYear(currentYear)
					.IsTestRun(0).IsSuccess(1).loadList();
			// Keeps the highest fiscal period among those runs. For example, runs for periods 1 to
			// 12 give lastAssetsPeriod 12.
			if(depRunBills != null && depRunBills.size() > 0){
				for(EAM_DepreciationPostingRun depRunBill : depRunBills){
					int period = depRunBill.getFiscalPeriod();
					if(period > lastAssetsPeriod){
						lastAssetsPeriod = period;
					}
				}
			}
			else{
				// With no qualifying run, this takes the error path with code 000.
				MessageFacade.throwException("YEARENDPROCESSINGFORMULA000");
			}
			//周期性的折旧范围，使用最后月结过账的数据
			if(lastAssetsPeriod == periodCount){
				int initializingYear = amInitialize.getCurrentYear();
				int openYear = assetsOpenNewFiscalYear.getNewFiscalYear();
				// The requested year must be exactly CurrentYear + 1. For example, with
				// CurrentYear 2023 only 2024 passes this check.
				if(assetsOpenNewFiscalYear.getNewFiscalYear() != (initializingYear + 1)){
					MessageFacade.throwException("YEARENDPROCESSINGFORMULA001");
				}
				else if(openYear == amInitialize.getOpenYear()) {
					MessageFacade.throwException("YEARENDPROCESSINGFORMULA002");
				}
				else {
					Long companyCodeID = assetsOpenNewFiscalYear.getCompanyCodeID();
									
					//循环更新所有的年度变更的期初和期末的相关字段，包含：购置价值、累计折旧、特殊折旧、意外报废和重估价值
					List<Long> assetCardIDs = loadAssetCardIDs(companyCodeID);
					if(CollectionUtils.isEmpty(assetCardIDs)){
						MessageFacade.throwException("YEARENDPROCESSINGFORMULA003");
					}
						
					int assetSize = assetCardIDs.size();
					int defaultNum = assetsOpenNewFiscalYear.getDefaultNum();
					BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
					int numAssetsEnableMultiThread = assetsOpenNewFiscalYear.getNumAssetsEnableMultiThread();
						
					// The multi-thread threshold also sets the chunk size. With a threshold of
					// 1000, 1500 cards go to the thread pool in chunks of 1000 and 500, and 800
					// cards stay on this thread.
					if (assetSize > numAssetsEnableMultiThread){//启动多线程 
						int threadSum = assetsOpenNewFiscalYear.getThreadSum();
						StringBuffer sb = runOpenNewYearInThreads(getMidContext(), companyCode, assetCardIDs, defaultNum, threadSum, openYear, numAssetsEnableMultiThread);
						// OpenYear is stored only when no chunk returned error text; otherwise the
						// collected text is raised as one ERPException and nothing is marked open.
						if(StringUtils.isEmpty(sb)){//判断是否有报错信息
							amInitialize.setOpenYear(openYear);
							this.save(amInitialize, "AM_Initialize");
						}
						else{
							throw new ERPException(this.getEnv(), sb.toString());
						}
					}
					else{// 执行单线程
						// The single-thread path saves its rows inside the call, so OpenYear is
						// set only if that call returns without throwing.
						calculateOpenNewFiscalYearDepValue(getMidContext(), companyCode, assetCardIDs, defaultNum, openYear);
						amInitialize.setOpenYear(openYear);
						this.save(amInitialize, "AM_Initialize");
					}
				}
			}
			else{
				MessageFacade.throwException("YEARENDPROCESSINGFORMULA004");
			}
		} finally {
			businessLock.unLockByLockValue(mutableTriple.getLeft(), mutableTriple.getMiddle(), mutableTriple.getRight());
		}
	}
	
	/**
	 * Returns the company's active card IDs in asset-number order. When no row matches, it returns
	 * an empty list, never null.
	 */
	private List<Long> loadAssetCardIDs(Long companyCodeID) throws Throwable{
		ArrayList<Long> assetCardIDs = new ArrayList<Long>();
		
		SqlString sqlString = getAssetCardsIDSql(companyCodeID);
		// The ORDER BY is appended here and not in getAssetCardsIDSql, so the shared WHERE clause
		// stays usable without ordering.
		sqlString.append(new Object[]{" order by ", "MainAssetNumber"});
		DataTable dt = getMidContext().getResultSet(sqlString);
		
		if(!dt.isEmpty()){
			dt.beforeFirst();
			while (dt.next()){
				assetCardIDs.add(dt.getLong("OID"));
			}
			return assetCardIDs;
		
		}
		return assetCardIDs;
	}
	
	/**
	 * Builds the parameterized query for the company's card OIDs with AssetCardStatus above 0. The
	 * same SqlString is passed to AssetsDepreEnv in calculateOpenNewFiscalYearDepValue.
	 */
	public SqlString getAssetCardsIDSql(Long companyCodeID) {
		SqlString sqlString = new SqlString()
			.append(new Object[]{"Select OID from EAM_AssetCard Where AssetCardStatus > "})
			.appendPara(0).append(new Object[]{" and CompanyCodeID="}).appendPara(companyCodeID);
		return sqlString;
	}
	
	/**
	 * Dry run of the year open. It runs the same checks and carry-forward arithmetic as the real
	 * run, but each failure becomes a detail row with an error message on an
	 * AM_AssetFiscalYearChange form, and the counts go onto one header row.
	 */
	public void assetsOpenNewFiscalYearTest() throws Throwable {		
		AM_AssetOpenNewFiscalYear assetsOpenNewFiscalYear = AM_AssetOpenNewFiscalYear.parseDocument(getDocument());
		AM_AssetFiscalYearChange assetFiscalYearChange = newBillEntity(AM_AssetFiscalYearChange.class);
		
		//Step1：检查当前资产期是否为最后资产期
		EAM_Initialize amInitialize = EAM_Initialize.loader(this.getMidContext())
					.CompanyCodeID(assetsOpenNewFiscalYear.getCompanyCodeID()).loadNotNull();
		int currentYear = amInitialize.getCurrentYear();
		int lastAssetsPeriod = 0;
		//查询EAM_DepreciationPostingRun中是否有当前资产期的月结数据
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), assetsOpenNewFiscalYear.getCompanyCodeID());
		Long periodTypeID = bkCompanyCode.getPeriodTypeID();
		BK_PeriodType bKPeriodType = BK_PeriodType.loader(this.getMidContext()).OID(periodTypeID).loadNotNull();
		int periodCount = bKPeriodType.getPeriodCount();
		List<EAM_DepreciationPostingRun> depRunBills = EAM_DepreciationPostingRun.loader(this.getMidContext())
				.CompanyCodeID(assetsOpenNewFiscalYear.getCompanyCodeID()).FiscalYear(currentYear)
				.IsTestRun(0).IsSuccess(1).loadList();
		Long companyCodeID = assetsOpenNewFiscalYear.getCompanyCodeID();
		// The header row holds the summary counters; each error found below adds a separate detail
		// row.
		EAM_AssetFiscalYearChange assetFiscalYearChangeDTL = assetFiscalYearChange.newEAM_AssetFiscalYearChange();
		assetFiscalYearChangeDTL.setCompanyCodeID(companyCodeID);
		if(depRunBills != null && depRunBills.size() > 0){
			for(EAM_DepreciationPostingRun depRunBill : depRunBills){
				int period = depRunBill.getFiscalPeriod();
				if(period > lastAssetsPeriod){
					lastAssetsPeriod = period;
				}
			}
		}
		else{	
			// With no runs, lastAssetsPeriod stays 0. Unless the period type has zero periods, the
			// period check below then also adds the code 004 row.
			assetFiscalYearChange.newEAM_AssetFiscalYearChangDtl().setErrorMessage(
					MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA000"));
		}
		
		List<EAM_AssetCard> assetCardList = new ArrayList<EAM_AssetCard>();
		// These counters are filled after the checks from the company's full card list. toChange
		// is the only one increased inside the batch loop.
		int readAssetCard = 0;//读取固定资产卡片
		int alreadyDeactivated = 0;//已报废
		int withoutValue = 0;//无价值
		int toChange = 0;	//待更改
		int incorrect = 0;	//不正确
		if(lastAssetsPeriod == periodCount){
			int initializingYear = amInitialize.getCurrentYear();
			if(assetsOpenNewFiscalYear.getNewFiscalYear() != (initializingYear + 1)){
				assetFiscalYearChange.newEAM_AssetFiscalYearChangDtl().setErrorMessage(
						MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA001"));
			}
			else if(assetsOpenNewFiscalYear.getNewFiscalYear() == amInitialize.getOpenYear()) {
				assetFiscalYearChange.newEAM_AssetFiscalYearChangDtl().setErrorMessage(
						MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA002"));
			}
			else {//资产卡片状态是1的才生成年度变更表
				List<Long> assetCardIDs = loadAssetCardIDs(companyCodeID);
				// An empty ID list adds an error row here; assetSize is then 0, so the batch loop
				// below does not run.
				if(CollectionUtils.isEmpty(assetCardIDs)){
					assetFiscalYearChange.newEAM_AssetFiscalYearChangDtl().setErrorMessage(
							MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA003"));
				}
				// New year-change rows are built on this entity only to run the carry-forward
				// arithmetic and catch its errors; this method never saves it.
				AM_YearChange yearChange = newBillEntity(AM_YearChange.class);
				int assetSize = assetCardIDs.size();
				int defaultNum = assetsOpenNewFiscalYear.getDefaultNum();
				//已计入待更改的资产卡片
				Set<Long> failedCardIDs = new HashSet<Long>();
				
				// Walks the IDs in batches of defaultNum. For example, 250 cards with defaultNum
				// 100 give batches of 100, 100 and 50.
				for(int i = 0; i < assetSize; i+=defaultNum){
					int len = Math.min(assetSize - i,defaultNum);
					List<Long> assetCardList1 = assetCardIDs.subList(i, i + len);
					//核心循环，判断资产卡片是否有价值，有价值的才进行资产卡片变更表的生成
					
					//读取当前年度的年度变更表
					List<EAM_YearChange> yearChangeList = loadYearChanges(assetCardList1, currentYear);
					//读取资产卡片的有效起始日期
					Map<String,Long> depStartDateMap = getDepStartDateByAssetDepAreaID(assetCardList1);
					if(!CollectionUtils.isEmpty(yearChangeList)){
						for(EAM_YearChange oldYearChange : yearChangeList){
							Long assetCardSOID = oldYearChange.getAssetCardSOID();
							try {
								//生成，并初始化字段值，涉及到checkEmpty的字段必须填写
								EAM_YearChange newYearChange = yearChange.newEAM_YearChange();
								// Acquisition and APC begin and end values both take the old end
								// value, because nothing has moved in the new year yet.
								newYearChange.setAcqBeginMoney(oldYearChange.getAcqEndMoney());
								newYearChange.setAcqEndMoney(oldYearChange.getAcqEndMoney());
								newYearChange.setAPCBeginMoney(oldYearChange.getAPCEndMoney());
								newYearChange.setAPCEndMoney(oldYearChange.getAPCEndMoney());
								newYearChange.setAssetCardSOID(assetCardSOID);
								newYearChange.setClientID(oldYearChange.getClientID());
								newYearChange.setCompanyCodeID(oldYearChange.getCompanyCodeID());
								// Accumulated ordinary depreciation carries forward as old end
								// plus the proposed past-year and current-year amounts. For
								// example, 1000 + 0 + 200 gives 1200 for both begin and end.
								newYearChange.setOrdinaryDepBeginMoney(oldYearChange.getOrdinaryEndMoney()
										.add(oldYearChange.getProAccOrdDepPastYearMoney().add(oldYearChange.getProOrdDepCurrentYearMoney())));
								newYearChange.setOrdinaryEndMoney(oldYearChange.getOrdinaryEndMoney()
										.add(oldYearChange.getProAccOrdDepPastYearMoney().add(oldYearChange.getProOrdDepCurrentYearMoney())));
								newYearChange.setCurrencyID(oldYearChange.getCurrencyID());
								Long depreciationAreaID = oldYearChange.getDepreciationAreaID();
								newYearChange.setDepreciationAreaID(depreciationAreaID);
								newYearChange.setFiscalYear(assetsOpenNewFiscalYear.getNewFiscalYear());
								newYearChange.setSpecialDepBeginMoney(oldYearChange.getSpecialDepEndMoney()
										.add(oldYearChange.getProAccSpecDepPastYearMoney().add(oldYearChange.getProSpecDepCurrentYearMoney())));
								newYearChange.setSpecialDepEndMoney(oldYearChange.getSpecialDepEndMoney()
										.add(oldYearChange.getProAccSpecDepPastYearMoney().add(oldYearChange.getProSpecDepCurrentYearMoney())));
								newYearChange.setUnPlannedDepBeginMoney(oldYearChange.getUnPlannedDepEndMoney()
										.add(oldYearChange.getProAccUnplDepPastYearMoney().add(oldYearChange.getProUnplDepCurrentYearMoney())));
								newYearChange.setUnPlannedDepEndMoney(oldYearChange.getUnPlannedDepEndMoney()
										.add(oldYearChange.getProAccUnplDepPastYearMoney().add(oldYearChange.getProUnplDepCurrentYearMoney())));
								// Revaluation has no proposed amounts, so only the old end value
								// carries over.
								newYearChange.setRevaluedBeginMoney(oldYearChange.getRevaluedEndMoney());
								newYearChange.setRevaluedEndMoney(oldYearChange.getRevaluedEndMoney());
								// If the card and area have no start-date row, the lookup passes
								// null, and any exception raised here is recorded as that card's
								// failure.
								calcExpUseAtYearStart(oldYearChange, newYearChange, periodCount,
										depStartDateMap.get(assetCardSOID + ";" + depreciationAreaID), periodTypeID);
							} catch (Exception e) {
								// failedCardIDs collects the IDs of failed cards so that each card
								// adds one error and one count to toChange, even if several of its
								// areas fail.
								if(failedCardIDs.add(assetCardSOID)){
									toChange++;
									assetFiscalYearChange.newEAM_AssetFiscalYearChangDtl().setErrorMessage(e.getMessage());
								}
							}
						}
					}
				}
			}
		}else {
			assetFiscalYearChange.newEAM_AssetFiscalYearChangDtl().setErrorMessage(
					MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA004"));
		}
		// The summary counts cover every card of the company code, whatever its status, unlike the
		// batch loop above.
		List<EAM_AssetCard> assetCards = EAM_AssetCard.loader(this.getMidContext()).CompanyCodeID(companyCodeID).loadList();
		if(!CollectionUtils.isEmpty(assetCards)){
			readAssetCard = assetCards.size();
			for(EAM_AssetCard eam_assetCard : assetCards){
				// Status 0 counts as without value and status 2 as deactivated; any other status
				// counts only in readAssetCard.
				int i = eam_assetCard.getAssetCardStatus();
				if(i == 0){
					withoutValue++;
				}else if(i == 2){
					alreadyDeactivated++;
				}
			}
		}
		// The incorrect count is the number of detail rows, so it includes check errors as well as
		// per-card failures.
		incorrect = assetFiscalYearChange.eam_assetFiscalYearChangDtls().size();
		assetFiscalYearChangeDTL.setReadAssetCard(readAssetCard);
		assetFiscalYearChangeDTL.setWithoutValue(withoutValue);
		assetFiscalYearChangeDTL.setAlreadyDeactivated(alreadyDeactivated);
		assetFiscalYearChangeDTL.setToChange(toChange);
		assetFiscalYearChangeDTL.setIncorrect(incorrect);
		// The remainder counts as already changed. For example, 10 cards with 2 without value, 1
		// deactivated and 1 to change give 6.
		assetFiscalYearChangeDTL.setAlreadyChanged(readAssetCard-toChange-withoutValue-alreadyDeactivated);
        
		String taskID = (String) getMidContext().getPara(FIConstant.TaskID);
		// Without a task ID the result opens as a new form in the client. With one, the form is
		// recorded against the background task instead.
		if (StringUtil.isBlankOrNull(taskID)) {
            RichDocument doc = assetFiscalYearChange.document;
            // The document is switched to normal state before it is serialized for the NewFormShow
            // command.
            doc.setNormal();

            JSONObject dataJson = new JSONObject();
            dataJson.put("formKey", "AM_AssetFiscalYearChange");
            dataJson.put("doc", doc.toJSON());

            UICommand command = new UICommand("NewFormShow", dataJson);
            getDocument().appendUICommand(command);
        } else {
            ERPBackgroundUtils.SaveBackgroundRecord(assetFiscalYearChange.document.getContext(), taskID,
                    "AM_AssetFiscalYearChange", assetFiscalYearChange.getOID(), "假脱机日志");
        }
	}
	
	/**
	 * Loads the given fiscal year's year-change rows for the listed cards, limited to cards that
	 * have AssetCardStatus 1 and IsBlock 1.
	 */
	private List<EAM_YearChange> loadYearChanges(List<Long> assetCardList, int fiscalYear) throws Throwable{
		
		SqlString sqlString = new SqlString();
		sqlString.append(new Object[]{"Select * from EAM_YearChange Where FiscalYear="})
			.appendPara(fiscalYear);
		sqlString.append(new Object[] {" and "});
		sqlString.append(new Object[] {"AssetCardSOID  in ( select OID from EAM_AssetCard"})
		.append(new Object[] {" where "});
		sqlString.append(new Object[] {"AssetCardStatus = "}).appendPara(1)
		.append(new Object[] {" and IsBlock = "}).appendPara(1);
		sqlString.append(new Object[] {" and "});
		// List.toString gives "[5, 9]"; removing the first and last character leaves "5, 9" for
		// genMultiParameters. Callers pass non-empty batch slices.
		String listToString = assetCardList.toString();
		SqlString sqlStringOIDS = SqlStringUtil.genMultiParameters(listToString.substring(1, listToString.length() -1));
		sqlString.append(new Object[] {"OID  in ("}).append(new Object[]{sqlStringOIDS}).append(new Object[] {"))"});
		
		DataTable yearChangDtl = getMidContext().getResultSet(sqlString);
		// Turns the raw result rows into EAM_YearChange entities bound to this action's context.
		return EAM_YearChange.parseRowset(_context, yearChangDtl);
	}

	/**
	 * 读取资产卡片折旧范围的有效起始日期
	 * @param assetCardList
	 * @return 键为"资产卡片ID;折旧范围ID"，值为有效起始日期
	 * @throws Throwable
	 */
	public Map<String, Long> getDepStartDateByAssetDepAreaID(List<Long> assetCardList) throws Throwable {
		
		// Each depreciation row of each listed card adds one entry, so a card or area without a
		// row has no key and its lookup returns null.
		Map<String, Long> depStartDateMap = new HashMap<String, Long>();
		
		SqlString sqlString = new SqlString();
		sqlString.append(new Object[]{"Select SOID,DepreciationAreaID,DepStartDate from EAM_AssetCard_Depreciation"});
		sqlString.append(new Object[]{" where "});
		String listToString = assetCardList.toString();
		// Uses the same list-to-parameter conversion as loadYearChanges; the list must not be
		// empty for the IN clause to have values.
		SqlString sqlStringOIDS = SqlStringUtil.genMultiParameters(listToString.substring(1, listToString.length() -1));
		sqlString.append(new Object[]{"SOID  in ("}).append(new Object[]{sqlStringOIDS}).append(new Object[]{")"});
		DataTable oidDt = getMidContext().getResultSet(sqlString);
		if(!oidDt.isEmpty()){
			oidDt.beforeFirst();
			while(oidDt.next()){
				depStartDateMap.put(oidDt.getLong("SOID") + ";" + oidDt.getLong("DepreciationAreaID"), oidDt.getLong("DepStartDate"));
			}
			return depStartDateMap;
		}
		return depStartDateMap;
	}
	
	/**
	 * Sets the new row's years and periods of expired useful life at year start from the old row.
	 * If the old row has both values at zero, they are rebuilt from the depreciation start date.
	 */
	private void calcExpUseAtYearStart(EAM_YearChange oldYearChange, EAM_YearChange newYearChange, int totalPeriodCount, Long depStartDate, Long periodTypeID) throws Throwable{
		//期初已经过去的时间
		int expUseAtYs = oldYearChange.getExpUseYearsAtYearStart();
		int expUseAtPs = oldYearChange.getExpUsePeriodsAtYearStart();
		// A zero pair means the life was never counted, so the values are derived from the start
		// date rather than carried forward.
		if((expUseAtYs == 0) && (expUseAtPs == 0))
		{
			PeriodFormula pFormula = new PeriodFormula(this);
			// Period and year of the start date are both resolved under the company's period type,
			// so they match that type's fiscal calendar.
			int startPeriodDate = pFormula.getPeriodByDate(periodTypeID, depStartDate);
			int currentYear = pFormula.getYearByDate(periodTypeID,depStartDate);
			
			// The offset is the old row's year minus the start year. A start year later than the
			// old row's year is clamped to 0.
			int currenePeriodFromCurrentYear = oldYearChange.getFiscalYear() - currentYear;
			if(currenePeriodFromCurrentYear < 0){
				currenePeriodFromCurrentYear = 0;
			}
			
			// A start in period 1 counts the start year as a whole year. For example, a start in
			// period 1 of 2020 with an old-row year of 2023 gives 4 years and 0 periods.
			if(startPeriodDate == 1)
			{
				newYearChange.setExpUseYearsAtYearStart(currenePeriodFromCurrentYear + 1);
				newYearChange.setExpUsePeriodsAtYearStart(0);
			}
			else
			{
				if(currenePeriodFromCurrentYear > 0)
				{
					newYearChange.setExpUseYearsAtYearStart(currenePeriodFromCurrentYear);
				}
				else
				{
					newYearChange.setExpUseYearsAtYearStart(0);
				}
				// A mid-year start counts the remaining periods of the start year, plus the whole
				// years after it. For example, with 12 periods, start period 4 and an offset
				// of 3, the result is 3 years and 9 periods.
				newYearChange.setExpUsePeriodsAtYearStart(totalPeriodCount - startPeriodDate + 1);
			}
		}
		else
		{
			// An already counted life advances one year and keeps its leftover periods. For
			// example, 2 years and 5 periods become 3 years and 5 periods.
			newYearChange.setExpUseYearsAtYearStart(oldYearChange.getExpUseYearsAtYearStart() + 1);
			newYearChange.setExpUsePeriodsAtYearStart(oldYearChange.getExpUsePeriodsAtYearStart());
		}	
	}
	
	//启用多线程进行值的计算
	private StringBuffer runOpenNewYearInThreads(RichDocumentContext _context, BK_CompanyCode companyCode,
			List<Long> assetCardList, int defaultNum, int threadSum , int openYear, int numAssetsEnableMultiThread) throws Throwable {
		StringBuffer sb = new StringBuffer();//存储errorMessage
		//初始化多线程
		ExecutorService ec = Executors.newFixedThreadPool(threadSum);
		List<Future<String>> futures = new ArrayList<Future<String>>();
		int assetsAmount = assetCardList.size();
		// Ceiling division gives the chunk count. For example, 2500 cards with a chunk size of
		// 1000 give (2500 + 999) / 1000 = 3 chunks of 1000, 1000 and 500.
		int threadAmount = (assetsAmount + numAssetsEnableMultiThread -1)/numAssetsEnableMultiThread;
		CountDownLatch latch = new CountDownLatch(threadAmount);
		
		// The loop submits exactly threadAmount tasks, one per chunk, so the latch starts at the
		// number of submitted tasks.
		for(int j = 0; j < assetsAmount; j += numAssetsEnableMultiThread){
			int len = Math.min(assetsAmount - j,numAssetsEnableMultiThread);
			List<Long> assetCardList1 = assetCardList.subList(j, j + len);
			// Each task gets its own new mid context, the shared latch, its chunk, the batch size
			// and the target year.
			Future<String> future = ec.submit(new AssetsOpenNewFiscalYear(_context.newMidContext(),companyCode,assetCardList1,latch,defaultNum,openYear));
			futures.add(future);
		}
		latch.await();//让当前线程处于阻塞状态，直到锁存器计数为0
		
		// Future.get blocks until that task finishes and wraps any exception the task throws in an
		// ExecutionException, so a failing chunk surfaces here and not as error text.
		for (final Future<String> future : futures) {   		//获取每个future中的执行值
			if(future!=null){
				String error = future.get();
				if (StringUtil.isBlankOrNull(error) == false){
					// Error strings are appended in submission order with no separator between
					// chunks.
					sb.append(error);
				}
			}
		}
		// The pool is shut down only after every future has been read, so no submitted task is
		// still pending at this point.
		ec.shutdown();//调用shutdown()方法后，主线程just returns，而不会等待already submitted tasks执行完成。
		
		return sb;
	}
	
	
	/**计算所选固定资产卡的年度变更表数据 （AM_YearChange）
	 * @param _context
	 * @param companyCode 公司代码对象（开启固定资产期间已从外层传入）
	 * @throws Throwable
	 */
	public void calculateOpenNewFiscalYearDepValue(RichDocumentContext _context,BK_CompanyCode companyCode,
			List<Long> assetCardList, int defaultNum,int currentFiscalYear) throws Throwable{
		// Rebuilds currentFiscalYear's year-change rows from the previous year's rows and runs the
		// depreciation calculation for each card. Depreciation values and year changes from all
		// batches are saved together at the end.
		int assetSize = assetCardList.size();
		EAM_AssetCard assetCard = null;
		// Holds new year-change rows for areas that have no current-year row yet; these are
		// written once by directSave at the end.
		AM_YearChange yearChange = EntityContext.newBillEntity(_context, AM_YearChange.class, false);
		AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(_context);
		// These accumulators collect the results of every batch, so no row is written until all
		// batches have been calculated.
		List<EAM_AssetDepValue> assetDepValueList = new ArrayList<EAM_AssetDepValue>();
		List<EAM_YearChange> yearChangeLists = new ArrayList<EAM_YearChange>();
		
		// The unordered card query is built once and handed to each batch's environment together
		// with that batch's ID range.
		SqlString sqlString = getAssetCardsIDSql(companyCode.getOID());
		
		for(int i = 0; i < assetSize; i+=defaultNum){
			int len = Math.min(assetSize - i,defaultNum);
			List<Long> batchAssetCardList = assetCardList.subList(i, i + len);
			
			// 读取所选固定资产卡片的年度变更表
			Map<String, EAM_YearChange> yearChangeMap = loadYearChangeMap(_context,batchAssetCardList, currentFiscalYear - 1);
			// A batch with no previous-year rows is skipped. Results gathered for the other
			// batches are still written by the saves at the end.
			if(yearChangeMap.size() <= 0){
				LogSvr.getInstance().info("年结的资产卡片数据");
				continue;
			}
			
			//初始化环境变量，传入期间
			AssetsDepreEnv env = new AssetsDepreEnv(_context);
			env.setIsBatchDepre(true);
			env.setCompanyCode(companyCode);
			env.setDepreEnv(companyCode.getOID(), currentFiscalYear, 1);
			// Sorting a subList view reorders that slice of the caller's list in place. The
			// batch's smallest and largest IDs then bound the environment's card query.
			Collections.sort(batchAssetCardList);
			env.setAssetCardsIDSql(sqlString,batchAssetCardList.get(0),batchAssetCardList.get(batchAssetCardList.size()-1));
			
			for(Long assetCardID : batchAssetCardList){
				//初始化每个资产卡片的信息，但并未计算
				AssetCardInformationFormula assetCardInformationFormula = new AssetCardInformationFormula(this.getMidContext());
				assetCardInformationFormula.setAssetsDepreEnv(env);
				assetCardInformationFormula.initInformationByAssetCardID(assetCardID);
				assetCard = assetCardInformationFormula.getAssetCard();
				// Cards with status 2 are skipped for both the year-change carry-forward and the
				// depreciation calculation.
				if(2 == assetCard.getAssetCardStatus()){

					LogSvr.getInstance().info(assetCard.getAssetNotes() + "报废");
					continue;
				}
				assetCardInformationFormula.setFiscalYear(currentFiscalYear);

				//读取当前资产卡片下的所有的折旧范围
				List<EAM_AssetCard_Depreciation> assetCardDepreciationList = env.getAssetsCardDepreciation(assetCardID);
				for(EAM_AssetCard_Depreciation assetCardDepreciation : assetCardDepreciationList){
					Long areaID = assetCardDepreciation.getDepreciationAreaID();
					
					// The lookup key must match the one built in loadYearChangeMap, for example
					// "AssetCardSOID17DepreciationAreaID3".
					EAM_YearChange oldyearChange = yearChangeMap.get("AssetCardSOID" + assetCardID + "DepreciationAreaID" + areaID);
					if(null == oldyearChange) {
						LogSvr.getInstance().info("资产卡片" + assetCard.getAssetNotes() + "当前年度数据");
						continue ;
					}
					
					//获取当前期间，资产卡片的年度变更表（年度变更月结）
					EAM_YearChange yearChange2 = env.getAssetsYearChange(assetCardID, areaID,currentFiscalYear);
					
					if(yearChange2 != null){
						yearChange2.setAcqBeginMoney(oldyearChange.getAcqEndMoney());
						// For example, an old acquisition end of 5000 and a new-year change of 300
						// give a begin of 5000 and an end of 5300.
						yearChange2.setAcqEndMoney(oldyearChange.getAcqEndMoney().add(yearChange2.getAcqYearChangeMoney()));
						yearChange2.setAPCBeginMoney(oldyearChange.getAPCEndMoney());
						yearChange2.setAPCEndMoney(oldyearChange.getAPCEndMoney().add(yearChange2.getAPCYearChangeMoney()));
						yearChange2.setOrdinaryDepBeginMoney(oldyearChange.getOrdinaryEndMoney()
								.add(oldyearChange.getProAccOrdDepPastYearMoney().add(oldyearChange.getProOrdDepCurrentYearMoney())));
						// The ordinary end is the carried begin plus the year's ordinary change.
						// For example, a begin of 1200 with a change of 50 gives 1250.
						yearChange2.setOrdinaryEndMoney(oldyearChange.getOrdinaryEndMoney()
								.add(oldyearChange.getProAccOrdDepPastYearMoney().add(oldyearChange.getProOrdDepCurrentYearMoney()))
								.add(yearChange2.getOrdinaryChangeMoney()));
						yearChange2.setSpecialDepBeginMoney(oldyearChange.getSpecialDepEndMoney()
								.add(oldyearChange.getProAccSpecDepPastYearMoney().add(oldyearChange.getProSpecDepCurrentYearMoney())));
						yearChange2.setSpecialDepEndMoney(oldyearChange.getSpecialDepEndMoney()
								.add(oldyearChange.getProAccSpecDepPastYearMoney().add(oldyearChange.getProSpecDepCurrentYearMoney()))
								.add(yearChange2.getSpecialDepYearChangeMoney()));
						yearChange2.setUnPlannedDepBeginMoney(oldyearChange.getUnPlannedDepEndMoney()
								.add(oldyearChange.getProAccUnplDepPastYearMoney().add(oldyearChange.getProUnplDepCurrentYearMoney())));
						yearChange2.setUnPlannedDepEndMoney(oldyearChange.getUnPlannedDepEndMoney()
								.add(oldyearChange.getProAccUnplDepPastYearMoney().add(oldyearChange.getProUnplDepCurrentYearMoney()))
								.add(yearChange2.getUnPlannedDepYearChangeMoney()));
						// Revaluation begin and end both take the old end value, with no year
						// change added.
						yearChange2.setRevaluedBeginMoney(oldyearChange.getRevaluedEndMoney());
						yearChange2.setRevaluedEndMoney(oldyearChange.getRevaluedEndMoney());						
					}else{
						// With no current-year row, a new row is built with begin equal to end, as
						// in the test run, and its life counters are computed from the start date.
						EAM_YearChange newyearChange = yearChange.newEAM_YearChange();
						newyearChange.setAcqBeginMoney(oldyearChange.getAcqEndMoney());
						newyearChange.setAcqEndMoney(oldyearChange.getAcqEndMoney());
						newyearChange.setAPCBeginMoney(oldyearChange.getAPCEndMoney());
						newyearChange.setAPCEndMoney(oldyearChange.getAPCEndMoney());
						newyearChange.setAssetCardSOID(assetCardID);
						newyearChange.setClientID(oldyearChange.getClientID());
						newyearChange.setCompanyCodeID(oldyearChange.getCompanyCodeID());
						newyearChange.setOrdinaryDepBeginMoney(oldyearChange.getOrdinaryEndMoney()
								.add(oldyearChange.getProAccOrdDepPastYearMoney().add(oldyearChange.getProOrdDepCurrentYearMoney())));
						newyearChange.setOrdinaryEndMoney(oldyearChange.getOrdinaryEndMoney()
								.add(oldyearChange.getProAccOrdDepPastYearMoney().add(oldyearChange.getProOrdDepCurrentYearMoney())));
						newyearChange.setCurrencyID(oldyearChange.getCurrencyID());
						newyearChange.setDepreciationAreaID(areaID);
						newyearChange.setFiscalYear(currentFiscalYear);
						newyearChange.setSpecialDepBeginMoney(oldyearChange.getSpecialDepEndMoney()
								.add(oldyearChange.getProAccSpecDepPastYearMoney().add(oldyearChange.getProSpecDepCurrentYearMoney())));
						newyearChange.setSpecialDepEndMoney(oldyearChange.getSpecialDepEndMoney()
								.add(oldyearChange.getProAccSpecDepPastYearMoney().add(oldyearChange.getProSpecDepCurrentYearMoney())));
						newyearChange.setUnPlannedDepBeginMoney(oldyearChange.getUnPlannedDepEndMoney()
								.add(oldyearChange.getProAccUnplDepPastYearMoney().add(oldyearChange.getProUnplDepCurrentYearMoney())));
						newyearChange.setUnPlannedDepEndMoney(oldyearChange.getUnPlannedDepEndMoney()
								.add(oldyearChange.getProAccUnplDepPastYearMoney().add(oldyearChange.getProUnplDepCurrentYearMoney())));
						newyearChange.setRevaluedBeginMoney(oldyearChange.getRevaluedEndMoney());
						newyearChange.setRevaluedEndMoney(oldyearChange.getRevaluedEndMoney());
						calcExpUseAtYearStart(oldyearChange, newyearChange, env.getPeriodCountOneYear(),
								assetCardDepreciation.getDepStartDate(), env.getPeriodTypeID());
						// The new row is registered in the environment's year-change map under
						// "AssetCardSOID:id;DepreciationAreaID:area". This key format differs from
						// the local map's key.
						env.getYearChangeMap().put("AssetCardSOID:" + assetCardID
								+ ";" + "DepreciationAreaID" + ":" + areaID, newyearChange);
					}
					
					//对当前资产卡片下的重要值进行传递
					assetsDepreciationFormula.dealAssetCardDepreciation(assetCardInformationFormula, assetCardDepreciation);
					//对某一资产卡片进行折旧范围的折旧计算
					assetsDepreciationFormula.calDepValueOneDepreArea(assetCardInformationFormula);
					
				}
			}
			// Both the environment's loaded depreciation values and its newly created ones are
			// saved, so each batch's values are collected from both sources.
			List<EAM_AssetDepValue> assetDepValueLists1 = env.getAssetsDepValueList();
			if(!CollectionUtils.isEmpty(assetDepValueLists1)){
				assetDepValueList.addAll(assetDepValueLists1);
			}
			List<EAM_AssetDepValue> assetDepValueLists = env.getNewAssetsDepValueObject().eam_assetDepValues();
			if(!CollectionUtils.isEmpty(assetDepValueLists)){
				assetDepValueList.addAll(assetDepValueLists);
			}
			List<EAM_YearChange> yearChangeList = env.getYearChangeList();
			if(!CollectionUtils.isEmpty(yearChangeList)){
				yearChangeLists.addAll(yearChangeList);
			}
		}
		// Depreciation values are saved before year changes, and the new rows in the yearChange
		// entity are saved last.
		saveDataTables(_context, assetDepValueList, "AM_AssetDepValue");
		saveDataTables(_context, yearChangeLists, "AM_YearChange");
		int size = yearChange.eam_yearChanges().size();
		if(size > 0){
			LogSvr.getInstance().info("新增资产卡片数" + size);
			this.directSave(yearChange);
		}
	}
	
	/**
	 * Writes a list of entities back by saving their underlying DataTables. A null or empty list
	 * is a no-op.
	 */
	private void saveDataTables(RichDocumentContext _context, List<? extends AbstractTableEntity> fieldList, String tableKey) throws Throwable {
		if(fieldList == null || fieldList.size() == 0) {
			return;
		}
		// Many entities can share one backing DataTable, so each distinct table is collected once
		// and saved once.
		List<DataTable> dataTables = new ArrayList<DataTable>();
		for(AbstractTableEntity field : fieldList){
			DataTable dataTableNew = field.getDataTable();
			if (!dataTables.contains(dataTableNew)) {
				dataTables.add(dataTableNew);
			}
		}
		
        // The source table key is taken from the first entity, which assumes every entity in the
        // list comes from the same table.
        String oldTableKey = fieldList.get(0).tableKey;
		for(DataTable dataTable : dataTables) {
			// Each table is moved to its first row before being saved under OID into the target
			// table key, and its batch update runs after the save.
			dataTable.first();
			MidContextTool.saveDataTableData(_context, dataTable, oldTableKey, "OID", tableKey);
			dataTable.batchUpdate();
		}
	}
	
	/**
	 * Returns the given year's year-change rows for the listed cards keyed by card and area.
	 * Unlike loadYearChanges, it applies no card status or block filter.
	 */
	private Map<String, EAM_YearChange> loadYearChangeMap(RichDocumentContext _context,List<Long> assetCardList, int fiscalYear)throws Throwable{
		
		SqlString sqlString = new SqlString();
		sqlString.append(new Object[]{"Select * from EAM_YearChange Where FiscalYear="})
			.appendPara(fiscalYear);
		sqlString.append(new Object[] {" and "});
		String listToString = assetCardList.toString();
		SqlString sqlStringOIDS = SqlStringUtil.genMultiParameters(listToString.substring(1, listToString.length() -1));
		sqlString.append(new Object[] {"AssetCardSOID  in ("}).append(new Object[]{sqlStringOIDS}).append(new Object[] {")"});
		
		DataTable yearChangDtl = _context.getResultSet(sqlString);
		List<EAM_YearChange> yearChangeList = EAM_YearChange.parseRowset(this._context, yearChangDtl);
		Map<String, EAM_YearChange> map = new HashMap<String, EAM_YearChange>();
		if(!CollectionUtils.isEmpty(yearChangeList)){
			for(EAM_YearChange yearChange : yearChangeList){
				// If two rows share a card and area, the later row replaces the earlier one in the
				// map.
				map.put("AssetCardSOID" + yearChange.getAssetCardSOID() + "DepreciationAreaID" + yearChange.getDepreciationAreaID(), yearChange);
			}
		}
		
		return map;
	}

	
	/**
	 * Closes the fiscal year given as FiscalYearToBeClosed. After its checks pass it rebuilds
	 * OpenYear's year-change rows from that year's values, and then moves CurrentYear forward by
	 * one.
	 */
	public void yearEndClosingAssetAccounting() throws Throwable {		
		AM_YearEndClosingAssetAccounting yearEndClosingAssetAccounting = AM_YearEndClosingAssetAccounting
				.parseDocument(getDocument());
		// A test run returns before the lock is taken; only real runs lock the company's asset
		// cards.
		if(yearEndClosingAssetAccounting.getIsTestRun() == 1){
			yearEndClosingAssetAccountingTest();
			return;
		}
		
		String taskID = (String) getMidContext().getPara(FIConstant.TaskID);
		if(StringUtil.isBlankOrNull(taskID)){
			throw new ERPException(this.getEnv(), "前台只能测试运行");
		}
		
		// The source company code sets both the lock key and every query below.
		Long fromCompanyCodeID = yearEndClosingAssetAccounting.getFromCompanyCodeID();
		//加锁
		BusinessLockFormula businessLock = new BusinessLockFormula(this.getMidContext());
		String lockValue = BusinessLockUtils.genLockValue(getMidContext().getClientID(), fromCompanyCodeID, 0);
		businessLock.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");
		MutableTriple<String, String, String> mutableTriple = MutableTriple.of("AM_AssetCard", lockValue, "W");
		//SYS服务器加锁方式
		String rowLockKey = new StringBuilder().append("AM_AssetCard").append(",").append(TypeConvertor.toString(this.getMidContext().getClientID())).append(",")
    					.append(TypeConvertor.toString(fromCompanyCodeID)).append(",").append(0).toString();
		this.getMidContext().getDBManager().setRowLockEnsureInSYSLock(rowLockKey);
		
		try {
		
			int fiscalYearToBeClosedInt = yearEndClosingAssetAccounting.getFiscalYearToBeClosed();
	
			//查询EAM_DepreciationPostingRun中是否有当前资产期的月结数据
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), fromCompanyCodeID);
			Long periodTypeID = bkCompanyCode.getPeriodTypeID();	
			BK_PeriodType bKPeriodType = BK_PeriodType.loader(this.getMidContext()).OID(periodTypeID).loadNotNull();
			int periodCount = bKPeriodType.getPeriodCount();
			
			//读取公司代码对应的初始化表
			EAM_Initialize eam_Initialize = EAM_Initialize.loader(this.getMidContext())
					.CompanyCodeID(fromCompanyCodeID).loadNotNull();
			
			// OpenYear and CurrentYear are read once here and used by both the checks and the
			// recalculation.
			int openYear = eam_Initialize.getOpenYear();
			int currentYear = eam_Initialize.getCurrentYear();

			int lastAssetsPeriod = 0;
			List<EAM_DepreciationPostingRun> depRunBills = EAM_DepreciationPostingRun.loader(this.getMidContext())
					.CompanyCodeID(fromCompanyCodeID).FiscalYear(currentYear)
					.IsTestRun(0).IsSuccess(1).loadList();
			if(depRunBills != null && depRunBills.size() > 0){
				for(EAM_DepreciationPostingRun depRunBill : depRunBills){
					int period = depRunBill.getFiscalPeriod();
					if(period > lastAssetsPeriod){
						lastAssetsPeriod = period;
					}
				}
			}
			else{
				MessageFacade.throwException("YEARENDPROCESSINGFORMULA000");
			}
			// As in the year open, the last successful non-test posting period of CurrentYear must
			// equal the period count.
			if (lastAssetsPeriod == periodCount){
				// Only the current asset year can be closed; any other requested year takes the
				// code 005 error path.
				if(fiscalYearToBeClosedInt != currentYear){
					MessageFacade.throwException("YEARENDPROCESSINGFORMULA005");
				}
				else if(openYear == currentYear){
					MessageFacade.throwException("YEARENDPROCESSINGFORMULA006");
				}
				else {
					DepreciationRunFormula depreciationRunFormula = new DepreciationRunFormula(getMidContext());
					
					//检查是否已经实现固定资产折旧过账
					String noPostValue = depreciationRunFormula.checkNoPostAssetsDepValue(fromCompanyCodeID, 
							PeriodDateUtil.getFIYearPeriod(openYear, 1), false);
					if(!StringUtil.isBlankOrNull(noPostValue)){
						MessageFacade.throwException("FIBASIS000", noPostValue);
					}
					//检查是否已经实现折旧过账
					String noPostValue1 = depreciationRunFormula.checkNumOfDepPostingRunsPeriod(fromCompanyCodeID, 
							fiscalYearToBeClosedInt, periodCount);
					if(!StringUtils.isEmpty(noPostValue1)){
						MessageFacade.throwException("FIBASIS000", noPostValue1);
					}
					
					
					//循环更新所有的年度变更的期初和期末的相关字段，包含：购置价值、累计折旧、特殊折旧、意外报废和重估价值
					List<Long> assetCardIDs = loadAssetCardIDs(fromCompanyCodeID);
					if(CollectionUtils.isEmpty(assetCardIDs)){
						MessageFacade.throwException("YEARENDPROCESSINGFORMULA003");
					}
						
					int assetSize = assetCardIDs.size();
					int defaultNum = yearEndClosingAssetAccounting.getDefaultNum();
					BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), fromCompanyCodeID);
					int numAssetsEnableMultiThread = yearEndClosingAssetAccounting.getNumAssetsEnableMultiThread();
						
					if (assetSize > numAssetsEnableMultiThread){//启动多线程 
						int threadSum = yearEndClosingAssetAccounting.getThreadSum();
						// The recalculation targets OpenYear, so OpenYear's rows are rebuilt from
						// the closing year's rows, which now include the year-end postings.
						StringBuffer sb = runOpenNewYearInThreads(getMidContext(), companyCode, assetCardIDs, defaultNum, threadSum, openYear, numAssetsEnableMultiThread);
						if(StringUtils.isEmpty(sb)){//判断是否有报错信息
							// For example, closing 2023 with OpenYear 2024 rebuilds the 2024 rows
							// and then stores CurrentYear 2024.
							eam_Initialize.setCurrentYear(fiscalYearToBeClosedInt + 1);
							this.save(eam_Initialize, "AM_Initialize");
						}
						else{
							throw new ERPException(this.getEnv(), sb.toString());
						}
					}
					else{// 执行单线程
						calculateOpenNewFiscalYearDepValue(getMidContext(), companyCode, assetCardIDs, defaultNum, openYear);
						eam_Initialize.setCurrentYear(fiscalYearToBeClosedInt + 1);
						this.save(eam_Initialize, "AM_Initialize");
					}
				}
			}
			else{
				MessageFacade.throwException("YEARENDPROCESSINGFORMULA007");
			}
			
		} finally {
			businessLock.unLockByLockValue(mutableTriple.getLeft(), mutableTriple.getMiddle(), mutableTriple.getRight());
		}
	}
	
	/**
	 * Dry run of the year close that collects check failures as detail rows on an
	 * AM_YearEndAssetAccount form. It changes no asset data.
	 */
	public void yearEndClosingAssetAccountingTest() throws Throwable{
		AM_YearEndClosingAssetAccounting yearEndClosingAssetAccounting = 
				AM_YearEndClosingAssetAccounting.parseDocument(getDocument());
		
		AM_YearEndAssetAccount yearEndAssetAccount = newBillEntity(AM_YearEndAssetAccount.class);
		
		int fiscalYearToBeClosedInt = yearEndClosingAssetAccounting.getFiscalYearToBeClosed();
		
		Long fromCompanyCodeID = yearEndClosingAssetAccounting.getFromCompanyCodeID();
		
		// The header row holds the company code and the two status flags set below.
		EAM_YearEndAssetAccount bill = yearEndAssetAccount.newEAM_YearEndAssetAccount();
		bill.setCompanyCodeID(fromCompanyCodeID);
		
		//查询EAM_DepreciationPostingRun中是否有当前资产期的月结数据
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), fromCompanyCodeID);
		Long periodTypeID = bkCompanyCode.getPeriodTypeID();	
		BK_PeriodType bKPeriodType = BK_PeriodType.loader(this.getMidContext()).OID(periodTypeID).loadNotNull();
		int periodCount = bKPeriodType.getPeriodCount();
		
		//读取公司代码对应的初始化表
		EAM_Initialize eam_Initialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(fromCompanyCodeID).loadNotNull();
		int openYear = eam_Initialize.getOpenYear();
		int currentYear = eam_Initialize.getCurrentYear();
		
		int lastAssetsPeriod = 0;
		List<EAM_DepreciationPostingRun> depRunBills = EAM_DepreciationPostingRun.loader(this.getMidContext())
				.CompanyCodeID(fromCompanyCodeID).FiscalYear(currentYear)
				.IsTestRun(0).IsSuccess(1).loadList();
		if(depRunBills != null && depRunBills.size() > 0){
			for(EAM_DepreciationPostingRun depRunBill : depRunBills){
				int period = depRunBill.getFiscalPeriod();
				if(period > lastAssetsPeriod){
					lastAssetsPeriod = period;
				}
			}
		}
		else{
			yearEndAssetAccount.newEAM_YearEndAsseAccDtl().setErrorMessage(
					MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA000"));
		}
		
		// Depreciation values of the closing year with PostingSign 0 are read here for the
		// unposted-value check below.
		List<EAM_AssetDepValue> assetDepValues = EAM_AssetDepValue.loader(getMidContext())
				.CompanyCodeID(fromCompanyCodeID).FiscalYear(fiscalYearToBeClosedInt)
				.PostingSign(0).loadList();
		
		if (lastAssetsPeriod == periodCount){
			if(fiscalYearToBeClosedInt != currentYear){
				yearEndAssetAccount.newEAM_YearEndAsseAccDtl().setErrorMessage(
						MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA005"));
			}
			else if(openYear == currentYear){
				yearEndAssetAccount.newEAM_YearEndAsseAccDtl().setErrorMessage(
						MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA006"));
			}
			//是否存在当年度未执行过账的固定资产增添数据
			else if(assetDepValues != null && assetDepValues.size() > 0){
				EAM_YearEndAsseAccDtl dtl = yearEndAssetAccount.newEAM_YearEndAsseAccDtl();
				EAM_AssetCard assetCard = EAM_AssetCard.load(this.getMidContext(), assetDepValues.get(0).getAssetCardSOID());
				String msg = MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA008", assetCard.getAssetNotes());
				dtl.setErrorMessage(msg);
			}
			else{
				// The card list is loaded only to check that the company has active cards; no
				// carry-forward is calculated in this test.
				List<Long> assetCardIDs = loadAssetCardIDs(fromCompanyCodeID);
				if(CollectionUtils.isEmpty(assetCardIDs)){
					yearEndAssetAccount.newEAM_YearEndAsseAccDtl().setErrorMessage(
							MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA003"));
				}
			}
		}else {
			yearEndAssetAccount.newEAM_YearEndAsseAccDtl().setErrorMessage(
					MessageFacade.getMsgContent("YEARENDPROCESSINGFORMULA007"));
		}
		
		// CloseCarriedOut is always 1. OtherError is 0 when at least one detail row exists and 1
		// when there are none.
		bill.setCloseCarriedOut(1);
		if(!CollectionUtils.isEmpty(yearEndAssetAccount.eam_yearEndAsseAccDtls())){
			bill.setOtherError(0);
		}else {
			bill.setOtherError(1);
		}
		
		String taskID = (String) getMidContext().getPara(FIConstant.TaskID);
		RichDocument doc = yearEndAssetAccount.document;
		// The closing year is copied onto the form's header before the form is shown or recorded.
		doc.setHeadFieldValue("FiscalYearToBeClosed", fiscalYearToBeClosedInt);
		doc.setNormal();
		if (StringUtil.isBlankOrNull(taskID)) {
            JSONObject dataJson = new JSONObject();
            dataJson.put("formKey", "AM_YearEndAssetAccount");
            dataJson.put("doc", doc.toJSON()); 
            
            UICommand command = new UICommand("NewFormShow", dataJson);
            getDocument().appendUICommand(command);
    	} else {
    		ERPBackgroundUtils.SaveBackgroundRecord(doc.getContext(), taskID, "AM_YearEndAssetAccount", yearEndAssetAccount.getOID(), "假脱机日志");
    	}
	}
	
	/**
	 * Runs the asset-ledger versus general-ledger comparison, opens the differences as an
	 * AM_ABST2Result form and returns the same table.
	 */
	public DataTable fiAAAndGLVarianceCheck(Long companyCodeID) throws Throwable{
		DataTable result = fiAAAndGLVarianceCheckByCompanyCodeID(companyCodeID);
		
		String formKey = "AM_ABST2Result";
		RichDocument doc = MidContextTool.newDocument(getMidContext(), formKey);
		doc.setDataTable("EAM_ABST2Result", result);
		doc.setNormal();
		JSONObject dataJson = new JSONObject();
        dataJson.put("formKey", formKey);
        dataJson.put("doc", doc.toJSON()); 
        
        UICommand command = new UICommand("NewFormShow", dataJson);
        getDocument().appendUICommand(command);
		
		return result;
	}
	
	/**
	 * For each reconciliation account of type "A" in the company, sums the asset-side begin,
	 * change and end amounts from year-change rows, and returns only accounts whose figures differ
	 * from the ledger balances.
	 */
	public DataTable fiAAAndGLVarianceCheckByCompanyCodeID(Long companyCodeID) throws Throwable{
		
		//读取公司代码
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).load();
		//创建返回结果集
		DataTable result = ERPDataTableUtil.
				generateDataTable(AM_ABST2Result.metaForm(getMidContext()), "EAM_ABST2Result");
		
		InitializeAndDeprePeriodFormula initializeAndDeprePeriodFormula = new InitializeAndDeprePeriodFormula(_context);
		// The comparison year is the year returned by getCurrentYear for the company, and both the
		// ledger and the asset side use it.
		int openYear = initializeAndDeprePeriodFormula.getCurrentYear(companyCodeID);
		
		//公司代码货币
		Long currencyID = bkCompanyCode.getCurrencyID();
		Long periodTypeID = bkCompanyCode.getPeriodTypeID();
		Long accountChartID = bkCompanyCode.getAccountChartID();
		
		//读取科目余额
		Map<Long, ArrayList<BigDecimal>> accountBalances = loadVoucherBalances(companyCodeID,
				accountChartID, currencyID, periodTypeID, openYear);
		
		//读取年度变更表
		Map<Long, List<EAM_YearChange>> yearChangeLists = new HashMap<Long, List<EAM_YearChange>>();
		
		//读取公司代码折旧表
		EAM_AssignDepChartToCpyCode eam_cpyCodeDepChartInfo = EAM_AssignDepChartToCpyCode.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).load();
		
		//读取公司代码下的资产卡片所归属的账户分类
		Map<Long, Long> assetCardAcctAlloctions = new HashMap<Long, Long>();
		//读取账户分类和确认科目关系
		Map<Long, Long> allocationHeadMap = new HashMap<Long, Long>();		
		// Each map goes from a determination account ID to the determination head SOIDs that use
		// it: two for balance accounts and three for the ordinary, special and unplanned
		// accumulated depreciation accounts.
		Map<Long, List<Long>> amDeterminaAccountBal_01 = new HashMap<Long, List<Long>>();
		Map<Long, List<Long>> amDeterminaAccountBal_02 = new HashMap<Long, List<Long>>();
		Map<Long, List<Long>> amDeterminaAccountDepre_01 = new HashMap<Long, List<Long>>();
		Map<Long, List<Long>> amDeterminaAccountDepre_02 = new HashMap<Long, List<Long>>();
		Map<Long, List<Long>> amDeterminaAccountDepre_03 = new HashMap<Long, List<Long>>();
		// Without a depreciation chart assignment all maps stay empty, so every asset-side sum is
		// zero and every account with a nonzero ledger figure is reported.
		if(eam_cpyCodeDepChartInfo != null){
			//公司所用的固定资产折旧表
			Long depreciationChartID = eam_cpyCodeDepChartInfo.getDepreciationChartID();
			//读取对应的账户分类，年度变更表
			assetCardAcctAlloctions = mapAssetCardAllocations(companyCodeID);
			// Year-change rows are grouped by the account allocation of their card, so a head's
			// allocation leads to its rows.
			yearChangeLists = groupYearChangesByAllocation(companyCodeID, openYear, assetCardAcctAlloctions);
			
			//读取确认科目表头表的OID
			DataTable dt = loadDeterminaAccountHeads(accountChartID, depreciationChartID, companyCodeID);
			
			// A null head table, when the chart has no real GL-posting area, gives an empty SOID
			// array and skips both determination loads.
			Long[] soids = new Long[dt == null ? 0 : dt.size()];
			//打包条件中的SOIDs
			int l = 0;
			if(dt != null && !dt.isEmpty()){
				dt.beforeFirst();
				while (dt.next()){
					soids[l++] = dt.getLong("OID");
					// Records each head's account allocation, so a head SOID found through an
					// account can be turned back into that allocation's year-change rows.
					allocationHeadMap.put(dt.getLong("OID"), dt.getLong("AccountAllocationID"));
				}
			}
			
			//读取确认科目
			if(soids.length > 0){
				// Balance-sheet determination rows are loaded for all head SOIDs in one call.
				List<EGS_AMDeterminaAccountBal> eGS_AMDeterminaAccountBals = EGS_AMDeterminaAccountBal.loader(this.getMidContext()).SOID(soids).loadList();
				
				Long productionCostAccountID = 0l;
				Long expenAndPurCostAccountID = 0l;
				
				for(EGS_AMDeterminaAccountBal amDeterminaAccountBal : eGS_AMDeterminaAccountBals){
					productionCostAccountID = amDeterminaAccountBal.getProductionCostAccountID();
					// Only positive account IDs are mapped; one account can collect several head
					// SOIDs across allocations.
					if(productionCostAccountID > 0){
						List<Long> headIDs = amDeterminaAccountBal_01.get(productionCostAccountID);
						if(CollectionUtils.isEmpty(headIDs)){
							headIDs = new ArrayList<Long>();
							headIDs.add(amDeterminaAccountBal.getSOID());
							amDeterminaAccountBal_01.put(productionCostAccountID, headIDs);
						}
						else{
							headIDs.add(amDeterminaAccountBal.getSOID());
						}
					}
					expenAndPurCostAccountID = amDeterminaAccountBal.getExpenAndPurCostAccountID();
					if(expenAndPurCostAccountID > 0){
						List<Long> headIDs = amDeterminaAccountBal_02.get(expenAndPurCostAccountID);
						if(CollectionUtils.isEmpty(headIDs)){
							headIDs = new ArrayList<Long>();
							headIDs.add(amDeterminaAccountBal.getSOID());
							amDeterminaAccountBal_02.put(expenAndPurCostAccountID, headIDs);
						}
						else{
							headIDs.add(amDeterminaAccountBal.getSOID());
						}
					}
				}
				
			}
			
			if(soids.length > 0){
				List<EGS_AMDeterminaAccountDepre> eGS_AMDeterminaAccountDepreLists = EGS_AMDeterminaAccountDepre.loader(this.getMidContext()).SOID(soids).loadList();
				Long accumlaDep4OrdDepAccountID = 0l;
				Long accumladDep4SpeDepAccountID = 0l;
				Long accumlaDep4UnplDepAccountID = 0l;
				
				// Same grouping for the three accumulated-depreciation accounts; one determination
				// row can feed up to three maps.
				for(EGS_AMDeterminaAccountDepre amDeterminaAccountDepre : eGS_AMDeterminaAccountDepreLists){
					accumlaDep4OrdDepAccountID = amDeterminaAccountDepre.getAccumlaDep4OrdDepAccountID();
					if(accumlaDep4OrdDepAccountID > 0){
						List<Long> headIDs = amDeterminaAccountDepre_01.get(accumlaDep4OrdDepAccountID);
						if(CollectionUtils.isEmpty(headIDs)){
							headIDs = new ArrayList<Long>();
							headIDs.add(amDeterminaAccountDepre.getSOID());
							amDeterminaAccountDepre_01.put(accumlaDep4OrdDepAccountID, headIDs);
						}
						else{
							headIDs.add(amDeterminaAccountDepre.getSOID());
						}
					}
					
					accumladDep4SpeDepAccountID = amDeterminaAccountDepre.getAccumladDep4SpeDepAccountID();
					if(accumladDep4SpeDepAccountID > 0){
						List<Long> headIDs = amDeterminaAccountDepre_02.get(accumladDep4SpeDepAccountID);
						if(CollectionUtils.isEmpty(headIDs)){
							headIDs = new ArrayList<Long>();
							headIDs.add(amDeterminaAccountDepre.getSOID());
							amDeterminaAccountDepre_02.put(accumladDep4SpeDepAccountID, headIDs);
						}
						else{
							headIDs.add(amDeterminaAccountDepre.getSOID());
						}
					}
					
					accumlaDep4UnplDepAccountID = amDeterminaAccountDepre.getAccumlaDep4UnplDepAccountID();
					if(accumlaDep4UnplDepAccountID > 0){
						List<Long> headIDs = amDeterminaAccountDepre_03.get(accumlaDep4UnplDepAccountID);
						if(CollectionUtils.isEmpty(headIDs)){
							headIDs = new ArrayList<Long>();
							headIDs.add(amDeterminaAccountDepre.getSOID());
							amDeterminaAccountDepre_03.put(accumlaDep4UnplDepAccountID, headIDs);
						}
						else{
							headIDs.add(amDeterminaAccountDepre.getSOID());
						}
					}
				}
				
			}
		
		}
		//读取需要进行对比的科目列表
		List<EFI_Account_CpyCodeDtl> accountDtls = EFI_Account_CpyCodeDtl.loader(this.getMidContext()).
				ReconAccountType("A").
				CompanyCodeID(companyCodeID).
				loadList();
		// Only accounts marked with reconciliation type "A" for this company are compared.
		if(accountDtls != null && accountDtls.size() > 0){
			for(EFI_Account_CpyCodeDtl accountDtl : accountDtls){
				//初始值都要设置为0，如果对应的折旧科目没有明细，AA总和为0
				BigDecimal aaBeginMoney = BigDecimal.ZERO;
				BigDecimal aaChangeMoney = BigDecimal.ZERO;
				BigDecimal aaEndMoney = BigDecimal.ZERO;
				BigDecimal glBeginMoney = BigDecimal.ZERO;
				BigDecimal glChangeMoney = BigDecimal.ZERO;
				BigDecimal glEndMoney = BigDecimal.ZERO;
				
				//从科目余额汇总表中读取GL数据
				Long AccountID = accountDtl.getSOID();
				ArrayList<BigDecimal> moneys = accountBalances.get(AccountID);
				if(!CollectionUtils.isEmpty(moneys)){
					// Missing ledger balances leave all three GL figures at zero.
					glBeginMoney = moneys.get(0);
					glChangeMoney = moneys.get(1);
					glEndMoney = moneys.get(2);
				}
				List<Long> allocationIDs_proCost = amDeterminaAccountBal_01.get(AccountID); 
				if(!CollectionUtils.isEmpty(allocationIDs_proCost)){
					for(Long allocationID : allocationIDs_proCost){
						// The list values are head SOIDs. allocationHeadMap turns each one into
						// the allocation whose year-change rows are summed.
						List<EAM_YearChange> yearChanges = yearChangeLists.get(allocationHeadMap.get(allocationID));
						
						if(!CollectionUtils.isEmpty(yearChanges)){
							for(EAM_YearChange yearChange : yearChanges){
								aaBeginMoney = aaBeginMoney.add(yearChange.getAcqBeginMoney());
								aaChangeMoney = aaChangeMoney.add(yearChange.getAcqYearChangeMoney());
								// The end total is recomputed from the running begin and change
								// sums after each row, so it always equals their total.
								aaEndMoney = aaBeginMoney.add(aaChangeMoney);
							}
						}
					}
				}
				
				List<Long> allocationIDs_expPurCost = amDeterminaAccountBal_02.get(AccountID); 
				if(!CollectionUtils.isEmpty(allocationIDs_expPurCost)){
					for(Long allocationID : allocationIDs_expPurCost){
						List<EAM_YearChange> yearChanges = yearChangeLists.get(allocationHeadMap.get(allocationID));
						
						if(!CollectionUtils.isEmpty(yearChanges)){
							for(EAM_YearChange yearChange : yearChanges){
								// Accounts found through the second balance map are summed from
								// revaluation amounts, not acquisition amounts.
								aaBeginMoney = aaBeginMoney.add(yearChange.getRevaluedBeginMoney());
								aaChangeMoney = aaChangeMoney.add(yearChange.getRevaluedChangeMoney());
								aaEndMoney = aaBeginMoney.add(aaChangeMoney);
							}
						}
					}
				}
				
				List<Long> allocationIDs_accuOrdDep = amDeterminaAccountDepre_01.get(AccountID); 
				if(!CollectionUtils.isEmpty(allocationIDs_accuOrdDep)){
					for(Long allocationID : allocationIDs_accuOrdDep){
						List<EAM_YearChange> yearChanges = yearChangeLists.get(allocationHeadMap.get(allocationID));
						
						if(!CollectionUtils.isEmpty(yearChanges)){
							for(EAM_YearChange yearChange : yearChanges){
								aaBeginMoney = aaBeginMoney.add(yearChange.getOrdinaryDepBeginMoney());
								// The depreciation change adds the booked change and both proposed
								// amounts. For example, a change of 50, past 0 and current 200 add
								// 250.
								aaChangeMoney = aaChangeMoney.add(yearChange.getOrdinaryChangeMoney()).add(yearChange.getProAccOrdDepPastYearMoney()).add(yearChange.getProOrdDepCurrentYearMoney());
								aaEndMoney = aaBeginMoney.add(aaChangeMoney);
							}
						}
					}
				}
				
				List<Long> allocationIDs_accuSpeDep = amDeterminaAccountDepre_02.get(AccountID); 
				if(!CollectionUtils.isEmpty(allocationIDs_accuSpeDep)){
					for(Long allocationID : allocationIDs_accuSpeDep){
						List<EAM_YearChange> yearChanges = yearChangeLists.get(allocationHeadMap.get(allocationID));
						
						if(!CollectionUtils.isEmpty(yearChanges)){
							for(EAM_YearChange yearChange : yearChanges){
								aaBeginMoney = aaBeginMoney.add(yearChange.getSpecialDepBeginMoney());
								aaChangeMoney = aaChangeMoney.add(yearChange.getSpecialDepYearChangeMoney()).add(yearChange.getProAccSpecDepPastYearMoney()).add(yearChange.getProSpecDepCurrentYearMoney());
								aaEndMoney = aaBeginMoney.add(aaChangeMoney);
							}
						}
					}
				}
				
				List<Long> allocationIDs_accuUplDep = amDeterminaAccountDepre_03.get(AccountID); 
				if(!CollectionUtils.isEmpty(allocationIDs_accuUplDep)){
					for(Long allocationID : allocationIDs_accuUplDep){
						List<EAM_YearChange> yearChanges = yearChangeLists.get(allocationHeadMap.get(allocationID));
						
						if(!CollectionUtils.isEmpty(yearChanges)){
							for(EAM_YearChange yearChange : yearChanges){
								aaBeginMoney = aaBeginMoney.add(yearChange.getUnPlannedDepBeginMoney());
								aaChangeMoney = aaChangeMoney.add(yearChange.getUnPlannedDepYearChangeMoney()).add(yearChange.getProAccUnplDepPastYearMoney()).add(yearChange.getProUnplDepCurrentYearMoney());
								aaEndMoney = aaBeginMoney.add(aaChangeMoney);
							}
						}
					}
				}
				
				//生成对比结果集
				if(glBeginMoney.compareTo(aaBeginMoney) != 0 || glChangeMoney.compareTo(aaChangeMoney) != 0 || glEndMoney.compareTo(aaEndMoney) != 0){
					// A row is written only when at least one of the three pairs differs.
					// Variances are asset figure minus ledger figure; for example, AA
					// 1000/200/1200 against GL 1000/150/1150 gives 0/50/50.
					int rowsIndex = result.insert();
					result.setObject(rowsIndex, "AccountID", AccountID);
					result.setObject(rowsIndex, "AABeginMoney", aaBeginMoney);
					result.setObject(rowsIndex, "AAChangeMoney", aaChangeMoney);
					result.setObject(rowsIndex, "AAEndMoney",aaEndMoney);
					result.setObject(rowsIndex, "GLBeginMoney", glBeginMoney);
					result.setObject(rowsIndex, "GLChangeMoney", glChangeMoney);
					result.setObject(rowsIndex, "GLEndMoney", glEndMoney);
					result.setObject(rowsIndex, "BeginVarianceMoney", aaBeginMoney.subtract(glBeginMoney));
					result.setObject(rowsIndex, "ChangeVarianceMoney", aaChangeMoney.subtract(glChangeMoney));
					result.setObject(rowsIndex, "EndVarianceMoney",aaEndMoney.subtract(glEndMoney));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the determination heads for the account chart, the depreciation chart and its real
	 * GL-posting area, limited to allocations used by the company's cards. Returns null when the
	 * chart has no such area.
	 */
	private DataTable loadDeterminaAccountHeads(Long accountChartID, 
			Long depreciationChartID, Long companyCodeID)throws Throwable{
		EAM_DepreciationArea eam_depreciationArea = EAM_DepreciationArea.loader(this.getMidContext())
				.IsRealDepreciationArea(1).DepreciationChartID(depreciationChartID).PostingInGLAccount(1).load();
		// Without a real area that posts to the GL there is nothing to match, and the caller
		// treats null as no heads.
		if(eam_depreciationArea == null){
			return null;
		}
		
		SqlString amDeterminaAccountHeads = new SqlString();
		amDeterminaAccountHeads.append(new Object[]{" select * from EGS_AMDeterminaAccountHead"})
			.append(new Object[]{" where AccountChartID="}).appendPara(accountChartID)
			.append(new Object[]{" and DepreciationChartID="}).appendPara(depreciationChartID)
			.append(new Object[]{" and DepreciationAreaID="}).appendPara(eam_depreciationArea.getOID())
			.append(new Object[]{" and AccountAllocationID in ("})
			.append(new Object[]{" select AccountAllocationID from EAM_AssetCard"})
			.append(new Object[]{" where CompanyCodeID ="}).appendPara(companyCodeID)
			.append(new Object[]{" group by AccountAllocationID"})
			.append(new Object[]{" )"});
		return getMidContext().getResultSet(amDeterminaAccountHeads);
	}
	
	/**
	 * Returns the given year's year-change rows of the company's real GL-posting depreciation
	 * area, grouped by their card's account allocation. Returns an empty map when no chart, area
	 * or rows exist.
	 */
	private Map<Long, List<EAM_YearChange>> groupYearChangesByAllocation(Long companyCodeID, int openYear,
			Map<Long, Long> assetCardAcctAlloctions) throws Throwable{
		Map<Long, List<EAM_YearChange>> result = new HashMap<Long, List<EAM_YearChange>>();
		//作为条件读取指定的年度变更表的折旧范围
		Long eam_DepreciationAreaOID = 0l;
		
		EAM_AssignDepChartToCpyCode eam_cpyCodeDepChartInfo = EAM_AssignDepChartToCpyCode.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).load();
		// A missing assignment and a chart ID of 0 both end early with an empty map.
		if(eam_cpyCodeDepChartInfo == null){
			return result;
		}
		else if(eam_cpyCodeDepChartInfo.getDepreciationChartID() == 0){
			return result;
		}
		
		EAM_DepreciationArea eam_depreciationArea = EAM_DepreciationArea.loader(this.getMidContext())
				.DepreciationChartID(eam_cpyCodeDepChartInfo.getDepreciationChartID())
				.PostingInGLAccount(1)
				.IsRealDepreciationArea(1)
				.load();
		if(eam_depreciationArea == null){
			return result;
		}
		else{
			eam_DepreciationAreaOID = eam_depreciationArea.getOID();
		}
		
		//读取年度变更表
		List<EAM_YearChange> yearChanges = EAM_YearChange.loader(getMidContext()).FiscalYear(openYear)
				.CompanyCodeID(companyCodeID).DepreciationAreaID(eam_DepreciationAreaOID).loadList();
		// Only the one area returned by load() is read, so rows of other depreciation areas never
		// enter the comparison.
		if(CollectionUtils.isEmpty(yearChanges)){
			return result;
		}
		
		//根据累计的账户分类分组年度变更表
		if(assetCardAcctAlloctions.size() > 0){
			for(EAM_YearChange yearChange : yearChanges){
				// A row whose card has no entry in the map goes under a null key, which HashMap
				// accepts.
				Long acctAlloctionID = assetCardAcctAlloctions.get(yearChange.getAssetCardSOID());
				if(!result.containsKey(acctAlloctionID)){
					List<EAM_YearChange> yearChange2s = new ArrayList<EAM_YearChange>();
					yearChange2s.add(yearChange);
					result.put(acctAlloctionID, yearChange2s);
				}
				else{
					result.get(acctAlloctionID).add(yearChange);
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Maps every card of the company code to its account allocation, whatever the card's status.
	 */
	private Map<Long,Long> mapAssetCardAllocations(Long companyCodeID) throws Throwable{
		SqlString sqlString = new SqlString();
		sqlString.append(new Object[]{"select OID,AccountAllocationID from EAM_AssetCard"});
		sqlString.append(new Object[]{" where CompanyCodeID="}).appendPara(companyCodeID);
		DataTable assetCards = getMidContext().getResultSet(sqlString);
		Map<Long, Long> acctAlloctionsByAssetCard = new HashMap<Long,Long>();
		if(assetCards != null && !assetCards.isEmpty()){
			assetCards.beforeFirst();
			while (assetCards.next()){
				acctAlloctionsByAssetCard.put(assetCards.getLong("OID"), assetCards.getLong("AccountAllocationID"));
			}
			return acctAlloctionsByAssetCard;
		}
		return acctAlloctionsByAssetCard;
	}
	
	/**
	 * ArrayList<BigDecimal>第零个为期初余额，第一个为本期发生额，第二个为期末余额
	 * @param companyCodeID
	 * @param accountChartID
	 * @param currencyID
	 * @param periodTypeID
	 * @param currentYear
	 * @return
	 * @throws Throwable
	 */
	private Map<Long, ArrayList<BigDecimal>> loadVoucherBalances(Long companyCodeID, 
			Long accountChartID, Long currencyID, Long periodTypeID, 
			int currentYear) throws Throwable{
		//科目余额的期间起点和终点
		Integer beginFiscalYearPeriod = currentYear * 1000 + 1;
		// Periods are encoded as year × 1000 + period, so 2024 starts at 2024001. The end period
		// equals the begin period until it is resolved below.
		Integer endFiscalYearPeriod = beginFiscalYearPeriod ;
		
		
		//检查数据是否滚算，如果没有滚算，数据滚算
		SqlString lpString = new SqlString();
		lpString.append(new Object[]{"select * from efi_voucherbalance_lp where CompanyCodeID="}).appendPara(companyCodeID);
		DataTable lpTable = getMidContext().getResultSet(lpString);
		// If the company has a row in efi_voucherbalance_lp, its FiscalYearPeriod becomes the end
		// period.
		if(lpTable != null && !lpTable.isEmpty()){
			endFiscalYearPeriod = lpTable.getInt("FiscalYearPeriod");
		}
		else {
			// Otherwise the balances are rolled forward to the year's last period, counting
			// special periods, and that period becomes the end.
			PeriodMigration migration = new PeriodMigration(getMidContext(),
					"VoucherBalance");
			Map<String, Object> paraMap = new HashMap<String, Object>();
			paraMap.put("CompanyCodeID", companyCodeID);
			BK_PeriodType bk_PeriodType = BK_PeriodType.loader(this.getMidContext()).
					OID(periodTypeID).loadNotNull();
			// For example, 12 normal plus 4 special periods give 16, so 2024 ends at 2024016.
			int periodCount = bk_PeriodType.getPeriodCount() + bk_PeriodType.getSpecialPeriodCount();
			int newFiscalYearPeriod = currentYear * 1000 + periodCount;
			migration.rollData(this.getMidContext(), newFiscalYearPeriod, paraMap);
			endFiscalYearPeriod = currentYear * 1000 + periodCount;

		}
		
		//读取当前的领先账簿
		LedgerFormula ledgerFormula = new LedgerFormula(getMidContext());
		// Only the leading ledger's balances are read.
		Long ledgerID = ledgerFormula.getLeadingLedger();
		
		//读取科目余额
		Map<Long, ArrayList<BigDecimal>> accountBalances_all = new HashMap<Long, ArrayList<BigDecimal>>();
		SqlString voucherBalances = new SqlString();
		// Begin and end money are summed per period and account across the remaining balance
		// dimensions.
		voucherBalances.append(new Object[]{"select FiscalYearPeriod,AccountID,sum(Money_begin) Money_begin,sum(Money_end) Money_end from EFI_VoucherBalance"});
		voucherBalances.append(new Object[]{" where CompanyCodeID="}).appendPara(companyCodeID);
		voucherBalances.append(new Object[]{" and LedgerID="}).appendPara(ledgerID);
		voucherBalances.append(new Object[]{" and AccountChartID="}).appendPara(accountChartID);
		voucherBalances.append(new Object[]{" and CurrencyID="}).appendPara(currencyID);
		// The IN list has only the begin and end periods, so any period in between is not read.
		voucherBalances.append(new Object[]{" and FiscalYearPeriod in ("}).appendPara(beginFiscalYearPeriod)
			.append(new Object[]{","}).appendPara(endFiscalYearPeriod)
			.append(new Object[]{")"});
		// Only posting accounts (NodeType 0) of reconciliation type "A" in this company are
		// included.
		voucherBalances.append(new Object[]{" and AccountID in  ("});
		voucherBalances.append(new Object[]{" select a.OID from BK_Account a "});
		voucherBalances.append(new Object[]{" left join EFI_Account_CpyCodeDtl d on a.SOID=d.SOID"});
		voucherBalances.append(new Object[]{" where CompanyCodeID = "}).appendPara(companyCodeID);
		voucherBalances.append(new Object[]{" and NodeType = "}).appendPara(0);
		voucherBalances.append(new Object[]{" and ReconAccountType = "}).appendPara("A");
		voucherBalances.append(new Object[]{" ) group by FiscalYearPeriod,AccountID"});
		
		DataTable balances = getMidContext().getResultSet("EFI_VoucherBalance", voucherBalances);
		// A new account starts with [0, 0, 0] and each row then adds to it.
		if(balances != null && !balances.isEmpty()){
			balances.beforeFirst();
			while(balances.next()){
				Long itemAccountID = balances.getLong("AccountID");
				ArrayList<BigDecimal> tempArray_all = accountBalances_all.get(itemAccountID);
				if(tempArray_all == null){
					tempArray_all = new ArrayList<BigDecimal>();
					tempArray_all.add(BigDecimal.ZERO);
					tempArray_all.add(BigDecimal.ZERO);
					tempArray_all.add(BigDecimal.ZERO);
					accountBalances_all.put(itemAccountID, tempArray_all);
				}
				
				BigDecimal money_begin2 = balances.getNumeric("Money_begin");
				BigDecimal money_end2 = balances.getNumeric("Money_end");
				//起止期间不同时，期初取起点期间的数据，期末取终点期间的数据
				if(beginFiscalYearPeriod.compareTo(endFiscalYearPeriod) != 0){
					if(beginFiscalYearPeriod.compareTo(balances.getInt("FiscalYearPeriod")) != 0){
						money_begin2 = BigDecimal.ZERO;
					}
					else{
						money_end2 = BigDecimal.ZERO;
					}
				}

				// The change is recomputed as end minus begin after each row. For example, a begin
				// of 500 from 2024001 and an end of 1100 from 2024012 give a change of 600.
				tempArray_all.set(0, tempArray_all.get(0).add(money_begin2));
				tempArray_all.set(2, tempArray_all.get(2).add(money_end2));
				tempArray_all.set(1, tempArray_all.get(2).subtract(tempArray_all.get(0)));
			}
		}
		// Accounts with no balance rows have no entry, which the caller reads as zero ledger
		// figures.
		return accountBalances_all;
	}

}
