/*
 * Third tree level, holding object instances keyed by instance key. It also holds a separate
 * ID-keyed set of field definitions. The owning class code is read from the parent when the object
 * sits in a class, and from a stored value otherwise. Comparison, field counting and pruning
 * recurse into the instances the same way as in the other container levels.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;

import java.util.LinkedHashMap;

public class AuthorityClassObject extends AbstractAuthorityContainer<AuthorityObjectInstance> {

	/**
	 * Holds -1 until setObjectID is called.
	 */
	private long objectID = -1L;
	private String authorityClassCode;
	/**
	 * Field definitions by field ID in insertion order. These are separate from the instances, and
	 * getFieldCount does not read them.
	 */
	private LinkedHashMap<Long, AuthorityInstanceField> fieldsByID = null;

	public AuthorityClassObject(String code) {
		super(code);
		fieldsByID = new LinkedHashMap<Long, AuthorityInstanceField>();
	}

	public AuthorityClass getAuthorityClass() {
		return (AuthorityClass) this.getParent();
	}

	public void setAuthorityClassCode(String authorityClassCode) {
		this.authorityClassCode = authorityClassCode;
	}

	/**
	 * The parent class's code takes precedence; the stored code is returned only while the object
	 * has no parent.
	 */
	public String getAuthorityClassCode() {
		if (this.getAuthorityClass() != null) {
			return this.getAuthorityClass().getCode();
		}
		return this.authorityClassCode;
	}

	public void setObjectID(long objectID) {
		this.objectID = objectID;
	}

	public long getObjectID() {
		return objectID;
	}

	/**
	 * The first field with a given ID wins, and later ones with the same ID are ignored.
	 */
	public void addAuthField(AuthorityInstanceField authField) {
		if (fieldsByID.containsKey(authField.getFieldID())) {
			return;
		}
		this.fieldsByID.put(authField.getFieldID(), authField);
	}

	public boolean containsFieldID(Long fieldID) {
		return this.fieldsByID.containsKey(fieldID);
	}

	public boolean hasDefinedFieldIDs() {
		if (fieldsByID.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Long[] getFieldIDs() {
		return fieldsByID.keySet().toArray(new Long[0]);
	}

	public Iterable<AuthorityInstanceField> getFields() {
		return this.fieldsByID.values();
	}

	/**
	 * Positions follow insertion order. An index past the end returns 0 instead of throwing; for
	 * example, index 2 with two IDs yields 0.
	 */
	public long getFieldID(int index) {
		Long[] fieldIDs = getFieldIDs();
		if (index >= fieldIDs.length) {
			return 0;
		}
		return fieldIDs[index];
	}

	/**
	 * For an object code S_TCODE this gives S_TCODE_1.
	 */
	public String getDefaultInstanceKey() {
		return new StringBuilder().append(this.getCode()).append("_").append(1).toString();
	}

	/**
	 * Case-insensitive match on the object code.
	 */
	public boolean isALV() {
		return "S_ALV_LAYO".equalsIgnoreCase(this.getCode());
	}

	public boolean isSTCode() {
		return "S_TCODE".equalsIgnoreCase(this.getCode());
	}

	@Override
	protected AuthorityObjectInstance createSubElement(String subKey) {
		return createObjectInstance(subKey);
	}

	protected AuthorityObjectInstance createObjectInstance(String subKey) {
		return new AuthorityObjectInstance(subKey);
	}

	@Override
	public void traversal(IAuthorityElementVisitor visitor) throws Throwable {
		visitor.visit(this);
		this.traversalChildren(visitor);
	}

	@Override
	public boolean compareWith(Object other) {
		if (!(other instanceof AuthorityClassObject)) {
			return false;
		}

		AuthorityClassObject otherObject = (AuthorityClassObject) other;

		if (!this.compareSubKeys(otherObject.getSubKeys())) {
			return false;
		}

		for (AuthorityObjectInstance objectInstance : this.getSubElements()) {
			if (!objectInstance.compareWith(otherObject.getSubElement(objectInstance.getKey()))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Counts fields across the instances, not the entries in fieldsByID.
	 */
	@Override
	public int getFieldCount() {
		int fieldCount = 0;
		for (AuthorityObjectInstance subElement : this.mapSubElements.values()) {
			fieldCount += subElement.getFieldCount();
		}
		return fieldCount;
	}

	@Override
	protected void removeEmptySubElement() {
		// Walks a copied key array, so removing an instance with no fields is allowed during the
		// loop.
		for (String subKey : this.getSubKeys()) {
			AuthorityObjectInstance subElement = this.getSubElement(subKey);
			if (subElement.getFieldCount() == 0) {
				this.removeSubElement(subKey);
			} else {
				subElement.removeEmptySubElement();
			}
		}
	}
}
