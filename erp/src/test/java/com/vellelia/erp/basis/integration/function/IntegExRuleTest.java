package com.vellelia.erp.basis.integration.function;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;

/**
 * An influencing factor's dictionary form names the dictionary (its data object's key) that a document's fields refer
 * to: the fields offered for the factor and the item key of an extension column of the transaction key.
 */
public class IntegExRuleTest {
	private static final String F = "com.vellelia.erp.basis.integration.function.";
	private static final long MATERIAL = 5_151_000_401L, VENDOR = MATERIAL + 1, TRANSACTION_KEY = MATERIAL + 2;

	@Before
	@After
	public void cleanUp() throws Throwable {
		TestHost.sql("delete from EGS_IGInfluencingFactor where OID in (?, ?)", MATERIAL, VENDOR);
		TestHost.sql("delete from EGS_IGTransactionKeyExt where SOID = ?", TRANSACTION_KEY);
	}

	@Test
	public void aMaterialFactorFindsTheMaterialFieldsAsAVendorFactorTheVendorFields() throws Throwable {
		TestHost.sql("insert into EGS_IGInfluencingFactor (OID, SOID, Code, Name, DictFormKey) values (?, ?, 'TT51M', '物料', 'V_Material'),"
				+ " (?, ?, 'TT51V', '供应商', 'V_Vendor')", MATERIAL, MATERIAL, VENDOR, VENDOR);
		TestHost.sql("insert into EGS_IGTransactionKeyExt (OID, SOID, POID, ExtNumber, IntegrationInfluenceFactorID) values (?, ?, ?, 1, ?)",
				TRANSACTION_KEY + 1, TRANSACTION_KEY, TRANSACTION_KEY, MATERIAL);

		assertEquals("MaterialID,物料", TestHost.call(F + "IntegExRule.getFormField", "FI_AnalysisRepository", MATERIAL));
		assertEquals("VendorID,供应商", TestHost.call(F + "IntegExRule.getFormField", "FI_AnalysisRepository", VENDOR));
		assertEquals("Material", TestHost.call(F + "DeterminateAccountFormula.getExItemKey", TRANSACTION_KEY, 1));
	}

	/** the merge key of voucher lines: a production order field does not stand for the order dimension */
	@Test
	public void aProductionOrderFieldDoesNotHideTheOrderDimension() throws Throwable {
		assertEquals("TransactionKeyID,ProductionOrderID,MaterialID,CostCenterID,WBSElementID,NetworkID,ActivityID,OrderID",
				MergeControl.getAllMergeFields("TransactionKeyID,ProductionOrderID", ""));
		assertEquals("ProductionOrderID,TransactionKeyID,MaterialID,CostCenterID,WBSElementID,NetworkID,ActivityID,OrderID",
				MergeControl.getAllMergeFields("ProductionOrderID", "OrderID"));
	}
}
