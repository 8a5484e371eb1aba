/*
 * Finds rows in other tables whose dictionary reference column holds a value that no longer exists
 * among the referenced form's SOIDs, and collects them into the result grid tableGrid. With no
 * parameter, check goes through every form of type 2 or 6 that has a data source and schema
 * tables, and records only a row count per referencing table. With a form key, check lists each
 * offending row of that form. showData repeats the detailed listing for the form key found in the
 * selected result row. checkDictionaryReference builds one query per relation from
 * InitDictReferenceRelation, uses getDictFilter for the set of valid SOIDs, and appends rows
 * through the two AddLine overloads.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 检查<br>
 * 检查单据中是否存在引用的字典数据不存在于该字典中。<br>
 * 参数：FormKey，未填写时检查所有单据<br>
 */
public class Basis_CheckDictHasDelete extends AbstractCheck {

	// 常量声明
	static final String cNote = "检查单据中引用已删除字典情况";
	/**
	 * These are the result grid's column keys: they key the caption map in columns and are the
	 * columns that AddLine writes.
	 */
	static final String cFromCaption = "FromCaption";
	static final String cTableCaption = "TableCaption";
	static final String cOID = "OID";
	static final String cFormID = "FormID";
	static final String cDictKey = "DictKey";
	static final String cDictID = "DictID";
	static final String cNum = "Num";
	static final String cMessage = "Message";

	/**
	 * This grid is created by pGenResultRst from a column key array, and both AddLine overloads
	 * write into it, so it has to be set before checkDictionaryReference runs.
	 */
	DataTable tableGrid = null;

	public Basis_CheckDictHasDelete(RichDocumentContext _context) {
		super(_context, "BASIS", cNote);
	}

	static final String cDescription = "检查单据中是否存在引用的字典数据不存在于该字典中";

	@Override
	public boolean hasCheck() {
		return true;
	}

	int num = 0;

	@ToolDescription(description = cDescription, paraFormat = "FormKey 表单Key<br>参数未填写时,默认检查所有单据")
	@Override
	public void check() throws Throwable {
		columns = new HashMapIgnoreCase();
		columns.put(cFromCaption, "单据名称");
		columns.put(cTableCaption, "数据库表");
		columns.put(cFormID, "单据ID");
		columns.put(cDictKey, "字典Key");
		columns.put(cDictID, "字典ID");
		columns.put(cMessage, "信息");
		columns.put(cNum, "数据行数");

		To_TableResult result = new To_TableResult(this._context);

		// An empty parameter selects the summary mode over all forms; any other value is used as a
		// single form key.
		String fromKey = this.getPara();
		if (fromKey.length() <= 0) {
			// Summary mode shows a row count per referencing table instead of individual rows.
			String[] columnKey = { cDictKey, cTableCaption, cFromCaption, cNum };
			this.tableGrid = pGenResultRst(columnKey);

			IMetaFactory metaFactory = (IMetaFactory) MetaFactory.getGlobalInstance();
			MetaFormList metaFormList = metaFactory.getMetaFormList();
			for (MetaFormProfile metaFormProfile : metaFormList) {
				fromKey = metaFormProfile.getKey();
				MetaForm metaForm = metaFormProfile.getForm();
				if (metaForm == null)
					continue;
				// Forms are checked only if they are of type 2 or 6, have a data source with a
				// table collection, have a data object, and have at least one schema table.
				if (metaForm.getFormType().intValue() != 2 && metaForm.getFormType().intValue() != 6)
					continue;
				if (metaForm.getDataSource() == null)
					continue;
				MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
				if (metaTableCol == null)
					continue;
				MetaDataObject dataObject = this.getMidContext().getMetaFactory().getDataObject(fromKey);
				if (dataObject == null)
					continue;
				ArrayList<MetaSchemaTable> tableList = dataObject.getSchemeTableList();
				if (tableList == null || tableList.isEmpty())
					continue;

				// Passing true makes each relation produce one count row, which is added only when
				// the count is not zero.
				checkDictionaryReference(fromKey, true);

			}

			// The trace method named here is showData, which reads a form key from the selected
			// result row and produces the detailed listing for it.
			result.setTraceMethod("com.vellelia.erp.tool.support.basis.Basis_CheckDictHasDelete.showData");
			result.setData(this, tableGrid);

		} else {
			String[] columnKey = { cFromCaption, cTableCaption, cFormID, cDictKey, cDictID, cMessage };

			tableGrid = this.pGenResultRst(columnKey);
			checkDictionaryReference(fromKey, false);
			result.setData(this, tableGrid);
		}

	}

