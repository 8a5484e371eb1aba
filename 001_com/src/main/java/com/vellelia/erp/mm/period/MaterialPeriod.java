/*
 * Tracks and advances the material-ledger fiscal period of each company code, held in the
 * EMM_MaterialPeriod record loaded by CompanyCodeID. The read helpers return the current or
 * previous period as year*1000+period, or 0 when the company has no record. The validation methods
 * compare a posting date's period with the current period, and with the previous one when that is
 * allowed, and throw messages that name the periods open for posting. initializeMaterialPeriod
 * creates or resets the record while no material documents exist. closeMaterialPeriod validates,
 * locks the company, rolls MM_MaterialBalance forward, then moves the record to the new period.
 * The close-related methods parse MM_ClosePeriodForMM from the current context, so that form must
 * be the active document.
 */
package com.vellelia.erp.mm.period;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.MM_ClosePeriodForMM;
import com.vellelia.erp.billentity.MM_MaterialInitializePeriod;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.co.ml.formula.MaterialLedgerFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.function.MaterialLock;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.migration.period.PeriodMigration;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 物料账期间类。
 */
public class MaterialPeriod extends EntityContextAction {

	/**
	 * 构造方法
	 * 
	 * @param _context
	 */
	public MaterialPeriod(RichDocumentContext _context) {
		// The base class keeps this context and supplies getMidContext and getDocument, which
		// every method here uses.
		super(_context);
	}

