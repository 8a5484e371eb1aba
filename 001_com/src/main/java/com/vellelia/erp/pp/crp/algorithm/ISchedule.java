/*
 * Declares what a scheduler exposes: running over its own dates or a given start and end,
 * resetting with reInit, setting start, end and direction, reading actual start and end, and
 * finding a CapacityRequirementUnit by operation number.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.pp.tool.calendar.Calendar;

	public interface ISchedule {	
	
	public void run() throws Throwable;
	public void run(Calendar actualStart, Calendar actualEnd) throws Throwable;
	public void reInit()throws Exception;
	public Calendar getActualStart();
	public Calendar getActualEnd();
	public void setStart(Calendar actualStart) throws Exception;
	public void setEnd(Calendar actualEnd) throws Exception;
	public void setForward(boolean forward);
	/**
	 * 找到当前工序所对应的CapacityRequirementUnit
	 * @param operationNumber
	 * @return
	 */
	public CapacityRequirementUnit getCapacityRequirementUnit(String operationNumber) throws Exception;
}
