package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.paratable.MetaParaGroup;
import com.vellelia.yigo.meta.paratable.MetaParaItem;
import com.vellelia.yigo.meta.util.MetaUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GenEntityNew {

	private SortERPMetaFactory metaFactory;
	
	private final List<String> ignoreComboBoxKey = Arrays.asList("HeadSpecialIdentity", "SpecialIdentity", "HeadOrderCategory", "OrderCategory", "StockType");
	
	private static Map<String, List<MetaComponent>> allComponentsCahce = new ConcurrentHashMap<String, List<MetaComponent>>();
	/**
	 * The cache is static and keyed only by form key, so every instance shares it, and a second
	 * MetaForm with the same key gets the component list of the first one seen. A null result from
	 * getAllComponents is not stored and is fetched again on the next call.
	 */
	private static List<MetaComponent> getAllComponents(MetaForm metaForm) {
		return allComponentsCahce.computeIfAbsent(metaForm.getKey(), (key) -> {
			return metaForm.getAllComponents();
		});
	}
	/**
	 * This has the same rule as the component cache: entries are keyed by form key, shared by all
	 * instances and never evicted.
	 */
	private static Map<String, Map<String, AbstractMetaObject>> allUIComponentsCahce = new ConcurrentHashMap<String, Map<String,AbstractMetaObject>>();
	private static Map<String, AbstractMetaObject> getAllUIComponents(MetaForm metaForm) {
		return allUIComponentsCahce.computeIfAbsent(metaForm.getKey(), (key) -> {
			return metaForm.getAllUIComponents();
		});
	}
	
	/**
	 * This emits one constant per combo box item into sb. Values and captions go into two lists
	 * that must stay index-aligned, because the caption for value i is read with the same index.
	 */
	private void genEntity_COMBOBOX(StringBuilder sb, String comboBoxKey, MetaListBoxItemCollection collection, String caption, MetaForm metaForm, String tableName, String columnName,
			MetaComboBoxProperties properities) throws Throwable {
		if (ignoreComboBoxKey.contains(comboBoxKey)) {
			return;
		}
		List<String> asValue = new ArrayList<String>();
		List<String> asCaption = new ArrayList<String>();
		Iterator<MetaDefaultItem> defaultItem = collection.iterator();
		while (defaultItem.hasNext()) {
			MetaDefaultItem item = (MetaDefaultItem) defaultItem.next();
			asValue.add(item.getValue());
			asCaption.add(item.getCaption());
		}
		// For source type 4, the items of a parameter group are appended after the fixed items. A
		// blank GroupKey throws, while a group that cannot be found adds nothing.
		if (properities.getSourceType().intValue() == 4) {
			String groupKey = properities.getGroupKey();
			if (StringUtil.isBlankOrNull(groupKey)) {
				throw new RuntimeException("表单"+metaForm.getKey()+"的下拉框字段"+comboBoxKey+"的GroupKey属性为空，请修正");
			}
			MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, groupKey);
			if (metaParaGroup != null) {
				for (Object object : metaParaGroup) {
					MetaParaItem item = (MetaParaItem) object;
					asValue.add(item.getValue());
					asCaption.add(item.getCaption());
				}
			}
		}
		// An integer combo box emits an unquoted value, so every value kept must be a valid int
		// literal or the generated code will not compile.
		int dataType = -1;
		if (properities.isIntegerValue()) {
			dataType = 1001;
		} else {
			dataType = 1002;
		}

		for (int i = 0; i < asValue.size(); i++) {
			String value = asValue.get(i);
			// 跳过不能组成常量名的值
			if (value.contains(" ") || value.contains(",") || value.contains(".") || 
					value.contains("(") || value.contains(")") ||
					value.contains("<") || value.contains(">") ||
					value.contains("=")){
				continue;
			}
			String value_ = replace(value);
			// Only for form FI_AnalysisDictDetail, column Direction, with a non-blank table name,
			// is "_Int" appended to the constant name. This keeps it apart from a constant with
			// the same base name.
			if ("FI_AnalysisDictDetail".equalsIgnoreCase(metaForm.getKey()) && !StringUtil.isBlankOrNull(tableName) && "Direction".equalsIgnoreCase(columnName)) {
				value_ += "_Int";
			}
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * ", caption, "的", asCaption.get(i), "\n");
			StringBuilderUtils.append1(sb, " */\n");
			// The constant name is comboBoxKey, "_" and the transformed value, and the raw value
			// is its initializer. Two values that transform to the same text would produce
			// duplicate names.
			if (dataType == 1002) {
				StringBuilderUtils.append1(sb, "public static final String ", comboBoxKey, "_", value_, " = \"", value, "\";\n");
			} else if (dataType == 1001) {
				StringBuilderUtils.append1(sb, "public static final int ", comboBoxKey, "_", value_, " = ", value, ";\n");
			}
			StringBuilderUtils.append1(sb, "\n");
		}
	}
	
	/**
	 * For these form keys, only the main table counts as a single-row head table. For all other
	 * forms, a table with tableMode 0 is the head.
	 */
	private static final List<String> OrgDataDictionaryKeyList = new ArrayList<String>();
	private static final Set<String> ALLProjects;
	private static final Map<String, String> Dict_Projects;
	private static final Map<String, String> Form_Projects;
	public static final Map<String, TableRef> Table_Projects;
	static {
		OrgDataDictionaryKeyList.add("AM_DepreciationArea");
		OrgDataDictionaryKeyList.add("PP_ProductOrderType");
		OrgDataDictionaryKeyList.add("Version");
		OrgDataDictionaryKeyList.add("CO_AllocationStructure");
		OrgDataDictionaryKeyList.add("CO_CalculationBase");
		OrgDataDictionaryKeyList.add("V_Account");
		OrgDataDictionaryKeyList.add("FI_PaymentMethod");
		OrgDataDictionaryKeyList.add("PS_NetworkType");
		OrgDataDictionaryKeyList.add("V_Customer");
		OrgDataDictionaryKeyList.add("V_Material");
		OrgDataDictionaryKeyList.add("V_Vendor");
		ALLProjects = new HashSet<String>();
		Dict_Projects = new HashMap<String, String>();
		Form_Projects = new HashMap<String, String>();
		Table_Projects = new HashMap<String, TableRef>();
	}
	
	/**
	 * The input arrays are parallel and indexed by position in the data object's table collection.
	 * A null entity name skips that table, and the MetaTable is fetched by the same index, so all
	 * arrays must follow the collection order.
	 */
	private void genBillEntity_allTableEntities(StringBuilder sb, MetaForm meta, String[] tableEntitiesInBill, String[] orgTableEntitiesInBill, String[] deCapTableName) {
		List<String> tableEntities = new ArrayList<String>(tableEntitiesInBill.length);
		List<String> orgTableEntities = new ArrayList<String>(tableEntitiesInBill.length);
		List<String> tableNames = new ArrayList<String>(tableEntitiesInBill.length);
		List<MetaTable> metaTables = new ArrayList<MetaTable>(tableEntitiesInBill.length);
		for (int i = 0; i < tableEntitiesInBill.length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			String orgTableEntity = orgTableEntitiesInBill[i];
			// 没有表实体对象，不需要生成
			if (tableEntity != null) {
				tableEntities.add(tableEntity);
				orgTableEntities.add(orgTableEntity);
				tableNames.add(deCapTableName[i]);
				MetaTable tablePropItem = (MetaTable) meta.getDataSource().getDataObject().getTableCollection().get(i);
				metaTables.add(tablePropItem);
			}
		}
		
		addImports("com.vellelia.erp.entity.util.AbstractTableEntity");
		addImports("java.util.Collection");
		addImports("com.vellelia.erp.entity.util.EntityUtil");

		StringBuilderUtils.append1(sb, "@Override\n");
		// Unchecked casts are only emitted when there is at least one table. With none, the
		// generated method just throws.
		if (tableEntities.size() > 0) {
			StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
		}
		StringBuilderUtils.append1(sb, "public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {\n");
		for (int i = 0; i < tableEntities.size(); i++) {
			String tableEntity = tableEntities.get(i);// 表实体类名
			String orgTableEntity = orgTableEntities.get(i);// 表实体类名
			String tableName = tableNames.get(i);// 表实体对象变量名
			MetaTable tablePropItem = metaTables.get(i);
			StringBuilderUtils.append1(sb, "    if (tableEntityClass == ", orgTableEntity, ".class", (orgTableEntity.equals(tableEntity) ? "" : (" || tableEntityClass.getSuperclass() == " + tableEntity + ".class")), ") {\n");
			// A head table returns its single field wrapped in a one-element list. A detail table
			// returns its list field, named with a trailing "s".
			if (	(!OrgDataDictionaryKeyList.contains(meta.getKey()) && tablePropItem.getTableMode().intValue() == 0) || 
					(OrgDataDictionaryKeyList.contains(meta.getKey()) && meta.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey()))) {
				StringBuilderUtils.append1(sb, "        init", orgTableEntity, "();\n");
				StringBuilderUtils.append1(sb, "        List<T> result = new ArrayList<T>(1);\n");
				StringBuilderUtils.append1(sb, "        result.add((T)", tableName, ");\n");
				StringBuilderUtils.append1(sb, "        return result;\n");
			} else {
				StringBuilderUtils.append1(sb, "        init", orgTableEntity, "s();\n");
				StringBuilderUtils.append1(sb, "        return (List<T>)", tableName, "s;\n");
			}
			StringBuilderUtils.append1(sb, "    }\n");
		}
		// This is reached by the generated code when no branch matched the requested class.
		StringBuilderUtils.append1(sb, "    throw new RuntimeException();\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		
		StringBuilderUtils.append1(sb, "@Override\n");
		if (tableEntities.size() > 0) {
			StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
		}
		StringBuilderUtils.append1(sb, "public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {\n");
		for (int i = 0; i < tableEntities.size(); i++) {
			String tableEntity = tableEntities.get(i);// 表实体类名
			MetaTable tablePropItem = metaTables.get(i);
			// Tables without an OID column get no branch, so a request for them falls through to
			// the final throw.
			if (tablePropItem.get("OID") != null) {//有oid才能新增
				String orgTableEntity = orgTableEntities.get(i);// 表实体类名
				StringBuilderUtils.append1(sb, "    if (tableEntityClass == ", orgTableEntity, ".class", (orgTableEntity.equals(tableEntity) ? "" : (" || tableEntityClass.getSuperclass() == " + orgTableEntity + ".class")), ") {\n");
				if (	(!OrgDataDictionaryKeyList.contains(meta.getKey()) && tablePropItem.getTableMode().intValue() == 0) || 
						(OrgDataDictionaryKeyList.contains(meta.getKey()) && meta.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey()))) {
					StringBuilderUtils.append1(sb, "        throw new RuntimeException(\"头表不能新增\");\n");
				} else {
					StringBuilderUtils.append1(sb, "        return (T)this.new", orgTableEntity, "();\n");
				}
				StringBuilderUtils.append1(sb, "    }\n");
			}
		}
		StringBuilderUtils.append1(sb, "    throw new RuntimeException(\"不存在的表类型\");\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {\n");
		for (int i = 0; i < tableEntities.size(); i++) {
			String tableEntity = tableEntities.get(i);// 表实体类名
			MetaTable tablePropItem = metaTables.get(i);
			if (tablePropItem.get("OID") != null) {//有oid才能删除
				String orgTableEntity = orgTableEntities.get(i);// 表实体类名
				StringBuilderUtils.append1(sb, "    if (tableEntity instanceof ", orgTableEntity, (orgTableEntity.equals(tableEntity) ? "" : (" || tableEntity instanceof " + tableEntity)), ") {\n");
				if (	(!OrgDataDictionaryKeyList.contains(meta.getKey()) && tablePropItem.getTableMode().intValue() == 0) || 
						(OrgDataDictionaryKeyList.contains(meta.getKey()) && meta.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey()))) {
					StringBuilderUtils.append1(sb, "        throw new RuntimeException(\"头表不能删除\");\n");
				} else {
					StringBuilderUtils.append1(sb, "        this.delete", orgTableEntity, "((", orgTableEntity, ")tableEntity);\n");
					StringBuilderUtils.append1(sb, "        return;\n");
				}
				StringBuilderUtils.append1(sb, "    }\n");
			}
		}
		StringBuilderUtils.append1(sb, "    throw new RuntimeException(\"不存在的表类型\");\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		
		addImports("com.vellelia.erp.entity.util.AbstractTableEntity");
		addImports("java.util.Collection");
		addImports("com.vellelia.erp.entity.util.EntityUtil");
		StringBuilderUtils.append1(sb, "@Override\n");
		if (tableEntities.size() > 0) {
			StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
		}
		StringBuilderUtils.append1(sb, "public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {\n");
		// The size passed is the number of kept tables. For example, three non-null entities give
		// newSmallArrayList(3).
		StringBuilderUtils.append1(sb, "    Collection<Class<T>> result = EntityUtil.newSmallArrayList(", String.valueOf(tableEntities.size()), ");\n");
		for (int i = 0; i < tableEntities.size(); i++) {
			String tableEntity = tableEntities.get(i);// 表实体类名
			String orgTableEntity = orgTableEntities.get(i);// 表实体类名
			// When the two names differ, the superclass of tableEntity is registered instead of
			// tableEntity itself.
			if (tableEntity.equals(orgTableEntity)) {
				StringBuilderUtils.append1(sb, "    result.add((Class<T>)", tableEntity, ".class);\n");
			} else {
				StringBuilderUtils.append1(sb, "    result.add((Class<T>)", tableEntity, ".class.getSuperclass());\n");
			}
		}
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
	}
	
	private void getAllfieldSetterGetter_oneField(StringBuilder sb, String name, MetaTable metaTable, String fieldCaption, String fieldKey,
			String fieldType, String fieldTypeName, boolean fieldinGrid, String tableEntityName, boolean isInDetailTable, String dataColumnKey) {
		getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, fieldinGrid, fieldType, fieldTypeName, isInDetailTable, dataColumnKey);
	}
}
