/*
 * Models a report title header as a span of columns that starts at the title's index and a span of
 * rows that starts at its row index. Child headers are kept in a list. containsIndex tests whether
 * a column falls inside the span, and isHeaderOf tests whether another cell lies under this one.
 */
package com.vellelia.erp.basis.reportmodel;

import com.vellelia.erp.billentity.BK_Report_TitleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ExpandColumn {

	private BK_Report_TitleInfo titleInfo;

	protected LinkedHashMap<String, String> values;
	private List<ExpandColumn> children = new ArrayList<ExpandColumn>();
	
	private int startIndex;
	private int endIndex;
	private int rowSpan = 1;
	private int endRow;

	public ExpandColumn(BK_Report_TitleInfo titleInfo, LinkedHashMap<String, String> values, int columnSpan, int rowSpan) throws Throwable {
		this.titleInfo = titleInfo;
		this.values = values;
		this.rowSpan = rowSpan;
		
		startIndex = titleInfo.getIndex();
		// Spans are inclusive. Index 3 with columnSpan 2 gives columns 3 to 4, and row 1 with
		// rowSpan 2 ends at row 2.
		endIndex = startIndex + columnSpan - 1;
		endRow =  titleInfo.getRowIndex() + rowSpan - 1;
	}
	
	public BK_Report_TitleInfo getTitleInfo(){
		return titleInfo;
	}
	
	public LinkedHashMap<String, String> getValues(){
		return values;
	}
	
	public List<ExpandColumn> getChildren(){
		return children;
	}
	
	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}
	public int getEndRow(){
		return endRow;
	}
	
	public void addChild(ExpandColumn child){
		children.add(child);
	}

	public int getRowIndex() throws Throwable{
		return titleInfo.getRowIndex();
	}

	public boolean containsIndex(int index) {
		if (index < startIndex || index > endIndex) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean isHeaderOf(ExpandColumn col) throws Throwable{
		if (col == this) {
			return false;
		}
		
		int otherStartIndex = col.getStartIndex();
		int otherEndIndex = col.getEndIndex();		
		// The row test has only an upper bound. For example, if this cell is at row 0 with span 1
		// over columns 2 to 5, a cell at row 1 over columns 3 to 4 passes, because 1 <= 0+1, 2 <=
		// 3 and 5 >= 4.
		if (col.getRowIndex() <= this.getRowIndex()+rowSpan 
				&& this.startIndex <= otherStartIndex
				&& this.endIndex >= otherEndIndex) {
			return true;
		}
		
		return false;
	}
}
