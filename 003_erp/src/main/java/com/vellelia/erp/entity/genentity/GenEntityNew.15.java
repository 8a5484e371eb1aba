package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GenEntityNew {

	private SortERPMetaFactory					    metaFactory;

	private final Map<String, String>			    itemKeyCache																		= new HashMap<>();

	private final Map<String, String>			    mainTableKeyCache																	= new HashMap<>();

	// key:itemKey value:projectKey
	private static final Map<String, String>	    Dict_Projects;

	// key:tableKey
	public static final Map<String, TableRef>	    Table_Projects;

	/**
	 * Persistent registrations take priority: a non-persistent call never replaces a persistent
	 * entry, and a persistent call always replaces a non-persistent one. When both have the same
	 * persistence, a different project key updates the existing ref in place.
	 */
	private static void setTableProject(String tableKey, String projectKey, boolean isPersist, boolean isTemplate,
			boolean isMigration, boolean isDict, boolean isOther) {
		if (!Table_Projects.containsKey(tableKey)) {
			Table_Projects.put(tableKey,
					new TableRef(tableKey, projectKey, isPersist, isTemplate, isMigration, isDict, isOther));
			return;
		} else {
			TableRef ref = Table_Projects.get(tableKey);

			// An existing persistent entry is kept, and a later non-persistent registration for
			// the same table is ignored.
			if (ref.isPersist && !isPersist) {
				return;
			}
			if (!ref.isPersist && isPersist) {
				Table_Projects.put(tableKey,
						new TableRef(tableKey, projectKey, isPersist, isTemplate, isMigration, isDict, isOther));
				return;
			}
			if (ref.isPersist != isPersist) {
				throw new RuntimeException("");
			}

			// Same persistence and same project means nothing changes, so the flags passed with
			// this call are dropped.
			String tmp = ref.getProjectKey();
			if (tmp.equals(projectKey)) {
				return;
			}
			ref.setProjectKey(projectKey, isTemplate, isMigration, isDict, isOther);
		}

	}

	/**
	 * Returns "" for a table that was never registered, so callers cannot tell an unknown table
	 * apart from a blank project key.
	 */
	static String getTable_Project(String tableKey) {
		TableRef ref = Table_Projects.get(tableKey);
		if (ref != null) {
			return ref.getProjectKey();
		}

		return "";
	}

	/**
	 * Emits two getters for a dictionary column. The plain getter returns an empty instance when
	 * the stored id is 0, and the NotNull getter always calls load. When flag is true, the emitted
	 * calls are unqualified, so they resolve to the generated class's own getInstance/load.
	 */
	private void genTableEntity_DictGet(String projectKey, String itemKey, StringBuilder content,
			MetaColumn metaColumn, String dictFieldKey, String mainTableKey, StringBuilder toString, boolean flag)
			throws Throwable {
		// Every dictionary item key must already be mapped to a project; a missing entry stops
		// generation instead of emitting a getter with an unresolved type.
		String tmpProjectKey = Dict_Projects.get(itemKey);
		if (tmpProjectKey == null) {
			throw new RuntimeException("字典" + itemKey + "所在工程计算错误！");
		}
		// The import is only needed when the dictionary's entity is generated into another
		// project's package.
		if (!projectKey.equals(tmpProjectKey)) {
			String packageName = this.getPackageName(tmpProjectKey);
			this.addImports(packageName + "." + mainTableKey);
		}

		String dataColumnKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(metaColumn.getKey());
		dataColumnKey = replace(dataColumnKey);

		String shortComment = this.getShortComment(metaColumn.getKey(), metaColumn.getCaption());
		/**
		 * 根据字段%s,取%s的值.
		 * 
		 * @return
		 * @throws Throwable
		 * 
		 */
		StringBuilderUtils.append1(content, "/**\n");
		StringBuilderUtils.append1(content, " * 根据字段", shortComment, ",取", mainTableKey, "的值.\n");
		StringBuilderUtils.append1(content, " * \n");
		StringBuilderUtils.append1(content, " * @return\n");
		StringBuilderUtils.append1(content, " * @throws Throwable\n");
		StringBuilderUtils.append1(content, " */\n");
		StringBuilderUtils.append1(content, "public ", mainTableKey, " get", dictFieldKey, "() throws Throwable {\n");
		StringBuilderUtils.append1(content, "    if (value_Long(", dataColumnKey, ").equals(0L)) {\n");
		if (flag) {
			StringBuilderUtils.append1(content, "        return getInstance();\n");
		} else {
			StringBuilderUtils.append1(content, "        return ", mainTableKey, ".getInstance();\n");
		}
		StringBuilderUtils.append1(content, "    } else {\n");
		if (flag) {
			StringBuilderUtils.append1(content, "        return load((RichDocumentContext) context, value_Long(", dataColumnKey,
					"));\n");
		} else {
			StringBuilderUtils.append1(content, "        return ", mainTableKey, ".load((RichDocumentContext)context, value_Long(",
					dataColumnKey, "));\n");
		}
		StringBuilderUtils.append1(content, "    }\n");
		StringBuilderUtils.append1(content, "}\n");
		StringBuilderUtils.append1(content, "\n");

		/**
		 * 根据字段%s,取%s的值(非空)
		 * 
		 * @return
		 * @throws Throwable
		 * 
		 */
		StringBuilderUtils.append1(content, "/**\n");
		StringBuilderUtils.append1(content, " * 根据字段", shortComment, ",取", mainTableKey, "的值(非空)\n");
		StringBuilderUtils.append1(content, " * \n");
		StringBuilderUtils.append1(content, " * @return\n");
		StringBuilderUtils.append1(content, " * @throws Throwable\n");
		StringBuilderUtils.append1(content, " */\n");
		StringBuilderUtils.append1(content, "public ", mainTableKey, " get", dictFieldKey, "NotNull() throws Throwable {\n");
		if (flag) {
			StringBuilderUtils.append1(content, "    return load((RichDocumentContext)context, value_Long(", dataColumnKey, "));\n");
		} else {
			StringBuilderUtils.append1(content, "    return ", mainTableKey, ".load((RichDocumentContext)context, value_Long(",
					dataColumnKey, "));\n");
		}
		StringBuilderUtils.append1(content, "}\n");
		StringBuilderUtils.append1(content, "\n");
	}

	/**
	 * Bill variant of the dictionary getters. Grid fields take an oid parameter to address a row.
	 * Non-grid fields in a detail table read with valueFirst_Long; for example, field "X" with
	 * isInDetailTable set emits "valueFirst_Long(X)".
	 */
	private void genBillEntity_DictGet(String projectKey, String itemKey, String fieldKey, String shortComment,
			String dictFieldKey, String mainTableKey, String fieldTypeName, StringBuilder sb, boolean fieldinGrid,
			boolean isInDetailTable, boolean flag) throws Throwable {
		// Fields whose key starts with "Assist_" get no dictionary getters at all.
		if (fieldKey.startsWith("Assist_")) {
			return;
		}

		if (!projectKey.equals(Dict_Projects.get(itemKey))) {
			String packageName = this.getPackageName(Dict_Projects.get(itemKey));
			this.addImports(packageName + "." + mainTableKey);
		}

		if (fieldinGrid) {
			/**
			 * 根据字段%s和oid,取字段%s的值
			 * 
			 * @param oid
			 * @return
			 * @throws Throwable
			 */
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", shortComment, "和oid,取字段", mainTableKey, "的值\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param oid\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "(Long oid) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    if (value_Long(", fieldKey, ", oid) == 0L) {\n");
			StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".getInstance();\n");
			StringBuilderUtils.append1(sb, "    } else {\n");
			if (flag) {
				StringBuilderUtils.append1(sb, "        return this.load(this.document.getContext(),  value_Long(", fieldKey,
						", oid));\n");
			} else {
				StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".load(this.document.getContext(), value_Long(",
						fieldKey, ", oid));\n");
			}
			StringBuilderUtils.append1(sb, "    }\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");

			/**
			 * 根据字段%s和oid,取字段%s的值(非空)
			 * 
			 * @param oid
			 * @return
			 * @throws Throwable
			 */
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", shortComment, "和oid,取字段", mainTableKey, "的值(非空)\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param oid\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "NotNull(Long oid) throws Throwable {\n");
			if (flag) {
				StringBuilderUtils.append1(sb, "    return this.load(this.document.getContext(),  value_Long(", fieldKey, ", oid));\n");
			} else {
				StringBuilderUtils.append1(sb, "    return ", mainTableKey, ".load(this.document.getContext(), value_Long(", fieldKey,
						", oid));\n");
			}
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		} else {
			/**
			 * 根据字段%s,取字段%s的值
			 * 
			 * @return
			 * @throws Throwable
			 */
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", shortComment, ",取字段", mainTableKey, "的值\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "() throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    if (value", (isInDetailTable ? "First" : ""), "_Long(", fieldKey,
					") == 0L) {\n");
			StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".getInstance();\n");
			StringBuilderUtils.append1(sb, "    } else {\n");
			if (flag) {
				StringBuilderUtils.append1(sb, "        return this.load(this.document.getContext(), value",
						(isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
			} else {
				StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".load(this.document.getContext(), value",
						(isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
			}
			StringBuilderUtils.append1(sb, "    }\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");

			/**
			 * 根据字段%s,取字段%s的值(非空)
			 * 
			 * @return
			 * @throws Throwable
			 */
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", shortComment, ",取字段", mainTableKey, "的值(非空)\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "NotNull() throws Throwable {\n");
			if (flag) {
				StringBuilderUtils.append1(sb, "    return this.load(this.document.getContext(), value",
						(isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
			} else {
				StringBuilderUtils.append1(sb, "    return ", mainTableKey, ".load(this.document.getContext(), value",
						(isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
			}
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
	}

	/**
	 * An explicit item key on the column always wins. Otherwise a key is inferred only for data
	 * type 1010 columns, from the dictionary controls bound to the column in this table's forms.
	 */
	public String calcItemKey(IMetaFactory metaFactory, MetaTable metaTable, MetaColumn metaColumn,
			TableEntity tableEntity) throws Throwable {
		String itemKey = metaColumn.getItemKey();
		if (StringUtils.isNotBlank(itemKey)) {
			return itemKey;
		}

		int dataType = metaColumn.getDataType().intValue();
		if (dataType != 1010) {
			return "";
		}

		String columnKey = metaColumn.getKey();
		// SOID and ParentID are row-linking columns, so no dictionary is inferred for them.
		if (columnKey.equalsIgnoreCase("SOID") || columnKey.equalsIgnoreCase("ParentID")) {
			return "";
		}

		String tableKey = metaTable.getKey();
		// The cache key is "table_column", e.g. table "T" and column "C" give "T_C".
		String cacheKey = tableKey + "_" + columnKey;
		itemKey = this.itemKeyCache.get(cacheKey);
		if (itemKey != null) {
			return itemKey;
		}

		Map<String, String> itemKeys = new HashMap<>();
		Map<String, Integer> metaFormTypes = tableEntity.metaFormType;
		for (String formKey : metaFormTypes.keySet()) {
			MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
			if (formProfile == null) {
				continue;
			}

			MetaForm metaForm = formProfile.getForm();
			if (metaForm == null) {
				continue;
			}

			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			// Only the first field bound to the column in each form is inspected.
			String fieldKey = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey).isEmpty() ? ""
					: idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey).get(0);

			if (StringUtils.isBlank(fieldKey)) {
				continue;
			}

			MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);

			if (gridCell == null) {
				MetaComponent component = idLookup.getComponentByKey(fieldKey);
				if (component == null) {
					continue;
				}

				// 206: dictionary control
				if (component.getControlType() == 206) {
					MetaDict metaDict = (MetaDict) component;
					itemKey = metaDict.getItemKey();
					itemKeys.put(itemKey, itemKey);
				}
			} else {
				if (gridCell.getCellType().intValue() == 206) {
					MetaDictProperties dicProperties = (MetaDictProperties) gridCell.getProperties();
					itemKey = dicProperties.getItemKey();
					itemKeys.put(itemKey, itemKey);
				}
			}
		}

		// The result is used only if all forms agree on exactly one item key. No match, or
		// conflicting keys across forms, yields "".
		itemKey = "";
		if (itemKeys.size() == 1) {
			itemKey = itemKeys.keySet().iterator().next();
		}

		// "" is cached as well, so a column that cannot be resolved is not rescanned on later
		// calls.
		this.itemKeyCache.put(cacheKey, itemKey);

		return itemKey;
	}

	
	/**
	 * 根据字典获取对应的主表Key,用于生成字段对应getters
	 * 
	 * @param itemKey
	 */
	public String getMainTableKey(String itemKey, String filterName) throws Throwable {
		// Blank cached values do not short-circuit, so an item key that previously resolved to ""
		// is searched again on every call.
		String mainTableKey = this.mainTableKeyCache.get(itemKey);
		if (StringUtils.isNotBlank(mainTableKey)) {
			return mainTableKey;
		}

		// Lookup order: first a form keyed by the item key itself, then forms that reference it as
		// a data object, then the data object itself. The first match that is a dictionary and not
		// listed in NoGenEntity wins.
		MetaFormList metaFormList = this.metaFactory.getMetaFormList();

		boolean isDict;
		int formType;
		MetaFormProfile formProfile = metaFormList.get(itemKey);
		if (formProfile != null) {
			formType = formProfile.getFormType();
			// Form types 2 and 6 are the ones treated as dictionaries here.
			isDict = (2 == formType || 6 == formType);
			if (isDict) {
				if (!NoGenEntity.isNoGenMetaFormKey(formProfile.getKey())) {
					mainTableKey = formProfile.getForm().getDataSource().getDataObject().getMainTableKey();
					this.mainTableKeyCache.put(itemKey, mainTableKey);
					return mainTableKey;
				}
			}
		}

		List<String> formKeys = this.metaFactory.getFormKeysByRefDataObject(itemKey);
		if (formKeys != null && formKeys.size() > 0) {
			for (String formKey : formKeys) {
				formProfile = metaFormList.get(formKey);
				formType = formProfile.getFormType();
				isDict = (2 == formType || 6 == formType);
				if (isDict) {
					if (!NoGenEntity.isNoGenMetaFormKey(formKey)) {
						mainTableKey = formProfile.getForm().getDataSource().getDataObject().getMainTableKey();
						this.mainTableKeyCache.put(itemKey, mainTableKey);
						return mainTableKey;
					}
				}
			}
		}

		int secondaryType;
		MetaDataObjectList dataObjectList = this.metaFactory.getDataObjectList();
		MetaDataObjectProfile dataObjectProfile = dataObjectList.get(itemKey);
		if (dataObjectProfile != null) {
			secondaryType = dataObjectProfile.getSecondaryType();
			// For data objects, secondary types 3 and 5 count as dictionaries, and keys containing
			// "__Dic" are skipped.
			isDict = (3 == secondaryType || 5 == secondaryType);
			if (isDict) {
				if (itemKey.indexOf("__Dic") < 0) {
					if (!NoGenEntity.isNoGenMetaFormKey(itemKey)) {
						mainTableKey = dataObjectProfile.getDataObject().getMainTableKey();
						this.mainTableKeyCache.put(itemKey, mainTableKey);
						return mainTableKey;
					}
				}
			}
		}


		// No source matched, so "" means there is no dictionary main table and no getter target.
		mainTableKey = "";
		this.mainTableKeyCache.put(itemKey, mainTableKey);
		return mainTableKey;
	}
}
