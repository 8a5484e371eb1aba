/*
 * Keeps a project profile and its settlement and planning assignment documents in step, in both
 * directions. ProfileSyncModify copies a profile's settlement profile, planning profile and code
 * into the assignment rows keyed by the profile's OID, and syncDelete removes those rows. The two
 * assignment methods copy row values back onto the profiles the rows name. Every document this
 * code changes is given IsSyncSave 1, and the modify methods act only on incoming documents whose
 * flag is 0, so a document written here is skipped if it comes back through a modify method.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_AssignPlanningToProject;
import com.vellelia.erp.billentity.EPS_AssignSettlementToProject;
import com.vellelia.erp.billentity.PS_AssignPlanningToProject;
import com.vellelia.erp.billentity.PS_AssignSettlementToProject;
import com.vellelia.erp.billentity.PS_ProjectProfile;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Objects;

/**
 * 项目档案与结算/计划配置文件分配的同步服务公式
 */
public class PS_SyncProjFileModifyFormula extends EntityContextAction {

	public PS_SyncProjFileModifyFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Pushes the current project profile into the assignment documents, settlement first and then
	 * planning. Each assignment document is loaded by the profile's OID and saved before the next
	 * one is handled.
	 */
	public void ProfileSyncModify() throws Throwable {

		PS_ProjectProfile projectProfile = PS_ProjectProfile
				.parseDocument(this.getDocument());

		Long OID = projectProfile.getOID();
		String code = projectProfile.getCode();
		Long settleProfileID = projectProfile.getSettlementProfileID();
		Long planProfileID = projectProfile.getPlanningProfileID();
		// Compared with 0 after unboxing, so a profile with no flag value throws
		// NullPointerException instead of being skipped.
		Integer isSyncSave = projectProfile.getIsSyncSave();

		if (isSyncSave == 0) {
			// -----结算
			PS_AssignSettlementToProject assSettleToProject = PS_AssignSettlementToProject
					.loader(this.getMidContext())
					.ProjectProfileID(OID)
					.load();

			// Only the first row whose profile ID matches is updated and flagged. If the loaded
			// document has no such row, it is still saved, unchanged and without the flag being
			// set.
			if (assSettleToProject != null) {

				for (EPS_AssignSettlementToProject epsAssSettleToProject : assSettleToProject
						.eps_assignSettlementToProjects()) {
					if (Objects.equals(
							epsAssSettleToProject.getProjectProfileID(), OID)) {

						epsAssSettleToProject.setProjectProfileID(OID);
						epsAssSettleToProject
								.setSettlementProfileID(settleProfileID);
						epsAssSettleToProject.setProjectProfileCode(code);

						assSettleToProject.setIsSyncSave(1);
						break;
					}
				}

			} else {
				// No assignment document refers to this profile yet, so a new one is built holding
				// a single row with the profile's ID, settlement profile and code.
				assSettleToProject = newBillEntity(PS_AssignSettlementToProject.class);
				EPS_AssignSettlementToProject epsTest = assSettleToProject
						.newEPS_AssignSettlementToProject();
				epsTest.setProjectProfileID(OID);
				epsTest.setSettlementProfileID(settleProfileID);
				epsTest.setProjectProfileCode(code);
				assSettleToProject.setIsSyncSave(1);
			}
			save(assSettleToProject);

			// ------计划
			PS_AssignPlanningToProject assPlanToProject = PS_AssignPlanningToProject
					.loader(this.getMidContext())
					.ProjectProfileID(OID)
					.load();
			// Same update-or-create steps as the settlement block, writing PlanningProfileID
			// instead.
			if (assPlanToProject != null) {
				for (EPS_AssignPlanningToProject epsAssPlanToProject : assPlanToProject
						.eps_assignPlanningToProjects()) {
					if (Objects.equals(
							epsAssPlanToProject.getProjectProfileID(), OID)) {

						epsAssPlanToProject.setProjectProfileID(OID);
						epsAssPlanToProject
								.setPlanningProfileID(planProfileID);
						epsAssPlanToProject.setProjectProfileCode(code);

						assPlanToProject.setIsSyncSave(1);
						break;
					}
				}

			} else {
				assPlanToProject = newBillEntity(PS_AssignPlanningToProject.class);
				EPS_AssignPlanningToProject epsTest = assPlanToProject
						.newEPS_AssignPlanningToProject();
				epsTest.setProjectProfileID(OID);
				epsTest.setPlanningProfileID(planProfileID);
				epsTest.setProjectProfileCode(code);
				assPlanToProject.setIsSyncSave(1);
			}
			save(assPlanToProject);

		}

	}

