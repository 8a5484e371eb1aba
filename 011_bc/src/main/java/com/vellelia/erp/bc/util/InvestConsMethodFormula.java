/*
 * Builds and maintains the investment consolidation method assigned to consolidation groups and
 * units for the user's current fiscal year and period, encoded as year*1000+period. The list
 * method walks each consolidation hierarchy down through its top group, member units and nested
 * subgroups, and writes one tree row per node into a DataTable. Each row is filled from the
 * assignments valid in that period. The save method either edits the stored assignment in place or
 * closes it at the previous period and opens a new one. When the group's inherit type is 1, it
 * then pushes the same method recursively to every descendant that still inherits.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_AssignInvestConsMethod;
import com.vellelia.erp.billentity.EBC_AssignInvestConsMethod;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsHierarchy;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class InvestConsMethodFormula extends EntityContextAction {

	public InvestConsMethodFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Builds a flat DataTable that describes a tree. TreeRowIndex numbers the rows from 1 in
	 * append order, and ParentTreeRowIndex points at the parent's number. Hierarchy rows have no
	 * parent. Nodes without an assignment get no InvestConsMethodID or InheritType.
	 */
	public DataTable getAssignInvestConsMethodList() throws Throwable {
		DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(),
				"EBC_AssignInvestConsMethodList");
		Long userID = this.getUserID();
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting == null) {
			// Dimension, version and period all come from the user setting, so nothing can be
			// filtered without one.
			MessageFacade.throwException("BC_ITEMSUBRETEAR001", new Object[0]);
		}
		Long dimensionID = usersetting.getDimensionID();
		Long versionID = usersetting.getVersionID();
		int consYear = usersetting.getFiscalYear();
		int consPeriod = usersetting.getFiscalPeriod();
		// For example, fiscal year 2024, period 3 gives 2024003, so one integer comparison tests
		// whether a start/end range contains the period.
		int consYearPeriod = consYear * 1000 + consPeriod;

		List<EBC_ConsHierarchy> consHs = EBC_ConsHierarchy.loader(this.getMidContext()).DimensionID(dimensionID)
				.orderBy("Code").loadList();
		if (CollectionUtils.isEmpty(consHs)) {
			return dataTable;
		}
		int rowIndex = 0;
		// Keyed by unit ID when the assignment has a positive unit ID, otherwise by group ID, so
		// unit and group IDs share one key space. When several valid assignments share a key, the
		// last one loaded wins.
		Map<Long, EBC_AssignInvestConsMethod> ConsMethodMap = new HashMap<Long, EBC_AssignInvestConsMethod>();
		List<EBC_AssignInvestConsMethod> ConsMethodlist = EBC_AssignInvestConsMethod.loader(this.getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).EndFiscalYearPeriod(">=", consYearPeriod)
				.StartFiscalYearPeriod("<=", consYearPeriod).loadList();
		if (!CollectionUtils.isEmpty(ConsMethodlist)) {
			for (EBC_AssignInvestConsMethod method : ConsMethodlist) {
				if(method.getConsUnitID() > 0) {
					ConsMethodMap.put(method.getConsUnitID(), method);
				}
				else {
					ConsMethodMap.put(method.getConsGroupID(), method);
				}
			}
		}
		for (EBC_ConsHierarchy consHi : consHs) {
			rowIndex++;
			// Kept so the top group row below can point back to this hierarchy row as its parent.
			int consHirowIndex = rowIndex;
			int newIndex = dataTable.append();
			dataTable.setString(newIndex, "DynConsOrgIDItemKey", "BC_ConsHierarchy");
			dataTable.setLong(newIndex, "DynConsOrgID", consHi.getOID());
			dataTable.setInt(newIndex, "TreeRowIndex", rowIndex);
			// 获取合并机构周期信息
			EBC_ConsHierarchyYearPeriod consH_YearPeriod = EBC_ConsHierarchyYearPeriod.loader(this.getMidContext())
					.SOID(consHi.getOID()).StartFiscalYearPeriod("<=", consYearPeriod)
					.EndFiscalYearPeriod(">=", consYearPeriod).load();
			// A hierarchy with no period record valid at consYearPeriod keeps its own row but gets
			// no child rows. rowIndex has already advanced past it, so numbering stays consistent.
			if (consH_YearPeriod == null) {
				continue;
			}

			rowIndex++;
			int consGrouprowIndex = rowIndex;
			Long topconsGroupID = consH_YearPeriod.getTopConsGroupID();
			newIndex = dataTable.append();
			dataTable.setString(newIndex, "DynConsOrgIDItemKey", "BC_ConsGroup");
			dataTable.setLong(newIndex, "DynConsOrgID", topconsGroupID);
			dataTable.setInt(newIndex, "TreeRowIndex", consGrouprowIndex);
			dataTable.setInt(newIndex, "ParentTreeRowIndex", consHirowIndex);
			if (ConsMethodMap.containsKey(topconsGroupID)) {
				EBC_AssignInvestConsMethod method = ConsMethodMap.get(topconsGroupID);
				dataTable.setLong(newIndex, "InvestConsMethodID", method.getInvestConsMethodID());
				dataTable.setInt(newIndex, "InheritType", method.getInheritType());
			}

			// The returned value is the last row number used anywhere in this hierarchy's subtree,
			// so the next hierarchy continues numbering after it. For example, hierarchy row 1 and
			// group row 2 with two units give 3 and 4, and the next hierarchy starts at 5.
			rowIndex = addConsGroupSon(versionID, topconsGroupID, consGrouprowIndex, consYearPeriod, rowIndex,
					dataTable, ConsMethodMap);
		}

		return dataTable;
	}

	/**
	 * Appends the children of one group that are valid in the period and returns the last
	 * TreeRowIndex used. consGrouprowIndex is the parent row number given to every direct child.
	 */
	private int addConsGroupSon(Long versionID, Long consGroupID, int consGrouprowIndex, int consYearPeriod,
			int rowIndex, DataTable dataTable, Map<Long, EBC_AssignInvestConsMethod> ConsMethodMap) throws Throwable {
		List<EBC_ConsGroup_Assign> consGroup_AssList = EBC_ConsGroup_Assign.loader(this.getMidContext())
				.SOID(consGroupID).VersionID(versionID).StartFiscalYearPeriod("<=", consYearPeriod)
				.EndFiscalYearPeriod(">=", consYearPeriod).loadList();
		if (CollectionUtils.isEmpty(consGroup_AssList)) {
			return rowIndex;
		}
		// First pass: units (type 0) only, so all of a group's units come before any of its
		// subgroups. Unit rows also carry ConsGroupID, because a unit's assignment is stored per
		// group.
		for (EBC_ConsGroup_Assign assign : consGroup_AssList) {
			if (assign.getConsUnitType() == 0) {
				rowIndex++;
				int newIndex = dataTable.append();
				dataTable.setString(newIndex, "DynConsOrgIDItemKey", "BC_ConsUnit");
				dataTable.setLong(newIndex, "DynConsOrgID", assign.getDynConsOrgID());
				dataTable.setLong(newIndex, "ConsGroupID", consGroupID);
				dataTable.setInt(newIndex, "TreeRowIndex", rowIndex);
				dataTable.setInt(newIndex, "ParentTreeRowIndex", consGrouprowIndex);
				if (ConsMethodMap.containsKey(assign.getDynConsOrgID())) {
					EBC_AssignInvestConsMethod method = ConsMethodMap.get(assign.getDynConsOrgID());
					dataTable.setLong(newIndex, "InvestConsMethodID", method.getInvestConsMethodID());
					dataTable.setInt(newIndex, "InheritType", method.getInheritType());
				}
			}
		}
		// Second pass: subgroups (type 1). Each one is appended and then expanded at once through
		// recursion, so its whole subtree sits directly beneath it before the next sibling
		// subgroup.
		for (EBC_ConsGroup_Assign assign : consGroup_AssList) {
			if (assign.getConsUnitType() == 1) {
				rowIndex++;
				int curConsgrouprowIndex = rowIndex;
				Long curConsGroupID = assign.getDynConsOrgID();
				int newIndex = dataTable.append();
				dataTable.setString(newIndex, "DynConsOrgIDItemKey", "BC_ConsGroup");
				dataTable.setLong(newIndex, "DynConsOrgID", curConsGroupID);
				dataTable.setInt(newIndex, "TreeRowIndex", curConsgrouprowIndex);
				dataTable.setInt(newIndex, "ParentTreeRowIndex", consGrouprowIndex);
				if (ConsMethodMap.containsKey(curConsGroupID)) {
					EBC_AssignInvestConsMethod method = ConsMethodMap.get(curConsGroupID);
					dataTable.setLong(newIndex, "InvestConsMethodID", method.getInvestConsMethodID());
					dataTable.setInt(newIndex, "InheritType", method.getInheritType());
				}
				// Reassigning rowIndex here keeps numbering unique across the siblings that follow
				// the expanded subtree.
				rowIndex = addConsGroupSon(versionID, curConsGroupID, curConsgrouprowIndex, consYearPeriod, rowIndex,
						dataTable, ConsMethodMap);
			}
		}
		return rowIndex;
	}

	/**
	 * Selects the assignment rows for the group and unit passed as context parameters, in the
	 * user's dimension and version, whose range contains the current year-period. Every value is
	 * bound through appendPara, not concatenated into the text.
	 */
	public SqlString getAssignInvestConsMethodSqlWhere() throws Throwable {
		SqlString sql = new SqlString();
		UserSettingFormula userformula = new UserSettingFormula(this.getMidContext());
		Long dimesionID = userformula.getUserSettingDimensionID();
		Long versionID = userformula.getUserSettingVersionID();
		int consYear = userformula.getUserSettingConsYear();
		int consPeriod = userformula.getUserSettingConsPeriod();
		int consYearPeriod = consYear * 1000 + consPeriod;
		Long consGroupID = TypeConvertor.toLong(this.getMidContext().getPara("ConsGroupID"));
		Long consUnitID = TypeConvertor.toLong(this.getMidContext().getPara("ConsUnitID"));
		sql.append(
				"SELECT * FROM EBC_AssignInvestConsMethod WHERE ConsGroupID = ").appendPara(consGroupID).append(" and ConsUnitID=").appendPara(consUnitID)
				.append(" and DimensionID=").appendPara(dimesionID).append(" and VersionID=")
				.appendPara(versionID).append(" and StartFiscalYearPeriod<=").appendPara(consYearPeriod)
				.append(" and EndFiscalYearPeriod>=").appendPara(consYearPeriod);

		return sql;
	}

	/**
	 * Persists the edited assignment document and, for a group whose inherit type is 1, propagates
	 * its method to descendants. Documents that are neither new nor updated return without any
	 * save.
	 */
	public void saveAssignInvestConsMethod() throws Throwable {
		BC_AssignInvestConsMethod assignmethod = BC_AssignInvestConsMethod.parseDocument(this.getDocument());
		Long consGroupID = assignmethod.getConsGroupID();
		Long consUnitID = assignmethod.getConsUnitID();
		Long versionID = assignmethod.getVersionID();
		Long investConsMethodID = assignmethod.getInvestConsMethodID();
		UserSettingFormula userformula = new UserSettingFormula(this.getMidContext());
		int curConsYear = userformula.getUserSettingConsYear();
		int curConsPeriod = userformula.getUserSettingConsPeriod();
		int curConsYearPeriod = curConsYear * 1000 + curConsPeriod;
		int preConsYear = curConsYear;
		int preConsPeriod = curConsPeriod;
		// The previous period closes a split range. Period 1 wraps to period 99 of the prior year,
		// so 2024001 gives 2023099, while 2024005 gives 2024004.
		if(curConsPeriod == 1) {
			preConsPeriod = 99;
			preConsYear = curConsYear -1;
		}
		else {
			preConsPeriod = curConsPeriod - 1;
			preConsYear = curConsYear;
		}
		int preConsYearPeriod = preConsYear * 1000 + preConsPeriod;

		if (assignmethod.ebc_assignInvestConsMethod().isAddnew()) {
			this.save(assignmethod);
		} else if (assignmethod.ebc_assignInvestConsMethod().isUpdated()) {
			EBC_AssignInvestConsMethod oldass = EBC_AssignInvestConsMethod.loader(this.getMidContext())
					.OID(assignmethod.getOID()).load();
			// When the stored row already starts at the current period, it is overwritten rather
			// than split. FromConsGroupID 0 marks the method as set directly on this node rather
			// than inherited.
			if (oldass.getStartFiscalYearPeriod() == curConsYearPeriod) {
				assignmethod.setFromConsGroupID(0L);
				this.save(assignmethod);
			} else {
				// Otherwise the stored row keeps its history up to the previous period, and a
				// fresh row open to 9999/99 (9999099) carries the new values from the current
				// period. The edited document itself is not saved on this path.
				oldass.setEndFiscalYear(preConsYear);
				oldass.setEndFiscalPeriod(preConsPeriod);
				oldass.setEndFiscalYearPeriod(preConsYearPeriod);
				this.save(oldass, "BC_AssignInvestConsMethod");

				BC_AssignInvestConsMethod newAssign = this
						.newBillEntity(BC_AssignInvestConsMethod.class);
				newAssign.setConsGroupID(consGroupID);
				newAssign.setConsUnitID(consUnitID);
				newAssign.setVersionID(versionID);
				newAssign.setDimensionID(assignmethod.getDimensionID());
				newAssign.setStartFiscalYear(curConsYear);
				newAssign.setStartFiscalPeriod(curConsPeriod);
				newAssign.setStartFiscalYearPeriod(curConsYearPeriod);
				newAssign.setEndFiscalYear(9999);
				newAssign.setEndFiscalPeriod(99);
				newAssign.setEndFiscalYearPeriod(9999099);
				newAssign.setInvestConsMethodID(assignmethod.getInvestConsMethodID());
				newAssign.setInheritType(assignmethod.getInheritType());
				this.save(newAssign);
			}
		} else {
			return;
		}

		// 如果是末端单位直接返回，不需要处理个别下属的逻辑
		if (consUnitID > 0) {
			return;
		}

		// 如果继承方式不是继承，不需要处理个别下属的逻辑
		if (assignmethod.getInheritType() != 1) {
			return;
		}
		// The edited group is passed both as the parent to expand and as the source recorded in
		// FromConsGroupID on every inherited row.
		processInheritInvestConsMethod(versionID, consGroupID, investConsMethodID, consGroupID, 
				curConsYear, curConsPeriod, curConsYearPeriod, preConsYear, preConsPeriod, preConsYearPeriod);
	}

	/**
	 * Walks the assignment tree under consGroupID for the period and applies investConsMethodID to
	 * each descendant whose existing assignment has inherit type 1, or that has no assignment yet.
	 * A descendant with any other inherit type keeps its own method and is skipped.
	 */
	private void processInheritInvestConsMethod(Long versionID, Long consGroupID, Long investConsMethodID, Long srcConsGroupID, 
			int consYear, int consPeriod, int consYearPeriod,int pre_consYear, int pre_consPeriod, int pre_consYearPeriod) throws Throwable {
		List<EBC_ConsGroup_Assign> consGroup_AssList = EBC_ConsGroup_Assign.loader(this.getMidContext())
				.SOID(consGroupID).VersionID(versionID).StartFiscalYearPeriod("<=", consYearPeriod)
				.EndFiscalYearPeriod(">=", consYearPeriod).loadList();
		if (CollectionUtils.isEmpty(consGroup_AssList)) {
			return;
		}
		// New rows take the dimension from the user setting, because the caller passes none.
		Long dimensionID = new UserSettingFormula(this.getMidContext()).getUserSettingDimensionID();
		for (EBC_ConsGroup_Assign assign : consGroup_AssList) {
			if (assign.getConsUnitType() == 0) {
				Long consUnitID = assign.getDynConsOrgID();
				EBC_AssignInvestConsMethod oldass = EBC_AssignInvestConsMethod.loader(this.getMidContext())
						.ConsGroupID(consGroupID).ConsUnitID(consUnitID).VersionID(versionID)											
						.StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod).load();
				if(oldass != null) {
					if(oldass.getInheritType() != 1) {
						continue;
					}
					// An assignment that starts in the current period is updated in place. An
					// older one is ended at the previous period and replaced below by a new row,
					// as in the save method.
					if (oldass.getStartFiscalYearPeriod() == consYearPeriod) {
						oldass.setInvestConsMethodID(investConsMethodID);
						oldass.setFromConsGroupID(srcConsGroupID);
						this.save(oldass, "BC_AssignInvestConsMethod");
						continue;
					} else {
						oldass.setEndFiscalYear(pre_consYear);
						oldass.setEndFiscalPeriod(pre_consPeriod);
						oldass.setEndFiscalYearPeriod(pre_consYearPeriod);
						this.save(oldass, "BC_AssignInvestConsMethod");
					}
				}
					
				// Reached when there was no assignment for this unit or the old one was just
				// closed. The new row is created with inherit type 1 so that later propagations
				// from above still reach it.
				BC_AssignInvestConsMethod newAssign = this
						.newBillEntity(BC_AssignInvestConsMethod.class);
				newAssign.setConsGroupID(consGroupID);
				newAssign.setConsUnitID(consUnitID);
				newAssign.setVersionID(versionID);
				newAssign.setDimensionID(dimensionID);
				newAssign.setStartFiscalYear(consYear);
				newAssign.setStartFiscalPeriod(consPeriod);
				newAssign.setStartFiscalYearPeriod(consYearPeriod);
				newAssign.setEndFiscalYear(9999);
				newAssign.setEndFiscalPeriod(99);
				newAssign.setEndFiscalYearPeriod(9999099);
				newAssign.setInvestConsMethodID(investConsMethodID);
				newAssign.setInheritType(1);
				newAssign.setFromConsGroupID(srcConsGroupID);
				this.save(newAssign);
			}
		}
		for (EBC_ConsGroup_Assign assign : consGroup_AssList) {
			if (assign.getConsUnitType() == 1) {
				Long curConsGroupID = assign.getDynConsOrgID();
				// Group-level assignments are stored with ConsUnitID 0, keyed by the subgroup's
				// own ID.
				EBC_AssignInvestConsMethod oldass = EBC_AssignInvestConsMethod.loader(this.getMidContext())
						.ConsGroupID(curConsGroupID).ConsUnitID(0l).VersionID(versionID)											
						.StartFiscalYearPeriod("<=", consYearPeriod).EndFiscalYearPeriod(">=", consYearPeriod).load();
				if(oldass !=null) {
					if(oldass.getInheritType() != 1) {
						// Skipping here also stops recursion, so a subgroup with its own
						// non-inherited method shields its entire subtree from propagation.
						continue;
					}
					if (oldass.getStartFiscalYearPeriod() == consYearPeriod) {
						oldass.setInvestConsMethodID(investConsMethodID);
						oldass.setFromConsGroupID(srcConsGroupID);
						this.save(oldass, "BC_AssignInvestConsMethod");
						// Recursion happens on both the in-place and the new-row paths, so the
						// method reaches every level beneath a subgroup that inherits.
						processInheritInvestConsMethod(versionID, curConsGroupID, investConsMethodID, srcConsGroupID, 
								consYear, consPeriod, consYearPeriod, pre_consYear, pre_consPeriod, pre_consYearPeriod);
						continue;
					} else {
						oldass.setEndFiscalYear(pre_consYear);
						oldass.setEndFiscalPeriod(pre_consPeriod);
						oldass.setEndFiscalYearPeriod(pre_consYearPeriod);
						this.save(oldass, "BC_AssignInvestConsMethod");
					}
				}

				BC_AssignInvestConsMethod newAssign = this
						.newBillEntity(BC_AssignInvestConsMethod.class);
				newAssign.setConsGroupID(curConsGroupID);
				newAssign.setConsUnitID(0L);
				newAssign.setVersionID(versionID);
				newAssign.setDimensionID(dimensionID);
				newAssign.setStartFiscalYear(consYear);
				newAssign.setStartFiscalPeriod(consPeriod);
				newAssign.setStartFiscalYearPeriod(consYearPeriod);
				newAssign.setEndFiscalYear(9999);
				newAssign.setEndFiscalPeriod(99);
				newAssign.setEndFiscalYearPeriod(9999099);
				newAssign.setInvestConsMethodID(investConsMethodID);
				newAssign.setInheritType(1);
				newAssign.setFromConsGroupID(srcConsGroupID);
				this.save(newAssign);
				processInheritInvestConsMethod(versionID, curConsGroupID, investConsMethodID, srcConsGroupID, 
						consYear, consPeriod, consYearPeriod, pre_consYear, pre_consPeriod, pre_consYearPeriod);
			}
		}
	}

}
