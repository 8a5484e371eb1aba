/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.struct.abstractdatatable.RowState;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The document of a form: the tables of the form's data object by key, with the values of its fields. A field
 * (key of a form component or grid cell) stands for a column of a table (IDLookup); the head table is the data
 * object's main table, whose first row holds the head fields. Fields bound to no table are kept in headValues.
 * <p>
 * Rows are named by bookmark or by their OID column; new detail rows get a new OID, the document's OID as SOID
 * and the parent row's OID as POID. The form's events (value-changed events, default values, check rules) are not
 * run: values are set as they are given; evaluate runs the function calls of a formula (MidParser).
 */
public class RichDocument extends Document {
	private MetaForm metaForm;
	private RichDocumentContext context;
	public HashMap<String, Object> headValues = new HashMap<String, Object>();
	public HashMap<String, Object> otherFieldValues = new HashMap<String, Object>();
	protected List<UICommand> uiCommands = new ArrayList<UICommand>();
	protected Set<String> dirtyTableFlags = new HashSet<String>();
	private List<String> needRebuildComps = new ArrayList<String>();
	private Map<String, SqlString> tableFilters = new HashMap<String, SqlString>();
	private FilterMap filterMap;
	private String message = "";
	private Integer formOperationState;
	private String formEntryKey = "";
	private boolean fullData;
	private boolean closeFlag;
	private boolean needUnLock;
	private String lockGroupKey;
	private boolean wfMapping;

	/** The document of the form, with an empty table for each table of the form's data object. */
	public RichDocument(MetaForm metaForm) {
		super(dataObjectOf(metaForm), null);
		this.metaForm = metaForm;
		MetaDataObject dataObject = getMetaDataObject();
		if (dataObject != null && dataObject.getTableCollection() != null) {
			for (MetaTable metaTable : dataObject.getTableCollection()) {
				add(metaTable.getKey(), newDataTable(metaTable));
			}
		}
	}

	private static MetaDataObject dataObjectOf(MetaForm metaForm) {
		if (metaForm == null || metaForm.getDataSource() == null) {
			return null;
		}
		return metaForm.getDataSource().getDataObject();
	}

	/** An empty table with the columns of the meta table. */
	static DataTable newDataTable(MetaTable metaTable) {
		DataTableMetaData metaData = new DataTableMetaData();
		for (MetaColumn column : metaTable) {
			metaData.addColumn(new ColumnInfo(column.getKey(), TypeConvertor.toInteger(column.getDataType())));
		}
		DataTable table = new DataTable(metaData);
		table.setKey(metaTable.getKey());
		return table;
	}

	/**
	 * Gives a new document its OID and the head row that holds it (none where the main table is declared a detail
	 * table, TableMode 1); the document is new.
	 */
	void initNew(Long oid) {
		setOID(oid);
		String headTableKey = getHeadTableKey();
		MetaTable headTable = headTableKey == null ? null : getMetaDataObject().getTable(headTableKey);
		DataTable head = headTable == null || headTable.getTableMode() != 0 ? null : get(headTableKey);
		if (head != null) {
			if (head.size() == 0) {
				head.append();
			}
			setIfColumn(head, 0, "OID", oid);
			setIfColumn(head, 0, "SOID", oid);
		}
		setNew();
	}

	/** Copies the tables of another document (deep copies); with asNew their rows become new. */
	void copyTables(Document source, boolean asNew) {
		if (source == null) {
			return;
		}
		for (int i = 0; i < source.size(); i++) {
			DataTable table = source.get(i);
			if (table == null) {
				continue;
			}
			DataTable copy = table.deepClone();
			if (asNew) {
				copy.setNew();
			}
			add(source.getTableKeys().get(i), copy);
		}
	}

	private static void setIfColumn(DataTable table, int rowIndex, String columnKey, Object value) {
		if (table.getMetaData().constains(columnKey)) {
			table.setObject(rowIndex, columnKey, value);
		}
	}

	// ---- form and context

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public RichDocumentContext getContext() {
		return context;
	}

	public void setContext(RichDocumentContext context) {
		this.context = context;
	}

	/** The key of the data object. */
	public String getObjectKey() {
		MetaDataObject dataObject = getMetaDataObject();
		return dataObject != null ? dataObject.getKey() : (metaForm == null ? null : metaForm.getKey());
	}

