/*
 * Implementations provide five formula strings through getters that take no arguments.
 */
package com.vellelia.erp.basis.condition;

public interface IConditionExpand {
	public String getAlternativeCalFormulas();

	public String getBaseValueFormulas();

	public String getReuqirementFormulas();
	
	public String getOneConditionTypeBusyQuantity();
	
	public String getCondBsyCryRecordValueFormula();

}
