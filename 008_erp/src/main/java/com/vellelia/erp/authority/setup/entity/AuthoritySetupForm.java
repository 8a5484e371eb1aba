/*
 * Authority setup model for one form. It holds setup fields grouped by data element key, entries
 * keyed by entry key (each holding transaction codes and bound authority fields), and a set of
 * field-key and code pairs that skip authority checks. Add fields before creating entries: a new
 * entry pre-registers only the data element keys present at that moment, and a bind for any other
 * key is dropped. When a parent is set, most queries delegate wholly to it, while the add methods
 * still write to this form's own maps. Maps are created lazily, and queries treat a missing map as
 * empty.
 */
package com.vellelia.erp.authority.setup.entity;

import com.vellelia.erp.authority.setup.base.IFieldInfo;
import com.vellelia.erp.authority.setup.base.IFormInfo;
import com.vellelia.erp.authority.setup.base.IgnoreAuthorityFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 授权配置信息
 */
public class AuthoritySetupForm implements IFormInfo{

	private String key;

	private String caption;

	private String projectKey;

	/**
	 * When set, most queries return the parent's answer unmerged; getSetupFormEntry, hasEntry and
	 * getElementKeysInAuth still read this form's own maps.
	 */
	private AuthoritySetupForm parent = null;

	/**
	 * 忽略授权的字段
	 */
	private Set<IgnoreAuthorityFieldInfo> ignoredFields = null;

	/**
	 * Several fields may share one data element key, and this map's key set seeds each newly
	 * created entry.
	 */
	private HashMap<String, List<SetupAuthorityFormField>> fieldsByDataElement = null;

	/**
	 * The form-level entry lives here under AuthoritySetupFormEntry.EMPTY_ENTRY_KEY, next to the
	 * detail entries.
	 */
	private HashMap<String, AuthoritySetupFormEntry> entriesByKey = null;
	
	public AuthoritySetupForm(String key, String caption, String projectKey) {
		
		this.key = key;
		this.caption = caption;
		this.projectKey = projectKey;
	}

	@Override
	public String getKey() {

		return this.key;
	}

	@Override
	public String getProjectKey() {

		return this.projectKey;
	}

	public void setCaption(String caption) {

		this.caption = caption;
	}

	@Override
	public String getCaption() {

		return this.caption;
	}

	public void setParent(AuthoritySetupForm parent) {

		this.parent = parent;
	}
	
	public boolean hasParentForm() {
		
		if (parent != null) {
			
			return true;
		}
		
		return false;
	}

	/**
	 * Appends to the list for the field's data element key and keeps duplicates. Entries created
	 * earlier never learn a newly added key, so binds for that key on those entries are dropped.
	 */
	public void addSetupFormField(SetupAuthorityFormField field) {

		String dataElementKey = field.getDataElementKey();

		List<SetupAuthorityFormField> fieldList = ensureFieldMap().get(dataElementKey);
		if (fieldList == null) {

			fieldList = new ArrayList<SetupAuthorityFormField>();
			ensureFieldMap().put(dataElementKey, fieldList);
		}

		fieldList.add(field);
	}

	/**
	 * Records the pair without checking that a matching setup field exists;
	 * setFieldIgnoreAuthority is the checked path.
	 */
	public void addFieldIgnoreAuthority(String fieldKey, String tCode) {

		if (ignoredFields == null) {

			ignoredFields = new HashSet<IgnoreAuthorityFieldInfo>();
		}

		ignoredFields.add(IgnoreAuthorityFieldInfo.newInstance(fieldKey, tCode));
	}

	/**
	 * Puts the code on the form-level entry, wrapping it in a SetupOptTCode whose second value is
	 * empty.
	 */
	public void addFormTCode(String tCode) {
		
		addEntryTCode(SetupOptTCode.newInstance(tCode, ""), AuthoritySetupFormEntry.EMPTY_ENTRY_KEY);
	}

