package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GenEntityNew {

	private InitEntity initEntity;

	private SortERPMetaFactory metaFactory;

	private boolean hasEntityName = true;

	private void genTableEntity4DataMigration(ModuleFileList fileListModule, ModuleTableEntityManager tableEntityManager, EntityFiles entityFiles) throws Throwable {
		MetaDataMigrationList metaDataMigrationList = metaFactory.getDataMigrationList();
		for (Iterator<MetaDataMigrationProfile> iterator = metaDataMigrationList.iterator(); iterator.hasNext();) {
			MetaDataMigrationProfile profile = iterator.next();
			MetaDataMigration metaDataMigration = metaFactory.getDataMigration(profile.getKey());
			String dataObjectKey = metaDataMigration.getTgtDataObjectKey();
			MetaDataObject metaDataObject = metaFactory.getDataObject(dataObjectKey);
			for (Iterator<MetaTable> metaTableIterator = metaDataObject.getTableCollection().iterator(); metaTableIterator.hasNext();) {
				MetaTable metaTable = metaTableIterator.next();
				String beanName = metaTable.getKey();
				String projectKey = getTable_Project(beanName);
				HashMap<String, MetaTable> metaTablePropItems = tableEntityManager.getSameMetaTablePropItem(metaTable.getKey());
				if (metaTablePropItems == null) {
					metaTablePropItems = new HashMap<String, MetaTable>();
					metaTablePropItems.put(metaTable.getKey(), metaTable);
				}
				// A table can be the target of several data migrations, so each table entity is
				// generated only once and then recorded in the manager.
				if (!tableEntityManager.isGenTableEntity(beanName)) {
					genTableEntity(projectKey, tableEntityManager.getTableEntity(beanName), null, metaTable, beanName, null, metaTable.getBindingDBTableName(),
							metaTable.getKey(), false, fileListModule, entityFiles, tableEntityManager);
					tableEntityManager.addGenTableEntity(beanName);
				}
			}
		}
	}

	private void genEntity(Map<String, File> billEntities, MetaForm metaForm, ModuleTableEntityManager tableEntityManager, ModuleFileList fileListModule, List<String> dataObjectMap, EntityFiles entityFiles) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		// A form is skipped when it is not due for generation, is an FIReport resource in the
		// ficonfig project, extends another form, or has no data source or table collection.
		if (!isNeedGen(metaForm.getProject().getKey(), metaForm.getKey(), (int) metaForm.getFormType())) {
			return;
		}
		if ("ficonfig".equals(metaForm.getProject().getKey()) && metaForm.getResource().contains("FIReport")) {
			return;
		}
		if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
			return;
		}
		String billEntityName = metaForm.getKey();
		int tableCount = 0;
		if (StringUtil.isBlankOrNull(metaForm.getDataSource())) {
			return;
		}
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null) {
			return;
		}
		MetaExtendCollection extendCollection = dataObject.getExtendCollection();
		if (tableCollection != null) {
			tableCount = dataObject.getTableCollection().size();
		}
		// When the data object has an extend collection, its size replaces the table count as the
		// length of the two name arrays filled per table index below.
		if (extendCollection != null) {
			tableCount = extendCollection.size();
		}
		String[] tableEntitiesInBill = new String[tableCount];
		String[] orgTableEntitiesInBill = new String[tableCount];
		HashSet<String> tableEntitySet = new HashSet<String>();
		HashMap<String, String> tableEntity4MetaTableKey = new HashMap<String, String>();
		// The data object key is recorded before any table is generated, even when every table is
		// skipped.
		dataObjectMap.add(dataObject.getKey());
		for (int tableIndex = 0; tableIndex < dataObject.getTableCollection().size(); tableIndex++) {
			MetaTable metaTable = dataObject.getTableCollection().get(tableIndex);
			// Tables for which isT() is true get no table entity, which leaves their slot in the
			// name arrays unset.
			if (!metaTable.isT()) {
				genTableEntity(metaForm, billEntityName, metaTable, tableEntitiesInBill, orgTableEntitiesInBill, tableEntityManager, fileListModule, tableEntitySet, tableIndex, tableEntity4MetaTableKey, entityFiles);
			}
		}
		// The bill entity and its loader are written only while hasEntityName is set and the form
		// key is either absent from entityNeedGenMap or mapped to false.
		if (hasEntityName && (!initEntity.entityNeedGenMap.containsKey(metaForm.getKey()) || !initEntity.entityNeedGenMap.get(metaForm.getKey()))) {
			HashMap<String, String> stringConstants = genBillEntity(billEntities, tableEntitiesInBill, orgTableEntitiesInBill, metaForm, fileListModule, tableEntity4MetaTableKey, entityFiles,
					tableEntityManager);
			genBillEntityLoader(tableEntitiesInBill, metaForm, stringConstants, fileListModule, idLookup, entityFiles);
		}
	}

	private void genTemplateFormConsts(Map<String, File> billEntities, ModuleTableEntityManager tableEntityManager, ModuleFileList fileListModule, List<String> dataObjectMap,
			EntityFiles entityFiles) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		Set<String> set = new HashSet<String>();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// Only forms of type 8 get a template constants class. Forms that already have a bill
			// entity are skipped.
			if (metaFormProfile.getFormType() != 8) {
				continue;
			}
			String name = metaFormProfile.getKey();
			if (billEntities.containsKey(name)) {
				continue;
			}
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			StringBuilder sb = new StringBuilder(1024 * 64);
			String projectKey = metaForm.getProject().getKey();
			String packageName = getPackageName(projectKey);
			// Backslashes become "/" because Java decodes a backslash-u sequence even inside a
			// comment, and such a sequence in the caption could break the generated source.
			String caption = metaForm.getCaption().replace("\\", "/") + "(" + metaForm.getKey() + ")";
			StringBuilderUtils.append(sb, "/**\n");
			StringBuilderUtils.append(sb, " * ", caption, "<br>\n");
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
			MetaTableCollection tableCollection = dataObject == null ? null : dataObject.getTableCollection();
			if (tableCollection != null && tableCollection.size() > 0) {
				boolean isFirstTable = true;
				StringBuilderUtils.append(sb, " * ", "包含如下数据表:");
				for (MetaTable meta : tableCollection) {
					RefParameter<String> orgBeanName = new RefParameter<String>();
					String tableEntity = tableEntityManager.getTableEntityName(meta, metaForm, orgBeanName);

					if (tableEntity == null) {
						continue;
					}
					// The set is shared by every template form in this pass. A table entity name
					// already used by an earlier form gets this form's key appended, so "Foo" seen
					// again in form "Bar" becomes "Foo_Bar", and each generated class name stays
					// unique.
					if (set.contains(tableEntity)) {
						tableEntity += "_" + name;
					}
					set.add(tableEntity);
					// The first table name goes on the same line as the "包含如下数据表:" header, so only
					// later names get the " * " prefix.
					StringBuilderUtils.append(sb, isFirstTable ? "" : " * ", orgBeanName.getValue(), "<br>\n");
					isFirstTable = false;
					// 生成表实体
					genTemplateTableConsts(billEntities, tableEntityManager, metaForm, tableEntity, meta, entityFiles);
				}
			}
			StringBuilderUtils.addClassJavaDoc(sb, false);
			StringBuilderUtils.append(sb, " */\n");
			String name_Template = name + "_" + "Template";
			StringBuilderUtils.append(sb, "public class ", name_Template, " {\n");
			// The constructor is protected so the constants class cannot be instantiated directly
			// but can still be subclassed.
			StringBuilderUtils.append1(sb, "protected ", name_Template, "() {}\n\n");
			// Each generated class carries a constant whose name and value are both its own key.
			StringBuilderUtils.append1(sb, "public static final String ", name, " = \"", name, "\";\n");
			Map<String, String> stringConstants = new ConcurrentHashMap<String, String>();
			Map<String, AbstractMetaObject> allUIComponents = getAllUIComponents(metaForm);
			for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
				String key = entry.getKey();
				boolean isNeedGen = true;
				AbstractMetaObject meta = entry.getValue();
				String compCaption = null;
				int controlType = -1;
				if (meta instanceof MetaGridCell) {
					compCaption = ((MetaGridCell) meta).getCaption();
					controlType = ((MetaGridCell) meta).getCellType();
				} else if (meta instanceof MetaComponent) {
					compCaption = ((MetaComponent) meta).getCaption();
					controlType = ((MetaComponent) meta).getControlType();
				}
				if (key == null || key.length() == 0) {
					continue;
				}
				if (GenEntityNew.ignoreGen(key, controlType, false)) {
					continue;
				}
				// Radio buttons in a group share one constant, which comes from the group head
				// only.
				if (meta instanceof MetaRadioButton) {
					MetaRadioButton radioButton = (MetaRadioButton) meta;
					isNeedGen = radioButton.isGroupHead();
				}
				if (!isNeedGen) {
					continue;
				}
				// The key is capitalized before replace() runs, so the constant name has the same
				// form as the generated field names.
				key = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(key);
				key = replace(key);
				collectStringConstant(key, compCaption, stringConstants, false);
			}
			genStringConstant(stringConstants, sb);
			StringBuilderUtils.append(sb, "}\n");
			saveJava(projectKey, packageName, name_Template, sb, true, entityFiles);
		}
	}

	private void genTemplateTableConsts(Map<String, File> billEntities, ModuleTableEntityManager tableEntityManager, MetaForm metaForm, String tableEntity, MetaTable metaTable,
			EntityFiles entityFiles) throws Throwable {
		if (metaForm.getFormType() != 8) {
			return;
		}
		if (!isValidTable(metaTable) || metaTable.isAutoGen() || metaTable.isT()) {
			return;
		}
		String name = tableEntity;
		// A table that already has a generated entity gets no separate constants class.
		boolean genTableEntity = tableEntityManager.isGenTableEntity(name);
		if (genTableEntity) {
			return;
		}
		StringBuilder sb = new StringBuilder(1024 * 64);
		String projectKey = metaForm.getProject().getKey();
		String packageName = getPackageName(projectKey);

		StringBuilderUtils.append(sb, "/**\n");
		// Each column contributes a constant built from its capitalized key, with the column
		// caption as text.
		StringBuilderUtils.append(sb, " * ", metaTable.getCaption(), "(", metaTable.getBindingDBTableName(), ")数据库表", "<br>\n");
		StringBuilderUtils.addClassJavaDoc(sb, false);
		StringBuilderUtils.append(sb, " */\n");
		StringBuilderUtils.append(sb, "public class ", name, " {\n");
		StringBuilderUtils.append1(sb, "protected ", name, "() {}\n\n");
		StringBuilderUtils.append1(sb, "public static final String ", name, " = \"", name, "\";\n");

		Map<String, String> stringConstants = new ConcurrentHashMap<String, String>();
		for (MetaColumn metaColumn : metaTable) {
			String metaColumnCaption = metaColumn.getCaption();
			metaColumnCaption = replace(metaColumnCaption);
			String dbColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(metaColumn.getKey());
			collectStringConstant(dbColumnName, metaColumnCaption, stringConstants, true);
		}
		genStringConstant(stringConstants, sb);

		StringBuilderUtils.append(sb, "}\n");
		saveJava(projectKey, packageName, name, sb, true, entityFiles);
	}
}
