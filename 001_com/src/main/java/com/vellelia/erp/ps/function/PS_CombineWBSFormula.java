/*
 * Checks and maintains WBS grouping for project requirements. It enforces a single root WBS
 * element when the project profile asks for one, keeps the grouping-object flag consistent on
 * save, validates combine detail rows, and attaches non-grouping elements to the project's
 * grouping element. Each check reads the current document through its entity wrapper, queries
 * stored rows with loaders, and stops the save by throwing a coded message through MessageFacade.
 * checkAutoGrouping calls automaticAssignment, which writes the combine bill with directSave.
 * getCombineWBS works out which WBS element a material component's requirement belongs to.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EPP_MRPGroup;
import com.vellelia.erp.billentity.EPS_CombineWBSElementDtl;
import com.vellelia.erp.billentity.EPS_CombineWBSElementHead;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectProfile;
import com.vellelia.erp.billentity.EPS_StandardProject;
import com.vellelia.erp.billentity.EPS_StandardWBSElement;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_CombineWBSElement;
import com.vellelia.erp.billentity.PS_MaterialComponent;
import com.vellelia.erp.billentity.PS_StandardWBSElement;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PS_CombineWBSFormula extends EntityContextAction {

	public PS_CombineWBSFormula(RichDocumentContext _context) {
		super(_context);
	}

	/*
	 * 若只允许单个根WBS情况下,不能新增多个根WBS对象
	 */
	public void checkOnlyRoot() throws Throwable {

		PS_WBSElement psWBSElement = PS_WBSElement.parseDocument(getDocument());
		EPS_WBSElement eps_wBSElement = psWBSElement.eps_wBSElement();
		int hierarchy = eps_wBSElement.getHierarchy();
		// Only root elements (hierarchy 1) are checked; elements at lower levels always pass.
		if (hierarchy == 1) {
			EPS_Project eps_project = eps_wBSElement.getProject();
			EPS_ProjectProfile eps_projectProfile = eps_project.getProjectProfile();
			int IsOnlyOneRoot = eps_projectProfile.getIsOnlyOneRoot();
			
			// The current element's own OID is excluded, so re-saving the existing root does not
			// count against itself; disabled roots are ignored.
			List<EPS_WBSElement> eps_wBSElementS = EPS_WBSElement.loader(this._context).ProjectID(eps_project.getOID()).Enable(1).OID("!=", eps_wBSElement.getOID()).Hierarchy(1)
					.loadList();
			// Example: the profile flag is 1 and one other enabled root exists in the project, so
			// the save is rejected.
			if (IsOnlyOneRoot == 1 && eps_wBSElementS != null && eps_wBSElementS.size()>0) {
				MessageFacade.throwException("PS_COMBINEWBSFORMULA000");
			}
		}
	}

	/*
	 * 若只允许单个根WBS情况下(标准),不能新增多个根WBS对象
	 */
	public void checkOnlyRoot4Standard() throws Throwable {

		PS_StandardWBSElement psStandardWBSElement = PS_StandardWBSElement.parseDocument(getDocument());
		EPS_StandardWBSElement eps_standardWBSElement = psStandardWBSElement.eps_standardWBSElement();
		int hierarchy = eps_standardWBSElement.getHierarchy();
		// This mirrors checkOnlyRoot for standard projects: the query is scoped by
		// StandardProjectID and a different message code is used.
		if (hierarchy == 1) {
			EPS_StandardProject eps_standardProject = eps_standardWBSElement.getStandardProject();
			EPS_ProjectProfile eps_projectProfile = eps_standardProject.getProjectProfile();
			int IsOnlyOneRoot = eps_projectProfile.getIsOnlyOneRoot();
			
			List<EPS_StandardWBSElement> eps_standardWBSElements = EPS_StandardWBSElement.loader(this._context).StandardProjectID(eps_standardProject.getOID()).Enable(1).OID("!=", eps_standardWBSElement.getOID()).Hierarchy(1)
					.loadList();
			if (IsOnlyOneRoot == 1 && eps_standardWBSElements != null && eps_standardWBSElements.size()>0) {
				MessageFacade.throwException("PS_COMBINEWBSFORMULA005");
			}
		}
	}

	/*
	 * 保存时判断,是否修改"是否分组对象"字段 条件:1.是分组对象字段后,同一项目下已有分组对象不允许 2.取消分组对象字段,如该对象下有合并信息则提示不允许操作
	 * 
	 * 如勾选 "使用自动需求分组后"，在保存时如果当前项目没有有分组对象则将该项设为分组对象
	 */
	public void checkAutoGrouping() throws Throwable {

		PS_WBSElement psWBSElement = PS_WBSElement.parseDocument(getDocument());
		EPS_WBSElement eps_wBSElement = psWBSElement.eps_wBSElement();
		int hierarchy = eps_wBSElement.getHierarchy();
		EPS_Project eps_project = eps_wBSElement.getProject();
		//是否使用自动分组
		int IsAutomaticRequirementGrouping = eps_project.getIsAutomaticRequirementGrouping();
		//当前对象在库中是否为根分组对象
		EPS_WBSElement eps_groupingWBSElement = EPS_WBSElement.loader(this._context).ProjectID(eps_project.getOID()).Enable(1).OID(eps_wBSElement.getOID()).Hierarchy(1)
				.IsGroupingWBSElement(1).load();
		// eps_groupingWBSElement is non-null only when the stored row with this OID is already an
		// enabled root flagged as grouping, meaning the element was a grouping object before this
		// edit. With auto grouping off, an element that is not flagged keeps no combine bill: an
		// empty bill is deleted, and a bill with details blocks the save.
		if (IsAutomaticRequirementGrouping == 0) {
			PS_CombineWBSElement psCombineWBSElement = PS_CombineWBSElement.loader(this._context).CombineWBSElementID(eps_wBSElement.getOID()).load();
			if (eps_wBSElement.getIsGroupingWBSElement() == 0 && psCombineWBSElement != null) {
				if(psCombineWBSElement.eps_combineWBSElementDtls().size() == 0) {
					delete(psCombineWBSElement);
				}else {
					MessageFacade.throwException("PS_COMBINEWBSFORMULA006");
				}
			}
		} else {
			// With auto grouping on, a stored grouping root that the user unflagged is silently
			// flagged again, so the grouping object cannot be removed through this edit.
			if (eps_groupingWBSElement != null && eps_wBSElement.getIsGroupingWBSElement() == 0) { //从有到无
				eps_wBSElement.setIsGroupingWBSElement(1);
				return;
			} else {
				// Lists the other enabled roots in the project that are already flagged as
				// grouping.
				List<EPS_WBSElement> eps_wbsElements = EPS_WBSElement.loader(this._context).ProjectID(eps_project.getOID()).Enable(1).OID("!=", eps_wBSElement.getOID()).Hierarchy(1)
						.IsGroupingWBSElement(1).loadList();

				// Flagging is allowed only on a root, and only when no other grouping root exists;
				// flagging a non-root always raises 001.
				if (eps_wBSElement.getIsGroupingWBSElement() == 1) { //设置为分组对象
					if (hierarchy == 1) {
						if (eps_wbsElements != null && eps_wbsElements.size() > 0) {
							MessageFacade.throwException("PS_COMBINEWBSFORMULA001", eps_wBSElement.getCode(), eps_wBSElement.getName());
						}
					} else {
						MessageFacade.throwException("PS_COMBINEWBSFORMULA001", eps_wBSElement.getCode(), eps_wBSElement.getName());
					}
				} else { //设置为非分组对象
					// An unflagged root becomes the grouping object when the project has none.
					// Example: a project with no grouping root gets a new root saved unflagged,
					// and its flag is set to 1. Otherwise the element, or any non-root, is
					// attached to the existing grouping element.
					if (hierarchy == 1) {
						if (eps_wbsElements != null && eps_wbsElements.size() > 0) {
							automaticAssignment(eps_project.getOID(), eps_wBSElement);
						} else {
							eps_wBSElement.setIsGroupingWBSElement(1);
						}
					} else {
						automaticAssignment(eps_project.getOID(), eps_wBSElement);
					}
				}
			}
		}
	}

	/*
	 * 不允许选择自身 不允许选择分组元素 不允许被其他WBS元素引用
	 */
	public void checkWBS() throws Throwable {

		PS_CombineWBSElement psCombineWBSElement = PS_CombineWBSElement.parseDocument(getDocument());

		List<EPS_CombineWBSElementDtl> combineWBSElements = psCombineWBSElement.eps_combineWBSElementDtls();
		Long e_WBSElementID = psCombineWBSElement.getWBSElementID();
		// A bill with no detail rows has nothing to validate.
		if (combineWBSElements == null || combineWBSElements.size() <= 0) {
			return;
		}
		for (EPS_CombineWBSElementDtl eps_combineWBSElementDtl : combineWBSElements) {
			// Only unchecked rows are validated; each passing row is marked checked, so later
			// saves skip it.
			if (eps_combineWBSElementDtl.getIsCheck() == 0) {
				Long wBSElementID = eps_combineWBSElementDtl.getWBSElementID();
				EPS_WBSElement eps_groupingWBSElement = EPS_WBSElement.loader(this._context).load(wBSElementID);
				// A detail may not point at the element that owns the combine bill.
				if (wBSElementID.equals(e_WBSElementID)) {
					MessageFacade.throwException("PS_COMBINEWBSFORMULA002");
				}
				if (eps_groupingWBSElement.getIsGroupingWBSElement() == 1) {
					MessageFacade.throwException("PS_COMBINEWBSFORMULA003");
				}
				// Looks for the same element in detail rows of another combine bill; an element
				// may belong to only one grouping element.
				List<EPS_CombineWBSElementDtl> eps_combineWBSElementdtl = EPS_CombineWBSElementDtl.loader(this._context).WBSElementID(wBSElementID).CombineWBSElementID("!=", e_WBSElementID).loadList();
				if (eps_combineWBSElementdtl != null && eps_combineWBSElementdtl.size() != 0) {
					MessageFacade.throwException("PS_COMBINEWBSFORMULA004", eps_groupingWBSElement.getCode(), eps_groupingWBSElement.getName());
				}
				eps_combineWBSElementDtl.setIsCheck(1);
			}

		}
	}

	/*
	 * 自动分组
	 */
	public void automaticAssignment(Long ProjectID, EPS_WBSElement eps_wBSElement) throws Throwable {

		// Finds the project's enabled root grouping element; if there is none, nothing is assigned
		// or saved.
		EPS_WBSElement eps_groupingWBSElement = EPS_WBSElement.loader(this._context).ProjectID(ProjectID).Enable(1).Hierarchy(1).IsGroupingWBSElement(1).load();
		if (eps_groupingWBSElement != null) {
			PS_CombineWBSElement psCombineWBSElement = null;
			EPS_CombineWBSElementHead eps_combineWBSElementHead = null;
			// Reuses the combine bill that already exists for the grouping element; otherwise it
			// creates a new bill whose head points at that element.
			if (EPS_CombineWBSElementHead.loader(this._context).WBSElementID(eps_groupingWBSElement.getOID()).load() != null) {
				psCombineWBSElement = PS_CombineWBSElement.loader(this._context).CombineWBSElementID(eps_groupingWBSElement.getOID()).load();
				eps_combineWBSElementHead = psCombineWBSElement.eps_combineWBSElementHead();
			} else {
				psCombineWBSElement = newBillEntity(PS_CombineWBSElement.class);
				eps_combineWBSElementHead = psCombineWBSElement.eps_combineWBSElementHead();
				eps_combineWBSElementHead.setWBSElementID(eps_groupingWBSElement.getOID());
			}
			// A detail is added only if the element appears in no combine detail of any bill. The
			// row is marked auto-grouped and already checked, so checkWBS will not validate it
			// again.
			if (EPS_CombineWBSElementDtl.loader(this._context).WBSElementID(eps_wBSElement.getOID()).load() == null) {
				EPS_CombineWBSElementDtl eps_combineWBSElementDtl = psCombineWBSElement.newEPS_CombineWBSElementDtl();
				eps_combineWBSElementDtl.setWBSElementID(eps_wBSElement.getOID());
				eps_combineWBSElementDtl.setCombineWBSElementID(eps_combineWBSElementHead.getWBSElementID());
				eps_combineWBSElementDtl.setIsAutoGrouping(1);
				eps_combineWBSElementDtl.setIsCheck(1);
			}
			// Saves the bill even when no detail was added, which also persists a newly created
			// head.
			directSave(psCombineWBSElement);
		}
	}

	/*
	 * 获取WBS(需求分配 ,自定义公式)
	 */
	public Long getCombineWBS() throws Throwable {

		PS_MaterialComponent psMaterialComponent = PS_MaterialComponent.parseDocument(getDocument());
		EPS_MaterialComponent eps_materialComponent = psMaterialComponent.eps_materialComponent();
		// Passes 0 as the default, so a result of 0 means no combine WBS element was found.
		Long combineWBSElement = getCombineWBSByMat(eps_materialComponent, 0L);
		return combineWBSElement;
	}

	/**
	 * Returns the combine WBS element for the component, or the passed-in value when no rule
	 * applies.
	 */
	public Long getCombineWBSByMat(EPS_MaterialComponent eps_materialComponent, Long combineWBSElement) throws Throwable {
		Long purchaseReqSOID = eps_materialComponent.getPurchaseReqSOID();
		// Without a purchase requisition (SOID 0), the result comes from the network's WBS
		// element. This happens only when the material's MRP group in that plant is marked as a
		// requirement group.
		if(purchaseReqSOID.equals(0L)) {
			Long networkID = eps_materialComponent.getNetworkID();
			EPS_Network eps_network = EPS_Network.loader(this._context).OID(networkID).load();
			Long materialID = eps_materialComponent.getMaterialID();
			Long plantID = eps_materialComponent.getPlantID();
			EGS_Material_Plant eGS_Material_Plant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load(); //物料工厂数据
	
			if (eGS_Material_Plant != null) {
				Long mRPGroupID = eGS_Material_Plant.getMRPGroupID();
				if (mRPGroupID > 0) {
					EPP_MRPGroup eppMRPGroup = EPP_MRPGroup.loader(this._context).PlantID(plantID).OID(mRPGroupID).IsRequirementGroup(1).load(); //标记需求分配
					if (eppMRPGroup != null) {
						EPS_CombineWBSElementDtl eps_combineWBSElementDtl = EPS_CombineWBSElementDtl.loader(_context).WBSElementID(eps_network.getWBSElementID()).load();
						//采购类型不为A时
						if (!"A".equals(eps_materialComponent.getProcurementType())) {
							// If the network's WBS element is combined, the result is its grouping
							// element. If not, the element itself is used only when it is a
							// grouping element. Procurement type "A" keeps the passed-in value.
							if (eps_combineWBSElementDtl != null) { //有合并信息,取合并对象
								combineWBSElement = eps_combineWBSElementDtl.getCombineWBSElementID();
							} else { //本身就是分组对象
								EPS_WBSElement eps_wBSElement = eps_network.getWBSElement();
								if (eps_wBSElement.getIsGroupingWBSElement() == 1) {
									combineWBSElement = eps_network.getWBSElementID();
								}
							}
						}
					}
				}
			}
		}else {
			// With a purchase requisition, the first account-assignment row's WBS element is used;
			// if there are no rows, the passed-in value is kept.
			List<EMM_PR_AccountAssignDtl> eMM_PR_AccountAssignDtls = EMM_PR_AccountAssignDtl.loader(this._context).SOID(purchaseReqSOID).loadList();
			if(eMM_PR_AccountAssignDtls != null && eMM_PR_AccountAssignDtls.size() > 0) {
				combineWBSElement = eMM_PR_AccountAssignDtls.get(0).getWBSElementID();
			}
		}
		return combineWBSElement;
	}

	/**
	 * Returns the OID of the combine bill head owned by the given WBS element, or 0 when none
	 * exists.
	 */
	public Long queryBillID(Long WBSElementID) throws Throwable {

		Long billID = 0L;
		EPS_CombineWBSElementHead eps_combineWBSElementHead = EPS_CombineWBSElementHead.loader(this._context).WBSElementID(WBSElementID).load();
		if (eps_combineWBSElementHead != null) {
			billID = eps_combineWBSElementHead.getOID();
		}
		return billID;
	}
}
