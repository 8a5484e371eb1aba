package com.vellelia.erp.sd.function;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * A sales order takes its exchange rate type from the customer's data of the order's sales area (organization,
 * channel, division), else the rate type of code M; without a customer it has none.
 */
public class SaleOrderExchangeRateTypeTest {
	private static final long B = 3_131_007_000L, CUSTOMER = B + 1, ORG = B + 2, CHANNEL = B + 3, DIVISION = B + 4, RATE_TYPE = B + 10,
			M = B + 11;

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "ESD_Customer_SaleOrgDtl", "BK_ExchangeRateType" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void rateTypeOfTheCustomersSalesAreaElseM() throws Throwable {
		TestHost.sql("insert into ESD_Customer_SaleOrgDtl (OID, SOID, POID, SaleOrganizationID, DistributionChannelID, DivisionID,"
				+ " ExchangeRateTypeID) values (?, ?, ?, ?, ?, ?, ?)", B + 20, CUSTOMER, CUSTOMER, ORG, CHANNEL, DIVISION, RATE_TYPE);
		TestHost.sql("insert into BK_ExchangeRateType (OID, SOID, Code, Name) values (?, ?, 'M', '标准')", M, M);
		String rateType = "com.vellelia.erp.sd.function.SaleOrderFormula.getExchangeRateTypeID";
		assertEquals(RATE_TYPE, TestHost.call(rateType, CUSTOMER, ORG, CHANNEL, DIVISION));
		assertEquals(M, TestHost.call(rateType, CUSTOMER, ORG, CHANNEL, DIVISION + 1)); // no data of that division
		assertEquals(0L, TestHost.call(rateType, 0L, ORG, CHANNEL, DIVISION));
	}
}
