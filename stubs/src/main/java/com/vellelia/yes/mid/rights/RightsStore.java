/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.rights.DictRights;
import com.vellelia.yigo.struct.rights.EntryRights;
import com.vellelia.yigo.struct.rights.FormRights;

/**
 * The rights granted to the roles or to the operators, kept in the tables that the project's SQL reads:
 * SYS_RoleEntryRights (entries), SYS_RoleFormRights, SYS_RoleOptRights and SYS_RoleFieldRights (forms: the operations
 * and fields listed, "*" for all), and for each dictionary under rights its main table key + "_rr" (DictID with
 * hasRead/hasWrite; DictID -1 all items, 0 the empty value); for operators the same with Operator, OperatorID and
 * "_or". An operator has the rights granted to it and to its roles (SYS_OperatorRole). The start makes the tables.
 */
public class RightsStore {
	private static final String[] OWNERS = { "Role", "Operator" };

	private final DefaultContext context;
	private final String owner;
	private final String id;

	RightsStore(DefaultContext context, String owner) {
		this.context = context;
		this.owner = owner;
		this.id = owner + "ID";
	}

	/** Makes the rights tables, and those of the dictionaries under rights, that the database lacks. */
	public static void ensureTables(IDBManager db, IMetaFactory metaFactory) throws Throwable {
		MetaDictRightsCollection dicts = metaFactory.getRightsDefinition().getDictRightsCollection();
		for (String owner : OWNERS) {
			String id = owner + "ID bigint";
			db.execUpdate("create table if not exists SYS_" + owner + "EntryRights (" + id
					+ ", EntryKey varchar(255), HasRights int, Slock int)");
			db.execUpdate("create table if not exists SYS_" + owner + "FormRights (" + id + ", FormKey varchar(255))");
			db.execUpdate("create table if not exists SYS_" + owner + "OptRights (" + id
					+ ", FormKey varchar(255), OptKey varchar(255), HasRights int)");
			db.execUpdate("create table if not exists SYS_" + owner + "FieldRights (" + id
					+ ", FormKey varchar(255), FieldKey varchar(255), Visible int, Enable int)");
			for (MetaDictDefinition dict : dicts == null ? new ArrayList<MetaDictDefinition>() : dicts.getList()) {
				makeDictTable(db, dictTable(metaFactory, dict.getItemKey(), owner), owner);
			}
		}
	}

	private static void makeDictTable(IDBManager db, String table, String owner) throws Throwable {
		db.execUpdate("create table if not exists " + table + " (" + owner
				+ "ID bigint, FormKey varchar(255), DictID bigint, HasRights int, hasRead int, hasWrite int)");
	}

	private static String dictTable(IMetaFactory metaFactory, String itemKey, String owner) {
		return metaFactory.getDataObject(itemKey).getMainTableKey() + ("Role".equals(owner) ? "_rr" : "_or");
	}

	/**
	 * The rights table of the dictionary; one that the start did not make (the dictionary came under rights later) is
	 * made on a connection of its own, which leaves the context's transaction open.
	 */
	private String dictTable(String itemKey) throws Throwable {
		String table = dictTable(context.getVE().getMetaFactory(), itemKey, owner);
		if (!context.getDBManager().checkTableExist(table)) {
			IDBManager db = context.newDBManager();
			try {
				makeDictTable(db, table, owner);
			} finally {
				db.close();
			}
		}
		return table;
	}

	void saveEntryRights(Long ownerID, EntryRights rights) throws Throwable {
		IDBManager db = context.getDBManager();
		db.execPrepareUpdate("delete from SYS_" + owner + "EntryRights where " + id + "=?", ownerID);
		for (String entryKey : rights.getEntryKeys()) {
			db.execPrepareUpdate("insert into SYS_" + owner + "EntryRights (" + id + ", EntryKey) values (?,?)", ownerID,
					entryKey);
		}
	}

