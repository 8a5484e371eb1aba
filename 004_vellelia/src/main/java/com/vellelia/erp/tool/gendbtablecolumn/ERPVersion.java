/*
 * Builds a case-insensitive map of database tables and their columns from one solution's metadata,
 * all during construction. The solution is loaded through a middleware meta factory. Then each
 * form's data object is walked with that form's ID lookup, which supplies UI field information,
 * followed by the data objects from the standalone list, which have no lookup. Tables are keyed by
 * their bound database table name, so one table reached from several data objects becomes a single
 * entry.
 */
package com.vellelia.erp.tool.gendbtablecolumn;

import com.vellelia.distro.tech.yigosupport.deployment.local.LocalMultiSolutionMetaResolverFactory;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.hotdeploy.MidMetaFactoryManager;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ERPVersion {
	final String key;
	final String solutionPath;

	public ERPVersion(String key, String solutionPath) throws Throwable {
		this.key = key;
		this.solutionPath = solutionPath;

		load();
	}

	/**
	 * Keyed by bound database table name, ignoring case; parseMetaTable is the only code that adds
	 * to it.
	 */
	HashMapIgnoreCase<Table> tables = new HashMapIgnoreCase<Table>();

	private void load() throws Throwable {
		IMetaFactory metaFactory = loadSolution(solutionPath);

		parseAllMetaDataObject(metaFactory);
	}

	/**
	 * Makes one resolver profile per non-blank path, each primary and non-diff, and stores them on
	 * the CoreSetting instance. It then initializes a MidMetaFactoryManager and returns that
	 * manager's meta factory; null or empty input returns null.
	 */
	private static IMetaFactory loadSolution(String... solutionPaths) throws Throwable {
		if (solutionPaths == null || solutionPaths.length == 0) {
			return null;
		}

		String userDir = System.getProperty("user.dir");
		List<ResolverProfile> profiles = new ArrayList<>();
		boolean hasPrimary = false;
		ResolverProfile profile = null;
		for (String solutionPath : solutionPaths) {
			if (StringUtils.isBlank(solutionPath)) {
				continue;
			}

			profile = new ResolverProfile();
			profile.setImpl(LocalMultiSolutionMetaResolverFactory.class.getName());
			profile.setPrimary(true);
			profile.setDiff(false);

			// For example "${user.dir}/solution" with working directory "/work" becomes
			// "/work/solution".
			String paraValue = StringUtils.replace(solutionPath, "${user.dir}", userDir);
			profile.putPara("DIR", paraValue);

			hasPrimary = true;

			profiles.add(profile);
		}

		if (profiles.size() > 0) {
			// The profiles are stored before the factory manager below is created and initialized.
			CoreSetting.getInstance().setSolutions(profiles);
			if (!hasPrimary) {
				profiles.get(0).setPrimary(true);
			}
		}

		MidGlobalEnv env = new MidGlobalEnv();
		MetaFactoryManager envManager = new MidMetaFactoryManager(env);
		try {
			envManager.init(null, null);
		} catch (Throwable e) {
			// Any init failure is rethrown unchecked, with the original Throwable as its cause.
			throw new RuntimeException(e);
		}

		IMetaFactory metaFactory = envManager.getMetaFactory();

		// Entities are preloaded only when exactly one usable path was given.
		if (profiles.size() == 1) {
			metaFactory.preLoadEntity();
		}
		return metaFactory;
	}

	/**
	 * The first pass goes over forms and skips "Compare" and "H5APPTest" in any case. The second
	 * pass parses the listed data objects with no ID lookup. That pass overwrites caption, type
	 * and size on columns already seen, but it leaves their UI fields as they were.
	 */
	private void parseAllMetaDataObject(IMetaFactory metaFactory) throws Throwable {
		List<MetaDataObject> allMetaDataObjects = new ArrayList<>();

		// 先遍历表单, 提取其中的DataObject的信息
		MetaForm metaForm;
		MetaDataObject metaDataObject;
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			String metaFormKey = metaFormProfile.getKey();
			if (//
			metaFormKey.equalsIgnoreCase("Compare")//
					|| metaFormKey.equalsIgnoreCase("H5APPTest")//
			) {
				continue;
			}
			metaForm = metaFactory.getMetaForm(metaFormKey);
			// The lookup comes from the form, so column UI data can be taken from the form's
			// fields.
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);

			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource != null) {
				metaDataObject = metaDataSource.getDataObject();

				parseMetaDataObject(metaDataObject, metaFactory, idLookup);
			}
		}

		// 其它DataObject
		for (MetaDataObjectProfile dataObjectProfile : metaFactory.getDataObjectList()) {
			// Profiles whose data object resolves to null are skipped.
			metaDataObject = metaFactory.getDataObject(dataObjectProfile.getKey());
			if (metaDataObject == null) {
				continue;
			}
			if (allMetaDataObjects.contains(metaDataObject)) {
				continue;
			}

			parseMetaDataObject(metaDataObject, metaFactory, null);
		}
	}

	/**
	 * Only persistent tables are parsed, but tableCount counts every table in the collection. For
	 * secondary type 6, the four migration tables are also parsed, without an ID lookup and with
	 * the same count.
	 */
	private void parseMetaDataObject(MetaDataObject metaDataObject, IMetaFactory metaFactory, IDLookup idLookup)
			throws Throwable {
		if (metaDataObject.getTableCollection() == null) {
			return;
		}

		int tableCount = metaDataObject.getTableCollection().size();
		String dataObjectKey = metaDataObject.getKey();

		for (MetaTable metaTable : metaDataObject.getTableCollection()) {
			if (metaTable.isPersist()) {
				parseMetaTable(metaTable, dataObjectKey, tableCount, metaFactory, idLookup);
			}
		}

		// 迁移相关表
		if (metaDataObject.getSecondaryType() == 6) {
			MetaTable table;
			table = metaDataObject.getErpMigrationNewTable();
			if (table != null) {
				parseMetaTable(table, dataObjectKey, tableCount, metaFactory, null);
			}
			table = metaDataObject.getErpMigrationIncrTable();
			if (table != null) {
				parseMetaTable(table, dataObjectKey, tableCount, metaFactory, null);
			}
			table = metaDataObject.getErpMigrationKeysTable();
			if (table != null) {
				parseMetaTable(table, dataObjectKey, tableCount, metaFactory, null);
			}
			table = metaDataObject.getMigrationLastPointTable();
			if (table != null) {
				parseMetaTable(table, dataObjectKey, tableCount, metaFactory, null);
			}
		}
	}

	/**
	 * A table gets its owning data object on first sight. Later visits replace it only for a
	 * strictly larger table count. For example, if a table is seen first from a data object with 2
	 * tables, then from one with 5, the 5-table one becomes the owner; a later one with 5 changes
	 * nothing.
	 */
	private void parseMetaTable(MetaTable metaTable, String dataObjectKey, int dataObjectTableCount,
			IMetaFactory metaFactory, IDLookup idLookup) throws Throwable {

		String tableName = metaTable.getBindingDBTableName();

		Table table = tables.get(tableName);
		if (table == null) {
			table = new Table(tableName);
			this.tables.put(tableName, table);

			table.dataObjectKey = dataObjectKey;
			table.dataObjectTableCount = dataObjectTableCount;
		} else if (dataObjectTableCount > table.dataObjectTableCount) {
			table.dataObjectKey = dataObjectKey;
			table.dataObjectTableCount = dataObjectTableCount;
		}

		for (MetaColumn metaColumn : metaTable) {
			String columnName = metaColumn.getBindingDBColumnName();
			Column column = table.getColumnEnsure(columnName);

			// 字段:数据库名称/数据类型/字段长度/描述

			column.caption = metaColumn.getCaption();
			column.dataType = DataType.toString(metaColumn.getDataType());
			column.length = metaColumn.getLength();
			column.scale = metaColumn.getScale();
			column.precision = metaColumn.getPrecision();

			// UI相关信息
			if (idLookup != null) {
				// Only the first field bound to this table and column is used. With none, the
				// column's UI fields stay unchanged.
				String fieldKey = idLookup.getFieldListKeyByTableColumnKey(tableName, columnName).isEmpty() ? null
						: idLookup.getFieldListKeyByTableColumnKey(tableName, columnName).get(0);

				if (fieldKey != null) {

					column.uiKey = fieldKey;

					column.uiCaption = idLookup.getFieldCaption(fieldKey);
					column.uiType = idLookup.getFieldControlType(fieldKey);
					column.uiItemKey = idLookup.getItemKeyByFieldKey(fieldKey);
				}
			}
		}
	}
}
