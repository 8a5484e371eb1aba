/*
 * Places "W" business locks through BusinessLockFormula on project-system records: projects, WBS
 * elements, networks, activities and standard projects. Structure lock keys are the client ID
 * followed by a comma-separated ID path from getIDss, which walks the WBS parent chain with getIDs
 * and pads the unused positions with zeroPlaceholder. Network and activity locks start from their
 * WBS element's path and put their own IDs into the first zero slots. They also lock any
 * reservation or purchase requisition bill linked to the network. addLockFormConstruct picks a
 * branch by form key, and each branch repeats the logic of the matching per-type method.
 */
package com.vellelia.erp.ps.lock;

import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.EPS_StandardProject;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.ps.procurement.ProjectTransferUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class PS_LockFormula extends EntityContextAction {

	public PS_LockFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Filler for path positions below the locked object. The network and activity code finds the
	 * first ",0" or ",0,0" to insert its IDs, so it depends on this value being "0".
	 */
	String zeroPlaceholder = "0";

	/**
	 * Builds the lock path as: project ID, then the WBS ancestors from the top-most down, then
	 * objectID, then "0" fillers. Example: project 100 with WBS 300 under WBS 200 under the
	 * project gives "100,200,300,0,0,0,0".
	 */
	public String getIDss(Long objectID) throws Throwable {
		String idss = "";
		EPS_ProjectConstruct projectConstruct = EPS_ProjectConstruct.loader(_context)//
				.OID(objectID)//
				.load();
		// The project ID comes from the construct record. When there is no record, the head field
		// SOID of a new PS_Project document is used instead.
		if (projectConstruct != null) {
			idss += projectConstruct.getProjectID();
		} else {
			RichDocument document = getDocument();
			// 如果是项目新建草稿单据
			if (document.isNew() && document.getMetaForm().getKey().equalsIgnoreCase("PS_Project")) {
				idss += document.getHeadFieldValue("SOID");
			}
		}
        
		List<String> ids = new ArrayList<String>();
		ids = getIDs(ids, objectID);
		// getIDs returns the nearest parent first, so walking the list backwards writes the
		// ancestors from the top of the tree down.
		if (ids.size() > 0) {
			for (int i = ids.size() - 1; i >= 0; i--) {
				idss += ",";
				idss += ids.get(i);
			}
		}
		
		// The loop runs from field count + 2 up to 7. It appends objectID once, then one zero per
		// pass, which brings the path to seven fields. With one field, for example, it adds
		// objectID and five zeros. With six or more fields the loop never runs, so even objectID
		// is left out.
		String[] tt = idss.split(",");
			for (int i = tt.length + 2; i < 8; i++) {
				if(i == tt.length + 2){
					idss += ","+objectID;
				}
				idss += ","+zeroPlaceholder;
			}
		return idss;
	}
	
	/**
	 * Appends the ancestor WBS IDs of objectID to ids, nearest parent first. It recurses on each
	 * parent while that parent ID is positive and differs from the project ID. The load is limited
	 * to PS_WBSElement constructs, so a missing or non-WBS record ends the walk. It returns the
	 * same list it was given.
	 */
	public List<String> getIDs(List<String> ids,Long objectID) throws Throwable 
	{
		EPS_ProjectConstruct projectConstruct = EPS_ProjectConstruct.loader(_context)//
				.OID(objectID)//
				.AttributeType("PS_WBSElement")//
				.load();
		//wbs
		if(projectConstruct != null && projectConstruct.getParentID() > 0 && !projectConstruct.getParentID().equals(projectConstruct.getProjectID()))
		{
			// The parent is added before recursing, and this ordering is what puts the nearest
			// parent first.
			ids.add(projectConstruct.getParentID()+"");
			getIDs(ids,projectConstruct.getParentID());
		}
		return ids;
	}
	
	
	public Long getClusterID(){
		return 0L;
	}
	
	/**
	 * Runs the lock logic for the form named by formKey. PS_MaterialComponent and any unrecognized
	 * key take no lock. The project branch locks PS_ProjectConstruct before PS_Project, which is
	 * the reverse of addLockFormProject.
	 */
	public void addLockFormConstruct(String formKey,Long objectID) throws Throwable 
	{
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		if(formKey.equals("PS_Project"))
		{
			EPS_Project project = EPS_Project.loader(_context)//
					.OID(objectID)//
					.load();
			String desc = project.getCode()+project.getName();
			
			String idss = "";
			// A project's path is its ID followed by six zeros: 100 gives "100,0,0,0,0,0,0". This
			// has the same seven fields as a path from getIDss.
			for (int i = 0; i < 6; i++) {
				if(i == 0)
					idss += objectID;
				idss += ","+zeroPlaceholder;
			}
			lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",
					TypeConvertor.toString(_context.getClientID())+","+idss, 
					desc, "W");
			lock.addLock("PS_Project", "PS_Project",//锁对象编号
						TypeConvertor.toString(_context.getClientID())+","+idss, 
						desc, "W");
		}
		else if(formKey.equals("PS_WBSElement"))
		{
			EPS_WBSElement wbs = EPS_WBSElement.loader(_context)//
					.OID(objectID)//
					.load();
			String desc = wbs.getCode()+wbs.getName();
			String idss = getIDss(objectID);
			lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
					TypeConvertor.toString(_context.getClientID())+","+idss, 
					desc, "W");
			lock.addLock("PS_WBSElement", "PS_WBSElement",
					TypeConvertor.toString(_context.getClientID())+","+idss, 
					desc, "W");
		}
		else if(formKey.equals("PS_Network"))
		{
			EPS_Network network = EPS_Network.loader(_context)//
					.OID(objectID)//
					.load();
			String desc = network.getCode()+network.getName();
			// The WBS path has zeros after the WBS ID, so replacing the first ",0" puts the
			// network ID into the next slot. For WBS path "100,300,0,0,0,0,0" and network 500, the
			// result is "100,300,500,0,0,0,0".
			String idss = getIDss(network.getWBSElementID())
					.replaceFirst(",0", ","+TypeConvertor.toString(objectID));
			
			// Both bill IDs are looked up by the network. Each bill is locked only when its ID is
			// positive.
			Long reservationBillID=ProjectTransferUtil.GetNetworkReservationBillID(this, objectID);
			Long purchaseRequisitionBillID=ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, objectID);
			
			lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
					TypeConvertor.toString(_context.getClientID())+","+idss, desc, "W");
			lock.addLock("PS_Network", "PS_Network",
					TypeConvertor.toString(_context.getClientID())+","+idss,desc, "W");
			
			// The reservation key has the network's plant ID between the client ID and the bill
			// ID. The purchase requisition key has only the client ID and the bill ID.
			if(reservationBillID>0)
				lock.addLock("MM_Reservation", "MM_Reservation",
						TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(network.getPlantID())+","+TypeConvertor.toString(reservationBillID),
						"网络("+network.getCode()+")-预留", "W");
			
			if(purchaseRequisitionBillID>0)
				lock.addLock("MM_PurchaseRequisition", "MM_PurchaseRequisition",
						TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(purchaseRequisitionBillID),
						"网络("+network.getCode()+")-采购申请", "W");
			
		}
		else if(formKey.equals("PS_Activity"))
		{
			EPS_Activity activity = EPS_Activity.loader(_context)//
					.OID(objectID)//
					.load();
			String desc = activity.getCode()+activity.getName();
			// An activity has no WBS link of its own. Its path and its bill lookups both go
			// through its network.
			Long networkID = activity.getNetworkID();
			EPS_Network network = EPS_Network.loader(_context)//
					.OID(networkID)//
					.load();
			// Replacing the first two zero fields puts the network ID and then the activity ID
			// into the path. For "100,300,0,0,0,0,0", network 500 and activity 600, the result is
			// "100,300,500,600,0,0,0".
			String idss = getIDss(network.getWBSElementID())
					.replaceFirst(",0,0", ","+TypeConvertor.toString(networkID)+","+TypeConvertor.toString(objectID));
			
			Long reservationBillID=ProjectTransferUtil.GetNetworkReservationBillID(this, networkID);
			Long purchaseRequisitionBillID=ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, networkID);
			
			lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
					TypeConvertor.toString(_context.getClientID())+","+idss, desc, "W");
			lock.addLock("PS_Activity", "PS_Activity",
					TypeConvertor.toString(_context.getClientID())+","+idss,desc, "W");
			
			if(reservationBillID>0)
				lock.addLock("MM_Reservation", "MM_Reservation",
						TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(network.getPlantID())+","+TypeConvertor.toString(reservationBillID),
						"作业("+activity.getCode()+")-预留", "W");
			
			if(purchaseRequisitionBillID>0)
				lock.addLock("MM_PurchaseRequisition", "MM_PurchaseRequisition",
						TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(purchaseRequisitionBillID),
						"作业("+activity.getCode()+")-采购申请", "W");
			
		}
		else if(formKey.equals("PS_MaterialComponent"))
		{
			//材料不加锁
		}
	}
	
	/**
	 * Same locks as the PS_Project branch of addLockFormConstruct, except that PS_Project is
	 * locked before PS_ProjectConstruct.
	 */
	public void addLockFormProject(Long objectID) throws Throwable 
	{
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		EPS_Project project = EPS_Project.loader(_context)//
				.OID(objectID)//
				.load();
		String desc = project.getCode()+project.getName();
		
		String idss = "";
		for (int i = 0; i < 6; i++) {
			if(i == 0)
				idss += objectID;
				idss += ","+zeroPlaceholder;
		}
		lock.addLock("PS_Project", "PS_Project",//锁对象编号
				TypeConvertor.toString(_context.getClientID())+","+idss, 
				desc, "W");
		lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
				TypeConvertor.toString(_context.getClientID())+","+idss, 
				desc, "W");
	}
	
	/**
	 * Same locks and path as the PS_WBSElement branch of addLockFormConstruct. The WBS record is
	 * loaded through getMidContext() rather than _context.
	 */
	public void addLockFormWBSElement(Long objectID) throws Throwable 
	{
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		EPS_WBSElement wbs = EPS_WBSElement.loader(getMidContext())//
				.OID(objectID)//
				.load();
		String desc = wbs.getCode()+wbs.getName();
		String idss = getIDss(objectID);
		lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
				TypeConvertor.toString(_context.getClientID())+","+idss, 
				desc, "W");
		lock.addLock("PS_WBSElement", "PS_WBSElement",
				TypeConvertor.toString(_context.getClientID())+","+idss, 
				desc, "W");
	}
	
	 
	
	/**
	 * Same locks as the PS_Network branch of addLockFormConstruct. Bill locks are taken only for
	 * positive IDs found for this network.
	 */
	public void addLockFormNetwork(Long objectID) throws Throwable 
	{
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		EPS_Network network = EPS_Network.loader(_context)//
				.OID(objectID)//
				.load();
		String desc = network.getCode()+network.getName();
		String idss = getIDss(network.getWBSElementID())
				.replaceFirst(",0", ","+TypeConvertor.toString(objectID));
		
		Long reservationBillID=ProjectTransferUtil.GetNetworkReservationBillID(this, objectID);
		Long purchaseRequisitionBillID=ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, objectID);
		
		lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
				TypeConvertor.toString(_context.getClientID())+","+idss, desc, "W");
		lock.addLock("PS_Network", "PS_Network",
				TypeConvertor.toString(_context.getClientID())+","+idss,desc, "W");
		
		if(reservationBillID>0)
			lock.addLock("MM_Reservation", "MM_Reservation",
					TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(network.getPlantID())+","+TypeConvertor.toString(reservationBillID),
					"网络("+network.getCode()+")-预留", "W");
		
		if(purchaseRequisitionBillID>0)
			lock.addLock("MM_PurchaseRequisition", "MM_PurchaseRequisition",
					TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(purchaseRequisitionBillID),
					"网络("+network.getCode()+")-采购申请", "W");
	}
	
	/**
	 * Same locks as the PS_Activity branch of addLockFormConstruct. The reservation and
	 * requisition are the ones found for the activity's network.
	 */
	public void addLockFormActivity(Long objectID) throws Throwable 
	{
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		EPS_Activity activity = EPS_Activity.loader(_context)//
				.OID(objectID)//
				.load();
		String desc = activity.getCode()+activity.getName();
		Long networkID = activity.getNetworkID();
		EPS_Network network = EPS_Network.loader(_context)//
				.OID(networkID)//
				.load();
		String idss = getIDss(network.getWBSElementID())
				.replaceFirst(",0,0", ","+TypeConvertor.toString(networkID)+","+TypeConvertor.toString(objectID));
		
		Long reservationBillID=ProjectTransferUtil.GetNetworkReservationBillID(this, networkID);
		Long purchaseRequisitionBillID=ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, networkID);
		
		lock.addLock("PS_ProjectConstruct", "PS_ProjectConstruct",//锁对象编号
				TypeConvertor.toString(_context.getClientID())+","+idss, desc, "W");
		lock.addLock("PS_Activity", "PS_Activity",
				TypeConvertor.toString(_context.getClientID())+","+idss,desc, "W");
		
		if(reservationBillID>0)
			lock.addLock("MM_Reservation", "MM_Reservation",
					TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(network.getPlantID())+","+TypeConvertor.toString(reservationBillID),
					"作业("+activity.getCode()+")-预留", "W");
		
		if(purchaseRequisitionBillID>0)
			lock.addLock("MM_PurchaseRequisition", "MM_PurchaseRequisition",
					TypeConvertor.toString(getClientID())+","+TypeConvertor.toString(purchaseRequisitionBillID),
					"作业("+activity.getCode()+")-采购申请", "W");
	}
	
	public void addLockFormBudget(String formKey,Long objectID ,Long budgetID)
	{
		//没有这个锁对象
	}
	
	/**
	 * Standard projects take only the PS_StandardProject lock, with the objectID-plus-six-zeros
	 * path and no construct lock.
	 */
	public void addLockStandardProject(Long objectID) throws Throwable 
	{
		BusinessLockFormula lock = new BusinessLockFormula(_context);
		EPS_StandardProject project = EPS_StandardProject.loader(_context)//
				.OID(objectID)//
				.load();
		String desc = project.getCode()+project.getName();
		
		String idss = "";
		for (int i = 0; i < 6; i++) {
			if(i == 0)
				idss += objectID;
				idss += ","+zeroPlaceholder;
		}
		lock.addLock("PS_StandardProject", "PS_StandardProject",//锁对象编号
				TypeConvertor.toString(_context.getClientID())+","+idss, 
				desc, "W");
	}
}
