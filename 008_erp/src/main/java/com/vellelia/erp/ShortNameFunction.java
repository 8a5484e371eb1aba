/*
 * Provides a set of short-named helper functions over the rich document in the current context:
 * field reads and writes, grid row counting, sums, minimums and maximums, row deletion, duplicate
 * checks and expand-grid cell access, plus number, string, date, SQL and amount-in-words
 * utilities. Field keys are resolved through IDLookup on the document's MetaForm into table, grid
 * and column keys. A field with neither a table nor a grid is read or written at row -1, and most
 * row-level operations address a field through its table's current bookmark. That current bookmark
 * is the state most methods share, so they act on whichever row is current when called; the
 * filtered Sum moves it row by row and then restores it. Methods marked FunctionRunOnlyInServer
 * build or run SqlString queries, and many overloads only add default arguments before delegating.
 */
package com.vellelia.erp;

import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.NumericUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInServer;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.mid.InvokeExtServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.item.ExpandItem;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey.TableMultiKeyInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.LocationInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.LocationMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.util.DictFilterSqlUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.RoundingMode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Holds no instance state of its own. Each call reaches the document, parameters and environment
 * through the context given to the EntityContextAction superclass, and the only fields are the two
 * static character tables used by RMB.
 */
public class ShortNameFunction extends EntityContextAction {

	public ShortNameFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Keeps the numeric type of its input: BigDecimal, Long and Integer come back as the same type
	 * with the sign removed. Any other value, including null or a Double such as -2.5, is returned
	 * unchanged. Math.abs of Long.MIN_VALUE or Integer.MIN_VALUE overflows and stays negative.
	 */
	public Object Abs(Object para) {
		if (para instanceof BigDecimal) {
			return ((BigDecimal) para).abs();
		}
		if (para instanceof Long) {
			return Math.abs((Long) para);
		}
		if (para instanceof Integer) {
			return Math.abs((Integer) para);
		}
		return para;
	}

	/**
	 * 
	 * @param dividend
	 *            被除数
	 * @param divisor
	 *            除数
	 * @return	第一个参数除以第二个参数的余数
	 * @throws Throwable
	 */
	public Object Mod(Object dividend, Object divisor) throws Throwable {
		BigDecimal result = null;
		// Both operands must pass StringUtil.isNumeric, or SHORTNAMEFUNCTION000 is handed to
		// MessageFacade. A zero divisor is detected with compareTo rather than equals, so 0, 0.0
		// and 0.00 are all caught before remainder runs.
		if ((StringUtil.isNumeric(dividend)) && (StringUtil.isNumeric(divisor))) {
			if (BigDecimal.ZERO.compareTo(TypeConvertor.toBigDecimal(divisor)) == 0) {
				MessageFacade.throwException("SHORTNAMEFUNCTION009");
			}
			// BigDecimal.remainder takes the sign of the dividend, so Mod(-7, 3) gives -1 and
			// Mod(7, -3) gives 1.
			result = TypeConvertor.toBigDecimal(dividend).remainder(TypeConvertor.toBigDecimal(divisor));
		} else {
			MessageFacade.throwException("SHORTNAMEFUNCTION000");
		}
		return result;
	}

	/**
	 * 
	 * @param data
	 *            数值
	 * @param precision
	 *            精度
	 * @return
	 * @throws Throwable
	 * 
	 */
	public static Object Round(Object data, int precision) throws Throwable {
		// Blank or null input yields an empty string rather than a number, so callers must accept
		// either type of result.
		if (ERPStringUtil.isBlankOrNull(data)) {
			return "";
		} else if (StringUtil.isNumeric(data)) {
			BigDecimal bigData = TypeConvertor.toBigDecimal(data);
			// Only values with more fractional digits than precision are rounded, and shorter
			// values are not padded with zeros. A BigDecimal 1.5 (scale 1) at precision 3 comes
			// back as 1.5, while 2.3456 at precision 2 is cut to scale 2 using mode code 4 through
			// NumericUtil.roundMode.
			if (bigData.scale() > precision) {
				return bigData.setScale(precision, NumericUtil.roundMode(4));
			} else {
				return bigData;
			}
		} else {
			// Non-numeric, non-blank input hands SHORTNAMEFUNCTION010 and the value to
			// MessageFacade. The trailing return of an empty string is reached only if that call
			// returns.
			MessageFacade.throwException("SHORTNAMEFUNCTION010", data);
		}
		return "";
	}

	/**
	 * 
	 * @param data
	 *            数值
	 * @param precision
	 *            精度
	 * @return
	 * @throws Throwable
	 * 
	 */
	public static Object Round(Object data, int precision, String strRoundingMode) {
		if (ERPStringUtil.isBlankOrNull(data)) {
			return "";
		} else if (StringUtil.isNumeric(data)) {
			BigDecimal bigData = TypeConvertor.toBigDecimal(data);
			if (bigData.scale() > precision) {
				// The default code 4 matches the two-argument Round. A null or empty
				// strRoundingMode therefore gives the same result as that overload, and any other
				// string is parsed by RoundingMode.parse.
				int roundingMode = 4;
				if (strRoundingMode != null && strRoundingMode.length() > 0) {
					roundingMode = RoundingMode.parse(strRoundingMode);
				}
				return bigData.setScale(precision, NumericUtil.roundMode(roundingMode));
			} else {
				return bigData;
			}
		} else {
			MessageFacade.throwException("SHORTNAMEFUNCTION010", data);
		}
		return "";
	}

	/**
	 * 
	 * @param formKey
	 *            当前元数据中是否存在对应的字段
	 * @return
	 */
	public boolean ExistField(String formKey) {
		// Answers from form metadata only, through the form's IDLookup. The result does not depend
		// on whether the field currently holds a value.
		MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		return idLookup.containFieldKey(formKey);
	}

