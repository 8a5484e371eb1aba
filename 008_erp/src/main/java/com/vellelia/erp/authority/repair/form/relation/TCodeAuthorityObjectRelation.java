/*
 * Pairs one transaction code with one authority object so a saver can record that the code is
 * checked against that object.
 */
package com.vellelia.erp.authority.repair.form.relation;

import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;

public class TCodeAuthorityObjectRelation {

	private AuthorityTCode authTCode;
	
	private AuthorityClassObject authObject;
	
	public TCodeAuthorityObjectRelation(AuthorityTCode authTCode, AuthorityClassObject authObject) {
		this.authTCode = authTCode;
		this.authObject = authObject;
	}
	
	public AuthorityTCode getAuthTCode() {
		return authTCode;
	}
	
	public AuthorityClassObject getAuthObject() {
		return authObject;
	}
	
	/**
	 * Returns "Y" for every instance; the XML saver writes it as the CheckType attribute.
	 */
	public String getCheckType() {
		return "Y";
	}
}
