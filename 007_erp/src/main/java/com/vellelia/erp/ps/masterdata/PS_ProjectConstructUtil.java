/*
 * Keeps a project-structure bill in step with the project-system records (project, WBS element,
 * network, activity, activity element, milestone, material component and document): each record is
 * stored under its own SOID, with a parent ID that links the rows into a tree. Each sync method
 * parses the current document and loads the structure bill with the same SOID, or creates one if
 * none exists. It then sets the parent and project IDs, copies the code and name, sets the header
 * OID and the document OID to that SOID, and saves. Activity elements, milestones, material
 * components and documents read their project ID from the structure row of their parent, so that
 * parent must have been synced first. The three check methods return true for a new document.
 * Otherwise they return false when invoice or cost-plan rows already reference the WBS element.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EPS_PlanningProfile;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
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
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * Every method works on the document held by the context passed to the constructor (getDocument())
 * and loads related bills through getMidContext().
 */
public class PS_ProjectConstructUtil extends EntityContextAction {

    public PS_ProjectConstructUtil(RichDocumentContext context) {
        super(context);
    }

    // 项目数据向项目结构表中插入一行或者更新一行
    public void ProjectData2ProjectConstruct() throws Throwable {
        // The project's SOID is reused as the structure bill's SOID, so each project has exactly
        // one structure bill, found again by the same ID on later saves.
        PS_Project projectBill = PS_Project.parseDocument(getDocument());
        Long projectID = projectBill.getSOID();
        // A null result means this project has no structure row yet. The fields set inside the if
        // block are written only on that first save; code, use code, name and enable are refreshed
        // on every call.
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(projectID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(projectID);
            projectConstructBill.setAttributeType("PS_Project");
            // For a project the project ID is its own SOID, which makes it the root of its tree;
            // no parent ID is set for it.
            projectConstructBill.setProjectID(projectID); // 设置项目结构表的项目ID为当前项目表中的项目ID
            projectConstructBill.setClientID(projectBill.getClientID()); // 设置客户ID
        }
        projectConstructBill.setCode(projectBill.getCode());
        projectConstructBill.setUseCode(projectBill.getCode());
        projectConstructBill.setName(projectBill.getName());
        projectConstructBill.setEnable(projectBill.getEnable());
        // Only this method sets a node type; the other sync methods leave it as the bill has it.
        projectConstructBill.setNodeType(1);
        // OID与SOID保持一致
        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        // The SOID is copied into the OID of header row 0, and the document OID is given the same
        // value, so the saved structure bill is addressed by the source record's ID.
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(projectID);
        save(projectConstructBill);
    }

    // WBS元素数据向项目结构表中插入一行或者更新一行
    public void WBSElementData2ProjectConstruct() throws Throwable {
        PS_WBSElement wbsBill = PS_WBSElement.parseDocument(getDocument());
        Long wbsElementID = wbsBill.getSOID();
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(wbsElementID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(wbsElementID);
            projectConstructBill.setAttributeType("PS_WBSElement");
            // The project ID is set only when the structure row is first created, so a later
            // change of project on the WBS element is not carried over here.
            projectConstructBill.setProjectID(wbsBill.getProjectID()); // 与WBS元素对应的项目ID
            projectConstructBill.setClientID(wbsBill.getClientID()); // 设置客户ID
        }
        // Example: a WBS element with parent ID 0 in project 1001 gets parent 1001, and one with
        // parent 20 gets parent 20. The parent is recomputed on every save.
        if (wbsBill.getParentID() > 0) { // 设置WBS元素表中的上级元素ID，有可能没有输入上级元素，此时该WBS元素默认为项目表中的项目直属元素，此时上级元素ID应该为大于零的项目ID
            projectConstructBill.setParentID(wbsBill.getParentID());
        } else {
            projectConstructBill.setParentID(wbsBill.getProjectID()); // 否则设置为项目ID
        }
        projectConstructBill.setCode(wbsBill.getCode());
        // Unlike the project, network, activity and material component methods, the use code comes
        // from the WBS element's own use code field, not from its code.
        projectConstructBill.setUseCode(wbsBill.getUseCode());
        projectConstructBill.setName(wbsBill.getName());
        projectConstructBill.setEnable(wbsBill.getEnable());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(wbsElementID);
        save(projectConstructBill);
    }

