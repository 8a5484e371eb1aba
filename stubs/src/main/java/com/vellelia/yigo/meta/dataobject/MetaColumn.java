/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import java.util.function.IntFunction;

/**
 * 数据对象表里的列。DataType可写数字或DataType给出的名字。
 */
public class MetaColumn extends KeyPairMetaObject implements Comparable<MetaColumn> {

	public static final String TAG_NAME = "Column";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getDBColumnName() {
		return getString("DBColumnName", "");
	}

	public void setDBColumnName(String dbColumnName) {
		setString("DBColumnName", dbColumnName);
	}

	public Integer getLength() {
		return getInt("Length", 0);
	}

	public void setLength(Integer length) {
		setInt("Length", length);
	}

	public Integer getPrecision() {
		return getInt("Precision", 0);
	}

	public void setPrecision(Integer precision) {
		setInt("Precision", precision);
	}

	public Integer getScale() {
		return getInt("Scale", 0);
	}

	public void setScale(Integer scale) {
		setInt("Scale", scale);
	}

	public boolean isPersist() {
		return getBoolean("Persist", true);
	}

	public void setPersist(Boolean persist) {
		setBoolean("Persist", persist);
	}

	public Integer getGroupType() {
		return getInt("GroupType", 0);
	}

	/** the dictionary of this column; "" when it has none */
	public String getItemKey() {
		return getString("ItemKey", "");
	}

	public void setItemKey(String itemKey) {
		setString("ItemKey", itemKey);
	}

	/** the column holding the code of this ID column; "" when it has none */
	public String getCodeColumnKey() {
		return getString("CodeColumnKey", "");
	}

	public void setCodeColumnKey(String codeColumnKey) {
		setString("CodeColumnKey", codeColumnKey);
	}

	public boolean isSupportI18n() {
		return getBoolean("SupportI18n", false);
	}

	public String getDataElementKey() {
		return getString("DataElementKey");
	}

	public void setDataElementKey(String dataElementKey) {
		setString("DataElementKey", dataElementKey);
	}

	public String getDescription() {
		return getString("Description", "");
	}

	public void setDescription(String description) {
		setString("Description", description);
	}

	public String getDescriptionType() {
		return getString("DescriptionType", "");
	}

	public void setDescriptionType(String descriptionType) {
		setString("DescriptionType", descriptionType);
	}

	public int getSplitType() {
		return getInt("SplitType", 0);
	}

	public String getRefItemKeyCol() {
		return getString("RefItemKeyCol");
	}

	public void setRefItemKeyCol(String refItemKeyCol) {
		setString("RefItemKeyCol", refItemKeyCol);
	}

	public String getRefCol() {
		return getString("RefCol");
	}

	public void setRefCol(String refCol) {
		setString("RefCol", refCol);
	}

	public boolean isAutoGen() {
		return getBoolean("AutoGen", false);
	}

	public void setAutoGen(Boolean autoGen) {
		setBoolean("AutoGen", autoGen);
	}

	public boolean isPrimaryKey() {
		return getBoolean("IsPrimary", false);
	}

	public void setIsPrimary(Boolean isPrimary) {
		setBoolean("IsPrimary", isPrimary);
	}

	public int getSort() {
		return getInt("Sort", 0);
	}

	public void setSort(Integer sort) {
		setInt("Sort", sort);
	}

	public boolean isIgnoreQuery() {
		return getBoolean("IgnoreQuery", false);
	}

	public void setIgnoreQuery(Boolean ignoreQuery) {
		setBoolean("IgnoreQuery", ignoreQuery);
	}

	public String getDefaultFormulaValue() {
		return getString("DefaultFormulaValue");
	}

	public void setDefaultFormulaValue(String defaultFormulaValue) {
		setString("DefaultFormulaValue", defaultFormulaValue);
	}

	public boolean isSystemControlField() {
		return getBoolean("SystemControlField", false);
	}

	public boolean getCache() {
		return getBoolean("Cache", false);
	}

	public void setCache(Boolean cache) {
		setBoolean("Cache", cache);
	}

	static final IntFunction<String> DATA_TYPE_NAMES = i -> DataType.toString(i);

	private MetaTable table;

	private MetaDataElement dataElement;

	public Integer getDataType() {
		return getInt("DataType", 1002, DATA_TYPE_NAMES);
	}

	public void setDataType(Integer dataType) {
		setInt("DataType", dataType);
	}

	/** 绑定的数据库列名：有DBColumnName用它，否则用Key */
	public String getBindingDBColumnName() {
		String name = getDBColumnName();
		return name == null || name.isEmpty() ? getKey() : name;
	}

	public MetaTable getTable() {
		return table;
	}

	public void setTable(MetaTable table) {
		this.table = table;
	}

	public MetaDataElement getDataElement() {
		return dataElement;
	}

	public void setDataElement(MetaDataElement dataElement) {
		this.dataElement = dataElement;
		if (dataElement != null) {
			setDataElementKey(dataElement.getKey());
		}
	}

	/** 数值类的列（整数、长整数、数值） */
	public boolean isNumeric() {
		int type = getDataType().intValue();
		return type == 1001 || type == 1005 || type == 1010;
	}

	public boolean equals(MetaColumn other) {
		return other != null && java.util.Objects.equals(getKey(), other.getKey());
	}

	@Override
	public int compareTo(MetaColumn other) {
		return Integer.compare(getSort(), other.getSort());
	}

	@Override
	public MetaColumn clone() {
		return (MetaColumn) super.clone();
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaColumn) copy).dataElement = dataElement;
	}
}
