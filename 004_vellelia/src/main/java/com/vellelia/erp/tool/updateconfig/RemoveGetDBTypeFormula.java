/*
 * Loads a solution's metadata, runs the text of macros, scripts, combo and checklist item
 * formulas, and table SQL through FormulaParser, and saves back only the forms, common definitions
 * and data objects whose text changed in a meaningful way. main works through forms first, then
 * each project's common definition, then data objects whose profile has no form key. Each process
 * method returns whether anything beneath it changed, and callers OR these flags to decide whether
 * to save. removeGetDbType is the only place text is rewritten, and it appends to three static
 * report buffers that main creates before any processing and prints at the end. Whether text
 * changed is judged by isEqualsFormula, so results that differ only in quoting, spacing, braces,
 * semicolons or a few token spellings are not saved.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 去掉表达式中的 GetDBType 公式
 * 
 */
public class RemoveGetDBTypeFormula {

	// 表达式是否解析错了!!!
	private static StringBuilder errorFormulas;

	// 表达式如果有DataFormat函数帮助转换的，符合MYSQL指定位置的，就要手工查找是否符合
	private static StringBuilder errorDateFormatFormulas;

	// 表达式如果有DateDiff函数帮助转换的，符合MYSQL指定位置的，就要手工查找是否符合
	private static StringBuilder errorDateDiffFormulas;

	public static void main(String[] args) throws Throwable {
		// The buffers must be created before any processing, because removeGetDbType appends to
		// them directly and would fail on a null buffer.
		errorFormulas = new StringBuilder();
		errorDateFormatFormulas = new StringBuilder();
		errorDateDiffFormulas = new StringBuilder();
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

		// An empty list makes processMetaForms collect every form key from the factory.
		List<String> processMetaFormKeys = Arrays.asList();
		processMetaForms(metaFactory, processMetaFormKeys);

		List<String> processProjectKeys = Arrays.asList();
		// An empty list selects the default project plus every sub-project.
		processCommonDefs(metaFactory, processProjectKeys);

		List<Object> processDataObjectKeys = Arrays.asList();
		processDataObjects(metaFactory, processDataObjectKeys);

		if (errorFormulas.length() > 0) {
			System.out.println(errorFormulas);
		}
		if (errorDateFormatFormulas.length() > 0) {
			System.out.println(errorDateFormatFormulas);
		}
		if (errorDateDiffFormulas.length() > 0) {
			System.out.println(errorDateDiffFormulas);
		}

		System.out.println("处理完成！");
	}

