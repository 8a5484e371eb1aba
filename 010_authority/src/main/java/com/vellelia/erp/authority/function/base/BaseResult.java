/*
 * Carries a check result's value through AbstractResult, together with the objects that describe
 * what was being checked: TCode, activity, form, role and authority object, instance, field and
 * value, table, menu entry and operation. The fields are plain holders that callers set and read.
 * The four named default setters (enabled, admin, WhiteList and TCode) all lead to loadDefault,
 * with an empty message when none is given.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.meta.AuthorityActivity;
import com.vellelia.erp.authority.meta.AuthorityField;
import com.vellelia.erp.authority.meta.AuthorityFieldValue;
import com.vellelia.erp.authority.meta.AuthorityObject;
import com.vellelia.erp.authority.meta.Field;
import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.MenuEntry;
import com.vellelia.erp.authority.meta.Operation;
import com.vellelia.erp.authority.meta.RoleAuthorityObject;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.TCodeDefaultCheckObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

public class BaseResult<V> extends AbstractResult<V> {
	/**
	 * Every field starts null and is filled only through its own setter; nothing here derives one
	 * field from another.
	 */
	protected TCode tCode;
	protected AuthorityActivity authorityActivity;
	protected Form form;
	protected RoleAuthorityObject roleAuthorityObject;
	protected AuthorityObject authorityObject;
	/**
	 * authorityInstance is held as a String, unlike the other context members, which are metadata
	 * objects.
	 */
	protected String authorityInstance;
	protected AuthorityField authorityField;
	protected AuthorityFieldValue authorityFieldValue;
	protected MetaTable metaTable;
	/**
	 * Boxed Integer, so it stays null until a caller sets it.
	 */
	protected Integer sequence;
	protected Field field;

	protected AuthorityFieldValue checkAuthorityFieldValue;
	protected MenuEntry menuEntry;
	protected Operation operation;
	protected AuthorityObject assignAuthorityObject;
	protected TCodeDefaultCheckObject tCodeDefaultCheckObject;

	/**
	 * The no-message overload passes an empty string, so the overload that takes content is the
	 * only path into loadDefault.
	 */
	public void setEnabledDefault(AuthorityContext authorityContext) throws Throwable {
		this.setEnabledDefault(authorityContext, "");
	}

	/**
	 * Each of the four default setters does the same thing, calling loadDefault with the given
	 * content. They differ only in name, so choosing one over another changes nothing in this
	 * class.
	 */
	public void setEnabledDefault(AuthorityContext authorityContext, String content) throws Throwable {
		this.loadDefault(authorityContext, content);
	}

	public void setAdminDefault(AuthorityContext authorityContext) throws Throwable {
		this.setAdminDefault(authorityContext, "");
	}

	public void setAdminDefault(AuthorityContext authorityContext, String content) throws Throwable {
		this.loadDefault(authorityContext, content);
	}

	public void setWhiteListDefault(AuthorityContext authorityContext) throws Throwable {
		this.setWhiteListDefault(authorityContext, "");
	}

	public void setWhiteListDefault(AuthorityContext authorityContext, String content) throws Throwable {
		this.loadDefault(authorityContext, content);
	}

	public void setTCodeDefault(AuthorityContext authorityContext) throws Throwable {
		this.setTCodeDefault(authorityContext, "");
	}

	public void setTCodeDefault(AuthorityContext authorityContext, String content) throws Throwable {
		this.loadDefault(authorityContext, content);
	}

	/**
	 * Declares throws Throwable although the body only returns the field, so callers must handle
	 * it; getAuthorityActivity, getForm and getField do the same.
	 */
	public TCode getTCode() throws Throwable {
		return tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	public AuthorityActivity getAuthorityActivity() throws Throwable {
		return authorityActivity;
	}

	public void setAuthorityActivity(AuthorityActivity authorityActivity) {
		this.authorityActivity = authorityActivity;
	}

	public Form getForm() throws Throwable {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public RoleAuthorityObject getRoleAuthorityObject() {
		return roleAuthorityObject;
	}

	public void setRoleAuthorityObject(RoleAuthorityObject roleAuthorityObject) {
		this.roleAuthorityObject = roleAuthorityObject;
	}

	public AuthorityObject getAuthorityObject() {
		return authorityObject;
	}

	public void setAuthorityObject(AuthorityObject authorityObject) {
		this.authorityObject = authorityObject;
	}

	public String getAuthorityInstance() {
		return authorityInstance;
	}

	public void setAuthorityInstance(String authorityInstance) {
		this.authorityInstance = authorityInstance;
	}

	public AuthorityField getAuthorityField() {
		return authorityField;
	}

	public void setAuthorityField(AuthorityField authorityField) {
		this.authorityField = authorityField;
	}

	public AuthorityFieldValue getAuthorityFieldValue() {
		return authorityFieldValue;
	}

	public void setAuthorityFieldValue(AuthorityFieldValue authorityFieldValue) {
		this.authorityFieldValue = authorityFieldValue;
	}

	public MetaTable getMetaTable() {
		return metaTable;
	}

	public void setMetaTable(MetaTable metaTable) {
		this.metaTable = metaTable;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Field getField() throws Throwable {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public AuthorityFieldValue getCheckAuthorityFieldValue() {
		return checkAuthorityFieldValue;
	}

	public void setCheckAuthorityFieldValue(AuthorityFieldValue checkAuthorityFieldValue) {
		this.checkAuthorityFieldValue = checkAuthorityFieldValue;
	}

	public MenuEntry getMenuEntry() {
		return menuEntry;
	}

	public void setMenuEntry(MenuEntry menuEntry) {
		this.menuEntry = menuEntry;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	public AuthorityObject getAssignAuthorityObject() {
		return assignAuthorityObject;
	}

	public void setAssignAuthorityObject(AuthorityObject assignAuthorityObject) {
		this.assignAuthorityObject = assignAuthorityObject;
	}

	public TCodeDefaultCheckObject getTCodeDefaultCheckObject() {
		return tCodeDefaultCheckObject;
	}

	public void setTCodeDefaultCheckObject(TCodeDefaultCheckObject tCodeDefaultCheckObject) {
		this.tCodeDefaultCheckObject = tCodeDefaultCheckObject;
	}

}
