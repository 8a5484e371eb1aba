/*
 * Clears data for forms that need special handling, working through the caller's
 * ClearDataFunction. clearSpecialBill tests the form key against three independent cases. For each
 * match it first records the form, either in func.path or in the debug log, and then deletes
 * through func. For condition-table correlation forms it looks up the related condition tables and
 * clears each one.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.billentity.EGS_ClearDataDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.FileUtil;

public class ClearSpecialBill extends EntityContextAction{

	public ClearSpecialBill(RichDocumentContext preEvn) {
		super(preEvn);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public  void clearSpecialBill (ClearDataFunction func, String formKey) throws Throwable{
		
		//MM：删除自动创建的全局评估类型
		if("MM_GlobalValuationTypes".equalsIgnoreCase(formKey)){
			
        	// In createSQL mode the marker is written to func.path as a "--" SQL comment line; any
        	// other mode only logs it.
        	if("createSQL".equalsIgnoreCase(func.operate)){
        		FileUtil.String2File("-- 处理表单 "+formKey + "\n", func.path, "UTF-8", true);
        	}else{
        		DebugUtil.info("处理表单 "+ formKey+"\n");
        	}
        	
        	// Only global valuation types whose AutoCreate is 1 are deleted; the others stay.
        	func.excute(new SqlString()
					.append("delete from ", "EMM_GlobalValuationTypes", " where ", "AutoCreate", "=1"),"EMM_GlobalValuationTypes");
			
		}
		
		if("V_Customer".equalsIgnoreCase(formKey) ||  "V_Vendor".equalsIgnoreCase(formKey)){
			
        	if("createSQL".equalsIgnoreCase(func.operate)){
        		FileUtil.String2File("-- 处理表单 "+formKey + "\n", func.path, "UTF-8", true);
        	}else{
        		DebugUtil.info("处理表单 "+ formKey+"\n");
        	}
        	func.clearTable(formKey);
        	
    	}
		
		//需要删除条件使用表
		if( formKey.contains("ConditionalTableCorrelation") ){
			
        	if("createSQL".equalsIgnoreCase(func.operate)){
        		FileUtil.String2File("-- 处理表单 "+formKey + "\n", func.path, "UTF-8", true);
        	}else{
        		DebugUtil.info("处理表单 "+ formKey+"\n");
        	}
        	
        	// The match that leads here is a case-sensitive substring test, unlike the two exact,
        	// case-insensitive checks above. The detail row is loaded by BillKey equal to this
        	// form key, and its ASU, application and category type select the condition tables.
        	EGS_ClearDataDtl  clearDataDtl = EGS_ClearDataDtl.loader(func.getMidContext())
        			.BillKey( formKey)
        						   .load();
        	
        
        	String conditionTableKey = getConditionTableKey(func.getMidContext(),
        			clearDataDtl.getBasisASU(),clearDataDtl.getBasisApplication(),clearDataDtl.getBasisCategoryType());
        	
        	// An empty result means there are no tables to clear. Returning here matters because
        	// "".split(";") would yield one empty entry, and the loop would then clear a table
        	// named "A_".
        	if("".equals(conditionTableKey)){
        		return;
        	}
        	
        	String[] conditionTableString = conditionTableKey.split(";");
        	
        	for(int i=0;i<conditionTableString.length;i++){
        		
        		// Entries are separated by semicolons and fields by commas, and only the first
        		// field is used: "T1,x;T2,y" clears A_T1 and then A_T2.
        		String[] conditionTable = conditionTableString[i].split(",");
        		func.clearTable("A_"+conditionTable[0]);
        	}
        	
	}	
}
			
	/*从条件技术获取条件表KEY*/
	public String getConditionTableKey(RichDocumentContext _context,String ASU,String Application,String CategoryType) throws Throwable{
		// A new ConditionFormula is built on the given context for each call, and its list string
		// is returned unchanged.
		ConditionFormula conditionFormula =  new ConditionFormula(_context);
		
		return conditionFormula.getConditionTableList(ASU,Application,CategoryType);

	}
			
}
