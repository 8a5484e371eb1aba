/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.migration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The periods of a data migration: period of a date, first date of a period, periods between two.
 */
public interface IPeriodProcess {
	Date getFirstDateOfPeriod(DefaultContext context, Object period, int periodType, HashMap<String, Object> paras) throws Throwable;

	Object getPeriodValue(DefaultContext context, Date date, int periodType, HashMap<String, Object> paras) throws Throwable;

	int getBetweenPeriod(DefaultContext context, Object firstPeriod, Object lastPeriod, int periodType,
			HashMap<String, Object> paras, ArrayList<Object> periods) throws Throwable;
}