	/**
	 * Gets or creates the entry, then adds the code to its insertion-ordered set; the first code
	 * added becomes the entry's getEntryTCode result.
	 */
	public void addEntryTCode(SetupOptTCode code, String entryKey) {

		AuthoritySetupFormEntry entry = ensureEntryMap().get(entryKey);
		if (entry == null) {

			entry = new AuthoritySetupFormEntry(entryKey, this.key);
			// Pre-registering every current data element key is required, because the entry's
			// bindLinkedAuthField accepts only keys already in its map.
			if (this.fieldsByDataElement != null) {

				for (String dataElementKey : this.fieldsByDataElement.keySet()) {

					entry.prepareFormDataElementKey(dataElementKey);
				}
			}

			ensureEntryMap().put(entryKey, entry);
		}

		entry.addTCode(code);
	}

	/**
	 * Acts only when at least one entry exists and fieldKey matches a setup field's key, ignoring
	 * case. The pair is stored or removed with fieldKey exactly as passed, not with the matched
	 * field's key. A key that matches several fields repeats the same add or remove, and the
	 * result is the same.
	 */
	public void setFieldIgnoreAuthority(String formKey, String tCode, String fieldKey, boolean ignore) {

		if (entriesByKey == null || fieldsByDataElement == null) {

			return;
		}

		for (Map.Entry<String, List<SetupAuthorityFormField>> item : fieldsByDataElement.entrySet()) {

			List<SetupAuthorityFormField> setupFormFieldList = item.getValue();
			for (SetupAuthorityFormField setupFormField : setupFormFieldList) {

				if (!fieldKey.equalsIgnoreCase(setupFormField.getKey())) {

					continue;
				}

				if (ignore) {

					addFieldIgnoreAuthority(fieldKey, tCode);
				} else if (ignoredFields != null) {

					ignoredFields.remove(IgnoreAuthorityFieldInfo.newInstance(fieldKey, tCode));
				}
			}
		}
	}

	/**
	 * Forwards to the named entry. It does nothing when there are no fields, no entries, or no
	 * entry with that key, and the entry itself drops data element keys it did not pre-register.
	 */
	public void bindLinkedAuthField(String entryKey, String dataElementKey, String code, String objectCode, String tCode) {

		if (fieldsByDataElement == null) {

			return;
		}

		if (entriesByKey == null) {

			return;
		}

		AuthoritySetupFormEntry entry = entriesByKey.get(entryKey);
		if (entry != null) {

			entry.bindLinkedAuthField(dataElementKey, code, objectCode, tCode);
		}
	}

	/**
	 * Returns each entry's data element keys to the unbound null state; the keys stay registered,
	 * so later binds still succeed.
	 */
	public void clearBindAuthField() {

		if (fieldsByDataElement == null) {

			return;
		}

		if (entriesByKey == null) {

			return;
		}

		for (AuthoritySetupFormEntry entry : entriesByKey.values()) {

			entry.clearBindAuthField();
		}
	}

	public void clearFieldIgnoreAuthority() {

		if (ignoredFields != null) {

			ignoredFields.clear();
		}
	}

	/**
	 * Empties every entry's code set, but keeps the entries and their bindings.
	 */
	public void clearTCodeSet() {

		if (entriesByKey == null) {

			return;
		}

		for (AuthoritySetupFormEntry entry : entriesByKey.values()) {

			entry.clearTCodeSet();
		}
	}

	/**
	 * Builds a new set from getTCode() of every SetupOptTCode in every entry, the form-level one
	 * included; with a parent, it returns the parent's set instead.
	 */
	public Set<String> getAllUsedTCode() {

		if (parent != null) {

			return parent.getAllUsedTCode();
		}

		Set<String> usingTCodeSet = new HashSet<String>();

		if (this.entriesByKey == null) {

			return usingTCodeSet;
		}

		for (AuthoritySetupFormEntry entry : this.entriesByKey.values()) {

			for (SetupOptTCode optTCode : entry.getTCodes()) {

				usingTCodeSet.add(optTCode.getTCode());
			}
		}

		return usingTCodeSet;
	}

