/*
 * Static helper formulas for production planning forms, grouped around three jobs. The first picks
 * reservation move types from per-package configuration and makes a quantity's sign agree with a
 * move type's direction. The second validates and generates four-digit operation sequence numbers
 * and detects duplicate operation numbers. The third moves data for a production resource tool row
 * between the parent document's EPP_UseProductResourceTool table and a PP_ShowPRTInfo entity,
 * resets or fills such rows, and checks a quantity's sign against its item category.
 * showPRTDetails and writeBackToPRT both act on that table's current row position, so a write-back
 * lands on whatever row is current when it runs.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_MoveType4Reservation;
import com.vellelia.erp.billentity.EPP_ProductionResourceTool;
import com.vellelia.erp.billentity.EPP_StandardTextKey;
import com.vellelia.erp.billentity.PP_ItemCategory;
import com.vellelia.erp.billentity.PP_ShowPRTInfo;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * PP模块公式类
 */
public class PPMFormula {
	/** 预留移动类型分类: CO */
	public static final int MOVE_TYPE_FOR_RESERVATION_CO = 1;

	/** 预留移动类型分类: IW01 */
	public static final int MOVE_TYPE_FOR_RESERVATION_IW01 = 2;

	/****
	 * 确定移动类型
	 * 
	 * @param _context
	 * @param _packageID
	 * @param _type
	 * @param _yieldQuity
	 * @param _isBatchReserved
	 * @param _isExternal
	 * @return
	 * @throws Throwable
	 */
	public static Long getMoveTypeID(RichDocumentContext _context,
			int _packageID, int _type, BigDecimal _yieldQuity,
			boolean _isBatchReserved, boolean _isExternal) throws Throwable {
		// Starts at 0, so when no branch reads a config field (for example when the batch is not
		// reserved) the caller gets 0, never null.
		Long moveTypeID = 0L;

		// A negative yield on a CO reservation always uses the receipt move type, whatever the
		// batch and external flags say.
		if (_yieldQuity.compareTo(BigDecimal.ZERO) < 0
				&& _type == MOVE_TYPE_FOR_RESERVATION_CO) {
			moveTypeID = getMoveTypeIDByConfig(_context, _packageID,
					"ReceiptMoveTypeID");

		} else if (_yieldQuity.compareTo(BigDecimal.ZERO) < 0 && _type == 0) {
			// A negative yield with type 0 is a by-product; without batch reservation the result
			// stays 0.
			if (_isBatchReserved) {
				if (_isExternal) {
					moveTypeID = getMoveTypeIDByConfig(_context, _packageID,
							"ExtByProductMoveTypeID");
				} else {
					moveTypeID = getMoveTypeIDByConfig(_context, _packageID,
							"ByProductMoveTypeID");
				}
			}
		} else {
			// Reached by non-negative yields and also by negative yields of any type other than CO
			// or 0. For example, a yield of -5 with type IW01 (2) falls through to here and picks
			// the delivery or external-process move type.
			if (_isBatchReserved) {
				if (_isExternal) {
					moveTypeID = getMoveTypeIDByConfig(_context, _packageID,
							"ExtProcessMoveTypeID");
				} else {
					moveTypeID = getMoveTypeIDByConfig(_context, _packageID,
							"DeliveryMoveTypeID");
				}
			}
		}
		return moveTypeID;
	}

