/*
 * Builds option lists and captions for choosing workflows, user tasks and data objects. The list
 * getters read process definitions from the meta factory or all data objects from DataObjects and
 * encode items with ComboxStringBuilder. The caption getters resolve one key and can append it in
 * brackets. genSelectObjectTable fills an empty ObjectTable row set through an ISelectObjectTable
 * callback fed by addWorkflowItems or addDataObjectItems.
 */
package com.vellelia.erp.basis.meta;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.ComboxStringBuilder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.List;
import java.util.Map.Entry;

public class MetaFunction extends EntityContextAction {
	
	/**
	 * Form whose data source supplies the ObjectTable layout filled by genSelectObjectTable; the
	 * three column constants name its fields.
	 */
	private static final String FORM_SelectObjectDialog = "SelectObjectDialog";
	private static final String TABLE_ObjectTable = "ObjectTable";

	private static final String COLUMN_ObjectKey = "ObjectKey";
	private static final String COLUMN_ObjectCaption = "ObjectCaption";
	private static final String COLUMN_Selected = "SelectField";

	public MetaFunction(RichDocumentContext _context) {
		super(_context);
	}
	
	/*
	 * 工作流Key参数列表
	 */
	public String getWorkflowKeyList() throws Throwable {
		RichDocumentContext rdCtx = getMidContext();
		final ComboxStringBuilder sb = ComboxStringBuilder.newInstance();
		IMetaFactory factory = rdCtx.getMetaFactory();
		// Only profiles whose key still resolves to a process definition are offered.
		for (Entry<String, ProcessDefinitionProfile> entry : factory.getMetaBPM().getProfileMap().entrySet()) {
			ProcessDefinitionProfile processProfile = entry.getValue();
			MetaProcess process = factory.getProcessDefinationByDeployKey(processProfile.getKey());
			if (process != null) {
				String caption = processProfile.getCaption();
				sb.addItem(processProfile.getKey(), caption, true);
			}
		}
		return sb.toString();
	}
	
	/*
	 * 工作流用户任务参数列表
	 */
	public String getUserTaskList(String deployKey) throws Throwable {
		RichDocumentContext rdCtx = getMidContext();
		final ComboxStringBuilder sb = ComboxStringBuilder.newInstance();
		IMetaFactory factory = rdCtx.getMetaFactory();
		MetaProcess process = factory.getProcessDefinationByDeployKey(deployKey);
		if (process != null) {
			// Walks the process's nodes and keeps only user tasks; an unknown deployKey gives an
			// empty list.
			for (MetaNode node : process) {
				if (node instanceof MetaUserTask) {
					sb.addItem(node.getKey(), node.getCaption(), true);
				}
			}
		}
		return sb.toString();
	}
	
	/*
	 * 实体数据对象key参数列表
	 */
	public String getEntityDataObjectList() throws Throwable {
		final ComboxStringBuilder sb = ComboxStringBuilder.newInstance();
		List<MetaDataObject> dataObjList = DataObjects.getInstance().getAllDataObject();
		for (MetaDataObject obj : dataObjList) {
			// Keeps data objects with primary type 0 and secondary type 2 or 3; addDataObjectItems
			// applies the same test.
			if (obj.getPrimaryType().intValue() == 0
					&& (obj.getSecondaryType().intValue() == 2 || obj.getSecondaryType().intValue() == 3)) {
				sb.addItem(obj.getKey(), obj.getCaption(), true);
			}
		}
		return sb.toString();
	}
	
	public String getWorkflowNodeCaption(String deployKey, String nodeKey, boolean isDisplayKeys) throws Throwable {
		RichDocumentContext rdCtx = getMidContext();
		IMetaFactory factory = rdCtx.getMetaFactory();
		MetaProcess process = factory.getProcessDefinationByDeployKey(deployKey);
		String strText = "";
		// An unknown process or node yields an empty string; with isDisplayKeys a node captioned
		// "Approve" with key "N1" becomes "Approve  [N1]", with two spaces.
		if (process != null) {
			MetaNode node = process.get(nodeKey);
			if (node == null) {
				return strText;
			}
			strText = node.getCaption();
			if (isDisplayKeys) {
				StringBuilder sb = new StringBuilder();
				sb.append(strText).append("  [").append(nodeKey).append("]");
				strText = sb.toString();
			}
		}
		return strText;
	}
	
