/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;
import java.util.Map;

/**
 * The context of the work on a rich document: a DefaultContext (environment, DB manager and transaction,
 * parameters) with the document, queries by SqlString and the documents of forms.
 * <p>
 * new RichDocumentContext(context) works in the transaction of the given context (it is its parent);
 * newMidContext() opens a context of its own transaction on the same environment.
 */
public class RichDocumentContext extends DefaultContext {
	private LocationMap uiLocationMap;
	private Long oid;

	public RichDocumentContext(VE ve) {
		super(ve);
	}

	public RichDocumentContext(DefaultContext context) {
		super(context);
	}

	/** The flag is the host's own; this stand-in makes the same context as the plain constructor. */
	public RichDocumentContext(DefaultContext context, boolean flag) {
		super(context);
	}

	/** This context, as the DefaultContext the platform's calls take. */
	public DefaultContext getDefaultContext() {
		return this;
	}

	public RichDocumentContext getRichContext() {
		return this;
	}

	/** A context of its own transaction (own DB manager) on the same environment. */
	public RichDocumentContext newMidContext() {
		return new RichDocumentContext(getVE());
	}

	public RichDocumentContext newMidContext(String formKey) {
		RichDocumentContext context = newMidContext();
		context.setFormKey(formKey);
		return context;
	}

	/** The parent context as a RichDocumentContext; this context when it has no parent. */
	public RichDocumentContext getParentContextEnsure() {
		DefaultContext parent = getParentContext();
		if (parent instanceof RichDocumentContext) {
			return (RichDocumentContext) parent;
		}
		return parent == null ? this : new RichDocumentContext(parent);
	}

	// ---- metadata and environment

	public IMetaFactory getMetaFactory() {
		return getVE() == null ? null : getVE().getMetaFactory();
	}

	public IMetaFactory getMetaFactory(boolean withExtend) {
		return getMetaFactory();
	}

	/** The client (company group) of the session: the session value "ClientID". */
	public Long getClientID() {
		return TypeConvertor.toLong(getEnv().getSessionParas().get("ClientID"));
	}

	/** A new OID for a row. */
	public Long getAutoID() {
		return applyNewOID();
	}

	public Item getDicItem(String itemKey, Long oid) throws Throwable {
		return getDictCache().getItem(itemKey, oid);
	}

	public LocationMap getUILocationMap() {
		return uiLocationMap;
	}

	// ---- parameters

	public Object getPara(String key, boolean entry) {
		return getPara(key);
	}

	public void setPara(String key, Object value, boolean entry) {
		setPara(key, value);
	}

	public Object getParas(String key) {
		return getPara(key);
	}

	public void setParas(String key, Object value) {
		setPara(key, value);
	}

