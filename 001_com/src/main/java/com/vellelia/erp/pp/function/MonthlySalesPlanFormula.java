/*
 * Builds month option lists as semicolon-separated "yyyyMM,yyyyMM" pairs, one pair per month. One
 * list is a rolling twelve months starting from today, and the other holds every month between two
 * yyyyMM bounds.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

public class MonthlySalesPlanFormula extends EntityContextAction {

	public MonthlySalesPlanFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Year and month are cut from the first six digits of the current date value. Example: month
	 * 11 of year Y gives Y11, Y12, then (Y+1)01 to (Y+1)10, twelve pairs in all. Month 1 gives
	 * January to December of Y. The trailing ";" is trimmed at the end.
	 */
	public String monthPlanCheckBox() throws Throwable{

		String values = "";

		// 获取系统日期
		Long dateLong = ERPDateUtil.getNowDateLong();
		// 获取当前年份
		String year = String.valueOf(dateLong).substring(0, 4);
		// 获取当前月份
		int month = Integer.parseInt(String.valueOf(dateLong).substring(4, 6));

		String month2 = "";
		String nextYear = "";
		// 如果当前月份为1月，则直接获取
		if (month == 1) {
			for (int i = 1; i <= 12; i++) {
				if (i <= 9) {
					month2 = "0" + i;
				} else {
					month2 = String.valueOf(i);
				}
				values = values + year + month2 + "," + year + month2 + ";";
			}
		} else {
			// 如果当前月份不是1，则获取当前月份到12月的月份
			for (int i = month; i <= 12; i++) {
				if (i <= 9) {
					month2 = "0" + i;
				} else {
					month2 = String.valueOf(i);
				}
				values = values + year + month2 + "," + year + month2 + ";";
			}
			nextYear = String.valueOf(Integer.valueOf(year) + 1);
			// 补充下一年月份到当前月对应的月份
			for (int i = 1; i < month; i++) {
				if (i <= 9) {
					month2 = "0" + i;
				} else {
					month2 = String.valueOf(i);
				}
				values = values + nextYear + month2 + "," + nextYear + month2 + ";";
			}
		}
		values = values.substring(0, values.length() - 1);

		return values;
	}

	//根据起始月份的区间，获取对应的中间月份
	public String expansionMonth(int startMonth, int endMonth) throws Throwable {

		// A bound of 0 or below gives an empty list, and a start after the end throws.
		if (startMonth <= 0 || endMonth <= 0) {
			return "";
		}

		if (startMonth > endMonth) {
			throw new Exception("开始日期不能大于结束日期");
		}

		String startyear = String.valueOf(startMonth).substring(0, 4);
		String startmonth = String.valueOf(startMonth).substring(4, 6);
		
		String endyear = String.valueOf(endMonth).substring(0, 4);
		String endmonth = String.valueOf(endMonth).substring(4, 6);

		String month2;
		int startmonth2 = Integer.parseInt(startmonth);
		int endmonth2 = Integer.parseInt(endmonth);
		
		String values = "";

		// 如果开始月份为和终止月份在同一年，从开始月份到终止月份，循环遍历
		if (startyear.equals(endyear)) {
			for (int i = startmonth2; i <= endmonth2; i++) {
				if (i <= 9) {
					month2 = "0" + i;
				} else {
					month2 = String.valueOf(i);
				}
				values = values + startyear + month2 + "," + startyear + month2 + ";";
			}
		} else {
			// 如果不在同一年，逐年循环遍历：起始月份的年份从起始月份开始，终止月份的年份到终止月份为止，中间年份从1月到12月
			int startyear2 = Integer.parseInt(startyear);
			int endyear2 = Integer.parseInt(endyear);
			for (int y = startyear2; y <= endyear2; y++) {
				int firstmonth = y == startyear2 ? startmonth2 : 1;
				int lastmonth = y == endyear2 ? endmonth2 : 12;
				for (int i = firstmonth; i <= lastmonth; i++) {
					if (i <= 9) {
						month2 = "0" + i;
					} else {
						month2 = String.valueOf(i);
					}
					values = values + y + month2 + "," + y + month2 + ";";
				}
			}
		}
		values = values.substring(0, values.length() - 1);

		return values;

	}
}
