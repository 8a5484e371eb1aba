/*
 * Gives an action bound to a rich-document context a set of no-argument entry points. Each one
 * forwards to a static checker or finder and returns that call's String result unchanged. Four of
 * them pass the mid context taken from the inherited action, and the rest pass null. The class has
 * no fields of its own, so the methods share no state here and can be called in any order.
 */
package com.vellelia.erp.tools.function;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.gendataobject.CheckDataTableToForm;
import com.vellelia.erp.tool.CheckComboBox;
import com.vellelia.erp.tool.CheckCompBuddyKey;
import com.vellelia.erp.tool.CheckConfigAbolish;
import com.vellelia.erp.tool.CheckConfigMacro;
import com.vellelia.erp.tool.CheckConfigfield;
import com.vellelia.erp.tool.CheckConstant;
import com.vellelia.erp.tool.CheckDBQuery;
import com.vellelia.erp.tool.CheckDictPropValue;
import com.vellelia.erp.tool.CheckFormMacroAndOperation;
import com.vellelia.erp.tool.CheckMacro;
import com.vellelia.erp.tool.CheckRowDeleteAndValueChange;
import com.vellelia.erp.tool.CheckTitleLabel;
import com.vellelia.erp.tool.FindGetParaOrSetPara;
import com.vellelia.erp.tool.FindNoBuddyLabel;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ToolsFormula extends EntityContextAction {

	/**
	 * The context goes to the parent action, which supplies the getMidContext() value that the
	 * context-aware checks below pass on.
	 */
	public ToolsFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Passes null as the only argument, like most methods here, instead of the mid context that
	 * the macro, row-delete and combo-box checks receive.
	 */
	public String checkConfigField() throws Throwable {
		return CheckConfigfield.checkConfigField(null);
	}
	
	public String checkDictPropValue() throws Throwable {
		return CheckDictPropValue.checkDictPropValue(null);
	}
	
	public String checkDBQuery() throws Throwable {
		return CheckDBQuery.checkDBQuery(null);
	}
	
	/**
	 * One of the four calls that hand the live mid context to their checker.
	 */
	public String checkMarco() throws Throwable {
		return CheckMacro.checkMacroRunOnlyInClient(this.getMidContext());
	}
	
	public String checkRowDeleteAndValueChange() throws Throwable {
		return CheckRowDeleteAndValueChange.checkRowDeleteAndValueChange(this.getMidContext());
	}

	public String checkConstant() throws Throwable {
		return CheckConstant.checkConstant(null);
	}

	public String checkComboBox() throws Throwable {
		return CheckComboBox.checkComboBox(this.getMidContext());
	}

	/**
	 * Uses the same checker class as checkComboBox but calls its item-caption routine instead of
	 * the general combo-box check.
	 */
	public String checkComboBoxItemList() throws Throwable {
		return CheckComboBox.checkComboxItemCaption(this.getMidContext());
	}
	
	public String checkCompBuddyKey() throws Throwable {
		return CheckCompBuddyKey.checkCompBuddyKey(null);
	}
	
	public String checkDataTableToForm() throws Throwable {
		return CheckDataTableToForm.checkDataTableToForm(null);
	}
	
	public String findGetParaOrSetPara() throws Throwable {
		return FindGetParaOrSetPara.findAllPara(null);
	}
	
	public String findNoBuddyLabel() throws Throwable {
		return FindNoBuddyLabel.findAndWrite(null);
	}
	
	public String checkFormMacroAndOperation() throws Throwable {
		return CheckFormMacroAndOperation.dealMacroAndOperation(null);
	}
	
	public String checkTitleLabel() throws Throwable {
		return CheckTitleLabel.checkTitleLabel(null);
	}
	
	/**
	 * This method and checkConfigMacro both call a method named checkConfig, but on two different
	 * classes, so the results differ.
	 */
	public String checkConfig() throws Throwable {
		return CheckConfigAbolish.checkConfig(null);
	}
	
	public String checkConfigMacro() throws Throwable {
		return CheckConfigMacro.checkConfig(null);
	}
}
