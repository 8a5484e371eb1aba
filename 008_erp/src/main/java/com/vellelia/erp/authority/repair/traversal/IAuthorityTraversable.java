/*
 * Contract for elements that walk themselves through a supplied authority visitor.
 */
package com.vellelia.erp.authority.repair.traversal;

public interface IAuthorityTraversable {

	void traversal(IAuthorityElementVisitor authorityVisitor) throws Throwable;

}
