/*
 * Holds one operator's merged operation-code rights keyed by Long, as built by
 * OperatorRoleMap.getOperatorOptRightsMap, and regroups them by form key on demand. The grouping
 * is a FormOptRightsGroupMap that is cached after the first call and kept until the setter
 * replaces it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

/**
 * 用户拥有的操作代码权限的集合。
 */
public class OperatorOptRightsMap extends OptRightsMap<Operator>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The base constructor passes OptRightsMap's own TABLE_NAME, so this constant is seen only by
	 * code that names OperatorOptRightsMap.TABLE_NAME.
	 */
	public static final String TABLE_NAME = "SYS_Role_FormFieldRights";
	
	// 按FormKey分组后的操作代码权限
	private FormOptRightsGroupMap formOptRightsGroupMap;
	
	public OperatorOptRightsMap(Operator parent) {
		super(parent);
	}
	
	/**
	 * Built once, on the first call: each entry goes under its original key into the
	 * RoleOptRightsMap that the group map returns for the entry's form key. Later calls return the
	 * cached grouping even if entries were added since, unless the setter resets it to null.
	 */
	public FormOptRightsGroupMap getFormOptRightsGroupMap(DefaultContext context) throws Throwable {
		if(this.formOptRightsGroupMap == null) {
			FormOptRightsGroupMap map = new FormOptRightsGroupMap(this.getParent());
			for(Map.Entry<Long, OptRights> e : this.entrySet()) {
				long key = e.getKey();
				OptRights optRights = e.getValue();
				String formKey = optRights.getFormKey();
				optRights.getTCode();
				RoleOptRightsMap roleOptRightsMap = map.getByKey(context, formKey);
				roleOptRightsMap.putByKey(context, key, optRights);
			}
			this.formOptRightsGroupMap = map;
		}
		return this.formOptRightsGroupMap;
	}
	
	public void setFormOptRightsGroupMap(FormOptRightsGroupMap formOptRightsGroupMap) {
		this.formOptRightsGroupMap = formOptRightsGroupMap;
	}
}
