package com.vellelia.erp.bc;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The helpers of the consolidation tests: a group of three units (A the parent, B, C) under a hierarchy, the client's
 * and user's settings with a task, year balances, and a form's formula called on a new document of the form.
 */
public class ConsolidationFixture {
	public static final Long DIMENSION = 5L, VERSION = 7L, CHART = 6L, GROUP = 91000L, A = 91001L, B = 91002L, C = 91003L;

	/** the group G1 of the units A (its parent unit), B and C, top group of the hierarchy H1, from 2020/1 on */
	public static void insertGroup() throws Throwable {
		TestHost.sql("insert into EBC_ConsHierarchy (OID, Code, UseCode, Name, Enable, DimensionID) values (91050, 'H1', 'H1', 'H1', 1, 5)");
		TestHost.sql("insert into EBC_ConsHierarchyYearPeriod (OID, SOID, TopConsGroupID, StartFiscalYearPeriod, EndFiscalYearPeriod)"
				+ " values (91051, 91050, 91000, 2020001, 9999099)");
		TestHost.sql("insert into EBC_ConsGroup (OID, SOID, Code, UseCode, Name, Enable, DimensionID) values (91000, 91000, 'G1', 'G1', 'G1', 1, 5)");
		String unit = "insert into EBC_ConsUnit (OID, SOID, Code, UseCode, Name, Enable, DimensionID) values (?, ?, ?, ?, ?, 1, 5)";
		String assign = "insert into EBC_ConsGroup_Assign (OID, SOID, Sequence, VersionID, ConsUnitType, DynConsOrgID, IsParentUnit,"
				+ " StartFiscalYearPeriod, EndFiscalYearPeriod) values (?, 91000, ?, 7, 0, ?, ?, 2020001, 9999099)";
		String[] codes = { "A", "B", "C" };
		for (int i = 0; i < 3; i++) {
			TestHost.sql(unit, A + i, A + i, codes[i], codes[i], "Unit " + codes[i]);
			TestHost.sql(assign, 91011L + i, i + 1, A + i, i == 0 ? 1 : 0);
		}
	}

	/**
	 * the client 91100 (group currency 91101) and its settings, the user's settings (ledger 91106), and the task 91163 of
	 * the task type in the data task group that the dimension and version use in every period; the user works in the client
	 */
	public static void insertSettings(String taskTypeCode) throws Throwable {
		TestHost.context().getEnv().getSessionParas().put("ClientID", 91100L);
		TestHost.sql("insert into BK_Client (OID, SOID, Code, Name, CurrencyID) values (91100, 91100, 'C1', 'C1', 91101)");
		TestHost.sql("insert into EBC_GlobalSetting (OID, SOID, ClientID, IsActStatusManage) values (91107, 91107, 91100, 0)");
		TestHost.sql("insert into EBC_UserSetting (OID, SOID, OperatorID, DimensionID, VersionID, AccountChartID, LedgerID, FiscalYear,"
				+ " FiscalPeriod) values (91105, 91105, ?, 5, 7, 6, 91106, 2024, 3)", TestHost.context().getUserID());
		TestHost.sql("insert into EBC_PeriodCategory (OID, SOID, Code, FormulaTxt) values (91160, 91160, 'P', '1,2,3,4,5,6,7,8,9,10,11,12')");
		TestHost.sql("insert into EBC_AssignTaskGroupToDim (OID, SOID, DimensionID, VersionID, StartFiscalYearPeriod, PeriodCategoryID,"
				+ " DataTaskGroupID, ConsTaskGroupID) values (91165, 91165, 5, 7, 2020001, 91160, 91161, 91162)");
		TestHost.sql("insert into EBC_TaskGroup (OID, SOID, Code, UseCode, DimensionID) values (91161, 91161, 'TG', 'TG', 5)");
		TestHost.sql("insert into EBC_TaskGroup_AssignTask (OID, SOID, Sequence, TaskID) values (91166, 91161, 1, 91163)");
		TestHost.sql("insert into EBC_TaskType (OID, SOID, Code) values (91164, 91164, ?), (91167, 91167, '01')", taskTypeCode);
		TestHost.sql("insert into EBC_Task (OID, SOID, Code, UseCode, DimensionID, TaskTypeID) values (91163, 91163, 'T', 'T', 5, 91164)");
	}