	/**
	 * Form-bound data objects are rewritten through processMetaForm, which reaches them through
	 * the form's data source, so only data objects with a blank form key are loaded and saved
	 * here.
	 */
	private static void processDataObjects(IMetaFactory metaFactory, List<Object> asList) throws Throwable {
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String dataObjectKey = metaDataObjectProfile.getKey();
			String formKey = metaDataObjectProfile.getFormKey();
			if (!StringUtils.isBlank(formKey)) {
				// 已经处理过了！
				continue;
			}

			MetaDataObject dataObject = MetaUtils.loadDataObject(metaFactory, dataObjectKey);
			boolean changed = processDataObject(metaFactory, null, dataObject);
			if (changed) {
				MetaUtils.saveMetaDataObject(metaFactory, dataObject);
			}
		}

	}

	private static void processCommonDefs(IMetaFactory metaFactory, List<String> processProjectKeys) throws Throwable {
		if (processProjectKeys == null || processProjectKeys.size() == 0) {
			processProjectKeys = new ArrayList<String>();
			// 处理默认的工程
			processProjectKeys.add("");

			// 处理所有子工程的
			List<String> projectKeys = metaFactory.getProjectKeys();
			processProjectKeys.addAll(projectKeys);
		}
		for (String projectKey : processProjectKeys) {
			// A null key is treated like the default project's empty key, so both load the same
			// common definition.
			projectKey = projectKey == null ? "" : projectKey;
			MetaCommonDef commondDef = metaFactory.getCommondDef(projectKey);
			boolean changed = processCommonDef(metaFactory, commondDef);

			if (changed) {
				// For the default project the key is empty, so the resource asked for is
				// "/CommonDef.xml".
				String path = Paths.get(metaFactory.getResourceURI(projectKey + "/CommonDef.xml")).toString();
				MetaUtils.saveMetaCommonDef(commondDef, path);
			}
		}

	}

	private static boolean processCommonDef(IMetaFactory metaFactory, MetaCommonDef commondDef) throws Throwable {
		boolean isMacroChanged = processMetaMacroCollection(metaFactory, null, commondDef.getMacroCollection());
		return isMacroChanged;
	}

	private static void processMetaForms(IMetaFactory metaFactory, List<String> processMetaFormKeys) throws Throwable {
		if (processMetaFormKeys == null || processMetaFormKeys.size() == 0) {
			processMetaFormKeys = new ArrayList<String>();
			MetaFormList metaFormList = metaFactory.getMetaFormList();

			// 处理所有表单
			for (MetaFormProfile metaFormProfile : metaFormList) {
				String formKey = metaFormProfile.getKey();
				processMetaFormKeys.add(formKey);
			}
		}

		for (String formKey : processMetaFormKeys) {
			// Blank keys and forms that fail to load are skipped, so a bad key does not stop the
			// run.
			if (StringUtils.isBlank(formKey)) {
				continue;
			}

			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, formKey);
			if (metaForm == null) {
				continue;
			}
			boolean changed = processMetaForm(metaFactory, metaForm);
			if (changed) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}
		}

	}

	private static boolean processMetaForm(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		// The four checks are held in separate variables and combined only at the end, so every
		// part of the form is processed even when an earlier part already changed.
		boolean isMacroChanged = processMetaMacroCollection(metaFactory, metaForm, metaForm.getMacroCollection());
		boolean isOnLoadChanged = processScript(metaFactory, metaForm, metaForm.getOnLoad());
		boolean isDataObjectChanged = false;
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource != null) {
			isDataObjectChanged = processDataObject(metaFactory, metaForm, dataSource.getDataObject());
		}
		boolean isFormulaItemsChanged = processControls(metaFactory, metaForm);

		if (isMacroChanged || isOnLoadChanged || isDataObjectChanged || isFormulaItemsChanged) {
			return true;
		}

		return false;
	}

	private static boolean processControls(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		// Field keys come from the form's ID lookup, which covers both standalone components and
		// grid cells.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		Collection<String> fieldKeys = idLookup.getFieldKeys();
		boolean isAllChanged = false;
		for (String fieldKey : fieldKeys) {
			if (StringUtils.isBlank(fieldKey)) {
				continue;
			}
			AbstractMetaObject properties = null;
			// A key is looked up as a component first and only falls back to a grid cell when no
			// component matches.
			MetaComponent component = idLookup.getComponentByKey(fieldKey);
			if (component == null) {
				MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);
				if (gridCell != null) {
					properties = gridCell.getProperties();
				}
			} else {
				properties = component.getProperties();
			}

			// Only checklist box and combo box properties carry item formulas; for any other
			// control formulaItems stays null, and processScript then reports no change.
			MetaBaseScript formulaItems = null;
			if (properties instanceof MetaCheckListBoxProperties) {
				MetaCheckListBoxProperties prop = (MetaCheckListBoxProperties) properties;
				formulaItems = prop.getFormulaItems();
			} else if (properties instanceof MetaComboBoxProperties) {
				MetaComboBoxProperties prop = (MetaComboBoxProperties) properties;
				formulaItems = prop.getFormulaItems();
			}

			boolean isChanged = processScript(metaFactory, metaForm, formulaItems);

			// For this one form and field, after the general conversion, the item formula is
			// swapped for a fixed query only when its content matches the expected text exactly,
			// character for character.
			if ("FI_SpecialGL".equals(metaForm.getKey())) {
				if ("TargetSpecialGLIndicators".equalsIgnoreCase(fieldKey)) {
					String content = formulaItems.getContent();
					String expectedContent = "'Select '&''&' Name,.SOID from EFI_SpecialGL where soid>0'";
					if (expectedContent.equals(content)) {
						formulaItems.setContent("'Select concat(Code,' ',Name) Name,SOID from EFI_SpecialGL where soid>0'");
						isChanged = true;
					}
				}
			}

			isAllChanged = isAllChanged || isChanged;
		}
		return isAllChanged;
	}

	private static boolean processDataObject(IMetaFactory metaFactory, MetaForm metaForm, MetaDataObject dataObject)
			throws Throwable {
		if (dataObject == null) {
			return false;
		}

		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() == 0) {
			return false;
		}

		boolean isAllChanged = false;
		for (MetaTable metaTable : tableCollection) {
			// processMetaTable is called before the OR, so every table is processed even after one
			// has already changed.
			boolean isChanged = processMetaTable(metaFactory, metaForm, metaTable);
			isAllChanged = isAllChanged || isChanged;
		}
		return isAllChanged;

	}

	private static boolean processMetaTable(IMetaFactory metaFactory, MetaForm metaForm, MetaTable metaTable)
			throws Throwable {
		if (metaTable == null) {
			return false;
		}
		boolean isAllChanged = false;
		String formula = metaTable.getFormula();
		if (!StringUtils.isBlank(formula)) {
			// The table key is passed as the formula key, which FormulaParser receives as its
			// first constructor argument.
			String newFormula = removeGetDbType(metaForm, metaTable.getKey(), formula);
			boolean isChanged = !isEqualsFormula(formula, newFormula);
			if (isChanged) {
				metaTable.setFormula(newFormula);
			}
			isAllChanged = isAllChanged || isChanged;
		}

		MetaStatement statement = metaTable.getStatement();
		if (statement != null) {
			// Only statements whose type value is 1 are rewritten; a statement of any other type
			// is left as it is.
			if (statement.getType().intValue() == 1) {
				String content = statement.getContent();
				String newContent = removeGetDbType(metaForm, metaTable.getKey(), content);
				boolean isChanged = !isEqualsFormula(content, newContent);
				if (isChanged) {
					statement.setContent(newContent);
				}
				isAllChanged = isAllChanged || isChanged;
			}
		}

		return isAllChanged;
	}

	private static boolean processScript(IMetaFactory metaFactory, MetaForm metaForm, MetaBaseScript script)
			throws Throwable {
		if (script == null) {
			return false;
		}
		String content = script.getContent();
		// The script's own key identifies the formula to the parser; the form is passed on so the
		// parser has it as context.
		String newContent = removeGetDbType(metaForm, script.getKey(), content);
		boolean isChanged = !isEqualsFormula(content, newContent);
		if (isChanged) {
			script.setContent(newContent);
		}
		return isChanged;
	}

	private static boolean processMetaMacroCollection(IMetaFactory metaFactory, MetaForm metaForm,
			MetaMacroCollection macroCollection) throws Throwable {
		if (macroCollection == null) {
			return false;
		}
		if (macroCollection.size() == 0) {
			return false;
		}

		boolean isAllChanged = false;
		// Every macro is visited, and the changed flag accumulates across all of them.
		for (Iterator<MetaMacro> iterator = macroCollection.iterator(); iterator.hasNext();) {
			MetaMacro metaMacro = iterator.next();
			boolean isMacroChanged = false;
			isMacroChanged = processMetaMacro(metaFactory, metaForm, metaMacro);
			isAllChanged = isAllChanged || isMacroChanged;
		}
		return isAllChanged;
	}

	private static boolean processMetaMacro(IMetaFactory metaFactory, MetaForm metaForm, MetaMacro macro)
			throws Throwable {
		String content = macro.getContent();
		String newContent = removeGetDbType(metaForm, macro.getKey(), content);
		boolean isChanged = !isEqualsFormula(content, newContent);
		if (isChanged) {
			macro.setContent(newContent);
		}
		return isChanged;
	}

	/**
	 * Both sides are normalized before comparison. For example "a != 'x';" becomes "a <> 'x';",
	 * then "a <> x" once quotes and the semicolon are dropped, and finally "a<>x", so it counts as
	 * equal to "a<>x" and is not saved.
	 */
	private static boolean isEqualsFormula(String formula1, String formula2) {
		String compareString1 = formula1;
		String compareString2 = formula2;

		compareString1 = deleteIgnoreChar(compareString1);
		compareString2 = deleteIgnoreChar(compareString2);

		boolean isEquals = StringUtils.equals(compareString1, compareString2);
		return isEquals;
	}

	private static String deleteIgnoreChar(String formula) {
		// A null formula becomes "", so comparing null with a blank result counts as equal.
		formula = StringUtils.trimToEmpty(formula);
		// 处理true,false,
		formula = StringUtils.replace(formula, "True", "true");
		formula = StringUtils.replace(formula, "False", "false");
		// 处理不等于运算符
		formula = StringUtils.replace(formula, "!=", "<>");
		// 去掉字符串表达式
		formula = StringUtils.replace(formula, "\"", "");
		formula = StringUtils.replace(formula, "'", "");
		formula = StringUtils.replace(formula, "{", "");
		formula = StringUtils.replace(formula, "}", "");
		formula = StringUtils.replace(formula, ";", "");
		formula = StringUtils.deleteWhitespace(formula);
		return formula;
	}

	private static String removeGetDbType(MetaForm metaForm, String formulaKey, String formula) throws Throwable {
		// Report lines use an empty form key for common-definition macros and standalone data
		// objects, because metaForm is null there.
		String formKey = metaForm == null ? "" : metaForm.getKey();
		try {
			FormulaParser formulaParser = new FormulaParser(formulaKey, false);
			String newFormula = formulaParser.exec(formula, metaForm);
			// When the source contains comment markers but the parser returns blank text, the
			// original is kept, so text that is not blank is never replaced by an empty result.
			if (isHasCommet(formula) && !StringUtils.isBlank(formula) && StringUtils.isBlank(newFormula)) {
				return formula;
			}

			// The '%Y%m' check ignores case, while the '%Y' check does not; a match is only
			// reported, and the parser's result is still returned.
			if (StringUtils.containsIgnoreCase(newFormula, "'%Y%m'")
					|| StringUtils.contains(newFormula, "'%Y'")) {
				errorDateFormatFormulas.append(String.format(
						"表单 %s 中的SQL表达式含有不支持转换的DateFormat格式： %s \n", formKey, newFormula));
			}

			// DateDiff is searched for in the normalized text, so "DateDiff( now() , x)" is
			// reduced to "DateDiff(now(),x)" and matches the allowed prefix.
			String compareFormula = deleteIgnoreChar(newFormula);
			if (StringUtils.containsIgnoreCase(compareFormula, "DateDiff(")) {
				// A DateDiff call is reported unless its first argument is now(), getDate() or
				// sysdate.
				if (!StringUtils.containsIgnoreCase(compareFormula, "DateDiff(now(),")
						&& !StringUtils.containsIgnoreCase(compareFormula, "DateDiff(getDate(),")
						&& !StringUtils.containsIgnoreCase(compareFormula, "DateDiff(sysdate,")) {
					errorDateDiffFormulas.append(String.format(
							"表单 %s 中的SQL表达式含有不支持转换的DateDiff函数： %s \n", formKey, newFormula));
				}

			}

			if (StringUtils.containsIgnoreCase(compareFormula, "to_days(")) {
				errorDateDiffFormulas.append(String.format(
						"表单 %s 中的SQL表达式含有不支持转换的to_days函数： %s \n", formKey, newFormula));
			}

			return newFormula;
		} catch (Exception e) {
			// Only GeneralException codes 1 and 2 are written to the report; any other exception
			// is dropped without a message.
			if (e instanceof GeneralException) {
				GeneralException ge = (GeneralException) e;
				if (ge.getCode() == 1) {
					errorFormulas.append(String.format(">>> 表单 %s 的公式 %s 解析错误\n",
							metaForm == null ? "" : metaForm.getKey(), formula));

				} else if (ge.getCode() == 2) {
					errorFormulas.append(String.format(">>> 表单 %s 的公式 %s 包含平台不支持的SQL函数转换group_concat，不建议使用，请检查\n",
							metaForm == null ? "" : metaForm.getKey(), formula));

				}
			}
		}

		// Returning the original text on failure means isEqualsFormula sees no change, so nothing
		// is saved for that formula.
		return formula;
	}

	private static boolean isHasCommet(String formula) {
		if (StringUtils.contains(formula, "//")) {
			return true;
		}
		if (StringUtils.contains(formula, "/*") && StringUtils.contains(formula, "*/")) {
			return true;
		}

		return false;
	}

}