	/***
	 * 确定移动类型，根据类型确定标准包的移动类型
	 * 
	 * @param _context
	 * @param _packageID
	 * @param _field
	 * @return
	 * @throws Throwable
	 */
	public static Long getMoveTypeIDByConfig(RichDocumentContext _context,
			int _packageID, String _field) throws Throwable {
		// The package's configuration row is loaded on every call, so each getMoveTypeID call
		// costs one load.
		EPM_MoveType4Reservation moveType4ReservationLoader = EPM_MoveType4Reservation
				.loader(_context).Package(_packageID).load();

		// The field name must match one of these cases exactly. A null name makes the String
		// switch throw NullPointerException, and an unknown name reaches the default case.
		switch (_field) {
		case "ReceiptOffMoveTypeID":
			return moveType4ReservationLoader.getReceiptOffMoveTypeID();

		case "ReceiptMoveTypeID":
			return moveType4ReservationLoader.getReceiptMoveTypeID();

		case "DeliveryOffMoveTypeID":
			return moveType4ReservationLoader.getDeliveryOffMoveTypeID();

		case "DeliveryMoveTypeID":
			return moveType4ReservationLoader.getDeliveryMoveTypeID();

		case "ByProductOffMoveTypeID":
			return moveType4ReservationLoader.getByProductOffMoveTypeID();

		case "ByProductMoveTypeID":
			return moveType4ReservationLoader.getByProductMoveTypeID();

		case "ExtProcessOffMoveTypeID":
			return moveType4ReservationLoader.getExtProcessOffMoveTypeID();

		case "ExtProcessMoveTypeID":
			return moveType4ReservationLoader.getExtProcessMoveTypeID();

		case "ExtByProductOffMoveTypeID":
			return moveType4ReservationLoader.getExtByProductOffMoveTypeID();

		case "ExtByProductMoveTypeID":
			return moveType4ReservationLoader.getExtByProductMoveTypeID();

		default:
			throw new RuntimeException("错误的字段: " + _field);
		}
	}

	/**
	 * Forces the quantity's sign to oppose the move type's direction: with direction -1 the result
	 * is never negative, and with +1 it is never positive. For example, direction +1 and quantity
	 * 5 gives -5. Zero quantities and any other direction value pass through unchanged.
	 */
	public static BigDecimal keepDirectionWithMoveType(
			RichDocumentContext _context, BigDecimal _quantity, Long _moveTypeID)
			throws Throwable {
		EMM_MoveType moveTypeLoader = EMM_MoveType.load(_context, _moveTypeID);

		int _direction = moveTypeLoader.getDirection();
		if (_direction == -1 && _quantity.compareTo(BigDecimal.ZERO) < 0) {
			return _quantity.abs();
		} else if (_direction == +1 && _quantity.compareTo(BigDecimal.ZERO) > 0) {
			return _quantity.negate();
		} else {
			return _quantity;
		}
	}

	/*****
	 * 检查工序增量的数字
	 * 
	 * @param _value
	 * @return
	 */
	public static String checkProcessIncrement(String _value) {
		// An empty string counts as valid and returns no message; the empty string is the "no
		// error" result for every valid input.
		if (_value.isEmpty()) {
			return "";
		}

		// Accepts one to four ASCII digits, so "0" and "0000" pass while "12345", "-1" and " 12"
		// fail.
		String pattern = "^[0-9]{1,4}$";
		boolean matches = Pattern.matches(pattern, _value);
		if (matches == true) {
			return "";
		} else {
			return "只能输入1到4位纯数字";
		}
	}

