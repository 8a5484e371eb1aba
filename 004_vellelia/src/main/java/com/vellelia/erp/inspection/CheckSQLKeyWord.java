/*
 * Flags persisted columns whose database column name is an SQL reserved word. It walks every form
 * in the metadata factory, skips projects for which exclude returns true, resolves each form's
 * data object, and checks each data object only once even when several forms share it. For each
 * valid table it compares the bound column names against KEYWORDS and files one result batch per
 * data object under the project of the form that first reached it.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Description: 所有字段都不允许以SQL中的关键字命名（MySQL、Oracle、SQL Server、达梦共有的保留字）
 */
public class CheckSQLKeyWord implements ICheckTool {

	/**
	 * SQL保留字，按大写比较
	 */
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("ADD", "ALL", "ALTER", "AND", "ANY", "AS",
			"ASC", "BETWEEN", "BY", "CASE", "CHECK", "COLUMN", "CONSTRAINT", "CREATE", "CROSS", "CURRENT", "CURRENT_DATE",
			"CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "DATABASE", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP",
			"ELSE", "END", "EXCEPT", "EXISTS", "FETCH", "FOR", "FOREIGN", "FROM", "FULL", "GRANT", "GROUP", "HAVING", "IN",
			"INDEX", "INNER", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "LIMIT", "LEVEL", "MINUS",
			"NOT", "NULL", "OF", "ON", "OPTION", "OR", "ORDER", "OUTER", "PRIMARY", "PROCEDURE", "REFERENCES", "RIGHT",
			"ROW", "ROWNUM", "ROWS", "SELECT", "SESSION", "SET", "SIZE", "TABLE", "THEN", "TO", "TOP", "TRIGGER", "UNION",
			"UNIQUE", "UPDATE", "USER", "VALUES", "VIEW", "WHEN", "WHERE", "WITH"));

	@Override
	public String getCheckName() {
		return "SQL关键字检查";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkSQLKeyWord(metaFactory);
	}

	private void checkSQLKeyWord(IMetaFactory metaFactory) throws Throwable {
		// 同一数据对象只检查一次
		Set<String> checkedDataObjects = new HashSet<String>();
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String projectKey = metaFormProfile.getProject().getKey();
			// A form of an excluded project is skipped before its data object is looked up, so
			// that data object is not yet marked as checked.
			if (exclude(projectKey)) {
				continue;
			}
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
			// Set.add returns false for a key already seen, so if forms A and B share data object
			// D, D is checked only under A's project. A form with no data source or no data object
			// is skipped.
			if (dataObject == null || !checkedDataObjects.add(dataObject.getKey())) {
				continue;
			}
			MetaTableCollection tableCollection = dataObject.getTableCollection();
			if (tableCollection == null) {
				continue;
			}
			ArrayList<Object> resultList = new ArrayList<Object>();
			for (MetaTable metaTable : tableCollection) {
				// Tables that ErpToolUtils.isValidTable rejects are skipped whole, including all
				// their columns.
				if (!ErpToolUtils.isValidTable(metaTable)) {
					continue;
				}
				for (MetaColumn metaColumn : metaTable) {
					if (!metaColumn.isPersist()) {
						continue;
					}
					String columnName = metaColumn.getBindingDBColumnName();
					// Only persisted columns with a non-null bound name reach here. Upper-casing
					// makes the match case-insensitive, so a column named order or Order becomes
					// ORDER and is reported.
					if (columnName != null && KEYWORDS.contains(columnName.toUpperCase())) {
						resultList.add(new StringBuilder().append("SQL关键字检查: 数据对象 ").append(dataObject.getKey()).append(" 中表 ")
								.append(metaTable.getBindingDBTableName()).append(" 的字段 ").append(columnName).append(" 为SQL关键字").toString());
					}
				}
			}
			// Called even when resultList is empty, so each checked data object adds one batch.
			ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
		}
	}
}
