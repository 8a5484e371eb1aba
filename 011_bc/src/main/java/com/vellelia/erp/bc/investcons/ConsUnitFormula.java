/*
 * Builds an in-memory tree of a consolidation group and its members as they stand for one version
 * and fiscal year-period. It records every node it creates in the allUnits map, keyed by ID, so
 * that later lookups can use it. initConsUnitStruct must run first: it loads the root group, then
 * addConsGroup recursively loads the assignments valid at that period, attaching units as leaves
 * and subgroups as recursively filled children. getUnitNodebyID and getMinRangeConsGroupTwoUnit
 * read only the resulting map and parent links, and sortByUnitCode is a standalone ordering
 * helper.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ConsUnitFormula extends EntityContextAction {

	public ConsUnitFormula(RichDocumentContext _context) {
		super(_context);
	}

	/*
	 * 获取所有的合并单位
	 */
	private HashMap<Long, ConsUnitNode> allUnits = new HashMap<>();

	/**
	 * Registers the root group under its own ID, then encodes the period as year*1000+period (year
	 * 10, period 3 gives 10003) so assignment start and end bounds compare as single integers.
	 */
	public ConsGroupNode initConsUnitStruct(Long dimensionID, Long versionID, int consYear, int consPeriod, Long consGroupID)
			throws Throwable {
		EBC_ConsGroup consgroup = EBC_ConsGroup.load(this.getMidContext(), consGroupID);
		ConsGroupNode consgroupnode = new ConsGroupNode(consGroupID, consgroup.getUseCode(), consgroup.getName());
		this.allUnits.put(consGroupID, consgroupnode);
		int consYearPeriod = consYear * 1000 + consPeriod;
		addConsGroup(versionID, consYearPeriod, consgroupnode);
		return consgroupnode;
	}

	private void addConsGroup(Long versionID, int consYearPeriod, ConsGroupNode consgroupnode) throws Throwable {
		// Only assignments whose start is at or before the period and whose end is at or after it
		// count. With none, the method returns at once, so an empty group skips the main-unit
		// check below.
		List<EBC_ConsGroup_Assign> consGroup_AssList = EBC_ConsGroup_Assign.loader(getMidContext()).SOID(consgroupnode.oid)
				.VersionID(versionID).StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod)
				.loadList();
		if (CollectionUtils.isEmpty(consGroup_AssList)) {
			return;
		}
		int mainunitnum = 0;
		for (EBC_ConsGroup_Assign assign : consGroup_AssList) {
			// Type 0 is a leaf unit and type 1 a nested group that is filled recursively;
			// assignments of any other type are skipped.
			if (assign.getConsUnitType() == 0) {
				EBC_ConsUnit curconsunit = EBC_ConsUnit.load(getMidContext(), assign.getDynConsOrgID());
				ConsUnitNode consunit = new ConsUnitNode(curconsunit.getOID(), curconsunit.getUseCode(), curconsunit.getName());
				// Nodes are keyed by the assigned org ID, so a repeated ID replaces the earlier
				// map entry while both nodes stay attached in the tree.
				this.allUnits.put(assign.getDynConsOrgID(), consunit);
				consgroupnode.addDirSon(consunit);
				consunit.setParent(consgroupnode);
				// Only direct unit members are counted here; units inside a subgroup are counted
				// in that subgroup's own recursive call.
				if (assign.getIsParentUnit() == 1) {
					consgroupnode.setMainUnit(consunit);
					mainunitnum++;
				}
			} else if (assign.getConsUnitType() == 1) {
				EBC_ConsGroup consgroup = EBC_ConsGroup.load(getMidContext(), assign.getDynConsOrgID());
				ConsGroupNode curgroupnode = new ConsGroupNode(consgroup.getOID(), consgroup.getUseCode(), consgroup.getName());
				this.allUnits.put(assign.getDynConsOrgID(), curgroupnode);
				consgroupnode.addDirSon(curgroupnode);
				curgroupnode.setParent(consgroupnode);
				// Recursion is depth-first, so a subgroup's main-unit check runs before this loop
				// moves on, and a failure there aborts the whole build.
				addConsGroup(versionID, consYearPeriod, curgroupnode);
			}
		}
		// 判断主单位
		if (mainunitnum == 0) {
			MessageFacade.throwException("BC_CONSORG007", new Object[] { consgroupnode.showname });
			return;
		}
		if (mainunitnum > 1) {
			MessageFacade.throwException("BC_CONSORG008", new Object[] { consgroupnode.showname });
			return;
		}
	}

	/**
	 * Returns null for any ID not registered by the tree built on this instance.
	 */
	public ConsUnitNode getUnitNodebyID(Long consunitID) {
		if (this.allUnits.containsKey(consunitID)) {
			return this.allUnits.get(consunitID);
		}
		return null;
	}

	// 对合并组成员按照顺序排序
	public static void sortByUnitCode(ArrayList<ConsUnitNode> unitnodelist) {
		// Sorts in place in ascending string order of useCode, so "A10" comes before "A2". If a
		// comparison throws, for example on a null useCode, the error is logged and the first node
		// is treated as greater.
		unitnodelist.sort(new Comparator<ConsUnitNode>() {
			@Override
			public int compare(ConsUnitNode unit1, ConsUnitNode unit2) {
				try {
					if (unit1.useCode.compareTo(unit2.useCode) < 0)
						return -1;
					else if (unit1.useCode.compareTo(unit2.useCode) > 0)
						return 1;
					else
						return 0;
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 1;
			}
		});
	}

	/**
	 * Finds the nearest ancestor of the first node whose membership includes the second. The climb
	 * starts at the first node's parent, not at the node itself. Example: A sits in subgroup G1
	 * and B in G2, both under root R; G1 does not contain B, R does, so R is returned. The result
	 * is null when no ancestor matches.
	 */
	public ConsGroupNode getMinRangeConsGroupTwoUnit(Long firstNodeID, Long secondNodeID) throws Throwable {
		ConsUnitNode firstNode = this.getUnitNodebyID(firstNodeID);
		ConsUnitNode secondNode = this.getUnitNodebyID(secondNodeID);
		// Both IDs must have been registered by initConsUnitStruct, otherwise BC_CONSORG009 is
		// raised.
		if (firstNode == null || secondNode == null) {
			MessageFacade.throwException("BC_CONSORG009");
		}
		// The cast holds because the builder only ever sets group nodes as parents.
		ConsGroupNode parentNode = (ConsGroupNode) firstNode.getParent();
		while (parentNode != null) {
			if (parentNode.isInGroup(secondNodeID)) {
				return parentNode;
			}
			parentNode = (ConsGroupNode) parentNode.getParent();
		}
		return null;
	}
}
