/*
 * Holds one form's initialization record as an insertion-ordered map from table key to Table,
 * filled only with the form's persistent tables in metadata order. It is built from a Document or
 * an XML element. It can be written back to a Document or an XML element, or used to build a
 * prepared WHERE clause that finds the stored record by its primary columns. Every path that needs
 * the primary table goes through getPrimaryTableKey and its checks.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;

public class Entity {
	private MetaForm metaForm;
	private LinkedHashMap<String, Table> tables;
	private Long clientID;

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public Table getTable(String key) {
		return tables == null ? null : tables.get(key);
	}

	public Long getClientID() {
		return clientID;
	}

	/**
	 * Looks the form up through the shared InitializeData.metaFactory instead of a passed-in
	 * factory, and hands one oidMap instance to every Table parse.
	 */
	public static Entity parseFromDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor, String formKey) throws Throwable {
		final Entity entity = new Entity();

		final MetaForm metaForm = InitializeData.metaFactory.getMetaForm(formKey);
		entity.metaForm = metaForm;
		entity.tables = new LinkedHashMap<String, Table>();

		Iterator<MetaTable> it = metaForm.getDataSource().getDataObject().getTableCollection().iterator();

		HashMap<Long, String> oidMap = new HashMap<Long, String>();

		for (; it.hasNext();) {
			final MetaTable metaTable = it.next();
			if (metaTable.isPersist()) {
				final Table table = Table.parseFromDocument(context, entity, metaTable, document, convertor, oidMap);
				entity.tables.put(metaTable.getKey(), table);
			}
		}
		return entity;
	}

	public void toDocument(DefaultContext context, Document document, IItemIDCodeConvertor convertor, EntityPrimaryKey pk) throws Throwable {
		HashMap<String, HashMap<String, Long>> oidMap = new HashMap<String, HashMap<String, Long>>();

		String primaryTableKey = getPrimaryTableKey();

		final Table primaryTable = tables.get(primaryTableKey);

		// The primary table is written first, and the loop below skips it with a case-insensitive
		// key match.
		primaryTable.toDocument(context, document, convertor, pk, oidMap);

		if (primaryTable.getMetaTable().containsKey("ClientID")) {
			DataTable dataTable = document.get(primaryTableKey);
			// A first-row ClientID of zero or below counts as unset and takes this entity's
			// clientID. For example, 0 becomes the value passed to setClientID.
			if (dataTable.getLong(0, "ClientID") <= 0L) {
				dataTable.setLong(0, "ClientID", getClientID());
			}
		}

		for (String key : tables.keySet()) {
			if (key.equalsIgnoreCase(primaryTableKey)) {
				continue;
			}
			final Table table = tables.get(key);
			table.toDocument(context, document, convertor, pk, oidMap);
		}
	}

	/**
	 * Raises the same missing-data-source error as getPrimaryTableKey, and parses every persistent
	 * table from the same element e.
	 */
	public static Entity parseFromXmlElement(IMetaFactory metaFactory, String formKey, Element e) throws Throwable {
		Entity entity = new Entity();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		entity.metaForm = metaForm;
		entity.tables = new LinkedHashMap<String, Table>();

		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() == 0) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		Iterator<MetaTable> it = tableCollection.iterator();
		while (it.hasNext()) {
			MetaTable table = it.next();
			if (table.isPersist()) {
				Table t = Table.parseFromXmlElement(entity, table, e);
				entity.tables.put(table.getKey(), t);
			}
		}
		return entity;
	}

	public Element toXmlElement(org.w3c.dom.Document doc) throws Exception {
		String primaryTableKey = getPrimaryTableKey();
		// e represent main data
		Element e = doc.createElement(primaryTableKey);
		Collection<Table> tbls = this.tables.values();
		for (Table tbl : tbls) {
			tbl.toXmlElement(doc, e);
		}
		return e;
	}

	public static String getPrimaryTableKey(MetaForm metaForm) {
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() == 0) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		MetaTable metaTable = dataObject.getMainTable();
		if (metaTable == null) {
			metaTable = tableCollection.get(0);
		}
		if (metaTable.isAutoGen() || !metaTable.isPersist()) {
			throw new RuntimeException("不持久化的表不能作为初始化数据");
		}
		return metaTable.getKey();
	}

	public String getPrimaryTableKey() {
		return getPrimaryTableKey(metaForm);
	}

	/**
	 * Appends one condition per primary column to the SQL already in ps, adds the bound values in
	 * placeholder order, then writes the text back. With no primary columns it returns false and
	 * leaves ps as it was. Values come from row 0 of the primary table, which must exist.
	 */
	public boolean genWhereClause(DefaultContext context, Collection<MetaColumn> primaryColumns, IItemIDCodeConvertor convertor, PrepareSQL ps, Long clientID) throws Throwable {
		if (primaryColumns == null || primaryColumns.size() == 0) {
			return false;
		}
		String tableKey = this.getPrimaryTableKey();
		Table primaryTable = this.getTable(tableKey);
		if (primaryTable == null || primaryTable.getRows() == null || primaryTable.getRows().size() == 0) {
			throw new ERPException(context.getEnv(), "初始化文件配置错误！");
		}
		Row primaryRow = primaryTable.getRow(0);

		IDLookup idLookup = IDLookup.getIDLookup(this.getMetaForm());

		boolean isFirst = true;
		StringBuilder whereClause = new StringBuilder(1024);
		whereClause.append(ps.getSQL());
		for (MetaColumn mc : primaryColumns) {
			String primaryColumnKey = mc.getKey();
			String tableColumnKey = mc.getBindingDBColumnName();
			ColumnValue cv = primaryRow.getColumnValueByColumnKey(primaryColumnKey);
			if (cv == null) {
				throw new ERPException(context.getEnv(), "错误的主键数据列{1}", primaryColumnKey);
			}
			// Sequence must still be present in the row, but it adds no condition.
			if ("Sequence".equals(primaryColumnKey)) {
				continue;
			}
			Object value = cv.getValue(), orgValue = null;
			// The first field bound to the column supplies the dictionary item key. For a dynamic
			// dictionary the key is instead read from this row, in the column that
			// getColumnKeyByFieldKey returns for that key.
			String fieldKey = idLookup.getFieldListKeyByTableColumnKey(tableKey, primaryColumnKey).isEmpty() ? ""
					: idLookup.getFieldListKeyByTableColumnKey(tableKey, primaryColumnKey).get(0);
			boolean dynamicDict = idLookup.isDynamicDict(fieldKey);
			String itemKey = idLookup.getItemKeyByFieldKey(fieldKey);
			if (dynamicDict) {
				itemKey = TypeConvertor.toString(primaryRow.getRawValueByColumnKey(idLookup.getColumnKeyByFieldKey(itemKey)));
			}
			if (StringUtils.isNotBlank(itemKey)) {
				if ("Client".equalsIgnoreCase(itemKey)) {// 强制改成当前登录clientID
					value = clientID;
				} else {
					// A nonblank code is converted to an ID, and a result of 0 aborts with an
					// error naming the column, code and entity. A blank code becomes 0.
					String code = TypeConvertor.toString(value);
					if (StringUtils.isNotBlank(code)) {
						value = convertor.getIDByCode(context, itemKey, code, clientID);
						if (value.equals(0L)) {
							throw new ERPException(context.getEnv(), "初始化错误,主键字段{1}的值{2}没有取到对应的ID,请查看日志处理.{3}", primaryColumnKey, code, this.toString());
						}
					} else {
						value = 0L;
					}
				}
				if (cv.isHasOrgValue()) {
					orgValue = convertor.getIDByCode(context, itemKey, TypeConvertor.toString(cv.getOrgValue()), clientID);
				}
			} else {
				// Without an item key, the original value is only made a string and is left to
				// DocumentConvertor to convert to the column type.
				if (cv.isHasOrgValue()) {
					orgValue = TypeConvertor.toString(cv.getOrgValue());
				}
			}

			if (isFirst) {
				isFirst = false;
			} else {
				whereClause.append(" and ");
			}
			int datatype = mc.getDataType();
			if (cv.isHasOrgValue()) {
				// match either the original value or the current one
				whereClause.append("(").append(tableColumnKey).append(" = ? or ").append(tableColumnKey).append(" = ? )");

				// Bind order is original then current, matching the SQL text. For example, column
				// CODE with original A and current B gives (CODE = ? or CODE = ? ) bound to A then
				// B.
				ps.addValue(DocumentConvertor.convert(orgValue, datatype));
				ps.addValue(DocumentConvertor.convert(value, datatype));
			} else {
				whereClause.append(tableColumnKey).append(" = ?");

				ps.addValue(DocumentConvertor.convert(value, datatype));
			}
		}
		ps.setSQL(whereClause.toString());

		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.metaForm.getKey());
		sb.append("\t").append(this.tables);
		return sb.toString();
	}
}
