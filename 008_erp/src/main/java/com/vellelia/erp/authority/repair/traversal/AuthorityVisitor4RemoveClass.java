/*
 * Prunes authority classes whose field count is zero from their authority entity. Only the entity
 * visit returns true; every other visit returns false. The class visit removes the class before it
 * returns.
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

public class AuthorityVisitor4RemoveClass implements IAuthorityElementVisitor {
  @Override
  public void postVisit(AuthorityEntity authorityEntity) {
  }
  
  @Override
  public boolean visit(AuthorityEntity authorityEntity) throws Throwable {
    return true;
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
  public boolean visit(AuthorityTCode authorityTCode) {
    return false;
  }
  
  @Override
  public boolean visit(AuthorityClass authorityClass) throws Throwable {
    // A class with one or more fields is kept. Removal goes through the class's own entity and
    // uses the class key, so the class must be able to reach its entity.
    if (authorityClass.getFieldCount() == 0)
      authorityClass.getAuthorityEntity().removeSubElement(authorityClass.getKey()); 
    return false;
  }
  
  @Override
  public boolean visit(AuthorityClassObject authorityClassObject) throws Throwable {
    return false;
  }
  
  @Override
  public boolean visit(AuthorityObjectInstance authorityObjectInstance) throws Throwable {
    return false;
  }
  
  @Override
  public boolean visit(AuthorityInstanceField authorityInstanceField) throws Throwable {
    return false;
  }
}
