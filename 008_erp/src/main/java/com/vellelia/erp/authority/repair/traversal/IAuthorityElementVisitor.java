/*
 * Callback contract for walking an authority element tree. There is one visit overload per element
 * type: entity, class, class object, object instance, instance field, form, form entry and
 * transaction code. Each overload returns a boolean and may throw Throwable, and postVisit is an
 * extra hook called with an entity.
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

public interface IAuthorityElementVisitor {

	boolean visit(AuthorityEntity authorityEntity) throws Throwable;

	boolean visit(AuthorityClass authorityClass) throws Throwable;

	boolean visit(AuthorityClassObject authorityClassObject) throws Throwable;

	boolean visit(AuthorityObjectInstance authorityObjectInstance) throws Throwable;

	boolean visit(AuthorityInstanceField authorityInstanceField) throws Throwable;

	boolean visit(AuthorityForm authorityForm) throws Throwable;

	boolean visit(AuthorityFormEntry authorityFormEntry) throws Throwable;

	boolean visit(AuthorityTCode authorityTCode) throws Throwable;

	/**
	 * postVisit is the only method that declares no checked exception, so implementations cannot
	 * throw checked exceptions from it.
	 */
	void postVisit(AuthorityEntity authorityEntity);
}