	public String getFormEntryKey() {
		return formEntryKey;
	}

	public String getDocumentID() {
		return String.valueOf(getOID());
	}

	public Long getID() {
		return getOID();
	}

	/** The version of the document: the VERID of its head row (0 when it has none). */
	public int getVERID() {
		String headTableKey = getHeadTableKey();
		DataTable head = headTableKey == null ? null : get(headTableKey);
		if (head == null || head.size() == 0 || !head.getMetaData().constains("VERID")) {
			return 0;
		}
		return TypeConvertor.toInteger(head.getObject(0, "VERID"));
	}

	private IDLookup lookup() {
		return IDLookup.getIDLookup(metaForm);
	}

	private String getHeadTableKey() {
		MetaDataObject dataObject = getMetaDataObject();
		return dataObject == null ? null : dataObject.getMainTableKey();
	}

	/** The table the user works in: the head table on this server. */
	public String getCurTableKey() {
		return getHeadTableKey();
	}

	// ---- tables

	public DataTable getDataTable(String tableKey) {
		return get(tableKey);
	}

	public DataTable get_impl(String tableKey) {
		return get(tableKey);
	}

	public void setDataTable(String tableKey, DataTable table) {
		add(tableKey, table);
	}

	public void put(String tableKey, DataTable table) {
		add(tableKey, table);
	}

	public void addDirtyTableFlag(String tableKey) {
		dirtyTableFlags.add(tableKey);
	}

	private DataTable tableOf(String fieldKey) {
		String tableKey = lookup().getTableKeyByFieldKey(fieldKey);
		return tableKey == null ? null : get(tableKey);
	}

	private static int rowIndexOfOID(DataTable table, Long oid) {
		if (table == null || oid == null || !table.getMetaData().constains("OID")) {
			return -1;
		}
		for (int i = 0; i < table.size(); i++) {
			if (oid.equals(table.getLong(i, "OID"))) {
				return i;
			}
		}
		return -1;
	}

	// ---- head fields

	public Object getHeadFieldValue(String fieldKey) {
		DataTable table = tableOf(fieldKey);
		if (table == null) {
			return headValues.containsKey(fieldKey) ? headValues.get(fieldKey) : otherFieldValues.get(fieldKey);
		}
		return table.size() == 0 ? null : table.getObject(0, lookup().getColumnKeyByFieldKey(fieldKey));
	}

	public void setHeadFieldValue(String fieldKey, Object value) {
		DataTable table = tableOf(fieldKey);
		if (table == null) {
			headValues.put(fieldKey, value);
			return;
		}
		if (table.size() == 0) {
			table.append();
		}
		table.setObject(0, lookup().getColumnKeyByFieldKey(fieldKey), value);
	}

	// ---- field values by bookmark or OID

	public Object getValue(String fieldKey, int bookmark) {
		DataTable table = tableOf(fieldKey);
		if (table == null) {
			return getHeadFieldValue(fieldKey);
		}
		int rowIndex = table.getRowIndexByBookmark(bookmark);
		return rowIndex < 0 ? null : table.getObject(rowIndex, lookup().getColumnKeyByFieldKey(fieldKey));
	}

	public Object getValue(String fieldKey, Long oid) {
		DataTable table = tableOf(fieldKey);
		if (table == null || lookup().isHeadField(fieldKey)) {
			// a head field has the document's one value at the rows of every table
			return getHeadFieldValue(fieldKey);
		}
		int rowIndex = rowIndexOfOID(table, oid);
		if (rowIndex < 0 && oid != null && oid.equals(getOID())) {
			// a field of the document itself held in a table other than the head table: its current row
			return getHeadFieldValue(fieldKey);
		}
		return rowIndex < 0 ? null : table.getObject(rowIndex, lookup().getColumnKeyByFieldKey(fieldKey));
	}

	public Object getValue(RichDocumentContext context, String fieldKey, int bookmark) {
		return getValue(fieldKey, bookmark);
	}

	/** The value the row had when it was read (before this work changed it). */
	public Object getOldValue(String fieldKey, int bookmark) {
		DataTable table = tableOf(fieldKey);
		if (table == null) {
			return getHeadFieldValue(fieldKey);
		}
		int rowIndex = table.getRowIndexByBookmark(bookmark);
		return rowIndex < 0 ? null : table.getOriginalObject(rowIndex, lookup().getColumnKeyByFieldKey(fieldKey));
	}

