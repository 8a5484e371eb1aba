/*
 * Supplies formula functions for maintaining condition records and condition tables. They build
 * semicolon-separated "key,caption" option lists from condition table definitions, access
 * sequences and data-map metadata, and derive default valid-from and valid-to dates from a
 * condition type. They also check that scale rows under one header row run in strict order, and
 * copy values between a header field and the first detail row under it. Lookups go through the mid
 * context's loaders and meta factory, while edits go to the current rich document, with results
 * returned to the client as SetFieldError or ShowData UICommands. Several methods read the
 * document's current row and bookmarks, so they act on whichever grid row is current when called.
 */
package com.vellelia.erp.basis.condition;

import com.vellelia.erp.billentity.AccessSequence;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.EGS_A_A_TX_003_Dtl;
import com.vellelia.erp.billentity.EGS_AccessSequenceDtl;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EGS_DefineConditionTable;
import com.vellelia.erp.billentity.EGS_MaintanceCondRecord_Dtl;
import com.vellelia.erp.billentity.MaintanceConditionRecord;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each method works on the document and mid context supplied through the inherited
 * EntityContextAction; the class keeps no fields of its own.
 */
public class ConditionTableFormula extends EntityContextAction {

	public ConditionTableFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Lists enabled condition table definitions whose usage and application match the arguments,
	 * ignoring case; keyFigure is not read. Each match adds ";code,code name", so codes P1 "Price"
	 * and P2 "Disc" give "P1,P1 Price;P2,P2 Disc". No match returns "".
	 */
	@PublishToERPFamily
	public String getConditionTableList(String usage, String module, String keyFigure) throws Throwable {
		List<EGS_DefineConditionTable> table = EGS_DefineConditionTable.loader(this.getMidContext()).Enable(1)
				.loadList();
		String result = "";

		for (EGS_DefineConditionTable egsDefineConditionTable : table) {
			String usage1 = egsDefineConditionTable.getTableUsage();
			String module1 = egsDefineConditionTable.getApplication();
			String name = egsDefineConditionTable.getName();
			String code = egsDefineConditionTable.getCode();
			if (usage1.equalsIgnoreCase(usage) && module1.equalsIgnoreCase(module)) {
				result += ";" + code + "," + code + " " + name;
			}
		}

		// substring(1) drops only the separator before the first entry; an empty result is
		// returned as is.
		if (result.length() > 0) {
			result = result.substring(1);
		}
		return result;
	}

	/**
	 * 在该界面使用此函数可以指定form
	 */
	public String getConditionFieldKeys(String keyFigure, String form, String map) throws Throwable {
		String x_form = form;
		String x_map = map;
		// An explicit map wins, and form is then passed on unchanged. Without a map, the map key
		// is derived from form, or from keyFigure when form is also empty: keyFigure "X" gives
		// form "A_X" and map "A_X_ConditionTechnologyCalStructure_Map".
		if (map.length() == 0) {
			if (form.length() > 0) {
				x_form = form;
				x_map = form + "_" + "ConditionTechnologyCalStructure" + "_" + "Map";
			} else {
				x_form = ("A_" + keyFigure);
				x_map = ("A_" + keyFigure + "_" + "ConditionTechnologyCalStructure"
						+ "_" + "Map");
			}
		}

		return getCalStructureFieldKeys(x_map, x_form);
	}

	public String getConditionResultFieldKeys(String keyFigure, String map) throws Throwable {
		// 条件表计算结构字段
		if (ERPStringUtil.isBlankOrNull(map)) {
			// Unlike getConditionFieldKeys, no "A_" prefix is added here, and keyFigure is also
			// passed on as the form key, so "X" gives map "X_ConditionTechnologyCalStructure_Map"
			// and form "X".
			map = keyFigure + "_" + "ConditionTechnologyCalStructure" + "_" + "Map";
		}

		return pGetConditionResultFieldKeys(keyFigure, map, false);
	}

