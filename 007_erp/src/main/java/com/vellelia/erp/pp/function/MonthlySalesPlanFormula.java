/*
 * Formula functions that build option strings for month drop-downs on a monthly sales plan. Each
 * option is "yyyyMM,yyyyMM", and options are joined with ";". Both methods take the year and month
 * from the first six digits of a number.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

public class MonthlySalesPlanFormula  extends EntityContextAction{

	public MonthlySalesPlanFormula(RichDocumentContext _context) {
		super(_context);
	}

	/** 
	* @Title: monthPlanCheckBox 
	* @Description: 下拉框获取月份：从当前月份开始，共12个月的“年月”数据组装成一个个选项，用“;”分开
	* @return String 返回类型 
	*/
	public String monthPlanCheckBox( ) {
		 String selectOutions="";//选项默认为空
		//1、查询系统当前的时间，拿到当前的年来.
		Long nowDateLong = ERPDateUtil.getNowDateLong();
		// The current date is read as a number whose digits begin with the year and then the
		// month, so digits 0–3 give the year and 4–5 the month.
		String year = String.valueOf(nowDateLong).substring(0, 4);
		//拿到月
		int month = Integer.parseInt(String.valueOf(nowDateLong).substring(4, 6));
		// Both branches yield twelve options. They run from the current month through 12 of this
		// year, then from 1 up to the month before the current one in the next year. For month 3,
		// that is 03–12 of this year, then 01 and 02 of the next.
		if(month==1) {
			for(int i=1;i<=12;i++) {
				String tempStr="";
				if(i<=9) {
					tempStr="0"+i;
				}else {
					tempStr=""+i;
				}
				selectOutions=selectOutions+year+tempStr+","+year+tempStr+";";
			}
		}else {
			for(int i=month;i<=12;i++) {
				String tempStr="";
				if(i<=9) {
					tempStr="0"+i;
				}else {
					tempStr=""+i;
				}
				selectOutions=selectOutions+year+tempStr+","+year+tempStr+";";
			}
			//i比month小的添加，属于当前年的下一年的月
			int nextYear=Integer.valueOf(year)+1;
			String strNextYear=String.valueOf(nextYear);
			for(int i=1;i<month;i++) {
				String tempStr="";
				if(i<=9) {
					tempStr="0"+i;
				}else {
					tempStr=""+i;
				}
				selectOutions=selectOutions+strNextYear+tempStr+","+strNextYear+tempStr+";";
			}
		}
		// 把列表组装成一个个选项，中间用;分开
		return selectOutions.substring(0,selectOutions.length()-1);
	}
	
	/** 
	* @Title: expansionMonth 
	* @Description: 表达式：拓展从起始时间到结束时间间的月份
	* @param startDate
	* @param endDate
	* @return String 返回类型 
	* @throws Throwable
	*/
	public String expansionMonth(int startDate,int endDate) throws Throwable {
		// Inputs are yyyyMM numbers. Either one at or below zero returns an empty string, and a
		// start after the end is rejected through MessageFacade.throwException.
		String result="";
		//1、先判断起始和结束输入的格式合法性
		if(startDate<=0||endDate<=0) {
			return result;
		}else{//2、第二步判断起始和结束时间的合理性
			if(startDate>endDate) {
				MessageFacade.throwException("MONTHLYSALESPLANFORMULA001");
			}
			//3、判断年
			String startYear=String.valueOf(startDate).substring(0, 4);
			String startMonth=String.valueOf(startDate).substring(4, 6);
			String endYear=String.valueOf(endDate).substring(0, 4);
			String endMonth=String.valueOf(endDate).substring(4, 6);
			int intStartMonth=Integer.parseInt(startMonth);
			int intEndMonth=Integer.parseInt(endMonth);
			// Within one year, months run from start to end. Across years, the first year runs
			// from the start month to 12, middle years cover 1–12, and the last year ends at the
			// end month. E.g. start month 11 and end month 02 of the following year give 11, 12,
			// 01, 02.
			if(startYear.equals(endYear)) {
				for(int i=intStartMonth;i<=intEndMonth;i++) {
					String tmpMonth="";
					if(i<=9) {
						tmpMonth="0"+i;
					}else {
						tmpMonth=""+i;
					}
					result=result+startYear+tmpMonth+","+startYear+tmpMonth+";";
				}
			}else {
				int intStartYear=Integer.parseInt(startYear);
				int intEndYear=Integer.parseInt(endYear);
				for(int y=intStartYear;y<=intEndYear;y++) {
					int firstMonth=y==intStartYear?intStartMonth:1;
					int lastMonth=y==intEndYear?intEndMonth:12;
					for(int i=firstMonth;i<=lastMonth;i++) {
						String tmpMonth="";
						if(i<=9) {
							tmpMonth="0"+i;
						}else {
							tmpMonth=""+i;
						}
						result=result+y+tmpMonth+","+y+tmpMonth+";";
					}
				}
			}
		}
		// Drops the trailing ";". Start equal to end leaves a single option.
		return result.substring(0,result.length()-1);
	}
}
