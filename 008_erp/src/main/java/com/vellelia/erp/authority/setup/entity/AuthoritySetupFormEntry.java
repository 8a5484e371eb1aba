/*
 * One entry of a form's authority setup: its transaction codes in insertion order and, for each
 * data element key, a list of bound authority fields. A data element key must first be
 * pre-registered with a null list through prepareFormDataElementKey. bindLinkedAuthField then
 * creates the list on the first bind and drops binds for unregistered keys. Code lookups compare
 * ignoring case.
 */
package com.vellelia.erp.authority.setup.entity;

import com.vellelia.erp.authority.setup.base.IFormEntryInfo;
import com.vellelia.yes.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 授权配置明细信息
 * 
 * 包括权限对象、授权字段、事务码
 */
public class AuthoritySetupFormEntry implements IFormEntryInfo {

	/**
	 * The constructor turns a null or blank key into this value, so every such entry counts as the
	 * form-level, empty one.
	 */
	public final static String EMPTY_ENTRY_KEY = "_";
	
	private String key;

	private String formKey;

	/**
	 * 首先添加的作用事务码，other为使用了该事务码的附加事务码
	 */
	private LinkedHashSet<SetupOptTCode> tCodes = null;
	
	/**
	 * A key mapped to null means pre-registered but not yet bound; clearBindAuthField returns
	 * every key to that state.
	 */
	private HashMap<String, List<AuthoritySetupAuthField>> authFieldsByDataElement = null;
	
	private Set<String> ignoredKeys = null;

	public AuthoritySetupFormEntry(String key, String formKey) {

		this.key = StringUtil.isBlankOrNull(key) ? EMPTY_ENTRY_KEY : key;
		this.formKey = formKey;
	}

	@Override
	public String getKey() {

		return key;
	}

	@Override
	public String getFormKey() {

		return formKey;
	}

	public void addTCode(SetupOptTCode optTCode) {

		ensureTCodeSet().add(optTCode);
	}

	/**
	 * Returns the first binding, in list order, whose code matches ignoring case; it returns null
	 * for an unknown, unbound or unmatched element.
	 */
	public AuthoritySetupAuthField getSetupAuthField(String dataElementKey, String tCode) {
	
		if (authFieldsByDataElement == null) {
			
			return null;
		}
		
		List<AuthoritySetupAuthField> fieldList = authFieldsByDataElement.get(dataElementKey);
		if (fieldList == null || fieldList.size() == 0) {
			
			return null;
		}
		
		return findAuthFieldByTCode(tCode, fieldList);
	}
	
	public boolean hasTCode() {
		
		if (tCodes == null) {
			
			return false;
		}
		
		if (tCodes.size() > 0) {
			
			return true;
		}
		
		return false;
	}
	
	public Collection<SetupOptTCode> getTCodes() {

		if (tCodes == null) {

			return Collections.<SetupOptTCode> emptyList();
		}

		return tCodes;
	}
	