	/**
	 * 获取当前会计期间, 涉及表：公司代码
	 * 
	 * @param CompanyCodeID
	 * @return
	 * @throws Throwable
	 */
	public int getCurrentYearPeriod(Long CompanyCodeID) throws Throwable {
		// Stays 0 when the company has no period record, so callers cannot tell "not initialized"
		// apart from a real value. For example, fiscal year 10, period 3 would come back as 10003.
		int CurrentYearPeriod = 0;
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod != null) {
			CurrentYearPeriod = eMM_MaterialPeriod.getFiscalYearPeriod();
		}
		return CurrentYearPeriod;
	}

	/**
	 * 获取当前会计期间, 涉及表：工厂，公司代码
	 * 
	 * @param _plantID
	 * @return
	 * @throws Throwable
	 */
	public int getCurrentYearPeriodByPlant(Long _plantID) throws Throwable {
		// A plant ID of 0 or below resolves to company 0, so the lookup then runs for company 0.
		Long CompanyCodeID = this.getCompanyCodeIDByPlant(_plantID);

		return this.getCurrentYearPeriod(CompanyCodeID);
	}

	/**
	 * 获取当前会计年度
	 * 
	 * @param CompanyCodeID
	 * @return
	 * @throws Throwable
	 */
	public int getCurrentFiscalYear(Long CompanyCodeID) throws Throwable {
		int CurrentFiscalYear = 0;
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod != null) {
			CurrentFiscalYear = eMM_MaterialPeriod.getFiscalYear();
		}
		return CurrentFiscalYear;
	}

	/**
	 * 获取当前期间
	 * 
	 * @param CompanyCodeID
	 * @return
	 * @throws Throwable
	 */
	public int getCurrentPeriod(Long CompanyCodeID) throws Throwable {
		int CurrentPeriod = 0;
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod != null) {
			CurrentPeriod = eMM_MaterialPeriod.getFiscalPeriod();
		}
		return CurrentPeriod;
	}

	/**
	 * 获取上一会计期间, 涉及表：公司代码
	 * 
	 * @return
	 * @throws Throwable
	 */
	public int getPreviousFiscalYearPeriod(Long CompanyCodeID) throws Throwable {
		int PreviousFiscalYearPeriod = 0;
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod != null) {
			// Built the same way as the current period: previous year 10, period 2 gives 10002. If
			// the previous fields were never set by a close, the result is 0, and
			// checkPeriodByCompanyCode treats 0 as "no previous period".
			PreviousFiscalYearPeriod = eMM_MaterialPeriod.getPreviousFiscalYear() * 1000 + eMM_MaterialPeriod.getPreviousFiscalPeriod();
		}
		return PreviousFiscalYearPeriod;
	}

	/**
	 * 日期是否有效(在公司代码下判断)., 涉及表：公司
	 * 
	 * @param CompanyCodeID
	 * @param _date
	 * @return
	 * @throws Throwable
	 */
	public boolean checkDateIsValidByCompanyCode(Long CompanyCodeID, Long _date) throws Throwable {
		boolean IsValid = false;
		// Company 0 accepts any date, and this test runs before the date is looked at.
		if(CompanyCodeID == 0){
			return true;
		}
		if (_date <= 0)
			return IsValid;
		PeriodFormula pm = new PeriodFormula(this.getMidContext());
		int FiscalYearPeriod = pm.getYearPeriodByCompanyCodeDate(CompanyCodeID, _date);
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod == null)
			return IsValid;

		// A date in the current material period is always accepted, whatever the previous-period
		// flag says.
		if (FiscalYearPeriod == eMM_MaterialPeriod.getFiscalYearPeriod()) {
			return true;
		}

		// Posting to the previous period needs the flag to be 1 and the date not to fall before
		// the initialization period. Example: current 10003, previous 10002, initialized 10002; a
		// date in 10002 passes and a date in 10001 fails.
		if (eMM_MaterialPeriod.getAllowPostingToPrevious() == 1) {
			int PreviousFiscalYearPeriod = getPreviousFiscalYearPeriod(CompanyCodeID);
			if (FiscalYearPeriod < eMM_MaterialPeriod.getInitializeFiscalYearPeriod()) {
				IsValid = false;
			} else {
				IsValid = (FiscalYearPeriod == PreviousFiscalYearPeriod);
			}
		}

		return IsValid;
	}

	/**
	 * 日期是否有效(在工厂下判断), 涉及表：工厂，公司
	 * 
	 * @param _plantID
	 * @param _date
	 * @return
	 * @throws Throwable
	 */
	public boolean checkDateIsValidByPlant(Long _plantID, Long _date) throws Throwable {
		boolean IsValid = false;
		// Unlike the company check, plant 0 is rejected rather than accepted.
		if (_plantID == 0)
			return IsValid;
		BK_Plant eBK_Plant = BK_Plant.load(this.getMidContext(), _plantID);
		Long CompanyCodeID = eBK_Plant.getCompanyCodeID();
		return checkDateIsValidByCompanyCode(CompanyCodeID, _date);
	}

	/**
	 * 检查日期是否在公司代码的有效期间内，无效时抛出可记帐期间的提示。
	 * 
	 * @return
	 */
	public boolean checkPeriodByCompanyCode(Long CompanyCodeID, Long _date) throws Throwable {
		boolean isValid = true;

		// This method either returns true or throws; it never returns false, so callers use it as
		// a guard.
		if (!checkDateIsValidByCompanyCode(CompanyCodeID, _date)) {
			boolean couldPostPre = false;
			String exceptionStr = "";
			int CurrentYearPeriod = 0;
			int PreviousFiscalYearPeriod = 0;
			V_CompanyCode v_CompanyCode = V_CompanyCode.load(this.getMidContext(), CompanyCodeID);

			CurrentYearPeriod = this.getCurrentYearPeriod(CompanyCodeID);
			PreviousFiscalYearPeriod = this.getPreviousFiscalYearPeriod(CompanyCodeID);
			EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();

			// A previous period of 0 means no close has happened yet, so only the current period
			// is offered.
			if (PreviousFiscalYearPeriod > 0) {
				couldPostPre = (eMM_MaterialPeriod.getAllowPostingToPrevious() == 1);
			}
			// Both periods are named only when the previous one is postable and not before
			// initialization, which mirrors the rule in checkDateIsValidByCompanyCode.
			if (couldPostPre && PreviousFiscalYearPeriod - eMM_MaterialPeriod.getInitializeFiscalYearPeriod() >= 0) {
				exceptionStr = String.format("只能在公司代码 %s 的期间 %s 和 %s 中记帐 ", v_CompanyCode.getName(), CurrentYearPeriod,
						PreviousFiscalYearPeriod);
			} else {
				exceptionStr = String.format("只能在公司代码 %s 的期间 %s 中记帐 ", v_CompanyCode.getName(), CurrentYearPeriod);
			}
			throw new Exception(exceptionStr);
		}

		return isValid;
	}

	/**
	 * 过账日期是否有效(在表格下判断)，涉及表：工厂，公司
	 * 
	 * @param _entityName
	 * @param _plantKey
	 * @param _date
	 * @return
	 * @throws Throwable
	 */
	public boolean checkDateIsValidByGrid(String _entityName, String _plantKey, Long _date) throws Throwable {
		boolean IsValid = true;

		// A numeric table key is refused before any lookup. A key that names no table is accepted
		// silently.
		if (StringUtils.isNumeric(_entityName))
			throw new Exception("请输入有效的TableKey");

		DataTable dt = this.getDocument().getDataTable(_entityName);
		if (dt == null)
			return IsValid;

		// Every row is checked against the same date, each by its own plant; the first failing row
		// throws, so later rows are not reported.
		for (int i = 0; i < dt.size(); i++) {
			Long plantID = dt.getLong(i, _plantKey);
			if (!this.checkDateIsValidByPlant(plantID, _date)) {
				throwPeriodErrInfo(plantID, _date);
			}
		}

		return IsValid;
	}

	/**
	 * 期间错误提示，涉及表：工厂。
	 * 
	 * @param plantID
	 * @param _date
	 * @throws Throwable
	 */
	public void throwPeriodErrInfo(Long plantID, Long _date) throws Throwable {
		// Always throws. The message shows the raw date value next to the current period of the
		// plant's company.
		int CurrentFiscalYearPeriod;
		V_Plant v_Plant = V_Plant.load(this.getMidContext(), plantID);
		String plantCode = v_Plant.getCodeName();
		CurrentFiscalYearPeriod = this.getCurrentYearPeriodByPlant(plantID);

		String errorInfo = String.format("单据过账日期（%s）不在工厂（%s）的有效期间（%s）范围内", _date, plantCode, CurrentFiscalYearPeriod);
		throw new Exception(errorInfo);
	}

	/**
	 * 初始化物料账期间。
	 * 
	 * @param _date_date
	 */
	@FunctionSetValue
	public void initializeMaterialPeriod(Long _date_date) throws Throwable {
		// 获取表头的公司代码
		MM_MaterialInitializePeriod initializePeriod = MM_MaterialInitializePeriod.parseEntity(this.getMidContext());
		// Either a date or both year and period must be given; when a date above 0 is present it
		// overrides the entered year and period.
		int FISCalYear = initializePeriod.getFiscalYear();
		int Period = initializePeriod.getFiscalPeriod();
		if (_date_date <= 0 && (FISCalYear <= 0 || Period <= 0))
			throw new Exception("请输入期间数据");

		Long CompanyCodeID = initializePeriod.getHead_CompanyCodeID();
		// The head company is copied into the form's CompanyCodeID field before the form may be
		// saved as a new record below.
		initializePeriod.setCompanyCodeID(CompanyCodeID);
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		if (_date_date > 0) {
			FISCalYear = pf.getYearByCompanyCodeDate(CompanyCodeID, _date_date);
			Period = pf.getPeriodByCompanyCodeDate(CompanyCodeID, _date_date);
		} else {
			// Manually entered year and period are accepted only if the company's period type
			// scheme contains that exact pair.
			Long PeriodTypeID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getPeriodTypeID();
			EGS_PeriodTypeDetailList egs_PeriodTypeDetailList = EGS_PeriodTypeDetailList.loader(this.getMidContext())
					.PeriodTypeID(PeriodTypeID).FiscalYear(FISCalYear).FiscalPeriod(Period).load();
			if (egs_PeriodTypeDetailList == null)
				throw new Exception("输入的会计期年度期间，在系统会计期方案中不存在！");
		}

		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		// Re-initialization is blocked once any material document exists for the company. The
		// check runs only when a period record already exists.
		if (eMM_MaterialPeriod != null) {
			List<EMM_MaterialDocument> eMM_MaterialDocuments = EMM_MaterialDocument.loader(this.getMidContext())
					.CompanyCodeID(CompanyCodeID).loadList();
			if (eMM_MaterialDocuments != null && eMM_MaterialDocuments.size() > 0)
				throw new Exception("已经存在生成物料凭证的期间，不允许再做初始化。");
		}

		eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		int FiscalYearPeriod = FISCalYear * 1000 + Period;
		// A new record gets current and initialization period set to the same value, so no earlier
		// period is postable. An existing record is overwritten in place, and its previous-period
		// fields are left untouched.
		if (eMM_MaterialPeriod == null) {
			MM_MaterialInitializePeriod mM_MaterialInitializePeriod = newBillEntity(MM_MaterialInitializePeriod.class);
			mM_MaterialInitializePeriod.setCompanyCodeID(initializePeriod.getCompanyCodeID());
			mM_MaterialInitializePeriod.setFiscalPeriod(Period);
			mM_MaterialInitializePeriod.setFiscalYear(FISCalYear);
			mM_MaterialInitializePeriod.setFiscalYearPeriod(FiscalYearPeriod);
			mM_MaterialInitializePeriod.setInitializeFiscalYearPeriod(FiscalYearPeriod);

			this.save(mM_MaterialInitializePeriod);
		} else {
			eMM_MaterialPeriod.setFiscalYear(FISCalYear);
			eMM_MaterialPeriod.setFiscalPeriod(Period);
			eMM_MaterialPeriod.setFiscalYearPeriod(FiscalYearPeriod);
			eMM_MaterialPeriod.setInitializeFiscalYearPeriod(FiscalYearPeriod);
			this.save(eMM_MaterialPeriod, "MM_MaterialInitializePeriod");
		}

		// 更新值评估范围的会计年度期间
		String sql = new StringBuilder().append("update EGS_MaterialValuationArea set FiscalYear = ").append(FISCalYear)
				.append(" , ").append("FiscalPeriod").append(" = ").append(Period).append(" , ")
				.append("FiscalYearPeriod").append(" = ").append(FiscalYearPeriod).append(" where ").append("FiscalYear")
				.append(" = 0 and ").append("FiscalPeriod").append(" = 0 and ").append("FiscalYearPeriod")
				.append(" = 0 and ").append("CompanyCodeID").append(" = ").append(CompanyCodeID).toString();
		// Only valuation areas whose year, period and combined period are all still 0 are stamped,
		// so areas already carrying a period keep theirs.
		this.getMidContext().executeUpdate(new SqlString().append(sql));
	}

	/**
	 * 关闭并验证期间。
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void closeMaterialPeriod() throws Throwable {

		/*
		 * 1、验证期间有效性。 
		 * 2、把物料结存结转到下一期间。
		 * 3、修改物料账期间到新期间。
		 */
		checkPeriodBeforeClose();

		// Validation has already run before the lock is taken; it throws on every failure, and
		// also in check-only mode, so none of the steps below run then.
		MM_ClosePeriodForMM closePeriod = MM_ClosePeriodForMM.parseEntity(this.getMidContext());
		Long CompanyCodeID = closePeriod.getCompanyCodeID();

		MaterialLock materialLock = new MaterialLock(this.getMidContext());

		// 锁定公司
		materialLock.addLockByCompanyCode(CompanyCodeID);
		// The finally block releases the lock even when the roll or the save throws.
		try {

		// Must run before the period record changes, because getNextYearPeriod reads the
		// still-current period; in the other order the balances would be rolled one period too
		// far.
		this.rollMaterialBalanceToNextPeriod();

		int FiscalYear = 0;
		int Period = 0;
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		// Same derivation as in checkPeriodBeforeClose, which has already proved that this pair is
		// the next period.
		if (closePeriod.getPeriodDate() > 0) {
			Long _date = closePeriod.getPeriodDate();
			FiscalYear = pf.getYearByCompanyCodeDate(CompanyCodeID, _date);
			Period = pf.getPeriodByCompanyCodeDate(CompanyCodeID, _date);
		} else {
			FiscalYear = closePeriod.getFiscalYear();
			Period = closePeriod.getPeriod();
		}

		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();

		// The old current period becomes the previous one, so after the close
		// checkDateIsValidByCompanyCode can still accept it when posting to previous is allowed.
		eMM_MaterialPeriod.setPreviousFiscalPeriod(eMM_MaterialPeriod.getFiscalPeriod());
		eMM_MaterialPeriod.setPreviousFiscalYear(eMM_MaterialPeriod.getFiscalYear());

		// The Before fields change only on a year change. Closing 10012 into 11001 records year
		// 10, period 12 there, while a close within the same year leaves them as they were.
		if (FiscalYear != eMM_MaterialPeriod.getFiscalYear()) {
			eMM_MaterialPeriod.setBeforeFiscalPeriod(eMM_MaterialPeriod.getFiscalPeriod());
			eMM_MaterialPeriod.setBeforeFiscalYear(eMM_MaterialPeriod.getFiscalYear());
		}

		eMM_MaterialPeriod.setFiscalPeriod(Period);
		eMM_MaterialPeriod.setFiscalYear(FiscalYear);
		// The combined key is recomputed here so that it matches the fields just set.
		eMM_MaterialPeriod.setFiscalYearPeriod(FiscalYear * 1000 + Period);
		save(eMM_MaterialPeriod, "MM_MaterialInitializePeriod");

		} finally {
			// 解锁
			materialLock.unLockOrgDic();
		}
	}

	/**
	 * 用于检验物料账是否结算。
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkMaterialLedgerIsFinished() throws Throwable {
		// The result comes from MaterialLedgerFormula for the derived company, year and period.
		boolean isNeedSettlement = false;

		int FiscalYear = 0;
		int Period = 0;

		MM_ClosePeriodForMM closePeriod = MM_ClosePeriodForMM.parseEntity(this.getMidContext());
		Long CompanyCodeID = closePeriod.getCompanyCodeID();
		if (closePeriod.getPeriodDate() > 0) {
			Long _date = closePeriod.getPeriodDate();
			// Year and period come from the company's period type, the same way the close itself
			// derives them with PeriodFormula.
			PeriodFormula pf = new PeriodFormula(this.getMidContext());
			FiscalYear = pf.getYearByCompanyCodeDate(CompanyCodeID, _date);
			Period = pf.getPeriodByCompanyCodeDate(CompanyCodeID, _date);
		} else {
			// Unlike checkPeriodBeforeClose, incomplete manual input is not rejected here; year
			// and period stay 0 and are passed on as they are.
			if (closePeriod.getPeriod() <= 0 || closePeriod.getFiscalYear() <= 0) {
				;
			} else {
				FiscalYear = closePeriod.getFiscalYear();
				Period = closePeriod.getPeriod();
			}
		}

		MaterialLedgerFormula materialLedgerFormula = new MaterialLedgerFormula(this.getMidContext());
		isNeedSettlement = materialLedgerFormula.GetCompanyCodeIsSettleMentMaterialLedger(CompanyCodeID, FiscalYear, Period);
		return isNeedSettlement;
	}

	/**
	 * 新后台结存数据按照物料凭证行+物料方式，更新结存。
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void rollData4MaterialBalance() throws Throwable {
		// For each material document row dated before its company's current period, rolls the
		// balance row identified by the grouping columns forward into the current period. Nothing
		// happens for an empty table.
		DataTable dt = this.getDocument().getDataTable("EMM_MaterialDocument");
		if (dt.size() == 0) {
			return;
		}

		// Caches the current period per company so that each company's record is loaded only once
		// per call.
		Map<Long, Integer> annualPeriodMap = new HashMap<Long, Integer>();
		PeriodMigration migration = new PeriodMigration(this.getMidContext().getDefaultContext(), "MM_MaterialBalance");
		dt.beforeFirst();
		while (dt.next()) {
			Long CompanyCodeID = dt.getLong("CompanyCodeID");
			Integer fiscalYearPeriod = dt.getInt("FiscalYearPeriod");
			Integer currentAnnualPeriod;
			if (annualPeriodMap.containsKey(CompanyCodeID)) {
				currentAnnualPeriod = annualPeriodMap.get(CompanyCodeID);
			} else {
				currentAnnualPeriod = getCurrentYearPeriod(CompanyCodeID);
				annualPeriodMap.put(CompanyCodeID, currentAnnualPeriod);
			}

			// Rows in the current period or later are skipped. Example: current 10003 and a
			// document in 10002, so that balance key is rolled to 10003.
			if (fiscalYearPeriod < currentAnnualPeriod) {
				Map<String, Object> keys = new HashMap<String, Object>();
				// The key values are read from the document row by the same column names, so the
				// document table must carry every grouping column.
				for (int i = 0; i < BalanceGroupByColumnName.length; i++) {
					String col = BalanceGroupByColumnName[i];
					keys.put(col, dt.getObject(col));
				}
				migration.rollData(this.getMidContext().getDefaultContext(), currentAnnualPeriod, keys);
			}
		}

	}

	/**
	 * 把物料结存结转到下期间数据。
	 * 
	 * @throws Throwable
	 */
	private void rollMaterialBalanceToNextPeriod() throws Throwable {
		MM_ClosePeriodForMM closePeriod = MM_ClosePeriodForMM.parseEntity(this.getMidContext());
		Long CompanyCodeID = closePeriod.getCompanyCodeID();
		PeriodMigration migration = new PeriodMigration(this.getMidContext().getDefaultContext(), "MM_MaterialBalance");
		Map<String, Object> keys = new HashMap<String, Object>();
		keys.put("CompanyCodeID", CompanyCodeID);
		// The key holds only CompanyCodeID, so every balance row of the company is rolled into the
		// next period.
		migration.rollData(this.getMidContext().getDefaultContext(), this.getNextYearPeriod(CompanyCodeID), keys);
	}

	/**
	 * The twelve columns that together identify one material balance row; rollData4MaterialBalance
	 * uses them as the roll key.
	 */
	private static final String[] BalanceGroupByColumnName = { "ClientID", "CompanyCodeID",
			"PlantID", "MaterialID", "BaseUnitID",
			"StorageLocationID", "StoragePointID", "StockType",
			"SpecialIdentity", "IdentityID", "BatchCode",
			"ValuationTypeID" };

	/**
	 * 计算物料结存中满足条件的行数 。
	 * 
	 * @param _condition
	 * @return
	 * @throws Throwable
	 */
	private int countBalanceRowsWithCondition(String _condition, Long CompanyCodeID) throws Throwable {
		// The condition is appended as raw text after the parameterized clauses, so it must begin
		// with " And". The count is limited to the company's current period.
		SqlString strSql = new SqlString()
				.append("select count(*) count from EMM_MaterialBalance where clientID=").appendPara(this.getMidContext().getClientID())
				.append(" AND CompanyCodeID=").appendPara(CompanyCodeID).append(" AND FiscalYearPeriod=")
				.appendPara(getCurrentYearPeriod(CompanyCodeID)).append(_condition);
		DataTable rs = this.getMidContext().getResultSet(strSql);
		// A count query yields one row, and its first cell is the count.
		int count = rs.getInt(0, 0);
		return count;
	}

	/**
	 * 检查是否存在已经过帐，但是仍未全部生成销售发票的外向交货单
	 */
	private void checkOutboundDeliveriesBilled(Long CompanyCodeID) throws Throwable {
		// Finds delivery lines whose head has IsAuto2MSEG=1 and whose billing relevance is not
		// '_', and whose remaining quantity is above 0. Remaining is BusinessQuantity minus
		// (OverPushIncQty − OverPushIncQtyReverse + OverPushIncQtyInter −
		// OverPushIncQtyInterReverse). Example: 10 − (6 − 1 + 0 − 0) = 5, so the line blocks the
		// close. %s fills table and column names; %? is the bound company parameter.
		SqlString strSql = SqlString.format(new SqlString()
				.append("select D.soid From %s D left join %s H On  D.soid=H.soid where H.%s=1 And D.%s=%?  And D.%s <> '_'  And  (D.%s-(D.%s-D.%s+D.%s-D.%s))>0"),
				"ESD_OutboundDeliveryDtl", "ESD_OutboundDeliveryHead", "IsAuto2MSEG", "CompanyCodeID", CompanyCodeID,
				"RelevantForBilling", "BusinessQuantity", "OverPushIncQty", "OverPushIncQtyReverse",
				"OverPushIncQtyInter", "OverPushIncQtyInterReverse");
		DataTable rs = this.getMidContext().getResultSet(strSql);
		if (rs.size() > 0) {
			throw new Exception("存在已经过帐，但是没有全部生成销售发票的外向交货单！");
		}
	}

	/**
	 * 获取公司物料账当前会计期间的下一会计期间
	 * 
	 * @return
	 * @throws Throwable
	 */
	private int getNextYearPeriod(Long CompanyCodeID) throws Throwable {
		int nextFiscalYearPeriod = 0;
		// Returns 0 for a missing company or period record; checkPeriodBeforeClose then rejects it
		// as year and period 0.
		if (CompanyCodeID <= 0)
			return nextFiscalYearPeriod;
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod == null)
			return nextFiscalYearPeriod;
		Long PeriodTypeID = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getPeriodTypeID();

		PeriodFormula gl = new PeriodFormula(this.getMidContext());
		// The next period follows the company's period type scheme, so year rollover and the
		// period count come from PeriodFormula.
		nextFiscalYearPeriod = gl.getNextFiscalYearPeriod(PeriodTypeID, eMM_MaterialPeriod.getFiscalYear(),
				eMM_MaterialPeriod.getFiscalPeriod());

		return nextFiscalYearPeriod;
	}

	/**
	 * 获取工厂的公司代码
	 * 
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	private Long getCompanyCodeIDByPlant(Long plantID) throws Throwable {
		if (plantID <= 0)
			return 0l;
		V_Plant v_Plant = V_Plant.load(this.getMidContext(), plantID);
		return v_Plant.getCompanyCodeID();
	}

	/**
	 * 关闭期间前的检验
	 * 
	 * 1、检验期间是否正确
	 * 2、检验该期间下是否存在负库存
	 * 3、检验该期间下是否存在没有全部生成销售发票的交货单
	 * 
	 */
	private void checkPeriodBeforeClose() throws Throwable {
		int FiscalYear = 0;
		int Period = 0;
		MM_ClosePeriodForMM closePeriod = MM_ClosePeriodForMM.parseEntity(this.getMidContext());
		Long CompanyCodeID = closePeriod.getCompanyCodeID();
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		// A date above 0 takes precedence over the entered year and period, the same rule that
		// closeMaterialPeriod applies.
		if (closePeriod.getPeriodDate() > 0) {
			Long _date = closePeriod.getPeriodDate();
			FiscalYear = pf.getYearByCompanyCodeDate(CompanyCodeID, _date);
			Period = pf.getPeriodByCompanyCodeDate(CompanyCodeID, _date);
		} else {
			if (closePeriod.getPeriod() <= 0 || closePeriod.getFiscalYear() <= 0) {
				throw new Exception("期间数据输入不完整。");
			} else {
				FiscalYear = closePeriod.getFiscalYear();
				Period = closePeriod.getPeriod();
			}
		}

		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).load();
		if (eMM_MaterialPeriod == null)
			throw new Exception("公司还未进行期间初始化。");
		int nextFiscalYearPeriod = getNextYearPeriod(CompanyCodeID);
		// Splits the combined value: 11001 gives period 1 and year 11.
		int next_Period = nextFiscalYearPeriod % 1000;
		int next_FiscalYear = nextFiscalYearPeriod / 1000;
		if (next_Period <= 0 || next_FiscalYear <= 0) {
			throw new Exception("无法获取下一期间信息，请检查期间是否设置正确。");
		}

		// The target must be exactly the period that follows the current one; skipping a period or
		// re-closing the current one is refused.
		if (Period != next_Period || FiscalYear != next_FiscalYear) {
			throw new Exception("公司当前会计期间是" + eMM_MaterialPeriod.getFiscalYearPeriod() + "，下一会计期间应该是" + nextFiscalYearPeriod + "。");
		} else {
			// Check-only mode reports success by throwing, which also keeps closeMaterialPeriod
			// from going any further.
			if (closePeriod.getIsCheckPeriodOnly() == 1) {
				throw new Exception("输入的期间数据正确。");
			}
			
			// 验证期间
			if (closePeriod.getIsCheckAndClosePeriod() == 1) {
				String continueStr = "";
				// 不允许负库存时，检查是否存在负库存
				if (closePeriod.getIsAllowNegativeQty() == 0
						&& this.countBalanceRowsWithCondition(" And Quantity_end<0 And StockType <> 22", closePeriod.getCompanyCodeID()) > 0) {
					throw new Exception("存在负库存，请检查库存表数据。");
				}
			}

			// This check is independent of the check-and-close flag.
			if (closePeriod.getIsCheckOutboundDeliveryAllCreateFI() == 1) {
				this.checkOutboundDeliveriesBilled(CompanyCodeID);
			}
		}
	}

	/**
	 * 验证期间是否改变。
	 * 
	 * @param _companyID
	 *            公司代码
	 * @param _fmDocFiscalYearPeriod
	 *            会计期间
	 */
	public void checkFiscalYearPeriodChanged(Long _companyID, int _fmDocFiscalYearPeriod) throws Throwable {
		// Compares the period the form was opened with against the stored one and throws if a
		// close happened in between, so work done against a stale period is refused.
		EMM_MaterialPeriod eMM_MaterialPeriod = EMM_MaterialPeriod.loader(this.getMidContext()).CompanyCodeID(_companyID).load();
		if (eMM_MaterialPeriod == null) {
			throw new Exception("公司还未进行期间初始化");
		}
		int FiscalYearPeriod = eMM_MaterialPeriod.getFiscalYearPeriod();
		if (FiscalYearPeriod != _fmDocFiscalYearPeriod) {
			throw new Exception("当前会计期已改变(" + FiscalYearPeriod + ")，请重新进入界面进行操作");
		}
	}
}
