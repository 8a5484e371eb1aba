/*
 * Collects, for each form, the target fields whose default formula has received a no-match value
 * from a source field, then prints them as a tab-separated report. addChangeDefaultFormulaValue
 * creates a record per MetaForm on first use in a static HashMap, and inside it one
 * NoMatchDefaultFormulaValue per target field key. printCalcDefaultFormulaValue reads that same
 * static cache, so it reports only what was added before it is called. The cache is private and
 * nothing here removes entries from it.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class MetaFormNoMatchRecord {

	/**
	 * One record per MetaForm key, created by getRecord on first use.
	 */
	private static final Map<MetaForm, MetaFormNoMatchRecord> cache = new HashMap<MetaForm, MetaFormNoMatchRecord>();
	
	private static MetaFormNoMatchRecord getRecord(MetaForm metaForm) {
		MetaFormNoMatchRecord result = cache.get(metaForm);
		if(result == null) {
			result = new MetaFormNoMatchRecord(metaForm);
			cache.put(metaForm, result);
		}
		return result;
	}

	private MetaFormNoMatchRecord(MetaForm metaForm) {
		this.metaForm = metaForm; 
	}

	/** targetFieldKey, NoMatchDefaultFormulaValue  */
	Map<String, NoMatchDefaultFormulaValue> fields = new HashMap<String, NoMatchDefaultFormulaValue>();
	
	/**
	 * The default value and default formula come from IDLookup only on the first call for a target
	 * field key; later calls for that key only add sources. Calling again with the same
	 * srcFieldKey replaces its earlier noMatch value.
	 */
	public static void addChangeDefaultFormulaValue(MetaForm metaForm, String tgtFieldKey, String srcFieldKey, String noMatch) {
		MetaFormNoMatchRecord record = getRecord(metaForm);
		NoMatchDefaultFormulaValue field = record.fields.get(tgtFieldKey);
		if (field == null) {
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			field = new NoMatchDefaultFormulaValue(tgtFieldKey, idLookup.getDefaultValueByFieldKey(tgtFieldKey), idLookup.getDefaultFormulaValueByFieldKey(tgtFieldKey));
			record.fields.put(tgtFieldKey, field);
		}
		field.addNoMatch(srcFieldKey, noMatch);
	}
	
	public final MetaForm metaForm;

	/**
	 * The first pass counts every target field in every form, so the printed total can be larger
	 * than the number of rows that follow. Only fields whose default formula or a noMatch value is
	 * a calc formula are printed. Each row holds the form key, the field key and caption, the
	 * default value and formula, then a noMatch value, source key and caption for each source. A
	 * field with more than two sources gets more columns than the header names.
	 */
	public static void printCalcDefaultFormulaValue() {
		int count = 0;
		for (Entry<MetaForm, MetaFormNoMatchRecord> entry : cache.entrySet()) {
			MetaFormNoMatchRecord record = entry.getValue();
			count += record.fields.size();
		}
		System.out.println(new StringBuilder("NoMatch总数量为").append(count).toString());
		System.out.println("可能不合理	表单标识	字段	默认值	默认值表达式	设置表达式1	设置字段1	设置表达式2	设置字段2");
		
		for (Entry<MetaForm, MetaFormNoMatchRecord> entry : cache.entrySet()) {
			MetaForm metaForm = entry.getKey();
			try {
				// This runs before the form's IDLookup is read for captions. Only a
				// NullPointerException is caught, so any other exception stops the whole report.
				metaForm.doPostProcess(0, null);
			}catch(java.lang.NullPointerException e) {
				// forms whose post-processing fails are skipped
				continue;
			}
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			String metaFormKey = metaForm.getKey();
			for (Entry<String, NoMatchDefaultFormulaValue> entry1 : entry.getValue().fields.entrySet()) {
				NoMatchDefaultFormulaValue noMatch = entry1.getValue();
				if (noMatch.isCalcDefaultFormulaValue()) {
					StringBuilder sb = new StringBuilder(1024).append("NoMatchCalc\t").append(metaFormKey).append("\t");
					sb.append(noMatch.fieldKey).append(" ").append(idLookup.getFieldCaption(noMatch.fieldKey))
						.append("\t").append(noMatch.defaultValue)
						.append("\t").append(noMatch.defaultFormulaValue);
					// The source columns follow HashMap iteration order, not the order in which
					// sources were added.
					for (Entry<String, String> entry2 : noMatch.noMatches.entrySet()) {
						String srcFieldKey = entry2.getKey();
						sb.append("\t").append(entry2.getValue()).append("\t").append(srcFieldKey).append(" ").append(idLookup.getFieldCaption(srcFieldKey));
					}
					System.out.println(sb.toString());
				}
			}
		}
	}
}
