/*
 * Orders segments by start time, ascending, or descending when reverse is true.
 */
package com.vellelia.erp.pp.tool.calendar;

import java.util.Comparator;

public class HHMMSSSegmentComparator implements Comparator<HHMMSSSegment> {
	
	private boolean reverse = false;
	
	public HHMMSSSegmentComparator(boolean reverse){
		this.reverse = reverse;
	}

	@Override
	public int compare(HHMMSSSegment o1, HHMMSSSegment o2) {
		return (reverse? -1 : 1) * o1.getStart().compareTo(o2.getStart());
	}

}