	public void setValue(String fieldKey, Long oid, Object value) {
		setValueNoChanged(fieldKey, oid, value);
	}

	/** The row is named by a bookmark (an int or Integer) or by an OID (another number). */
	public void setValue(String fieldKey, Object row, Object value) {
		if (row instanceof Integer) {
			setValueNoChanged(fieldKey, ((Integer) row).intValue(), value);
		} else {
			setValueNoChanged(fieldKey, TypeConvertor.toLong(row), value);
		}
	}

	public void setValue(RichDocumentContext context, String fieldKey, int bookmark, Object value) {
		setValueNoChanged(fieldKey, bookmark, value);
	}

	public void setValueNoChanged(RichDocumentContext context, String fieldKey, int bookmark, Object value,
			boolean fireEvent) {
		setValueNoChanged(fieldKey, bookmark, value);
	}

	public void setValueNoChanged(String fieldKey, int bookmark, Object value) {
		DataTable table = tableOf(fieldKey);
		if (table == null) {
			setHeadFieldValue(fieldKey, value);
			return;
		}
		int rowIndex = table.getRowIndexByBookmark(bookmark);
		if (rowIndex >= 0) {
			table.setObject(rowIndex, lookup().getColumnKeyByFieldKey(fieldKey), value);
		}
	}

	public void setValueNoChanged(String fieldKey, Long oid, Object value) {
		DataTable table = tableOf(fieldKey);
		if (table == null) {
			setHeadFieldValue(fieldKey, value);
			return;
		}
		int rowIndex = rowIndexOfOID(table, oid);
		if (rowIndex < 0 && oid != null && oid.equals(getOID()) && lookup().isHeadField(fieldKey) && table.size() > 0) {
			// a head field of the document whose head row holds another OID (a head table set by setDataTable): that row
			table.setObject(0, lookup().getColumnKeyByFieldKey(fieldKey), value);
		} else if (rowIndex >= 0) {
			table.setObject(rowIndex, lookup().getColumnKeyByFieldKey(fieldKey), value);
		}
	}

	/** Runs the field's value-changed formulas: the host's formula engine, not part of this stand-in. */
	public void fireValueChanged(String fieldKey, int bookmark) {
	}

	/** Runs the action of the form's operation of the key on this document in the context; an operation that the form does not define runs nothing. */
	public void fireOperationAction(RichDocumentContext context, String operationKey) throws Throwable {
		MetaOperation operation = metaForm == null || metaForm.getOperationCollection() == null ? null
				: findOperation(metaForm.getOperationCollection(), operationKey);
		if (operation == null || operation.getAction() == null) {
			return;
		}
		Document current = context.getDocument();
		context.setDocument(this);
		try {
			context.getMidParser().eval(0, operation.getAction().getContent());
		} finally {
			context.setDocument(current);
		}
	}

	private static MetaOperation findOperation(MetaOperationCollection operations, String key) {
		for (KeyPairCompositeObject item : operations) {
			MetaOperation operation = item instanceof MetaOperationCollection ? findOperation((MetaOperationCollection) item, key)
					: key.equals(item.getKey()) ? (MetaOperation) item : null;
			if (operation != null) {
				return operation;
			}
		}
		return null;
	}

	// ---- rows

	/** Adds a row to a detail table (new OID, SOID and POID); it becomes current. Returns its row index. */
	public int appendDetail(String tableKey) {
		DataTable table = get(tableKey);
		return initDetailRow(tableKey, table, table.append(), parentOID(tableKey));
	}

	public int appendDetail(RichDocumentContext context, String tableKey) {
		return appendDetail(tableKey);
	}

	public int appendDetail(String tableKey, boolean fireEvent) {
		return appendDetail(tableKey);
	}

	/** Adds a row at the row index of a detail table. Returns its row index. */
	public int appendDetailByRowIndex(String tableKey, int rowIndex) {
		DataTable table = get(tableKey);
		return initDetailRow(tableKey, table, table.insert(rowIndex), parentOID(tableKey));
	}

	public int appendDetailByRowIndex(String tableKey, int rowIndex, boolean fireEvent) {
		return appendDetailByRowIndex(tableKey, rowIndex);
	}