	/**
	 * 校验当前类型的字典在所有存在字典的单据数据是否存在
	 * 
	 * @param isShowNum 为true时只统计数据行数
	 */
	private boolean checkDictionaryReference(String fromKey, boolean isShowNum) throws Throwable {
		/* 得到单据 */
		if (!this.getMidContext().getMetaFactory().hasMetaForm(fromKey)) {
			// A form key that the meta factory doesn't know about is reported through
			// MessageFacade with SU_TOOLSFORM009.
			MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { "检查单据中引用已删除字典情况", fromKey });
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(fromKey);

		if (metaForm == null) {
			MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { "检查单据中引用已删除字典情况", fromKey });
		}

		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();

		if (dataObject == null) {
			MessageFacade.throwException("SU_TOOLSFORM009", new Object[] { "检查单据中引用已删除字典情况", fromKey });
		}

		// itemKey selects the relations to check, and mainTableKey is both the table that is
		// skipped and the source of valid SOIDs in getDictFilter.
		String itemKey = dataObject.getKey();
		String mainTableKey = dataObject.getMainTableKey();

		/* 得到字典关系 */
		Long oid = 0l;
		List<InitDictReferenceRelation.Relation> list = InitDictReferenceRelation.mergeRelation(itemKey, oid);
		// Sorting by table key groups the result lines by referencing table.
		Collections.sort(list, Comparator.comparing(InitDictReferenceRelation.Relation::getTable));
		String ignoreFormKeys = null;
		DataTable dataTable = null;
		if (!StringUtil.isBlankOrNull(this.getMidContext().getPara("_ignoreFormKeys"))) {
			ignoreFormKeys = this.getMidContext().getPara("_ignoreFormKeys").toString();
			// The list is wrapped in ';'. Each relation's table key is then looked up in it with
			// the ';' delimiters on both sides.
			ignoreFormKeys = ";".concat(ignoreFormKeys).concat(";");
		}
		for (InitDictReferenceRelation.Relation relation : list) {
			SqlString sql = new SqlString();
			// The dictionary's own main table is not checked against itself.
			if (relation.getTable().equalsIgnoreCase(mainTableKey)) {
				continue;
			}
			if (relation.getMetaForm().getFormType().intValue() == 7) {
				continue;
			}
			if (ignoreFormKeys != null && ignoreFormKeys.indexOf(";" + relation.getTable() + ";") >= 0) { // 去掉单据
				continue;
			}

			// 主表是否持久化
			if (dataObject.getTable(mainTableKey).isPersist() == false) {
				continue;
			}

			// 表是否存在
			MetaTable metaTable = relation.getMetaDataObject().getTable(relation.getTable());
			// Relations are skipped when their data object has primary type 1 or their table is
			// not persisted; columns are skipped when missing, not persisted or of data type 1002.
			if (relation.getMetaDataObject().getPrimaryType().intValue() == 1 || metaTable.isPersist() == false) {
				continue;
			}

			// 列是否存在
			MetaColumn metaColumn = metaTable.get(relation.getColumnName());
			if (metaColumn == null || metaColumn.isPersist() == false
					|| metaColumn.getDataType().intValue() == 1002) {
				continue;
			}
			// 非单据
			if (relation.getMetaForm().getFormType().intValue() == 0) {
				continue;
			}

			// The relation points back at this dictionary's own form, so of the rows whose reference
			// is missing, as below, those are kept whose OID and POID both differ from 0. Like the
			// query below it gives their count (Num) when only counting, otherwise the rows with
			// their reference (DictID).
			if (itemKey.equals(relation.getMetaForm().getKey())) {
				sql.append(new Object[] { isShowNum ? "select count(*) Num" : "select OID, SOID, DictID", " from (select OID,POID,SOID,",
						relation.getColumnName(), " as DictID from ", relation.getTable(), " Where ", relation.getColumnName(), " Not In (",
						getDictFilter(relation, metaColumn.getKey(), mainTableKey), ") And ", relation.getColumnName(), " >" }).appendPara(0)
						.append(new Object[] { ") a where a.OID !=" }).appendPara(oid)
						.append(new Object[] { " and a.POID !=" }).appendPara(oid);
			} else {
				// Rows qualify when the column value is above 0 and not among the SOIDs from
				// getDictFilter, for example "... Where C Not In (Select SOID From D) And C > ?"
				// with 0 bound.
				SqlString dictFilter = getDictFilter(relation, metaColumn.getKey(), mainTableKey);
				if (!isShowNum) {
					sql.append(new Object[] { "select OID, SOID," })
							.append(new Object[] { relation.getColumnName() })
							.append(new Object[] { " as DictID from ", relation.getTable(), " Where " })
							.append(new Object[] { relation.getColumnName() })
							.append(new Object[] { " Not In (", dictFilter, ")" })
							.append(new Object[] { " And " }).append(new Object[] { relation.getColumnName() })
							.append(new Object[] { " >" }).appendPara(0);
				} else {
					sql.append(new Object[] { "select count(*) Num from ", relation.getTable(), " Where " })
							.append(new Object[] { relation.getColumnName() })
							.append(new Object[] { " Not In (", dictFilter, ")" })
							.append(new Object[] { " And " }).append(new Object[] { relation.getColumnName() })
							.append(new Object[] { " >" }).appendPara(0);
				}

			}

			// --校验当前所用动态字典的数据是否存在于字典中
			dataTable = this.getMidContext().getResultSet(sql);
			// Count rows add a summary line whose DictKey column holds fromKey; detail rows add
			// one line per offending row.
			if (dataTable.size() > 0) {
				for (int i = 0; i < dataTable.size(); i++) {
					if (isShowNum) {
						int num = dataTable.getInt(i, cNum).intValue();
						if (num != 0)
							AddLine(InitDictReferenceRelation.tableKey_FormName_Map.get(relation.getTable()),
									relation.getTable(), fromKey, num);
					} else {
						Long soid = dataTable.getLong(i, "SOID");
						Long dictID = dataTable.getLong(i, "DictID");
						// A referencing table can belong to several forms, whose keys and names
						// are joined with "、" and paired by index, with the key used as the name
						// when names run out. A form without a data object or main table key
						// always gets the line. Any other form gets it only if the row's SOID
						// exists as an OID in its main table, so one row can be reported once per
						// form.
						if (soid > 0) {
							String formKeys = InitDictReferenceRelation.tableKey_FormKey_Map
									.get(relation.getTable());
							String[] splitFormKeys = formKeys.split("、");
							String[] splitFormNames = InitDictReferenceRelation.tableKey_FormName_Map
									.get(relation.getTable()).split("、");

							for (int j = 0; j < splitFormKeys.length; j++) {
								String formKey = splitFormKeys[j];
								String formName = j >= splitFormNames.length ? formKey : splitFormNames[j];

								if (this.getMidContext().getMetaFactory().getMetaForm(formKey).getDataSource() == null
										|| this.getMidContext().getMetaFactory().getMetaForm(formKey).getDataSource()
												.getDataObject() == null
										|| StringUtil.isBlankOrNull(this.getMidContext().getMetaFactory()
												.getMetaForm(formKey).getDataSource().getDataObject().getMainTableKey())) {
									AddLine(formName, relation.getTable(), soid.toString(), fromKey, dictID.toString());
									continue;
								}
								String formMainTableKey = this.getMidContext().getMetaFactory().getMetaForm(formKey)
										.getDataSource().getDataObject().getMainTableKey();

								SqlString sqlTmp = new SqlString()
										.append(new Object[] { "select OID from ", formMainTableKey, " where OID = " })
										.appendPara(soid);
								DataTable resultSet = this.getMidContext().getResultSet(sqlTmp);
								if (resultSet.size() > 0)
									AddLine(formName, relation.getTable(), soid.toString(), fromKey, dictID.toString());
							}

							continue;
						}

						// Rows whose SOID is not above 0 are reported once, under the table's
						// joined form names.
						AddLine(InitDictReferenceRelation.tableKey_FormName_Map.get(relation.getTable()),
								relation.getTable(), soid.toString(), fromKey, dictID.toString());
					}

				}
			}
		}