	public String getObjectCaption(String objectType, String objectKey, boolean isDisplayKeys) throws Throwable {
		RichDocumentContext rdCtx = getMidContext();
		String strText = "";
		if (StringUtil.isBlankOrNull(objectKey)) {
			return strText;
		}
		// The type is matched case-insensitively, so "Process" and "DATAOBJECT" both work; any
		// other type leaves the caption empty and the fallback below shows the key.
		switch (objectType.toLowerCase()) {
		case "process":
			IMetaFactory factory = rdCtx.getMetaFactory();
			MetaProcess process = factory.getProcessDefinationByDeployKey(objectKey);
			if (process != null) {
				strText = process.getCaption();
			}
			break;
		case "dataobject":
			MetaDataObject dataObject = rdCtx.getMetaFactory().getDataObject(objectKey);
			if (dataObject != null) {
				strText = dataObject.getCaption();
			}
			break;
		}
		// A missing object or blank caption falls back to the key, e.g. key "SO" with
		// isDisplayKeys gives "SO  [SO]".
		if (StringUtil.isBlankOrNull(strText)) {
			strText = objectKey;
		}
		if (isDisplayKeys) {
			StringBuilder sb = new StringBuilder();
			sb.append(strText).append("  [").append(objectKey).append("]");
			strText = sb.toString();
		}
		return strText;
	}
	
	public DataTable genSelectObjectTable(String selType, String selKeys, String filterKey) throws Throwable {
		RichDocumentContext rdCtx = getMidContext();
		MetaForm metaForm = rdCtx.getMetaFactory().getMetaForm(FORM_SelectObjectDialog);
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		MetaTable metaTable = dataObject.getMetaTable(TABLE_ObjectTable);
		
		// The table starts empty with the ObjectTable columns and is filled only by the callback
		// below, which captures it.
		final DataTable table = DataTableUtil.newEmptyDataTable(metaTable);
		
		ISelectObjectTable isot = (objectKey, objectCaption, isSelected) -> {
			// A blank filter admits every object; otherwise the filter must occur in the key or
			// the caption, e.g. filter "Or" admits key "SaleOrder".
			if (StringUtil.isBlankOrNull(filterKey) || objectKey.contains(filterKey) || objectCaption.contains(filterKey)) {
				table.append();
				table.setString(COLUMN_ObjectKey, objectKey);
				table.setString(COLUMN_ObjectCaption, objectCaption);
				// SelectField is set to 1 only when StringUtil.instr finds objectKey in the
				// comma-separated selKeys.
				if (StringUtil.instr(selKeys, objectKey, ",")) {
					table.setInt(COLUMN_Selected, 1);
				}
				table.setState(0);
			}
		};
		
		// Single and multi variants add the same items; any other selType returns the table with
		// no rows.
		switch (selType) {
		case "Workflow":
		case "WorkflowMulti":
			addWorkflowItems(selKeys, rdCtx.getMetaFactory(), isot);
			break;
		case "DataObject":
		case "DataObjectMulti":
			addDataObjectItems(selKeys, isot);
			break;
		default:
			break;
		}
		return table;
	}
	

	private static void addWorkflowItems(String selKeys, IMetaFactory factory, ISelectObjectTable isot) throws Throwable {
		// Unlike getWorkflowKeyList, every profile is offered, including ones whose deploy key has
		// no process definition.
		for (Entry<String, ProcessDefinitionProfile> entry : factory.getMetaBPM().getProfileMap().entrySet()) {
			ProcessDefinitionProfile processProfile = entry.getValue();
			isot.add(processProfile.getKey(), processProfile.getCaption(), StringUtil.instr(selKeys, processProfile.getKey(), ","));
		}
	}
	
	private static void addDataObjectItems(String selKeys, ISelectObjectTable isot) throws Throwable {
		List<MetaDataObject> dataObjList = DataObjects.getInstance().getAllDataObject();
		for (MetaDataObject obj : dataObjList) {
			if (obj.getPrimaryType().intValue() == 0
					&& (obj.getSecondaryType().intValue() == 2 || obj.getSecondaryType().intValue() == 3)) {
				isot.add(obj.getKey(), obj.getCaption(), StringUtil.instr(selKeys, obj.getKey(), ","));
			}
		}
	}

}
