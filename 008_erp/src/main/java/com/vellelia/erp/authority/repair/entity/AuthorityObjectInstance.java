/*
 * Groups the fields of one authority object instance, kept in the inherited mapSubElements and
 * created through createSubElement. Lookups scan the fields by ID or data element key,
 * removeDeletedFields drops fields flagged by markDeleted, and compareWith matches two instances
 * field by field.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;
import com.vellelia.yes.common.util.StringUtil;

import java.util.Iterator;
import java.util.Map;

public class AuthorityObjectInstance extends AbstractAuthorityContainer<AuthorityInstanceField> {
	private long oid = -1L;

	public AuthorityObjectInstance(String key) {
		super(key);
	}

	public AuthorityClassObject getAuthorityObject() {
		return (AuthorityClassObject) this.getParent();
	}

	/**
	 * Linear scan returning the first field with this ID, or null when none has it.
	 */
	public AuthorityInstanceField getAuthorityFieldByID(long fieldID) {
		for (Object element : this.mapSubElements.values()) {
			AuthorityInstanceField field = (AuthorityInstanceField) element;
			if (field.getFieldID() == fieldID) {
				return field;
			}
		}

		return null;
	}

	/**
	 * Blank keys return null; matching ignores case.
	 */
	public AuthorityInstanceField getAuthorityFieldByDataElementKey(String dataElementKey) {
		if (StringUtil.isBlankOrNull(dataElementKey)) {
			return null;
		}

		for (Object element : this.mapSubElements.values()) {
			AuthorityInstanceField field = (AuthorityInstanceField) element;
			if (dataElementKey.equalsIgnoreCase(field.getDataElementKey())) {
				return field;
			}
		}

		return null;
	}

	public String getPathKey() {
		return new StringBuilder().append(this.getAuthorityObject().getAuthorityClass().getKey())
				.append(this.getAuthorityObject().getKey()).append(this.getKey()).toString();
	}

	public void setOID(long oid) {
		this.oid = oid;
	}

	public long getOID() {
		return this.oid;
	}

	/**
	 * Removes through the iterator so the map can change during the loop without a
	 * ConcurrentModificationException.
	 */
	public void removeDeletedFields() {
		Iterator<?> iter = this.mapSubElements.entrySet().iterator();
		while (iter.hasNext()) {
			AuthorityInstanceField field = (AuthorityInstanceField) ((Map.Entry) iter.next()).getValue();
			if (field.isDeleted()) {
				iter.remove();
			}
		}
	}

	protected AuthorityInstanceField createField(String key) {
		return new AuthorityInstanceField(key);
	}

	@Override
	public void traversal(IAuthorityElementVisitor authVisitor) throws Throwable {
		authVisitor.visit(this);
		this.traversalChildren(authVisitor);
	}

	/**
	 * Does nothing here, so this container removes no sub-elements through this hook.
	 */
	@Override
	protected void removeEmptySubElement() {
	}

	@Override
	protected AuthorityInstanceField createSubElement(String key) {
		return this.createField(key);
	}

	/**
	 * Once compareSubKeys accepts the other's keys, each field is compared with the other's field
	 * of the same key, and the first mismatch returns false.
	 */
	@Override
	public boolean compareWith(Object object) {
		if (!(object instanceof AuthorityObjectInstance)) {
			return false;
		}
		AuthorityObjectInstance another = (AuthorityObjectInstance) object;
		if (!this.compareSubKeys(another.getSubKeys())) {
			return false;
		}
		for (Object element : this.getSubElements()) {
			AuthorityInstanceField field = (AuthorityInstanceField) element;
			Object anotherField = another.getSubElement(field.getKey());
			if (!field.compareWith(anotherField)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int getFieldCount() {
		return this.getSubElementCount();
	}
}
