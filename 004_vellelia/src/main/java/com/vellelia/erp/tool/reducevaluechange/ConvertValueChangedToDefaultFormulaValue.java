/*
 * Rewrites each field's ValueChanged formula by removing SetValue statements that give a target
 * field the same expression as its effective default, moving that link into the target's
 * ValueDependency and, when missing, its DefaultFormulaValue. convert walks every project, then
 * that project's forms and their fields, keeping the current keys on a stack that is printed with
 * each tab-separated log line. Planned edits collect in MetaFormChangeRecord, and the lookup
 * helpers read pending values before form metadata, so later statements see earlier edits. After
 * all fields of a form are processed, a form with a record has its changes submitted and is
 * checked for scope-tree problems, and any error is stored on the record.
 */
package com.vellelia.erp.tool.reducevaluechange;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ConvertValueChangedToDefaultFormulaValue {
	public static void convert(IMetaFactory metaFactory) throws Throwable {
		// The stack is used only for log output; on normal completion every push is matched by a
		// pop.
		Stack<String> seq = new Stack<String>();
		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject project = metaFactory.getMetaProject(projectKey);
			seq.add(projectKey);
			for (MetaFormProfile formProfile : metaFactory.getMetaFormList()) {
				// Forms are matched to the project by reference, and the full form list is
				// rescanned for each project.
				if (formProfile.getProject() != project) {
					continue;
				}
				String formKey = formProfile.getKey();
				seq.add(formKey);
				MetaForm form = metaFactory.getMetaForm(formKey);
				checkFieldFormula(metaFactory, formProfile, form, seq);
				// This runs after all fields of the form are converted, so the submitted form
				// carries every edit; forms without a record are neither submitted nor re-checked.
				if (MetaFormChangeRecord.contains(formProfile)) {
					MetaFormChangeRecord mfcr = MetaFormChangeRecord.getChangeRecord(formProfile);
					mfcr.submitMetaForm(form);
					String error = CheckDefaultFormulaValueCircleDepend.checkMetaForm(metaFactory, form);
					if (error != null) {
						mfcr.setError(error);
					}
				}
				seq.pop();
			}
			seq.pop();
		}
	}

	private static void checkFieldFormula(IMetaFactory metaFactory, MetaFormProfile formProfile, MetaForm form, Stack<String> seq) throws Throwable {
		IDLookup idlookup = IDLookup.getIDLookup(form);
		// Every field key is visited; fields without a ValueChanged formula are skipped by the
		// overload below.
		for (String fieldKey : idlookup.getFieldKeys()) {
			String formula = idlookup.getValueChangedByFieldKey(fieldKey);
			convert(metaFactory, formProfile, form, fieldKey, "ValueChanged", formula, seq);
		}
	}

	private static void convert(IMetaFactory metaFactory, MetaFormProfile formProfile, MetaForm form, String fieldKey, String propertyName, String formula, Stack<String> seq)
			throws Throwable {
		// Null or empty formulas are ignored, and the field key and property name are pushed only
		// around the actual conversion.
		if (formula != null && formula.length() > 0) {
			seq.add(fieldKey);
			seq.add(propertyName);
			convert(metaFactory, formProfile, form, fieldKey, formula, seq);
			seq.pop();
			seq.pop();
		}
	}

	private static void convert(IMetaFactory metaFactory, MetaFormProfile formProfile, MetaForm form, String srcFieldKey, String formula, Stack<String> seq) throws Throwable {
		// The parser is used only to build a syntax tree, and nothing is evaluated here; a null
		// tree leaves the formula unchanged with no record.
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree tree = parser.parse(formula);
		if (tree == null) {
			return;
		}
		List<Item> items = FormulaUtil.getStatements(tree.getRoot());
		List<Item> deleteItems = new ArrayList<Item>();

		// Each SetValue statement is either kept with a log line or added to deleteItems. Other
		// statements are kept, and those that still contain "SetValue(" are logged as parse
		// failures.
		for (Item stmt : items) {
			String stmtText = FormulaDeparser.deParse(stmt);
			if (FormulaUtil.isSetValueFunction(stmt)) {
				IDLookup idlookup = IDLookup.getIDLookup(form);
				String tgtFieldKey = FormulaUtil.getSetValueFieldKey(stmt);
				// This is the target's effective default: the pending or metadata
				// DefaultFormulaValue, then DefaultValue, then a type literal. It may still be
				// null or empty.
				String tgtDefaultFormulaValue = getDefaultFormulaValueByFieldKey(formProfile, idlookup, tgtFieldKey);
				String srcFormulaValue = FormulaUtil.getSetValueFormula(stmt);
				// When the assigned expression differs from that default, the statement stays and
				// a no-match entry is recorded for the target.
				if (!FormulaUtil.isSame(srcFormulaValue, tgtDefaultFormulaValue)) {
					MetaFormNoMatchRecord.addChangeDefaultFormulaValue(form, tgtFieldKey, srcFieldKey, srcFormulaValue);
					System.out.println("NoMatch" + "\t" + stmtText + "\t" + tgtDefaultFormulaValue + "\t" + "不一致" + "\t" + seq.toString().replaceAll("\n", "\t"));
					continue;
				}
				String tgtValueChanged = idlookup.getValueChangedByFieldKey(tgtFieldKey);
				// The statement also stays when it is flagged to trigger value change and the
				// target has its own non-empty ValueChanged formula.
				if (FormulaUtil.getSetValueIsValueChanged(stmt) && tgtValueChanged != null && tgtValueChanged.length() > 0) {
					System.out.println("触发值变化" + "\t" + stmtText + "\t" + tgtValueChanged.replaceAll("\n", "   ") + "\t" + seq.toString().replaceAll("\n", "\t"));
					continue;
				}
				// The statement is dropped with no property edits when the target's default
				// formula depends on the source field or the source already appears in the
				// target's ValueDependency.
				if (FormulaUtil.isDependFieldKey(tgtDefaultFormulaValue, srcFieldKey)) {
					System.out.println("Match" + "\t" + stmtText  + "\t" + tgtDefaultFormulaValue + "\t" + seq.toString().replaceAll("\n", "\t"));
					deleteItems.add(stmt);
					continue;
				}
				String tgtValueDependency = getValueDependency(formProfile,idlookup,tgtFieldKey);
				if (dependencyExist(tgtValueDependency, srcFieldKey)) {
					System.out.println("Match" + "\t" + stmtText  + "\t" + tgtDefaultFormulaValue + "\t" + seq.toString().replaceAll("\n", "\t"));
					deleteItems.add(stmt);
					continue;
				}
				// Otherwise the source is merged into the target's ValueDependency. If the target
				// has no DefaultFormulaValue, its effective default becomes one, and any non-empty
				// DefaultValue is set to null.
				System.out.println("初充值依赖" + "\t" + stmtText  + "\t" + tgtDefaultFormulaValue + "\t" + seq.toString().replaceAll("\n", "\t"));
				ChangeProperty changeTgtValueDependency = new ChangeProperty(tgtFieldKey, "ValueDependency", tgtValueDependency);
				changeTgtValueDependency.newValue = IDLookup.mergeDependency(tgtValueDependency, srcFieldKey);
				MetaFormChangeRecord.getChangeRecord(formProfile).addChangeValueDependency(changeTgtValueDependency);
				String formulaDefaultFormulaValue = getDefaultFormulaValue(formProfile, idlookup, tgtFieldKey);
				if (formulaDefaultFormulaValue == null || formulaDefaultFormulaValue.length() == 0) {
					ChangeProperty defaultFormulaValue = new ChangeProperty(tgtFieldKey, "DefaultFormulaValue", formulaDefaultFormulaValue);
					defaultFormulaValue.newValue = tgtDefaultFormulaValue;
					MetaFormChangeRecord.getChangeRecord(formProfile).addChangeDefaultFormulaValue(defaultFormulaValue);
					String defaultValue = getDefaultValue(formProfile, idlookup, tgtFieldKey);
					if (defaultValue != null && defaultValue.length() > 0) {
						defaultFormulaValue = new ChangeProperty(tgtFieldKey, "DefaultValue", defaultValue);
						defaultFormulaValue.newValue = null;
						MetaFormChangeRecord.getChangeRecord(formProfile).addChangeDefaultValue(defaultFormulaValue);
					}
				}
				deleteItems.add(stmt);
			} else {
				if (stmtText.contains("SetValue(")) {
					System.out.println("解析失败" + "\t" + stmtText.replaceAll("\n", "   ") + "\t" + seq.toString().replaceAll("\n", "\t"));
				}
			}
		}

		// A new ValueChanged is recorded only when something was removed. The remaining
		// statements, possibly none, are rendered with the layout parsed from the original text
		// and tree.
		if (deleteItems.size() != 0) {
			items.removeAll(deleteItems);
			ChangeProperty changeProperty = new ChangeProperty(srcFieldKey, "ValueChanged", formula);
			FormulaFormat formulaFormat = FormulaFormat.parse(formula, tree);
			changeProperty.newValue = FormulaUtil.deParseStatements(items, formulaFormat);
			MetaFormChangeRecord.getChangeRecord(formProfile).addChangeValueChanged(changeProperty);
		}
	}

	/**
	 * For example, a field with an empty formula and default value whose data type is 1002 yields
	 * the literal '', type 1001 yields "0", and any unlisted type returns the empty or null value
	 * unchanged.
	 */
	private static String getDefaultFormulaValueByFieldKey(MetaFormProfile formProfile, IDLookup idlookup, String fieldKey) throws Throwable {
		String rs = getDefaultFormulaValue(formProfile, idlookup, fieldKey);
		if (rs == null || rs.length() == 0) {
			rs = idlookup.getDefaultValueByFieldKey(fieldKey);
		}
		if (rs == null || rs.length() == 0) {
			int dataType = idlookup.getDataTypeByFieldKey(fieldKey);
			// fall back to a literal default for the field's data type
			switch (dataType) {
			case 1001:
			case 1005:
			case 1009:
			case 1010:
				rs = "0";
				break;
			case 1002:
				rs = "''";
				break;
			}
		}
		return rs;
	}

	/**
	 * Whole comma-separated entries are matched by padding both sides with commas: "A,B" contains
	 * B because ",A,B," holds ",B,", while "AB" does not. A null or empty list contains nothing.
	 */
	private static boolean dependencyExist(String rs, String fieldKey) {
		if (rs == null || rs.length() == 0) {
			return false;
		}
		return ("," + rs + ",").contains("," + fieldKey + ",");
	}

	/**
	 * Pending edits take precedence over form metadata, even when the pending new value is null.
	 */
	private static String getDefaultFormulaValue(MetaFormProfile formProfile, IDLookup idlookup, String tgtFieldKey) throws Exception {
		if (MetaFormChangeRecord.contains(formProfile)) {
			Map<String, ChangeProperty> changes = MetaFormChangeRecord.getChangeRecord(formProfile).changeDefaultFormulaValues;
			if (changes.containsKey(tgtFieldKey)) {
				return changes.get(tgtFieldKey).newValue;
			}
		}
		return idlookup.getDefaultFormulaValueByFieldKey(tgtFieldKey);
	}

	/**
	 * This uses the same precedence, so a DefaultValue already cleared in this run reads as null.
	 */
	private static String getDefaultValue(MetaFormProfile formProfile, IDLookup idlookup, String tgtFieldKey) throws Exception {
		if (MetaFormChangeRecord.contains(formProfile)) {
			Map<String, ChangeProperty> changes = MetaFormChangeRecord.getChangeRecord(formProfile).changeDefaultValues;
			if (changes.containsKey(tgtFieldKey)) {
				return changes.get(tgtFieldKey).newValue;
			}
		}
		return idlookup.getMetaDataBinding(tgtFieldKey).getDefaultValue();
	}

	/**
	 * This uses the same precedence; the pending value is the merged list, so repeated merges into
	 * one target build on each other.
	 */
	private static String getValueDependency(MetaFormProfile formProfile, IDLookup idlookup, String tgtFieldKey) throws Exception {
		if (MetaFormChangeRecord.contains(formProfile)) {
			Map<String, ChangeProperty> changes = MetaFormChangeRecord.getChangeRecord(formProfile).changeValueDependencys;
			if (changes.containsKey(tgtFieldKey)) {
				return changes.get(tgtFieldKey).newValue;
			}
		}
		return idlookup.getMetaDataBinding(tgtFieldKey).getValueDependency();
	}
}
