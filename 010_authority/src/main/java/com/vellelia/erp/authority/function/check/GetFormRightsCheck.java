/*
 * Builds a RightsObject describing which operations are allowed and which fields are hidden or
 * read-only on a form, from the role-based operation and field rights maps held in the
 * AuthorityContext. checkAuthority runs loadRights, marks the shared result as checked and stores
 * the filled RightsObject in it. loadRights takes the RightsObject from the result, turns off its
 * caching, and then fills three lists: operation keys, field keys that are not visible, and field
 * keys that are not enabled.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseCheck;
import com.vellelia.erp.authority.meta.FieldMap;
import com.vellelia.erp.authority.meta.FieldRights;
import com.vellelia.erp.authority.meta.FieldRightsMap;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.OptRights;
import com.vellelia.erp.authority.meta.OptRightsMap;
import com.vellelia.erp.authority.meta.Role;
import com.vellelia.erp.authority.meta.RoleFieldRightsMap;
import com.vellelia.erp.authority.meta.RoleOptRightsMap;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.rights.RightsObject;

import java.util.List;

public class GetFormRightsCheck extends BaseCheck<GetFormRightsResult> {
	public GetFormRightsCheck() {
		
	}
	@Override
	public GetFormRightsResult newAuthorityResult() {
		return new GetFormRightsResult();
	}
	
	@Override
	public GetFormRightsResult checkAuthority(AuthorityContext authorityContext) throws Throwable {
		GetFormRightsResult authorityResult = getAuthorityResult();  
		RightsObject rightsObject = loadRights(authorityContext);
		authorityResult.setCheck(true);  
		authorityResult.setResult(rightsObject);
		return getAuthorityResult();
	}
	
	public RightsObject loadRights(AuthorityContext authorityContext) throws Throwable {
		GetFormRightsResult authorityResult = getAuthorityResult();
		
		RightsObject rightsObject = authorityResult.getResult(authorityContext);
		
		// The object is built for the current context's roles, so it is flagged as not to be
		// cached.
		rightsObject.setNeedCache(false);
		
		DefaultContext context = authorityContext.getContext();
		
		// Cleared first so that only the two branches below can grant every operation; an empty
		// form operation map leaves this false with no keys added.
		rightsObject.setAllOptRights(false);
		List<String> optRightsList = rightsObject.getOptRights();
		
		RoleOptRightsMap optRightsMap = authorityContext.getOptRightsMap();
		// A missing operation rights map means no restriction, so every operation is allowed.
		if(optRightsMap != null) {
			Boolean allRights = optRightsMap.getAllRights();
			if(!allRights) {
				OptRightsMap<Role> formOptRightsMap = optRightsMap.getFormOptRightsMap(context);
				// Only operation keys present in the form's map are added to the allowed list.
				if(formOptRightsMap.size() > 0) {
					for(OptRights optRights : formOptRightsMap.values()) {
						optRightsList.add(optRights.getOptKey());
					}
				}
			}
			else {
				rightsObject.setAllOptRights(true);
			}
		}
		else {
			rightsObject.setAllOptRights(true);
		}
		
		RoleFieldRightsMap roleFieldRightsMap = authorityContext.getFieldRightsMap();
		
		// With no field rights map, the visible and enabled flags are left as getResult supplied
		// them.
		if(roleFieldRightsMap != null) {
			FieldRightsMap<Role> formFieldNotVisibleRightsMap = roleFieldRightsMap.getFormFieldNotVisibleRightsMap(context);
			if(formFieldNotVisibleRightsMap.size() > 0) {
				rightsObject.setAllVisibleRights(false);
				List<String> noVisibleRightsList = rightsObject.getVisibleRights();
				// When all fields are marked not visible, every field key of the form is listed
				// instead of only the map's entries. For example, with fields A, B and C and a map
				// holding only B, the list gets A, B and C.
				if(roleFieldRightsMap.getAllNoVisibleRights()) {
					Form form = authorityContext.getForm();  
					FieldMap fieldMap = form.getFieldMap(context);
					for(String key : fieldMap.keySet()) {
						noVisibleRightsList.add(key);
					}
				}
				else {
					for(FieldRights fieldRights : formFieldNotVisibleRightsMap.values()) {
						noVisibleRightsList.add(fieldRights.getFieldKey());
					}
				}
			}
			else {
				// An empty not-visible map means every field stays visible.
				rightsObject.setAllVisibleRights(true);
			}
			
			FieldRightsMap<Role> formFieldNotEnableRightsMap = roleFieldRightsMap.getFormFieldNotEnableRightsMap(context);
			if(formFieldNotEnableRightsMap.size() > 0) {
				rightsObject.setAllEnableRights(false);
				List<String> noEnableRightsList = rightsObject.getEnableRights();
				// Same rule as for visibility: all fields of the form become disabled, not just
				// the mapped ones.
				if(roleFieldRightsMap.getAllNoEnableRights()) {
					Form form = authorityContext.getForm();  
					FieldMap fieldMap = form.getFieldMap(context);
					for(String key : fieldMap.keySet()) {
						noEnableRightsList.add(key);
					}
				}
				else {
					for(FieldRights fieldRights : formFieldNotEnableRightsMap.values()) {
						noEnableRightsList.add(fieldRights.getFieldKey());
					}
				}
			}
			else {
				// An empty not-enabled map means every field stays enabled.
				rightsObject.setAllEnableRights(true);
			}
		}
		
		return rightsObject;
	}

}
