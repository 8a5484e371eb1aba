/*
 * Pushes header values from reference locations down to their subordinates, either when locations
 * are saved or when the current one is attached to or detached from a superior.
 * inheritFromRefLocOnSave loads the child reference locations of the changed set and copies the
 * keyed columns into each through inheritValFromRefLoc. It saves each child that changed, then
 * recurses on those children and hands both them and the original set to
 * FunctionalLocationInheritance. One DataTransferResult gathers counts and locked objects across
 * the whole recursion. installOrDismantleViaRefLoc reparents the open document and flips its
 * origin indicators between "H" and "D".
 */
package com.vellelia.erp.pm.datatransfer;

import com.vellelia.erp.billentity.EMM_SNNumberHead;
import com.vellelia.erp.billentity.EPM_ReferenceLocation;
import com.vellelia.erp.billentity.PM_ReferenceLocation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.erp.pm.masterdata.EquipAndFunc;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 参考位置内值传递。
 */
public class ReferenceLocationInheritance extends EntityContextAction {
	
	/**
	 * Shared by every nested call, so changed and locked objects from all levels end in one
	 * result; a caller can inject its own through setTransferResult.
	 */
	private DataTransferResult transferResult;

	protected void setTransferResult(DataTransferResult transferResult) {
		this.transferResult = transferResult;
	}

	/**
	 * Each key is an inherited column and its value names the column it depends on. Insertion
	 * order matters: PlanningPlantID is written before PlannerGroupID, so the planner group check
	 * already sees the new plant.
	 */
	public static final Map<String, String> refInheritRefColKeys = new LinkedHashMap<String, String>();
	static {
		refInheritRefColKeys.put("PlanningPlantID", "");
		refInheritRefColKeys.put("PlannerGroupID", "PlanningPlantID");
		refInheritRefColKeys.put("MainWorkCenterID", "");
		refInheritRefColKeys.put("CatalogProfileID", "");
		refInheritRefColKeys.put("ABCIndicatorID", "");
	}
	
	public ReferenceLocationInheritance(RichDocumentContext context) {
		super(context);
	}

	/**
	 * save时值传递。
	 * 
	 * @param changedLocations
	 * @throws Throwable
	 */
	public DataTransferResult inheritFromRefLocOnSave(Map<Long, PM_ReferenceLocation> changedLocations) throws Throwable {

		// Created only when absent, so the recursive call and an injected result keep adding to
		// the same object.
		if (this.transferResult == null) {
			this.transferResult = new DataTransferResult();
		}

		// 1.下面是参考位置
		/**
		 * 找出参考位置下的子参考位置
		 */
		Long[] rlOids = PMCommonUtils.getLongValueArrayInList(changedLocations.values(),
				obj -> obj.getOID());

		TechnicalObjectDataTransfer objectDataTransfer = new TechnicalObjectDataTransfer(_context);

		List<PM_ReferenceLocation> refLocationSubordinate = objectDataTransfer.loadRefSubordinateByRefID(rlOids);

		// The loader may return null, in which case only the functional-location step below runs.
		if (refLocationSubordinate != null) {

			List<PM_ReferenceLocation> copy = new ArrayList<>();

			for (final PM_ReferenceLocation rl : refLocationSubordinate) {

				// The first callback applies and saves the inheritance. The second computes the
				// same inheritance but only records the child with addBeLockedObject, without
				// saving it.
				SimplifyUtils.doActionWithLock(rl, nrl -> {

					EPM_ReferenceLocation subRefLoc = rl.epm_referenceLocation();

					// The parent is found by the child's SupReferenceLocationSOID; this works
					// because the children were loaded by exactly the OIDs held in
					// changedLocations.
					EPM_ReferenceLocation supRefLoc = changedLocations
							.get(subRefLoc.getSupReferenceLocationSOID()).epm_referenceLocation();

					inheritValFromRefLoc(_context, subRefLoc, supRefLoc);

					if (subRefLoc.isUpdated()) {
						rl.setIsInheritance(1);
						transferResult.countChangedEntity(rl);
						copy.add(rl);
						save(rl);
					}
				}, t -> {
					EPM_ReferenceLocation subRefLoc = rl.epm_referenceLocation();
					EPM_ReferenceLocation supRefLoc = changedLocations
							.get(subRefLoc.getSupReferenceLocationSOID()).epm_referenceLocation();

					inheritValFromRefLoc(_context, subRefLoc, supRefLoc);

					if (subRefLoc.isUpdated()) {
						transferResult.addBeLockedObject(rl);
					}
				});

			}

			// Recursion goes one level down per call and stops once no child changed; the changed
			// children's own functional locations are then handled too.
			if (!copy.isEmpty()) {
				Map<Long, PM_ReferenceLocation> copyLocations = PMCommonUtils.getValueMapInList(copy,
						obj -> obj.getOID());
				inheritFromRefLocOnSave(copyLocations);

				FunctionalLocationInheritance funcInheritance = new FunctionalLocationInheritance(_context);
				funcInheritance.setTransferResult(this.transferResult);
				funcInheritance.inheritFromRefLoc(copyLocations);
			}
		}
		// 2.下面是功能位置
		/**
		 * 找出参考位置下的子功能位置
		 */
		FunctionalLocationInheritance funcInheritance = new FunctionalLocationInheritance(_context);
		funcInheritance.setTransferResult(this.transferResult);
		funcInheritance.inheritFromRefLoc(changedLocations);

		return this.transferResult;
	}