	/**
	 * Tests for the exact pair through a freshly built key, so a match depends on MultiKey
	 * equality; with no ignores recorded, it is false.
	 */
	public boolean isFieldIgnoreAuthority(String fieldKey, String tCode) {

		if (parent != null) {

			return parent.isFieldIgnoreAuthority(fieldKey, tCode);
		}

		if (ignoredFields == null) {

			return false;
		}

		return ignoredFields.contains(IgnoreAuthorityFieldInfo.newInstance(fieldKey, tCode));
	}

	/**
	 * Flattens all setup fields into a new list; the order follows HashMap iteration over data
	 * element keys and is not insertion order.
	 */
	public List<IFieldInfo> getFormAuthorityFields() {

		if (parent != null) {

			return parent.getFormAuthorityFields();
		}

		ArrayList<IFieldInfo> fieldList = new ArrayList<IFieldInfo>();

		if (fieldsByDataElement == null) {

			return fieldList;
		}

		for (Map.Entry<String, List<SetupAuthorityFormField>> item : fieldsByDataElement.entrySet()) {

			fieldList.addAll(item.getValue());
		}

		return fieldList;
	}

	/**
	 * Returns the live values view, so entries added later appear in it, and removing through it
	 * changes the form.
	 */
	public Collection<AuthoritySetupFormEntry> getSetupFormEntries() {

		if (parent != null) {

			return parent.getSetupFormEntries();
		}

		if (entriesByKey == null) {

			return Collections.<AuthoritySetupFormEntry>emptyList();
		}

		return entriesByKey.values();
	}

	/**
	 * Reads only this form's own entries and ignores the parent.
	 */
	public AuthoritySetupFormEntry getSetupFormEntry(String entryKey) {
		
		if (entriesByKey == null) {

			return null;
		}
		
		return entriesByKey.get(entryKey);
	}

