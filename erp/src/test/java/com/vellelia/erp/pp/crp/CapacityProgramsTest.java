package com.vellelia.erp.pp.crp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.pp.crp.algorithm.AlgoruthmTest;
import com.vellelia.erp.pp.crp.algorithm.dateadjust.DateAdjustTest;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.echarts.EvaluationBean;
import com.vellelia.erp.pp.tool.echarts.EvaluationBeans;
import com.vellelia.erp.pp.tool.echarts.Order;
import com.vellelia.erp.pp.tool.mathexp.MathContext;
import com.vellelia.erp.pp.tool.mathexp.MathEvaluation;

/**
 * The PP algorithm programs: the self-checking main programs of the factory calendar, the operation series and their
 * scheduling, the date adjustment of planned and production orders, the BOM snapshot of MRP; the formula evaluator of operation times;
 * the capacity evaluation's chart export.
 */
public class CapacityProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void selfCheckingMainProgramsPass() throws Throwable {
		BKCalendar.main(new String[0]);
		AlgoruthmTest.main(new String[0]); // the operation series, then the scheduling on weekly shift calendars
		DateAdjustTest.main(new String[0]);
		BOMRelation.main(new String[0]);
	}

	@Test
	public void evaluatorKeepsPrecedenceAndAssociativityAndTakesVariables() {
		assertEquals("70", MathEvaluation.eval("1+2^(4/2)+5%2+2^3!"));
		assertEquals("14", MathEvaluation.eval("2+3*4"));
		assertEquals("5", MathEvaluation.eval("10-2-3"));
		assertEquals("1", MathEvaluation.eval("8/4/2"));
		assertEquals("13", MathEvaluation.eval("10-(2-5)"));
		assertEquals("-6", MathEvaluation.eval("2*-3"));
		assertEquals("2.5", MathEvaluation.eval("10/4"));
		MathContext context = new MathContext();
		context.addVariable("#1", 3);
		context.addVariable("#2", 4);
		assertEquals("3*(4+3)", context.getRealExp("#1*(#2+#1)"));
		assertEquals("21", MathEvaluation.eval(context.getRealExp("#1*(#2+#1)")));
	}

	@Test
	public void chartsShowTheDailyLoadOfEachCapacityAndOrder() throws Throwable {
		EvaluationBeans beans = new EvaluationBeans();
		Order a = new Order(1, "8001", "0010"), b = new Order(0, "8002", "0010");
		beans.add(new EvaluationBean(20240102L, "WC1", a, "Drill", 30));
		beans.add(new EvaluationBean(20240101L, "WC1", a, "Drill", 20));
		beans.add(new EvaluationBean(20240101L, "WC1", b, "Drill", 15));
		beans.add(new EvaluationBean(20240102L, "WC1", b, "Drill", -5)); // no negative load
		beans.add(new EvaluationBean(20240101L, "WC2", b, "Press", 40));
		Collections.sort(beans);
		File dir = folder.getRoot();
		CapacityEvaluation.creatCharts(dir.getPath() + "/", beans);

		String overview = read(new File(dir, "evaluationData1.overview.html"));
		assertTrue(overview, overview.contains("\"data\": [20240101,20240102]"));
		assertTrue(overview, overview.contains("{\"name\": \"Drill\",\"type\": \"bar\",\"data\": [35,30]}"));
		assertTrue(overview, overview.contains("{\"name\": \"Press\",\"type\": \"bar\",\"data\": [40,0]}"));
		String drill = read(new File(dir, "evaluationData2.Drill.html"));
		assertTrue(drill, drill.contains("{\"name\": \"8001(0010)\",\"type\": \"bar\",\"stack\": \"总负荷\",\"data\": [20,30]}"));
		assertTrue(drill, drill.contains("{\"name\": \"8002(0010)\",\"type\": \"bar\",\"stack\": \"总负荷\",\"data\": [15,0]}"));
		assertTrue(new File(dir, "evaluationData3.8002(0010).html").isFile());
		assertTrue(new File(dir, "evaluationData4.Press.html").isFile());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
