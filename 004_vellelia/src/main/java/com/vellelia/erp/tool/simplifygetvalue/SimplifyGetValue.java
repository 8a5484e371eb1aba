/*
 * Command-line tool that loads a solution and parses each form from its resource file. It visits
 * each form's formulas: field bindings, components, grid columns and cells, operations, form
 * scripts, grid events and macros. Each non-empty formula goes through
 * FormulaDeparserSimplifyGetValue, and every rewrite is queued in MetaFormChangeRecord, keyed by
 * the form's profile. All queued rewrites are written back in one pass at the end. A stack of path
 * strings tracks the current project, form, element, property and formula, and is pushed and
 * popped in matching pairs.
 */
package com.vellelia.erp.tool.simplifygetvalue;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.List;
import java.util.Stack;

/**
 * 此工具遍历所有表单中的公式，将可简化的GetValue调用替换后，<br>
 * 通过MetaFormUpdate的updateAttributeWithCheck写回表单文件。
 */
public class SimplifyGetValue
{
	/**
	 * The order matters. Forms must be loaded onto their profiles before checking, and
	 * solutionPath must be set before saving, because the writers build file paths from it.
	 */
	public static void main(String[] args) throws Throwable
	{
		// Only the first path returned for the program arguments is used.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);
		loadSolution(solutionPath);
		System.out.println("配置加载完成");
		checkFormula();
		MetaFormChangeRecord.solutionPath = solutionPath;
		MetaFormChangeRecord.saveFileSystem();
	}

	/**
	 * Set by loadSolution and read by checkFormula, so loadSolution must run first.
	 */
	private static IMetaFactory metaFactory;

	private static void loadSolution(String solutionPath) throws Throwable
	{
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// The returned solution is not used. The call is made before any form is loaded.
		metaFactory.getSolution();

		preLoadMetaFormNoVestNoTemplate(metaFactory);
	}

	/**
	 * Loads each form profile's file with MetaFormLoad, with no parent form. It sets the project,
	 * resource and merge flag on the form and resolves its data object. The result is then stored
	 * on the profile, which is what MetaFormUpdate later reads through getForm.
	 */
	private static void preLoadMetaFormNoVestNoTemplate(IMetaFactory metaFactory) throws Throwable
	{
		for (MetaFormProfile p : metaFactory.getMetaFormList())
		{
			MetaProject mp = p.getProject();

			// 获取projects下面的resourceResolver
			IMetaResolver projectResourceResolver = metaFactory
					.getProjectResolver(mp.getKey());
			if (projectResourceResolver == null)
			{
				// A project with no resolver stops the whole load with an exception.
				throw new MetaException(89, SimpleStringFormat.format(
						StringTable.getString(null, "", "ProjectResolverUndefined"),
						mp.getKey()));
			}

			MetaForm parentForm = null;
			MetaFormLoad loader = new MetaFormLoad(1, parentForm);
			loader.load(projectResourceResolver, p.getResource());

			MetaForm resultMetaForm = (MetaForm) loader.getRootMetaObject();
			resultMetaForm.setMergeToSource(p.getMergeToSource());
			resultMetaForm.setProject(mp);

			// resource
			resultMetaForm.setResource(p.getResource());

			MetaDataSource metaDataSource = resultMetaForm.getDataSource();
			// A data source with its own data object just gets the project. Otherwise a non-empty
			// reference key is resolved through the factory and attached. A null or empty key
			// leaves the data source without a data object.
			if (metaDataSource != null)
			{
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				if (metaDataObject != null)
				{
					metaDataObject.setProject(mp);
				}
				else
				{
					String strRefObjectKey = metaDataSource.getRefObjectKey();
					if (strRefObjectKey != null && !strRefObjectKey.isEmpty())
					{
						metaDataObject = metaFactory.getDataObject(strRefObjectKey);
						metaDataSource.setDataObject(metaDataObject);
					}
				}
			}

			p.setForm(resultMetaForm);
		}
	}

