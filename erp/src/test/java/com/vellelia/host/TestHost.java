package com.vellelia.host;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Properties;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The program started once for the tests, as erp/config/host.properties says (without its start listeners, which
 * HostStartTest runs): formulas and services are called through the start, SQL runs on its MariaDB.
 */
public final class TestHost {
	private static HostStart host;

	private TestHost() {
	}

	public static synchronized HostStart host() throws Throwable {
		if (host == null) {
			Properties settings = settings();
			settings.setProperty("start.listeners", "");
			host = new HostStart(settings);
			host.start();
		}
		return host;
	}

	/** the start's settings: erp/config/host.properties, or the file that the system property host.settings names */
	public static Properties settings() throws Throwable {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("host.settings", "config/host.properties"))) {
			settings.load(in);
		}
		return settings;
	}

	public static RichDocumentContext context() throws Throwable {
		return host().getContext();
	}

	/** calls a registered formula by name, as a form would */
	public static Object call(String function, Object... args) throws Throwable {
		return host().call(null, null, function, args);
	}

	/** calls a registered formula by name in the context, as a formula of the context's form runs */
	public static Object call(RichDocumentContext context, String function, Object... args) throws Throwable {
		return MidFunctionImplMap.getMidInstance().getFunctionImpl(function).evalImpl(function, context, args);
	}

	/** runs an update and commits it */
	public static void sql(String sql, Object... parameters) throws Throwable {
		context().executePrepareUpdate(sql, parameters);
		context().commit();
	}

	/** a number rule of the form's DocumentNumber: the prefix and four digits (rows oid, oid + 1, oid + 2) */
	public static void numberRule(long oid, String formKey, String prefix) throws Throwable {
		sql("insert into EGS_DocumentNumberRule (OID, SOID, FormKey, DocumentNumberFieldKey, Enable, IsExtNum, IsRefDocumentRule, IsRowNumIndependent)"
				+ " values (?, ?, ?, 'DocumentNumber', 1, 0, 0, 0)", oid, oid, formKey);
		sql("insert into EGS_DocumentNumberRuleDtl (OID, SOID, Sequence, RuleType, Pattern, IsResetNum, IsShow) values (?, ?, 1, 'String', ?, 1, 1),"
				+ " (?, ?, 2, 'Number', '0000', 0, 1)", oid + 1, oid, prefix, oid + 2, oid);
	}

	/** reads every form of the solution, as the host's start has read them (the test host runs no start listeners) */
	public static void loadForms() throws Throwable {
		IMetaFactory factory = context().getMetaFactory();
		for (Object profile : factory.getMetaFormList()) {
			factory.getMetaForm(((MetaFormProfile) profile).getKey());
		}
	}

	/** the rows of the table: the values of the columns joined by spaces (numbers without trailing zeros), the rows by commas */
	public static String rows(DataTable table, String... columns) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < table.size(); i++) {
			for (int j = 0; j < columns.length; j++) {
				Object value = table.getObject(i, columns[j]);
				rows.append(j == 0 ? (i == 0 ? "" : ",") : " ").append(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : value);
			}
		}
		return rows.toString();
	}

	public static DataTable query(String sql, Object... parameters) throws Throwable {
		return context().getPrepareResultSet(sql, parameters);
	}
}
