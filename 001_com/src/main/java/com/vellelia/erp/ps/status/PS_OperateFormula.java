/*
 * Moves project structure objects (project, WBS element, network, activity, activity element) from
 * CRTD to REL, TECO and CLSD and back again. It also deletes those objects, turns activity and
 * material-component demand into purchase requisitions and reservations, and answers
 * planning-year, budget, cost and settlement lookups. Each object carries EGS_ObjectSystemStatus
 * rows, and the three status helpers at the top read and flip their IsStatusSelect flags. Every
 * transition then rebuilds the SystemStatus text, sets BaseSystemStatus (10, 20, 30 or 40, as
 * getStatusLevelById maps them) and saves. Release processes demand before marking objects REL and
 * marks parents PREL afterwards; TECO and CLOSE finish the children before the parent.
 */
package com.vellelia.erp.ps.status;

import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Division;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_ActivityElement;
import com.vellelia.erp.billentity.EPS_AssignSettlementToProject;
import com.vellelia.erp.billentity.EPS_BillingPlanType;
import com.vellelia.erp.billentity.EPS_BudgetHead;
import com.vellelia.erp.billentity.EPS_ChangeDates4BillPlanDtl;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkType;
import com.vellelia.erp.billentity.EPS_PlanningProfile;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.EPS_ProjectProfile;
import com.vellelia.erp.billentity.EPS_StatusProfileItem;
import com.vellelia.erp.billentity.EPS_UnitCostEstimateHead;
import com.vellelia.erp.billentity.EPS_WBSCostPlanHead;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EPS_WBSRevenuesPlanHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_BillPlanDtl;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.PS_Activity;
import com.vellelia.erp.billentity.PS_ActivityElement;
import com.vellelia.erp.billentity.PS_ChangeDates4BillingPlan;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_Milestone;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_NetworkProfile;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectConstruct;
import com.vellelia.erp.billentity.PS_UnitCostEstimate;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.co.settle.CostOrderSettlement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.ps.function.NetworkCostEstimate;
import com.vellelia.erp.ps.procurement.ProjectTransferUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All work goes through the inherited context. getMidContext supplies the loaders, and save,
 * delete and newBillEntity create or persist bill entities, so each method writes to storage as it
 * runs instead of handing data back to a caller. Methods marked with the Document value scope read
 * the current form through getDocument and parse it into a typed bill. The other methods load
 * their objects by ID.
 */
public class PS_OperateFormula extends EntityContextAction {
	/**
	 * The context is only handed to EntityContextAction. The class declares no fields, so one
	 * instance can run any of these methods in any order.
	 */
	public PS_OperateFormula(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/*------------------------------------------------------系统状态设置--------------------------------------------------------*/
	// 功能描述:获取对象的系统状态描述字符串
	public String getObjSystemStatus(List<EGS_ObjectSystemStatus> egs_objectSystemStatuss) throws Throwable {
		// Joins the codes of the selected rows in list order. Each selected row appends a space
		// and its code, and the leading space is cut off at the end. Example: rows CRTD(1),
		// REL(0), TECO(1) build " CRTD TECO", which is returned as "CRTD TECO". One SystemStatus
		// load is made per selected row.
		StringBuilder result = new StringBuilder();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : egs_objectSystemStatuss) {
			if (dataObjectSystemStatus.getIsStatusSelect() == 1) {
				SystemStatus dataSystemStatus = SystemStatus.load(this.getMidContext(),
						dataObjectSystemStatus.getSystemStatusID());
				result.append(" " + dataSystemStatus.getCode());
			}
		}
		// With no selected rows the builder is empty, so an empty string is returned instead of
		// calling substring on it.
		if (result.length() > 0)
			return result.toString().substring(1);
		else
			return "";
	}

	// 功能描述:获取对象系统状态是否选中标记
	public int getObjSystemStatusSelect(List<EGS_ObjectSystemStatus> egs_objectSystemStatuss, String code)
			throws Throwable {
		int result = 0;
		// Resolves the code to a status ID, then reads IsStatusSelect from the first row carrying
		// that ID. A missing row yields 0, so callers cannot tell an absent status from an
		// unselected one. The release, UnTECO and UnCLOSE methods treat any value other than 1 as
		// "not in this status" and return early.
		SystemStatus dataSystemStatus = SystemStatus.loader(this.getMidContext()).Code(code).loadNotNull();
		List<EGS_ObjectSystemStatus> list = EntityUtil.filter(egs_objectSystemStatuss,
				EntityUtil.toMap("SystemStatusID", dataSystemStatus.getID()));
		// A filter result that is null or empty leaves the result at 0.
		if (list != null && list.size() > 0)
			result = list.get(0).getIsStatusSelect();
		return result;
	}

	// 功能描述:根据Code设置当前对象系统状态的选中标记,设置成功返回True
	public boolean setObjSystemStatusSelect(List<EGS_ObjectSystemStatus> egs_objectSystemStatuss, String code,
			int isSelect, Long preSystemStatusID) throws Throwable {
		boolean result = false;
		// Only the first row with the resolved status ID is changed. Its PreSystemStatusID is
		// overwritten with the given value, even when that value is 0, so deselecting a row also
		// wipes the prior-status link it held.
		SystemStatus dataSystemStatus = SystemStatus.loader(this.getMidContext()).Code(code).loadNotNull();
		List<EGS_ObjectSystemStatus> list = EntityUtil.filter(egs_objectSystemStatuss,
				EntityUtil.toMap("SystemStatusID", dataSystemStatus.getID()));
		// A false return means the object has no row for this status yet. Every transition helper
		// tests this result and appends the row itself when it gets false.
		if (list != null && list.size() > 0) {
			list.get(0).setIsStatusSelect(isSelect);
			list.get(0).setPreSystemStatusID(preSystemStatusID);
			result = true;
		}
		return result;
	}

	// 功能描述:根据SystemStatusID设置当前对象系统状态的选中标记,设置成功返回True
	public boolean setObjSystemStatusSelect(List<EGS_ObjectSystemStatus> egs_objectSystemStatuss,
			Long systemStatusID, int isSelect, Long preSystemStatusID) throws Throwable {
		boolean result = false;
		// Works like the code-based overload but skips the code lookup, for callers that already
		// hold an ID such as a stored PreSystemStatusID. An ID with no matching row changes
		// nothing and returns false.
		List<EGS_ObjectSystemStatus> list = EntityUtil.filter(egs_objectSystemStatuss,
				EntityUtil.toMap("SystemStatusID", systemStatusID));
		if (list != null && list.size() > 0) {
			list.get(0).setIsStatusSelect(isSelect);
			list.get(0).setPreSystemStatusID(preSystemStatusID);
			result = true;
		}
		return result;
	}

	// 功能描述:保存项目事件
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void Project_Save() throws Throwable {
		// Handles saving the project form. A new project starts at BaseSystemStatus 10 with
		// exactly one status row, CRTD, selected. For an existing project, only a change of user
		// status is checked, against the project profile.
		PS_Project dataProject = PS_Project.parseDocument(this.getDocument());
		if (dataProject.eps_project().isAddnew() == true) {// 如果是新建的项目
			dataProject.setBaseSystemStatus(10);
			EGS_ObjectSystemStatus dataObjectSystemStatus = dataProject.newEGS_ObjectSystemStatus();
			// The CRTD status ID is resolved by code, so the status master data must contain that
			// code for a new project to be saved.
			SystemStatus dataSystemStatus = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull();// 系统状态
			dataObjectSystemStatus.setSystemStatusID(dataSystemStatus.getID());
			dataObjectSystemStatus.setIsStatusSelect(1);// 默认设置为CRTD状态
			// The header text is rebuilt after the row is added, so a new project shows the CRTD
			// code immediately.
			dataProject.setSystemStatus(
					this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		} else {// 修改的项目
			String oldUserStatus = "";
			DataTable dt_project = dataProject.getDataTable("EPS_Project");
			// This reads the UserStatus value as stored before the current edit; comparing it with
			// the edited value is the only way the change is detected.
			Object oValue = dt_project.getOriginalObject(0, "UserStatus");

			// A null stored value means the project had no user status, and the empty string then
			// makes the check below be skipped.
			if (oValue != null)
				oldUserStatus = oValue.toString();
			String newUserStatus = dataProject.getUserStatus();
			// The check runs only when there was an earlier user status and the new one differs
			// ignoring case. Setting a user status for the first time is therefore never
			// validated, and "e1" to "E1" passes without a check.
			if (oldUserStatus.length() > 0 && !(newUserStatus.equalsIgnoreCase(oldUserStatus))) {
				Long projectProfileID = dataProject.getProjectProfileID();
				// The project profile names the status profile whose items define which
				// user-status moves are allowed. checkUserStatusChange throws when a move breaks
				// that profile's number range.
				EPS_ProjectProfile profile = EPS_ProjectProfile.load(this.getMidContext(), projectProfileID);
				checkUserStatusChange(profile.getProjectDefinitionStatusProfile(), oldUserStatus, newUserStatus);
			}
		}
	}

	/**
	 * Handles saving the WBS element form. A new element inherits its base status and the CRTD,
	 * REL and TECO rows, with their flags, from its parent, so a child created under a released
	 * parent starts out released. An edited element has its user-status change checked against the
	 * project's WBS status profile.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void WBSElement_Save() throws Throwable {
		PS_WBSElement dataWBSElement = PS_WBSElement.parseDocument(this.getDocument());

		if (dataWBSElement.eps_wBSElement().isAddnew() == true) {
			// The three IDs are resolved once and compared against each parent row below.
			Long crtdStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
			Long relStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
			Long tecoStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

			// 先判断父节点
			if (dataWBSElement.getParentID() > 0L && dataWBSElement.getCBSID() <= 0L) {
				// 设置基本状态
				PS_WBSElement parentWBSElement = PS_WBSElement.load(this.getMidContext(),
						dataWBSElement.getParentID());
				// The parent WBS element is the source when ParentID is set and CBSID is not.
				// Otherwise the element's project supplies the base status and rows.
				dataWBSElement.setBaseSystemStatus(parentWBSElement.getBaseSystemStatus());
				// 设置子表信息
				List<EGS_ObjectSystemStatus> list = parentWBSElement.egs_objectSystemStatuss();
				for (EGS_ObjectSystemStatus parentStatus : list) {
					// Only rows for CRTD, REL and TECO are copied, each with its select flag.
					// PREL, CLSD or any other row of the parent is not carried over to the new
					// child.
					if (parentStatus.getSystemStatusID().equals(crtdStatusID)
							|| parentStatus.getSystemStatusID().equals(relStatusID)
							|| parentStatus.getSystemStatusID().equals(tecoStatusID)) {
						EGS_ObjectSystemStatus dataObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
						dataObjectSystemStatus.setSystemStatusID(parentStatus.getSystemStatusID());
						dataObjectSystemStatus.setIsStatusSelect(parentStatus.getIsStatusSelect());
					}
				}

			} else {
				// 设置基本状态
				PS_Project project = PS_Project.load(this.getMidContext(), dataWBSElement.getProjectID());
				// Same copying as above, but the project is the source because the element has no
				// parent element or has a CBSID.
				dataWBSElement.setBaseSystemStatus(project.getBaseSystemStatus());

				List<EGS_ObjectSystemStatus> list = project.egs_objectSystemStatuss();
				for (EGS_ObjectSystemStatus projectStatus : list) {
					if (projectStatus.getSystemStatusID().equals(crtdStatusID)
							|| projectStatus.getSystemStatusID().equals(relStatusID)
							|| projectStatus.getSystemStatusID().equals(tecoStatusID)) {
						EGS_ObjectSystemStatus dataObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
						dataObjectSystemStatus.setSystemStatusID(projectStatus.getSystemStatusID());
						dataObjectSystemStatus.setIsStatusSelect(projectStatus.getIsStatusSelect());
					}
				}
			}

			// The text is built from the copied rows. Example: a parent with CRTD 0 and REL 1
			// gives a child whose text is just the REL code.
			dataWBSElement.setSystemStatus(
					this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		}
		// 修改的项目
		else {
			String oldUserStatus = "";
			DataTable dt_WBSElement = dataWBSElement.getDataTable("EPS_WBSElement");
			Object oValue = dt_WBSElement.getOriginalObject(0, "UserStatus");

			if (oValue != null)
				oldUserStatus = oValue.toString();
			String newUserStatus = dataWBSElement.getUserStatus();
			if (oldUserStatus.length() > 0 && !(newUserStatus.equalsIgnoreCase(oldUserStatus))) {
				Long projectID = dataWBSElement.getProjectID();
				EPS_Project epsProject = EPS_Project.load(this.getMidContext(), projectID);
				// WBS user statuses are checked against the status profile stored on the project,
				// through WBSStatusProfileID.
				checkUserStatusChange(epsProject.getWBSStatusProfileID(), oldUserStatus, newUserStatus);
			}
		}
	}

	/**
	 * Handles saving the network form. A new network takes its status rows from its WBS element
	 * when one is set, and from the project otherwise. An edited network checks user-status
	 * changes against the status profile of its network type.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void Network_Save() throws Throwable {
		PS_Network dataNetwork = PS_Network.parseDocument(this.getDocument());

		if (dataNetwork.eps_network().isAddnew() == true) {
			Long crtdStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
			Long relStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
			Long tecoStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

			// 先判断父节点
			if (dataNetwork.getWBSElementID() > 0L) {
				// 设置基本状态
				PS_WBSElement wbsElement = PS_WBSElement.load(this.getMidContext(), dataNetwork.getWBSElementID());
				// When a WBS element is set, the element's base status is copied together with its
				// CRTD, REL and TECO rows.
				dataNetwork.setBaseSystemStatus(wbsElement.getBaseSystemStatus());
				// 设置子表信息
				List<EGS_ObjectSystemStatus> list = wbsElement.egs_objectSystemStatuss();
				for (EGS_ObjectSystemStatus data : list) {
					if (data.getSystemStatusID().equals(crtdStatusID)
							|| data.getSystemStatusID().equals(relStatusID)
							|| data.getSystemStatusID().equals(tecoStatusID)) {
						EGS_ObjectSystemStatus dataObjectSystemStatus = dataNetwork.newEGS_ObjectSystemStatus();
						dataObjectSystemStatus.setSystemStatusID(data.getSystemStatusID());
						dataObjectSystemStatus.setIsStatusSelect(data.getIsStatusSelect());
					}
				}
			} else {
				// 设置子表信息
				List<EGS_ObjectSystemStatus> list = PS_Project
						.load(this.getMidContext(), dataNetwork.getProjectID()).egs_objectSystemStatuss();
				// Without a WBS element, the project is the source of the CRTD, REL and TECO rows.
				for (EGS_ObjectSystemStatus data : list) {
					if (data.getSystemStatusID().equals(crtdStatusID)
							|| data.getSystemStatusID().equals(relStatusID)
							|| data.getSystemStatusID().equals(tecoStatusID)) {
						EGS_ObjectSystemStatus dataObjectSystemStatus = dataNetwork.newEGS_ObjectSystemStatus();
						dataObjectSystemStatus.setSystemStatusID(data.getSystemStatusID());
						dataObjectSystemStatus.setIsStatusSelect(data.getIsStatusSelect());
					}
				}
			}

			dataNetwork.setSystemStatus(
					this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		} else {// 修改的项目
			String oldUserStatus = "";
			// The stored UserStatus of the EPS_Network header before this edit. A null value means
			// no earlier status, and the check is skipped.
			Object oValue = dataNetwork.getDataTable("EPS_Network").getOriginalObject(0, "UserStatus");
			if (oValue != null)
				oldUserStatus = oValue.toString();
			String newUserStatus = dataNetwork.getUserStatus();
			if (oldUserStatus.length() > 0 && !(newUserStatus.equalsIgnoreCase(oldUserStatus))) {
				Long networkTypeID = dataNetwork.getNetworkTypeID();
				// The network type record provides the status profile used to validate network
				// user statuses.
				EPS_NetworkType basicData = EPS_NetworkType.load(this.getMidContext(), networkTypeID);
				checkUserStatusChange(basicData.getStatusProfileID(), oldUserStatus, newUserStatus);
			}
		}
	}

	/**
	 * Handles saving the activity form. A new activity inherits its base status and the CRTD, REL
	 * and TECO rows from its network. Edited activities get no user-status check here.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void Activity_Save() throws Throwable {
		PS_Activity dataActivity = PS_Activity.parseDocument(this.getDocument());
		
		// Category 4 forces the activity quantity to 1 on every save, new or edited, before any
		// status handling.
		if(dataActivity.getActivityCategory() == 4){
			dataActivity.setActivityQuantity(new BigDecimal(1));
		}
		
		if (dataActivity.eps_activity().isAddnew() == true) {
			Long networkID = dataActivity.getNetworkID();

			Long crtdStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
			Long relStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
			Long tecoStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

			// The network is loaded by the activity's NetworkID. Its base status and rows are the
			// only source of a new activity's status.
			PS_Network dataNetwork = PS_Network.load(this.getMidContext(), networkID);
			// 设置基本状态
			dataActivity.setBaseSystemStatus(dataNetwork.getBaseSystemStatus());
			// 设置子表信息
			List<EGS_ObjectSystemStatus> list = dataNetwork.egs_objectSystemStatuss();
			for (EGS_ObjectSystemStatus data : list) {
				if (data.getSystemStatusID().equals(crtdStatusID)
						|| data.getSystemStatusID().equals(relStatusID)
						|| data.getSystemStatusID().equals(tecoStatusID)) {
					EGS_ObjectSystemStatus dataObjectSystemStatus = dataActivity.newEGS_ObjectSystemStatus();
					dataObjectSystemStatus.setSystemStatusID(data.getSystemStatusID());
					dataObjectSystemStatus.setIsStatusSelect(data.getIsStatusSelect());
				}
			}
			// The text is rebuilt from the inherited rows. Example: a network with CRTD 1 gives
			// the new activity the CRTD code.
			dataActivity.setSystemStatus(
					this.getObjSystemStatus(dataActivity.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		}
	}

	/**
	 * generate PurchaseRequisition with PS_Activity
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void Activity_GenPurchaseRequisition() throws Throwable {
		// Saves an activity and, when its settings call for it, writes it into a purchase
		// requisition.
		PS_Activity dataActivity = PS_Activity.parseDocument(this.getDocument());

		// Conversion happens when ResRelevanceORGenOFPurchaseReq is 3, or is 2 and the activity is
		// past base status 10, and only for categories 2 and 4. Example: flag 2 on an activity at
		// base 10 only saves the activity; the same save after release (base 20) also converts it.
		if ((dataActivity.getResRelevanceORGenOFPurchaseReq() == 3 || (dataActivity.getResRelevanceORGenOFPurchaseReq() == 2 && dataActivity.getBaseSystemStatus() > 10))
				&& (dataActivity.getActivityCategory() == 2 || dataActivity.getActivityCategory() == 4)) {

			Long networkID = dataActivity.getNetworkID();

			MM_PurchaseRequisition dataPurchaseRequisition = null;
			// The requisition is chosen in this order. First, the one already linked to the
			// activity. Next, when the network collects requests (GetNetworkCollectRequest returns
			// 1), the network's shared requisition. Otherwise a new requisition, whose header is
			// filled by setPurchaseRequisitionHead.
			Long billID = dataActivity.getPurchaseRequisitionSOID();
			if (billID <= 0L && ProjectTransferUtil.GetNetworkCollectRequest(this, networkID) == 1) {
				billID = ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, networkID);
			}

			if (billID <= 0L) {
				// A new requisition gets its header before any line is added, because the
				// conversions below only append lines.
				dataPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
				ProjectTransferUtil.setPurchaseRequisitionHead(this, dataPurchaseRequisition);
			} else {
				dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), billID);
			}
			// 转采购申请
			if (dataActivity.getActivityCategory() == 2) {
				// Category 2 goes to ConvertActExternalProcessing2PurchaseRequisition and category
				// 4 to ConvertActService2PurchaseRequisition. The outer condition already excludes
				// every other category.
				ProjectTransferUtil.ConvertActExternalProcessing2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);
			} 
			else if (dataActivity.getActivityCategory() == 4) {
				ProjectTransferUtil.ConvertActService2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);
			}
			// Enable is set to 1 before the save. The activity is saved through the SaveObject
			// function string before the requisition gets its own plain save.
			dataActivity.setEnable(1);
			save(dataActivity, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
			save(dataPurchaseRequisition);
		}else{
			// Activities that do not qualify are still saved through the same function string, so
			// this handler also acts as the plain save for the form.
			save(dataActivity, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
		}
	}
	
	/**
	 * 外部处理或服务作业生成采购申请
	 * @param dataActivity
	 * @throws Throwable
	 */
	private void createActivityRequisition(PS_Activity dataActivity) throws Throwable {
		// Builds or extends a requisition for one activity of category 2 or 4. It checks neither
		// the status nor the activity's flag; callers do those checks. Only the requisition is
		// saved here, not the activity.
		Long networkID = dataActivity.getNetworkID();
		if (dataActivity.getActivityCategory() == 2 || dataActivity.getActivityCategory() == 4) {
			MM_PurchaseRequisition dataPurchaseRequisition = null;
			// Same order of choice as in Activity_GenPurchaseRequisition: the linked requisition,
			// then the network's shared one when requests are collected, then a new one with its
			// header set.
			Long billID = dataActivity.getPurchaseRequisitionSOID();
			
			if (billID <= 0L  && ProjectTransferUtil.GetNetworkCollectRequest(this, networkID) == 1) {
				billID = ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, networkID);
			}

			if (billID <= 0L) {
				dataPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
				ProjectTransferUtil.setPurchaseRequisitionHead(this, dataPurchaseRequisition);
			} else {
				dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), billID);
			}
			