	public static void deleteSettings() throws Throwable {
		TestHost.context().getEnv().getSessionParas().remove("ClientID");
		delete("BK_Client", "EBC_GlobalSetting", "EBC_UserSetting", "EBC_PeriodCategory", "EBC_AssignTaskGroupToDim", "EBC_TaskGroup",
				"EBC_TaskGroup_AssignTask", "EBC_TaskType", "EBC_Task");
		TestHost.sql("delete from EBC_TaskDetailStatus where DimensionID = 5 and VersionID = 7");
		TestHost.sql("delete from EBC_TaskOverallStatus where DimensionID = 5 and VersionID = 7");
	}

	private static final String KEYS = "ConsGroupID, SubItemCategoryID, SubItemID, AcqFiscalYear, AcqFiscalPeriod, CurrencyID,"
			+ " CashFlowItemID, FunctionalAreaID, ConsolidationTypeID, BaseUnitID, ProductGroupID, DynCharacteristic1ID,"
			+ " DynCharacteristic2ID, DynCharacteristic3ID, DynCharacteristic4ID, DynCharacteristic5ID, Money_begin, Money0, Money1,"
			+ " Money2, Money3, LocalCryMoney0, LocalCryMoney2, GroupCryMoney0, GroupCryMoney2";

	/** a year balance in 2024 (post level 00, no voucher type): local and group amounts of begin, period 1, period 3 */
	public static void balance(long oid, Long unit, Long partner, Long fsItem, String... amounts) throws Throwable {
		Object[] values = { oid, oid, unit, partner, fsItem, null, null, null, null, null, null };
		for (int i = 0; i < 6; i++) {
			values[5 + i] = new BigDecimal(amounts[i]);
		}
		TestHost.sql("insert into EBC_VoucherYearBalance (OID, SOID, ConsUnitID, PartnerConsUnitID, FSItemID, LocalCryMoney_begin,"
				+ " LocalCryMoney1, LocalCryMoney3, GroupCryMoney_begin, GroupCryMoney1, GroupCryMoney3, DimensionID, VersionID,"
				+ " AccountChartID, LedgerID, FiscalYear, VoucherTypeID, PostLevel, Translation, " + KEYS + ") values (?, ?, ?, ?, ?, ?,"
				+ " ?, ?, ?, ?, ?, 5, 7, 6, 91106, 2024, 0, '00', 0, " + KEYS.replaceAll("\\w+", "0") + ")", values);
	}

	/** removes the rows of the tests (OID 91000 to 91999) from the tables */
	public static void delete(String... tables) throws Throwable {
		for (String table : tables) {
			TestHost.sql("delete from " + table + " where OID between 91000 and 91999");
		}
	}

	public static void deleteGroup() throws Throwable {
		delete("EBC_ConsHierarchy", "EBC_ConsHierarchyYearPeriod", "EBC_ConsGroup", "EBC_ConsGroup_Assign", "EBC_ConsUnit");
	}

	/**
	 * calls the formula on a new document of the form holding the head values (key, value, ...; a key "#name" is a
	 * parameter of the context instead); the document
	 */
	public static RichDocument callOnNewDocument(String formKey, String function, Object... headValues) throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), formKey);
		RichDocument document = context.getRichDocument();
		for (int i = 0; i < headValues.length; i += 2) {
			String key = (String) headValues[i];
			if (key.startsWith("#")) {
				context.setPara(key.substring(1), headValues[i + 1]);
			} else {
				document.setHeadFieldValue(key, headValues[i + 1]);
			}
		}
		TestHost.call(context, function);
		return document;
	}

	/** the rows of the table of the document that the formula sent to the client to show (column key to value) */
	public static List<Map<String, Object>> shownRows(RichDocument document, String table) throws Throwable {
		Field commands = RichDocument.class.getDeclaredField("uiCommands");
		commands.setAccessible(true);
		Object command = ((List<?>) commands.get(document)).get(0);
		Field para = command.getClass().getDeclaredField("para");
		para.setAccessible(true);
		Object shown = para.get(command); // an org.json or a fastjson (a Map) object, as the formula made it
		Object doc = shown instanceof Map ? ((Map<?, ?>) shown).get("doc") : ((JSONObject) shown).get("doc");
		JSONObject json = new JSONObject(doc.toString()).getJSONObject("tables").getJSONObject(table);
		JSONArray columns = json.getJSONArray("columns"), rows = json.getJSONArray("rows");
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (int r = 0; r < rows.length(); r++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int c = 0; c < columns.length(); c++) {
				row.put(columns.getJSONObject(c).getString("key"), rows.getJSONObject(r).getJSONArray("values").opt(c));
			}
			result.add(row);
		}
		return result;
	}
}
