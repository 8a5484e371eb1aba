/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.solution.MetaProject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;

/**
 * 表单：数据源、操作、宏、脚本、界面（Body）与表单事件。FormType可写数字或FormType给出的名字。
 */
public class MetaForm extends KeyPairMetaObject {

	public static final String TAG_NAME = "Form";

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

	public String getFormulaCaption() {
		return getString("FormulaCaption");
	}

	public void setFormulaCaption(String formulaCaption) {
		setString("FormulaCaption", formulaCaption);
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

	public boolean getMergeToSource() {
		return getBoolean("MergeToSource", false);
	}

	public void setMergeToSource(Boolean mergeToSource) {
		setBoolean("MergeToSource", mergeToSource);
	}

	public int getInitState() {
		return getInt("InitState", 0);
	}

	public void setInitState(Integer initState) {
		setInt("InitState", initState);
	}

	public void setConfirmClose(Boolean confirmClose) {
		setBoolean("ConfirmClose", confirmClose);
	}

	public void setAnimationType(String animationType) {
		setString("AnimationType", animationType);
	}

	public String getAliasKey() {
		return getString("AliasKey");
	}

	public String getSourceForm() {
		return getString("SourceForm");
	}

	public String getMainFormKey() {
		return getString("MainFormKey", getKey());
	}

	public boolean isI18n() {
		return getBoolean("I18n", false);
	}

	static final IntFunction<String> FORM_TYPE_NAMES = i -> FormType.toString(i);

	private MetaDataSource dataSource;

	private MetaOperationCollection operationCollection;

	private MetaMacroCollection macroCollection;

	private MetaScriptCollection scriptCollection;

	private MetaBody metaBody;

	private MetaFormRelationCollection formRelationCollection;

	private MetaDataBindingCollection dataBindingCollection;

	private MetaBaseScript onLoad;

	private MetaBaseScript onPostShow;

	private MetaBaseScript onClose;

	private MetaProject project;

	private String resource;

	public Integer getFormType() {
		return getInt("FormType", 0, FORM_TYPE_NAMES);
	}

	public void setFormType(Integer formType) {
		setInt("FormType", formType);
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

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public MetaDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(MetaDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public MetaTable getMetaTable(String tableKey) {
		MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
		return dataObject == null ? null : dataObject.getMetaTable(tableKey);
	}

	public MetaOperationCollection getOperationCollection() {
		return operationCollection;
	}

	public void setOperationCollection(MetaOperationCollection operationCollection) {
		this.operationCollection = operationCollection;
	}

	public MetaMacroCollection getMacroCollection() {
		return macroCollection;
	}

	public void setMacroCollection(MetaMacroCollection macroCollection) {
		this.macroCollection = macroCollection;
	}

	public MetaScriptCollection getScriptCollection() {
		return scriptCollection;
	}

	public MetaBody getMetaBody() {
		return metaBody;
	}

	public void setMetaBody(MetaBody metaBody) {
		this.metaBody = metaBody;
	}

	public MetaFormRelationCollection getFormRelationCollection() {
		return formRelationCollection;
	}

	public MetaDataBindingCollection getDataBindingCollection() {
		return dataBindingCollection;
	}

	public MetaBaseScript getOnLoad() {
		return onLoad;
	}

	public void setOnLoad(MetaBaseScript onLoad) {
		this.onLoad = script(onLoad, "OnLoad");
	}

	public MetaBaseScript getOnPostShow() {
		return onPostShow;
	}

	public void setOnPostShow(MetaBaseScript onPostShow) {
		this.onPostShow = script(onPostShow, "OnPostShow");
	}

	public MetaBaseScript getOnClose() {
		return onClose;
	}

	private static MetaBaseScript script(MetaBaseScript script, String tagName) {
		if (script != null) {
			script.setTagName(tagName);
		}
		return script;
	}

	// ---- 界面上的控件 ----

	/** Body下所有控件（不含Block），先根次序 */
	public List<MetaComponent> getAllComponents() {
		List<MetaComponent> list = new ArrayList<MetaComponent>();
		if (metaBody != null) {
			for (MetaComponent block : metaBody.getList()) {
				collect(block, list);
			}
		}
		return list;
	}

	private static void collect(MetaComponent component, List<MetaComponent> list) {
		if (!(component instanceof MetaBlock)) {
			list.add(component);
		}
		int count = component.getComponentCount();
		for (int i = 0; i < count; i++) {
			MetaComponent child = component.getComponent(i);
			if (child != null) {
				collect(child, list);
			}
		}
	}

	/** 所有表格行里的单元格 */
	public List<MetaGridCell> getAllGridCells() {
		List<MetaGridCell> list = new ArrayList<MetaGridCell>();
		for (MetaComponent component : getAllComponents()) {
			if (component instanceof MetaGrid) {
				for (MetaGridRow row : ((MetaGrid) component).getRowCollection()) {
					list.addAll(row.getList());
				}
			}
		}
		return list;
	}

	/** Key到控件与单元格 */
	public HashMap<String, AbstractMetaObject> getAllUIComponents() {
		HashMap<String, AbstractMetaObject> map = new LinkedHashMap<String, AbstractMetaObject>();
		for (MetaComponent component : getAllComponents()) {
			if (component.getKey() != null) {
				map.put(component.getKey(), component);
			}
		}
		for (MetaGridCell cell : getAllGridCells()) {
			if (cell.getKey() != null) {
				map.put(cell.getKey(), cell);
			}
		}
		return map;
	}

	public List<String> getAllKeys() {
		return new ArrayList<String>(getAllUIComponents().keySet());
	}

	public MetaComponent componentByKey(String key) {
		for (MetaComponent component : getAllComponents()) {
			if (key != null && key.equals(component.getKey())) {
				return component;
			}
		}
		return null;
	}

	public MetaGridCell metaGridCellByKey(String key) {
		for (MetaGridCell cell : getAllGridCells()) {
			if (key != null && key.equals(cell.getKey())) {
				return cell;
			}
		}
		return null;
	}

	private static boolean bound(MetaDataBinding binding, String tableKey, String columnKey) {
		return binding != null && columnKey != null && columnKey.equals(binding.getColumnKey())
				&& (tableKey == null || tableKey.equals(binding.getTableKey()));
	}

	public MetaComponent getComponentByDataBinding(String tableKey, String columnKey) {
		for (MetaComponent component : getAllComponents()) {
			if (bound(component.getDataBinding(), tableKey, columnKey)) {
				return component;
			}
		}
		return null;
	}

	public MetaGridCell getCellByDataBinding(String tableKey, String columnKey) {
		for (MetaGridCell cell : getAllGridCells()) {
			if (cell.getDataBinding() != null && columnKey != null && columnKey.equals(cell.getColumnKey())
					&& (tableKey == null || tableKey.equals(cell.getTableKey()))) {
				return cell;
			}
		}
		return null;
	}

	/** 绑定表tableKey的表格等控件 */
	public MetaComponent findComponentByTable(String tableKey) {
		for (MetaComponent component : getAllComponents()) {
			if ((component instanceof MetaGrid || component.getDataBinding() == null) && tableKey != null
					&& tableKey.equals(component.getTableKey())) {
				return component;
			}
		}
		return null;
	}

	public List<MetaEmbed> getEmbeds() {
		List<MetaEmbed> list = new ArrayList<MetaEmbed>();
		for (MetaComponent component : getAllComponents()) {
			if (component instanceof MetaEmbed) {
				list.add((MetaEmbed) component);
			}
		}
		return list;
	}

	/** 检查控件与单元格的Key有没有重复；没有问题时为null */
	public String checkValid() {
		Set<String> keys = new HashSet<String>();
		StringBuilder duplicated = new StringBuilder();
		List<String> all = new ArrayList<String>();
		for (MetaComponent component : getAllComponents()) {
			all.add(component.getKey());
		}
		for (MetaGridCell cell : getAllGridCells()) {
			all.add(cell.getKey());
		}
		for (String key : all) {
			if (key != null && !key.isEmpty() && !keys.add(key)) {
				duplicated.append(duplicated.length() == 0 ? "" : ",").append(key);
			}
		}
		return duplicated.length() == 0 ? null : "表单" + getKey() + "中的Key重复：" + duplicated;
	}

	public boolean equals(MetaForm other) {
		return other != null && java.util.Objects.equals(getKey(), other.getKey());
	}

	@Override
	public String toString() {
		return getKey() + " " + getCaption();
	}

	@Override
	public MetaForm clone() {
		return (MetaForm) super.clone();
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaDataSource.TAG_NAME:
			return dataSource = new MetaDataSource();
		case MetaOperationCollection.TAG_NAME:
			return operationCollection = new MetaOperationCollection();
		case MetaMacroCollection.TAG_NAME:
			return macroCollection = new MetaMacroCollection();
		case MetaScriptCollection.TAG_NAME:
			return scriptCollection = new MetaScriptCollection();
		case MetaBody.TAG_NAME:
			return metaBody = new MetaBody();
		case MetaFormRelationCollection.TAG_NAME:
			return formRelationCollection = new MetaFormRelationCollection();
		case MetaDataBindingCollection.TAG_NAME:
			return dataBindingCollection = new MetaDataBindingCollection();
		case "OnLoad":
			return onLoad = new MetaBaseScript(tagName);
		case "OnPostShow":
			return onPostShow = new MetaBaseScript(tagName);
		case "OnClose":
			return onClose = new MetaBaseScript(tagName);
		default:
			return super.createChildMetaObject(tagName);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, dataSource, operationCollection, macroCollection, scriptCollection, dataBindingCollection,
				formRelationCollection, metaBody, onLoad, onPostShow, onClose);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaForm) copy).project = project;
		((MetaForm) copy).resource = resource;
	}
}
