/*
 * Prepares a new BC_ReclassifyMethodRule document for the reclassification rule form with one
 * default row in its trigger table and one in its target table, both tied to the characteristic
 * coded FSITEM and keyed to BC_FSItem.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.EBC_Characteristic;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 	重分类规则表达式选择窗体触发器实现
 *
 */
public class BC_ReclassifyRuleTriggerTreeImpl extends EntityContextAction {
	
	public BC_ReclassifyRuleTriggerTreeImpl(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Creates the document and installs it in the context first, because every later getDocument
	 * call must reach the new document.
	 */
	public void newDic() throws Throwable {
		//create document
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), "BC_ReclassifyMethodRule");
    	this.getMidContext().setDocument(newDoc);
		//set default value for main table
    	EBC_Characteristic fsitem = EBC_Characteristic.loader(this.getMidContext()).Code("FSITEM").load();
    	
    	// 重分类规则触发条件
    	DataTable dtRuleTrigger = this.getDocument().getDataTable("EBC_RuleTrigger");
    	// The trigger row holds a single value keyed to BC_FSItem. The target row below has
    	// separate debit and credit keys, each enabled by setting its flag to 1.
    	int appendTriggerDetail = this.getDocument().appendDetail("EBC_RuleTrigger");
    	dtRuleTrigger.setLong(appendTriggerDetail, "CharacteristicID",fsitem.getOID());
    	dtRuleTrigger.setString(appendTriggerDetail, "DynValueIDItemKey","BC_FSItem");
    	
    	// 重分类规则目标
    	DataTable dtRuleTarget = this.getDocument().getDataTable("EBC_RuleTarget");
    	int appendTargetDetail = this.getDocument().appendDetail("EBC_RuleTarget");
    	dtRuleTarget.setLong(appendTargetDetail, "CharacteristicID",fsitem.getOID());
    	dtRuleTarget.setString(appendTargetDetail, "DynDebitValueIDItemKey","BC_FSItem");
    	dtRuleTarget.setInt(appendTargetDetail, "IsDynDebitValueIDEnable",1);
    	dtRuleTarget.setString(appendTargetDetail, "DynCreditValueIDItemKey","BC_FSItem");
    	dtRuleTarget.setInt(appendTargetDetail, "IsDynCreditValueIDEnable",1);
    }
}
