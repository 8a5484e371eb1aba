package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_QualityInfoRecordPO;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Form-level functions for choosing a routing and for checking and creating inspection lots from
 * the source inspection work list.
 */
public class InspectionLotFormula extends EntityContextAction{

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean selectOneRouting() throws Throwable {
		RichDocument document = this.getDocument();
		DataTable dtab = document.getDataTable("EQM_RoutingListGroup");
		// A missing or empty routing list counts as no selection.
		if(dtab == null || dtab.size() <= 0) return false;
		
		int count = 0;
		for(int row = 0; row < dtab.size(); row++){
			boolean isSelected = dtab.getInt(row, "IsSel_NODB") == 1;
			// 如果选中的工艺不止一个, 返回false
			if(isSelected && ++count >= 2) return false;
		}
		// True only when exactly one row has IsSel_NODB equal to 1; zero selected rows also give
		// false.
		if(count == 1) return true;
		return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createInspectionLot4SourceInspectionWorkList() throws Throwable {
		RichDocument document = getDocument();
		DataTable tabMulti = document.getDataTable("Table0_QM_SourceInspectionWor");
		for(int i = 0; i < tabMulti.size(); i++){
			int isSelect = tabMulti.getInt(i, "IsSelect_NODB");
			// Only ticked rows not already marked "E" are checked.
			if(isSelect == 0){
				continue;
			}
			String isException = tabMulti.getString(i, "Exception_NODB");
			if(isException.equalsIgnoreCase("E")){
				continue;
			}
			Long plantID = tabMulti.getLong(i, "PlantID");
			Long materialID = tabMulti.getLong(i, "MaterialID");
			Long vendorID = tabMulti.getLong(i, "VendorID");
			// Rows lacking a plant, material or vendor ID are left unmarked, so the create pass
			// skips them.
			if(plantID > 0 && materialID > 0 && vendorID > 0){
				EQM_QualityInfoRecordPO poEQM_QualityInfoRecord = EQM_QualityInfoRecordPO.loader(_context)
							.PlantID(plantID)
							.MaterialID(materialID)
							.VendorID(vendorID)
							.load();
				// "E" with comment "2" flags a row that cannot get a lot; "1" marks it ready.
				if (poEQM_QualityInfoRecord == null || poEQM_QualityInfoRecord.getSourceInspectionID() <= 0 ) {
					tabMulti.setString(i, "Exception_NODB", "E");					
					tabMulti.setString(i, "Comments_NODB", "2");
					continue;
				}
				if(!isActiveInspectionTypesID(plantID, materialID, poEQM_QualityInfoRecord.getSourceInspectionID())){
					tabMulti.setString(i, "Exception_NODB", "E");					
					tabMulti.setString(i, "Comments_NODB", "2");
				}else{
					tabMulti.setString(i, "Comments_NODB", "1");
				}
			}
		}
		document.addDirtyTableFlag("Table0_QM_SourceInspectionWor");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createInspectionLot4QM_SourceInspectionWorkList() throws Throwable {
		RichDocument doc = getDocument();
		DataTable tabMulti = doc.getDataTable("Table0_QM_SourceInspectionWor");
		for(int i = 0; i < tabMulti.size(); i++){
			String isException = tabMulti.getString(i, "Exception_NODB");
			String isCreate = tabMulti.getString(i, "Comments_NODB");
			// Depends on the marking pass having run; only rows marked "1" and not "E" get a lot.
			if(isException.equalsIgnoreCase("E") || !isCreate.equalsIgnoreCase("1")){
				continue;
			}
			Long oid = tabMulti.getLong(i, "OID");
			createInspectionLot4SourceInspectionWorkList(oid);
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void showData() throws Throwable {
		RichDocument doc = getDocument();
		doc.appendUICommand(new UICommand("ShowData", null));
	}

}
