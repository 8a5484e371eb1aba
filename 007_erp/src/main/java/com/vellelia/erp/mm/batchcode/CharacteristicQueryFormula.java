/*
 * Backs a characteristic-selection form. It copies a chosen characteristic into two in-memory
 * grids, builds semicolon-separated option strings from characteristic values or grid
 * descriptions, and runs a material search. search reads the characteristic grid that
 * selectCharacteristic fills and turns each of its rows into an OR-joined condition on
 * EMM_Mtl_Characteristic. It then copies the query rows into the SelectCharacteristic table.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class CharacteristicQueryFormula extends EntityContextAction {
	public CharacteristicQueryFormula(RichDocumentContext context) {
		super(context);
	}
	//查询
	public void selectCharacteristic(Long characteristicId) throws Throwable {
		// A non-positive id returns before anything is written, so both grids stay untouched.
		if (characteristicId <= 0)
			return;
		//选择描述
		Object name = MidContextTool.getDicValue(_context, "MM_Characteristic", characteristicId, "Name");
		// Description is written on the select grid's current row, and that same index is the row
		// updated in the characteristic grid when no row is appended.
		int current = getDocument().getCurrentBookMark("SelectCharacteristicSelectCharacteristicGrid_NODB");
		getDocument().setValue("Description", current, name);
		DataTable leftTable = getDocument().getDataTable("SelectCharacteristicCharacteristicGrid_NODB");
		int size = current;
		// A row is appended only while this grid is shorter than the select grid, and the values
		// below go to the index appendDetail returns. Otherwise size stays at the current row of
		// the select grid, so the matching row is updated.
		if (leftTable.size() < getDocument().getDataTable("SelectCharacteristicSelectCharacteristicGrid_NODB").size()) {
			size = getDocument().appendDetail("SelectCharacteristicCharacteristicGrid_NODB");
		}
		//特性明细
		getDocument().setValue("ReCharacteristicID", size, characteristicId);
		getDocument().setValue("ReDescription", size, name);
		// Clearing Value means a newly chosen characteristic starts without a value filter, so
		// search matches it on CharacteristicID alone.
		getDocument().setValue("Value", size, "");
	}
	//取值
	public String getCharacteristic(Long characteristicId) throws Throwable {
		if (characteristicId <= 0)
			return null;
		//查询EMM_CharacteristicValue表
		MM_Characteristic b = MM_Characteristic.load(_context, characteristicId);
		DataTable FEMM_CharacteristicValue = b.getDataTable("EMM_CharacteristicValue");
		StringBuffer strbufer = new StringBuffer();
		// Each value becomes a "value,value" pair, and the pairs are joined by ";". For example,
		// values A and B build ";A,A;B,B", and after the leading ";" is dropped the result is
		// "A,A;B,B". A characteristic with no values yields an empty string.
		for (int i = 0; i < FEMM_CharacteristicValue.size(); i++) {
			//组合带返回格式
			Object val = FEMM_CharacteristicValue.getObject(i, "CharacteristicValue");
			strbufer.append(";").append(val).append(",").append(val);
		}
		//去掉首个
		if (FEMM_CharacteristicValue.size() > 0)
			strbufer = strbufer.delete(0, 1);
		return strbufer.toString();
	}
	//下拉取值
	public String columnExpandSource() throws Throwable {
		DataTable leftTable = getDocument().getDataTable("SelectCharacteristicCharacteristicGrid_NODB");
		StringBuffer strbufer = new StringBuffer();
		// Uses the same pair format as getCharacteristic, but built from the descriptions already
		// placed in the characteristic grid, so the list offers just the characteristics chosen so
		// far.
		for (int j = 0; j < leftTable.size(); j++) {
			Object val = leftTable.getObject(j, "ReDescription");
			strbufer.append(";").append(val).append(",").append(val);
		}
		if (strbufer.length() > 0)
			strbufer = strbufer.delete(0, 1);
		return strbufer.toString();
	}

	public void search() throws Throwable {
		Object head_CategoryTypeID = getDocument().getHeadFieldValue("Head_CategoryTypeID");
		SqlString fieldSql = MetaTableCache.getMultilLangCol(_context.getDBManager(), "EMM_Characteristic", "Name", "c");
		SqlString sql = new SqlString()
				.append(
						"SELECT a.Soid oid,a.OID Material,b.CategoryTypeID CategoryTypeID,b.ReferenceBill FormKey,b.CharacteristicValue Result,")
						.append(fieldSql)
						.append(
								" queryResult,b.ParentClassificationID MM_Classification FROM bk_material a RIGHT JOIN EMM_Mtl_Characteristic b ON a.SOID = b.SOID LEFT JOIN EMM_Characteristic c ON c.SOID=b.CharacteristicID ");
		// A blank head category or "0" means no category filter, and the grid clause must then
		// open with WHERE instead of AND.
		boolean hasCategory = !StringUtil.isBlankOrNull(head_CategoryTypeID)&&!"0".equals(head_CategoryTypeID.toString());
		if (hasCategory)
			sql.append(" WHERE b.CategoryTypeID = ").appendPara(head_CategoryTypeID);
		DataTable midTable = getDocument().getDataTable("SelectCharacteristicCharacteristicGrid_NODB");
		// Rows are OR-joined inside one outer group. For example, row 1 with value "x" and compare
		// type 0, plus row 2 with no value, give roughly "WHERE ((CharacteristicID=? AND
		// CharacteristicValue like ?) OR (CharacteristicID=?))" with parameters id1, "%x%", id2.
		if (midTable.size() > 0) {
			sql.append(hasCategory ? " AND (" : " WHERE (");
			for (int i = 0; i < midTable.size(); i++) {
				Object soidObj = midTable.getObject(i, "ReCharacteristicID");
				int Type = midTable.getInt(i, "CompareType");
				String str = midTable.getString(i, "Value");
				sql.append("( CharacteristicID=").appendPara(soidObj);
				if (!StringUtil.isBlankOrNull(str)) {

					sql.append(" AND CharacteristicValue ");
					// CompareType 1 and -1 pass Value through SqlStringUtil.genMultiParameters for
					// IN or NOT IN. Any other type falls back to a substring LIKE match on the
					// value.
					if(Type==COMPARE_IN)
						sql.append(" in (", SqlStringUtil.genMultiParameters(str), " ))");
					else if(Type==COMPARE_NOT_IN)
						sql.append(" not in (", SqlStringUtil.genMultiParameters(str), " ))");
					else {
						sql.append(" like ");
						sql.appendPara("%" + str + "%");
						sql.append(")");
					}
					// The OR is left out after the last row, so the outer group closes directly
					// after it.
					if (midTable.size() > 1 && i < midTable.size() - 1)
						sql.append(" OR ");
				} else {
					sql.append(")");
					if (midTable.size() > 1 && i < midTable.size() - 1)
						sql.append(" OR ");
				}

			}
			sql.append(" )");
		}
		DataTable resultTable = this._context.getResultSet(sql);
		// Result columns are copied by their SELECT aliases (oid, Material, CategoryTypeID,
		// FormKey, Result, queryResult, MM_Classification), which become the keys used on the
		// SelectCharacteristic table.
		copyTable(resultTable, getDocument().getDataTable("SelectCharacteristic"));
		getDocument().addDirtyTableFlag("SelectCharacteristic");
	}

	/**
	 * Empties dest, then inserts one row per source row and sets each source column onto the dest
	 * column with the same key.
	 */
	private void copyTable(DataTable org, DataTable dest) {
		dest.clear();
		// 遍历原表
		for (int i = 0; i < org.size(); i++) {
			dest.insert(i);
			for (int j = 0; j < org.getMetaData().getColumnCount(); j++)
				dest.setObject(i, org.getMetaData().getColumnInfo(j).getColumnKey(), org.getObject(i, j));
		}

	}
	/**
	 * Compare-type codes read from the grid's CompareType column.
	 */
	private final int COMPARE_IN = 1;    //等于
	private final int COMPARE_NOT_IN = -1;    //不等于
}
