/*
 * Describes a form for authority checks: its key, caption and project key, transaction codes
 * attached directly to the form, and its entries, each of which may hold codes as well. The
 * default code and the default authority object are both looked up under the single key that
 * AuthorityGlobalUtil.getFormDefaultAuthCode derives from the form key. traversal visits the form
 * and then its entries only, so codes added directly to the form are not visited by it.
 */
package com.vellelia.erp.authority.repair.form;

import com.vellelia.erp.authority.repair.entity.AuthorityClassObject;
import com.vellelia.erp.authority.repair.entity.AuthorityTCode;
import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;
import com.vellelia.erp.authority.repair.traversal.IAuthorityTraversable;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AuthorityForm implements IAuthorityTraversable {
	private String key = null;
	private String caption = null;
	private String projectKey = null;

	private LinkedHashMap<String, AuthorityTCode> authTCodes = null;
	private ArrayList<AuthorityFormEntry> entries = new ArrayList<>();

	public AuthorityForm(String formKey, String caption, String projectKey) {
		this.key = formKey;
		this.caption = caption;
		this.projectKey = projectKey;
	}

	public String getKey() {
		return this.key;
	}

	public String getCaption() {
		return this.caption;
	}

	public String getProjectKey() {
		return this.projectKey;
	}

	public void addEntry(AuthorityFormEntry entry) {
		this.entries.add(entry);
	}

	/**
	 * Null is ignored, and the first code added for a given code string wins; later duplicates are
	 * dropped.
	 */
	public void addTCode(AuthorityTCode tCode) {
		if (tCode == null) {
			return;
		}

		if (!this.getOrCreateTCodes().containsKey(tCode.getCode())) {
			this.getOrCreateTCodes().put(tCode.getCode(), tCode);
		}
	}

	public AuthorityFormEntry[] getAuthorityFormEntries() {
		return this.entries.toArray(new AuthorityFormEntry[0]);
	}

	/**
	 * Case-insensitive; entry keys are never null because AuthorityFormEntry turns blank keys into
	 * "_".
	 */
	public AuthorityFormEntry getAuthorityFormEntry(String entryKey) {
		for (AuthorityFormEntry entry : this.entries) {
			if (entry.getKey().equalsIgnoreCase(entryKey)) {
				return entry;
			}
		}
		return null;
	}

	public AuthorityTCode[] getAuthorityTCodes() {
		return this.getOrCreateTCodes().values().toArray(new AuthorityTCode[0]);
	}

	public boolean hasEntry() {
		if (this.entries.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Authority counts as initialised exactly when hasTCode is true.
	 */
	public boolean isAuthInited() {
		return hasTCode();
	}

	/**
	 * True when the form itself or any of its entries holds at least one code.
	 */
	public boolean hasTCode() {
		if (hasTCodes()) {
			return true;
		}

		for (AuthorityFormEntry formEntry : this.entries) {
			if (formEntry.hasTCode()) {
				return true;
			}
		}

		return false;
	}

	public AuthorityTCode getDefaultTCode() {
		return this.getOrCreateTCodes().get(getDefaultTCodeKey());
	}

	/**
	 * Looks inside the default code for an object under that same default key.
	 */
	public AuthorityClassObject getDefaultAuthorityObject() {
		if (getDefaultTCode() == null) {
			return null;
		}

		return getDefaultTCode().getAuthorityObject(getDefaultAuthorityObjectKey());
	}

	public String getDefaultTCodeKey() {
		return AuthorityGlobalUtil.getFormDefaultAuthCode(this.key);
	}

	public String getDefaultAuthorityObjectKey() {
		return AuthorityGlobalUtil.getFormDefaultAuthCode(this.key);
	}

	private boolean hasTCodes() {
		if (this.authTCodes != null && this.authTCodes.size() > 0) {
			return true;
		}
		return false;
	}

	private LinkedHashMap<String, AuthorityTCode> getOrCreateTCodes() {
		if (this.authTCodes == null) {
			this.authTCodes = new LinkedHashMap<>();
		}
		return this.authTCodes;
	}

	@Override
	public void traversal(IAuthorityElementVisitor authVisitor) throws Throwable {
		if (!authVisitor.visit(this)) {
			return;
		}

		for (AuthorityFormEntry entry : this.entries) {
			entry.traversal(authVisitor);
		}
	}
}