	/**
	 * A code counts as confirmed when there are no fields, when every field is ignored for it, or
	 * when each field is either ignored or has its data element bound to that code in some entry.
	 * Fields with no entries, not all ignored, give false. Example: fields A and B on element E1
	 * and field C on E2; if E1 is bound to X in any entry and C is ignored for X, the answer for X
	 * is true.
	 */
	public boolean isAllFieldConfirmedInTCode(String tCode) {
		
		if (parent != null) {
			
			return parent.isAllFieldConfirmedInTCode(tCode);
		}

		if (fieldsByDataElement == null || fieldsByDataElement.size() == 0) {
			
			return true;
		}
		
		if (isAllFieldIgnoreAuthority(tCode)) {
			
			return true;
		}
		
		if (entriesByKey == null || entriesByKey.size() == 0) {
			
			return false;
		}
		
		for (Map.Entry<String, List<SetupAuthorityFormField>> entry : fieldsByDataElement.entrySet()) {
			
			String dataElementKey = entry.getKey();
			for (SetupAuthorityFormField setupField : entry.getValue()) {
				
				// The binding check is per data element, so one binding on E1 confirms every field
				// that shares E1.
				if (isFieldIgnoreAuthority(setupField.getKey(), tCode) || isControledByTCode(dataElementKey, tCode)) {
					
					continue;
				}
				
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * True when any entry has a binding for this data element whose code equals tCode, ignoring
	 * case.
	 */
	public boolean isControledByTCode(String dataElementKey, String tCode) {
		
		if (parent != null) {
			
			return parent.isControledByTCode(dataElementKey, tCode);
		}
		
		if (entriesByKey == null) {

			return false;
		}
		
		for (AuthoritySetupFormEntry entry : entriesByKey.values()) {
			
			if (entry.isControledByTCode(dataElementKey, tCode)) {
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the first match found while iterating entries in HashMap order, so with several
	 * matching entries the one chosen does not follow insertion order.
	 */
	public AuthoritySetupAuthField getControledField(String dataElementKey, String tCode) {
		
		if (parent != null) {
			
			return parent.getControledField(dataElementKey, tCode);
		}
		
		if (entriesByKey == null) {

			return null;
		}
		
		AuthoritySetupAuthField field = null;
		for (AuthoritySetupFormEntry entry : entriesByKey.values()) {
			
			if ((field = entry.getSetupAuthField(dataElementKey, tCode)) != null) {
				
				return field;
			}
		}
		
		return null;
	}
	
	/**
	 * With no fields at all, the loop never runs and the answer is true.
	 */
	public boolean isAllFieldIgnoreAuthority(String tCode) {
		
		if (parent != null) {
			
			return parent.isAllFieldIgnoreAuthority(tCode);
		}
		
		for (IFieldInfo field : getFormAuthorityFields()) {
			
			if (!isFieldIgnoreAuthority(field.getKey(), tCode)) {
				
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Skips the form-level entry, so codes added through addFormTCode never make this true.
	 */
	public boolean hasEntryTCode() {
		
		if (parent != null) {
			
			return parent.hasEntryTCode();
		}
		
		if (entriesByKey == null) {
			return false;
		}

		for (AuthoritySetupFormEntry entry : entriesByKey.values()) {

			if (entry.isEmptyEntry()) {

				continue;
			}

			if (entry.hasTCode()) {
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Reads this form's own map only; a form holding a single entry, whatever its key, answers
	 * false.
	 */
	public boolean hasEntry() {
		
		if (entriesByKey == null) {
			return false;
		}
		
		if (entriesByKey.size() > 1) {
			
			return true;
		}
		
		return false;
	}

	/**
	 * For each setup field whose key matches, ignoring case, gathers the codes bound to that
	 * field's data element across all entries. Example: field F on element E, bound to X in one
	 * entry and to Y in another, yields {X, Y}.
	 */
	public Set<String> getTCodeUsedbyField(String fieldKey, String tCode) {
		
		if (parent != null) {
			
			return parent.getTCodeUsedbyField(fieldKey, tCode);
		}

		if (fieldsByDataElement == null || entriesByKey == null) {
			
			return Collections.<String> emptySet();
		}

		Set<String> tCodeSet = new HashSet<String>();
		for (Map.Entry<String, List<SetupAuthorityFormField>> entry : fieldsByDataElement.entrySet()) {

			List<SetupAuthorityFormField> fieldList = entry.getValue();
			for (SetupAuthorityFormField field : fieldList) {
				
				if (field.getKey().equalsIgnoreCase(fieldKey)) {
	
					for (AuthoritySetupFormEntry formEntry : entriesByKey.values()) {
						
						tCodeSet.addAll(formEntry.getTCodeByDataElement(entry.getKey()));
					}
				}
			}
		}
		
		return tCodeSet;
	}

	/**
	 * Reports whether any data element key is registered, on the parent when one is set.
	 */
	public boolean existSetupField() {

		if (parent != null) {

			return parent.existSetupField();
		}

		if (fieldsByDataElement == null || fieldsByDataElement.size() <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * Returns the live key set, creating the map if absent; removing a key through it removes that
	 * element's fields.
	 */
	public Set<String> getElementKeysInAuth() {

		return ensureFieldMap().keySet();
	}
	
	/**
	 * Goes through the parent by way of getAllUsedTCode, and unlike the binding lookups it matches
	 * case-sensitively.
	 */
	public boolean containTCode(String tCode) {
		
		return getAllUsedTCode().contains(tCode);
	}
	
	/**
	 * Compares the parent's key ignoring case; a form without a parent answers false for any key.
	 */
	public boolean isChildOf(String formKey) {
		
		if (this.parent == null) {
			
			return false;
		}
		
		return this.parent.getKey().equalsIgnoreCase(formKey);
	}

	/**
	 * Only the writers allocate here; queries check for null instead, so reading never creates a
	 * map.
	 */
	private HashMap<String, List<SetupAuthorityFormField>> ensureFieldMap() {

		if (fieldsByDataElement == null) {

			fieldsByDataElement = new HashMap<String, List<SetupAuthorityFormField>>();
		}

		return fieldsByDataElement;
	}

	private HashMap<String, AuthoritySetupFormEntry> ensureEntryMap() {

		if (entriesByKey == null) {

			entriesByKey = new HashMap<String, AuthoritySetupFormEntry>();
		}

		return entriesByKey;
	}
}
