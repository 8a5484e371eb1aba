/*
 * Validates and maintains grouping WBS elements, which collect requirement WBS elements through
 * combine-WBS forms. It also resolves which combine WBS a material component's demand belongs to.
 * The check methods parse the current document with getDocument, load related records through
 * loaders on _context, and stop a save by calling MessageFacade.throwException with a message key.
 * checkAutoGrouping may call automaticAssignment, which finds or creates the combine form headed
 * by the project's grouping root and saves it at once with directSave. getCombineWBS starts from 0
 * and delegates to getCombineWBSByMat.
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

	public PS_CombineWBSFormula(RichDocumentContext context) {
		super(context);
	}

	// 判断层级是否唯一
	public void checkOnlyRoot() throws Throwable {
		// Only level-1 elements are checked; deeper elements pass with no query.
		PS_WBSElement wbsElementBillEntity = PS_WBSElement.parseDocument(this.getDocument());
		EPS_WBSElement wbsElement = wbsElementBillEntity.eps_wBSElement();
		if(wbsElement.getHierarchy() == 1) {
			EPS_Project epsProject =  wbsElement.getProject();
			// 如果单个rootWBS在项目中是否唯一
			int onlyOneRoot = EPS_ProjectProfile.load(_context, epsProject.getProjectProfileID()).getIsOnlyOneRoot();
			
			// The current element is excluded by OID, so re-saving the existing root does not
			// count against itself. Example: a project whose root is A passes when A is saved, but
			// a new level-1 element B finds A in the list.
			List<EPS_WBSElement> list = EPS_WBSElement.loader(_context).ProjectID(epsProject.getOID()).Enable(1).OID("!=", wbsElement.getOID())
					.Hierarchy(1).loadList();
			// Several level-1 elements are allowed when the project profile's flag is 0; the save
			// is rejected only when the flag is 1 and another enabled root exists.
			if (onlyOneRoot == 1 && list != null && list.size() > 0) {
				// 每个项目只可以有一个根WBS元素
				MessageFacade.throwException("PS_COMBINEWBSFORMULA000");
			} 
		}
	}
	
	/**
	 * 判断层级是否唯一
	 * 
	 * @throws Throwable
	 */
	public void checkOnlyRoot4Standard() throws Throwable {
		PS_StandardWBSElement standardWBSElementBillEntity = PS_StandardWBSElement.parseDocument(this.getDocument());
		EPS_StandardWBSElement standardWBSElement = standardWBSElementBillEntity.eps_standardWBSElement();

		if (standardWBSElement.getHierarchy() == 1) {
			// This has the same rule as checkOnlyRoot for standard projects, but the profile is
			// reached through the standard project rather than loaded by ID, and the message key
			// differs.
			EPS_StandardProject eps_standardProject = standardWBSElement.getStandardProject();
			// 单个rootWBS在项目中是否唯一
			int onlyOneRoot = eps_standardProject.getProjectProfile().getIsOnlyOneRoot();

			List<EPS_StandardWBSElement> list = EPS_StandardWBSElement.loader(_context)
					.StandardProjectID(eps_standardProject.getOID()).Enable(1).OID("!=", standardWBSElement.getOID())
					.Hierarchy(1).loadList();

			if (onlyOneRoot == 1 && list != null && list.size() > 0) {
				// 每个项目只可以有一个根WBS元素
				MessageFacade.throwException("PS_COMBINEWBSFORMULA005");
			} 
		}
	}

	// 井汇总需求WBS元素
	public void checkAutoGrouping() throws Throwable {
		PS_WBSElement wbsElementBillEntity = PS_WBSElement.parseDocument(this.getDocument());
		EPS_WBSElement wbsElement = wbsElementBillEntity.eps_wBSElement();
		int hierarchy = wbsElement.getHierarchy();
		EPS_Project epsProject = wbsElement.getProject();
		// The project's automatic requirement grouping flag selects the branch below.
		// epsWBSElement1 is non-null only when the stored record of this same element already is
		// an enabled level-1 grouping WBS.
		int isAutomaticRequirementGrouping = epsProject.getIsAutomaticRequirementGrouping();
		// 启用汇总需求标识 并且已有汇总需求根WBS
		EPS_WBSElement epsWBSElement1 = EPS_WBSElement.loader(_context).ProjectID(epsProject.getOID()).Enable(1)
				.OID(wbsElement.getOID()).Hierarchy(1).IsGroupingWBSElement(1).load();

		// With grouping off, an element that is not a grouping WBS loses its combine form if the
		// form has no detail rows; with rows present, the save is blocked.
		if (isAutomaticRequirementGrouping == 0) {
			PS_CombineWBSElement psCombineWBSElementBillEntity = PS_CombineWBSElement.loader(_context)
					.CombineWBSElementID(wbsElement.getOID()).load();
			// 未勾选汇总需求WBS 并且存在公式
			if (wbsElement.getIsGroupingWBSElement() == 0 && psCombineWBSElementBillEntity != null) {
				// 判断该汇总项下面的数量
				if (psCombineWBSElementBillEntity.eps_combineWBSElementDtls().size() == 0) {
					// 未勾选汇总WBS元素,删除公式
					this.delete(psCombineWBSElementBillEntity);
				} else {
					// 须删除引用此WBS元素的需求WBS元素条目,不可保存。
					MessageFacade.throwException("PS_COMBINEWBSFORMULA006");
				}
			}

		} else {
			// With grouping on, a stored grouping root cannot be unchecked: the flag is forced
			// back to 1 and nothing else runs.
			if (epsWBSElement1 != null && wbsElement.getIsGroupingWBSElement() == 0) {
				wbsElement.setIsGroupingWBSElement(1);
				return;
			}

			List<EPS_WBSElement> list = EPS_WBSElement.loader(_context).ProjectID(epsProject.getOID()).Enable(1)
					.OID("!=", wbsElement.getOID()).Hierarchy(1).IsGroupingWBSElement(1).loadList();
			// The grouping flag may stay set only on a level-1 element while no other grouping
			// root exists; on any deeper level it is always rejected.
			if (wbsElement.getIsGroupingWBSElement() == 1) { // 标识汇总 判断是否存在

				if (hierarchy == 1) { // 汇总WBS元素在项目中唯一
					if (list != null && list.size() > 0) {
						// 每个项目仅允许一个汇总 WBS 元素。
						MessageFacade.throwException("PS_COMBINEWBSFORMULA001", wbsElement.getCode(),
								wbsElement.getName());
					}
				} else {
					// 每个项目仅允许一个汇总 WBS 元素。
					MessageFacade.throwException("PS_COMBINEWBSFORMULA001", wbsElement.getCode(), wbsElement.getName());
				}

			} else { // 新增或取消引用
				// Example: in a project with grouping on and no grouping root, the first level-1
				// element saved becomes the grouping root, and later level-1 or deeper elements
				// are attached to it as requirement entries.
				if (hierarchy == 1) { // 层级为1

					if (list != null && list.size() > 0) { // 已存在汇总WBS元素 创建需求WBS引用数据
						automaticAssignment(epsProject.getOID(), wbsElement);
					} else {
						wbsElement.setIsGroupingWBSElement(1);
					}
				} else {
					// Deeper elements are always passed on, and automaticAssignment does nothing
					// when the project has no grouping root.
					automaticAssignment(epsProject.getOID(), wbsElement);
				}
			}
		}
	}

	// 组合WBS元素检查
	public void checkWBS() throws Throwable {
		PS_CombineWBSElement combineWBSBillEntity = PS_CombineWBSElement.parseDocument(this.getDocument());
		List<EPS_CombineWBSElementDtl> combineWBSDetail = combineWBSBillEntity.eps_combineWBSElementDtls();
		// This is the WBS that heads the form; detail rows are compared against it.
		Long curCombineWBSID = combineWBSBillEntity.getWBSElementID(); // 获取当前WBS
		if (combineWBSDetail != null && combineWBSDetail.size() > 0) { // 获取组合WBS元素明细
			for (EPS_CombineWBSElementDtl ieCombineWBSElementDtl : combineWBSDetail) {
				// Rows already marked checked are skipped. Each row is marked at the end of the
				// loop body, so a row is validated only on the first save that reaches it.
				if (ieCombineWBSElementDtl.getIsCheck() == 0) { // 检查标识
					Long curDtlWBSID = ieCombineWBSElementDtl.getWBSElementID(); // 获取组合WBS元素明细表的WBS元素
					// The detail's WBS element is loaded before the checks, and the grouping-flag
					// check relies on it being found.
					EPS_WBSElement epsWBSElement = EPS_WBSElement.loader(_context).load(curDtlWBSID);

					// 不允许引用自身WBS元素
					if (curDtlWBSID.equals(curCombineWBSID)) {
						// 不允许将当前WBS元素引用为需求WBS元素。
						MessageFacade.throwException("PS_COMBINEWBSFORMULA002");
					}

					// 不允许引用汇总WBS元素
					if (epsWBSElement.getIsGroupingWBSElement() == 1) {
						// 汇总 WBS 元素不可是需求 WBS 元素。
						MessageFacade.throwException("PS_COMBINEWBSFORMULA003");
					}
					// 不允许引用已与其他组合WBS元素表单引用过的WBS元素
					List<EPS_CombineWBSElementDtl> listCombineWBSElementDtls = EPS_CombineWBSElementDtl.loader(_context)
							.WBSElementID(curDtlWBSID).CombineWBSElementID("!=", curCombineWBSID).loadList();
					// Any detail row for the same WBS under a different form key is a conflict, so
					// one WBS can belong to at most one combine form.
					if (listCombineWBSElementDtls != null && listCombineWBSElementDtls.size() != 0) {
						// 此WBS元素 %s(%s)已与其他组合WBS元素表单引用。
						MessageFacade.throwException("PS_COMBINEWBSFORMULA004", epsWBSElement.getCode(),
								epsWBSElement.getName());
					}
					// This line is only reached when all three checks passed, because each failure
					// throws before it.
					ieCombineWBSElementDtl.setIsCheck(1);
				}
			}
		}
	}

	/**
	 * 井自动带入汇总WBS元素
	 * 
	 * @param projectID
	 * @param wbsElement
	 * @throws Throwable
	 */
	public void automaticAssignment(Long projectID, EPS_WBSElement wbsElement) throws Throwable {

		// The project's enabled level-1 grouping WBS heads the combine form; without one, this
		// method does nothing.
		EPS_WBSElement epsWBSElement = EPS_WBSElement.loader(_context).ProjectID(projectID).Enable(1).Hierarchy(1)
				.IsGroupingWBSElement(1).load();

		// 存在汇总WBS元素
		if (epsWBSElement != null) {
			EPS_CombineWBSElementHead combineWBSElementHead;
			// 判断该汇总WBS是否已经存在 存在需求WBS元素 获取
			EPS_CombineWBSElementHead psCombineWBSElementHead = EPS_CombineWBSElementHead.loader(_context)
					.WBSElementID(epsWBSElement.getOID()).load();
			PS_CombineWBSElement combineWBSElement;
			// The existing form keyed by the grouping WBS OID is reused; otherwise a new bill is
			// created and its head points at the grouping WBS.
			if (psCombineWBSElementHead != null) {
				combineWBSElement = PS_CombineWBSElement.loader(_context)
						.CombineWBSElementID(epsWBSElement.getOID()).load();

				combineWBSElementHead = combineWBSElement.eps_combineWBSElementHead();
			} else {
				combineWBSElement = newBillEntity(PS_CombineWBSElement.class);
				combineWBSElementHead = combineWBSElement.eps_combineWBSElementHead();
				combineWBSElementHead.setWBSElementID(epsWBSElement.getOID());
			}

			// The lookup covers detail rows in any form, so an element already listed anywhere is
			// not added again on repeated saves.
			EPS_CombineWBSElementDtl psCombineWBSElementDtl = EPS_CombineWBSElementDtl.loader(_context)
					.WBSElementID(wbsElement.getOID()).load();

			if (psCombineWBSElementDtl == null) {
				EPS_CombineWBSElementDtl combineWBSElementDtl = combineWBSElement.newEPS_CombineWBSElementDtl();
				combineWBSElementDtl.setWBSElementID(wbsElement.getOID());
				// The detail's CombineWBSElementID is the grouping WBS OID, the same key that
				// checkAutoGrouping and checkWBS query.
				combineWBSElementDtl.setCombineWBSElementID(combineWBSElementHead.getWBSElementID());
				combineWBSElementDtl.setIsAutoGrouping(1);
				// Auto-created rows are marked checked, so checkWBS skips them later.
				combineWBSElementDtl.setIsCheck(1);
			}
			// The form is saved even when no row was added, which persists a newly created head.
			this.directSave(combineWBSElement);
		}
	}

	public Long getCombineWBS() throws Throwable {
		PS_MaterialComponent billEntity = PS_MaterialComponent.parseDocument(this.getDocument());
		EPS_MaterialComponent materialComponentEntity = billEntity.eps_materialComponent();
		// A return of 0 means no combine WBS was found.
		Long combineWBSID = 0L;
		combineWBSID = getCombineWBSByMat(materialComponentEntity, combineWBSID);
		return combineWBSID;
	}

	public Long getCombineWBSByMat(EPS_MaterialComponent materialComponentEntity, Long combineWBSID) throws Throwable {
		// 采购订单为0,行反算采购申请
		Long purchaseReqSOID = materialComponentEntity.getPurchaseReqSOID();

		// Without a purchase requisition, the result comes from the network's WBS element, and
		// only when the material's MRP group at that plant is flagged as a requirement group.
		if (purchaseReqSOID.equals(0L)) {
			// 如果存在网络,则采购申请是网络反算的

			Long networkID = materialComponentEntity.getNetworkID();
			EPS_Network epsNetwork = EPS_Network.loader(_context).OID(networkID).load();

			Long materialID = materialComponentEntity.getMaterialID();
			Long plantID = materialComponentEntity.getPlantID();

			EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialID)
					.PlantID(plantID).load();
			if(materialPlant != null) {
				if (materialPlant.getMRPGroupID() > 0) {
					EPP_MRPGroup mrpGrouping = EPP_MRPGroup.loader(_context).PlantID(plantID)
							.OID(materialPlant.getMRPGroupID()).IsRequirementGroup(1).load();
					if (mrpGrouping != null) {
						// The network's WBS element is used as the requirement WBS to look up in
						// combine forms.
						EPS_CombineWBSElementDtl combineWBSElementDtl = EPS_CombineWBSElementDtl.loader(_context)
								.WBSElementID(epsNetwork.getWBSElementID()).load();
						// PA为空
						if (!"A".equals(materialComponentEntity.getProcurementType())) {
							// This is reached only when the procurement type is not "A". Example:
							// network WBS 200 listed in the form keyed by grouping WBS 100 returns
							// 100; an unlisted WBS is returned itself only if it is a grouping
							// WBS, otherwise the input value is kept.
							if (combineWBSElementDtl != null) { // 存在组合WBS 则取组合WBS

								// 根据此选项,则系统将库存与外部采购的需求合并在一起并填入WBS元素的汇总成本合计中。
								combineWBSID = combineWBSElementDtl.getCombineWBSElementID();

							} else { // 否则则取需求WBS
								EPS_WBSElement epsWBSElement = EPS_WBSElement.load(_context, epsNetwork.getWBSElementID());
								if (epsWBSElement.getIsGroupingWBSElement() == 1) {
									combineWBSID = epsNetwork.getWBSElementID();
								}
							}
						}
					}
				}
			}
		} else {
			// 反算采购申请
			List<EMM_PR_AccountAssignDtl> accountAssignDtls = EMM_PR_AccountAssignDtl.loader(_context)
					.SOID(purchaseReqSOID).loadList();
			// Only the first account-assignment row of the requisition is used; with no rows, the
			// input value is returned unchanged.
			if (accountAssignDtls != null && accountAssignDtls.size() > 0) {
				EMM_PR_AccountAssignDtl accountAssignDtl = accountAssignDtls.get(0);
				combineWBSID = accountAssignDtl.getWBSElementID();
			}
		}
		return combineWBSID;
	}

	public Long queryBillID(Long wbsElementID) throws Throwable {
		EPS_CombineWBSElementHead epsCWEHead = EPS_CombineWBSElementHead.loader(_context)
				.WBSElementID(wbsElementID).load();
		// The result is the OID of the combine form headed by the given WBS element, or 0 when
		// none exists.
		if (epsCWEHead != null) {
			return epsCWEHead.getOID();
		} else {
			return 0L;
		}
	}

}