    // 网络表数据向项目结构表中插入一行或者更新一行
    public void Network2ProjectConstruct() throws Throwable {
        PS_Network projectNetworkBill = PS_Network.parseDocument(getDocument());
        Long projectNetworkID = projectNetworkBill.getSOID();
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(projectNetworkID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(projectNetworkID);
            projectConstructBill.setAttributeType("PS_Network");
            projectConstructBill.setProjectID(projectNetworkBill.getProjectID()); // 与网络对应的项目ID
            projectConstructBill.setClientID(projectNetworkBill.getClientID()); // 设置客户ID
        }
        // The ID is compared after unboxing, so the network's WBS element ID must be non-null. A
        // value of 0 means the network hangs directly under its project.
        if (projectNetworkBill.getWBSElementID() > 0) { // 设置网络表中的上级元素ID，有可能没有输入上级元素，此时该网络默认为项目表中的项目直属元素，此时上级元素ID应该为大于零的项目ID
            projectConstructBill.setParentID(projectNetworkBill.getWBSElementID());
        } else {
            projectConstructBill.setParentID(projectNetworkBill.getProjectID()); // 否则设置为项目ID
        }
        projectConstructBill.setCode(projectNetworkBill.getCode());
        projectConstructBill.setUseCode(projectNetworkBill.getCode());
        projectConstructBill.setName(projectNetworkBill.getName());
        projectConstructBill.setEnable(projectNetworkBill.getEnable());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(projectNetworkID);
        save(projectConstructBill);
    }

    // 活动表数据向项目结构表中插入一行或者更新一行
    public void Activity2ProjectConstruct() throws Throwable {
        PS_Activity activityBill = PS_Activity.parseDocument(getDocument());
        Long activityID = activityBill.getSOID();
        // The network and WBS element IDs are read before the structure row is loaded, because
        // both are needed to choose the activity's parent below.
        Long networkID = activityBill.getNetworkID();
        Long wbsID = activityBill.getWBSElementID();
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(activityID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(activityID);
            projectConstructBill.setAttributeType("PS_Activity");
            projectConstructBill.setClientID(activityBill.getClientID()); // 设置客户ID
        }

        // The network is loaded on every call, so the project ID, unlike in the methods above, is
        // refreshed each time from the network rather than fixed at creation.
        PS_Network networkBill = PS_Network.load(this.getMidContext(), networkID);
        projectConstructBill.setProjectID(networkBill.getProjectID()); // 与活动对应的项目ID
        // Long.equals compares values, not object identity. Example: network 500 under WBS 20; an
        // activity with WBS 20 gets parent 500, while one with WBS 21 gets parent 21.
        if (networkBill.getWBSElementID().equals(wbsID)) // 活动可能直接从属于网络，也有可能从属于WBS
        {
            projectConstructBill.setParentID(networkID);
        } else {
            projectConstructBill.setParentID(wbsID);
        }
        projectConstructBill.setCode(activityBill.getCode());
        projectConstructBill.setUseCode(activityBill.getCode());
        projectConstructBill.setName(activityBill.getName());
        projectConstructBill.setEnable(activityBill.getEnable());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(activityID);
        save(projectConstructBill);
    }

    // 活动要素表数据向项目结构表中插入一行或者更新一行
    public void ActivityElement2ProjectConstruct() throws Throwable {
        PS_ActivityElement activityElementBill = PS_ActivityElement.parseDocument(getDocument());
        Long activityElementID = activityElementBill.getSOID();
        Long activityID = activityElementBill.getActivityID();
        // The project ID is taken from the activity's structure row, so the activity must have
        // been synced before its elements; this lookup runs before the element's own row is
        // loaded.
        Long projectID = PS_ProjectConstruct.load(this.getMidContext(), activityID).getProjectID(); // 根据元素表中的活动ID找到项目ID
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(activityElementID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(activityElementID);
            projectConstructBill.setAttributeType("PS_ActivityElement");
            projectConstructBill.setClientID(activityElementBill.getClientID()); // 设置客户ID
        }
        // The project and parent are rewritten on every save. Unlike most other sync methods, no
        // enable flag is copied for activity elements.
        projectConstructBill.setProjectID(projectID);
        projectConstructBill.setParentID(activityID);
        projectConstructBill.setCode(activityElementBill.getCode());
        projectConstructBill.setUseCode(activityElementBill.getUseCode());
        projectConstructBill.setName(activityElementBill.getName());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(activityElementID);
        save(projectConstructBill);
    }