			// 转采购申请
			if (dataActivity.getActivityCategory() == 2) {
				ProjectTransferUtil.ConvertActExternalProcessing2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);
			} 
			else if (dataActivity.getActivityCategory() == 4) {
				ProjectTransferUtil.ConvertActService2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);
			}
			// Save happens only inside the category check, so an activity of another category
			// creates no requisition.
			save(dataPurchaseRequisition);
		}
	}
	
	/**
	 * 汇总需求时将作业及其物料组件转入给定的采购申请
	 * @param dataActivity
	 * @param dataPurchaseRequisition
	 * @param dataReservation
	 * @throws Throwable
	 */
	private void convertActivityDemand(PS_Activity dataActivity, MM_PurchaseRequisition dataPurchaseRequisition, MM_Reservation dataReservation) throws Throwable {
		// 转作业
		if (dataActivity.getPurchaseRequisitionSOID() <= 0L && dataActivity.getBaseSystemStatus() == 10 && dataActivity.getResRelevanceORGenOFPurchaseReq() == 2) {
			// 转外部作业、转服务
			if (dataActivity.getActivityCategory() == 2) {
				// Used when the network collects requests: every activity writes into the one
				// requisition passed in, and the caller saves it once at the end. The activity
				// itself is converted only if it has no requisition yet, is still at base status
				// 10 and has flag 2. Categories 2 and 4 pick the external-processing and service
				// conversions.
				ProjectTransferUtil.ConvertActExternalProcessing2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);	
			} 
			else if (dataActivity.getActivityCategory() == 4) {
				ProjectTransferUtil.ConvertActService2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);
			}
		}

		// 转 物料组件
		List<EPS_MaterialComponent> listMaterialComponent = EPS_MaterialComponent.loader(this.getMidContext()).Activity(dataActivity.getID()).loadList();
		// Every material component of the activity is loaded as a full PS_MaterialComponent, so
		// the conversions can write link fields back to it.
		if (listMaterialComponent != null && listMaterialComponent.size() > 0) {
			for (EPS_MaterialComponent dataMaterialComponent : listMaterialComponent) {
				PS_MaterialComponent dataProjectMaterialComponent = PS_MaterialComponent.load(this.getMidContext(),
						dataMaterialComponent.getOID());
					
				// 项目物料行转预留	
				if (dataProjectMaterialComponent.getReservOrDependReqSOID() <= 0L) {
					// A component with no reservation link is converted into a new reservation
					// created by newReservation for that component alone.
					ProjectTransferUtil.ConvertMaterialComponent2Reservation(this, dataProjectMaterialComponent, newReservation());
				}

				// 项目物料行转采购申请
				if (dataProjectMaterialComponent.getProcurementType().equalsIgnoreCase("C") 
						|| dataProjectMaterialComponent.getProcurementType().equalsIgnoreCase("D") 
							|| dataProjectMaterialComponent.getProcurementType().equalsIgnoreCase("E")) {
					// Procurement types C, D and E, compared ignoring case, add a line to the
					// shared requisition. Components of any other type only get the reservation.
					ProjectTransferUtil.ConvertMaterialComponent2PurchaseRequisition(this, dataProjectMaterialComponent, dataPurchaseRequisition);
				}
				// Each component is saved at once, so the links set by the conversions persist
				// while the requisition itself is saved later by the caller.
				save(dataProjectMaterialComponent,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
			}
		}
	}
	
	/**
	 * 不汇总需求时逐个处理作业及其物料组件
	 * @param activity
	 * @throws Throwable
	 */
	private void processActivityComponents(PS_Activity activity) throws Throwable {
		
		// Used when requests are not collected. The activity gets its own requisition only if it
		// has none, is at base status 10 and has flag 2. Each material component is then handled
		// on its own by processMaterialComponent.
		if (activity.getPurchaseRequisitionSOID() <= 0L && activity.getBaseSystemStatus() == 10 
				&& activity.getResRelevanceORGenOFPurchaseReq() == 2) {
			createActivityRequisition(activity);
		}

		// 转 物料组件
		List<EPS_MaterialComponent> listMaterialComponent = EPS_MaterialComponent.loader(this.getMidContext()).Activity(activity.getID()).loadList();
		if (listMaterialComponent != null && listMaterialComponent.size() > 0) {
			for (EPS_MaterialComponent dataMaterialComponent : listMaterialComponent) {
				// 判断是否转采购申请
				if(dataMaterialComponent.getPurchaseReqSOID() <= 0L){
					// Only components with no requisition yet and ReservationRelevanceOrPReq 2 are
					// processed; all others are skipped here.
					if(dataMaterialComponent.getReservationRelevanceOrPReq() == 2){
						// The component is loaded in full so processMaterialComponent can set its
						// reservation and requisition links, which the save right after persists.
						PS_MaterialComponent component = PS_MaterialComponent.load(this.getMidContext(), dataMaterialComponent.getOID());
						processMaterialComponent(component);
						save(component, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
					}
				}
			}
		}
	}
	
	/**
	 * Handles saving the activity element form. A new element takes its base status and the CRTD,
	 * REL and TECO rows from the activity in Activity2ID. Edits to existing elements do nothing
	 * here.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void ActivityElement_Save() throws Throwable {
		PS_ActivityElement dataActivityElement = PS_ActivityElement.parseDocument(this.getDocument());
		if (dataActivityElement.eps_activityElement().isAddnew() == true) {
			Long crtdStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
			Long relStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
			Long tecoStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

			// 先判断父节点
			Long activity2ID = dataActivityElement.getActivity2ID();
			// The parent activity is loaded through Activity2ID. That activity's rows and base
			// status are the only source for the new element.
			PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), activity2ID);
			// 设置基本状态
			dataActivityElement.setBaseSystemStatus(dataActivity.getBaseSystemStatus());
			List<EGS_ObjectSystemStatus> list = dataActivity.egs_objectSystemStatuss();
			for (EGS_ObjectSystemStatus data : list) {
				if (data.getSystemStatusID().equals(crtdStatusID)
						|| data.getSystemStatusID().equals(relStatusID)
						|| data.getSystemStatusID().equals(tecoStatusID)) {
					EGS_ObjectSystemStatus dataObjectSystemStatus = dataActivityElement.newEGS_ObjectSystemStatus();
					dataObjectSystemStatus.setSystemStatusID(data.getSystemStatusID());
					dataObjectSystemStatus.setIsStatusSelect(data.getIsStatusSelect());
				}
			}
			dataActivityElement.setSystemStatus(
					this.getObjSystemStatus(dataActivityElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		}
	}
	
	/**
	 * 根据项目构造单元类型进行下达
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_Release(Long objectID) throws Throwable {
		// Entry point for releasing whichever node was picked in the structure tree.
		// AttributeType, compared ignoring case, picks the release method. Every branch that takes
		// an isChildCall flag passes false, so parents are updated. Any other type, such as a
		// milestone, does nothing.
		PS_ProjectConstruct dataProjectConstruct = PS_ProjectConstruct.load(this.getMidContext(), objectID);
		if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Project")) {
			Project_Release(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
			WBSElement_Release(objectID, false);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
			Network_Release(objectID, false);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
			Activity_Release(objectID, false);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
			ActivityElement_Release(objectID);
		}
	}

	/**
	 * 下达项目
	 * @param projectID
	 * @throws Throwable
	 */
	public void Project_Release(Long projectID) throws Throwable {
		// Releases a whole project when it is still at CRTD. WBS elements are marked REL directly
		// by setWbsElementReleased, so demand is processed only for the networks found by project
		// ID. The project itself becomes REL last.
		PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);

		if (getObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "CRTD") != 1) {
			return;
		}

		// 获取所有子项目结构
		List<EPS_WBSElement> listWBSElement = EPS_WBSElement.loader(this.getMidContext()).ProjectID(projectID)
				.loadList();
		if (listWBSElement != null && listWBSElement.size() > 0) {
			for (EPS_WBSElement dataProjectWBSElement : listWBSElement) {
				PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(),
						dataProjectWBSElement.getOID());
				// Elements that are no longer at CRTD, for example ones released earlier on their
				// own, are left as they are.
				if (getObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "CRTD") != 1)
					continue;
				setWbsElementReleased(dataWBSElement);
			}
		}

		// 处理在项目下的网络
		List<EPS_Network> listNetwork = EPS_Network.loader(this.getMidContext()).ProjectID(projectID).loadList();
		if (listNetwork != null && listNetwork.size() > 0) {
			for (EPS_Network dataProjectNetwork : listNetwork) {
				PS_Network dataNetwork = PS_Network.load(this.getMidContext(), dataProjectNetwork.getOID());
				// Networks no longer at CRTD are skipped, together with their activities.
				if (getObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "CRTD") != 1)
					continue;
				
				// 处理对象需求
				Long networkID = dataNetwork.getID();
				List<EPS_Activity> listActivity = EPS_Activity.loader(this.getMidContext()).Network(networkID).loadList();
				List<PS_Activity> activityList = new ArrayList<PS_Activity>();
				if (listActivity != null && listActivity.size() > 0) {
					for (EPS_Activity dataProjectActivity : listActivity) {
						PS_Activity dataActivity =  PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
						// Disabled activities (Enable 0) are switched on and saved first, then
						// reloaded, so the list carries the stored record into the demand and
						// release steps.
						if (dataActivity.getEnable() == 0) {
							dataActivity.setEnable(1);
							save(dataActivity);
							dataActivity =  PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
						}
						
						activityList.add(dataActivity);
					}
				}
				// Demand for all activities of the network is handled before any activity is
				// marked REL. convertActivityDemand and processActivityComponents only convert
				// activities still at base status 10, so releasing first would skip their
				// conversion.
				processNetworkActivityDemand(networkID, activityList);
				
				if (activityList != null && activityList.size() > 0) {
					for (PS_Activity dataActivity : activityList) {
						// Each activity is released through the overload without demand or parent
						// handling, because both were covered here.
						Activity_Release(dataActivity);
					}
				}
				// The network is marked REL after its activities. The WBS elements and the project
				// are not pre-released here, because the project is fully released at the end.
				setNetworkReleased(dataNetwork);
			}
		}
		setProjectReleased(dataProject);
	}
	
	/**
	 * 设置项目为下达状态
	 * @param dataProject
	 * @throws Throwable
	 */
	private void setProjectReleased(PS_Project dataProject) throws Throwable {
		// 设置项目状态
		setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "CRTD", 0, 0L);
		// Clears both CRTD and PREL and then selects REL, adding a REL row if the project has
		// none. Example: rows CRTD 1 and PREL 1 end as CRTD 0, PREL 0 and REL 1, so the text
		// becomes the REL code alone and the base status 20.
		setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "PREL", 0, 0L);
		if (!setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus dataObjectSystemStatus = dataProject.newEGS_ObjectSystemStatus();
			SystemStatus dataSystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			dataObjectSystemStatus.setSystemStatusID(dataSystemStatus.getID());
			dataObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
		}
		dataProject.setSystemStatus(
				this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataProject.setBaseSystemStatus(20);
		save(dataProject);
	}
	
	/**
	 * 设置项目为预下达状态
	 * @param dataProject
	 * @throws Throwable
	 */
	private void setProjectPreReleased(PS_Project dataProject) throws Throwable {
		// 设置预下达项目状态
		if (!setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(),"PREL", 1, 0L)) {
			// PREL is added only when the project has no PREL row yet; otherwise the existing row
			// is just selected.
			EGS_ObjectSystemStatus dataObjectSystemStatus = dataProject.newEGS_ObjectSystemStatus();
			SystemStatus dataSystemStatus = SystemStatus.loader(this.getMidContext()).Code("PREL").loadNotNull();// 系统状态
			dataObjectSystemStatus.setSystemStatusID(dataSystemStatus.getID());
			dataObjectSystemStatus.setIsStatusSelect(1);// 默认设置为PREL状态
		}
		// CRTD is not cleared and the base status is not changed. A project with one released
		// child therefore still counts as CRTD for Project_Release, and its text shows both codes,
		// for example "CRTD PREL".
		dataProject.setSystemStatus(
				this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataProject);
	}

	/**
	 * 下达WBS元素
	 * @param objectID
	 * @param isChildCall
	 * @throws Throwable
	 */
	public void WBSElement_Release(Long objectID, boolean isChildCall) throws Throwable {
		// Releases a WBS element and everything below it when the element is still at CRTD. Child
		// elements are released first by recursion with isChildCall true, so only the element the
		// user picked pre-releases the project.
		PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "CRTD") != 1) {
			return;
		}
		
		// 递归处理子结构
		List<EPS_WBSElement> listWBSElementInProject = EPS_WBSElement.loader(this.getMidContext()).ParentID(objectID).loadList();
		// ParentID returns only direct children. Each recursive call fetches its own children, so
		// the whole subtree is covered before this element is marked REL.
		if (listWBSElementInProject != null && listWBSElementInProject.size() > 0) {
			for (EPS_WBSElement data : listWBSElementInProject) {
				WBSElement_Release(data.getOID(), true);
			}
		}
		// 处理在WBS元素下的网络
		List<EPS_Network> list = EPS_Network.loader(this.getMidContext()).WBSElement(objectID).loadList();
		if (list != null && list.size() > 0) {
			for (EPS_Network dataProjectNetwork : list) {
				PS_Network dataNetwork = PS_Network.load(this.getMidContext(), dataProjectNetwork.getOID());
				// Networks assigned to this element go through the same steps as in
				// Project_Release: enable, process demand, release activities, then release the
				// network.
				if (getObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "CRTD") != 1)
					continue;
				
				// 处理对象需求
				Long networkID = dataNetwork.getID();
				List<EPS_Activity> listActivity = EPS_Activity.loader(this.getMidContext()).Network(networkID).loadList();
				List<PS_Activity> activityList = new ArrayList<PS_Activity>();
				if (listActivity != null && listActivity.size() > 0) {
					for (EPS_Activity dataProjectActivity : listActivity) {
						PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
						if (dataActivity.getEnable() == 0) {
							dataActivity.setEnable(1);
							save(dataActivity);
							dataActivity = PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
						}
						
						activityList.add(dataActivity);
					}
				}
				processNetworkActivityDemand(networkID, activityList);
				
				if (activityList != null && activityList.size() > 0) {
					for (PS_Activity dataActivity : activityList) {
						Activity_Release(dataActivity);
					}
				}
				setNetworkReleased(dataNetwork);
			}
		}
		
		//查找该WBS元素的作业所在的网络
		SqlString sql = new SqlString().append("Select ", "distinct ", "Network ","from ",
				 "EPS_Activity ", " Where ", "OID ", " in ", "(", "Select ", "OID ", "from ", "EPS_ProjectConstruct "," Where ", "Parentid", "=").appendPara(objectID).append(" )");
		// The query returns the distinct networks of activities whose construct node has this
		// element as its parent. These are activities placed directly under the element, whose
		// network may belong elsewhere.
		DataTable dt_Network = getMidContext().getResultSet(sql);
		
		if(dt_Network.size() > 0){
			for(int i=0;i<dt_Network.size();i++){
				//需求
				Long network = dt_Network.getLong(i,"Network");
				// Only this element's activities in that network are taken, so other activities of
				// the same network stay as they are.
				List<EPS_Activity> epsActivityList = EPS_Activity.loader(getMidContext()).Network(network).WBSElement(objectID).loadList();
				List<PS_Activity> activityList = new ArrayList<PS_Activity>();
				if (epsActivityList != null && epsActivityList.size()>0) {
					for (EPS_Activity epsActivity : epsActivityList) {
						PS_Activity activity = PS_Activity.load(getMidContext(), epsActivity.getOID());
						activityList.add(activity);
					}
				}
				// Demand is processed for just these activities, using the collect setting of
				// their network.
				processNetworkActivityDemand(network, activityList);
				
				if (activityList != null && activityList.size() > 0) {
					for (PS_Activity dataActivity : activityList) {
						// Each activity is reloaded before release, so the release works on the
						// stored record left by the demand step.
						dataActivity = PS_Activity.load(this.getMidContext(), dataActivity.getID());
						Activity_Release(dataActivity);
					}
				}
			}
		}
		
		//设置下达
		setWbsElementReleased(dataWBSElement);
		
		// 处理上级数据
		if (!isChildCall) {
			// Only the top-level call pre-releases the project. Recursive calls skip it, so the
			// project is updated once per user action.
			Long projectID = dataWBSElement.getProjectID();
			PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);
			setProjectPreReleased(dataProject);
		}
	}
	
	/**
	 * 下达WBS元素
	 * @param dataWBSElement
	 * @throws Throwable
	 */
	private void setWbsElementReleased(PS_WBSElement dataWBSElement) throws Throwable {
		// Does the same for a WBS element as setProjectReleased does for a project: CRTD and PREL
		// are cleared, REL is selected or added, the base status becomes 20, and the element is
		// saved. It handles no children and no demand, because Project_Release calls it directly.
		setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "CRTD", 0, 0L);
		setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "PREL", 0, 0L);
		if (!setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
		}
		dataWBSElement.setSystemStatus(
				this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataWBSElement.setBaseSystemStatus(20);
		
		save(dataWBSElement);
	}
	
	/**
	 * 设置WBS元素为预下达状态
	 * @param dataWBSElement
	 * @throws Throwable
	 */
	private void setWbsElementPreReleased(PS_WBSElement dataWBSElement) throws Throwable {
		// 设置预下达WBS元素状态
		if (!setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "PREL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("PREL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为PREL状态
		}
		// Only PREL is set. CRTD stays selected and the base status is unchanged, so
		// WBSElement_Release can still fully release the element later.
		dataWBSElement.setSystemStatus(
				this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataWBSElement);
	}

	/**
	 * 下达网络
	 * @param objectID
	 * @param isChildCall
	 * @throws Throwable
	 */
	public void Network_Release(Long objectID, boolean isChildCall) throws Throwable {
		// Releases one network when it is still at CRTD. Its activities are enabled where needed,
		// demand is processed unless this is a child call, and each activity is released. Then the
		// network becomes REL and, on a top-level call, its WBS element and project become PREL.
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "CRTD") != 1) {
			return;
		}
		
		// 处理需求
		List<EPS_Activity> listActivity = EPS_Activity.loader(this.getMidContext()).Network(objectID)
				.loadList();
		List<PS_Activity> activityList = new ArrayList<PS_Activity>();
		if (listActivity != null && listActivity.size() > 0) {
			for (EPS_Activity dataProjectActivity : listActivity) {
				PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
				
				// An activity with Enable 0 is enabled, saved and reloaded, so the stored record
				// is the one used afterwards.
				if (dataActivity.getEnable() == 0) {
					dataActivity.setEnable(1);
					save(dataActivity);
					dataActivity = PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
				}
				
				activityList.add(dataActivity);
			}
		}
		// 递归时不替换需求
		if(!isChildCall){
			// On child calls no requisitions or reservations are created here, but the activities
			// are still released below.
			processNetworkActivityDemand(objectID, activityList);	
		}
		
		if (activityList != null && activityList.size() > 0) {
			for (PS_Activity dataActivity : activityList) {
				Activity_Release(dataActivity);
			}
		}
		
		setNetworkReleased(dataNetwork);

		// 处理上级项目构造单元
		if (!isChildCall) {
			// The parents are only pre-released because they may still hold other objects at CRTD;
			// they keep CRTD next to PREL.
			Long wbsElementID = dataNetwork.getWBSElementID();
			PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), wbsElementID);
			setWbsElementPreReleased(dataWBSElement);

			Long projectID = dataNetwork.getProjectID();
			PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);
			setProjectPreReleased(dataProject);
		}

	}
	
	/**
	 * 设置网络为下达状态
	 * @param dataNetwork
	 * @throws Throwable
	 */
	private void setNetworkReleased(PS_Network dataNetwork) throws Throwable {
		// 设置网络状态
		setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "CRTD", 0, 0L);
		// Clears CRTD and PREL, selects or adds REL, sets base status 20 and saves. The same
		// helper serves a direct network release and the release of the last CRTD activity in a
		// network.
		setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "PREL", 0, 0L);
		if (!setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus data = dataNetwork.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			data.setSystemStatusID(po_SystemStatus.getID());
			data.setIsStatusSelect(1);// 默认设置为REL状态
		}
		dataNetwork.setSystemStatus(
				this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataNetwork.setBaseSystemStatus(20);
		save(dataNetwork);
	}
	
	/**
	 * 设置网络为预下达状态
	 * @param dataNetwork
	 * @throws Throwable
	 */
	private void setNetworkPreReleased(PS_Network dataNetwork) throws Throwable {
		// 设置预下达网络状态
		if (!setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "PREL", 1,
				0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataNetwork.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("PREL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为PREL状态
		}
		// Adds PREL without clearing CRTD. Network_Release therefore still accepts the network
		// later, and its text shows both codes.
		dataNetwork.setSystemStatus(
				this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataNetwork);
	}

	/**
	 * 下达
	 * 
	 * @param objectID
	 * @param isChildCall
	 * @throws Throwable
	 */
	public void Activity_Release(Long objectID, boolean isChildCall) throws Throwable {
		// Releases one activity chosen by ID when it is still at CRTD, handling its own demand,
		// its activity elements and its parents. With collected requests, the network's
		// requisition is loaded or created, and the activity and its components go into it. The
		// requisition is saved if it has lines, then the elements and the activity are released,
		// and the network is released or pre-released.
		PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "CRTD") != 1) {
			return;
		}

		// A disabled activity is enabled, saved and reloaded first, so the later steps act on the
		// stored, enabled record.
		if(dataActivity.getEnable() == 0){
			dataActivity.setEnable(1);
			save(dataActivity);
			dataActivity = PS_Activity.load(getMidContext(), objectID);
		}
		
		// 作业上级网络
		Long networkID = dataActivity.getNetworkID();
		
		if (!isChildCall) {
			// With isChildCall true the whole demand block and the parent updates are skipped, and
			// only the elements and the activity are released.
			List<EPS_MaterialComponent> listMaterialComponent = EPS_MaterialComponent.loader(this.getMidContext()).Activity(objectID).loadList();
			// 是否汇总采购申请
			if (ProjectTransferUtil.GetNetworkCollectRequest(this, networkID) == 1) {
				MM_PurchaseRequisition dataPurchaseRequisition = null;
				// The network's shared requisition is reused when one exists. Otherwise a new one
				// is created with its header set.
				Long billID = ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, networkID);

				if (billID <= 0L) {
					dataPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
					ProjectTransferUtil.setPurchaseRequisitionHead(this, dataPurchaseRequisition);
				} else {
					dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), billID);
				}
				
				// 需求替换,转采购申请
				if((dataActivity.getResRelevanceORGenOFPurchaseReq() == 3 || dataActivity.getResRelevanceORGenOFPurchaseReq() == 2) && dataActivity.getPurchaseRequisitionSOID() <= 0L) {
					if (dataActivity.getActivityCategory() == 2) {
						ProjectTransferUtil.ConvertActExternalProcessing2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);	
					} 
					else if (dataActivity.getActivityCategory() == 4) {
						ProjectTransferUtil.ConvertActService2PurchaseRequisition(this, dataActivity, dataPurchaseRequisition);		
					}
				}
				
				if (listMaterialComponent != null && listMaterialComponent.size() > 0) {
					for (EPS_MaterialComponent dataMaterialComponent : listMaterialComponent) {
						PS_MaterialComponent dataProjectMaterialComponent = PS_MaterialComponent
								.load(this.getMidContext(), dataMaterialComponent.getOID());
						// 转预留
						if (dataProjectMaterialComponent.getReservOrDependReqSOID() <= 0L) {
							// Each component without a reservation link gets its own new
							// reservation, even in collected mode. Only the requisition is shared.
							ProjectTransferUtil.ConvertMaterialComponent2Reservation(this, dataProjectMaterialComponent, newReservation());
						}

						// 转采购申请
						if (dataProjectMaterialComponent.getProcurementType().equalsIgnoreCase("C") 
								|| dataProjectMaterialComponent.getProcurementType().equalsIgnoreCase("D") 
									|| dataProjectMaterialComponent.getProcurementType().equalsIgnoreCase("E")) {
							// Components with procurement type C, D or E also add a line to the
							// shared requisition.
							ProjectTransferUtil.ConvertMaterialComponent2PurchaseRequisition(this, dataProjectMaterialComponent, dataPurchaseRequisition);
						}
						// Each component is saved right after conversion, so its new links are
						// stored before the requisition itself is saved.
						save(dataProjectMaterialComponent, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
					}
				}
				// A requisition with no lines, such as a new one to which nothing was added, is
				// not saved, so no empty document is created.
				if (dataPurchaseRequisition.emm_purchaseRequisitionDtls().size() > 0) {
					save(dataPurchaseRequisition);
				}
			}
			// 不汇总采购申请时
			else {
				// 转作业
				if ((dataActivity.getResRelevanceORGenOFPurchaseReq() == 3 || dataActivity.getResRelevanceORGenOFPurchaseReq() == 2) && dataActivity.getPurchaseRequisitionSOID() <= 0L) {
					// Without collection, the activity gets its own requisition through
					// createActivityRequisition, under the same flag and link conditions as above.
					createActivityRequisition(dataActivity);
				}

				// 转 物料组件
				if (listMaterialComponent != null && listMaterialComponent.size() > 0) {
					for (EPS_MaterialComponent dataMaterialComponent : listMaterialComponent) {
						PS_MaterialComponent dataProjectMaterialComponent = PS_MaterialComponent
								.load(this.getMidContext(), dataMaterialComponent.getOID());
						if (dataProjectMaterialComponent.getPurchaseReqSOID() <= 0L) {
							// Only components with no requisition and ReservationRelevanceOrPReq 2
							// are handled. processMaterialComponent saves their reservation and
							// requisition, and the component is saved after it.
							if (dataProjectMaterialComponent.getReservationRelevanceOrPReq() == 2) {
								processMaterialComponent(dataProjectMaterialComponent);
								save(dataProjectMaterialComponent, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
							}
						}
					}
				}
			}
		}
		// 处理作业元素
		List<EPS_ActivityElement> listActivityElement = EPS_ActivityElement.loader(this.getMidContext())
				.Activity(objectID).loadList();
		// Activity elements are released before the activity. ActivityElement_Release skips any
		// element that is not at CRTD.
		if (listActivityElement != null && listActivityElement.size() > 0) {
			for (EPS_ActivityElement dataProjectActivityElement : listActivityElement) {
				ActivityElement_Release(dataProjectActivityElement.getOID());
			}
		}
		
		// Marking the activity REL happens before the parent updates, because the network check
		// below reads activities from storage.
		setActivityReleased(dataActivity);

		// 处理上级项目构造单元
		if (!isChildCall) {
			// The network is reloaded, and hasNoCreatedActivity reads every activity from storage,
			// so the activity just saved as REL no longer counts as CRTD. Example: a network with
			// activities A (already REL) and B (CRTD) becomes REL when B is released; releasing A
			// while B is still CRTD only pre-releases it.
			PS_Network dataNetwork = PS_Network.load(this.getMidContext(), networkID);
			// 如果网络下已无未下达的作业，则同时下达网络
			if (hasNoCreatedActivity(networkID)) {
				setNetworkReleased(dataNetwork);
			} else {
				setNetworkPreReleased(dataNetwork);
			}

			Long wbsElementID = dataNetwork.getWBSElementID();
			PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), wbsElementID);
			// The WBS element and the project are only pre-released, even when the network becomes
			// fully REL.
			setWbsElementPreReleased(dataWBSElement);

			Long projectID = dataNetwork.getProjectID();
			PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);
			setProjectPreReleased(dataProject);
		}
	}
	
	/**
	 * 下达已加载的作业及其作业元素
	 * @param dataActivity
	 * @throws Throwable
	 */
	public void Activity_Release(PS_Activity dataActivity) throws Throwable {
		// Releases an activity that is already loaded, without demand processing or parent
		// updates. The network, WBS and project loops call it after processNetworkActivityDemand
		// has run for the whole network.
		if (getObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "CRTD") != 1) {
			return;
		}

		// 处理作业元素
		List<EPS_ActivityElement> listActivityElement = EPS_ActivityElement.loader(this.getMidContext()).Activity(dataActivity.getID()).loadList();
		// Elements are released first, so they reach REL in the same run as their activity.
		if (listActivityElement != null && listActivityElement.size() > 0) {
			for (EPS_ActivityElement dataProjectActivityElement : listActivityElement) {
				ActivityElement_Release(dataProjectActivityElement.getOID());
			}
		}
		
		setActivityReleased(dataActivity);
	}
	
	/**
	 * 网络下是否没有处于CRTD状态的作业
	 * @param networkID
	 * @return
	 * @throws Throwable
	 */
	private boolean hasNoCreatedActivity(Long networkID) throws Throwable {
		// Starts as true, so a network with no activities counts as having none at CRTD. The loop
		// loads each activity in full and stops at the first one with CRTD selected.
		boolean result = true;
		List<EPS_Activity> listProjectActivity = EPS_Activity.loader(this.getMidContext()).Network(networkID)
				.loadList();
		if (listProjectActivity != null && listProjectActivity.size() > 0) {
			for (EPS_Activity dataProjectActivity : listProjectActivity) {
				PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), dataProjectActivity.getOID());
				if (getObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "CRTD") == 1) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * 设置作业为下达状态
	 * @param dataActivity
	 * @throws Throwable
	 */
	private void setActivityReleased(PS_Activity  dataActivity) throws Throwable {
		// 设置做作业状态
		setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "CRTD", 0, 0L);
		// Only CRTD is cleared before REL is selected or added; none of the shown methods gives an
		// activity PREL. The base status becomes 20, and the save goes through the SaveObject
		// function string like the other activity saves.
		if (!setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivity.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
		}
		dataActivity.setSystemStatus(
				this.getObjSystemStatus(dataActivity.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataActivity.setBaseSystemStatus(20);
		save(dataActivity,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
	}
	
	/**
	 * 下达作业元素
	 * @param objectID
	 * @throws Throwable
	 */
	public void ActivityElement_Release(Long objectID) throws Throwable {
		// Releases one activity element when it is at CRTD: CRTD is cleared, REL is selected or
		// added, the base status becomes 20 and the element is saved. The element has no children
		// or demand, and its activity is left unchanged.
		PS_ActivityElement dataActivityElement = PS_ActivityElement.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "CRTD") != 1) {
			return;
		}
		
		setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "CRTD", 0, 0L);
		if (!setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivityElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
		}
		dataActivityElement.setSystemStatus(
				this.getObjSystemStatus(dataActivityElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataActivityElement.setBaseSystemStatus(20);
		save(dataActivityElement);
	}

	/**
	 * 根据项目构造单元类型进行TECO
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_TECO(Long objectID) throws Throwable {
		// Entry point for technically completing the picked tree node. AttributeType, compared
		// ignoring case, selects the method; unknown types do nothing.
		PS_ProjectConstruct dataProjectConstruct = PS_ProjectConstruct.load(this.getMidContext(), objectID);

		if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Project")) {
			Project_TECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
			WBSElement_TECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
			Network_TECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
			Activity_TECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
			ActivityElement_TECO(objectID);
		}
	}

	/**
	 * 实现项目TECO
	 * @param projectID
	 * @throws Throwable
	 */
	public void Project_TECO(Long projectID) throws Throwable {
		// Technically completes a project after completing all of its child constructs.
		PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataProject.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			// The prior status is the first row in list order that is CRTD or REL and selected. A
			// project with neither selected, for example one already at TECO or CLSD, passes the
			// check below and returns unchanged.
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD或REL状态时不处理
		if (preStatusID <= 0)
			return;

		// Children are found through EPS_ProjectConstruct by ParentID and dispatched by type.
		// Network_TECO, Activity_TECO and ActivityElement_TECO throw when their object is not REL,
		// so a single unreleased child ends the run by exception and the project never reaches
		// TECO.
		List<EPS_ProjectConstruct> listProjectConstruct = EPS_ProjectConstruct.loader(this.getMidContext())
				.ParentID(projectID).loadList();
		if (listProjectConstruct != null && listProjectConstruct.size() > 0) {
			for (EPS_ProjectConstruct dataProjectConstruct : listProjectConstruct) {
				if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
					WBSElement_TECO(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
					Network_TECO(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
					Activity_TECO(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
					ActivityElement_TECO(dataProjectConstruct.getOID());
				}
			}
		}
		setProjectTecoStatus(dataProject, preStatusID);
	}

	/**
	 * 更新项目TECO状态
	 * @param dataProject
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setProjectTecoStatus(PS_Project dataProject, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// The prior row is deselected first, which also resets its PreSystemStatusID to 0. Then
		// TECO is selected or added with PreSystemStatusID pointing at the prior status. Example:
		// a REL project ends with REL 0, TECO 1, the TECO row's prior set to the REL ID, and base
		// status 30.
		if (!setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "TECO", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataProject.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为TECO状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataProject.setSystemStatus(this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataProject.setBaseSystemStatus(30);
		save(dataProject);
	}

	/**
	 * 实现WBSElement TECO
	 * @param objectID
	 * @throws Throwable
	 */
	public void WBSElement_TECO(Long objectID) throws Throwable {
		// Completing a WBS element works like Project_TECO. The prior status must be CRTD or REL,
		// otherwise the method returns without change. Then the children are completed through the
		// construct tree, and finally the element gets its own TECO row.
		PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataWBSElement.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD或REL状态时不处理
		if (preStatusID <= 0)
			return;

		// Nested WBS elements recurse through this method, so the deepest level is completed
		// first.
		List<EPS_ProjectConstruct> listProjectConstruct = EPS_ProjectConstruct.loader(this.getMidContext())
				.ParentID(objectID).loadList();
		if (listProjectConstruct != null && listProjectConstruct.size() > 0) {
			for (EPS_ProjectConstruct dataProjectConstruct : listProjectConstruct) {
				if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
					WBSElement_TECO(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
					Network_TECO(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
					Activity_TECO(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
					ActivityElement_TECO(dataProjectConstruct.getOID());
				}
			}
		}
		setWbsElementTecoStatus(dataWBSElement, preStatusID);
	}

	/**
	 * 更新WBS元素TECO状态
	 * @param dataWBSElement
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setWbsElementTecoStatus(PS_WBSElement dataWBSElement, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// Uses the same row handling as setProjectTecoStatus: the prior status is cleared, TECO is
		// set with the prior ID remembered, and the base status becomes 30.
		if (!setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "TECO", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为TECO状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataWBSElement.setSystemStatus(
				this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataWBSElement.setBaseSystemStatus(30);
		save(dataWBSElement);
	}

	/**
	 * 实现 NetWork TECO
	 * @param objectID
	 * @throws Throwable
	 */
	public void Network_TECO(Long objectID) throws Throwable {
		// Completing a network requires a selected REL row. Any other state throws instead of
		// returning quietly as projects and WBS elements do. That includes CRTD, PREL alone, or a
		// network already at TECO.
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataNetwork.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if (dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 判断是否是REL状态
		if (preStatusID <= 0)
			throw new Exception("网络" + dataNetwork.getCode() + "状态为CRTD不能执行TECO操作");

		// Every activity of the network, found by network ID rather than through the construct
		// tree, is completed before the network. Each activity must itself be REL, or the
		// exception stops the run.
		List<EPS_Activity> listProjectActivity = EPS_Activity.loader(this.getMidContext()).Network(objectID)
				.loadList();
		if (listProjectActivity != null && listProjectActivity.size() > 0) {
			for (EPS_Activity dataProjectActivity : listProjectActivity) {
				Activity_TECO(dataProjectActivity.getOID());
			}
		}

		setNetworkTecoStatus(dataNetwork, preStatusID);
	}

	/**
	 * 更新网络TECO状态
	 * @param dataNetwork
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setNetworkTecoStatus(PS_Network dataNetwork, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// Deselects the REL row, selects or adds TECO with REL as its prior status, sets base
		// status 30 and saves.
		if (!setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "TECO", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataNetwork.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为TECO状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataNetwork.setSystemStatus(
				this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataNetwork.setBaseSystemStatus(30);
		save(dataNetwork);
	}

	/**
	 * 实现 Activity TECO
	 * @param objectID
	 * @throws Throwable
	 */
	public void Activity_TECO(Long objectID) throws Throwable {
		// Completing an activity requires REL, like a network. Its activity elements are completed
		// first, and each of them must also be REL.
		PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataActivity.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if (dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 判断是否是REL状态
		if (preStatusID <= 0)
			throw new Exception("作业" + dataActivity.getCode() + "状态为CRTD不能执行TECO操作");

		List<EPS_ActivityElement> listActivityElement = EPS_ActivityElement.loader(this.getMidContext())
				.Activity(objectID).loadList();
		if (listActivityElement != null && listActivityElement.size() > 0) {
			for (EPS_ActivityElement dataActivityElement : listActivityElement) {
				ActivityElement_TECO(dataActivityElement.getOID());
			}
		}

		setActivityTecoStatus(dataActivity, preStatusID);
	}

	/**
	 * 更新作业TECO状态
	 * @param dataActivity
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setActivityTecoStatus(PS_Activity dataActivity, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// Uses the same TECO row handling as for a network. The save goes through the SaveObject
		// function string like other activity saves.
		if (!setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "TECO", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivity.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为TECO状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataActivity.setSystemStatus(
				this.getObjSystemStatus(dataActivity.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataActivity.setBaseSystemStatus(30);
		save(dataActivity,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
	}

	/**
	 * 实现 ActivityElement TECO
	 * @param objectID
	 * @throws Throwable
	 */
	public void ActivityElement_TECO(Long objectID) throws Throwable {
		// An activity element has no children, so its rows are changed inline. The element must be
		// REL or the method throws.
		PS_ActivityElement dataActivityElement = PS_ActivityElement.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataActivityElement.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if (dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 判断是否是REL状态
		if (preStatusID <= 0)
			throw new Exception("作业元素" + dataActivityElement.getCode() + "状态为CRTD不能执行TECO操作");

		// REL is deselected, then TECO is selected or added with REL as the prior status. The base
		// status becomes 30.
		setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		if (!setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "TECO", 1,
				preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivityElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为TECO状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}

		dataActivityElement.setSystemStatus(
				this.getObjSystemStatus(dataActivityElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataActivityElement.setBaseSystemStatus(30);
		save(dataActivityElement);
	}

	/**
	 * 根据项目构造单元类型进行取消TECO
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_UnTECO(Long objectID) throws Throwable {
		// Entry point for undoing TECO on the picked node. Only the node itself changes; its
		// children stay at TECO.
		PS_ProjectConstruct dataProjectConstruct = PS_ProjectConstruct.load(this.getMidContext(), objectID);

		if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Project")) {
			Project_UnTECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
			WBSElement_UnTECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
			Network_UnTECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
			Activity_UnTECO(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
			ActivityElement_UnTECO(objectID);
		}
	}

	/**
	 * 删除项目结构单元树
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_Delete(Long objectID) throws Throwable {
		// Deletes one node of the structure tree. A node with any child is refused, so a tree has
		// to be deleted from the leaves up. Each branch sets Enable to -1 on both the object and
		// its construct record and deletes both.
		PS_ProjectConstruct dataProjectConstruct = PS_ProjectConstruct.load(this.getMidContext(), objectID);

		List<EPS_ProjectConstruct> listProjectConstruct = EPS_ProjectConstruct.loader(this.getMidContext()).ParentID(objectID).loadList();
		if (listProjectConstruct != null && listProjectConstruct.size() > 0) {
			// 项目构造下有下级，不能删除
			throw new Exception("在项目构造结构中已有下级节点，不能删除");
		}

		if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Project")) {
			PS_Project dataProject = PS_Project.load(this.getMidContext(), objectID);
			// A project is deleted without a status check. Only the child check above applies to
			// it.
			dataProject.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataProject);
			delete(dataProjectConstruct);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
			PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), objectID);
			// WBS elements, networks, activities and activity elements past base status 10
			// (released or later) cannot be deleted.
			if (dataWBSElement.getBaseSystemStatus() > 10) {
				throw new Exception("WBS元素已下达，不允许删除");
			}
			dataWBSElement.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataWBSElement);
			delete(dataProjectConstruct);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
			PS_Network dataNetwork = PS_Network.load(this.getMidContext(), objectID);
			if (dataNetwork.getBaseSystemStatus() > 10) {
				throw new Exception("网络已下达，不允许删除");
			}
			dataNetwork.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataNetwork);
			delete(dataProjectConstruct);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
			PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), objectID);
			if (dataActivity.getBaseSystemStatus() > 10) {
				throw new Exception("作业已下达，不允许删除");
			}
			// Once any quantity of the activity's requisition line has been pushed onward
			// (PushedBaseQuantity above zero), the activity cannot be deleted. Otherwise that line
			// is removed, or the whole requisition when it was the only line.
			if (dataActivity.getPurchaseRequisitionSOID() > 0L) {
				MM_PurchaseRequisition dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(),
						dataActivity.getPurchaseRequisitionSOID());
				if (dataPurchaseRequisition
						.emm_purchaseRequisitionDtl(dataActivity.getPurchaseRequisitionDtlOID())
						.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
					throw new Exception("作业已生成采购订单，不能删除");
				}
				deletePurchaseRequisitionItem(dataPurchaseRequisition, dataActivity.getPurchaseRequisitionDtlOID());
			}
			dataActivity.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataActivity);
			delete(dataProjectConstruct);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
			PS_ActivityElement dataActivityElement = PS_ActivityElement.load(this.getMidContext(), objectID);
			if (dataActivityElement.getBaseSystemStatus() > 10) {
				throw new Exception("作业元素已下达，不允许删除");
			}
			dataActivityElement.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataActivityElement);
			delete(dataProjectConstruct);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Milestone")) {
			PS_Milestone dataMilestone = PS_Milestone.load(this.getMidContext(), objectID);
			// A milestone referenced by any billing-plan date-change line cannot be deleted;
			// loadFirst only tests whether such a line exists.
			EPS_ChangeDates4BillPlanDtl billPlanDtl = EPS_ChangeDates4BillPlanDtl.loader(this.getMidContext())
					.Milestone(objectID).loadFirst();
			if (billPlanDtl != null) {
				// 开票计划中已分配该里程碑，不能删除
				throw new Exception("里程碑已分配给开票计划，不允许删除");
			}

			dataMilestone.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataMilestone);
			delete(dataProjectConstruct);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_MaterialComponent")) {
			PS_MaterialComponent dataMaterialComponent = PS_MaterialComponent.load(this.getMidContext(), objectID);
			// The reservation line and the requisition line are removed only in this branch, that
			// is, when the component is linked to a requisition whose line has nothing pushed.
			if (dataMaterialComponent.getPurchaseReqSOID() > 0L) {
				MM_PurchaseRequisition dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(),
						dataMaterialComponent.getPurchaseReqSOID());
				if (dataPurchaseRequisition
						.emm_purchaseRequisitionDtl(dataMaterialComponent.getPurchaseReqDtlOID())
						.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
					throw new Exception("物料组件已生成采购订单，不能删除");
				}

				// The reservation line is removed by a direct SQL delete, before the requisition
				// line.
				deleteReservationDetail(dataMaterialComponent.getReservOrDependReqDtlOID());
				deletePurchaseRequisitionItem(dataPurchaseRequisition,
						dataMaterialComponent.getPurchaseReqDtlOID());
			}
			dataMaterialComponent.setEnable(-1);
			dataProjectConstruct.setEnable(-1);

			delete(dataMaterialComponent);
			delete(dataProjectConstruct);
		}
	}
	
	/**
	 * 删除预留明细行
	 * @param reservationDtlID
	 * @throws Throwable
	 */
	private void deleteReservationDetail(Long reservationDtlID) throws Throwable{
		// Deletes the reservation line with a parameterized SQL statement by OID. The reservation
		// bill, its header and its other lines are neither loaded nor saved.
		SqlString sql = new SqlString().append("Delete ","from ","EMM_ReservationDtl"," Where ","OID","=").appendPara(reservationDtlID);
		getMidContext().executeUpdate(sql);
	}
	
	/**
	 * 删除采购申请明细行，只剩一行时删除整张采购申请
	 * @param dataPurchaseRequisition
	 * @param purchaseRequisitionDtlOID
	 * @throws Throwable
	 */
	private void deletePurchaseRequisitionItem(MM_PurchaseRequisition dataPurchaseRequisition, Long purchaseRequisitionDtlOID) throws Throwable {
		// A requisition with only one line is deleted as a whole instead of being left without
		// lines.
		if (dataPurchaseRequisition.emm_purchaseRequisitionDtls().size() == 1) {
			delete(dataPurchaseRequisition);
		} else {
			dataPurchaseRequisition.deleteEMM_PurchaseRequisitionDtl(dataPurchaseRequisition.emm_purchaseRequisitionDtl(purchaseRequisitionDtlOID));
			// Account assignment rows are matched by their parent line ID, so they are removed
			// together with the deleted line.
			List<EMM_PR_AccountAssignDtl> listAccountAssign = dataPurchaseRequisition.emm_pR_AccountAssignDtls("T_ParentBillDtlID", purchaseRequisitionDtlOID);
			if (listAccountAssign != null && listAccountAssign.size() > 0) {
				for (EMM_PR_AccountAssignDtl d : listAccountAssign) {
					dataPurchaseRequisition.deleteEMM_PR_AccountAssignDtl(d);
				}
			}
			save(dataPurchaseRequisition);
		}
	}

	/**
	 * 根据项目构造单元类型 删除单位成本估算数据
	 * 
	 * @param ProjectConstruct_TypeKey
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_DeleteUnitCosting(String ProjectConstruct_TypeKey, Long objectID) throws Throwable {
		// Passes fiscal year -1 on. The activity branch does not filter by year, while the WBS
		// branch filters for year -1.
		this.ProjectConstruct_DeleteUnitCosting(ProjectConstruct_TypeKey, objectID, -1);
	}

	public void ProjectConstruct_DeleteUnitCosting(String ProjectConstruct_TypeKey, Long objectID, int FiscalYear)
			throws Throwable {
		List<EPS_UnitCostEstimateHead> list = null;

		// Type keys are matched with endsWith, so a key with any prefix before PS_Activity or
		// PS_WBSElement still matches. Any other key leaves the list null, and nothing is deleted.
		if (ProjectConstruct_TypeKey.endsWith("PS_Activity")) {
			list = EPS_UnitCostEstimateHead.loader(this.getMidContext()).ActivityID(objectID).loadList();
		} else if (ProjectConstruct_TypeKey.endsWith("PS_WBSElement")) {
			list = EPS_UnitCostEstimateHead.loader(this.getMidContext()).WBSElementID(objectID)
					.FiscalYear(FiscalYear).loadList();
		}

		if (list != null) {
			for (EPS_UnitCostEstimateHead head : list) {
				// Each head found is reloaded as a full PS_UnitCostEstimate bill and deleted as
				// such.
				PS_UnitCostEstimate dataUnitCostEstimate = PS_UnitCostEstimate.load(this.getMidContext(),
						head.getOID());
				delete(dataUnitCostEstimate);
			}
		}
	}

	/**
	 * 实现项目取消TECO
	 * 
	 * @param projectID
	 * @throws Throwable
	 */
	public void Project_UnTECO(Long projectID) throws Throwable {
		// Undoes TECO on the project alone, and only when TECO is selected; otherwise nothing
		// happens.
		PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);

		if (getObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "TECO") != 1) {
			return;
		}
		setProjectUntecoStatus(dataProject);
	}
	
	/**
	 * 更新项目为取消TECO状态
	 * 
	 * @param dataProject
	 * @throws Throwable
	 */
	private void setProjectUntecoStatus(PS_Project dataProject) throws Throwable {
		// The first TECO row is taken with get(0); the caller has already checked that TECO is
		// selected, so such a row is there. Its flag and prior ID are cleared, and REL is selected
		// or added. The object therefore always returns to REL and base status 20, whatever
		// PreSystemStatusID held.
		EGS_ObjectSystemStatus ossStatus = dataProject.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		//修改标志与前置状态
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);
		
		// 更新系统状态
		if (!setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataProject.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
			po_ObjectSystemStatus.setPreSystemStatusID(0L);
		}
		dataProject.setBaseSystemStatus(20);
		dataProject.setSystemStatus(this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataProject);
	}

	/**
	 * 实现 WBSElement 取消TECO
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void WBSElement_UnTECO(Long objectID) throws Throwable {
		// Undoes TECO on the WBS element alone, and only when TECO is selected.
		PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "TECO") != 1) {
			return;
		}
		
		setWbsElementUntecoStatus(dataWBSElement);
	}

	/**
	 * 更新wbs元素为取消TECO状态
	 * @param dataWBSElement
	 * @throws Throwable
	 */
	private void setWbsElementUntecoStatus(PS_WBSElement dataWBSElement) throws Throwable {
		// Same handling as for the project: TECO is cleared, REL is selected or added, and the
		// base status becomes 20. Child elements and networks keep their own status.
		EGS_ObjectSystemStatus ossStatus = dataWBSElement.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		if (!setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
			po_ObjectSystemStatus.setPreSystemStatusID(0L);
		}
		dataWBSElement.setBaseSystemStatus(20);
		dataWBSElement.setSystemStatus(this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataWBSElement);
	}

	/**
	 * 根据NetWork ID 取消 NetWork TECO
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void Network_UnTECO(Long objectID) throws Throwable {
		// Undoes TECO on the network, and only when TECO is selected.
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "TECO") != 1) {
			return;
		}
		setNetworkUntecoStatus(dataNetwork);
	}

	/**
	 * 更新网络为取消TECO状态
	 * 
	 * @param dataNetwork
	 * @throws Throwable
	 */
	private void setNetworkUntecoStatus(PS_Network dataNetwork) throws Throwable {
		// The TECO row is cleared and REL restored with base status 20. The network's activities
		// stay at TECO.
		EGS_ObjectSystemStatus ossStatus = dataNetwork.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		if (!setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataNetwork.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
			po_ObjectSystemStatus.setPreSystemStatusID(0L);
		}
		dataNetwork.setBaseSystemStatus(20);
		dataNetwork.setSystemStatus(this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataNetwork);
	}

	/**
	 * 根据Activity ID 取消 Activity TECO
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void Activity_UnTECO(Long objectID) throws Throwable {
		// Undoes TECO on the activity only when TECO is selected. Its elements are not touched.
		PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "TECO") != 1) {
			return;
		}

		setActivityUntecoStatus(dataActivity);

	}
	
	/**
	 * 更新作业为取消TECO状态
	 * @param dataActivity
	 * @throws Throwable
	 */
	private void setActivityUntecoStatus(PS_Activity dataActivity) throws Throwable {
		// REL is restored with base status 20, and the save goes through the SaveObject function
		// string.
		EGS_ObjectSystemStatus ossStatus = dataActivity.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		if (!setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivity.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
			po_ObjectSystemStatus.setPreSystemStatusID(0L);
		}
		dataActivity.setBaseSystemStatus(20);
		dataActivity.setSystemStatus(this.getObjSystemStatus(dataActivity.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataActivity,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
	}

	/**
	 * 根据ActivityElement ID 取消 ActivityElement TECO
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ActivityElement_UnTECO(Long objectID) throws Throwable {
		// Moves one activity element from TECO back to REL with base status 20, changing its rows
		// inline.
		PS_ActivityElement dataActivityElement = PS_ActivityElement.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "TECO") != 1) {
			return;
		}
		
		EGS_ObjectSystemStatus ossStatus = dataActivityElement.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		if (!setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "REL", 1, 0L)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivityElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为REL状态
			po_ObjectSystemStatus.setPreSystemStatusID(0L);
		}

		dataActivityElement.setBaseSystemStatus(20);
		dataActivityElement.setSystemStatus(
				this.getObjSystemStatus(dataActivityElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataActivityElement);
	}

	/**
	 * 根据项目构造单元类型进行关账
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_CLOSE(Long objectID) throws Throwable {
		// Entry point for closing the picked node. AttributeType selects the method, and unknown
		// types do nothing.
		PS_ProjectConstruct dataProjectConstruct = PS_ProjectConstruct.load(this.getMidContext(), objectID);

		if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Project")) {
			Project_CLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
			WBSElement_CLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
			Network_CLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
			Activity_CLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
			ActivityElement_CLOSE(objectID);
		}
	}

	/**
	 * 实现项目关账
	 * 
	 * @param projectID
	 * @throws Throwable
	 */
	public void Project_CLOSE(Long projectID) throws Throwable {
		// Closes a project after closing its child constructs.
		PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
		Long tecoSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataProject.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			// Unlike TECO, CRTD, REL and TECO are all accepted, and the first of them found
			// selected in list order becomes the prior status. A project with none of the three
			// selected returns without change.
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(tecoSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD、REL或TECO状态时不处理
		if (preStatusID <= 0)
			return;

		// Children come from the construct tree. Network_CLOSE and Activity_CLOSE return quietly
		// instead of throwing, so an unreleased child does not stop a close run.
		List<EPS_ProjectConstruct> listProjectConstruct = EPS_ProjectConstruct.loader(this.getMidContext())
				.ParentID(projectID).loadList();
		if (listProjectConstruct != null && listProjectConstruct.size() > 0) {
			for (EPS_ProjectConstruct dataProjectConstruct : listProjectConstruct) {
				if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
					WBSElement_CLOSE(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
					Network_CLOSE(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
					Activity_CLOSE(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
					ActivityElement_CLOSE(dataProjectConstruct.getOID());
				}
			}
		}
		setProjectClosedStatus(dataProject, preStatusID);
	}
	
	/**
	 * 更新项目关账状态
	 * @param dataProject
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setProjectClosedStatus(PS_Project dataProject, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// Deselects the prior row, which also resets that row's PreSystemStatusID to 0. Then CLSD
		// is selected or added with the prior ID stored on it for UnCLOSE. Example: a TECO project
		// ends with TECO 0, CLSD 1, the CLSD row's prior set to the TECO ID, and base status 40.
		if (!setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "CLSD", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataProject.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为CLSD状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}

		dataProject.setSystemStatus(this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataProject.setBaseSystemStatus(40);
		save(dataProject);
	}

	/**
	 * 实现WBSElement 关账
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void WBSElement_CLOSE(Long objectID) throws Throwable {
		// Closing a WBS element works like Project_CLOSE. The prior status is CRTD, REL or TECO;
		// the children are closed through the construct tree, then the element gets its own CLSD
		// row.
		PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
		Long tecoSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataWBSElement.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(tecoSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD、REL或TECO状态时不处理
		if (preStatusID <= 0)
			return;

		List<EPS_ProjectConstruct> listProjectConstruct = EPS_ProjectConstruct.loader(this.getMidContext())
				.ParentID(objectID).loadList();
		if (listProjectConstruct != null && listProjectConstruct.size() > 0) {
			for (EPS_ProjectConstruct dataProjectConstruct : listProjectConstruct) {
				if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
					WBSElement_CLOSE(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
					Network_CLOSE(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
					Activity_CLOSE(dataProjectConstruct.getOID());
				} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
					ActivityElement_CLOSE(dataProjectConstruct.getOID());
				}
			}
		}

		setWbsElementClosedStatus(dataWBSElement, preStatusID);
	}
	
	/**
	 * 更新 WbsElement 关账状态
	 * @param dataWBSElement
	 * @param preStatusID
	 */
	private void setWbsElementClosedStatus(PS_WBSElement dataWBSElement, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// Uses the same row handling as setProjectClosedStatus and ends at base status 40.
		if (!setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "CLSD", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataWBSElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为CLSD状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataWBSElement.setSystemStatus(
				this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataWBSElement.setBaseSystemStatus(40);
		save(dataWBSElement);
	}

	/**
	 * 根据系统状态级别返回系统状态ID
	 * 
	 * @param reserveLevel
	 *            :系统状态级别 10:CRTD 20:REL 30:TECO 40:CLSD
	 * @return
	 * @throws Throwable
	 */
	private Long getStatusIdByLevel(int reserveLevel) throws Throwable {
		// Maps a base-status level to the matching status ID by code, following the mapping in the
		// doc comment above. Any other level, for example 15, returns 0.
		Long preSystemStatus = 0L;

		if (reserveLevel == 10) {
			preSystemStatus = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		} else if (reserveLevel == 20) {
			preSystemStatus = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
		} else if (reserveLevel == 30) {
			preSystemStatus = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();
		} else if (reserveLevel == 40) {
			preSystemStatus = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID();
		}
		return preSystemStatus;

	}

	/**
	 * 根据preSystemStatus获取系统状态级别
	 */
	private int getStatusLevelById(Long preSystemStatus) throws Throwable {
		// Does the reverse of getStatusIdByLevel. The ID is compared with CRTD, REL, TECO and CLSD
		// in turn, loading each status until one matches; an unknown ID, including 0, gives -1.
		// UnCLOSE stores the result as the restored BaseSystemStatus.
		int result = -1;
		if (preSystemStatus
				.equals(SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID())) {
			result = 10;
			return result;
		}
		if (preSystemStatus.equals(SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID())) {
			result = 20;
			return result;
		}
		if (preSystemStatus
				.equals(SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID())) {
			result = 30;
			return result;
		}
		if (preSystemStatus
				.equals(SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID())) {
			result = 40;
			return result;
		}
		return result;
	}

	/**
	 * 实现 NetWork 关账
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void Network_CLOSE(Long objectID) throws Throwable {
		// Closing a network accepts CRTD, REL or TECO and closes every activity of the network
		// first. For any other state it returns without change.
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
		Long tecoSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataNetwork.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(tecoSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD、REL或TECO状态时不处理
		if (preStatusID <= 0)
			return;

		List<EPS_Activity> listProjectActivity = EPS_Activity.loader(this.getMidContext()).Network(objectID)
				.loadList();
		if (listProjectActivity != null && listProjectActivity.size() > 0) {
			for (EPS_Activity dataProjectActivity : listProjectActivity) {
				// Activities are found by network ID. Each one closes itself only if it is at
				// CRTD, REL or TECO.
				Activity_CLOSE(dataProjectActivity.getOID());
			}
		}

		setNetworkClosedStatus(dataNetwork, preStatusID);
	}
	
	/**
	 * 更新网络关账状态
	 * @param dataNetwork
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setNetworkClosedStatus(PS_Network dataNetwork, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// CLSD is selected or added with the prior status stored on it, and the base status
		// becomes 40.
		if (!setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "CLSD", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataNetwork.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为CLSD状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataNetwork.setSystemStatus(
				this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataNetwork.setBaseSystemStatus(40);

		save(dataNetwork);
	}

	/**
	 * 实现 Activity 关账
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void Activity_CLOSE(Long objectID) throws Throwable {
		// Closing an activity accepts CRTD, REL or TECO. It closes the activity elements first,
		// then the activity.
		PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
		Long tecoSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataActivity.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(tecoSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD、REL或TECO状态时不处理
		if (preStatusID <= 0)
			return;

		List<EPS_ActivityElement> listActivityElement = EPS_ActivityElement.loader(this.getMidContext())
				.Activity(objectID).loadList();
		if (listActivityElement != null && listActivityElement.size() > 0) {
			for (EPS_ActivityElement dataActivityElement : listActivityElement) {
				ActivityElement_CLOSE(dataActivityElement.getOID());
			}
		}

		setActivityClosedStatus(dataActivity, preStatusID);
	}
	
	/**
	 * 关账系统状态
	 * @param dataActivity
	 * @param preStatusID
	 * @throws Throwable
	 */
	private void setActivityClosedStatus(PS_Activity dataActivity, Long preStatusID) throws Throwable {
		// 更新系统状态
		setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		// Same CLSD handling as for a network. The activity is saved through the SaveObject
		// function string.
		if (!setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "CLSD", 1, preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivity.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为CLSD状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}
		dataActivity.setSystemStatus(
				this.getObjSystemStatus(dataActivity.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataActivity.setBaseSystemStatus(40);
		save(dataActivity,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
	}

	/**
	 * 实现 ActivityElement 关账
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ActivityElement_CLOSE(Long objectID) throws Throwable {
		// Closing an activity element changes its rows inline. The prior status is cleared, CLSD
		// is selected or added with the prior ID, and the base status becomes 40.
		PS_ActivityElement dataActivityElement = PS_ActivityElement.load(this.getMidContext(), objectID);

		Long preStatusID = 0L;
		Long crtdSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("CRTD").loadNotNull().getID();
		Long relSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("REL").loadNotNull().getID();
		Long tecoSystemStatusID = SystemStatus.loader(this.getMidContext()).Code("TECO").loadNotNull().getID();

		List<EGS_ObjectSystemStatus> lisEgsObjectSystemStatuses = dataActivityElement.egs_objectSystemStatuss();
		for (EGS_ObjectSystemStatus dataObjectSystemStatus : lisEgsObjectSystemStatuses) {
			if ((dataObjectSystemStatus.getSystemStatusID().equals(crtdSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(relSystemStatusID)
					|| dataObjectSystemStatus.getSystemStatusID().equals(tecoSystemStatusID))
					&& dataObjectSystemStatus.getIsStatusSelect() == 1) {
				preStatusID = dataObjectSystemStatus.getSystemStatusID();
				break;
			}
		}

		// 未处于CRTD、REL或TECO状态时不处理
		if (preStatusID <= 0)
			return;

		setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), preStatusID, 0, 0L);
		if (!setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "CLSD", 1,
				preStatusID)) {
			EGS_ObjectSystemStatus po_ObjectSystemStatus = dataActivityElement.newEGS_ObjectSystemStatus();
			SystemStatus po_SystemStatus = SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull();// 系统状态
			po_ObjectSystemStatus.setSystemStatusID(po_SystemStatus.getID());
			po_ObjectSystemStatus.setIsStatusSelect(1);// 默认设置为CLSD状态
			po_ObjectSystemStatus.setPreSystemStatusID(preStatusID);
		}

		dataActivityElement.setSystemStatus(
				this.getObjSystemStatus(dataActivityElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		dataActivityElement.setBaseSystemStatus(40);
		save(dataActivityElement);
	}

	/**
	 * 根据项目构造单元类型进行取消关账状态
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ProjectConstruct_UnCLOSE(Long objectID) throws Throwable {
		// Entry point for reopening a closed node. Only the node itself changes; its children stay
		// at CLSD.
		PS_ProjectConstruct dataProjectConstruct = PS_ProjectConstruct.load(this.getMidContext(), objectID);

		if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Project")) {
			Project_UnCLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_WBSElement")) {
			WBSElement_UnCLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Network")) {
			Network_UnCLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_Activity")) {
			Activity_UnCLOSE(objectID);
		} else if (dataProjectConstruct.getAttributeType().equalsIgnoreCase("PS_ActivityElement")) {
			ActivityElement_UnCLOSE(objectID);
		}
	}

	/**
	 * 实现项目取消关账
	 * 
	 * @param projectID
	 * @throws Throwable
	 */
	public void Project_UnCLOSE(Long projectID) throws Throwable {
		// Reopens the project only when CLSD is selected.
		PS_Project dataProject = PS_Project.load(this.getMidContext(), projectID);

		if (getObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), "CLSD") != 1) {
			return;
		}
		
		setProjectUnclosed(dataProject);
	}

	/**
	 * 更新项目CLSD状态
	 * 
	 * @param dataProject
	 */
	private void setProjectUnclosed(PS_Project dataProject) throws Throwable {
		// Reads the prior status stored on the first CLSD row, then clears that row's flag and
		// prior link.
		EGS_ObjectSystemStatus ossStatus = dataProject.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID()).get(0);
		// The prior row is selected again and the base status is derived from it. Example: a CLSD
		// row whose prior is TECO gives TECO 1 and base status 30; a prior of CRTD gives base
		// status 10.
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		setObjSystemStatusSelect(dataProject.egs_objectSystemStatuss(), preStatusID, 1, 0L);
		//更新基础状态
		dataProject.setBaseSystemStatus(getStatusLevelById(preStatusID));
		// The text is rebuilt after both rows have changed, so it shows the restored code instead
		// of CLSD.
		dataProject.setSystemStatus(this.getObjSystemStatus(dataProject.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataProject);
	}

	/**
	 * 实现WBSElement 取消关账
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void WBSElement_UnCLOSE(Long objectID) throws Throwable {
		// Reopens the WBS element only when CLSD is selected.
		PS_WBSElement dataWBSElement = PS_WBSElement.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), "CLSD") != 1) {
			return;
		}
		
		setWbsElementUnclosed(dataWBSElement);

	}
	
	/**
	 * 更新WBS元素为取消关账状态
	 * @param dataWBSElement
	 * @throws Throwable
	 */
	private void setWbsElementUnclosed(PS_WBSElement dataWBSElement) throws Throwable {
		// Restores the prior status stored on the CLSD row and derives the base status from it
		// through getStatusLevelById.
		EGS_ObjectSystemStatus ossStatus = dataWBSElement.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		setObjSystemStatusSelect(dataWBSElement.egs_objectSystemStatuss(), preStatusID, 1, 0L);
		//更新基础状态
		dataWBSElement.setBaseSystemStatus(getStatusLevelById(preStatusID));
		dataWBSElement.setSystemStatus(this.getObjSystemStatus(dataWBSElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataWBSElement);
	}

	/**
	 * 根据NetWork ID 取消 NetWork CLOSE
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void Network_UnCLOSE(Long objectID) throws Throwable {
		// Reopens the network only when CLSD is selected.
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), "CLSD") != 1) {
			return;
		}

		setNetworkUnclosed(dataNetwork);
	}

	/**
	 * Clears the CLSD row, selects the stored prior status again and sets the matching base
	 * status. The network's activities stay closed.
	 */
	private void setNetworkUnclosed(PS_Network dataNetwork) throws Throwable {
		EGS_ObjectSystemStatus ossStatus = dataNetwork.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		setObjSystemStatusSelect(dataNetwork.egs_objectSystemStatuss(), preStatusID, 1, 0L);
		//更新基础状态
		dataNetwork.setBaseSystemStatus(getStatusLevelById(preStatusID));
		dataNetwork.setSystemStatus(this.getObjSystemStatus(dataNetwork.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataNetwork);
	}

	/**
	 * 根据Activity ID 取消 Activity CLOSE
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void Activity_UnCLOSE(Long objectID) throws Throwable {
		// Reopens the activity only when CLSD is selected.
		PS_Activity dataActivity= PS_Activity.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), "CLSD") != 1) {
			return;
		}
		setActivityUnclosed(dataActivity);

	}
	
	/**
	 * Restores the activity's prior status from the CLSD row. The save goes through the SaveObject
	 * function string.
	 */
	private void setActivityUnclosed(PS_Activity dataActivity) throws Throwable {
		EGS_ObjectSystemStatus ossStatus = dataActivity.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		setObjSystemStatusSelect(dataActivity.egs_objectSystemStatuss(), preStatusID, 1, 0L);
		//更新基础状态
		dataActivity.setBaseSystemStatus(getStatusLevelById(preStatusID));
		dataActivity.setSystemStatus(this.getObjSystemStatus(dataActivity.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataActivity,"com.vellelia.erp.function.DocumentFunction.SaveObject()");
	}

	/**
	 * 根据ActivityElement ID 取消 ActivityElement CLOSE
	 * 
	 * @param objectID
	 * @throws Throwable
	 */
	public void ActivityElement_UnCLOSE(Long objectID) throws Throwable {
		// Reopens one activity element when CLSD is selected, restoring the prior status inline.
		PS_ActivityElement dataActivityElement = PS_ActivityElement.load(this.getMidContext(), objectID);

		if (getObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), "CLSD") != 1) {
			return;
		}

		EGS_ObjectSystemStatus ossStatus = dataActivityElement.egs_objectSystemStatuss("SystemStatusID", SystemStatus.loader(this.getMidContext()).Code("CLSD").loadNotNull().getID()).get(0);
		Long preStatusID = ossStatus.getPreSystemStatusID();
		ossStatus.setIsStatusSelect(0);
		ossStatus.setPreSystemStatusID(0L);

		// 更新系统状态
		setObjSystemStatusSelect(dataActivityElement.egs_objectSystemStatuss(), preStatusID, 1, 0L);
		//更新基础状态
		dataActivityElement.setBaseSystemStatus(getStatusLevelById(preStatusID));
		dataActivityElement.setSystemStatus(this.getObjSystemStatus(dataActivityElement.egs_objectSystemStatuss()));// 获取对象的系统状态描述
		save(dataActivityElement);
	}
	
	/**
	 * 处理网络需求
	 * @param networkID
	 * @param activityList
	 * @throws Throwable
	 */
	private void processNetworkActivityDemand(Long networkID, List<PS_Activity> activityList) throws Throwable {
		// Handles the demand step of a release. The collect setting of the network decides whether
		// all activities share one requisition. A null or empty activity list does nothing.
		int collectRequest = ProjectTransferUtil.GetNetworkCollectRequest(this, networkID);
		if (activityList != null && activityList.size() > 0) {
			// 汇总需求
			if (collectRequest == 1) {
				MM_Reservation dataReservation = null;
				// The network's reservation is loaded when one exists, otherwise a new one is
				// created. It is then handed to convertActivityDemand.
				Long reservationBillID = ProjectTransferUtil.GetNetworkReservationBillID(this, networkID);
				if (reservationBillID <= 0L) {
					dataReservation = newReservation();
				} else {
					dataReservation = loadReservation(reservationBillID);
				}

				// 采购申请单
				MM_PurchaseRequisition dataPurchaseRequisition = null;
				// The shared requisition is loaded, or created with its header set, once for the
				// whole network.
				Long purchaseRequisitionBillID = ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this, networkID);
				if (purchaseRequisitionBillID <= 0L) {
					dataPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
					ProjectTransferUtil.setPurchaseRequisitionHead(this, dataPurchaseRequisition);
				} else {
					dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), purchaseRequisitionBillID);
				}
				
				// 处理作业
				for (PS_Activity dataActivity : activityList) {
					convertActivityDemand(dataActivity, dataPurchaseRequisition, dataReservation);
				}

				// The shared requisition is saved once after all activities, and only when it has
				// lines.
				if (dataPurchaseRequisition.emm_purchaseRequisitionDtls().size() > 0) {
					save(dataPurchaseRequisition);
				}
			}
			// 不汇总需求
			else {
				// Without collection, each activity is handled alone and saves its own
				// requisitions.
				for (PS_Activity dataActivity : activityList) {
					processActivityComponents(dataActivity);
				}
			}
		}
	}

	/**
	 * 保存物料组件处理预留和采购申请的情况
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void MaterialComponent_Save() throws Throwable {
		// Handles saving the material component form. Conversion runs when
		// ReservationRelevanceOrPReq is 3, or is 2 and the owning activity is past base status 10.
		// Example: flag 2 on a component of an activity at base 10 does nothing here; the
		// component is converted later, when the activity is released.
		PS_MaterialComponent dataMaterialComponent = PS_MaterialComponent.parseDocument(this.getDocument());
		Long activityID = dataMaterialComponent.getActivityID();
		PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), activityID);
		if ((dataMaterialComponent.getReservationRelevanceOrPReq() == 3
				|| (dataMaterialComponent.getReservationRelevanceOrPReq() == 2
						&& dataActivity.getBaseSystemStatus() > 10))) {
			processMaterialComponent(dataMaterialComponent);
		}
	}

	/**
	 * 保存里程碑的操作
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void Milestone_Save() throws Throwable {
		// When a milestone has an actual date, every sales-order billing-plan line linked to it
		// gets Blocked set to -1. Without an actual date, or with no linked lines, nothing
		// changes.
		PS_Milestone dataMilestone = PS_Milestone.parseDocument(this.getDocument());
		if (dataMilestone.getActualDate() > 0L) {
			List<ESD_SaleOrder_BillPlanDtl> list_BillPlanDtl = ESD_SaleOrder_BillPlanDtl.loader(this.getMidContext())
					.MilestoneID(dataMilestone.getID()).loadList();
			if (list_BillPlanDtl != null && list_BillPlanDtl.size() > 0) {
				for (ESD_SaleOrder_BillPlanDtl dtl : list_BillPlanDtl) {
					dtl.setBlocked(-1L);
				}
				// All changed lines are saved together in a single call.
				save(list_BillPlanDtl);
			}
		}
	}

	private MM_Reservation loadReservation(Long reservationBillID) throws Throwable {
		return MM_Reservation.load(this.getMidContext(), reservationBillID);
	}

	private void processMaterialComponent(PS_MaterialComponent dataMaterialComponent) throws Throwable {
		// 转至预留
		MM_Reservation dataReservation = null;

		// Writes one component into a reservation and, for procurement types C, D and E, also into
		// a requisition, saving each. An existing reservation link is reused; otherwise
		// newReservation supplies a new header.
		Long reservationBillID = dataMaterialComponent.getReservOrDependReqSOID();
		if (reservationBillID <= 0L) {
			dataReservation = newReservation();
			ProjectTransferUtil.ConvertMaterialComponent2Reservation(this, dataMaterialComponent, dataReservation);
		} else {
			dataReservation = loadReservation(reservationBillID);
			ProjectTransferUtil.ConvertMaterialComponent2Reservation(this, dataMaterialComponent, dataReservation);
		}
		// The reservation is saved through the Macro_MidSave function string before the
		// requisition step.
		save(dataReservation, "Macro_MidSave()");

		// 转至采购申请
		if (dataMaterialComponent.getProcurementType().equalsIgnoreCase("C")
				|| dataMaterialComponent.getProcurementType().equalsIgnoreCase("D")
				|| dataMaterialComponent.getProcurementType().equalsIgnoreCase("E")) {
			MM_PurchaseRequisition dataPurchaseRequisition = null;
			// The requisition is chosen in this order: the component's own link, then the
			// network's shared requisition when requests are collected, then a new one.
			Long purchaseRequisitionBillID = dataMaterialComponent.getPurchaseReqSOID();
			if (purchaseRequisitionBillID <= 0L) {
				if (ProjectTransferUtil.GetNetworkCollectRequest(this, dataMaterialComponent.getNetworkID()) == 1) {
					purchaseRequisitionBillID = ProjectTransferUtil.GetNetworkPurchaseRequisitionBillID(this,
							dataMaterialComponent.getNetworkID());
				}
			}

			if (purchaseRequisitionBillID <= 0L)
				dataPurchaseRequisition = newBillEntity(MM_PurchaseRequisition.class);
			else {
				dataPurchaseRequisition = MM_PurchaseRequisition.load(this.getMidContext(), purchaseRequisitionBillID);
			}
			// setPurchaseRequisitionHead runs for loaded requisitions too, not only for new ones,
			// before the component's line is added.
			ProjectTransferUtil.setPurchaseRequisitionHead(this, dataPurchaseRequisition);

			// 物料组件行转为采购申请
			ProjectTransferUtil.ConvertMaterialComponent2PurchaseRequisition(this, dataMaterialComponent,
					dataPurchaseRequisition);

			save(dataPurchaseRequisition);
		}
	}

	/**
	 * 判断用户状态设置转变的合法性
	 * 
	 * @param objectProfile
	 * @param originalValue
	 * @param value
	 * @throws Throwable
	 */
	private void checkUserStatusChange(Long objectProfile, String originalValue, String value) throws Throwable {
		// Looks up both the old and the new user status in the status profile by status code.
		EPS_StatusProfileItem statusProfileItemOrigin = EPS_StatusProfileItem.loader(this.getMidContext())
				.SOID(objectProfile).StatusCode(originalValue).load();
		EPS_StatusProfileItem statusProfileItem = EPS_StatusProfileItem.loader(this.getMidContext())
				.SOID(objectProfile).StatusCode(value).load();

		// When the old status has no item in the profile, any change is allowed.
		if (statusProfileItemOrigin != null) {
			// When the new code is not in the profile, the change fails only if the old item has a
			// From or To bound. With both bounds at 0 the later checks do not apply and the change
			// passes.
			if (statusProfileItem == null
					&& (statusProfileItemOrigin.getStatusNoFrom() > 0 || statusProfileItemOrigin.getStatusNoTo() > 0)) {
				throw new Exception("用户状态不允许从" + statusProfileItemOrigin.getStatusName() + "变为"
						+ value + "，请检查相应的状态参数文件设置");
			}
			// Otherwise the new item's StatusNo must be at least StatusNoFrom and at most
			// StatusNoTo, each bound applying only when it is above 0. Example: bounds 20 to 40
			// allow StatusNo 30 and reject 10 and 50.
			if (statusProfileItemOrigin.getStatusNoFrom() > 0
					&& statusProfileItemOrigin.getStatusNoFrom() > statusProfileItem.getStatusNo()) {
				throw new Exception("用户状态不允许从" + statusProfileItemOrigin.getStatusName() + "变为"
						+ statusProfileItem.getStatusName() + "，请检查相应的状态参数文件设置");
			} else if (statusProfileItemOrigin.getStatusNoTo() > 0
					&& statusProfileItemOrigin.getStatusNoTo() < statusProfileItem.getStatusNo()) {
				throw new Exception("用户状态不允许从" + statusProfileItemOrigin.getStatusName() + "变为"
						+ statusProfileItem.getStatusName() + "，请检查相应的状态参数文件设置");
			}
		}
	}

	private MM_Reservation newReservation() throws Throwable {
		// Creates a reservation with today's document date, the client, creator and modifier set
		// to the current user, and both timestamps set to now. It is not saved here.
		MM_Reservation dataReservation = newBillEntity(MM_Reservation.class);
		dataReservation.setHeadDocumentDate(ERPDateUtil.getNowDateLong());
		dataReservation.setClientID(this.getClientID());
		dataReservation.setCreator(this.getUserID());
		dataReservation.setCreateTime(ERPDateUtil.getNowTime());
		dataReservation.setModifier(this.getUserID());
		dataReservation.setModifyTime(ERPDateUtil.getNowTime());

		return dataReservation;
	}

	/**
	 * 结算
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long ProjectConstruct_SettlementRule(String ProjectConstruct_Type, Long _WBSOID, String formKey)
			throws Throwable {
		// Creates a settlement rule for a project or a WBS element and opens it in a new form.
		Long result = 0L;
		Long oidWBS = 0L;
		Long oidProject = 0L;
		if (ProjectConstruct_Type.equalsIgnoreCase("PS_Project")) {
			oidProject = _WBSOID;
		} else if (ProjectConstruct_Type.equalsIgnoreCase("PS_WBSElement")) {
			oidWBS = _WBSOID;
			// For a WBS element, the project is taken from the element. For a project node, the
			// WBS ID stays 0.
			EPS_WBSElement dataEPSWBSElement = EPS_WBSElement.loader(this.getMidContext()).OID(oidWBS).loadNotNull();
			oidProject = dataEPSWBSElement.getProjectID();
		}

		EPS_Project epsProject = EPS_Project.loader(this.getMidContext()).OID(oidProject).loadNotNull();
		Long controllingAreaID = epsProject.getControllingArea();
		Long projectProfileID = epsProject.getProjectProfileID();
		// The settlement profile comes from the assignment for the project's profile. The
		// project's controlling area is passed along with it.
		EPS_AssignSettlementToProject assignSettlement = EPS_AssignSettlementToProject.loader(this.getMidContext())
				.ProjectProfileID(projectProfileID).load();

		String message = "";
		if (assignSettlement != null) {
			Long oidSettleMentRule = assignSettlement.getSettlementProfileID();
			CostOrderSettlement costOrderSettlement = new CostOrderSettlement(this.getMidContext());
			result = costOrderSettlement.makeCO_SettleMent(-1L, oidWBS, oidProject, controllingAreaID,
					oidSettleMentRule);

			// The document ID returned by makeCO_SettleMent is loaded under formKey and sent to
			// the client as a NewFormShow command carrying the form key and the document JSON.
			RichDocument doc = MidContextTool.loadObjectByID(this.getMidContext(), formKey, result);
			JSONObject obj = new JSONObject();
			obj.put("formKey", formKey);
			obj.put("doc", doc.toJSON());
			UICommand command = new UICommand("NewFormShow", obj);
			this.getDocument().appendUICommand(command);

		} else {
			// Without an assignment for the project profile nothing is created, and the exception
			// asks for the settlement profile to be set.
			message = "项目参数文件没有分配结算参数文件，请设置后重新操作";
			throw new Exception(message);
		}
		return result;
	}

	public Long GetCostItemization(String objectType, Long oid) throws Throwable {
		Long oidCostItem = 0L;
		// Delegates to NetworkCostEstimate and returns whatever ID it finds for the object type
		// and ID.
		NetworkCostEstimate costItemEst = new NetworkCostEstimate(this.getMidContext());
		oidCostItem = costItemEst.getCostEstimate(objectType, oid);
		return oidCostItem;
	}
	
	public void ProjectConstruct_UpdateCosts(String objectType, Long oid) throws Throwable{
		// Delegates the cost update of the object to NetworkCostEstimate; nothing is returned.
		NetworkCostEstimate costItemEst = new NetworkCostEstimate(this.getMidContext());
		costItemEst.UpdateCostEstimate(objectType, oid);
	}
	
	public void ProjectConstruct_PlanActual(String objectType, Long oid) throws Throwable{
		NetworkCostEstimate costItemEst = new NetworkCostEstimate(this.getMidContext());
		// Fetches the plan and actual results and places the table in Table0_PS_PlanActualResult
		// of a new PS_PlanActualResult document. The client receives it as a NewFormShow command.
		DataTable result = costItemEst.GetPlanActualResult(objectType, oid);
		
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(),"PS_PlanActualResult");
		
		doc.setDataTable("Table0_PS_PlanActualResult", result);

		JSONObject obj = new JSONObject();
		obj.put("formKey", "PS_PlanActualResult");
		obj.put("doc", doc.toJSON());
		UICommand command = new UICommand("NewFormShow", obj);
		this.getDocument().appendUICommand(command);
	}

	/**
	 * 根据项目版本获取WBS元素成本计划范本单据
	 * 
	 * @param ProjectID
	 * @param VersionID
	 * @param fiscalYear
	 * @return
	 * @throws Throwable
	 */
	public Long GetWBSCostPlanBillID(Long ProjectID, Long VersionID, int fiscalYear) throws Throwable {
		// Returns the OID of the cost plan head for this project, version and fiscal year, or 0
		// when there is none.
		Long result = 0L;
		EPS_WBSCostPlanHead dataCostPlanHead = EPS_WBSCostPlanHead.loader(this.getMidContext())
				.ProjectID(ProjectID).VersionID(VersionID).FiscalYear(fiscalYear).load();
		if (dataCostPlanHead != null)
			result = dataCostPlanHead.getOID();

		return result;
	}

	/**
	 * 根据项目版本获取WBS元素收入计划范本单据
	 * 
	 * @param ProjectID
	 * @param VersionID
	 * @param fiscalYear
	 * @return
	 * @throws Throwable
	 */
	public Long GetWBSRevenuesPlanBillID(Long ProjectID, Long VersionID, int fiscalYear) throws Throwable {
		// Returns the OID of the revenue plan head for this project, version and fiscal year, or 0
		// when there is none.
		Long result = 0L;
		EPS_WBSRevenuesPlanHead dataRevenuesPlanHead = EPS_WBSRevenuesPlanHead.loader(this.getMidContext())
				.ProjectID(ProjectID).VersionID(VersionID).FiscalYear(fiscalYear).load();
		if (dataRevenuesPlanHead != null)
			result = dataRevenuesPlanHead.getOID();

		return result;
	}

	/**
	 * 根据项目编号获取项目中默认的计划年度
	 */
	public int GetProjectDefaultPlanYear(Long projectID) throws Throwable {
		// Throws when the project has no planning profile.
		int result = 0;
		EPS_Project dataProject = EPS_Project.load(this.getMidContext(), projectID);
		Long planningProfile = dataProject.getPlanningProfile();
		if (planningProfile <= 0L)
			throw new Exception("请设置项目" + dataProject.getCode() + "的计划参数文件");
		else {
			EPS_PlanningProfile dataPlanningProfile = EPS_PlanningProfile.load(this.getMidContext(),
					planningProfile);
			// Total values come first and give -1, which is the same value the total entry carries
			// in GetProjectPlanYearList.
			if (dataPlanningProfile.getIsTotalValues() == 1) {
				result = -1;
				return result;
			}

			// Annual values give the current year plus StartPlanningFromCurrentYear; for example,
			// year Y with offset 1 gives Y+1. A profile with neither flag set gives 0.
			if (dataPlanningProfile.getIsAnnualValues() == 1) {
				int startPlanningFromCurrentYear = dataPlanningProfile.getStartPlanningFromCurrentYear();
				int currentYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
				result = currentYear + startPlanningFromCurrentYear;

				return result;
			}
		}
		return result;
	}

	/**
	 * 根据项目编号获取项目中可选择的计划年度列表
	 */
	public String GetProjectPlanYearList(Long projectID) throws Throwable {
		// Builds a semicolon-separated list of label,value pairs for choosing a plan year.
		// Example: total and annual values both on, start year Y, two past years and one future
		// year give the total entry followed by "Y-2,Y-2;Y-1,Y-1;Y,Y;Y+1,Y+1".
		String result = "";
		EPS_Project dataProject = EPS_Project.load(this.getMidContext(), projectID);
		Long planningProfile = dataProject.getPlanningProfile();
		if (planningProfile <= 0L)
			throw new Exception("请设置项目" + dataProject.getCode() + "的计划参数文件");
		else {
			EPS_PlanningProfile dataPlanningProfile = EPS_PlanningProfile.load(this.getMidContext(),
					planningProfile);
			if (dataPlanningProfile.getIsTotalValues() == 1)
				result = result + ";" + "总体" + ",-1";

			// 年度
			if (dataPlanningProfile.getIsAnnualValues() == 1) {
				int startPlanningFromCurrentYear = dataPlanningProfile.getStartPlanningFromCurrentYear();
				int currentYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());

				// The start year is the current year plus the profile's offset. The past and
				// future years are counted from it.
				int Ystart = currentYear + startPlanningFromCurrentYear;
				if (dataPlanningProfile.getTimeFrameAllowedInThePast() > 0) {
					int temp = dataPlanningProfile.getTimeFrameAllowedInThePast();
					// Past years count down from the largest offset, so they appear in ascending
					// order before the start year.
					while (temp > 0) {
						int nYear = Ystart - temp;
						result = result + ";" + String.valueOf(nYear) + "," + String.valueOf(nYear);
						temp--;
					}
				}
				result = result + ";" + String.valueOf(Ystart) + "," + String.valueOf(Ystart);
				if (dataPlanningProfile.getTimeFrameAllowedInTheFuture() > 0) {
					int temp = 1;
					while (temp <= dataPlanningProfile.getTimeFrameAllowedInTheFuture()) {
						int nYear = Ystart + temp;
						result = result + ";" + String.valueOf(nYear) + "," + String.valueOf(nYear);
						temp++;
					}
				}
			}
		}

		// Every pair is added with a leading semicolon, which is cut from the front here. With
		// neither flag set the result is empty.
		if (result.length() > 0)
			result = result.substring(1);
		return result;
	}

	public void setWBSCostPlanAllMoneyFields() throws Throwable {

	}

	public void CostPlanMoneyChanged() throws Throwable {

	}
	
	public void SetWBSRevenuesPlanMoneyFields() throws Throwable{
		
	}

	/**
	 * 获取项目的预算范本单据ID
	 * 
	 * @param projectID
	 * @param currentYear
	 * @return
	 * @throws Throwable
	 */
	public Long GetProjectBudgetBillID(Long projectID, int currentYear) throws Throwable {
		Long result = 0L;
		// Returns the OID of the first budget head found for the project, or 0. The lookup filters
		// by project only.
		EPS_BudgetHead dataBudgetHead = EPS_BudgetHead.loader(this.getMidContext()).ProjectID(projectID).load();
		if (dataBudgetHead != null) {
			result = dataBudgetHead.getOID();
		}

		return result;
	}

	/**
	 * 获取当前WBS元素的已使用预算
	 * 
	 * @param wbsElementID
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal GetCumulateAssignedBudget(Long wbsElementID, DataTable table) throws Throwable {
		// Sums the Assigned column of the given table over the direct children of a WBS element.
		BigDecimal result = BigDecimal.ZERO;
		String zParentID = "Assigned";

		EPS_WBSElement dataWBSElement = EPS_WBSElement.load(this.getMidContext(), wbsElementID);

		SqlString sql = new SqlString();
		sql.append(
				"Select OID From EPS_WBSElement Where ParentID=").appendPara(wbsElementID);
		// Children are rows whose ParentID is the element and whose TLeft and TRight lie strictly
		// inside the element's own bounds.
		sql.append(" and TLeft>").appendPara(dataWBSElement.getTLeft()).append(" and TRight<").appendPara(dataWBSElement.getTRight());
		DataTable dt_Temp = this.getResultSet(sql);
		if (dt_Temp.size() > 0) {
			dt_Temp.beforeFirst();
			while (dt_Temp.next()) {
				for (int i = 0; i < table.size(); i++) {
					// Each child is compared with every table row by BudgetWBSElementID. Example:
					// children A and B with table rows A 100, B 50 and C 70 give 150.
					if (table.getLong(i, "BudgetWBSElementID").equals(dt_Temp.getLong("OID"))) {
						result = result.add(table.getNumeric(i, zParentID));
					}
				}
			}
		}

		return result;
	}

	/**
	 * 设置开票计划日期变更的默认值
	 * @param wbsElementID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setDefaultValueForBillingPlan(Long wbsElementID) throws Throwable {
		// Fills the defaults of the billing-plan date-change entity from the WBS element. These
		// are the element's project, the billing plan type found by its FCode, the revenue element
		// from the project's planning profile, and the company code currency.
		PS_ChangeDates4BillingPlan dataBillingPlan = PS_ChangeDates4BillingPlan.parseEntity(_context);
		dataBillingPlan.setNotRunValueChanged();
		Long projectID = EPS_WBSElement.loader(this.getMidContext()).OID(wbsElementID).loadNotNull().getProjectID();
		EPS_BillingPlanType dataBillingPlanType = EPS_BillingPlanType.loader(this.getMidContext()).FCode("0040").loadNotNull();
		EPS_Project epsProject = EPS_Project.loader(this.getMidContext()).OID(projectID).loadNotNull();
		EPS_PlanningProfile dataPlanningProfile = EPS_PlanningProfile.loader(this.getMidContext())
				.OID(epsProject.getPlanningProfileID()).load();
		BK_CompanyCode dataCompanyCode = BK_CompanyCode.load(this.getMidContext(), epsProject.getCompanyCodeID());
		// The planning profile is loaded with load(), so a missing profile can be reported
		// together with the project's code and name.
		if (dataPlanningProfile == null) {
			throw new Exception("未给wbs元素所属项目[" + epsProject.getCode() + epsProject.getName()
					+ "]分配计划参数文件，请检查");
		}
		// A planning profile without a revenue element for billing plans is refused as well.
		if (dataPlanningProfile.getRevenueElementForBillingPlan() <= 0L) {
			throw new Exception("未给计划参数文件[" + dataPlanningProfile.getCode() + dataPlanningProfile.getName()
					+ "]分配收入要素，请检查");
		}
		dataBillingPlan.setProjectID(projectID);
		dataBillingPlan.setWBSElementID(wbsElementID);
		dataBillingPlan.setBillingPlanTypeID(dataBillingPlanType.getOID());
		dataBillingPlan.setRevenueElementID(dataPlanningProfile.getRevenueElementForBillingPlan());
		// The company code currency is used for all three currency fields.
		dataBillingPlan.setCompanyCodeCurrencyID(dataCompanyCode.getCurrencyID());
		dataBillingPlan.setCurrencyTarID(dataCompanyCode.getCurrencyID());
		dataBillingPlan.setCurrencyTotID(dataCompanyCode.getCurrencyID());
	}

	public void setIsDefaultDateCategoryonly(int _isDefaultDateCategoryonly) throws Throwable {


	}

	public void setIsStartStatusonly(int _isStartStatusonly) throws Throwable {


	}

	/**
	 * 根据工厂确定科目，再取该科目在成本控制范围下对应的成本要素
	 * @param costAllocRuleID
	 * @param activityPlantID
	 * @param activityTypeCode
	 * @return
	 * @throws Throwable
	 */
	public Long getCostElementIDByServerPlant(Long costAllocRuleID, Long activityPlantID,
			String activityTypeCode) throws Throwable {
		// Derives a cost element from a plant. The account comes from GetAccountIDByServerPlant,
		// and its UseCode is kept. The plant's company code leads to its controlling-area
		// assignment, and the cost element with that UseCode in that controlling area is returned.
		Long activityTypeID = GetAccountIDByServerPlant(costAllocRuleID, activityPlantID, activityTypeCode);
		
		BK_Account o_Account = BK_Account.load(this.getMidContext(), activityTypeID);
		String useCode = o_Account.getUseCode();
		
		Long companyCodeID = BK_Plant.loader(this.getMidContext()).OID(activityPlantID).loadNotNull().getCompanyCodeID();
		ECO_controllingArea_CpyCodeDtl controlCpyCodeDtl = ECO_controllingArea_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		// A company code with no controlling area stops here. The message shows the code read from
		// BK_Division using the company code ID.
		if (controlCpyCodeDtl == null) {
			BK_Division dataDivision = BK_Division.load(this.getMidContext(), companyCodeID);
			throw new Exception("公司代码" + dataDivision.getCode() + "尚未分配成本控制范围，请维护");
		}
		// The SOID of the assignment row is the controlling area used for the cost-element lookup.
		ECO_CostElement costElement = ECO_CostElement.loader(this.getMidContext()).ControllingAreaID(controlCpyCodeDtl.getSOID()).UseCode(useCode).load();
		
		return costElement.getOID();
	}
	
	/**
	 * 根据工厂确定科目
	 * @param costAllocRuleID
	 * @param activityPlantID
	 * @param activityTypeCode
	 * @return
	 * @throws Throwable
	 */
	public Long GetAccountIDByServerPlant(Long costAllocRuleID, Long activityPlantID, String activityTypeCode)
			throws Throwable {
		// A plant ID of 0 or less means the plant field is empty and is rejected.
		if(activityPlantID <= 0L)
			throw new Exception("请填写【外部】Tab页中的工厂字段");
		
		Long result = 0L;
		AccountDeterminate or = new AccountDeterminate(this.getMidContext());
		// Account determination is delegated to AccountDeterminate, which receives the cost
		// allocation rule, the plant and the activity type code.
		result = or.getAccountID_ServerPlantID(costAllocRuleID, activityPlantID, activityTypeCode);
		
		return result;
	}
	
    /**
     * 物流 外部处理 与 服务 采购类型取控制参数文件
     * @param activityID		作业ID
     * @return
     * @throws Throwable
     */
	public Long GetActProcurementIndicator(Long activityID) throws Throwable{
		// Reads the procurement indicator from the network profile of the activity's network. The
		// result is -1 when no activity ID is given or the network has no profile.
		Long result = -1L;
		if(activityID <= 0L)
			return result;
		
		PS_Activity dataActivity = PS_Activity.load(this.getMidContext(), activityID);
		Long networkID = dataActivity.getNetworkID();
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), networkID);
		Long networkProfileID = dataNetwork.getNetworkProfileID();
		if(networkProfileID > 0L){
			PS_NetworkProfile dataNetworkProfile = PS_NetworkProfile.load(this.getMidContext(), networkProfileID);
			result = dataNetworkProfile.getProcurementIndicatorID();
		}
		
		return result;
	}
	
	/**
	 * 物流 外部处理 与 服务码
	 * @param networkID		网络ID
	 * @param flag          1用于物料 2用于外部处理 3用于 活动  4用于服务
	 * @return
	 * @throws Throwable
	 */
	public Long GetActControlKey(Long networkID,int flag) throws Throwable{
		// Returns a control key ID from the network's profile, picking the field by flag. The
		// result is -1 for a missing network ID, for a network without a profile, or for a flag
		// outside 1 to 4.
		Long result = -1L;
		if(networkID <= 0L)
			return result;
		
		PS_Network dataNetwork = PS_Network.load(this.getMidContext(), networkID);
		Long networkProfileID = dataNetwork.getNetworkProfileID();
		// The profile is loaded again inside each flag branch, and only one of the four key fields
		// is read.
		if(networkProfileID > 0L){
			if(flag == 1){
			    result = PS_NetworkProfile.load(this.getMidContext(), networkProfileID).getInternalControlKeyID();
			}else if(flag == 2){
				result = PS_NetworkProfile.load(this.getMidContext(), networkProfileID).getExternalControlKeyID();
			}else if(flag == 3){
				result = PS_NetworkProfile.load(this.getMidContext(), networkProfileID).getActivityControlKeyID();
			}else if(flag == 4){
				result = PS_NetworkProfile.load(this.getMidContext(), networkProfileID).getServiceControlKeyID();
			}
		}
		
		return result;
	}
}
