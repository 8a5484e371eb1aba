/*
 * Checks UnitFormula's conversions over a mass system (kg base, g, t) and a length system (m
 * base), and UtilCompare's column comparison. setUp clears and inserts the systems and units with
 * fixed OIDs; tearDown removes them. Conversion results follow numerator/denominator factors to
 * the base unit. The compare test alters a real column type and restores it in a finally block.
 */
package com.vellelia.erp.basis.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Unit conversion (UnitFormula): units of one unit system convert by their factors to the system's base unit, rounded to
 * the target unit's places; units of two systems need a material. And the comparison of a form's table with the
 * database's (UtilCompare).
 */
public class UnitFormulaTest {
	private static final long MASS = 8_603_000_001L, LENGTH = 8_603_000_002L;
	private static final long KG = 8_603_000_011L, G = 8_603_000_012L, T = 8_603_000_013L, M = 8_603_000_014L;
	private static final String FORMULA = "com.vellelia.erp.basis.unit.UnitFormula.";

	@Before
	public void setUp() throws Throwable {
		tearDown();
		TestHost.sql("insert into BK_UnitSystem (OID, SOID, Code, Unit, IsNonSystem) values (?, ?, 'TIMASS', ?, 0), (?, ?, 'TILEN', ?, 0)", MASS, MASS, KG, LENGTH, LENGTH, M);
		// Factors to kg: kg 1/1 with 3 places, g 1/1000 with 0 places, t 1000/1 with 2 places.
		unit(KG, "TIKG", MASS, 1, 1, 3);
		unit(G, "TIG", MASS, 1, 1000, 0);
		unit(T, "TIT", MASS, 1000, 1, 2);
		unit(M, "TIM", LENGTH, 1, 1, 2);
	}

	private static void unit(long oid, String code, long system, int numerator, int denominator, int places) throws Throwable {
		// The places value is bound both as DecimalPlaces and DecimalRounding.
		TestHost.sql("insert into BK_Unit (OID, SOID, Code, Name, UnitSystemID, Numerator, Denominator, Exponent, AdditiveConstant, DecimalPlaces, DecimalRounding) values (?, ?, ?, ?, ?, ?, ?, 0, 0, ?, ?)",
				oid, oid, code, code, system, numerator, denominator, places, places);
	}

	@After
	public void tearDown() throws Throwable {
		TestHost.sql("delete from BK_Unit where OID in (?, ?, ?, ?)", KG, G, T, M);
		TestHost.sql("delete from BK_UnitSystem where OID in (?, ?)", MASS, LENGTH);
	}

	@Test
	public void unitsOfOneSystemConvertByTheirFactors() throws Throwable {
		// t to g: (1000/1) / (1/1000) = 1,000,000, with denominator 1.
		assertEquals(new BigDecimal(1_000_000), TestHost.call(FORMULA + "getUnitExNume", T, G));
		assertEquals(BigDecimal.ONE, TestHost.call(FORMULA + "getUnitExDeno", T, G));
		// g to kg: (1/1000) / (1/1) = 0.001.
		assertEquals(new BigDecimal("0.001"), TestHost.call(FORMULA + "getUnitExRate", G, KG));
		// With one unit the target is the system's base kg, so 1000 carries kg's 3 places.
		assertEquals("to the base unit of the system", new BigDecimal("1000.000"), TestHost.call(FORMULA + "getUnitExRate", T));
		// 5678.9 g in t, rounded to the 2 places of t
		assertEquals(new BigDecimal("0.01"), TestHost.call(FORMULA + "getUnitExValue", G, T, new BigDecimal("5678.9")));
	}

	@Test
	public void unitsOfTwoSystemsNeedAMaterial() throws Throwable {
		try {
			// kg and m belong to different systems and no material is passed, so the call must
			// throw.
			TestHost.call(FORMULA + "getUnitExNume", KG, M);
			fail();
		} catch (Exception e) {
			assertEquals("源单位与目标单位不为同一计量体系时,物料不能为空", e.getMessage());
		}
		// With a third argument false the same pair returns 1 instead of throwing.
		assertEquals(BigDecimal.ONE, TestHost.call(FORMULA + "getUnitExNume", KG, M, false));
	}

	@Test
	public void compareMarksAColumnThatTheDatabaseHoldsInAnotherType() throws Throwable {
		// Makes the table's CreateTime differ from the data object's DateTime field.
		TestHost.sql("alter table EV_DictTraceSetting modify CreateTime varchar(19)");
		try {
			RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "Compare");
			TestHost.call(context, "com.vellelia.erp.basis.unit.UtilCompare.compareUtil", "V_DictTraceSetting", "EV_DictTraceSetting");
			DataTable result = context.getRichDocument().getDataTable("CompareGrid1_NODB");
			StringBuilder differing = new StringBuilder();
			for (int i = 0; i < result.size(); i++) {
				// Rows whose compare1 holds this marker are the differing ones; only CreateTime is
				// expected.
				if ("不一致".equals(result.getString(i, "compare1"))) {
					differing.append(result.getString(i, "sourcekey")).append(' ').append(result.getString(i, "sourcetype")).append(' ')
							.append(result.getString(i, "sqltype"));
				}
			}
			assertEquals(4, result.size());
			assertEquals("CreateTime DateTime Varchar", differing.toString());
		} finally {
			// Restores the column even when an assertion fails, so later tests see the original
			// type.
			TestHost.sql("alter table EV_DictTraceSetting modify CreateTime datetime");
		}
	}

	@Test
	public void checkUnitConverterTakesSourceTargetAndMaterialInOrder() throws Throwable {
		// t and g share a unit system, so no material is needed
		assertEquals(Boolean.TRUE, TestHost.call(FORMULA + "checkUnitConverter", T, G, 0L));
	}
}
