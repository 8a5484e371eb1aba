/*
 * Loads a solution's metadata and walks every form of every project. For each field key, it
 * compares the dependency lists set on the enable, visible, default-value and check formulas with
 * the field keys those formulas actually reference. checkFormula drives the walk and pushes
 * project, form, field, dependency type and formula onto one shared Stack, so the save methods can
 * record where each result came from. Listed dependencies that a formula never references go to
 * errorInfo, and fully matched lists go to fieldDependency. writeErrorInfo then writes both maps,
 * grouped by project key, to two UTF-8 text files under the solution path.
 */
package com.vellelia.yes.test;

import com.vellelia.erp.tool.checkfunction.LoadFunction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.KeyWithDebugInfo;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.erp.scope.ScopeParser;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FieldDependencyTest {

	private static IMetaFactory metaFactory;
	private static Map<String, Integer> allFunctions;
	/**
	 * Keyed by project key (path index 0). Each record holds, in order, form, field, dependency
	 * type, formula, the unreferenced dependencies and the configured list.
	 */
	private static HashMap<String, ArrayList<ArrayList<String>>> errorInfo = new HashMap<String, ArrayList<ArrayList<String>>>();
	/**
	 * Same keying as errorInfo, but each record ends with the configured list only, since every
	 * listed field was referenced.
	 */
	private static HashMap<String, ArrayList<ArrayList<String>>> fieldDependency = new HashMap<String, ArrayList<ArrayList<String>>>();

	/**
	 * checkFormula needs the static metaFactory set by loadSolution. testFieldDependency does
	 * nothing unless MetaFactory.getGlobalInstance() returns a factory, so the check runs after
	 * the ERP factory is initialised.
	 */
	public static void main(String[] args) throws Throwable {

		// Only the first solution path returned is used.
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];

		System.out.println("solutionPath=" + solutionPath);

		FieldDependencyTest.allFunctions = new HashMap<String, Integer>();
		List<String> functions = LoadFunction.loadFunctions();
		for (String function : functions) {
			FieldDependencyTest.allFunctions.put(function, 0);
		}

		// 加载项目
		loadSolution(solutionPath);
		System.out.println("配置加载完成");

		// 初始化ERP配置工厂
		InitContextUtil.initERPMetaFactory();

		// 检查表达式
		checkFormula();

		// 写错误信息
		writeErrorInfo(solutionPath);
	}

	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		FieldDependencyTest.metaFactory = new DefaultMetaFactory(metaResolverFactory);

		metaFactory.getSolution();
		metaFactory.preLoadEntity();
	}

	/**
	 * Writes errorInfo to errDependency.txt and fieldDependency to fieldDependency.txt in the
	 * solution directory, replacing any earlier content. Each file has its own try block, so a
	 * failure on the first is printed and the second is still attempted.
	 */
	private static void writeErrorInfo(String solutionPath) {
		String fileName = solutionPath + File.separator + "errDependency.txt";
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			PrintWriter writer = new PrintWriter(fileName, "UTF-8");
			writer.println("函数调用位置：表单，字段，字段依赖类型，对应公式");
			for (String projectKey : FieldDependencyTest.errorInfo.keySet()) {
				writer.println(System.lineSeparator() + projectKey + ":");

				ArrayList<ArrayList<String>> infos = FieldDependencyTest.errorInfo.get(projectKey);
				for (int i = 0; i < infos.size(); i++) {
					ArrayList<String> info = infos.get(i);
					writer.print("\t函数调用位置：");
					for (int j = 0; j < info.size(); j++) {
						// Error records are six entries long. For [F, K, enableDependency,
						// formula, B, A,B], the loop prints "F,K,enableDependency," and then the
						// formula at j == 3 to end the line. The next line holds the unused list
						// (j+1) and the configured list (j+2), and then the loop stops.
						if (j == info.size() - 3) {
							writer.println(info.get(j));
							writer.print("\t存在无用的字段依赖：" + info.get(j + 1));
							writer.println("\t配置中设置的字段依赖：" + info.get(j + 2));
							break;
						} else {
							writer.print(info.get(j) + ",");
						}
					}

					writer.print(System.lineSeparator());
				}
			}

			writer.close();
			System.out.println("错误信息文件保存路径：" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		fileName = solutionPath + File.separator + "fieldDependency.txt";
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			PrintWriter writer = new PrintWriter(fileName, "UTF-8");
			writer.println("函数调用位置：表单，字段，字段依赖类型，对应公式");
			for (String projectKey : FieldDependencyTest.fieldDependency.keySet()) {
				writer.println(System.lineSeparator() + projectKey + ":");

				ArrayList<ArrayList<String>> infos = FieldDependencyTest.fieldDependency.get(projectKey);
				for (int i = 0; i < infos.size(); i++) {
					ArrayList<String> info = infos.get(i);
					writer.print("\t函数调用位置：");
					for (int j = 0; j < info.size(); j++) {
						// These records are five entries long, so j == 3 is the formula and j+1 is
						// the configured list.
						if (j == info.size() - 2) {
							writer.println(info.get(j));
							writer.println("\t配置中设置的字段依赖：" + info.get(j + 1));
							break;
						} else {
							writer.print(info.get(j) + ",");
						}
					}

					writer.print(System.lineSeparator());
				}
			}

			writer.close();
			System.out.println("字段依赖文件保存路径：" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void checkFormula() throws Throwable {

		// Every add is matched by a pop at the same level. At any save, the stack therefore holds
		// project, form, field, dependency type and formula at indexes 0 to 4.
		Stack<String> path = new Stack<String>();

		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);

			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				// getMetaFormList spans all projects, so forms are filtered to the current project
				// by reference identity.
				if (metaFormProfile.getProject() != metaProject) {
					continue;
				}
				String formKey = metaFormProfile.getKey();
				path.add(formKey);

				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				checkComponent(metaForm, path);

				path.pop();
			}
			path.pop();
		}
	}

	/**
	 * Visits each field key from the form's IDLookup and looks up the matching UI component. Grid
	 * cells are checked for an enable dependency and a data binding; other components are also
	 * checked for a visible dependency.
	 */
	private static void checkComponent(MetaForm metaForm, Stack<String> path) throws Throwable {

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String formKey = metaForm.getKey();
		HashMap<String, AbstractMetaObject> components = metaForm.getAllUIComponents();
		for (String fieldKey : idLookup.getFieldKeys()) {

			path.add(fieldKey);

			AbstractMetaObject metaObject = components.get(fieldKey);
			if (metaObject instanceof MetaGridCell) {

				MetaGridCell metaGridCell = (MetaGridCell) metaObject;
				if (metaGridCell != null) {

					if (metaGridCell.getEnableDependency().length() != 0) {
						path.add("enableDependency");

						String enableDependency = metaGridCell.getEnableDependency();
						String formula = metaGridCell.getEnable();
						// An empty or literal "0" formula is not parsed, so the whole configured
						// list is recorded as unused. The empty formula is still pushed to keep
						// the path five deep.
						if (formula.length() == 0 || formula.equals("0")) {
							System.out.println("表单" + formKey + "中字段" + fieldKey + "设置了EnableDependency："
									+ metaGridCell.getEnableDependency() + "，但Enable不存在或为0");

							path.add(formula);
							saveErrInfo(path, enableDependency, enableDependency);
							path.pop();
						} else {
							path.add(formula);
							testFieldDependency(metaForm, formula, enableDependency, path);
							path.pop();
						}
						path.pop();
					}

					MetaDataBinding dataBinding = metaGridCell.getDataBinding();
					if (dataBinding != null) {
						checkDataBinding(dataBinding, metaForm, path);
					}
				}

			} else {

				// A field key with no component yields null here; the cast and the null check let
				// it pass without any checks.
				MetaComponent metaComponent = (MetaComponent) metaObject;
				if (metaComponent != null) {
					if (metaComponent.getEnableDependency().length() != 0) {
						path.add("enableDependency");

						String enableDependency = metaComponent.getEnableDependency();
						String formula = metaComponent.getEnable();
						if (formula.length() == 0 || formula.equals("0")) {
							System.out.println("表单" + formKey + "中字段" + fieldKey + "设置了EnableDependency："
									+ metaComponent.getEnableDependency() + "，但Enable不存在或为0");

							path.add(formula);
							saveErrInfo(path, enableDependency, enableDependency);
							path.pop();
						} else {
							path.add(formula);
							testFieldDependency(metaForm, formula, enableDependency, path);
							path.pop();
						}
						path.pop();
					}

					if (metaComponent.getVisibleDependency().length() != 0) {
						path.add("visibleDependency");

						String visibleDependency = metaComponent.getVisibleDependency();
						String formula = metaComponent.getVisible();
						if (formula.length() == 0 || formula.equals("0")) {
							System.out.println("表单" + formKey + "中字段" + fieldKey + "设置了VisibleDependency："
									+ metaComponent.getVisibleDependency() + "，但Visible不存在或为0");

							path.add(formula);
							saveErrInfo(path, visibleDependency, visibleDependency);
							path.pop();
						} else {
							path.add(formula);
							testFieldDependency(metaForm, formula, visibleDependency, path);
							path.pop();
						}
						path.pop();
					}

					MetaDataBinding dataBinding = metaComponent.getDataBinding();
					if (dataBinding != null) {
						checkDataBinding(dataBinding, metaForm, path);
					}
				}
			}

			path.pop();
		}
	}

	/**
	 * Checks the value dependency against the default-value formula and the check dependency
	 * against the check rule, using the same empty-or-"0" shortcut as checkComponent.
	 */
	private static void checkDataBinding(MetaDataBinding dataBinding, MetaForm metaForm, Stack<String> path)
			throws Throwable {

		if (dataBinding.getValueDependency().length() != 0) {
			path.add("valueDependency");

			String valueDependency = dataBinding.getValueDependency();
			String formula = dataBinding.getDefaultFormulaValue();
			if (formula.length() == 0 || formula.equals("0")) {
				// Indexes 1 and 2 hold the form and field keys pushed by checkFormula and
				// checkComponent, so this method relies on being called at that path depth.
				System.out.println("表单" + path.get(1) + "中字段" + path.get(2) + "设置了ValueDependency："
						+ dataBinding.getValueDependency() + "，但DefaultFormulaValue不存在或为0");

				path.add(formula);
				saveErrInfo(path, valueDependency, valueDependency);
				path.pop();
			} else {
				path.add(formula);
				testFieldDependency(metaForm, formula, valueDependency, path);
				path.pop();
			}
			path.pop();
		}

		if (dataBinding.getCheckDependency().length() != 0) {
			path.add("checkDependency");

			String checkDependency = dataBinding.getCheckDependency();
			String formula = dataBinding.getCheckRule();
			if (formula.length() == 0 || formula.equals("0")) {
				System.out.println("表单" + path.get(1) + "中字段" + path.get(2) + "设置了CheckDependency："
						+ dataBinding.getCheckDependency() + "，但CheckRule不存在或为0");

				path.add(formula);
				saveErrInfo(path, checkDependency, checkDependency);
				path.pop();
			} else {
				path.add(formula);
				testFieldDependency(metaForm, formula, checkDependency, path);
				path.pop();
			}
			path.pop();
		}
	}

	/**
	 * Parses the formula with the ERP scope parser, reads the field keys it depends on, and sorts
	 * the comma-separated dependency list into an error or a normal record. Example: dependency
	 * "A,B" with a formula that references only A gives errDependency "B", which is saved with the
	 * full list "A,B". If both are referenced, "A,B" goes to fieldDependency.
	 */
	private static void testFieldDependency(MetaForm metaForm, String formula, String dependency, Stack<String> path)
			throws Throwable {

		// Splits on commas only, and entries are compared as they stand, so " B" after a comma
		// will not match a key B.
		Object[] dependencys = dependency.split(",");

		// 提取函数中引用字段
		ERPMetaFactory erpMetaFactory = (ERPMetaFactory) MetaFactory.getGlobalInstance();
		if (erpMetaFactory != null) {
			MetaFormAllFormulaScope metaFormAllFormulaScope = new MetaFormAllFormulaScope(metaForm);
			ScopeParser<DefaultContext> parser = new ScopeParser(erpMetaFactory, metaForm, MidFunctionImplMap.getMidInstance(), metaFormAllFormulaScope.getMacroScopes());

			FormulaScope formulaScope = parser.eval(0, formula, new FormulaScope(metaForm));
			String errDependency = null;
			for (int i = 0; i < dependencys.length; i++) {
				Boolean isContain = false;
				// With no dependent field keys, every listed entry counts as unused.
				if(formulaScope.depend.getFieldKeys() != null)
				{
					List<KeyWithDebugInfo> fieldKeys = formulaScope.depend.getFieldKeys();
					for (int j = 0; j < fieldKeys.size(); j++) {
						// Matching compares each KeyWithDebugInfo's toString with the listed name.
						if(fieldKeys.get(j).toString().equals(dependencys[i])) {
							isContain = true;
							break;
						}
					}		
				}
				
				if(!isContain) {
					// Unmatched entries are joined back with commas, in their listed order.
					if(errDependency == null) {
						errDependency = (String)dependencys[i];
					} else {
						errDependency = errDependency + "," + dependencys[i];
					}
				}
			}
			
			if(errDependency != null) {
				System.err.println("path:" + path+ "\terrDependency:" + errDependency);
				saveErrInfo(path, errDependency, dependency);
			} else {
				saveFieldDependency(path, dependency);
			}
		}
	}

	/**
	 * Appends one record under the project key at path index 0. The record copies the rest of the
	 * path, then the unused list and the configured list. The project's list is created with its
	 * first record and reused afterwards.
	 */
	private static void saveErrInfo(Stack<String> path, String errDependency, String currentDependency) {

		ArrayList<ArrayList<String>> infos = new ArrayList<ArrayList<String>>();
		if (FieldDependencyTest.errorInfo.get(path.get(0)) != null) {
			infos = FieldDependencyTest.errorInfo.get(path.get(0));
		}

		ArrayList<String> info = new ArrayList<String>();
		for (int i = 1; i < path.size(); i++) {
			info.add(path.get(i));
		}
		info.add(errDependency);
		info.add(currentDependency);

		infos.add(info);
		FieldDependencyTest.errorInfo.put(path.get(0), infos);
	}

	/**
	 * Works like saveErrInfo, but the record ends with the configured list only.
	 */
	private static void saveFieldDependency(Stack<String> path, String currentDependency) {

		ArrayList<ArrayList<String>> infos = new ArrayList<ArrayList<String>>();
		if (FieldDependencyTest.fieldDependency.get(path.get(0)) != null) {
			infos = FieldDependencyTest.fieldDependency.get(path.get(0));
		}

		ArrayList<String> info = new ArrayList<String>();
		for (int i = 1; i < path.size(); i++) {
			info.add(path.get(i));
		}
		info.add(currentDependency);

		infos.add(info);
		FieldDependencyTest.fieldDependency.put(path.get(0), infos);
	}
}