	/**
	 * The EMM_SNNumberHead is parsed from a deep clone taken before any column is written, so it
	 * keeps the pre-inheritance values. If PlanningPlantID goes from P1 to P2, the PlannerGroupID
	 * step compares the child's P2 with the snapshot's P1 and sees its dependency moved.
	 */
	public static void inheritValFromRefLoc(RichDocumentContext _context, EPM_ReferenceLocation subRefLoc,
			EPM_ReferenceLocation referenceLocation) throws Throwable {

		if (subRefLoc.getBillEntity() != null) {
			subRefLoc.getBillEntity().setNotRunValueChanged();
		}
		// 直接克隆dataTable得到EMM_SNNumberHead
		EMM_SNNumberHead snNumberHead = EMM_SNNumberHead.parseRowset(_context, subRefLoc.getDataTable().deepClone(),
				subRefLoc.getOID(), 0);

		for (Map.Entry<String, String> entry : refInheritRefColKeys.entrySet()) {
			TechnicalObjectDataTransfer.inheritColVal(_context, referenceLocation, "H", entry.getKey(), subRefLoc,
					entry.getValue(), snNumberHead);
		}

	}

	/**
	 * SupReferenceLocationSOID is always set to newRefId, and a positive newRefId also triggers
	 * the "IRL" activity on the new superior.
	 */
	public void installOrDismantleViaRefLoc(Long newRefId, Long oldRefId, boolean isInstall) throws Throwable {
		PM_ReferenceLocation document = PM_ReferenceLocation.parseDocument(getDocument());
		document.setNotRunValueChanged();
		EPM_ReferenceLocation refLocation = document.epm_referenceLocation();
		refLocation.setSupReferenceLocationSOID(newRefId);

		if (newRefId > 0) {
			EquipAndFunc.execChangeTechObjectActivity(_context, newRefId, "IRL");
		}

		if (isInstall) {
			if (newRefId > 0) {
				// Local "D" columns are switched to "H" before inheriting, so inheritColVal's
				// indicator check passes and the new superior's values overwrite them.
				TechnicalObjectDataTransfer.replaceDataOriginIndicator(refInheritRefColKeys.keySet(), getDocument(), "D",
						"H");
				EPM_ReferenceLocation newRefLoc = EPM_ReferenceLocation.load(_context, newRefId);
				ReferenceLocationInheritance.inheritValFromRefLoc(_context, refLocation, newRefLoc);
			}

		} else {
			// Inheritance is redone only when moving between two different positive superiors.
			// Removing the superior turns "H" into "D", which keeps the values but makes them
			// local.
			if (newRefId > 0 && oldRefId > 0 && !newRefId.equals(oldRefId)) {
				EPM_ReferenceLocation newRefLoc = EPM_ReferenceLocation.load(_context, newRefId);
				ReferenceLocationInheritance.inheritValFromRefLoc(_context, refLocation, newRefLoc);
			} else if (newRefId <= 0) {
				TechnicalObjectDataTransfer.replaceDataOriginIndicator(refInheritRefColKeys.keySet(), getDocument(), "H",
						"D");
			}
		}
	}

}
