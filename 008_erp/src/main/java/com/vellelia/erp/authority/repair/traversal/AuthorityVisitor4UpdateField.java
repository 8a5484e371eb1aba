/*
 * Repairs instance fields whose value source is not a profile and that hold no permission value,
 * then prunes the tree. Form, entry and transaction code visits return false, and every other
 * visit returns true. postVisit walks entity, class, class object and instance by their sub keys,
 * drops each instance's deleted fields, and then removes empty sub elements from the entity.
 */
package com.vellelia.erp.authority.repair.traversal;

import com.vellelia.erp.authority.repair.entity.AuthorityClass;
import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityEntity;
import com.vellelia.erp.authority.repair.entity.AuthorityInstanceField;
import com.vellelia.erp.authority.repair.entity.AuthorityObjectInstance;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.form.AuthorityForm;
import com.vellelia.erp.authority.repair.form.AuthorityFormEntry;
import com.vellelia.erp.authority.repair.type.EAuthorityObjectStatus;
import com.vellelia.erp.authority.repair.type.EValueSourceType;

public class AuthorityVisitor4UpdateField implements IAuthorityElementVisitor {
    @Override
    public boolean visit(AuthorityEntity authorityEntity) throws Throwable { return true; }

    @Override
    public void postVisit(AuthorityEntity authorityEntity) {
		// The loops follow the fixed nesting: entity, then class, then class object, then object
		// instance.
		for (String key1 : authorityEntity.getSubKeys()) {
			AuthorityClass class1 = authorityEntity.getSubElement(key1);
			for (String key2 : class1.getSubKeys()) {
				AuthorityClassObject obj = class1.getSubElement(key2);
				for (String key3 : obj.getSubKeys()) {
					AuthorityObjectInstance ins = obj.getSubElement(key3);
					ins.removeDeletedFields();
				}
			}
		}
		// This runs after all deleted fields have been removed, so emptiness is judged on the
		// pruned instances.
		authorityEntity.removeEmptySubElement();
    }


    @Override
    public boolean visit(AuthorityForm authorityForm) throws Throwable {
        return false;
    }

    @Override
    public boolean visit(AuthorityFormEntry authorityFormEntry) throws Throwable {
        return false;
    }

    @Override
    public boolean visit(AuthorityTCode authorityTCode) { return false; }

    @Override
    public boolean visit(AuthorityClass authorityClass) throws Throwable {
        return true;
    }

    @Override
    public boolean visit(AuthorityClassObject authorityClassObject) throws Throwable {
        return true;
    }

    @Override
    public boolean visit(AuthorityObjectInstance authorityObjectInstance) throws Throwable {
        return true;
    }

    @Override
    public boolean visit(AuthorityInstanceField authorityInstanceField) throws Throwable {
    	// Fields that already hold a permission value, or whose source is a profile, are left
    	// unchanged.
    	if (authorityInstanceField.isUnProfileSource() && !authorityInstanceField.hasPermissionValue()) {
    		Object parent = authorityInstanceField.getParent();
    		// Under an instance coded S_TCODE_1, the field becomes predefined with an empty
    		// permission. Anywhere else, including a null or non-instance parent, it gets the
    		// single value * to * as predefined, with status S.
    		if (parent != null && parent instanceof AuthorityObjectInstance && "S_TCODE_1".equals(((AuthorityObjectInstance)parent).getCode())) {
    			authorityInstanceField.setValueSourceType(EValueSourceType.Predefine);
    			authorityInstanceField.assignEmptyPermission();
    		} else {
        		authorityInstanceField.putAuthorityFieldSingleValue("*", "*", EValueSourceType.Predefine);
        		authorityInstanceField.setObjectStatus(EAuthorityObjectStatus.S);
    		}

    	}
        return true;
    }
    
}
