package com.vellelia.erp.advancedqueries;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.vellelia.erp.pm.masterdata.AdvanceQueryGenerator;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * An advanced query that the code builds on its multiple-options document (MultipleOptions, its Include rows), as the
 * task-list condition of the object information filters its routing statuses: one "=" row a value.
 */
public class MultipleOptionsTest {

	@Test
	public void conditionHoldsOneEqualsRowPerValue() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "Cond_PM_DisplayTaskList");
		String json = AdvanceQueryGenerator.newInstance(context.getRichDocument()).getFieldEQConditionString("RoutingStatusID",
				Arrays.asList(946001L, 946002L));
		assertTrue(json, json.contains("=946001;=946002"));
	}
}
