/*
 * Backs a characteristic search screen held in one document. selectCharacteristic copies a picked
 * characteristic into the condition grid SelectCharacteristicGrid3_NODB, and columnExpandSource
 * and getCharacteristic build semicolon-separated "v,v" lists. search turns the condition grid
 * rows and the header category into one parameterized query. Its result replaces the rows of
 * SelectCharacteristic, which is then flagged dirty. search reads the ReCharacteristicID,
 * CompareType and Value columns that selectCharacteristic and the user fill in, so conditions
 * exist only after characteristics have been selected.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import com.vellelia.yigo.struct.datatable.DataTable;

public class CharacteristicQueryFormula extends EntityContextAction {

	// 等于条件
	private final int compareIn = 1;
	// 不等于条件
	private final int compareNotIn = -1;
	// 模糊匹配条件
	private final int compareLike = 0;

	public CharacteristicQueryFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Writes the characteristic's Name into Description on Grid2's current row and into
	 * ReDescription on row selOIDRow of Grid3, stores the ID in ReCharacteristicID, and resets
	 * Value to an empty string so a value typed for an earlier characteristic is not kept on that
	 * row.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void selectCharacteristic(Long CharacteristicID, int selOIDRow) throws Throwable {
		// 传入的特性ID无效 直接返回
		if (CharacteristicID <= 0) {
			return;
		}
		// 根据传入的特性ID获取特性名称
		Object characName = MidContextTool.getDicValue(_context, "MM_Characteristic", CharacteristicID, "Name");

		int currentBookMark = getDocument().getCurrentBookMark("SelectCharacteristicGrid2_NODB");

		// 设置当前行的描述
		getDocument().setValue("Description", currentBookMark, characName);

		// 将选择的特性插入到第3列表
		DataTable dataTable = getDocument().getDataTable("SelectCharacteristicGrid3_NODB");
		// A row is appended only when selOIDRow is past the last row: with 2 rows, selOIDRow 2
		// appends a third row. Either way the row at selOIDRow is written.
		if ((dataTable.size() - 1) < selOIDRow) {
			getDocument().appendDetail("SelectCharacteristicGrid3_NODB");
		}
		// setValue addresses rows by bookmark, so the index is converted after any append so that
		// the new row is found.
		int tem = dataTable.getBookmark(selOIDRow);

		// 设置特性以及相关数据
		getDocument().setValue("ReCharacteristicID", tem, CharacteristicID);
		getDocument().setValue("ReDescription", tem, characName);
		getDocument().setValue("Value", tem, "");
	}

	/**
	 * 根据特性ID获取特性值
	 */
	public String getCharacteristic(Long CharacteristicID) throws Throwable {
		// Non-positive IDs give null, not an empty string.
		if (CharacteristicID <= 0) {
			return null;
		}
		int wordPlace = 0;

		MM_Characteristic Characteristics = MM_Characteristic.load(_context, CharacteristicID);

		DataTable dtValue = Characteristics.getDataTable("EMM_CharacteristicValues");

		StringBuffer buffer = new StringBuffer();
		// Each value is written as ";v,v". For values A and B the buffer becomes ";A,A;B,B", and
		// with the leading semicolon removed below this gives "A,A;B,B". With no values the result
		// is an empty string.
		for (int i = 0; i < dtValue.size(); i++) {
			Object obj_CharacteristicValue = dtValue.getObject(i, "CharacteristicValue");
			buffer.append(";");
			buffer.append(obj_CharacteristicValue);
			buffer.append(",");
			buffer.append(obj_CharacteristicValue);
		}
		// 如果长度大于0才删除第一个字符
		if (dtValue.size() > 0) {
			// 删除第一个字符
			buffer = buffer.delete(wordPlace, wordPlace + 1);
		}
		// 返回格式化后的字符串
		return (buffer.toString());
	}

	/**
	 * 列扩展来源属性 统计所有的特性描述
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String columnExpandSource() throws Throwable {
		int wordPlace = 0;
		// 统计特性组描述
		DataTable dtReDescription = getDocument().getDataTable("SelectCharacteristicGrid3_NODB");
		StringBuffer buffer = new StringBuffer();
		// Same format as getCharacteristic, built from each condition row's ReDescription. With no
		// rows the buffer stays empty and nothing is deleted.
		for (int i = 0; i < dtReDescription.size(); i++) {
			Object objDescription = dtReDescription.getObject(i, "ReDescription");
			buffer.append(";");
			buffer.append(objDescription);
			buffer.append(",");
			buffer.append(objDescription);
		}
		if (buffer.length() > 0) {
			buffer = buffer.delete(wordPlace, wordPlace + 1);
		}
		return (buffer.toString());
	}

	/**
	 * 搜索按钮逻辑
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void search() throws Throwable {
		// HeadCategoryTypeID 类别ID
		Object oCategoryTypeID = getDocument().getHeadFieldValue("HeadCategoryTypeID");
		// 读取查询条件表中的数据，重新组合sql，生成新的Select结果集
		SqlString sql = new SqlString();
		// These column aliases become the keys that copyTable writes into SelectCharacteristic.
		sql.append(
				"SELECT a.Soid oid,a.OID Material,b.CategoryTypeID CategoryTypeID,b.ReferenceBill FormKey,b.CharacteristicValue Result,c.Name queryResult,b.ParentClassificationID MM_Classification FROM bk_material a RIGHT JOIN EMM_Mtl_Characteristic b ON a.SOID = b.SOID LEFT JOIN EMM_Characteristic c ON c.SOID=b.CharacteristicID ");

		boolean hasWhere = false;
		// A blank category or "0" means no category filter, and the characteristic conditions
		// below then open the WHERE clause themselves.
		if (!StringUtil.isBlankOrNull(oCategoryTypeID) && !"0".equals(oCategoryTypeID.toString())) {
			// 附加类别信息
			sql.append(" WHERE b.CategoryTypeID = ").appendPara(oCategoryTypeID);
			hasWhere = true;
		}

		// 获取第3列表的行
		DataTable dtReDescription = getDocument().getDataTable("SelectCharacteristicGrid3_NODB");

		// 根据获取的数据对查询内容进行组合
		if (dtReDescription.size() > 0) {
			// Rows are joined by OR inside one outer parenthesis. For example, a row with no Value
			// followed by a row with CompareType 1 and Value "A,B" gives " WHERE ((
			// CharacteristicID=?) OR ( CharacteristicID=? AND CharacteristicValue  in (?,? )) )".
			sql.append(hasWhere ? " AND (" : " WHERE (");
			for (int i = 0; i < dtReDescription.size(); i++) {
				Object objCharacteristicID = dtReDescription.getObject(i, "ReCharacteristicID");
				int iCompareType = dtReDescription.getInt(i, "CompareType");
				String Value = dtReDescription.getString(i, "Value");
				sql.append("( CharacteristicID=").appendPara(objCharacteristicID);

				if (StringUtil.isBlankOrNull(Value)) {
					// 未填写特性值时只按特性过滤
					sql.append(")");
					// The separator follows every row except the last.
					if (dtReDescription.size() > 1 && i < (dtReDescription.size() - 1)) {
						sql.append(" OR ");
					}
					continue;
				}

				sql.append(" AND CharacteristicValue ");
				if (iCompareType == compareIn) {
					sql.append(" in (");
					appendParaList(sql, Value);
					sql.append(" ))");
				} else if (iCompareType == compareNotIn) {
					sql.append(" not in (");
					appendParaList(sql, Value);
					sql.append(" ))");
				} else {
					// Any CompareType other than 1 or -1, including 0, gives a substring match on
					// the whole Value.
					sql.append(" like ").appendPara("%" + Value + "%").append(")");
				}
				// 用 OR 连接各行的条件
				if (dtReDescription.size() > 1 && i < (dtReDescription.size() - 1)) {
					sql.append(" OR ");
				}
			}
			sql.append(" )");
		}

		DataTable table = _context.getResultSet(sql);

		DataTable tableTmp = getDocument().getDataTable("SelectCharacteristic");
		// 将结果集按列复制到单据表
		copyTable(table, tableTmp);

		// 标记单据表已修改
		getDocument().addDirtyTableFlag("SelectCharacteristic");

	}

	private void copyTable(DataTable sourceTable, DataTable targeTable) {
		// Existing rows are dropped first, so each search fully replaces the previous result.
		// Values are written by the source's column key, so the target's columns must use the same
		// keys.
		targeTable.clear();
		for (int i = 0; i < sourceTable.size(); i++) {
			targeTable.insert(i);
			for (int j = 0; j < sourceTable.getMetaData().getColumnCount(); j++) {
				targeTable.setObject(i, sourceTable.getMetaData().getColumnInfo(j).getColumnKey(),
						sourceTable.getObject(i, j));
			}
		}
	}

	// 将逗号分隔的值作为参数列表 ?,? 追加到sql中
	private void appendParaList(SqlString sql, String value) {
		// Tokens are not trimmed, so "A, B" binds " B". String.split drops trailing empty tokens,
		// so "A,B," binds two parameters.
		String[] tokens = value.split(",");
		for (int i = 0; i < tokens.length; i++) {
			if (i > 0) {
				sql.append(",");
			}
			sql.appendPara(tokens[i]);
		}
	}
}
