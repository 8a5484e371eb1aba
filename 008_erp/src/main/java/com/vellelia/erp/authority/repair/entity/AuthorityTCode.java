/*
 * Describes one transaction code: its ID, code, name, module, browser flag, the form keys it
 * serves and the authority class objects attached to it. The object map is created on first write
 * or by getAuthObjects, and the read-only lookups return null or false while it does not exist.
 * traversal visits the code and then, if the visitor allows it, each object in insertion order.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;
import com.vellelia.erp.authority.repair.traversal.IAuthorityTraversable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class AuthorityTCode implements IAuthorityTraversable {
	/**
	 * Stays -1 until setID or newInstance assigns an ID.
	 */
	private Long tCodeID = -1L;
	private String code;
	private String name;
	private boolean browser;
	private String module;
	private LinkedHashSet<String> formKeys = new LinkedHashSet<String>();

	private LinkedHashMap<String, AuthorityClassObject> authorityObjects = null;

	public AuthorityTCode(String code, boolean browser) {
		this.code = code;

		this.browser = browser;
	}

	public void setID(Long tCodeID) {
		this.tCodeID = tCodeID;
	}

	public Long getID() {
		return this.tCodeID;
	}

	public String getCode() {
		return this.code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return this.module;
	}

	public boolean isBrowser() {
		return this.browser;
	}

	public void addFormKey(String formKey) {
		this.formKeys.add(formKey);
	}

	/**
	 * Creates the empty map as a side effect, so an empty array comes back rather than null.
	 */
	public AuthorityClassObject[] getAuthObjects() {
		LinkedHashMap<String, AuthorityClassObject> map = this.getOrCreateAuthorityObjects();
		return map.values().toArray(new AuthorityClassObject[0]);
	}

	public String[] getFormKeys() {
		return this.formKeys.toArray(new String[0]);
	}

	public AuthorityClassObject getAuthorityObject(String key) {
		if (this.authorityObjects == null) {
			return null;
		}

		return this.authorityObjects.get(key);
	}

	public boolean containsAuthorityObjectKey(String key) {
		if (this.authorityObjects == null) {
			return false;
		}
		return this.authorityObjects.containsKey(key);
	}

	/**
	 * An object with an existing key replaces the earlier one, and the object's parent is set to
	 * this code.
	 */
	public void addAuthorityObject(AuthorityClassObject obj) {
		this.getOrCreateAuthorityObjects().put(obj.getKey(), obj);
		obj.setParent(this);
	}

	private LinkedHashMap<String, AuthorityClassObject> getOrCreateAuthorityObjects() {
		if (this.authorityObjects == null) {
			this.authorityObjects = new LinkedHashMap<>();
		}
		return this.authorityObjects;
	}

	public static AuthorityTCode newInstance(Long tCodeID, String code, boolean isBrowser) {
		AuthorityTCode result = new AuthorityTCode(code, isBrowser);
		result.setID(tCodeID);

		return result;
	}

	public boolean isS_TCode() {
		return isS_TCode(this.code);
	}

	/**
	 * Exact, case-sensitive match on "S_TCODE".
	 */
	public static boolean isS_TCode(String code) {
		return "S_TCODE".equals(code);
	}

	/**
	 * A false return from visit skips all attached objects.
	 */
	@Override
	public void traversal(IAuthorityElementVisitor authVisitor) throws Throwable {
		if (!authVisitor.visit(this)) {
			return;
		}

		if (this.authorityObjects == null) {
			return;
		}

		for (AuthorityClassObject classObject : this.authorityObjects.values()) {
			classObject.traversal(authVisitor);
		}
	}
}
