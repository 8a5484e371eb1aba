/*
 * Maintains the consolidation organization tree. It maps a selected organization unit to its tree
 * node ID, blocks a second top group in a group-structure tree for the current consolidation
 * period, and ends or removes a node from that period. The period comes from the US_ConsYear and
 * US_ConsPeriod parameters, packed as year*1000+period. Tree type 2 is handled as a group
 * structure and type 1 as a hierarchy.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class BC_ConsOrgTreeFormula extends EntityContextAction {

	public BC_ConsOrgTreeFormula(RichDocumentContext context) {
		super(context);
	}

	public Long GetConsOrgTreeID(Long OrgTreeSelectID, int OrgTreeSelectOrgUnitType, String OrgUnitItemKey, Long OrgUnitID) throws Throwable {
		Long ConsOrgTreeID = OrgUnitID;
		EBC_ConsHierarchyYearPeriod consH_YearPeriod = null;
		EBC_ConsGroup_Assign ass = null;
		// 如果选择项为合并层级结构，那么 直接返回 OrgUnitID 即可
		if (OrgUnitItemKey.equalsIgnoreCase("BC_ConsHierarchy")) {
			ConsOrgTreeID = OrgUnitID;
			return ConsOrgTreeID;
		}
		// 如果树为集团架构, 则查找以 OrgUnit 为顶层消组的节点
		if (OrgTreeSelectOrgUnitType == 2) {
			// 根据 OrgUnitID 去获取他们对应的节点ID
			consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(getMidContext()).SOID(OrgTreeSelectID).TopConsGroupID(OrgUnitID).load();
			if (consH_YearPeriod != null) {
				return consH_YearPeriod.getOID();
			}
		}
		// 获取消组架构与消组公司的关系
		ass = EBC_ConsGroup_Assign.loader(getMidContext()).DynConsOrgID(OrgUnitID).load();
		if (ass != null)
			return ass.getOID();
		// With no hierarchy period row and no group assignment found, OrgUnitID itself is
		// returned.
		return ConsOrgTreeID;
	}

	public void CheckCanAddGroup(Long OrgTreeSelectID, int OrgTreeSelectOrgUnitType) throws Throwable {
		if (OrgTreeSelectOrgUnitType == 2) { // 如果为集团架构，并且当前 有效期内 已经有节点，则不能再次添加
			int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
			int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
			int consYearPeriod = consYear * 1000 + consPeriod;
			EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(getMidContext()).SOID(OrgTreeSelectID)
					.StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod).load();
			if (consH_YearPeriod != null) {
				// An add is blocked with GK109 only when a row in force for the current period
				// already has a top group.
				if (consH_YearPeriod.getTopConsGroupID() > 0) {
					MessageFacade.throwException("GK109");
				}
			}
		}
	}

	public void ConsOrgTreeDelete(Long OrgTreeSelectID, int OrgTreeSelectOrgUnitType) throws Throwable {
		if (OrgTreeSelectOrgUnitType == 2) { // 如果为集团架构，则不能删除
			MessageFacade.throwException("G0015");
		}

		// 当前期间
		int consYear = TypeConvertor.toInteger(_context.getPara("US_ConsYear"));
		int consPeriod = TypeConvertor.toInteger(_context.getPara("US_ConsPeriod"));
		int consYearPeriod = consYear * 1000 + consPeriod;

		// 上一期间
		int consYear_Pre = 0;
		int consPeriod_Pre = 0;
		// Period 1 steps back to period 99 of the previous year: year 2024, period 1 gives
		// 2023*1000+99 = 2023099.
		if (consPeriod == 1) {
			consPeriod_Pre = 99;
			consYear_Pre = consYear - 1;
		} else {
			consPeriod_Pre = consPeriod - 1;
			consYear_Pre = consYear;
		}
		int consYearPeriod_Pre = consYear_Pre * 1000 + consPeriod_Pre;

		// 如果为层级结构，则将截止期间改为上一期间；若从当前期间开始，则清空顶层消组
		if (OrgTreeSelectOrgUnitType == 1) {
			EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(getMidContext()).OID(OrgTreeSelectID).load(); // 根据OID 获取HierarchyYearPeriod的头档
			if (consH_YearPeriod != null) {
				// A row starting after the current period is saved unchanged. In every case where
				// a row is found, the method returns here without reaching the group assignment
				// below.
				if (consH_YearPeriod.getStartFiscalYearPeriod() < consYearPeriod) {
					consH_YearPeriod.setEndFiscalYear(consYear_Pre);
					consH_YearPeriod.setEndFiscalPeriod(consPeriod_Pre);
					consH_YearPeriod.setEndFiscalYearPeriod(consYearPeriod_Pre);
				} else if (consH_YearPeriod.getStartFiscalYearPeriod() == consYearPeriod) {
					consH_YearPeriod.setTopConsGroupID(0L);
				}
				save(consH_YearPeriod, "BC_ConsHierarchy");
				return;
			}
		}
		// Reached when no hierarchy row was handled above. An assignment starting in the current
		// period is deleted, an older one is ended at the previous period, and one starting later
		// is left alone.
		EBC_ConsGroup_Assign ass = EBC_ConsGroup_Assign.loader(getMidContext()).OID(OrgTreeSelectID).load(); // 根据OID 获取ConsGroup_Assign的头档
		if (ass != null) {
			if (ass.getStartFiscalYearPeriod() == consYearPeriod) {
				delete(ass);
			} else if (ass.getStartFiscalYearPeriod() < consYearPeriod) {
				ass.setEndFiscalYear(consYear_Pre);
				ass.setEndFiscalPeriod(consPeriod_Pre);
				ass.setEndFiscalYearPeriod(consYearPeriod_Pre);
				save(ass, "BC_ConsGroup");
			}
		}
	}
}
