/*
 * Mutable pair of timestamps marking the start and end of a rest period. toString joins both
 * values with Chinese labels and calls toString on each, so both must be non-null.
 */
package com.vellelia.erp.pp.crp;

import java.sql.Timestamp;

public class RestPlan4WorkShift {
	private Timestamp restStart;
	private Timestamp restEnd;
	
	public RestPlan4WorkShift(Timestamp restStart, Timestamp restEnd)
	{
		this.restStart = restStart;
		this.restEnd = restEnd;
	}
	
	public Timestamp getRestStart() {
		return restStart;
	}
	public void setRestStart(Timestamp restStart) {
		this.restStart = restStart;
	}
	public Timestamp getRestEnd() {
		return restEnd;
	}
	public void setRestEnd(Timestamp restEnd) {
		this.restEnd = restEnd;
	}
	
	@Override
	public String toString()
	{
		return "休息开始:" + this.restStart.toString() + "休息结束:" + this.restEnd.toString();
	}
}
