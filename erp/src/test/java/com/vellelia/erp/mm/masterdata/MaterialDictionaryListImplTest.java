/*
 * Checks MaterialDictionaryListImpl's OrgHasData on the material dictionary. Each case loads the
 * material into V_Material for the organisation values set in the head, by setting DictOID and
 * calling load, and then asks OrgHasData whether the view whose flag is set has data there.
 * cleanUp resets DictOID and the material's tables before and after each test and re-inserts the
 * one material every case uses.
 */
package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The material dictionary's check whether the material has data in the organisation chosen in its head (V_Material),
 * after the dictionary loaded it for that organisation: a plant view, the sales view by organisation and channel, and the
 * valuation view by plant (its valuation type unset).
 */
public class MaterialDictionaryListImplTest {
	/**
	 * All IDs fall in 7721120000 to 7721120099; the material's view rows take MATERIAL + 1 to + 3
	 * so that cleanUp's OID range removes them too.
	 */
	private static final long MATERIAL = 7_721_120_001L, P1 = 7_721_120_011L, P2 = 7_721_120_012L;
	private static final long S1 = 7_721_120_021L, D1 = 7_721_120_031L, D2 = 7_721_120_032L;
	private static final String F = "com.vellelia.erp.mm.masterdata.MaterialDictionaryListImpl.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		// DictOID is cleared so a value set by one test cannot steer the next test's load.
		TestHost.context().setPara("DictOID", null);
		for (String table : new String[] { "BK_Material", "EGS_Material_Plant", "EGS_Material_SD", "EGS_MaterialValuationArea" }) {
			TestHost.sql("delete from " + table + " where OID between 7721120000 and 7721120099");
		}
		// Each test starts with the bare material TG-ORG and adds only the view row it checks.
		TestHost.sql("insert into BK_Material (OID, SOID, Code) values (?, ?, 'TG-ORG')", MATERIAL, MATERIAL);
	}

	@Test
	public void thePlantViewIsFoundOnlyInThePlantThatHoldsIt() throws Throwable {
		// One plant row at P1 with its MRP status set, and none at P2.
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID, StatusMRP) values (?, ?, ?, ?, 1)", MATERIAL + 1, MATERIAL, MATERIAL, P1);
		assertEquals(Boolean.TRUE, orgHasData("IsMRP_NODB4Other", "PlantID_NODB4Other", P1));
		assertEquals(Boolean.FALSE, orgHasData("IsMRP_NODB4Other", "PlantID_NODB4Other", P2));
		try {
			// With only the basic data's flag set, no view applies and the check is refused rather
			// than answered.
			orgHasData("IsBasic_NODB4Other");
			fail("no view has the basic data's flag");
		} catch (MessageException expected) {
			assertEquals("ORGDATADICTIONARYLISTIMPL002", expected.getCode());
		}
	}

	@Test
	public void theSalesViewIsFoundOnlyInItsOrganisationAndChannel() throws Throwable {
		TestHost.sql("insert into EGS_Material_SD (OID, SOID, SaleOrganizationID, DistributionChannelID, Status_VSD) values (?, ?, ?, ?, 1)",
				MATERIAL + 2, MATERIAL, S1, D1);
		// The sales row matches only when both organisation and channel match; D2 under the same
		// S1 finds nothing.
		assertEquals(Boolean.TRUE, orgHasData("IsSD_NODB4Other", "SaleOrganizationID_NODB4Other", S1, "DistributionChannelID_NODB4Other", D1));
		assertEquals(Boolean.FALSE, orgHasData("IsSD_NODB4Other", "SaleOrganizationID_NODB4Other", S1, "DistributionChannelID_NODB4Other", D2));
	}

	@Test
	public void theValuationViewIsFoundOnlyInThePlantThatValuesIt() throws Throwable {
		// Valuation area P1 stands for the plant, with valuation type 0 and FI status set.
		TestHost.sql("insert into EGS_MaterialValuationArea (OID, SOID, ValuationAreaID, GlobalValuationTypeID, Status_FI) values (?, ?, ?, 0, 1)",
				MATERIAL + 3, MATERIAL, P1);
		assertEquals(Boolean.TRUE, orgHasData("IsFI_NODB4Other", "PlantID_NODB4Other", P1));
		assertEquals(Boolean.FALSE, orgHasData("IsFI_NODB4Other", "PlantID_NODB4Other", P2));
	}

	/** the check of the view (its flag set) once the dictionary has loaded the material for the head values given (key, value...) */
	private static Object orgHasData(String view, Object... heads) throws Throwable {
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_Material");
		context.setDocument(MidContextTool.loadObjectByID(context, "V_Material", MATERIAL));
		RichDocument document = context.getRichDocument();
		// The flag picks which view OrgHasData checks; the same name is passed to it below.
		document.setHeadFieldValue(view, 1);
		// The head values come in pairs, key then value, e.g. "PlantID_NODB4Other", P1.
		for (int i = 0; i < heads.length; i += 2) {
			document.setHeadFieldValue((String) heads[i], heads[i + 1]);
		}
		// load reads the dictionary's ID from DictOID, so it must be set before load runs.
		context.setPara("DictOID", MATERIAL);
		TestHost.call(context, F + "load");
		return TestHost.call(context, F + "OrgHasData", view);
	}
}
