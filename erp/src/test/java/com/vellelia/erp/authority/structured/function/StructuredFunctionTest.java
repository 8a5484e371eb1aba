/*
 * Checks how structured authority parameters reach an operator. Fixture rows define two system
 * parameters, a parameter file with one detail line, and two assignments of that file to the
 * operator: one still current, one long ended. The provider found through ServiceLoader must
 * report structured authority as off until the fixture's config turns it on, and only then does
 * the getStructuredParaMap service return entries. A second test loads StructuredData on eight
 * threads at once and checks that each load's relation dates stay its own.
 */
package com.vellelia.erp.authority.structured.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.authority.function.AuthorityFixture;
import com.vellelia.erp.authority.structured.meta.StructuredData;
import com.vellelia.yes.mid.authority.IStructuredAuthorityProvider;
import com.vellelia.yes.mid.authority.structured.meta.StructuredAuthorityPara;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The structured authority parameters of an operator, from the parameter files assigned to him. */
public class StructuredFunctionTest {
	private AuthorityFixture f;

	@Before
	public void setUp() throws Throwable {
		f = new AuthorityFixture();
	}

	@After
	public void tearDown() throws Throwable {
		f.close();
	}

	@Test
	public void parametersOfTheOperatorsCurrentFilesWithTheirPeriod() throws Throwable {
		long operator = f.dict("SYS_Operator", "ZAUOP1", "");
		// Makes the operator the context's user, the one whose file assignments the service call
		// below works from.
		f.context.getEnv().setUserID(operator);
		// ADAYS is set to 2, the value the parameter later reports as its tolerance days.
		f.row("EAU_StructuredSystemParameter", "ParamKey,ParamValue", "ORGPD", "3");
		f.row("EAU_StructuredSystemParameter", "ParamKey,ParamValue", "ADAYS", "2");
		long file = f.row("EAU_StructureParameterFileHead", "StructureParameterFileKey,StructureParameterFileName", "ZSPF", "参数文件");
		long detail = f.row("EAU_StructureParameterFileDtl", "SOID,PlanVersionID,ObjectTypeID,objectID,evaluationPathID,mainTauth,displayDepth,"
				+ "selectPeriod,Sequence", file, f.dict("EHR_PlanVersion", "Z01", ""), f.dict("EHR_ObjectType", "ZO", ""),
				f.dict("EHR_Object", "ZAUORG", ""), f.dict("EHR_EvaluationPath", "ZEP", ""), 1, 2, "D", 1);
		String columns = "OperatorID,StructureParameterFileID,BeginTime,EndTime,ExcludeFlag,Sequence";
		// Dates are yyyyMMdd longs. This assignment runs to 29991231 and is current; the next one
		// ended on 20010101 and must give nothing.
		long current = f.row("EAU_OperatorStructureParameterFileDtl", columns, operator, file, 20000101L, 29991231L, 0, 1);
		f.row("EAU_OperatorStructureParameterFileDtl", columns, operator, file, 20000101L, 20010101L, 0, 2);

		// Takes the first provider registered for the interface. next() throws
		// NoSuchElementException if none is found.
		IStructuredAuthorityProvider provider = ServiceLoader.load(IStructuredAuthorityProvider.class).iterator().next();
		assertFalse(provider.getStructuredEnabled(f.context));
		// While structured authority is off, the map is empty even though the operator has a
		// current file.
		assertTrue(((LinkedHashMap<?, ?>) f.service("getStructuredParaMap")).isEmpty());

		f.config.getStructured().setEnabled(true);
		assertTrue(provider.getStructuredEnabled(f.context));
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, StructuredAuthorityPara> paras = (LinkedHashMap<String, StructuredAuthorityPara>) f.service("getStructuredParaMap");
		// the file that ended in 2001 gives nothing; the period D is today widened by the tolerance days
		assertEquals(1, paras.size());
		// The key joins the assignment OID, file OID and detail OID with "||--", so only the
		// current assignment's key is present.
		StructuredAuthorityPara para = paras.get(current + "||--" + file + "||--" + detail);
		assertEquals("D", para.getSelectPeriod());
		assertEquals(Integer.valueOf(2), para.getToleranceDays());
		// Expected start is now minus the 2 tolerance days. It is compared with one minute of
		// slack because the two times are taken at different moments.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -2);
		// startDate is read by reflection through readField.
		Date startDate = (Date) readField(para, "startDate");
		assertTrue(Math.abs(startDate.getTime() - start.getTimeInMillis()) < 60000);
	}

	/**
	 * getDeclaredField searches only the object's own class, not superclasses. setAccessible opens
	 * a private field before it is read.
	 */
	private static Object readField(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void relationDatesOfRowsLoadedOnSeveralThreadsAtOnceAreTheirOwn() throws Throwable {
		// Eight threads each load their own day 2000 times. If loads on different threads
		// disturbed each other, some thread would read back another thread's date.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		try {
			List<Future<String>> days = new ArrayList<Future<String>>();
			for (int t = 1; t <= 8; t++) {
				// For t = 3 this is 20240103, and the threads cover 20240101 to 20240108.
				long day = 20240100L + t;
				days.add(pool.submit(() -> {
					DataTable row = new DataTable();
					row.addColumn(new ColumnInfo("ParamFileDefKey", DataType.STRING));
					row.addColumn(new ColumnInfo("ObjectTypeID", DataType.LONG));
					row.addColumn(new ColumnInfo("ObjectID", DataType.LONG));
					row.addColumn(new ColumnInfo("RelationStartDate", DataType.LONG));
					row.addColumn(new ColumnInfo("RelationEndDate", DataType.LONG));
					// A single row whose start and end dates are both the thread's day.
					row.setLong(row.append(), "RelationStartDate", day);
					row.setLong(0, "RelationEndDate", day);
					// Each thread formats with its own SimpleDateFormat, since that class is not
					// thread-safe. A mismatch can then come only from loadData.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					for (int i = 0; i < 2000; i++) {
						StructuredData data = new StructuredData();
						try {
							data.loadData(f.context, row, 0);
						} catch (Throwable e) {
							// Failures are returned as text, not thrown, so the assertion below
							// shows them as the mismatching value.
							return e.toString();
						}
						String read = format.format(data.getRelStartDate()) + "/" + format.format(data.getRelEndDate());
						if (!read.equals(day + "/" + day)) {
							return read;
						}
					}
					return day + "/" + day;
				}));
			}
			for (int t = 1; t <= 8; t++) {
				long day = 20240100L + t;
				// get waits for each task, and rethrows any exception from it wrapped in
				// ExecutionException.
				assertEquals(day + "/" + day, days.get(t - 1).get());
			}
		} finally {
			// shutdownNow interrupts tasks still running when an assertion ends the loop early.
			pool.shutdownNow();
		}
	}
}