	/**
	 * True only when every pre-registered key has a list; no map, or any key still null, gives
	 * false.
	 */
	public boolean isAllControled() {
		
		if (authFieldsByDataElement == null) {
			
			return false;
		}
		
		for (List<AuthoritySetupAuthField> fieldList : authFieldsByDataElement.values()) {
			
			if (fieldList == null) {
				
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * An unknown or unbound key gives false; once a list exists, tCode must not be null, because
	 * it is the receiver of equalsIgnoreCase.
	 */
	public boolean isControledByTCode(String dataElementKey, String tCode) {

		if (authFieldsByDataElement == null) {
			
			return false;
		}
		
		List<AuthoritySetupAuthField> fieldList = authFieldsByDataElement.get(dataElementKey);
		if (hasTCodeIn(tCode, fieldList)) {
			
			return true;
		}
		
		 return false;
	}
	
	public boolean isIgnored(String key) {
		
		if (this.ignoredKeys == null) {
			
			return false;
		}
		
		return this.ignoredKeys.contains(key);
	}

	/**
	 * Stores null for the key, so calling it again on an already bound key wipes that key's
	 * bindings.
	 */
	public void prepareFormDataElementKey(String dataElementKey) {

		ensureAuthFieldMap().put(dataElementKey, null);
	}

	/**
	 * Appends without checking for duplicates, so binding the same code twice leaves two fields.
	 */
	public void bindLinkedAuthField(String dataElementKey, String code, String objectCode, String tCode) {

		if (this.authFieldsByDataElement == null) {

			return;
		}

		if (this.authFieldsByDataElement.containsKey(dataElementKey)) {

			List<AuthoritySetupAuthField> fieldList = this.authFieldsByDataElement.get(dataElementKey);
			if (fieldList == null) {

				fieldList = new ArrayList<AuthoritySetupAuthField>();
				this.authFieldsByDataElement.put(dataElementKey, fieldList);
			}
			
			fieldList.add(AuthoritySetupAuthField.newInstance(code, objectCode, tCode));
		}
	}
	
	/**
	 * Replacing values during the keySet loop is allowed, because put on an existing HashMap key
	 * is not a structural change.
	 */
	public void clearBindAuthField() {
		
		if (authFieldsByDataElement != null) {
			
			for (String key : authFieldsByDataElement.keySet()) {
				
				authFieldsByDataElement.put(key, null);
			}
		}
	}
	
	/**
	 * Marks every binding of the element prepared; a blank, unknown or unbound key does nothing.
	 */
	public void markLinkedAuthFieldPrepared(String dataElementKey) {
		
		if (authFieldsByDataElement == null || StringUtil.isBlankOrNull(dataElementKey)) {
			
			return;
		}
		
		List<AuthoritySetupAuthField> fieldList = authFieldsByDataElement.get(dataElementKey);
		if (fieldList != null) {
			
			for (AuthoritySetupAuthField field : fieldList) {
				
				field.markPrepared();
			}
		}
	}
	
	/**
	 * Returns a new set of the bound codes, deduplicated by exact equality, so codes that differ
	 * only in case stay separate.
	 */
	public Set<String> getTCodeByDataElement(String dataElementKey) {
		
		if (authFieldsByDataElement == null) {
			
			return Collections.<String>emptySet();
		}
		
		List<AuthoritySetupAuthField> fields = authFieldsByDataElement.get(dataElementKey);
		if (fields == null) {
			
			return Collections.<String>emptySet();
		}
		
		Set<String> tCodeSet = new HashSet<>();
		for (AuthoritySetupAuthField field : fields) {
			
			tCodeSet.add(field.getTCode());
		}
		
		return tCodeSet;
	}

	/**
	 * Keeps the set allocated but empty, so hasTCode then reports false through its size check.
	 */
	public void clearTCodeSet() {

		if (tCodes != null) {

			tCodes.clear();
		}
	}

	/**
	 * Compares against the normalized key, so an entry built with a blank key is empty.
	 */
	public boolean isEmptyEntry() {

		return EMPTY_ENTRY_KEY.equals(key);
	}

	/**
	 * Returns the first code added, since a LinkedHashSet iterates in insertion order; returns an
	 * empty string when there are no codes.
	 */
	public String getEntryTCode() {

		if (tCodes == null) {

			return "";
		}

		for (SetupOptTCode optTCode : tCodes) {

			return optTCode.getTCode();
		}

		return "";
	}

	/**
	 * Returns every code except the first one added, in insertion order. Example: codes added as
	 * X, Y, Z give [Y, Z]; a single code gives an empty list.
	 */
	public List<SetupOptTCode> getOptTCodes() {

		List<SetupOptTCode> tCodeList = new ArrayList<SetupOptTCode>();

		if (this.tCodes == null) {

			return tCodeList;
		}

		int i = 0;
		for (SetupOptTCode tCode : tCodes) {

			if (i == 0) {

				i += 1;
				continue;
			}

			tCodeList.add(tCode);
			i += 1;
		}

		return tCodeList;
	}
	
	/**
	 * A null list means the element is registered but unbound, which counts as no match.
	 */
	private boolean hasTCodeIn(String tCode, List<AuthoritySetupAuthField> fieldList) {
		
		if (fieldList == null) {
			
			return false;
		}
		
		for (AuthoritySetupAuthField field : fieldList) {
			
			if (tCode.equalsIgnoreCase(field.getTCode())) {
				
				return true;
			}
		}
		
		return false;
	}
	
	private AuthoritySetupAuthField findAuthFieldByTCode(String tCode, List<AuthoritySetupAuthField> fieldList) {
		
		if (fieldList == null) {
			
			return null;
		}
		
		for (AuthoritySetupAuthField field : fieldList) {
			
			if (tCode.equalsIgnoreCase(field.getTCode())) {
				
				return field;
			}
		}
		
		return null;
	}

	private HashMap<String, List<AuthoritySetupAuthField>> ensureAuthFieldMap() {

		if (this.authFieldsByDataElement == null) {

			this.authFieldsByDataElement = new HashMap<String, List<AuthoritySetupAuthField>>();
		}

		return this.authFieldsByDataElement;
	}

	/**
	 * A LinkedHashSet keeps insertion order, which getEntryTCode and getOptTCodes depend on.
	 */
	private Set<SetupOptTCode> ensureTCodeSet() {

		if (this.tCodes == null) {

			this.tCodes = new LinkedHashSet<SetupOptTCode>();
		}

		return this.tCodes;
	}
}
