/*
 * Runs the authority service and provider against real authority tables filled by AuthorityFixture
 * in setUp. The data are two classes, three authority fields, S_TCODE and Z_AU_OBJ, four
 * transaction codes and one profile owned by operator ZAUOP1, who is then made the context's user.
 * The tests call services by name through f.service or the IAuthorityProvider found by
 * ServiceLoader, and they apply returned filter SQL to real rows through codes(). Some tests add
 * their own profile and operator, and close() removes every added row in reverse order.
 */
package com.vellelia.erp.authority.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.authority.meta.AuthorityRepelProfile;
import com.vellelia.erp.authority.meta.Operator;
import com.vellelia.erp.authority.meta.RepelRole;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.mid.authority.IAuthorityProvider;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.RightsObject;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The authority checks on the authority tables: an operator whose role owns the transaction codes ZAU01..ZAU03 and
 * ZAUX1 and a profile that grants S_TCODE for ZAU01~ZAU02 and ZAUX*, and Z_AU_OBJ for activity ZA3 and the authority
 * object class ZC1. ZAU01 and ZAU02 check Z_AU_OBJ, by default with the activities ZA3 and ZA1.
 */
public class AuthorityFunctionTest {
	private AuthorityFixture f;
	private long operator, classZC1, classZC2, tCodeField, activityField, classField, sTCode, dataObject;

	@Before
	public void setUp() throws Throwable {
		f = new AuthorityFixture();
		f.dict("EAU_AuthorityActivity", "ZA1", "");
		f.dict("EAU_AuthorityActivity", "ZA3", "");
		classZC1 = f.dict("EAU_AuthorityObjectClass", "ZC1", "");
		classZC2 = f.dict("EAU_AuthorityObjectClass", "ZC2", "");
		// ZAUCLS is the only field bound to a dictionary (AuthorityObjectClass), which makes its
		// values class codes that the filter SQL can resolve.
		tCodeField = f.dict("EAU_AuthorityField", "TCD", "DataElementKey,EmptyHasAuthority", "", 0);
		activityField = f.dict("EAU_AuthorityField", "ACTVT", "DataElementKey,EmptyHasAuthority", "", 0);
		classField = f.dict("EAU_AuthorityField", "ZAUCLS", "DataElementKey,EmptyHasAuthority", "AuthorityObjectClass", 0);
		sTCode = f.object("S_TCODE", classZC1, tCodeField);
		dataObject = f.object("Z_AU_OBJ", classZC2, activityField, classField);
		// ZAU01 checks Z_AU_OBJ by default with ZA3, which the profile grants; ZAU02 uses ZA1,
		// which it does not. ZAU03 and ZAUX1 have no check object.
		long zau01 = f.tCode("ZAU01", dataObject, "ZA3", activityField);
		long zau02 = f.tCode("ZAU02", dataObject, "ZA1", activityField);
		long zau03 = f.tCode("ZAU03", 0, null, 0);
		long zaux1 = f.tCode("ZAUX1", 0, null, 0);
		long profile = f.dict("EAU_SingleProfile", "ZAUP1", "");
		// The first value is a range from ZAU01 to ZAU02; the second is a pattern with an empty
		// high value. ZAU03 falls outside both.
		f.instance(profile, sTCode, new Object[] { tCodeField, "ZAU01", "ZAU02" }, new Object[] { tCodeField, "ZAUX*", "" });
		f.instance(profile, dataObject, new Object[] { activityField, "ZA3", "" }, new Object[] { classField, "ZC1", "" });
		operator = f.operator("ZAUOP1", profile, zau01, zau02, zau03, zaux1);
		// Every check below runs as this operator, until a test switches the user.
		f.context.getEnv().setUserID(operator);
		f.context.setFormKey("AuthorityObject");
	}

	@After
	public void tearDown() throws Throwable {
		f.close();
	}

	@Test
	public void cacheIsBuiltFromTheAuthorityTablesAndReloadsAChangedRow() throws Throwable {
		// Setting ModifyTime to the epoch first makes the later update to the current time
		// strictly newer than the cached value.
		f.context.executePrepareUpdate("update SYS_Operator set ModifyTime=? where OID=?", new Date(0), operator);
		assertEquals(Boolean.TRUE, f.service("updateAllCache"));
		assertEquals("ZAUX1", AuthorityCacheUtil.getTCodeMap(f.context).getByCode(f.context, "ZAUX1").getCode());
		Operator cached = AuthorityCacheUtil.getOperatorById(f.context, operator);
		assertEquals("ZAUOP1", cached.getCode());
		// unchanged ModifyTime: the cached operator; a newer one: the row again
		f.context.executePrepareUpdate("update SYS_Operator set Code=? where OID=?", "ZAUOP2", operator);
		assertSame(cached, AuthorityCacheUtil.getOperatorById(f.context, operator));
		f.context.executePrepareUpdate("update SYS_Operator set ModifyTime=? where OID=?", new Date(), operator);
		Operator reloaded = AuthorityCacheUtil.getOperatorById(f.context, operator);
		assertNotSame(cached, reloaded);
		assertEquals("ZAUOP2", reloaded.getCode());
	}

