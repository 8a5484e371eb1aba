/*
 * Loads one project plan's WBS elements into the document's EPS_PlanWBS table and rebuilds their
 * parent links from the Hierarchy level column. The load sorts the rows by TLeft, numbers Sequence
 * from 1 and sets every row's state to 0. dealParentRelation later visits only rows whose state is
 * not 0. It sets each such row's ParentID to the OID of the nearest row above whose level is one
 * lower. Invalid levels raise message-coded exceptions that carry the 1-based row number.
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
     * A non-positive project or plan ID returns without clearing the table. Sequence follows the
     * sorted order, so the first row by TLeft gets 1.
     */
    public void getPlanWBSByProject(Long ProjectID, Long ProjectPlanID)throws Throwable{
        if(ProjectID<=0 || ProjectPlanID <= 0)return;
        SqlString sql = new SqlString();
        sql.append("select ","EPS_PlanWBS",".*,")
        .append(MetaTableCache.getMultilLangCol(getMidContext().getDBManager(), "EPS_PlanWBS", "Name"),"Name_NODB")
        .append(" from EPS_PlanWBS where ProjectID=")
        .appendPara(ProjectID)
        .append(" and ProjectPlanID=")
        .appendPara(ProjectPlanID);
        
        DataTable dt = this.getResultSet(sql);
		DataTable doc = this.getDocument().getDataTable("EPS_PlanWBS");
		doc.clear();
		if (dt != null && !dt.isEmpty()) {
	        ERPDataTableUtil.appendAllWithoutError(dt, doc,StringUtil.join(",", "SelectField","Enable", "MapCount", "Slock"));
	        
		    doc.setSort("TLeft", true);
			doc.sort();
			for(int i=0;i<doc.size();i++) {
				doc.setPos(i);
				doc.setInt(i, "Sequence", i+1);
				doc.setState(0);
			}
		}
		
		this.getDocument().addDirtyTableFlag("EPS_PlanWBS");
    }
    
    /**
     * A null or empty table is left alone.
     */
    public void dealParentRelation()throws Throwable{
        DataTable dt = this.getDocument().getDataTable("EPS_PlanWBS");
        if(dt != null && !dt.isEmpty()) {
            setParentRelations(dt);
            this.getDocument().addDirtyTableFlag("EPS_PlanWBS");
        }
    }
    
    /**
     * The first row must be level 1. Rows are walked bottom-up and state-0 rows are skipped. Row 0
     * is never assigned a ParentID here, since assignment needs i > 0. A level of zero or below
     * raises error 001, and a jump of more than one level deeper raises error 002. Example: levels
     * [1,2,3,2] give the last row the OID of row 0 as its parent.
     */
    private void setParentRelations(DataTable dt) {
        if (dt.getInt(0, "Hierarchy") != 1)
            MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA000");
        for (int i = dt.size() - 1; i >= 0; i--) {
            if (dt.getState(i) == 0)
                continue;
            Integer currentHierarchy = dt.getInt(i, "Hierarchy");
            if (currentHierarchy > 0) {
                if (i > 0) {
                    if (currentHierarchy == 1) {
                        dt.setLong(i, "ParentID", 0L);// 第一层级没有父节点
                    } else {
                        int upPos = i - 1;
                        Integer upHierarchy = dt.getInt(upPos, "Hierarchy");
                        // The row's level is not deeper than the row above, so the loop searches
                        // upward for a row exactly one level lower. The search ends once that row
                        // has a nonzero OID.
                        if (currentHierarchy <= upHierarchy) {
                            Long parentOID = 0L;
                            while (true) { // 找到比当前层级小一的层级
                                if (parentOID.equals(0L) == false) {
                                    break;
                                }
                                // Running past the top row means no such row exists above,
                                // reported as error 002.
                                if (upPos < 0) {
                                    MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA002", i + 1);
                                }
                                Integer h = dt.getInt(upPos, "Hierarchy");
                                if (currentHierarchy - h == 1) {
                                    parentOID = dt.getLong(upPos, "OID");
                                } else {
                                    upPos--;
                                }
                            }
                            dt.setLong(i, "ParentID", dt.getLong(upPos, "OID"));
                        } else { // 如果当前层级是上一层级的子层级
                            if (currentHierarchy - upHierarchy == 1) {// 级数差不能超过1级
                                dt.setLong(i, "ParentID", dt.getLong(upPos, "OID"));
                            }else {
                                MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA002", i + 1);
                            }
                        }
                    }
                }
            }
            else {
                MessageFacade.throwException("PS_PLANWBSOVERVIEWFORMULA001", i + 1);
            }
        }
    }
}