	/**
	 * 
	 * @param sType
	 *            输入的条件类型
	 * @param value
	 *            条件的值
	 * @return
	 */
	public Object AdvancedQueriesConvertValue(int sType, Object value) {
		Object newValue = value;
		// Any exception from the conversion is swallowed and the original value is returned. Types
		// other than 1003 and 1004 also pass the value through untouched: 1003 converts with
		// toDate, and 1004 hands both the type and the value to toDataType.
		try {
			switch (sType) {
			case 1003:
				newValue = TypeConvertor.toDate(value);
				break;
			case 1004:
				newValue = TypeConvertor.toDataType(sType,value);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return newValue;
	}

	public Object GetFormKey() {
		RichDocument richDocument = getMidContext().getRichDocument();
		// With no rich document bound to the context, an empty string is returned instead of a
		// key. GetSourceFormKey follows the same rule.
		if (richDocument == null) {
			return "";
		}
		return richDocument.getMetaForm().getKey();
	}

	public Object LocaleFormat(Object query, Object format, Object... args) throws Throwable {
		// Only format and args reach ERPStringUtil.formatMessage, together with the current
		// environment. format must be a String, or the cast throws ClassCastException.
		return ERPStringUtil.formatMessage(this.getEnv(), (String) format, args);
	}

	public Object GetSourceFormKey() {
		RichDocument richDocument = getMidContext().getRichDocument();
		if (richDocument == null) {
			return "";
		}
		MetaForm metaForm = richDocument.getMetaForm();
		// A form whose getExtend is set reports the extended form's key. A form whose getExtend is
		// blank or null reports its own key.
		return StringUtil.isBlankOrNull(metaForm.getExtend()) ? metaForm.getKey() : metaForm.getExtend();
	}
	
	/**
	 * <br>函数 : 用于设置字段值
	 * <br>表单 : 单据通用
	 * <br>示例 : SetValue(Key, Value)
	 * @param key	用"表格key:字段key"或字段key的方式指定字段位置;
	 * @param value	要写入字段的值
	 * @return	写入字段的值
	 * @throws Throwable
	 */
	// setvalue形式或其他形式
	public Object SetValue(String key, Object value) throws Throwable {
		// Every write goes through setValueNoChanged with a final flag of true. The value passed
		// in is returned unchanged.
		RichDocumentContext context = getMidContext();
		RichDocument document = context.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		String tableKey = lookup.getTableKeyByFieldKey(key);
		String gridKey = lookup.getGridKeyByFieldKey(key);
		// 头字段
		if (StringUtil.isBlankOrNull(tableKey) && (gridKey == null)) {
			document.setValueNoChanged(context, key, -1, value, true);
		} else {
			// A field bound to a table or grid is written on that table's current bookmark.
			document.setValueNoChanged(context, key, getMidContext().getRichDocument().getCurrentBookMark(tableKey), value, true);
		}
		return value;		
	}

	public Object SetValue(String str, Object value, Object format) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument document = context.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
			
		// Chooses between two calling modes. When value is not a String, or str is a known field
		// key, str is a field key, value is the new value and format is an optional Boolean flag.
		// Otherwise str is read as a table key, value as a column key and format as the value to
		// write. For example, SetValue("ETable", "Code", "A1") writes "A1" into column Code of
		// table ETable.
		if (!(value instanceof String) || (lookup.containFieldKey(str))) {
			String key = str;
			Object newValue = value;
			// append is true only when format is a Boolean holding true. A string or any other
			// type leaves it false, so the write goes through setValueNoChanged.
			boolean append = (format instanceof Boolean) && TypeConvertor.toBoolean(format);
			String tableKey = lookup.getTableKeyByFieldKey(key);
			String gridKey = lookup.getGridKeyByFieldKey(key);
			// 头字段
			if (StringUtil.isBlankOrNull(tableKey) && (gridKey == null)) {
				if (append) {
					// With append set, head fields are written through setHeadFieldValue and row
					// fields through setValue, instead of setValueNoChanged.
					document.setHeadFieldValue(key, newValue);
				} else {
					document.setValueNoChanged(context, key, -1, newValue, true);
				}
			} else {
				int oid = getMidContext().getRichDocument().getCurrentBookMark(tableKey);
				if (append) {
					document.setValue(key, oid, newValue);
				} else {
					document.setValueNoChanged(context, key, oid, newValue, true);
				}
			}
			return newValue;
		} else {
			String tableKey = TypeConvertor.toString(str);
			String columnKey = TypeConvertor.toString(value);
			Object newValue = format;
			// Table mode skips IDLookup entirely and looks the DataTable up by key in the
			// context's Document.
			DataTable table = context.getDocument().get(tableKey);
			if (table != null) {
				// When the table has no valid current row, the value is written to row 0.
				// Otherwise it is written to the table's current row.
				if (table.isValid() == false) {
					table.setObject(0, columnKey, newValue);
				} else {
					table.setObject(columnKey, newValue);
				}
				// The direct DataTable write does not go through the document's setters, so the
				// document is flagged as modified here.
				context.getDocument().setModified();
			} else {
				// A missing table returns false; otherwise table mode returns true. Field mode
				// returns the written value instead.
				return false;
			}
		}
		return true;
	}
	
	/**
	 * <br>函数 : 把时间长整型值或字符串转为日期类型
	 * <br>表单 : 单据通用
	 * <br>示例 : ToDate(DateLong)
	 * @param values DateLong
	 * @return	将DateLong解析成日期值
	 * @throws Throwable
	 */
	public Date ToDate(Object... values) throws Throwable {
		// Only the first argument is used, and null or no arguments give null. A numeric value is
		// taken as epoch milliseconds, so ToDate(0) is the start of 1970 UTC. Anything else is
		// converted to a string and parsed by DateUtil.getDate.
		if ((values == null) || (values.length < 1)) {
			return null;
		}
		Object time = values[0];
		if (StringUtil.isNumeric(time)) {
			return new Date(TypeConvertor.toLong(time).longValue());
		}
		return DateUtil.getDate(TypeConvertor.toString(time));
	}

	public Long DateLong() {
		return ERPDateUtil.getNowDateLong();
	}

	public Long TimeLong() {
		return ERPDateUtil.getTimeLong();
	}

	/**
	 * ServerDate and Date both return ERPDateUtil.getNowTime, while DateLong and TimeLong return
	 * Long values from ERPDateUtil.
	 */
	public Date ServerDate() {
		return ERPDateUtil.getNowTime();
	}

	public Date Date() {
		return ERPDateUtil.getNowTime();
	}

	public Object GetOldValue() {
		// Reads the previous value and its field key from expand values on the default context's
		// rich document. With no stored field key the result is null. Otherwise the stored text is
		// converted to that field's data type, looked up on this._context's form, so a numeric
		// field yields a number rather than text.
		RichDocumentContext context = (RichDocumentContext) this.getMidContext().getDefaultContext();
		String oldValue = context.getRichDocument().getExpandValue("OldValue");
		String oldFieldValue = context.getRichDocument().getExpandValue("OldValueFieldKey");
		if (oldFieldValue == null || "".equals(oldFieldValue) || oldFieldValue.length() == 0) {
			return null;
		} else {
			IDLookup idLookup = IDLookup.getIDLookup(this._context.getRichDocument().getMetaForm());
			return TypeConvertor.toDataType(idLookup.getDataTypeByFieldKey(oldFieldValue), oldValue);
		}
	}

	/**
	 * <br>函数 : 用于获取字段值
	 * <br>表单 : 单据通用
	 * <br>示例 : GetValue(Key)
	 * @param fieldKey	用"表格key:字段key"或字段key的方式指定字段位置
	 * @return	指定字段的当前值
	 * @throws Throwable
	 */
	public Object GetValue(String fieldKey) throws Throwable {
		// GetOriginalValue differs only in reading through getOldValue instead of getValue.
		return getFieldValue(fieldKey, false);
	}

	@FunctionRunOnlyInServer
	public Object GetOriginalValue(String fieldKey) throws Throwable {
		return getFieldValue(fieldKey, true);
	}

	/**
	 * Resolution order: a missing document or form gives null, then a key accepted by
	 * IDLookup.isOtherField is read as a head value. A field with no table and no grid is read at
	 * row -1, and any other field is read at its table's current bookmark.
	 */
	private Object getFieldValue(String fieldKey, boolean isOriginal) throws Throwable {
		RichDocumentContext context = this.getMidContext();
		RichDocument document = context.getRichDocument();
		if ((document == null) || (document.getMetaForm() == null)) {
			return null;
		}
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		// 获取头字段值
		if (IDLookup.isOtherField(fieldKey)) {
			// Keys accepted by isOtherField return the current head value, even when
			// GetOriginalValue asked for the original one.
			return document.getHeadFieldValue(fieldKey);
		}

		String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		Object fieldValue = null;
		// 头字段
		if (StringUtil.isBlankOrNull(tableKey) && (gridKey == null)) {
			if (isOriginal) {
				fieldValue = document.getOldValue(fieldKey, -1);
			} else {
				fieldValue = document.getValue(fieldKey, -1);
			}
		} else {
			int curBookmark = getMidContext().getRichDocument().getCurrentBookMark(tableKey);
			// With no current row (bookmark -1), no row is read. The result is null converted to
			// the field's data type.
			if (curBookmark == -1) {
				fieldValue = TypeConvertor.toDataType(idLookup.getDataTypeByFieldKey(fieldKey), null);
			} else {
				if (isOriginal) {
					fieldValue = document.getOldValue(fieldKey, curBookmark);
				} else {
					fieldValue = document.getValue(fieldKey, curBookmark);
				}
			}
		}
		return fieldValue;
	}

	// 取明细表表格分录的上一行的数据
	public Object GetLastValue(String fieldKey) throws Throwable {
		// An unknown field key throws a RuntimeException naming the form and the field. A head
		// field returns its own current value, because it has no previous row.
		Object result = null;
		RichDocumentContext context = this.getMidContext();
		RichDocument document = context.getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		if (!idLookup.containFieldKey(fieldKey)) {
			throw new RuntimeException("表单" + document.getMetaForm().getKey() + "中不存在字段" + fieldKey + ",请检查配置！");
		}

		String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		
		if (StringUtil.isBlankOrNull(tableKey) && (gridKey == null)) {
			return document.getValue(fieldKey, -1);
		}
		else {
			// Rows are located by bookmark rather than index, so the table's physical order
			// decides which row counts as previous. For bookmarks [3, 8, 12] with current bookmark
			// 8, the value comes from the row holding bookmark 3.
			String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
			int oid = getMidContext().getRichDocument().getCurrentBookMark(tableKey);
			DataTable table = document.get_impl(tableKey);
			
			// An empty table returns null before any bookmark test.
			if (table.size() == 0) {
				return null;
			}
			
			// 如果oid < 0 表示为新增一行,返回最后一行的值
			if (oid < 0) {
				// For a negative current bookmark with three rows, the value is read from index 2.
				return table.getObject(table.size() - 1, columnKey);
			} else {
				for (int i = 0, len = table.size(); i < len; i++) {
					if (table.getBookmark(i) == oid) {
						// Returns the value from the row just before the current row, matched by
						// bookmark. The first row has none before it, so it gives null, and so does
						// a current bookmark not found in the table.
						result = i > 0 ? table.getObject(i - 1, columnKey) : null;
						break;
					}
				}
				return result;
			}
		}
	}

	/**
	 * <br>函数 : 用于判断本单据是否可以进行工作流转换
	 * <br>表单 : 单据通用
	 * <br>示例 : isWFMapping()
	 * @return
	 */
	public Object isWFMapping() {
		return getMidContext().getRichDocument().isWFMapping();
	}

	/** 判断当前单据是否为新增状态 */
	public boolean IsNew() {
		boolean ret = false;
		if (getMidContext().getRichDocument().isNew()) {
			ret = true;
		}
		return ret;
	}

	// 获取当前的位置，行号
	public int GetRowIndex(String gridControlKey) throws Throwable {
		// A null or empty grid key returns -1. Otherwise the result is the index of the row whose
		// bookmark equals the table's current bookmark.
		if (gridControlKey == null || "".equalsIgnoreCase(gridControlKey)) {
			return -1;
		} else {
			RichDocumentContext context = this.getMidContext();
			RichDocument document = context.getRichDocument();
			IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
			String tableKey = idLookup.getTableKeyByGridKey(gridControlKey);
			int oid = getMidContext().getRichDocument().getCurrentBookMark(tableKey);
			int count = 0;
			// 根据oid获得行索引
			DataTable table = document.get_impl(tableKey);
			// count ends equal to the index of the matching row. When no row matches, including a
			// current bookmark of -1, it ends equal to table.size(). For bookmarks [4, 9, 15],
			// current 9 gives 1 and current 20 gives 3.
			for (int i = 0, size = table.size(); i < size; i++) {
				if (table.getBookmark(i) == oid) {
					break;
				}
				count++;
			}
			return count;
		}
	}

	public int GetRowCount(String key) throws Throwable {
		// 1. 取Key
		if (StringUtil.isBlankOrNull(key)) {
			return 0;
		}
		// Returns 0 for a blank key, a missing document, a key that maps to no table, or a child
		// grid whose parent has no current row.
		RichDocument doc = getMidContext().getRichDocument();
		if (doc == null) {
			return 0;
		}
		MetaForm mf = doc.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(mf);
		String tableKey = null;
		String filterTableKey = null;
		// 2. 根据Key识别控件的类型
		MetaComponent comp = mf.componentByKey(key);
		// A missing component gives control type -1, which matches no branch. tableKey then stays
		// blank and the method returns 0.
		int ctrlType = comp == null ? -1 : comp.getControlType();
		// For a grid key, the table comes from the grid mapping. An unknown grid hands
		// SHORTNAMEFUNCTION007 to MessageFacade, and a grid without a table hands over
		// SHORTNAMEFUNCTION008. A grid with a parent grid is counted only over rows under the
		// parent's current row.
		if (217 == ctrlType) { // 3. 如果是表格Key
			MetaGrid grid = lookup.getMetaGridByGridKey(key);
			if (grid == null) {
				MessageFacade.throwException("SHORTNAMEFUNCTION007", new Object[] { key });
			}
			tableKey = lookup.getTableKeyByGridKey(key);
			if (StringUtil.isBlankOrNull(tableKey)) {
				MessageFacade.throwException("SHORTNAMEFUNCTION008", new Object[] { key });
			}
			String parentGridKey = grid.getParentGridKey();
			if (!StringUtil.isBlankOrNull(parentGridKey)) {
				filterTableKey = lookup.getTableKeyByGridKey(parentGridKey);
			}
		} else if ((216 == ctrlType) // 单头
				|| (256 == ctrlType)// 部件
				|| (305 == ctrlType)// 边框
				|| (257 == ctrlType)// Tab
				|| (259 == ctrlType)// Panel
				|| (258 == ctrlType) // Page
				|| (263 == ctrlType) // BarContainer.Bar
				|| (264 == ctrlType)) // BarContainer
		{
			// For the other listed control types, the component's own table key is used and no
			// parent filtering applies.
			MetaComponent mt = MetaComponent.class.cast(lookup.getMetaObjectByKey(key));
			tableKey = mt.getTableKey();
		}
		if (StringUtils.isBlank(tableKey)) {
			return 0;
		}
		// 4. 得到数据行，正向过滤
		DataTable table = doc.getDataTable(tableKey);
		int allRowCount = table.size();
		// Tables without a parent filter, and empty tables, report their full row count.
		if (StringUtil.isBlankOrNull(filterTableKey) || allRowCount == 0) {
			return allRowCount;
		}
		// For a child grid, only rows whose parent bookmark equals the parent table's current
		// bookmark are counted. For example, parent bookmarks [5, 5, 7] with parent current 5 give
		// 2.
		int currBkmk = doc.getCurrentBookMark(filterTableKey);
		if (currBkmk < 0) {
			return 0;
		}
		int capturedRowCount = 0;
		for (int i = 0; i < allRowCount; i++) {
			int pbkmk = table.getParentBookmark(i);
			if (pbkmk == currBkmk) {
				capturedRowCount += 1;
			} else {
				continue;
			}
		}
		return capturedRowCount;
	}

	/**
	 * 返回表格汇总值
	 * @param destFieldKey
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal Sum(String destFieldKey) throws Throwable {
		RichDocument doc = getMidContext().getRichDocument();
		if (doc == null) {
			// When the context has no rich document, the parent document supplies the form and the
			// table.
			doc = getMidContext().getParentDocument();
		}
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String destTableKey = idLookup.getTableKeyByFieldKey(destFieldKey);
		DataTable destTable = doc.getDataTable(destTableKey);
		// A missing or empty table sums to zero.
		if (destTable == null || destTable.size() == 0) {
			return BigDecimal.ZERO;
		}
		// The field must belong to a grid, because mg is dereferenced. When that grid has a parent
		// grid, only rows under the parent's current row are added.
		MetaGrid mg = idLookup.getMetaGridByGridKey(idLookup.getGridKeyByFieldKey(destFieldKey));
		String parentGridKey = mg.getParentGridKey();
		boolean isChildTable = !StringUtil.isBlankOrNull(parentGridKey);
		int poid = -1;
		if (isChildTable) {
			String destTableKey1 = idLookup.getTableKeyByGridKey(parentGridKey);
			poid = doc.getCurrentBookMark(destTableKey1);
		}
		String destColumnKey = idLookup.getColumnKeyByFieldKey(destFieldKey);
		BigDecimal retValue = BigDecimal.ZERO;
		for (int i = 0, len = destTable.size(); i < len; i++) {
			// For a top-level grid, bookMark and poid both stay -1, so every row matches. For a
			// child grid, a row matches when its parent bookmark equals the parent's current
			// bookmark. With parent bookmarks [2, 2, 6], parent current 2 and values 10, 5 and 7,
			// the sum is 15.
			int bookMark = isChildTable ? destTable.getParentBookmark(i) : -1;
			if (bookMark == poid) {
				Object vl = destTable.getObject(i, destColumnKey);
				BigDecimal value = TypeConvertor.toBigDecimal(vl);
				retValue = retValue.add(value);
			}
		}
		return retValue;
	}

	public Object DateLongAdd(Long startDate, String unit, int timeCount) {
		// ERPDateUtil.dateLongAdd takes the unit and the count before the start value, unlike this
		// method's own argument order.
		return ERPDateUtil.dateLongAdd(unit, timeCount, startDate);
	}

	public Object DateLongDiff(Long startDate, Long endDate, String returnValueType) {
		return ERPDateUtil.dateLongDiff(startDate, endDate, returnValueType);
	}

	public Object Max(Object value1, Object value2) {
		// value1 is returned only when VarUtil.compare reports exactly 1. Equal values, and every
		// other result, return value2.
		if (VarUtil.compare(value1, value2) == 1) {
			return value1;
		} else {
			return value2;
		}
	}

	public Object MinValue(String propName) throws Throwable {
		// The table is read from getDocument, while the key lookup and the parent's current
		// bookmark come from getMidContext().getRichDocument().
		RichDocument document = this.getDocument();
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = idLookup.getTableNameByFieldKey(propName);
		DataTable dt = document.getDataTable(tableKey);
		// Missing or empty tables yield zero. A table with no row under the parent's current row
		// also yields zero, because retValue starts at zero and is never seeded.
		if (dt == null || dt.size() == 0) {
			return BigDecimal.ZERO;
		}

		// Only rows under the parent table's current row are compared. The first matching row
		// seeds the minimum, and every later matching row must be smaller to replace it.
		int curBookMark = doc.getCurrentBookMark(doc.getMetaForm().getMetaTable(tableKey).getParentKey());
		String columnKey = idLookup.getColumnKeyByFieldKey(propName);
		BigDecimal retValue = BigDecimal.ZERO;
		boolean seeded = false;
		for (int i = 0; i < dt.size(); i++) {
			int bookMark = dt.getParentBookmark(i);

			if (bookMark == curBookMark) {
				// Values are read with getNumeric. For rows under the current parent holding 8, 2
				// and 5, the result is 2.
				BigDecimal numeric = dt.getNumeric(i, columnKey);

				if ((!seeded) || numeric.compareTo(retValue) < 0) {
					retValue = numeric;
					seeded = true;
				}
			}
		}
		return retValue;
	}

	public Object MaxValue(String propName) throws Throwable {
		RichDocument document = this.getDocument();
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = idLookup.getTableNameByFieldKey(propName);
		DataTable dt = document.getDataTable(tableKey);
		if (dt == null || dt.size() == 0) {
			return BigDecimal.ZERO;
		}
		String columnKey = idLookup.getColumnKeyByFieldKey(propName);
		// Every row is compared, with no parent filtering, and the result is the raw cell object
		// rather than a BigDecimal. Row 0 seeds the maximum, and a later row replaces it only when
		// strictly greater, so for 4, 9, 9 the first 9 is kept.
		Object retValue = dt.getObject(0, columnKey);
		for (int i = 0; i < dt.size(); i++) {
			Object numberic = dt.getObject(i, columnKey);
			if (TypeConvertor.toBigDecimal(numberic).compareTo(TypeConvertor.toBigDecimal(retValue)) > 0) {
				retValue = numberic;
			}
		}
		return retValue;
	}

	/**
	 * 判断明表单文档中是否存在部件，类似于业务单据与虚拟单据
	 * 
	 * @return true:存在，false:不存在
	 * @throws Throwable
	 */
	public boolean HasParent() throws Throwable {
		MetaForm parentMetaForm = null;

		// True only when the context has a parent document and that document has a MetaForm.
		if (getMidContext().getParentDocument() != null) {
			parentMetaForm = getMidContext().getParentDocument().getMetaForm();
		}
		if (parentMetaForm != null) {
			return true;
		} else {
			return false;
		}
	}

	public Object GetPara(String key) {
		Object obj = getMidContext().getPara(key);
		if (obj == null) {
			// A missing parameter becomes an empty string, so a key that is absent and a key set
			// to null look the same to callers.
			return "";
		}
		return obj;
	}

	public boolean ExistsVariable(String key) {
		// A key counts as existing when either the context parameter or the session parameter of
		// that name is non-blank. A parameter set to an empty string therefore counts as absent.
		if (ERPStringUtil.isBlankOrNull(getMidContext().getPara(key)) && ERPStringUtil.isBlankOrNull(getMidContext().getEnv().getSessionParas().get(key))) {
			return false;
		} else {
			return true;
		}
	}

	public Object SetPara(String key, Object value) {
		getMidContext().setPara(key, value);
		return value;
	}

	public void RemovePara(String key) {
		getMidContext().removePara(key);
	}

	public Object GetAndRemovePara(String key) throws Throwable {
		// Reads through GetPara before removing, so an absent key yields an empty string.
		Object obj = this.GetPara(key);
		this.RemovePara(key);
		return obj;
	}

	public Object GetEntryPara(String key) {
		// Entry parameters use the getPara and setPara overloads with false as the extra argument.
		// Unlike GetPara, a missing entry parameter comes back as null rather than an empty
		// string.
		Object obj = getMidContext().getPara(key, false);
		return obj;
	}

	public Object SetEntryPara(String key, Object value) {
		getMidContext().setPara(key, value, false);
		return value;
	}

	/**
	 * 业务中如果想要下钻到，源单界面，进行的判断 比如：在自定义转单的工单反导，编辑中编写源单Key的公式
	 * 
	 * @param value value值
	 * @return true:有值，false:无值
	 */
	public boolean CheckItemHasFilter(Object value) {
		// Null, blank, "0" and "-1" all count as no selection. Any other value, such as "12",
		// counts as a filter.
		if ((value == null) || (StringUtil.isBlankOrNull(value)) || ("0".equalsIgnoreCase(value.toString())) || ("-1".equalsIgnoreCase(value.toString()))) {
			return false;
		}
		return true;
	}

	/**
	 * 生成过滤sqlstring
	 * @param key
	 * @return
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public SqlString GetFilterByMultiDicValue(String key) throws Throwable {
		// 获取key:直接获取源单的字段值，明细表格也一样，例如value值为：通用，超级
		Object obj = this.GetValue(key);
		// Only a Long or a non-empty String produces a filter. Any other value, including null and
		// the empty string, falls through to return null.
		if (((obj instanceof Long)) || (((obj instanceof String)) && (obj.toString().length() > 0))) {
			SqlString sqls = new SqlString();
			// 按，分割obj
			String value = TypeConvertor.toString(obj);
			// The value is split on commas, so "12,15" gives two dictionary ids. A first element
			// of "0" or "-1" returns null with no filter.
			String[] array = value.split(",");
			if (array == null || array.length <= 0) {
				return sqls;
			}
			if (("0".equalsIgnoreCase(array[0])) || ("-1".equalsIgnoreCase(array[0]))) {
				return null;
			}
			SqlString subqueryStr = new SqlString();
			try {
				String itemKey = "";
				Boolean isEditValue = false;
				Object level = null;
				IDLookup idLookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
				MetaComponent comp = idLookup.getComponentByKey(key);
				// Only a component of control type 206, which is then cast to MetaDict, supplies
				// the item key and the edit-value flag. For any other component, itemKey stays
				// empty and isEditValue stays false.
				if ((comp != null) && (comp.getControlType() == 206)) {
					MetaDict dict = (MetaDict) comp;
					itemKey = dict.getItemKey();
					isEditValue = dict.isEditValue();
				}
				// 如果字典编辑值
				if (isEditValue) {
					// For an edit-value dictionary, the whole raw value goes to DictFilterSqlUtil.
					// Its result becomes the where clause of a select of soid from the item's main
					// table.
					IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
					MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);
					subqueryStr = buildMultiValueFilter((String) obj, key);
					
					sqls.append(" select soid from ", metaDataObject.getMainTableKey(), " where ", subqueryStr);

					return sqls;
				}
				for (String item : array) {
					Item dicItem = this.getMidContext().getDicItem(itemKey, TypeConvertor.toLong(item));
					// A single id that is missing from the dictionary makes the whole method
					// return null.
					if (dicItem == null) {
						return null;
					}

					int left = TypeConvertor.toInteger(dicItem.getValue("TLeft"));
					int right = TypeConvertor.toInteger(dicItem.getValue("TRight"));

					// When TLeft and TRight are both positive, the item is matched as a range,
					// tleft>=left and tright<=right. Otherwise it is matched by its own soid. Each
					// condition ends in ") or ".
					if ((left > 0) && (right > 0)) {
						subqueryStr.append("(tleft>=").appendPara(left).append(" and tright<=").appendPara(right).append(") or ");
					} else {
						subqueryStr.append("(soid=").appendPara(item).append(") or ");
					}
				}

				if (subqueryStr.length() > 0) {
					// deleteRight(3) drops the trailing "or " left by the last condition. A ranged
					// id followed by a plain one gives "(tleft>=? and tright<=?) or (soid=?) ".
					subqueryStr = subqueryStr.deleteRight(3);
				}
				// The metadata factory here comes from the default context's VE, while the
				// edit-value branch above uses the mid context's own factory.
				RichDocumentContext cxt = (RichDocumentContext) this.getMidContext().getDefaultContext();

				IMetaFactory metaFactory = cxt.getVE().getMetaFactory();
				MetaDataObject metaDataObject = metaFactory.getDataObject(itemKey);

				sqls.append(" select soid from ", metaDataObject.getMainTableKey(), " where ", subqueryStr);

				return sqls;
			} catch (Exception e) {
				// Any exception while building the subquery discards it. The result falls back to
				// the raw value expanded by SqlStringUtil.genMultiParameters.
				sqls.append(SqlStringUtil.genMultiParameters(TypeConvertor.toString(obj)));
				return sqls;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param fieldKey -- 字段Key
	 * @return 如果是多值字典，会直接生成多值过滤的语句
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public SqlString GetMultiDicFldFilter(String fieldKey) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		// The component is cast to MetaDict without a check, so the key must name a dictionary
		// control. A single-select dictionary returns null, and a multi-select one has its value
		// read as a String.
		MetaDict dict = (MetaDict) lookup.getComponentByKey(fieldKey);

		if (dict.isAllowMultiSelection()) {
			String fieldValue = (String) GetValue(fieldKey);

			// 字典是编辑值的多值字典时
			if (dict.isEditValue()) {
				return buildMultiValueFilter(fieldValue, fieldKey);
			} else {
				// A multi-select dictionary that is not edit-value produces an "oid in (...)"
				// clause over the parameters generated from the value.
				return new SqlString().append("oid in (", SqlStringUtil.genMultiParameters(fieldValue), ")");
			}
		}
		return null;
	}

	/**
	 * 生产多值字典过滤的SQL
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public SqlString GetMultiValue4SqlString(String fieldKey) throws Throwable {
		String fieldValue = (String) GetValue(fieldKey);
		// A blank key or a blank value yields null. The value is fetched and cast to String before
		// the key is checked, so the field must hold a String.
		if (StringUtil.isBlankOrNull(fieldKey) || StringUtil.isBlankOrNull(fieldValue)) {
			return null;
		}

		IDLookup lookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		MetaComponent comp = lookup.getComponentByKey(fieldKey);

		if (comp instanceof MetaDict) {
			MetaDict dict = (MetaDict) comp;
			if (dict.isAllowMultiSelection()) {
				if (dict.isEditValue()) {
					return buildMultiValueFilter(fieldValue, fieldKey);
				} else {
					// For a multi-select dictionary that is not edit-value, the value "0" becomes
					// the always-true condition 1 = 1, which leaves the query unrestricted.
					if (Objects.equals(fieldValue, "0")) {
						return new SqlString().append(" 1 = 1 ");
					}
				}
			}
		}
		// Non-dictionary fields, single-select dictionaries and all other values are expanded
		// directly by genMultiParameters.
		return SqlStringUtil.genMultiParameters(fieldValue);
	}
	
	@FunctionRunOnlyInServer
	private SqlString buildMultiValueFilter(String fieldValue, String fieldKey) throws Throwable {
		return DictFilterSqlUtil.GetMultiValueQueryStringIsEditValue(fieldValue, fieldKey, this.getMidContext());
	}

	/**
	 * 功能与GetMultiValue4SqlString基本一致，在业务中编写公式性能更高
	 * @param fieldValue
	 * @return 生产多值字典过滤的SQL
	 */
	@FunctionRunOnlyInServer
	public SqlString GetNormalValues4SqlString(String fieldValue) {
		// Skips the form and dictionary lookups of GetMultiValue4SqlString and always expands the
		// given value directly.
		return SqlStringUtil.genMultiParameters(fieldValue);
	}

	/**
	 * <br>函数 : 获取指定字符后的字符串
	 * <br>表单 : 单据通用
	 * <br>示例 : Right(str, count)
	 * @param str	原字符串
	 * @param count	要获取的截止字符数
	 * @return	在str中从右边开始，count个字节后的字符串
	 * @throws Throwable
	 */
	public String Right(String str, int count) throws Throwable {
		if ((str == null) || (str.length() == 0)) {
			return "";
		}
		// Takes the last count characters, so Right("abcdef", 2) is "ef" and a count of 0 gives
		// "". A count above the length hands SHORTNAMEFUNCTION001 to MessageFacade. A negative
		// count makes substring throw StringIndexOutOfBoundsException.
		if (count <= str.length()) {
			return str.substring(str.length() - count);
		}
		MessageFacade.throwException("SHORTNAMEFUNCTION001", new Object[] { count });
		return str;
	}

	/**
	 * <br>函数 : 获取指定字符前的字符串
	 * <br>表单 : 单据通用
	 * <br>示例 : Left(str, count)
	 * @param str	原字符串
	 * @param count	要获取的截止字符数
	 * @return	在str中从左边开始，count个字节前的字符串
	 * @throws Throwable
	 */
	public String Left(String str, int count) throws Throwable {
		if ((str == null) || (str.length() == 0)) {
			return "";
		}
		// Takes the first count characters, so Left("abcdef", 2) is "ab". A negative count makes
		// substring(0, count) throw StringIndexOutOfBoundsException.
		if (count <= str.length()) {
			return str.substring(0, count);
		}
		MessageFacade.throwException("SHORTNAMEFUNCTION001", new Object[] { count });
		return str;
	}

	public boolean IsNumeric(Object obj) {
		return StringUtil.isNumeric(obj);
	}

	/**
	 * Puts connecter only between parts that are actually appended. Nulls are skipped, and so are
	 * parts whose SqlString length or toString length is zero.
	 */
	private SqlString joinSqlParts(String connecter, Object[] objs) {
		int len;
		Object obj;
		SqlString ret = new SqlString(1024);
		len = 0;
		for (int i = 0; i < objs.length; i++) {
			obj = objs[i];
			if (obj != null) {
				if (obj instanceof SqlString) {
					len = ((SqlString) obj).length();

				} else {
					len = obj.toString().length();
				}
				if (len > 0) {
					if (ret.length() > 0) {
						ret.append(connecter);
					}
					ret.append(obj);
				}
			}
		}
		return ret;
	}

	/**
	 * Each item is converted with TypeConvertor.toString and skipped when null or empty, so
	 * Join(",", "a", "", "b") gives "a,b".
	 */
	private String joinStrings(String connecter, Object[] objs) {
		StringBuilder buff = new StringBuilder(128);
		for (int i = 0; i < objs.length; i++) {
			String str = TypeConvertor.toString(objs[i]);
			if ((str != null) && (str.length() > 0)) {
				if (buff.length() > 0) {
					buff.append(connecter);
				}
				buff.append(str);
			}
		}
		return buff.toString();
	}

	// 此处Object类型的参数除SqlPara外，其他类型不会再支持，需要字符串的用TypeConvertor转一下即可
	public Object Join(String connecter, Object... objs) {
		// 查找有无SqlPara
		int hasSqlPara = 0;// false
		// A single SqlString anywhere among the arguments switches the whole join to the SqlString
		// path. Otherwise a plain String is returned.
		for (Object item : objs) {
			if ((item != null) && (item instanceof SqlString)) {
				hasSqlPara = 1;
				break;
			}
		}
		if (hasSqlPara != 0) {
			return joinSqlParts(connecter, objs);
		}
		return joinStrings(connecter, objs);
	}

	/**
	 * Splits on semicolons and converts each piece with TypeConvertor.toLong. String.split drops
	 * trailing empty pieces, so "5;7;" yields two ids.
	 */
	private static Long[] parseOidList(String oidList) {
		String[] array;
		int len;
		Long[] ids;
		if (oidList == null) {
			return null;
		}
		array = oidList.split(";");
		len = array.length;
		ids = new Long[len];
		for (int i = 0; i < len; i++) {
			ids[i] = TypeConvertor.toLong(array[i]);
		}
		return ids;
	}

	/**
	 * Moves within an ordered id list relative to oid. With the list "5;7;9", MoveFirst gives 5
	 * and MoveLast gives 9; from 7, MovePre gives 5 and MoveNext gives 9. A list that parses to
	 * nothing returns 0.
	 */
	public Long MoveID(String type, String objectIDCollentString, Long oid) throws Throwable {
		Long[] array = parseOidList(objectIDCollentString);
		if ((array == null) || (array.length == 0)) {
			return 0L;
		}
		if ("MoveFirst".equalsIgnoreCase(type)) {
			return array[0];
		}
		if ("MovePre".equalsIgnoreCase(type)) {
			int pos = ArrayUtils.indexOf(array, oid);
			// MovePre from the first id, or from an id not in the list, returns the first id.
			if (pos <= 0) {
				return array[0];
			}
			return array[(pos - 1)];
		}
		if ("MoveNext".equalsIgnoreCase(type)) {
			int pos = ArrayUtils.indexOf(array, oid);
			// MoveNext from the last id, or from an id not in the list, returns the last id, so
			// from 9 it stays on 9.
			if (pos < 0 || pos >= array.length - 1) {
				return array[(array.length - 1)];
			}
			return array[(pos + 1)];
		}
		if ("MoveLast".equalsIgnoreCase(type)) {
			return array[(array.length - 1)];
		}
		// Type names are matched case-insensitively. Any other type string hands
		// SHORTNAMEFUNCTION002 to MessageFacade.
		MessageFacade.throwException("SHORTNAMEFUNCTION002", new Object[] { type });
		return array[0];
	}

	/**
	 * <br>函数 : 系列内移动其他单据
	 * <br>表单 : 单据详情（业务表单）
	 * <br>示例 : MoveID(OptionText, ObjectIDCollentString)
	 * @param type 操作类型 MoveFirst;MovePre;MoveNext;MoveLast
	 * @param objectIDCollentString 过滤数据
	 * @return
	 * @throws Throwable
	 */
	public Long MoveID(String type, String objectIDCollentString) throws Throwable {
		// Passes oid 0. Unless 0 is in the list, MovePre therefore lands on the first id and
		// MoveNext on the last.
		return MoveID(type, objectIDCollentString, Long.valueOf(0L));
	}

	/**
	 * <br>函数 : 对单据表格某个字段的值求和
	 * <br>表单 : 单据详情
	 * <br>示例 : Sum('#Grid0:Total')
	 * @param destFieldKey 字段key
	 * @param filterWhere  过滤条件，比如：ShouldPost = 0
	 * @return 表格汇总值
	 * @throws Throwable
	 */
	public BigDecimal Sum(String destFieldKey, String filterWhere) throws Throwable {
		BigDecimal retValue = BigDecimal.ZERO;
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String destTableKey = lookup.getTableKeyByFieldKey(destFieldKey);
		DataTable destTable = doc.getDataTable(destTableKey);

		if (destTable == null || destTable.size() == 0) {
			return retValue;
		}
		int size = destTable.size();
		// The filter formula is evaluated against the current row, so each row is made current in
		// turn. The caller's bookmark is saved here and restored after the loop. Without the
		// restore, later row-based formulas would see the last row as current.
		int currentBookMark = doc.getCurrentBookMark(destTableKey);
		boolean accept;
		for (int i = 0; i < size; ++i) {
			doc.setCurrentBookMark(destTableKey, destTable.getBookmark(i));
			// filterWhere is evaluated on this._context and read with toBoolean, and only accepted
			// rows add their cell. For example, the filter ShouldPost = 0 over rows with
			// ShouldPost 0, 1, 0 and amounts 4, 6, 3 gives 7.
			accept = TypeConvertor.toBoolean(this._context.evalFormula(filterWhere, ""));
			if (accept) {
				retValue = retValue.add(TypeConvertor.toBigDecimal(destTable.getObject(i, lookup.getColumnKeyByFieldKey(destFieldKey))));
			}
		}
		doc.setCurrentBookMark(destTableKey, currentBookMark);
		return retValue;
	}

	/**
	 * <br>函数 : 获取勾选行的指定字段值
	 * <br>表单 : 单据详情
	 * <br>示例 : GetSelDtlFldValue(FieldKey, ParamKey)
	 * @param fieldKey 字段key
	 * @param paramKey 参数key
	 * @return 勾选行的指定字段值	值中间默认以,分开
	 * @throws Throwable
	 */
	public String GetSelDtlFldValue(String fieldKey, String paramKey) throws Throwable {
		String value = "";

		// 得到表格的Key
		String tableKey = "";
		// Joins the field's values from every row whose SelectField column is 1, with paramKey
		// between them.
		IDLookup lookup = IDLookup.getIDLookup(this.getRichDocument().getMetaForm());
		String gridKey = lookup.getGridKeyByFieldKey(fieldKey);
		tableKey = lookup.getTableKeyByGridKey(gridKey);

		DataTable table = this.getDocument().getDataTable(tableKey);
		MetaGrid mGrid = lookup.getMetaGridByGridKey(gridKey);
		String columnKey = "";
		// The column key comes from the grid metadata, found by scanning rows of row type 2 for a
		// cell whose key matches fieldKey case-insensitively. If no cell matches, columnKey stays
		// empty.
		for (Iterator<MetaGridRow> it = mGrid.getRowCollection().iterator(); it.hasNext();) {
			MetaGridRow mGridRow = it.next();
			if (mGridRow.getRowType().intValue() == 2) {
				for (int i = 0; i < mGridRow.size(); i++) {
					MetaGridCell cell = mGridRow.get(i);
					if (cell.getKey().equalsIgnoreCase(fieldKey)) {
						columnKey = cell.getDataBinding().getColumnKey();
						break;
					}
				}
			}
		}

		// Walks every row through beforeFirst and next, independent of the document's current
		// bookmark.
		table.beforeFirst();
		while (table.next()) {
			if (table.getInt("SelectField").intValue() == 1) {
				Object valueObj = table.getObject(columnKey);
				String tempStr = valueObj.toString();
				// Each selected value is prefixed with paramKey, and the leading separator is cut
				// afterwards. For selected values 3 and 8 with ",", the text builds as ",3,8" and
				// ends as "3,8".
				value += paramKey + tempStr;
			}
		}

		if (value.length() > 0) {
			value = value.substring(paramKey.length(), value.length());
		}
		return value;
	}

	/**
	 * <br>函数 : 获取勾选行的指定字段值
	 * <br>表单 : 单据详情
	 * <br>示例 : GetSelDtlFldValue(FieldKey)
	 * @param fieldKey 字段key
	 * @return 勾选行的指定字段值	值中间默认以,分开
	 * @throws Throwable
	 */
	public String GetSelDtlFldValue(String fieldKey) throws Throwable {
		return GetSelDtlFldValue(fieldKey, ",");
	}

	public String GetSelDtlFldValue(String fieldKey, String paramKey, String returnParamName) throws Throwable {
		String returnValue;

		returnValue = GetSelDtlFldValue(fieldKey, paramKey);

		// Also stores the joined text as a context parameter named returnParamName, so a later
		// GetPara can read it.
		this.SetPara(returnParamName, returnValue);
		return returnValue;
	}

	/**
	 * Builds a string of length spaces. Zero or a negative length gives "".
	 */
	public String Space(int length) {
		String ret = "";
		String spaceStr = " ";

		for (int i = 0; i < length; i++) {
			ret += spaceStr;
		}

		return ret;
	}

	/**
	 * 
	 * @param fieldKey-字段key
	 * @return 指定表单、字段的标题
	 */
	public String GetCaption(String fieldKey) {
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup idl = IDLookup.getIDLookup(doc.getMetaForm());
		// The caption comes from the form's IDLookup metadata, not from row data.
		return idl.getFieldCaption(fieldKey);
	}

	/**
	 * <br>函数 : 删除当前表格的当前行
	 * <br>表单 : 单据详情
	 * <br>示例 : DeleteRow()
	 * @return void
	 * @throws Throwable
	 */
	public void DeleteRow() throws Throwable {
		RichDocument document = this.getDocument();
		// Deletes the row at the current table's current bookmark and then flags that table dirty.
		// The two overloads below differ only in how the table and the row are chosen.
		String tableKey = document.getCurTableKey();
		document.deleteDetail(tableKey, document.getCurrentBookMark(tableKey));
		document.addDirtyTableFlag(tableKey);
	}

	/**
	 * <br>函数 : 删除指定表格的当前行
	 * <br>示例 : DeleteRow([GridKey]) 
	 * @param gridKey
	 * @throws Throwable
	 */
	public void DeleteRow(String gridKey) throws Throwable {
		RichDocument document = this.getDocument();
		// Maps the grid key to its table and deletes that table's current row.
		String tableKey = IDLookup.getIDLookup(document.getMetaForm()).getTableKeyByGridKey(gridKey);
		document.deleteDetail(tableKey, document.getCurrentBookMark(tableKey));
		document.addDirtyTableFlag(tableKey);
	}

	/**
	 * <br>函数 : 删除指定表格的指定行
	 * <br>表单 : 单据通用
	 * <br>示例 : DeleteRow([GridKey], 2)
	 * @param gridKey
	 * @param rowIndex
	 * @throws Throwable
	 */
	public void DeleteRow(String gridKey, int rowIndex) throws Throwable {
		RichDocument document = this.getDocument();
		String tableKey = IDLookup.getIDLookup(document.getMetaForm()).getTableKeyByGridKey(gridKey);
		// rowIndex is a position in the DataTable and is turned into a bookmark with getBookmark,
		// so DeleteRow(grid, 2) removes the third row.
		document.deleteDetail(tableKey, document.getDataTable(tableKey).getBookmark(rowIndex));
		document.addDirtyTableFlag(tableKey);
	}

	/**
	 * 
	 * @return 判断当前单据是否为只读状态
	 */
	public boolean ReadOnly() throws Throwable {
		RichDocument document = this.getDocument();
		// Read-only means the operation state is neither 1 nor 2. IsNewOrEdit tests the same two
		// codes the other way round.
		int state = document.getForm_OperationState();
		return (state != 1) && (state != 2);
	}

	public String GetFormType() throws Throwable {
		RichDocument document = this.getDocument();
		// FormType.toString converts the form's numeric form type into its string form.
		return FormType.toString(document.getMetaForm().getFormType());
	}

	/**
	 * <br>函数 : 拼接一个 SqlPara 参数
	 * <br>表单 : 单据详情
	 * <br>示例 : SqlPara(value)
	 * @param value
	 * @return	value值
	 */
	@FunctionRunOnlyInServer
	public SqlString SqlPara(Object value) {
		return SqlString.sqlPara(value);
	}

	/**
	 * 把SqlString 对象转为 String
	 * @param sqlString
	 * @return
	 */
	@FunctionRunOnlyInServer
	public String SqlString(SqlString sqlString) {
		return SqlStringUtil.SqlStringToString(sqlString);
	}

	/**
	 * <br>函数 : 执行数据库简单查询功能
	 * <br>表单 : 单据详情
	 * <br>示例 : DBQuery(sql)
	 * @param paras sql：简单查询表达式（包括带参数）
	 * @return
	 * @throws Throwable 
	 */
	@FunctionRunOnlyInServer
	public DataTable DBQuery(Object... paras) throws Throwable {
		// The first argument becomes the SqlString, and each further argument is appended in order
		// to its parameter list.
		SqlString sqlString = SqlStringUtil.ToSqlString(paras[0]);
		if (paras.length > 1) {
			List<Object> parameterList = sqlString.getParameterListNotNull();

			for (int i = 1; i < paras.length; ++i) {
				parameterList.add(paras[i]);
			}
		}
		return this.getMidContext().getResultSet(sqlString);
	}

	/**
	 * <br>函数 : 执行数据库简单查询功能,返回第一个值
	 * <br>表单 : 单据详情
	 * <br>示例 : DBQueryValue(sql)
	 * @param paras SQL：简单查询表达式（包括带参数）
	 * @return
	 * @throws Throwable 
	 */
	@FunctionRunOnlyInServer
	public Object DBQueryValue(Object... paras) throws Throwable {
		SqlString sqlString = SqlStringUtil.ToSqlString(paras[0]);
		if (paras.length > 1) {
			List<Object> parameterList = sqlString.getParameterListNotNull();

			for (int i = 1; i < paras.length; ++i) {
				parameterList.add(paras[i]);
			}
		}
		// Runs the same query as DBQuery and returns the cell at row 0, column 0 of the result.
		return this.getMidContext().getResultSet(sqlString).getObject(0, 0);
	}

	/**
	 * Position names for an amount counted in cents, aligned from the right. The last three
	 * entries are the unit, tenth and hundredth positions (圆, 角, 分), and each entry to the left is
	 * the next higher digit, for up to 15 digits.
	 */
	private static final String[] UNIT = { "万", "仟", "佰", "拾", "亿", "仟", "佰", "拾", "万", "仟", "佰", "拾", "圆", "角", "分" };
	/**
	 * Capital digit characters indexed by digit value, 0 to 9.
	 */
	private static final String[] NUM = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };

	/**
	 * data.toString must parse as a BigDecimal. A negative amount is converted from the text after
	 * the minus sign, and 负 is prefixed to the final result.
	 */
	public Object RMB(Object data) {
		String value = data.toString();
		BigDecimal money = new BigDecimal(value);
		String minus = "";
		if (money.compareTo(BigDecimal.ZERO) < 0) {
			String[] tempStrArr = value.split("-");
			money = new BigDecimal(tempStrArr[1]);
			minus = "负";
		}

		// 转化成以分为单位
		money = money.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN);
		String str = new String();
		// if(数值为 零， 直接返回“零元整”)
		if (money.equals(new BigDecimal(0))) {
			// A zero result, including any amount under one cent such as 0.004, returns 零元整 at
			// once.
			return "零元整";
		} else {
			// 遍历数值
			String moneyStr = money.toString();
			boolean Zero = false;
			// k aligns the digit string with the end of UNIT, so the last digit always meets 分.
			// For 10050 cents, the first digit meets UNIT[10], which is 佰.
			int k = UNIT.length - moneyStr.length();
			if (k < 0) {
				k = 0;
			}
			for (int i = 0; i < moneyStr.length(); i++, k++) {
				char ch = moneyStr.charAt(i);
				// A zero digit only sets the pending-zero flag. The exceptions are the 亿, 万 and 圆
				// positions: their unit is still written and the flag is cleared, so no 零 follows
				// those units directly.
				if (ch == '0') {
					Zero = true;
					if (("亿".equals(UNIT[k])) || ("万".equals(UNIT[k])) || ("圆".equals(UNIT[k]))) {
						str += UNIT[k];
						Zero = false;
					}
				} else {
					// A pending zero adds one 零 before the next non-zero digit, so a run of zeros
					// collapses to one. For 100.50 the trace is 壹佰, a zero at 拾, 圆 written at its
					// position, then 伍角, and the final zero at 分 adds nothing, giving 壹佰圆伍角.
					if (Zero) {
						str = str + "零";
						Zero = false;
					}
					str = str + NUM[Integer.parseInt(String.valueOf(ch))] + UNIT[k];
				}
			}
			// 整 is appended only when the text does not end in 角 or 分. So -3 becomes 负叁圆整, while
			// 100.50 stays 壹佰圆伍角.
			if ((str.endsWith("角")) || (str.endsWith("分"))) {
				// 以角或以分结尾的不添加“整”
			} else {
				str += "整";
			}
		}