	public String getConditionScaleResultFieldKeys(String keyFigure, String map) throws Throwable {
		// 条件表计算结构字段
		if (ERPStringUtil.isBlankOrNull(map)) {
			map = keyFigure + "_" + "ConditionTechnologyCalStructure" + "_" + "Map";
		}

		// Same defaulting as getConditionResultFieldKeys, but the true flag asks for the scale
		// field table only.
		return pGetConditionResultFieldKeys(keyFigure, map, true);
	}

	/**
	 * 获取条件结果字段
	 * 
	 * @param scale
	 *            是否为等级条件表
	 */
	public String pGetConditionResultFieldKeys(String form, String map, boolean scale) throws Throwable {
		// Reads the named data map and lists the definitions of its source fields as "key,caption"
		// pairs joined by semicolons, with captions taken from the form's field lookup. When the
		// map does not exist the result is "".
		String ret = "";
		ERPMetaMap metaPushConfig = this.getMidContext().getMetaFactory()
				.getMetaCustomObject(ERPMetaMap.class, map);

		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(form));

		if (metaPushConfig == null) {
			return ret;
		}

		for (Iterator<ERPMetaSourceTable> iter = metaPushConfig.getSourceTableCollection().iterator(); iter.hasNext();) {
			ERPMetaSourceTable metaPushMap = iter.next();
			String tableKey = metaPushMap.getTargetTableKey();
			// This test and the next admit only EGS_ConditionScaleTableFields when scale is true
			// and every other target when it is false; the check after them narrows the non-scale
			// case to EGS_ConditionTableFields.
			if (!scale && tableKey.equalsIgnoreCase("EGS_ConditionScaleTableFields")) {
				continue;
			}
			if (scale && !tableKey.equalsIgnoreCase("EGS_ConditionScaleTableFields")) {
				continue;
			}
			if (!metaPushMap.getTargetTableKey().equalsIgnoreCase("EGS_ConditionTableFields")
					&& !metaPushMap.getTargetTableKey().equalsIgnoreCase("EGS_ConditionScaleTableFields")) {
				continue;
			}

			for (Iterator<MetaSourceField> iterField = metaPushMap.iterator(); iterField.hasNext();) {
				MetaSourceField metaField = iterField.next();
				String key = metaField.getDefinition();
				String caption = idLookup.getFieldCaption(key);
				// A field with no caption on the form shows its definition key instead, so the
				// pair reads "key,key".
				if (ERPStringUtil.isBlankOrNull(caption)) {
					caption = key;
				}
				ret += key + "," + caption + ";";
			}
		}