    // 里程碑表数据向项目结构表中插入一行或者更新一行
    public void Milestone2ProjectConstruct() throws Throwable {
        PS_Milestone milestoneBill = PS_Milestone.parseDocument(getDocument());
        Long milestoneID = milestoneBill.getSOID();
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(milestoneID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(milestoneID);
            projectConstructBill.setAttributeType("PS_Milestone");
            projectConstructBill.setClientID(milestoneBill.getClientID()); // 设置客户ID
        }
        // The 0 is only an initial value; both branches below replace it with the project ID found
        // through the parent's structure row.
        Long projectID = 0L;
        // Example: a milestone with activity 300 gets parent 300 and that activity's project. A
        // milestone with activity 0 falls back to its WBS element, which then must have a
        // structure row of its own.
        if (milestoneBill.getActivityID() > 0) // 里程碑不一定从属于活动，活动ID有可能为零
        {
            Long activityID = milestoneBill.getActivityID();
            projectID = PS_ProjectConstruct.load(this.getMidContext(), activityID).getProjectID(); // 根据活动ID找到项目ID
            projectConstructBill.setParentID(activityID);
        } else {
            Long wbsID = milestoneBill.getWBSElementID();
            projectID = PS_ProjectConstruct.load(this.getMidContext(), wbsID).getProjectID(); // 根据WBS元素ID找到项目ID
            projectConstructBill.setParentID(wbsID);
        }
        projectConstructBill.setProjectID(projectID);
        projectConstructBill.setCode(milestoneBill.getCode());
        projectConstructBill.setUseCode(milestoneBill.getUseCode());
        projectConstructBill.setName(milestoneBill.getName());
        projectConstructBill.setEnable(milestoneBill.getEnable());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(milestoneID);
        save(projectConstructBill);
    }

    // 物料组件表数据向项目结构表中插入一行或者更新一行
    public void MaterialComponent2ProjectConstruct() throws Throwable {
        PS_MaterialComponent materialComponentBill = PS_MaterialComponent.parseDocument(getDocument());
        Long materialComponentID = materialComponentBill.getSOID();
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(materialComponentID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(materialComponentID);
            projectConstructBill.setAttributeType("PS_MaterialComponent");
            projectConstructBill.setClientID(materialComponentBill.getClientID()); // 设置客户ID
        }
        Long activityID = materialComponentBill.getActivityID();
        // The material component's project comes from the activity's structure row, so the
        // activity must already be synced. The parent is always the activity.
        Long projectID = PS_ProjectConstruct.load(this.getMidContext(), activityID).getProjectID(); // 根据活动ID找到项目ID
        projectConstructBill.setParentID(activityID);
        projectConstructBill.setProjectID(projectID);

        projectConstructBill.setCode(materialComponentBill.getCode());
        // The use code is filled from the component's code, as for projects, networks and
        // activities.
        projectConstructBill.setUseCode(materialComponentBill.getCode());
        projectConstructBill.setName(materialComponentBill.getName());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(materialComponentID);
        save(projectConstructBill);
    }

    // 文档管理数据向项目结构表中插入一行或者更新一行
    public void PSDocData2ProjectConstruct() throws Throwable {
        PS_DocumentManage documentBill = PS_DocumentManage.parseDocument(getDocument());
        Long documentID = documentBill.getSOID();
        PS_ProjectConstruct projectConstructBill = PS_ProjectConstruct.loader(this.getMidContext()).SOID(documentID).load();
        if (projectConstructBill == null) {
            projectConstructBill = this.newBillEntity(PS_ProjectConstruct.class);
            projectConstructBill.setSOID(documentID);
            projectConstructBill.setAttributeType("PS_DocumentManage");
            projectConstructBill.setClientID(documentBill.getClientID()); // 设置客户ID
        }
        Long wbsID = documentBill.getWBSElementID();
        // The document's parent is always its WBS element, and the project ID comes from that
        // element's structure row, so the element must be synced before its documents.
        Long projectID = PS_ProjectConstruct.load(this.getMidContext(), wbsID).getProjectID(); // 根据WBS元素ID找到项目ID

        projectConstructBill.setParentID(wbsID);
        projectConstructBill.setProjectID(projectID);

        projectConstructBill.setCode(documentBill.getCode());
        // Code, use code and name are refreshed on every save; no enable flag is copied for
        // documents.
        projectConstructBill.setUseCode(documentBill.getUseCode());
        projectConstructBill.setName(documentBill.getName());

        DataTable d = projectConstructBill.getDataTable("EPS_ProjectConstruct");
        d.setLong(0, "OID", d.getLong("SOID"));
        projectConstructBill.document.setOID(documentID);
        save(projectConstructBill);
    }

