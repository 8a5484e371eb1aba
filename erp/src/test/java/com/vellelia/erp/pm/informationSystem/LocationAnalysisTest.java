/*
 * Seeds two location-and-planning rows of one plant, with breakdown counts 1 and 2 and one shared
 * duration unit. It then runs the location analysis load with the plant column as the detail
 * column and a filter on that plant. The test expects one summed row back. The cleanup runs both
 * before and after each test, so rows left by a run that failed cannot add to the next run's
 * counts.
 */
package com.vellelia.erp.pm.informationSystem;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Location analysis: the counts of the locations and plans, one row for each value of the chosen detail column.
 */
public class LocationAnalysisTest {

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EPM_LocationAndPlanning where OID between 94977 and 94978");
	}

	@Test
	public void theCountsOfAPlantAreSummedAndItsDurationUnitKept() throws Throwable {
		TestHost.sql("insert into EPM_LocationAndPlanning (OID, SOID, MaintPlantID, BreakdownDurationUnitID, BreakdownCount) values"
				+ " (94977, 94977, 94979, 94996, 1), (94978, 94978, 94979, 94996, 2)");
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "PM_Equipment");
		context.setPara("detailPara", "MaintPlantID");
		// The plant ID goes in through appendPara as a bound parameter rather than being spliced
		// into the SQL text.
		context.setPara("PM_SqlPara", new SqlString().append("MaintPlantID=").appendPara(94979L));
		DataTable analysis = (DataTable) TestHost.call(context, "com.vellelia.erp.pm.informationSystem.LocationAnalysis.loadFormData");
		// Both rows share plant 94979, so the rows fold into one, and the count is 1 + 2 = 3.
		assertEquals("1 94996 3", analysis.size() + " " + analysis.getLong(0, "BreakdownDurationUnitID") + " " + analysis.getInt(0, "BreakdownCount"));
	}
}