	/** Adds a row to a child table under the row of the parent table with the given OID. Returns its row index. */
	public int appendChildDetail(String tableKey, String parentTableKey, Long parentOID) {
		DataTable table = get(tableKey);
		int rowIndex = initDetailRow(tableKey, table, table.append(), parentOID);
		DataTable parent = get(parentTableKey);
		int parentRow = rowIndexOfOID(parent, parentOID);
		if (parentRow >= 0) {
			table.setParentBookmark(rowIndex, parent.getBookmark(parentRow));
		}
		return rowIndex;
	}

	/** The OID of the current row of the parent table of a table (0 when it has none). */
	private Long parentOID(String tableKey) {
		MetaDataObject dataObject = getMetaDataObject();
		MetaTable metaTable = dataObject == null ? null : dataObject.getMetaTable(tableKey);
		String parentKey = metaTable == null ? null : metaTable.getParentKey();
		if (parentKey == null || parentKey.isEmpty()) {
			return 0L;
		}
		Long oid = getCurrentOID(parentKey);
		return oid == null ? 0L : oid;
	}

	private int initDetailRow(String tableKey, DataTable table, int rowIndex, Long poid) {
		Long oid = context != null ? context.applyNewOID() : null;
		if (oid != null) {
			setIfColumn(table, rowIndex, "OID", oid);
		}
		setIfColumn(table, rowIndex, "SOID", getOID());
		setIfColumn(table, rowIndex, "POID", poid);
		return rowIndex;
	}

	public void deleteDetail(String tableKey, int bookmark) {
		DataTable table = get(tableKey);
		int rowIndex = table.getRowIndexByBookmark(bookmark);
		if (rowIndex >= 0) {
			table.delete(rowIndex);
		}
	}

	public void deleteDetail(String tableKey, Long oid) {
		DataTable table = get(tableKey);
		int rowIndex = rowIndexOfOID(table, oid);
		if (rowIndex >= 0) {
			table.delete(rowIndex);
		}
	}

	/** The bookmark of the current row of the table (-1 when it has none). */
	public int getCurrentBookMark(String tableKey) {
		DataTable table = get(tableKey);
		if (table == null || table.size() == 0) {
			return -1;
		}
		int pos = table.getPos();
		return table.getBookmark(pos < 0 || pos >= table.size() ? 0 : pos);
	}

	public void setCurrentBookMark(String tableKey, int bookmark) {
		DataTable table = get(tableKey);
		if (table != null) {
			table.setBookmark(bookmark);
		}
	}

	public Long getCurrentOID(String tableKey) {
		DataTable table = get(tableKey);
		int bookmark = getCurrentBookMark(tableKey);
		if (bookmark < 0 || !table.getMetaData().constains("OID")) {
			return null;
		}
		return table.getLong(table.getRowIndexByBookmark(bookmark), "OID");
	}

	public void setCurrentOID(String tableKey, Long oid) {
		DataTable table = get(tableKey);
		int rowIndex = rowIndexOfOID(table, oid);
		if (rowIndex >= 0) {
			table.setPos(rowIndex);
		}
	}

	public Long[] getOIDs(String tableKey) {
		DataTable table = get(tableKey);
		if (table == null || !table.getMetaData().constains("OID")) {
			return new Long[0];
		}
		Long[] oids = new Long[table.size()];
		for (int i = 0; i < oids.length; i++) {
			oids[i] = table.getLong(i, "OID");
		}
		return oids;
	}

	public int getBookMarkByOID(String fieldKey, Long oid) {
		DataTable table = tableOf(fieldKey);
		int rowIndex = rowIndexOfOID(table, oid);
		return rowIndex < 0 ? -1 : table.getBookmark(rowIndex);
	}

	public int getRowStatus(String tableKey, int bookmark) {
		DataTable table = get(tableKey);
		int rowIndex = table.getRowIndexByBookmark(bookmark);
		return rowIndex < 0 ? RowState.NORMAL : table.getState(rowIndex);
	}

	/** The document itself keeps the current rows (the bookmarks of its tables). */
	public RichDocument ensureRowManager() {
		return this;
	}

	// ---- state and flags

	/** The operation the form is in: the one set, else the document's state (0 normal, 1 new, 2 modified, 3 deleted). */
	public int getForm_OperationState() {
		return formOperationState != null ? formOperationState : getState();
	}

	public void setForm_OperationState(int state) {
		this.formOperationState = state;
	}

