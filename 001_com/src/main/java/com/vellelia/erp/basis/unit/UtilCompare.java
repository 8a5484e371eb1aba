/*
 * Compares the column types a form's metadata defines for a table with the column types a database
 * query on the table of the same key reports. compareUtil builds one column-key-to-type-name map
 * from each side. It then walks the metadata map and writes one row per metadata column into the
 * grid CompareGrid1_NODB, marking rows whose type names differ.
 */
package com.vellelia.erp.basis.unit;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UtilCompare extends EntityContextAction {

	public UtilCompare(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void compareUtil(String formKey, String tableKey) throws Throwable {
		RichDocument doc = this._context.getRichDocument();
		MetaTable sourceMeta = getMidContext().getMetaFactory().getMetaForm(formKey).getMetaTable(tableKey);
		DataTable resultTable = doc.getDataTable("CompareGrid1_NODB");
		// Clears rows from any earlier run, so the grid holds only this comparison.
		resultTable.deleteAll();
		
		//元数据的字段信息
		Map<String, String> sourceMetaMap = new HashMap<>();
		MetaColumn metaColumn;
		for (Iterator<MetaColumn> it = sourceMeta.iterator(); it.hasNext();) {
			metaColumn = it.next();
			sourceMetaMap.put(metaColumn.getKey(), DataType.toString(metaColumn.getDataType()));
		}
		
		//源数据库的字段信息
		Map<String, String> sqlMetaMap = new HashMap<>();
		// Only the result set's metadata is read below; its rows are never used.
		SqlString sql = (new SqlString()).append("select * from ", tableKey);
		DataTable testDt = this._context.getResultSet(sql);
		DataTableMetaData dtMetaDataTable = testDt.getMetaData();
		int count = dtMetaDataTable.getColumnCount();
		for (int i = 0; i < count; i++) {
			sqlMetaMap.put(dtMetaDataTable.getColumnInfo(i).getColumnKey(), DataType.toString(dtMetaDataTable.getColumnInfo(i).getDataType()));
		}
		
		int index = 0;
		// Rows follow HashMap key order, not the table's column order. Columns that exist only in
		// the database produce no row.
		for (String sourceColumnKey : sourceMetaMap.keySet()) {
			String sourceColumktype = sourceMetaMap.get(sourceColumnKey);
			String sqltype = sqlMetaMap.get(sourceColumnKey);
			resultTable.insert(index);
			resultTable.setString(index, "sourcekey", sourceColumnKey);
			resultTable.setString(index, "sourcetype", sourceColumktype);
			resultTable.setString(index, "sqltype", sqltype);
			// A metadata column missing from the query result gives a null sqltype. equals(null)
			// is then false, so the row is marked as differing and its sqltype is left empty.
			if(!sourceColumktype.equals(sqltype)) {
				doc.setMessage(sourceColumnKey + "类型不一致");
				resultTable.setString(index, "compare1", "不一致");
			}
			index ++ ;
		}
		doc.addDirtyTableFlag("CompareGrid1_NODB");
	}
}
