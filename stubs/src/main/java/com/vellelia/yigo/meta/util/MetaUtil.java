/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.commondef.MetaParaTable;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.paratable.MetaParaGroup;
import com.vellelia.yigo.meta.paratable.MetaParaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 元数据的查找工具。
 */
public class MetaUtil {

	/**
	 * 多语言文字；这里不带翻译表，给出原文text。
	 */
	public static String getString(IMetaFactory metaFactory, String locale, String projectKey, String group, String key, String text) {
		return text;
	}

	/**
	 * Like getString here, this gives text back as it is; locale, formKey, group and key are not
	 * read, and no translation table is looked up.
	 */
	public static String getFormLocaleString(IMetaFactory metaFactory, String locale, String formKey, String group, String key, String text) {
		return text;
	}

	/**
	 * The same as getString here: text comes back unchanged, and neither locale nor dataObjectKey
	 * is read.
	 */
	public static String getDataObjectString(IMetaFactory metaFactory, String locale, String dataObjectKey, String text) {
		return text;
	}

	/** 包在各层工厂里面的DefaultMetaFactory，没有时为null */
	public static DefaultMetaFactory getDefaultMetaFactory(IMetaFactory metaFactory) {
		IMetaFactory factory = metaFactory;
		while (factory != null && !(factory instanceof DefaultMetaFactory)) {
			factory = factory instanceof MetaFactory ? ((MetaFactory) factory).getInner() : null;
		}
		return (DefaultMetaFactory) factory;
	}

	public static MetaDataElement getDataElement(IMetaFactory metaFactory, String dataElementKey) throws Throwable {
		DefaultMetaFactory factory = getDefaultMetaFactory(metaFactory);
		return factory == null ? null : factory.getDataElement(dataElementKey);
	}

	/** 数据元素所用值域的字典ItemKey */
	public static String getItemKeyByDataElementKey(IMetaFactory metaFactory, String dataElementKey) throws Throwable {
		MetaDataElement dataElement = getDataElement(metaFactory, dataElementKey);
		return dataElement == null || dataElement.getDomain() == null ? null : dataElement.getDomain().getItemKey();
	}

