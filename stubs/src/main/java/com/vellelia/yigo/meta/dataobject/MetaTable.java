/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.common.def.TableSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * 数据对象里的表，列按加入顺序保存。TableMode为0是表头表、1是明细表；没有DBTableName时用Key作数据库表名。
 */
public class MetaTable extends GenericKeyCollection<MetaColumn> {

	public static final String TAG_NAME = "Table";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getKey() {
		return getString("Key");
	}

	public void setKey(String key) {
		setString("Key", key);
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getDBTableName() {
		return getString("DBTableName", "");
	}

	public void setDBTableName(String dbTableName) {
		setString("DBTableName", dbTableName);
	}

	public boolean isPersist() {
		return getBoolean("Persist", true);
	}

	public void setPersist(Boolean persist) {
		setBoolean("Persist", persist);
	}

	public String getParentKey() {
		return getString("ParentKey");
	}

	public void setParentKey(String parentKey) {
		setString("ParentKey", parentKey);
	}

	public Integer getTableMode() {
		return getInt("TableMode", 0);
	}

	public void setTableMode(Integer tableMode) {
		setInt("TableMode", tableMode);
	}

	public String getOrderBy() {
		return getString("OrderBy");
	}

	public void setOrderBy(String orderBy) {
		setString("OrderBy", orderBy);
	}

	public String getFormula() {
		return getString("Formula");
	}

	public void setFormula(String formula) {
		setString("Formula", formula);
	}

	public String getIndexPrefix() {
		return getString("IndexPrefix");
	}

	public void setIndexPrefix(String indexPrefix) {
		setString("IndexPrefix", indexPrefix);
	}

	public String getFilter() {
		return getString("Filter");
	}

	public void setFilter(String filter) {
		setString("Filter", filter);
	}

	public String getImpl() {
		return getString("Impl");
	}

	public void setImpl(String impl) {
		setString("Impl", impl);
	}

	public String getPrimaryKey() {
		return getString("PrimaryKey", "");
	}

	public boolean isT() {
		return getBoolean("IsT", false);
	}

	public boolean isAutoGen() {
		return getBoolean("AutoGen", false);
	}

	public void setAutoGen(Boolean autoGen) {
		setBoolean("AutoGen", autoGen);
	}

	public boolean isUniquePrimary() {
		return getBoolean("UniquePrimary", false);
	}

	static final IntFunction<String> SOURCE_TYPE_NAMES = i -> TableSourceType.toString(i);

	private MetaStatement statement;

	private MetaTableSourceCollection sourceCollection;

	public Integer getSourceType() {
		return getInt("SourceType", 0, SOURCE_TYPE_NAMES);
	}

	public void setSourceType(Integer sourceType) {
		setInt("SourceType", sourceType);
	}

	public String getBindingDBTableName() {
		String name = getDBTableName();
		return name == null || name.isEmpty() ? getKey() : name;
	}

	public boolean isHead() {
		return getTableMode().intValue() == 0;
	}

	/** 建索引用的前缀：没有IndexPrefix时用数据库表名 */
	public String getIndexPrefix4Create() {
		String prefix = getIndexPrefix();
		return prefix == null || prefix.isEmpty() ? getBindingDBTableName() : prefix;
	}

	public MetaColumn getOIDColumn() {
		return get("OID");
	}

	public MetaColumn getSOIDColumn() {
		return get("SOID");
	}

	/** 代码列（Key为Code的列） */
	public MetaColumn getCODE() {
		return get("Code");
	}

	public MetaColumn getSequenceColumn() {
		return get("Sequence");
	}

	/** OrderBy里列出的排序列，没有时为null */
	public List<String> getSortColumns() {
		String orderBy = getOrderBy();
		if (orderBy == null || orderBy.trim().isEmpty()) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String s : orderBy.split(",")) {
			if (!s.trim().isEmpty()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	public Collection<MetaColumn> items() {
		return getList();
	}

	@Override
	public boolean add(MetaColumn column) {
		column.setTable(this);
		return super.add(column);
	}

	@Override
	public void add(int pos, MetaColumn column) {
		super.add(pos, column);
		column.setTable(this);
	}

	public MetaStatement getStatement() {
		return statement;
	}

	public MetaTableSourceCollection getSourceCollection() {
		return sourceCollection;
	}

	public void setSourceCollection(MetaTableSourceCollection sourceCollection) {
		this.sourceCollection = sourceCollection;
	}

	/** 多语言列另在翻译表里，由宿主生成；这里不做什么 */
	public void initI18nColumn(IMetaFactory metaFactory) {
	}

	@Override
	protected MetaColumn newItem(String tagName) {
		if (MetaColumn.TAG_NAME.equals(tagName)) {
			MetaColumn column = new MetaColumn();
			column.setTable(this);
			return column;
		}
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaStatement.TAG_NAME.equals(tagName)) {
			return statement = new MetaStatement();
		}
		if (MetaTableSourceCollection.TAG_NAME.equals(tagName)) {
			return sourceCollection = new MetaTableSourceCollection();
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		super.getChildMetaObjects(list);
		addChildren(list, statement, sourceCollection);
	}
}
