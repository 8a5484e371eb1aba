/*
 * Common state for every node of the authority tree: a code that doubles as its key, a display
 * name, an item key, a role ID, a status and a parent reference. It also declares the structural
 * comparison each node type implements.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityTraversable;
import com.vellelia.erp.authority.repair.type.EAuthorityObjectStatus;

public abstract class AbstractAuthorityElement implements IAuthorityTraversable {

	/**
	 * Every element starts with status S until setObjectStatus is called.
	 */
	private EAuthorityObjectStatus objectStatus = EAuthorityObjectStatus.S;

	/**
	 * Holds -1 until a role ID is assigned.
	 */
	private long roleID = -1;
	private String code = null;
	private String name = null;
	private String itemKey = null;
	private Object parent = null;

	public void setParent(Object parent) {
		this.parent = parent;
	}

	public Object getParent() {
		return this.parent;
	}

	protected AbstractAuthorityElement(String code) {
		super();
		this.code = code;
	}

	/**
	 * The key is the code, so a container stores a child under its code at the time it is added.
	 * Changing the code later with setCode does not move that map entry.
	 */
	public String getKey() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	/**
	 * Display text is the name, which is null until setName is called.
	 */
	public String getText() {
		return this.name;
	}

	public void setObjectStatus(EAuthorityObjectStatus objectStatus) {
		this.objectStatus = objectStatus;
	}

	public EAuthorityObjectStatus getObjectStatus() {
		return this.objectStatus;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public long getRoleID() {
		return this.roleID;
	}

	/**
	 * The base implementation always reports 0.
	 */
	public Long getAuthorityOrgVariableID() {
		return 0L;
	}

	public abstract boolean compareWith(Object other);
}
