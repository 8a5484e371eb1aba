/*
 * Maps dates to fiscal year periods and back for one company code. The company's period type comes
 * from BK_CompanyCode, and its period rows come from EGS_PeriodTypeDetailList joined to
 * BK_PeriodType. Special periods share the start date of a regular one and are told apart by the
 * hour of the date: getFirstDateOfPeriod adds hours to the start date, and getPeriodValue reads
 * the hour back to pick the row. Both lookups are cached in static synchronized maps shared by all
 * instances, so a key that is already cached is answered without another query.
 */
package com.vellelia.erp.fi.balance;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VoucherBalancePeriodProcess implements IPeriodProcess{

	/**
	 * The key is the company code ID and the fiscal year period joined by an underscore.
	 */
	static Map<String,Date> firstDateCache =Collections.synchronizedMap(new HashMap<String,Date>());
	@Override
	public Date getFirstDateOfPeriod(DefaultContext context, Object period, int periodTypeId,
			HashMap<String, Object> regionValueMap) throws Throwable {
		Long periodDenominator=TypeConvertor.toLong(period);
		Long companyCodeID=TypeConvertor.toLong(regionValueMap.get("CompanyCodeID"));
		String cacheKey=companyCodeID+"_"+periodDenominator;
		Date ret=firstDateCache.get(cacheKey);
		// A null result is stored too, but get cannot tell it from a miss, so such keys are
		// queried again on each call.
		if (ret!=null)return ret;

		String sql="select d.StartDate, d.FiscalPeriod, h.PeriodCount, d.FiscalYearPeriod "
				+" from EGS_PeriodTypeDetailList d left join  BK_PeriodType h on d.PeriodTypeID=h.OID"
				+" where d.PeriodTypeID=(select PeriodTypeID from BK_CompanyCode where OID = ?)"
				+" and d.FiscalYearPeriod = ? ";

		DataTable dt = context.getDBManager().execPrepareQuery(sql,companyCodeID, periodDenominator);

		// When no row or more than one row matches, ret stays null.
		if(dt.size() == 1){
			// StartDate is read as a number and turned into text for DateUtil.getDate;
			// getPeriodValue matches the same column against a yyyyMMdd number.
			Date startDate=DateUtil.getDate(TypeConvertor.toString(dt.getLong(0, "StartDate")));
			int periodCount=dt.getInt(0, "PeriodCount");
			int fiscalPeriod=dt.getInt(0, "FiscalPeriod");
			// Fiscal period 0 maps to one hour after the start date. A period above PeriodCount is
			// shifted by its excess in hours, e.g. PeriodCount 12 and FiscalPeriod 14 give the
			// start date plus two hours. Regular periods keep the start date unchanged.
			if(fiscalPeriod==0){
				ret=new Date(startDate.getTime()+3600*1000);
			}else if(fiscalPeriod>periodCount){
				ret=new Date(startDate.getTime()+(fiscalPeriod-periodCount)*60*60*1000);
			}else{
				ret=startDate;
			}
		}

		firstDateCache.put(cacheKey, ret);
		return ret;

	}
	/**
	 * The key is the company code ID, the yyyyMMdd date and the hour, so special periods that
	 * share a start date get separate entries.
	 */
	static Map<String,Object> fiscalYearPeriodCache =Collections.synchronizedMap(new HashMap<String,Object>());
	@Override
	public Object getPeriodValue(DefaultContext context, Date curDate, int periodTypeId,
			HashMap<String, Object> regionValueMap) throws Throwable {
		Long companyCodeID=TypeConvertor.toLong(regionValueMap.get("CompanyCodeID"));
		Long curDateLong=TypeConvertor.toLong(DateUtil.getDateFormatText(curDate, "yyyyMMdd"));
		String sql="select d.StartDate, d.FiscalPeriod, h.PeriodCount, d.FiscalYearPeriod "
				+" from EGS_PeriodTypeDetailList d left join  BK_PeriodType h on d.PeriodTypeID=h.OID"
				+" where d.PeriodTypeID=(select PeriodTypeID from BK_CompanyCode where OID = ?)"
				+" and d.StartDate = ? ";
		// Holds the MMdd text as a number, e.g. 1231 for December 31.
		int periodDateYYYYMMdd=TypeConvertor.toInteger(DateUtil.getDateFormatText(curDate, "MMdd"));
		int periodDateHH=TypeConvertor.toInteger(DateUtil.getDateFormatText(curDate, "HH"));
		int monthOrYear =0;//那几个特殊期间类型对应的value
		// The hour selects the row and reverses getFirstDateOfPeriod. Hour 0 takes the regular
		// period (FiscalPeriod > 0). A nonzero hour on a date other than 1231 takes FiscalPeriod =
		// 0. On 1231, hour h takes FiscalPeriod - PeriodCount = h, e.g. hour 2 with PeriodCount 12
		// finds FiscalPeriod 14.
		if (periodDateHH>0){//特殊期间
			if (periodDateYYYYMMdd!=1231){
				sql+= " and FiscalPeriod = ? ";
			}else{
				sql+= " and (FiscalPeriod-PeriodCount) = ?";
				monthOrYear=periodDateHH; //计算年，月 特殊期间
			}
		}else{
			sql+= " and FiscalPeriod > ? ";
		}
		String cacheKey=companyCodeID+"_"+curDateLong+"_"+periodDateHH;
		Object ret=fiscalYearPeriodCache.get(cacheKey);
		if (ret!=null)return ret;

		// monthOrYear fills the last placeholder in every branch and stays 0 except in the 1231
		// case.
		DataTable dt = context.getDBManager().execPrepareQuery(sql,companyCodeID, curDateLong,monthOrYear);
		// Only a unique match is cached; no match or several matches return null without caching.
		if (dt.size()==1){
			int fiscalYearPeriod=dt.getInt(0, "FiscalYearPeriod");
			fiscalYearPeriodCache.put(cacheKey, fiscalYearPeriod);
			return fiscalYearPeriod;
		}
		return null;
	}

	@Override
	public int getBetweenPeriod(DefaultContext context, Object periodFirstValue, Object periodLastValue,
			int periodTypeID, HashMap<String, Object> regionValueMap, ArrayList<Object> outPeriodList) throws Throwable {
		// Fills outPeriodList with every fiscal year period from first to last inclusive, in
		// ascending order.
		Long firstPeriod=TypeConvertor.toLong(periodFirstValue);
		Long lastPeriod=TypeConvertor.toLong(periodLastValue);
		Long companyCodeID=TypeConvertor.toLong(regionValueMap.get("CompanyCodeID"));
		String sql="select d.StartDate, d.FiscalPeriod,  d.FiscalYearPeriod "
				+" from EGS_PeriodTypeDetailList d left join  BK_PeriodType h on d.PeriodTypeID=h.OID"
				+" where d.PeriodTypeID=(select PeriodTypeID from BK_CompanyCode where OID = ?)"
				+" and d.FiscalYearPeriod <= ? and d.FiscalYearPeriod>=? order by  FiscalYearPeriod";

		DataTable dt = context.getDBManager().execPrepareQuery(sql,companyCodeID, lastPeriod,firstPeriod);
		int size=dt.size();
		for (int i=0;i<size;i++){
			outPeriodList.add(dt.getInt(i, "FiscalYearPeriod"));
		}
		// The result is the list's total size, which also counts any entries the caller added
		// before the call.
		return outPeriodList.size();
	}



}