		if (minus.length() > 0) {
			str = minus + str;
		}
		return str;
	}

	public int StatusValue(String key) throws Throwable {
		// Returns the integer value of the status whose key matches case-insensitively in the
		// status collection of the form's data object. No data source, no collection or no match
		// gives 0.
		int status = 0;
		MetaDataSource ds = this.getMidContext().getRichDocument().getMetaForm().getDataSource();
		MetaDataObject dataObject = null;
		if (ds != null) {
			dataObject = ds.getDataObject();
		}
		MetaStatusCollection msc = MetaUtil.getStatusCollection(this.getMidContext().getMetaFactory(), dataObject);
		if (msc != null) {
			MetaStatus item = null;
			for (Iterator<MetaStatus> it = msc.iterator(); it.hasNext();) {
				item = it.next();
				if (item.getKey().equalsIgnoreCase(key)) {
					status = item.getValue();
					break;
				}
			}
		}
		return status;
	}

	public Long FirstDayOfMonth() throws Throwable {
		// Each no-argument date helper below delegates with null. The one-argument forms replace
		// null with ERPDateUtil.getNowDate, so they all default to the current date.
		return FirstDayOfMonth(null);
	}

	public Long FirstDayOfMonth(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		Long ret = ERPDateUtil.getFirstDayOfMonth(objDate);
		return ret;
	}

	public Long LastDayOfMonth() throws Throwable {
		return LastDayOfMonth(null);
	}

	public Long LastDayOfMonth(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		Long ret = ERPDateUtil.getLastDayOfMonth(objDate);
		return ret;
	}

	public Long FirstDayOfWeek() throws Throwable {
		return FirstDayOfWeek(null);
	}

	public Long FirstDayOfWeek(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		Long ret = ERPDateUtil.getFirstDayOfWeek(objDate);
		return ret;
	}

	public Long LastDayOfWeek() throws Throwable {
		return LastDayOfWeek(null);
	}

	public Long LastDayOfWeek(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		Long ret = ERPDateUtil.getLastDayOfWeek(objDate);
		return ret;
	}

	public int DayOfWeek() throws Throwable {
		return DayOfWeek(null);
	}

	public int DayOfWeek(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getWeekDay(objDate);
	}

	public int YearOfDate() {
		return YearOfDate(null);
	}

	public int YearOfDate(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getYear(objDate);
	}

	public int MonthOfDate() {
		return MonthOfDate(null);
	}

	public int MonthOfDate(Object objDate) {
		if (objDate == null) {
			objDate = ERPDateUtil.getNowDate();
		}
		return ERPDateUtil.getMonth(objDate);
	}

	public Long GetDictOID(String itemKey, String column, String value) throws Throwable {
		// A blank value returns 0 without any lookup. A missing data object hands RIGHTFORMULA005
		// to MessageFacade.
		if (ERPStringUtil.isBlankOrNull(value)) {
			return Long.valueOf(0);
		}
		RichDocumentContext ctx = this.getMidContext();
		IMetaFactory mf = ctx.getMetaFactory(false);
		MetaDataObject dataObject = mf.getDataObject(itemKey);
		if (dataObject == null) {
			MessageFacade.throwException("RIGHTFORMULA005", new Object[] { itemKey });
		}
		MetaTable metaTable = dataObject.getMainTable();
		boolean persist = metaTable.isPersist();
		String dbTableName = metaTable.getBindingDBTableName();
		try {
			// A lookup by Code goes through entity loading when the main table is not persisted or
			// has a bound database table name. Any other column falls through to the dictionary
			// cache.
			if (("Code".equals(column)) && ((!persist) || (!StringUtil.isBlankOrNull(dbTableName)))) {
				String formKey = itemKey;
				// The form key is the item key itself, or the item key with a V_ prefix when no
				// form of the exact key exists. When neither form exists, the dictionary cache is
				// used.
				if (!mf.hasMetaForm(formKey)) {
					formKey = "V_" + itemKey;
				}
				if (mf.hasMetaForm(formKey)) {
					List<AbstractTableEntity> entities = (List<AbstractTableEntity>) EntityClassNameMap.instance.getLoader(ctx, formKey, dbTableName).addMetaColumnValueObjectOperator(column, "=", value)
							.loadList();
					// The first loaded entity's SOID is the result, and no match returns 0.
					if ((entities != null) && (entities.size() != 0)) {
						AbstractTableEntity dbTable = entities.get(0);
						Long itemId = dbTable.getSOID();
						// When admin-rights checking is off, the id is returned directly. When it
						// is on, the id is returned only if the dictionary rights for itemKey
						// include it, and 0 otherwise.
						if (!RichServiceFilterImpl.isCheckAdminRights()) {
							return itemId;
						}
						if (RightsProviderFactory.getInstance().newRightsProvider(ctx).getDictRights(itemKey).hasRights(itemId)) {
							return itemId;
						}
						return Long.valueOf(0);
					} else {
						return Long.valueOf(0);
					}
				}
			}
		} catch (Exception e) {
		}
		// Exceptions in the entity path are caught and also lead here. The cache lookup returns
		// the matching item's ID, or null when none is found, so a miss can show as 0 or as null
		// depending on the path taken.
		Item item = ctx.getDictCache().locate(itemKey, column, value, null, null, 7, null, null, 0);
		if (item != null) {
			return item.getID();
		} else {
			return null;
		}
	}

	// 打开一个模式窗口
	public boolean ERPShowModal(String key) throws Throwable {
		// The shorter overloads pass null for the arguments they lack.
		return ERPShowModal(key, null);
	}

	public boolean ERPShowModal(String key, String params) throws Throwable {
		return ERPShowModal(key, params, null);
	}

	public boolean ERPShowModal(String formKey, String params, String target) throws Throwable {
		// org.json's put removes a key whose value is null, so a null params or target is simply
		// absent from the payload.
		JSONObject para = new JSONObject();
		para.put("FormKey", formKey);
		para.put("OnLoad", params);
		para.put("Target", target);
		// The command is only queued on the document, and true is returned right after.
		this.getDocument().appendUICommand(new UICommand("ERPShowModal", para));
		return true;
	}

	public boolean ERPShowModal(String formKey, String params, String target, String para4) throws Throwable {
		JSONObject para = new JSONObject();
		para.put("FormKey", formKey);
		para.put("OnLoad", params);
		para.put("Target", target);
		// Same payload as the three-argument form, with OperationState added.
		para.put("OperationState", para4);
		this.getDocument().appendUICommand(new UICommand("ERPShowModal", para));
		return true;
	}

	// 获取当前行是否为空
	public boolean IsEmptyRow(String gridKey, int rowIndex) throws Throwable {
		// Reports whether a row exists, not whether its cells are blank. rowIndex -1 checks the
		// table's current bookmark, and any other index looks up that position. An index past the
		// end leaves oid at -1, so that row counts as empty. An unknown grid hands SYSTEM0399 to
		// MessageFacade.
		MetaGrid mg = null;
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		mg = lookup.getMetaGridByGridKey(gridKey);
		if (mg == null) {
			MessageFacade.throwException("SYSTEM0399", new Object[] { gridKey });
		}
		String destTableKey = mg.getTableKey();
		int oid = -1;
		if (rowIndex == -1) {
			// 当前行
			oid = doc.getCurrentBookMark(destTableKey);
		} else {
			DataTable destTable = doc.get(destTableKey);
			if (destTable.size() > rowIndex) {
				oid = destTable.getBookmark(rowIndex);
			}
		}
		if (oid == -1) {
			return true;
		}
		return false;
	}

	// 判断单据的状态是否为新增或者编辑
	public boolean IsNewOrEdit() {
		RichDocument doc = this.getMidContext().getRichDocument();
		int state = doc.getForm_OperationState();
		if ((state == 1) || (state == 2)) {
			return true;
		}
		return false;
	}

	// 开始仿真
	public void StartSimulate() {
		// The simulate calls come in start and end pairs, and only the end calls are given the
		// context.
		SimulateFormula.startSimulate();
	}

	public void StartImportSimulate() {
		SimulateFormula.startImportSimulate();
	}

	public void EndImportSimulate() throws Throwable {
		SimulateFormula.endImportSimulate(getMidContext());
	}

	// 结束仿真
	public void EndSimulate() throws Throwable {
		SimulateFormula.endSimulate(getMidContext());
	}

	/**
	 * <br>函数 : 明细表格某一数据列的各项数据的累加
	 * <br>表单 : 单据详情
	 * <br>示例 : SumExpand(FieldKey,Filter)
	 * @param fieldKey 字段key
	 * @param filter 	过滤条件，比如：ShouldPost = 0
	 * @return
	 * @throws Throwable
	 */
	public Object SumExpand(String fieldKey) throws Throwable {
		// Passes an empty filter, which the two-argument form treats as accepting every row.
		return SumExpand(fieldKey, "");
	}

	// 表格汇总
	public Object SumExpand(String fieldKey, String filterWhere) throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		String destTableKey = IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByFieldKey(fieldKey);
		BigDecimal ret = BigDecimal.ZERO;
		boolean accept = true;

		// Sums over the expand data model of the field's table rather than the plain DataTable.
		// Without such a model, the result is zero.
		ExpandDataModel expandModel = doc.getExpandModel(destTableKey);
		if (expandModel == null) {
			return ret;
		}
		Integer[] bookmarks = expandModel.getCurSourceBkmks();

		for (int bookmark : bookmarks) {
			// A non-empty filter is evaluated by the model for each bookmark and decides
			// acceptance afresh each time. Without a filter, accept stays true throughout.
			if ((filterWhere != null) && (filterWhere.length() != 0)) {
				Object obj = expandModel.evalFormula(destTableKey, bookmark, filterWhere);
				accept = TypeConvertor.toBoolean(obj);
			}
			if (accept) {
				// Null values are skipped and other values are converted to BigDecimal, so values
				// 2, null and 5 total 7.
				Object value = expandModel.getValue(fieldKey, bookmark, Integer.valueOf(0));
				if (value != null) {
					ret = ret.add(TypeConvertor.toBigDecimal(value));
				}
			}
		}

		return ret;
	}

	// 封装针对扩展表格设置值及获取值的函数：
	@FunctionRunOnlyInServer
	public Object GetExpandCellValue(String fieldKey, String multiKey, Object defaultValue) throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		String destTableKey = IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByFieldKey(fieldKey);
		// The multiKey string is parsed against the table's metadata into a TableMultiKeyInfo that
		// addresses one cell of the expand model. defaultValue is passed to the model's getValue
		// along with it.
		TableMultiKeyInfo keyInfo = TableMultiKeyInfo.newInstance(destTableKey, doc.getDataTable(destTableKey).getMetaData(), multiKey);
		ExpandDataModel expandDataModel = doc.getExpandModel(destTableKey);
		return expandDataModel.getValue(fieldKey, keyInfo, defaultValue);
	}

	@FunctionRunOnlyInServer
	public void SetExpandCellValue(String fieldKey, String multiKey, Object value) throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		String destTableKey = IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByFieldKey(fieldKey);
		TableMultiKeyInfo keyInfo = TableMultiKeyInfo.newInstance(destTableKey, doc.getDataTable(destTableKey).getMetaData(), multiKey);
		ExpandDataModel expandDataModel = doc.getExpandModel(destTableKey);
		// Writes through the same multi-key addressing, passing false as the model's last setValue
		// argument.
		expandDataModel.setValue(fieldKey, keyInfo, value, false);
	}

	// 封装Grid Cell 可以基于列名获取所对应的映射列值
	@FunctionRunOnlyInServer
	public Object GetCrossValue(String crossHeadKey, String gridKey) throws Throwable {
		return GetCrossValue(crossHeadKey, gridKey, "");
	}

	@FunctionRunOnlyInServer
	public Object GetCrossValue(String crossHeadKey, String gridKey, Object defaultValue) throws Throwable {
		RichDocumentContext mctx = this.getMidContext();
		RichDocument doc = mctx.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		String tableKey = lookup.getTableKeyByGridKey(gridKey);
		ExpandDataModel expandDataModel = doc.getExpandModel(tableKey);
		// A table without an expand model returns defaultValue. The two-argument overload uses an
		// empty string as that default.
		if (expandDataModel == null) {
			return defaultValue;
		}
		int column = -1;
		LocationMap locationMap = mctx.getUILocationMap();
		LocationInfo locationInfo = locationMap == null ? null : locationMap.getLocationInfo(gridKey);
		// The column comes from the context's UI location map. No map, or no entry for the grid,
		// gives -1 and goes straight to the current cross value.
		column = locationInfo == null ? -1 : locationInfo.getColumn();
		if (column != -1) {
			// 根据流程，获取对应的是哪一列，根据列获取对应的表达式或者表达式的主键，有了表达式的主键，获取数据库表字段键
			ExpandColumn expandcolumn = expandDataModel.getColumnContext().getLeafColumns().get(column);
			// Among the cross items of that leaf column, the first whose DB column key equals
			// crossHeadKey supplies the value. When none matches, the current cross value is
			// returned as well.
			for (ExpandItem item : expandcolumn.getCrossItems()) {
				if (crossHeadKey.equals(item.getDBColumnKey())) {
					// 直接返回映射的值
					return item.getValue();
				}
			}
		}
		// 说明当前没有点击交叉区域， 直接返回交叉区域的值
		return expandDataModel.getCurCrossValue(crossHeadKey);
	}

	/**
	 * <br>函数 : 当前员工
	 * <br>表单 : 单据通用
	 * <br>示例 : GetEmployeeID()
	 * @return	返回当前的员工编号
	 */
	public Long GetEmployeeID() {
		// Reads EmployeeID from the session parameters and converts it with TypeConvertor.toLong.
		return TypeConvertor.toLong(getMidContext().getEnv().getSessionParas().get("EmployeeID"));
	}

	public boolean IsNewDtl() throws Throwable {
		RichDocument document = this.getDocument();
		String tableKey = document.getCurTableKey();
		// True when the current row of the current table has row status 1.
		if (document.getRowStatus(tableKey, document.getCurrentBookMark(tableKey)) == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 清除嵌套明细表格中所有行数据
	 * 
	 * @param gridKey 微明细表格Key
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public void ClearAllRows(String gridKey) throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		MetaGrid mg = lookup.getMetaGridByGridKey(gridKey);
		// The grid key must resolve to a MetaGrid. For a nested grid, the parent table's current
		// OID selects which rows go; for a top-level grid, every row is deleted.
		String parentGridKey = mg.getParentGridKey();
		Long poid = 0L;
		// 表格
		if (!StringUtil.isBlankOrStrNull(parentGridKey)) {
			// 获取父明细表格的当前行OID
			String parentTableKey = lookup.getTableKeyByGridKey(parentGridKey);
			poid = doc.getCurrentOID(parentTableKey);
		}
		String tableKey = lookup.getTableKeyByGridKey(gridKey);
		DataTable table = doc.get_impl(tableKey);
		// The table is flagged dirty before any deletion starts.
		doc.addDirtyTableFlag(tableKey);

		Long oid = 0L;
		// Walking from the last row to the first means a deletion can only shift rows that were
		// already visited.
		for (int i = table.size() - 1; i >= 0; i--) {
			oid = table.getLong(i, "OID");
			Long rowPoid = table.getLong(i, "POID");

			// In a nested grid, a row is deleted when its POID is null, zero or negative, or equal
			// to the parent's current OID. With parent OID 40 and POIDs 40, 41 and 0, the first
			// and third rows go.
			if (StringUtil.isBlankOrStrNull(parentGridKey)) {// 单明细表格删除所有行
				doc.deleteDetail(tableKey, oid);
			} else {
				// 该行数据属于当前具体行
				if ((rowPoid == null) || (rowPoid <= 0L) || (rowPoid.equals(poid))) {
					// 删除
					doc.deleteDetail(tableKey, oid);
				}
			}
		}

		// 查找当前表格的子例的多列表格，
		List<String> currentGridKeys = lookup.getChildGridKeyByGridKey(gridKey);

		// Child grids are then cleared recursively, each against its own parent's current row.
		for (String gridKey0 : currentGridKeys) {
			ClearAllRows(gridKey0);
		}
	}

	// 表格行去重
	public void DistinctRow(String destFieldKeys) throws Throwable {
		// The overloads default the error format and the skip-field list to empty strings.
		DistinctRow(destFieldKeys, "", "");
	}

	public void DistinctRow(String destFieldKeys, String errfmt) throws Throwable {
		DistinctRow(destFieldKeys, errfmt, "");
	}

	/**
	 * 表格行去重複
	 * 
	 * @param destFieldKeys 字段Key --- ：
	 * @param errfmt        错误提示信息
	 * @param filterParams  需要过滤的参数除外 
	 * @throws Throwable
	 */
	public void DistinctRow(String destFieldKeys, String errfmt, String filterParams) throws Throwable {
		// destFieldKeys and filterParams are colon-separated field lists. The first field decides
		// the grid, the table, and whether column expands apply.
		String[] fieldKeys = StringUtil.split(destFieldKeys, ":");// 字段Key数据
		String[] filterfieldKeys = StringUtil.split(filterParams, ":");
		RichDocument doc = this.getRichDocument();
		IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
		List<String> expandFields = lookup.getGridColumnExpands(lookup.getGridKeyByFieldKey(fieldKeys[0]));
		String tableKey = lookup.getTableKeyByFieldKey(fieldKeys[0]);

		Integer sequence = 0;
		int validCount = 0;
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		Boolean isInsert = true;
		// Without column expands, values are read per OID through the document by field key. With
		// expands, they are read straight from the DataTable by column.
		if (expandFields == null) {
			// 获取所有行
			Long[] oids = doc.getOIDs(tableKey);
			int oidCount = oids.length;
			String sequenceKey = "";
			if (oids.length == 0) {
				return;
			}
			List<String> seqs = lookup.getFieldListKeyByTableColumnKey(tableKey, "Sequence");
			// A field bound to the table's Sequence column, when present, supplies the row number
			// used in messages. Otherwise the running count of checked rows is used.
			sequenceKey = (seqs.isEmpty()) ? "" : seqs.get(0);
			for (int i = 0; i < oidCount; ++i) {
				isInsert = true;
				sequence = Integer.valueOf(0);
				// A row is skipped when any skip field holds 1. It then neither takes part in the
				// duplicate check nor advances the count.
				for (int filter = 0; filter < filterfieldKeys.length; filter++) {
					if (TypeConvertor.toInteger(doc.getValue(filterfieldKeys[filter], oids[i])).intValue() == 1) {
						isInsert = false;
						break;
					}
				}
				if (isInsert) {
					if (!ERPStringUtil.isBlankOrNull(sequenceKey)) {
						sequence = TypeConvertor.toInteger(doc.getValue(sequenceKey, oids[i]));
					}
					++validCount;
					StringBuffer sb = new StringBuffer();
					// The row signature joins each field's text with a leading bar, so values A
					// and 7 give "|A|7".
					for (int k = 0; k < fieldKeys.length; k++) {
						// 获取当前行的值
						String v = TypeConvertor.toString(doc.getValue(fieldKeys[k], oids[i]));
						sb.append("|").append(v);
					}
					// 判断当前的值是否已经存在
					if (map.containsKey(sb.toString())) {
						// On a duplicate, the message gets the position stored for the earlier
						// row, the joined captions and the current row's position. A non-blank
						// errfmt replaces that message. With signatures |A, |B, |A and no Sequence
						// field, the arguments are 1, the captions and 3.
						int validPosition = map.get(sb.toString()).intValue();
						String desc = joinFieldCaptions(fieldKeys, lookup);
						if (ERPStringUtil.isBlankOrNull(errfmt)) {
							if (!ERPStringUtil.isBlankOrNull(sequenceKey)) {
								MessageFacade.throwException("SHORTNAMEFUNCTION003", new Object[] { validPosition, desc, sequence });
							} else {
								MessageFacade.throwException("SHORTNAMEFUNCTION003", new Object[] { validPosition, desc, validCount });
							}
						} else {
							// 显示传进来的错误信息
							MessageFacade.throwException(errfmt);
						}
					}

					// The map keeps the latest position for each signature, either the Sequence
					// value or the running count.
					if (!ERPStringUtil.isBlankOrNull(sequenceKey)) {
						// 加入映射表
						map.put(sb.toString(), sequence);
					} else {
						// 加入映射表
						map.put(sb.toString(), Integer.valueOf(validCount));
					}
				}
			}
			return;
		}

		// 交叉处理，获取当前表格中的所有的行数据
		List<String> fieldColumnKeys = new ArrayList<String>();
		// The expanded path works on column keys. Field keys are mapped to columns, while skip
		// fields and expand columns are read from the table under the names given.
		for (int i = 0; i < fieldKeys.length; i++) {
			fieldColumnKeys.add(lookup.getColumnKeyByFieldKey(fieldKeys[i]));
		}
		DataTable table = doc.getDataTable(tableKey);
		int rowCount = table.size();
		for (int i = 0; i < rowCount; i++) {
			isInsert = true;
			for (int filter = 0; filter < filterfieldKeys.length; filter++) {
				if (TypeConvertor.toInteger(table.getObject(i, filterfieldKeys[filter])).intValue() == 1) {
					isInsert = false;
					break;
				}
			}
			if (isInsert) {
				StringBuffer sb = new StringBuffer();
				for (String fieldColumnKey : fieldColumnKeys) {
					// 获取当前行的值
					String v = TypeConvertor.toString(table.getObject(i, fieldColumnKey));
					sb.append("|").append(v);
				}
				// 追加当前行交叉项的值
				for (String crossFieldColumnKeyValue : expandFields) {
					String v = TypeConvertor.toString(table.getObject(i, crossFieldColumnKeyValue));
					sb.append("|").append(v);
				}

				// 判断当前的值是否已经存在
				if (map.containsKey(sb.toString())) {
					String desc = joinFieldCaptions(fieldKeys, lookup);
					// 将交叉项的标题名称直接追加到后面
					for (String crossFieldColumnKeyValue : expandFields) {
						desc = desc + "|" + lookup.getColumnCaption(tableKey, crossFieldColumnKeyValue);
					}
					// 不能添加重复数据，
					MessageFacade.throwException("SHORTNAMEFUNCTION004", new Object[] { desc });
				}
				// The row index is stored, but this path's message names only the field and
				// cross-column captions, not positions.
				map.put(sb.toString(), i);// 将字段Column值转化添加
			}
		}
	}

	/**
	 * Joins the captions with bars and cuts the final bar, so captions Code and Name give
	 * "Code|Name".
	 */
	private String joinFieldCaptions(String[] fieldKeys, IDLookup lookup) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < fieldKeys.length; i++) {
			ret.append(lookup.getFieldCaption(fieldKeys[i])).append("|");
		}
		String desc = ret.toString();
		return desc.substring(0, desc.length() - 1);
	}

	/**
	 * 安全地调用后台Service
	 * @param serviceKey -- 后台Service的服务Key
	 * @param pushCurrentDocument -- 是否推送当前单据
	 * @param cmdPackingChanged -- 当前单据是否放入通讯包
	 * @param paraValues -- 参数的值
	 * @return
	 * @throws Throwable
	 */
	public Object InvokeService(String serviceKey, boolean pushCurrentDocument, boolean cmdPackingChanged, Object... paraValues) throws Throwable {
		// The two entry points differ only in the isSafe flag passed to InvokeExtServiceCmd: true
		// here, false for InvokeUnsafeService.
		return invokeServiceCmd(true, serviceKey, pushCurrentDocument, cmdPackingChanged, paraValues);
	}

	/**
	 * 
	 * @param serviceKey -- 后台Service的服务Key
	 * @param pushCurrentDocument -- 是否推送当前单据
	 * @param cmdPackingChanged -- 当前单据是否放入通讯包
	 * @param keys -- 参数的表
	 * @param paraValues -- 参数的值
	 * @return
	 * @throws Throwable
	 */
	public Object InvokeUnsafeService(String serviceKey, boolean pushCurrentDocument, boolean cmdPackingChanged, String[] keys, String... paraValues) throws Throwable {
		return invokeServiceCmd(false, serviceKey, pushCurrentDocument, cmdPackingChanged, paraValues);
	}

	private Object invokeServiceCmd(boolean isSafe, String serviceKey, boolean pushCurrentDocument, boolean cmdPackingChanged, Object... paraValues) throws Throwable {
		ArrayList<Object> paraValueList = new ArrayList<Object>();
		for (Object paraValue : paraValues) {
			paraValueList.add(paraValue);
		}
		RichDocument dataDocument = null;
		// The current document is sent with the command only when pushCurrentDocument is true.
		// Otherwise null is passed.
		if (pushCurrentDocument) {
			dataDocument = this.getDocument();
		}
		Object obj = new InvokeExtServiceCmd(serviceKey, isSafe, dataDocument, paraValueList).doCmd(this.getMidContext());
		// With cmdPackingChanged set and a Document result, the context's document is replaced by
		// the returned one. A RichDocument result is also marked with setFullData, and the caller
		// receives true instead of the document. Any other result is returned as is.
		if (cmdPackingChanged && (obj instanceof Document)) {
			this.getMidContext().setDocument(Document.class.cast(obj));
			if (obj instanceof RichDocument) {
				RichDocument document = (RichDocument) obj;
				document.setFullData();
			}
			return true;
		}
		return obj;
	}

	/**
	 * <br>函数 : 表格中的单元格中设置数值
	 * <br>表单 : 单据通用
	 * <br>示例 : SetCellValue(gridKey,rowIndex,columnType,value)
	 * @param gridKey
	 * @param rowIndex
	 * @param columnKeyOrIndex
	 * @param value
	 * @throws Throwable
	 */
	public void SetCellValue(String gridKey, int rowIndex, Object columnKeyOrIndex, Object value) throws Throwable {
		// Defaults triggerEvent to true.
		SetCellValue(gridKey, rowIndex, columnKeyOrIndex, value, true);
	}

	public void SetCellValue(String gridKey, int rowIndex, Object columnKeyOrIndex, Object value, boolean triggerEvent) throws Throwable {
		// A numeric column is an index into the grid's detail row cells. It is turned into that
		// cell's key and passed back to this method, so column 2 uses the third detail cell's key.
		// A negative rowIndex means the table's current row.
		if (StringUtil.isNumeric(columnKeyOrIndex)) {
			int columnIndexOrKey = TypeConvertor.toInteger(columnKeyOrIndex).intValue();
			// 根据位置设置值
			setGridCellValue(gridKey, rowIndex, columnIndexOrKey, value, triggerEvent);
		} else {
			String columnKey = TypeConvertor.toString(columnKeyOrIndex);
			RichDocument doc = this.getRichDocument();
			String tableKey = IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByGridKey(gridKey);
			DataTable table = doc.get_impl(tableKey);
			int oid = rowIndex < 0 ? doc.getCurrentBookMark(tableKey) : table.getBookmark(rowIndex);
			// triggerEvent true writes with setValue; false writes with setValueNoChanged and the
			// context.
			if (triggerEvent) {
				doc.setValue(columnKey, oid, value);
			} else {
				doc.setValueNoChanged(this.getMidContext(), columnKey, oid, value, true);
			}
		}
	}

	public Object GetCellValue(String gridKey, int rowIndex, Object colIndexOrColKey) throws Throwable {
		if (StringUtil.isNumeric(colIndexOrColKey)) {
			int colIndex = TypeConvertor.toInteger(colIndexOrColKey).intValue();
			return getGridCellValue(gridKey, rowIndex, colIndex);
		} else {
			RichDocument doc = this.getRichDocument();
			String tableKey = IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByGridKey(gridKey);
			DataTable table = doc.get_impl(tableKey);
			// Any rowIndex outside 0 to size-1, not only a negative one, falls back to the current
			// bookmark. With no current row, the result is null.
			int oid = (rowIndex >= 0) && (rowIndex < table.size()) ? table.getBookmark(rowIndex) : doc.getCurrentBookMark(tableKey);

			if (oid < 0) {
				return null;
			} else {
				String colKey = TypeConvertor.toString(colIndexOrColKey);
				return doc.getValue(this.getMidContext(), colKey, oid);
			}
		}
	}

	private void setGridCellValue(String gridKey, int rowIndex, int colIndex, Object value, boolean triggerEvent) throws Throwable {
		MetaGrid mg = IDLookup.getIDLookup(this.getRichDocument().getMetaForm()).getMetaGridByGridKey(gridKey);
		// A grid without a detail row makes setGridCellValue do nothing and getGridCellValue
		// return null.
		MetaGridRow mgr = mg.getDetailMetaRow();
		if (mgr != null) {
			MetaGridCell mgc = mgr.get(colIndex);
			SetCellValue(gridKey, rowIndex, mgc.getKey(), value, triggerEvent);
		}
	}

	private Object getGridCellValue(String gridKey, int rowIndex, int colIndex) throws Throwable {
		MetaGrid mg = IDLookup.getIDLookup(this.getRichDocument().getMetaForm()).getMetaGridByGridKey(gridKey);
		MetaGridRow mgr = mg.getDetailMetaRow();
		if (mgr != null) {
			MetaGridCell mgc = mgr.get(colIndex);
			return GetCellValue(gridKey, rowIndex, mgc.getKey());
		} else {
			return null;
		}
	}

	/**
	 * <br>函数 : 替换查询条件的字段
	 * <br>表单 : 单据通用
	 * <br>示例 : ReplaceWhere(sql, OldFields, NewFields)
	 * @return
	 * @throws Throwable
	 */
	@FunctionRunOnlyInServer
	public SqlString ReplaceWhere(SqlString sql, String oldFields, String newFields) throws Throwable {
		// When either field list is empty, the original SqlString is returned untouched.
		if ((oldFields.length() > 0) && (newFields.length() > 0)) {
			String str = SqlStringUtil.SqlStringToString(sql);
			String[] oldArr = oldFields.split(",");
			String[] newArr = newFields.split(",");
			// Both lists must hold the same number of comma-separated names. Otherwise
			// SHORTNAMEFUNCTION006 is handed to MessageFacade.
			if (oldArr.length != newArr.length) {
				MessageFacade.throwException("SHORTNAMEFUNCTION006");
			}
			int i = 0;
			// Plain text replacement in list order over the whole SQL text, so a later pair also
			// sees text written by an earlier one. For example, old "a,b" and new "b,c" turn "a=1
			// and b=2" into "c=1 and c=2".
			for (String old : oldArr) {
				str = str.replace(old, newArr[i++]);
			}
			// The edited text is converted back into a SqlString.
			return SqlStringUtil.ToSqlString(str);
		}
		return sql;
	}

	// 获取本地化标签
	public String GetLocale() throws Throwable {
		// The locale comes from the current environment.
		return this.getEnv().getLocale();
	}

	// 获取公式
	public String GetCallFormula(String formulaName, Object... paraValues) {
		// Builds the text of a formula call. String arguments are wrapped in single quotes and
		// others are written as converted, so GetCallFormula("Sum", "Amt", 2) returns
		// Sum('Amt',2).
		StringBuilder sb = new StringBuilder();
		for (Object paraValue : paraValues) {
			String tempStr = TypeConvertor.toString(paraValue);
			if (sb.length() > 0) {
				sb.append(",");
			}
			if (paraValue instanceof String) {
				tempStr = "'" + tempStr + "'";
			}
			sb.append(tempStr);
		}
		return formulaName + "(" + sb + ")";
	}

	/**
	 * <br>函数 : 抛出错误信息
	 * <br>表单 : 单据通用
	 * <br>示例 : RaiseErrMsg(RaiseScope, Msg, Args)
	 * @param errorMsg 错误信息的Key
	 * @param msgID  未使用
	 * @param errorMsgArgs 错误信息的参数
	 * @throws Throwable 
	 */
	public void RaiseErrMsg(String errorMsg, String msgID, Object... errorMsgArgs) throws Throwable {
		// Both overloads throw an ERPException built from the environment and the message content
		// for errorMsg. The two-argument form passes null arguments.
		throw new ERPException(this.getEnv(), MessageFacade.getMsgContent(errorMsg, errorMsgArgs));
	}

	public void RaiseErrMsg(String errorMsg, String msgID) throws Throwable {
		throw new ERPException(this.getEnv(), MessageFacade.getMsgContent(errorMsg, null));
	}

	public String MessageFacade(String errorMsg, String msgID, Object... errorMsgArgs) throws Throwable {
		// The MessageFacade functions return the same message text without throwing.
		return MessageFacade.getMsgContent(errorMsg, errorMsgArgs);
	}

	public String MessageFacade(String errorMsg, String msgID) throws Throwable {
		return MessageFacade.getMsgContent(errorMsg, null);
	}
}
