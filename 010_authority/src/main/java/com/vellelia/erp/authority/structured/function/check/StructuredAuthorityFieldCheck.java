/*
 * Decides structured authorization for one authority field by branching on the authority object
 * code. Each branch is gated by its own switch in the cached structured system parameter map. The
 * result starts with check false, and each branch then sets check, skip and stop on it. For the
 * PROFL field under P_ORGINCON, each non-blank value is resolved to a parameter-file id, stored on
 * the shared StructuredContext and passed to a fresh StructuredCheck.
 */
package com.vellelia.erp.authority.structured.function.check;

import com.vellelia.erp.authority.function.base.AbstractResult;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.DictLowValue;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.function.base.BaseStructuredCheck;
import com.vellelia.erp.authority.structured.meta.StructuredSystemParameterMap;
import com.vellelia.erp.authority.structured.util.StructuredCacheUtil;
import com.vellelia.erp.authority.structured.util.StructuredConfigUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class StructuredAuthorityFieldCheck extends BaseStructuredCheck<StructuredAuthorityFieldResult> {

	@Override
	public StructuredAuthorityFieldResult newStructuredResult() {
		return new StructuredAuthorityFieldResult();
	}
	
	/**
	 * Hands back the incoming result untouched when the structured config flag is off or the form
	 * key is blank; otherwise the structured result replaces it.
	 */
	@Override
	public AbstractResult check(StructuredContext structuredContext, AbstractResult authorityResult) throws Throwable {
		
		DefaultContext context = structuredContext.getContext();
		boolean enabled = StructuredConfigUtil.getStructuredEnabled(context);
		if (!enabled) {
			return authorityResult;
		}
		String formKey = structuredContext.getFormKey();
		if (StringUtil.isBlankOrNull(formKey)) {
			return authorityResult;
		}
		
		// Only reached with the switch on and a non-blank form key; the inherited checkStructured
		// produces the result that replaces the incoming one.
		StructuredAuthorityFieldResult structuredResult = this.checkStructured(structuredContext);
		return structuredResult;
	}
	
	@Override
	public StructuredAuthorityFieldResult checkStructuredFieldMap(StructuredContext structuredContext) throws Throwable {
		
		StructuredAuthorityFieldResult structuredResult = newStructuredResult();
		// This is the default outcome: an object code that matches no branch returns with check
		// false.
		structuredResult.setCheck(false);
		DefaultContext context = structuredContext.getContext();
		
		// Each getter acts as a switch, so an object code takes its branch only when its switch is
		// on; otherwise it falls through to the next else-if and may end with the default.
		StructuredSystemParameterMap structuredSystemParameterMap = StructuredCacheUtil.getStructuredSystemParameterMap(context);
		AuthorityObject authorityObject = structuredContext.getAuthorityObject();
		String authorityObjectCode = authorityObject.getCode();
		AuthorityField authorityField = structuredContext.getAuthorityField();
		String authorityFieldCode = authorityField.getCode();
		AuthorityInstanceAuthorityField authorityInstanceAuthorityField = structuredContext.getAuthorityInstanceAuthorityField();
		AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField.getAuthorityFieldValueMap(context);
		
		// A P_ORGINCON object with any field other than PROFL leaves this block and returns check
		// false from the end.
		if (structuredSystemParameterMap.getIncon(context) && "P_ORGINCON".equals(authorityObjectCode)) {
			if ("PROFL".equals(authorityFieldCode)) {
				structuredResult.setCheck(true);
				// Every value is visited and the loop never breaks, so stop stays true once any
				// value fails, and skip stays true once any value is blank.
				for (AuthorityFieldValue authorityFieldValue : authorityFieldValueMap.values()) {
					String lowData = authorityFieldValue.getLowData();
					if (StringUtil.isBlankOrNull(lowData)) {
						structuredResult.setSkip(true);
						continue;
					}
					// The cast requires each non-blank PROFL value to be a DictLowValue; its OID
					// is taken as the parameter file id.
					DictLowValue lowValue = (DictLowValue) authorityFieldValue.getLowValue(context);
					Long structuredParameterFileId = lowValue.getOid(structuredContext);
					// Written onto the shared context so the nested check can read it; after the
					// loop the context keeps the last value's id.
					structuredContext.setStructuredParameterFileId(structuredParameterFileId);
					
					StructuredCheck structuredCheck = new StructuredCheck();
					// The nested check receives structuredResult as its incoming result, but only
					// the returned check flag is read back here.
					AbstractResult result = structuredCheck.check(structuredContext, structuredResult);
					if (!result.getCheck()) {
						structuredResult.setStop(true);
					}
				}
				return structuredResult;
			}
		} else if (structuredSystemParameterMap.getOrgin(context) && "P_ORGIN".equals(authorityObjectCode)) {
			// P_ORGIN, and likewise P_ORGXX and P_ORGXXCON below, only mark skip and return with
			// check false.
			structuredResult.setSkip(true);
		} else if (structuredSystemParameterMap.getOrgxx(context) && "P_ORGXX".equals(authorityObjectCode)) {
			structuredResult.setSkip(true);
		} else if (structuredSystemParameterMap.getXxcon(context) && "P_ORGXXCON".equals(authorityObjectCode)) {
			structuredResult.setSkip(true);
		} else if (structuredSystemParameterMap.getPernr(context) && "P_PERNR".equals(authorityObjectCode)) {
			// For P_PERNR, check is true unless the field rules below clear it.
			structuredResult.setCheck(true);
			Long employeeID = structuredContext.getEmployeeId();
			if (employeeID == null || employeeID.longValue() <= 0) {
				structuredResult.setSkip(true);
			}
			
			// Finds the operator bound to the employee; skip is set when it differs from the
			// current user, e.g. employee 5 bound to operator 12 while user 7 is logged in.
			String sql = "select oid from sys_operator where EmpID=?";
			DataTable dt = context.getDBManager().execPrepareQuery(sql, employeeID);
			Long operatorId = dt.getLong("OID");
			if (operatorId.longValue() != context.getUserID()) {
				structuredResult.setSkip(true);
			}
			
			// Fields other than INFTP, SUBTY, PSIGN and AUTHC keep check true and return from the
			// end.
			if ("INFTP".equals(authorityFieldCode) || "SUBTY".equals(authorityFieldCode)) {
				//排除人事信息类型、人事信息子类型，无需校验
				structuredResult.setCheck(false);
			} else if ("PSIGN".equals(authorityFieldCode)) {
				for (AuthorityFieldValue authorityFieldValue : authorityFieldValueMap.values()) {
					String lowData = authorityFieldValue.getLowData();
					//员工只有查看权限，无修改权限
					if ("I".equals(lowData) || "*".equals(lowData)) {
						structuredResult.setCheck(false);
						structuredResult.setStop(true);
					}
				}
				return structuredResult;
			} else if ("AUTHC".equals(authorityFieldCode)){
				// Same pattern as PSIGN, with M, D or * as the blocking values.
				for (AuthorityFieldValue authorityFieldValue : authorityFieldValueMap.values()) {
					String lowData = authorityFieldValue.getLowData();
					//排除删除和修改权限
					if ("M".equals(lowData) || "D".equals(lowData) || "*".equals(lowData)) {
						structuredResult.setCheck(false);
						structuredResult.setStop(true);
					}
				}
				return structuredResult;
			}
			
		} else if (structuredSystemParameterMap.getAppro(context) && "APPRO".equals(authorityObjectCode)) {
			// APPRO differs from P_PERNR: PSIGN blocks only on I, not on *, and there is no
			// employee or operator lookup.
			structuredResult.setCheck(true);
			//排除增删改权限
			if ("PSIGN".equals(authorityFieldCode)) {
				for (AuthorityFieldValue authorityFieldValue : authorityFieldValueMap.values()) {
					String lowData = authorityFieldValue.getLowData();
					if ("I".equals(lowData)) {
						structuredResult.setCheck(false);
						structuredResult.setStop(true);
					}
				}
				return structuredResult;
			} else if ("AUTHC".equals(authorityFieldCode)){
				for (AuthorityFieldValue authorityFieldValue : authorityFieldValueMap.values()) {
					String lowData = authorityFieldValue.getLowData();
					if ("M".equals(lowData) || "D".equals(lowData) || "*".equals(lowData)) {
						structuredResult.setCheck(false);
						structuredResult.setStop(true);
					}
				}
				return structuredResult;
			}
		}
		
		// Also reached by APPRO fields other than PSIGN and AUTHC, which return with check true.
		return structuredResult;
	}
}
