/*
 * Exposes document operations on the context's current RichDocument: loading, reloading by SOID,
 * saving, deleting and copying it through MidContextTool. Helpers build SQL filters from field
 * keys, join query results into strings, fill or rebuild grid tables from SQL, check head-field
 * values for duplicates in the database, and insert tree-grid rows. IDLookup, built from the
 * document's form metadata, maps field and grid keys to table and column keys. Table filters set
 * through SetTableFilter or setTableFilterByKey must be in place before loadObject runs, because
 * loading uses them together with the document's current FilterMap.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPSQLUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.Iterator;

public class DocumentFunction extends EntityContextAction {
	public DocumentFunction(RichDocumentContext paramMidContext) {
		super(paramMidContext);
	}

	@PublishToERPFamily
	public void loadObject() throws Throwable {
		RichDocumentContext _midContext = getMidContext();
		Long _tempOid = null;
		// Reloads with whatever FilterMap the document already carries, so a prior
		// loadObjectBySOID or table filter decides which rows come back.
		FilterMap _tempFilterMap = _midContext.getRichDocument().getFilterMap();

		MidContextTool.loadObject(getMidContext(), _tempFilterMap);
	}

	/**
	 * 按SOID刷新所有数据。
	 */
	@PublishToERPFamily
	public void loadObjectBySOID(Long oid) throws Throwable {
		FilterMap _filter = new FilterMap();
		_filter.setOID(oid);

		// Stores the new filter on the document before loading, so later calls to loadObject
		// reload the same OID.
		getMidContext().getRichDocument().setFilterMap(_filter);

		MidContextTool.loadObject(getMidContext(), _filter);
	}

	@PublishToERPFamily
	public void deleteObject() throws Throwable {
		RichDocument richDoc = getMidContext().getRichDocument();
		MidContextTool.deleteObject(getMidContext(), richDoc);
	}

	@PublishToERPFamily
	public void saveObject() throws Throwable {
		MidContextTool.saveObject(getRichDocument());
	}

	/**
	 * 删除表格（对应的数据表）中的所有行。
	 */
	@PublishToERPFamily
	public void DeleteGridDataRow(String gridKey) throws Throwable {
		RichDocument richDoc = getMidContext().getRichDocument();
		String tableKey = IDLookup.getIDLookup(richDoc.getMetaForm()).getTableKeyByGridKey(gridKey);
		DataTable dataTable = richDoc.getDataTable(tableKey);
		// Deletes from the last index down so each delete leaves the indexes still to be visited
		// unchanged; deleting upward would shift rows and skip every other one.
		for (int i = dataTable.size() - 1; i >= 0; i--) {
			dataTable.delete(i);
		}
		// Flags the table dirty so the emptied rows are treated as changed.
		richDoc.addDirtyTableFlag(tableKey);
	}

	/**
	 * 复制一份凭证,刷新单据
	 */
	@PublishToERPFamily
	public void copyNewDoc() throws Throwable {
		RichDocument richDoc = getMidContext().getRichDocument();
		MidContextTool.doGetNewCopyDocumentCmd(getMidContext(), richDoc);
	}

	/**
	 * 查询单据并打开单据。
	 * 
	 * @throws Throwable
	 */
	@Deprecated
	public void ShowMeObject(java.lang.String paraFieldKeys,
			java.lang.String paraValues, Object paraCustomFilter)
			throws Throwable {
		showFilteredObject(paraFieldKeys, paraValues,
				SqlStringUtil.ToSqlString(paraCustomFilter));
	}
	
	/**
	 * 显示过滤后的单据
	 * 
	 * @param fieldKeys
	 * @param values
	 * @param filter
	 * @throws Throwable
	 */
	private void showFilteredObject(java.lang.String fieldKeys, java.lang.String values, SqlString filter) throws Throwable {
		SqlString _filter = getFilter(fieldKeys, values, filter);
		// Clears the filter on each table index first, so only the header filter set next limits
		// the load.
		for (int i = 0; i <= getRichDocument().getMetaForm().getDataSource().getDataObject().getTableCollection().size(); i++) {
			SetTableFilter(i, null);
		}
		// Index 0 gets the combined field-and-custom filter; loadObject then reads with it and the
		// ShowData command asks the client to display the result.
		SetTableFilter(0, _filter);
		loadObject();
		getRichDocument().appendUICommand(new UICommand("ShowData", null, new Object[] {}));
	}
	
	/**
	 * 显示过滤后的单据
	 * 
	 * @param fieldKeys
	 * @param values
	 * @throws Throwable
	 */
	@Deprecated
	public void ShowMeObject(java.lang.String fieldKeys, java.lang.String values) throws Throwable {
		showFilteredObject(fieldKeys, values, null);
	}

	/**
	 * 根据范围取可使用的过滤条件
	 * 
	 * @param paraFieldKeys
	 * @param paraValues
	 * @param paraCustomFilter
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public SqlString getFilter(java.lang.String paraFieldKeys, java.lang.String paraValues, SqlString paraCustomFilter) throws Throwable {
		String[] _fields = new StringBuilder().append(paraFieldKeys).toString().split(":");
		// Splitting with a limit of the field count keeps any extra colons in the last value, e.g.
		// fields "A:B" with values "1:2:3" give values "1" and "2:3".
		String[] _values = new StringBuilder().append(paraValues).toString().split(":", _fields.length);
		SqlString _result = new SqlString();
		for (int i = 0; i < _fields.length; i++) {
			// Empty keys, as from "A::B", are skipped without consuming a condition.
			if (_fields[i].length() <= 0)
				continue;
			IDLookup lookUp = IDLookup.getIDLookup(getRichDocument().getMetaForm());
			String fieldControl = lookUp.getFieldControlType(_fields[i]);
			String columnKey = lookUp.getColumnKeyByFieldKey(_fields[i]);
			int dataType = lookUp.getDataTypeByFieldKey(_fields[i]);
			SqlString tempFilter = ERPSQLUtil.getSqlFilter(columnKey, _values[i], dataType, fieldControl, false);
			// A field whose value yields no condition adds nothing, so blank inputs do not narrow
			// the filter.
			if ((StringUtil.isBlankOrNull(tempFilter)))
				continue;
			// Each condition is followed by the " and " joiner, so the joined text ends with a
			// separator after the last condition.
			_result.append(tempFilter, " and ");
		}

		if (!(StringUtil.isBlankOrNull(_result))) {
			// Drops the last four characters, the "and " of that trailing separator.
			_result.deleteRight(4);
		}
		if (!(StringUtil.isBlankOrNull(paraCustomFilter))) {
			// _result为空时直接拼接自定义条件，避免多出一个 and
			if(_result.length() > 0){
				_result = _result.append(" and ", paraCustomFilter);
			}else{
				_result = _result.append(paraCustomFilter);
			}
		}
		return _result;
	}

	/**
	 * 获取SQL中第一个字段
	 * 
	 * @param sql
	 * @throws Throwable
	 */
	private String joinFirstColumnValues(SqlString sql, String join) throws Throwable {
		// Only column 0 of each row is used; for rows holding 1, 2 and 3 with join "," the result
		// is "1,2,3", and no rows give "".
		DataTable table = getMidContext().getResultSet(sql);
		StringBuilder sb = new StringBuilder(128);
		table.beforeFirst();
		while (table.next()) {
			if (sb.length() > 0)
				sb.append(join);

			sb.append(table.getObject(0));
		}
		return sb.toString();
	}

	/**
	 * 查询所有值。
	 * 
	 * @param SQLStr
	 * @param sep
	 *            分隔符
	 */
	public String DBQueryAllValue(Object SQLStr, java.lang.String sep) throws Throwable {
		return joinFirstColumnValues(SqlStringUtil.ToSqlString(SQLStr), sep);
	}

	/**
	 * 获取SQL中指定多个字段
	 * 
	 * @param sql
	 * @param join
	 * @param foreach
	 * @throws Throwable
	 */
	private String joinColumnValues(SqlString sql, String join, String fieldKeys, String foreach) throws Throwable {
		DataTable table = getMidContext().getResultSet(sql);
		// An empty result or any requested key missing from the result columns both return ""
		// rather than partial text.
		if (table.size() == 0)
			return "";

		if (StringUtil.isBlankOrNull(foreach)) {
			foreach = ",";
		}
		String[] fieldKeyArray = fieldKeys.split(",");

		for (String fieldKey : fieldKeyArray) {
			if (!table.getMetaData().constains(fieldKey))
				return "";
		}

		StringBuilder sb = new StringBuilder(128);
		table.beforeFirst();
		while (table.next()) {
			if (sb.length() > 0)
				sb.append(join);

			int i = 0;
			for (String fieldKey : fieldKeyArray) {
				// The foreach separator goes only between the first and second field; later fields
				// follow with no separator, so keys "A,B,C" with foreach "," give "a1,b1c1" for
				// one row.
				if (i == 1) {
					sb.append(foreach);
				}
				sb.append(table.getObject(fieldKey));
				i++;
			}

		}
		return sb.toString();
	}

	/**
	 * 查询指定字段多个值。
	 * 
	 * @param SQLStr
	 * @param join
	 * @param fieldKeys
	 * @param foreach  第一个字段与其后字段间的分隔符
	 */
	public String DBQueryAllValue(Object SQLStr, java.lang.String join, String fieldKeys, String foreach) throws Throwable {
		return joinColumnValues(SqlStringUtil.ToSqlString(SQLStr), join, fieldKeys, foreach);
	}

	private String joinFirstColumnValuesBySemicolon(SqlString sql) throws Throwable {
		return joinFirstColumnValues(sql, ";");
	}

	/**
	 * 查询所有值，按分号分隔。
	 * 
	 * @param SQLStr
	 */
	public String DBQueryAllValue(Object SQLStr) throws Throwable {
		return joinFirstColumnValuesBySemicolon(SqlStringUtil.ToSqlString(SQLStr));
	}

	public Object FillData(String tagKey, int initRow, String tagFieldKeys, Object sqlSource, boolean isDirty) throws Throwable {
		return fillGridData(tagKey, initRow, tagFieldKeys, SqlStringUtil.ToSqlString(sqlSource), isDirty);
	}

	/**
	 * 填充单据中的表格内容
	 * 
	 * @param tagKey
	 *            目标表格
	 * @param initRow
	 *            起始行号
	 * @param tagFieldKeys
	 *            目标字段列表
	 * @param sqlSource
	 *            数据来源
	 * @param isDirty
	 *            是否改变
	 * @throws Throwable
	 */
	private Object fillGridData(String tagKey, int initRow, String tagFieldKeys, SqlString sqlSource, boolean isDirty) throws Throwable {
		RichDocument bill = getMidContext().getRichDocument();
		// Despite its name, gridKey holds the data table key that the grid maps to.
		String gridKey = IDLookup.getIDLookup(bill.getMetaForm()).getTableKeyByGridKey(tagKey);
		DataTable billTable = bill.getDataTable(gridKey);

		String[] fields = StringUtil.split(tagFieldKeys, ":");
		int fieldCount = fields.length;
		String sourceField;
		// 加载数据源
		DataTable loopRS = getMidContext().getResultSet(sqlSource);
		// A null result set returns true without flagging the table dirty.
		if (loopRS == null)
			return true;

		if (loopRS.size() > 0) {
			MetaTable dataTable = bill.getMetaForm().getMetaTable(gridKey);
			int nSourceRow = initRow;

			loopRS.beforeFirst();
			while (loopRS.next()) {
				// Rows from initRow on are overwritten; once the source passes the table's last
				// row, new detail rows are appended. With 3 existing rows, initRow 2 and 3 source
				// rows, row 2 is overwritten and two rows are appended.
				if (nSourceRow > billTable.size() - 1) {
					int ri = bill.appendDetail(gridKey);
					int bookmark = bill.getDataTable(gridKey).getBookmark(ri);
					for (int i = 0; i < fieldCount; i++) {
						sourceField = fields[i];

						// On appended rows a Sequence field is skipped, leaving its value to
						// whatever the new detail row gets.
						if ("Sequence".equalsIgnoreCase(sourceField))
							continue;

						// isDirty chooses setValue, which marks the change, over
						// setValueNoChanged, which writes without marking it.
						if (isDirty)
							bill.setValue(sourceField, bookmark, loopRS.getObject(i));
						else {
							bill.setValueNoChanged(sourceField, bookmark, loopRS.getObject(i));
						}
					}
				} else {
					int bookmark = billTable.getBookmark(nSourceRow);
					for (int i = 0; i < fieldCount; i++) {
						if (isDirty)
							bill.setValue(fields[i], bookmark, loopRS.getObject(i));
						else {
							bill.setValueNoChanged(fields[i], bookmark, loopRS.getObject(i));
						}

						// On overwritten rows the Sequence column is reset to the one-based row
						// position, e.g. row index 2 gets 3, and this write never marks a change.
						if (dataTable.containsKey("Sequence")) {
							bill.setValueNoChanged(IDLookup.getIDLookup(bill.getMetaForm()).getFieldListKeyByTableColumnKey(gridKey, "Sequence").get(0), 
									bookmark, (nSourceRow + 1));
						}
					}
				}
				nSourceRow++;
			}

		}

		// The table is flagged dirty after any non-null result set, even when it had no rows.
		bill.addDirtyTableFlag(gridKey);

		return true;
	}

	/**
	 * 加载(或创建)单据对象时，设置表的加载数据过滤
	 * @param n 序号
	 * @param filter 表达式
	 * @throws Throwable
	 */
	public void SetTableFilter(int n, SqlString filter) throws Throwable {
		// _context is the context passed to the constructor; n is a table's position in the form's
		// table collection.
		MidContextTool.setTableFilter(_context, n, filter);
	}

	/**
	 * 加载(或创建)单据对象时，设置表的加载数据过滤
	 * @param tableKey 表的key
	 * @param filter 表达式
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public void setTableFilterByKey(String tableKey, SqlString filter) throws Throwable {
		MidContextTool.setTableFilterByKey(_context, tableKey, filter);
	}

	/**
	 * 取单据表关系过滤，为空时返回 1=1
	 * 
	 * @param tableKey
	 *            原始表单中的表key
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public SqlString getOneTableConditionFilter(String tableKey, String fieldKey) throws Throwable {
		SqlString sqlFilter = MidContextTool.getConditionFilter(getMidContext(), tableKey, fieldKey);
		// A blank relation filter becomes " 1=1 " so callers can always append it after "where" or
		// "and".
		if(StringUtil.isBlankOrNull(sqlFilter)){
			sqlFilter = new SqlString().append(" 1=1 ");
		}
		return sqlFilter;
	}
	
	/**
	 * 取单据不带字段名的过滤条件。
	 * 
	 * @throws Throwable
	 */
	public SqlString getFilter() throws Throwable {
		// An empty field key asks for the document's condition filter without a field name.
		return this.getConditionFilter("");
	}

	/**
	 * 取单据的过滤条件。
	 * 
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public SqlString getConditionFilter(String fieldKey) throws Throwable {
		return MidContextTool.getConditionFilter(getMidContext(), fieldKey);
	}

	/**
	 * 从主表表编号取主表单据标识SOID。
	 * 
	 * @param requestSQL 编号字段的key
	 * @param documentNum
	 */
	@PublishToERPFamily
	public Long getSOIDByDocumentNum(String requestSQL, String documentNum) throws Throwable {
		MetaForm metaForm = getRichDocument().getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(metaForm);
		// The parameter named requestSQL is used as a field key that IDLookup resolves to the
		// number column and its table.
		String columnKey = lookup.getColumnKeyByFieldKey(requestSQL);
		String strTableKey = lookup.getTableKeyByFieldKey(requestSQL);
		DataTable table = getResultSet(new SqlString( 256).append("select SOID From ", strTableKey, " where ", columnKey, "=")
				.appendPara(documentNum));
		if ((table == null) || (table.size() == 0)) {
			// No matching row raises message SYSTEM0399 with the form caption joined to the
			// number; with several matches the first row's SOID is returned.
			MessageFacade.throwException("SYSTEM0399", new Object[]{metaForm.getCaption() + documentNum});
		}

		table.first();
		return table.getLong("SOID");
	}
	
	/**
	 * 根据SQL刷新某个表格的数据
	 * 
	 * @param requestSQL
	 * @param tableKey
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public void refreshGridData(SqlString requestSQL, String tableKey) throws Throwable {
		RichDocument bill = getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(bill.getMetaForm());
		String dbTableKey = lookup.getTableKeyByGridKey(tableKey);
		// A grid key that maps to no table makes the refresh a no-op.
		if(dbTableKey==null)
			return;
		MetaTable dataTable = bill.getMetaForm().getDataSource().getDataObject().getTableCollection().get(dbTableKey);

		DataTable dataRS = this.getResultSet(requestSQL);

		DataTable billTable = bill.getDataTable(dbTableKey);
		// Rows are built into an empty clone of the current table, which replaces the table at the
		// end, so existing rows are discarded.
		DataTable tarRS = billTable.cloneEmpty();
		String formulaValue;
		DataTableMetaData srcMetaData2 = dataRS.getMetaData();
		DataTableMetaData tarMetaData = tarRS.getMetaData();
		Object value = null;
		dataTable.iterator();
		ColumnInfo tarColInfo = null;
		Object tarVal = null, srcVal = null;
		for (dataRS.beforeFirst(); dataRS.next();) {
			DocumentUtil.newRow(dataTable, tarRS);
			for (Iterator<MetaColumn> it = dataTable.iterator(); it.hasNext();) {
				MetaColumn metaCol = it.next();
				String colKey = metaCol.getKey();
				int srcColLoc = srcMetaData2.findColumnIndexByKey(colKey);
				tarColInfo = tarMetaData.getColumnInfo(colKey);
				// Columns present in both the result and the target are copied, converted to the
				// target column's data type.
				if (tarColInfo != null && srcColLoc >= 0) {
					tarVal = tarColInfo.getDataType();
					srcVal = dataRS.getObject(colKey);
					tarRS.setObject(colKey, TypeConvertor.toDataType(((Integer) tarVal).intValue(), srcVal));
				} else if (tarColInfo != null && srcColLoc == -1 && colKey.endsWith("_NODB")) {
					formulaValue = lookup.getDefaultFormulaValueByFieldKey(colKey.replace("_NODB", ""));
					if (StringUtil.isBlankOrNull(formulaValue))
						continue;
					// The partly built table is installed before evaluating so the formula sees
					// the row being filled.
					bill.setDataTable(dbTableKey, tarRS);
					value = bill.evaluate(formulaValue, "");
					tarVal = tarColInfo.getDataType();
					tarRS.setObject(colKey, TypeConvertor.toDataType(((Integer) tarVal).intValue(), value));
				}
			}
		}

		bill.setDataTable(dbTableKey, tarRS);
	}

	/**
	 * 检查单据数据库中是不是已经存在相同字段的值
	 * 
	 * @param fieldKeys
	 * @throws Throwable
	 */
	public void checkFieldValueRepeaptInDB(String fieldKeys) throws Throwable {
		String[] fieldKeyAry = fieldKeys.split(":");
		RichDocument document = getMidContext().getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());

		// Every field is checked against the table of the first field key.
		String tableKey = lookup.getTableKeyByFieldKey(fieldKeyAry[0]);
		SqlString whereSQL = new SqlString();
		Object fieldValue;
		SqlString tmpWhere;
		String fieldCaption;
		StringBuffer sbfFieldNames = new StringBuffer();

		for (String fieldKey : fieldKeyAry) {

			// Only head fields are allowed; any other raises DOCUMENTFUNCTION000 with that field's
			// caption.
			if (!lookup.isHeadField(fieldKey)) {
				MessageFacade.throwException("DOCUMENTFUNCTION000", new Object[]{lookup.getFieldCaption(fieldKey)});
			}
			fieldValue = document.getHeadFieldValue(fieldKey);
			// Each value becomes a whole-word-match condition; blank conditions are left out while
			// captions are still collected for the message.
			tmpWhere = ERPSQLUtil.getSqlFilter4WholeWordMatching(lookup.getColumnKeyByFieldKey(fieldKey), fieldValue, lookup.getDataTypeByFieldKey(fieldKey), lookup.getFieldControlType(fieldKey), true);
			if (!(StringUtil.isBlankOrNull(tmpWhere))) {
				whereSQL.append(tmpWhere, " and ");
			}

			fieldCaption = lookup.getFieldCaption(fieldKey);
			if (sbfFieldNames.length() > 0) {
				sbfFieldNames.append(" , ");
			}
			sbfFieldNames.append(fieldCaption);
		}

		if (!(StringUtil.isBlankOrNull(whereSQL))) {
			whereSQL = whereSQL.deleteRight(4);
		} else {
			// If no field produced a condition there is nothing to compare, so the check passes.
			return;
		}
		Long documentID = getRichDocument().getOID();
		
		// Rows of the current document are excluded by OID, so saving an unchanged document does
		// not flag itself.
		SqlString sql = new SqlString().append( "select * from ", tableKey, " where ", whereSQL).append(
				" and oid<>").appendPara(documentID);
		
		if (getResultSet(sql).size() > 0) {		
			// Any other row with the same values raises DOCUMENTFUNCTION001 listing the captions
			// joined by " , ".
			MessageFacade.throwException("DOCUMENTFUNCTION001", new Object[]{sbfFieldNames});
		}
	}

	/**
	 * 添加树表行的通用操作
	 * @param fieldKey 树表的key
	 * @param insertLoc 插入的位置
	 * @param insertToCurrLevel 是否插入到当前层次
	 * @return 新行的序号
	 * @throws Throwable
	 */
	public int addTreeGridRow(String fieldKey, int insertLoc, boolean insertToCurrLevel) throws Throwable {
		RichDocumentContext mContext = this.getMidContext();
		RichDocument bill = mContext.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(bill.getMetaForm());
		String tableKey = idLookup.getTableKeyByGridKey(fieldKey);
		// A grid key with no data table raises DOCUMENTFUNCTION002.
		if (StringUtil.isBlankOrNull(tableKey)) {
			MessageFacade.throwException("DOCUMENTFUNCTION002", new Object[]{fieldKey});
		}
		
		MetaGrid mGrid = idLookup.getMetaGridByGridKey(fieldKey);
		MetaGridRow detailCol = mGrid.getDetailMetaRow();
		MetaRowTree rowTree = detailCol == null ? null : detailCol.getRowTree();
		// Grids whose detail row has no row tree get -1 and no row is added.
		if (rowTree == null) {
			return -1;
		}
		DataTable dTable = bill.get(tableKey);
		long parentValu = 0L;
		int beginRow = 0;
		// A negative insertLoc appends at the end with parent value 0.
		int initRow = dTable.size();
		if (insertLoc >= 0) {
			// Values are read from the table's current row: when insertToCurrLevel is true the new
			// row's foreign column gets that row's parent-column value, otherwise its
			// foreign-column value.
			parentValu = TypeConvertor.toLong(dTable.getObject(insertToCurrLevel ? rowTree.getParent() : rowTree.getForeign()));
			// When insertToCurrLevel is false, beginRow counts all descendants of row insertLoc so
			// the new row lands after them; with 3 descendants and insertLoc 2, initRow is 6. When
			// true, the new row goes right after insertLoc.
			beginRow = insertToCurrLevel ? 0 : this.countMatchingRows(dTable, rowTree.getForeign(), rowTree.getParent(), insertLoc);
			initRow = beginRow + insertLoc + 1;
		}
		int index = bill.appendDetailByRowIndex(tableKey, initRow);
		int bookmark = bill.getCurrentBookMark(tableKey);
		// The foreign column of the current row after the insert receives the chosen parent value,
		// linking the new row into the tree.
		bill.setValue(rowTree.getForeign(), bookmark, parentValu);
		String fmlStr = (mGrid.getRowInsert() == null ? "" : mGrid.getRowInsert().getContent());
		// The grid's row-insert formula, if any, runs after the row is linked.
		if (!(StringUtil.isBlankOrNull(fmlStr))) {
			mContext.evalFormula(fmlStr, "");
		}
		return index;
	}
	
	/**
	 * 当前行的所有子行数
	 * @param dTable 表数据对象
	 * @param foreignKey 参照关键字
	 * @param parentKey 父关键字
	 * @param pRowLoc 父行所在行的位置
	 * @return 子孙行数
	 * @throws Throwable
	 */
	private int countMatchingRows(DataTable dTable, String foreignKey, String parentKey, int pRowLoc) throws Throwable {
		int childCnt = 0;
		// Children are rows whose foreign column equals this row's parent-column value; each
		// child's own descendants are counted recursively.
		Object findVal = dTable.getObject(pRowLoc, parentKey);
		int[] matchingRows = dTable.fastFilter(foreignKey, findVal);
		for (int i : matchingRows) {
			childCnt += countMatchingRows(dTable, foreignKey, parentKey, i);
		}
		// Returns children plus all deeper descendants, e.g. 2 children with 1 and 0 descendants
		// give 3. The links must form a tree, since a cycle would recurse without end.
		return (matchingRows.length + childCnt);
	}

}
