/*
 * Runs a fixed series of reversal and open item checks and records each non-empty result in the
 * current FI_CheckVoucherBusiness document. Each check returns a DataTable. saveCheckResultTable
 * turns it into one detail row titled from the table's first row plus one sub-detail row per
 * result row. setSubDtlValue copies the matching columns into each sub-detail row through
 * reflection.
 */
package com.vellelia.erp.fi.tool;

import com.vellelia.erp.billentity.EFI_CheckVoucherBusinessDtl;
import com.vellelia.erp.billentity.EFI_CheckVoucherBusinessSubDtl;
import com.vellelia.erp.billentity.FI_CheckVoucherBusiness;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 *业务描述：凭证校验
 */
public class CheckVoucherBusinessFormula extends EntityContextAction{

	public CheckVoucherBusinessFormula(RichDocumentContext mContext) {
		super(mContext);
	}


	/**
	 * 凭证校验，业务操控校验
	 * @throws Throwable 
	 */
	public void checkVoucherBusiness() throws Throwable {

		// The six ReverseCheckTool results come first and the three OpenltemCheckTool results
		// after them, so detail rows are added to the document in this order.
		ReverseCheckTool reverseCheckTool = new ReverseCheckTool(this.getMidContext());
		saveCheckResultTable(reverseCheckTool.checkReversalTagTable());	//反向凭证检验result的检测条件：1、校验凭证是否存在反冲标志；
		saveCheckResultTable(reverseCheckTool.checkReversalDocumentIDTable()); 	
		saveCheckResultTable(reverseCheckTool.notFundReverseVoucherTable()); 		
		saveCheckResultTable(reverseCheckTool.checkTargetReversalTagTable());
		saveCheckResultTable(reverseCheckTool.checkTotalMoneyTable());
		saveCheckResultTable(reverseCheckTool.checkDtlMoneyTable());

		OpenltemCheckTool openltemCheckTool = new OpenltemCheckTool(this.getMidContext());
		saveCheckResultTable(openltemCheckTool.checkTargetReversalTagTable());
		saveCheckResultTable(openltemCheckTool.clearingHisStatusTable());
		saveCheckResultTable(openltemCheckTool.notFundClearingVoucher());
	}

	/**
	 * 保存校验结果
	 * @param result
	 * @throws Throwable 
	 */
	private void saveCheckResultTable(DataTable result) throws Throwable {
		// Null or empty results add no rows, so the document lists only checks that returned rows.
		if(result == null || result.size() <= 0){
			return;
		}
		RichDocument doc = this.getDocument();

		//解析校验结果明细表的列名映射
		Map dtlColumnKeyMap = IDLookup.getIDLookup(getDocument().getMetaForm()).getColumKeysAndFieldListKeys("EFI_CheckVoucherBusinessSubDtl");

		FI_CheckVoucherBusiness checkVoucherBusiness = FI_CheckVoucherBusiness.parseDocument(doc);

		EFI_CheckVoucherBusinessDtl checkVoucherBusinessDtl = checkVoucherBusiness.newEFI_CheckVoucherBusinessDtl();
		// The title comes from the first result row only; the check above guarantees that row
		// exists.
		checkVoucherBusinessDtl.setTitle(result.getString(0, "Title"));

		for(int i=0; i < result.size(); i++){ 
			EFI_CheckVoucherBusinessSubDtl subDtl = checkVoucherBusiness.newEFI_CheckVoucherBusinessSubDtl();
			// Each sub-detail row points to the new detail row through POID, which groups it under
			// this check's title.
			subDtl.setPOID(checkVoucherBusinessDtl.getOID());
			for(String resultColumnKey : (Set<String>) dtlColumnKeyMap.keySet()){
				setSubDtlValue(result, subDtl, i, resultColumnKey);
			}
		}
	}

	/**
	 * 利用反射，方便赋值；如果存在空值和结果没有的列就不赋值；
	 * @param result
	 * @param subDtl
	 * @param i
	 * @param resultColumnKey
	 * @throws Throwable 
	 */
	private boolean setSubDtlValue(DataTable result, EFI_CheckVoucherBusinessSubDtl subDtl, int i, String resultColumnKey) throws Throwable {
		// A cell is copied only when the row exists and the result has the column, and null values
		// are skipped so the field keeps its default. The method returns whether a value was set,
		// which the caller ignores.
		if(i < result.size() && result.getMetaData().findColumnIndexByKey(resultColumnKey) != -1){ 
			Method method = result.getClass().getMethod("getObject", int.class, String.class);
			Object value = method.invoke(result, i, resultColumnKey);
			if(value != null){
				subDtl.valueByColumnName(resultColumnKey, value);
				return true;
			}
		}

		return false;
	}

}
