/*
 * Reads the asset module's initialization record for a company code. From it the methods return
 * the current, open and initial year and the initial period, and check that a fiscal year is the
 * current or open year. They also work out the current depreciation period and its last date from
 * the latest non-test posting run. Those two methods share one rule: the period after the last
 * posted one, or the last posted one if the next falls in another year. With no posting, the rule
 * uses period 1, or the period after the init period in the initial year. Uninitialized company
 * codes throw in some methods and return 0 in others.
 */
package com.vellelia.erp.fi.am.masterdata;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class InitializeAndDeprePeriodFormula extends EntityContextAction {
	// 资产模块当前年度、打开年度、折旧期间及折旧日期的取数公式

	public InitializeAndDeprePeriodFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 通过公司代码获取资产模块当前年度
	 */
	public int getCurrentYear(Long companycode) throws Throwable {
		// 获取系统初始化里面维护的当前年度
		int ret = 0;

		// Only this getter short-circuits a non-positive company code to 0 before querying; the
		// others query the record directly.
		if (companycode <= 0) {
			return 0;
		}

		EAM_Initialize entity = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).load();
		if (entity != null) {
			ret = entity.getCurrentYear();
		} else {
			// 公司代码 未完成资产模块初始化
			throw new Exception("指定的公司代码资产模块尚未初始化，请检查后台配置中的资产初始化日期");
		}

		return ret;
	}

	/**
	 * 通过公司代码获取资产模块打开年度
	 */
	public int getOpenYear(Long companycode) throws Throwable {
		// 获取系统初始化里面维护的打开年度
		int ret = 0;

		// Unlike getCompanyCodeDepreYear, a missing record throws here instead of returning 0.
		EAM_Initialize entity = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).load();
		if (entity != null) {
			ret = entity.getOpenYear();
		} else {
			throw new Exception("指定的公司代码资产模块尚未初始化，请检查后台配置中的资产初始化日期");
		}

		return ret;
	}

	/**
	 * 通过公司代码获取资产模块开始年度
	 */
	public int getInitYear(Long companycode) throws Throwable {
		// 获取系统初始化里面维护的初始年度
		return EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).loadNotNull().getInitYear();
	}

	/**
	 * 通过公司代码获取资产模块开始期间
	 */
	public int getInitPeriod(Long companycode) throws Throwable {
		// 获取系统初始化里面维护的初始期间
		return EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).loadNotNull().getInitPeriod();
	}

	/**
	 * Returns the record only when fiscalYear equals its current or open year; any other year
	 * throws, as does a missing record.
	 */
	public EAM_Initialize checkInitialize(Long companycode, int fiscalYear) throws Throwable, Exception {
		EAM_Initialize initialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).load();
		if (initialize == null) {
			throw new Exception("当前公司代码的资产模块尚未初始化，请检查");
		}

		if ((fiscalYear == initialize.getCurrentYear()) || (fiscalYear == initialize.getOpenYear())) {
			// 当前计提折旧的年度即为当前年度或者为打开记账的年度
			return initialize;
		} else {
			throw new Exception("当前试图计算折旧的所在年度既不是所属公司代码资产模块的当前年度也不是打开年度，请检查");
		}
	}

	/**
	 * 获取折旧期间所在年度，等同于当前年度
	 */
	public int getCompanyCodeDepreYear(Long companycode) throws Throwable {
		// 折旧年度 = 当前年度，未初始化时返回0
		int ret = 0;
		// A missing record returns 0 here, whereas getCurrentYear throws for the same case.
		EAM_Initialize initialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).load();
		if (initialize == null) {
			return ret;
		}

		ret = initialize.getCurrentYear();
		return ret;
	}

	/**
	 * 获取折旧期间日期
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getCompanyCodeDepreDate(Long companycode) throws Throwable {
		Long ret = new Long(19900101);

		// Every path below either throws or assigns ret, so the initial value is always replaced.
		EAM_Initialize initialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).load();
		if (initialize == null) {
			throw new Exception("当前卡片所属公司代码资产模块尚未初始化");
		}

		BK_CompanyCode companyCodeEntity = BK_CompanyCode.load(this.getMidContext(), companycode);
		Long periodTypeID = companyCodeEntity.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);

		// 取当前年度最后一次正式折旧记账
		int currentYear = initialize.getCurrentYear();
		// Only formal runs (IsTestRun 0) of the current year are considered, and sorting by period
		// descending makes the first row the highest posted period.
		EAM_DepreciationPostingRun depreciationPostingRunEntity = EAM_DepreciationPostingRun.loader(getMidContext())
				.CompanyCodeID(companycode).FiscalYear(currentYear).IsTestRun(0).orderBy("FiscalPeriod").desc().loadFirst();
		if (depreciationPostingRunEntity != null) {
			// 已有正式记账，折旧期间为下一个期间
			int currentPeriod = depreciationPostingRunEntity.getFiscalPeriod();

			// 下一个期间，返回值为 年度*1000+期间
			int nextPoriod = periodFormula.getNextFiscalYearPeriod(periodTypeID, currentYear, currentPeriod);
			// The encoded value splits into year and period, e.g. 2030012 / 1000 = 2030 and
			// 2030012 % 1000 = 12.
			int nextYear = nextPoriod / 1000;
			nextPoriod = nextPoriod % 1000;

			// If the next period belongs to the following year, the last date of the last posted
			// period is returned instead.
			if (nextYear == currentYear) {
				ret = periodFormula.getLastDateByFiscalPeriod(periodTypeID, nextYear, nextPoriod);
			} else {
				// 下一个期间已跨年，仍取当前期间
				ret = periodFormula.getLastDateByFiscalPeriod(periodTypeID, currentYear, currentPeriod);
			}
		} else {
			// 本年度尚无正式折旧记账
			if (currentYear == initialize.getInitYear()) {
				// In the initial year with no formal run, depreciation starts after the
				// initialization period; e.g. init period 3 gives the last date of period 4.
				int initPeriod = initialize.getInitPeriod();
				// 跳转至系统初始化期间的下一期间
				ret = periodFormula.getLastDateByFiscalPeriod(periodTypeID, currentYear, initPeriod + 1);
			} else {
				// In later years with no formal run, the first period of the year is used.
				ret = periodFormula.getLastDateByFiscalPeriod(periodTypeID, currentYear, 1);
			}
		}

		return ret;
	}

	// 获取当前折旧期间，未初始化时返回0
	public int getCompanyCodeDepreYearPeriod(Long companycode) throws Throwable {
		int ret = 0;

		// A missing record returns 0 instead of throwing, unlike getCompanyCodeDepreDate.
		EAM_Initialize initialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companycode).load();
		if (initialize == null) {
			return ret;
		}

		BK_CompanyCode companyCodeEntity = BK_CompanyCode.load(this.getMidContext(), companycode);
		Long periodTypeID = companyCodeEntity.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);

		// 取当前年度最后一次正式折旧记账
		int currentYear = initialize.getCurrentYear();
		// This is the same query as in getCompanyCodeDepreDate with the builder calls in a
		// different order, so both methods pick the same run.
		EAM_DepreciationPostingRun depreciationPostingRunEntity = EAM_DepreciationPostingRun.loader(getMidContext())
				.CompanyCodeID(companycode).FiscalYear(currentYear).orderBy("FiscalPeriod").IsTestRun(0).desc().loadFirst();
		if (depreciationPostingRunEntity != null) {
			// 已有正式记账，折旧期间为下一个期间
			int currentPeriod = depreciationPostingRunEntity.getFiscalPeriod();

			// 下一个期间，返回值为 年度*1000+期间
			int nextPeriod = periodFormula.getNextFiscalYearPeriod(periodTypeID, currentYear, currentPeriod);
			int nextYear = nextPeriod / 1000;
			nextPeriod = nextPeriod % 1000;

			// If the period after the last posted one falls in the following year, the last posted
			// period is returned again.
			if (nextYear == currentYear) {
				// 下一个期间和当前年度在同一个年度
				ret = nextPeriod;
			} else {
				// 下一个期间已跨年，仍取当前期间
				ret = currentPeriod;
			}
		} else {
			// 本年度尚无正式折旧记账
			if (currentYear == initialize.getInitYear()) {
				int initPeriod = initialize.getInitPeriod();
				// 跳转至系统初始化期间的下一期间
				ret = initPeriod + 1;
			} else {
				ret = 1;
			}
		}

		return ret;
	}
}
