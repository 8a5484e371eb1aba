/*
 * Turns the rows of table EFI_AvsSolution into an advanced search, where each row holds a field, a
 * condition code, a value, a relation and bracket counts. Parent-document functions fill the
 * screen's pickers: the searchable fields, the conditions allowed for a field's cell type, and the
 * key of the cell that shows a row's value. Document functions then walk the rows in order and
 * build either a parameterized SQL predicate or a readable description. Both use
 * AccountAnalysisFunction to find each field's dictionary key and column. Picker strings are
 * "key,label" entries joined by semicolons.
 */
package com.vellelia.erp.fi.report;

import com.vellelia.erp.billentity.EFI_Favorite;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.CondSign;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.util.Iterator;
import java.util.List;

public class AvsSolutionFunction extends EntityContextAction {

	/**
	 * Comma separates key from label inside an entry, and separates multiple IDs inside a value;
	 * semicolon separates entries.
	 */
	private static final String COMMA_SEPARATOR = ",";
	private static final String SEMICOLON_SEPARATOR = ";";

	public AvsSolutionFunction(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	public int getGridIndex() throws Throwable {
		return 0;
	}

	/**
	 * Starts from the analysis list that AccountAnalysisFunction returns for fieldKey, then
	 * appends each query-marked detail-row cell of every grid in the parent form as
	 * ";key,caption". For example, a list "A,Dept" plus a query cell Amt captioned Amount gives
	 * "A,Dept;Amt,Amount".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getAdvancedFldListValue(String fieldKey) throws Throwable {
		AccountAnalysisFunction af = new AccountAnalysisFunction(this.getMidContext());
		String advancedFldList = af.getAnalysisesNotIncludeAccount(fieldKey);
		RichDocumentContext ctx = (RichDocumentContext) this.getMidContext().getDefaultContext();
		RichDocumentContext parentContext = ctx.getParentContextEnsure();
		// Without a parent form there are no grid cells to add, so only the analysis list is
		// returned.
		if (parentContext == null) {
			return advancedFldList;
		}
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(parentContext.getFormKey()));
		for (MetaComponent component : (List<MetaComponent>) (List) lookup.getAllComponent()) {
			// 217: 表格控件
			if (component.getControlType() == 217) {
				MetaGrid metaGrid = (MetaGrid) component;
				// Only the detail row of each grid is scanned; cells in other rows never become
				// searchable.
				for (Iterator iterator = metaGrid.getDetailMetaRow().iterator(); iterator.hasNext();) {
					MetaGridCell cell = (MetaGridCell) iterator.next();
					if (cell.isAsQuery()) {
						advancedFldList += SEMICOLON_SEPARATOR + cell.getKey() + COMMA_SEPARATOR + cell.getCaption();
					}
				}
			}
		}
		return advancedFldList;
	}

	/**
	 * Returns the "code,symbol" conditions allowed for fieldKey's cell type in the parent form;
	 * the codes are the ones getAdvancedSearchString later reads from Condition_AVS. A key the
	 * form does not contain is treated as type 206 and gets the full list, including in and like.
	 * A key that is found but has no grid cell keeps -1 and yields "-1,".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getConditionListValue(String fieldKey) throws Throwable {
		StringBuilder builder = new StringBuilder();
		RichDocumentContext ctx = (RichDocumentContext) this.getMidContext().getDefaultContext();
		RichDocumentContext parentContext = ctx.getParentContextEnsure();
		if (parentContext == null) {
			return builder.toString();
		}
		MetaForm aForm = this.getMidContext().getMetaFactory().getMetaForm(parentContext.getFormKey());
		IDLookup lookup = IDLookup.getIDLookup(aForm);
		int type = -1;
		if (aForm != null) {
			if (lookup.containFieldKey(fieldKey)) {
				MetaGridCell cell = lookup.getGridCellByKey(fieldKey);
				if (cell != null) {
					type = cell.getCellType();
				}
			}
			else {
				type = 206;
			}
		}

		// 按单元格类型列出可用的条件，格式为 条件值,显示符号;
		switch (type) {
			case 204:
			case 206:
				builder.append(9).append(COMMA_SEPARATOR).append("in").append(SEMICOLON_SEPARATOR);
				builder.append(0).append(COMMA_SEPARATOR).append("=").append(SEMICOLON_SEPARATOR);
				builder.append(1).append(COMMA_SEPARATOR).append(">").append(SEMICOLON_SEPARATOR);
				builder.append(2).append(COMMA_SEPARATOR).append(">=").append(SEMICOLON_SEPARATOR);
				builder.append(3).append(COMMA_SEPARATOR).append("<").append(SEMICOLON_SEPARATOR);
				builder.append(4).append(COMMA_SEPARATOR).append("<=").append(SEMICOLON_SEPARATOR);
				builder.append(5).append(COMMA_SEPARATOR).append("<>").append(SEMICOLON_SEPARATOR);
				builder.append(7).append(COMMA_SEPARATOR).append("like").append(SEMICOLON_SEPARATOR);
				break;
			case 205:
			case 210:
				builder.append(0).append(COMMA_SEPARATOR).append("=").append(SEMICOLON_SEPARATOR);
				builder.append(1).append(COMMA_SEPARATOR).append(">").append(SEMICOLON_SEPARATOR);
				builder.append(2).append(COMMA_SEPARATOR).append(">=").append(SEMICOLON_SEPARATOR);
				builder.append(3).append(COMMA_SEPARATOR).append("<").append(SEMICOLON_SEPARATOR);
				builder.append(4).append(COMMA_SEPARATOR).append("<=").append(SEMICOLON_SEPARATOR);
				builder.append(5).append(COMMA_SEPARATOR).append("<>").append(SEMICOLON_SEPARATOR);
				break;
			case 215:
				builder.append(0).append(COMMA_SEPARATOR).append("=").append(SEMICOLON_SEPARATOR);
				builder.append(7).append(COMMA_SEPARATOR).append("like").append(SEMICOLON_SEPARATOR);
				break;
			default:
				builder.append(-1).append(COMMA_SEPARATOR).append(SEMICOLON_SEPARATOR);
				break;
		}

		// Drops the final semicolon; type 215, for example, builds "0,=;7,like;" and returns
		// "0,=;7,like".
		if (builder.length() > 0) {
			builder = builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

	/**
	 * Returns key + ".in" when the field's type is 204 or 206 and the condition is 9 (in);
	 * otherwise it returns key unchanged. A dictionary analysis field counts as 206 unless the
	 * parent form has a grid cell for the key, in which case that cell's type wins. Without a
	 * parent context it returns the whole dictionary-analysis list instead of a key.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public String getDynCellKey(String key, String condition) throws Throwable {
		AccountAnalysisFunction af = new AccountAnalysisFunction(this.getMidContext());
		String fld_AVS = af.getAllDicAnalysises();
		RichDocumentContext ctx = (RichDocumentContext) this.getMidContext().getDefaultContext();
		RichDocumentContext parentContext = ctx.getParentContextEnsure();
		if (parentContext == null) {
			return fld_AVS;
		}
		IDLookup lookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(parentContext.getFormKey()));
		int type = -1;
		if (af.getAnalysisFieldTypeIsDic(key)) {
			type = 206;
		}
		if (lookup.containFieldKey(key)) {
			MetaGridCell cell = lookup.getGridCellByKey(key);
			if (cell != null) {
				type = cell.getCellType();
			}
		}
		String newKey = key;
		switch (type) {
			case 204:
			case 206:
				// The condition arrives as text, so it is converted before being compared with 9.
				int op = TypeConvertor.toInteger(condition);
				// 9: in 条件
				if (op == 9) {
					newKey += ".in";
				}
				break;
			default:
				break;
		}

		return newKey;
	}

	/**
	 * Walks the rows in order and wraps the result in "( 1=1 ... )". Each row adds its relation,
	 * its left brackets, one condition and its right brackets. Bracket counts are summed over all
	 * rows, and only the totals are compared, not their positions. Having no rows gives an empty
	 * SqlString. Any failure, including a blank field or unequal totals, is rethrown wrapped in an
	 * Exception.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public SqlString getAdvancedSearchString(boolean balTable, String tableShortName, boolean needUseBalanceFileds) throws Throwable {
		SqlString sb = new SqlString();
		try {
			DataTable dt = this.getDocument().getDataTable("EFI_AvsSolution");
			if (dt == null || dt.size() <= 0) {
				return new SqlString();
			}
			AccountAnalysisFunction af = new AccountAnalysisFunction(this.getMidContext());

			int i = 0;
			int leftBracketTotal = 0;
			int rightBracketTotal = 0;
			dt.beforeFirst();
			while (dt.next()) {
				i++;
				int leftBracket = dt.getInt("LeftBracket_AVS");
				leftBracketTotal += leftBracket;
				int rightBracket = dt.getInt("RightBracket_AVS");
				rightBracketTotal += rightBracket;
				if (dt.isFirst()) {
					sb.append("( 1=1 ");
				}

				// 101: 并且
				String relation = dt.isFirst() || dt.getInt("Relation_AVS") == 101 ? " AND " : " OR ";
				sb.append(relation);
				sb.append(repeatString(leftBracket, "("));
				String aFldKey = dt.getString("Field_AVS");
				if (StringUtil.isBlankOrNull(aFldKey)) {
					// i counts rows from 1, so the message names the row the user sees.
					throw new Exception("第" + i + "行的字段不能为空");
				}
				String dicTable = af.getDicKey(aFldKey);
				// A non-empty dictionary key marks the field as a dictionary (analysis) field; an
				// empty one means a plain column.
				String assistField = dicTable.length() > 0 ? dicTable : "";

				// needUseBalanceFileds picks the relation field key instead of the balance field
				// key as the column being filtered.
				String aBkbField = needUseBalanceFileds ? af.getRelationFieldKey(assistField) : af.getBalanceFieldKey(assistField);
				String value = dt.getString("Value_AVS");
				int condition = dt.getInt("Condition_AVS");
				// 字段包含辅助核算
				if (assistField.length() > 0) {
					// 辅助核算项为空时只要求该字段大于0
					if (StringUtil.isBlankOrNull(value) || value.equalsIgnoreCase("0")) {
						// A blank value or "0" means any item, so the only requirement is that the
						// column is above 0, for example "T.X>0" when tableShortName is "T".
						if (StringUtil.isBlankOrNull(tableShortName)) {
							sb.append(aBkbField).append(">0");
						}
						else {
							sb.append(tableShortName).append(".").append(aBkbField).append(">0");
						}

					}
					else {
						if (StringUtil.isBlankOrNull(tableShortName)) {
							sb.append(aBkbField).append(" ").append("IN").append(" (");
						}
						else {
							sb.append(tableShortName).append(".").append(aBkbField).append(" ").append("IN").append(" (");
						}

						// The value is a comma-separated list of dictionary IDs; the inner SQL
						// selects the matching SOIDs, or lists the IDs directly for in.
						SqlString aFilter = buildDicFilterSql("Field_AVS", value, assistField, condition);
						sb.append(aFilter);
						sb.append(")");
					}
				}
				else {
					// Plain fields compare the field key with CondSign's symbol and bind the value
					// as a parameter instead of inlining it.
					sb.append(aFldKey).append(" ").append(CondSign.toString(condition)).append(" ").appendPara(value);
				}
				sb.append(repeatString(rightBracket, ")"));
				// Closes the "( 1=1" wrapper opened on the first row.
				if (dt.isLast()) {
					sb.append(")");
				}
			}
			if (leftBracketTotal != rightBracketTotal) {
				throw new Exception("左右括号不匹配,请检查!");
			}
			return sb;
		}
		catch (Throwable e) {
			throw new Exception(e);
		}
	}

	/**
	 * A count of zero or less gives an empty string.
	 */
	private String repeatString(int times, String symbol) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < times; i++) {
			sb.append(symbol);
		}
		return sb.toString();
	}

	/**
	 * Builds the body of an IN (...) for dictionary dicTab. If the first ID is 0 or -1, or dicTab
	 * is empty, the body is empty. For op 9 the IDs are bound as a list. Otherwise each ID becomes
	 * an OR'ed condition on the dictionary's main table using its tree bounds: > and >= compare
	 * TLeft, < and <= compare TRight, like matches Code against the item's code wrapped in %, and
	 * any other op uses SOID equality. A value that is neither Long nor String gives an empty
	 * SqlString.
	 */
	private SqlString buildDicFilterSql(String aFldKey, Object value, String dicTab, int op) throws Throwable {
		SqlString sql = new SqlString();
		if (value instanceof Long || value instanceof String) {
			String[] values = TypeConvertor.toString(value).split(COMMA_SEPARATOR);
			if (values.length > 0) {
				SqlString sbCondition = new SqlString();
				if ("0".equalsIgnoreCase(values[0]) || "-1".equalsIgnoreCase(values[0]) || dicTab.length() == 0) {
					return new SqlString();
				}
				else {
					// 9: in 条件，直接使用原值
					if (op == 9) {
						return buildValueListSql(values);
					}
					try {
						RichDocumentContext ctx = (RichDocumentContext) this.getMidContext().getDefaultContext();
						for (String dictOID : values) {
							Item dictItem = this.getMidContext().getDicItem(dicTab, TypeConvertor.toLong(dictOID));
							// An ID with no dictionary item makes the inner query select every
							// SOID, so the row does not narrow the result.
							if (dictItem == null) {
								// 数据在表之中无效，不做过滤
								return SqlString.format(" SELECT SOID FROM %s ", ctx.getVE().getMetaFactory().getDataObject(dicTab).getMainTableKey());
							}
							int currentLeft = TypeConvertor.toInteger(dictItem.getValue("TLeft"));
							int currentRight = TypeConvertor.toInteger(dictItem.getValue("TRight"));

							String mainTableKey = ctx.getVE().getMetaFactory().getDataObject(dicTab).getMainTableKey();
							String usedCode = "";
							String metaTableKey = mainTableKey;
							// UseCode is preferred when the main table has that column; otherwise
							// Code is used.
							if (dictItem.getItemTable(metaTableKey).existsColKey("UseCode")) {
								usedCode = TypeConvertor.toString(dictItem.getValue("UseCode"));
							}
							else {
								usedCode = TypeConvertor.toString(dictItem.getValue("Code"));
							}

							// Items without positive TLeft and TRight fall back to matching their
							// own SOID.
							if (currentLeft > 0 && currentRight > 0) {
								switch (op) {
									case 0: // =
										sbCondition.append("(SOID=").appendPara(dictOID).append(") OR ");
										break;
									case 1: // >
										sbCondition.append("(TLeft>").appendPara(currentLeft).append(") OR ");
										break;
									case 2: // >=
										sbCondition.append("(TLeft>=").appendPara(currentLeft).append(") OR ");
										break;
									case 3: // <
										sbCondition.append("(TRight<").appendPara(currentRight).append(") OR ");
										break;
									case 4: // <=
										sbCondition.append("(TRight<=").appendPara(currentRight).append(") OR ");
										break;
									case 7: // like
										sbCondition.append("(Code like ").appendPara("%" + usedCode + "%").append(") OR ");
										break;
									default:
										sbCondition.append("(SOID=").appendPara(dictOID).append(") OR ");
										break;
								}
							}
							else {
								sbCondition = sbCondition.append("(SOID=").appendPara(dictOID).append(") OR ");
							}
						}
						if (sbCondition.length() > 0) {
							// Removes "OR " but keeps the space before it; "(SOID=?) OR (SOID=?)
							// OR " becomes "(SOID=?) OR (SOID=?) ".
							sbCondition = sbCondition.subString(0, sbCondition.length() - 3);
						}
						sql = SqlString.format(" SELECT SOID FROM %s WHERE %s ", ctx.getVE().getMetaFactory().getDataObject(dicTab).getMainTableKey(), sbCondition);
					}
					catch (Exception ex) {
						// Any failure while looking up items falls back to the literal ID list,
						// the same as for in.
						return buildValueListSql(values);
					}
				}
			}
		}
		return sql;
	}

	/**
	 * Each value is trimmed and bound as its own parameter, so "1, 2" becomes the parameters "1"
	 * and "2" separated by a comma.
	 */
	private SqlString buildValueListSql(String[] values) {
		SqlString sql = new SqlString();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sql.append(COMMA_SEPARATOR);
			}
			sql.appendPara(values[i].trim());
		}
		return sql;
	}

	/**
	 * Turns IDs into display names. If the first ID is 0 or -1, or there is no dictionary, it
	 * returns "全部". Otherwise it joins the names of the first three IDs and adds "等" when there
	 * are more: IDs 5,6,7,8 give "n5,n6,n7,等". An unknown ID returns null. Any exception falls
	 * back to the raw value.
	 */
	private String getDicValueNames(String aFldKey, Object value, String dicTab) throws Throwable {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Long || value instanceof String) {
			String[] values = TypeConvertor.toString(value).split(COMMA_SEPARATOR);
			if (values.length > 0) {
				if ("0".equalsIgnoreCase(values[0]) || "-1".equalsIgnoreCase(values[0]) || dicTab.length() == 0) {
					return "全部";
				}
				try {
					int i = 0;
					for (String dictOID : values) {
						if (i == 3) {
							break; // 显示前3条
						}

						i++;

						Item dictItem = this.getMidContext().getDicItem(dicTab, TypeConvertor.toLong(dictOID));
						if (dictItem == null) {
							// 数据在表之中无效，不做过滤
							return null;
						}
						String name = TypeConvertor.toString(dictItem.getValue("Name"));
						sb.append(name).append(COMMA_SEPARATOR);
					}
					if (values.length > 3) {
						sb.append("等").append(COMMA_SEPARATOR); // 标记数据还有
					}
					if (sb.length() > 0) {
						// Drops the trailing comma left by the last appended name.
						sb = new StringBuilder(sb.substring(0, sb.length() - 1));
					}
				}
				catch (Exception ex) {
					sb = new StringBuilder(value.toString());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the rows the same way as getAdvancedSearchString but writes captions, condition
	 * symbols and value names. There is no 1=1 wrapper, so the relation is written only between
	 * rows, using the same 101 rule. Brackets are copied but never checked here.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getAdvancedSearchDescription() throws Throwable {
		StringBuilder sb = new StringBuilder();
		try {
			DataTable dt = this.getDocument().getDataTable("EFI_AvsSolution");
			if (dt == null || dt.size() <= 0) {
				return "";
			}
			AccountAnalysisFunction af = new AccountAnalysisFunction(this.getMidContext());

			dt.beforeFirst();
			while (dt.next()) {
				int leftBracket = dt.getInt("LeftBracket_AVS");
				int rightBracket = dt.getInt("RightBracket_AVS");
				// 101: 并且
				String relation = dt.getInt("Relation_AVS") == 101 ? " 并且 " : " 或者 ";
				if (!dt.isFirst()) {
					sb.append(relation);
				}
				sb.append(repeatString(leftBracket, "("));
				String aFldKey = dt.getString("Field_AVS");
				String assistField = af.getDicKey(aFldKey);
				sb.append(af.getCaption(aFldKey));

				String value = dt.getString("Value_AVS");
				int condition = dt.getInt("Condition_AVS");
				sb.append(" ").append(CondSign.toString(condition));
				if (!StringUtil.isBlankOrNull(value)) {
					sb.append(" (");
					sb.append(getDicValueNames("field_AVS", value, assistField));
					sb.append(")");
				}
				else {
					// A blank value shows "全部" without the parentheses.
					sb.append("全部");
				}
				sb.append(repeatString(rightBracket, ")"));
			}
		}
		catch (Throwable e) {
			throw new Exception(e);
		}
		return sb.toString();
	}

	/**
	 * Loads the current user's favorite for billKey that is flagged as default, and returns its
	 * OID, or 0 when there is none.
	 */
	public Long getDefaultFavoriteID(String billKey) throws Throwable {
		Long OID = 0l;
		EFI_Favorite favorite = EFI_Favorite.loader(this._context).BillKey(billKey).CreateID(this.getUserID()).IsDefault(1).load();
		if (favorite != null) {
			OID = favorite.getOID();
		}

		return OID;
	}
}