		if (ret.length() > 0) {
			// Removes the semicolon added after the last pair.
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * Same walk as pGetConditionResultFieldKeys, restricted to the EGS_ConditionTechCalStructure
	 * target table, with captions looked up on the given form.
	 */
	private String getCalStructureFieldKeys(String map, String form) throws Throwable {
		String ret = "";
		ERPMetaMap metaPushConfig = this.getMidContext().getMetaFactory()
				.getMetaCustomObject(ERPMetaMap.class, map);

		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(form));

		if (metaPushConfig == null) {
			return ret;
		}

		for (Iterator<ERPMetaSourceTable> iter = metaPushConfig.getSourceTableCollection().iterator(); iter.hasNext();) {
			ERPMetaSourceTable metaPushMap = iter.next();
			if (!metaPushMap.getTargetTableKey().equalsIgnoreCase("EGS_ConditionTechCalStructure")) {
				continue;
			}

			for (Iterator<MetaSourceField> iterField = metaPushMap.iterator(); iterField.hasNext();) {
				MetaSourceField metaField = iterField.next();
				String key = metaField.getDefinition();
				String caption = idLookup.getFieldCaption(key);
				if (ERPStringUtil.isBlankOrNull(caption)) {
					caption = key;
				}
				ret += key + "," + caption + ";";
			}
		}

		if (ret.length() > 0) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * 设置条件记录或条件表起始日期
	 * 
	 * @param conditionType
	 *            条件类型
	 */
	public Object getConditionRecordValidFrom(Long conditionType) throws Throwable {
		// 如果选择了条件类型，则设置条件记录起始日期

		if (conditionType == 0) {
			return null;
		}

		// A conditionType of 0 means none is chosen and returns null before any load. The type's
		// ValidFrom setting picks the start: 1, 2 and 3 give the first day of the current week,
		// month or year from ERPDateUtil, while 0 and any other value give the string form of the
		// current date with its dashes removed.
		EGS_ConditionType ct = EGS_ConditionType.loader(this.getMidContext()).SOID(conditionType).loadFirstNotNull();

		// 当前日期
		Date now = ERPDateUtil.getNowDate();
		Object validfrom = null;// 根据条件类型的设置，获取起始日期
		int reType = ct.getValidFrom();

		if (reType == 0)// 当前日期
			validfrom = now.toString().replace("-", "");
		else if (reType == 1)// 本周第一天
			validfrom = ERPDateUtil.getFirstDayOfWeek(now);
		else if (reType == 2)// 本月第一天
			validfrom = ERPDateUtil.getFirstDayOfMonth(now);
		else if (reType == 3)// 本年第一天
			validfrom = ERPDateUtil.getFirstDayOfYear(now);
		else {
			validfrom = now.toString().replace("-", "");
		}

		return validfrom;
	}

	public Long getConditionRecordValidTo(Long conditionTypeId) throws Throwable {
		// Mirrors getConditionRecordValidFrom for the end date: setting 0 yields the fixed
		// 99991231, 1 and unknown settings the current date, and 2 and 3 the last day of the
		// current month or year, all as Long values.
		if (conditionTypeId == 0) {
			return null;
		}

		EGS_ConditionType ct = EGS_ConditionType.loader(this.getMidContext()).SOID(conditionTypeId).loadFirstNotNull();

		Long now = ERPDateUtil.getNowDateLong();
		Long validTo = null;
		int reType = ct.getValidTo();

		if (reType == 0)// 9999-12-31
			validTo = 99991231L;
		else if (reType == 1)// 当前日期
			validTo = now;
		else if (reType == 2)// 本月最后一天
			validTo = ERPDateUtil.getLastDayOfMonth(now);
		else if (reType == 3)// 本年最后一天
			validTo = ERPDateUtil.getLastDayOfYear(now);
		else {
			validTo = now;
		}

		return validTo;

	}

	public void checkScaleValue(Long conditionType, String fieldKey) throws Throwable {
		// Derives the direction factor from the condition type: PlusMinus "X" gives -1, anything
		// else 1. A blank CheckValue means no scale check is configured, and nothing is sent to
		// the client.
		EGS_ConditionType egsConditionType = EGS_ConditionType.loader(this.getMidContext()).SOID(conditionType)
				.loadNotNull();
		// 加减标识
		String checkValue = egsConditionType.getPlusMinus();

		// 等级检查方式
		String columnKey = egsConditionType.getCheckValue();

		BigDecimal plusMinusFlag = BigDecimal.ONE;
		if (checkValue.equalsIgnoreCase("X")) {
			plusMinusFlag = new BigDecimal(-1);
		}

		if (ERPStringUtil.isBlankOrNull(columnKey)) {
			return;
		}

		setScaleFieldError(fieldKey, columnKey, plusMinusFlag);
	}

	public void checkScaleQuantity(String fieldKey) throws Throwable {
		// Quantity scales are checked ascending: the zero factor makes the row helpers use the
		// quantity message with factor 1, and "B" is not "A", so each value must be below the
		// next.
		setScaleFieldError(fieldKey, "B", BigDecimal.ZERO);
	}

	private void setScaleFieldError(String fieldKey, String columnKey, BigDecimal plusMinusFlag) throws Throwable {
		// Rechecks every scale row under the current header row, not just the edited one, and
		// sends one SetFieldError command holding an entry per row with its bookmark, grid key,
		// field key and error text, empty when the row passes.
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		// 条件表key
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		// 条件表
		DataTable conditionTable = this.getDocument().getDataTable(tableKey);
		JSONArray arr = new JSONArray();
		// 只要改了等级表，整表重新检查的
		// 等级表key
		String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
		// 主表key
		String headKey = this.getDocument().getMetaForm().getMetaTable(tableKey).getParentKey();
		// 主表当前行bookmark
		int headIndex = this.getDocument().getCurrentBookMark(headKey);
		// 该条件表中当前单据明细
		List<Integer> l = new ArrayList<Integer>();
		// Rows belong to the current header when their parent bookmark equals the header table's
		// current bookmark; l keeps their row indexes in table order, which is the order the sort
		// rule is checked in.
		for (int i = 0; i < conditionTable.size(); i++) {
			int pb = conditionTable.getParentBookmark(i);
			if (pb == headIndex) {
				// 是当前单据的明细
				l.add(i);
			}
		}

		String errMsg = "";
		// A single row has no neighbour to compare, so it gets an empty error. With no rows the
		// loop below runs zero times and an empty command array is sent.
		if (l.size() == 1) {
			JSONObject o = new JSONObject();
			o.put("bookmark", conditionTable.getBookmark(l.get(0)));
			o.put("gridKey", gridKey);
			o.put("fieldKey", fieldKey);
			o.put("error", errMsg);
			arr.put(o);
		} else {
			String colKey = idLookup.getColumnKeyByFieldKey(fieldKey);
			// The first row is compared only with the next, the last only with the previous, and a
			// middle row with the previous first and with the next only if that passed, so each
			// row reports at most one message.
			for (int i = 0; i < l.size(); i++) {
				errMsg = "";
				if (i == 0) {
					// 检查该行之后的行
					errMsg = getScaleNextRowError(conditionTable, l.get(i), l.get(i + 1), colKey, columnKey,
							plusMinusFlag);
				} else if (i == l.size() - 1) {
					// 检查该行之前的行
					errMsg = getScalePrevRowError(conditionTable, l.get(i), l.get(i - 1), colKey, columnKey,
							plusMinusFlag);
				} else {
					// 检查该行之前的行
					errMsg = getScalePrevRowError(conditionTable, l.get(i), l.get(i - 1), colKey, columnKey,
							plusMinusFlag);
					// 再检查该行之后的行
					if (ERPStringUtil.isBlankOrNull(errMsg)) {
						errMsg = getScaleNextRowError(conditionTable, l.get(i), l.get(i + 1), colKey, columnKey,
								plusMinusFlag);
					}
				}

				JSONObject o = new JSONObject();
				o.put("bookmark", conditionTable.getBookmark(l.get(i)));
				o.put("gridKey", gridKey);
				o.put("fieldKey", fieldKey);
				o.put("error", errMsg);
				arr.put(o);
			}
		}

		UICommand uic = new UICommand("SetFieldError", arr, new Object[0]);
		getDocument().appendUICommand(uic);
	}

	/**
	 * Multiplies this row's value and the next row's value by the factor and compares them. With
	 * CheckValue "A" the current product must be strictly greater, otherwise strictly smaller.
	 * Example with factor -1 and "A": values 10 then 5 give -10 and -5, and -10 <= -5 returns an
	 * error, while 5 then 10 passes. Equal values fail in both modes.
	 */
	private String getScaleNextRowError(DataTable table, int rowIndex, int nextIndex, String colKey, String checkValue,
			BigDecimal plusMinusFlag) {
		String errMsg = "";
		String sc1 = "";
		// A zero factor marks a quantity scale: it selects the quantity message and is replaced by
		// 1 so the products below are not all zero.
		if (plusMinusFlag.compareTo(BigDecimal.ZERO) == 0) {
			sc1 = "\u7b49\u7ea7\u6570\u91cf\u4e3a\u5347\u5e8f";
			plusMinusFlag = BigDecimal.ONE;
		} else {
			if (checkValue.equalsIgnoreCase("A")) {
				sc1 = "\u6761\u4ef6\u7c7b\u578b\u7684\u7b49\u7ea7\u63a7\u5236\u4e3a\u964d\u5e8f\uff0c\u6b63\u8d1f\u4e3a" + plusMinusFlag;
			} else {
				sc1 = "\u6761\u4ef6\u7c7b\u578b\u7684\u7b49\u7ea7\u63a7\u5236\u4e3a\u5347\u5e8f\uff0c\u6b63\u8d1f\u4e3a" + plusMinusFlag;
			}
		}
		// TypeConvertor turns each cell value into a BigDecimal before the multiplication.
		BigDecimal currVal = TypeConvertor.toBigDecimal(table.getObject(rowIndex, colKey));
		BigDecimal nextVal = TypeConvertor.toBigDecimal(table.getObject(nextIndex, colKey));

		if (checkValue.equalsIgnoreCase("A")) {
			if (currVal.multiply(plusMinusFlag).compareTo(nextVal.multiply(plusMinusFlag)) <= 0) {
				errMsg = sc1 + "\uff0c\u503c" + currVal + " \u5fc5\u987b\u5927\u4e8e\u4e0b\u4e00\u884c\u7684\u503c";
			}
		} else {
			if (currVal.multiply(plusMinusFlag).compareTo(nextVal.multiply(plusMinusFlag)) >= 0) {
				errMsg = sc1 + "\uff0c\u503c" + currVal + " \u5fc5\u987b\u5c0f\u4e8e\u4e0b\u4e00\u884c\u7684\u503c";
			}
		}

		return errMsg;
	}

	/**
	 * Same rule seen from the later row: with "A" the previous product must be strictly greater
	 * than the current one, otherwise strictly smaller, so a pair that fails in
	 * getScaleNextRowError also fails here.
	 */
	private String getScalePrevRowError(DataTable table, int rowIndex, int prevIndex, String colKey, String checkValue,
			BigDecimal plusMinusFlag) {
		String errMsg = "";
		String sc1 = "";
		if (plusMinusFlag.compareTo(BigDecimal.ZERO) == 0) {
			sc1 = "\u7b49\u7ea7\u6570\u91cf\u4e3a\u5347\u5e8f";
			plusMinusFlag = BigDecimal.ONE;
		} else {
			if (checkValue.equalsIgnoreCase("A")) {
				sc1 = "\u6761\u4ef6\u7c7b\u578b\u7684\u7b49\u7ea7\u63a7\u5236\u4e3a\u964d\u5e8f\uff0c\u6b63\u8d1f\u4e3a" + plusMinusFlag;
			} else {
				sc1 = "\u6761\u4ef6\u7c7b\u578b\u7684\u7b49\u7ea7\u63a7\u5236\u4e3a\u5347\u5e8f\uff0c\u6b63\u8d1f\u4e3a" + plusMinusFlag;
			}
		}
		BigDecimal currVal = TypeConvertor.toBigDecimal(table.getObject(rowIndex, colKey));
		BigDecimal prevVal = TypeConvertor.toBigDecimal(table.getObject(prevIndex, colKey));

		if (checkValue.equalsIgnoreCase("A")) {
			if (prevVal.multiply(plusMinusFlag).compareTo(currVal.multiply(plusMinusFlag)) <= 0) {
				errMsg = sc1 + "\uff0c\u503c" + currVal + " \u5fc5\u987b\u5c0f\u4e8e\u4e0a\u4e00\u884c\u7684\u503c";
			}
		} else {
			if (prevVal.multiply(plusMinusFlag).compareTo(currVal.multiply(plusMinusFlag)) >= 0) {
				errMsg = sc1 + "\uff0c\u503c" + currVal + " \u5fc5\u987b\u5927\u4e8e\u4e0a\u4e00\u884c\u7684\u503c";
			}
		}

		return errMsg;
	}

	/**
	 * For the current grid row, reads the header value of baseFieldKey for its parent OID. Only
	 * when this row is the first under that parent is the value written into gridFieldKey, without
	 * marking the document changed; later rows keep their own values.
	 */
	public void setScaleConditionFirstDataValue(String baseFieldKey, String gridFieldKey) throws Throwable {
		RichDocument document = getRichDocument();

		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		String gridTableKey = idLookup.getTableKeyByFieldKey(gridFieldKey);
		DataTable gridDataTable = document.getDataTable(gridTableKey);
		int currentBookMark = document.getCurrentBookMark(gridTableKey);
		int currentRowIndex = gridDataTable.getRowIndexByBookmark(currentBookMark);
		Long currentPOID = gridDataTable.getLong(currentRowIndex, "POID");
		Object baseValue = document.getValue(baseFieldKey, currentPOID);

		// The OID is read from the table's current row position, while currentRowIndex comes from
		// the document's current bookmark; the comparison below assumes both point at the same
		// row.
		Long currentOID = gridDataTable.getLong("OID");

		int[] rowIndexs = gridDataTable.fastFilter("POID", currentPOID);
		// rowIndexs holds the rows sharing the parent POID, in table order, and index 0 is the
		// first of them; the current row carries that POID itself, so the array has at least one
		// entry.
		Long firstAddOID = gridDataTable.getLong(rowIndexs[0], "OID");
		if (currentOID.equals(firstAddOID)) {
			document.setValueNoChanged(gridFieldKey, currentOID, baseValue);
		}
	}

	/**
	 * 设置当前父行下第一条明细的字段值
	 */
	public void setChildFieldValue(String fieldKey, int valueFieldIndex, Object value) throws Throwable {
		// 条件表key
		IDLookup idLookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		// The parent table is resolved from the field's own table, so any detail grid works. The
		// first detail row under the parent's current OID is addressed by bookmark, and the method
		// returns without writing when the parent has no detail rows.
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		String parentTableKey = idLookup.getParentTableKeyByTableKey(tableKey);
		Long parentOID = this.getDocument().getCurrentOID(parentTableKey);
		DataTable conditionTable = this.getDocument().getDataTable(tableKey);
		int[] result = conditionTable.fastFilter("POID", parentOID);
		if (result.length == 0) {
			return;
		}

		int bookMark = this.getDocument().getDataTable(tableKey).getBookmark(result[0]);
		this.getDocument().setValue(getMidContext(), fieldKey, bookMark, value);
	}

	/**
	 * 将同一父行下第一条明细的值写入基础字段
	 */
	public void setConditionValue(String baseFieldKey, String gridFieldKey) throws Throwable {
		// Works in the opposite direction to setScaleConditionFirstDataValue: when the current
		// grid row is the first under its POID, its column value is copied to baseFieldKey without
		// flagging a change.
		RichDocument document = getRichDocument();

		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		String tableKey = idLookup.getTableKeyByFieldKey(gridFieldKey);
		String colKey = idLookup.getColumnKeyByFieldKey(gridFieldKey);
		DataTable gridDataTable = document.getDataTable(tableKey);
		int currentBookMark = document.getCurrentBookMark(tableKey);
		// The header row for the write is located through the grid table's parent bookmark rather
		// than through the POID.
		int parentIndex = gridDataTable.getParentBookmark();
		int currentRowIndex = gridDataTable.getRowIndexByBookmark(currentBookMark);
		Long currentPOID = gridDataTable.getLong(currentRowIndex, "POID");
		Long currentOID = gridDataTable.getLong("OID");

		int[] result = gridDataTable.fastFilter("POID", currentPOID);
		Long firstAddOID = gridDataTable.getLong(result[0], "OID");
		// 仅当当前行为同一父行下的第一条明细时回写
		if (currentOID.equals(firstAddOID)) {
			document.setValueNoChanged(baseFieldKey, parentIndex, gridDataTable.getObject(result[0], colKey));
		}
	}

	/**
	 * 返回税率条件值
	 * 
	 * @param country
	 * @param conditionTypeKey
	 * @param taxCode
	 */
	public BigDecimal getFITaxRate(Long country, String conditionTypeKey, Long taxCode) throws Throwable {
		// Resolves the condition type by use code, then takes the first tax detail matching
		// condition type, country and tax code; when none matches, message
		// CONDITIONTABLEFORMULA000 is raised through MessageFacade.
		Long conditionTypeOID = ConditionType.loader(this.getMidContext()).UseCode(conditionTypeKey).loadNotNull()
				.getOID();

		EGS_A_A_TX_003_Dtl tax = EGS_A_A_TX_003_Dtl.loader(this.getMidContext()).ConditionTypeID(conditionTypeOID)
				.CountryID(country).TaxCodeID(taxCode).loadFirst();

		if (tax == null) {
			MessageFacade.throwException("CONDITIONTABLEFORMULA000");
		}
		return tax.getConditionValue();
	}

	// 公式：生成条件表
	public void genConditionTableList() throws Throwable {
		// 维护条件记录
		MaintanceConditionRecord mainCondRecord = MaintanceConditionRecord.parseEntity(this.getMidContext());
		// 新建的条件表明细
		EGS_MaintanceCondRecord_Dtl c1 = null;
		// 先删除所有条件表明细
		List<EGS_MaintanceCondRecord_Dtl> delList = mainCondRecord.egs_maintanceCondRecord_Dtls();
		// Clearing first makes each call a fresh rebuild, so rows from an earlier condition type
		// never remain.
		for (EGS_MaintanceCondRecord_Dtl c : delList) {
			mainCondRecord.deleteEGS_MaintanceCondRecord_Dtl(c);
		}

		Long conditionType = mainCondRecord.getConditionTypeID();
		if (conditionType.equals(0L)) {
			// The emptied grid is marked as changed and sent to the client before returning.
			getDocument().addDirtyTableFlag("EGS_MaintanceCondRecord_Dtl");
			this.getDocument().appendUICommand(new UICommand("ShowData", null, new Object[0]));
			return;
		}
		Long accessSequence = ConditionType.loader(this.getMidContext()).load(conditionType).getAccessSequenceID();
		IMetaFactory mf = this.getMidContext().getMetaFactory();
		// An access sequence ID of 0 or below means none is assigned, and the grid then stays
		// empty.
		if (accessSequence > 0) {
			AccessSequence acc = AccessSequence.loader(getMidContext()).load(accessSequence);
			// 顺序
			int sequence = 0;
			HashMap<String, String> h = new HashMap<String, String>();
			// Steps are read in access-sequence order. h skips a table key already seen, and only
			// keys that exist as forms get a row, so sequence numbers count added rows only.
			// Example: steps resolving to A_P1, A_P1, a key with no form, and A_P2 give row 1 A_P1
			// and row 2 A_P2.
			for (EGS_AccessSequenceDtl dtl : acc.egs_accessSequenceDtls()) {
				String tableKey = getConditionTableKey(dtl);
				if (h.containsKey(tableKey)) {
					continue;
				}
				// 已经查询过，不再查询第二次
				h.put(tableKey, tableKey);

				if (mf.hasMetaForm(tableKey)) {
					c1 = mainCondRecord.newEGS_MaintanceCondRecord_Dtl();
					sequence++;
					c1.setSequence(sequence);
					c1.setConditionTableKey(tableKey);
					c1.setConditionTableCaption(mf.getMetaForm(tableKey).getCaption());
				}
			}
		} else {
			// 先删除所有条件表明细
			List<EGS_MaintanceCondRecord_Dtl> dels = mainCondRecord.egs_maintanceCondRecord_Dtls();
			for (EGS_MaintanceCondRecord_Dtl c : dels) {
				mainCondRecord.deleteEGS_MaintanceCondRecord_Dtl(c);
			}
		}

		// The dirty flag and the ShowData command make the client reload the rebuilt detail grid.
		getDocument().addDirtyTableFlag("EGS_MaintanceCondRecord_Dtl");

		UICommand uiCommand = new UICommand("ShowData", null, new Object[0]);
		this.getDocument().appendUICommand(uiCommand);
	}

	private String getConditionTableKey(EGS_AccessSequenceDtl dtl) throws Throwable {
		// Returns the definition's business form key when it is set, else "A_" plus its code, so
		// code P1 with no form key gives "A_P1". Each call loads the definition, which must exist
		// because loadNotNull is used.
		Long oid = dtl.getDefineConditionTableID();

		EGS_DefineConditionTable table = EGS_DefineConditionTable.loader(this.getMidContext()).OID(oid).loadNotNull();
		String key = "A_" + table.getCode();
		if (table.getBussinessFormKey().length() == 0) {
			return key;
		} else {
			return table.getBussinessFormKey();
		}
	}

	public String getConditionTableValues(Long conditionType) throws Throwable {
		if (conditionType.equals(0L)) {
			return "";
		}
		// Lists the forms of the condition type's access sequence as "key,caption key" joined by
		// semicolons, skipping keys without a form. Unlike genConditionTableList, repeated keys
		// are not merged, so a table used by two steps appears twice; type 0 returns "".
		Long accessSequence = ConditionType.loader(this.getMidContext()).load(conditionType).getAccessSequenceID();

		String result = "";
		IMetaFactory mf = this.getMidContext().getMetaFactory();
		if (accessSequence > 0) {
			AccessSequence acc = AccessSequence.loader(getMidContext()).load(accessSequence);
			for (EGS_AccessSequenceDtl dtl : acc.egs_accessSequenceDtls()) {
				String tableKey = getConditionTableKey(dtl);
				if (mf.hasMetaForm(tableKey)) {
					String caption = mf.getMetaForm(tableKey).getCaption();
					result += ";" + tableKey + "," + caption + " " + tableKey;
				}
			}
		}

		if (!ERPStringUtil.isBlankOrNull(result)) {
			result = result.substring(1);
		}
		return result;
	}

	public void scaleRecordDistinct(String fieldKey, String gridFieldKey) throws Throwable {
		// For each header row of the fieldKey table, finds detail rows whose POID is that row's
		// OID and whose gridFieldKey column is zero. More than one raises CONDITIONTABLEFORMULA001
		// with the header row's Sequence.
		RichDocument document = getRichDocument();

		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = idLookup.getTableKeyByFieldKey(gridFieldKey);
		String colKey = idLookup.getColumnKeyByFieldKey(gridFieldKey);

		DataTable mainTable = document.get(fieldKey);
		DataTable dataTable = document.get(tableKey);

		// 同一父行下数量为0的等级明细不能超过一条

		String[] filterKeys = new String[2];
		filterKeys[0] = "POID";
		filterKeys[1] = colKey;
		Object[] filterValues = new Object[2];
		int size = mainTable.size();
		for (int i = 0; i < size; i++) {
			Long oid = mainTable.getLong(i, "OID");
			filterValues[0] = oid;
			// Zero is searched twice, at scale 3 and unscaled, so a match is found whichever scale
			// the column holds; BigDecimal.equals treats 0.000 and 0 as different values.
			filterValues[1] = BigDecimal.ZERO.setScale(3, BigDecimal.ROUND_HALF_UP);
			int[] result = dataTable.fastFilter(filterKeys, filterValues);
			if (result.length > 1) {
				int sequence = mainTable.getInt(i, "Sequence");
				MessageFacade.throwException("CONDITIONTABLEFORMULA001", sequence);
			}

			filterValues[1] = BigDecimal.ZERO;
			result = dataTable.fastFilter(filterKeys, filterValues);
			if (result.length > 1) {
				int sequence = mainTable.getInt(i, "Sequence");
				MessageFacade.throwException("CONDITIONTABLEFORMULA001", sequence);
			}
		}
	}
}
