/*
 * Contract for a scheduler: callers set the start or end and the direction, run it with or without
 * a date range, then read the actual start and end, or fetch one operation's
 * CapacityRequirementUnit by its operation number.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.pp.tool.calendar.Calendar;

public interface ISchedule {
	public void run() throws Throwable;

	public void run(Calendar startDate, Calendar endDate);

	public void reInit() throws Exception;

	Calendar getActualStart();

	Calendar getActualEnd();

	public void setStart(Calendar start) throws Exception;

	public void setEnd(Calendar end) throws Exception;

	public void setForward(boolean forward);

	/**
	 * 根据工序编号获取工序需求。
	 * @param operationNumber
	 * @return
	 * @throws Exception
	 */
	public CapacityRequirementUnit getCapacityRequirementUnit(String operationNumber) throws Exception;
}
