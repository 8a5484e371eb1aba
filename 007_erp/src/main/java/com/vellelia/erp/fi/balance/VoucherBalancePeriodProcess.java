/*
 * Maps between fiscal year-period values and dates for a company, reading the company's period
 * type rows from EGS_PeriodTypeDetailList joined to BK_PeriodType. Period 0 and special periods
 * beyond the type's PeriodCount share a calendar start date with another period. To tell them
 * apart as dates, this class shifts them by whole hours. getFirstDateOfPeriod adds the shift, and
 * getPeriodValue reads the hour back to pick the row. Two static synchronized maps cache results
 * across all callers, keyed by company code. Nothing in this class removes entries from them.
 */
package com.vellelia.erp.fi.balance;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VoucherBalancePeriodProcess implements IPeriodProcess {
    /**
     * 按公司代码和期间缓存期间的起始时间
     */
    private final static Map<String, Date> firstDateOfPeriod = Collections.synchronizedMap(new HashMap<String, Date>());

    /**
     * 查找期间的起始时间，期间0和超出期间数的特殊期间按小时偏移区分
     */
    @Override
    public Date getFirstDateOfPeriod(DefaultContext _context, Object _thisPeriod, int periodTypeDetailLevel, HashMap<String, Object> paravalue) throws Throwable {
        // A RichDocumentContext is reused as is, while any other context is wrapped so that the
        // entity loader and the query can run.
        RichDocumentContext __context = null;
        if (_context instanceof RichDocumentContext) {
            __context = (RichDocumentContext) _context;
        } else {
            __context = new RichDocumentContext(_context, false);
        }
        // 重复使用，缓存起来，便于性能提升
        int val = TypeConvertor.toInteger(_thisPeriod);

        Long companyCodeID = TypeConvertor.toLong(paravalue.get("CompanyCodeID"));
        // For company 5 and period value 7, the cache key is "5_7".
        String key = companyCodeID + "_" + val;

        // A cache hit skips both the company load and the query.
        Date re = firstDateOfPeriod.get(key);
        if (re != null) {
            return re;
        }

        // The company's period type decides which calendar rows the query searches.
        BK_CompanyCode comp = BK_CompanyCode.load(__context, companyCodeID);
        SqlString update = new SqlString();
        update.append("SELECT d.","StartDate",",d.","EndDate",",d.").append("FiscalPeriod",",h.","PeriodCount",",d.").append("FiscalYearPeriod")
                .append(" FROM ").append("EGS_PeriodTypeDetailList").append(" d LEFT JOIN ").append("BK_PeriodType").append(" h ON d.").append("PeriodTypeID")
                .append(" = h.").append("OID").append(" WHERE d.").append("PeriodTypeID").append(" = ").appendPara(comp.getPeriodTypeID())
                .append(" AND d.").append("FiscalYearPeriod").append("=").appendPara(val);

        DataTable rs = __context.getResultSet(update);
        int rows = rs.size(); // 行数
        Date start = null;
        // Exactly one row must match; zero rows and duplicate rows both end in the exception
        // below.
        if (rows == 1) {
            // StartDate is held as a number in yyyyMMdd form, the same form getPeriodValue
            // compares against, and is parsed through its string.
            start = DateUtil.getDate(TypeConvertor.toString(rs.getLong(0, "StartDate")));
            int periodCount = rs.getInt(0,"PeriodCount");
            int fiscalPeriod = rs.getInt(0,"FiscalPeriod");
            // Period 0 starts one hour after the stored start date.
            if (fiscalPeriod == 0) {
                start = new Date(start.getTime() + 1*60L * 60L * 1000L);
            } else {
                if (fiscalPeriod > periodCount) {
                    // A special period is shifted by its excess over PeriodCount; for example,
                    // PeriodCount 12 and fiscal period 14 give the start date plus two hours.
                    start = new Date(start.getTime() + (fiscalPeriod - periodCount)*60L * 60L * 1000L);
                }
            }
            // Only successful lookups are cached, so a failed one is queried again on the next
            // call.
            firstDateOfPeriod.put(key, start);
            return start;
        } else {
            throw new ERPException(_context.getEnv(),"不存在数据或数据存在重复！");
        }
    }

    /**
     * Caches period values by company, the date's toString text (which includes the time) and the
     * chosen hour.
     */
    static Map<String, Object> periodValue = Collections.synchronizedMap(new HashMap<String, Object>());

    @Override
    public Object getPeriodValue(DefaultContext _context, Date _thisDate, int periodTypeDetailLevel, HashMap<String, Object> paravalue) throws Throwable {
RichDocumentContext __context = null;
        if (_context instanceof RichDocumentContext) {
            __context = (RichDocumentContext) _context;
        } else {
            __context = new RichDocumentContext(_context, false);
        }

        Long companyCodeID = TypeConvertor.toLong(paravalue.get("CompanyCodeID"));
        // The date becomes a yyyyMMdd number, for example 31 Dec 2023 gives 20231231, to match
        // StartDate.
        Long val = TypeConvertor.toLong(DateUtil.getDateFormatText(_thisDate, "yyyyMMdd"));
        BK_CompanyCode comp = BK_CompanyCode.load(__context, companyCodeID);
        SqlString update = new SqlString();
        update.append("SELECT d.", "StartDate", ",d.", "EndDate", ",d.").append("FiscalPeriod", ",h.", "PeriodCount", ",d.").append("FiscalYearPeriod")
                .append(" FROM ").append("EGS_PeriodTypeDetailList").append(" d LEFT JOIN ").append("BK_PeriodType").append(" h ON d.").append("PeriodTypeID")
                .append(" = h.").append("OID").append(" WHERE d.").append("PeriodTypeID").append(" = ").appendPara(comp.getPeriodTypeID())
                .append(" AND d.").append("StartDate").append("=").appendPara(val);

        // MMdd "0101" parses to 101 and "1231" to 1231, and HH gives the hour that carries the
        // special-period shift.
        int dateFormat = TypeConvertor.toInteger(DateUtil.getDateFormatText(_thisDate, "MMdd"));
        int hourFormat = TypeConvertor.toInteger(DateUtil.getDateFormatText(_thisDate, "HH"));
        int hour = 0;
        // A nonzero hour on 1 January selects the period 0 row. On 31 December it selects the
        // special period whose FiscalPeriod minus PeriodCount equals the hour, so 02:00 selects
        // PeriodCount+2. On other dates it adds no period filter and leaves hour at 0.
        if (hourFormat > 0) {
            if (dateFormat == 101) {
                hour = 0;
                update.append(" AND d.").append("FiscalPeriod").append(" = ").appendPara(hour);
            } else if (dateFormat == 1231) {
                hour = hourFormat;
                update.append(" AND (d.").append("FiscalPeriod").append(" - h.").append("PeriodCount").append(") = ").appendPara(hour);
            }
        } else {
            // At midnight, period 0 is excluded so that the regular period sharing its start date
            // is chosen.
            update.append(" AND d.").append("FiscalPeriod").append(" > ").appendPara(hour);
        }

        // The key is built after the query text but checked before it runs, so a cache hit costs
        // no database access.
        String key = companyCodeID + "_" + _thisDate + "_" + hour;
        Object re = periodValue.get(key);
        if (re != null) {
            return re;
        }

        DataTable rs = __context.getResultSet(update);

        // As with start dates, anything other than one row throws, and only a found value is
        // cached.
        if (rs.size() == 1) {
            int fiscalYearPeriod = rs.getInt(0, "FiscalYearPeriod");
            periodValue.put(key, fiscalYearPeriod);
            return fiscalYearPeriod;
        } else {
            throw new ERPException(_context.getEnv(),"不存在数据或数据存在重复！");
        }
    }

    @Override
    public int getBetweenPeriod(DefaultContext _context, Object _startPeriod, Object _endPeriod, int periodTypeDetailLevel, HashMap<String, Object> paravalue, ArrayList<Object> re) throws Throwable {
        RichDocumentContext __context = null;
        // Null bounds are rejected before the context is wrapped, with the same message as a
        // failed lookup.
        if (_startPeriod == null || _endPeriod == null){
            throw new ERPException(_context.getEnv(),"不存在数据或数据存在重复！");
        }
        if (_context instanceof RichDocumentContext) {
            __context = (RichDocumentContext) _context;
        } else {
            __context = new RichDocumentContext(_context, false);
        }
        int start = TypeConvertor.toInteger(_startPeriod);
        int end = TypeConvertor.toInteger(_endPeriod);
        BK_CompanyCode comp = BK_CompanyCode.load(__context, TypeConvertor.toLong(paravalue.get("CompanyCodeID")));
        SqlString update = new SqlString();
        update.append("SELECT d.","StartDate",",d.","EndDate",",d.").append("FiscalPeriod",",h.","PeriodCount",",d.").append("FiscalYearPeriod")
                .append(" FROM ").append("EGS_PeriodTypeDetailList").append(" d LEFT JOIN ").append("BK_PeriodType").append(" h ON d.").append("PeriodTypeID")
                .append(" = h.").append("OID").append(" WHERE d.").append("PeriodTypeID").append(" = ").appendPara(comp.getPeriodTypeID())
                .append(" AND d.").append("FiscalYearPeriod").append("<=").appendPara(end)
                .append(" AND d.").append("FiscalYearPeriod").append(">=").appendPara(start);
        // Ascending order means re receives the periods from start to end.
        update.append(" ORDER BY d.").append("FiscalYearPeriod");
        DataTable rs = __context.getResultSet(update);
        int rowcount = rs.size(); // 行数
        for (int curRow = 0; curRow < rowcount; curRow++) {
            // Values are appended to the caller's list, which is not cleared first.
            re.add(rs.getInt(curRow, "FiscalYearPeriod"));
        }
        // The count includes any entries re held before the call, so an empty range returns that
        // earlier size rather than throwing.
        return re.size();
    }
}
