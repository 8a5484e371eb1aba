/*
 * Produces the rows of a WBS element list report from range parameters held in the mid context.
 * getStatus4WBS narrows projects by code range and keeps WBS elements of those projects whose code
 * and hierarchy level fall in range. addParentID then adds every ancestor of each kept element.
 * The resulting elements are written into a table built from the form's EPS_WBSElementList_Rpt
 * definition and sorted by project and element code.
 */
package com.vellelia.erp.ps.report;

import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PS_StructureListReportFormula extends EntityContextAction {
	
	public PS_StructureListReportFormula(RichDocumentContext context)
	{
		super(context);
	}
	
	public DataTable getStatus4WBS() throws Throwable  {
		String code = null;
		Long fromProjectID = TypeConvertor.toLong(this.getMidContext().getPara("FromProjectID"));
		Long toProjectID = TypeConvertor.toLong(this.getMidContext().getPara("ToProjectID"));
		Long fromWBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("FromWBSElementID"));
		Long toWBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("ToWBSElementID"));
		int fromLevel = TypeConvertor.toInteger(this.getMidContext().getPara("FromLevel"));
		int toLevel = TypeConvertor.toInteger(this.getMidContext().getPara("ToLevel"));
		
		List<EPS_Project> projectList = null;
		List<EPS_WBSElement> wbsElementList = null;
		
		// Range rule, repeated for WBS elements below: both ends select codes between the two
		// inclusive, only the start selects exactly that code, only the end selects every code up
		// to it, and neither selects all records.
		if(fromProjectID > 0 && toProjectID > 0) {
			code = EPS_Project.load(this.getMidContext(), fromProjectID).getCode();
			String toCode = EPS_Project.load(this.getMidContext(), toProjectID).getCode();
			projectList = EPS_Project.loader(this.getMidContext()).Code(">=",code).Code("<=",toCode).loadList();
		}
		else if(fromProjectID > 0) {
			code = EPS_Project.load(this.getMidContext(), fromProjectID).getCode();
			projectList = EPS_Project.loader(this.getMidContext()).Code(code).loadList();
		}
		else if(toProjectID > 0) {
			code = EPS_Project.load(this.getMidContext(), toProjectID).getCode();
			projectList = EPS_Project.loader(this.getMidContext()).Code("<=",code).loadList();
		}
		else {
			projectList = EPS_Project.loader(this.getMidContext()).loadList();
		}
		// getOID declares Throwable, which a stream lambda cannot throw, so the error is wrapped
		// in RuntimeException.
		List<Long> projectIds= projectList.stream().map((project)->{
			try {
				return project.getOID();
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		
		
		if(fromWBSElementID > 0 && toWBSElementID > 0) {
            code = EPS_WBSElement.load(this.getMidContext(), fromWBSElementID).getCode();
            String ToCode = EPS_WBSElement.load(this.getMidContext(), toWBSElementID).getCode();
			wbsElementList = EPS_WBSElement.loader(this.getMidContext()).Code(">=",code).Code("<=",ToCode).loadList();
		}
		else if(fromWBSElementID > 0) {
			code = EPS_WBSElement.load(this.getMidContext(), fromWBSElementID).getCode();
			wbsElementList = EPS_WBSElement.loader(this.getMidContext()).Code(code).loadList();
		}
		else if(toWBSElementID > 0) {
			code = EPS_WBSElement.load(this.getMidContext(), toWBSElementID).getCode();
			wbsElementList = EPS_WBSElement.loader(this.getMidContext()).Code("<=",code).loadList();
		}
		else {
			wbsElementList = EPS_WBSElement.loader(this.getMidContext()).loadList();
		}
		List<EPS_WBSElement> wbsElements = null;
		// When no project matches, wbsElements stays null and the report comes back empty.
		if (projectIds.size() > 0){
			wbsElements = wbsElementList.stream().filter((wbs)->{
				try {
					return projectIds.contains(wbs.getProjectID());
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toList());
		}
		
		// Level defaults: only a start level means exactly that level (3 and 0 become 3..3), only
		// an end level means 1 up to it, and neither means 1..99; two given values are used as
		// they are.
		if(fromLevel > 0 && toLevel == 0) {
			toLevel = fromLevel;
		}
		else if(fromLevel == 0 && toLevel > 0) {
			fromLevel = 1;
		}
		else if(fromLevel == 0 && toLevel == 0) {
			fromLevel = 1;
			toLevel = 99;
		}
		List<Long> wbsElementIds = new ArrayList<>();
		if(wbsElements != null && wbsElements.size() > 0) {
			for(EPS_WBSElement wbsElement:wbsElements) {
				int currentLevel = wbsElement.getHierarchy();
				if(currentLevel >= fromLevel && currentLevel <= toLevel) {
					Long currentID = wbsElement.getOID();
					// An element already in the list was added as an earlier element's ancestor,
					// so its ancestors are present too and it is skipped.
					if(!wbsElementIds.contains(currentID)) {
						wbsElementIds.add(currentID);
						Long parentID = wbsElement.getParentID();
						// Ancestors are added whatever their level; a level-3 element under
						// elements at levels 2 and 1 contributes three ids even when the range is
						// 3..3.
						if(parentID.compareTo(0l) > 0) {
							this.addParentID(wbsElementIds, parentID);
						}
					}
				}
			}
		}
		// The table is created even when nothing matches, so callers get an empty table with the
		// report's columns.
		DataTable fourDataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPS_WBSElementList_Rpt");
		if(wbsElementIds.size() > 0) {
			List<EPS_WBSElement> result = EPS_WBSElement.loader(this.getMidContext()).OID(wbsElementIds.toArray(new Long[0])).loadList();
			for(EPS_WBSElement wbsElement:result) {
				int newRow = fourDataTable.append();
				fourDataTable.setLong(newRow, "ProjectID", wbsElement.getProjectID());
				fourDataTable.setLong(newRow, "WBSElementID", wbsElement.getOID());
				fourDataTable.setString(newRow, "WBSElementCode", wbsElement.getCode());
				fourDataTable.setString(newRow, "WBSElementName", wbsElement.getName());
				fourDataTable.setInt(newRow, "Hierarchy", wbsElement.getHierarchy());
				fourDataTable.setInt(newRow, "IsPlanningElement", wbsElement.getIsPlanningElement());
				fourDataTable.setInt(newRow, "IsAccountAssignmentElement", wbsElement.getIsAccountAssignmentElement());
				fourDataTable.setInt(newRow, "IsBillingElement", wbsElement.getIsBillingElement());
				fourDataTable.setLong(newRow, "PlanStartDate", wbsElement.getBasicStartDate());
				fourDataTable.setLong(newRow, "PlanEndDate", wbsElement.getBasicEndDate());
				fourDataTable.setLong(newRow, "ActualStartDate", wbsElement.getActualStartDate());
				fourDataTable.setLong(newRow, "ActualEndDate", wbsElement.getActualEndDate());
				fourDataTable.setLong(newRow, "CompanyCodeID", wbsElement.getCompanyCodeID());
				fourDataTable.setLong(newRow, "ResponsibleCostCenterID", wbsElement.getResponsibleCostCenterID());
				fourDataTable.setString(newRow, "WBSElementStatus", wbsElement.getSystemStatus());
				// Row keys are OIDs and ParentRowIndex holds the parent's OID, which is also in
				// the table because ancestors were collected above.
				fourDataTable.setLong(newRow, "ParentRowIndex", wbsElement.getParentID());
				fourDataTable.setLong(newRow, "RowIndex", wbsElement.getOID());
				fourDataTable.setString(newRow, "ProjectCode", wbsElement.getProject().getCode());
            }
            //将获取到的结果按照项目编号和WBS编号排序
			fourDataTable.setSort(new SortCriteria[]{new SortCriteria("ProjectCode",true),new SortCriteria("WBSElementCode",true)} );
            fourDataTable.sort();
		}
		return fourDataTable;
	}
	
	/**
	 * Adds currentID, then climbs through parent ids until it reaches an id already in the list or
	 * a parent id of 0 or below; stopping early is sound because any listed id already had its
	 * ancestors added.
	 */
	public void addParentID(List<Long> wbsElementIds,Long currentID) throws Throwable{
		EPS_WBSElement currentElement = EPS_WBSElement.load(_context, currentID);
		Long parentID = currentElement.getParentID();
		if(!wbsElementIds.contains(currentID)) {
			wbsElementIds.add(currentID);
			if(parentID.compareTo(0l) > 0)
				addParentID(wbsElementIds, parentID);
		}
	}
}
