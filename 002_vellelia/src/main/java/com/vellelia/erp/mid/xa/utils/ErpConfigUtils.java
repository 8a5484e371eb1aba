/*
 * Expands a data-source filter string into a set of lookup keys. For example
 * "CC:1000_Year:2020-2021_Period:2023011-2024001" gives company codes, years and periods. These
 * come out as single keys such as "CC1000", "Year2020" and "Period2023012", and as company
 * pairings such as "CCYear10002021" and "CCPeriod10002024001". Insertion order is kept: company
 * codes, then periods, then years, then company-year pairs, then company-period pairs.
 */
package com.vellelia.erp.mid.xa.utils;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * ERP产品相关配置项解析
 *
 */
public class ErpConfigUtils {
	public static Set<String> parseDsnFilter(String dsnFilter){
		LinkedHashSet<String> dsnFilterSet = new LinkedHashSet<>();
		// Blank or null input yields an empty set rather than null.
		if(StringUtil.isBlankOrNull(dsnFilter)){
			return dsnFilterSet;
		}
		String companyCodes = null,years = null,periods = null;
		String[] dsnFilterArray = dsnFilter.split("_");
		for(String dtl:dsnFilterArray){
			String[] temp = dtl.split(":");
			// When a tag appears more than once, the later value overwrites the earlier one.
			if(temp[0].equalsIgnoreCase("CC")){
				companyCodes = temp[1];
			}
			if(temp[0].equalsIgnoreCase("Year")){
				years = temp[1];
			}
			if(temp[0].equalsIgnoreCase("Period")){
				periods = temp[1];
			}
		}
		List<String> companyCodeList = new ArrayList<>();
		if(!StringUtils.isEmpty(companyCodes)) {
			companyCodeList.addAll(Arrays.asList(companyCodes.split(",")));
		}
		List<String> yearList = new ArrayList<>();
		if(!StringUtils.isEmpty(years)){
			for(String year:years.split(",")){
				String[] dtl = year.split("-");
				if(dtl.length!=1){
					Long start = TypeConvertor.toLong(dtl[0]);
					Long end = TypeConvertor.toLong(dtl[1]);
					// An inclusive range, so "2020-2022" adds 2020, 2021 and 2022. If the start is
					// above the end, nothing is added.
					for(Long y = start; y<=end; y++){
						yearList.add(y.toString());
					}
				}else{
					yearList.add(dtl[0]);
				}
			}
		}
		List<String> periodList = new ArrayList<>();
		if(!StringUtils.isEmpty(periods)){
			for(String period:periods.split(",")){
				String[] dtl = period.split("-");
				if(dtl.length!=1){
					int start = TypeConvertor.toInteger(dtl[0]);
					int end = TypeConvertor.toInteger(dtl[1]);
					// A period is year times 1000 plus month, so 2023011 splits into year 2023 and
					// month 11.
					int startYear = start/1000;
					int startMonth = start%1000;

					int endYear = end/1000;
					int endMonth = end%1000;

					int year = startYear;
					int month = startMonth;
					while(year<=endYear){
						// Month is padded to three digits, keeping the yyyyMMM shape. For
						// 2023011-2024001 this adds 2023011, 2023012 and 2024001.
						periodList.add(year+String.format("%03d",month));
						// After month 12 the year advances and month restarts at 1 once the
						// increment below runs.
						if(month==12){
							year++;
							month=0;
						}else{
							// The loop stops at the end month inside the end year. A range ending
							// in month 12 instead stops when the year passes endYear.
							if(year==endYear&&month==endMonth){
								break;
							}
						}
						month++;
					}
				}else{
					periodList.add(dtl[0]);
				}
			}
		}
		for(String companyCode:companyCodeList){
			dsnFilterSet.add("CC"+companyCode);
		}
		for(String period:periodList){
			dsnFilterSet.add("Period"+period);
		}
		for(String year:yearList){
			dsnFilterSet.add("Year"+year);
		}
		for(String companyCode:companyCodeList){
			for(String year:yearList){
				dsnFilterSet.add("CCYear"+companyCode+year);
			}
		}
		for(String companyCode:companyCodeList){
			for(String period:periodList){
				dsnFilterSet.add("CCPeriod"+companyCode+period);
			}
		}
		return dsnFilterSet;
	}
}
