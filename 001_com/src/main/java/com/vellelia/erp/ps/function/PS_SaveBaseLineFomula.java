/*
 * Copies the plan open in the parent plan-formulation document into a new baseline bill. The
 * header comes from the baseline form's EPS_BaseLine table, each plan detail row becomes a
 * baseline detail row, and matching predecessor and successor rows are copied under it.
 * saveBaseLine needs the baseline form as current document and the plan form as its parent.
 * saveCurrentBaseLine writes edited IsCurrentBase flags back to stored baselines.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_BaseLine;
import com.vellelia.erp.billentity.EPS_ProjectPlan;
import com.vellelia.erp.billentity.PS_BaseLine;
import com.vellelia.erp.billentity.PS_ShowBaseLine;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class PS_SaveBaseLineFomula extends EntityContextAction {
	
	public PS_SaveBaseLineFomula(RichDocumentContext _context) {
		super(_context);
	}

	public void saveBaseLine() throws Throwable {
		RichDocument doc = getMidContext().getParentDocument();	//计划制定 form id=PS_PlanFormulation
		RichDocument richDocument = getMidContext().getRichDocument(); //基准线 form id=PS_BaseLine
		PS_BaseLine psBaseLine=this.newBillEntity(PS_BaseLine.class);
		
		DataTable table= richDocument.getDataTable("EPS_BaseLine");
		// When the new baseline is flagged current, the stored baseline holding the flag for the
		// same PlanDevelopmentID is cleared and saved first, so the flag is not left on it as
		// well.
		Long isCurrent = table.getLong("IsCurrentBase");
		if (isCurrent.longValue() == 1) {
			EPS_BaseLine eps_BaseLine = EPS_BaseLine.loader(this.getMidContext()).PlanDevelopmentID(table.getLong("PlanDevelopmentID")).IsCurrentBase(1).load();
		    if(eps_BaseLine!=null) {
		    	eps_BaseLine.setIsCurrentBase(0);
		    	this.save(eps_BaseLine, "PS_BaseLine");
		    }
		}
		//计划开发详情
		DataTable tableplan = doc.getDataTable("EPS_PlanFormulationDtl");
		//前置
		DataTable tableBlDtl = doc.getDataTable("EPS_TaskBeforeDtl");
		//后置
		DataTable tableBlAfter= doc.getDataTable("EPS_TaskAfterDtl");
		//基准计划开发
		DataTable tableBaseline = psBaseLine.getDataTable("EPS_BaseLine");
		//基准计划开发详情
		DataTable tableDtl=psBaseLine.getDataTable("EPS_BaseLineDtl");
		//基准前置
		DataTable tableDtlbep = psBaseLine.getDataTable("EPS_TaskBeforeBaseDtl");
		//基准后置
		DataTable tableDtlafter= psBaseLine.getDataTable("EPS_TaskAfterBaseDtl");
		//清除
		tableBaseline.clear();
		tableDtl.clear();
		tableDtlafter.clear();
		tableDtlbep.clear();
		
		ERPDataTableUtil.appendAll(table,tableBaseline);

		// Header OID of the copy; every detail, predecessor and successor row gets it as SOID.
		Long baseLineSOID = tableBaseline.getLong("OID");		//主表OID的值
		Long baselineID = tableBaseline.getLong("BaselineID"); //基准计划
		Long baseOID=0L;
		Long oid=0L;
		for(int i=0;i<tableplan.size();i++) {
			ERPDataTableUtil.appendOneDtl(tableplan, tableDtl,",OID,SOID,POID,StartDate,Name,EndDate,,RowType_NODB,TaskNameDescription_NODB,Sequence,WBSHierarchy_NODB,BaselineStartDate,BaseLineEndDate,BaselineDurationDays,Add_NODB,Code,ParentID,NodeType", i);
			baseOID = getMidContext().applyNewOID();
			oid = tableplan.getLong(i, "OID");
			// The setters act on tableDtl's current row. It gets a fresh OID, while
			// PlanDevelopmentDtlID keeps the source row's OID, the key the predecessor and
			// successor loops match on.
			tableDtl.setLong("OID", baseOID);						//基准子表
			tableDtl.setLong("SOID", baseLineSOID);					//基准计划和基准子表
			tableDtl.setLong("PlanDevelopmentDtlID", oid);          //计划开发子表 ID
			tableDtl.setString("ObjectName",tableplan.getString(i, "TaskNameDescription_NODB"));  //名称
			
			// BaselineID 1 takes StartDate, EndDate and FinishDurationDays; any other value takes
			// PlanStartDate, PlanEndDate and PlanDurationDays, e.g. BaselineID 2 stores the
			// planned dates.
			if(baselineID.longValue()==1) {  //如果是完成计划
				tableDtl.setLong("BaselineStartDate", tableplan.getLong(i, "StartDate"));  //开始时间
				tableDtl.setLong("BaseLineEndDate", tableplan.getLong(i, "EndDate"));  //结束时间
				tableDtl.setLong("BaselineDurationDays", tableplan.getLong(i, "FinishDurationDays"));  //持续时间
			}
			else {
				tableDtl.setLong("BaselineStartDate",tableplan.getLong(i, "PlanStartDate"));  //开始时间
				tableDtl.setLong("BaseLineEndDate",tableplan.getLong(i, "PlanEndDate"));   //结束时间
				tableDtl.setLong("BaselineDurationDays", tableplan.getLong(i, "PlanDurationDays"));  //持续时间
			}			
			
			//基准前置
			for(int k=0; k<tableBlDtl.size(); k++) {
				Long soidbedtl= tableBlDtl.getLong(k, "SOID");
				if(soidbedtl.equals(oid)) {
					ERPDataTableUtil.appendOneDtl(tableBlDtl, tableDtlbep,",OID,SOID,POID,BE_StartDate_NODB,BE_EndDate_NODB", k);
					tableDtlbep.setLong("OID",getMidContext().applyNewOID());   //基准前置OID
					tableDtlbep.setLong("SOID",baseLineSOID);                   //基准前置soid
					tableDtlbep.setLong("POID",baseOID);                        //基准前置poid
					tableDtlbep.setLong("TaskBeforeDtlID",baseOID);             //基准计划开发前置子表
				}
			}
			
			//基准后置
			for(int j=0; j<tableBlAfter.size(); j++) {
				Long soidafdtl= tableBlAfter.getLong(j, "SOID");
				if(soidafdtl.equals(oid)) {
					ERPDataTableUtil.appendOneDtl(tableBlAfter, tableDtlafter, ",OID,SOID,POID,AF_StartDate_NODB,AF_EndDate_NODB", j);
					tableDtlafter.setLong("OID",getMidContext().applyNewOID());  //基准后置OID
					tableDtlafter.setLong("SOID",baseLineSOID);                  //基准后置soid
					tableDtlafter.setLong("POID",baseOID);                       //基准后置poid
					tableDtlafter.setLong("TaskAfterDtlID",baseOID);             //基准计划开发后置子表
				}
			}
		}
		// One save writes the assembled bill.
		this.save(psBaseLine);
	}
	
	public void saveCurrentBaseLine() throws Throwable {
		// Each listed baseline is reloaded by OID and only IsCurrentBase is copied onto the stored
		// record, so other edits in the list are not saved; a null or empty list saves nothing.
		PS_ShowBaseLine billEntity = PS_ShowBaseLine.parseDocument(this.getMidContext().getRichDocument());
		List<EPS_BaseLine> eps_baseLines = billEntity.eps_baseLines();
		EPS_BaseLine epsBaseLine;
		EPS_BaseLine savedBaseLine;
		Long baseOid;
		if(null != eps_baseLines && eps_baseLines.size()>0) {
			for(int i=0;i<eps_baseLines.size();i++) {
				epsBaseLine = eps_baseLines.get(i);
				
				baseOid = epsBaseLine.getOID();
				savedBaseLine = EPS_BaseLine.loader(this.getMidContext()).load(baseOid);
				savedBaseLine.setIsCurrentBase(epsBaseLine.getIsCurrentBase());
				this.save(savedBaseLine, "PS_BaseLine");
			}
		}
	}

	public Long queryBillID(Long projectID, Long oid) throws Throwable {
		Long version = 0L;
		// Returns the OID of the project's plan with IsActualVersion 1 other than oid, or 0 when
		// none exists.
		EPS_ProjectPlan planversion = EPS_ProjectPlan.loader(_context).ProjectID(projectID).IsActualVersion(1).OID("!=", oid).load();
		if (planversion != null) {
			version = planversion.getOID();
		}
		return version;
	}
}