	/**
	 * 对指定的RichDocument中的明细表生成工序序号.
	 * 
	 * @param _richDocument
	 *            单据对象
	 * @param _tableName
	 *            需要生成工序序号的表名
	 * @param _fieldName
	 *            工序序号字段名称
	 * @param _ppoid
	 *            所指定的父数据的OID,可以为"-1"
	 * @param _oid
	 *            正在编辑的某一条明细的OID
	 * @param _order
	 *            为 true 且 _oid 为 0 时再加一个增量
	 * @param _increment
	 *            增量
	 * @return 应该生成的工序序号
	 * @throws Throwable
	 */
	public static String generateSequenceNumber(RichDocument _richDocument,
			String _tableName, String _fieldName, Long _ppoid, Long _oid,
			boolean _order, int _increment) throws Throwable {
		// Both IDs are checked before the table is read, because they are compared and unboxed
		// below.
		if (_ppoid == null) {
			throw new RuntimeException("生成序号失败, 参数传入的 POID 为 null");
		}
		if (_oid == null) {
			throw new RuntimeException("生成序号失败, 参数传入的 OID 为 null");
		}
		DataTable table = _richDocument.getDataTable(_tableName);
		if (table == null) {
			throw new RuntimeException("数据表 [" + _tableName + "] 不存在");
		}

		// orderip holds the highest four-digit number seen. count holds every row under the
		// parent, including rows whose value is blank or not four digits.
		int orderip = 0;
		int count = 0;
		table.beforeFirst();
		while (table.next()) {
			// A _ppoid of -1 disables the parent filter, so every row in the table is considered.
			if (_ppoid != -1 && !table.getLong("POID").equals(_ppoid)) {
				continue;
			}
			count += 1;
			String typeaObject = table.getString(_fieldName);
			if (ERPStringUtil.isBlankOrNull(typeaObject)) {
				continue;
			}
			// Only values that are exactly four digits after trimming feed the maximum; a value
			// such as "10" is counted but ignored for the maximum.
			boolean isTure = Pattern.matches("^\\d{4}$", typeaObject.trim());
			if (!isTure) {
				continue;
			}
			orderip = Math.max(orderip, Integer.parseInt(typeaObject.trim()));
		}
		int result = 0;
		// With no usable number the result comes from the row count. For example, increment 10 and
		// three rows with blank numbers gives 30. Otherwise the next number follows the maximum: a
		// maximum of 0040 gives 50. Rows holding only "0000" also take the count path.
		if (orderip == 0) {
			result = count * _increment;
		} else {
			result = orderip + _increment;
		}
		// A new row (OID 0) with _order set gets one extra increment, so 50 becomes 60.
		if (_oid.longValue() == 0 && _order) {
			result += _increment;
		}
		// Zero-pads to four characters by keeping the rightmost four. 60 becomes "0060", and a
		// result of 10010 becomes "0010".
		return StringUtils.right("0000" + result, 4);

	}

	/**
	 * 判断工序序号重复
	 */
	public static String isProcessNoDup(long poid, RichDocument document,
			String tableKey, String processKey, String textKey)
			throws Throwable {
		/* 判断是否是工程变更保存 */
		if (isEngineeringChangeSaving(document)) {
			// Saving an engineering change on a routing skips the duplicate check entirely.
			return "";
		}

		/* 判断工序序号和工序长文本重复 */
		String TableName = IDLookup.getIDLookup(document.getMetaForm())
				.getTableNameByFieldKey(tableKey);
		// The table is found through form metadata as the table that owns tableKey, so tableKey
		// must be a field key of the form.
		DataTable dataTable = document.getDataTable(TableName);
		// Only the current row is compared against the others; the other rows are not checked
		// against each other.
		int pos = dataTable.getPos();

		// 行状态 3 表示已删除的行
		if (pos == -1 || dataTable.size() == 0 || pos >= dataTable.size()
				|| dataTable.getState(pos) == 3) {
			// No current row, an empty table, an out-of-range position or a deleted current row
			// all give no error.
			return "";
		}

		String no = dataTable.getString(pos, processKey);
		// Null values are turned into "", so a null number and an empty number count as equal.
		no = no == null ? "" : no;
		String longtext = dataTable.getString(pos, textKey);
		longtext = longtext == null ? "" : longtext;
		Long oid = null;
		for (int i = 0; i < dataTable.size(); i++) {
			String noOther = null;
			String longTextOther = null;

			// The row itself and deleted rows are never compared.
			if (i == pos || dataTable.getState(i) == 3) {
				continue;
			}

			// Rows under a different parent are skipped, while rows with a null POID are still
			// compared.
			oid = dataTable.getLong(i, "POID");
			if (oid != null && oid.longValue() != poid) {
				continue;
			}

			noOther = dataTable.getString(i, processKey);
			noOther = noOther == null ? "" : noOther;

			longTextOther = dataTable.getString(i, textKey);
			longTextOther = longTextOther == null ? "" : longTextOther;
			// A duplicate needs both the number and the long text to match. The same number with
			// different long text is allowed, and the first match found returns the message.
			if (Objects.equals(no, noOther)
					&& Objects.equals(longtext, longTextOther)) {
				return "工序号重复, 请重新输入";
			}
		}

		return "";
	}

