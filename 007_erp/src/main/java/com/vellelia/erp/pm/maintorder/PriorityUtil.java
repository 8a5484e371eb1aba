/*
 * Shifts a date-and-time value, kept as a date long plus an "HHmmss" string, by an amount given
 * either as a date type or as a unit. `DateTimeLong` pairs the two parts. `toDate` joins them
 * through `PMCommonUtils`, and `dateTimeLongAdd` adds with `ERPDateUtil`, then splits the result
 * back into the pair. The remaining helpers produce the same split form from the current clock or
 * from a `Timestamp`.
 */
package com.vellelia.erp.pm.maintorder;

import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class PriorityUtil {

    /**
     * Immutable pair: the constructor is private and there are no setters.
     */
    public static class DateTimeLong {
        Long dateLong;
        String time;

        public static DateTimeLong newInstance(Long dateLong,String time){
            return new DateTimeLong(dateLong,time);
        }

        private DateTimeLong(Long dateLong,String time){
            this.dateLong = dateLong;
            this.time = time;
        }

        public Long getDateLong() {
            return dateLong;
        }

        public String getTime() {
            return time;
        }
    }

    public static Date toDate(DateTimeLong date) throws Throwable{
        return PMCommonUtils.toDateTime(date.getDateLong(),date.getTime());
    }

    /**
     * The value is joined into a `Date`, shifted with the given date type and amount, then
     * re-split. The time is reformatted as "HHmmss".
     */
    public static DateTimeLong dateTimeLongAdd(
            String dateType
            ,int amount
            ,Long dateLong
            ,String time
    ) throws Throwable {
        Date date = ERPDateUtil.dateAdd(dateType
                ,amount
                ,toDate(DateTimeLong.newInstance(dateLong, time))
        );
        return DateTimeLong.newInstance(
                ERPDateUtil.toDateLong(date)
                ,ERPDateUtil.format(date,"HHmmss")
        );
    }

    /**
     * A unit OID of zero or less adds `amount` with date type "d". Otherwise `amount` is scaled by
     * the unit's numerator over its denominator, rounded half up to a whole number and added with
     * type "s"; numerator 3600, denominator 1 and amount 2 give 7200. A zero denominator makes
     * `BigDecimal.divide` throw `ArithmeticException`.
     */
    public static DateTimeLong dateTimeLongAdd(
            RichDocumentContext _context
            ,Long unitOID
            ,int amount
            ,Long dateLong
            ,String time
    ) throws Throwable {
        if( unitOID <= 0L ) {
            return dateTimeLongAdd("d",amount,dateLong,time);
        }else {
            BK_Unit unit = BK_Unit.load(_context, unitOID);
            BigDecimal unitResult = BigDecimal.valueOf(unit.getNumerator())
                    .multiply(BigDecimal.valueOf(amount))
                    .divide(
                            BigDecimal.valueOf(unit.getDenominator())
                            ,0
                            ,BigDecimal.ROUND_HALF_UP
                    );
           return dateTimeLongAdd("s",unitResult.intValue(),dateLong,time);
        }
    }


    public static DateTimeLong getNowDateTimeLong(){
        Date now = ERPDateUtil.getNowTime();
        long dateLong = ERPDateUtil.toDateLong(now);
        // Date and time are both taken from a single reading of the clock.
        String time = ERPDateUtil.format(now,"HHmmss");
        return DateTimeLong.newInstance(dateLong,time);
    }

    /**
     * Returns only the time of day of `time`, formatted as "HHmmss".
     */
    public static String getHHmmss( Timestamp time){
        return ERPDateUtil.format(
                time
                ,"HHmmss"
        );
    }
}
