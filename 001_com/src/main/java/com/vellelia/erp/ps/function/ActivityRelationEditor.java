/*
 * Builds a filter condition that selects activity relation rows where the header activity is
 * either the predecessor or the successor.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ActivityRelationEditor extends EntityContextAction{
	public ActivityRelationEditor(RichDocumentContext _context) {
		super(_context);
	}

	public void init() throws Throwable
    {
    	
    	
    }
    
    public boolean isConditioHasValue() throws Throwable
    {
    	return true;
    }
    
    protected String buildActivityRelationCondition() throws Throwable
    {
    	String condition = "";
    	
    	
    	// Reads the header activity, which is converted to a Long before being concatenated into
    	// the filter text.
    	Long activityID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ActivityID_Head"));
    	
			
		// The activity ID is matched against both ActivityID_Front and ActivityID_Back, so
		// relations in either direction are returned.
		condition = "(ActivityID_Front="+activityID+" or ActivityID_Back="+activityID+")";
    	
		
    	
		return condition;
    }
    

}
