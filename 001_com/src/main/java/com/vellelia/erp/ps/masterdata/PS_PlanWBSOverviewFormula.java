/*
 * Fills the document's EPS_PlanWBS table with one project plan's WBS rows in TLeft order,
 * numbering them through Sequence and resetting their state. Links each row to its parent using
 * Hierarchy levels read in row order. The link pass walks from the last row upward and skips rows
 * in state 0. It picks as parent the nearest row above whose level is exactly one lower, and gives
 * level-1 rows ParentID 0.
 */
package com.vellelia.erp.ps.masterdata;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

public class PS_PlanWBSOverviewFormula extends EntityContextAction {
	public PS_PlanWBSOverviewFormula(RichDocumentContext _context) {
		super(_context);
	}
	/**
	 * 根据计划方案查询详细信息
	 * 
	 * @param ProjectID
	 * @param ProjectPlanID
	 * @throws Throwable
	 */
	public void getPlanWBSByProject(Long ProjectID, Long ProjectPlanID) throws Throwable {
		// Either ID at zero or below returns with the table untouched; a null ID throws when
		// unboxed.
		if(ProjectID <= 0 || ProjectPlanID <= 0){
			return;
		}		
		DataTable dt = this.getResultSet(new SqlString().append("select ").append("EPS_PlanWBS.*,"
				+ MetaTableCache.getMultilLangCol(getMidContext().getDBManager(), "EPS_PlanWBS", "Name") + "Name_NODB")
				.append(" from EPS_PlanWBS where ProjectID=").appendPara(ProjectID).append(" and ProjectPlanID=").appendPara(ProjectPlanID));
		DataTable dtebpp = getDocument().getDataTable("EPS_PlanWBS");
		// Cleared only after both IDs pass, so a plan with no rows leaves the table empty.
		dtebpp.clear();
		
		if (dt != null && (!dt.isEmpty())) {
			ERPDataTableUtil.appendAllWithoutError(dt, dtebpp, StringUtil.join(",", new String[] { "SelectField", "Enable", "MapCount", "Slock" }));
			dtebpp.setSort("TLeft", true);
			dtebpp.sort();
			//设置序号
			for (int i = 0; i < dtebpp.size(); i++) {
				dtebpp.setPos(i);
				// Sequence is 1-based in TLeft order, so the third sorted row gets 3.
				dtebpp.setInt(i, "Sequence",i+1);
				// State 0 means buildParentLinks skips these loaded rows.
				dtebpp.setState(0);
			}
		}
		getDocument().addDirtyTableFlag("EPS_PlanWBS");
	}
	/**
	 * 处理父子关系
	 * 
	 * @throws Throwable
	 */
	public void dealParentRelation() throws Throwable {
		DataTable dtWBS = this.getDocument().getDataTable("EPS_PlanWBS");
		if (dtWBS == null || dtWBS.isEmpty()) {
			return;
		}
		buildParentLinks(dtWBS);
		this.getDocument().addDirtyTableFlag("EPS_PlanWBS");
	}
	/**
	 * 生成头表所有行互相之间的父子关系，依赖于层次树索引
	 * 
	 * @param dt
	 */
	private void buildParentLinks(DataTable dt) {
		//最顶行层次必须为1，否则抛错
		if(dt.getInt(0,"Hierarchy")!=1){
			// Row 0 is checked whatever its state, since every parent search ends at or above it.
			MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA000");
		}
		// 从最后一行向前处理，状态为0的行跳过
		for (int i = dt.size() - 1; i >= 0; i--) {
			// Parents are only read from rows above, so rows already seen below never affect a
			// later lookup.
			int rowStatus = dt.getState(i);
			if (rowStatus == 0) {
				continue;
			}

			Integer hierarchy = dt.getInt(i, "Hierarchy");
			if (hierarchy <= 0) {
				MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA001", i + 1);
			}
			// Row 0 is never given a ParentID here.
			if (i > 0) {
				if (hierarchy == 1) {
					dt.setLong(i, "ParentID", 0L);
				} else {
					int index = i - 1;
					Integer hierarchy2 = dt.getInt(index, "Hierarchy");
					// Example with levels 1,2,3,2 at rows 0 to 3: row 3 scans row 2 (level 3) and
					// row 1 (level 2), then takes row 0's OID. Running out of rows raises message
					// 002.
					if (hierarchy <= hierarchy2) { // 如果小于等于上面的，找到最递近的父节点
						long parentID = 0L;
						while (parentID == 0L) {
							if (index < 0) {
								MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA002", i + 1);
							}
							hierarchy2 = dt.getInt(index, "Hierarchy");
							if (hierarchy - hierarchy2 == 1) {
								parentID = dt.getLong(index, "OID");
							} else {
								index--;
							}
						}
						// index stopped on the matching row, so id equals parentID.
						long id = dt.getLong(index, "OID");
						dt.setLong(i, "ParentID", id);
					} else {
						// 如果大于上面的层次,说明是上面的子节点，同时只允许低一层的增加
						hierarchy2 = dt.getInt(index, "Hierarchy");
						// A jump of more than one level, such as level 1 followed by level 3,
						// raises message 002.
						if (hierarchy - hierarchy2 == 1) {
							long parentID = dt.getLong(index, "OID");
							dt.setLong(i, "ParentID", parentID);
						} else {
							MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA002", i + 1);
						}
					}
				}
			}
		}
	}
}
