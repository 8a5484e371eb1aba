package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GenEntityNew {
	
	/**
	 * 生成单据实体的实体加载器
	 * 
	 * @param tableEntitiesInBill
	 * @param metaForm
	 * @param stringConstants
	 * @param filelist
	 * @param idlookup
	 * @param entityFiles
	 * @return
	 * @throws Throwable
	 */
	private File genBillEntityLoader(String[] tableEntitiesInBill, MetaForm metaForm,
			HashMap<String, String> stringConstants, ModuleFileList filelist, IDLookup idlookup,
			EntityFiles entityFiles) throws Throwable {
		// Excluded forms, and condition or browser forms, get no loader, and null is returned;
		// callers must allow for null.
		if (NoGenEntity.isNoGenMetaFormKey(metaForm.getKey())) {
			return null;
		}
		if (NoGenEntity.isCond_or_Browser(metaForm.getKey())) {
			return null;
		}
		// The 64K-character starting capacity limits buffer growth while building a whole class.
		StringBuilder sb = new StringBuilder(65536);
		String projectKey = metaForm.getProject().getKey();
		String packageName = this.getPackageName(projectKey);
		String name = EntityNameHelperFactory.getEntityNameHelper().capitalizeBillName(metaForm.getKey());
		String LoaderName = name + "_Loader";
		// A backslash in the caption is turned into '/' because the caption goes into a Javadoc
		// comment, where a backslash followed by 'u' would be read as a Unicode escape.
		String caption = metaForm.getCaption().replace("\\", "/") + "(" + metaForm.getKey() + ")";
		StringBuilderUtils.append(sb, "/**\n");
		StringBuilderUtils.append(sb, " * ", caption, "加载器<br>\n");
		StringBuilderUtils.append(sb, " * 包含如下表实体:");
		// The first table name follows the header on the same line; each later one starts a new "
		// * " line. Null entries are skipped and do not count as first.
		boolean isFirstTable = true;
		for (String tableEntity : tableEntitiesInBill) {
			if (tableEntity != null) {
				StringBuilderUtils.append(sb, isFirstTable ? "" : " * ", tableEntity, "<br>\n");
				isFirstTable = false;
			}
		}
		StringBuilderUtils.addClassJavaDoc(sb, false);
		StringBuilderUtils.append(sb, " */\n");
		addImports("com.vellelia.erp.entity.util.AbstractBillLoader");
		StringBuilderUtils.append(sb, "public class ", LoaderName,
				" extends AbstractBillLoader<" + LoaderName + "> {\n");
		StringBuilderUtils.append(sb, " \n");
		addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		StringBuilderUtils.append1(sb, "protected ", LoaderName, "(RichDocumentContext context) throws Throwable {\n");
		// The generated constructor refers to a static member of the bill entity named the same as
		// the entity, e.g. Order.Order.
		StringBuilderUtils.append1(sb, "    super(context, " + name + "." + name + ");\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		// Cluster code and field filters are emitted only for form types other than 8, and only
		// when the data object exists and its primary type is not 2. The cluster code is written
		// before the filters, so it comes first in the generated class.
		if (metaForm != null && metaForm.getFormType() != 8) {
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				MetaDataObject dataObject = dataSource.getDataObject();
				if (dataObject != null && dataObject.getPrimaryType() != 2) {
					this.genEntityLoader_Cluster(name, metaForm, sb, true);
					this.genBillEntityLoader_FieldFilter(name, metaForm, sb, stringConstants, idlookup);
				}
			}
		}

		addImports("com.vellelia.erp.entity.util.EntityContext");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据主键取单个表单对象\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param primaryValue\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @return\n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");
		StringBuilderUtils.append1(sb, "public ", name, " load(Long primaryValue) throws Throwable {\n");
		// The generated load(Long) refuses to run once any filter has been set, so a primary-key
		// lookup must be the first call on a fresh loader.
		StringBuilderUtils.append1(sb, "    if (whereExpression != null) {\n");
		StringBuilderUtils.append1(sb, "        throw new Exception(\"按主键取数前不得设置其他条件.\");\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    ", name, " result = EntityContext.findBillEntity(context, ", name,
				".class, primaryValue);\n");
		StringBuilderUtils.append1(sb, "    if (result == null) {\n");
		StringBuilderUtils.append1(sb, "        throwBillEntityNotNullError(", name, ".class, primaryValue);\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		if (metaForm.getFormType() == 2) { // 仅此表单类型且含Code列时生成按Code加载的代码
			HashMap<String, MetaColumn> allControl = IDLookup.getFormAllMetaColumn(metaForm);
			if (allControl.containsKey("Code")) {
				addImports("com.vellelia.erp.entity.util.EntityContext");
				StringBuilderUtils.append1(sb, "/**\n");
				StringBuilderUtils.append1(sb, " * 根据代码取单个表单对象\n");
				StringBuilderUtils.append1(sb, " * \n");
				StringBuilderUtils.append1(sb, " * @param code\n");
				StringBuilderUtils.append1(sb, " * @return\n");
				StringBuilderUtils.append1(sb, " * @throws Throwable\n");
				StringBuilderUtils.append1(sb, " */\n");
				StringBuilderUtils.append1(sb, "public ", name, " loadByCode(String code) throws Throwable {\n");
				StringBuilderUtils.append1(sb, "    if (whereExpression != null) {\n");
				StringBuilderUtils.append1(sb, "        throw new Exception(\"按主键取数前不得设置其他条件.\");\n");
				StringBuilderUtils.append1(sb, "    }\n");
				StringBuilderUtils.append1(sb, "    ", name, " result = EntityContext.findBillEntityByCode(context, ",
						name, ".class, code);\n");
				StringBuilderUtils.append1(sb, "    if (result == null) {\n");
				// On a miss, the code is first recorded as a field value and then the not-found
				// error is raised without a key argument, unlike load(Long), which passes the key
				// directly.
				StringBuilderUtils.append1(sb, "        addFieldValue(", name, ".Code, code);\n");
				StringBuilderUtils.append1(sb, "        throwBillEntityNotNullError(", name, ".class);\n");
				StringBuilderUtils.append1(sb, "    }\n");
				StringBuilderUtils.append1(sb, "    return result;\n");
				StringBuilderUtils.append1(sb, "}\n");
				StringBuilderUtils.append1(sb, "\n");
			}
		}

		addImports("com.vellelia.erp.entity.util.EntityContext");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public ", name, " load() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    return EntityContext.findBillEntity(context, ", name, ".class, this);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		// loadNotNull uses the filters collected so far through load() and turns a null result
		// into an error.
		StringBuilderUtils.append1(sb, "public ", name, " loadNotNull() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    ", name, " result = load();\n");
		StringBuilderUtils.append1(sb, "    if (result == null) {\n");
		StringBuilderUtils.append1(sb, "        throwBillEntityNotNullError(", name, ".class);\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append(sb, "}");
		String filename = name + "_Loader";
		File file = this.saveJava(projectKey, packageName, filename, sb, true, entityFiles);
		return file;
	}

	/**
	 * 按数据类型生成单个字段的过滤方法
	 * 
	 * @param sb
	 * @param name
	 * @param tableKey
	 * @param dbColumnKey
	 * @param fieldKey
	 * @param fieldHeader
	 * @param dataType
	 */
	private void genBillEntityLoader_FieldFilter_type(StringBuilder sb, String name, String tableKey, String dbColumnKey,
			String fieldKey, String fieldHeader, int dataType) throws Throwable {
		// The capitalized key is used both as the generated method name and as the constant on the
		// bill entity, so the two always match.
		fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);

		String LoaderName = name + "_Loader";
		// Only data types 1001 (int), 1010 (Long) and 1002 (String) produce a filter method. Any
		// other type, including the 0 left when a control has no usable binding, emits nothing.
		if (dataType == 1001) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", fieldHeader, "(", fieldKey, ")的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, " ", fieldKey, "(int value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", name, ".", fieldKey, ", value);\n");

			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		} else if (dataType == 1010) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", fieldHeader, "(", fieldKey, ")的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, " ", fieldKey, "(Long value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", name, ".", fieldKey, ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		} else if (dataType == 1002) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段", fieldHeader, "(", fieldKey, ")的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, " ", fieldKey, "(String value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", name, ".", fieldKey, ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
	}

	/**
	 * 生成实体加载器的字段过滤代码
	 * 
	 * @param billEntityName
	 * @param metaForm
	 * @param sb
	 * @param stringConstants
	 * @param idlookup
	 * @throws Throwable
	 */
	private void genBillEntityLoader_FieldFilter(String billEntityName, MetaForm metaForm, StringBuilder sb,
			HashMap<String, String> stringConstants, IDLookup idlookup) throws Throwable {
		// The trailing space matters: the OID, SOID, POID, VERID and DVERID methods below append
		// the method name straight after this, giving "X_Loader OID(...)".
		String LoaderName = billEntityName + "_Loader ";

		HashMap<String, String> allColumns = new HashMap<>();

		// 控件字段
		for (MetaComponent component : getAllComponents(metaForm)) {
			String fieldKey = component.getKey();
			if (fieldKey != null && fieldKey.length() != 0) {
				if (ignoreGen(fieldKey, component.getControlType(), false)) {
					continue;
				}
				// Only the group head of a radio-button group produces a filter, so a group yields
				// one method instead of one per button.
				if (component instanceof MetaRadioButton) {
					MetaRadioButton rb = (MetaRadioButton) component;
					if (rb.isGroupHead() == false) {
						continue;
					}
				}
				String dbColumnKey = component.ensureDataBinding().getColumnKey();
				String tableKey = component.ensureDataBinding().getTableKey();
				int dataType = 0;
				// The column metadata is checked only when the control has a binding and a
				// non-blank table key. Otherwise dataType stays 0 and no method is generated for
				// the control.
				if (component.getDataBinding() != null && !StringUtil.isBlankOrNull(component.getTableKey())) {
					MetaColumn metaColumn = IDLookup.getMetaColumn(metaForm, component.getDataBinding().getColumnKey(),
							component.getTableKey());
					// Missing or non-persisted columns cannot be filtered in the database, so they
					// are skipped.
					if (metaColumn == null || metaColumn.isPersist() == false) {
						continue;
					}
					// Columns with i18n support get no filter method.
					if (metaColumn.isSupportI18n()) {
						continue;
					}
					dataType = metaColumn.getDataType();
				}

				// A table whose key equals the form key, ignoring case, gets "_Table1" appended;
				// for example, form "Order" with table "ORDER" becomes "ORDER_Table1".
				if (tableKey.equalsIgnoreCase(metaForm.getKey())) {
					tableKey += "_Table1";
				}
				this.genBillEntityLoader_FieldFilter_type(sb, billEntityName, tableKey, dbColumnKey,
						component.getKey(), component.getCaption(), dataType);
				allColumns.put(dbColumnKey, dbColumnKey);
			}
		}

		// 网格项字段
		for (MetaGridCell gridCell : metaForm.getAllGridCells()) {
			String fieldKey = gridCell.getKey();
			int dataType = idlookup.getDataTypeByFieldKey(fieldKey);
			String dbColumnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
			// Grid cells without a mapped column get no filter.
			if (dbColumnKey == null || dbColumnKey.length() == 0) {
				continue;
			}
			// Grid cells carry no control type here, so -1 is passed.
			if (ignoreGen(fieldKey, -1, false)) {
				continue;
			}

			dbColumnKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnKey);
			String tableBeanName = idlookup.getTableKeyByFieldKey(fieldKey);
			tableBeanName = EntityNameHelperFactory.getEntityNameHelper().capitalizeBillName(tableBeanName);
			this.genBillEntityLoader_FieldFilter_type(sb, billEntityName, tableBeanName, dbColumnKey,
					gridCell.getKey(), gridCell.getCaption(), dataType);
			allColumns.put(dbColumnKey, dbColumnKey);
		}

		// allColumns holds the column keys already given a filter, raw from controls and
		// capitalized from grid cells. A fixed system-column filter is added only when no control
		// or grid cell used that exact, case-sensitive key, so each gets at most one method here.
		if (allColumns.containsKey("OID") == false) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段OID(OID)的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, "OID", "(Long value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "OID", ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
		if (allColumns.containsKey("SOID") == false) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段SOID(SOID)的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, "SOID", "(Long value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "SOID", ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
		if (allColumns.containsKey("POID") == false) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段POID(POID)的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, "POID", "(Long value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "POID", ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
		if (allColumns.containsKey("VERID") == false) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段VERID(VERID)的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, "VERID", "(int value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "VERID", ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
		if (allColumns.containsKey("DVERID") == false) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据字段DVERID(DVERID)的值进行过滤\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param value\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", LoaderName, "DVERID", "(int value) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "DVERID", ", value);\n");
			StringBuilderUtils.append1(sb, "    return this;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
	}

	/**
	 * The order of the checks decides the result. "__Dic" forms are never generated. With no
	 * InitEntity, or with filtering off, everything is generated. After that, an explicit per-form
	 * entry overrides the embed and project exclusions.
	 */
	public boolean isNeedGen(String projectKey, String formKey, int formType) {
		if (formKey.indexOf("__Dic") >= 0) {
			return false;
		}
		if (initEntity == null) {
			return true;
		}
		if (initEntity.genFiter == false) {
			return true;
		}
		if (initEntity.entityNeedGenMap.containsKey(formKey)) {
			return initEntity.entityNeedGenMap.get(formKey);
		}
		if (initEntity.embedConfig.contains(formKey)) {
			return false;
		}
		if (initEntity.entityNeedGenConfigMap.contains(projectKey)) {
			return false;
		}
		// Name patterns are tested before form type, so "Cond_X" with form type 5 follows genCond,
		// not genReport.
		if (formKey.startsWith("Cond_") || formKey.endsWith("Cond") || formKey.endsWith("Query")) {
			return initEntity.genCond;
		} else if (formType == 5) {
			return initEntity.genReport;
		} else if (formType == 3) {
			return initEntity.genView;
		} else if (formType == 6) {
			return initEntity.genChainDict;
		} else if (formType == 7) {
			return initEntity.genCompDict;
		} else if (formType == 8) {
			return initEntity.genTemplate;
		}
		// Form types not listed above are generated by default.
		return true;
	}

	private InitEntity initEntity;
	private SortERPMetaFactory metaFactory;

	private ModuleTableEntityManager initTableEntityManager() throws Throwable {
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (int index = 0; index < dataObjectList.size(); index++) {
			MetaDataObjectProfile mdf = dataObjectList.get(index);
			String key = mdf.getKey();
			MetaDataObject metaDataObject = metaFactory.getDataObject(key);
			// Every data object's bill-to-dictionary configuration is initialized first, before
			// any table entity is registered.
			this.initBillToDicConfig(metaDataObject); // 初始化单据转内置字典的配置
		}

		ModuleTableEntityManager result = new ModuleTableEntityManager();
		// LinkedHashMap keeps forms in the order they are added.
		Map<String, MetaForm> allMetaTables = new LinkedHashMap<String, MetaForm>();
		this.initTableEntityManager(result, allMetaTables, true);
		return result;
	}
}
