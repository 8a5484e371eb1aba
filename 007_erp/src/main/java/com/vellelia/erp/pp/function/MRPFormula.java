/*
 * Supplies a form's default IsMRP value: it decides whether the current form runs under BPM, then
 * picks the matching default from the IsMRP configuration for the form key, or 1 when none is
 * configured.
 */
package com.vellelia.erp.pp.function;

import com.vellelia.erp.billentity.EPP_IsMRPBill;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MRPFormula  extends EntityContextAction{

	public MRPFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 功能描述：根据BPM开关选取IsMRP的默认值
	 * @return 表单配置的默认值, 未配置时为1
	 * @throws Throwable 
	 */
	public int getIsMRPDefaultValue() throws Throwable{
		int status = -1;
		
		if ("PP_PlannedIndependentRequirement".equals(this.getDocument().getObjectKey())){	//计划独立需求单据特殊处理
			status = -1;
		}else{
			status = BPMUtil.getFormValidStatus(this.getMidContext().getDocument());
		}
		
		// The planned independent requirement form keeps status -1, so it is always treated as not
		// under BPM. For other forms, only a BPM status of 0 counts as BPM.
		boolean isBPM = (status == 0);;
		
		EPP_IsMRPBill epp_IsMRPBill = EPP_IsMRPBill.loader(this.getMidContext()).FormKey(this.getMidContext().getFormKey()).loadFirst();
		if(epp_IsMRPBill != null && isBPM == true){
			return epp_IsMRPBill.getDefaultValueWithBPM();
		}else if(epp_IsMRPBill != null && isBPM == false){
			return epp_IsMRPBill.getDefaultValueWithOutBPM();
		}
		return 1;
	}

}
