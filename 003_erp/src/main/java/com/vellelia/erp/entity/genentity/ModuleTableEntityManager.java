/*
 * Collects table entities and their bean names while entity classes are generated. addTableEntity
 * merges every form's MetaTable into one TableEntity per DB table name. getTableEntityName derives
 * a bean name for a table within a form and records which forms map to it;
 * getSameMetaTablePropItem reads that record back. addGenTableEntity and isGenTableEntity track
 * tables already generated, and all lookups ignore key case.
 */
package com.vellelia.erp.entity.genentity;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.LinkedHashMapKeyIgnoreCase;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;

class ModuleTableEntityManager {
	HashMapKeyIgnoreCase<TableEntity> tableEntities = new HashMapKeyIgnoreCase<TableEntity>();
	HashMapKeyIgnoreCase<Boolean> moduleBillIsdefault = new HashMapKeyIgnoreCase<Boolean>();

	public void addTableEntity(String formKey, int formType, MetaTable metaTable, Boolean isProductModule) {
		// Falls back to the table key when no DB table is bound, so unbound tables are grouped by
		// their key.
		String tableName = metaTable.getBindingDBTableName().length() > 0 ? metaTable.getBindingDBTableName() : metaTable.getKey();
		if (tableEntities.containsKey(tableName)) {
			TableEntity tableEntity = tableEntities.get(tableName);
			tableEntity.mergeTablePropItem(formKey, formType, metaTable);
		} else {
			TableEntity tableEntity = new TableEntity(formKey, formType, metaTable);
			tableEntities.put(tableName, tableEntity);
		}
		// Only the first module flag seen for a form key is kept.
		if (!moduleBillIsdefault.containsKey(formKey)) {
			moduleBillIsdefault.put(formKey, isProductModule);
		}
	}

	public TableEntity getTableEntity(String beanName) {
		return tableEntities.get(beanName);
	}

	private final LinkedHashMapKeyIgnoreCase<String> tableEntityNames = new LinkedHashMapKeyIgnoreCase<String>();

	private final LinkedHashMapKeyIgnoreCase<HashMap<String, MetaTable>> tableAndMetaForm = new LinkedHashMapKeyIgnoreCase<HashMap<String, MetaTable>>();

	public String getTableEntityName(MetaTable metaTablePropItem, MetaForm metaForm,
			RefParameter<String> orgBeanName) throws Throwable {
		String metaTableKey = metaTablePropItem.getKey();
		String beanName = EntityNameHelperFactory.getEntityNameHelper().capitalizeBillName(metaTableKey);
		// Keeps the bean name from equalling the form key: a capitalized key Order in form Order
		// becomes Order_Table1.
		if (beanName.equalsIgnoreCase(metaForm.getKey())) {
			beanName += "_Table1";
		}
		orgBeanName.setValue(new String(beanName));
		// orgBeanName already holds the name without this suffix. A table whose project differs
		// from the form's gets "_" plus the form key, e.g. Order_Table1_Order.
		if (!GenEntityNew.getTable_Project(metaTableKey).equals(metaForm.getProjectKey())) {
			beanName += "_" + metaForm.getKey();
		}
		if (tableAndMetaForm.containsKey(beanName)) {
			HashMap<String, MetaTable> formList = tableAndMetaForm.get(beanName);
			formList.put(metaForm.getKey(), metaTablePropItem);
		} else {
			HashMap<String, MetaTable> formList = new HashMap<String, MetaTable>();
			formList.put(metaForm.getKey(), metaTablePropItem);
			tableAndMetaForm.put(beanName, formList);
		}
		// Because the map ignores case, a name that differs only in case returns the spelling
		// registered first.
		if (tableEntityNames.containsKey(beanName)) {
			return tableEntityNames.get(beanName);
		}
		tableEntityNames.put(beanName, beanName);
		return beanName;
	}

	public HashMap<String, MetaTable> getSameMetaTablePropItem(String tableBeanName) throws Throwable {
		return tableAndMetaForm.get(tableBeanName);
	}

	HashMapKeyIgnoreCase<String> hasGenTableEntities = new HashMapKeyIgnoreCase<String>();

	public void addGenTableEntity(String tableName) {
		hasGenTableEntities.put(tableName, tableName);
	}

	public boolean isGenTableEntity(String tableName) {
		return hasGenTableEntities.containsKey(tableName);
	}

}
