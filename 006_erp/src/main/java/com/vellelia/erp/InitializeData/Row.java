package com.vellelia.erp.InitializeData;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Row {

	/**
	 * Table this row belongs to; it supplies the meta table, the entity (form, client ID, sibling
	 * tables) and whether primary values are tracked.
	 */
	private Table owner;
	/**
	 * Values in meta-table column order, plus an optional Mark entry; lookups by key return the
	 * first exact match.
	 */
	private List<ColumnValue> columnValues;
	/**
	 * OID as read from the source row or the "__OldPrimaryValue" attribute; child rows match their
	 * POID against it in findPrimaryValue.
	 */
	private Long oldPrimaryValue = null;
	private Long newPrimaryValue = null;
	/**
	 * Markers used by toXmlElement to write a value that itself contains "]]>".
	 */
	private final static String CDATA_PREFIX = "<![CDATA[";
	private final static String CDATA_END = "]]>";
	private final static String REPLACE_CDATA = "]]]]><![CDATA[>";
	/**
	 * Key of a pseudo column that is not in the meta table; it carries the row position that links
	 * a row to its language rows.
	 */
	private final static String Mark = "Mark";

	public Row() {

	}

	/**
	 * The Mark is added first, then every mapped column, with dictionary IDs turned into codes.
	 * oidLangOIDMapKey is filled by base-table rows and read by "_T" rows, so the base table must
	 * be parsed first.
	 */
	public static Row parseFromDocument(DefaultContext context, Table owner, DataTable dataTable, int rowIndex, IItemIDCodeConvertor refOptionConvertor,
			HashMap<Long, String> oidLangOIDMapKey) throws Throwable {

		Row row = new Row();
		row.owner = owner;
		row.columnValues = new ArrayList<ColumnValue>();

		// Client ID from the environment, passed to every ID-to-code lookup below.
		Long clientID = TypeConvertor.toLong(context.getEnv().get("ClientID"));

		MetaForm metaForm = owner.getEntity().getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		MetaTable mTable = owner.getMetaTable();
		String tableKey = mTable.getKey();
		MetaTableCollection tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();
		// rows of a table with a language table are marked by their position, so language rows can find them
		if (tableCollection.get(tableKey + "_T") != null && !mTable.isHead()) {
			// Mark is one-based: rowIndex 0 gives Mark 1.
			Integer markIndex = rowIndex + 1;
			MetaColumn markColumn = new MetaColumn();
			markColumn.setKey(Mark);
			markColumn.setDataType(1002);
			ColumnValue cValue = new ColumnValue(metaForm, tableKey, markColumn, markIndex);
			row.columnValues.add(cValue);

			String oidLangOIDKey = TypeConvertor.toString(markIndex);
			// Maps the source OID to the mark text, e.g. OID 5001 to "1", so a language row whose
			// SrcLangOID is 5001 gets Mark "1".
			oidLangOIDMapKey.put(dataTable.getLong(rowIndex, "OID"), oidLangOIDKey);
		}

		// Dropping the last two characters of the key gives the base table; the language row takes
		// the mark of its source row, which is null if that row was not parsed.
		if (mTable.isT() && !tableCollection.get(tableKey.substring(0, tableKey.length() - 2)).isHead()) {
			Object MarkValue = oidLangOIDMapKey.get(dataTable.getLong(rowIndex, "SrcLangOID"));
			MetaColumn markColumn = new MetaColumn();
			markColumn.setKey(Mark);
			markColumn.setDataType(1002);
			ColumnValue cValue = new ColumnValue(metaForm, tableKey, markColumn, MarkValue);
			row.columnValues.add(cValue);
		}

		for (Iterator<MetaColumn> iterator = mTable.iterator(); iterator.hasNext();) {
			MetaColumn mColumn = iterator.next();
			if (!isMappedColumn(mTable, mColumn))
				continue;

			String columnKey = mColumn.getKey();
			Object value = dataTable.getObject(rowIndex, columnKey);
			if ("ParentID".equals(columnKey) && TypeConvertor.toLong(value).equals(0L))
				continue;

			List<String> fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey);

			// Only the first field bound to the column decides how it is translated; an unbound
			// column is looked up with an empty field key.
			String fieldKey = fieldKeyList.isEmpty() ? "" : fieldKeyList.get(0);
			String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);

			// Multi-selection IDs: blank stays "", "0" becomes "*", and "3,,7" skips the blank
			// item, looks up 3 and 7, drops any blank code and joins the rest, e.g. "A,C".
			if (idLookup.isMultiSelectionDict(fieldKey)) {
				String items = TypeConvertor.toString(value);
				if (StringUtils.isBlank(items)) {
					value = "";
				} else if ("0".equals(items))
					value = "*";
				else {
					List<String> ids = new ArrayList(5);
					for (String item : StringUtils.split(items, ",")) {
						if (StringUtils.isBlank(item))
							continue;
						String code = refOptionConvertor.getCodeByID(context, itemKey, TypeConvertor.toLong(item), clientID);
						if (StringUtils.isBlank(code))
							continue;
						ids.add(code);
					}
					value = StringUtils.join(ids, ",");
				}
			} else if (idLookup.isDynamicDict(fieldKey)) {
				// For a dynamic dictionary the dictionary key is not fixed: it is read from
				// another column of the same row.
				String refKey = idLookup.getColumnKeyByFieldKey(itemKey);
				String preItemKey = TypeConvertor.toString(dataTable.getObject(rowIndex, refKey));
				String code = refOptionConvertor.getCodeByID(context, preItemKey, TypeConvertor.toLong(value), clientID);
				value = code;
			} else if (StringUtils.isNotBlank(itemKey)) {
				String code = refOptionConvertor.getCodeByID(context, itemKey, TypeConvertor.toLong(value), clientID);
				value = code;
			}

			ColumnValue cValue = new ColumnValue(metaForm, tableKey, mColumn, value);
			row.columnValues.add(cValue);
		}

		// Read through the OID column's bound database column name.
		if (owner.isNeedPrimaryValue()) {
			row.oldPrimaryValue = dataTable.getLong(rowIndex, owner.getMetaTable().getOIDColumn().getBindingDBColumnName());
		}

		return row;
	}

	/***
	 * 判断是否包含某字段值
	 */
	private boolean hasColumnKey(String columSuffix) {
		// Exact, case-sensitive match on the column key.
		for (ColumnValue value : this.columnValues) {
			if (value.getMetaColumn().getKey().equals(columSuffix)) {
				return true;
			}
		}
		return false;
	}

	/***
	 * 获取字段值
	 */
	private Object getColumnValueObject(String columSuffix) {
		// Returns null when no value has this key, so callers check hasColumnKey first.
		for (ColumnValue value : this.columnValues) {
			if (value.getMetaColumn().getKey().equals(columSuffix))
				return value.getValue();
		}
		return null;
	}

	/**
	 * Steps run in order: detect dictionary parents, assign OIDs, register this row's mark, set
	 * SrcLangOID for language rows, then write each column with codes turned back into IDs. The
	 * new primary value is recorded last, for child rows.
	 */
	public void toDocument(DefaultContext context, Document doc, DataTable dataTable, int currentRow, IItemIDCodeConvertor refOptionConvertor,
			HashMap<String, HashMap<String, Long>> oidLangOIDMap) throws Throwable {
		MetaForm metaForm = owner.getEntity().getMetaForm();
		MetaTable mTable = this.owner.getMetaTable();
		Long l_clientID = this.owner.getEntity().getClientID();
		boolean isPrimary = this.owner.isPrimaryTable();
		int rowState = dataTable.getState(currentRow);
		boolean isDict = IDLookup.isDict(metaForm);

		boolean isParent = false;
		// For a row not in state 1 in a primary dictionary table, the database is asked whether
		// any row has this OID as ParentID; if so, NodeType and ParentID are skipped below and the
		// node keeps its place in the tree.
		if (rowState != 1 && isDict && isPrimary) {
			Long oid = dataTable.getLong(currentRow, "OID");

			String sql = String.format("select count(*) count from %s where ParentID=?", new Object[] { mTable.getBindingDBTableName() });
			DataTable queryTable = context.getDBManager().execPrepareQuery(sql, new Object[] { oid });

			if (queryTable != null && queryTable.size() > 0)
				isParent = queryTable.getInt(0, Integer.valueOf(0)).intValue() > 0;
			else {
				isParent = false;
			}
		}

		String tableKey = mTable.getKey();

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		// OIDs must be assigned before the OID is read just below, or a new row would register an
		// empty OID for its mark.
		applyOIDs(context, mTable, isPrimary, dataTable, currentRow, Long.valueOf(doc.getOID()));

		String metaFormKey = metaForm.getKey();

		HashSet targetFieldKey = new HashSet();

		HashMap<String, Long> mark_oid = new HashMap<String, Long>();
		String markValue = "";
		Object oidValue = dataTable.getLong(currentRow, "OID");
		// Head rows and rows without a Mark use "1", so the main table's language rows resolve to
		// the head row.
		if (mTable.isHead()) {
			markValue = "1";
			mark_oid.put(markValue, (Long) oidValue);
		} else if (hasColumnKey(Mark)) {
			markValue = getColumnValueObject(Mark).toString();
			mark_oid.put(markValue, (Long) oidValue);
		} else {
			markValue = "1";
			mark_oid.put(markValue, (Long) oidValue);
		}

		// Stored under the language table's key: a base row with Mark "2" and OID 9001 gives
		// oidLangOIDMap["Dtl_T"]["2"] = 9001 for table "Dtl".
		if (oidLangOIDMap.get(tableKey + "_T") == null) {
			oidLangOIDMap.put(tableKey + "_T", mark_oid);
		} else {
			((HashMap) oidLangOIDMap.get(tableKey + "_T")).put(markValue, (Long) oidValue);
		}

		// A language row looks up its source OID under its own table key, so the base table's rows
		// must have been written first with the same map; rows of the main table's "_T" always
		// point at mark "1".
		if (mTable.isT()) {
			String srcMarkValue = "";
			if (hasColumnKey(Mark))
				srcMarkValue = getColumnValueObject(Mark).toString();
			else
				srcMarkValue = "1";
			if (tableKey.equals(doc.getMetaDataObject().getMainTableKey() + "_T")) {
				srcMarkValue = "1";
			}
			dataTable.setLong(currentRow, "SrcLangOID", oidLangOIDMap.get(dataTable.getKey()).get(srcMarkValue));
		}

		for (ColumnValue columnValue : this.columnValues) {
			// Mark was only needed for linking; it is not a real column.
			if (columnValue.getMetaColumn().getKey().equals(Mark)) {
				continue;
			}
			MetaColumn mColumn = columnValue.getMetaColumn();
			String columnKey = mColumn.getKey();
			String columnDBName = mColumn.getBindingDBColumnName();
			String columnCodeKey = mColumn.getCodeColumnKey();
			List fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey);

			String fieldKey = fieldKeyList.isEmpty() ? "" : (String) fieldKeyList.get(0);

			String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);

			if ((isDict) && (isParent)
					&& (("NodeType".equals(columnKey)) || ("ParentID".equals(columnKey)))) {
				continue;
			}
			Object value = columnValue.getValue();
			boolean isDynamicDictColumn = false;
			// A grid cell of type 20001 sends the column to the dynamic-cell branch below.
			MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);
			if (gridCell != null) {
				isDynamicDictColumn = gridCell.getCellType().intValue() == 20001;
			}
			// The dictionary key of a dynamic dictionary is the value held in the column bound to
			// the referenced field; a missing field is a configuration error and stops the import.
			if (idLookup.isDynamicDict(fieldKey)) {
				if (!idLookup.containFieldKey(itemKey)) {
					throw new Exception("表单" + metaForm.getKey() + " 动态字典控件" + fieldKey + "的RefKey属性对应的控件" + itemKey + "不存在");
				}

				itemKey = TypeConvertor.toString(getRawValueByColumnKey(idLookup.getColumnKeyByFieldKey(itemKey)));
			}

			// Client references always take the entity's client ID, whatever was imported, except
			// on form V_Client.
			if ((itemKey != null) && ("Client".equalsIgnoreCase(itemKey)) && (!"V_Client".equals(metaFormKey))) {
				value = this.owner.getEntity().getClientID();
			} else if (("CreateTime".equalsIgnoreCase(columnKey)) && ("".equals(value))) {
				value = ERPDateUtil.getNowDate();
			} else if (("ModifyTime".equalsIgnoreCase(columnKey)) && ("".equals(value))) {
				value = ERPDateUtil.getNowDate();
			} else if (idLookup.isMultiSelectionDict(fieldKey)) {
				String codes = TypeConvertor.toString(value);
				if (StringUtils.isBlank(codes)) {
					value = "";
				} else {
					if ("*".equals(codes))
						value = "0";
					else {
						List ids = new ArrayList(5);
						for (String code : StringUtils.split(codes, ",")) {
							if (StringUtils.isBlank(code))
								continue;
							Long id = refOptionConvertor.getIDByCode(context, itemKey, code, l_clientID);
							if (id.longValue() <= 0L) {
								refOptionConvertor.markCodeNotFound(context, mTable.getBindingDBTableName(),
										mTable.getOIDColumn().getBindingDBColumnName(),
										TypeConvertor.toLong(dataTable.getObject(currentRow, mTable.getOIDColumn().getBindingDBColumnName())),
										columnDBName, columnCodeKey, true, itemKey, codes, l_clientID);

								ids.clear();

								break;
							}

							ids.add(id);
						}
						value = StringUtils.join(ids, ",");
					}
				}
			} else if (StringUtils.isNotBlank(itemKey)) {
				String fkCode = TypeConvertor.toString(value);
				if ((fkCode == null) || (fkCode.length() <= 0)) {
					value = Long.valueOf(0L);
				} else {
					Long id = refOptionConvertor.getIDByCode(context, itemKey, fkCode, l_clientID);
					if (id.longValue() <= 0L) {
						refOptionConvertor.markCodeNotFound(context, mTable.getBindingDBTableName(),
								mTable.getOIDColumn().getBindingDBColumnName(),
								TypeConvertor.toLong(dataTable.getObject(currentRow, mTable.getOIDColumn().getBindingDBColumnName())), columnDBName,
								columnCodeKey, false, itemKey, fkCode, l_clientID);
					}
					value = id;
				}
			} else if (isParentPOID(mTable, columnKey)) {
				// POID is replaced by the new OID of the parent row whose old OID it held.
				value = resolveParentOID(context.getEnv(), columnKey, value);
			} else if (isDynamicDictColumn) {
				// the dynamic cell value is stored as "itemKey;code"
				String cellValue = TypeConvertor.toString(getRawValueByColumnKey("Dynamic" + fieldKey));

				if (cellValue.indexOf(";") >= 0) {
					String refOptionKey = cellValue.split(";", -1)[0];
					String code = cellValue.split(";", -1)[1];
					if ((StringUtils.isNotBlank(refOptionKey)) && (StringUtils.isNotBlank(code))) {
						Long id = refOptionConvertor.getIDByCode(context, refOptionKey, code, l_clientID);
						if (id.compareTo(Long.valueOf(0L)) == 0) {
							refOptionConvertor.markCodeNotFound(context, mTable.getBindingDBTableName(),
									mTable.getOIDColumn().getBindingDBColumnName(),
									TypeConvertor.toLong(dataTable.getObject(currentRow, mTable.getOIDColumn().getBindingDBColumnName())), columnDBName,
									columnCodeKey, false, refOptionKey, code, l_clientID);
						}

						value = id;
					} else {
						value = Long.valueOf(0L);
					}
				}

			}

			// Converted to the column's data type first so the comparison with the stored value
			// below is like for like.
			Object converted = DocumentConvertor.convert(value, mColumn.getDataType());

			// A POID of zero or less is never written, leaving the stored value.
			if (("POID".equals(mColumn.getKey()))
					&& (TypeConvertor.toLong(converted).longValue() <= 0L)) {
				continue;
			}
			Object oldValue = null;
			// Rows in state 1 are always written; others only when the converted value differs
			// from what is stored, so unchanged columns are left alone.
			if (rowState != 1) {
				oldValue = dataTable.getObject(currentRow, columnKey);
			}

			if ((rowState == 1) || (!RichDocument.isEquals(converted, oldValue, mColumn.getDataType()))) {
				// A column already filled as the code column of an earlier ID column keeps that
				// derived code.
				if (!targetFieldKey.contains(columnKey)) {
					dataTable.setObject(currentRow, columnKey, converted);
				}

				// The code column mirrors the ID just written, with the code looked up again from
				// the ID.
				if (!"".equalsIgnoreCase(columnCodeKey)) {
					Object itemID = TypeConvertor.toLong(converted);
					String fkCode = refOptionConvertor.getUseCodeOrCodeByID(context, itemKey, TypeConvertor.toLong(itemID), l_clientID);

					dataTable.setObject(currentRow, columnCodeKey, fkCode);
					targetFieldKey.add(columnCodeKey);
				}
			}
		}

		// Read after the OID column has been written; findPrimaryValue of child rows returns this
		// value.
		if (this.owner.isNeedPrimaryValue())
			this.newPrimaryValue = dataTable.getLong(currentRow, this.owner.getMetaTable().getOIDColumn().getKey());
	}

	/**
	 * Only rows in state 1 are touched. SOID is set to the document OID; when it differed, primary
	 * or head rows take the document OID as their OID, and other rows get a new OID only when
	 * theirs is missing or not positive. Returns currentRow unchanged.
	 */
	private int applyOIDs(DefaultContext context, MetaTable mTable, boolean isPrimary, DataTable dataTable, int currentRow, Long dbSOID)
			throws Throwable {
		int rowState = dataTable.getState(currentRow);
		if (1 != rowState) {
			return currentRow;
		}
		Long SOID = dataTable.getLong(currentRow, "SOID");
		if (dbSOID.equals(SOID) == false)
			dataTable.setLong(currentRow, "SOID", dbSOID);
		Object oidObject = dataTable.getLong(currentRow, mTable.getOIDColumn().getKey());

		if ((isPrimary) && (dbSOID.equals(SOID) == false)) {
			dataTable.setLong(currentRow, "OID", dbSOID);
		} else if ((mTable.isHead()) && (!dbSOID.equals(SOID))) {
			dataTable.setLong(currentRow, "OID", dbSOID);
		} else if (!mTable.isHead()) {
			if ((oidObject == null) || (TypeConvertor.toLong(oidObject).longValue() <= 0L)) {
				dataTable.setLong(currentRow, "OID", context.applyNewOID());
			}
		}

		return currentRow;
	}

	/**
	 * Returns null when the element's tag is not this table's key. A column's value comes from a
	 * child element or else an attribute, and the flag passed with it is true when an
	 * "__OriginalValue_" attribute exists.
	 */
	public static Row parseFromXmlElement(Table owner, Element elmn) {
		MetaTable mTable = owner.getMetaTable();
		String tableKey = mTable.getKey();
		if (!elmn.getTagName().equals(tableKey))
			return null;

		Row row = new Row();
		row.owner = owner;
		row.columnValues = new ArrayList<ColumnValue>();
		MetaForm metaForm = owner.getEntity().getMetaForm();
		for (Iterator<MetaColumn> iterator = mTable.iterator(); iterator.hasNext();) {
			MetaColumn mColumn = iterator.next();
			if (!isMappedColumn(mTable, mColumn))
				continue;

			String columnKey = mColumn.getKey();
			String value = getElementValue(elmn, columnKey);
			boolean oriValueNull = elmn.hasAttribute("__OriginalValue_" + columnKey);
			String oriValue = null;
			if (oriValueNull) {
				oriValue = getElementValue(elmn, "__OriginalValue_" + columnKey);
			}

			ColumnValue cValue = new ColumnValue(metaForm, tableKey, mColumn, value, oriValueNull, oriValue);
			row.columnValues.add(cValue);
		}
		// A missing Mark attribute reads as an empty string through getAttribute, so only elements
		// written with a Mark get one back.
		if (!getElementValue(elmn, Mark).isEmpty()) {
			String MarkValue = getElementValue(elmn, Mark);
			MetaColumn markColumn = new MetaColumn();
			markColumn.setKey(Mark);
			markColumn.setDataType(1002);
			ColumnValue cValue = new ColumnValue(metaForm, tableKey, markColumn, MarkValue, false, MarkValue);
			row.columnValues.add(cValue);
		}
		if (owner.isNeedPrimaryValue()) {
			row.oldPrimaryValue = TypeConvertor.toLong(elmn.getAttribute("__OldPrimaryValue"));
		}

		return row;
	}

	/**
	 * A child element takes precedence over an attribute of the same name.
	 */
	private static String getElementValue(Element elmn, String key) {
		String value = getTextOfChild(elmn, key);
		if (value == null)
			value = elmn.getAttribute(key);
		return value;
	}

	/**
	 * Tag names match case-insensitively. Text with the CDATA markers written by toXmlElement is
	 * returned trimmed as it stands; otherwise the first CDATA section is used, and an element
	 * without one is passed over.
	 */
	private static String getTextOfChild(Element elmn, String key) {
		NodeList nodeList = elmn.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element element = (Element) node;

				if (element.getTagName().equalsIgnoreCase(key)) {
					String textContent = StringUtils.trim(element.getTextContent());
					if (textContent.contains("CDATA")) {
						return textContent;
					} else {

						CDATASection section = findCDATASection(element);
						if (section != null)
							return section.getData();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first direct CDATA child, or null.
	 */
	private static CDATASection findCDATASection(Element element) {
		NodeList nodeList = element.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodeList.item(i);
			if (node instanceof CDATASection) {
				return (CDATASection) node;
			}
		}
		return null;
	}

	/**
	 * Values containing <, >, & or " go into a child element as CDATA, all others into attributes.
	 * A value containing "]]>" is written as plain text wrapped in the CDATA markers, which
	 * getTextOfChild returns unchanged.
	 */
	public void toXmlElement(org.w3c.dom.Document document, Element element) {
		for (ColumnValue value : columnValues) {
			String key = value.getMetaColumn().getKey();
			String valueStr = TypeConvertor.toString(value.getValue());
			if (StringUtils.containsAny(valueStr, "<>&\"")) {
				Element elmn = document.createElement(key);
				element.appendChild(elmn);
				if (StringUtils.contains(valueStr, CDATA_END))
					elmn.setTextContent(CDATA_PREFIX + valueStr.replaceAll(CDATA_END, REPLACE_CDATA) + CDATA_END);
				else
					elmn.appendChild(document.createCDATASection(valueStr));
			} else {
				element.setAttribute(key, valueStr);
			}
		}
		if (this.owner.isNeedPrimaryValue()) {
			element.setAttribute("__OldPrimaryValue", this.oldPrimaryValue.toString());
		}
	}

	private boolean isParentPOID(MetaTable mTable, String columnKey) {
		// True only for POID in a table that names a parent table.
		if ((!StringUtils.isBlank(mTable.getParentKey())) && ("POID".equals(columnKey))) {
			return true;
		}
		return false;
	}

	/**
	 * Throws unless the table has a parent key and the column is POID.
	 */
	private Long resolveParentOID(Env env, String columnKey, Object value) throws Exception {
		Object parentValue = null;

		String parentKey = this.owner.getMetaTable().getParentKey();
		if ((!StringUtils.isBlank(parentKey)) && ("POID".equals(columnKey))) {
			return findPrimaryValue(env, parentKey, columnKey, value);
		}
		throw new ERPException(env, "父表配置不正确");
	}

	/**
	 * Linear scan of the parent table's rows: an imported POID of 12 matching a row whose old
	 * value is 12 and new value is 30001 returns 30001. No match throws.
	 */
	private Long findPrimaryValue(Env env, String parentKey, String columnKey, Object value) {
		Table table = this.owner.getEntity().getTable(parentKey);
		Long primaryValue = TypeConvertor.toLong(value);
		Row row;
		for (Iterator<Row> it = table.getRows().iterator(); it.hasNext();) {
			row = it.next();
			if (primaryValue.equals(row.oldPrimaryValue)) {
				return row.newPrimaryValue;
			}
		}
		throw new ERPException(env, "没有找到新的主键值.");
	}

	/**
	 * Null both when the column is absent and when its value is null.
	 */
	public Object getRawValueByColumnKey(String ColumnKey) {
		ColumnValue cv = getColumnValueByColumnKey(ColumnKey);
		if (cv == null)
			return null;
		else
			return cv.getValue();
	}

	public ColumnValue getColumnValueByColumnKey(String ColumnKey) {
		for (ColumnValue value : columnValues) {
			if (value.getMetaColumn().getKey().equals(ColumnKey)) {
				return value;
			}
		}
		return null;
	}

	private static boolean isMappedColumn(MetaTable mTable, MetaColumn mColumn) {
		if ((!mTable.isPersist()) || (mTable.isAutoGen()) || (mColumn.isAutoGen())
				|| (!mColumn.isPersist())
				|| (mColumn.isPrimaryKey()))
			return false;

		String columnKey = mColumn.getKey();

		if (("POID".equals(columnKey)) && (!StringUtil.isBlankOrNull(mTable.getParentKey()))) {
			return true;
		}
		if (("CreateByID".equalsIgnoreCase(columnKey)) || ("CreateTime".equalsIgnoreCase(columnKey)) || ("UpdateByID".equalsIgnoreCase(columnKey))
				|| ("UpdateTime".equalsIgnoreCase(columnKey)))
			return false;
		if (("status".equalsIgnoreCase(columnKey)) || ("OID".equalsIgnoreCase(columnKey)) || ("POID".equalsIgnoreCase(columnKey))
				|| ("SOID".equalsIgnoreCase(columnKey)) || ("VERID".equalsIgnoreCase(columnKey)) || ("DVERID".equalsIgnoreCase(columnKey))
				|| ("MapCount".equalsIgnoreCase(columnKey)))
			return false;
		if (("Maker".equalsIgnoreCase(columnKey)) || ("MakeDate".equalsIgnoreCase(columnKey)) || ("Mender".equalsIgnoreCase(columnKey))
				|| ("EditDate".equalsIgnoreCase(columnKey)))
			return false;
		if (("Code".equals(columnKey)) || ("Name".equals(columnKey)) || ("Enable".equals(columnKey)) || ("NodeType".equals(columnKey))
				|| ("ParentID".equals(columnKey)) || ("Sequence".equals(columnKey)))
			return true;
		if (SystemField.isSystemField(columnKey))
			return false;
		if ("MapKey".equalsIgnoreCase(columnKey)) {
			return false;
		}
		if ("MapCount".equalsIgnoreCase(columnKey)) {
			return false;
		}
		if ((mTable.getKey().endsWith("_T")) && ("SrcLangOID".equalsIgnoreCase(columnKey))) {
			return false;
		}
		if (("CreatorCode".equalsIgnoreCase(columnKey)) || ("ModifierCode".equalsIgnoreCase(columnKey))) {
			return false;
		}
		// a code column that only mirrors a Long ID column is derived from that ID
		if (columnKey.endsWith("Code")) {
			String fkCaptionKey = columnKey.substring(0, columnKey.length() - "Code".length()) + "ID";
			MetaColumn tColumn = mTable.get(fkCaptionKey);
			if ((tColumn != null) && (tColumn.getDataType().intValue() == 1010)
					&& (tColumn.getCodeColumnKey().equals(columnKey))) {
				return false;
			}
		}

		return true;
	}

	@Override
	public String toString() {
		return this.columnValues == null ? "Null" : this.columnValues.toString();
	}
}
