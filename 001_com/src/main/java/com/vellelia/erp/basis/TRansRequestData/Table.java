package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Table {

	final Entity entity;

	final MetaTable metaTable;

	public List<Row> rows;

	public int tableState = 0;

	/**
	 * Next-number state for assignSequence, keyed by table key, an underscore and the parent POID;
	 * created on first use.
	 */
	LinkedHashMap<String, Integer> sequenceCounters;

	/**
	 * Cache for getNeedPrimaryValue; null means not yet computed.
	 */
	private Boolean needPrimaryValue = null;

	public Table(Entity entity, MetaTable metaTable) {
		this.entity = entity;
		this.metaTable = metaTable;
	}

	/**
	 * Answers whether any other table of the form's data object names this table as its parent
	 * key, comparing keys without case. The first answer is cached, so later changes to the
	 * metadata are not seen.
	 */
	public boolean getNeedPrimaryValue() {
		if (this.needPrimaryValue == null) {
			MetaDataObject obj = this.entity.metaForm.getDataSource().getDataObject();
			Iterator<MetaTable> iterator = obj.getTableCollection().iterator();
			while (iterator.hasNext()) {
				MetaTable t = iterator.next();
				if (!this.metaTable.getKey().equalsIgnoreCase(t.getKey())) {
					String parentKey = t.getParentKey();
					if (this.metaTable.getKey().equalsIgnoreCase(parentKey)) {
						this.needPrimaryValue = true;
						return needPrimaryValue;
					}
				}
			}
			this.needPrimaryValue = false;
		}
		return needPrimaryValue;
	}

	public static Table parseFromDocument(DefaultContext context, Entity entity, MetaTable metaTable, Document document,
			IItemIDCodeConvertor convertor) throws Throwable {
		Table result = new Table(entity, metaTable);
		result.rows = new ArrayList<Row>();

		// The DataTable is looked up by the table's key, so the document must already hold a table
		// under that key.
		DataTable dataTable = document.get(metaTable.getKey());

		// Rows are parsed in the order of the bookmarks returned by filter(""), and each bookmark
		// is turned back into a row index for Row.
		ArrayList<Integer> bookmarks = dataTable.filter("");
		for (int bookmark : bookmarks) {
			Row row = Row.parseFromDocument(context, result, dataTable, dataTable.getRowIndexByBookmark(bookmark),
					convertor, entity);
			result.rows.add(row);
		}

		return result;
	}

	public void toDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor,
			EntityPrimaryKey entityKey) throws Throwable {
		String tableKey = metaTable.getKey();
		DataTable dataTable = document.get(tableKey);
		MetaForm form = entity.metaForm;
		// Mode 0 tables write only their first row, into the document's row 0 or into a new row
		// when the table is empty; rows must not be empty here.
		if (metaTable.getTableMode() == 0) {
			// A document without a positive OID is given a new one from the context before its row
			// is written.
			if (document.getOID() <= 0) {
				document.setOID(context.applyNewOID());
			}
			int rowIndex = 0;
			if (dataTable.size() == 0) {
				rowIndex = DocumentUtil.newRow(metaTable, dataTable);
			}
			// keep the tree position of tree forms
			int left = 0, right = 0;
			if (form.getFormType() == 2) {
				left = dataTable.getInt(rowIndex, "TLeft");
				right = dataTable.getInt(rowIndex, "TRight");
			}

			Row row = this.rows.get(0);
			row.toDocument(context, document, dataTable, rowIndex, convertor);

			assignSequence(metaTable, dataTable, rowIndex);

			if (left > 0 && right > 0) {
				dataTable.setObject(rowIndex, "TLeft", left);
				dataTable.setObject(rowIndex, "TRight", right);
			}
		} else {
			// Key columns used to find an existing row for each incoming row: the entity's
			// primary-key columns for a one-table form, otherwise the entity key's subTableKeys
			// entry for this table. Null means rows are never matched.
			List<MetaColumn> multiTableKeys = null;
			MetaDataObject obj = form.getDataSource().getDataObject();
			int tableCount = obj.getTableCollection().size();
			if (tableCount == 1) {
				multiTableKeys = entityKey == null ? null : TRansRequestData.primaryKeyColumns(form, entityKey);
			} else {
				if (entityKey == null || entityKey.subTableKeys == null
						|| !entityKey.subTableKeys.containsKey(tableKey)) {
					multiTableKeys = null;
				} else {
					multiTableKeys = entityKey.subTableKeys.get(tableKey);
				}
			}

			// With no key columns on an existing document, old rows are removed first, so the
			// incoming rows replace them instead of being added after them.
			if (!document.isNew() && multiTableKeys == null) {
				dataTable.deleteAll();
			}

			for (Row row : this.rows) {
				int rowIndex = findMatchingRow(context, dataTable, multiTableKeys, row, convertor);
				if (rowIndex == -1) {
					// Without a match, the single existing row of the entity's primary table is
					// reused when the entity's rowState is 2; in any other case a new row is
					// appended.
					if (dataTable.size() == 1 && this.entity.rowState == 2
							&& dataTable.getKey().equals(this.entity.getPrimaryTableKey())) {
						rowIndex = 0;
					} else {
						rowIndex = DocumentUtil.newRow(metaTable, dataTable);
					}
				}
				row.toDocument(context, document, dataTable, rowIndex, convertor);

				assignSequence(metaTable, dataTable, rowIndex);
			}
		}
	}

	/**
	 * Fills Sequence only for tables with a sequence column, and only when the row's Sequence is
	 * not already positive. Example: two new rows with POID 100 in table key Dtl get 1 and 2, and
	 * counter Dtl_100 ends at 2; a row under POID 200 starts again at 1. Preset sequences are not
	 * recorded in the counter.
	 */
	private void assignSequence(MetaTable metaTable2, DataTable dataTable, int rowIndex) {

		MetaColumn metaColumn = metaTable2.getSequenceColumn();
		if (metaColumn == null)
			return;

		int sequence = dataTable.getInt(rowIndex, "Sequence");
		if (sequence > 0)
			return;

		// sequence numbers are counted per table and parent row
		Long poid = TypeConvertor.toLong(dataTable.getLong(rowIndex, "POID"));
		String key = new StringBuilder().append(metaTable2.getKey()).append("_").append(poid).toString();
		sequence = 1;

		if ((this.sequenceCounters != null) && (this.sequenceCounters.containsKey(key))) {
			sequence = this.sequenceCounters.get(key) + 1;
		}
		dataTable.setInt(rowIndex, "Sequence", Integer.valueOf(sequence));
		if (this.sequenceCounters == null) {
			this.sequenceCounters = new LinkedHashMap<String, Integer>();
		}
		this.sequenceCounters.put(key, sequence);
	}

	/**
	 * Returns the index of the existing row whose key columns equal those of the given row, or -1.
	 */
	private int findMatchingRow(DefaultContext context, DataTable dataTable, List<MetaColumn> multiTableKeys, Row row,
			IItemIDCodeConvertor convertor) throws Throwable {
		// Null key columns mean no matching is attempted.
		if (multiTableKeys == null) {
			return -1;
		}

		Long clientID = this.entity.clientID;

		int rowCount = dataTable.size();
		FieldValue fieldValue;
		for (int i = 0; i < rowCount; i++) {
			boolean allEquals = true;
			for (MetaColumn metaColumn : multiTableKeys) {
				// A key column bound to a different table stops the search with -1 for every row.
				if (!metaColumn.getTable().getKey().equals(dataTable.getKey())) {
					return -1;
				}

				fieldValue = row.getFieldValueByField(metaColumn);
				// The incoming value is its original value when one is held, else its current
				// value, as a string. For columns with an item key it is turned from a code into
				// an ID for the entity's client, so it can be compared with what the document
				// column stores.
				Object value1 = fieldValue.hasOrgValue ? fieldValue.orgValue : fieldValue.value;
				value1 = TypeConvertor.toString(value1);
				String itemKey = metaColumn.getItemKey();
				if (!ERPStringUtil.isBlankOrNull(itemKey)) {
					value1 = convertor.getIDByCode(context, itemKey, (String) value1, clientID);
				}

				Object value2 = dataTable.getObject(i, metaColumn.getBindingDBColumnName());
				value2 = TypeConvertor.toString(value2);

				// The first document row whose every key column compares equal wins; a row with
				// any difference is dropped at its first unequal column.
				if (VarUtil.compare(value1, value2) != 0) {
					allEquals = false;
					break;
				}
			}
			if (allEquals) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Mode 0 parses the given element itself as the only row. Otherwise rows are read two levels
	 * down: children named after the bound database table plus s, then their children named after
	 * the table, both matched without case. For example, table EGS_Dtl reads EGS_Dtl elements
	 * inside EGS_Dtls. Other nodes are skipped.
	 */
	public static Table parseFromXmlElement(Entity entity, MetaTable metaTable, Element element) throws Throwable {
		Table result = new Table(entity, metaTable);
		result.rows = new ArrayList<Row>();
		if (metaTable.getTableMode() == 0) {
			result.rows.add(Row.parseFromXmlElement(result, element, entity));
		} else {
			NodeList nodeList = element.getChildNodes();
			int nodeCount = nodeList.getLength();
			for (int i = 0; i < nodeCount; i++) {
				Node node = nodeList.item(i);
				if (node instanceof Element) {
					element = (Element) node;
					if (element.getNodeName().equalsIgnoreCase(metaTable.getBindingDBTableName() + "s")) {
						NodeList subNodeList = element.getChildNodes();
						int subNodeCount = subNodeList.getLength();
						for (int j = 0; j < subNodeCount; j++) {
							Node subNode = subNodeList.item(j);
							if (subNode instanceof Element) {
								element = (Element) subNode;
								if (element.getNodeName().equalsIgnoreCase(metaTable.getBindingDBTableName())) {
									result.rows.add(Row.parseFromXmlElement(result, element, entity));
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Mirrors parseFromXmlElement. Mode 0 writes the first row into element itself, and nothing
	 * when rows are empty. Other modes always append the plural container, even with no rows,
	 * holding one child per row in list order.
	 */
	public void toXmlElement(org.w3c.dom.Document document, Element element) {
		if (this.metaTable.getTableMode() == 0) {
			if (this.rows.size() > 0) {
				Row row = this.rows.get(0);
				row.toXmlElement(document, element);
			}
		} else {
			Element subElement = document.createElement(metaTable.getBindingDBTableName() + "s");
			element.appendChild(subElement);
			for (Row row : this.rows) {
				element = document.createElement(this.metaTable.getBindingDBTableName());
				subElement.appendChild(element);
				row.toXmlElement(document, element);
			}
		}
	}

	@Override
	public String toString() {
		return this.metaTable.getBindingDBTableName() + "\t" + (this.rows == null ? "null" : this.rows.toString());
	}

}