	/**
	 * The form's operations (HasRights 0 as the project stores them) and fields: a field of the visible rights is
	 * stored with Visible 0, any other with Visible 1; the listed fields with Enable 0.
	 */
	void saveFormRights(Long ownerID, FormRights rights) throws Throwable {
		IDBManager db = context.getDBManager();
		for (String table : new String[] { "FormRights", "OptRights", "FieldRights" }) {
			db.execPrepareUpdate("delete from SYS_" + owner + table + " where " + id + "=? and FormKey=?", ownerID,
					rights.getFormKey());
		}
		db.execPrepareUpdate("insert into SYS_" + owner + "FormRights (" + id + ", FormKey) values (?,?)", ownerID,
				rights.getFormKey());
		List<String> opts = new ArrayList<String>(rights.getOptRights());
		if (rights.isAllOptRights()) {
			opts.add("*");
		}
		for (String optKey : opts) {
			db.execPrepareUpdate("insert into SYS_" + owner + "OptRights (" + id + ", FormKey, OptKey, HasRights)"
					+ " values (?,?,?,0)", ownerID, rights.getFormKey(), optKey);
		}
		List<String> fields = new ArrayList<String>(rights.getEnableRights());
		if (rights.isAllVisibleRights() || rights.isAllEnableRights()) {
			fields.add("*");
		}
		for (String fieldKey : fields) {
			db.execPrepareUpdate("insert into SYS_" + owner + "FieldRights (" + id + ", FormKey, FieldKey, Visible, Enable)"
					+ " values (?,?,?,?,0)", ownerID, rights.getFormKey(), fieldKey,
					rights.getVisibleRights().contains(fieldKey) ? 0 : 1);
		}
	}

	void saveDictRights(Long ownerID, DictRights rights, String itemKey) throws Throwable {
		IDBManager db = context.getDBManager();
		String table = dictTable(itemKey == null ? rights.getItemKey() : itemKey);
		db.execPrepareUpdate("delete from " + table + " where " + id + "=?", ownerID);
		for (Long dictID : rights.getDictIDs()) {
			db.execPrepareUpdate("insert into " + table + " (" + id + ", DictID, hasRead, hasWrite) values (?,?,?,?)",
					ownerID, dictID, rights.getReadRightIds().contains(dictID) ? 1 : 0,
					rights.getWriteRightIds().contains(dictID) ? 1 : 0);
		}
	}

	DictRights loadDictRights(Long ownerID, String itemKey) throws Throwable {
		DataTable rows = context.getDBManager().execPrepareQuery("select DictID, hasRead, hasWrite from "
				+ dictTable(itemKey) + " where " + id + "=?", ownerID);
		DictRights rights = new DictRights(itemKey);
		for (int r = 0; r < rows.size(); r++) {
			Long dictID = rows.getLong(r, "DictID");
			rights.addDictID(dictID);
			rights.setAllRights(rights.hasAllRights() || dictID == -1L);
			rights.setEmptRights(rights.hasEmptRights() || dictID == 0L);
			if (Integer.valueOf(1).equals(rows.getInt(r, "hasRead"))) {
				rights.addReadRightsDictID(dictID);
			}
			if (Integer.valueOf(1).equals(rows.getInt(r, "hasWrite"))) {
				rights.addWriteRightsDictID(dictID);
			}
		}
		return rights;
	}

	/** The roles of the context's operator. */
	public static List<Long> roles(DefaultContext context) throws Throwable {
		DataTable rows = context.getDBManager().execPrepareQuery("select Role from SYS_OperatorRole where SOID=?",
				context.getVE().getEnv().getUserID());
		List<Long> roles = new ArrayList<Long>();
		for (int r = 0; r < rows.size(); r++) {
			roles.add(rows.getLong(r, "Role"));
		}
		return roles;
	}

	/** Whether one of the roles of the context's operator is an administrator's (IsAdmin). */
	static boolean isAdmin(DefaultContext context) throws Throwable {
		return context.getDBManager().execPrepareQuery("select 1 from SYS_OperatorRole o, SYS_Role r where o.SOID=?"
				+ " and r.OID=o.Role and r.IsAdmin=1", context.getVE().getEnv().getUserID()).size() > 0;
	}

	/**
	 * The rights of the context's operator on a dictionary: all of them for an administrator or a dictionary that the
	 * rights definition does not list, else those granted to the operator and its roles.
	 */
	static <T extends DictRights> T operatorRights(DefaultContext context, String itemKey, T rights) throws Throwable {
		if (context.getVE().getMetaFactory().getRightsDefinition().hasAllDictRights(itemKey) || isAdmin(context)) {
			rights.setAllRights(true);
			return rights;
		}
		rights.merge(new RightsStore(context, "Operator").loadDictRights(context.getVE().getEnv().getUserID(), itemKey));
		for (Long role : roles(context)) {
			rights.merge(new RightsStore(context, "Role").loadDictRights(role, itemKey));
		}
		return rights;
	}
}
