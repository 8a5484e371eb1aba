/*
 * Runs eight grid checks one after another in a fixed order; an exception thrown by any check
 * stops the remaining ones.
 */
package com.vellelia.erp.tool.gridcheck;

public class StartGridCheck {
	
	
	
	public static void main(String[] args) throws Throwable {
		CheckAttributeSameWithDefault.startCheck();
		CheckCompositeAttributes.startCheck();
		CheckFormType.startCheck();
		CheckGridConflictAttributes.startCheck();
		CheckGridRowActionFormula.startCheck();
		CheckGridTraceFormula.startCheck();
		CheckGridTreeRowUsingProcessTreeRowData.startCheck();
		CheckMultiGridBingdingOneTable.startCheck();
	}
}