	/** Takes over the given parameters. */
	public void setParas(Paras paras) {
		if (paras == null) {
			return;
		}
		Iterator<Map.Entry<String, Para>> it = paras.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Para> entry = it.next();
			setPara(entry.getKey(), entry.getValue() == null ? null : entry.getValue().getValue());
		}
	}

	public void removePara(String key) {
		if (getParas() != null) {
			getParas().remove(key);
		}
	}

	public void removeParas(String key) {
		removePara(key);
	}

	// ---- transaction

	/** The work succeeded: its changes are committed. */
	public void setComplete() throws Throwable {
		commit();
	}

	/** The work failed: its changes are rolled back. */
	public void setFail() throws Throwable {
		rollback();
	}

	// ---- SQL

	public DataTable getResultSet(SqlString sql) throws Throwable {
		return getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
	}

	public DataTable getResultSet(String sql) throws Throwable {
		return getDBManager().execQuery(sql);
	}

	/** The rows of the query as a table of the given key. */
	public DataTable getResultSet(String tableKey, SqlString sql) throws Throwable {
		DataTable table = getResultSet(sql);
		table.setKey(tableKey);
		return table;
	}

	public DataTable getPrepareResultSet(String sql, Object... parameters) throws Throwable {
		return getDBManager().execPrepareQuery(sql, parameters);
	}

	/**
	 * The rows of the query as a table of the given key. Callers also pass a query whose first parameter is text
	 * (sql, text, values...): a first argument with white space in it is the query.
	 */
	public DataTable getPrepareResultSet(String tableKey, String sql, Object... parameters) throws Throwable {
		if (tableKey != null && tableKey.trim().matches("(?s).*\\s.*")) {
			Object[] all = new Object[parameters == null ? 1 : parameters.length + 1];
			all[0] = sql;
			if (parameters != null) {
				System.arraycopy(parameters, 0, all, 1, parameters.length);
			}
			return getDBManager().execPrepareQuery(tableKey, all);
		}
		DataTable table = getDBManager().execPrepareQuery(sql, parameters);
		table.setKey(tableKey);
		return table;
	}

	public void executeUpdate(SqlString sql) throws Throwable {
		getDBManager().execPrepareUpdate(sql.getSql(), sql.getParameterList());
	}

	public void executePrepareUpdate(String sql, Object... parameters) throws Throwable {
		getDBManager().execPrepareUpdate(sql, parameters);
	}

	// ---- formulas

	/** Evaluates a formula of the form (macros, functions of the form's formula classes): see MidParser. */
	public Object evalFormula(String formula, String description) throws Throwable {
		return getMidParser().eval(0, formula);
	}

	public Object evalFormula(String formula, String description, EvalScope scope) throws Throwable {
		return getMidParser().eval(formula, scope);
	}

	// ---- documents

	/** The OID of the object this context works on (to load): the one set, else its document's. */
	public Long getOID() {
		if (oid != null) {
			return oid;
		}
		return getDocument() == null ? null : getDocument().getOID();
	}

	public void setOID(Long oid) {
		this.oid = oid;
	}

	@Override
	public void setDocument(Document document) {
		super.setDocument(document);
		if (document instanceof RichDocument && ((RichDocument) document).getContext() == null) {
			((RichDocument) document).setContext(this);
		}
	}

	public RichDocument getRichDocument() {
		Document document = getDocument();
		return document instanceof RichDocument ? (RichDocument) document : null;
	}

	public DocumentRecordDirty getDocumentRecordDirty() {
		Document document = getDocument();
		return document instanceof DocumentRecordDirty ? (DocumentRecordDirty) document : null;
	}

	/** The document of the parent context. */
	public RichDocument getParentDocument() {
		DefaultContext parent = getParentContext();
		if (parent == null) {
			return null;
		}
		Document document = parent.getDocument();
		return document instanceof RichDocument ? (RichDocument) document : null;
	}

	/**
	 * A new document of the form: its tables empty but the head table, which gets one row holding the OID (the
	 * given one, or a new one). It becomes the document of this context.
	 */
	public DocumentRecordDirty newDocument(String formKey, Long oid) throws Throwable {
		MetaForm metaForm = getMetaFactory().getMetaForm(formKey);
		DocumentRecordDirty document = new DocumentRecordDirty(metaForm);
		document.setContext(this);
		document.initNew(oid == null || oid <= 0 ? applyNewOID() : oid);
		setFormKey(formKey);
		setDocument(document);
		return document;
	}

	/** A document of the form holding the data of the given one, as new rows; it becomes the document of this context. */
	public DocumentRecordDirty newDocument(String formKey, Document source, boolean asNew) throws Throwable {
		MetaForm metaForm = getMetaFactory().getMetaForm(formKey);
		DocumentRecordDirty document = new DocumentRecordDirty(metaForm);
		document.setContext(this);
		document.copyTables(source, asNew);
		document.setOID(source.getOID());
		if (asNew) {
			document.setNew();
		}
		setFormKey(formKey);
		setDocument(document);
		return document;
	}

	/**
	 * A new document of the form with a copy of the given document's data: new rows with new OIDs (SOID and POID
	 * follow); it becomes the document of this context.
	 */
	public RichDocument copyDocument(String formKey, RichDocument source) throws Throwable {
		DocumentRecordDirty document = newDocument(formKey, source, true);
		document.renumber();
		document.headValues.putAll(source.headValues);
		return document;
	}

	public void applyNewBizLockFormInfo() {
	}
}