    // 判断WBS元素是否允许统计
    // 首先判断发票明细中是否有该WBS元素，再判断总账发票中是否有该WBS元素。
    // 如果发票明细中无该WBS元素，且总账发票中无该WBS元素，则认为WBS元素的统计状态为可用。
    public boolean IsStatisticalEnable(Long wbsElementID) throws Throwable {
        // For a new document no queries are made and the element is reported as allowed.
        if (getDocument().isNew()) {
            return true;
        }
        // Rows are queried from two sources, incoming invoice details and general account
        // invoices, both filtered by this WBS element. A match in either list gives false; a null
        // list and an empty list both count as unused.
        List<EMM_IncomingInvoiceDtl> incomingInvoiceDtlList = EMM_IncomingInvoiceDtl.loader(this.getMidContext())
                .WBSElementID(wbsElementID).loadList();
        List<EMM_GeneralAccountInvoice> generalAccountInvoiceList = EMM_GeneralAccountInvoice.loader(this.getMidContext())
                .WBSElementID(wbsElementID).loadList();
        if ((incomingInvoiceDtlList != null && !incomingInvoiceDtlList.isEmpty())
                || (generalAccountInvoiceList != null && !generalAccountInvoiceList.isEmpty())) {
            return false;
        }
        return true;
    }

    // 判断WBS元素是否允许计划元素
    // 如果计划文件简档激活了计划元素，且成本估算记录行中用到了该WBS元素，则不可用
    public boolean IsPlanningElementEnable(Long wbsElementID) throws Throwable {
        if (getDocument().isNew()) {
            return true;
        }
        // The WBS element is loaded only to find its project, whose planning profile decides
        // whether the planning-element restriction applies at all.
        EPS_WBSElement wbsBill = EPS_WBSElement.load(this.getMidContext(), wbsElementID);
        Long projectID = wbsBill.getProjectID();
        EPS_Project projectBill = EPS_Project.load(this.getMidContext(), projectID);
        Long planningProfileID = projectBill.getPlanningProfileID(); // 该项目对应的计划文件简档
        // Stays 0 (inactive) when the project has no planning profile (ID 0 or less). In that case
        // the method returns true whatever cost-plan rows exist.
        int isPlanningElementActive = 0;
        if (planningProfileID > 0) {
            EPS_PlanningProfile planningProfileBill = EPS_PlanningProfile.load(this.getMidContext(), planningProfileID);
            isPlanningElementActive = planningProfileBill.getIsPlanningElement(); // 是否激活计划元素
        }
        // Only cost and revenue plan detail rows with plan category "1" for this WBS element are
        // considered. The list is loaded even when the profile is inactive.
        List<ECO_ObjectCostRevPlanDtl> objectCostRevPlanDtlList = ECO_ObjectCostRevPlanDtl.loader(this.getMidContext())
                .WBSElementID(wbsElementID).PlanCategory("1").loadList();
        // Both conditions must hold to return false. Example: profile flag 1 and two category-1
        // rows gives false; flag 1 and no rows gives true; flag 0 with rows gives true.
        if (isPlanningElementActive != 0 && objectCostRevPlanDtlList != null && !objectCostRevPlanDtlList.isEmpty()) {
            return false;
        }
        return true;
    }

    // 判断WBS元素是否允许计费元素
    // 如果成本估算记录行中用到了，则该WBS元素不能设置为计费元素
    public boolean IsBillingElementEnable(Long wbsElementID) throws Throwable {
        if (getDocument().isNew()) {
            return true;
        }
        // Here only plan category "2" rows are checked, and no planning profile is consulted, so
        // any such row for the WBS element blocks it from being a billing element.
        List<ECO_ObjectCostRevPlanDtl> objectCostRevPlanDtlList = ECO_ObjectCostRevPlanDtl.loader(this.getMidContext())
                .WBSElementID(wbsElementID).PlanCategory("2").loadList();
        if (objectCostRevPlanDtlList != null && !objectCostRevPlanDtlList.isEmpty()) {
            return false;
        }
        return true;
    }

}