	/**
	 * Runs regardless of IsSyncSave. From each assignment document found for the profile, every
	 * row carrying its OID is deleted, with the flag set and the document saved after each
	 * deletion. A row with a null profile ID throws on equals.
	 */
	public void syncDelete() throws Throwable {
		PS_ProjectProfile projectProfile = PS_ProjectProfile
				.parseDocument(this.getDocument());

		Long projectProfileID = projectProfile.getOID();
		Long OID = projectProfileID;

		// ---结算
		PS_AssignSettlementToProject assSettleToProject = PS_AssignSettlementToProject
				.loader(this.getMidContext())
				.ProjectProfileID(projectProfileID)
				.load();
		if (assSettleToProject != null) {
			for (EPS_AssignSettlementToProject epsAssSettleToProject : assSettleToProject
					.eps_assignSettlementToProjects()) {
				if (epsAssSettleToProject.getProjectProfileID().equals(OID)) {
					assSettleToProject.setIsSyncSave(1);
					assSettleToProject
							.deleteEPS_AssignSettlementToProject(epsAssSettleToProject);
					save(assSettleToProject);
				}
			}
		}
		// 计划
		PS_AssignPlanningToProject assPlanToProject = PS_AssignPlanningToProject
				.loader(this.getMidContext())
				.ProjectProfileID(projectProfileID)
				.load();
		if (assPlanToProject != null) {
			for (EPS_AssignPlanningToProject epsAssPlanToProject : assPlanToProject
					.eps_assignPlanningToProjects()) {
				if (epsAssPlanToProject.getProjectProfileID().equals(OID)) {
					assPlanToProject.setIsSyncSave(1);
					assPlanToProject
							.deleteEPS_AssignPlanningToProject(epsAssPlanToProject);
					save(assPlanToProject);
				}
			}
		}

	}

	/**
	 * Reverse direction, for a settlement assignment whose flag is 0. Each row loads the profile
	 * it names and, where the settlement profile differs, writes the row's value onto the profile,
	 * flags it 1 and saves it. For example, a profile holding 5 and a row holding 7 ends with 7,
	 * while a row also holding 5 causes no save.
	 */
	public void assSettleToProjectSyncModify() throws Throwable {

		PS_AssignSettlementToProject assSettleToProject = PS_AssignSettlementToProject
				.parseDocument(this.getDocument());

		if (assSettleToProject.getIsSyncSave() == 0) {
			for (EPS_AssignSettlementToProject epsAssSettleToProject : assSettleToProject
					.eps_assignSettlementToProjects()) {

				Long OID = epsAssSettleToProject.getProjectProfileID();
				Long settleProfileID = epsAssSettleToProject
						.getSettlementProfileID();
				PS_ProjectProfile projectProfile = PS_ProjectProfile.load(
						this.getMidContext(), OID);
				Long oldSettleProfileID = projectProfile
						.getSettlementProfileID();
				if (!oldSettleProfileID.equals(settleProfileID)) {
					projectProfile.setSettlementProfileID(settleProfileID);
					projectProfile.setIsSyncSave(1);
					save(projectProfile);
				}
			}
		}
	}

	/**
	 * Planning counterpart of assSettleToProjectSyncModify, comparing and copying
	 * PlanningProfileID.
	 */
	public void assPlanToProjectSyncModify() throws Throwable {

		PS_AssignPlanningToProject ass = PS_AssignPlanningToProject
				.parseDocument(this.getDocument());
		if (ass.getIsSyncSave() == 0) {
			for (EPS_AssignPlanningToProject entity : ass.eps_assignPlanningToProjects()) {
				Long OID = entity.getProjectProfileID();
				Long profileID = entity.getPlanningProfileID();
				PS_ProjectProfile projectProfile = PS_ProjectProfile.load(
						this.getMidContext(), OID);

				Long oldProfileID = projectProfile.getPlanningProfileID();
				if (!oldProfileID.equals(profileID)) {
					projectProfile.setPlanningProfileID(profileID);
					projectProfile.setIsSyncSave(1);
					save(projectProfile);
				}
			}
		}
	}
}
