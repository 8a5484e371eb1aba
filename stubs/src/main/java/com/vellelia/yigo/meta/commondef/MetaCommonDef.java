/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.solution.MetaProject;
import java.util.LinkedList;

/**
 * 工程（或解决方案）的公共定义：宏、操作、脚本、参数表、状态。
 */
public class MetaCommonDef extends AbstractMetaObject {

	public static final String TAG_NAME = "CommonDef";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private MetaMacroCollection macroCollection;

	private MetaOperationCollection operationCollection;

	private MetaScriptCollection scriptCollection;

	private MetaParaTable paraTable;

	private MetaStatusCollection statusCollection;

	private MetaProject project;

	/** the macros (an empty collection when the definition has none) */
	public MetaMacroCollection getMacroCollection() {
		if (macroCollection == null) {
			macroCollection = new MetaMacroCollection();
		}
		return macroCollection;
	}

	public void setMacroCollection(MetaMacroCollection macroCollection) {
		this.macroCollection = macroCollection;
	}

	public MetaOperationCollection getOperationCollection() {
		return operationCollection;
	}

	public void setOperationCollection(MetaOperationCollection operationCollection) {
		this.operationCollection = operationCollection;
	}

	public MetaScriptCollection getScriptCollection() {
		return scriptCollection;
	}

	public MetaParaTable getParaTable() {
		return paraTable;
	}

	public MetaStatusCollection getStatusCollection() {
		return statusCollection;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		switch (tagName) {
		case MetaMacroCollection.TAG_NAME:
			return macroCollection = new MetaMacroCollection();
		case MetaOperationCollection.TAG_NAME:
			return operationCollection = new MetaOperationCollection();
		case MetaScriptCollection.TAG_NAME:
			return scriptCollection = new MetaScriptCollection();
		case MetaParaTable.TAG_NAME:
			return paraTable = new MetaParaTable();
		case MetaStatusCollection.TAG_NAME:
			return statusCollection = new MetaStatusCollection();
		default:
			return super.createChildMetaObject(tagName);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		addChildren(list, macroCollection, operationCollection, scriptCollection, paraTable, statusCollection);
		super.getChildMetaObjects(list);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((MetaCommonDef) copy).project = project;
	}
}
