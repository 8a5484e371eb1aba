/*
 * Collects pending edits for each form profile to the default formulas, default values,
 * value-changed and value-dependency expressions of its fields. It then either writes them to the
 * form files under solutionPath or applies them to a loaded MetaForm. getChangeRecord creates one
 * record per profile on demand and keeps it in a static cache. The add methods fill that record's
 * four maps, keyed by field key, and reject conflicting repeats. saveFileSystem walks every cached
 * record, while submitMetaForm pushes one record's changes into an in-memory form.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.tool.reducevaluechange.metaformupdate.MetaFormUpdate;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.HashMap;
import java.util.Map;

public class MetaFormChangeRecord {

	/**
	 * Read by saveFileSystem as the root passed to each MetaFormUpdate, so it has to be assigned
	 * before that call.
	 */
	public static String solutionPath;
	
	/**
	 * Entries are only ever added here, so records persist across calls and saveFileSystem sees
	 * every profile touched so far.
	 */
	private static final Map<MetaFormProfile, MetaFormChangeRecord> cache = new HashMap<MetaFormProfile, MetaFormChangeRecord>();
	
	/**
	 * Profiles that compare equal as map keys share one record, so changes recorded for a profile
	 * from different places accumulate together.
	 */
	public static MetaFormChangeRecord getChangeRecord(MetaFormProfile metaFormProfile) {
		MetaFormChangeRecord res = cache.get(metaFormProfile);
		if (res == null) {
			res = new MetaFormChangeRecord(metaFormProfile);
			cache.put(metaFormProfile, res);
		}
		return res;
	}

	public static boolean contains(MetaFormProfile metaFormProfile) {
		return cache.containsKey(metaFormProfile);
	}
	
	public final MetaFormProfile metaFormProfile;
	
	private MetaFormChangeRecord(MetaFormProfile metaFormProfile) {
		this.metaFormProfile = metaFormProfile;
	}
	
	Map<String, ChangeProperty> changeDefaultFormulaValues = new HashMap<String, ChangeProperty>();

	Map<String, ChangeProperty> changeDefaultValues = new HashMap<String, ChangeProperty>();

	private Map<String, ChangeProperty> changeValueChangeds = new HashMap<String, ChangeProperty>();

	Map<String, ChangeProperty> changeValueDependencys = new HashMap<String, ChangeProperty>();
	
	private String error = null;
	
	/**
	 * A later formula for a field already recorded replaces it only if it contains the earlier
	 * formula as a substring: earlier "A" with new "A+B" is accepted, while new "B" throws.
	 */
	public void addChangeDefaultFormulaValue(ChangeProperty changeProperty) {
		String fieldKey = changeProperty.fieldKey;
		if (changeDefaultFormulaValues.containsKey(fieldKey)) {
			String lastChangeValue = changeDefaultFormulaValues.get(fieldKey).newValue;
			if (changeProperty.newValue.indexOf(lastChangeValue) < 0) {
				throw new RuntimeException("ERROR!");
			}
		}
		changeDefaultFormulaValues.put(fieldKey, changeProperty);
	}
	
	/**
	 * A repeat for the same field is accepted only when the earlier recorded new value was null,
	 * and it then overwrites that entry.
	 */
	public void addChangeDefaultValue(ChangeProperty changeProperty) {
		String fieldKey = changeProperty.fieldKey;
		if (changeDefaultValues.containsKey(fieldKey)) {
			String lastChangeValue = changeDefaultValues.get(fieldKey).newValue;
			if (lastChangeValue != null) {
				throw new RuntimeException("ERROR!");
			}
		}
		changeDefaultValues.put(fieldKey, changeProperty);
	}
	
	/**
	 * Each field may receive at most one value-changed change, and any repeat throws.
	 */
	public void addChangeValueChanged(ChangeProperty changeProperty) {
		String fieldKey = changeProperty.fieldKey;
		if (changeValueChangeds.containsKey(fieldKey)) {
			throw new RuntimeException("ERROR!");
		}
		changeValueChangeds.put(fieldKey, changeProperty);
	}

	/**
	 * This applies the same substring rule as addChangeDefaultFormulaValue, so each new dependency
	 * must contain the previous one.
	 */
	public void addChangeValueDependency(ChangeProperty changeProperty) {
		String fieldKey = changeProperty.fieldKey;
		if (changeValueDependencys.containsKey(fieldKey)) {
			String lastChangeValue = changeValueDependencys.get(fieldKey).newValue;
			if (changeProperty.newValue.indexOf(lastChangeValue) < 0) {
				throw new RuntimeException("ERROR!");
			}
		}
		changeValueDependencys.put(fieldKey, changeProperty);
	}
	
	public static void saveFileSystem() throws Throwable {
		for (Map.Entry<MetaFormProfile, MetaFormChangeRecord> entry : cache.entrySet()) {
			MetaFormProfile metaFormProfile = entry.getKey();
			MetaFormChangeRecord changeRecord = entry.getValue();
			// Records marked through setError are reported on stderr with their profile key and
			// left unsaved, while the loop continues with the other profiles.
			if (changeRecord.error != null) {
				System.err.println(metaFormProfile.getKey() + ":" + changeRecord.error);
				continue;
			}
			
			MetaFormUpdate update = new MetaFormUpdate(solutionPath, metaFormProfile);
			
			// The four kinds are applied in a fixed order, and the order of fields within each map
			// follows HashMap iteration. save then runs once per profile.
			for (ChangeProperty change : changeRecord.changeDefaultFormulaValues.values()) {
				update.updateFieldDefaultFormulaValue(change.fieldKey, change.newValue);
			}
			for (ChangeProperty change : changeRecord.changeDefaultValues.values()) {
				update.updateFieldDefaultValue(change.fieldKey, change.newValue);
			}
			for (ChangeProperty change : changeRecord.changeValueChangeds.values()) {
				update.updateFieldValueChanged(change.fieldKey, change.newValue);
			}
			for (ChangeProperty change : changeRecord.changeValueDependencys.values()) {
				update.updateFieldValueDependency(change.fieldKey, change.newValue);
			}
			
			update.save();
		}
	}
	
	public void submitMetaForm(MetaForm metaForm) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for (ChangeProperty change : changeDefaultFormulaValues.values()) {
			// A null new value is written as an empty string rather than passed on as null.
			String newValue = change.newValue == null ? "" : change.newValue;
			idLookup.getMetaDataBinding(change.fieldKey).setDefaultFormulaValue(newValue);
		}
		for (ChangeProperty change : changeDefaultValues.values()) {
			String newValue = change.newValue == null ? "" : change.newValue;
			idLookup.getMetaDataBinding(change.fieldKey).setDefaultValue(newValue);
		}
		for (ChangeProperty change : changeValueChangeds.values()) {
			String newValue = change.newValue == null ? "" : change.newValue;
			idLookup.getMetaDataBinding(change.fieldKey).setValueChanged(newValue);
		}
		for (ChangeProperty change : changeValueDependencys.values()) {
			String newValue = change.newValue == null ? "" : change.newValue;
			idLookup.getMetaDataBinding(change.fieldKey).setValueDependency(newValue);
		}

		// The event fires only after all four groups have been set on the form's bindings.
		MetaObjectChange.fireChangeMetaForm(metaForm);
	}

	/**
	 * Only saveFileSystem checks this flag, and submitMetaForm ignores it.
	 */
	public void setError(String error) {
		this.error = error;
	}
	
}
