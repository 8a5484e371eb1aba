/*
 * Adds a selection column to deletable grids that lack one, in every form except two skipped keys.
 * A grid qualifies when it can delete, its option text contains "delete" and none of its cells is
 * marked select. Such a grid gets a new column at index 0 and a matching select cell, of cell type
 * 201, at position 0 of its first row. Forms with at least one added column are saved.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UpdateSelectRow {
	/**
	 * Form keys are matched with indexOf on this comma-joined text, so any key contained in the
	 * text, even part of an entry, counts as a match.
	 */
	public static String hrDyFormKeys="HR_PAITPersonAction,HR_PAITOrgAssignment,HR_PAITPersonalData,HR_PYITPayrollStatus,HR_PAITChallenge,HR_PAITAddresses,HR_PTITPlannedWorkingTime,HR_PYITSSBasicWage,"
									+"HR_PYITBankDetails,HR_PYITRecurringPayOrDeductions,HR_PYITAdditionalPayments,HR_PAITContractElement,HR_PAITMonitoringOfTask,HR_PAITFamilyMembers,"
									+"HR_PAITEducation,HR_PAITPreviousEmployer,HR_PAITCostDistribution,HR_PAITInternalData,HR_PAITSpecialDateType,HR_PYITAdditionalOffCyclePayments,"
									+"HR_PAITAdditionalAction,HR_PAITAdditionalDataForCN,HR_PYITPublicHousingFundForCN,HR_PYITIncomeTaxForCN,HR_PYITSocialInsuranceForCN"
									+",HR_PAITPersonalFileMangement,HR_PAITPartInformationForCN,HR_PAITProjectAndAchievement,HR_PAITAdministrationInfForCN,HR_PAITAbroadInfForCN"
									+",HR_PYStaffPay,HR_PAITAssessInfo,HR_PTAttendRecord";
	
	public static void main(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory sourceFactory = MetaUtils.loadSolution(solutionPath);
		
		MetaFormList metaFormList = sourceFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String metaFormKey = metaFormProfile.getKey();
			//跳过预算和模型
			if ("CO_MakeBudget".equalsIgnoreCase(metaFormKey) || "FI_ReportModel".equalsIgnoreCase(metaFormKey)) {
				continue;
			}
			MetaForm metaForm = MetaUtils.loadMetaForm(sourceFactory, metaFormKey);
			boolean needSave = false;
			// Reset for each form, so it counts only the select columns added to earlier grids of
			// the current form.
			int selectColumnCount = 0;
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			for(Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
				AbstractMetaObject abstractMetaObject = entry.getValue();
				if(abstractMetaObject instanceof MetaGrid) {
					MetaGrid grid = (MetaGrid)abstractMetaObject;
					//网格是否可删除
					if(grid.canDelete() && grid.getOption() != null && grid.getOption().indexOf("delete") >= 0) {
						boolean hasSelectRow = false;
						// Scanning stops at the first select cell found in any row.
						Iterator<MetaGridRow> gridRowIterator = grid.getRowCollection().iterator();
						while(gridRowIterator.hasNext()) {
							MetaGridRow gridRow = gridRowIterator.next();
							Iterator<MetaGridCell> gridCellIterator = gridRow.iterator();
							while(gridCellIterator.hasNext()) {
								MetaGridCell gridCell = gridCellIterator.next();
								//单元格是否有选择标志
								if(gridCell.isSelect()) {
									hasSelectRow = true;
									break;
								}
							}
							if(hasSelectRow) {
								break;
							}
						}
						//如果网格内没有选择
						if(!hasSelectRow) {
							String key = "IsSelect";
							// The plain key "IsSelect" is used only when it cannot clash: no
							// component already has it, no earlier grid in this form got one, the
							// form type is not 8, and the key is not in the special list.
							// Otherwise the grid key is appended, as in "IsSelect_Grid1".
							if(allUIComponents.containsKey(key) || selectColumnCount > 0 
									|| metaForm.getFormType().intValue() == 8 || metaFormKey.equalsIgnoreCase("PP_MRP_MaterialImpl") 
									|| metaFormKey.equalsIgnoreCase("ConditionProcessDetail") || hrDyFormKeys.indexOf(metaFormKey) >= 0) {
								key = key.concat("_").concat(grid.getKey());
							}
							//Caption
							String caption = "选择";
							//增加网格的列集合一个选择列
							MetaGridColumn column = new MetaGridColumn();
							//Key
							column.setKey(key);
							//Caption
							column.setCaption(caption);
							//Width
							column.setWidth(new DefSize(0, 80));
							//sortable
							column.setSortable(true);
							// Inserting at index 0 makes the select column the first column of the
							// grid.
							grid.getColumnCollection().add(0,column);
							
							//向表格中第一行插入一个选择列列
							MetaGridCell cell = new MetaGridCell();
							//Key
							cell.setKey(key);
							//Caption
							cell.setCaption(caption);
							//类型
							cell.setCellType(201);
							//isSelect
							cell.setSelect(true);
							// The cell goes to position 0 of the first row so it lines up with the
							// column inserted at index 0.
							grid.getRowCollection().get(0).add(0,cell);
							
							selectColumnCount++;
							
							needSave = true;
							
						}
					}
				}
			}
			
			if (needSave) {
				MetaUtils.saveMetaForm(sourceFactory, metaForm);
				
			}
		}
	}
}
