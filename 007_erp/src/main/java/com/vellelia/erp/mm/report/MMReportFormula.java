/*
 * Supplies report helpers for aging groups and batch codes: a default aging group OID, an encoded
 * list of aging groups, and a batch code followed by its characteristic value texts.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData_Loader;
import com.vellelia.erp.billentity.EMM_OutstandingAgingGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class MMReportFormula extends EntityContextAction {

	public MMReportFormula(RichDocumentContext _context) {
		super(_context);
	}

	public Long defaultAgingGroupbyBatchCode() throws Throwable {
		// Looks up the group with interval type 1 and 180 interval days; 0 signals that none
		// exists.
		EMM_OutstandingAgingGroup group = EMM_OutstandingAgingGroup.loader(getMidContext()).IntervalType(1).IntervalDays(180).load();
		if(group == null) {
			return 0L;
		}
		return group.getOID();
	}
	
	public String getAgingGroupbyBatchCode() throws Throwable {
		List<EMM_OutstandingAgingGroup> rows = EMM_OutstandingAgingGroup.loader(getMidContext()).IntervalType(1).orderBy("OID").loadList();
		if (rows == null || rows.size() == 0) {
			return "";
		}
		// Each row adds ";OID,group" and the leading separator is then cut, e.g. rows (5,A) and
		// (9,B) give "5,A;9,B".
		String str = "";
		for (EMM_OutstandingAgingGroup row : rows) {
			str = str + ";" + row.getOID() + "," + row.getAgingGroup();
		}
		if (str.length() > 0) {
			str = str.substring(1);
		}
		return str;
	}
	
	
	public String getBatchCodeAndValueText(String batchCode, Long plantID, Long matID) throws Throwable {
		String tmp = batchCode;
		if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			return "";
		}
		int batchLevel = new BatchCodeFormula(_context).getBatchLevel(true);
		EMM_BatchcodeBaseData_Loader batchCodeLoader  = EMM_BatchcodeBaseData.loader(this.getMidContext()).BatchCode(batchCode).MaterialID(matID);
		// Only at batch level 0 is the plant added to the lookup; otherwise base data is matched
		// by batch code and material alone.
		if(batchLevel == 0) {
			batchCodeLoader.PlantID(plantID);
		}
		List<EMM_BatchcodeBaseData> batchCodeValueList =  batchCodeLoader.loadList(); 
		
		
		if (batchCodeValueList == null || batchCodeValueList.isEmpty()) {
			// Without base data the plain batch code is returned; with it, each row's value text
			// follows after a space, e.g. "B1 Red Large".
			return tmp;
		}
		StringBuffer sBuffer = new StringBuffer(batchCode);
		for (EMM_BatchcodeBaseData batchCodeData : batchCodeValueList) {
			sBuffer.append(" ");
			sBuffer.append(batchCodeData.getCharacteristicValueText());
		}
		return sBuffer.toString();
	}

}
