/*
 * Copies each project-structure object (project, WBS element, network, activity, activity element,
 * milestone, material component, project document) into a PS_ProjectConstruct node with the same
 * ID. Together these nodes form one tree linked through ParentID and ProjectID. Each method parses
 * the current document and loads the node with that ID, or creates it and sets type and client
 * only at creation. It then refreshes parent, project, code and name, aligns SOID and the document
 * OID with the ID, and saves. Activity elements, milestones, material components and documents
 * read ProjectID from their parent's node, so the parent must be synchronized before them.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_ActivityElement;
import com.vellelia.erp.billentity.PS_DocumentManage;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_Milestone;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectConstruct;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PS_ProjectConstructUtil extends EntityContextAction {
	public PS_ProjectConstructUtil(RichDocumentContext context)
			throws Throwable {
		super(context);
	}
	
	
	/**
	 * The project node is the tree root: its ID and ProjectID are both the project's ID, and no
	 * ParentID is set.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ProjectData2ProjectConstruct() throws Throwable{
		PS_Project project = PS_Project.parseDocument(this.getDocument());
		Long PS_ProjectID = project.getID();

		// Reusing the project ID as the node ID lets every later save find the same node through
		// this ID lookup.
		java.lang.Long querProjectConstructID = PS_ProjectID;

		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct.loader(
				this.getMidContext()).ID(querProjectConstructID).load();

		// Attribute type, project and client are written only when the node is created, while
		// code, name and enable are refreshed on every save so renames carry over.
		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);

			projectConstruct.setID(PS_ProjectID);
			projectConstruct.setAttributeType("PS_Project"); // 属性类型
			projectConstruct.setProjectID(PS_ProjectID);
			projectConstruct.setClientID(project.getClientID());
		}
		projectConstruct.setCode(project.getCode());
		projectConstruct.setName(project.getName());
		projectConstruct.setEnable(project.getEnable());

		DataTable dt = projectConstruct.getDataTable("EPS_ProjectConstruct");
		// Copies the header OID into SOID of row 0, so the row's owner ID equals its own ID.
		dt.setLong(0, "SOID", dt.getLong("OID"));
		// The document OID is forced to the object's ID so the save writes under the same key that
		// the loader looks up.
		projectConstruct.document.setOID(PS_ProjectID);
		
		this.save(projectConstruct);
	}

	/**
	 * A WBS element hangs under its parent WBS element when ParentID is positive, otherwise
	 * directly under the project. For example, ParentID 0 with ProjectID 10 gives parent 10. The
	 * node code comes from UseCode rather than Code.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void WBSElementData2ProjectConstruct() throws Throwable{
		PS_WBSElement wbsElement = PS_WBSElement.parseDocument(this
				.getDocument());
		Long PS_WBSElementID = wbsElement.getID();

		java.lang.Long querProjectConstructID = PS_WBSElementID;
		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct.loader(
				this.getMidContext()).ID(querProjectConstructID).load();
		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);
			projectConstruct.setID(PS_WBSElementID);
			projectConstruct.setAttributeType("PS_WBSElement");
			// ProjectID is taken from the WBS element only when the node is first created; later
			// saves keep the stored value.
			projectConstruct.setProjectID(wbsElement.getProjectID());
			projectConstruct.setClientID(wbsElement.getClientID());
		}

		if (wbsElement.getParentID() > 0) {
			projectConstruct.setParentID(wbsElement.getParentID());
		} else {
			projectConstruct.setParentID(wbsElement.getProjectID());
		}
		
		projectConstruct.setCode(wbsElement.getUseCode());
		projectConstruct.setName(wbsElement.getName());
		projectConstruct.setEnable(wbsElement.getEnable());

		DataTable dt = projectConstruct
				.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(PS_WBSElementID);
		
		this.save(projectConstruct);
	}

	/**
	 * A network hangs under its WBS element when one is set (positive), otherwise under the
	 * project.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void Network2ProjectConstruct() throws Throwable{
		PS_Network network = PS_Network.parseDocument(this.getDocument());
		Long PS_NetworkID = network.getID();

		java.lang.Long querProjectConstructID = PS_NetworkID;
		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct.loader(
				this.getMidContext()).ID(querProjectConstructID).load();
		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);
			projectConstruct.setID(PS_NetworkID);
			projectConstruct.setAttributeType("PS_Network");
			projectConstruct.setProjectID(network.getProjectID());
			projectConstruct.setClientID(network.getClientID());
		}

		if (network.getWBSElementID() > 0) {
			projectConstruct.setParentID(network.getWBSElementID());
		} else {
			projectConstruct.setParentID(network.getProjectID());
		}
		
		projectConstruct.setCode(network.getCode());
		projectConstruct.setName(network.getName());
		projectConstruct.setEnable(network.getEnable());

		DataTable dt = projectConstruct.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(PS_NetworkID);

		this.save(projectConstruct);
	}

	/**
	 * The activity's ProjectID is refreshed on every save from its network, not only at creation.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void Activity2ProjectConstruct() throws Throwable{
		PS_Activity activity = PS_Activity.parseDocument(this.getDocument());
		Long activityID = activity.getID();
		Long NetworkID = activity.getNetworkID();
		Long WBSElementID = activity.getWBSElementID();

		java.lang.Long querProjectConstructID = activityID;
		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct.loader(
				this.getMidContext()).ID(querProjectConstructID).load();
		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);
			projectConstruct.setID(activityID);
			projectConstruct.setAttributeType("PS_Activity");
			projectConstruct.setClientID(activity.getClientID());
		}
		
		// The network is loaded by the activity's NetworkID, so the activity must reference an
		// existing network.
		PS_Network network = PS_Network.load(this.getMidContext(), NetworkID);
		projectConstruct.setProjectID(network.getProjectID());
		
		// The parent is the network when the activity's WBS element matches the network's,
		// otherwise the activity's own WBS element. For example, network WBS 100 and activity WBS
		// 100 give the network as parent, while activity WBS 200 gives parent 200.
		if (network.getWBSElementID().equals(WBSElementID)) {
			projectConstruct.setParentID(NetworkID);
		} else {
			projectConstruct.setParentID(WBSElementID);
		}
		
		projectConstruct.setCode(activity.getCode());
		projectConstruct.setName(activity.getName());
		projectConstruct.setEnable(activity.getEnable());

		DataTable dt = projectConstruct
				.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(activityID);
				
		this.save(projectConstruct);
	}
	
	/**
	 * An activity element sits under the node of the activity given by Activity2ID and takes
	 * ProjectID from that node, so that activity must already be synchronized. Enable is not
	 * copied here.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void ActivityElement2ProjectConstruct()throws Throwable{
		PS_ActivityElement activityElement = PS_ActivityElement.parseDocument(this.getDocument());
		
		java.lang.Long activityElementID = activityElement.getID();
		Long activity2ID = activityElement.getActivity2ID();
		// The project ID is read from the activity's construct node rather than from the activity
		// bill.
		Long params = PS_ProjectConstruct.load(this.getMidContext(), activity2ID).getProjectID();
		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct
				.loader(this.getMidContext()).ID(activityElementID).load();
		
		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);
			projectConstruct.setID(activityElementID);
			projectConstruct.setAttributeType("PS_ActivityElement");
			projectConstruct.setClientID(activityElement.getClientID());
		}
		
		projectConstruct.setProjectID(params);
		projectConstruct.setParentID(activity2ID);
		projectConstruct.setCode(activityElement.getCode());
		projectConstruct.setName(activityElement.getName());

		DataTable dt = projectConstruct
				.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(activityElementID);
		
		this.save(projectConstruct);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void Milestone2ProjectConstruct()throws Throwable{
		PS_Milestone milestone = PS_Milestone.parseDocument(this.getDocument());
		java.lang.Long milestoneID = milestone.getID();

		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct
				.loader(this.getMidContext()).ID(milestoneID).load();

		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);

			projectConstruct.setID(milestoneID);
			projectConstruct.setAttributeType("PS_Milestone");
			projectConstruct.setClientID(milestone.getClientID());
		}

		Long activityID = 0L;
		Long WBSElementID = 0L;
		Long params = 0L;
		// A milestone attaches to its activity when ActivityID is positive, otherwise to its WBS
		// element. ProjectID is read from the construct node of whichever parent is chosen.
		if (milestone.getActivityID() > 0) {
			activityID = milestone.getActivityID();
			params = PS_ProjectConstruct.load(this.getMidContext(), activityID)
					.getProjectID();
			projectConstruct.setParentID(activityID);
		} else {
			WBSElementID = milestone.getWBSElementID();
			params = PS_ProjectConstruct.load(this.getMidContext(),
					WBSElementID).getProjectID();
			projectConstruct.setParentID(WBSElementID);
		}
		
		projectConstruct.setProjectID(params);
		
		projectConstruct.setCode(milestone.getCode());
		projectConstruct.setName(milestone.getName());
		projectConstruct.setEnable(milestone.getEnable());

		DataTable dt = projectConstruct
				.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(milestoneID);
		
		this.save(projectConstruct);
	}
	
	/**
	 * A material component always hangs under its activity and takes ProjectID from that
	 * activity's construct node. Enable is not copied.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void MaterialComponent2ProjectConstruct()throws Throwable{
		PS_MaterialComponent materialComponent = PS_MaterialComponent
				.parseDocument(this.getDocument());

		java.lang.Long materialComponentID = materialComponent.getID();

		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct
				.loader(this.getMidContext()).ID(materialComponentID).load();
		
		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);

			projectConstruct.setID(materialComponentID);
			projectConstruct.setAttributeType("PS_MaterialComponent");
			projectConstruct.setClientID(materialComponent.getClientID());
		}

		Long activityID = 0L;
		Long params = 0L;
		
		activityID = materialComponent.getActivityID();
		params = PS_ProjectConstruct.load(this.getMidContext(), activityID).getProjectID();
		
		projectConstruct.setParentID(activityID);
		projectConstruct.setProjectID(params);
		
		projectConstruct.setCode(materialComponent.getCode());
		projectConstruct.setName(materialComponent.getName());

		DataTable dt = projectConstruct
				.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(materialComponentID);
		
		this.save(projectConstruct);
	}
	
	/**
	 * A project document hangs under its WBS element, and its ProjectID is read from that WBS
	 * element's construct node, so the WBS element must be synchronized first.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void PSDocData2ProjectConstruct()throws Throwable{
		PS_DocumentManage PSDocData = PS_DocumentManage
				.parseDocument(this.getDocument());
		
		java.lang.Long PSDocDataID = PSDocData.getID();
		
		PS_ProjectConstruct projectConstruct = PS_ProjectConstruct
				.loader(this.getMidContext()).ID(PSDocDataID).load();

		if (projectConstruct == null) {
			projectConstruct = newBillEntity(PS_ProjectConstruct.class);

			projectConstruct.setID(PSDocDataID);
			projectConstruct.setAttributeType("PS_DocumentManage");
			projectConstruct.setClientID(PSDocData.getClientID());
		}
		
		Long WBSElementID = PSDocData.getWBSElementID();
		Long ProjectID = PS_ProjectConstruct.load(this.getMidContext(), WBSElementID).getProjectID();
		
		projectConstruct.setParentID(WBSElementID);
		projectConstruct.setProjectID(ProjectID);
		
		projectConstruct.setCode(PSDocData.getCode());
		projectConstruct.setName(PSDocData.getName());

		DataTable dt = projectConstruct.getDataTable("EPS_ProjectConstruct");
		dt.setLong(0, "SOID", dt.getLong("OID"));
		projectConstruct.document.setOID(PSDocDataID);
		
		this.save(projectConstruct);
	}
}