	/**
	 * For each project key, the full form list is scanned and filtered by project, so each form is
	 * visited under its own project. Forms whose project is not among the keys are never checked.
	 */
	private static void checkFormula() throws Throwable
	{
		Stack<String> path = new Stack<String>();
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String projectKey : projectKeys)
		{
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);
			// 遍历表单
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList())
			{
				// Reference comparison, so a profile matches only the exact project instance that
				// the factory returned.
				if (metaFormProfile.getProject() != metaProject)
				{
					continue;
				}

				String formKey = metaFormProfile.getKey();
				path.add(formKey);

				// Formulas are read from the factory's form for this key. The changes are still
				// keyed by the profile, which decides which file is written.
				MetaForm metaForm = metaFactory.getMetaForm(formKey);

				checkFieldFormula(metaFormProfile, metaForm, path);
				checkScriptFormula(metaFormProfile, metaForm, path);
				MetaOperationCollection o = metaForm.getOperationCollection();
				checkOperationsFormula(metaFormProfile, metaForm, o, path);
				checkGridFormula(metaFormProfile, metaForm, path);
				checkMacroFormula(metaFormProfile, metaForm, path);
				path.pop();
			}
			path.pop();
		}
	}

	/**
	 * Checks the collection's own Enable, Visible and Action, then recurses into nested
	 * collections. Both collections and single operations are recorded under the tag "Operation".
	 * A null collection ends the recursion.
	 */
	static private void checkOperationsFormula(MetaFormProfile metaForm, MetaForm form, MetaOperationCollection o,
			Stack<String> path) throws Throwable
	{
		if (o == null)
		{
			return;
		}
		String key = o.getKey();
		String enable = o.getEnable();
		checkFormula(metaForm, "Operation", key, "Enable", enable, path);
		String visible = o.getVisible();
		checkFormula(metaForm, "Operation", key, "Visible", visible, path);
		MetaBaseScript oa = o.getAction();
		if (oa != null)
		{
			String action = oa.getContent();
			checkFormula(metaForm, "Operation", key, "Action.CDATA", action, path);
		}
		// Children that are neither an operation nor a collection are skipped.
		for (KeyPairCompositeObject t : o)
		{
			if (t instanceof MetaOperation)
			{
				checkOperationFormula(metaForm, form, (MetaOperation) t, path);
			}
			else if (t instanceof MetaOperationCollection)
			{
				checkOperationsFormula(metaForm, form, (MetaOperationCollection) t, path);
			}
		}
	}

	private static void checkOperationFormula(MetaFormProfile metaForm, MetaForm form, MetaOperation o,
			Stack<String> path) throws Throwable
	{
		String key = o.getKey();
		String enable = o.getEnable();
		checkFormula(metaForm, "Operation", key, "Enable", enable, path);
		String visible = o.getVisible();
		checkFormula(metaForm, "Operation", key, "Visible", visible, path);
		MetaBaseScript oa = o.getAction();
		if (oa != null)
		{
			String action = oa.getContent();
			checkFormula(metaForm, "Operation", key, "Action.CDATA", action, path);
		}
	}

	private static void checkScriptFormula(MetaFormProfile metaForm, MetaForm form, Stack<String> path)
			throws Throwable
	{
		MetaBaseScript onLoad = form.getOnLoad();
		checkBaseScriptFormula(metaForm, form, "OnLoad", onLoad, path);
		MetaBaseScript onPostShow = form.getOnPostShow();
		checkBaseScriptFormula(metaForm, form, "OnPostShow", onPostShow, path);
		MetaBaseScript onClose = form.getOnClose();
		checkBaseScriptFormula(metaForm, form, "OnClose", onClose, path);
	}

	/**
	 * A missing or empty script is skipped. The script name serves as the tag, with a null key and
	 * the property path "CDATA".
	 */
	private static void checkBaseScriptFormula(MetaFormProfile metaForm, MetaForm form, String key, MetaBaseScript ba,
			Stack<String> path) throws Throwable
	{
		if (ba != null)
		{
			String action = ba.getContent();
			if (action != null && action.length() > 0)
			{
				path.add(key);
				checkFormula(metaForm, key, null, "CDATA", action, path);
				path.pop();
			}
		}
	}

	/**
	 * For each field key, checks ValueChanged, DefaultFormulaValue and every check rule under the
	 * element's tag. Then it checks the component's Enable and Visible, plus OnClick for buttons.
	 * Grid columns are checked under the tag "GridColumn" for Enable and Visible. Grid cells are
	 * checked for Enable, plus OnClick for button cells.
	 */
	private static void checkFieldFormula(MetaFormProfile metaForm, MetaForm form, Stack<String> path)
			throws Throwable
	{
		IDLookup idLookup = IDLookup.getIDLookup(form);
		for (String fieldKey : idLookup.getFieldKeys())
		{
			String tagName = idLookup.getMetaObjectColumnByKey(fieldKey).getTagName();

			// valueChanged
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			checkFormula(metaForm, tagName, fieldKey, "DataBinding.ValueChanged.CDATA", valueChanged,
					path);

			// defaultFormulaValue
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			checkFormula(metaForm, tagName, fieldKey, "DataBinding.DefaultFormulaValue",
					defaultFormulaValue, path);

			// checkRule
			List<String> checkRule = idLookup.getCheckRuleByFieldKey(fieldKey);
			for (int i = 0; i < checkRule.size(); i++)
			{
				String cr = checkRule.get(i);
				// Every rule of a field is recorded with the same tag, key and property path.
				checkFormula(metaForm, tagName, fieldKey, "DataBinding.CheckRule", cr, path);
			}

			idLookup.getMetaItemFiltersByFieldKey(fieldKey);

			// component
			MetaComponent c = idLookup.getComponentByKey(fieldKey);
			if (c != null)
			{
				String enable = c.getEnable();
				checkFormula(metaForm, tagName, fieldKey, "Enable", enable, path);
				String visible = c.getVisible();
				checkFormula(metaForm, tagName, fieldKey, "Visible", visible, path);
				// button
				if (c instanceof MetaButton)
				{
					MetaButton t = (MetaButton) c;
					MetaBaseScript ba = t.getOnClick();
					if (ba != null)
					{
						String onClick = ba.getContent();
						checkFormula(metaForm, tagName, fieldKey, "OnClick.CDATA", onClick, path);
					}
				}
			}

			// grid column
			MetaGridColumn mc = idLookup.getGridMetaColumnByKey(fieldKey);
			if (mc != null)
			{
				String enable = mc.getEnable();
				checkFormula(metaForm, "GridColumn", fieldKey, "Enable", enable, path);
				String visible = mc.getVisible();
				checkFormula(metaForm, "GridColumn", fieldKey, "Visible", visible, path);

			}

			// grid comp
			MetaGridCell gc = idLookup.getGridCellByKey(fieldKey);
			if (gc != null)
			{
				String enable = gc.getEnable();
				checkFormula(metaForm, tagName, fieldKey, "Enable", enable, path);
				// button
				int i = 200;
				// Cells of type 200 are treated as buttons: their properties are cast to
				// MetaButtonProperties to read OnClick.
				if (gc.getCellType() == i)
				{
					MetaButtonProperties mp = (MetaButtonProperties) gc.getProperties();
					if (mp != null)
					{
						MetaBaseScript ba = mp.getOnClick();
						if (ba != null)
						{
							String onClick = ba.getContent();
							checkFormula(metaForm, tagName, fieldKey, "OnClick.CDATA", onClick, path);
						}
					}
				}

			}

		}
	}

	/**
	 * Each grid's key is pushed on the path while its OnRowDelete and RowDblClick scripts are
	 * checked under the tag "Grid".
	 */
	private static void checkGridFormula(MetaFormProfile metaForm, MetaForm form, Stack<String> path)
			throws Throwable
	{
		IDLookup idLookup = IDLookup.getIDLookup(form);
		List<MetaGrid> grids = idLookup.getMetaGrids();
		if (grids != null)
		{
			for (MetaGrid g : grids)
			{
				path.add(g.getKey());

				MetaBaseScript b1 = g.getOnRowDelete();
				if (b1 != null)
				{
					String action = b1.getContent();
					checkFormula(metaForm, "Grid", g.getKey(), "OnRowDelete.CDATA", action, path);
				}

				MetaBaseScript b2 = g.getRowDblClick();
				if (b2 != null)
				{
					String action = b2.getContent();
					checkFormula(metaForm, "Grid", g.getKey(), "RowDblClick.CDATA", action, path);
				}

				path.pop();
			}
		}
	}

	/**
	 * Each macro's content is checked under the tag "Macro" with its own key and the path "CDATA".
	 * A null collection is skipped.
	 */
	private static void checkMacroFormula(MetaFormProfile metaForm, MetaForm form, Stack<String> path)
			throws Throwable
	{
		MetaMacroCollection macros = form.getMacroCollection();
		if (macros != null)
		{
			for (MetaMacro macro : macros)
			{
				String content = macro.getContent();
				checkFormula(metaForm, "Macro", macro.getKey(), "CDATA", content, path);
			}
		}
	}

	/**
	 * Null or empty formulas are skipped. Otherwise three entries are pushed and popped again,
	 * leaving the stack as it was. Only formulas the deparser actually rewrote are queued. For
	 * example, grid "G1" with a rewritable OnRowDelete script queues ChangeProperty("Grid", "G1",
	 * "OnRowDelete.CDATA", script), with newValue set to the rewritten text, on that form's
	 * record.
	 */
	private static void checkFormula(MetaFormProfile metaForm, String tagName, String key, String propertyPath,
			String formula, Stack<String> path) throws Throwable
	{
		if (formula != null && formula.length() > 0)
		{
			path.add(tagName + "@" + key);
			path.add(propertyPath);
			path.add(formula);

			FormulaDeparserSimplifyGetValue deparser = new FormulaDeparserSimplifyGetValue(formula);
			if (deparser.isChange())
			{
				ChangeProperty change = new ChangeProperty(tagName, key, propertyPath, formula);
				change.newValue = deparser.getResult();
				MetaFormChangeRecord.getChangeRecord(metaForm).addChange(change);
			}

			path.pop();
			path.pop();
			path.pop();
		}
	}
}
