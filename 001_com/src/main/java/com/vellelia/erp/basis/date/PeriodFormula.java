/*
 * Converts between calendar dates stored as yyyyMMdd longs and fiscal years, periods and
 * year-period codes (year * 1000 + period) for a posting period type, and rebuilds the period list
 * table that the lookups depend on. Each lookup reads the period type's flags and takes one of
 * three paths: calendar dependent types use months directly, year dependent types read per-year
 * detail rows from BK_PeriodTypeDtl, and all other types query the EGS_PeriodTypeDetailList rows
 * that genPeriodTypeDetailList writes. That generator must have run for such a type before the
 * date-to-period and period-to-date methods can find anything. Company code and plant entry points
 * only resolve the period type and delegate.
 */
package com.vellelia.erp.basis.date;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.BK_PeriodTypeDtl;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EGS_PeriodTypeDetailList;
import com.vellelia.erp.billentity.PeriodTypeDetailList;
import com.vellelia.erp.billentity.V_PeriodType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class PeriodFormula extends EntityContextAction {
	/**
	 * Code of the period type used by the plant-based first and last date lookups when the plant
	 * id is zero or negative.
	 */
	public static final String PeriodType_K4 = "K4";

	public PeriodFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Builds on the mid context of another action, so loads and saves from both go through one
	 * context.
	 */
	public PeriodFormula(EntityContextAction _context) {
		super(_context.getMidContext());
	}

	/**
	 * Divisor that splits a yyyyMMdd long: 20230515 / 10000 = 2023, and 20230515 % 10000 = 515
	 * (month and day).
	 */
	protected static final Long cDataToYear = new Long(10000);

	/**
	 * Returns the fiscal year a date falls in; returns 0 when the period type id is not positive
	 * or the date is 0, and throws when a non-calendar, non-year-dependent type has no normal
	 * period covering the date.
	 */
	public int getYearByDate(Long periodTypeID, Long date) throws Throwable {
		int year = 0;
		if (periodTypeID > 0 && date != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			// Calendar dependent: the fiscal year is the calendar year, e.g. 20230515 gives 2023.
			if (calDependent) {
				year = TypeConvertor.toInteger(date / cDataToYear);
			} else if (yearDependent) {
				BK_PeriodTypeDtl periodDtl = this.findDtlByDate(periodTypeID, date);
				year = periodDtl.getYearValue() + periodDtl.getYearShift();
			} else {
				BK_PeriodType bk_PeriodType = BK_PeriodType.loader(this._context).OID(periodTypeID).load();
				// Only normal periods 1..PeriodCount are matched because the generated period 0
				// row and the special period rows are single-day rows lying inside normal periods,
				// so without the filter a date could match more than one row.
				EGS_PeriodTypeDetailList egs_PeriodTypeDetailList = EGS_PeriodTypeDetailList.loader(_context)
						.PeriodTypeID(periodTypeID).StartDate("<=", date).EndDate(">=", date).FiscalPeriod(">", 0)
						.FiscalPeriod("<=", bk_PeriodType.getPeriodCount()).load();
				if (egs_PeriodTypeDetailList != null)
					year = egs_PeriodTypeDetailList.getFiscalYear();
				else
					throw new Exception("该日期不在自定义的会计期内");
			}
		}
		return year;
	}

	public int getYearByCompanyCodeDate(Long companyCodeID, Long date) throws Throwable {
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		return this.getYearByDate(bk_CompanyCode.getPeriodTypeID(), date);
	}

	public int getYearByPlantDate(Long plantID, Long date) throws Throwable {
		BK_Plant bk_plant = BK_Plant.load(this.getMidContext(), plantID);
		return this.getYearByCompanyCodeDate(bk_plant.getCompanyCodeID(), date);
	}

	/**
	 * Same three-way dispatch as getYearByDate, but returns the year-period code year * 1000 +
	 * period.
	 */
	public int getYearPeriodByDate(Long periodTypeID, Long date) throws Throwable {
		int yearPeriod = 0;
		if (periodTypeID > 0 && date != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			if (calDependent) {
				// E.g. 20230515 gives 2023 * 1000 + 5 = 2023005; the month is taken from the
				// hundreds and thousands digits of the date.
				yearPeriod = TypeConvertor.toInteger((date / cDataToYear) * 1000 + (date / 100) % 100);
			} else if (yearDependent) {
				BK_PeriodTypeDtl periodDtl = this.findDtlByDate(periodTypeID, date);
				// E.g. YearValue 2023, YearShift -1 and PeriodIndex 4 give 2022004.
				yearPeriod = TypeConvertor
						.toInteger((periodDtl.getYearValue() + periodDtl.getYearShift()) * 1000 + periodDtl.getPeriodIndex());
			} else {
				// The period count here comes from the V_PeriodType view rather than
				// BK_PeriodType; the range and period filter are the same as in getYearByDate.
				V_PeriodType v_PeriodType = V_PeriodType.loader(this._context).ID(periodTypeID).load();
				EGS_PeriodTypeDetailList egs_PeriodTypeDetailList = EGS_PeriodTypeDetailList.loader(_context)
						.PeriodTypeID(periodTypeID).StartDate("<=", date).EndDate(">=", date).FiscalPeriod(">", 0)
						.FiscalPeriod("<=", v_PeriodType.getPeriodCount()).load();
				if (egs_PeriodTypeDetailList != null)
					yearPeriod = egs_PeriodTypeDetailList.getFiscalYearPeriod();
				else
					throw new Exception("该日期不在自定义的会计期内");
			}
		}
		return yearPeriod;
	}

	public int getYearPeriodByCompanyCodeDate(Long companyCodeID, Long date) throws Throwable {
		int yearPeriod = 0;
		// A zero company code or date returns 0 without loading anything; unlike
		// getYearByCompanyCodeDate, which has no such guard.
		if (companyCodeID != 0 && date != 0) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			yearPeriod = this.getYearPeriodByDate(bk_CompanyCode.getPeriodTypeID(), date);
		}
		return yearPeriod;
	}

	/**
	 * Resolves plant to company code to period type, then delegates; a zero plant id or date
	 * returns 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getYearPeriodByPlantDate(Long plantID, Long date) throws Throwable {
		int yearPeriod = 0;
		if (plantID != 0 && date != 0) {
			BK_Plant bk_plant = BK_Plant.load(this.getMidContext(), plantID);
			yearPeriod = this.getYearPeriodByDate(
					BK_CompanyCode.load(this.getMidContext(), bk_plant.getCompanyCodeID()).getPeriodTypeID(), date);
		}
		return yearPeriod;
	}

	/**
	 * Returns the period number within the fiscal year, dispatching the same way as getYearByDate;
	 * 0 for a non-positive type id or zero date.
	 */
	public int getPeriodByDate(Long periodTypeID, Long date) throws Throwable {
		int period = 0;
		if (periodTypeID > 0 && date != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			if (calDependent) {
				// Calendar dependent: the month of the date, e.g. 20231130 gives 11.
				period = TypeConvertor.toInteger((date / 100) % 100);
			} else if (yearDependent) {
				BK_PeriodTypeDtl periodDtl = this.findDtlByDate(periodTypeID, date);
				period = TypeConvertor.toInteger(periodDtl.getPeriodIndex());
			} else {
				BK_PeriodType bk_periodType = BK_PeriodType.loader(this._context).OID(periodTypeID).load();
				EGS_PeriodTypeDetailList egs_PeriodTypeDetailList = EGS_PeriodTypeDetailList.loader(_context)
						.PeriodTypeID(periodTypeID).StartDate("<=", date).EndDate(">=", date).FiscalPeriod(">", 0)
						.FiscalPeriod("<=", bk_periodType.getPeriodCount()).load();
				if (egs_PeriodTypeDetailList != null)
					period = egs_PeriodTypeDetailList.getFiscalPeriod();
				else
					throw new Exception("该日期不在自定义的会计期内");
			}
		}
		return period;
	}

	/**
	 * Has no zero guard: the company code is always loaded before delegating.
	 */
	public int getPeriodByCompanyCodeDate(Long companyCodeID, Long date) throws Throwable {
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		return this.getPeriodByDate(bk_CompanyCode.getPeriodTypeID(), date);
	}

	/**
	 * Plant to company code, then getPeriodByCompanyCodeDate.
	 */
	public int getPeriodByPlantDate(Long plantID, Long date) throws Throwable {
		BK_Plant bk_plant = BK_Plant.load(this.getMidContext(), plantID);
		return this.getPeriodByCompanyCodeDate(bk_plant.getCompanyCodeID(), date);
	}

	/**
	 * Accepts a requested special period for a calendar dependent type when the date is 31
	 * December; otherwise the period is recomputed from the date and the requested one is ignored.
	 */
	public int getValidPeriod(Long periodTypeID, Long date, int period) throws Throwable {
		BK_PeriodType bk_periodType = BK_PeriodType.load(this.getMidContext(), periodTypeID);
		int maxPeriod = bk_periodType.getPeriodCount();
		// E.g. with 12 normal and 4 special periods, date 20231231 and period 14 returns 14,
		// period 17 throws, and period 5 falls through to getPeriodByDate and yields 12.
		if (bk_periodType.getIsCalendarDependent() != 0 && date % 10000 == 1231 && period > maxPeriod) {
			if (period > maxPeriod + bk_periodType.getSpecialPeriodCount())
				throw new Exception("期间 " + period + " 不存在");
			return period;
		}

		return this.getPeriodByDate(periodTypeID, date);
	}

	/**
	 * Loads the period type on each call; the public lookups call both flag methods, so the type
	 * is loaded twice per lookup.
	 */
	private boolean isCalendarDependent(Long periodTypeID) throws Throwable {
		BK_PeriodType bk_PeriodType = BK_PeriodType.load(this.getMidContext(), periodTypeID);
		return bk_PeriodType.getIsCalendarDependent() != 0;
	}

	private boolean isYearDependent(Long periodTypeID) throws Throwable {
		BK_PeriodType bk_PeriodType = BK_PeriodType.load(this.getMidContext(), periodTypeID);
		return bk_PeriodType.getIsYearDependent() != 0;
	}

	/**
	 * Finds the detail row of a year dependent type that contains the date, where each row's
	 * DateValue is the last day of its period and rows are limited to the calendar year of the
	 * date.
	 */
	private BK_PeriodTypeDtl findDtlByDate(Long periodTypeID, Long date) throws Throwable {
		// Sorting by DateValue lets the scan treat consecutive rows as the bounds of consecutive
		// periods.
		List<BK_PeriodTypeDtl> periodDetailList = BK_PeriodTypeDtl.loader(this._context).SOID(periodTypeID)
				.YearValue(TypeConvertor.toInteger(date / cDataToYear)).orderBy("DateValue").loadList();
		if (periodDetailList != null && periodDetailList.size() != 0) {
			BK_PeriodTypeDtl _dtl = periodDetailList.get(0);
			// A date on or before the first end date belongs to the first row, whatever day the
			// year's periods began.
			if (date <= _dtl.getDateValue())
				return _dtl;

			// Returns the row whose end date is the first one not before the date, e.g. ends
			// 20230131 and 20230228 put 20230215 in the second row.
			for (int i = 1; i < periodDetailList.size(); i++) {
				BK_PeriodTypeDtl _dtlThis = periodDetailList.get(i - 1);
				BK_PeriodTypeDtl _dtlNext = periodDetailList.get(i);
				if (date > _dtlThis.getDateValue() && date <= _dtlNext.getDateValue())
					return _dtlNext;
			}

			// The date lies after the year's last end date, so no row covers it.
			throw new Exception("自定义会计期间有间隙，请检查会计期方案");
		} else {
			throw new Exception("该日期不在自定义的会计期内");
		}
	}

	/** 后一个会计期 */
	public Long getNextPeriodFirstDate(Long periodTypeID, int year, int period) throws Throwable {
		// Returns the first day of the period after the given one, or 0 when any argument is zero.
		Long nextStartDate = 0L;
		if (periodTypeID > 0 && year != 0 && period != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			if (calDependent) {
				// E.g. year 2023, period 12 builds 20231201, adds one month and takes the first
				// day of that month, giving January 2024.
				nextStartDate = ERPDateUtil.getFirstDayOfMonth(
						ERPDateUtil.dateLongAdd("m", 1, year * cDataToYear + period * 100 + 1));
			} else if (yearDependent) {
				// For a year dependent type the next period starts the day after the current
				// period's DateValue.
				BK_PeriodTypeDtl periodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, period);
				if (periodTypeDtl == null)
					throw new Exception("未定义会计期间");
				else {
					nextStartDate = this.addOneDayLong(periodTypeDtl.getYearValue(), periodTypeDtl.getMonthValue(),
							periodTypeDtl.getDayValue());
				}
			} else {
				V_PeriodType bk_PeriodType = V_PeriodType.loader(_context).ID(periodTypeID).load();
				// Loads the following period in the same year; replaced below by period 1 of the
				// next year when the given period is the last normal one.
				EGS_PeriodTypeDetailList nextPeriodDetail = EGS_PeriodTypeDetailList.loader(_context)
						.PeriodTypeID(periodTypeID).FiscalYear(year).FiscalPeriod(period + 1).load();
				if (period == bk_PeriodType.getPeriodCount()) {
					nextPeriodDetail = EGS_PeriodTypeDetailList.loader(_context).PeriodTypeID(periodTypeID)
							.FiscalYear(year + 1).FiscalPeriod(1).load();
				}
				// Special periods have no successor; the check runs after the loads, so those
				// queries are done before the throw.
				if (period > bk_PeriodType.getPeriodCount())
					throw new Exception("第" + period + "是特殊会计期间");
				// A missing next period row yields 0 instead of an error.
				if (nextPeriodDetail == null)
					nextStartDate = 0L;
				else
					nextStartDate = nextPeriodDetail.getStartDate();
			}
		}
		return nextStartDate;
	}

	/** 前一个会计期 */
	public Long getPreviousPeriodFirstDate(Long periodTypeID, int year, int period) throws Throwable {
		// Returns the first day of the period before the given one, or 0 when any argument is
		// zero.
		Long prevStartDate = 0L;
		if (periodTypeID > 0 && year != 0 && period != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			if (calDependent) {
				// E.g. year 2023, period 1 builds 20230101, subtracts one month and takes the
				// first day, giving December 2022.
				prevStartDate = ERPDateUtil.getFirstDayOfMonth(
						ERPDateUtil.dateLongAdd("m", -1, year * cDataToYear + period * 100 + 1));
			}else if (yearDependent) {
				BK_PeriodType bk_periodType = BK_PeriodType.load(this._context, periodTypeID);
				BK_PeriodTypeDtl prevPeriodTypeDtl = null;
				BK_PeriodTypeDtl curPeriodTypeDtl = null;
				// The previous period starts the day after the period two back ends, so for period
				// 2 that is the last period of the prior year, with period 1 of this year as the
				// fallback.
				if (period == 2) {
					prevPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, (year - 1), bk_periodType.getPeriodCount());
					curPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, 1);
				} else if (period == 1) {
					prevPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, (year - 1), bk_periodType.getPeriodCount() - 1);
					curPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, (year - 1), bk_periodType.getPeriodCount());
				} else {
					prevPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, period - 2);
					curPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, period - 1);
				}
				// With no row two back, the previous period is taken to start on 1 January of the
				// fallback row's YearValue; if neither row exists it throws.
				if (prevPeriodTypeDtl == null) {
					if (curPeriodTypeDtl == null) {
						throw new Exception("未定义上个会计期间");
					}
					prevStartDate = curPeriodTypeDtl.getYearValue() * cDataToYear + 1 * 100 + 1;
				} else {
					prevStartDate = this.addOneDayLong(prevPeriodTypeDtl.getYearValue(), prevPeriodTypeDtl.getMonthValue(),
							prevPeriodTypeDtl.getDayValue());
				}
			} else {
				V_PeriodType bk_PeriodType = V_PeriodType.loader(_context).ID(periodTypeID).load();
				EGS_PeriodTypeDetailList prevPeriodDetail = EGS_PeriodTypeDetailList.loader(_context)
						.PeriodTypeID(periodTypeID).FiscalYear(year).FiscalPeriod(period - 1).load();
				// Period 1 steps back to the last normal period of the prior fiscal year.
				if (period == 1) {
					prevPeriodDetail = EGS_PeriodTypeDetailList.loader(_context).PeriodTypeID(periodTypeID)
							.FiscalYear(year - 1).FiscalPeriod(bk_PeriodType.getPeriodCount()).load();
				}
				// A missing row gives 0, which callers pass on as a zero date.
				if (prevPeriodDetail == null)
					prevStartDate = 0L;
				else
					prevStartDate = prevPeriodDetail.getStartDate();
			}
		}
		return prevStartDate;
	}

	/**
	 * Maps the previous period's start date back to a year-period code; when no previous period is
	 * found the date is 0 and the result is 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getPreviousFiscalYearPeriod(Long periodTypeID, int year, int period) throws Throwable {
		Long prevStartDate = this.getPreviousPeriodFirstDate(periodTypeID, year, period);
		return this.getYearPeriodByDate(periodTypeID, prevStartDate);
	}

	/**
	 * Derives year and period from the date through the company code, then steps back one period;
	 * a non-positive company code or zero date gives 0.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public int getPreviousFiscalYearPeriodByCompanyCode(Long companyCodeID, Long date) throws Throwable {
		int previousFiscalYearPeriod = 0;
		if (companyCodeID > 0 && date != 0) {
			BK_CompanyCode bk_companyCode = BK_CompanyCode.load(this._context, companyCodeID);
			previousFiscalYearPeriod = this.getPreviousFiscalYearPeriod(bk_companyCode.getPeriodTypeID(),
					this.getYearByCompanyCodeDate(companyCodeID, date), this.getPeriodByCompanyCodeDate(companyCodeID, date));
		}

		return previousFiscalYearPeriod;
	}

	/**
	 * Next period's start date mapped to its year-period code; a zero start date gives 0.
	 */
	public int getNextFiscalYearPeriod(Long periodTypeID, int year, int period) throws Throwable {
		Long nextStartDate = this.getNextPeriodFirstDate(periodTypeID, year, period);
		return this.getYearPeriodByDate(periodTypeID, nextStartDate);
	}

	/** 会计期对应的第一天 */
	public Long getFirstDateByFiscalPeriod(Long periodTypeID, int year, int period) throws Throwable {
		// Returns the first day of a fiscal period, or 0 when any argument is zero.
		Long startDate = 0L;
		if (periodTypeID > 0 && year != 0 && period != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			if (calDependent) {
				// E.g. year 2023, period 3 builds 20230301 and passes it to
				// ERPDateUtil.getFirstDayOfMonth.
				startDate = ERPDateUtil.getFirstDayOfMonth(year * cDataToYear + period * 100 + 1);
			} else if (yearDependent) {
				BK_PeriodType bk_periodType = BK_PeriodType.load(this._context, periodTypeID);
				BK_PeriodTypeDtl prevPeriodTypeDtl = null;
				BK_PeriodTypeDtl curPeriodTypeDtl = null;
				// Period 1 follows the last normal period of the prior fiscal year.
				if (period == 1) {
					prevPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, (year - 1), bk_periodType.getPeriodCount());
				} else {
					prevPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, period - 1);
				}
				// 第一天为上一期间最后的下一天
				curPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, period);
				// Without a preceding row, the period is taken to start on 1 January of its own
				// row's YearValue; with neither row it throws.
				if (prevPeriodTypeDtl == null) {
					if (curPeriodTypeDtl == null) {
						throw new Exception("未定义会计期间");
					}
					// E.g. a YearValue of 2023 gives 2023 * 10000 + 100 + 1 = 20230101.
					startDate = curPeriodTypeDtl.getYearValue() * cDataToYear + 1 * 100 + 1;
				} else {
					// 根据上个期间的最后一天，最后值跳到这一期的第一天
					startDate = this.addOneDayLong(prevPeriodTypeDtl.getYearValue(), prevPeriodTypeDtl.getMonthValue(),
							prevPeriodTypeDtl.getDayValue());
				}
			} else {
				// Other types read the start date straight from the generated period list; a
				// missing row throws.
				EGS_PeriodTypeDetailList curPeriodDetail = EGS_PeriodTypeDetailList.loader(this._context)
						.PeriodTypeID(periodTypeID).FiscalYear(year).FiscalPeriod(period).load();
				if (curPeriodDetail == null)
					throw new Exception("该会计期不在定义的会计期内");
				else
					startDate = curPeriodDetail.getStartDate();
			}
		}
		return startDate;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getFirstDateByFiscalYearPeriod(Long periodTypeID, int yearPeriod) throws Throwable {
		// A non-positive code returns -1, unlike the plant variant, which returns 0.
		if (yearPeriod <= 0)
			return -1L;

		// The year is the first four digits and the period is everything from the sixth character
		// on, e.g. 2023012 gives year 2023 and period 12, and 2023005 gives 5.
		String yearPeriodStr = VarUtil.toString(yearPeriod);
		return this.getFirstDateByFiscalPeriod(periodTypeID, VarUtil.toInteger(yearPeriodStr.substring(0, 4)),
				VarUtil.toInteger(yearPeriodStr.substring(5)));
	}

	public Long getFirstDateByCompanyCodePeriod(Long companyCodeID, int year, int period) throws Throwable {
		return this.getFirstDateByFiscalPeriod(
				BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID(), year, period);
	}

	/**
	 * Returns the first day of a year-period code for the plant's company code period type, or for
	 * the K4 type when the plant id is not positive.
	 */
	public Long getFirstDateByPlantFiscalYearPeriod(Long plantID, int fiscalYearPeriod) throws Throwable {
		Long periodType = new Long(0);

		if (plantID <= 0) {
			periodType = BK_PeriodType.loader(this.getMidContext()).Code(PeriodType_K4).load().getOID();
		} else {
			Long companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
			periodType = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		}

		// The period type is resolved before this check, so a zero code still loads the plant or
		// the K4 type.
		if (fiscalYearPeriod <= 0)

			return new Long(0L);

		String yearPeriodStr = TypeConvertor.toString(fiscalYearPeriod);
		return this.getFirstDateByFiscalPeriod(periodType, TypeConvertor.toInteger(yearPeriodStr.substring(0, 4)),
				TypeConvertor.toInteger(yearPeriodStr.substring(5)));
	}

	/**
	 * Splits the code as getFirstDateByFiscalYearPeriod does and returns -1 for a non-positive
	 * code.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getLastDateByFiscalYearPeriod(Long periodTypeID, int yearPeriod) throws Throwable {
		if (yearPeriod <= 0)
			return -1L;

		String yearPeriodStr = VarUtil.toString(yearPeriod);
		return this.getLastDateByFiscalPeriod(periodTypeID, VarUtil.toInteger(yearPeriodStr.substring(0, 4)),
				VarUtil.toInteger(yearPeriodStr.substring(5)));
	}

	/** 会计期对应的最后一天 */
	public Long getLastDateByFiscalPeriod(Long periodTypeID, int year, int period) throws Throwable {
		// Returns the last day of a fiscal period, or 0 when any argument is zero.
		Long lastDate = 0L;
		if (periodTypeID > 0 && year != 0 && period != 0) {
			boolean calDependent = this.isCalendarDependent(periodTypeID);
			boolean yearDependent = this.isYearDependent(periodTypeID);
			if (calDependent) {
				// E.g. year 2023, period 2 builds 20230201 and passes it to
				// ERPDateUtil.getLastDayOfMonth.
				lastDate = ERPDateUtil.getLastDayOfMonth(year * cDataToYear + period * 100 + 1);
			} else if (yearDependent) {
				// For a year dependent type the row's DateValue is the period's last day.
				BK_PeriodTypeDtl curPeriodTypeDtl = findDtlByFiscalPeriod(periodTypeID, year, period);
				if (curPeriodTypeDtl == null)
					throw new Exception("未定义会计期间");
				else
					lastDate = curPeriodTypeDtl.getDateValue();
			} else {
				// Other types take EndDate from the generated period list and throw when the row
				// is missing.
				EGS_PeriodTypeDetailList curPeriodDetail = EGS_PeriodTypeDetailList.loader(this.getMidContext())
						.PeriodTypeID(periodTypeID).FiscalYear(year).FiscalPeriod(period).load();
				if (curPeriodDetail == null)
					throw new Exception("该会计期不在定义的会计期内");
				else
					lastDate = curPeriodDetail.getEndDate();
			}
		}
		return lastDate;
	}

	/**
	 * Same period type resolution as getFirstDateByPlantFiscalYearPeriod, returning the last day
	 * instead; a non-positive code gives 0.
	 */
	public Long getLastDateByPlantFiscalYearPeriod(Long plantID, int fiscalYearPeriod) throws Throwable {
		Long periodType = new Long(0);

		if (plantID <= 0) {
			periodType = BK_PeriodType.loader(this.getMidContext()).Code(PeriodType_K4).load().getOID();
		} else {
			Long companyCodeID = BK_Plant.load(this.getMidContext(), plantID).getCompanyCodeID();
			periodType = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getPeriodTypeID();
		}

		if (fiscalYearPeriod <= 0)
			return new Long(0L);

		String yearPeriodStr = TypeConvertor.toString(fiscalYearPeriod);
		return this.getLastDateByFiscalPeriod(periodType, TypeConvertor.toInteger(yearPeriodStr.substring(0, 4)),
				TypeConvertor.toInteger(yearPeriodStr.substring(5)));
	}

	/** 根据会计年度和期间定位期间方案明细表的数据 */
	private BK_PeriodTypeDtl findDtlByFiscalPeriod(Long periodTypeID, int year, int period) throws Throwable {
		// Matches on FiscalYear and PeriodIndex, so the rows found belong to a fiscal year, which
		// can differ from the calendar YearValue used by findDtlByDate.
		List<BK_PeriodTypeDtl> periodtypeDtlList = BK_PeriodTypeDtl.loader(this.getMidContext()).SOID(periodTypeID)
				.FiscalYear(year).PeriodIndex(period).loadList();
		if (periodtypeDtlList != null && periodtypeDtlList.size() > 0) {
			// More than one row for a fiscal year and period throws; exactly one is returned and
			// none gives null, which callers either throw on or treat as a fallback.
			if (periodtypeDtlList.size() > 1)
				throw new Exception("期间存在重复，请检查会计期方案");
			else
				return periodtypeDtlList.get(periodtypeDtlList.size() - 1);
		}
		return null;
	}

	/**
	 * Returns the start fiscal year of the open/close posting period record for this posting
	 * period type with account type "+", and throws when no such record exists.
	 */
	public int getStartFiscalYear(Long postPeriodTypeID) throws Throwable {
		EFI_OpenClosePostPeriod bk_consolidationsetup = EFI_OpenClosePostPeriod.loader(this.getMidContext())
				.PostPeriodTypeID(postPeriodTypeID).AccountType("+").load();

		if (bk_consolidationsetup == null)
			throw new Exception("请开启" + EntityUtil.getPostPeriodTypeString(this.getMidContext(), postPeriodTypeID));
		return bk_consolidationsetup.getStartFiscalYear();
	}

	/**
	 * Wraps addOneDayLong for Long year, month and day parts, as produced by splitting an end
	 * date.
	 */
	private Long addOneDay(Long year, Long month, Long day) {
		return addOneDayLong(year.intValue(), month.intValue(), day.intValue());
	}

	/**
	 * Rebuilds the day as yyyyMMdd and adds one day, e.g. 2023, 1, 31 gives 20230131 plus one day.
	 */
	private long addOneDayLong(int year, int month, int day) {
		return ERPDateUtil.dateLongAdd("d", 1, year * cDataToYear + month * 100 + day);
	}

	/**
	 * Rebuilds the EGS_PeriodTypeDetailList rows for the period type entity in the current
	 * context: existing rows for this type are deleted, then rows are written for periods 0, the
	 * normal periods and the special periods.
	 */
	public void genPeriodTypeDetailList() throws Throwable {
		V_PeriodType bkPeriodType = V_PeriodType.parseEntity(getMidContext());

		Long periodTypeOID = bkPeriodType.getOID();

		// 清空
		SqlString sqlCleanGsPeriodTypeDetailList = new SqlString()
				.append("delete from ", "EGS_PeriodTypeDetailList", " where ", "PeriodTypeID", "=")
				.appendPara(periodTypeOID);
		// The delete runs first so regeneration replaces rows instead of adding duplicates that
		// the single-row loads elsewhere would then meet.
		getMidContext().executeUpdate(sqlCleanGsPeriodTypeDetailList);

		// 用BK_PeriodTypeDtl填充EGS_PeriodTypeDetailList
		if (bkPeriodType.getIsCalendarDependent() > 0) {
			// Calendar dependent: each year from 2010 through 2049 gets a one-day period 0 on 1
			// January, twelve month periods and special periods 13 upward, all dated 31 December.
			int splPeriodCnt = bkPeriodType.getSpecialPeriodCount();
			for (int year = 2010; year < 2050; year++) {
				{
					PeriodTypeDetailList egsPeriodTypeDetailListEntity = this.newBillEntity(PeriodTypeDetailList.class);
					egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
					egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
					// Period 0 starts and ends on 1 January, e.g. 20230101, with code 2023000.
					egsPeriodTypeDetailListEntity.setStartDate(year * cDataToYear + 1 * 100 + 1);
					egsPeriodTypeDetailListEntity.setEndDate(year * cDataToYear + 1 * 100 + 1);
					egsPeriodTypeDetailListEntity.setFiscalYear(year);
					egsPeriodTypeDetailListEntity.setFiscalPeriod(0);
					egsPeriodTypeDetailListEntity.setFiscalYearPeriod(year * 1000 + 0);
					this.save(egsPeriodTypeDetailListEntity);
				}

				for (int period = 1; period <= 12; period++) {
					// E.g. year 2023, period 2 starts on 20230201 and ends on the date
					// ERPDateUtil.getLastDayOfMonth returns for it.
					Long startDate = (year * cDataToYear + period * 100 + 1);
					Long endDate = ERPDateUtil.getLastDayOfMonth(startDate);

					PeriodTypeDetailList egsPeriodTypeDetailListEntity = this.newBillEntity(PeriodTypeDetailList.class);
					egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
					egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
					egsPeriodTypeDetailListEntity.setStartDate(startDate);
					egsPeriodTypeDetailListEntity.setEndDate(endDate);
					egsPeriodTypeDetailListEntity.setFiscalYear(year);
					egsPeriodTypeDetailListEntity.setFiscalPeriod(period);
					egsPeriodTypeDetailListEntity.setFiscalYearPeriod(year * 1000 + period);
					this.save(egsPeriodTypeDetailListEntity);
				}
				// With 4 special periods this writes periods 13 to 16, each a one-day period on
				// 20231231 with codes 2023013 to 2023016.
				for (int period = 13; period <= 12 + splPeriodCnt; period++) {
					PeriodTypeDetailList egsPeriodTypeDetailListEntity = this.newBillEntity(PeriodTypeDetailList.class);
					egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
					egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
					egsPeriodTypeDetailListEntity.setStartDate(year * cDataToYear + 1200 + 31);
					egsPeriodTypeDetailListEntity.setEndDate(year * cDataToYear + 1200 + 31);
					egsPeriodTypeDetailListEntity.setFiscalYear(year);
					egsPeriodTypeDetailListEntity.setFiscalPeriod(period);
					egsPeriodTypeDetailListEntity.setFiscalYearPeriod(year * 1000 + period);
					this.save(egsPeriodTypeDetailListEntity);
				}
			}
		} else if (bkPeriodType.getIsYearDependent() > 0) {
			// Year dependent: one pass over all detail rows in end-date order, each row becoming a
			// period that starts the day after the previous row's end.
			int splPeriodCnt = bkPeriodType.getSpecialPeriodCount();
			List<BK_PeriodTypeDtl> bkPeriodTypeDtlList = BK_PeriodTypeDtl.loader(this.getMidContext()).SOID(periodTypeOID).orderBy("DateValue").loadList();
			Long startDate = new Long(0);
			for (int i = 0; i < bkPeriodTypeDtlList.size(); i++) {
				BK_PeriodTypeDtl bkPeriodTypeDtl = bkPeriodTypeDtlList.get(i);
				// Only the first row has no predecessor, so its period starts on 1 January of its
				// YearValue.
				if (startDate == 0) {
					startDate = bkPeriodTypeDtl.getYearValue() * cDataToYear + 1 * 100 + 1;
				}
				int period = bkPeriodTypeDtl.getPeriodIndex();
				// Each period 1 is preceded by a one-day period 0 on the same start date, carrying
				// that row's fiscal year.
				if (bkPeriodTypeDtl.getPeriodIndex() == 1) {
					PeriodTypeDetailList egsPeriodTypeDetailListEntity = this.newBillEntity(PeriodTypeDetailList.class);
					egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
					egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
					egsPeriodTypeDetailListEntity.setStartDate(startDate);
					egsPeriodTypeDetailListEntity.setEndDate(startDate);
					egsPeriodTypeDetailListEntity.setFiscalYear(bkPeriodTypeDtl.getFiscalYear());
					egsPeriodTypeDetailListEntity.setFiscalPeriod(0);
					egsPeriodTypeDetailListEntity.setFiscalYearPeriod(bkPeriodTypeDtl.getFiscalYear() * 1000 + 0);
					this.save(egsPeriodTypeDetailListEntity);
				}
				PeriodTypeDetailList egsPeriodTypeDetailListEntity = this.newBillEntity(PeriodTypeDetailList.class);
				egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
				egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
				egsPeriodTypeDetailListEntity.setStartDate(startDate);
				egsPeriodTypeDetailListEntity.setEndDate(bkPeriodTypeDtl.getDateValue());
				egsPeriodTypeDetailListEntity.setFiscalYear(bkPeriodTypeDtl.getFiscalYear());
				egsPeriodTypeDetailListEntity.setFiscalPeriod(bkPeriodTypeDtl.getPeriodIndex());
				egsPeriodTypeDetailListEntity.setFiscalYearPeriod(bkPeriodTypeDtl.getFiscalYear() * 1000 + bkPeriodTypeDtl.getPeriodIndex());
				this.save(egsPeriodTypeDetailListEntity);
				// The next row's period starts the day after this row's end, e.g. 20230131 gives
				// 20230201.
				startDate = this.addOneDayLong(bkPeriodTypeDtl.getYearValue(), bkPeriodTypeDtl.getMonthValue(),
						bkPeriodTypeDtl.getDayValue());

				// 特殊期间
				if (bkPeriodTypeDtl.getPeriodIndex() == bkPeriodType.getPeriodCount() && splPeriodCnt > 0) {
					// After the last normal period, special periods are added as one-day periods
					// on that period's end date, numbered PeriodCount + 1 to PeriodCount + special
					// count.
					for (int tempPeriov = bkPeriodType.getPeriodCount() + 1; tempPeriov <= splPeriodCnt + bkPeriodType
							.getPeriodCount(); tempPeriov++) {// 开始填充
						// 每类期间增加的数量可以在bkPeriodType中获取
						PeriodTypeDetailList gsperiodDetailSpecial = this.newBillEntity(PeriodTypeDetailList.class);
						gsperiodDetailSpecial.setClientID(bkPeriodType.getClientID());
						gsperiodDetailSpecial.setPeriodTypeID(periodTypeOID);
						gsperiodDetailSpecial.setStartDate(bkPeriodTypeDtl.getDateValue());
						gsperiodDetailSpecial.setEndDate(bkPeriodTypeDtl.getDateValue());
						gsperiodDetailSpecial.setFiscalYear(bkPeriodTypeDtl.getFiscalYear());
						gsperiodDetailSpecial.setFiscalPeriod(tempPeriov);
						gsperiodDetailSpecial.setFiscalYearPeriod(bkPeriodTypeDtl.getFiscalYear() * 1000 + tempPeriov);
						this.save(gsperiodDetailSpecial);
					}
				}
			}
		} else {
			// Other types: the detail rows define month and day end points that repeat for every
			// year from 2010 through 2049, with YearShift moving each row to its fiscal year.
			int splPeriodCnt = bkPeriodType.getSpecialPeriodCount();
			// The first generated period starts on 20100101 and the start then carries across
			// years from each end date plus one day.
			Long startDate = new Long(20100101);
			// Expects a detail row ending on 31 December and reads its period index for the
			// comparison below.
			BK_PeriodTypeDtl lastPeriodDtl = BK_PeriodTypeDtl.loader(this.getMidContext()).SOID(periodTypeOID)
					.MonthValue(12).DayValue(31).load();
			BK_PeriodTypeDtl firstPeriodDtl = BK_PeriodTypeDtl.loader(this.getMidContext())
					.SOID(periodTypeOID).orderBy("DateValue").loadList().get(0);
			// When the earliest row and the 31 December row share a period index, that period runs
			// across the year end and is written once per year from the earliest row.
			Boolean sameIndex = false;
			if (firstPeriodDtl.getPeriodIndex() == lastPeriodDtl.getPeriodIndex()) {
				sameIndex = true;
			}
			for (int year = 2010; year < 2050; year++) {
				// Detail rows are reloaded for each year, in end-date order.
				List<BK_PeriodTypeDtl> bkPeriodTypeDtlList = BK_PeriodTypeDtl.loader(this.getMidContext())
						.SOID(periodTypeOID).orderBy("DateValue").loadList();
				for (BK_PeriodTypeDtl bkPeriodTypeDtl : bkPeriodTypeDtlList) {
					int period = bkPeriodTypeDtl.getPeriodIndex();
					if (bkPeriodTypeDtl.getPeriodIndex() == 1) {
						PeriodTypeDetailList egsPeriodTypeDetailListEntity = this
								.newBillEntity(PeriodTypeDetailList.class);
						egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
						egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
						egsPeriodTypeDetailListEntity.setStartDate(startDate);
						egsPeriodTypeDetailListEntity.setEndDate(startDate);
						egsPeriodTypeDetailListEntity.setFiscalYear(year + bkPeriodTypeDtl.getYearShift());
						egsPeriodTypeDetailListEntity.setFiscalPeriod(0);
						egsPeriodTypeDetailListEntity.setFiscalYearPeriod((year + bkPeriodTypeDtl.getYearShift()) * 1000 + 0);
						this.save(egsPeriodTypeDetailListEntity);
					}
					// The 31 December row is skipped for a period that crosses the year end, so
					// the start date is not advanced and the next year's first row closes the
					// period that began in December; the special periods attached to that row are
					// skipped too.
					if (bkPeriodTypeDtl.getMonthValue() == 12 && bkPeriodTypeDtl.getDayValue() == 31 && sameIndex) {
						continue;
					}
					// E.g. year 2023 with month 3 and day 31 gives 20230331.
					Long endDate = (year * cDataToYear + bkPeriodTypeDtl.getMonthValue() * 100
							+ bkPeriodTypeDtl.getDayValue());
					// A 29 February end date becomes 28 February in years that are not leap years,
					// e.g. 20230229 becomes 20230228.
					if (endDate % cDataToYear == 229 && !isLeapYear(year)) {
						endDate = endDate - 1;
					}
					PeriodTypeDetailList egsPeriodTypeDetailListEntity = this
							.newBillEntity(PeriodTypeDetailList.class);
					egsPeriodTypeDetailListEntity.setClientID(bkPeriodType.getClientID());
					egsPeriodTypeDetailListEntity.setPeriodTypeID(periodTypeOID);
					egsPeriodTypeDetailListEntity.setStartDate(startDate);
					egsPeriodTypeDetailListEntity.setEndDate(endDate);
					egsPeriodTypeDetailListEntity.setFiscalYear(year + bkPeriodTypeDtl.getYearShift());
					egsPeriodTypeDetailListEntity.setFiscalPeriod(period);
					egsPeriodTypeDetailListEntity.setFiscalYearPeriod((year + bkPeriodTypeDtl.getYearShift()) * 1000 + period);
					this.save(egsPeriodTypeDetailListEntity);
					// Splits the end date into year, month and day so the next period starts one
					// day later.
					startDate = this.addOneDay(endDate / cDataToYear, endDate % cDataToYear / 100, endDate % 100);

					// 特殊期间
					if (period == bkPeriodType.getPeriodCount() && splPeriodCnt > 0) {
						// After the last normal period, special periods are written as one-day
						// periods on its end date with the same fiscal year.
						for (int tempPeriov = bkPeriodType.getPeriodCount() + 1; tempPeriov <= splPeriodCnt + bkPeriodType
								.getPeriodCount(); tempPeriov++) {// 开始填充
							// 每类期间增加的数量可以在bkPeriodType中获取
							PeriodTypeDetailList gsperiodDetailSpecial = this
									.newBillEntity(PeriodTypeDetailList.class);
							gsperiodDetailSpecial.setClientID(bkPeriodType.getClientID());
							gsperiodDetailSpecial.setPeriodTypeID(periodTypeOID);
							gsperiodDetailSpecial.setStartDate(endDate);
							gsperiodDetailSpecial.setEndDate(endDate);
							gsperiodDetailSpecial.setFiscalYear(year + bkPeriodTypeDtl.getYearShift());
							gsperiodDetailSpecial.setFiscalPeriod(tempPeriov);
							gsperiodDetailSpecial.setFiscalYearPeriod(
									(year + bkPeriodTypeDtl.getYearShift()) * 1000 + tempPeriov);
							this.save(gsperiodDetailSpecial);
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * Gregorian rule: 2000 and 2024 are leap years; 1900 and 2023 are not.
	 */
	private boolean isLeapYear(int y) {
		if (y % 100 == 0 && y % 400 == 0) {
			return true;
		} else if (y % 100 != 0 && y % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据期间方案id取得期间的数量
	 * @throws Throwable 
	 * **/
	public int getPeriodCount(Long periodTypeOID) throws Throwable {
		// A null or zero id returns 0 without loading the period type.
		if(periodTypeOID==null || periodTypeOID ==0)return 0;
		return BK_PeriodType.load(getMidContext(), periodTypeOID).getPeriodCount(); 
	}

	/**
	 * 根据期间方案id取得特殊期间的数量
	 * @throws Throwable 
	 * **/
	public int getSpecialPeriodCount(Long periodTypeID) throws Throwable {
		// A zero id returns 0; any other id loads the period type.
		if(periodTypeID ==0)return 0; 
		return BK_PeriodType.load(getMidContext(), periodTypeID).getSpecialPeriodCount(); 
	}

	/**
	 * 公司代码的物料账当前年度（物料期间）
	 */
	public int getMMYearByCompanyCode(Long companyCodeID) throws Throwable {
		// Asks MaterialPeriod for the company code's current material ledger fiscal year.
		return new MaterialPeriod(getMidContext()).getCurrentFiscalYear(companyCodeID);
	}

	/**
	 * 公司代码的物料账当前期间（物料期间）
	 */
	public int getMMPeriodByCompanyCode(Long companyCodeID) throws Throwable {
		return new MaterialPeriod(getMidContext()).getCurrentPeriod(companyCodeID);
	}

	/**
	 * 工厂所属公司代码的物料账当前年度
	 */
	public int getMMYearByPlant(Long plantID) throws Throwable {
		// Loads the plant and uses its company code.
		return getMMYearByCompanyCode(BK_Plant.load(getMidContext(), plantID).getCompanyCodeID());
	}

	/**
	 * 工厂所属公司代码的物料账当前期间
	 */
	public int getMMPeriodByPlant(Long plantID) throws Throwable {
		return getMMPeriodByCompanyCode(BK_Plant.load(getMidContext(), plantID).getCompanyCodeID());
	}

	/**
	 * 当前日期（服务器日期）的年度
	 */
	public int getCurrentYear() throws Throwable {
		// Year part of the server date, e.g. 20230515 gives 2023.
		return (int) (ERPDateUtil.getNowDateLong() / cDataToYear);
	}

	/**
	 * 当前日期（服务器日期）的月份
	 */
	public int getCurrentPeriod() throws Throwable {
		// Month part of the server date, e.g. 20230515 gives 5; it is used as the period, as for
		// calendar dependent types.
		return (int) (ERPDateUtil.getNowDateLong() / 100 % 100);
	}
	
}
