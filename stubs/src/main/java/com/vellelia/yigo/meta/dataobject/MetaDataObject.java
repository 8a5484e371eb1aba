/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.meta.solution.MetaProject;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据对象：一组表（TableCollection），MainTableKey指出主表。
 */
public class MetaDataObject extends KeyPairMetaObject {

	public static final String TAG_NAME = "DataObject";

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

	/** the main table given, or else (a data object that the project generates names none) its first head table */
	public String getMainTableKey() {
		String key = getString("MainTableKey");
		if (key == null && getTableCollection() != null) {
			for (MetaTable table : getTableCollection()) {
				if (table.getTableMode() != null && table.isHead()) {
					return table.getKey();
				}
			}
		}
		return key;
	}

	public void setMainTableKey(String mainTableKey) {
		setString("MainTableKey", mainTableKey);
	}

	public Integer getPrimaryType() {
		return getInt("PrimaryType", 0);
	}

	public void setPrimaryType(Integer primaryType) {
		setInt("PrimaryType", primaryType);
	}

	public Integer getSecondaryType() {
		return getInt("SecondaryType", 0);
	}

	public void setSecondaryType(Integer secondaryType) {
		setInt("SecondaryType", secondaryType);
	}

	public int getVersion() {
		return getInt("Version", 0);
	}

	public void setVersion(Integer version) {
		setInt("Version", version);
	}

	public String getExtend() {
		return getString("Extend");
	}

	public void setExtend(String extend) {
		setString("Extend", extend);
	}

	public String getRelateObjectKey() {
		return getString("RelateObjectKey");
	}

	public void setRelateObjectKey(String relateObjectKey) {
		setString("RelateObjectKey", relateObjectKey);
	}

	public int getMigrationUpdateStrategy() {
		return getInt("MigrationUpdateStrategy", 0);
	}

	public String getMigrationDeltaDBName() {
		return getString("MigrationDeltaDBName");
	}

	public void setMigrationDeltaDBName(String migrationDeltaDBName) {
		setString("MigrationDeltaDBName", migrationDeltaDBName);
	}

	public String getDisplayColumnsStr() {
		return getString("DisplayColumns");
	}

	public String getBrowserFormKey() {
		return getString("BrowserFormKey");
	}

	public String getIOProvider() {
		return getString("IOProvider");
	}

	public String getMergeToSourceMapKey() {
		return getString("MergeToSourceMapKey");
	}

	public void setPreSaveProcess(String preSaveProcess) {
		setString("PreSaveProcess", preSaveProcess);
	}

	private MetaTableCollection tableCollection;

	private MetaRelation relation;

	private MetaEmbedTableCollection embedTables;

	private MetaExtendCollection extendCollection;

	private MetaStatusCollection statusCollection;

	private MetaProject project;

	public MetaTableCollection getTableCollection() {
		return tableCollection;
	}

	public void setTableCollection(MetaTableCollection tableCollection) {
		this.tableCollection = tableCollection;
	}

	public MetaTable getMetaTable(String tableKey) {
		return tableCollection == null || tableKey == null ? null : tableCollection.get(tableKey);
	}

	public MetaTable getTable(String tableKey) {
		return getMetaTable(tableKey);
	}

	public MetaTable getMainTable() {
		return getMetaTable(getMainTableKey());
	}

	public MetaTable getMainTableNotNull() {
		MetaTable table = getMainTable();
		if (table == null) {
			throw new IllegalStateException("数据对象" + getKey() + "没有主表" + getMainTableKey());
		}
		return table;
	}

	public MetaTable getMetaTableByDBTableName(String dbTableName) {
		if (tableCollection != null) {
			for (MetaTable table : tableCollection) {
				if (table.getBindingDBTableName().equalsIgnoreCase(dbTableName)) {
					return table;
				}
			}
		}
		return null;
	}

	public boolean contains(String tableKey) {
		return getMetaTable(tableKey) != null;
	}

	public boolean contains(String tableKey, String columnKey) {
		return findColumn(tableKey, columnKey) != null;
	}

	public boolean hasColumn(String tableKey, String columnKey) {
		return contains(tableKey, columnKey);
	}

	public MetaColumn findColumn(String tableKey, String columnKey) {
		MetaTable table = getMetaTable(tableKey);
		return table == null ? null : table.get(columnKey);
	}

	/** DisplayColumns属性列出的主表列 */
	public List<MetaColumn> getDisplayColumns() {
		List<MetaColumn> list = new ArrayList<MetaColumn>();
		String str = getDisplayColumnsStr();
		MetaTable mainTable = getMainTable();
		if (str != null && mainTable != null) {
			for (String key : str.split("[,;]")) {
				MetaColumn column = mainTable.get(key.trim());
				if (column != null) {
					list.add(column);
				}
			}
		}
		return list;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public String getProjectKey() {
		return project == null ? null : project.getKey();
	}

	public MetaRelation getRelation() {
		return relation;
	}

	public MetaEmbedTableCollection getEmbedTables() {
		return embedTables;
	}

	public MetaExtendCollection getExtendCollection() {
		return extendCollection;
	}

	public MetaStatusCollection getStatusCollection() {
		return statusCollection;
	}

	public ArrayList<MetaSchemaTable> getSchemeTableList() {
		return new SchemaCreator(this).getSchemeTableList();
	}

	// 数据迁移（MigrationUpdateStrategy为5）的附属表：主表Key加后缀，在表集合里定义

	private MetaTable getMainTableBySuffix(String suffix) {
		return getMetaTable(getMainTableKey() + suffix);
	}

	public MetaTable getErpMigrationNewTable() {
		return getMainTableBySuffix("_NEW");
	}

	public MetaTable getErpMigrationIncrTable() {
		return getMainTableBySuffix("_INCR");
	}

	public MetaTable getErpMigrationKeysTable() {
		return getMainTableBySuffix("_KEYS");
	}

	public MetaTable getMigrationLastPointTable() {
		return getMainTableBySuffix("_LP");
	}

	public MetaTable getMigrationDeltaTable() {
		String dbName = getMigrationDeltaDBName();
		return dbName == null || dbName.isEmpty() ? null : getMetaTableByDBTableName(dbName);
	}

	/** 迁移附属表由宿主按迁移定义生成；这里用表集合里已有的，不另外生成 */
	public void calcMigrationExtension(IMetaFactory metaFactory) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaTableCollection.TAG_NAME:
			return tableCollection = new MetaTableCollection();
		case MetaRelation.TAG_NAME:
			return relation = new MetaRelation();
		case MetaEmbedTableCollection.TAG_NAME:
			return embedTables = new MetaEmbedTableCollection();
		case MetaExtendCollection.TAG_NAME:
			return extendCollection = new MetaExtendCollection();
		case MetaStatusCollection.TAG_NAME:
			return statusCollection = new MetaStatusCollection();
		default:
			return super.createChildMetaObject(tagName);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, tableCollection, relation, embedTables, extendCollection, statusCollection);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaDataObject) copy).project = project;
	}
}
