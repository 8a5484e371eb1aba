package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenEntityNew {

	private SortERPMetaFactory metaFactory;

	/** 标准实体所在项目 */
	private static final Map<String, String> Form_Projects;

	/** 标准表-实体类对应所在项目 */
	public static final Map<String, TableRef> Table_Projects;

	private void genTableEntity(String projectKey, TableEntity tableEntity, MetaForm metaForm, MetaTable metaTable,
			String beanName, String orgBeanName, String tableName, String tableKey, boolean genLoader,
			ModuleFileList filelist, EntityFiles entityFiles, ModuleTableEntityManager tableEntityManager)
			throws Throwable {
		// Tables listed as not to be generated return before any import, registration or file
		// output.
		if (NoGenEntity.isNoGenMetaTableKey(this.metaFactory, tableName)) {
			return;
		}
		HashMap<String, Boolean> hasBill = new HashMap<String, Boolean>();
		StringBuilder sb = new StringBuilder(65536);

		String packageName = getPackageName(projectKey);

		StringBuilder caption = new StringBuilder(1024);
		if (metaForm != null) {
			hasBill.put(metaForm.getKey(), true);
		}
		// The caption falls back to the table key when there is no bound database table name. For
		// example, caption "Order" with key "T1" and no binding gives "Order(T1)数据库表".
		StringBuilderUtils.append(caption, metaTable.getCaption(), "(",
				metaTable.getBindingDBTableName().length() > 0 ? metaTable.getBindingDBTableName()
						: metaTable.getKey(),
				")数据库表");
		StringBuilderUtils.append(sb, "/**\n");
		StringBuilderUtils.append(sb, " * ", caption, "<br>\n");
		StringBuilderUtils.append(sb, " * 包含如下字段:");
		boolean isFirstField = true;
		Map<String, MetaColumn> metaColumns = new LinkedHashMap<String, MetaColumn>();
		Map<String, MetaTable> metaTables = tableEntity.metaTableList;
		Map<String, Integer> metaFormType = tableEntity.metaFormType;
		Iterator<String> multiFormMetaTableIt = metaTables.keySet().iterator();
		String formKeys = "";
		String dataObjectKeys = "";
		while (multiFormMetaTableIt.hasNext()) {
			String formKey = multiFormMetaTableIt.next();
			MetaTable tmp = metaTables.get(formKey);

			if (this.metaFactory.hasMetaForm(formKey)) {
				MetaForm tmpMetaForm = this.metaFactory.getMetaForm(formKey);
				// For forms of type 8, every column gets its data element attached before its
				// fields are read. A column whose data element key resolves to nothing stops
				// generation with MetaException 4214.
				if (tmpMetaForm.getFormType().intValue() == 8) {
					tmp.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {
						@Override
						public Boolean call(AbstractMetaObject param) throws Throwable {
							if (param instanceof MetaColumn) {
								MetaColumn metaColumn = (MetaColumn) param;
								String dataElementKey = metaColumn.getDataElementKey();
								MetaDataElement dataElement = metaFactory.getDataElementDef()
										.getDataElement(dataElementKey);
								if (dataElement == null) {
									throw new MetaException(4214,
											SimpleStringFormat.format(
													StringTable.getString(null, "", "NoDataElementDefined"),
													new Object[] { dataElementKey }));
								}
								metaColumn.setDataElement(dataElement);
							}
							return true;
						}
					});
				}
			}
			// When the entity has any persistent table, non-persistent tables are skipped here
			// completely. They contribute neither columns nor form or data object keys.
			if (tableEntity.hasPersist) {
				if (!tmp.isPersist()) {
					continue;
				}
			}

			// Columns come from the table entity's merged column set, not from tmp, so every pass
			// offers the same columns. The LinkedHashMap with containsKey keeps the first one seen
			// and its order. MapCount, LastModified and CreateDate are dropped case-insensitively,
			// so they get no accessor, constant or key2ColumnNames entry.
			Iterator<MetaColumn> columnIt = tableEntity.metaColumns.values().iterator();
			while (columnIt.hasNext()) {
				MetaColumn column = columnIt.next();
				String key = column.getKey();
				if (!key.equalsIgnoreCase("MapCount") && !key.equalsIgnoreCase("LastModified")
						&& !key.equalsIgnoreCase("CreateDate")) {
					if (!metaColumns.containsKey(key)) {
						metaColumns.put(key, column);
					}
				}
			}
			// Forms from other projects are left out of formKeys after their columns have already
			// been merged. Keys without a form are recorded as data objects, using the migration
			// target when one exists.
			if (this.metaFactory.hasMetaForm(formKey)) {
				if (!this.metaFactory.getMetaForm(formKey).getProjectKey().equals(projectKey)) {
					continue;
				}
				formKeys += ", \"" + formKey + "\"";
			} else if (this.metaFactory.getDataMigration(formKey) != null) {
				String tgtDataObjectKey = this.metaFactory.getDataMigration(formKey).getTgtDataObjectKey();
				dataObjectKeys += ", \"" + tgtDataObjectKey + "\"";
			} else {
				dataObjectKeys += ", \"" + formKey + "\"";
			}
		}
		// Each key was added with a leading ", ", so the first separator is cut. For example, ",
		// \"A\", \"B\"" becomes "\"A\", \"B\"".
		if (formKeys.length() > 0) {
			formKeys = formKeys.substring(", ".length());
		}
		if (dataObjectKeys.length() > 0) {
			dataObjectKeys = dataObjectKeys.substring(", ".length());
		}
		for (MetaColumn metaColumn : metaColumns.values()) {
			String dbColumnName = EntityNameHelperFactory.getEntityNameHelper()
					.capitalizeFieldName(metaColumn.getKey());
			// The first field continues the "包含如下字段:" line, so it gets no " * " prefix. An empty
			// caption falls back to the column key.
			StringBuilderUtils.append(sb, isFirstField ? "" : " * ",
					metaColumn.getCaption().length() == 0 ? metaColumn.getKey() : metaColumn.getCaption(), "(",
					dbColumnName, ")", "<br>\n");
			isFirstField = false;
		}
		StringBuilderUtils.addClassJavaDoc(sb, false);
		StringBuilderUtils.append(sb, " */\n");
		addImports("com.vellelia.erp.entity.util.AbstractTableEntity");

		String parentClass = AbstractTableEntity.class.getSimpleName();

		boolean extendAbstractTableEntity = true;
		// When a different original bean is given, the class extends that bean instead of
		// AbstractTableEntity. It then skips the singleton, the list parseRowset, the accessors,
		// primaryID, the loader and getTableEntities, and inherits them. The bean's project is
		// registered only if it is not already in Table_Projects.
		if (!beanName.equals(orgBeanName) && orgBeanName != null) {
			parentClass = orgBeanName;
			extendAbstractTableEntity = false;
			addImports(getPackageName(getTable_Project(orgBeanName)) + "." + orgBeanName);
			if (!Table_Projects.containsKey(beanName)) {
				setTableProject(beanName, projectKey, metaTable.isPersist(), false, false, false, true);
			}
		}
		StringBuilderUtils.append(sb, "public class ", beanName, " extends ", parentClass, " {\n");

		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * ", caption, "的表名\n");
		StringBuilderUtils.append1(sb, " */\n");
		// Quotes are escaped and newlines dropped so the name stays a valid Java string literal in
		// the generated source.
		StringBuilderUtils.append1(sb, "public static final String ", beanName, " = \"",
				beanName.replace("\"", "\\\"").replace("\n", ""), "\";\n");

		// The separate table-name constant is emitted only when it differs from the bean name,
		// ignoring case.
		if (!beanName.equalsIgnoreCase(tableName)) {
			StringBuilderUtils.append1(sb, "public static final String ", beanName, "_TableName = \"",
					tableName.replace("\"", "\\\"").replace("\n", ""), "\";\n");
		}

		if (extendAbstractTableEntity) {

			// The holder class defers creating the singleton until getInstance is first called.
			StringBuilderUtils.append1(sb, "private static class LazyHolder {\n");
			StringBuilderUtils.append1(sb, "    private static final ", beanName, " INSTANCE = new ", beanName, "();\n");
			StringBuilderUtils.append1(sb, "}\n\n");

			StringBuilderUtils.append1(sb, "public static ", beanName, " getInstance() {\n");
			StringBuilderUtils.append1(sb, "    return LazyHolder.INSTANCE;\n");
			StringBuilderUtils.append1(sb, "}\n\n");
		}

		// Each qualifying loop below uses the same two filters: the form must exist and belong to
		// projectKey. The constructors and getters reference the fields declared here, so the
		// filters must stay in step.
		Iterator<String> metaTableIt = metaTables.keySet().iterator();
		while (metaTableIt.hasNext()) {
			String metaFormKey = metaTableIt.next();
			if (!this.metaFactory.hasMetaForm(metaFormKey)) {
				continue;
			}
			if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
				continue;
			}
			String tmpBillEntityName = metaFormKey;
			String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
			StringBuilderUtils.append1(sb, "public ", tmpBillEntityName, " ", tmpBillEntityVariableName, ";\n\n");
		}
		StringBuilderUtils.append1(sb, "protected ", beanName, "() {\n");
		StringBuilderUtils.append1(sb, "    super();\n");
		metaTableIt = metaTables.keySet().iterator();
		while (metaTableIt.hasNext()) {
			String metaFormKey = metaTableIt.next();
			if (!this.metaFactory.hasMetaForm(metaFormKey)) {
				continue;
			}
			if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
				continue;
			}
			String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
			StringBuilderUtils.append1(sb, "    ", tmpBillEntityVariableName, " = null;\n");
		}

		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据数据创建", caption, "实体\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param data\n");
		StringBuilderUtils.append1(sb, " * @param oid\n");
		StringBuilderUtils.append1(sb, " */\n");
		boolean first = true;
		metaTableIt = metaTables.keySet().iterator();
		// The context constructor header is written only for the first form that passes both
		// filters. The closing lines after the loop are written only if first was cleared, so a
		// table with no form in this project gets no such constructor.
		while (true) {
			if (!metaTableIt.hasNext()) {
				break;
			}
			String metaFormKey = metaTableIt.next();
			if (!this.metaFactory.hasMetaForm(metaFormKey)) {
				continue;
			}
			if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
				continue;
			}
			String tmpBillEntityName = getNameHelper().capitalizeBillName(metaFormKey);
			String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);

			addImports("com.vellelia.yigo.struct.datatable.DataTable");
			if (first) {
				StringBuilderUtils.append1(sb, "public ", beanName,
						"(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {\n");
				StringBuilderUtils.append1(sb, "    super(context, data, oid, rowIndex);\n");
			}

			Iterator<String> metaTableIt2 = metaTables.keySet().iterator();
			while (metaTableIt2.hasNext()) {
				String metaFormKey2 = metaTableIt2.next();
				if (!this.metaFactory.hasMetaForm(metaFormKey2)) {
					continue;
				}

				// Form keys are matched case-insensitively. The generated code assigns billEntity
				// to the typed field only when the instance is of that form's class.
				if (metaFormKey.equalsIgnoreCase(metaFormKey2)) {
					StringBuilderUtils.append1(sb, "    if (billEntity instanceof " + tmpBillEntityName + ") {\n");
					StringBuilderUtils.append1(sb, "        this.", tmpBillEntityVariableName,
							" = (" + tmpBillEntityName + ")billEntity" + ";\n");
					StringBuilderUtils.append1(sb, "    }\n");
				}
				// This is reached only after the outer filters passed, and the inner loop always
				// meets that same key, so first is cleared once any qualifying form exists.
				first = false;
			}

		}
		if (!first) {
			StringBuilderUtils.append1(sb, "    this.billEntity = billEntity;\n");
			StringBuilderUtils.append1(sb, "    this.tableKey = tableKey;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}
		addImports("com.vellelia.yigo.struct.datatable.DataTable");

		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据数据创建", caption, "实体\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param data\n");
		StringBuilderUtils.append1(sb, " * @param oid\n");
		StringBuilderUtils.append1(sb, " */\n");
		StringBuilderUtils.append1(sb, "public ", beanName,
				"(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {\n");
		StringBuilderUtils.append1(sb, "    super(context, data, oid, rowIndex);\n");
		metaTableIt = metaTables.keySet().iterator();
		while (metaTableIt.hasNext()) {
			String metaFormKey = metaTableIt.next();
			if (!this.metaFactory.hasMetaForm(metaFormKey)) {
				continue;
			}
			if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
				continue;
			}
			String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
			StringBuilderUtils.append1(sb, "    ", tmpBillEntityVariableName, " = null;\n");
		}
		// tableKey is set to the generated constant named after the bean, whose value is the bean
		// name itself.
		StringBuilderUtils.append1(sb, "    this.tableKey = ", beanName, ";\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		addImports("com.vellelia.yigo.struct.datatable.DataTable");

		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据数据创建", caption, "实体\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param data\n");
		StringBuilderUtils.append1(sb, " * @param oid\n");
		StringBuilderUtils.append1(sb, " */\n");
		StringBuilderUtils.append1(sb, "public static ", beanName,
				" parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {\n");
		StringBuilderUtils.append1(sb, "    return new ", beanName, "(context, data, oid, rowIndex);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		addImports("com.vellelia.yigo.struct.datatable.DataTable");
		addImports("java.util.List");
		addImports("java.util.ArrayList");
		addImports("com.vellelia.yigo.common.def.SystemField");
		if (extendAbstractTableEntity) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 解析DataTable创建", caption, "实体列表\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param data\n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public static List<", beanName,
					"> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {\n");
			// The generated list parser returns null for null data. It takes each row's OID from
			// SystemField.OID_SYS_KEY and builds one entity per row, in row order.
			StringBuilderUtils.append1(sb, "    if (data == null) {\n");
			StringBuilderUtils.append1(sb, "        return null;\n");
			StringBuilderUtils.append1(sb, "    }\n");
			StringBuilderUtils.append1(sb, "    int length = data.size();\n");
			StringBuilderUtils.append1(sb, "    List<", beanName, "> result = new ArrayList<", beanName, ">(length);\n");
			StringBuilderUtils.append1(sb, "    for (int rowIndex = 0; rowIndex < length; rowIndex++) {\n");
			StringBuilderUtils.append1(sb, "        Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);\n");
			StringBuilderUtils.append1(sb, "        ", beanName, " resultDtl = parseRowset(context, data, oid, rowIndex);\n");
			StringBuilderUtils.append1(sb, "        result.add(resultDtl);\n");
			StringBuilderUtils.append1(sb, "    }\n");
			StringBuilderUtils.append1(sb, "    return result;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}

		if (metaForm != null) {
			addImports("com.vellelia.erp.entity.util.AbstractBillEntity");
			StringBuilderUtils.append1(sb, "@Override\n");
			StringBuilderUtils.append1(sb, "public AbstractBillEntity getBillEntity() {\n");
			boolean hasReturn = false;
			// With several tables, the generated getBillEntity returns the first non-null typed
			// field and falls back to billEntity. With one table, it returns that form's field
			// directly, and this branch filters only on form existence, not on project.
			if (metaTables.size() > 1) {
				metaTableIt = metaTables.keySet().iterator();
				while (metaTableIt.hasNext()) {
					String metaFormKey = metaTableIt.next();
					if (!this.metaFactory.hasMetaForm(metaFormKey)) {
						continue;
					}
					if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
						continue;
					}
					String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
					StringBuilderUtils.append1(sb, "    if (", tmpBillEntityVariableName, " != null) {\n");
					StringBuilderUtils.append1(sb, "        return ", tmpBillEntityVariableName, ";\n");
					hasReturn = true;
					StringBuilderUtils.append1(sb, "    }\n");
				}
				StringBuilderUtils.append1(sb, "    return billEntity;\n");
				hasReturn = true;
			} else {
				metaTableIt = metaTables.keySet().iterator();
				while (metaTableIt.hasNext()) {
					String metaFormKey = metaTableIt.next();
					if (!this.metaFactory.hasMetaForm(metaFormKey)) {
						continue;
					}
					String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
					StringBuilderUtils.append1(sb, "    return ", tmpBillEntityVariableName, ";\n");
					hasReturn = true;
				}
			}
			if (!hasReturn) {
				StringBuilderUtils.append1(sb, "    return billEntity;\n");
			}
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");

			StringBuilderUtils.append1(sb, "@Override\n");
			StringBuilderUtils.append1(sb, "protected String metaTablePropItem_getBillKey() {\n");
			hasReturn = false;
			if (metaTables.size() > 1) {
				metaTableIt = metaTables.keySet().iterator();
				while (metaTableIt.hasNext()) {
					String metaFormKey = metaTableIt.next();
					if (!this.metaFactory.hasMetaForm(metaFormKey)) {
						continue;
					}
					if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
						continue;
					}
					String tmpBillEntityName = metaFormKey;
					String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
					StringBuilderUtils.append1(sb, "    if (", tmpBillEntityVariableName, " != null) {\n");
					StringBuilderUtils.append1(sb, "        return ", packageName, ".", tmpBillEntityName, ".", tmpBillEntityName,
							";\n");
					hasReturn = true;
					StringBuilderUtils.append1(sb, "    }\n");
				}
				// When no typed field is set, the bill key falls back to the default form. That
				// form's package is resolved through Form_Projects rather than the current
				// project.
				String defaultFormKey = tableEntity.getDefaultFormKey();
				addImports(getPackageName(Form_Projects.get(defaultFormKey)) + "." + defaultFormKey);
				StringBuilderUtils.append1(sb, "   return ", getPackageName(Form_Projects.get(defaultFormKey)), ".", defaultFormKey,
						".", defaultFormKey, ";\n");
				hasReturn = true;
			} else {
				metaTableIt = metaTables.keySet().iterator();
				while (metaTableIt.hasNext()) {
					String metaFormKey = metaTableIt.next();
					if (!this.metaFactory.hasMetaForm(metaFormKey)) {
						continue;
					}
					String tmpBillEntityName = metaFormKey;
					StringBuilderUtils.append1(sb, "    return ", packageName, ".", tmpBillEntityName, ".", tmpBillEntityName, ";\n");
					hasReturn = true;
				}
			}
			// When no form qualifies, the bill key is null.
			if (!hasReturn) {
				StringBuilderUtils.append1(sb, "    return null;\n");
			}
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		} else {
			addImports("com.vellelia.erp.entity.util.AbstractBillEntity");
			StringBuilderUtils.append1(sb, "@Override\n");
			StringBuilderUtils.append1(sb, "public AbstractBillEntity getBillEntity() {\n");
			StringBuilderUtils.append1(sb, "    return null;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");

			StringBuilderUtils.append1(sb, "@Override\n");
			StringBuilderUtils.append1(sb, "protected String metaTablePropItem_getBillKey() {\n");
			StringBuilderUtils.append1(sb, "    return null;\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}

		HashMap<String, String> stringConstants = new HashMap<String, String>();
		HashMap<String, String> allFieldKey = new HashMap<String, String>();
		for (MetaColumn metaColumn : metaColumns.values()) {
			String metaColumnCaption = metaColumn.getCaption();
			metaColumnCaption = replace(metaColumnCaption);

			String dbColumnName = metaColumn.getKey();
			dbColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnName);

			collectStringConstant(dbColumnName, metaColumnCaption, stringConstants, true);

			allFieldKey.put(metaColumn.getKey(), metaColumn.getKey());
		}
		// OID, SOID, POID, VERID and DVERID always get a string constant, even when they are not
		// among the merged columns, because the key2ColumnNames entries below refer to these
		// constants by name and would not compile without them. The check is case-sensitive
		// against the raw column keys.
		if (!allFieldKey.containsKey("OID")) {
			String fieldKey = "OID";

			collectStringConstant(fieldKey, fieldKey, stringConstants, true);
		}
		if (!allFieldKey.containsKey("SOID")) {
			String fieldKey = "SOID";

			collectStringConstant(fieldKey, fieldKey, stringConstants, true);
		}
		if (!allFieldKey.containsKey("POID")) {
			String fieldKey = "POID";

			collectStringConstant(fieldKey, fieldKey, stringConstants, true);
		}
		if (!allFieldKey.containsKey("VERID")) {
			String fieldKey = "VERID";

			collectStringConstant(fieldKey, fieldKey, stringConstants, true);
		}
		if (!allFieldKey.containsKey("DVERID")) {
			String fieldKey = "DVERID";

			collectStringConstant(fieldKey, fieldKey, stringConstants, true);
		}

		genStringConstant(stringConstants, sb);

		addImports("java.util.Map");
		addImports("java.util.HashMap");
		// Maps each field key to its column-name constant. getColumnNameByKey and columnNameByKey
		// both read from it.
		StringBuilderUtils.append1(sb, "public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();\n");
		StringBuilderUtils.append1(sb, "static {\n");
		for (MetaColumn column : metaColumns.values()) {
			String capColumnKey = fieldKeyreplace(column.getKey());
			String capColumnName = EntityNameHelperFactory.getEntityNameHelper()
					.capitalizeFieldName(column.getKey());
			StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", capColumnKey, "\", ", capColumnName, ");\n");
		}
		if (!allFieldKey.containsKey("OID"))
			StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "OID", "\", ", "OID", ");\n");
		if (!allFieldKey.containsKey("SOID"))
			StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "SOID", "\", ", "SOID", ");\n");
		if (!allFieldKey.containsKey("POID"))
			StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "POID", "\", ", "POID", ");\n");
		if (!allFieldKey.containsKey("VERID"))
			StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "VERID", "\", ", "VERID", ");\n");
		if (!allFieldKey.containsKey("DVERID")) {
			StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "DVERID", "\", ", "DVERID", ");\n");
		}
		StringBuilderUtils.append1(sb, "}\n\n");

		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "protected String getColumnNameByKey(String columnName) {\n");
		StringBuilderUtils.append1(sb, "    return key2ColumnNames.get(columnName);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "public static String columnNameByKey(String columnName) {\n");
		StringBuilderUtils.append1(sb, "    return key2ColumnNames.get(columnName);\n");
		StringBuilderUtils.append1(sb, "}\n\n");

		boolean hasI18n = false; // 是否有多语言字段
		// A single column that supports i18n is enough to emit the language query.
		for (MetaColumn metaColumn : metaColumns.values()) {
			if (!metaColumn.isSupportI18n()) {
				continue;
			}
			hasI18n = true;
		}

		MetaColumn primaryField = metaTable.getOIDColumn();

		if (extendAbstractTableEntity) {
			if (hasI18n) {
				// The language table is the original bean name with "_T" appended. For example,
				// bean "X" gives "select * from X_T where SOID=? and srcLangOID=? order by oid".
				String langSQL = new StringBuilder("select * from ").append(orgBeanName)
						.append("_T where SOID=? and srcLangOID=? order by oid").toString();
				StringBuilderUtils.append1(sb, "\n");
				StringBuilderUtils.append1(sb, "private final static String langSQL = \"", langSQL, "\";\n");
				StringBuilderUtils.append1(sb, "\n");
			}
			StringBuilder toString = new StringBuilder(512);

			List<String> columnNames = new ArrayList<>();
			for (MetaColumn metaColumn : metaColumns.values()) {
				genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, metaColumn.getKey(),
						metaColumn.getCaption(), metaColumn, metaForm, tableKey, toString);

				// 字典字段取词
				String itemKey = calcItemKey(metaFactory, metaTable, metaColumn, tableEntity);
				// Dictionary lookups are generated only for keys ending in "ID" that have an item
				// key. The field name drops the last "ID", so "MaterialID" becomes "Material". It
				// is skipped when a column with that name already exists.
				if (!StringUtil.isBlankOrNull(itemKey) && metaColumn.getKey().endsWith("ID")) {
					String dictFieldKey = metaColumn.getKey().substring(0,
							metaColumn.getKey().lastIndexOf("ID"));

					if (!allFieldKey.containsKey(dictFieldKey)) {
						String mainTableKey = getMainTableKey(itemKey, tableName);
						TableEntity tableEntity1 = tableEntityManager.getTableEntity(mainTableKey);
						// A lookup is generated only when the main table key is non-empty and its
						// table entity is persistent. The flag tells the helper whether the
						// dictionary points back at this same bean.
						boolean genLoader1 = (mainTableKey != null && mainTableKey.length() > 0)
								&& tableEntity1.hasPersist;
						if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
							boolean flag = beanName.equals(mainTableKey);

							genTableEntity_DictGet(projectKey, itemKey, sb, metaColumn, dictFieldKey, mainTableKey,
									toString, flag);
						}
					}
				}
			}
			if (!allFieldKey.containsKey("OID")
					&& metaTable.get("OID") != null) {
				genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "OID",
						"OID",
						metaTable.get("OID"), metaForm, tableKey, toString);
			}
			if (!allFieldKey.containsKey("SOID")
					&& metaTable.get("SOID") != null) {
				genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "SOID",
						"SOID",
						metaTable.get("SOID"), metaForm, tableKey, toString);
			}
			if (!allFieldKey.containsKey("POID")
					&& metaTable.get("POID") != null) {
				genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "POID",
						"POID",
						metaTable.get("POID"), metaForm, tableKey, toString);
			}
			if (!allFieldKey.containsKey("VERID")
					&& metaTable.get("VERID") != null) {
				genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants,
						"VERID", "VERID",
						metaTable.get("VERID"), metaForm, tableKey, toString);
			}
			if (!allFieldKey.containsKey("DVERID")
					&& metaTable.get("DVERID") != null) {
				genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "DVERID",
						"DVERID", metaTable.get("DVERID"),
						metaForm, tableKey, toString);
			}

			// for primary key
			StringBuilderUtils.append1(sb, "@Override\n");
			StringBuilderUtils.append1(sb, "public Long primaryID() throws Throwable {\n");
			// Tables without an OID column report a primary ID of 0.
			if (primaryField == null) {
				StringBuilderUtils.append1(sb, "    return Long.valueOf(0);\n");
			} else {
				StringBuilderUtils.append1(sb, "    return get", fieldKeyreplace(primaryField.getKey()), "();\n");
			}
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");

		}

		addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		// The loader is generated only when requested and when this class is the base
		// AbstractTableEntity subclass.
		if (genLoader) {
			if (extendAbstractTableEntity) {
				StringBuilderUtils.append1(sb, "/**\n");
				StringBuilderUtils.append1(sb, " * 创建加载器\n");
				StringBuilderUtils.append1(sb, " * \n");
				StringBuilderUtils.append1(sb, " * @param context 实体环境对象\n");
				StringBuilderUtils.append1(sb, " * @return\n");
				StringBuilderUtils.append1(sb, " * @throws Throwable\n");
				StringBuilderUtils.append1(sb, " */\n");
				StringBuilderUtils.append1(sb, "public static ", beanName, "_Loader loader(RichDocumentContext context) throws Throwable {\n");
				StringBuilderUtils.append1(sb, "    return new ", beanName, "_Loader(context);\n");
				StringBuilderUtils.append1(sb, "}\n");

				// load() is generated only when there is a primary field. It throws through
				// throwTableEntityNotNullError when no row is found, and otherwise wraps row 0.
				if (primaryField != null) {
					addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
					addImports("com.vellelia.erp.entity.util.EntityContext");
					addImports("com.vellelia.erp.entity.util.AbstractTableLoader");

					StringBuilderUtils.append1(sb, "\n");
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 根据主键值取表对象\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @param context 实体环境对象提供者\n");
					StringBuilderUtils.append1(sb, " * @param primaryValue 主键值\n");
					StringBuilderUtils.append1(sb, " * @return\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					StringBuilderUtils.append1(sb, "public static ", beanName,
							" load(RichDocumentContext context, Long primaryValue) throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    DataTable data = EntityContext.findTableEntityData(context, ", beanName,
							", primaryValue);\n");
					StringBuilderUtils.append1(sb, "    if (data == null || data.size() == 0) {\n");
					StringBuilderUtils.append1(sb, "        AbstractTableLoader.throwTableEntityNotNullError(", beanName,
							".class, primaryValue);\n");
					StringBuilderUtils.append1(sb, "    }\n");

					StringBuilderUtils.append1(sb, "    return new ", beanName, "(context, data, primaryValue, 0);\n");
					StringBuilderUtils.append1(sb, "}\n\n");
				}
			}
		}

		if (extendAbstractTableEntity) {
			genTableEntity_getTableEntities(sb, metaTables, beanName, orgBeanName, metaFormType);
		}

		StringBuilderUtils.append(sb, "}\n");

		// The class closing brace is appended just before the assembled source is written out.
		saveJava(projectKey, packageName, beanName, sb, true, entityFiles);
	}

}