		return true;
	}

	/**
	 * Builds the list of valid SOIDs, starting with "Select SOID From <dictTableKey>". For each
	 * form that uses the relation's table, it finds the MetaDict components bound to that table
	 * and to column key (matched case-insensitively). When the dictionary's item key is a known
	 * form, its main table is added with "union all". dictTables prevents duplicates, so
	 * components pointing at D1 and D2, with D1 as dictTableKey, give "Select SOID From D1 union
	 * all  Select SOID From D2".
	 */
	private SqlString getDictFilter(InitDictReferenceRelation.Relation relation, String key, String dictTableKey)
			throws Throwable {
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		SqlString sql = new SqlString().append(new Object[] { "Select SOID From ", dictTableKey });

		List<String> dictTables = new ArrayList<String>();
		dictTables.add(dictTableKey);

		String[] formKeys = InitDictReferenceRelation.tableKey_FormKey_Map.get(relation.getTable())
				.split("、");
		MetaDict dict = null;
		for (int i = 0; i < formKeys.length; i++) {
			String formKey = formKeys[i];
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			for (MetaComponent component : metaForm.getAllComponents()) {
				MetaDataBinding dataBinding = component.getDataBinding();
				if (dataBinding == null || !relation.getTable().equalsIgnoreCase(dataBinding.getTableKey())
						|| !key.equalsIgnoreCase(dataBinding.getColumnKey()) || !(component instanceof MetaDict)) {
					continue;
				}
				dict = (MetaDict) component;

				if (metaFactory.hasMetaForm(dict.getItemKey())) {
					MetaForm dictForm = metaFactory.getMetaForm(dict.getItemKey());
					String dictMainTableKey = dictForm.getDataSource().getDataObject().getMainTableKey();

					if (!dictTableKey.equalsIgnoreCase(dictMainTableKey) && !dictTables.contains(dictMainTableKey)) {
						sql.append(new Object[] { " union all  Select SOID From ", dictMainTableKey });
						dictTables.add(dictMainTableKey);
					}
				}
			}
		}

		return sql;
	}

	/**
	 * Sets up the detail captions, takes the form key from the Result1 column of the bookmarked
	 * ESU_ToolResultDtl row, and runs the detailed check only when that key is not empty.
	 */
	public void showData() throws Throwable {
		columns = new HashMapIgnoreCase();
		columns.put(cFromCaption, "单据名称");
		columns.put(cTableCaption, "数据库表");
		columns.put(cFormID, "单据ID");
		columns.put(cDictKey, "字典Key");
		columns.put(cDictID, "字典ID");
		columns.put(cMessage, "信息");
		DataTable dt = this._context.getDocument().get("ESU_ToolResultDtl");
		int bookmark = dt.getBookmark();
		String fromKey = TypeConvertor.toString(dt.getString(bookmark, "Result1"));

		if (fromKey.length() > 0) {
			String[] columnKey = { cFromCaption, cTableCaption, cFormID, cDictKey, cDictID, cMessage };

			tableGrid = this.pGenResultRst(columnKey);
			checkDictionaryReference(fromKey, false);

		}

		To_TableResult result = new To_TableResult(this._context);
		result.setData(this, tableGrid, String.format("单据引用不存在字典：%s数据检查", fromKey));
	}

	/**
	 * Adds a summary row; the dictKey argument receives the checked form key, and the count is
	 * stored as text.
	 */
	private void AddLine(String fromCaption, String tableCaption, String dictKey, int num) throws Throwable {
		int rowindex = this.tableGrid.append();
		this.tableGrid.setString(rowindex, cFromCaption, fromCaption);
		this.tableGrid.setString(rowindex, cTableCaption, tableCaption);
		this.tableGrid.setString(rowindex, cDictKey, dictKey);
		this.tableGrid.setString(rowindex, cNum, String.valueOf(num));

	}

	/**
	 * Adds a detail row with the referencing row's SOID as form ID, the referenced value as
	 * DictID, and a fixed message.
	 */
	private void AddLine(String fromCaption, String tableCaption, String formID, String dictKey, String dictID)
			throws Throwable {
		int rowindex = this.tableGrid.append();
		this.tableGrid.setString(rowindex, cFromCaption, fromCaption);
		this.tableGrid.setString(rowindex, cTableCaption, tableCaption);
		this.tableGrid.setString(rowindex, cFormID, formID);
		this.tableGrid.setString(rowindex, cDictKey, dictKey);
		this.tableGrid.setString(rowindex, cDictID, dictID);
		this.tableGrid.setString(rowindex, cMessage, "已经使用该字典,但已删除,请检查！");
	}
}