	/**
	 * Returns true only on the PP_Routing form when the head field IsEngineeringChangeSave holds
	 * 1; on any other form it returns false without reading the field.
	 */
	private static boolean isEngineeringChangeSaving(RichDocument document)
			throws Throwable {
		String formKey = document.getContext().getFormKey();
		if (!"PP_Routing".equals(formKey)) {
			return false;
		}

		Integer isEngineeringChange = (Integer) document
				.getHeadFieldValue("IsEngineeringChangeSave");
		if (isEngineeringChange == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 显示所有生产资源工具信息
	 * 
	 * @param _context
	 * @throws Throwable
	 */
	public static void showPRTDetails(RichDocumentContext _context)
			throws Throwable {
		// The tool rows live in the parent document, while the entity below is parsed from this
		// context's own document.
		RichDocument richDocument = _context.getParentDocument();
		DataTable dataTable = richDocument.getDataTable("EPP_UseProductResourceTool");
		// An empty table or no current row leaves the entity untouched.
		if (dataTable.size() == 0) {
			return;
		}
		int pos = dataTable.getPos();
		if (pos < 0) {
			return;
		}
		DataTable table = richDocument.getDataTable("EPP_UseProductResourceTool");
		// Each setter below copies one column of the current row into the entity parsed from the
		// context.
		PP_ShowPRTInfo ppShowPRTInfo = PP_ShowPRTInfo.parseEntity(_context);

		ppShowPRTInfo.setFormKey(table.getString(pos, "FormKey"));
		ppShowPRTInfo.setPRTIDItemKey(table.getString(pos,
				"DynResourceToolIDItemKey"));
		ppShowPRTInfo.setPRTSequence(table.getString(pos, "ItemNo"));
		ppShowPRTInfo.setPRTID(table.getLong(pos, "DynResourceToolID"));
		ppShowPRTInfo.setControlKeyForPRTID(table.getLong(pos,
				"ControlKeyForPRTID"));
		ppShowPRTInfo
				.setStandardTextKeyID(table.getLong(pos, "StandardTextKeyID"));
		ppShowPRTInfo.setMeasuringPointSOID(table.getLong(pos,
				"MeasuringPointSOID"));
		ppShowPRTInfo.setMeasurePointUnitID(table.getLong(pos,
				"MeasurePointUnitID"));
		ppShowPRTInfo
				.setStdUseValue(table.getNumeric(pos, "UseValue"));
		ppShowPRTInfo.setStdUseValueUnitID(table.getLong(pos, "UseValueUnitID"));
		ppShowPRTInfo.setStdQuantity(table.getNumeric(pos, "StdQuantity"));
		ppShowPRTInfo.setStdQuantityUnitID(table.getLong(pos, "UnitID"));
		ppShowPRTInfo.setStdUseValueFormulaKeyID(table.getLong(pos,
				"UseValueFormulaKeyID"));
		ppShowPRTInfo.setStdQuantityFormulaKeyID(table.getLong(pos,
				"QuantityFormulaKeyID"));

		ppShowPRTInfo.setUseValue(table.getNumeric(pos, "UseValue"));
		ppShowPRTInfo.setQuantity(table.getNumeric(pos, "Quantity"));
		ppShowPRTInfo.setRealUseValue(table.getNumeric(pos,
				"RealUseValue"));
		ppShowPRTInfo.setRealQuantity(table.getNumeric(pos,
				"RealQuantity"));
		ppShowPRTInfo.setLeftUseValue(table.getNumeric(pos,
				"LeftUseValue"));
		ppShowPRTInfo.setLeftQuantity(table.getNumeric(pos,
				"LeftQuantity"));
		ppShowPRTInfo.setOffsetToStart(table.getLong(pos, "OffsetToStart"));
		ppShowPRTInfo.setOffsetToStartUnitID(table.getLong(pos,
				"OffsetToStartUnitID"));
		ppShowPRTInfo.setRefStartDate(table.getString(pos, "ReferStartDate"));
		ppShowPRTInfo.setOffsetToEnd(table.getLong(pos, "OffsetToEnd"));
		ppShowPRTInfo.setOffsetToEndUnitID(table.getLong(pos,
				"OffsetToEndUnitID"));
		ppShowPRTInfo.setRefEndDate(table.getString(pos, "ReferEndDate"));

		ppShowPRTInfo.setMostEarlyStartDate(table.getLong(pos,
				"MostEarlyStartDate"));
		ppShowPRTInfo.setMostEarlyStartTime(table.getString(pos,
				"MostEarlyStartTime"));
		// Several column names differ from the entity's setters (MostEarlyFinishEndDate,
		// MostLateEndDate, ActualeEndDate); writeBackToPRT and resetPRTItemData use the same
		// spellings, so all three must change together.
		ppShowPRTInfo.setMostEarlyFinishDate(table.getLong(pos,
				"MostEarlyFinishEndDate"));
		ppShowPRTInfo.setMostEarlyFinishTime(table.getString(pos,
				"MostEarlyFinishTime"));
		ppShowPRTInfo.setMostLateStartDate(table.getLong(pos,
				"MostLateStartDate"));
		ppShowPRTInfo.setMostLateStartTime(table.getString(pos,
				"MostLateStartTime"));
		ppShowPRTInfo.setMostLateFinishDate(table.getLong(pos,
				"MostLateEndDate"));
		ppShowPRTInfo.setMostLateFinishTime(table.getString(pos,
				"MostLateFinishTime"));
		ppShowPRTInfo.setActualStartDate(table.getLong(pos,
				"ActualStartDate"));
		ppShowPRTInfo.setActualStartTime(table.getString(pos,
				"ActualStartTime"));
		ppShowPRTInfo.setActualFinishDate(table.getLong(pos,
				"ActualeEndDate"));
		ppShowPRTInfo.setActualFinishTime(table.getString(pos,
				"ActualFinishTime"));
	}

	/***
	 * 将临时表数据更新回生产资源工具
	 * 
	 * @param _context
	 * @throws Throwable
	 */
	public static void writeBackToPRT(RichDocumentContext _context)
			throws Throwable {
		RichDocument richDocument = _context.getParentDocument();
		DataTable dataTable = richDocument.getDataTable("EPP_UseProductResourceTool");
		// There is no size check here; a negative position alone ends the method before anything
		// is written.
		int pos = dataTable.getPos();
		if (pos < 0) {
			return;
		}
		// The table is flagged dirty on the parent document before any column of the row is
		// written.
		richDocument.addDirtyTableFlag("EPP_UseProductResourceTool");

		PP_ShowPRTInfo ppShowPRTInfo = PP_ShowPRTInfo.parseEntity(_context);

		dataTable.setString(pos, "ItemNo", ppShowPRTInfo.getPRTSequence());
		dataTable.setLong(pos, "ControlKeyForPRTID",
				ppShowPRTInfo.getControlKeyForPRTID());
		dataTable.setLong(pos, "StandardTextKeyID",
				ppShowPRTInfo.getStandardTextKeyID());
		// UseValue, UseValueUnitID and UnitID are written again further down from the entity's
		// current values, and those later writes are the ones left in the row.
		dataTable.setNumeric(pos, "UseValue",
				ppShowPRTInfo.getStdUseValue());
		dataTable.setLong(pos, "UseValueUnitID",
				ppShowPRTInfo.getStdUseValueUnitID());
		dataTable.setNumeric(pos, "StdQuantity",
				ppShowPRTInfo.getStdQuantity());
		dataTable.setLong(pos, "UnitID",
				ppShowPRTInfo.getStdQuantityUnitID());
		dataTable.setLong(pos, "UseValueFormulaKeyID",
				ppShowPRTInfo.getStdUseValueFormulaKeyID());
		dataTable.setLong(pos, "QuantityFormulaKeyID",
				ppShowPRTInfo.getStdQuantityFormulaKeyID());

		// These writes run after the standard-value writes, so the entity's current use value, use
		// value unit and quantity unit win.
		dataTable.setNumeric(pos, "UseValue", ppShowPRTInfo.getUseValue());
		dataTable.setLong(pos, "UseValueUnitID",
				ppShowPRTInfo.getUseValueUnitID());
		dataTable.setNumeric(pos, "Quantity", ppShowPRTInfo.getQuantity());
		dataTable.setLong(pos, "UnitID", ppShowPRTInfo.getQuantityUnitID());
		dataTable.setNumeric(pos, "RealUseValue",
				ppShowPRTInfo.getRealUseValue());
		dataTable.setLong(pos, "RealUseValueUnitID",
				ppShowPRTInfo.getRealUseValueUnitID());
		dataTable.setNumeric(pos, "RealQuantity",
				ppShowPRTInfo.getRealQuantity());
		dataTable.setLong(pos, "RealQuantityUnitID",
				ppShowPRTInfo.getRealQuantityUnitID());
		dataTable.setNumeric(pos, "LeftUseValue",
				ppShowPRTInfo.getLeftUseValue());
		dataTable.setLong(pos, "LeftUseValueUnitID",
				ppShowPRTInfo.getLeftUseValueUnitID());
		dataTable.setNumeric(pos, "LeftQuantity",
				ppShowPRTInfo.getLeftQuantity());
		dataTable.setLong(pos, "LeftQuantityUnitID",
				ppShowPRTInfo.getLeftQuantityUnitID());
		dataTable.setLong(pos, "OffsetToStart",
				ppShowPRTInfo.getOffsetToStart());
		dataTable.setLong(pos, "OffsetToStartUnitID",
				ppShowPRTInfo.getOffsetToStartUnitID());
		dataTable.setString(pos, "ReferStartDate",
				ppShowPRTInfo.getRefStartDate());
		dataTable.setLong(pos, "OffsetToEnd",
				ppShowPRTInfo.getOffsetToEnd());
		dataTable.setLong(pos, "OffsetToEndUnitID",
				ppShowPRTInfo.getOffsetToEndUnitID());
		dataTable.setString(pos, "ReferEndDate", ppShowPRTInfo.getRefEndDate());
		dataTable.setLong(pos, "MostEarlyStartDate",
				ppShowPRTInfo.getMostEarlyStartDate());
		dataTable.setString(pos, "MostEarlyStartTime",
				ppShowPRTInfo.getMostEarlyStartTime());

		dataTable.setLong(pos, "MostEarlyFinishEndDate",
				ppShowPRTInfo.getMostEarlyFinishDate());
		dataTable.setString(pos, "MostEarlyFinishTime",
				ppShowPRTInfo.getMostEarlyFinishTime());
		dataTable.setLong(pos, "MostLateStartDate",
				ppShowPRTInfo.getMostLateStartDate());
		dataTable.setString(pos, "MostLateStartTime",
				ppShowPRTInfo.getMostLateStartTime());
		dataTable.setLong(pos, "MostLateEndDate",
				ppShowPRTInfo.getMostLateFinishDate());
		dataTable.setString(pos, "MostLateFinishTime",
				ppShowPRTInfo.getMostLateFinishTime());

		dataTable.setLong(pos, "ActualStartDate",
				ppShowPRTInfo.getActualStartDate());
		dataTable.setString(pos, "ActualStartTime",
				ppShowPRTInfo.getActualStartTime());
		dataTable.setLong(pos, "ActualeEndDate",
				ppShowPRTInfo.getActualFinishDate());
		dataTable.setString(pos, "ActualFinishTime",
				ppShowPRTInfo.getActualFinishTime());
	}

	/**
	 * Zeroes or blanks every quantity, unit, offset, date, time, formula key, standard text key
	 * and measuring point column of the row. ItemNo, FormKey, StdQuantity and the tool ID are left
	 * as they are.
	 */
	public static void resetPRTItemData(RichDocumentContext _context,
			DataTable _table, int _row) throws Throwable {
		_table.setLong(_row, "ControlKeyForPRTID", 0L);
		_table.setLong(_row, "QuantityFormulaKeyID", 0L);
		_table.setLong(_row, "UseValueFormulaKeyID", 0L);
		_table.setLong(_row, "StandardTextKeyID", 0L);
		_table.setNumeric(_row, "UseValue", BigDecimal.ZERO);
		_table.setLong(_row, "UseValueUnitID", 0L);
		_table.setNumeric(_row, "Quantity", BigDecimal.ZERO);
		_table.setLong(_row, "UnitID", 0L);

		_table.setNumeric(_row, "UseValue", BigDecimal.ZERO);
		_table.setLong(_row, "UseValueUnitID", 0L);
		_table.setNumeric(_row, "RealQuantity", BigDecimal.ZERO);
		_table.setLong(_row, "RealQuantityUnitID", 0L);
		_table.setNumeric(_row, "RealUseValue", BigDecimal.ZERO);
		_table.setLong(_row, "RealUseValueUnitID", 0L);
		_table.setNumeric(_row, "LeftQuantity", BigDecimal.ZERO);
		_table.setLong(_row, "LeftQuantityUnitID", 0L);
		_table.setNumeric(_row, "LeftUseValue", BigDecimal.ZERO);
		_table.setLong(_row, "LeftUseValueUnitID", 0L);
		_table.setInt(_row, "OffsetToStart", 0);
		_table.setLong(_row, "OffsetToStartUnitID", 0L);
		_table.setInt(_row, "OffsetToEnd", 0);
		_table.setLong(_row, "OffsetToEndUnitID", 0L);
		_table.setLong(_row, "MostEarlyStartDate", 0L);
		_table.setString(_row, "MostEarlyStartTime", "");
		_table.setLong(_row, "MostEarlyFinishEndDate", 0L);
		_table.setString(_row, "MostEarlyFinishTime", "");
		_table.setLong(_row, "MostLateStartDate", 0L);
		_table.setString(_row, "MostLateStartTime", "");
		_table.setLong(_row, "MostLateEndDate", 0L);
		_table.setString(_row, "MostLateFinishTime", "");
		_table.setLong(_row, "ActualStartDate", 0L);
		_table.setString(_row, "ActualStartTime", "");
		_table.setLong(_row, "ActualeEndDate", 0L);
		_table.setString(_row, "ActualFinishTime", "");
		_table.setLong(_row, "MeasuringPointSOID", 0L);
		_table.setLong(_row, "MeasurePointUnitID", 0L);

		// The caption is only filled in when it is blank, so an existing caption survives the
		// reset.
		String formCaption = _table.getString(_row, "FormCaption");
		if (StringUtil.isBlankOrNull(formCaption)) {
			String formKey = _table.getString(_row, "FormKey");
			// A null FormKey makes the String switch throw NullPointerException. Any key other
			// than the three listed writes the blank caption back unchanged, and for a routing the
			// caption comes from evaluating a macro in the context.
			switch (formKey) {
			case "PP_Routing":
				formCaption = (String) _context.evalFormula(
						"Macro_GetFormCaption()", "");
				break;
			case "PP_ProductionOrder":
				formCaption = "生产订单";
				break;
			case "PM_MaintenanceOrder":
				formCaption = "维护订单";
				break;
			}
			_table.setString(_row, "FormCaption", formCaption);
		}
	}

	/**
	 * Copies the tool master's control key, formula key, offsets and measuring point into the
	 * given row. It then adds the standard text and the measuring point unit when those apply.
	 */
	public static void fillMasterData4PRT(EPP_ProductionResourceTool resourceTool,
			DataTable _use, int _row, RichDocumentContext _context,
			Long _ownPlantID) throws Throwable {
		_use.setLong(_row, "ControlKeyForPRTID",
				resourceTool.getControlKeyForPRTID());
		_use.setLong(_row, "UseValueFormulaKeyID",
				resourceTool.getFormulaKeyID());

		_use.setInt(_row, "OffsetToStart", resourceTool.getStartOffset());
		_use.setLong(_row, "OffsetToStartUnitID",
				resourceTool.getStartOffsetUnitID());
		_use.setInt(_row, "OffsetToEnd", resourceTool.getEndOffset());
		_use.setLong(_row, "OffsetToEndUnitID",
				resourceTool.getEndOffsetUnitID());
		_use.setLong(_row, "MeasuringPointSOID",
				resourceTool.getMeasuringPointSOID());
		// The start reference must parse as an integer. Values up to 2 map to "02" and higher
		// values map to "04"; non-numeric text throws NumberFormatException.
		if (Integer.parseInt(resourceTool.getStartReference()) <= 2) {
			_use.setString(_row, "ReferStartDate", "02");
		} else {
			_use.setString(_row, "ReferStartDate", "04");
		}
		if (Integer.parseInt(resourceTool.getEndReference()) <= 2) {
			_use.setString(_row, "ReferEndDate", "02");
		} else {
			_use.setString(_row, "ReferEndDate", "04");
		}

		// The standard text is only copied when the tool has a text key with an ID above 0.
		Long StandardTextKeyID = resourceTool.getStandardTextKeyID();
		if (StandardTextKeyID > 0) {
			EPP_StandardTextKey loadDirect = EPP_StandardTextKey.load(_context,
					StandardTextKeyID);
			Long plantID = loadDirect.getPlantID();
			// A 0 own plant returns from the whole method, so the measuring point unit step below
			// is skipped as well.
			if (_ownPlantID == 0) {
				return;
			} else {
				// A text key with a null or 0 plant fits any plant. A different plant also returns
				// early, skipping both the text and the measuring point unit.
				if (plantID != null && plantID != 0
						&& !plantID.equals(_ownPlantID)) {
					return;
				}
			}
			_use.setLong(_row, "StandardTextKeyID", StandardTextKeyID);
			_use.setString(_row, "Notes", loadDirect.getStandardText());
		}

		// The unit is taken from the measuring point's characteristic unit, and only when the tool
		// has a measuring point.
		if (resourceTool.getMeasuringPointSOID() > 0) {
			Long measurePointUnitID = EPM_MeasuringPoint.load(_context,
					resourceTool.getMeasuringPointSOID())
					.getCharacteristicUnitID();
			_use.setLong(_row, "MeasurePointUnitID", measurePointUnitID);
		}
	}
	
	/**
	 * IsPositive is the quantity being checked. A category flag of 0 means no sign rule, 1 forbids
	 * negative quantities, and any other value forbids positive ones; each breach raises its
	 * message code with the category code.
	 */
	public static void checkIsPositiveOrNegative(RichDocument richDocument, Long itemCategoryID,
			BigDecimal IsPositive,boolean issueProduction,boolean isBatchReserved) throws Throwable {
		PP_ItemCategory itemCategory = PP_ItemCategory.load(richDocument.getContext(), itemCategoryID);
		if(itemCategory.getIsPositive() != 0) {
			if(itemCategory.getIsPositive() == 1) {
				if(IsPositive.compareTo(BigDecimal.ZERO) < 0) {
					MessageFacade.throwException("PPMFORMULA001",new Object[] { itemCategory.getCode() });
				}
			}else {
				if(IsPositive.compareTo(BigDecimal.ZERO) > 0) {
					MessageFacade.throwException("PPMFORMULA002",new Object[] { itemCategory.getCode() });
				}
			}
		}
		
		// A negative, batch-reserved quantity on a category whose IsMaterial is 2 is allowed only
		// when it is a text, change or voucher project; otherwise PPMFORMULA003 is raised.
		if(isBatchReserved) {
			if(IsPositive.compareTo(BigDecimal.ZERO) < 0) {
				if(itemCategory.getIsMaterial() == 2) {
					if(itemCategory.getIsTextProject() == 1 || itemCategory.getIsChangeProject() == 1 || itemCategory.getIsVoucherProject() == 1) {
						return;
					}
					MessageFacade.throwException("PPMFORMULA003",new Object[] { itemCategory.getCode() });
				}
			}
		}
	}
}