	/** Whether the document is being made by a data map of the workflow. */
	public boolean isWFMapping() {
		return wfMapping;
	}

	public void setFullData() {
		this.fullData = true;
	}

	public void setCloseFlag(boolean closeFlag) {
		this.closeFlag = closeFlag;
	}

	public void setNeedUnLock(boolean needUnLock) {
		this.needUnLock = needUnLock;
	}

	public void setLockGroupKey(String lockGroupKey) {
		this.lockGroupKey = lockGroupKey;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void appendUICommand(UICommand command) {
		uiCommands.add(command);
	}

	public void addNeedRebuildComp(String componentKey) {
		needRebuildComps.add(componentKey);
	}

	/** The keys of the components the client must rebuild, joined by ','. */
	public String getNeedRebuildComp() {
		return String.join(",", needRebuildComps);
	}

	/** Forgets what changed (dirty tables, components to rebuild). */
	public void clearDirtyData() {
		dirtyTableFlags.clear();
		needRebuildComps.clear();
	}

	// ---- filters

	public FilterMap getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(FilterMap filterMap) {
		this.filterMap = filterMap;
	}

	/** The filter of a table for loading: a SqlString, or SQL text (null: none). */
	public void setTableFilter(String tableKey, Object filter) {
		tableFilters.put(tableKey, filter == null ? null : SqlStringUtil.ToSqlString(filter));
	}

	/** The filter set on a table for loading (null: none). */
	public SqlString getTableFilter(String tableKey) {
		return tableFilters.get(tableKey);
	}

	// ---- expand data

	public String getExpandValue(String key) {
		return TypeConvertor.toString(getExpandData(key));
	}

	public void setExpandValue(String key, String value) {
		putExpandData(key, value);
	}

	/** The model of a column-expanded table: documents on this server have none. */
	public ExpandDataModel getExpandModel(String tableKey) {
		return null;
	}

	// ---- formulas

	/** Evaluates a formula of the form (see MidParser) in the document's context, with this as its document. */
	public Object evaluate(String formula, String description) throws Throwable {
		Document current = context.getDocument();
		context.setDocument(this);
		try {
			return context.getMidParser().eval(0, formula);
		} finally {
			if (current != this) {
				context.setDocument(current);
			}
		}
	}

	public void calcDelayFormula() throws Throwable {
	}

	public void calcDelayFormula(RichDocumentContext context) throws Throwable {
	}

	public void calcDelayFormula(boolean all) throws Throwable {
	}

	public void removeDelayDefaultFormulaValueByKey(String key) {
	}

	/** The check rules of the form that fail: the rules are formulas (host's engine), so none fails here. */
	public List<String> checkValid() throws Throwable {
		return new ArrayList<String>();
	}

	public List<String> checkValid(boolean all) throws Throwable {
		return checkValid();
	}

	/** The filter of a dictionary field (formulas of the form): none on this server. */
	public BaseItemFilter getDictFilter(String formKey, String fieldKey, String itemKey) throws Throwable {
		return null;
	}

	public BaseItemFilter getDictFilter(String formKey, Map<String, MetaDictView> dictViews, String itemKey)
			throws Throwable {
		return null;
	}

	/** The value of a field in an empty new row of a grid (its default value formula): none here. */
	public Object getGridEmptyRowValue(String tableKey, String fieldKey) {
		return null;
	}

	/** What the client did to the document (its track of operations): this server records none. */
	public DocumentTrack getDocumentTrack() {
		return new DocumentTrack();
	}

	public static class DocumentTrack {
		public boolean contains(int type, String key) {
			return false;
		}
	}

	// ---- copies

	/** A copy of the document: same form, context, OID and state, copies of the tables and values. */
	public RichDocument deepCloneRichDocument() {
		RichDocument copy = newInstance();
		copy.clear();
		copy.copyTables(this, false);
		copy.copyDocumentState(this);
		return copy;
	}

	/** Takes over the tables and values of another document (copies). */
	public void copyDataFromOtherDoc(RichDocument other) {
		copyTables(other, false);
		headValues.putAll(other.headValues);
		otherFieldValues.putAll(other.otherFieldValues);
	}

	/**
	 * A copy of the document as a new one: new rows that keep the OIDs of the rows they copy (the callers read them as
	 * the source's and give new ones by DocumentFunctionUtil.changeMetaForm), the same OID.
	 */
	public RichDocument copyNewDocument() {
		RichDocument copy = newInstance();
		copy.clear();
		copy.copyTables(this, true);
		copy.setContext(context);
		copy.setOID(getOID());
		copy.headValues.putAll(headValues);
		copy.otherFieldValues.putAll(otherFieldValues);
		copy.setNew();
		return copy;
	}

	/** Gives the document and every row a new OID; SOID and POID columns follow the new OIDs. */
	void renumber() {
		Map<Long, Long> newOIDs = new HashMap<Long, Long>();
		Long oldOID = getOID();
		Long newOID = context != null ? context.applyNewOID() : oldOID;
		if (oldOID != null) {
			newOIDs.put(oldOID, newOID);
		}
		setOID(newOID);
		for (int i = 0; i < size(); i++) {
			DataTable table = get(i);
			if (table == null || !table.getMetaData().constains("OID")) {
				continue;
			}
			for (int r = 0; r < table.size(); r++) {
				Long rowOID = table.getLong(r, "OID");
				if (rowOID != null && rowOID > 0 && !newOIDs.containsKey(rowOID)) {
					newOIDs.put(rowOID, context != null ? context.applyNewOID() : rowOID);
				}
			}
		}
		for (int i = 0; i < size(); i++) {
			DataTable table = get(i);
			if (table == null) {
				continue;
			}
			for (String columnKey : new String[] { "OID", "SOID", "POID" }) {
				if (!table.getMetaData().constains(columnKey)) {
					continue;
				}
				for (int r = 0; r < table.size(); r++) {
					Long value = table.getLong(r, columnKey);
					if (value != null && newOIDs.containsKey(value)) {
						table.setObject(r, columnKey, newOIDs.get(value));
					}
				}
			}
		}
	}

	protected RichDocument newInstance() {
		return new RichDocument(metaForm);
	}

	private void copyDocumentState(RichDocument source) {
		setContext(source.context);
		setOID(source.getOID());
		setPOID(source.getPOID());
		switch (source.getState()) {
		case NEW:
			setNew();
			break;
		case MODIFIED:
			setModified();
			break;
		case DELETE:
			setDelete();
			break;
		default:
			setNormal();
		}
		headValues.putAll(source.headValues);
		otherFieldValues.putAll(source.otherFieldValues);
		formOperationState = source.formOperationState;
	}

	// ---- JSON

	/** The document as JSON: form key, OID, state, tables (DataTable.toJSON) and the values of unbound fields. */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("formKey", metaForm == null ? "" : metaForm.getKey());
		json.put("oid", getOID() == null ? JSONObject.NULL : getOID());
		json.put("state", getState());
		JSONObject tables = new JSONObject();
		for (int i = 0; i < size(); i++) {
			if (get(i) != null) {
				tables.put(getTableKeys().get(i), get(i).toJSON());
			}
		}
		json.put("tables", tables);
		json.put("headValues", new JSONObject(new LinkedHashMap<String, Object>(headValues)));
		return json;
	}

