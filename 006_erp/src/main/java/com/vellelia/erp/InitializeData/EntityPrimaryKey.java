/*
 * Describes the columns that identify a stored record of one form: an ordered list for the primary
 * table plus optional lists keyed by other table keys. It round-trips through an XML element.
 * There, FormKey names the form, PrimaryColumnKeys holds the primary columns, and every other
 * attribute is a table key whose value lists that table's columns; each list is column keys joined
 * by semicolons. getPrimaryColumns answers by table key, giving the primary list for null or for
 * the primary table key.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EntityPrimaryKey {
	private MetaForm metaForm;
	private String primaryTableKey;
	private List<MetaColumn> primaryColumns;
	private Map<String, List<MetaColumn>> extraColumns;

	private static final String FORM_KEY = "FormKey";
	private static final String PRIMARY_COLUMN_KEYS = "PrimaryColumnKeys";

	/**
	 * Every attribute besides the two fixed names is read as a table key, so a name that is not a
	 * table of the form makes parseColumns throw.
	 */
	public static EntityPrimaryKey parseFromXmlElement(IMetaFactory metaFactory, Element e) throws Throwable {
		EntityPrimaryKey pk = new EntityPrimaryKey();
		String formKey = e.getAttribute(FORM_KEY);
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		String primaryTableKey = Entity.getPrimaryTableKey(metaForm);
		String primaryColumnKeysString = e.getAttribute(PRIMARY_COLUMN_KEYS);
		NamedNodeMap nnm = e.getAttributes();
		int n = nnm.getLength();
		for (int i = 0; i < n; i++) {
			Node node = nnm.item(i);
			String name = node.getNodeName();
			if (name.equals(FORM_KEY) || name.equals(PRIMARY_COLUMN_KEYS)) {
				continue;
			} else {
				if (pk.extraColumns == null) {
					pk.extraColumns = new HashMap<String, List<MetaColumn>>();
				}
				List<MetaColumn> extraPrimaryColumns = parseColumns(metaForm, name, node.getNodeValue());
				pk.extraColumns.put(name, extraPrimaryColumns);
			}
		}
		pk.metaForm = metaForm;
		pk.primaryColumns = parseColumns(metaForm, primaryTableKey, primaryColumnKeysString);
		pk.primaryTableKey = primaryTableKey;
		return pk;
	}

	/**
	 * Returns null, not an empty list, for a null or empty string. Blank segments are skipped; for
	 * example, "Code;;Name" yields Code then Name. A key missing from the table throws.
	 */
	private static List<MetaColumn> parseColumns(MetaForm metaForm, String tableKey, String primaryColumnKeysString) throws Exception {
		if (primaryColumnKeysString == null || primaryColumnKeysString.length() == 0) {
			return null;
		}
		String formKey = metaForm.getKey();
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getTable(tableKey);
		if (metaTable == null) {
			throw new Exception("表单" + formKey + " 中的不存在表 " + tableKey + "，请注意大小写");
		}
		String[] primaryColumnKeys = StringUtils.split(primaryColumnKeysString, ";");
		int n = primaryColumnKeys.length;
		List<MetaColumn> primaryColumns = new ArrayList<MetaColumn>(n);
		for (int i = 0; i < n; i++) {
			String columnKey = primaryColumnKeys[i];
			if (StringUtils.isBlank(columnKey)) {
				continue;
			}
			if (!metaTable.containsKey(columnKey)) {
				throw new Exception("表单" + formKey + " 中的表不存在数据列 " + columnKey + "，请注意大小写");
			}
			MetaColumn mc = metaTable.get(columnKey);
			primaryColumns.add(mc);
		}
		return primaryColumns;
	}

	public void toXmlElement(Document doc, Element e) {
		e.setAttribute(FORM_KEY, metaForm.getKey());
		// join gives an empty string for a null list, so PrimaryColumnKeys is written even when no
		// primary columns were parsed.
		String primaryColumnKeys = join(this.primaryColumns, ";");
		e.setAttribute(PRIMARY_COLUMN_KEYS, primaryColumnKeys);
		if (this.extraColumns == null) {
			return;
		}
		Iterator<Entry<String, List<MetaColumn>>> it = this.extraColumns.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, List<MetaColumn>> entry = it.next();
			String tableKey = entry.getKey();
			List<MetaColumn> tableMetaColumns = entry.getValue();
			String columns = join(tableMetaColumns, ";");
			e.setAttribute(tableKey, columns);
		}
	}

	/**
	 * The 255 characters per column only size the buffer. A single column yields its key with no
	 * separator.
	 */
	public static String join(Collection<MetaColumn> metaColumns, String seperator) {
		if (metaColumns == null || metaColumns.size() == 0) {
			return "";
		}
		boolean isFirst = true;
		int n = metaColumns.size();
		StringBuilder sb = new StringBuilder(255 * n);
		for (MetaColumn mc : metaColumns) {
			String key = mc.getKey();
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(seperator);
			}
			sb.append(key);
		}
		return sb.toString();
	}

	/**
	 * Any other key returns the matching extra list, or null when there is none or when no extras
	 * were set.
	 */
	public List<MetaColumn> getPrimaryColumns(String tableKey) {
		if (tableKey == null || this.primaryTableKey.equals(tableKey)) {
			return primaryColumns;
		}
		if (this.extraColumns == null) {
			return null;
		}
		return this.extraColumns.get(tableKey);
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}

	public String getPrimaryTableKey() {
		return primaryTableKey;
	}

	public void setPrimaryTableKey(String primaryTableKey) {
		this.primaryTableKey = primaryTableKey;
	}

	/**
	 * 主表的主键列，按给出的顺序
	 */
	public void setPrimaryTableColumns(Collection<MetaColumn> primaryTableColumns) {
		// Copies the caller's collection in its iteration order, so later changes to that
		// collection do not reach this key.
		this.primaryColumns = new ArrayList<MetaColumn>(primaryTableColumns);
	}

	/**
	 * 其他表的主键列：表Key -> 主键列
	 */
	public void setOtherTableColumns(Map<String, ? extends Collection<MetaColumn>> otherTableColumns) {
		// Replaces all existing extras with a copy of each given collection. An empty map leaves
		// an empty, non-null map.
		this.extraColumns = new HashMap<String, List<MetaColumn>>();
		for (Entry<String, ? extends Collection<MetaColumn>> entry : otherTableColumns.entrySet()) {
			this.extraColumns.put(entry.getKey(), new ArrayList<MetaColumn>(entry.getValue()));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(255);
		sb.append(this.metaForm.getKey());
		sb.append("[");
		if (this.primaryColumns != null) {
			sb.append(join(this.primaryColumns, ";"));
		}
		sb.append("]");
		return sb.toString();
	}
}
