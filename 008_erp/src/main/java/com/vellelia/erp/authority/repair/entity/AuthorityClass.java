/*
 * Second tree level, under an AuthorityEntity, holding authority objects keyed by object code. It
 * adds a numeric class ID, ID-based lookup, a pre-order traversal, a recursive structural
 * comparison and pruning of objects that have no fields.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;

public class AuthorityClass extends AbstractAuthorityContainer<AuthorityClassObject> {

	/**
	 * Holds -1 until setClassID is called.
	 */
	private long classID = -1;

	public AuthorityClass(String code) {
		super(code);
	}

	public AuthorityClassObject[] getAuthorityObjects() {
		return this.getSubElements().toArray(new AuthorityClassObject[0]);
	}

	public AuthorityEntity getAuthorityEntity() {
		return (AuthorityEntity) this.getParent();
	}

	public long getClassID() {
		return classID;
	}

	public void setClassID(long classID) {
		this.classID = classID;
	}

	/**
	 * Linear scan that returns the first object with a matching ID, or null when none matches.
	 */
	public AuthorityClassObject getAuthorityObjectByID(long objectID) {
		for (AuthorityClassObject authorityObject : this.mapSubElements.values()) {
			if (authorityObject.getObjectID() == objectID) {
				return authorityObject;
			}
		}
		return null;
	}

	@Override
	protected AuthorityClassObject createSubElement(String subKey) {
		return this.createClassObject(subKey);
	}

	protected AuthorityClassObject createClassObject(String objectCode) {
		return new AuthorityClassObject(objectCode);
	}

	@Override
	public void traversal(IAuthorityElementVisitor visitor) throws Throwable {
		visitor.visit(this);
		this.traversalChildren(visitor);
	}

	@Override
	public boolean compareWith(Object other) {
		if (!(other instanceof AuthorityClass)) {
			return false;
		}
		AuthorityClass otherClass = (AuthorityClass) other;
		if (!this.compareSubKeys(otherClass.getSubKeys())) {
			return false;
		}
		for (AuthorityClassObject authorityObject : this.getSubElements()) {
			if (!authorityObject.compareWith(otherClass.getSubElement(authorityObject.getKey()))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getFieldCount() {
		int fieldCount = 0;
		for (AuthorityClassObject subElement : this.mapSubElements.values()) {
			fieldCount += subElement.getFieldCount();
		}
		return fieldCount;
	}

	@Override
	protected void removeEmptySubElement() {
		// Iterates over a copied key array, so removing a child inside the loop does not disturb
		// the iteration. Objects with a field count of 0 are removed, and the rest are pruned
		// recursively.
		for (String subKey : this.getSubKeys()) {
			AuthorityClassObject subElement = this.getSubElement(subKey);
			if (subElement.getFieldCount() == 0) {
				this.removeSubElement(subKey);
			} else {
				subElement.removeEmptySubElement();
			}
		}
	}

}
