/*
 * Serves the form layer with document-number actions: it decides whether a number field may be
 * edited, triggers number generation, and builds previews for a rule. The edit check loads the
 * enabled rules for the form's source key and field. The first non-null rule decides, following
 * reference links until it reaches an external-number rule or one that references nothing.
 * Generation and the number preview delegate to DocumentNumberUtil. Both previews parse the
 * current document as a DocumentNumberRule, so they assume the open form holds a rule.
 */
package com.vellelia.erp.documentNumber;

import com.vellelia.erp.billentity.DocumentNumberRule;
import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.billentity.EGS_DocumentNumberRuleDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

public class DocumentNumber extends EntityContextAction {

	public DocumentNumber(RichDocumentContext context) {
		super(context);
	}
	
	@PublishToERPFamily
	public boolean docNumberFieldEnable(String fieldKey) throws Throwable {
		RichDocument document = getMidContext().getRichDocument();

		MetaForm metaForm = document.getMetaForm();
		String sourceKey = IDLookup.getSourceKey(metaForm);
		// Login and GenEntity sources get an editable field without any rule lookup.
		if("Login".equalsIgnoreCase(sourceKey) || "GenEntity".equalsIgnoreCase(sourceKey)) {
			return true;
		}	else {
			return isFieldEnabled(sourceKey, fieldKey);
		}
	}

	private boolean isFieldEnabled(String formKey, String fieldKey) throws Throwable {
		List<EGS_DocumentNumberRule> docRuleList = EGS_DocumentNumberRule.loader(getMidContext()).Enable(1).FormKey(formKey).DocumentNumberFieldKey(fieldKey).loadList();

		// A null list, an empty list or a list holding only nulls all leave the field editable.
		if (docRuleList == null)
			return true;

		// the first non-null rule decides
		for (EGS_DocumentNumberRule docRule : docRuleList) {
			if (docRule == null) {
				continue;
			} else {
				return isRuleEnabled(docRule);
			}
		}

		return true;
	}

	/**
	 * External-number rules are editable because the value is entered by hand. A reference rule
	 * defers to the rule it points to, recursing until one of the other two cases applies. Any
	 * other rule is generated, so its field is locked.
	 */
	private boolean isRuleEnabled(EGS_DocumentNumberRule docRule) throws Throwable {
		if (docRule.getIsExtNum() == 1) {
			return true;
		} else {
			if (docRule.getIsRefDocumentRule() == 1) {
				Long refDocRuleID = docRule.getRefDocumentRuleID();
				// loadNotNull is used here, so a referenced rule ID that cannot be loaded fails
				// instead of yielding a value.
				return isRuleEnabled(EGS_DocumentNumberRule.loader(getMidContext()).OID(refDocRuleID).loadNotNull());
			} else {
				return false;
			}
		}
	}
	
	@PublishToERPFamily
	public void genDocNumber() throws Throwable {
		DocumentNumberUtil.genDocNumber(this.getMidContext());
	}

	public String getPreViewDocNumber() throws Throwable {
		DocumentNumberRule document = DocumentNumberRule.parseDocument(this.getDocument());
		// Only internal-number rules give a preview, and the true flag keeps the call from drawing
		// a real sequence value.
		if (document.getIsExtNum() == 0) {
			EGS_DocumentNumberRule docNumberRule = document.egs_documentNumberRule();
			return DocumentNumberUtil.getDocNumber(getMidContext(), this.getDocument(), docNumberRule, document, true);
		}
		return "";
	}
	
	/**
	 * Returns the text "sequence(<key>,1,1)", where key is the concatenated value of every detail
	 * flagged IsResetNum. For example, a reset string part "PO" plus a non-reset string part "X"
	 * gives "sequence(PO,1,1)". Number details add nothing, and any failure or an empty key gives
	 * "".
	 */
	public String getPreViewSequenceRule() {
		String sequenceRule = "";
		try {
			DocumentNumberRule document = DocumentNumberRule.parseDocument(this.getDocument());
			if (document.getIsExtNum() == 0) {
				List<EGS_DocumentNumberRuleDtl> docNomberRuleDtlList = document.egs_documentNumberRuleDtls();
				DocumentNumberUtil.sortDocumentNumberRules(docNomberRuleDtlList);
				for (EGS_DocumentNumberRuleDtl dtl : docNomberRuleDtlList) {
					String ruleType = dtl.getRuleType();
					String ruleValue = "";
					if (ruleType.equalsIgnoreCase("string")) {
						ruleValue = dtl.getPattern();
					}else if(ruleType.equalsIgnoreCase("date")){
						ruleValue = ERPDateUtil.format(ERPDateUtil.getNowTime(), dtl.getPattern());
					}else if(!ruleType.equalsIgnoreCase("number")){
						// Details that are not string, date or number are evaluated as formulas in
						// the middle-tier context, with an error text that names the form and the
						// pattern.
						Object ruleValueObj =  this.getMidContext().evalFormula(dtl.getPattern(), "计算"+ (IDLookup.getSourceKey(this.getRichDocument().getMetaForm()))+"对应的单据编号规则中的公式"+dtl.getPattern() + "错误");
						ruleValue = TypeConvertor.toString(ruleValueObj);
					}
					if(dtl.getIsResetNum() == 1) sequenceRule += ruleValue; 
				}
				if(sequenceRule.length() > 0){
					sequenceRule = "sequence(" + sequenceRule + ",1,1)";
				}else{
					sequenceRule = "";
				}
			}
		}catch(Throwable e) {
			sequenceRule = "";
		}
		return sequenceRule;
	}
}
