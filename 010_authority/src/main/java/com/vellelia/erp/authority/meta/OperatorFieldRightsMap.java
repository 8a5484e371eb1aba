/*
 * Holds an operator's field rights keyed by long ID and lazily regroups them by transaction code
 * into a FormFieldRightsGroupMap. The grouping is built once and cached, so later changes here are
 * not reflected until the setter resets it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

public class OperatorFieldRightsMap extends FieldRightsMap<Operator> {

	public static final String TABLE_NAME = "SYS_Role_FormFieldRights";
	
	private static final long serialVersionUID = 1L;

	private FormFieldRightsGroupMap formFieldRightsGroupMap;

	public OperatorFieldRightsMap(Operator parent) {
		super(parent);
	}

	public FormFieldRightsGroupMap getFormFieldRightsGroupMap(DefaultContext dc) throws Throwable {
		if (formFieldRightsGroupMap == null) {
			FormFieldRightsGroupMap map = new FormFieldRightsGroupMap(getParent());
			for (Map.Entry<Long, FieldRights> e : this.entrySet()) {
				// Unboxing the key means a null key would throw here.
				long key = e.getKey();
				FieldRights fieldRights = e.getValue();
				// The form key read here is discarded; grouping uses the transaction code read
				// next.
				fieldRights.getFormKey();
				String tCode = fieldRights.getTCode();
				// Each record is placed into the bucket returned for its code under its own ID;
				// for example, IDs 1 and 2 with code T both go to T's bucket.
				RoleFieldRightsMap roleFieldRightsMap = map.getByKey(dc, tCode);
				roleFieldRightsMap.putByKey(dc, key, fieldRights);
			}
			formFieldRightsGroupMap = map;
		}
		return formFieldRightsGroupMap;
	}

	public void setFormFieldRightsGroupMap(
			FormFieldRightsGroupMap formFieldRightsGroupMap) {
		this.formFieldRightsGroupMap = formFieldRightsGroupMap;
	}
	
}
