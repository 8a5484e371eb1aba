/*
 * Exposes value-characteristic functions to the document layer by building a new FunFixed on the
 * shared context for each call and delegating to it. The five get variants and the five set
 * variants pass the same field key, "CharacteristicID", so they differ only in name. The parent
 * lookup and the organisation check pass the machine ID straight through. No state is held between
 * calls apart from the inherited context.
 */
package com.vellelia.erp.pp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.vc.FunFixed;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ShortNameFunction_pp extends EntityContextAction {

	/**
	 * Has Document scope and returns FunFixed's string for the machine ID under the fixed
	 * characteristic key.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String vc_GetValue(String machineID) throws Throwable {
		return new FunFixed(_context).vc_GetValue("CharacteristicID", machineID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String vc_GetValue2(String machineID) throws Throwable {
		return new FunFixed(_context).vc_GetValue("CharacteristicID", machineID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String vc_GetValue3(String machineID) throws Throwable {
		return new FunFixed(_context).vc_GetValue("CharacteristicID", machineID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String vc_GetValue4(String machineID) throws Throwable {
		return new FunFixed(_context).vc_GetValue("CharacteristicID", machineID);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String vc_GetValue5(String machineID) throws Throwable {
		return new FunFixed(_context).vc_GetValue("CharacteristicID", machineID);
	}

	/**
	 * Unlike the other getters, this carries the set-value annotation as well as Document scope.
	 * It returns a plain Object from FunFixed's parent lookup, which takes no characteristic key.
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Object vc_GetValue_Parent(String machineID) throws Throwable {
		return new FunFixed(_context).vc_GetValue_Parent(machineID);
	}

	/**
	 * Writes through FunFixed with the fixed characteristic key and passes the form key condition
	 * unchanged. Nothing is returned, so a failure shows only as a thrown Throwable.
	 */
	@FunctionSetValue
	public void vc_SetValue(String machineID, String formkeyCondition) throws Throwable {
		new FunFixed(_context).vc_SetValue("CharacteristicID", machineID, formkeyCondition);
	}

	@FunctionSetValue
	public void vc_SetValue2(String machineID, String formkeyCondition) throws Throwable {
		new FunFixed(_context).vc_SetValue("CharacteristicID", machineID, formkeyCondition);
	}

	@FunctionSetValue
	public void vc_SetValue3(String machineID, String formkeyCondition) throws Throwable {
		new FunFixed(_context).vc_SetValue("CharacteristicID", machineID, formkeyCondition);
	}

	@FunctionSetValue
	public void vc_SetValue4(String machineID, String formkeyCondition) throws Throwable {
		new FunFixed(_context).vc_SetValue("CharacteristicID", machineID, formkeyCondition);
	}

	@FunctionSetValue
	public void vc_SetValue5(String machineID, String formkeyCondition) throws Throwable {
		new FunFixed(_context).vc_SetValue("CharacteristicID", machineID, formkeyCondition);
	}

	/**
	 * Returns FunFixed's answer for whether the machine ID is contained under the given
	 * organisation ID.
	 */
	public boolean vc_Contain(String machineID, String orgID) throws Throwable {
		return new FunFixed(_context).vc_Contain(machineID, orgID);
	}

	/**
	 * Hands the context to the base class, where the delegating methods read it as _context.
	 */
	public ShortNameFunction_pp(RichDocumentContext context) {
		super(context);
	}

}