	public static MetaDataObject getDataObject(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			return null;
		}
		if (dataSource.getDataObject() == null && dataSource.isRefObject()) {
			return metaFactory.getDataObject(dataSource.getRefObjectKey());
		}
		return dataSource.getDataObject();
	}

	/** 表单里父表为tableKey的表 */
	public static List<MetaTable> getChildrenTable(IMetaFactory metaFactory, MetaForm metaForm, String tableKey) throws Throwable {
		List<MetaTable> list = new ArrayList<MetaTable>();
		MetaDataObject dataObject = getDataObject(metaFactory, metaForm);
		if (dataObject != null && dataObject.getTableCollection() != null) {
			for (MetaTable table : dataObject.getTableCollection()) {
				if (tableKey != null && tableKey.equals(table.getParentKey())) {
					list.add(table);
				}
			}
		}
		return list;
	}

	private static MetaCommonDef getProjectCommonDef(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		String projectKey = metaForm.getProjectKey();
		return projectKey == null ? null : metaFactory.getCommondDef(projectKey);
	}

	/** RefKey引用的操作：先找表单所在工程的公共定义，再找解决方案的 */
	public static MetaOperation getRefOperation(IMetaFactory metaFactory, MetaForm metaForm, String refKey) throws Throwable {
		MetaCommonDef[] defs = { getProjectCommonDef(metaFactory, metaForm), metaFactory.getSolutionCommonDef() };
		for (MetaCommonDef def : defs) {
			if (def != null && def.getOperationCollection() != null) {
				MetaOperation operation = findOperation(def.getOperationCollection(), refKey);
				if (operation != null) {
					return operation;
				}
			}
		}
		return null;
	}

	private static MetaOperation findOperation(MetaOperationCollection collection, String key) {
		for (KeyPairCompositeObject item : collection) {
			if (item instanceof MetaOperation && key.equals(item.getKey())) {
				return (MetaOperation) item;
			}
			if (item instanceof MetaOperationCollection) {
				MetaOperation operation = findOperation((MetaOperationCollection) item, key);
				if (operation != null) {
					return operation;
				}
			}
		}
		return null;
	}

	private static MetaScript getScript(IMetaFactory metaFactory, MetaForm metaForm, String key) throws Throwable {
		MetaScriptCollection[] collections = { metaForm.getScriptCollection(), null, null };
		MetaCommonDef projectDef = getProjectCommonDef(metaFactory, metaForm);
		MetaCommonDef solutionDef = metaFactory.getSolutionCommonDef();
		collections[1] = projectDef == null ? null : projectDef.getScriptCollection();
		collections[2] = solutionDef == null ? null : solutionDef.getScriptCollection();
		for (MetaScriptCollection collection : collections) {
			if (collection != null && collection.get(key) != null) {
				return collection.get(key);
			}
		}
		return null;
	}

	/** 表单的载入脚本（脚本集合里Key为Load的），表单里没有时用公共定义里的 */
	public static MetaScript getLoadScript(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		return getScript(metaFactory, metaForm, "Load");
	}

	/** 表单的保存脚本（脚本集合里Key为Save的），表单里没有时用公共定义里的 */
	public static MetaScript getSaveScript(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		return getScript(metaFactory, metaForm, "Save");
	}

	/** 参数组：先找解决方案公共定义的参数表，再找各工程的 */
	public static MetaParaGroup getParaGroup(IMetaFactory metaFactory, String groupKey) throws Throwable {
		List<MetaCommonDef> defs = new ArrayList<MetaCommonDef>();
		defs.add(metaFactory.getSolutionCommonDef());
		for (String projectKey : metaFactory.getProjectKeys()) {
			defs.add(metaFactory.getCommondDef(projectKey));
		}
		for (MetaCommonDef def : defs) {
			MetaParaTable paraTable = def == null ? null : def.getParaTable();
			com.vellelia.yigo.meta.commondef.MetaParaGroup group = paraTable == null ? null : paraTable.get(groupKey);
			if (group != null) {
				MetaParaGroup result = new MetaParaGroup();
				result.setKey(group.getKey());
				for (com.vellelia.yigo.meta.commondef.MetaParaItem item : group) {
					MetaParaItem copy = new MetaParaItem();
					copy.setKey(item.getKey());
					copy.setCaption(item.getCaption());
					copy.setValue(item.getValue());
					result.add(copy);
				}
				return result;
			}
		}
		return null;
	}

	/** 表单里字段fieldKey（控件或单元格）的字典属性，不是字典时为null */
	public static MetaDictProperties getDictProperties(IMetaFactory metaFactory, String formKey, String fieldKey) throws Throwable {
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		if (metaForm == null) {
			return null;
		}
		AbstractMetaObject properties = null;
		MetaComponent component = metaForm.componentByKey(fieldKey);
		if (component != null) {
			properties = component.getProperties();
		} else {
			MetaGridCell cell = metaForm.metaGridCellByKey(fieldKey);
			properties = cell == null ? null : cell.getProperties();
		}
		return properties instanceof MetaDictProperties ? (MetaDictProperties) properties : null;
	}

	/** 数据对象的状态，没有时用工程、解决方案公共定义里的 */
	public static MetaStatusCollection getStatusCollection(IMetaFactory metaFactory, MetaDataObject dataObject) throws Throwable {
		if (dataObject.getStatusCollection() != null) {
			return dataObject.getStatusCollection();
		}
		MetaCommonDef projectDef = dataObject.getProjectKey() == null ? null : metaFactory.getCommondDef(dataObject.getProjectKey());
		if (projectDef != null && projectDef.getStatusCollection() != null) {
			return projectDef.getStatusCollection();
		}
		MetaCommonDef solutionDef = metaFactory.getSolutionCommonDef();
		return solutionDef == null ? null : solutionDef.getStatusCollection();
	}
}
