package com.vellelia.erp.InitializeData;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Table {

	private final Entity entity;

	private final MetaTable metaTable;

	/**
	 * Fixed at construction: true when this table's key equals the entity's primary table key,
	 * compared case-sensitively.
	 */
	private final boolean primaryTable;

	/**
	 * Created by the first addRow; getRows hides the null behind an empty list.
	 */
	private List<Row> rows;

	/**
	 * Maps "tableKey_POID" to the last Sequence given under that parent row, so the next row under
	 * the same parent gets the next number.
	 */
	private LinkedHashMap<String, Integer> sequenceMap;

	/**
	 * Cache for isNeedPrimaryValue; null means not yet computed.
	 */
	private Boolean needPrimaryValue = null;

	public Table(Entity entity, MetaTable metaTable) {
		String primaryTableKey = entity.getPrimaryTableKey();
		this.entity = entity;
		this.metaTable = metaTable;
		this.primaryTable = this.metaTable.getKey().equals(primaryTableKey);
	}

	public Entity getEntity() {
		return this.entity;
	}

	public MetaTable getMetaTable() {
		return this.metaTable;
	}

	public void addRow(Row row) {
		if (row == null)
			return;
		if (this.rows == null)
			this.rows = new ArrayList<Row>();
		this.rows.add(row);
	}

	/**
	 * Returns null when there are no rows or the index is past the end; a negative index still
	 * reaches List.get and throws.
	 */
	public Row getRow(int index) {
		if (this.rows != null && this.rows.size() > index)
			return this.rows.get(index);
		return null;
	}

	public List<Row> getRows() {
		if (this.rows == null)
			return Collections.emptyList();
		return this.rows;
	}

	public boolean isPrimaryTable() {
		return this.primaryTable;
	}

	/**
	 * True when some other table in the form's data object names this table as its parent key,
	 * compared ignoring case. The result is computed on the first call and cached.
	 */
	public boolean isNeedPrimaryValue() {
		if (needPrimaryValue == null) {
			for (MetaTable metaTable : this.entity.getMetaForm().getDataSource().getDataObject().getTableCollection()) {
				if (this.metaTable.getKey().equalsIgnoreCase(metaTable.getKey()))
					continue;
				String parentKey = metaTable.getParentKey();
				if (this.metaTable.getKey().equalsIgnoreCase(parentKey)) {
					needPrimaryValue = true;
					break;
				}
			}
			if (needPrimaryValue == null) {
				needPrimaryValue = false;
			}
		}
		return needPrimaryValue;
	}

	/**
	 * Produces one Row per DataTable row in row order; a null result from Row.parseFromDocument is
	 * dropped by addRow.
	 */
	public static Table parseFromDocument(DefaultContext context, Entity entity, MetaTable metaTable, Document document, IItemIDCodeConvertor convertor, HashMap<Long, String> primaryCodeMap)
			throws Throwable {
		Table table = new Table(entity, metaTable);
		DataTable dataTable = document.get(metaTable.getKey());
		for (int i = 0; i < dataTable.size(); i++) {
			Row row = Row.parseFromDocument(context, table, dataTable, i, convertor, primaryCodeMap);
			table.addRow(row);
		}
		return table;
	}

	public void toDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor, EntityPrimaryKey entityPrimaryKey, HashMap<String, HashMap<String, Long>> mapCache)
			throws Throwable {
		String tableKey = this.metaTable.getKey();
		DataTable dataTable = document.get(tableKey);
		MetaForm metaForm = this.entity.getMetaForm();
		if (!this.metaTable.getKey().equals(this.entity.getPrimaryTableKey()))
		{
			// With no rows to write, the document's existing rows are left untouched, including
			// ones that would otherwise be deleted below.
			if (getRows() == null || getRows().size() == 0)
			{
				return;
			}

			List<MetaColumn> keyColumnList = null;
			if (entityPrimaryKey != null) {
				keyColumnList = InitializeData.getPrimaryColumnsByTable(metaForm,entityPrimaryKey, metaTable);
			}

			// 对于编辑已存在单据时，判断用于关联原有数据的key字段列表是否为空，为空才去删除原有数据，不为空在下面对应完后再更新
			if (!document.isNew() && (keyColumnList == null || keyColumnList.size() == 0)) {
				LogSvr.getInstance().debug("删除 表" + tableKey + " 的原有数据！");

				// Deleted rows are made visible so the reverse loop reaches every row; finally
				// restores the old setting even if a delete throws.
				boolean oldVal = dataTable.isShowDeleted();
				try {
					dataTable.setShowDeleted(true);
					// 删除原有数据的时候，按倒序进行删除
					for (int i = dataTable.size() - 1; i >= 0; i--) {
						Long oid = dataTable.getLong(i, "POID");
						String key = tableKey + "_" + oid;// 删除时同时删除对应的sequence信息
						if (this.sequenceMap != null && this.sequenceMap.containsKey(key)) {
							this.sequenceMap.remove(key);
						}
						dataTable.delete(i);
					}
				} finally {
					dataTable.setShowDeleted(oldVal);
				}
			}

			// Each row is matched to an existing row by its key column values, or appended when
			// there are no key columns or no match. For example, a row whose key column Code holds
			// "A01" and equals existing row 3 overwrites row 3 in place.
			for (Row row : getRows()) {
				int rowIndex = findRowIndex(context, dataTable, keyColumnList, row, convertor);
				if (rowIndex == -1) {
					rowIndex = DocumentUtil.newRow(this.metaTable, dataTable);
				}
				row.toDocument(context, document, dataTable, rowIndex, convertor, mapCache);
				assignSequence(this.metaTable, dataTable, rowIndex);
			}
		} else {
			// 对于主表而言需要特殊处理下
			if (getRow(0) == null)
				throw new ERPException(context.getEnv(), "初始化文件配置错误！");
			// A document whose OID is zero or negative gets a new one.
			if (document.getOID() <= 0)
				document.setOID(context.applyNewOID());

			// The header always sits in row 0; a row is created only when the table is empty.
			int rowIndex = 0;
			if (dataTable.size() == 0) {
				rowIndex = DocumentUtil.newRow(this.metaTable, dataTable);
			}

			int tLeft = 0;
			int tRight = 0;
			// For form type 2, the TLeft and TRight stored before writing are restored afterwards
			// when both were positive. For example, stored 5 and 10 with incoming 0 and 0 ends as
			// 5 and 10.
			if (metaForm.getFormType() == 2) {
				tLeft = dataTable.getInt(rowIndex, "TLeft");
				tRight = dataTable.getInt(rowIndex, "TRight");
			}

			getRow(0).toDocument(context, document, dataTable, rowIndex, convertor, mapCache);
			assignSequence(this.metaTable, dataTable, rowIndex);

			if (tLeft > 0 && tRight > 0) {
				int _tLeft = dataTable.getInt(rowIndex, "TLeft");
				int _tRight = dataTable.getInt(rowIndex, "TRight");
				if (tLeft != _tLeft) {
					dataTable.setObject(rowIndex, "TLeft", tLeft);
				}
				if (tRight != _tRight) {
					dataTable.setObject(rowIndex, "TRight", tRight);
				}
			}
		}
	}

	/**
	 * A positive Sequence is kept; otherwise rows under one POID are numbered 1, 2, 3 in call
	 * order. For example, three new rows under POID 100 in table "D" get 1, 2 and 3, leaving
	 * "D_100" mapped to 3. The map is not seeded from rows already in the table, and the deletion
	 * loop removes a key so numbering under that POID restarts at 1.
	 */
	private void assignSequence(MetaTable metaTable, DataTable dataTable, int rowIndex) {
		MetaColumn sequenceColumn = metaTable.getSequenceColumn();
		if (sequenceColumn == null) // 若表没有序号列，则不进行赋值操作
			return;
		int sequence = dataTable.getInt(rowIndex, "Sequence");
		if (sequence > 0) // 若行序号不为零，则说明文档本身已经施加了序列号
			return;

		Long poid = TypeConvertor.toLong(dataTable.getLong(rowIndex, "POID"));
		String key = metaTable.getKey() + "_" + poid;
		int currSequence = 1;
		if (this.sequenceMap != null && this.sequenceMap.containsKey(key))
			currSequence = this.sequenceMap.get(key) + 1;
		dataTable.setInt(rowIndex, "Sequence", currSequence);
		if (this.sequenceMap == null)
			this.sequenceMap = new LinkedHashMap<String, Integer>();
		this.sequenceMap.put(key, currSequence);
	}

	/**
	 * Returns the index of the first existing row whose key columns equal this row's values. It
	 * returns -1 when there are no key columns, a dictionary code does not resolve, or no row
	 * matches.
	 */
	private int findRowIndex(DefaultContext context, DataTable dataTable, List<MetaColumn> keyColumnList, Row row, IItemIDCodeConvertor idConvertor) throws Throwable {

		if (keyColumnList == null || keyColumnList.size() == 0) {
			return -1;
		}

		Long docClientId = this.entity.getClientID();
		String tableKey = this.getMetaTable().getKey();

		IDLookup dict = IDLookup.getIDLookup(this.entity.getMetaForm());

		List<String> columnKeyList = new ArrayList<String>(keyColumnList.size());
		List<Object> valueList = new ArrayList<Object>(keyColumnList.size());

		for (MetaColumn metaColumn : keyColumnList) {
			String columnKey = metaColumn.getKey();
			Object defaultValue = row.getRawValueByColumnKey(columnKey);

			// A dictionary-backed column holds a code that must become an ID before filtering; for
			// a dynamic dictionary the item key is read from another column of the same row.
			List<String> fieldList = dict.getFieldListKeyByTableColumnKey(tableKey, columnKey);
			String fieldKey = fieldList.isEmpty() ? "" : fieldList.get(0);
			String itemKey = dict.getItemKeyByFieldKey(fieldKey);
			if (dict.isDynamicDict(fieldKey)) {
				itemKey = TypeConvertor.toString(row.getRawValueByColumnKey(dict.getColumnKeyByFieldKey(itemKey)));
			}

			if (StringUtils.isNotBlank(itemKey)) {
				String code = TypeConvertor.toString(defaultValue);
				// A blank code is matched as ID 0.
				if (StringUtils.isBlank(code)) {
					defaultValue = Long.valueOf(0L);// 当字典ID字段为空时，应该置其ID值为0
				} else {
					defaultValue = idConvertor.getIDByCode(context, itemKey, code, docClientId);
					// An unknown code converts to ID 0, so no existing row is matched and the
					// caller appends a new row.
					if (defaultValue.equals(Long.valueOf(0L))) {
						return -1;
					}
				}
			}

			columnKeyList.add(columnKey);
			valueList.add(defaultValue);
		}

		// Column keys and values are passed as parallel arrays in the same order.
		int[] rowIndexArr = dataTable.fastFilter(columnKeyList.toArray(new String[0]), valueList.toArray(new Object[] {}));
		if (rowIndexArr == null || rowIndexArr.length == 0) {
			return -1;
		} else {
			return rowIndexArr[0];
		}
	}

	/**
	 * For the header table the element itself is the single row. For a detail table, every child
	 * named tableKey + "s" is scanned for children named tableKey, ignoring case. For example, key
	 * "Dtl" reads two rows from <Dtls><Dtl/><Dtl/></Dtls>.
	 */
	public static Table parseFromXmlElement(Entity entity, MetaTable metaTable, Element tableElement) throws Throwable {
		Table table = new Table(entity, metaTable);
		String primaryTableKey = entity.getPrimaryTableKey();
		String tableKey = metaTable.getKey();
		// 若为单据头表，则当前节点即为行节点
		if (tableKey.equals(primaryTableKey)) {
			Row row = Row.parseFromXmlElement(table, tableElement);
			if (row != null)
				table.addRow(row);
			return table;
		}
		NodeList nodes = tableElement.getChildNodes();
		int len = nodes.getLength();
		for (int index = 0; index < len; index++) {
			Node firstNode = nodes.item(index);
			if (!(firstNode instanceof Element))
				continue;
			Element mainElement = (Element) firstNode;
			if (!mainElement.getNodeName().equalsIgnoreCase(tableKey + "s"))
				continue;

			NodeList secondList = mainElement.getChildNodes();
			int secondLen = secondList.getLength();
			for (int secondIdx = 0; secondIdx < secondLen; secondIdx++) {
				Node node = secondList.item(secondIdx);
				if (!(node instanceof Element))
					continue;
				Element tableNode = (Element) node;
				if (tableNode.getNodeName().equalsIgnoreCase(tableKey)) {
					Row row = Row.parseFromXmlElement(table, tableNode);
					if (row != null)
						table.addRow(row);
				}
			}
		}
		return table;
	}

	/**
	 * Mirrors parseFromXmlElement: the header row is written straight into rootElement, and detail
	 * rows go into one wrapper element named key + "s" with one child per row.
	 */
	public void toXmlElement(org.w3c.dom.Document document, Element rootElement) throws Exception {
		if (getRows() == null || getRows().size() == 0)
			return;

		if (this.metaTable.getKey().equals(this.entity.getPrimaryTableKey())) {
			Row row = getRow(0);
			row.toXmlElement(document, rootElement);
		} else {
			Element mainElement = document.createElement(this.metaTable.getKey() + "s");
			rootElement.appendChild(mainElement);
			for (Row row : getRows()) {
				Element tableElement = document.createElement(this.metaTable.getKey());
				mainElement.appendChild(tableElement);
				row.toXmlElement(document, tableElement);
			}
		}
	}

	@Override
	public String toString() {
		return this.metaTable.getKey() + "\t" + (this.rows == null ? "null" : this.rows.toString());
	}
}