	/** Reads what toJSON wrote into this document. */
	public void fromJSON(JSONObject json) {
		if (json.has("oid") && !json.isNull("oid")) {
			setOID(json.getLong("oid"));
		}
		switch (json.optInt("state", NORMAL)) {
		case NEW:
			setNew();
			break;
		case MODIFIED:
			setModified();
			break;
		case DELETE:
			setDelete();
			break;
		default:
			setNormal();
		}
		JSONObject tables = json.optJSONObject("tables");
		if (tables != null) {
			for (String key : tables.keySet()) {
				DataTable table = get(key);
				if (table == null) {
					table = new DataTable();
				} else {
					table.clear();
				}
				table.fromJSON(tables.getJSONObject(key));
				add(key, table);
			}
		}
		JSONObject values = json.optJSONObject("headValues");
		if (values != null) {
			for (String key : values.keySet()) {
				headValues.put(key, values.isNull(key) ? null : values.get(key));
			}
		}
	}

	// ---- conversions

	/** The value converted to the Java type of the data type (a code of DataType). */
	public static Object convert(int dataType, Object value) {
		return TypeConvertor.toDataType(dataType, value);
	}

	/** Whether two values are the same once converted to the data type. */
	public static boolean isEquals(Object a, Object b, int dataType) {
		return TypeConvertor.compare(convert(dataType, a), convert(dataType, b)) == 0;
	}
}
