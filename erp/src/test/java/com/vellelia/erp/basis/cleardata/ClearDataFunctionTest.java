/*
 * Runs the clear-data function on a clearing list of four rows, each naming a form, and checks
 * which rows of those forms' tables survive. The test writes the list under SOID 904100 and one or
 * two data rows per form, then calls startCleardata by name with a semicolon-joined list of
 * checked tables. One query packs the four outcomes into a single string. After each test, every
 * inserted row is deleted by its fixed OID, so reruns start from the same data.
 */
package com.vellelia.erp.basis.cleardata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** A clearing run on a list of its own (EGS_ClearDataDtl): the rows of the forms chosen go, the tables checked stay. */
public class ClearDataFunctionTest {

	@After
	public void deleteRows() throws Throwable {
		// Runs even when the test fails; rows the clearing run already removed simply match
		// nothing here.
		TestHost.sql("delete from EGS_ClearDataDtl where OID between 904101 and 904104");
		TestHost.sql("delete from EMM_GlobalValuationTypes where OID in (904111, 904112)");
		TestHost.sql("delete from BK_MaterialGroup where OID = 904121");
		TestHost.sql("delete from BK_Division where OID = 904122");
		TestHost.sql("delete from EGS_DefineConditionTable where OID = 904131");
		TestHost.sql("delete from EA_A_V_304 where OID = 904132");
	}

	@Test
	public void theChosenFormsAreClearedAndHandMadeValuationTypesStay() throws Throwable {
		// The fourth row's BasisASU 'A' and BasisApplication 'TI' equal the TableUsage and
		// Application of the condition table definition inserted below, whose code is A_V_304.
		TestHost.sql("insert into EGS_ClearDataDtl (OID, SOID, BillKey, IsSpro, IsMasterData, Config, BasisASU, BasisApplication) values"
				+ " (904101, 904100, 'MM_GlobalValuationTypes', 0, 0, 'purchase', null, null), (904102, 904100, 'V_MaterialGroup', 0, 1, 'basis', null, null),"
				+ " (904103, 904100, 'V_Division', 1, 1, 'basis', null, null), (904104, 904100, 'Z_ConditionalTableCorrelation01', 0, 1, 'basis', 'A', 'TI')");
		// The two valuation types differ only in AutoCreate (1 and 0); the assertion expects only
		// the row with AutoCreate 0 to remain.
		TestHost.sql("insert into EMM_GlobalValuationTypes (OID, SOID, Code, AutoCreate) values (904111, 904111, 'TIAUTO', 1), (904112, 904112, 'TIHAND', 0)");
		TestHost.sql("insert into BK_MaterialGroup (OID, SOID, Code) values (904121, 904121, 'TIMG')");
		TestHost.sql("insert into BK_Division (OID, SOID, Code) values (904122, 904122, 'TIDV')");
		TestHost.sql("insert into EGS_DefineConditionTable (OID, SOID, Code, TableUsage, Application, Enable) values (904131, 904131, 'A_V_304', 'A', 'TI', 1)");
		TestHost.sql("insert into EA_A_V_304 (OID, SOID) values (904132, 904132)");
		// the material tables that every run clears are checked, so they stay
		StringBuilder checked = new StringBuilder();
		// These 18 tables each give three entries (table, table_rr, table_or), each ended by ';',
		// e.g. "BK_Material;BK_Material_rr;BK_Material_or;".
		for (String table : new String[] { "EGS_MaterialEBEW", "EGS_MaterialQBEW", "EGS_Material_FI_H", "BK_Material", "EGS_Material_InspectionSetup",
				"EGS_Material_Plant", "EGS_MaterialValuationArea", "EMM_Mtl_ClassType", "EMM_Mtl_ClassificationIn", "EMM_Mtl_Characteristic",
				"EMM_Material_Classification", "EDMS_DocumentVoucherLink", "EPP_Mtl_CharValueAssignment", "EPP_Mtl_Plant_ConfigVar",
				"EPP_Mtl_Plant_ConfigPlanVar", "EGS_Material_PriceTaxRuleDtl", "EGS_Material_Unit", "EGS_Material_UnitPerPro" }) {
			checked.append(table).append(';').append(table).append("_rr;").append(table).append("_or;");
		}
		// Arguments are positional: the checked-table list, then "OnlySpro", "execute", "delete"
		// and an empty last argument.
		TestHost.call("com.vellelia.erp.basis.cleardata.ClearDataFunction.startCleardata", checked.toString(), "OnlySpro", "execute", "delete", "");
		// left: the hand-made valuation type, the division (a Spro form); cleared: the material group, the condition table
		assertEquals("TIHAND TIDV 0 0", TestHost.query("select concat((select group_concat(Code) from EMM_GlobalValuationTypes where OID in (904111, 904112)),"
				+ " ' ', (select group_concat(Code) from BK_Division where OID = 904122), ' ', (select count(*) from BK_MaterialGroup where OID = 904121),"
				+ " ' ', (select count(*) from EA_A_V_304 where OID = 904132)) r").getString(0, "r"));
	}
}
