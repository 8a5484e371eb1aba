package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class GenEntityNew {
	private SortERPMetaFactory metaFactory;

	/**
	 * These maps are static, so they keep entries across instances and calls. Later registrations
	 * mostly leave existing keys untouched.
	 */
	private static final Set<String> ALLProjects;

	private static final Map<String, String> Dict_Projects;

	private static final Map<String, String> Form_Projects;

	public static final Map<String, TableRef> Table_Projects;

	/*
	 * 初始化ModuleTableEntityManager
	 */
	private ModuleTableEntityManager initTableEntityManager(ModuleTableEntityManager tableEntityManager,
			Map<String, MetaForm> allMetaTables, boolean isProductModule) throws Throwable {
		// Passes run in a fixed order: embedded forms, standalone data objects, ordinary forms,
		// migrations, then a final naming check. Tables are usually registered only if absent, so
		// earlier passes decide a table's project.
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		/*
		 * 先初始化所有表单 并接受第一个找到的MetaForm的project为formKey对应的project
		 */
		for (int index = 0; index < metaFormList.size(); index++) {
			metaFormProfile = (MetaFormProfile) metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
			// The first profile listed for a form key decides its project, and duplicates later in
			// the list are ignored.
			if (!Form_Projects.containsKey(key)) {
				Form_Projects.put(key, metaFormProfile.getProject().getKey());
			}
		}

		GenEntityUtil.loadAll(metaFactory);

		/* 处理formType为8的表单，只登记其表所属的Project */
		for (int index = 0; index < formKeys.size(); index++) {
			String formKey = formKeys.get(index);
			metaFormProfile = (MetaFormProfile) metaFormList.get(formKey);
			int formType = metaFormProfile.getFormType();
			if (formType == 8) {
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				MetaDataSource dataSource = metaForm.getDataSource();
				if (dataSource != null) {
					MetaDataObject dataObject = dataSource.getDataObject();
					String projectKey = metaFormProfile.getProject().getKey();
					String dataObjectProjectKey = projectKey;
					String refObjectKey = dataSource.getRefObjectKey();
					if (!StringUtil.isBlankOrNull(refObjectKey)) {
						MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile) (Object) metaFactory
								.getDataObjectList().get(refObjectKey);
						dataObjectProjectKey = dataObjectProfile.getProject().getKey();

						dataObject = MetaUtils.loadDataObject(metaFactory, refObjectKey);
					}

					MetaTableCollection tableCollection = dataObject.getTableCollection();
					if (tableCollection != null) {
						ALLProjects.add(projectKey);
						ALLProjects.add(dataObjectProjectKey);
						for (MetaTable table : tableCollection) {
							String key = table.getKey();
							if (Table_Projects.containsKey(key)) {
								// An embedded (type 8) form may reuse a table that another
								// embedded form already registered, but only under the same
								// data-object project. Otherwise the build stops rather than
								// picking one project.
								if (!Table_Projects.get(key).getProjectKey().equals(dataObjectProjectKey)) {
									throw new RuntimeException(new StringBuilder().append("表").append(key)
											.append("在多个嵌入表单中使用，这些嵌入表单属于不同模块进行，请确定以哪个模块为准，或者重新调整实现方法！").toString());
								}
							} else {
								setTableProject(key, dataObjectProjectKey, table.isPersist(), true, false, false, false);
							}
						}
					}
				}
			}
		}

		// 把所有的DataTable找出来，因为在线报表等的每个表单不一定关联到DataTable
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (int index = 0; index < dataObjectList.size(); index++) {
			MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile) (Object) dataObjectList.get(index);
			MetaDataObject dataObject = dataObjectProfile.getDataObject();
			MetaTableCollection metaTableCol = dataObject.getTableCollection();
			// Only data objects not bound to a form are taken here. Secondary type 6 marks a table
			// as migration, and types 5 and 3 mark it as dictionary.
			if ((metaTableCol != null) && metaTableCol.size() != 0
					&& StringUtil.isBlankOrNull(dataObjectProfile.getFormKey())) {
				Integer secondaryType = dataObject.getSecondaryType();
				boolean isMigration = secondaryType.intValue() == 6;
				boolean isDict = secondaryType.intValue() == 5
						|| secondaryType.intValue() == 3;
				ALLProjects.add(dataObject.getProjectKey());
				for (MetaTable table : metaTableCol) {
					String key = table.getKey();
					if (!Table_Projects.containsKey(key)) {
						setTableProject(key, dataObject.getProjectKey(), table.isPersist(), false, isMigration, isDict,
								false);
					}
				}
			}
		}
		// 以上为在线报表初始化

		for (int index = 0; index < formKeys.size(); index++) {
			String formKey = formKeys.get(index);
			metaFormProfile = (MetaFormProfile) metaFormList.get(formKey);
			int formType = metaFormProfile.getFormType();
			String projectKey = metaFormProfile.getProject().getKey();
			if (!isNeedGen(projectKey, formKey, formType)) {
				continue;
			}
			// 跳过ficonfig中资源路径含FIReport的表单
			if ("ficonfig".equals(projectKey)) {
				if (metaFormProfile.getResource().contains("FIReport")) {
					continue;
				}
			}

			// 处理基本表单的信息
			LogInfo(new StringBuilder().append("********************").append(formKey).toString());
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			// Only forms without an extend are processed, and each form key is added to
			// allMetaTables at most once.
			if (StringUtil.isBlankOrNull(metaForm.getExtend())) {
				if (isNeedGen(metaForm.getProject().getKey(), metaForm.getKey(), metaForm.getFormType())
						&& !allMetaTables.containsKey(formKey)) {
					allMetaTables.put(formKey, metaForm);
					MetaDataSource dataSource = metaForm.getDataSource();
					if (dataSource != null) {
						MetaDataObject dataObject = dataSource.getDataObject();
						// A data source that names an external object which does not resolve is an
						// error. A data source with neither is skipped silently.
						if ((dataObject == null) && !StringUtils.isBlank(dataSource.getRefObjectKey())) {
							throw new Exception(
									String.format("表单%s的外部数据对象%s不存在", new Object[] { metaForm.getKey(), dataSource.getRefObjectKey() }));
						}

						if (dataObject != null) {
							String dataObjectProjectKey = projectKey;
							if (!StringUtils.isBlank(dataSource.getRefObjectKey())) {
								MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile) (Object) metaFactory
										.getDataObjectList().get(dataSource.getRefObjectKey());
								dataObjectProjectKey = dataObjectProfile.getProject().getKey();
							}
							MetaTableCollection metaTableCol = dataObject.getTableCollection();
							if (metaTableCol != null) {
								// 字典记录下projectkey
								if (metaFormProfile.getFormType() == 2
										|| metaFormProfile.getFormType() == 6) {
									// Unlike the final pass, this overwrites any earlier entry for
									// the data object.
									Dict_Projects.put(dataObject.getKey(), dataObjectProjectKey);
								}
								ALLProjects.add(dataObjectProjectKey);
								ALLProjects.add(projectKey);
								for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
									MetaTable metaTable = (MetaTable) (Object) metaTableCol.get(tableIndex);
									if (!isValidTable(metaTable)) {
										continue;
									}
									if (!Table_Projects.containsKey(metaTable.getKey())) {
										setTableProject(metaTable.getKey(), dataObjectProjectKey, metaTable.isPersist(),
												false, false, false, metaFormProfile.getFormType() == 2
														|| metaFormProfile.getFormType() == 6);
									}
									String tempTableKey = null;
									// 表与表单同名时，另外登记一个"_Table1"后缀的表
									if (metaTable.getKey().equalsIgnoreCase(metaForm.getKey())) {
										tempTableKey = metaTable.getKey() + "_Table1";
										setTableProject(tempTableKey, dataObjectProjectKey, metaTable.isPersist(), false,
												false, false, metaFormProfile.getFormType() == 2
														|| metaFormProfile.getFormType() == 6);
									}
									if (metaTable.isPersist()) {
										// 判断metatable的DBTableName 与主键产生的逻辑是否一致
										String tableName = metaTable.getDBTableName();
										if (StringUtil.isBlankOrNull(tableName)) {
											tableName = metaTable.getKey();
										}
										// This check uses the data object from the form's own data
										// source, not the referenced one loaded through
										// refObjectKey.
										if (tableName.length() > 61) {
											// A persisted name of 62 to 64 characters is accepted
											// unless it is the main table of a secondary type 3 or
											// 5 data object, which must stay at 61 or less. For
											// example, a 63-character name passes as a detail
											// table but fails as that main table.
											if (!metaForm.getDataSource().getDataObject().getMainTableKey()
													.equalsIgnoreCase(tableName)
													|| !((metaForm.getDataSource().getDataObject()
															.getSecondaryType().intValue() == 3
															|| metaForm.getDataSource().getDataObject()
																	.getSecondaryType().intValue() == 5))) {
												if (tableName.length() > 64) {
													throw new Exception("表名" + tableName + "过长");
												}
											} else {
												throw new Exception("表名" + tableName + "过长");
											}
										}
										String primaryKey = metaTable.getPrimaryKey();
										// This pass limits primary keys to 51 characters, while
										// the final pass allows up to 61.
										if (!StringUtil.isBlankOrNull(primaryKey)&&primaryKey.length() > 51) {
											throw new Exception("表" + tableName + "的PrimaryKey过长");
										}
										String indexPrefix = metaTable.getIndexPrefix();
										if (!StringUtil.isBlankOrNull(indexPrefix)&&indexPrefix.length() > 49) {
											throw new Exception("表" + tableName + "的索引过长");
										}
									}
									// Every valid table is added to the manager, even when
									// Table_Projects already held its project.
									tableEntityManager.addTableEntity(metaForm.getKey(), metaForm.getFormType(),
											metaTable, isProductModule);
								}
							}
						}
					}
				}
			}
		}

		// 处理数据迁移的目标数据对象中的表
		MetaDataMigrationList dataMigrationList = metaFactory.getDataMigrationList();
		for (int index = 0; index < dataMigrationList.size(); index++) {

			MetaDataMigrationProfile dataMigrationProfile = (MetaDataMigrationProfile) (Object) dataMigrationList.get(index);
			String key = dataMigrationProfile.getKey();

			MetaDataMigration dataMigration = metaFactory.getDataMigration(key);
			String tgtDataObjectKey;
			// Only migrations without an extend are handled. Their target data object's tables are
			// registered as migration tables under the migration's own project.
			if (!StringUtils.isNotEmpty(dataMigration.getExtend())) {
				tgtDataObjectKey = dataMigration.getTgtDataObjectKey();

				MetaDataObject dataObject = metaFactory.getDataObject(tgtDataObjectKey);
				MetaTableCollection metaTableCol = dataObject.getTableCollection();
				if (metaTableCol != null) {
					ALLProjects.add(dataMigrationProfile.getProject().getKey());
					for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
						MetaTable metaTable = (MetaTable) (Object) metaTableCol.get(tableIndex);
						if (!isValidTable(metaTable)) {
							continue;
						}
						if (!Table_Projects.containsKey(metaTable.getKey())) {
							setTableProject(metaTable.getKey(), dataMigrationProfile.getProject().getKey(),
									metaTable.isPersist(), false, true, false, false);
						}
						// Migrations have no form type, so 0 is passed.
						tableEntityManager.addTableEntity(dataMigration.getKey(), 0, metaTable, isProductModule);
					}
				}
			}
		}

		Map<String, String> indexMap = new HashMap<String, String>();
		Map<String, String> tableIndexPrefixMap = new HashMap<String, String>();
		Map<String, String> tablePrimaryKeyMap = new HashMap<String, String>();

		/**
		 * 一个物理表对应的所有字段信息
		 */
		Map<String, Map<String, MetaColumn>> tableColumns = new HashMap<String, Map<String, MetaColumn>>();

		// 最后再检查一次表名和主键索引的配置
		for (int index = 0; index < dataObjectList.size(); index++) {
			MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile) (Object) dataObjectList.get(index);
			MetaDataObject dataObject = dataObjectProfile.getDataObject();
			MetaTableCollection metaTableCol = dataObject.getTableCollection();
			if ((metaTableCol == null) || metaTableCol.size() == 0) {
				continue;
			}
			// Only data objects with primary type 0 go through the final check.
			if (dataObject.getPrimaryType().intValue() != 0) {
				continue;
			}
			// 字典记录下projectkey
			if ((dataObject.getSecondaryType().intValue() == 5
					|| dataObject.getSecondaryType().intValue() == 3)
					&& StringUtil.isBlankOrNull(dataObjectProfile.getFormKey())) {
				// Standalone dictionaries are recorded only if a form pass did not already record
				// them.
				if (!Dict_Projects.containsKey(dataObject.getKey())) {
					Dict_Projects.put(dataObject.getKey(), dataObjectProfile.getProject().getKey());
				}
			}
			ALLProjects.add(dataObjectProfile.getProject().getKey());
			for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
				MetaTable metaTable = (MetaTable) (Object) metaTableCol.get(tableIndex);
				String key = metaTable.getKey();
				if (!isValidTable(metaTable)) {
					continue;
				}
				if (!Table_Projects.containsKey(key)) {
					setTableProject(key, dataObjectProfile.getProject().getKey(), metaTable.isPersist(), false, false,
							false, false);
				}
				if (metaTable.isPersist()) {
					// 判断metatable的DBTableName 与主键产生的逻辑是否一致
					String tableName = metaTable.getDBTableName();
					if (StringUtil.isBlankOrNull(tableName)) {
						tableName = metaTable.getKey();
					}
					// 表名不得超过64个字符
					if (tableName.length() > 61) {
						if (!dataObject.getMainTableKey().equalsIgnoreCase(tableName)
								|| !((dataObject.getSecondaryType().intValue() == 3)
										|| (dataObject.getSecondaryType().intValue() == 5))) {
							if (tableName.length() > 64) {
								throw new Exception("表名" + tableName + "过长");
							}
						} else {
							throw new Exception("表名" + tableName + "过长");
						}
					}
					String primaryKey = metaTable.getPrimaryKey();
					// The lookups run before this table's entries are recorded below, so a table
					// seen again with the same names matches itself and passes.
					String oldTableKey = primaryKey == null ? null
							: indexMap.get(new StringBuilder().append("PK_").append(primaryKey.toUpperCase()).toString());

					if (!StringUtil.isBlankOrNull(primaryKey)) {
						// tablePrimaryKeyMap keeps "PK_" plus the key as written, so it is
						// compared without regard to case.
						String tablePrimaryKey = tablePrimaryKeyMap.get(tableName.toUpperCase());
						if (!StringUtil.isBlankOrNull(tablePrimaryKey)
								&& !tablePrimaryKey.equalsIgnoreCase(new StringBuilder().append("PK_").append(primaryKey).toString())) {
							throw new Exception("表" + tableName + "的存在多个不同的PrimaryKey，配置错误!");
						}
						// 不同实体出现相同主键则抛出异常
						else if (!StringUtil.isBlankOrNull(oldTableKey) && !oldTableKey.equalsIgnoreCase(tableName)) {
							throw new Exception("表" + tableName + "的PrimaryKey与表" + oldTableKey + "重复!");
						}
					}
					if (!StringUtil.isBlankOrNull(primaryKey)&&primaryKey.length() > 61) {
						throw new Exception("表" + tableName + "的PrimaryKey过长");
					}

					if (StringUtil.isBlankOrNull(primaryKey)) {
						// 未配置主键时，按自动生成的主键名检查长度
						if (dataObject.getMainTableKey().equalsIgnoreCase(tableName)
								&& (dataObject.getSecondaryType().intValue() == 3
										|| dataObject.getSecondaryType().intValue() == 5)) {
							if (tableName.length() > 48) {
								throw new Exception("表" + tableName + "的自动生成的PrimaryKey过长，生成规则：PK_TableName/PK_TableName_RR/PK_TableName__OR");
							}
						}
						if (tableName.length() > 61) {
							throw new Exception("表" + tableName + "的自动生成的PrimaryKey过长，生成规则：PK_TableName");
						}
					}

					String indexPrefix = metaTable.getIndexPrefix4Create();
					oldTableKey = indexPrefix == null ? null : indexMap.get(indexPrefix.toUpperCase());
					if (!StringUtil.isBlankOrNull(indexPrefix)) {
						String tableIndexPrefix = tableIndexPrefixMap.get(tableName.toUpperCase());
						if (!StringUtil.isBlankOrNull(tableIndexPrefix)
								&& !tableIndexPrefix.equalsIgnoreCase(indexPrefix)) {
							throw new Exception("表" + tableName + "的存在多个不同的索引前缀，配置错误!");
						}
						// 不同实体出现相同索引前缀则抛出异常
						else if (!StringUtil.isBlankOrNull(oldTableKey) && !oldTableKey.equalsIgnoreCase(tableName)) {
							throw new Exception("表" + tableName + "的索引前缀与表" + oldTableKey + "重复!");
						}
					}
					if (!StringUtil.isBlankOrNull(indexPrefix)&&indexPrefix.length() > 49) {
						throw new Exception("表" + tableName + "的索引过长");
					}

					// 记录该表的索引前缀和主键
					if (!StringUtil.isBlankOrNull(indexPrefix)) {
						// Index prefixes and "PK_"-prefixed primary keys share indexMap as one
						// upper-cased namespace. An index prefix "PK_ORDER" on one table therefore
						// clashes with primary key "ORDER" on another.
						indexMap.put(indexPrefix.toUpperCase(), tableName);
						tableIndexPrefixMap.put(tableName.toUpperCase(), indexPrefix);
					}
					if (!StringUtil.isBlankOrNull(primaryKey)) {
						indexMap.put(new StringBuilder().append("PK_").append(primaryKey.toUpperCase()).toString(),
								tableName);
						tablePrimaryKeyMap.put(tableName.toUpperCase(), new StringBuilder().append("PK_").append(primaryKey).toString());
					}
					// Columns are gathered per physical table. Data objects mapping the same table
					// must agree on data type for each bound column, and for type 1005 also on
					// scale and precision.
					Map<String, MetaColumn> columns = tableColumns.get(tableName);
					if (columns == null) {
						columns = new HashMap<String, MetaColumn>();
						tableColumns.put(tableName, columns);
					}
					for (MetaColumn metaColumn : metaTable) {
						String columnName = metaColumn.getBindingDBColumnName();
						String columnMapKey = new StringBuilder(tableName).append(".").append(columnName).toString();
						// Columns marked ignoreQuery take no part in the consistency check.
						if (metaColumn.isIgnoreQuery()) {
							continue;
						}
						MetaColumn preMetaColumn = columns.get(columnMapKey);
						if (preMetaColumn == null) {
							columns.put(columnMapKey, metaColumn);
						} else {
							Integer dataType = metaColumn.getDataType();
							Integer oldDataType = preMetaColumn.getDataType();
							if (oldDataType.compareTo(dataType) != 0) {
								throw new Exception("表" + tableName + "的字段" + columnName + "数据类型不一致,请检查！");
							}

							Integer scale = metaColumn.getScale();
							Integer oldScale = preMetaColumn.getScale();
							if (1005 == dataType.intValue() && scale.compareTo(oldScale) != 0) {
								throw new Exception("表" + tableName + "的字段" + columnName + "小数位数不一致,请检查！");
							}

							Integer precision = metaColumn.getPrecision();
							Integer oldPrecision = preMetaColumn.getPrecision();
							if (1005 == dataType.intValue() && precision.compareTo(oldPrecision) != 0) {
								throw new Exception("表" + tableName + "的字段" + columnName + "数值精度不一致,请检查！");
							}
						}
					}
				}
			}
		}

		return tableEntityManager;
	}

	private boolean genMetaLinkedTable(MetaForm metaForm) {
		String meteFormKey = metaForm.getKey();
		if (meteFormKey == null) {
			return false;
		}
		if (meteFormKey != null) {
			meteFormKey.startsWith("Cond_");
		}
		return true;
	}
}