	@Test
	public void providerChecksTransactionCodeAndItsDefaultActivity() throws Throwable {
		IAuthorityProvider provider = ServiceLoader.load(IAuthorityProvider.class).iterator().next();
		assertTrue(provider.isAuthorityEnabled());
		// ZAUX1 matches the pattern ZAUX* and has no check object, so it passes with an empty
		// message.
		assertEquals("", provider.authorityCheck(f.context, "ZAUX1", "ZA3"));
		assertTrue(provider.authorityCheck(f.context, "ZAU03", "ZA3").contains("事务代码无权限"));
		// ZAU02 is inside the granted range, but its default activity ZA1 is not granted, so the
		// activity check fails.
		assertTrue(provider.authorityCheck(f.context, "ZAU02", "ZA3").contains("作业权限字段检查不通过"));
		// the transaction code check alone, by name, throws when asked to
		assertEquals(null, f.service("stCodeCheck", "ZAU01", "ZA3", true));
		try {
			f.service("stCodeCheck", "ZAU02", "ZA3", true);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("作业权限字段检查不通过"));
		}
		// Setting the switch off on the same config object makes even ungranted ZAU03 pass.
		f.config.setEnabled(false);
		assertEquals("", provider.authorityCheck(f.context, "ZAU03", "ZA3"));
	}

	@Test
	public void adminProfilePassesEveryTransactionCode() throws Throwable {
		// The admin operator's role owns no transaction codes, yet a profile with code ALL still
		// lets ZAU03 pass.
		long admin = f.operator("ZAUOP9", f.dict("EAU_SingleProfile", "ALL", ""));
		f.context.getEnv().setUserID(admin);
		assertEquals("", f.service("authorityCheck", "ZAU03", "ZA3"));
	}

	@Test
	public void formRightsSkipAnAssignedRoleThatIsGone() throws Throwable {
		// a second assignment of the operator, to a role that is not (or no longer) in SYS_Role
		f.row("SYS_OperatorRole", "SOID,Role,BeginDate,EndDate,Sequence", operator, f.context.applyNewOID(), 20000101L, 29991231L, 2);
		IAuthorityProvider provider = ServiceLoader.load(IAuthorityProvider.class).iterator().next();
		RightsContext context = new RightsContext(f.context.getVE());
		context.setFormKey("AuthorityObject");
		context.getHeadInfos().put("TCode", "ZAU01");
		try {
			RightsObject rights = provider.getFormRights(context, null);
			// Despite the dangling assignment, the granted ZAU01 still yields all operation
			// rights.
			assertTrue(rights.isAllOptRights());
		} finally {
			context.close();
		}
	}

	@Test
	public void filterSqlsKeepTheRowsOfTheGrantedDictionaryValue() throws Throwable {
		// Class 0 and no fields, so this object carries no class value for a filter to test.
		long unclassified = f.object("Z_AU_NONE", 0L);
		Object[] objects = { sTCode, dataObject, unclassified };
		SqlString sql = (SqlString) f.service("tableAuthoritySql", "ZAU01", "ZA3", "AuthorityObject", "EAU_AuthorityObject");
		// S_TCODE has class ZC1, which is granted; Z_AU_OBJ has class ZC2, which is not and is
		// dropped; Z_AU_NONE, with no class, is kept.
		assertEquals("S_TCODE,Z_AU_NONE", codes("EAU_AuthorityObject", "", objects, sql));
		// the same for the named object and fields, with a table alias; when the activity is not granted: no row
		sql = (SqlString) f.service("getTableAuthoritySql", "ZAU01", "ZA3", "AuthorityObject", "EAU_AuthorityObject", "Z_AU_OBJ", "ZAUCLS", "a", false);
		assertEquals("S_TCODE,Z_AU_NONE", codes("EAU_AuthorityObject", "a", objects, sql));
		sql = (SqlString) f.service("getTableAuthoritySql", "ZAU01", "ZA1", "AuthorityObject", "EAU_AuthorityObject", "Z_AU_OBJ", "ACTVT,ZAUCLS", "a", false);
		assertEquals("", codes("EAU_AuthorityObject", "a", objects, sql));
		// the dictionary's own entries
		sql = (SqlString) f.service("dictAuthoritySql", "ZAU01", "ZA3", "AuthorityObjectClass");
		// Applied to the class dictionary itself, only the granted ZC1 stays.
		assertEquals("ZC1", codes("EAU_AuthorityObjectClass", "", new Object[] { classZC1, classZC2 }, sql));
	}

	/** the codes of the rows (of the OIDs) that the filter keeps, in order */
	private String codes(String table, String alias, Object[] oids, SqlString filter) throws Throwable {
		String prefix = alias.isEmpty() ? "" : alias + ".";
		// The placeholder list assumes at least two OIDs; three give "?,?,?". The filter is
		// wrapped in parentheses so that an OR inside it cannot widen the OID restriction.
		SqlString query = new SqlString().append("select " + prefix + "Code from " + table + " " + alias + " where " + prefix + "OID in (?,?" + ",?".repeat(oids.length - 2) + ") and (");
		// The OID parameters are added before the filter is appended, which puts them in the same
		// order as their placeholders.
		query.getParameterListNotNull().addAll(java.util.Arrays.asList(oids));
		query.append(filter).append(") order by Code");
		DataTable rows = f.context.getDBManager().execPrepareQuery(query.getSql(), query.getParameters());
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < rows.size(); i++) {
			// The result is a comma-joined list of codes, or an empty string when the filter keeps
			// no row.
			codes.append(i == 0 ? "" : ",").append(rows.getString(i, "Code"));
		}
		return codes.toString();
	}

	@Test
	public void aBlankDefaultActivityOfTheTransactionCodePassesBesideAnotherOne() throws Throwable {
		// ZAUX4 checks Z_AU_OBJ by default with the activity field blank (no restriction) or ZA1
		long zaux4 = f.tCode("ZAUX4", dataObject, null, 0);
		long check = f.row("EGS_TCode_DefaultCheckObjects", "SOID,AuthorityObjectID,Sequence", zaux4, dataObject, 1);
		f.row("EGS_TCode_ObjectFieldValues", "SOID,POID,AuthorityFieldID,AuthorityFieldValue,Sequence", zaux4, check, activityField, "", 1);
		f.row("EGS_TCode_ObjectFieldValues", "SOID,POID,AuthorityFieldID,AuthorityFieldValue,Sequence", zaux4, check, activityField, "ZA1", 2);
		long profile = f.dict("EAU_SingleProfile", "ZAUP4", "");
		f.instance(profile, sTCode, new Object[] { tCodeField, "ZAUX4", "" });
		f.instance(profile, dataObject, new Object[] { activityField, "ZA3", "" });
		f.context.getEnv().setUserID(f.operator("ZAUOP4", profile, zaux4));
		// ZAUP4 grants only ZA3, so the blank value alone lets the check pass (null), even though
		// ZA1 is not granted.
		assertEquals(null, f.service("stCodeCheck", "ZAUX4", "ZA3", true));
	}

	@Test
	public void filterSqlOfAPatternThatMatchesNoDictionaryValueKeepsNoRow() throws Throwable {
		long zaux5 = f.tCode("ZAUX5", dataObject, "ZA3", activityField);
		long profile = f.dict("EAU_SingleProfile", "ZAUP5", "");
		f.instance(profile, sTCode, new Object[] { tCodeField, "ZAUX5", "" });
		// The pattern ZAUQ* matches neither ZC1 nor ZC2, so no class value is granted.
		f.instance(profile, dataObject, new Object[] { activityField, "ZA3", "" }, new Object[] { classField, "ZAUQ*", "" });
		f.context.getEnv().setUserID(f.operator("ZAUOP5", profile, zaux5));
		SqlString sql = (SqlString) f.service("dictAuthoritySql", "ZAUX5", "ZA3", "AuthorityObjectClass");
		assertEquals("", codes("EAU_AuthorityObjectClass", "", new Object[] { classZC1, classZC2 }, sql));
	}

	@Test
	public void tableSqlOfAnAssignedObjectThatNoRoleGrantsKeepsNoRow() throws Throwable {
		long unclassified = f.object("Z_AU_NONE", 0L);
		// Z_AU_NONE is in no profile, so the filter drops every row, including Z_AU_NONE's own.
		SqlString sql = (SqlString) f.service("getTableAuthoritySql", "ZAU01", "ZA3", "AuthorityObject", "EAU_AuthorityObject", "Z_AU_NONE", "", "a", false, false);
		assertEquals("", codes("EAU_AuthorityObject", "a", new Object[] { sTCode, dataObject, unclassified }, sql));
	}

	@Test
	public void dictIdCheckComparesTheDictionaryCode() throws Throwable {
		IAuthorityProvider provider = ServiceLoader.load(IAuthorityProvider.class).iterator().next();
		// The OID is mapped to its code: ZC1 is granted and ZC2 is not.
		assertTrue(provider.dictIdCheck(f.context, "ZAU01", "ZA3", "AuthorityObjectClass", classZC1));
		assertFalse(provider.dictIdCheck(f.context, "ZAU01", "ZA3", "AuthorityObjectClass", classZC2));
	}

	@Test
	public void dataTableCheckFindsTheRowWithoutAuthority() throws Throwable {
		DataTable table = new DataTable();
		table.addColumn(new ColumnInfo("ClassID", DataType.LONG));
		table.addColumn(new ColumnInfo("Sequence", DataType.INT));
		for (long classId : new long[] { classZC1, classZC2 }) {
			table.setLong(table.append(), "ClassID", classId);
		}
		table.setInt(0, "Sequence", 10);
		table.setInt(1, "Sequence", 20);
		// The JSON maps the authority field ZAUCLS to the table column ClassID; row 1 holds ZC2,
		// which is not granted, so a dictionary-field message comes back.
		String message = (String) f.service("dataTableCheck", "ZAU01", "ZA3", table, "Z_AU_OBJ", "{\"ZAUCLS\":[\"ClassID\"]}");
		assertTrue(message, message.contains("字典权限字段值检查不通过"));
		table.setLong(1, "ClassID", classZC1);
		// With both rows set to ZC1, no row fails and the result is an empty string.
		assertEquals("", f.service("dataTableCheck", "ZAU01", "ZA3", table, "Z_AU_OBJ", "{\"ZAUCLS\":[\"ClassID\"]}"));
	}

	@Test
	public void reportListsTheRoleAuthorityFieldsWithTheirTranslatedNames() throws Throwable {
		// The zh-CN locale picks the translation rows, whose names the fixture writes as code plus
		// 名称.
		f.context.getEnv().setLocale("zh-CN");
		long role = AuthorityCacheUtil.getRoleMap(f.context).getByCode(f.context, "ZAUOP1R").getOid();
		// The items are "OID,name" pairs joined by ';'. They come from S_TCODE (TCD) and Z_AU_OBJ
		// (ACTVT, ZAUCLS) in the order ACTVT, TCD, ZAUCLS, not in creation order, which had TCD
		// first.
		assertEquals(activityField + ",ACTVT名称;" + tCodeField + ",TCD名称;" + classField + ",ZAUCLS名称",
				ReportFunction.getRoleAuthorityFieldDropItem(f.context, role, 0L));
		// A field OID as the third argument narrows the list to that field; 0 returns all of them.
		assertEquals(classField + ",ZAUCLS名称", ReportFunction.getRoleAuthorityFieldDropItem(f.context, role, classField));
	}

	@Test
	public void repelProfileLoadsItsConflictingRolePairs() throws Throwable {
		long role = AuthorityCacheUtil.getRoleMap(f.context).getByCode(f.context, "ZAUOP1R").getOid();
		long repelRole = f.dict("SYS_Role", "ZAUR2", "ParentRoleID", 0L);
		// Written with row() rather than dict(), so the repel profile has no translation row.
		long profile = f.row("EAU_AuthorityRepelProfile", "Code,Name,Enable", "ZAURP", "ZAURP", 1);
		f.row("EAU_RepelRole", "SOID,RoleID,RepelRoleID,Sequence", profile, role, repelRole, 1);
		AuthorityRepelProfile repelProfile = new AuthorityRepelProfile();
		repelProfile.setOid(profile);
		// Only the OID is set before loading; the map is read for that OID from EAU_RepelRole.
		java.util.Collection<RepelRole> pairs = repelProfile.getRepelRoleMap(f.context).values();
		assertEquals(1, pairs.size());
		RepelRole pair = pairs.iterator().next();
		assertEquals(Long.valueOf(role), pair.getRoleId());
		assertEquals(Long.valueOf(repelRole), pair.getRepelRoleId());
	}
}
