/*
 * Seeds one material's valuation row for period 2024005 and settles it for period 2024007 through
 * MaterialFIUpdate. It then checks which history rows EGS_Material_FI_H holds. cleanUp runs before
 * and after each test. It first rolls back the test context, which drops any uncommitted work, and
 * then deletes the valuation and history rows of the material.
 */
package com.vellelia.erp.basis.integration.material;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * The posting engine's material valuation update (MaterialFIUpdate.settleMaterialFI): a change in a period after the
 * valuation view's keeps the view's figures of each period up to it as history rows (Material_FI_H).
 */
public class MaterialFIUpdateTest {
	static final long B = 5_201_200_000L, MATERIAL = B + 1, PLANT = B + 2;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.context().rollback();
		TestHost.sql("delete from EGS_MaterialValuationArea where SOID = ?", MATERIAL);
		TestHost.sql("delete from EGS_Material_FI_H where MaterialID = ?", MATERIAL);
	}

	@Test
	public void aChangeTwoPeriodsLaterKeepsBothPeriodsAsHistoryRowsAndNoEmptyRow() throws Throwable {
		// The valuation view is at 2024005 with stock quantity 3 and stock value 30.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, ValuationTypeID, PriceType, MovingPrice, StandardPrice, PriceQuantity,"
				+ " Pre_PriceQuantity, PreYear_PriceQuantity, StockQuantity, StockValue, FiscalYear, FiscalPeriod, FiscalYearPeriod) values (?, ?, ?, 0, 'V', 10, 10,"
				+ " 1, 1, 1, 3, 30, 2024, 5, 2024005)", B + 10, MATERIAL, PLANT);
		String count = "select count(*) from EGS_Material_FI_H";
		// The row count is taken before settling, so the final assert holds whatever history rows
		// other materials already have.
		int rows = TestHost.query(count).getInt(0, 0);
		// The target period 2024007 is two periods after 2024005. The periods 2024005 and 2024006
		// should each be kept with stock 3.
		new MaterialFIUpdate(TestHost.context()).settleMaterialFI(new MaterialFIKey(MATERIAL, PLANT, 0L), 2024007, BigDecimal.ONE, false);
		// The settlement is committed before the history rows are read back.
		TestHost.context().commit();
		assertEquals("2024005 3,2024006 3", TestHost.query("select group_concat(concat(FiscalYearPeriod, ' ', cast(StockQuantity as signed)) order by"
				+ " FiscalYearPeriod) from EGS_Material_FI_H where MaterialID = ?", MATERIAL).getString(0, 0));
		assertEquals(rows + 2, TestHost.query(count).getInt(0, 0).intValue()); // no all-zero row beside them
	}
}
