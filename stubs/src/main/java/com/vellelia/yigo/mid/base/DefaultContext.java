/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.JdbcDBManager;
import com.vellelia.yigo.mid.parser.MidParser;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The context of a piece of work: the environment (VE), the DB manager and its transaction, the parameters, the
 * document and form key being worked on.
 * <p>
 * new DefaultContext(ve) opens its own DB manager on the data source of the VE (a DBDSNItem: JDBC driver, URL, user,
 * password) at first use, and closes it in close(). new DefaultContext(parent) works in the parent's transaction:
 * same DB manager, so commit and rollback act on it, but close() leaves it to the parent; it shares the parent's
 * parameters.
 */
public class DefaultContext implements IServiceContext {
	/** OIDs come from blocks reserved in the seed table of the database (see applyNewOID) */
	private static final long OID_BLOCK = 10000L;
	/** the seed of the first block */
	private static final long FIRST_OID_SEED = 100000000L;
	private static long nextOID;
	private static long endOID;

	private VE ve;
	private DefaultContext parentContext;
	/** the context whose transaction this one works in: its parent when it was made (setParentContext keeps it) */
	private DefaultContext transactionContext;
	private IDBManager dbManager;
	private Env env;
	private Paras paras;
	private Document document;
	private String formKey;
	private MetaDataObject dataObject;
	private ConditionParas conditionParas;
	private Map<String, Object> headInfos = new HashMap<String, Object>();

	public DefaultContext(VE ve) {
		this.ve = ve;
		this.env = ve == null ? new Env() : ve.getEnv();
	}

	public DefaultContext(DefaultContext parent) {
		this.parentContext = parent;
		this.transactionContext = parent;
		this.ve = parent.ve;
		this.env = parent.getEnv();
		this.formKey = parent.formKey;
		this.dataObject = parent.dataObject;
		this.headInfos = parent.headInfos;
		this.paras = parent.ensureParas();
	}

	public MidVE getVE() {
		return (MidVE) ve;
	}

	public Env getEnv() {
		return env;
	}

	public Long getUserID() {
		return env.getUserID();
	}

	/** The dictionaries of the VE, read in this context's transaction when it has one. */
	public IDictCacheProxy getDictCache() {
		return hasTransaction() && ve.getDictCache() instanceof DictCacheProxy
				? ((DictCacheProxy) ve.getDictCache()).in(this) : ve.getDictCache();
	}

	public DefaultContext getParentContext() {
		return parentContext;
	}

	public void setParentContext(DefaultContext parentContext) {
		this.parentContext = parentContext;
	}

	// ---- database

	/** The DB manager of this context (the parent's for a child context), opened at first use. */
	public IDBManager getDBManager() throws Throwable {
		if (dbManager == null) {
			dbManager = transactionContext != null ? transactionContext.getDBManager() : newDBManager();
		}
		return dbManager;
	}

	/** Sets the DB manager that this context works on (e.g. another database's). */
	public void setDBManager(IDBManager dbManager) {
		this.dbManager = dbManager;
	}

	/** A new DB manager on the data source of the VE, with its own connection; the caller closes it. */
	public IDBManager newDBManager() throws Throwable {
		DSNItem dsn = ve == null ? null : ve.getDSN();
		if (!(dsn instanceof DBDSNItem)) {
			throw new MidCoreException("No JDBC data source is set on the environment of this context");
		}
		DBDSNItem item = (DBDSNItem) dsn;
		return new JdbcDBManager(ve, item.getDBType(), item.getDriver(), item.getURL(), item.getUser(), item.getPassword());
	}

	public int getDBType() throws Throwable {
		return getDBManager().getDBType();
	}

	/** whether this context has a transaction: a DB manager of its own, or its parent's */
	private boolean hasTransaction() {
		return dbManager != null || transactionContext != null;
	}

	public void commit() throws Throwable {
		if (hasTransaction()) {
			getDBManager().commit();
		}
	}

	public void rollback() throws Throwable {
		if (hasTransaction()) {
			getDBManager().rollback();
		}
	}

	/** Closes the DB manager that this context opened; a child context leaves the parent's one open. */
	public void close() throws Throwable {
		if (dbManager != null && transactionContext == null) {
			dbManager.close();
		}
		dbManager = null;
	}

	/**
	 * A new OID, increasing and unique in the database, and within int range as the callers keep OIDs in int
	 * columns (HigherLevelItemBOMStructures, RelationBillDtlID) and compare getOID().intValue(). They come from
	 * blocks that the table SYS_OIDSeed reserves (on a connection of its own, so a rollback keeps the reservation);
	 * a context with no database counts in this process.
	 */
	public Long applyNewOID() {
		synchronized (DefaultContext.class) {
			if (nextOID >= endOID) {
				long seed = ve != null && ve.getDSN() instanceof DBDSNItem ? reserveOIDs() : Math.max(endOID, FIRST_OID_SEED);
				nextOID = seed;
				endOID = seed + OID_BLOCK;
			}
			return ++nextOID;
		}
	}

	private long reserveOIDs() {
		try {
			IDBManager db = newDBManager();
			try {
				db.execUpdate("create table if not exists SYS_OIDSeed (Seed bigint not null)");
				DataTable t = db.execQuery("select Seed from SYS_OIDSeed for update");
				long seed = t.size() == 0 ? FIRST_OID_SEED : t.getLong(0, 0);
				db.execPrepareUpdate(t.size() == 0 ? "insert into SYS_OIDSeed (Seed) values (?)" : "update SYS_OIDSeed set Seed=?",
						seed + OID_BLOCK);
				db.commit();
				return seed;
			} finally {
				db.close();
			}
		} catch (Throwable e) {
			throw new IllegalStateException("Cannot reserve OIDs in SYS_OIDSeed", e);
		}
	}

	// ---- parameters

	public Paras getParas() {
		return paras;
	}

	public Paras ensureParas() {
		if (paras == null) {
			paras = new Paras();
		}
		return paras;
	}

	public Object getPara(String key) {
		return paras == null ? null : paras.get(key);
	}

	public void setPara(String key, Object value) {
		ensureParas().put(key, value);
	}

	public ConditionParas getConditionParas() {
		return conditionParas;
	}

	public Object getHeadInfo(String key) {
		return headInfos.get(key);
	}

	public Map<String, Object> getHeadInfos() {
		return headInfos;
	}

	// ---- document

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/** the data object set, else that of the context's document */
	public MetaDataObject getDataObject() {
		return dataObject == null && document != null ? document.getMetaDataObject() : dataObject;
	}

	public void setDataObject(MetaDataObject dataObject) {
		this.dataObject = dataObject;
	}

	public MidParser getMidParser() {
		return new MidParser(this);
	}

	/** Runs a macro of a form with the arguments given to its parameters (see MidParser). */
	public Object evalMacro(DefaultContext context, Object scope, String key, MetaMacro macro, Object[] args, Object extra)
			throws Throwable {
		return context.getMidParser().evalMacro(macro, args, null);
	}
}
