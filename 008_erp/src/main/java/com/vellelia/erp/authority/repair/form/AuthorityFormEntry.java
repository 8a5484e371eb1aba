/*
 * Represents one entry of a form, identified by its key and form key, holding transaction codes by
 * code string in insertion order. The code map is created lazily, and traversal visits the entry
 * before its codes.
 */
package com.vellelia.erp.authority.repair.form;

import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;
import com.vellelia.erp.authority.repair.traversal.IAuthorityTraversable;
import com.vellelia.yes.common.util.StringUtil;

import java.util.LinkedHashMap;

public class AuthorityFormEntry implements IAuthorityTraversable {
	public static final String ENTRY_EMPTY_KEY = "_";

	private String key = "";

	private String formKey;
	private LinkedHashMap<String, AuthorityTCode> authTCodes = null;

	/**
	 * Blank or null keys become ENTRY_EMPTY_KEY "_", so getKey never returns null or blank.
	 */
	public AuthorityFormEntry(String key, String formKey) {
		this.key = (StringUtil.isBlankOrNull(key)) ? "_" : key;
		this.formKey = formKey;
	}

	public String getKey() {
		return this.key;
	}

	public String getFormKey() {
		return this.formKey;
	}

	public boolean isEmptyKey() {
		return isEmptyKey(this.key);
	}

	public static boolean isEmptyKey(String key) {
		return "_".equals(key);
	}

	/**
	 * Null is ignored and the first code for a code string is kept.
	 */
	public void addTCode(AuthorityTCode tCode) {
		if (tCode == null) {
			return;
		}

		if (!getOrCreateTCodes().containsKey(tCode.getCode())) {
			getOrCreateTCodes().put(tCode.getCode(), tCode);
		}
	}

	public boolean hasTCode() {
		if (this.authTCodes != null && this.authTCodes.size() > 0) {
			return true;
		}
		return false;
	}

	public AuthorityTCode[] getAuthorityTCodes() {
		return getOrCreateTCodes().values().toArray(new AuthorityTCode[0]);
	}

	private LinkedHashMap<String, AuthorityTCode> getOrCreateTCodes() {
		if (this.authTCodes == null) {
			this.authTCodes = new LinkedHashMap<>();
		}
		return this.authTCodes;
	}

	/**
	 * A false return from visit, or no code ever added, ends the walk here.
	 */
	@Override
	public void traversal(IAuthorityElementVisitor authVisitor) throws Throwable {
		if (!authVisitor.visit(this)) {
			return;
		}

		if (this.authTCodes == null) {
			return;
		}

		for (AuthorityTCode tCode : this.authTCodes.values())
			tCode.traversal(authVisitor);
	}
}
