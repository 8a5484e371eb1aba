package com.vellelia.erp.authority.function;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.authority.cfg.AuthorityConfig;
import com.vellelia.erp.authority.cfg.AuthorityConfigManager;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.rights.MetaFormDefinition;

/**
 * Authority data of one test, written to the authority tables through its own context (committed, so that the
 * dictionary cache's own connection sees it) and removed again by {@link #close()}; the authority switch is set as
 * the Spring context would (AuthorityConfigManager), and the caches are dropped before and after. What the checks
 * change for the whole program (the switch, the forms that the white list adds to the solution's rights definition)
 * is put back by {@link #close()}.
 */
public class AuthorityFixture {
	public final RichDocumentContext context;
	public final AuthorityConfig config = new AuthorityConfig();
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private final Object previousConfig;
	private final List<MetaFormDefinition> rightsForms;

	public AuthorityFixture() throws Throwable {
		context = new RichDocumentContext(new MidVE(MidGlobalEnv.getInstance(), null, TestHost.context().getVE().getDSN()));
		previousConfig = configField().get(null);
		rightsForms = new ArrayList<MetaFormDefinition>(formRights());
		config.setEnabled(true);
		AuthorityConfigManager.setAuthorityConfig(config);
		dropCaches();
	}

	private static java.lang.reflect.Field configField() throws Exception {
		java.lang.reflect.Field field = AuthorityConfigManager.class.getDeclaredField("authorityConfig");
		field.setAccessible(true);
		return field;
	}

	private List<MetaFormDefinition> formRights() {
		return context.getVE().getMetaFactory().getRightsDefinition().getFormRightsCollection().getList();
	}

	static void dropCaches() throws Throwable {
		AuthorityCacheUtil.removeAuthorityCache();
		AuthorityCacheUtil.removeCommonCache();
		StructuredCacheUtil.removeStructuredCache();
	}

	/** inserts a row (columns "A,B,C") with a new OID, returns the OID */
	public long row(String table, String columns, Object... values) throws Throwable {
		long oid = context.applyNewOID();
		Object[] all = new Object[values.length + 1];
		all[0] = oid;
		System.arraycopy(values, 0, all, 1, values.length);
		context.executePrepareUpdate("insert into " + table + " (OID," + columns + ") values (?"
				+ ",?".repeat(values.length) + ")", all);
		context.commit();
		rows.add(new Object[] { table, oid });
		return oid;
	}

	/** an enabled dictionary entry of a table with a translation table (Name: code + 名称) */
	public long dict(String table, String code, String columns, Object... values) throws Throwable {
		Object[] all = new Object[values.length + 2];
		all[0] = code;
		all[1] = 1;
		System.arraycopy(values, 0, all, 2, values.length);
		long oid = row(table, "Code,Enable" + (columns.isEmpty() ? "" : "," + columns), all);
		row(table + "_T", "SOID,Lang,Name", oid, "zh-CN", code + "名称");
		return oid;
	}

	/** an authority object of a class with up to ten authority fields */
	public long object(String code, long classId, long... fieldIds) throws Throwable {
		Object[] values = new Object[11];
		values[0] = classId;
		for (int i = 1; i <= 10; i++) {
			values[i] = i <= fieldIds.length ? fieldIds[i - 1] : 0L;
		}
		return dict("EAU_AuthorityObject", code, "AuthorityObjectClassID,AuthorityFieldID01,AuthorityFieldID02,AuthorityFieldID03,"
				+ "AuthorityFieldID04,AuthorityFieldID05,AuthorityFieldID06,AuthorityFieldID07,AuthorityFieldID08,AuthorityFieldID09,"
				+ "AuthorityFieldID10", values);
	}

	/** an instance of an authority object in a profile, with values {field, low, high} */
	public long instance(long profile, long object, Object[]... values) throws Throwable {
		long instance = row("EAU_SingleProfileOwnAuthority", "SOID,AuthorityObjectID,AuthorityInstance,Sequence", profile, object, "I" + object, 1);
		for (Object[] value : values) {
			row("EAU_RoleAuthorityFieldValueDtl", "SOID,POID,AuthorityFieldID,AuthorityFieldLoweValue,AuthorityFieldUpperValue,ObjectStatus,Sequence",
					profile, instance, value[0], value[1], value[2], "A", 1);
		}
		return instance;
	}

	/** an operator with a role (valid from 2000 to 2999) that owns the transaction codes and the profile */
	public long operator(String code, long profile, long... tCodes) throws Throwable {
		long operator = dict("SYS_Operator", code, "");
		long role = dict("SYS_Role", code + "R", "ParentRoleID", 0L);
		row("SYS_OperatorRole", "SOID,Role,BeginDate,EndDate,Sequence", operator, role, 20000101L, 29991231L, 1);
		for (long tCode : tCodes) {
			row("EAU_RoleOwnTCodeDtl", "SOID,RoleID,TCodeID,Sequence", role, role, tCode, 1);
		}
		row("EAU_RoleAuthorityProfile", "SOID,RoleID,AuthorityProfileID,Sequence", role, role, profile, 1);
		return operator;
	}

	/** a transaction code whose checks use the object, with the object's default activity (none: no default check) */
	public long tCode(String code, long object, String activity, long activityField) throws Throwable {
		long tCode = dict("EGS_TCode", code, "");
		if (object > 0) {
			row("EAU_TCodeAuthorityObjectRelDtl", "SOID,TCodeID,AuthorityObjectID,CheckType,Sequence", tCode, tCode, object, "Y", 1);
		}
		if (activity != null) {
			long check = row("EGS_TCode_DefaultCheckObjects", "SOID,AuthorityObjectID,Sequence", tCode, object, 1);
			row("EGS_TCode_ObjectFieldValues", "SOID,POID,AuthorityFieldID,AuthorityFieldValue,Sequence", tCode, check, activityField, activity, 1);
		}
		return tCode;
	}

	/** calls a method of the services registered under the prefix AUTHORITY, as the host calls a service by name */
	public Object service(String method, Object... args) throws Throwable {
		return HostStart.callWrapperService(context, "AUTHORITY", method, args);
	}

	public void close() throws Throwable {
		try {
			context.rollback();
			for (int i = rows.size() - 1; i >= 0; i--) {
				context.executePrepareUpdate("delete from " + rows.get(i)[0] + " where OID=?", rows.get(i)[1]);
			}
			context.commit();
		} finally {
			context.close();
			dropCaches();
			formRights().retainAll(rightsForms);
			AuthorityConfigManager.setAuthorityConfig((AuthorityConfig) previousConfig);
		}
	}
}
