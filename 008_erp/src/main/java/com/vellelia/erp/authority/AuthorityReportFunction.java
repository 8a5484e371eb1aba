/*
 * Each public method forwards through invokeReportFunction to the ReportFunction method named by
 * its string literal. The helper loads that class by name and makes a fresh instance through its
 * no-argument constructor. It then finds the declared method by name and parameter types, with
 * DefaultContext first, and calls it with this action's mid context. The result is cast unchecked
 * to the wrapper's return type, and an exception thrown inside the target is rethrown unwrapped.
 */
package com.vellelia.erp.authority;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards each report call by reflection to com.vellelia.erp.authority.function.ReportFunction,
 * which is loaded by name. A missing class or method shows up only when a call is made.
 */
public class AuthorityReportFunction extends EntityContextAction {

	public AuthorityReportFunction(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * This overload matches only a method declared in ReportFunction itself that takes exactly
	 * (DefaultContext), because getDeclaredMethod skips inherited methods. Since T is unchecked, a
	 * wrong return type shows up as a ClassCastException where the caller uses the result, not
	 * inside this method.
	 */
	protected <T> T invokeReportFunction(String methodName) throws Throwable {
		RichDocumentContext cxt = this.getMidContext();
		
		Class<?> clazz = Class.forName("com.vellelia.erp.authority.function.ReportFunction");
		// A new instance is made for every call, so nothing stored on one instance carries over to
		// the next call. newInstance needs an accessible no-argument constructor.
		Object self = clazz.newInstance();
		Method method = clazz.getDeclaredMethod(methodName, DefaultContext.class);

		try {
			return (T) method.invoke(self, cxt);
		} catch(InvocationTargetException e) {
			if (e.getTargetException() != null) {
				throw e.getTargetException();
			}
			throw e;
		}
	}
	
	/**
	 * Java binds a call that passes only a method name to the fixed-arity overload above.
	 * Parameter types here come from each argument's runtime class, so the lookup needs an exact
	 * declared match. A Long argument finds (DefaultContext, Long) but not (DefaultContext, long)
	 * or (DefaultContext, Object).
	 */
	protected <T> T invokeReportFunction(String methodName, Object... args) throws Throwable {
		RichDocumentContext cxt = this.getMidContext();
		
		Class<?> clazz = Class.forName("com.vellelia.erp.authority.function.ReportFunction");
		Object self = clazz.newInstance();
		
		// Slot 0 holds the context and DefaultContext.class, and the caller's arguments shift up
		// by one; with one argument, both arrays have length 2.
		Object[] argValues = new Object[args.length + 1];
		Class<?>[] argTypes = new Class[args.length + 1];
		argValues[0] = cxt;
		argTypes[0] = DefaultContext.class;
		for (int i = 0; i < args.length; i++) {
			argValues[i + 1] = args[i];
			// A null argument throws NullPointerException here, because its class cannot be read.
			argTypes[i + 1] = args[i].getClass();
		}

		Method method = clazz.getDeclaredMethod(methodName, argTypes);

		try {
			return (T) method.invoke(self, argValues);
		} catch(InvocationTargetException e) {
			if (e.getTargetException() != null) {
				throw e.getTargetException();
			}
			throw e;
		}
	}
	
	/**
	 * Each wrapper's string literal is the lookup name in ReportFunction and must stay equal to
	 * that method's name if either one is renamed.
	 */
	public DataTable getLastAuthorityResult() throws Throwable {
		return invokeReportFunction("getLastAuthorityResult");
	}
	
	public DataTable getOperatorAuthority() throws Throwable {
		return invokeReportFunction("getOperatorAuthority");
	}
	
	public DataTable getOperatorDataAuthority() throws Throwable {
		return invokeReportFunction("getOperatorDataAuthority");
	}
	
	public DataTable getOperatorList() throws Throwable {
		return invokeReportFunction("getOperatorList");
	}
	
	public DataTable getOperatorAuthorityObject() throws Throwable {
		return invokeReportFunction("getOperatorAuthorityObject");
	}
	
	/**
	 * The String, Integer and Boolean wrappers rely on the same unchecked cast as the DataTable
	 * ones, so the target must return that type or null.
	 */
	public String getOperatorAuthorityFieldDropItem() throws Throwable {
		return invokeReportFunction("getOperatorAuthorityFieldDropItem");
	}

	public DataTable getOperatorLogin() throws Throwable {
		return invokeReportFunction("getOperatorLogin");
	}
	
	public DataTable getRoleTCode() throws Throwable {
		return invokeReportFunction("getRoleTCode");
	}
	
	public String getRoleAuthorityFieldDropItem() throws Throwable {
		return invokeReportFunction("getRoleAuthorityFieldDropItem");
	}
	
	public DataTable getTCodeAuthorityObject() throws Throwable {
		return invokeReportFunction("getTCodeAuthorityObject");
	}
	
	public String getTCodeAuthorityFieldDropItem() throws Throwable {
		return invokeReportFunction("getTCodeAuthorityFieldDropItem");
	}
	
	public Integer setOperatorOwnRoleModify() throws Throwable {
		return invokeReportFunction("setOperatorOwnRoleModify");
	}
	
	public DataTable getOperatorOwnRoleModify() throws Throwable {
		return invokeReportFunction("getOperatorOwnRoleModify");
	}
	
	public Integer setRoleOwnOperatorModify() throws Throwable {
		return invokeReportFunction("setRoleOwnOperatorModify");
	}
	
	public DataTable getRoleOwnOperatorModify() throws Throwable {
		return invokeReportFunction("getRoleOwnOperatorModify");
	}
	
	public Integer setRoleModify() throws Throwable {
		return invokeReportFunction("setRoleModify");
	}
	
	public DataTable getRoleModify() throws Throwable {
		return invokeReportFunction("getRoleModify");
	}
	
	public DataTable getRoleDataModify() throws Throwable {
		return invokeReportFunction("getRoleDataModify");
	}
	
	public Integer setRoleEntryModify() throws Throwable {
		return invokeReportFunction("setRoleEntryModify");
	}
	
	public DataTable getRoleEntryModify() throws Throwable {
		return invokeReportFunction("getRoleEntryModify");
	}

	public Integer setRoleFormModify() throws Throwable {
		return invokeReportFunction("setRoleFormModify");
	}

	public DataTable getRoleFormModify() throws Throwable {
		return invokeReportFunction("getRoleFormModify");
	}

	public DataTable getRoleFormOptModify() throws Throwable {
		return invokeReportFunction("getRoleFormOptModify");
	}

	public DataTable getRoleFormFieldModify() throws Throwable {
		return invokeReportFunction("getRoleFormFieldModify");
	}

	public Integer setRoleOwnTCodeModify() throws Throwable {
		return invokeReportFunction("setRoleOwnTCodeModify");
	}

	public DataTable getRoleOwnTCodeModify() throws Throwable {
		return invokeReportFunction("getRoleOwnTCodeModify");
	}

	public Integer setRoleAuthorityProfileModify() throws Throwable {
		return invokeReportFunction("setRoleAuthorityProfileModify");
	}

	public DataTable getRoleAuthorityProfileModify() throws Throwable {
		return invokeReportFunction("getRoleAuthorityProfileModify");
	}
	
	public DataTable getEntryOwnRole() throws Throwable {
		return invokeReportFunction("getEntryOwnRole");
	}
	
	public DataTable getAuthorityRepelProfile() throws Throwable {
		return invokeReportFunction("getAuthorityRepelProfile");
	}
	
	public DataTable getTCodeEntryRelation() throws Throwable {
		return invokeReportFunction("getTCodeEntryRelation");
	}
	
	public DataTable getAuthorityFieldQuoteAuthorityObject() throws Throwable {
		return invokeReportFunction("getAuthorityFieldQuoteAuthorityObject");
	}
	
	public DataTable getAuthorityObjectCheckTCode() throws Throwable {
		return invokeReportFunction("getAuthorityObjectCheckTCode");
	}
	
	public DataTable getFormFieldOrgField() throws Throwable {
		return invokeReportFunction("getFormFieldOrgField");
	}
	
	/**
	 * This is the only wrapper that passes an argument. authorityObjectID is boxed as Long, so the
	 * target must declare (DefaultContext, Long), and a null ID throws NullPointerException before
	 * the lookup.
	 */
	public SqlString getPropertyAuthorityFieldFilterByAuthorityObject(Long authorityObjectID) throws Throwable {
		return invokeReportFunction("getPropertyAuthorityFieldFilterByAuthorityObject", authorityObjectID);
	}
	
	public DataTable getPropertyAuthorityFieldDataElement() throws Throwable {
		return invokeReportFunction("getPropertyAuthorityFieldDataElement");
	}
	
	public SqlString getPropertyAuthorityFieldFilter() throws Throwable {
		return invokeReportFunction("getPropertyAuthorityFieldFilter");
	}
	
	public Boolean checkFormFieldOrgField() throws Throwable {
		return invokeReportFunction("checkFormFieldOrgField");
	}

}
