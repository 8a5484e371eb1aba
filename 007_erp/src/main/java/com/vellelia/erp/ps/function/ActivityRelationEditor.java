/*
 * Supplies the filter for the activity relation form. The condition matches rows whose front or
 * back activity equals the header activity.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ActivityRelationEditor extends EntityContextAction{
	public ActivityRelationEditor(RichDocumentContext context) {
		super(context);
	}
	@Override
	public void init() {
	}

	public boolean isConditioHasValue() {
		return true;
	}

	protected String getRelationCondition() throws Throwable {
		String returnSql="";
		Long activityID=TypeConvertor.toLong(getDocument().getHeadFieldValue("ActivityID_Head"));
		// A header value of 7 yields (ActivityID_Front=7 or ActivityID_Back=7).
		returnSql="(ActivityID_Front="+activityID+" or ActivityID_Back="+activityID+")";
		return returnSql;
	}

}
